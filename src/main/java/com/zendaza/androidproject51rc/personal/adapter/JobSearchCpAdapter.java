/*
 * Supplies company search results to a list-style AdapterView, one row per company record. getView
 * reuses a recycled row when one is given and reads that row's cached child views from the view
 * tag. It then fills in the logo, the name with a verification or famous badge, the city and
 * open-job count, an optional signature, and a divider. Tapping a row opens the company detail
 * screen for that company's second id.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchCpBean;
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivity;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Description:公司搜索结果适配器
 */
public class JobSearchCpAdapter extends BaseAdapter {

    private Context mContext;
    private List<JobSearchCpBean> mList;

    /**
     * The caller's list is kept by reference, so the count and the rows follow later changes once
     * notifyDataSetChanged is called.
     */
    public JobSearchCpAdapter(Context mContext, List<JobSearchCpBean> list) {
        this.mContext = mContext;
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
        // Row ids are only positions, so they carry no stable identity when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JobSearchCpHolder holder;
        // Child views are looked up only on a fresh inflate; the holder is stored as the tag so
        // recycled rows skip those lookups.
        if (convertView == null){
            // Inflated without a parent, so the root's layout_ attributes are not turned into
            // layout params at this point.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_job_search_cp,null);
            holder = new JobSearchCpHolder();
            holder.item_job_search_cp_iv = (ImageView) convertView.findViewById(R.id.item_job_search_cp_iv);
            holder.item_job_search_cp_name_tv = (TextView) convertView.findViewById(R.id.item_job_search_cp_name_tv);
            holder.item_job_search_cp_info_tv = (TextView) convertView.findViewById(R.id.item_job_search_cp_info_tv);
            holder.item_job_search_cp_line_tv = (TextView) convertView.findViewById(R.id.item_job_search_cp_line_tv);
            holder.item_job_search_cp_parent_ll = (LinearLayout) convertView.findViewById(R.id.item_job_search_cp_parent_ll);
            holder.item_job_search_cp_singure_tv = (TextView) convertView.findViewById(R.id.item_job_search_cp_singure_tv);
            convertView.setTag(holder);
        }else{
            holder = (JobSearchCpHolder) convertView.getTag();
        }

        // An empty logo cancels any Glide load on the recycled ImageView and shows the launcher
        // icon. Paths containing .gif load animated and uncropped, and all others are cropped to a
        // circle; both rewrite https to http.
        if (!TextUtils.isEmpty(mList.get(position).getLogoFile())){
            if (mList.get(position).getLogoFile().contains(".gif")){
                Glide.with(mContext).load(mList.get(position).getLogoFile().replace("https","http")).asGif().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.item_job_search_cp_iv);//设置公司logo图片
            }else{
                Glide.with(mContext).load(mList.get(position).getLogoFile().replace("https","http")).transform(new GlideCircleTransform(mContext)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.item_job_search_cp_iv);//设置公司logo图片
            }
        }else{
            Glide.clear(holder.item_job_search_cp_iv);
            holder.item_job_search_cp_iv.setImageResource(R.mipmap.ic_launcher);
        }
        holder.item_job_search_cp_name_tv.setText(mList.get(position).getName());
        // The badge depends on two facts, real-name verified (value "1") and famous: both give
        // icon_cp_shiming_famous, verified alone gives icon_cp_shiming, famous alone gives
        // icon_cp_famous, and neither clears the drawable.
        if ("1".equals(mList.get(position).getRealName())){//已实名
            // Java groups this as (famous type non-empty and containing 名企) or isFamous equal to
            // 1, so either source alone marks the company as famous.
            if (!TextUtils.isEmpty(mList.get(position).getFamousType()) && mList.get(position).getFamousType().contains("名企") || mList.get(position).getIsFamous()==1){//名企
                holder.item_job_search_cp_name_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(mContext,R.mipmap.icon_cp_shiming_famous),null);//设置名企图标
            }else{//不是名企
                holder.item_job_search_cp_name_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(mContext,R.mipmap.icon_cp_shiming),null);
            }
        }else{//未实名
            if (!TextUtils.isEmpty(mList.get(position).getFamousType()) && mList.get(position).getFamousType().contains("名企") || mList.get(position).getIsFamous()==1){//名企
                holder.item_job_search_cp_name_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(mContext,R.mipmap.icon_cp_famous),null);//设置名企图标
            }else{//不是名企
                // Clearing is needed because a recycled row may still carry a badge from its
                // previous company.
                holder.item_job_search_cp_name_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        }
        // The line is the city, a bar, then the job count followed by 个在招职位.
        holder.item_job_search_cp_info_tv.setText(mList.get(position).getCity()+"|"+mList.get(position).getJobCount()+"个在招职位");
        // An empty signature hides its view with GONE, so the row takes no space for it.
        if (!TextUtils.isEmpty(mList.get(position).getSignature())){
            holder.item_job_search_cp_singure_tv.setVisibility(View.VISIBLE);
            holder.item_job_search_cp_singure_tv.setText(mList.get(position).getSignature());
        }else{
            holder.item_job_search_cp_singure_tv.setVisibility(View.GONE);
        }

        // The listener is replaced on every getView; position is final, so a tap reads the item at
        // this row's position.
        holder.item_job_search_cp_parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//进入公司详情页
                Intent intent = new Intent(mContext, CpDetailActivity.class);
                intent.putExtra("mSource",1);
                intent.putExtra("companyid",mList.get(position).getSecondId());
                mContext.startActivity(intent);
            }
        });

        // The divider shows under every row except the last; with 3 companies, positions 0 and 1
        // show it and position 2 hides it.
        if (mList.size() - 1 > position){
            holder.item_job_search_cp_line_tv.setVisibility(View.VISIBLE);
        }else{
            holder.item_job_search_cp_line_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child view references and is stored as the row's tag.
     */
    class JobSearchCpHolder{
        ImageView item_job_search_cp_iv;
        TextView item_job_search_cp_name_tv;
        TextView item_job_search_cp_info_tv;
        LinearLayout item_job_search_cp_parent_ll;
        TextView item_job_search_cp_singure_tv;
        TextView item_job_search_cp_line_tv;
    }
}
