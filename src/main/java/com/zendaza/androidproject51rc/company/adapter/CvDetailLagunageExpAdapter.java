/*
 * Fills language-skill rows from a list of LanguageBean. Each row shows the language and mastery
 * joined by a middle dot, then up to three labelled lines for read-write, listening-speaking and
 * score. A line whose value is null or empty is hidden. Otherwise its label keeps the text view's
 * own color, while the value is wrapped in a black font tag and parsed as HTML. Row views are
 * recycled through a holder kept in each view's tag.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CvDetailBean;

import java.util.List;

/**
 * 语言能力适配器
 */
public class CvDetailLagunageExpAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly on each call; its size is the row count.
     */
    private List<CvDetailBean.LanguageBean> mList;

    public CvDetailLagunageExpAdapter(Context context, List<CvDetailBean.LanguageBean> mList) {
        this.context = context;
        this.mList = mList;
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

        // Reused rows skip inflation and the four findViewById lookups by reading the holder back
        // from the tag.
        if (view != null) {
            holder = (CalendarFirstHolder) view.getTag();
        } else {
            holder = new CalendarFirstHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_cv_detail_lagunage, null);
            holder.item_cv_detail_launage_name_tv = (TextView) view.findViewById(R.id.item_cv_detail_launage_name_tv);
            holder.item_cv_detail_launage_title1_tv = (TextView) view.findViewById(R.id.item_cv_detail_launage_title1_tv);
            holder.item_cv_detail_launage_title2_tv = (TextView) view.findViewById(R.id.item_cv_detail_launage_title2_tv);
            holder.item_cv_detail_launage_title3_tv = (TextView) view.findViewById(R.id.item_cv_detail_launage_title3_tv);
            view.setTag(holder);
        }

        // Plain string concatenation, so a null language or mastery prints as the text "null", for
        // example "英语·null".
        holder.item_cv_detail_launage_name_tv.setText(mList.get(position).getLanguageValue() + "·" + mList.get(position).getMasteryValue());

        // Each optional line sets its visibility in both branches, because a recycled row may
        // still carry GONE or VISIBLE from the item it showed before.
        if (TextUtils.isEmpty(mList.get(position).getReadWriteValue())) {
            holder.item_cv_detail_launage_title1_tv.setVisibility(View.GONE);
        } else {
            holder.item_cv_detail_launage_title1_tv.setVisibility(View.VISIBLE);
            // From API 24 (N), the two-argument fromHtml with FROM_HTML_MODE_LEGACY is used; older
            // releases only have the one-argument form, which handles this markup the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The value is inserted into the markup as is, so any tags or entities in it are
                // interpreted; for example, "A&amp;B" shows as "A&B".
                holder.item_cv_detail_launage_title1_tv.setText(Html.fromHtml("读写：" + "<font color='#000000'>" + mList.get(position).getReadWriteValue() + "</font>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.item_cv_detail_launage_title1_tv.setText(Html.fromHtml("读写：" + "<font color='#000000'>" + mList.get(position).getReadWriteValue() + "</font>"));
            }
        }
        if (TextUtils.isEmpty(mList.get(position).getSpokenValue())) {
            holder.item_cv_detail_launage_title2_tv.setVisibility(View.GONE);
        } else {
            holder.item_cv_detail_launage_title2_tv.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.item_cv_detail_launage_title2_tv.setText(Html.fromHtml("听说：" + "<font color='#000000'>" + mList.get(position).getSpokenValue() + "</font>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.item_cv_detail_launage_title2_tv.setText(Html.fromHtml("听说：" + "<font color='#000000'>" + mList.get(position).getSpokenValue() + "</font>"));
            }
        }
        // Score follows the same hide-or-show and HTML rules as the two lines above.
        if (TextUtils.isEmpty(mList.get(position).getScore())) {
            holder.item_cv_detail_launage_title3_tv.setVisibility(View.GONE);
        } else {
            holder.item_cv_detail_launage_title3_tv.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.item_cv_detail_launage_title3_tv.setText(Html.fromHtml("成绩：" + "<font color='#000000'>" + mList.get(position).getScore() + "</font>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.item_cv_detail_launage_title3_tv.setText(Html.fromHtml("成绩：" + "<font color='#000000'>" + mList.get(position).getScore() + "</font>"));
            }
        }

        return view;
    }

    /**
     * Holds the name line and the three optional lines of one row.
     */
    class CalendarFirstHolder {
        private TextView item_cv_detail_launage_name_tv;
        private TextView item_cv_detail_launage_title1_tv;
        private TextView item_cv_detail_launage_title2_tv;
        private TextView item_cv_detail_launage_title3_tv;
    }
}
