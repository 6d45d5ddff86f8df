/*
 * Backs an AdapterView with JobsSelectBean entries, showing each one's description text. Selected
 * entries are coloured pink1 and all others black15. The holder is stored as the row view's tag,
 * so a recycled row reuses its TextView without another lookup.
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
import com.zendaza.androidproject51rc.personal.bean.job.JobsSelectBean;

import java.util.List;

public class CpDetailJobSelectAdapter extends BaseAdapter {
    private Context mContext;

    private List<JobsSelectBean> mList;

    public CpDetailJobSelectAdapter(Context mContext, List<JobsSelectBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CertificateHolder holder;
        if(convertView == null) {
            // Inflating with a null parent drops the root's layout_* attributes.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cp_detail_job_select_layout, null);
            holder = new CertificateHolder();
            holder.item_cp_detail_select_title_tv = (TextView) convertView.findViewById(R.id.item_cp_detail_select_title_tv);
            convertView.setTag(holder);
        }
        else {
            holder = (CertificateHolder) convertView.getTag();
        }

        holder.item_cp_detail_select_title_tv.setText(mList.get(position).getDescrition());
        // Both branches set the colour, so a recycled row never keeps the previous entry's
        // highlight.
        if(mList.get(position).isSelect()){
            holder.item_cp_detail_select_title_tv.setTextColor(ContextCompat.getColor(mContext,R.color.pink1));
        }else{
            holder.item_cp_detail_select_title_tv.setTextColor(ContextCompat.getColor(mContext,R.color.black15));
        }
        return convertView;
    }

    class CertificateHolder {
        TextView item_cp_detail_select_title_tv;

    }
}
