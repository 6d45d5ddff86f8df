/*
 * Shows Dictionary values in item_indus_select_layout rows. Text colour follows each entry's
 * getTextSelect flag, and the background follows a mode number given at construction or through
 * setType. The two per-entry flags are independent: getTextSelect drives the text, while getSelect
 * drives the background only in modes 1 and 3. The adapter attaches no click handling of its own.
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

import java.util.ArrayList;

public class HopeWorkPlaceSelectAdapter extends BaseAdapter {
    private ArrayList<Dictionary> mList;
    private Context context;
    /**
     * Mode number chosen by the caller; getView handles 1 to 5, and any other value leaves the
     * background as the recycled row had it.
     */
    private int flag;

    public HopeWorkPlaceSelectAdapter(Context context, ArrayList<Dictionary> mList, int flag) {
        this.context = context;
        this.mList = mList;
        this.flag = flag;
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_indus_select_layout, null);

            holder = new ViewHolder();
            holder.item_indus_select_tv = (TextView) view.findViewById(R.id.item_indus_select_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.item_indus_select_tv.setText(mList.get(position).getValue());

        // Text colour is decided first; mode 5 below overwrites it with black.
        if (mList.get(position).getTextSelect()) {
            holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.pink2));
        } else {
            holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // Modes 1 and 3 grey only entries whose getSelect is true and whiten the rest. Modes 2 and
        // 4 grey every row. Mode 5 greys every row and also forces black text.
        if (flag == 1) {
            if (mList.get(position).getSelect()) {
                holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black10));
            } else {
                holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if (flag == 2) {
            holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black10));
        } else if (flag == 3) {
            if (mList.get(position).getSelect()) {
                holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black10));
            } else {
                holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if (flag == 4) {
            holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black10));
        } else if (flag == 5) {
            holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black10));
            holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        return view;
    }

    /**
     * Changes the mode only for later getView calls; visible rows redraw only after the adapter is
     * refreshed.
     */
    public void setType(int flag) {
        this.flag = flag;
    }

    /**
     * Caches the single TextView of a row so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView item_indus_select_tv;
    }

}
