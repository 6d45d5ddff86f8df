/*
 * Shows career entries in a ListView-style BaseAdapter. Each row shows the job type, a summary
 * line of place, employment type, salary and work years, and the industry. An edit icon opens
 * PaAddCareerActivity with that entry and the total entry count.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.CareerManagerBean;
import com.zendaza.androidproject51rc.personal.process.job.PaAddCareerActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class CareerManagerAdapter extends BaseAdapter {

    private ArrayList<CareerManagerBean> mList;
    private Context context;

    public CareerManagerAdapter(Context context, ArrayList<CareerManagerBean> mList) {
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

    /**
     * The id is just the position, so it is not stable if the list changes order.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int positoion, View view, ViewGroup viewGroup) {
        // The holder is created and tagged only when a new view is inflated. Recycled views get it
        // back from the tag, so the findViewById calls run once per view.
        CarManagerViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_career_manager, null);
            holder = new CarManagerViewHolder();
            holder.item_career_title_tv = view.findViewById(R.id.item_career_title_tv);
            holder.item_career_edit_iv = view.findViewById(R.id.item_career_edit_iv);
            holder.item_career_info_tv = view.findViewById(R.id.item_career_info_tv);
            holder.item_career_industry_tv = view.findViewById(R.id.item_career_industry_tv);
            view.setTag(holder);
        } else {
            holder = (CarManagerViewHolder) view.getTag();
        }

        holder.item_career_title_tv.setText(mList.get(positoion).getJobType());
        holder.item_career_info_tv.setText(mList.get(positoion).getJobPlace() + " | " + mList.get(positoion).getEmployTypeValue() + " | " + mList.get(positoion).getSalary() + " | " + mList.get(positoion).getRelatedWorkYearsValue());
        holder.item_career_industry_tv.setText(mList.get(positoion).getIndustry());

        // A new listener is set on every call, so a recycled view always opens the entry at the
        // position it is showing now.
        holder.item_career_edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaAddCareerActivity.class);
                // Passes mFlag 2, the list size as CareerSize, and the entry itself. The cast to
                // Serializable throws ClassCastException if the bean does not implement it.
                intent.putExtra("mFlag", 2);
                intent.putExtra("CareerSize", mList.size());
                intent.putExtra("mCareerManagerBean", (Serializable) mList.get(positoion));
                context.startActivity(intent);
            }
        });
        return view;
    }

    class CarManagerViewHolder {
        TextView item_career_title_tv;
        ImageView item_career_edit_iv;
        TextView item_career_info_tv;
        TextView item_career_industry_tv;
    }
}
