/*
 * Shows a list of saved job postings in a RecyclerView, with an optional header row at position 0
 * and an optional footer row at the last position around the data rows. onBindViewHolder turns
 * each bean into a row: title, salary, a summary line, the date saved, the company logo, status
 * icons and apply controls. Selection mode is switched on with setSelectShow, and each tap on a
 * row's select icon posts an ILoveEvent saying whether every job is now selected. Tapping apply
 * sends a request through ApiRequest with a loading dialog, then toasts the server message and
 * calls the host's CollectionJobOnclickListener.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.http.personal.ApiRequest;
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils;
import com.zendaza.androidproject51rc.personal.bean.CollectJobBean;
import com.zendaza.androidproject51rc.personal.bean.job.JobApplyBean;
import com.zendaza.androidproject51rc.personal.event.ILoveEvent;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.zendaza.androidproject51rc.view.MyLoadingDialog;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows, resolving colours and drawables, loading logos and starting the
     * detail screen.
     */
    private Context context;
    /**
     * The caller's list reference is stored directly, so selection flags are written onto the
     * caller's bean objects.
     */
    private List<CollectJobBean> list;
    private CollectionJobOnclickListener mCollectionJobOnclickListener;
    /**
     * Starts false, so select icons stay hidden until setSelectShow(true) is called.
     */
    private boolean isSelectedShow;

    private LayoutInflater inflater;

    /**
     * One dialog per adapter, shown while an apply request is in flight and dismissed on both
     * success and failure.
     */
    private MyLoadingDialog mMyLoadingDialog;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;
    private View footerView;
    private View headerView;

    public CollectionJobAdapter(Context context, List<CollectJobBean> list,CollectionJobOnclickListener onclickListener) {
        this.context = context;
        this.list = list;
        mCollectionJobOnclickListener = onclickListener;

        inflater = LayoutInflater.from(context);

        mMyLoadingDialog = new MyLoadingDialog(context);
    }

    public void setFooterView(View footerView) {
        // The footer is assigned before notifying, so getItemCount already includes it. With 5
        // jobs and a header, the count becomes 7 and the inserted position is 6.
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    public void setHeaderView(View headerView) {
        // The header always occupies adapter position 0, which shifts every data row down by one.
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }


    //隐藏footer
    public void setFooterViewHide() {
        this.footerView = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked before the header. With an empty list and only a footer, position
        // 0 is therefore the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if(headerView != null && position == 0){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }else if(viewType == TYPE_HEADER){
            return new HeaderViewHolder(headerView);
        }
        // Only data rows are inflated here. The header and footer reuse the single View instances
        // given to the setters.
        View view = inflater.inflate(R.layout.layout_collect_job, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int adapterPosition) {

        if (getItemViewType(adapterPosition) == TYPE_FOOTER) {
            return;
        }
        if(getItemViewType(adapterPosition) == TYPE_HEADER){
            return;
        }
        // Converts the adapter position to a list index by removing the header offset. With a
        // header, adapter position 3 maps to list index 2.
        final int position = headerView != null ? adapterPosition - 1 : adapterPosition;

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // A new formatter is made on every bind. Saved dates show as year-month-day, for example
        // 2021-05-07.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        myViewHolder.collection_job_name_tv.setText(list.get(position).getJobName());
        myViewHolder.collection_job_price_tv.setText(list.get(position).getSalary());

        // Employment type 3 adds a trailing part-time tag to the summary and shows the separate
        // part-time salary text. Every other type hides that text.
        if(list.get(position).getEmployType() == 3){
            //兼职
            myViewHolder.collection_job_info_tv.setText(list.get(position).getCity()+" | "+list.get(position).getEducation()+" | 兼职");
            myViewHolder.collection_job_partjob_tv.setVisibility(View.VISIBLE);
            myViewHolder.collection_job_partjob_tv.setText(list.get(position).getPartTimeSalary());
        }else{
            myViewHolder.collection_job_partjob_tv.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(list.get(position).getExperience())) {
                // The literal "no experience requirement" value is replaced by a shorter label.
                // Any other non-empty experience is shown as given, and an empty one is left out.
                if(list.get(position).getExperience().equals("工作经验不限")){
                    myViewHolder.collection_job_info_tv.setText(list.get(position).getCity()+" | 经验不限 | "+list.get(position).getEducation());
                }else{
                    myViewHolder.collection_job_info_tv.setText(list.get(position).getCity()+" | "+list.get(position).getExperience()+" | "+list.get(position).getEducation());
                }
            }else{
                myViewHolder.collection_job_info_tv.setText(list.get(position).getCity()+" | "+list.get(position).getEducation());
            }
        }

        myViewHolder.collection_job_time_tv.setText(simpleDateFormat.format(list.get(position).getAddDate()));

        if (!TextUtils.isEmpty(list.get(position).getCpLogo())) {
            // Every "https" in the logo address becomes "http" before Glide loads it, cropped to a
            // circle, with the launcher icon as placeholder and error image.
            String mHttpUrl = list.get(position).getCpLogo().replace("https", "http");
            Glide.with(context)
                    .load(mHttpUrl)
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(myViewHolder.collection_job_logo_iv);
        } else {
            // Clearing cancels any load still pending for this recycled ImageView, so an earlier
            // row's logo cannot arrive after the default icon is set.
            Glide.clear(myViewHolder.collection_job_logo_iv);
            myViewHolder.collection_job_logo_iv.setImageResource(R.mipmap.ic_launcher);
        }
        myViewHolder.collection_job_cp_name_tv.setText(list.get(position).getCompanyName());
        // Both apply views are hidden first so that a recycled row never keeps visibility from its
        // previous job.
        myViewHolder.collection_job_apply_tv.setVisibility(View.GONE);
        myViewHolder.collection_job_applyed_tv.setVisibility(View.GONE);
        if (list.get(position).isJobValid()) {
            myViewHolder.collection_job_name_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            myViewHolder.collection_job_price_tv.setTextColor(ContextCompat.getColor(context, R.color.pink2));

            // The "0".equals form is null-safe: a null apply flag counts as already applied. A
            // valid job shows either the apply button or the applied label.
            if ("0".equals(list.get(position).getIsApply())) {
                myViewHolder.collection_job_apply_tv.setVisibility(View.VISIBLE);
                myViewHolder.collection_job_applyed_tv.setVisibility(View.GONE);
            } else {
                myViewHolder.collection_job_apply_tv.setVisibility(View.GONE);
                myViewHolder.collection_job_applyed_tv.setVisibility(View.VISIBLE);
            }
        } else {
            myViewHolder.collection_job_name_tv.setTextColor(ContextCompat.getColor(context, R.color.black11));
            myViewHolder.collection_job_price_tv.setTextColor(ContextCompat.getColor(context, R.color.black11));

            // An invalid job never gets the apply button. It only shows the applied label when the
            // flag is not "0".
            if ("0".equals(list.get(position).getIsApply())) {
                myViewHolder.collection_job_applyed_tv.setVisibility(View.GONE);
            } else {
                myViewHolder.collection_job_applyed_tv.setVisibility(View.VISIBLE);
            }
        }

        Drawable drawable1 = ContextCompat.getDrawable(context, R.mipmap.icon_online);
        Drawable drawable2 = ContextCompat.getDrawable(context, R.mipmap.icon_guoqi);
        Drawable drawable3 = ContextCompat.getDrawable(context, R.mipmap.icon_online_guoqi);

        // The icon is chosen by online state and validity: online and valid uses icon_online,
        // online and invalid uses icon_online_guoqi, offline and invalid uses icon_guoqi, and
        // offline and valid shows no icon.
        if (list.get(position).isOnline()) {
            if (list.get(position).isJobValid()) {
                myViewHolder.collection_job_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
            } else {
                myViewHolder.collection_job_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable3, null);
            }
        } else {
            if (list.get(position).isJobValid()) {
                myViewHolder.collection_job_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                myViewHolder.collection_job_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
            }
        }

        if (isSelectedShow) {
            myViewHolder.collection_job_select_iv.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.collection_job_select_iv.setVisibility(View.GONE);
        }

        if (list.get(position).isSelected()) {
            myViewHolder.collection_job_select_iv.setImageResource(R.mipmap.icon_progress2);
        } else {
            myViewHolder.collection_job_select_iv.setImageResource(R.mipmap.icon_progress4);
        }

        // Each listener captures the list index computed at bind time. Calling
        // notifyDataSetChanged after list changes rebinds every row, which keeps that index
        // current.
        myViewHolder.collection_job_select_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).isSelected()) {
                    list.get(position).setSelected(false);
                } else {
                    list.get(position).setSelected(true);
                }
                // Rebinds every row so the select icon switches between icon_progress2 and
                // icon_progress4.
                notifyDataSetChanged();

                boolean isAllSelected = true;
                // The loop stops at the first unselected bean, so the event carries true only when
                // every job in the list is selected.
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
                ILoveEvent iLoveEvent = new ILoveEvent();
                iLoveEvent.setAllSelected(isAllSelected);
                // Posted on the default EventBus after every toggle, so a subscriber can keep a
                // select-all control in step.
                EventBus.getDefault().post(iLoveEvent);
            }
        });

        myViewHolder.collection_job_top_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on invalid jobs do nothing. Valid jobs open the detail screen with source 1
                // and the job's second id, not the id used for applying.
                if(list.get(position).isJobValid()){
                    Intent intent = new Intent(context, JobDetailActivity.class);
                    intent.putExtra("mSource", 1);
                    intent.putExtra("JobId", list.get(position).getJobSecondId());
                    context.startActivity(intent);
                }
            }
        });

        myViewHolder.collection_job_apply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can only happen while the button is visible, which the logic above
                // limits to valid, unapplied jobs.
                requestApplyJob(list.get(position).getJobId());
            }
        });

        // The divider is hidden under the last data row only. The check uses the list index, so a
        // header does not affect it.
        if(position == list.size()-1){
            myViewHolder.collection_job_line_tv.setVisibility(View.GONE);
        }else{
            myViewHolder.collection_job_line_tv.setVisibility(View.VISIBLE);
        }
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (headerView == null && footerView == null) {
            return position;
        } else if (headerView == null && footerView != null) {
            return position;
        } else if (headerView != null && footerView == null) {
            return position - 1;
        } else {
            return position - 1;
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one for each present header or footer. For example, 5
        // jobs with both gives 7.
        if (headerView == null && footerView == null) {
            return list.size();
        } else if (headerView == null && footerView != null) {
            return list.size() + 1;
        } else if (headerView != null && footerView == null) {
            return list.size() + 1;
        } else { // headerView != null && footerView != null
            return list.size() + 2;
        }
    }

    /**
     * Rebinds every row, because select icon visibility is only applied in onBindViewHolder.
     */
    public void setSelectShow(boolean isSelectShow) {
        isSelectedShow =isSelectShow;
        notifyDataSetChanged();
    }

    private void requestApplyJob(String jobIds) {
        mMyLoadingDialog.show();
        // The job id is wrapped into a JSON body by requestParams before sending.
        ApiRequest.requestApplyJobs(requestParams(jobIds), new OkHttpUtils.ResultCallback<JobApplyBean>() {
            @Override
            public void onSuccess(JobApplyBean response) {
                mMyLoadingDialog.dismiss();
                toast(response.getMessage());
                // Runs only on success, so the host can reload the list and pick up the new
                // applied state. The listener passed to the constructor must be non-null.
                mCollectionJobOnclickListener.jobApplyClick();
            }

            @Override
            public void onFailure(String message) {
                // A failure only closes the dialog, so the user sees no message.
                mMyLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Builds a body like {"JobIds":"123"}. An empty string is returned only if JSONException is
     * thrown.
     */
    private String requestParams(String jobIds) {
        JSONObject object = new JSONObject();
        try {
            object.put("JobIds", jobIds);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void toast(String mContext) {
        Toast toast = Toast.makeText(context, mContext, Toast.LENGTH_SHORT);
        // Shows the short toast centred on screen instead of in the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView collection_job_line_tv;

        LinearLayout collection_job_top_ll;
        ImageView collection_job_select_iv;
        TextView collection_job_name_tv;
        TextView collection_job_price_tv;
        TextView collection_job_info_tv;
        ImageView collection_job_logo_iv;
        TextView collection_job_cp_name_tv;
        TextView collection_job_time_tv;
        TextView collection_job_apply_tv;
        TextView collection_job_applyed_tv;
        TextView collection_job_partjob_tv;

        /**
         * Looks up each child view once when a row is inflated, so binding does not have to search
         * the layout again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            collection_job_top_ll = itemView.findViewById(R.id.collection_job_top_ll);
            collection_job_select_iv = itemView.findViewById(R.id.collection_job_select_iv);
            collection_job_name_tv = itemView.findViewById(R.id.collection_job_name_tv);
            collection_job_price_tv = itemView.findViewById(R.id.collection_job_price_tv);
            collection_job_info_tv = itemView.findViewById(R.id.collection_job_info_tv);
            collection_job_time_tv = itemView.findViewById(R.id.collection_job_time_tv);

            collection_job_logo_iv = itemView.findViewById(R.id.collection_job_logo_iv);
            collection_job_cp_name_tv = itemView.findViewById(R.id.collection_job_cp_name_tv);
            collection_job_apply_tv = itemView.findViewById(R.id.collection_job_apply_tv);

            collection_job_line_tv = itemView.findViewById(R.id.collection_job_line_tv);

            collection_job_applyed_tv = itemView.findViewById(R.id.collection_job_applyed_tv);
            collection_job_partjob_tv = itemView.findViewById(R.id.collection_job_partjob_tv);
        }
    }

    /**
     * Implemented by the host to react after an apply request succeeds.
     */
    public interface CollectionJobOnclickListener {
        void jobApplyClick();
    }
}
