/*
 * Shows a list of jobs, each row with a title, salary, a joined info line and either a refresh
 * time or an apply button, depending on the mSource value fixed in the constructor. Optional
 * header and footer views take the first and last adapter positions. getItemCount, getItemViewType
 * and getRealPosition map those positions to list indexes, following the same rules used in
 * CpVideoInviteAdapter. A tap on the apply button is passed to the CpVideoJobsListListener with
 * the list index. A tap on the row opens JobDetailActivity with extras that depend on mSource.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;

import java.util.List;

public class CpVideoJobsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context                              context;
    private LayoutInflater                       inflater;
    private List<JobListRecomendBean>            list;
    /**
     * Gets the list index whenever the apply button is tapped. That button is only shown, and the
     * listener only attached, when mSource is not 1.
     */
    private CpVideoJobsListListener mCpVideoJobsListListener;
    /**
     * A value of 1 selects refresh-time mode with no apply button. Any other value selects apply
     * mode, and it also changes the extras sent to JobDetailActivity.
     */
    private int                                  mSource;

    /**
     * Single view instances shared by every header or footer holder; a null value removes the slot
     * from the count.
     */
    private View                                 headerView;
    private View                                 footerView;

    private static final int TYPE_NORMAL=1;
    private static final int TYPE_FOOTER=2;
    private static final int TYPE_HEADER=3;


    public CpVideoJobsListAdapter(Context context, List<JobListRecomendBean> list, int mSource,CpVideoJobsListListener mCpVideoJobsListListener) {
        this.context = context;
        this.list = list;
        this.mSource=mSource;
        this.mCpVideoJobsListListener=mCpVideoJobsListListener;
        this.inflater = LayoutInflater.from(this.context);
    }


    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // The footer is already set when getItemCount is read, so the index notified is the new
        // last position.
        notifyItemInserted(getItemCount()-1 );
    }
    public View getFooterView(){
        return this.footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }
    public View getHeaderView(){
        return this.headerView;
    }
    // 移除该尾部
    public void setFooterViewHide() {
        footerView=null;
        // Uses a full refresh rather than a removal notice, so every visible row is rebound.
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Footer wins at the last position, so with only a footer and no data, position 0 is the
        // footer.
        if(footerView!=null&&position==getItemCount()-1){
            return TYPE_FOOTER;
        }
        if(headerView!=null&&position==0){
            return  TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==TYPE_FOOTER){
            return new FooterViewHolder(footerView);
        }
        if(viewType==TYPE_HEADER){
            return new HeaderViewHolder(headerView);
        }
        View view = this.inflater.inflate(R.layout.item_video_jobs_list_layout, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position)==TYPE_FOOTER){
            return;
        }
        if(getItemViewType(position)==TYPE_HEADER){
            return;
        }
        final MyViewHolder myHolder = (MyViewHolder) holder;
        // Any header shifts the index back by one. With a header and layout position 4 this reads
        // list item 3.
        final int mPosition=this.getRealPosition(myHolder);

        // Falls back to getName when getJobName is empty or null.
        if(TextUtils.isEmpty(list.get(mPosition).getJobName())){
            myHolder.item_video_jobs_list_title_tv.setText(list.get(mPosition).getName());
        }else {
            myHolder.item_video_jobs_list_title_tv.setText(list.get(mPosition).getJobName());
        }
        myHolder.item_video_jobs_list_salary_tv.setText(list.get(mPosition).getSalary());
        // 兼职
        if (list.get(mPosition).getEmployType() == 3) {
            String info="";
            if (!TextUtils.isEmpty(list.get(mPosition).getCity())) {
                info = list.get(mPosition).getCity() + " | ";
            }
            if (!TextUtils.isEmpty(list.get(mPosition).getDegree())) {
                info = info + list.get(mPosition).getDegree();
            }
            info = info + " | 兼职";
            myHolder.item_video_jobs_list_info_tv.setText(info);
        } else {
            // Other employ types join city, experience and degree, each of the first two followed
            // by " | " only when present. With all three set this gives "City | Exp | Degree".
            String info="";
            if (!TextUtils.isEmpty(list.get(mPosition).getCity())) {
                info = list.get(mPosition).getCity() + " | ";
            }
            if (!TextUtils.isEmpty(list.get(mPosition).getExperience())) {
                info = info + (list.get(mPosition).getExperience() + " | ");
            }
            if (!TextUtils.isEmpty(list.get(mPosition).getDegree())) {
                info = info + list.get(mPosition).getDegree();
            }
            myHolder.item_video_jobs_list_info_tv.setText(info);
        }
        // Both views are set on every bind, because recycled holders keep the visibility left by
        // their last bind.
        if (mSource==1){
            myHolder.item_video_jobs_list_time_tv.setVisibility(View.VISIBLE);
            myHolder.item_video_jobs_list_apply_tv.setVisibility(View.GONE);
            myHolder.item_video_jobs_list_time_tv.setText("刷新时间：" + list.get(mPosition).getRefreshFormat());
        }else {
            myHolder.item_video_jobs_list_time_tv.setVisibility(View.GONE);
            myHolder.item_video_jobs_list_apply_tv.setVisibility(View.VISIBLE);
            // An applied job gets the "已投递" label with dark text and the shape_video_job_apply
            // background. Otherwise it gets "投递简历" with white text on the login button background,
            // so a state change in the bean shows after a rebind.
            if (list.get(mPosition).isApply()){
                myHolder.item_video_jobs_list_apply_tv.setText("已投递");
                myHolder.item_video_jobs_list_apply_tv.setTextColor(ContextCompat.getColor(context,R.color.black16));
                myHolder.item_video_jobs_list_apply_tv.setBackgroundResource(R.drawable.shape_video_job_apply);

            }else {
                myHolder.item_video_jobs_list_apply_tv.setText("投递简历");
                myHolder.item_video_jobs_list_apply_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                myHolder.item_video_jobs_list_apply_tv.setBackgroundResource(R.drawable.shape_login_button_bg);
            }
            myHolder.item_video_jobs_list_apply_tv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Passes the list index, not the adapter position, so the receiver can use it
                    // directly on the list it gave this adapter.
                    mCpVideoJobsListListener.videoJobClick(mPosition);
                }
            });
        }

        myHolder.item_video_job_list_top_ll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // mSource 1 opens the detail page with mSource 2 and both id and JobId. Any other
                // value sends mSource 1 and only JobId (the secondId).
                if (CpVideoJobsListAdapter.this.mSource==1) {
                    Intent intent = new Intent(CpVideoJobsListAdapter.this.context, JobDetailActivity.class);
                    intent.putExtra("mSource", 2);
                    intent.putExtra("id", list.get(mPosition).getId());
                    intent.putExtra("JobId", list.get(mPosition).getSecondId());
                    CpVideoJobsListAdapter.this.context.startActivity(intent);
                } else {
                    Intent intent = new Intent(CpVideoJobsListAdapter.this.context, JobDetailActivity.class);
                    intent.putExtra("mSource", 1);
                    intent.putExtra("JobId", list.get(mPosition).getSecondId());
                    CpVideoJobsListAdapter.this.context.startActivity(intent);
                }
            }
        });

        // Only the last data item hides its divider. Every other row sets it VISIBLE again to undo
        // recycling.
        if (mPosition== this.list.size()-1){
            myHolder.item_video_job_list_line_tv.setVisibility(View.GONE);
        }else {
            myHolder.item_video_job_list_line_tv.setVisibility(View.VISIBLE);
        }
    }


    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // No header leaves the position as is, and a header subtracts one whether or not a footer
        // exists.
        return headerView == null&&footerView==null ? position : (footerView==null&&headerView!=null)?position-1:(headerView==null&&footerView!=null)?position:position-1;
    }


    @Override
    public int getItemCount() {
        // Data count plus one for each non-null header or footer. For example, 3 jobs with both
        // give 5.
        return headerView == null&&footerView==null ? list.size() : (headerView==null&&footerView!=null)?list.size()+1:(headerView!=null&&footerView==null)?list.size()+1:list.size()+2;
    }

    /**
     * Finds the child views of item_video_jobs_list_layout once, so that each bind only updates
     * text, colour, background and visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout item_video_job_list_top_ll;
        TextView item_video_jobs_list_title_tv;
        TextView item_video_jobs_list_time_tv;
        TextView item_video_jobs_list_salary_tv;
        TextView item_video_jobs_list_info_tv;
        TextView item_video_jobs_list_apply_tv;
        TextView item_video_job_list_line_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.item_video_job_list_top_ll=(LinearLayout)itemView.findViewById(R.id.item_video_job_list_top_ll);
            this.item_video_jobs_list_title_tv=(TextView)itemView.findViewById(R.id.item_video_jobs_list_title_tv);
            this.item_video_jobs_list_time_tv=(TextView)itemView.findViewById(R.id.item_video_jobs_list_time_tv);
            this.item_video_jobs_list_salary_tv=(TextView)itemView.findViewById(R.id.item_video_jobs_list_salary_tv);
            this.item_video_jobs_list_info_tv=(TextView)itemView.findViewById(R.id.item_video_jobs_list_info_tv);
            this.item_video_jobs_list_apply_tv=(TextView)itemView.findViewById(R.id.item_video_jobs_list_apply_tv);
            this.item_video_job_list_line_tv=(TextView)itemView.findViewById(R.id.item_video_job_list_line_tv);

        }
    }



    /**
     * The screen that creates the adapter implements this to handle apply taps. The adapter only
     * calls it from the apply button in mode values other than 1.
     */
    public interface CpVideoJobsListListener{
        // 点击 投递简历
        public void videoJobClick(int position);
    }
}
