/*
 * Supplies a list widget with one row per PaResumeTopListBean, showing the bean's service name,
 * money and remark, and marking selected beans with a check image and a distinct background. The
 * adapter keeps a reference to the caller's list rather than a copy. getView reads isSelected
 * afresh on every bind, so changing a bean's flag and refreshing the adapter moves the highlight.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.PaResumeTopListBean;

import java.util.ArrayList;

public class ResumeServiceAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PaResumeTopListBean> mList;
    /**
     * Both arguments are stored as given. getCount dereferences the list directly, so the list
     * must not be null; an empty list gives zero rows.
     */
    public ResumeServiceAdapter(Context context, ArrayList<PaResumeTopListBean> list) {
        this.mContext = context;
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
        ServiceViewHolder holder;
        // A row is inflated and its child views are looked up only when no recycled view is
        // offered. Recycled rows reuse the holder stored in the view tag, which is why every field
        // below is rewritten on each bind.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_layout, null);
            holder = new ServiceViewHolder();
            holder.parent_ll = (LinearLayout)convertView.findViewById(R.id.parent_ll);
            holder.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
            holder.money_tv = (TextView)convertView.findViewById(R.id.money_tv);
            holder.info_tv = (TextView)convertView.findViewById(R.id.info_tv);
            holder.selected_iv = (ImageView)convertView.findViewById(R.id.selected_iv);
            convertView.setTag(holder);
        }else {
            holder = (ServiceViewHolder)convertView.getTag();
        }

        holder.title_tv.setText(mList.get(position).getServiceName());
        holder.money_tv.setText(mList.get(position).getMoney());
        holder.info_tv.setText(mList.get(position).getRemark());
        // Both branches set visibility and background, so a recycled row that last showed a
        // selected bean does not keep its check mark or highlight.
        if(mList.get(position).isSelected()) {
            holder.selected_iv.setVisibility(View.VISIBLE);
            holder.parent_ll.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_service_selected));
        }else {
            holder.selected_iv.setVisibility(View.GONE);
            holder.parent_ll.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_service_unselect));
        }
        return convertView;
    }

    class ServiceViewHolder {
        LinearLayout parent_ll;
        TextView title_tv;
        TextView money_tv;
        TextView info_tv;
        ImageView selected_iv;
    }
}
