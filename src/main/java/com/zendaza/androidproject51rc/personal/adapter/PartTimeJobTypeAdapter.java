/*
 * Shows part-time job categories from JobPartTimeBean items as text rows in an adapter-backed
 * list, reusing recycled rows through a holder kept in the view tag. The row background follows
 * each item's clicked flag and the text color follows its selected flag, so the caller changes
 * those flags and refreshes the adapter to restyle the rows.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.JobPartTimeBean;

import java.util.List;

public class PartTimeJobTypeAdapter extends BaseAdapter {

    private Context context;
    private List<JobPartTimeBean> mList;


    public PartTimeJobTypeAdapter(Context context, List<JobPartTimeBean> mList) {
        this.context = context;
        this.mList = mList;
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
        // The position doubles as the id, so ids follow the list order rather than the items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PartTimeJobTypeHolder holder;
        // A row is inflated and its TextView found only when no recycled row is offered; otherwise
        // the holder saved in the tag gives the view directly.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_part_time_job_type_layout, null);
            holder = new PartTimeJobTypeHolder();
            holder.item_part_time_job_tv = (TextView) convertView.findViewById(R.id.item_part_time_job_tv);
            convertView.setTag(holder);
        } else {
            holder = (PartTimeJobTypeHolder) convertView.getTag();
        }

        holder.item_part_time_job_tv.setText(mList.get(position).getName());

        //根据isClicked来设置条目背景色
        if (mList.get(position).isClicked()) {
            // Both branches set a color because a recycled row would otherwise keep the previous
            // item's background.
            holder.item_part_time_job_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black10));
        } else {
            holder.item_part_time_job_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // Text color is likewise reset on every bind, to the highlight color or to black.
        if (mList.get(position).isSelected()) {
            holder.item_part_time_job_tv.setTextColor(ContextCompat.getColor(context, R.color.text_parttime));
        }else {
            holder.item_part_time_job_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        return convertView;
    }

    class PartTimeJobTypeHolder {
        TextView item_part_time_job_tv;
    }
}
