/*
 * Lists provinces from Dictionary entries. Each name shows how many of its children are selected,
 * and the selected province gets highlighted text and a grey background. Taps go to
 * HopePlaceProvinceListener as the row index. The flags and child counts live on the shared
 * Dictionary objects, so the caller changes them and refreshes the adapter.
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

public class HopePlaceProvinceAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Dictionary> list;
    private HopePlaceProvinceListener mHopePlaceProvinceListener;

    public HopePlaceProvinceAdapter(Context context, ArrayList<Dictionary> list, ArrayList<Dictionary> mList, HopePlaceProvinceListener mHopePlaceProvinceListener) {
        this.context = context;
        this.list = list;
        this.mHopePlaceProvinceListener = mHopePlaceProvinceListener;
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

    /**
     * Recycled rows keep their holder in the tag; new rows inflate the shared
     * item_hope_place_province layout.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HopePlaceProvinceHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_hope_place_province, null);

            holder = new HopePlaceProvinceHolder();

            holder.item_hope_place_title_tv = view.findViewById(R.id.item_hope_place_title_tv);

            view.setTag(holder);
        } else {
            holder = (HopePlaceProvinceHolder) view.getTag();
        }

        // A positive getSelectedChildNum is appended in parentheses, e.g. a name "A" with 3
        // selected children shows "A(3)"; zero or less shows the name alone.
        if (list.get(position).getSelectedChildNum() > 0) {
            holder.item_hope_place_title_tv.setText(list.get(position).getValue() + "(" + list.get(position).getSelectedChildNum() + ")");
        } else {
            holder.item_hope_place_title_tv.setText(list.get(position).getValue());
        }

        // Text and background are both set in either branch so a recycled row never keeps the
        // previous row's highlight.
        if (list.get(position).getSelect()) {
            holder.item_hope_place_title_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
            holder.item_hope_place_title_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black10));
        } else {
            holder.item_hope_place_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.item_hope_place_title_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // The listener captures this bind's position, so a tap reports the row as it is currently
        // shown.
        holder.item_hope_place_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHopePlaceProvinceListener.mProvinceListener(position);
            }
        });

        return view;
    }

    class HopePlaceProvinceHolder {
        TextView item_hope_place_title_tv;
    }

    /**
     * Called with the tapped row's index in the adapter's list.
     */
    public interface HopePlaceProvinceListener {
        void mProvinceListener(int position);
    }

}
