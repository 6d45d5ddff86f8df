/*
 * Shows Dictionary entries as centered text rows with a divider under every row but the last,
 * reusing recycled rows through a holder kept in the view tag. The text color follows each entry's
 * getTextSelect flag, so the caller updates that flag and refreshes the adapter to move the
 * highlight.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Dictionary;

import java.util.List;

public class PartTimeOtherAdapter extends BaseAdapter {

    private Context context;
    private List<Dictionary> mList;


    public PartTimeOtherAdapter(Context context, List<Dictionary> mList) {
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
        // The position is used as the id, tying ids to list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PartTimeJobTypeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_part_time_job_type_layout, null);
            holder = new PartTimeJobTypeHolder();
            // Both the text view and the divider view are found once per inflated row and stored
            // in the holder.
            holder.item_part_time_job_tv = (TextView) convertView.findViewById(R.id.item_part_time_job_tv);
            holder.item_part_time_job_line_tv = (TextView) convertView.findViewById(R.id.item_part_time_job_line_tv);
            convertView.setTag(holder);
        } else {
            holder = (PartTimeJobTypeHolder) convertView.getTag();
        }

        holder.item_part_time_job_tv.setText(mList.get(position).getValue());
        // The item layout is shared with other lists, so centering is applied here on each bind.
        holder.item_part_time_job_tv.setGravity(Gravity.CENTER);

        if (mList.get(position).getTextSelect()) {
            // Selected entries use the highlight color and the rest use black, and both cases are
            // set because rows are recycled.
            holder.item_part_time_job_tv.setTextColor(ContextCompat.getColor(context, R.color.text_parttime));
        }else {
            holder.item_part_time_job_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // Only the last row hides its divider, e.g. with 4 entries, position 3 hides it and
        // positions 0 to 2 show it.
        if (position == mList.size() - 1) {
            holder.item_part_time_job_line_tv.setVisibility(View.GONE);
        } else {
            holder.item_part_time_job_line_tv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class PartTimeJobTypeHolder {
        TextView item_part_time_job_tv;
        TextView item_part_time_job_line_tv;
    }
}
