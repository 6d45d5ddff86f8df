/*
 * Binds a job seeker's application records into a RecyclerView. An optional header view and an
 * optional footer view can frame the rows. Each row is a card with a three-stage timeline for
 * delivered, viewed and replied. getItemCount and getItemViewType reserve position 0 for the
 * header and the last position for the footer, and getRealPosition shifts layout positions back to
 * list indices when a header is present. Taps on a card can remind the company, delete the record,
 * or open a chat with the company or the consultant; each request goes through ApiRequest and
 * shares one loading dialog. After a successful remind or delete the adapter only calls the
 * listener, so the owner must reload and re-notify; the adapter never changes its list itself.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean;
import com.zendaza.androidproject51rc.http.personal.ApiRequest;
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils;
import com.zendaza.androidproject51rc.personal.bean.JobApplicationBean;
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity;
import com.zendaza.androidproject51rc.personal.process.job.JobAnalysisActivity;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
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

public class ApplicationProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, held by reference and read on every bind and count, so changes the caller
     * makes show up only after a notify call on this adapter.
     */
    private List<JobApplicationBean> list;
    private Context context;
    /**
     * One dialog instance, created in the constructor and shown and dismissed by all four network
     * requests below.
     */
    private MyLoadingDialog myLoadingDialog;
    //提醒企业答复成功返回码
    private final String CONTACT_TEACHER_SUCCESS = "true";
    /**
     * Compared with the raw response body in delete; any other body dismisses the dialog with no
     * message. The constant above plays the same role in tiXingReply.
     */
    private final String DELETE_SUCCESS = "true";
    private LayoutInflater inflater;
    //头布局
    private View headerView;
    // 脚布局
    private View footerView;
    // item类型
    private static final int TYPE_NORMAL = 1;
    /**
     * The three type values only need to be distinct; getItemViewType returns them and
     * onCreateViewHolder switches on them.
     */
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;
    private ApplicationProgressListener mApplicationProgressListener;


    /**
     * Implemented by the list's owner, and called after a successful remind or delete so it can
     * reload the records.
     */
    public interface ApplicationProgressListener {
        void ApplicationProgressClick();
    }

    //设置脚部局，并刷新
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // getItemCount already counts the new footer at this point, so the inserted index is the
        // new last position; with 5 records and no header that is 5.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    //设置头部局，并刷新
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header always takes position 0, which pushes every record down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setFooterViewHide() {
        footerView = null;
        // A full refresh, because removing the view changes getItemCount and shifts positions.
        notifyDataSetChanged();
    }

    public void setHeaderViewHide() {
        headerView = null;
        notifyDataSetChanged();
    }

    //判断item的类型
    @Override
    public int getItemViewType(int position) {
        //如果有底部布局，且位置处于最后一个
        if (footerView != null && position == getItemCount() - 1) {
            // The footer is checked before the header. With an empty list and only a footer the
            // count is 1, so position 0 is the footer; with both views and an empty list, position
            // 0 is the header and position 1 the footer.
            return TYPE_FOOTER;
        }
        //如果有头部布局,且位置是第一个
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        //否则为Item
        return TYPE_NORMAL;
    }

    /**
     * Context is kept for inflating, Glide, colors, dialogs, toasts and starting activities, so it
     * must be able to start activities.
     */
    public ApplicationProgressAdapter(Context context, List<JobApplicationBean> list, ApplicationProgressListener mApplicationProgressListener) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.mApplicationProgressListener = mApplicationProgressListener;
        myLoadingDialog = new MyLoadingDialog(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //如果类型为脚部局，返回脚部局VIewHolder
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }
        //如果类型是头布局，返回头布局ViewHolder
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        //否则返回Item布局
        View view = inflater.inflate(R.layout.layout_application_progress, null);
        // Every row card comes from one layout, layout_application_progress.
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //如果是底部局呢就直接返回（不需要填充数据）
        if (getItemViewType(position) == TYPE_FOOTER) {
            // Header and footer views are supplied ready-made by the owner, so there is nothing to
            // bind.
            return;
        }
        //如果是头布局就直接返回（不需要填充数据）
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        // Maps the adapter position back to an index in the list; with a header, layout position 3
        // becomes index 2.
        final int mPosition = getRealPosition(holder);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Used only to compare a date's year with the current year, which picks the short or full
        // time format below.
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        String formatYear = sdfYear.format(new Date(System.currentTimeMillis()));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Same-year times drop the year and get 30px of left padding; times from another year use
        // the full pattern with no padding.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");

        myViewHolder.application_progress_name_tv.setText(list.get(mPosition).getJobName());//工作名称
        myViewHolder.application_progress_salary_tv.setText(list.get(mPosition).getSalary());//工作工资

        // Employ type 3 is a part-time job: the info line ends with the part-time label and the
        // part-time salary view is shown; other types hide it.
        if (list.get(mPosition).getEmployType() == 3) {
            myViewHolder.application_progress_info_tv.setText(list.get(mPosition).getCity() + " | " + list.get(mPosition).getEducation() + " | 兼职");//地区学历
            myViewHolder.application_progress_partJob_tv.setVisibility(View.VISIBLE);
            myViewHolder.application_progress_partJob_tv.setText(list.get(mPosition).getPartTimeSalary());
        } else {
            myViewHolder.application_progress_partJob_tv.setVisibility(View.GONE);
            // When experience is the "no experience required" text it is shortened to "experience
            // not limited"; an empty experience is left out, giving just city and education.
            if (!TextUtils.isEmpty(list.get(mPosition).getExperience())) {
                if ("工作经验不限".equals(list.get(mPosition).getExperience())) {
                    myViewHolder.application_progress_info_tv.setText(list.get(mPosition).getCity() + " | 经验不限" + " | " + list.get(mPosition).getEducation());//地区学历
                } else {
                    myViewHolder.application_progress_info_tv.setText(list.get(mPosition).getCity() + " | " + list.get(mPosition).getExperience() + " | " + list.get(mPosition).getEducation());//地区学历
                }
            } else {
                myViewHolder.application_progress_info_tv.setText(list.get(mPosition).getCity() + " | " + list.get(mPosition).getEducation());//地区学历
            }
        }

        if (!TextUtils.isEmpty(list.get(mPosition).getCpLogo())) {//企业头像
            // The logo URL has "https" replaced with "http" before loading; the launcher icon is
            // used as placeholder and on error, and is also loaded when there is no logo.
            Glide.with(context).load(list.get(mPosition).getCpLogo().replace("https", "http")).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(myViewHolder.application_progress_cp_iv);
        } else {
            Glide.with(context).load(R.mipmap.ic_launcher).into(myViewHolder.application_progress_cp_iv);
        }
        myViewHolder.application_progress_cp_tv.setText(list.get(mPosition).getCompanyName());//企业名称
        //初始化为未投递状态
        myViewHolder.application_progress_status1_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black5));
        // Rows are recycled, so every stage title, time, icon and connector line is reset to its
        // grey default before the item's state is applied; otherwise a previous item's timeline
        // would carry over.
        myViewHolder.application_progress_status1_title_tv.setText("未投递");//状态1
        myViewHolder.application_progress_status1_time_tv.setText("");//状态1时间
        myViewHolder.application_progress_status2_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black5));
        myViewHolder.application_progress_status2_title_tv.setText("未查看");//状态2
        myViewHolder.application_progress_status2_time_tv.setText("");//状态2时间
        myViewHolder.application_progress_status3_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black5));
        myViewHolder.application_progress_status3_title_tv.setText("未答复");//状态3
        myViewHolder.application_progress_status3_time_tv.setText("");//状态3时间


        myViewHolder.application_progress_status1_iv.setImageResource(R.mipmap.icon_progress1);//初始化为未投递状态
        myViewHolder.application_progress_status_line1_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black7));

        myViewHolder.application_progress_status2_iv.setImageResource(R.mipmap.icon_progress4);//初始化为未查看状态
        myViewHolder.application_progress_status_line2_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black7));

        myViewHolder.application_progress_status3_iv.setImageResource(R.mipmap.icon_progress4);//初始化为未答复状态

        //判断是网申还是现成简历
        if (list.get(mPosition).isOnline()) {//网申
            // The icon after the job name depends on online vs ready-made resume, valid vs
            // expired, and whether getIsAssess is "1": eight cases with separate drawables.
            if (list.get(mPosition).isJobValid()) {//有效
                if ("1".equals(list.get(mPosition).getIsAssess())) {
                    myViewHolder.application_progress_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_zx_cpbg), null);
                } else {
                    myViewHolder.application_progress_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_online), null);
                }

            } else {//失效
                if ("1".equals(list.get(mPosition).getIsAssess())) {
                    myViewHolder.application_progress_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_zx_gq_cpbg), null);
                } else {
                    myViewHolder.application_progress_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_online_guoqi), null);
                }
            }

        } else {//现成简历
            if (list.get(mPosition).isJobValid()) {//有效
                if ("1".equals(list.get(mPosition).getIsAssess())) {
                    myViewHolder.application_progress_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_cpbg), null);
                } else {
                    // Clearing the drawable here also removes an icon left on a recycled view by
                    // another row.
                    myViewHolder.application_progress_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            } else {//失效
                if ("1".equals(list.get(mPosition).getIsAssess())) {
                    myViewHolder.application_progress_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_gq_cpbg), null);
                } else {
                    myViewHolder.application_progress_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_guoqi), null);
                }
            }
        }

        // Reply 0 means no answer yet, so the remind button and the report icon are shown. Stage 1
        // is always marked delivered; stage 2 is marked viewed only when a view date exists.
        if (list.get(mPosition).getReply() == 0) {//未答复(此时有可能是已投递或者已投递已查看)
            myViewHolder.application_progress_tixing_tv.setVisibility(View.VISIBLE);
            myViewHolder.application_progress_report_iv.setVisibility(View.VISIBLE);

            myViewHolder.application_progress_status1_title_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
            myViewHolder.application_progress_status1_title_tv.setText("已投递");//状态1
            // Example: an add date in the current year prints as "MM-dd HH:mm" with 30px left
            // padding; one from an earlier year prints as "yyyy-MM-dd HH:mm" with none.
            if (formatYear.equals(sdfYear.format(list.get(mPosition).getAddDate()))) {
                myViewHolder.application_progress_status1_time_tv.setText(sdf1.format(list.get(mPosition).getAddDate()));//状态1时间
                myViewHolder.application_progress_status1_time_tv.setPadding(30, 0, 0, 0);
            } else {
                myViewHolder.application_progress_status1_time_tv.setText(sdf.format(list.get(mPosition).getAddDate()));//状态1时间
                myViewHolder.application_progress_status1_time_tv.setPadding(0, 0, 0, 0);
            }
            myViewHolder.application_progress_status1_iv.setImageResource(R.mipmap.icon_progress1);//已投递状态
            if (list.get(mPosition).getViewDate() != null) {//已查看
                myViewHolder.application_progress_status2_title_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                myViewHolder.application_progress_status2_title_tv.setText("已查看");//状态2
                if (formatYear.equals(sdfYear.format(list.get(mPosition).getViewDate()))) {
                    myViewHolder.application_progress_status2_time_tv.setText(sdf1.format(list.get(mPosition).getViewDate()));//状态2时间
                    myViewHolder.application_progress_status2_time_tv.setPadding(30, 0, 0, 0);
                } else {
                    myViewHolder.application_progress_status2_time_tv.setText(sdf.format(list.get(mPosition).getViewDate()));//状态2时间
                    myViewHolder.application_progress_status2_time_tv.setPadding(0, 0, 0, 0);
                }

                myViewHolder.application_progress_status1_iv.setImageResource(R.mipmap.icon_progress1);//已投递状态
                myViewHolder.application_progress_status_line1_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.pink3));
                myViewHolder.application_progress_status2_iv.setImageResource(R.mipmap.icon_progress2);//已查看状态
            }
        } else if (list.get(mPosition).getReply() > 0) {//已查看且有答复
            myViewHolder.application_progress_tixing_tv.setVisibility(View.GONE);
            myViewHolder.application_progress_report_iv.setVisibility(View.GONE);
            myViewHolder.application_progress_status1_title_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
            myViewHolder.application_progress_status1_title_tv.setText("已投递");//状态1
            if (formatYear.equals(sdfYear.format(list.get(mPosition).getAddDate()))) {
                myViewHolder.application_progress_status1_time_tv.setText(sdf1.format(list.get(mPosition).getAddDate()));//状态1时间
                myViewHolder.application_progress_status1_time_tv.setPadding(30, 0, 0, 0);
            } else {
                myViewHolder.application_progress_status1_time_tv.setText(sdf.format(list.get(mPosition).getAddDate()));//状态1时间
                myViewHolder.application_progress_status1_time_tv.setPadding(0, 0, 0, 0);
            }

            myViewHolder.application_progress_status2_title_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
            myViewHolder.application_progress_status2_title_tv.setText("已查看");//状态2
            // This branch formats the view date and the reply date directly, with no null check.
            if (formatYear.equals(sdfYear.format(list.get(mPosition).getViewDate()))) {
                myViewHolder.application_progress_status2_time_tv.setText(sdf1.format(list.get(mPosition).getViewDate()));//状态2时间
                myViewHolder.application_progress_status2_time_tv.setPadding(30, 0, 0, 0);
            } else {
                myViewHolder.application_progress_status2_time_tv.setText(sdf.format(list.get(mPosition).getViewDate()));//状态2时间
                myViewHolder.application_progress_status2_time_tv.setPadding(0, 0, 0, 0);
            }

            myViewHolder.application_progress_status3_title_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
            if (formatYear.equals(sdfYear.format(list.get(mPosition).getReplyDate()))) {
                myViewHolder.application_progress_status3_time_tv.setText(sdf1.format(list.get(mPosition).getReplyDate()));//状态3时间

                myViewHolder.application_progress_status3_time_tv.setPadding(30, 0, 0, 0);
            } else {
                myViewHolder.application_progress_status3_time_tv.setText(sdf.format(list.get(mPosition).getReplyDate()));//状态3时间

                myViewHolder.application_progress_status3_time_tv.setPadding(0, 0, 0, 0);
            }

            myViewHolder.application_progress_status1_iv.setImageResource(R.mipmap.icon_progress1);//已投递状态
            myViewHolder.application_progress_status_line1_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.pink3));
            myViewHolder.application_progress_status2_iv.setImageResource(R.mipmap.icon_progress1);//已查看状态
            myViewHolder.application_progress_status_line2_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.pink3));
            // Reply 1 is shown as suitable with the second progress icon; any other positive value
            // is shown as unsuitable with the third.
            if (list.get(mPosition).getReply() == 1) {//合适
                myViewHolder.application_progress_status3_title_tv.setText("合适");//状态3
                myViewHolder.application_progress_status3_iv.setImageResource(R.mipmap.icon_progress2);//合适状态
            } else {//不合适
                myViewHolder.application_progress_status3_title_tv.setText("不合适");//状态3
                myViewHolder.application_progress_status3_iv.setImageResource(R.mipmap.icon_progress3);//不合适状态

            }
        }

        // A valid job gets normal text colors and the tips button. The remind button's text and
        // background come from whether a remind date is already set.
        if (list.get(mPosition).isJobValid()) {//有效
            myViewHolder.application_progress_name_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            myViewHolder.application_progress_salary_tv.setTextColor(ContextCompat.getColor(context, R.color.pink2));
            myViewHolder.application_progress_jzl_tv.setVisibility(View.VISIBLE);
            if (list.get(mPosition).getRemindDate() != null) {//已提醒过企业
                myViewHolder.application_progress_tixing_tv.setBackgroundResource(R.drawable.shape_tixinged_bg);
                myViewHolder.application_progress_tixing_tv.setText("已提醒企业");
                myViewHolder.application_progress_tixing_tv.setTextColor(ContextCompat.getColor(context, R.color.black1));
            } else {
                myViewHolder.application_progress_tixing_tv.setBackgroundResource(R.drawable.shape_login_button_bg);
                myViewHolder.application_progress_tixing_tv.setText("提醒企业答复");
                myViewHolder.application_progress_tixing_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            }

        } else {//失效
            // An expired job is greyed out and loses the tips button. Its remind button stays only
            // if a reminder was already sent, and then it is shown as already reminded.
            myViewHolder.application_progress_name_tv.setTextColor(ContextCompat.getColor(context, R.color.black11));
            myViewHolder.application_progress_salary_tv.setTextColor(ContextCompat.getColor(context, R.color.black11));
            myViewHolder.application_progress_jzl_tv.setVisibility(View.GONE);
            if (list.get(mPosition).getRemindDate() != null) {
                myViewHolder.application_progress_tixing_tv.setBackgroundResource(R.drawable.shape_tixinged_bg);
                myViewHolder.application_progress_tixing_tv.setText("已提醒企业");
                myViewHolder.application_progress_tixing_tv.setTextColor(ContextCompat.getColor(context, R.color.black1));

            } else {
                myViewHolder.application_progress_tixing_tv.setVisibility(View.GONE);
            }
        }
        // The divider line under the card is hidden for the last record only.
        if (mPosition == list.size() - 1) {
            myViewHolder.application_progress_line_tv.setVisibility(View.GONE);
        } else {
            myViewHolder.application_progress_line_tv.setVisibility(View.VISIBLE);
        }

        // Each listener captures mPosition from this bind and looks the record up in the list
        // again when clicked.
        myViewHolder.application_progress_jzl_tv.setOnClickListener(new View.OnClickListener() {//点击锦囊：仅一人投递时弹框，否则进入职位分析
            @Override
            public void onClick(View v) {
                // When this user is the only applicant, a two-button dialog offers a chat with the
                // company; otherwise the job analysis screen opens with the application id as
                // "mApplyId".
                if (list.get(mPosition).getApplyNumber() == 1) {
                    PaHintDialogUtil.showLRTwoDialog(context, "目前只有你一人投递了此岗位，面试机会大，快去跟HR聊聊", "取消", "去聊聊", new PaHintDialogUtil.DialogOnclickListener() {
                        @Override
                        public void DialogOneConfirm() {

                        }

                        @Override
                        public void DialogTwoCancel() {
                            // goChat is wired to the DialogTwoCancel callback; the other two
                            // callbacks do nothing.
                            goChat(mPosition);
                        }

                        @Override
                        public void DialogTwoConfirm() {

                        }
                    });
                } else {
                    Intent intent;
                    intent = new Intent(context, JobAnalysisActivity.class);
                    intent.putExtra("mApplyId", list.get(mPosition).getId());
                    context.startActivity(intent);
                }

            }
        });

        myViewHolder.application_progress_report_iv.setOnClickListener(new View.OnClickListener() {//报警的感叹号，提醒导师辅导
            @Override
            public void onClick(View v) {
                //投递未满24小时只提示等待，满24小时后可联系导师
                Date date = new Date();
                // 24 * 60 * 60 * 1000 = 86,400,000 ms. A record added 10 hours ago has 36,000,000
                // ms elapsed, so the sum is still in the future and only the wait toast shows.
                if (list.get(mPosition).getAddDate().getTime() + 24 * 60 * 60 * 1000 > date.getTime()) {
                    toast("投递24小时后可请导师催答复，请耐心等待~");
                } else {
                    goContactTeacher(list.get(mPosition).getId());
                }
            }
        });

        myViewHolder.application_progress_tixing_tv.setOnClickListener(new View.OnClickListener() {//提醒企业答复
            @Override
            public void onClick(View v) {
                // Clicks do nothing for expired jobs or records that already have a remind date,
                // so the company can only be reminded once per record.
                if (list.get(mPosition).isJobValid()) {//岗位有效可以点击
                    if (list.get(mPosition).getRemindDate() == null) {//尚未提醒过企业
                        tiXingReply(list.get(mPosition).getId());

                    }
                }
            }
        });

        myViewHolder.application_progress_parent_ll.setOnClickListener(new View.OnClickListener() {//点击item跳转职位详情
            @Override
            public void onClick(View v) {
                if (list.get(mPosition).isJobValid()) {//失效职位不可以点击
                    // The detail screen opens only for a valid job with a non-empty second id,
                    // passed as "JobId" with "mSource" set to 1.
                    if (!TextUtils.isEmpty(list.get(mPosition).getJobSecondId())) {
                        Intent intent1 = new Intent(context, JobDetailActivity.class);
                        intent1.putExtra("mSource",1);
                        intent1.putExtra("JobId", list.get(mPosition).getJobSecondId());
                        context.startActivity(intent1);
                    }

                }
            }
        });

        // Returning true consumes the long press, so the regular click handler does not also open
        // the detail screen.
        myViewHolder.application_progress_parent_ll.setOnLongClickListener(new View.OnLongClickListener() {//长按职位选择是否删除职位
            @Override
            public boolean onLongClick(View v) {
                PaHintDialogUtil.showCommonDialog(context, "确定要删除吗？", "删除", "取消", new PaHintDialogUtil.DialogOnclickListener() {
                    @Override
                    public void DialogOneConfirm() {

                    }

                    @Override
                    public void DialogTwoCancel() {

                    }

                    @Override
                    public void DialogTwoConfirm() {
                        // Only DialogTwoConfirm deletes; the record stays in the list until the
                        // owner reloads after the listener call.
                        delete(list.get(mPosition).getId());
                    }
                });
                return true;
            }
        });
    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets values on
     * the stored references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout application_progress_parent_ll;
        ImageView application_progress_cp_iv;//企业头像
        TextView application_progress_line_tv;//连接点之间的竖线
        TextView application_progress_name_tv;//职位名称
        TextView application_progress_salary_tv;//薪资待遇
        TextView application_progress_info_tv;//地区，学历
        TextView application_progress_cp_tv;//企业名称
        TextView application_progress_tixing_tv;//提醒企业答复
        TextView application_progress_jzl_tv;//锦囊
        ImageView application_progress_report_iv;//报警的感叹号
        ImageView application_progress_status1_iv;//状态1的图标
        ImageView application_progress_status2_iv;//状态2的图标
        ImageView application_progress_status3_iv;//状态3的图标
        TextView application_progress_status1_time_tv;//状态1的时间
        TextView application_progress_status2_time_tv;//状态2的时间
        TextView application_progress_status3_time_tv;//状态3的时间
        TextView application_progress_status1_title_tv;//状态1的标题
        TextView application_progress_status2_title_tv;//状态2的标题
        TextView application_progress_status3_title_tv;//状态3的标题
        TextView application_progress_status_line1_tv;//状态1到状态2的连接线
        TextView application_progress_status_line2_tv;//状态2到状态3的连接线
        TextView application_progress_partJob_tv;//兼职工资


        public MyViewHolder(View view) {
            super(view);
            application_progress_parent_ll = view.findViewById(R.id.application_progress_parent_ll);
            application_progress_cp_iv = view.findViewById(R.id.application_progress_cp_iv);
            application_progress_line_tv = view.findViewById(R.id.application_progress_line_tv);
            application_progress_name_tv = view.findViewById(R.id.application_progress_name_tv);
            application_progress_salary_tv = view.findViewById(R.id.application_progress_salary_tv);
            application_progress_info_tv = view.findViewById(R.id.application_progress_info_tv);
            application_progress_cp_tv = view.findViewById(R.id.application_progress_cp_tv);
            application_progress_tixing_tv = view.findViewById(R.id.application_progress_tixing_tv);
            application_progress_jzl_tv = view.findViewById(R.id.application_progress_jzl_tv);
            application_progress_report_iv = view.findViewById(R.id.application_progress_report_iv);
            application_progress_status1_iv = view.findViewById(R.id.application_progress_status1_iv);
            application_progress_status2_iv = view.findViewById(R.id.application_progress_status2_iv);
            application_progress_status3_iv = view.findViewById(R.id.application_progress_status3_iv);
            application_progress_status1_time_tv = view.findViewById(R.id.application_progress_status1_time_tv);
            application_progress_status2_time_tv = view.findViewById(R.id.application_progress_status2_time_tv);
            application_progress_status3_time_tv = view.findViewById(R.id.application_progress_status3_time_tv);
            application_progress_status1_title_tv = view.findViewById(R.id.application_progress_status1_title_tv);
            application_progress_status2_title_tv = view.findViewById(R.id.application_progress_status2_title_tv);
            application_progress_status3_title_tv = view.findViewById(R.id.application_progress_status3_title_tv);
            application_progress_status_line1_tv = view.findViewById(R.id.application_progress_status_line1_tv);
            application_progress_status_line2_tv = view.findViewById(R.id.application_progress_status_line2_tv);
            application_progress_partJob_tv = view.findViewById(R.id.application_progress_partJob_tv);
        }
    }

    /**
     * A footer never shifts indices because it sits after the records. Only a header matters: with
     * a header the result is the layout position minus one, otherwise the position itself.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {//是否含有头布局底布局根据情况返回相应item的position
        int position = holder.getLayoutPosition();
        return headerView == null && footerView == null ? position : headerView == null && footerView != null ? position : headerView != null && footerView == null ? position - 1 : position - 1;
    }

    @Override
    public int getItemCount() {//根据是否有头布局底布局返回总的数目
        // Adds one slot for each extra view that is present: 5 records with a header and a footer
        // give 7, with the footer at position 6.
        return headerView == null && footerView == null ? list.size() : headerView == null && footerView != null ? list.size() + 1 : headerView != null && footerView == null ? list.size() + 1 : list.size() + 2;
    }

    /**
     * Shows the loading dialog and dismisses it on both success and failure. Only a "true" body
     * produces the confirmation toast and the listener call; failures show the returned message.
     */
    private void tiXingReply(String applyId) {//提醒企业答复
        myLoadingDialog.show();
        ApiRequest.tiXingReply(tiXingReplyParams(applyId), new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                myLoadingDialog.dismiss();
                if (response.equals(CONTACT_TEACHER_SUCCESS)) {
                    toast("已将您的心情传达给企业");
                    // Reloading through the owner is what changes the button to already reminded,
                    // because the remind date comes from the refreshed record.
                    mApplicationProgressListener.ApplicationProgressClick();//通知刷新求职进展列表接口
                }

            }

            @Override
            public void onFailure(String msg) {
                myLoadingDialog.dismiss();
                toast(msg);
            }
        });
    }

    /**
     * Builds {"Ids": applyId, "UpdateType": "1"}, with the update type as a string. On a
     * JSONException the body is an empty string.
     */
    private String tiXingReplyParams(String applyId) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("Ids", applyId);
            parent.put("UpdateType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return parent.toString();
    }

    /**
     * Follows the same dialog, check and listener flow as tiXingReply, against the delete
     * endpoint.
     */
    private void delete(String applyId) {//删除求职进展
        myLoadingDialog.show();
        ApiRequest.deleteJinzhan(deleteParams(applyId), new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                myLoadingDialog.dismiss();
                if (response.equals(DELETE_SUCCESS)) {
                    toast("删除成功");
                    mApplicationProgressListener.ApplicationProgressClick();//通知刷新求职进展列表接口

                }

            }

            @Override
            public void onFailure(String msg) {
                myLoadingDialog.dismiss();
                toast(msg);
            }
        });
    }

    private String deleteParams(String applyId) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("Ids", applyId);
            // The delete type goes in as the number 1, unlike the string update type used for
            // reminders.
            parent.put("DeleteType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return parent.toString();
    }


    /**
     * Asks the server for a chat id for this record's job. On success it opens the message screen
     * with that id, the record id, the name from getCaName and the company name.
     */
    private void goChat(final int position) {
        myLoadingDialog.show();
        ApiRequest.requestChatId(requestChatIdParams(position), new OkHttpUtils.ResultCallback<SendSuccessBean>() {
            @Override
            public void onSuccess(SendSuccessBean response) {
                myLoadingDialog.dismiss();
                Intent intent = new Intent(context, PaMessageDetailActivity.class);
                intent.putExtra("chatId", response.getChatId());
                // The record's own id is passed as "caMainId"; position is the list index captured
                // when the row was bound.
                intent.putExtra("caMainId", list.get(position).getId());
                intent.putExtra("name", list.get(position).getCaName());
                intent.putExtra("cpName", list.get(position).getCompanyName());
                context.startActivity(intent);
            }

            @Override
            public void onFailure(String msg) {
                myLoadingDialog.dismiss();
                toast(msg);
            }
        });
    }

    /**
     * The request body carries only the job id of the record at the given list index.
     */
    private String requestChatIdParams(int position) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("jobId", list.get(position).getJobId());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return parent.toString();
    }


    /**
     * Uses the same chat-id endpoint as goChat but with a consultant message. The screen opens in
     * service mode and is titled with the consultant name from the stored profile.
     */
    private void goContactTeacher(String applyId) {
        myLoadingDialog.show();
        ApiRequest.requestChatId(getChatIdParams(applyId), new OkHttpUtils.ResultCallback<SendSuccessBean>() {
            @Override
            public void onSuccess(SendSuccessBean response) {
                myLoadingDialog.dismiss();
                Intent intent = new Intent(context, PaMessageDetailActivity.class);
                intent.putExtra("isService", true);
                intent.putExtra("chatId", response.getChatId());
                intent.putExtra("name", SharePreferenceManager.getInstance().getPaMain().getConsultantName());
                context.startActivity(intent);
            }

            @Override
            public void onFailure(String msg) {
                myLoadingDialog.dismiss();
                toast(msg);
            }
        });
    }

    private String getChatIdParams(String applyId) {
        JSONObject parent = new JSONObject();
        try {
            // The message is "7|" followed by the application id, so id 123 gives "7|123", and
            // MessageType is also 7. The consultant id comes from the stored profile, so that
            // profile must already be loaded.
            parent.put("Message", "7|" + applyId);
            parent.put("MessageType", 7);
            parent.put("PersonConsultantId", SharePreferenceManager.getInstance().getPaMain().getConsultantId());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return parent.toString();
    }

    /**
     * Every message from this adapter goes through here: a short toast centered on screen.
     */
    private void toast(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
