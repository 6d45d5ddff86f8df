// Stand-in for wheelview (com.wx.wheelview), not served by Maven Central. A small working picker:
// a list of rows (drawn by its ArrayWheelAdapter) with one current position. A tap on a row or
// setSelection moves the position and reports it to the OnWheelItemSelectedListener; once the
// wheel is on screen it also reports the row it rests on, a single time per listener.
// setWheelData replaces the rows and keeps the current position within them.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ListView {

    public enum Skin { Holo }

    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int textSize = 16;
        public int selectedTextColor = Color.BLACK;
        public int selectedTextSize = 18;
        public int holoBorderColor = Color.LTGRAY;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    private ArrayWheelAdapter mAdapter;
    private List<Object> mData = new ArrayList<>();
    private int mCurrentPosition;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener mListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener((parent, view, position, id) -> setSelection(position));
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        refresh();
    }

    public void setWheelData(List<?> data) {
        mData = new ArrayList<>(data);
        mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, mData.size() - 1));
        refresh();
    }

    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refresh();
    }

    @Override
    public void setSelection(int position) {
        mCurrentPosition = position;
        refresh();
        super.setSelection(position);
        report();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setOnWheelItemSelectedListener(final OnWheelItemSelectedListener listener) {
        mListener = listener;
        post(() -> {
            if (mListener == listener && isShown()) {
                report();
            }
        });
    }

    private void refresh() {
        if (mAdapter != null) {
            mAdapter.bind(mData, mCurrentPosition, mStyle);
        }
    }

    private void report() {
        if (mListener != null && mData != null && mCurrentPosition >= 0 && mCurrentPosition < mData.size()) {
            mListener.onItemSelected(mCurrentPosition, mData.get(mCurrentPosition));
        }
    }
}
