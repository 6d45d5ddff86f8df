/*
 * Feeds a ListView with a resume's work experience entries, one row per
 * CvDetailBean.ExperienceBean, reusing rows through a holder stored in the view tag. For each
 * entry it writes the company, a period label with a computed duration in years and months, the
 * job title and the lower number. Workplace, department, upper post and leave reason appear only
 * when non-empty, and the description is always written. An end date of "999999" makes the period
 * run to the present, measured against a Calendar taken once when the adapter is built. The bottom
 * marker image appears only on the last row.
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

public class CvDetailWorkExpAdapter extends BaseAdapter {
    private Context context;
    private List<CvDetailBean.ExperienceBean> mList;
    /**
     * Captured once in the constructor, so "now" for ongoing jobs is the time the adapter was
     * created, not the time a row is bound.
     */
    private Calendar mCalendar;

    public CvDetailWorkExpAdapter(Context context, List<CvDetailBean.ExperienceBean> list) {
        this.context = context;
        this.mList = list;
        mCalendar = Calendar.getInstance();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarFirstHolder calendarFirstHolder;
        // A new row is inflated and all its views are looked up once, then the holder is cached in
        // the tag. Recycled rows read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cv_detail_work_exp, null);
            calendarFirstHolder = new CalendarFirstHolder();
            calendarFirstHolder.item_cv_detail_work_exp_tag_bottom_iv = convertView.findViewById(R.id.item_cv_detail_work_exp_tag_bottom_iv);
            calendarFirstHolder.item_cv_detail_work_exp_tag_iv = convertView.findViewById(R.id.item_cv_detail_work_exp_tag_iv);
            calendarFirstHolder.item_cv_detail_work_exp_workplace_ll = convertView.findViewById(R.id.item_cv_detail_work_exp_workplace_ll);
            calendarFirstHolder.item_cv_detail_work_exp_zhiwu_ll = convertView.findViewById(R.id.item_cv_detail_work_exp_zhiwu_ll);
            calendarFirstHolder.item_cv_detail_work_exp_reason_ll = convertView.findViewById(R.id.item_cv_detail_work_exp_reason_ll);
            calendarFirstHolder.item_cv_detail_work_exp_dept_ll = convertView.findViewById(R.id.item_cv_detail_work_exp_dept_ll);
            calendarFirstHolder.item_cv_detail_work_exp_name_tv = convertView.findViewById(R.id.item_cv_detail_work_exp_name_tv);
            calendarFirstHolder.item_cv_detail_work_exp_tiem_tv = convertView.findViewById(R.id.item_cv_detail_work_exp_tiem_tv);
            calendarFirstHolder.item_cv_detail_work_exp_title_tv = convertView.findViewById(R.id.item_cv_detail_work_exp_title_tv);
            calendarFirstHolder.item_cv_detail_work_exp_number_tv = convertView.findViewById(R.id.item_cv_detail_work_exp_number_tv);
            calendarFirstHolder.item_cv_detail_work_exp_workplace_tv = convertView.findViewById(R.id.item_cv_detail_work_exp_workplace_tv);
            calendarFirstHolder.item_cv_detail_work_exp_dept_tv = convertView.findViewById(R.id.item_cv_detail_work_exp_dept_tv);
            calendarFirstHolder.item_cv_detail_work_exp_zhiwu_tv = convertView.findViewById(R.id.item_cv_detail_work_exp_zhiwu_tv);
            calendarFirstHolder.item_cv_detail_work_exp_reason_tv = convertView.findViewById(R.id.item_cv_detail_work_exp_reason_tv);
            calendarFirstHolder.item_cv_detail_work_exp_desc_tv = convertView.findViewById(R.id.item_cv_detail_work_exp_desc_tv);
            convertView.setTag(calendarFirstHolder);
        } else {
            calendarFirstHolder = (CalendarFirstHolder) convertView.getTag();
        }

        // Only the final entry shows the bottom marker image.
        if (position == (mList.size() - 1)) {
            calendarFirstHolder.item_cv_detail_work_exp_tag_bottom_iv.setVisibility(View.VISIBLE);
        } else {
            calendarFirstHolder.item_cv_detail_work_exp_tag_bottom_iv.setVisibility(View.GONE);
        }


        calendarFirstHolder.item_cv_detail_work_exp_name_tv.setText(mList.get(position).getCompanyName());


        // If the begin date is empty, the year and month stay blank and the duration is forced to
        // 0 further down, so the label reads "年月-…" with no suffix.
        String ksyear = "";
        String ksmoth = "";
        String jsyear = "";
        String jsmoth = "";
        // A non-empty begin date must hold at least six characters: year in characters 0–3, month
        // in 4–5.
        if (!TextUtils.isEmpty(mList.get(position).getBeginDate())) {
            ksyear = mList.get(position).getBeginDate().substring(0, 4);
            ksmoth = mList.get(position).getBeginDate().substring(4, 6);
        }

        // "999999" marks a job that is still ongoing
        if ("999999".equals(mList.get(position).getEndDate())) {
            jsyear = "至今";
        } else {
            // Any end date other than "999999" must be non-null with at least six characters,
            // split the same way as the begin date.
            jsyear = mList.get(position).getEndDate().substring(0, 4);
            jsmoth = mList.get(position).getEndDate().substring(4, 6);
        }

        // jsyear doubles as the ongoing flag: it holds the present-day label only when the end
        // date was "999999", and jsmoth then stays empty.
        if ("至今".equals(jsyear)) {
            int mYear = mCalendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the + 1 below to match the 1-based month taken
            // from the begin date string.
            int mMonth = mCalendar.get(Calendar.MONTH);
            int ksyear1 = Common.toInt(ksyear, 0);
            int ksmoth1 = Common.toInt(ksmoth, 0);

            int yearjicha = mYear - ksyear1;
            int monthjicha = mMonth + 1 - ksmoth1;

            // The duration in months is the year gap times 12 plus the month gap. Example: a begin
            // month of 3 and a current month of 5 one year later gives 1 * 12 + (5 - 3) = 14.
            int month = TextUtils.isEmpty(ksyear) ? 0 : yearjicha * 12 + monthjicha;


            // Example continued: 14 / 12 = 1 year and 14 % 12 = 2 months, so the suffix becomes "
            // （1年2个月）".
            int year = month / 12;

            String second = "";
            // Whole years drop the month part, under a year shows months only, and exactly zero
            // months gives an empty suffix.
            if (year == 0) {
                int month1 = month % 12;
                if (month1 == 0) {
                    second = "";
                } else {
                    second = " （" + month1 + "个月）";
                }
            } else {
                int month1 = month % 12;
                if (month1 == 0) {
                    second = " （" + year + "年）";
                } else {
                    second = " （" + year + "年" + month1 + "个月）";
                }
            }

            calendarFirstHolder.item_cv_detail_work_exp_tiem_tv.setText(ksyear + "年" + ksmoth + "月-至今" + second);
        } else {
            // For a finished job both ends come from the data strings, which already use 1-based
            // months, so no + 1 is applied. Example: a begin month of 3 and an end month of 1 one
            // year later gives 12 + (1 - 3) = 10 months, " （10个月）".
            int ksyear1 = Common.toInt(ksyear, 0);
            int ksmoth1 = Common.toInt(ksmoth, 0);
            int jsyear1 = Common.toInt(jsyear, 0);
            int jsmoth1 = Common.toInt(jsmoth, 0);

            int yearjicha = jsyear1 - ksyear1;
            int monthjicha = jsmoth1 - ksmoth1;

            int month = TextUtils.isEmpty(ksyear) ? 0 : yearjicha * 12 + monthjicha;
            int year = month / 12;

            String second = "";
            // Same suffix rules as the ongoing branch: years only when the months divide evenly,
            // months only under a year, and nothing for zero.
            if (year == 0) {
                int month1 = month % 12;
                if (month1 == 0) {
                    second = "";
                } else {
                    second = " （" + month1 + "个月）";
                }
            } else {
                int month1 = month % 12;
                if (month1 == 0) {
                    second = " （" + year + "年）";
                } else {
                    second = " （" + year + "年" + month1 + "个月）";
                }
            }

            // Closed periods print both ends as year and month, followed by the duration suffix.
            calendarFirstHolder.item_cv_detail_work_exp_tiem_tv.setText(ksyear + "年" + ksmoth + "月-" + jsyear + "年" + jsmoth + "月" + second);

        }

        calendarFirstHolder.item_cv_detail_work_exp_title_tv.setText(mList.get(position).getJobName());
        // The lower number is written as is, with no empty check, unlike the optional sections
        // below.
        calendarFirstHolder.item_cv_detail_work_exp_number_tv.setText(mList.get(position).getLowerNumber());

        // Each optional section is hidden when its value is empty and explicitly shown otherwise,
        // so a recycled row that hid a section shows it again.
        if (TextUtils.isEmpty(mList.get(position).getWorkPlaceValue())) {
            calendarFirstHolder.item_cv_detail_work_exp_workplace_ll.setVisibility(View.GONE);
        } else {
            calendarFirstHolder.item_cv_detail_work_exp_workplace_ll.setVisibility(View.VISIBLE);
            calendarFirstHolder.item_cv_detail_work_exp_workplace_tv.setText(mList.get(position).getWorkPlaceValue());
        }

        if (TextUtils.isEmpty(mList.get(position).getDept())) {
            calendarFirstHolder.item_cv_detail_work_exp_dept_ll.setVisibility(View.GONE);
        } else {
            calendarFirstHolder.item_cv_detail_work_exp_dept_ll.setVisibility(View.VISIBLE);
            calendarFirstHolder.item_cv_detail_work_exp_dept_tv.setText(mList.get(position).getDept());
        }

        if (TextUtils.isEmpty(mList.get(position).getUpperPost())) {
            calendarFirstHolder.item_cv_detail_work_exp_zhiwu_ll.setVisibility(View.GONE);
        } else {
            calendarFirstHolder.item_cv_detail_work_exp_zhiwu_ll.setVisibility(View.VISIBLE);
            calendarFirstHolder.item_cv_detail_work_exp_zhiwu_tv.setText(mList.get(position).getUpperPost());
        }

        if (TextUtils.isEmpty(mList.get(position).getLeaveReason())) {
            calendarFirstHolder.item_cv_detail_work_exp_reason_ll.setVisibility(View.GONE);
        } else {
            calendarFirstHolder.item_cv_detail_work_exp_reason_ll.setVisibility(View.VISIBLE);
            calendarFirstHolder.item_cv_detail_work_exp_reason_tv.setText(mList.get(position).getLeaveReason());
        }
        // The description is always set, even when empty, so a recycled row never keeps the
        // previous entry's text.
        calendarFirstHolder.item_cv_detail_work_exp_desc_tv.setText(mList.get(position).getDescription());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, not a property of the entry.
        return position;
    }

    /**
     * Holds one row's looked-up views so rebinding a recycled row avoids repeated findViewById
     * calls.
     */
    class CalendarFirstHolder {
        ImageView item_cv_detail_work_exp_tag_bottom_iv;
        ImageView item_cv_detail_work_exp_tag_iv;
        TextView item_cv_detail_work_exp_name_tv;
        TextView item_cv_detail_work_exp_tiem_tv;
        TextView item_cv_detail_work_exp_title_tv;
        TextView item_cv_detail_work_exp_number_tv;
        TextView item_cv_detail_work_exp_workplace_tv;
        TextView item_cv_detail_work_exp_dept_tv;
        TextView item_cv_detail_work_exp_zhiwu_tv;
        TextView item_cv_detail_work_exp_reason_tv;
        TextView item_cv_detail_work_exp_desc_tv;
        LinearLayout item_cv_detail_work_exp_workplace_ll;
        LinearLayout item_cv_detail_work_exp_dept_ll;
        LinearLayout item_cv_detail_work_exp_zhiwu_ll;
        LinearLayout item_cv_detail_work_exp_reason_ll;
    }
}
