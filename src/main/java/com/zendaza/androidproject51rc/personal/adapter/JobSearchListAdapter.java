/*
 * Binds job search results into a RecyclerView, with an optional header view at adapter position 0
 * and an optional footer view at the last position. getItemCount adds one slot for each of the two
 * views that is set, and getItemViewType uses the position to pick header, footer or a normal row.
 * onBindViewHolder maps each normal row back to its list index through getRealPosition. It then
 * fills in the job name, salary, info line, refresh time, company name badge, logo and job name
 * badge. Tapping a row's content layout opens JobDetailActivity for that job. The list is kept by
 * reference, so callers that change it must notify the adapter themselves.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchListBean;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

public class JobSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder branch
     * on them.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;
    private Context context;
    private List<JobSearchListBean> list;
    private LayoutInflater inflater;
    /**
     * When non-null, this view takes adapter position 0 and shifts every list row down by one.
     */
    private View headerView;
    /**
     * When non-null, this view takes the last adapter position, after all list rows.
     */
    private View footerView;

    public JobSearchListAdapter(Context context, List<JobSearchListBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * getItemCount already counts the new footer by the time it is called here. With 5 jobs and no
     * header, the insert is announced at index 5.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * A non-null view announces an insert at position 0, and null announces a removal there.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (headerView != null) notifyItemInserted(0); else notifyItemRemoved(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Clears the footer and redraws everything, so the RecyclerView learns the count dropped by
     * one.
     */
    public void setFooterViewHide() {
        this.footerView = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Footer is tested before header. With header, footer and 3 jobs, the count is 5: position
        // 4 is the footer, 0 the header, and 1 to 3 are job rows.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the single stored views rather than inflating new ones.
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        } else {
            // Inflated with no parent, so the inflater does not apply the item root's layout_
            // attributes.
            View view = inflater.inflate(R.layout.item_job_recom_or_foods_layout, null);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //如果当前position等于adapter的getItemCount()-1的值，也就意味着是最后一项，而最后一项就应该是FooterView,这里就直接return出去不加载数据了，因为FooterView上不放数据
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        // The header also carries no list data, so binding stops here for it too.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        MyViewHolder viewHolder = (MyViewHolder) holder;
        // List index for this row; it is captured as final so the click listener below can read
        // the same item.
        final int mPosition = getRealPosition(holder);
        // Each bind shows the content layout and hides the empty-state layout, so a recycled
        // holder is reset.
        viewHolder.job_recommend_content_ll.setVisibility(View.VISIBLE);
        viewHolder.job_recommend_null_ll.setVisibility(View.GONE);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        viewHolder.item_job_recommend_name_tv.setText(list.get(mPosition).getJobName());
        viewHolder.item_job_recommend_salary_tv.setText(list.get(mPosition).getSalary());
        // An experience equal to the literal "工作经验不限" is shortened to "经验不限" in the info line.
        // With city "A" and degree "B" this gives "A | 经验不限 | B". getExperience must not return
        // null, since equals is called on it.
        if (list.get(mPosition).getExperience().equals("工作经验不限"))
            viewHolder.item_job_recommend_info_tv.setText(list.get(mPosition).getCity() + " | " + "经验不限" + " | " + list.get(mPosition).getDegree());
        else
            viewHolder.item_job_recommend_info_tv.setText(list.get(mPosition).getCity() + " | " + list.get(mPosition).getExperience() + " | " + list.get(mPosition).getDegree());
        viewHolder.item_job_recommend_time_tv.setText(list.get(mPosition).getRefreshFormat());
        viewHolder.item_job_recommend_company_name_tv.setText(list.get(mPosition).getCompanyName());
        // The trailing icon on the company name comes from two tests. One is realName equal to
        // "1". The other is the famous test: famousType contains "名企", or isFamous is 1. Both true
        // gives icon_cp_shiming_famous, only the first gives icon_cp_shiming, only the famous test
        // gives icon_cp_famous, and neither clears it. Every branch sets the drawable, so a
        // recycled row never keeps another row's icon.
        if ("1".equals(list.get(mPosition).getRealName())) {
            if ((!TextUtils.isEmpty(list.get(mPosition).getFamousType()) && list.get(mPosition).getFamousType().contains("名企")) || list.get(mPosition).getIsFamous() == 1) {
                viewHolder.item_job_recommend_company_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_cp_shiming_famous), null);
            } else {
                viewHolder.item_job_recommend_company_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_cp_shiming), null);
            }
        } else {
            if ((!TextUtils.isEmpty(list.get(mPosition).getFamousType()) && list.get(mPosition).getFamousType().contains("名企")) || list.get(mPosition).getIsFamous() == 1) {
                viewHolder.item_job_recommend_company_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_cp_famous), null);
            } else {
                viewHolder.item_job_recommend_company_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        //企业LOGO
        if (!TextUtils.isEmpty(list.get(mPosition).getCpLogo())) {
            if (list.get(mPosition).getCpLogo().contains(".gif")) {
                Glide.with(context)
                        .load(list.get(mPosition).getCpLogo().replace("https", "http"))
                        .asGif()
                        .placeholder(R.mipmap.ic_launcher)//占位图
                        .error(R.mipmap.ic_launcher)//出错的占位图
                        .into(viewHolder.item_job_recommend_company_iv);
            } else {
                Glide.with(context)
                        .load(list.get(mPosition).getCpLogo().replace("https", "http"))
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.mipmap.ic_launcher)//占位图
                        .error(R.mipmap.ic_launcher)//出错的占位图
                        .into(viewHolder.item_job_recommend_company_iv);
            }
        } else {
            // Cancels any pending load on this recycled ImageView before showing the launcher
            // icon, so an earlier row's logo cannot arrive later and replace it.
            Glide.clear(viewHolder.item_job_recommend_company_iv);
            viewHolder.item_job_recommend_company_iv.setImageResource(R.mipmap.ic_launcher);
        }

        // Uses the list index rather than the adapter position, so the divider is hidden on the
        // last job row whether or not a header or footer is present.
        if (mPosition == list.size() - 1) {
            viewHolder.item_job_recommend_line_tv.setVisibility(View.GONE);
        } else {
            viewHolder.item_job_recommend_line_tv.setVisibility(View.VISIBLE);
        }

        // The job name badge depends on isOnline and isTop. Both give icon_top_online, online only
        // gives icon_online, top only gives icon_top, and neither clears the badge.
        if (list.get(mPosition).isOnline()) {
            if (list.get(mPosition).isTop())
                viewHolder.item_job_recommend_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_top_online), null);
            else
                viewHolder.item_job_recommend_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_online), null);
        } else {
            if (list.get(mPosition).isTop())
                viewHolder.item_job_recommend_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_top), null);
            else
                viewHolder.item_job_recommend_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // A new listener replaces the previous one on every bind. It sends mSource 1 and the
        // item's second job id as JobId.
        viewHolder.job_recommend_content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentJD = new Intent(context, JobDetailActivity.class);
                intentJD.putExtra("mSource", 1);
                intentJD.putExtra("JobId", list.get(mPosition).getJobSecondId());
                context.startActivity(intentJD);
            }
        });
    }

    /**
     * 由于Adapter多了头部或者底部，那么position和当前的ViewHolder在recyclerView中对应的位置就会有个“错位”，
     * 所以需要这个方法来自动处理一下位置
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // Both ternary branches that have a header subtract one, and the footer never shifts
        // anything because it comes after every row. So the result is the layout position minus 1
        // when a header is set. For example, layout position 3 with a header gives list index 2.
        int position = holder.getLayoutPosition();
        return headerView == null && footerView == null ? position : headerView == null && footerView != null ? position : headerView != null && footerView == null ? position - 1 : position - 1;
    }

    @Override
    public int getItemCount() {
        // List size plus one for each non-null header or footer. For example, 10 jobs with both
        // set gives 12.
        return headerView == null && footerView == null ? list.size() : headerView == null && footerView != null ? list.size() + 1 : headerView != null && footerView == null ? list.size() + 1 : list.size() + 2;
    }

    /**
     * Looks up the row's child views once per inflation, so binding does not search the tree
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout job_recommend_content_ll;
        LinearLayout job_recommend_null_ll;
        TextView     view_null_layout_hint_tv;
        TextView     item_job_recommend_name_tv;
        TextView     item_job_recommend_salary_tv;
        TextView     item_job_recommend_info_tv;
        TextView     item_job_recommend_time_tv;
        ImageView    item_job_recommend_company_iv;
        TextView     item_job_recommend_company_name_tv;
        TextView     item_job_recommend_line_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            job_recommend_content_ll = (LinearLayout) itemView.findViewById(R.id.job_recommend_content_ll);
            job_recommend_null_ll = (LinearLayout) itemView.findViewById(R.id.job_recommend_null_ll);
            view_null_layout_hint_tv = (TextView) itemView.findViewById(R.id.view_null_layout_hint_tv);
            item_job_recommend_name_tv = (TextView) itemView.findViewById(R.id.item_job_recommend_name_tv);
            item_job_recommend_salary_tv = (TextView) itemView.findViewById(R.id.item_job_recommend_salary_tv);
            item_job_recommend_info_tv = (TextView) itemView.findViewById(R.id.item_job_recommend_info_tv);
            item_job_recommend_time_tv = (TextView) itemView.findViewById(R.id.item_job_recommend_time_tv);
            item_job_recommend_company_iv = (ImageView) itemView.findViewById(R.id.item_job_recommend_company_iv);
            item_job_recommend_company_name_tv = (TextView) itemView.findViewById(R.id.item_job_recommend_company_name_tv);
            item_job_recommend_line_tv = (TextView) itemView.findViewById(R.id.item_job_recommend_line_tv);
        }
    }
}
