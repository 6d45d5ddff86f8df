/*
 * Shows child job categories from JobPartTimeChildrenBean items as text rows, reusing recycled
 * rows through a holder kept in the view tag. Only the text color marks an item, and it follows
 * each item's selected flag.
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
import com.zendaza.androidproject51rc.company.bean.JobPartTimeChildrenBean;

import java.util.List;

public class PartTimeJobTypeRightAdapter extends BaseAdapter {

    private Context context;
    private List<JobPartTimeChildrenBean> mList;


    public PartTimeJobTypeRightAdapter(Context context, List<JobPartTimeChildrenBean> mList) {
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
        // The position serves as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PartTimeJobTypeHolder holder;
        // Inflates and caches a new row only when no recycled one is supplied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_part_time_job_type_layout, null);
            holder = new PartTimeJobTypeHolder();
            holder.item_part_time_job_tv = (TextView) convertView.findViewById(R.id.item_part_time_job_tv);
            convertView.setTag(holder);
        } else {
            holder = (PartTimeJobTypeHolder) convertView.getTag();
        }

        holder.item_part_time_job_tv.setText(mList.get(position).getName());

        // Both branches set a color since recycled rows keep the last item's color; this adapter
        // sets no background.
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
