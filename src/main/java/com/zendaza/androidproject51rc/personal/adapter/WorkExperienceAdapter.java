/*
 * Lists work-experience entries, one row per CvViewExperienceBean, with company, industry, job
 * name, job type, a formatted work period, a label from a DbManager lookup, and a description. The
 * period is built from six-character yyyyMM begin and end dates. An end value of "999999" gives an
 * open-ended form ending in 至今 instead of an end month. Rows reuse a holder stored in the view
 * tag, and the divider is hidden on the last row. When editing is allowed, the edit icon launches
 * UpdateWorkExpActivity with flag 2 and the bean as a Serializable extra.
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
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.CvViewExperienceBean;
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateWorkExpActivity;
import com.zendaza.androidproject51rc.utils.DbManager;

import java.io.Serializable;
import java.util.List;

public class WorkExperienceAdapter extends BaseAdapter {
    private Context mContext;
    private List<CvViewExperienceBean> mList;
    /**
     * Fixed at construction and applied to every row's edit icon.
     */
    private boolean mIsCanEdit;

    public WorkExperienceAdapter(Context context, List<CvViewExperienceBean> list, boolean isCanEdit) {
        this.mContext = context;
        this.mList = list;
        this.mIsCanEdit = isCanEdit;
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
        WorkExperienceHolder holder;
        // Inflation and the nine view lookups happen only for a new row; recycled rows take the
        // holder from the tag, so every field below must be rewritten on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_work_experience, null);
            holder = new WorkExperienceHolder();
            holder.work_experience_name_tv = (TextView)convertView.findViewById(R.id.work_experience_name_tv);
            holder.work_experience_edit_iv = (ImageView)convertView.findViewById(R.id.work_experience_edit_iv);
            holder.work_experience_hangye_tv = (TextView)convertView.findViewById(R.id.work_experience_hangye_tv);
            holder.work_experience_job_name_tv = (TextView)convertView.findViewById(R.id.work_experience_job_name_tv);
            holder.work_experience_job_type_tv = (TextView)convertView.findViewById(R.id.work_experience_job_type_tv);
            holder.work_experience_work_time_tv = (TextView)convertView.findViewById(R.id.work_experience_work_time_tv);
            holder.work_experience_xiashu_num_tv = (TextView)convertView.findViewById(R.id.work_experience_xiashu_num_tv);
            holder.work_experience_des_tv = (TextView)convertView.findViewById(R.id.work_experience_des_tv);
            holder.layout_work_experience_line_tv = (TextView)convertView.findViewById(R.id.layout_work_experience_line_tv);
            convertView.setTag(holder);
        }else {
            holder = (WorkExperienceHolder)convertView.getTag();
        }
        holder.work_experience_name_tv.setText(mList.get(position).getCompanyName());
        holder.work_experience_hangye_tv.setText(mList.get(position).getIndustry());
        holder.work_experience_job_name_tv.setText(mList.get(position).getJobName());
        holder.work_experience_job_type_tv.setText(mList.get(position).getJobType());
        // Year and month default to empty strings, so a missing or malformed begin date still
        // produces the 年 and 月 markers with nothing before them, for example "年月-至今".
        String year = "";String month = "";


        // Only a begin date of exactly six characters is split; "201503" gives year "2015" and
        // month "03".
        if(!TextUtils.isEmpty(mList.get(position).getBeginDate()) && mList.get(position).getBeginDate().length() == 6) {
            year = mList.get(position).getBeginDate().substring(0, 4);
            month = mList.get(position).getBeginDate().substring(4, 6);
        }
        // An end date equal to "999999" selects the open form, so a begin of "201503" shows
        // "2015年03月-至今". Any other end value falls through to the closed form below.
        if(!TextUtils.isEmpty(mList.get(position).getEndDate()) && mList.get(position).getEndDate().equals("999999")) {
            holder.work_experience_work_time_tv.setText(year+"年"+month+"月"+"-"+"至今");
        }else {
            String endYear = "";
            String endData = "";
            // The end date gets the same yyyyMM split. A begin of "201503" with an end of "201812"
            // yields "2015年03月至2018年12月", while an end of any other length leaves its year and
            // month blank.
            if(!TextUtils.isEmpty(mList.get(position).getEndDate()) && mList.get(position).getEndDate().length() == 6) {
                endYear = mList.get(position).getEndDate().substring(0, 4);
                endData = mList.get(position).getEndDate().substring(4, 6);
            }
            holder.work_experience_work_time_tv.setText(year+"年"+month+"月"+"至"+endYear+"年"+endData+"月");
        }
        // A DbManager is built on each bind and queried with getXiaShuLowerNumById using the
        // bean's getSubNodeNum. The returned object's getValue text is shown, so a null result
        // would throw here.
        holder.work_experience_xiashu_num_tv.setText(new DbManager(mContext)
                .getXiaShuLowerNumById(mList.get(position).getSubNodeNum()).getValue());
        holder.work_experience_des_tv.setText(mList.get(position).getDescription());
        // The divider is hidden only on the final position, so the last row ends without a line;
        // every earlier row shows one.
        if(position == mList.size() -1) {
            holder.layout_work_experience_line_tv.setVisibility(View.GONE);
        }else {
            holder.layout_work_experience_line_tv.setVisibility(View.VISIBLE);
        }

        //控制显示编辑按钮
        if(mIsCanEdit) {
            holder.work_experience_edit_iv.setVisibility(View.VISIBLE);
        }else {
            holder.work_experience_edit_iv.setVisibility(View.GONE);
        }

        //点击编辑操作
        holder.work_experience_edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到修改工作经历页面
                Intent intent = new Intent(mContext, UpdateWorkExpActivity.class);
                intent.putExtra("flag", 2);
                CvViewExperienceBean workexperience = mList.get(position);
                intent.putExtra("workexperience", (Serializable) workexperience);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class WorkExperienceHolder {
        TextView work_experience_name_tv;
        ImageView work_experience_edit_iv;
        TextView work_experience_hangye_tv;
        TextView work_experience_job_name_tv;
        TextView work_experience_job_type_tv;
        TextView work_experience_work_time_tv;
        TextView work_experience_xiashu_num_tv;
        TextView work_experience_des_tv;
        TextView layout_work_experience_line_tv;
    }
}
