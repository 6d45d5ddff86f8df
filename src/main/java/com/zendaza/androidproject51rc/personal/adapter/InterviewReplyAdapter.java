/*
 * Shows a list of strings in an AdapterView, one title per row, with a divider under every row
 * except the last. Rows are inflated from item_interview_reply only when no recycled view is
 * offered; otherwise the holder kept in the view's tag supplies both TextViews.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;

import java.util.List;

public class InterviewReplyAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public InterviewReplyAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem returns the string itself and getItemId the position, so ids follow positions rather
     * than entries.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InterviewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_interview_reply, null);
            holder = new InterviewHolder();
            holder.item_interview_title_tv = convertView.findViewById(R.id.item_interview_title_tv);
            holder.item_interview_line_tv = convertView.findViewById(R.id.item_interview_line_tv);
            convertView.setTag(holder);
        } else {
            holder = (InterviewHolder) convertView.getTag();
        }
        holder.item_interview_title_tv.setText(list.get(position));
        // Visibility is set in both branches because a recycled row that was last may be reused
        // elsewhere; with three strings only index 2 hides its divider.
        if (position == list.size() - 1) {
            holder.item_interview_line_tv.setVisibility(View.GONE);
        } else {
            holder.item_interview_line_tv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the title and divider views of one row.
     */
    class InterviewHolder {
        TextView item_interview_title_tv;
        TextView item_interview_line_tv;
    }

}
