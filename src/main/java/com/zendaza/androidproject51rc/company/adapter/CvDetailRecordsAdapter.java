package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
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
 * 操作记录适配器
 */
public class CvDetailRecordsAdapter extends BaseAdapter {
    private Context context;
    private List<CvDetailBean.OperateLogBean> mList;

    public CvDetailRecordsAdapter(Context context, List<CvDetailBean.OperateLogBean> mList) {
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

        if (view != null) {
            holder = (CalendarFirstHolder) view.getTag();
        } else {
            holder = new CalendarFirstHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_cv_detail_records_layout, null);

            holder.cv_detail_records_title_tv = (TextView) view.findViewById(R.id.cv_detail_records_title_tv);
            holder.cv_detail_records_info_tv = (TextView) view.findViewById(R.id.cv_detail_records_info_tv);

            view.setTag(holder);
        }

        // Content is split on the full-width colon "：". The part before it, with the colon added
        // back, becomes the title, and the part after it becomes the info. If there is no text
        // after "：", the info is left empty. Any text after a second colon is dropped.
        holder.cv_detail_records_title_tv.setText("");
        holder.cv_detail_records_info_tv.setText("");
        if (!TextUtils.isEmpty(mList.get(position).getContent())) {
            String[] parts = mList.get(position).getContent().split("：");
            holder.cv_detail_records_title_tv.setText((parts.length > 0 ? parts[0] : "") + "：");
            holder.cv_detail_records_info_tv.setText(parts.length > 1 ? parts[1] : "");
        }
        return view;
    }

    class CalendarFirstHolder {
        private TextView cv_detail_records_title_tv;
        private TextView cv_detail_records_info_tv;
    }
}
