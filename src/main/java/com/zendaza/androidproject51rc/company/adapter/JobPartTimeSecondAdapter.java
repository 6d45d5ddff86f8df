/*
 * Renders one part-time group's child tags as grid cells, showing each name and styling the cell
 * from the bean's selected flag. A selected cell gets a blue background with white text; any other
 * cell gets gray with black text. The adapter keeps no selection of its own, so the look changes
 * only when the beans change and the grid is bound again.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.JobPartTimeChildrenBean;

import java.util.List;

public class JobPartTimeSecondAdapter extends BaseAdapter {

    private Context context;
    private List<JobPartTimeChildrenBean> mList;

    public JobPartTimeSecondAdapter(Context context, List<JobPartTimeChildrenBean> list) {
        this.context = context;
        this.mList = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        JobPartTimeViewHolder jobPartTimeViewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_part_time_second_layout, null);
            jobPartTimeViewHolder = new JobPartTimeViewHolder();

            jobPartTimeViewHolder.item_job_part_time_value_tv = convertView.findViewById(R.id.item_job_part_time_value_tv);
            convertView.setTag(jobPartTimeViewHolder);
        } else {

            jobPartTimeViewHolder = (JobPartTimeViewHolder) convertView.getTag();
        }

        jobPartTimeViewHolder.item_job_part_time_value_tv.setText(mList.get(position).getName());

        // Both branches set the background and the text color, so a recycled cell never keeps the
        // style of a previous cell.
        if (mList.get(position).isSelected()) {

            jobPartTimeViewHolder.item_job_part_time_value_tv.setBackgroundResource(R.drawable.shape_blue_5_bg);
            jobPartTimeViewHolder.item_job_part_time_value_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {

            jobPartTimeViewHolder.item_job_part_time_value_tv.setBackgroundResource(R.drawable.shape_gray_5_bg);
            jobPartTimeViewHolder.item_job_part_time_value_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        return convertView;
    }

    class JobPartTimeViewHolder {
        TextView item_job_part_time_value_tv;
    }
}
