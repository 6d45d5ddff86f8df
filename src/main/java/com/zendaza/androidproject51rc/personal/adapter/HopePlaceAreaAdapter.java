/*
 * Supplies a list of area names from Dictionary entries to an AdapterView. Each entry is coloured
 * by its select flag, and taps are reported through HopePlaceAreaListener with the tapped index.
 * The list object is the caller's own, so the caller changes the select flags and refreshes the
 * adapter to recolour rows.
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

public class HopePlaceAreaAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Dictionary> list;
    private HopePlaceAreaListener mHopePlaceAreaListener;

    public HopePlaceAreaAdapter(Context context, ArrayList<Dictionary> list, HopePlaceAreaListener getListener) {
        this.context = context;
        this.list = list;
        this.mHopePlaceAreaListener = getListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses the recycled row when one is given and takes its holder from the tag, so only new
     * rows inflate the layout.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HopePlaceAreaHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_hope_place_province, null);
            holder = new HopePlaceAreaHolder();

            holder.item_hope_place_title_tv = view.findViewById(R.id.item_hope_place_title_tv);

            view.setTag(holder);
        } else {
            holder = (HopePlaceAreaHolder) view.getTag();
        }

        holder.item_hope_place_title_tv.setText(list.get(i).getValue());

        // The colour is set in both branches because a recycled row would otherwise keep the
        // previous entry's colour.
        if (list.get(i).getSelect()) {
            holder.item_hope_place_title_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
        } else {
            holder.item_hope_place_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // A fresh listener is attached on every bind, so the captured index always matches the
        // entry now shown.
        holder.item_hope_place_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHopePlaceAreaListener.AreaListener(i);
            }
        });
        return view;
    }

    class HopePlaceAreaHolder {
        TextView item_hope_place_title_tv;
    }

    /**
     * Receives the list index of the tapped entry, not the Dictionary itself.
     */
    public interface HopePlaceAreaListener {
        void AreaListener(int position);
    }
}
