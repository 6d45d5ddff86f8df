// Stand-in for wheelview (com.wx.wheelview), not served by Maven Central: draws each row of a
// WheelView as a text line, the current row in the style's selected colour and size.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter extends BaseAdapter {

    private final Context mContext;
    private List<?> mData = new ArrayList<>();
    private int mSelected;
    private WheelView.WheelViewStyle mStyle = new WheelView.WheelViewStyle();

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /** Called by WheelView with its rows, its current position and its style. */
    public void bind(List<?> data, int selected, WheelView.WheelViewStyle style) {
        mData = data;
        mSelected = selected;
        mStyle = style;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setText(String.valueOf(mData.get(position)));
        boolean selected = position == mSelected;
        view.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mStyle.selectedTextSize : mStyle.textSize);
        return view;
    }
}
