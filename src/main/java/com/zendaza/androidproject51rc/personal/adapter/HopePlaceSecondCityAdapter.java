/*
 * Lists second-level cities from Dictionary entries in the shared item_hope_place_province layout.
 * A selected entry gets pink1 text on a grey background, and others get black text on white. Taps
 * are reported through HopePlaceSecondCityListener with the row index. The caller updates the
 * select flags and refreshes the adapter to redraw the rows.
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

public class HopePlaceSecondCityAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Dictionary> list;
    private HopePlaceSecondCityListener mHopePlaceSecondCityListener;

    public HopePlaceSecondCityAdapter(Context context, ArrayList<Dictionary> list, HopePlaceSecondCityListener mHopePlaceSecondCityListener) {
        this.context = context;
        this.list = list;
        this.mHopePlaceSecondCityListener = mHopePlaceSecondCityListener;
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
     * Recycling follows the holder-in-tag pattern: inflate and look up the TextView once, then
     * reuse it on later binds.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HopePlaceSecondCityHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_hope_place_province, null);

            holder = new HopePlaceSecondCityHolder();

            holder.item_hope_place_title_tv = view.findViewById(R.id.item_hope_place_title_tv);

            view.setTag(holder);
        } else {
            holder = (HopePlaceSecondCityHolder) view.getTag();
        }

        // Unlike the province list, no child count is appended; only the plain value is shown.
        holder.item_hope_place_title_tv.setText(list.get(position).getValue());

        // Both colours are reset in each branch because recycled rows would otherwise keep the
        // earlier entry's text and background.
        if (list.get(position).getSelect()) {
            holder.item_hope_place_title_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
            holder.item_hope_place_title_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black10));
        } else {
            holder.item_hope_place_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.item_hope_place_title_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // A new listener per bind keeps the reported position in step with the entry now
        // displayed.
        holder.item_hope_place_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHopePlaceSecondCityListener.SecondCityListener(position);
            }
        });
        return view;
    }

    class HopePlaceSecondCityHolder {
        TextView item_hope_place_title_tv;
    }

    /**
     * Receives the index into the adapter's list of the tapped city.
     */
    public interface HopePlaceSecondCityListener {
        void SecondCityListener(int position);
    }

}
