/*
 * ListView adapter that shows each CpJobSelectBean as a single text label. A selected item is
 * drawn as a blue filled chip with white text, and an unselected one as a white rounded chip with
 * black text.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CpJobSelectBean;

import java.util.List;

public class CpJobSelectAdapter extends BaseAdapter {

    private Context context;
    private List<CpJobSelectBean> mList;


    public CpJobSelectAdapter(Context context,List<CpJobSelectBean> mList){
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        CpAddressViewHolder holder = null;
        // A row is inflated only when no recycled view is given; otherwise the holder kept in the
        // view's tag is reused.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_cp_job_select_layout,null);
            holder = new CpAddressViewHolder();
            holder.cp_job_select_title_tv = (TextView) view.findViewById(R.id.cp_job_select_title_tv);
            view.setTag(holder);
        }else{
            holder = (CpAddressViewHolder) view.getTag();
        }

        // Both branches set the background and the text color, so a recycled row never keeps the
        // previous item's selected look.
        if(mList.get(position).isSelected()){
            holder.cp_job_select_title_tv.setBackgroundResource(R.drawable.cp_blue_shape);
            holder.cp_job_select_title_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else{
            holder.cp_job_select_title_tv.setBackgroundResource(R.drawable.cp_white_corner_shape);
            holder.cp_job_select_title_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
        }
        // The name is set on every call, so the label always matches this position even in a
        // recycled row.
        holder.cp_job_select_title_tv.setText(mList.get(position).getName());

        return view;
    }

    /**
     * Holds the row's single label so it can be reused through the view tag.
     */
    class CpAddressViewHolder{
        TextView cp_job_select_title_tv;
    }

}
