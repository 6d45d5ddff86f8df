/*
 * Renders the day cells of one month grid and toggles their selection on tap. A cell's full date
 * is the bean's dateStr, a dash and its title, with a one-character title padded by a leading
 * zero. That date is compared with today's date, formatted yyyy-MM-dd once in the constructor, to
 * mark today. Tapping a selectable cell flips the bean's selected flag in place, reports the date
 * to the listener as a delete or a select, and redraws the grid. Cells that are not selectable
 * ignore taps and get gray text.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CalendarBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 日历第二层
 */
public class CalendarSecondAdapter extends BaseAdapter {
    private Context context;
    private List<CalendarBean.CalendarSecondBean> mList;
    /**
     * Today as yyyy-MM-dd, set once when the adapter is built; an adapter kept past midnight still
     * marks the earlier day.
     */
    private String mDateStr = "";
    /**
     * Uses the device's default locale and time zone, so "today" follows the phone's clock.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private CalendarSecondListener mCalendarSecondListener;

    /**
     * 选择和删除日期
     */
    public interface CalendarSecondListener {
        void deleteCalendar(String date);

        void calendarSelect(String date);
    }

    public CalendarSecondAdapter(Context context, List<CalendarBean.CalendarSecondBean> mList, CalendarSecondListener calendarSecondListener) {
        this.context = context;
        this.mList = mList;
        this.mCalendarSecondListener = calendarSecondListener;
        // Fixed here so every cell in this grid compares against the same day.
        mDateStr = sdf.format(new Date());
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
        CalendarHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_layout, null);
            holder = new CalendarHolder();
            holder.item_calendar_second_ll = (LinearLayout) convertView.findViewById(R.id.item_calendar_second_ll);
            holder.item_calendar_second_title_tv = (TextView) convertView.findViewById(R.id.item_calendar_second_title_tv);
            holder.item_calendar_second_tag_tv = (TextView) convertView.findViewById(R.id.item_calendar_second_tag_tv);
            convertView.setTag(holder);
        } else {
            holder = (CalendarHolder) convertView.getTag();
        }
        // The title is used both as the shown day text and as the day part of the built date.
        holder.item_calendar_second_title_tv.setText(mList.get(position).getTitle());
        //先判断是否可选
        if (mList.get(position).isCanSelect()) {
            //判断是否已选或今天，设置对应控件
            if (mList.get(position).isSelected()) {
                // Selected cells get the shape_calendar background, white title and a visible tag;
                // the tag text is chosen below.
                holder.item_calendar_second_ll.setBackgroundResource(R.drawable.shape_calendar);
                holder.item_calendar_second_title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.item_calendar_second_tag_tv.setVisibility(View.VISIBLE);
                holder.item_calendar_second_tag_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                // A one-character title is padded, so title "5" under dateStr "yyyy-MM" becomes
                // "yyyy-MM-05", matching the zero-padded format of mDateStr.
                if (mList.get(position).getTitle().length() < 2) {
                    // If the selected cell is today, the "今天" tag and the gray background replace
                    // the selected look, so a selected today looks the same as an unselected
                    // today.
                    if (mDateStr.equals(mList.get(position).getDateStr() + "-0" + mList.get(position).getTitle())) {
                        holder.item_calendar_second_tag_tv.setText("今天");
                        holder.item_calendar_second_tag_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_calendar_second_title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_calendar_second_ll.setBackgroundResource(R.drawable.shape_gray_calendar);
                    } else {
                        holder.item_calendar_second_tag_tv.setText("已选");
                    }

                } else {
                    // Two-character titles are appended as they are, so "15" gives dateStr plus
                    // "-15".
                    if (mDateStr.equals(mList.get(position).getDateStr() + "-" + mList.get(position).getTitle())) {
                        holder.item_calendar_second_tag_tv.setText("今天");
                        holder.item_calendar_second_tag_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_calendar_second_title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_calendar_second_ll.setBackgroundResource(R.drawable.shape_gray_calendar);
                    } else {
                        holder.item_calendar_second_tag_tv.setText("已选");
                    }
                }
            } else {
                // Unselected cells clear the background and use black text; every branch here also
                // sets the tag's visibility, so a recycled view never keeps the tag of the cell it
                // showed before.
                holder.item_calendar_second_ll.setBackground(null);
                holder.item_calendar_second_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                if (mList.get(position).getTitle().length() < 2) {
                    if (mDateStr.equals(mList.get(position).getDateStr() + "-0" + mList.get(position).getTitle())) {
                        holder.item_calendar_second_tag_tv.setText("今天");
                        holder.item_calendar_second_tag_tv.setVisibility(View.VISIBLE);
                        holder.item_calendar_second_tag_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_calendar_second_title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_calendar_second_ll.setBackgroundResource(R.drawable.shape_gray_calendar);
                    } else {
                        // Hidden rather than left as is, because a recycled view may still show
                        // "已选" or "今天" from another cell.
                        holder.item_calendar_second_tag_tv.setVisibility(View.GONE);
                    }
                } else {
                    if (mDateStr.equals(mList.get(position).getDateStr() + "-" + mList.get(position).getTitle())) {
                        holder.item_calendar_second_tag_tv.setText("今天");
                        holder.item_calendar_second_tag_tv.setVisibility(View.VISIBLE);
                        holder.item_calendar_second_tag_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_calendar_second_title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_calendar_second_ll.setBackgroundResource(R.drawable.shape_gray_calendar);
                    } else {
                        holder.item_calendar_second_tag_tv.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Non-selectable cells get gray text and no tag, except that today is still marked
            // with the gray background and "今天" tag.
            holder.item_calendar_second_ll.setBackground(null);
            holder.item_calendar_second_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_gray1));
            if (mList.get(position).getTitle().length() < 2) {
                if (mDateStr.equals(mList.get(position).getDateStr() + "-0" + mList.get(position).getTitle())) {
                    holder.item_calendar_second_tag_tv.setText("今天");
                    holder.item_calendar_second_tag_tv.setVisibility(View.VISIBLE);
                    holder.item_calendar_second_tag_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.item_calendar_second_title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.item_calendar_second_ll.setBackgroundResource(R.drawable.shape_gray_calendar);
                } else {
                    holder.item_calendar_second_tag_tv.setVisibility(View.GONE);
                }
            } else {
                if (mDateStr.equals(mList.get(position).getDateStr() + "-" + mList.get(position).getTitle())) {
                    holder.item_calendar_second_tag_tv.setText("今天");
                    holder.item_calendar_second_tag_tv.setVisibility(View.VISIBLE);
                    holder.item_calendar_second_tag_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.item_calendar_second_title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.item_calendar_second_ll.setBackgroundResource(R.drawable.shape_gray_calendar);
                } else {
                    holder.item_calendar_second_tag_tv.setVisibility(View.GONE);
                }
            }
        }
        // Set again on every bind so the handler works on the position this view now shows.
        holder.item_calendar_second_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-selectable cells ignore taps entirely, so no callback fires and nothing is
                // redrawn.
                if (!mList.get(position).isCanSelect()) {
                    return;
                }
                // A tap on a selected cell unselects it and reports the date as deleted.
                if (mList.get(position).isSelected()) {//删除
                    CalendarBean.CalendarSecondBean mCalendarSecondBean = mList.get(position);
                    mCalendarSecondBean.setSelected(false);
                    // The bean is changed in place; this writes the same object back into its
                    // slot.
                    mList.set(position, mCalendarSecondBean);
                    // Builds the same padded date as in getView, so "5" is reported as dateStr
                    // plus "-05".
                    if (mList.get(position).getTitle().length() == 1) {
                        mCalendarSecondListener.deleteCalendar(mList.get(position).getDateStr() + "-0" + mList.get(position).getTitle());
                    } else {
                        mCalendarSecondListener.deleteCalendar(mList.get(position).getDateStr() + "-" + mList.get(position).getTitle());
                    }

                } else {//添加
                    // A tap on an unselected cell selects it and reports the date as chosen.
                    CalendarBean.CalendarSecondBean mCalendarSecondBean = mList.get(position);
                    mCalendarSecondBean.setSelected(true);
                    mList.set(position, mCalendarSecondBean);
                    if (mList.get(position).getTitle().length() == 1) {
                        mCalendarSecondListener.calendarSelect(mList.get(position).getDateStr() + "-0" + mList.get(position).getTitle());
                    } else {
                        mCalendarSecondListener.calendarSelect(mList.get(position).getDateStr() + "-" + mList.get(position).getTitle());
                    }
                }
                // Redraws the whole grid so the tapped cell picks up its new selected look.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Caches the cell container, day title and tag views of one grid cell.
     */
    class CalendarHolder {
        LinearLayout item_calendar_second_ll;
        TextView item_calendar_second_title_tv;
        TextView item_calendar_second_tag_tv;
    }
}
