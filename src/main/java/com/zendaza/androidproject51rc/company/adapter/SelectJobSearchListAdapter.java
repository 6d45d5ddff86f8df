/*
 * Lists job search results in a ListView using the same row layout as the job picker, but binds
 * only the job text and the part-time icon. The check mark and the text color are never set here.
 * Rows are recycled through a holder stored in the view tag.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.JobListBean;

import java.util.List;

public class SelectJobSearchListAdapter extends BaseAdapter {

    private Context context;
    private List<JobListBean> mList;

    public SelectJobSearchListAdapter(Context context, List<JobListBean> list) {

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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CpAddressViewHolder cpAddressViewHolder = null;

        if (convertView == null) {

            // Same row layout as the picker list, but only two of its views are looked up.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_job_list_layout, null);
            cpAddressViewHolder = new CpAddressViewHolder();

            cpAddressViewHolder.item_select_job_list_tv = convertView.findViewById(R.id.item_select_job_list_tv);
            cpAddressViewHolder.item_select_job_jianzhi_iv = convertView.findViewById(R.id.item_select_job_jianzhi_iv);
            convertView.setTag(cpAddressViewHolder);

        } else {

            cpAddressViewHolder = (CpAddressViewHolder) convertView.getTag();
        }

        // An empty or null address shows only the name; otherwise the text is "name(address)",
        // such as "Accountant(Downtown)".
        if (TextUtils.isEmpty(mList.get(position).getAddress())) {

            cpAddressViewHolder.item_select_job_list_tv.setText(mList.get(position).getName());
        }else {

            cpAddressViewHolder.item_select_job_list_tv.setText(mList.get(position).getName()+"("+mList.get(position).getAddress() + ")");
        }

        // The icon is visible only when the employ type is the string "3", and comparing from the
        // constant side tolerates a null type. Visibility is set both ways so recycled rows reset.
        if ("3".equals(mList.get(position).getEmployType())) {

            cpAddressViewHolder.item_select_job_jianzhi_iv.setVisibility(View.VISIBLE);
        } else {

            cpAddressViewHolder.item_select_job_jianzhi_iv.setVisibility(View.GONE);
        }

        return convertView;
    }

    class CpAddressViewHolder {

        TextView item_select_job_list_tv;
        ImageView item_select_job_jianzhi_iv;
    }
}
