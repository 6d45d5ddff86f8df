/*
 * Lists a company's jobs in a ListView for picking one, showing "name(address)", or just the name
 * when the address is empty. A part-time icon appears for employ type "3", and a check mark marks
 * the job whose id matches MyApplication.mJobListBean. Text is green for the first row and for
 * jobs whose issue end lies after the moment the adapter was built; all other rows are black. Rows
 * are recycled through a holder in the view tag, so every visibility and color is set on each
 * bind.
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

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.company.bean.JobListBean;
import com.zendaza.androidproject51rc.utils.Common;

import java.util.Date;
import java.util.List;

public class SelectJobListAdapter extends BaseAdapter {

    private Context context;
    private List<JobListBean> mList;
    /**
     * Construction time in milliseconds. Every row compares against this fixed moment, so a job
     * that passes its end while the adapter lives keeps its color until a new adapter is built.
     */
    private Long mCurrentDate = 0L;


    public SelectJobListAdapter(Context context, List<JobListBean> list) {

        this.context = context;
        this.mList = list;
        mCurrentDate = new Date().getTime();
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

            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_job_list_layout, null);
            cpAddressViewHolder = new CpAddressViewHolder();

            cpAddressViewHolder.item_select_job_list_tv = convertView.findViewById(R.id.item_select_job_list_tv);
            cpAddressViewHolder.item_select_job_jianzhi_iv = convertView.findViewById(R.id.item_select_job_jianzhi_iv);
            cpAddressViewHolder.item_select_job_selected_iv = convertView.findViewById(R.id.item_select_job_selected_iv);
            convertView.setTag(cpAddressViewHolder);

        } else {

            cpAddressViewHolder = (CpAddressViewHolder) convertView.getTag();
        }

        // An empty or null address drops the parentheses.
        if (TextUtils.isEmpty(mList.get(position).getAddress())) {

            cpAddressViewHolder.item_select_job_list_tv.setText(mList.get(position).getName());
        } else {

            cpAddressViewHolder.item_select_job_list_tv.setText(mList.get(position).getName() + "(" + mList.get(position).getAddress() + ")");
        }

        // Comparing from the constant side means a null employ type simply counts as not "3".
        if ("3".equals(mList.get(position).getEmployType())) {

            cpAddressViewHolder.item_select_job_jianzhi_iv.setVisibility(View.VISIBLE);
        } else {

            cpAddressViewHolder.item_select_job_jianzhi_iv.setVisibility(View.GONE);
        }


        // 已有当前职位时标记选中项
        if (MyApplication.mJobListBean != null) {

            if (mList.get(position).getId().equals(MyApplication.mJobListBean.getId())) {
                cpAddressViewHolder.item_select_job_selected_iv.setVisibility(View.VISIBLE);
            } else {

                cpAddressViewHolder.item_select_job_selected_iv.setVisibility(View.GONE);
            }
        } else {

            // Without a current job, only the text view's compound drawables are cleared.
            cpAddressViewHolder.item_select_job_list_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // 第一项及未过期的职位显示绿色
        if (position == 0) {

            cpAddressViewHolder.item_select_job_list_tv.setTextColor(ContextCompat.getColor(context, R.color.text_green));
        } else {

            if (!TextUtils.isEmpty(mList.get(position).getIssueEnd())) {

                // Green when the parsed end is later than mCurrentDate. Example: an end one day
                // after construction has the larger millisecond value, so the row is green; an end
                // already past gives black.
                if (Common.toDate(mList.get(position).getIssueEnd()).getTime() > mCurrentDate) {

                    cpAddressViewHolder.item_select_job_list_tv.setTextColor(ContextCompat.getColor(context, R.color.text_green));
                } else {

                    cpAddressViewHolder.item_select_job_list_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            } else {

                // A row with no end date is treated as not current and gets black.
                cpAddressViewHolder.item_select_job_list_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }

        return convertView;
    }

    class CpAddressViewHolder {

        TextView item_select_job_list_tv;
        ImageView item_select_job_jianzhi_iv;
        ImageView item_select_job_selected_iv;
    }
}
