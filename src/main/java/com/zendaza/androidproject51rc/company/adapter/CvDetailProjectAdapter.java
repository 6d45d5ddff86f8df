/*
 * Fills project-experience rows, each showing the project name, a date range with its computed
 * length, and description and responsibility blocks that are hidden when empty. Dates arrive as
 * yyyyMM strings. An end date of "999999" marks an ongoing project, shown as "至今" and measured
 * against a Calendar captured when the adapter is built. A small bottom marker image appears only
 * on the last row, and rows are recycled through a holder kept in each view's tag.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CvDetailBean;
import com.zendaza.androidproject51rc.utils.Common;

import java.util.Calendar;
import java.util.List;

/**
 * 项目经历适配器
 */
public class CvDetailProjectAdapter extends BaseAdapter {
    private Context context;
    private List<CvDetailBean.ProjectBean> mList;
    /**
     * Created once in the constructor and never refreshed, so ongoing durations count up to the
     * adapter's creation time, not to each redraw.
     */
    private Calendar mCalendar;

    public CvDetailProjectAdapter(Context context, List<CvDetailBean.ProjectBean> mList) {
        this.context = context;
        this.mList = mList;
        mCalendar = Calendar.getInstance();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final CalendarFirstHolder holder;

        if (view != null) {
            holder = (CalendarFirstHolder) view.getTag();
        } else {
            holder = new CalendarFirstHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_cv_detail_project, null);
            holder.cv_detail_project_tag_bottom_iv = (ImageView) view.findViewById(R.id.cv_detail_project_tag_bottom_iv);
            holder.cv_detail_project_tag_iv = (ImageView) view.findViewById(R.id.cv_detail_project_tag_iv);
            holder.item_cv_detail_project_title_tv = (TextView) view.findViewById(R.id.item_cv_detail_project_title_tv);
            holder.item_cv_detail_project_time_tv = (TextView) view.findViewById(R.id.item_cv_detail_project_time_tv);
            holder.item_cv_detail_project_des_tv = (TextView) view.findViewById(R.id.item_cv_detail_project_des_tv);
            holder.item_cv_detail_project_zeren_tv = (TextView) view.findViewById(R.id.item_cv_detail_project_zeren_tv);
            holder.item_cv_detail_project_des_ll = (LinearLayout) view.findViewById(R.id.item_cv_detail_project_des_ll);
            holder.item_cv_detail_project_zeren_ll = (LinearLayout) view.findViewById(R.id.item_cv_detail_project_zeren_ll);
            view.setTag(holder);
        }

        // Only the final row shows the bottom marker; the else branch resets recycled rows that
        // were once last.
        if (position == mList.size() - 1) {
            holder.cv_detail_project_tag_bottom_iv.setVisibility(View.VISIBLE);
        } else {
            holder.cv_detail_project_tag_bottom_iv.setVisibility(View.GONE);
        }

        holder.item_cv_detail_project_title_tv.setText(mList.get(position).getName());

