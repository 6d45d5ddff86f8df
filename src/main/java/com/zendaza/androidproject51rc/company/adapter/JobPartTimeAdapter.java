/*
 * Feeds a ListView of part-time job groups, where each row shows a group name above a grid of that
 * group's child tags. The grid gets a fresh JobPartTimeSecondAdapter on every bind. A tap on a tag
 * reaches the listener as the group position plus the tag's index within that group. Selection
 * styling of the tags is left to the child adapter, which reads it from the beans.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.JobPartTimeBean;
import com.zendaza.androidproject51rc.view.MyGridView;

import java.util.List;

public class JobPartTimeAdapter extends BaseAdapter {

    private Context context;
    private List<JobPartTimeBean> mList;
    private JobPartTimeListener mJobPartTimeListener;

    public JobPartTimeAdapter(Context context, List<JobPartTimeBean> list, JobPartTimeListener jobPartTimeListener) {
        this.context = context;
        this.mList = list;
        this.mJobPartTimeListener = jobPartTimeListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        JobPartTimeViewHolder jobPartTimeViewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_part_time_layout, null);
            jobPartTimeViewHolder = new JobPartTimeViewHolder();

            jobPartTimeViewHolder.item_job_part_time_title_tv = convertView.findViewById(R.id.item_job_part_time_title_tv);
            jobPartTimeViewHolder.item_job_part_time_title_gv = convertView.findViewById(R.id.item_job_part_time_title_gv);
            jobPartTimeViewHolder.item_job_part_time_line_tv = convertView.findViewById(R.id.item_job_part_time_line_tv);
            convertView.setTag(jobPartTimeViewHolder);
        } else {

            jobPartTimeViewHolder = (JobPartTimeViewHolder) convertView.getTag();
        }

        jobPartTimeViewHolder.item_job_part_time_title_tv.setText(mList.get(position).getName());
        // A new child adapter on each bind means a recycled row always shows the current group's
        // children.
        JobPartTimeSecondAdapter jobPartTimeSecondAdapter = new JobPartTimeSecondAdapter(context, mList.get(position).getChildren());
        jobPartTimeViewHolder.item_job_part_time_title_gv.setAdapter(jobPartTimeSecondAdapter);

        // 二级标签点击，回传一级和二级位置
        jobPartTimeViewHolder.item_job_part_time_title_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {

                mJobPartTimeListener.JobPartClick(position, i);
            }
        });

        // The line is shown only under the last group; with 3 groups, only position 2 shows it.
        if (position == mList.size() - 1) {

            jobPartTimeViewHolder.item_job_part_time_line_tv.setVisibility(View.VISIBLE);
        } else {

            jobPartTimeViewHolder.item_job_part_time_line_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class JobPartTimeViewHolder {
        TextView item_job_part_time_title_tv;
        MyGridView item_job_part_time_title_gv;
        TextView item_job_part_time_line_tv;
    }

    public interface JobPartTimeListener {
        /**
         * parent is the group position and children is the tag index inside that group.
         */
        void JobPartClick(int parent, int children);
    }
}
