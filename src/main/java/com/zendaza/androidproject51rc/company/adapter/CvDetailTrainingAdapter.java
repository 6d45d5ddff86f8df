/*
 * Feeds a ListView with a resume's training entries, one inflated row per
 * CvDetailBean.TrainingBean. getView reuses recycled rows through a holder stored in the view tag,
 * then fills the course, a completion line built from the start date, duration and optional city,
 * and the institution. It also shows the certificate and details sections only when they have
 * text. A bottom marker image is shown only on the final row.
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

import java.util.List;

public class CvDetailTrainingAdapter extends BaseAdapter {
    private Context context;
    private List<CvDetailBean.TrainingBean> mList;

    public CvDetailTrainingAdapter(Context context, List<CvDetailBean.TrainingBean> list) {
        this.context = context;
        this.mList = list;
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
        // A new row is inflated and its views are looked up once, then the holder is stored in the
        // tag. A recycled row gets its holder back from the tag, so every row handed in must come
        // from this adapter.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cv_detail_training, null);
            calendarFirstHolder = new CalendarFirstHolder();
            calendarFirstHolder.cv_detail_training_tag_bottom_iv = convertView.findViewById(R.id.cv_detail_training_tag_bottom_iv);
            calendarFirstHolder.cv_detail_training_tag_iv = convertView.findViewById(R.id.cv_detail_training_tag_iv);
            calendarFirstHolder.item_cv_detail_training_title_tv = convertView.findViewById(R.id.item_cv_detail_training_title_tv);
            calendarFirstHolder.item_cv_detail_training_time_tv = convertView.findViewById(R.id.item_cv_detail_training_time_tv);
            calendarFirstHolder.item_cv_detail_training_jigou_tv = convertView.findViewById(R.id.item_cv_detail_training_jigou_tv);
            calendarFirstHolder.item_cv_detail_training_cert_tv = convertView.findViewById(R.id.item_cv_detail_training_cert_tv);
            calendarFirstHolder.item_cv_detail_training_desc_tv = convertView.findViewById(R.id.item_cv_detail_training_desc_tv);
            calendarFirstHolder.item_cv_detail_training_cert_ll = convertView.findViewById(R.id.item_cv_detail_training_cert_ll);
            calendarFirstHolder.item_cv_detail_training_desc_ll = convertView.findViewById(R.id.item_cv_detail_training_desc_ll);
            convertView.setTag(calendarFirstHolder);
        } else {
            calendarFirstHolder = (CalendarFirstHolder) convertView.getTag();
        }

        // Only the last entry shows the bottom marker; the others hide it with GONE so it takes no
        // space.
        if (position == (mList.size() - 1)) {
            calendarFirstHolder.cv_detail_training_tag_bottom_iv.setVisibility(View.VISIBLE);
        } else {
            calendarFirstHolder.cv_detail_training_tag_bottom_iv.setVisibility(View.GONE);
        }

        calendarFirstHolder.item_cv_detail_training_title_tv.setText(mList.get(position).getCourse());

        // The start date must hold at least six characters: characters 0–3 are shown as the year
        // and 4–5 as the month. The duration is the time length followed directly by the unit
        // value, with no space between them.
        if (TextUtils.isEmpty(mList.get(position).getCity())) {
            calendarFirstHolder.item_cv_detail_training_time_tv.setText(mList.get(position).getStartDate().substring(0, 4) + "年"
                    + mList.get(position).getStartDate().substring(4, 6) + "月完成 | 共" +
                    mList.get(position).getTimeLength() + mList.get(position).getTimeUnitValue());
        } else {
            // When a city is present it is appended after a further " | " separator; otherwise the
            // line ends at the duration.
            calendarFirstHolder.item_cv_detail_training_time_tv.setText(mList.get(position).getStartDate().substring(0, 4) + "年"
                    + mList.get(position).getStartDate().substring(4, 6) + "月完成 | 共" +
                    mList.get(position).getTimeLength() + mList.get(position).getTimeUnitValue() + " | " + mList.get(position).getCity());
        }

        calendarFirstHolder.item_cv_detail_training_jigou_tv.setText(mList.get(position).getInstitution());

        // The certificate and details sections are both hidden entirely when empty, and made
        // visible again otherwise, because a recycled row may have had them hidden.
        if (TextUtils.isEmpty(mList.get(position).getCertificate())) {
            calendarFirstHolder.item_cv_detail_training_cert_ll.setVisibility(View.GONE);
        } else {
            calendarFirstHolder.item_cv_detail_training_cert_ll.setVisibility(View.VISIBLE);
            calendarFirstHolder.item_cv_detail_training_cert_tv.setText(mList.get(position).getCertificate());
        }

        if (TextUtils.isEmpty(mList.get(position).getDetails())) {
            calendarFirstHolder.item_cv_detail_training_desc_ll.setVisibility(View.GONE);
        } else {
            calendarFirstHolder.item_cv_detail_training_desc_ll.setVisibility(View.VISIBLE);
            calendarFirstHolder.item_cv_detail_training_desc_tv.setText(mList.get(position).getDetails());
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow the row's place in the list rather than the
        // entry.
        return position;
    }

    /**
     * Caches one row's views so that a recycled row skips findViewById.
     */
    class CalendarFirstHolder {
        ImageView cv_detail_training_tag_bottom_iv;
        ImageView cv_detail_training_tag_iv;
        TextView item_cv_detail_training_title_tv;
        TextView item_cv_detail_training_time_tv;
        TextView item_cv_detail_training_jigou_tv;
        TextView item_cv_detail_training_cert_tv;
        TextView item_cv_detail_training_desc_tv;
        LinearLayout item_cv_detail_training_cert_ll;
        LinearLayout item_cv_detail_training_desc_ll;
    }
}
