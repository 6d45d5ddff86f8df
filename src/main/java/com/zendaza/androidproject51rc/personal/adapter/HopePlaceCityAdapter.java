/*
 * Lists city names from Dictionary entries in the shared item_hope_place_province row layout. Text
 * turns pink1 for entries whose select flag is set and black otherwise. Taps are passed to
 * HopePlaceCityOnclickListener as the row index, and the caller updates the flags and refreshes
 * the adapter.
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

public class HopePlaceCityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Dictionary> list;
    private HopePlaceCityOnclickListener mHopePlaceCityOnclickListener;

    public HopePlaceCityAdapter(Context context, ArrayList<Dictionary> list, HopePlaceCityOnclickListener hopePlaceCityOnclickListener) {
        this.context = context;
        this.list = list;
        this.mHopePlaceCityOnclickListener = hopePlaceCityOnclickListener;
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
     * The holder kept in the row's tag avoids repeated findViewById calls when the row is
     * recycled.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HopePlaceCityHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_hope_place_province, null);
            holder = new HopePlaceCityHolder();

            holder.item_hope_place_title_tv = view.findViewById(R.id.item_hope_place_title_tv);

            view.setTag(holder);
        } else {
            holder = (HopePlaceCityHolder) view.getTag();
        }

        holder.item_hope_place_title_tv.setText(list.get(position).getValue());

        // Only the text colour marks a selected city; the background is left as the layout sets
        // it.
        if (list.get(position).getSelect()) {
            holder.item_hope_place_title_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
        } else {
            holder.item_hope_place_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // The listener is rebuilt on each bind so a recycled row reports its current index, not
        // the one it was created for.
        holder.item_hope_place_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHopePlaceCityOnclickListener.OnFirstCityListener(position);
            }
        });
        return view;
    }

    class HopePlaceCityHolder {
        TextView item_hope_place_title_tv;
    }

    /**
     * Receives the index into the adapter's list; the caller resolves the Dictionary from its own
     * copy of the same list.
     */
    public interface HopePlaceCityOnclickListener {
        void OnFirstCityListener(int position);
    }

}
