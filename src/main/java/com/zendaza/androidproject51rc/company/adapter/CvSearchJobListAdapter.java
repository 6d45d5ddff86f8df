/*
 * Feeds a RecyclerView of job entries that can be wrapped by an optional header view at the top
 * and an optional footer view at the bottom. Header and footer are supplied as ready-made views
 * and nothing is bound into them. Each job row shows "name(address)" in one of two text views,
 * chosen by the constructor flag, and colors the row whose id matches the stored selected id.
 * Clicks reach the listener as an index into the job list, not as an adapter position. Item count,
 * view type and position mapping all derive from whether headerView and footerView are null, so
 * those three must stay in step.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.JobListBean;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;

import java.util.List;

public class CvSearchJobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<JobListBean> list;
    private LayoutInflater inflater;
    private CvSearchJobListListener mCvSearchJobListListener;
    /**
     * A value of 1 shows rows in the title text view; any other value shows them in the ver title
     * text view.
     */
    private int flag;
    private View footerView;
    private View headerView;
    /**
     * Id of the job drawn in blue, compared against each row's id on every bind.
     */
    private String mSelectJobId = "";

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;

    public CvSearchJobListAdapter(Context context, List<JobListBean> list, CvSearchJobListListener CvSearchJobListListener, int flag) {
        this.context = context;
        this.list = list;
        this.mCvSearchJobListListener = CvSearchJobListListener;
        this.flag = flag;
        inflater = LayoutInflater.from(context);
    }

    public void setFooterView(View view) {
        this.footerView = view;
        // Computed after footerView is assigned, so getItemCount() already counts the footer and
        // the index is the new last row.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    public void setHeaderView(View view) {
        this.headerView = view;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setFooterViewHide() {
        footerView = null;
        // Dropping the footer shrinks the count by one, so a full refresh makes the RecyclerView
        // re-read the count and the view types.
        notifyDataSetChanged();
    }

    public int getItemViewType(int position) {
        // The footer is checked before the header. Example with 3 jobs, a header and a footer: the
        // count is 5, position 4 is the footer, position 0 is the header, and positions 1 to 3 are
        // jobs.
        if (footerView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        if (headerView != null && position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) return new FooterViewHolder(footerView);
        if (viewType == TYPE_HEADER) return new HeaderViewHolder(headerView);
        // Job rows get their own inflated layout, while header and footer holders wrap the single
        // stored views.
        View view = inflater.inflate(R.layout.item_cv_search_joblist_layout, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header and footer show whatever their stored views already contain, so nothing is bound
        // for them.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        if (getItemViewType(position) == TYPE_HEADER) {

            return;
        }

        MyViewHolder myHolder = (MyViewHolder) holder;


        // Index into list, not the adapter position; it is final so the click listeners below
        // capture the list index.
        final int mPosition = getRealPosition(myHolder);
        // Only one of the two text views is visible per row. Color, visibility and text are set on
        // every bind, so a recycled holder keeps no state from an earlier row.
        if (flag == 1) {

            if (list.get(mPosition).getId().equals(mSelectJobId)) {
                myHolder.item_cv_search_joblist_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            } else {
                myHolder.item_cv_search_joblist_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            myHolder.item_cv_search_joblist_title_tv.setVisibility(View.VISIBLE);
            myHolder.item_cv_search_joblist_ver_title_tv.setVisibility(View.GONE);
            myHolder.item_cv_search_joblist_title_tv.setText(list.get(mPosition).getName() + "(" + list.get(mPosition).getAddress() + ")");
        } else {

            if (list.get(mPosition).getId().equals(mSelectJobId)) {
                myHolder.item_cv_search_joblist_ver_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            } else {
                myHolder.item_cv_search_joblist_ver_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            myHolder.item_cv_search_joblist_title_tv.setVisibility(View.GONE);
            myHolder.item_cv_search_joblist_ver_title_tv.setVisibility(View.VISIBLE);
            myHolder.item_cv_search_joblist_ver_title_tv.setText(list.get(mPosition).getName() + "(" + list.get(mPosition).getAddress() + ")");
        }

        // Both text views get a listener because flag decides which one is visible.
        myHolder.item_cv_search_joblist_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击职位搜索条件
                mCvSearchJobListListener.cvSearchJobClick(mPosition);
            }
        });

        myHolder.item_cv_search_joblist_ver_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击职位搜索条件
                mCvSearchJobListListener.cvSearchJobClick(mPosition);
            }
        });

    }

    /**
     * Subtracts one only when a header is present, because the footer sits after all jobs and
     * never shifts them. Example: with a header, layout position 3 maps to list index 2.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null && footerView == null ? position : headerView == null && footerView != null ? position : headerView != null && footerView == null ? position - 1 : position - 1;
    }

    @Override
    public int getItemCount() {
        // List size plus one for each non-null header or footer; for example, 4 jobs with both
        // give 6.
        return headerView == null && footerView == null ? list.size() : headerView == null && footerView != null ? list.size() + 1 : headerView != null && footerView == null ? list.size() + 1 : list.size() + 2;
    }


    // 自定义ViewHolder类
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView item_cv_search_joblist_title_tv;
        TextView item_cv_search_joblist_ver_title_tv;

        public MyViewHolder(View itemView) {
            super(itemView);

            item_cv_search_joblist_title_tv = itemView.findViewById(R.id.item_cv_search_joblist_title_tv);
            item_cv_search_joblist_ver_title_tv = itemView.findViewById(R.id.item_cv_search_joblist_ver_title_tv);


        }
    }


    // 职位列表点击事件
    public interface CvSearchJobListListener {
        /**
         * Receives the list index of the tapped job.
         */
        void cvSearchJobClick(int position);
    }

    /**
     * Only stores the id; the blue highlight appears once rows are bound again.
     */
    public void setSelectJob(String id) {
        mSelectJobId = id;
    }
}
