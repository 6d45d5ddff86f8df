/*
 * Lists ApplicationInvitationBean job entries in a RecyclerView, with an optional header view
 * before the data rows and an optional footer view after them. getItemCount and getItemViewType
 * count the extra views. onBindViewHolder shifts adapter positions back to list indexes before
 * filling each row with job name, salary, details line, add date, company logo, apply state and
 * status icon. Tapping a row's top area opens JobDetailActivity for valid jobs. Tapping the apply
 * button posts an apply request through ApiRequest behind a MyLoadingDialog, then on success shows
 * the server message and calls ReplyOnclickListener.jobApplyClick.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.http.personal.ApiRequest;
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils;
import com.zendaza.androidproject51rc.personal.bean.ApplicationInvitationBean;
import com.zendaza.androidproject51rc.personal.bean.job.JobApplyBean;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.zendaza.androidproject51rc.view.MyLoadingDialog;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInvitationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ApplicationInvitationBean> list;
    private LayoutInflater inflater;
    private ReplyOnclickListener mReplyOnclickListener;
    /**
     * Created once with the adapter's context and reused for every apply request.
     */
    private MyLoadingDialog mMyLoadingDialog;

    /**
     * When non-null, each of these adds one position: the header at 0 and the footer at the last
     * position.
     */
    private View headerView;
    private View footerView;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;

    public ApplicationInvitationAdapter(Context context, List<ApplicationInvitationBean> list, ReplyOnclickListener replyOnclickListener) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater.from(context));
        this.mReplyOnclickListener = replyOnclickListener;
        mMyLoadingDialog = new MyLoadingDialog(context);
    }

    /**
     * The count is read after the footer is assigned, so the index reported as inserted is the
     * footer's own last position.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Inserting at 0 shifts every data row down by one, which matches the position - 1 mapping in
     * onBindViewHolder.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Clearing the footer shortens the count by one, and a full data-set change is signalled for
     * it.
     */
    public void setFooterViewHide() {
        footerView = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is tested before the header. With both set and an empty list, the count is 2:
        // position 0 is the header and position 1 is the footer.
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
        // Header and footer holders wrap the stored views directly instead of inflating new
        // layouts.
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }

        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        // Inflated with a null parent, so the row layout's root layout parameters are not resolved
        // against the RecyclerView.
        View view = inflater.inflate(R.layout.layout_application_invitation, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        // With a header, adapter position 3 maps to list index 2; without one, positions equal
        // indexes. It is computed before the header check but used only for data rows.
        final int i = headerView == null ? position : position - 1;
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // format is used for entries from other years, format1 for entries from the current
            // year.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat format1 = new SimpleDateFormat("MM-dd HH:mm");
            myHolder.application_invitation_name_tv.setText(list.get(i).getJobName());
            myHolder.application_invitation_price_tv.setText(list.get(i).getSalary());
            // Employ type 3 appends a fixed label to the details line and shows the part-time
            // salary view. Other types hide that view and build the details line from city,
            // experience (when present) and education.
            if (list.get(i).getEmployType() == 3) {
                myHolder.application_invitation_info_tv.setText(list.get(i).getCity() + " | " + list.get(i).getEducation() + " | 兼职");
                myHolder.application_invitation_partjob_tv.setVisibility(View.VISIBLE);
                myHolder.application_invitation_partjob_tv.setText(list.get(i).getPartTimeSalary());
            } else {
                myHolder.application_invitation_partjob_tv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(list.get(i).getExperience())) {
                    // This exact experience text is replaced by a shorter wording. An empty
                    // experience leaves only city and education.
                    if ("工作经验不限".equals(list.get(i).getExperience())) {
                        myHolder.application_invitation_info_tv.setText(list.get(i).getCity() + " | 经验不限 | " + list.get(i).getEducation());
                    } else {
                        myHolder.application_invitation_info_tv.setText(list.get(i).getCity() + " | " + list.get(i).getExperience() + " | " + list.get(i).getEducation());
                    }
                } else {
                    myHolder.application_invitation_info_tv.setText(list.get(i).getCity() + " | " + list.get(i).getEducation());
                }
            }

            // Only the years are compared. An entry from the current year shows month, day and
            // time, while one from another year uses the full yyyy-MM-dd HH:mm form. The add date
            // is parsed through Common.toDate for each format call.
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy");
            String dateCurrent = format2.format(new Date(System.currentTimeMillis()));
            String addDate = format2.format(Common.toDate(list.get(i).getAddDate()));
            if (dateCurrent.equals(addDate)) {
                myHolder.application_invitation_time_tv.setText(format1.format(Common.toDate(list.get(i).getAddDate())));
            } else {
                myHolder.application_invitation_time_tv.setText(format.format(Common.toDate(list.get(i).getAddDate())));
            }

            // An empty logo URL loads the launcher icon directly. A logo that fails to load falls
            // back to the same icon.
            if (!TextUtils.isEmpty(list.get(i).getCpLogo())) {
                Glide.with(context)
                        .load(list.get(i).getCpLogo())
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(myHolder.application_invitation_logo_iv);
            } else {
                Glide.with(context).load(R.mipmap.ic_launcher).into(myHolder.application_invitation_logo_iv);
            }

            myHolder.application_invitation_cp_name_tv.setText(list.get(i).getCompanyName());

            // Both apply views are hidden first, so a recycled holder starts clean before the
            // branches below show at most one of them.
            myHolder.application_invitation_apply_tv.setVisibility(View.GONE);
            myHolder.application_invitation_applyed_tv.setVisibility(View.GONE);
            // Valid jobs use normal colours and show the apply button when getIsApply is "0", or
            // the applied badge otherwise. Invalid jobs are greyed out and never show the apply
            // button, only the applied badge once applied.
            if (list.get(i).isJobValid()) {
                myHolder.application_invitation_name_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                myHolder.application_invitation_price_tv.setTextColor(ContextCompat.getColor(context, R.color.pink2));
                if ("0".equals(list.get(i).getIsApply())) {
                    myHolder.application_invitation_apply_tv.setVisibility(View.VISIBLE);
                    myHolder.application_invitation_applyed_tv.setVisibility(View.GONE);
                } else {
                    myHolder.application_invitation_apply_tv.setVisibility(View.GONE);
                    myHolder.application_invitation_applyed_tv.setVisibility(View.VISIBLE);
                }
            } else {
                myHolder.application_invitation_name_tv.setTextColor(ContextCompat.getColor(context, R.color.black11));
                myHolder.application_invitation_price_tv.setTextColor(ContextCompat.getColor(context, R.color.black11));
                if ("0".equals(list.get(i).getIsApply())) {
                    myHolder.application_invitation_applyed_tv.setVisibility(View.GONE);
                } else {
                    myHolder.application_invitation_applyed_tv.setVisibility(View.VISIBLE);
                }
            }

            Drawable isOnLine = ContextCompat.getDrawable(context, R.mipmap.icon_online);
            Drawable guoqi = ContextCompat.getDrawable(context, R.mipmap.icon_guoqi);
            Drawable quanbuGuoQi = ContextCompat.getDrawable(context, R.mipmap.icon_online_guoqi);

            // There are four cases. Online and valid gets icon_online, online and invalid gets
            // icon_online_guoqi, offline and valid gets no icon, and offline and invalid gets
            // icon_guoqi. The drawable is set on every bind, so recycled rows drop old icons.
            if (list.get(i).isOnline()) {
                if (list.get(i).isJobValid()) {
                    myHolder.application_invitation_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, isOnLine, null);
                } else {
                    myHolder.application_invitation_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, quanbuGuoQi, null);
                }
            } else {
                if (list.get(i).isJobValid()) {
                    myHolder.application_invitation_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    myHolder.application_invitation_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, guoqi, null);
                }
            }

            // Uses the list index, so the divider is hidden only under the last data row whether
            // or not a header exists.
            if (i == list.size() - 1) {
                myHolder.application_invitation_line_tv.setVisibility(View.GONE);
            } else {
                myHolder.application_invitation_line_tv.setVisibility(View.VISIBLE);
            }

            myHolder.application_invitation_top_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on invalid jobs do nothing. The detail screen receives getJobSecondId
                    // and mSource 1, whereas applying uses getJobId.
                    if (list.get(i).isJobValid()) {
                        Intent intent = new Intent(context, JobDetailActivity.class);
                        intent.putExtra("mSource", 1);
                        intent.putExtra("JobId", list.get(i).getJobSecondId());
                        context.startActivity(intent);
                    }
                }
            });

            myHolder.application_invitation_apply_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // i was captured at bind time, so the request targets the item this row was
                    // last bound to.
                    requestApplyJob(list.get(i).getJobId());
                }
            });

        }

    }

    /**
     * Returns the layout position minus one whenever a header exists, and the layout position
     * unchanged otherwise; the footer never changes the result.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null && footerView == null ? position :
                headerView == null && footerView != null ? position :
                        headerView != null && footerView == null ? position - 1 : position - 1;
    }

    @Override
    public int getItemCount() {
        // Adds one for each of header and footer present. For example, 10 items with both views
        // give 12 positions.
        return headerView == null && footerView == null ? list.size() :
                headerView == null && footerView != null ? list.size() + 1 :
                        headerView != null && footerView == null ? list.size() + 1 : list.size() + 2;
    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets data.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout application_invitation_top_ll;
        TextView application_invitation_name_tv;
        TextView application_invitation_price_tv;
        TextView application_invitation_info_tv;
        TextView application_invitation_partjob_tv;
        TextView application_invitation_time_tv;
        ImageView application_invitation_logo_iv;
        TextView application_invitation_cp_name_tv;
        TextView application_invitation_apply_tv;
        TextView application_invitation_applyed_tv;
        TextView application_invitation_line_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            application_invitation_top_ll = itemView.findViewById(R.id.application_invitation_top_ll);
            application_invitation_name_tv = itemView.findViewById(R.id.application_invitation_name_tv);
            application_invitation_price_tv = itemView.findViewById(R.id.application_invitation_price_tv);
            application_invitation_info_tv = itemView.findViewById(R.id.application_invitation_info_tv);
            application_invitation_partjob_tv = itemView.findViewById(R.id.application_invitation_partjob_tv);
            application_invitation_time_tv = itemView.findViewById(R.id.application_invitation_time_tv);
            application_invitation_logo_iv = itemView.findViewById(R.id.application_invitation_logo_iv);
            application_invitation_cp_name_tv = itemView.findViewById(R.id.application_invitation_cp_name_tv);
            application_invitation_apply_tv = itemView.findViewById(R.id.application_invitation_apply_tv);
            application_invitation_applyed_tv = itemView.findViewById(R.id.application_invitation_applyed_tv);
            application_invitation_line_tv = itemView.findViewById(R.id.application_invitation_line_tv);
        }
    }

    /**
     * - 申请职位
     **/
    private void requestApplyJob(String JobIds) {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        mMyLoadingDialog.show();
        ApiRequest.requestApplyJobs(requestParams(JobIds),
                new OkHttpUtils.ResultCallback<JobApplyBean>() {
                    @Override
                    public void onSuccess(JobApplyBean response) {
                        mMyLoadingDialog.dismiss();
                        toast(response.getMessage());
                        // The host is notified only on success, for example to reload the list and
                        // show the applied badge. A failure just closes the dialog without any
                        // message.
                        mReplyOnclickListener.jobApplyClick();
                    }

                    @Override
                    public void onFailure(String e) {
                        mMyLoadingDialog.dismiss();
                    }
                });
    }

    private String requestParams(String JobIds) {
        // The body is a JSON object with the single key JobIds holding the given id string. If put
        // throws JSONException, an empty string is returned and sent instead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("JobIds", JobIds);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * - Toast
     **/
    private void toast(String mess) {
        // The toast is centred on screen instead of using the default toast position.
        Toast toast = Toast.makeText(context, mess, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Implemented by the host and called once after each successful apply response.
     */
    public interface ReplyOnclickListener {
        void jobApplyClick();
    }
}
