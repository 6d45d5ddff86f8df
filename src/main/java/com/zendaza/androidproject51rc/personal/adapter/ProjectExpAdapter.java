/*
 * Lists a resume's project experience entries, each row showing a date range, the project name, a
 * description and the responsibilities. Dates arrive as six-character strings that are split into
 * year and month, and an end year of 9999 is shown as ongoing. The divider is hidden under the
 * last row. When the adapter is built as editable, each row shows an edit icon that opens
 * UpdateProjectExpActivity with that entry.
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
import com.zendaza.androidproject51rc.personal.bean.CvViewProjectBean;
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateProjectExpActivity;

import java.io.Serializable;
import java.util.List;

public class ProjectExpAdapter extends BaseAdapter {

    private Context mContext;
    private List<CvViewProjectBean> mList;
    /**
     * Set once in the constructor; decides whether every row shows the edit icon.
     */
    private boolean mIsCanEdit;

    public ProjectExpAdapter(Context mContext, List<CvViewProjectBean> mList, boolean mIsCanEdit) {
        this.mContext = mContext;
        this.mList = mList;
        this.mIsCanEdit = mIsCanEdit;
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
        // The position is returned as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProjectExpHolder holder;
        // The row is inflated and its views cached in the tag only when no recycled row is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_project_exp, null);
            holder = new ProjectExpHolder();
            holder.project_exp_params1_tv = (TextView) convertView.findViewById(R.id.project_exp_params1_tv);
            holder.project_exp_update_iv = convertView.findViewById(R.id.project_exp_update_iv);
            holder.project_exp_params2_tv = (TextView) convertView.findViewById(R.id.project_exp_params2_tv);
            holder.project_exp_params3_tv = (TextView) convertView.findViewById(R.id.project_exp_params3_tv);
            holder.project_exp_params4_tv = (TextView) convertView.findViewById(R.id.project_exp_params4_tv);
            holder.layout_project_exp_line_tv = (TextView) convertView.findViewById(R.id.layout_project_exp_line_tv);
            convertView.setTag(holder);
        } else {
            holder = (ProjectExpHolder) convertView.getTag();
        }
        // The parts start empty so that a missing or wrongly sized date prints blank year and
        // month text instead of failing in substring.
        String startYear = "";
        String startMonth = "";
        String endYear = "";
        String endMonth = "";

        // Only a six-character value is split, with the first four characters as the year and the
        // last two as the month, e.g. "201905" gives 2019 and 05.
        if (!TextUtils.isEmpty(mList.get(position).getStartDate()) && mList.get(position).getStartDate().length() == 6) {
            startYear = mList.get(position).getStartDate().substring(0, 4);
            startMonth = mList.get(position).getStartDate().substring(4, 6);
        }

        if (!TextUtils.isEmpty(mList.get(position).getEndDate()) && mList.get(position).getEndDate().length() == 6) {
            endYear = mList.get(position).getEndDate().substring(0, 4);
            endMonth = mList.get(position).getEndDate().substring(4, 6);
        }

        // An end year of 9999 marks an ongoing project, e.g. start "201905" and end "999912" give
        // "2019年05月 - 至今".
        if (endYear.equals("9999")) {
            holder.project_exp_params1_tv.setText(startYear + "年" + startMonth + "月" + " - " + "至今");
        } else {
            holder.project_exp_params1_tv.setText(startYear + "年" + startMonth + "月" + " - " + endYear + "年" + endMonth + "月");
        }

        holder.project_exp_params2_tv.setText(mList.get(position).getName());
        holder.project_exp_params3_tv.setText(mList.get(position).getDescription());
        holder.project_exp_params4_tv.setText(mList.get(position).getResponsibilities());

        // The last row hides its divider; every other row shows it again, because rows are
        // recycled.
        if (position == mList.size()-1) {
            holder.layout_project_exp_line_tv.setVisibility(View.GONE);
        }else {
            holder.layout_project_exp_line_tv.setVisibility(View.VISIBLE);
        }

        // The edit icon shows only when the adapter was built as editable.
        if (mIsCanEdit) {
            holder.project_exp_update_iv.setVisibility(View.VISIBLE);
        }else {
            holder.project_exp_update_iv.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a recycled row opens the entry at its current
        // position.
        holder.project_exp_update_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UpdateProjectExpActivity.class);
                intent.putExtra("flag", 2);
                // The cast requires CvViewProjectBean to be Serializable; the entry is sent along
                // with a flag value of 2.
                intent.putExtra("project", (Serializable) mList.get(position));
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ProjectExpHolder {
        TextView project_exp_params1_tv;
        ImageView project_exp_update_iv;
        TextView project_exp_params2_tv;
        TextView project_exp_params3_tv;
        TextView project_exp_params4_tv;
        TextView layout_project_exp_line_tv;
    }
}
