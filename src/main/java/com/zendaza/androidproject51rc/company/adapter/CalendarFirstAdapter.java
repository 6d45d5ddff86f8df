/*
 * Builds the outer rows of a two-level calendar: each CalendarBean becomes a row with its title
 * and a grid of days. The grid's adapter is a new CalendarSecondAdapter built from that bean's
 * calendar list. Delete and select events from every inner grid go straight up to the single
 * CalendarListener given to the constructor, so the caller gets only the date string and not the
 * row it came from.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CalendarBean;
import com.zendaza.androidproject51rc.view.MyGridView;

import java.util.List;

/**
 * 日历第一层
 */
public class CalendarFirstAdapter extends BaseAdapter {
    private Context context;
    private List<CalendarBean> mList;
    /**
     * Must not be null, because the inner grid callbacks call it without a check.
     */
    private CalendarListener mCalendarListener;

    public interface CalendarListener {
        //删除日期
        void deleteCalendar(String date);

        //选择日期
        void calendarSelect(String date);
    }

    public CalendarFirstAdapter(Context context, List<CalendarBean> mList, CalendarListener calendarListener) {
        this.context = context;
        this.mList = mList;
        mCalendarListener = calendarListener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CalendarFirstHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_first_layout, null);
            holder = new CalendarFirstHolder();
            holder.item_calendar_title_tv = (TextView) convertView.findViewById(R.id.item_calendar_title_tv);
            holder.item_calendar_gv = (MyGridView) convertView.findViewById(R.id.item_calendar_gv);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its views in the tag set when it was first inflated, so
            // no lookup is repeated.
            holder = (CalendarFirstHolder) convertView.getTag();
        }
        holder.item_calendar_title_tv.setText(mList.get(position).getTitle());
        // A new inner adapter is made on every bind, including recycled rows, so a day's selected
        // state must live in its CalendarSecondBean (set in the inner click handler) and not in
        // the adapter, or it would be lost on scroll.
        CalendarSecondAdapter mCalendarSecondAdapter = new CalendarSecondAdapter(context, mList.get(position).getCalendarList(), new CalendarSecondAdapter.CalendarSecondListener() {
            @Override
            public void deleteCalendar(String date) {
                //删除该日期
                mCalendarListener.deleteCalendar(date);
            }

            @Override
            public void calendarSelect(String date) {
                //选择日期
                mCalendarListener.calendarSelect(date);
            }

        });
        holder.item_calendar_gv.setAdapter(mCalendarSecondAdapter);
        return convertView;
    }

    /**
     * Caches the title view and the day grid of one outer row so recycled rows skip findViewById.
     */
    class CalendarFirstHolder {
        TextView item_calendar_title_tv;
        MyGridView item_calendar_gv;
    }
}