        String startYear = "";
        String startMonth = "";
        String endYear = "";
        String endMonth = "";
        // Start dates are sliced as yyyyMM. An empty or null start leaves year and month as empty
        // strings, so the text reads "年月-…", while a non-empty value shorter than six characters
        // throws StringIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(mList.get(position).getStartDate())) {
            startYear = mList.get(position).getStartDate().substring(0, 4);
            startMonth = mList.get(position).getStartDate().substring(4, 6);
        }
        // End dates have no emptiness check; any value other than "999999" is sliced as yyyyMM in
        // the same way.
        if ("999999".equals(mList.get(position).getEndDate())) {
            endYear = "至今";
        } else {
            endYear = mList.get(position).getEndDate().substring(0, 4);
            endMonth = mList.get(position).getEndDate().substring(4, 6);
        }


        String time;
        int year;
        int month;
        if ("至今".equals(endYear)) {
            // Calendar.MONTH is zero-based, hence the +1. Example: a start of 201911 with the
            // calendar at March 2021 gives year 2 and month 3 - 11 = -8.
            year = mCalendar.get(Calendar.YEAR) - Common.toInt(startYear, 0);
            month = mCalendar.get(Calendar.MONTH) + 1 - Common.toInt(startMonth, 0);

            // Year and month differences are folded into total months, so a negative month
            // difference borrows from the year, and yearNew is the number of whole years in that
            // total. Continuing the example, 2 * 12 - 8 = 16 months gives yearNew 1 and remainder
            // 4, shown as " （1年4个月）".
            int yearNew = (year * 12 + month) / 12;
            // Under a year, only months are shown, and a total of 0 gives no suffix at all; whole
            // years with no remainder drop the month part, so 24 months shows as " （2年）".
            if (yearNew == 0) {
                if ((year * 12 + month) % 12 == 0) {
                    time = "";
                } else {
                    time = " （" + (year * 12 + month) % 12 + "个月）";
                }
            } else {
                if ((year * 12 + month) % 12 == 0) {
                    time = " （" + (year * 12 + month) / 12 + "年）";
                } else {
                    time = " （" + (year * 12 + month) / 12 + "年" + (year * 12 + month) % 12 + "个月）";
                }
            }

            // The ongoing text writes 至今 in place of an end year and month.
            holder.item_cv_detail_project_time_tv.setText(startYear + "年" + startMonth + "月" + "-" + "至今" + time);
        } else {
            // Same arithmetic as the ongoing branch, with the stored end date in place of today.
            // For example, 201803 to 202001 gives 2 years and -2 months, 22 months in total, shown
            // as " （1年10个月）".
            year = Common.toInt(endYear, 0) - Common.toInt(startYear, 0);
            month = Common.toInt(endMonth, 0) - Common.toInt(startMonth, 0);

            int yearNew = (year * 12 + month) / 12;
            if (yearNew == 0) {
                if ((year * 12 + month) % 12 == 0) {
                    time = "";
                } else {
                    time = " （" + (year * 12 + month) % 12 + "个月）";
                }
            } else {
                if ((year * 12 + month) % 12 == 0) {
                    time = " （" + (year * 12 + month) / 12 + "年）";
                } else {
                    time = " （" + (year * 12 + month) / 12 + "年" + (year * 12 + month) % 12 + "个月）";
                }
            }

            holder.item_cv_detail_project_time_tv.setText(startYear + "年" + startMonth + "月" + "-" + endYear + "年" + endMonth + "月" + time);
        }

        // Both blocks set visibility in each branch, so a recycled row does not keep the state of
        // its previous item.
        if (TextUtils.isEmpty(mList.get(position).getDescription())) {
            holder.item_cv_detail_project_des_ll.setVisibility(View.GONE);
        } else {
            holder.item_cv_detail_project_des_ll.setVisibility(View.VISIBLE);
            holder.item_cv_detail_project_des_tv.setText(mList.get(position).getDescription());
        }

        if (TextUtils.isEmpty(mList.get(position).getResponsibilities())) {
            holder.item_cv_detail_project_zeren_ll.setVisibility(View.GONE);
        } else {
            holder.item_cv_detail_project_zeren_ll.setVisibility(View.VISIBLE);
            holder.item_cv_detail_project_zeren_tv.setText(mList.get(position).getResponsibilities());
        }

        return view;
    }

    /**
     * Holds the child views of one row; it is stored as that row's tag.
     */
    class CalendarFirstHolder {
        private ImageView cv_detail_project_tag_bottom_iv;
        private ImageView cv_detail_project_tag_iv;
        private TextView item_cv_detail_project_title_tv;
        private TextView item_cv_detail_project_time_tv;
        private LinearLayout item_cv_detail_project_des_ll;
        private TextView item_cv_detail_project_des_tv;
        private LinearLayout item_cv_detail_project_zeren_ll;
        private TextView item_cv_detail_project_zeren_tv;
    }
}
