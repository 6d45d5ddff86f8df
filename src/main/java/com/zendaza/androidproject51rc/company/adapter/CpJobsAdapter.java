/*
 * Binds a company's job postings into a RecyclerView, with an optional header view at position 0
 * and an optional footer view after the last row. getItemCount, getItemViewType and
 * getRealPosition together keep the offset between adapter positions and list indexes: list rows
 * start at adapter position 1 when a header is set. What each row shows and what its buttons do
 * depends on flag, which selects a refresh mode (1) or a re-publish mode (2); for any other value
 * neither mode's views are bound. Row taps either start activities directly or report back through
 * CpJobsListener, and two of them write MyApplication.mJobListBean before switching the hosting
 * CpMainActivity's tab.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.company.bean.CpJobsBean;
import com.zendaza.androidproject51rc.company.bean.JobListBean;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.jobs.CpJobAddOrEditActivity;
import com.zendaza.androidproject51rc.company.page.jobs.SmartRefreshingActivity;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 职位列表Adapter。
 */
public class CpJobsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing data, held by reference; rows and click handlers read from it using the
     * header-adjusted index.
     */
    private List<CpJobsBean> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Mode fixed at construction: 1 shows refresh time, the deadline, an abbreviated recommend
     * count and a refresh button; 2 shows the deadline in the refresh-time view and a re-publish
     * button.
     */
    private int flag;
    //标记不同的状态
    private static final int TYPE_NORMAL = 1;   //内容
    private static final int TYPE_FOOTER = 2;   //底部FooterView
    private static final int TYPE_HEADER = 3;   //头部HeaderView
    /**
     * Three deadline formatters: the full date, the year alone (compared against mCurrentYear),
     * and month-day, which is used when the deadline falls in the current year.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
    /**
     * Refresh icon, loaded once in the constructor and reused for every row whose job has smart
     * refresh set.
     */
    private Drawable mDrawable1 = null;
    private CpJobsListener mCpJobsListener;
    /**
     * Year taken once at construction and not recomputed when rows are rebound.
     */
    private String mCurrentYear = "";
    /**
     * Each of the header and footer adds one adapter position while it is non-null; see
     * getItemCount.
     */
    private View footerView;
    private View headerView;

    /**
     * The context is also used to start activities and, in two click handlers, is cast to
     * CpMainActivity, so those taps require it to be that activity.
     */
    public CpJobsAdapter(Context context, List<CpJobsBean> list, int flag, CpJobsListener mCpJobsListener) {
        this.context = context;
        this.list = list;
        this.flag = flag;
        this.mCpJobsListener = mCpJobsListener;
        this.inflater = LayoutInflater.from(context);
        mCurrentYear = sdf1.format(new Date());
        mDrawable1 = ContextCompat.getDrawable(context, R.mipmap.icon_cp_jobs_refresh);
    }

    public void setFooterView(View view) {
        footerView = view;
        // footerView is assigned first, so getItemCount already counts it and the inserted index
        // is the last slot, e.g. 5 jobs and no header gives a count of 6 and an insertion at 5.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    public void setHeaderView(View view) {
        headerView = view;
        // The header always takes index 0, which shifts every list row down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setFooterViewHide() {
        footerView = null;
        // Dropping the footer shrinks the count by one, and the whole list is then refreshed
        // rather than a single item being reported as removed.
        notifyDataSetChanged();
    }

    /**
     * @param position 当前item的位置
     * @return 返回不同的状态码
     * 根据当前item的位置返回状态码，用于区分不同的itemView
     */
    @Override
    public int getItemViewType(int position) {
        // The footer is checked before the header, so with an empty list and both set, position 0
        // is the header and position 1 the footer; with only a footer and an empty list, position
        // 0 is the footer.
        if (footerView != null && position == getItemCount() - 1) {//footerView存在且是最后一项时，返回FooterView
            return TYPE_FOOTER;
        }
        if (headerView != null && position == 0) {//headerView存在且是第一项时，返回HeaderView
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            //加载底部FooterView
            return new FooterViewHolder(footerView);
        }
        if (viewType == TYPE_HEADER) {
            //加载头部HeaderView
            return new HeaderViewHolder(headerView);
        }
        // Inflated without a parent, so the layout_ attributes on the row's root are not applied.
        View view = inflater.inflate(R.layout.item_cp_jobs_layout, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header and footer views are supplied complete by the caller and are not bound here.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        MyViewHolder mHolder = (MyViewHolder) holder;
        // Converts the adapter position to a list index. Every list access below uses this index,
        // but the jobClick and setRePublish callbacks receive the raw bound position.
        final int mPosition = getRealPosition(mHolder);
        mHolder.item_cp_jobs_title_tv.setText(list.get(mPosition).getName());
        // Employ type 3 gets a trailing icon on the title; other types clear it, because a
        // recycled holder may still carry the icon.
        if (list.get(mPosition).getEmployType() == 3) {
            mHolder.item_cp_jobs_title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_cp_jianzhi), null);
        } else {
            mHolder.item_cp_jobs_title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        mHolder.item_cp_jobs_region_tv.setText(list.get(mPosition).getAddress());
        // Apply count display: exactly 10000 shows 1W, anything larger shows 1W+, and anything
        // else shows the plain number, e.g. 12345 gives 1W+ and 37 gives 37.
        if (list.get(mPosition).getApplyNumber() == 10000) {
            mHolder.item_cp_jobs_yp_info_tv.setText("1W");
        } else if (list.get(mPosition).getApplyNumber() > 10000) {
            mHolder.item_cp_jobs_yp_info_tv.setText("1W+");
        } else {
            mHolder.item_cp_jobs_yp_info_tv.setText(list.get(mPosition).getApplyNumber() + "");
        }
        // A zero count grays out both the label and the number; the recommend counts below follow
        // the same rule.
        if (list.get(mPosition).getApplyNumber() > 0) {
            mHolder.item_cp_jobs_yp_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            mHolder.item_cp_jobs_yp_info_tv.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
        } else {
            mHolder.item_cp_jobs_yp_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_gray1));
            mHolder.item_cp_jobs_yp_info_tv.setTextColor(ContextCompat.getColor(context, R.color.text_gray1));
        }
        if (flag == 1) {
            mHolder.item_cp_jobs_refrench_time_tv.setText(list.get(mPosition).getRefreshFormat() + "刷新");
            mHolder.item_cp_jobs_tj_info_tv.setVisibility(View.VISIBLE);
            if (list.get(mPosition).getRecommendCount() == 10000) {
                mHolder.item_cp_jobs_tj_info_tv.setText("1W");
            } else if (list.get(mPosition).getRecommendCount() > 10000) {
                mHolder.item_cp_jobs_tj_info_tv.setText("1W+");
            } else {
                mHolder.item_cp_jobs_tj_info_tv.setText(list.get(mPosition).getRecommendCount() + "");
            }
            if (list.get(mPosition).getRecommendCount() > 0) {
                mHolder.item_cp_jobs_tj_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                mHolder.item_cp_jobs_tj_info_tv.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            } else {
                mHolder.item_cp_jobs_tj_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_gray1));
                mHolder.item_cp_jobs_tj_info_tv.setTextColor(ContextCompat.getColor(context, R.color.text_gray1));
            }
            // The deadline is shown only when the issue date is non-empty, and its text is built
            // from the issue end. An end in the current year shows month-day only; any other year
            // shows the full date.
            if (!TextUtils.isEmpty(list.get(mPosition).getIssueDate())) {
                if (mCurrentYear.equals(sdf1.format(Common.toDate(list.get(mPosition).getIssueEnd())))) {
                    mHolder.item_cp_jobs_end_time_tv.setText(sdf2.format(Common.toDate(list.get(mPosition).getIssueEnd())) + "截止");
                } else {
                    mHolder.item_cp_jobs_end_time_tv.setText(sdf.format(Common.toDate(list.get(mPosition).getIssueEnd())) + "截止");
                }
            } else {
                mHolder.item_cp_jobs_end_time_tv.setText("");
            }
            mHolder.item_cp_jobs_refrench_tv.setText("刷新");
            // Jobs with smart refresh set get the refresh icon, and a tap opens
            // SmartRefreshingActivity with that job's id and name; for all other jobs the tap goes
            // to setRefresh with the list index.
            if (list.get(mPosition).isSetRefresh()) {
                mHolder.item_cp_jobs_refrench_tv.setCompoundDrawablesWithIntrinsicBounds(mDrawable1, null, null, null);
            } else {
                mHolder.item_cp_jobs_refrench_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            mHolder.item_cp_jobs_refrench_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(mPosition).isSetRefresh()) {
                        Intent smartRefrach = new Intent(context, SmartRefreshingActivity.class);
                        smartRefrach.putExtra("id", list.get(mPosition).getId());
                        smartRefrach.putExtra("jobName", list.get(mPosition).getName());
                        context.startActivity(smartRefrach);
                    } else {
                        mCpJobsListener.setRefresh(mPosition);
                    }
                }
            });
            // When employ type is not 3 and the send frequency equals "0000000", the set-recommend
            // prompt replaces the recommend block; otherwise the block is shown. Type 3 hides
            // both.
            if(list.get(mPosition).getEmployType()!=3){
                if (list.get(mPosition).getEmailSendFreq().equals("0000000")) {
                    mHolder.item_cp_jobs_tj_ll.setVisibility(View.GONE);
                    mHolder.item_cp_jobs_set_tj_tv.setVisibility(View.VISIBLE);
                } else {
                    mHolder.item_cp_jobs_tj_ll.setVisibility(View.VISIBLE);
                    mHolder.item_cp_jobs_set_tj_tv.setVisibility(View.GONE);
                }
            }else{
                mHolder.item_cp_jobs_tj_ll.setVisibility(View.GONE);
                mHolder.item_cp_jobs_set_tj_tv.setVisibility(View.GONE);
            }
        } else if (flag == 2) {
            // Mode 2 applies the same visibility rule for the recommend block as mode 1.
            if (list.get(mPosition).getEmployType() != 3) {
                if (list.get(mPosition).getEmailSendFreq().equals("0000000")) {
                    mHolder.item_cp_jobs_tj_ll.setVisibility(View.GONE);
                    mHolder.item_cp_jobs_set_tj_tv.setVisibility(View.VISIBLE);
                } else {
                    mHolder.item_cp_jobs_tj_ll.setVisibility(View.VISIBLE);
                    mHolder.item_cp_jobs_set_tj_tv.setVisibility(View.GONE);
                }
            } else {
                mHolder.item_cp_jobs_tj_ll.setVisibility(View.GONE);
                mHolder.item_cp_jobs_set_tj_tv.setVisibility(View.GONE);
            }
            mHolder.item_cp_jobs_tj_info_tv.setVisibility(View.VISIBLE);
            // Unlike mode 1, the count is not abbreviated here, so 12345 is shown as 12345.
            mHolder.item_cp_jobs_tj_info_tv.setText(list.get(mPosition).getRecommendCount() + "");
            if (list.get(mPosition).getRecommendCount() > 0) {
                mHolder.item_cp_jobs_tj_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                mHolder.item_cp_jobs_tj_info_tv.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            } else {
                mHolder.item_cp_jobs_tj_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_gray1));
                mHolder.item_cp_jobs_tj_info_tv.setTextColor(ContextCompat.getColor(context, R.color.text_gray1));
            }
            // The deadline goes into the refresh-time view with a prefix and follows the same
            // current-year rule as mode 1.
            if (!TextUtils.isEmpty(list.get(mPosition).getIssueDate())) {
                if (mCurrentYear.equals(sdf1.format(Common.toDate(list.get(mPosition).getIssueEnd())))) {
                    mHolder.item_cp_jobs_refrench_time_tv.setText("截止日期：" + sdf2.format(Common.toDate(list.get(mPosition).getIssueEnd())));
                } else {
                    mHolder.item_cp_jobs_refrench_time_tv.setText("截止日期：" + sdf.format(Common.toDate(list.get(mPosition).getIssueEnd())));
                }
            } else {
                mHolder.item_cp_jobs_refrench_time_tv.setText("");
            }
            mHolder.item_cp_jobs_refrench_tv.setText("重新发布");
            mHolder.item_cp_jobs_refrench_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Receives the bound position, which is one more than the list index when a
                    // header is set.
                    mCpJobsListener.setRePublish(position);
                }
            });
        }
        // The divider is hidden only under the last job in the list.
        if (list.size() - 1 == mPosition) {
            mHolder.item_cp_jobs_line_tv.setVisibility(View.GONE);
        } else {
            mHolder.item_cp_jobs_line_tv.setVisibility(View.VISIBLE);
        }
        mHolder.item_cp_jobs_more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCpJobsListener.setMore(mPosition);
            }
        });
        mHolder.item_cp_jobs_parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified first, and then the detail page is opened with source
                // 2, the job id and its second id.
                mCpJobsListener.jobClick(position);
                Intent jobDetail = new Intent(context, JobDetailActivity.class);
                jobDetail.putExtra("mSource", 2);
                jobDetail.putExtra("id", list.get(mPosition).getId());
                jobDetail.putExtra("JobId", list.get(mPosition).getSecondId());
                context.startActivity(jobDetail);
            }
        });
        mHolder.item_cp_jobs_yp_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only jobs with applicants respond: the job is stored in
                // MyApplication.mJobListBean with type 0, and the host activity switches to tab 1.
                if (list.get(mPosition).getApplyNumber() > 0) {
                    MyApplication.mJobListBean = new JobListBean(0, list.get(mPosition).getId(), list.get(mPosition).getName(), list.get(mPosition).getIssueEnd(), list.get(mPosition).getAddress());
                    CpMainActivity activity = (CpMainActivity) context;
                    activity.setShowTab(1);
                }
            }
        });
        mHolder.item_cp_jobs_tj_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same hand-off with type 1, allowed only when the send frequency is not "0000000"
                // and the recommend count is positive.
                if (!list.get(mPosition).getEmailSendFreq().equals("0000000") && list.get(mPosition).getRecommendCount() > 0) {
                    MyApplication.mJobListBean = new JobListBean(1, list.get(mPosition).getId(), list.get(mPosition).getName(), list.get(mPosition).getIssueEnd(), list.get(mPosition).getAddress());
                    CpMainActivity activity = (CpMainActivity) context;
                    activity.setShowTab(1);
                }
            }
        });
        mHolder.item_cp_jobs_set_tj_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the job editor for this job with source 2 and mScrollToBottom set to true.
                Intent cpAddOrEdit = new Intent(context, CpJobAddOrEditActivity.class);
                cpAddOrEdit.putExtra("mSource", 2);
                cpAddOrEdit.putExtra("mScrollToBottom", true);
                cpAddOrEdit.putExtra("mJobId", list.get(mPosition).getId());
                context.startActivity(cpAddOrEdit);
            }
        });
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Subtracts one exactly when a header is set; the footer never shifts rows because it
        // comes after them. E.g. with a header, layout position 3 maps to list index 2.
        return headerView == null && footerView == null ? position : (headerView == null) && (footerView != null) ? position : (headerView != null) && (footerView == null) ? position - 1 : position - 1;
    }

    @Override
    public int getItemCount() {
        // The list size plus one for each of the header and footer, e.g. 5 jobs with both gives 7.
        return headerView == null && footerView == null ? list.size() : (headerView == null) && (footerView != null) ? list.size() + 1 : (headerView != null) && (footerView == null) ? list.size() + 1 : list.size() + 2;
    }


    /**
     * Holds the row's views, looked up once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout item_cp_jobs_parent_ll, item_cp_jobs_yp_ll, item_cp_jobs_tj_ll;

        ImageView item_cp_jobs_more_iv;

        TextView item_cp_jobs_title_tv, item_cp_jobs_refrench_time_tv, item_cp_jobs_region_tv, item_cp_jobs_end_time_tv;

        TextView item_cp_jobs_yp_title_tv, item_cp_jobs_yp_info_tv, item_cp_jobs_tj_title_tv, item_cp_jobs_tj_info_tv, item_cp_jobs_refrench_tv, item_cp_jobs_line_tv, item_cp_jobs_set_tj_tv;


        public MyViewHolder(View itemView) {
            super(itemView);
            item_cp_jobs_parent_ll = itemView.findViewById(R.id.item_cp_jobs_parent_ll);
            item_cp_jobs_yp_ll = itemView.findViewById(R.id.item_cp_jobs_yp_ll);
            item_cp_jobs_tj_ll = itemView.findViewById(R.id.item_cp_jobs_tj_ll);
            item_cp_jobs_more_iv = itemView.findViewById(R.id.item_cp_jobs_more_iv);
            item_cp_jobs_title_tv = itemView.findViewById(R.id.item_cp_jobs_title_tv);
            item_cp_jobs_refrench_time_tv = itemView.findViewById(R.id.item_cp_jobs_refrench_time_tv);
            item_cp_jobs_region_tv = itemView.findViewById(R.id.item_cp_jobs_region_tv);
            item_cp_jobs_end_time_tv = itemView.findViewById(R.id.item_cp_jobs_end_time_tv);
            item_cp_jobs_yp_title_tv = itemView.findViewById(R.id.item_cp_jobs_yp_title_tv);
            item_cp_jobs_yp_info_tv = itemView.findViewById(R.id.item_cp_jobs_yp_info_tv);
            item_cp_jobs_tj_title_tv = itemView.findViewById(R.id.item_cp_jobs_tj_title_tv);
            item_cp_jobs_tj_info_tv = itemView.findViewById(R.id.item_cp_jobs_tj_info_tv);
            item_cp_jobs_refrench_tv = itemView.findViewById(R.id.item_cp_jobs_refrench_tv);
            item_cp_jobs_line_tv = itemView.findViewById(R.id.item_cp_jobs_line_tv);
            item_cp_jobs_set_tj_tv = itemView.findViewById(R.id.item_cp_jobs_set_tj_tv);
        }
    }


    /**
     * Row actions the adapter does not handle itself: setMore and setRefresh receive the list
     * index, while jobClick and setRePublish receive the adapter position.
     */
    public interface CpJobsListener {

        void jobClick(int position);

        void setMore(int position);

        void setRefresh(int position);

        void setRePublish(int position);

    }

}
