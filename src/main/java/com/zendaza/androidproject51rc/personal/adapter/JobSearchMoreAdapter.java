/*
 * Shows Dictionary entries in an AdapterView as single text tags, each labelled with the entry's
 * value. Colours follow the entry's select flag: white on the selected shape when true, black on
 * the unselected shape when false. Rows are recycled through a holder kept in the convertView tag.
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
import com.zendaza.androidproject51rc.bean.Dictionary;

import java.util.List;

public class JobSearchMoreAdapter extends BaseAdapter {
    private List<Dictionary> list;
    private Context          context;

    public JobSearchMoreAdapter(Context context, List<Dictionary> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchMoreHolder holder = null;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder saved
        // in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_search_more_layout, null);
            holder = new SearchMoreHolder();
            holder.item_search_more_title_tv = (TextView) convertView.findViewById(R.id.item_search_more_title_tv);

            convertView.setTag(holder);
        } else {
            holder = (SearchMoreHolder) convertView.getTag();
        }

        holder.item_search_more_title_tv.setText(list.get(position).getValue());
        // Text colour and background are set in both branches, so a recycled row never keeps the
        // previous entry's selection look.
        if (list.get(position).getSelect()) {
            holder.item_search_more_title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.item_search_more_title_tv.setBackgroundResource(R.drawable.shape_education_selected);
        } else {
            holder.item_search_more_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.item_search_more_title_tv.setBackgroundResource(R.drawable.shape_education_unselect);
        }

        return convertView;
    }

    class SearchMoreHolder {
        TextView item_search_more_title_tv;
    }
}
