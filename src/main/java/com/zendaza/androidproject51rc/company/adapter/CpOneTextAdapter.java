/*
 * Shows each Dictionary entry as a single text chip whose colors mark whether it is selected. A
 * row is built once and reused through a holder kept in its view tag. Every bind resets both the
 * visibility and the colors from the current entry. Selection is read from each entry on each bind
 * and not stored in the adapter.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Dictionary;

import java.util.List;

public class CpOneTextAdapter extends BaseAdapter {
    private Context context;
    private List<Dictionary> mList;

    public CpOneTextAdapter(Context context, List<Dictionary> mList) {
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
        // The position doubles as the id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarFirstHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cv_xueli_layout, null);
            holder = new CalendarFirstHolder();
            holder.item_cv_xueli_tv = convertView.findViewById(R.id.item_cv_xueli_tv);
            convertView.setTag(holder);
        } else {
            holder = (CalendarFirstHolder) convertView.getTag();
        }
        // An entry with an empty value hides its text view entirely instead of showing a blank
        // chip.
        if (!TextUtils.isEmpty(mList.get(position).getValue())) {
            holder.item_cv_xueli_tv.setVisibility(View.VISIBLE);
            holder.item_cv_xueli_tv.setText(mList.get(position).getValue());
        } else {
            holder.item_cv_xueli_tv.setVisibility(View.GONE);
        }
        // Selected entries get white text on the blue shape, and the rest get black text on the
        // white rounded shape. Both branches set the text color and the background, so a reused
        // view keeps no style from its previous entry.
        if (mList.get(position).getSelect()) {
            holder.item_cv_xueli_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.item_cv_xueli_tv.setBackgroundResource(R.drawable.cp_blue_shape);
        } else {
            holder.item_cv_xueli_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.item_cv_xueli_tv.setBackgroundResource(R.drawable.cp_white_corner_shape);
        }
        return convertView;
    }

    /**
     * Caches the single text view of an inflated row, so reuse needs no lookup.
     */
    class CalendarFirstHolder {
        TextView item_cv_xueli_tv;
    }
}
