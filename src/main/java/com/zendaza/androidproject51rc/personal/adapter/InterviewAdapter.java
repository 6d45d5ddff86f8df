/*
 * Feeds a RecyclerView with interview invitations from a list of InterviewListBean, optionally
 * framed by one header view at position 0 and one footer view at the last position. getItemCount
 * adds one slot for each frame view present, getItemViewType tests the footer before the header,
 * and onBindViewHolder skips both and subtracts one from the position when a header exists so that
 * it indexes the list. Each data row is filled from its bean: job, salary, a
 * city/experience/education line, add date, company logo and name. Job validity and the reply code
 * choose colours, the reply area and the trailing icon, and clicks open InterviewActivity or
 * JobDetailActivity.
 */
package com.zendaza.androidproject51rc.personal.adapter;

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
import com.zendaza.androidproject51rc.personal.bean.InterviewListBean;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.personal.process.reply.InterviewActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InterviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InterviewListBean> list;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;
    /**
     * When non-null the footer occupies the last adapter position; setFooterViewHide clears it.
     */
    private View footerView;
    /**
     * When non-null the header occupies position 0 and shifts every data row down by one.
     */
    private View headerView;
    private LayoutInflater inflater;

    public InterviewAdapter(Context context, List<InterviewListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The field is set before notifying so getItemCount already counts the footer; with five list
     * items and no header the count becomes six and the insert is reported at position five.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * A header always sits at position 0, so its insert is reported there whatever the list size.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setFooterViewHide() {
        footerView = null;
        // Removing the footer changes both the count and the last position, so the whole list is
        // refreshed rather than a single removal being reported.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is tested first; with only a footer and an empty list the count is 1 and
        // position 0 is the footer.
        if (footerView != null && position == getItemCount() - 1)
            return TYPE_FOOTER;
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the very View objects passed to the setters instead of
        // inflating new ones.
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        // Data rows are inflated with a null parent, so layout attributes on the root of
        // layout_interview are not applied from a parent.
        View view = inflater.inflate(R.layout.layout_interview, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int layoutPosition) {
        // Header and footer views arrive ready-made, so there is nothing to bind for them.
        if (getItemViewType(layoutPosition) == TYPE_FOOTER) {
            return;
        } else if (getItemViewType(layoutPosition) == TYPE_HEADER) {
            return;
        }
        // Converts the adapter position to a list index; with a header, adapter position 3 reads
        // list entry 2.
        final int position = headerView == null ? layoutPosition : layoutPosition - 1;
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The arrow in the reply area is made visible on every bind.
        myViewHolder.interview_reply_info_jiantou_tv.setVisibility(View.VISIBLE);
        // Full timestamp format, used when the add date is not in the current year; sdf1 below is
        // the same without the year.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
        myViewHolder.interview_name_tv.setText(list.get(position).getJobName());
        myViewHolder.interview_price_tv.setText(list.get(position).getSalary());
        // Part-time rows show education followed by a fixed label plus a second salary line; other
        // employment types hide that line.
        if (list.get(position).getEmployType() == 3) {//如果为兼职
            myViewHolder.interview_info_tv.setText(list.get(position).getCity() + " | " + list.get(position).getEducation() + " | 兼职");
            myViewHolder.interview_partjob_tv.setVisibility(View.VISIBLE);
            myViewHolder.interview_partjob_tv.setText(list.get(position).getPartTimeSalary());
        } else {
            myViewHolder.interview_partjob_tv.setVisibility(View.GONE);
            // Experience is the middle segment; the no-requirement wording is shortened, and an
            // empty experience drops the segment so the line is just city and education.
            if (!TextUtils.isEmpty(list.get(position).getExperience())) {//如果经验不为空
                if ("工作经验不限".equals(list.get(position).getExperience())) {
                    myViewHolder.interview_info_tv.setText(list.get(position).getCity() + " | 经验不限 | " + list.get(position).getEducation());
                } else {
                    myViewHolder.interview_info_tv.setText(list.get(position).getCity() + " | " + list.get(position).getExperience() + " | " + list.get(position).getEducation());
                }
            } else {
                myViewHolder.interview_info_tv.setText(list.get(position).getCity() + " | " + list.get(position).getEducation());
            }
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");

        // Both dates are formatted to their four-digit year and compared as strings; a match means
        // the year is left out of the shown add date.
        if (sdf2.format(new Date(System.currentTimeMillis())).equals(sdf2.format(Common.toDate(list.get(position).getAddDate())))) {
            myViewHolder.interview_time_tv.setText(sdf1.format(Common.toDate(list.get(position).getAddDate())));
        } else {
            myViewHolder.interview_time_tv.setText(sdf.format(Common.toDate(list.get(position).getAddDate())));
        }
        if (!TextUtils.isEmpty(list.get(position).getCpLogo())) {
            // Every "https" in the logo URL is rewritten to "http" before loading, the image is
            // cropped by GlideCircleTransform, and the launcher icon shows while loading and on
            // failure.
            Glide.with(context).load(list.get(position).getCpLogo().replace("https", "http")).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(myViewHolder.interview_logo_iv);
        } else {
            // Loading null instead of skipping the call makes a recycled row show the launcher
            // icon rather than a previous company's logo.
            Glide.with(context).load((String) null).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(myViewHolder.interview_logo_iv);
        }
        myViewHolder.interview_cp_name_tv.setText(list.get(position).getCompanyName());
        // A valid job gets normal name and salary colours, and the reply code chooses between the
        // go-reply button for "0" and the reply area showing the answer for "1" or "2".
        if (list.get(position).isJobValid()) {//职位没过期
            myViewHolder.interview_name_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            myViewHolder.interview_price_tv.setTextColor(ContextCompat.getColor(context, R.color.pink2));
            //是否回执 0 未回执 1 赴约 2 不赴约
            if ("0".equals(list.get(position).getReply())) {//未回复 显示 去回复按钮
                myViewHolder.interview_go_reply_tv.setVisibility(View.VISIBLE);
                myViewHolder.interview_reply_ll.setVisibility(View.GONE);
            } else if ("1".equals(list.get(position).getReply())) {
                myViewHolder.interview_go_reply_tv.setVisibility(View.GONE);
                myViewHolder.interview_reply_ll.setVisibility(View.VISIBLE);
                myViewHolder.interview_reply_tv.setText("已答复：");
                myViewHolder.interview_reply_info_tv.setText("赴约");
                myViewHolder.interview_reply_info_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
            } else if ("2".equals(list.get(position).getReply())) {
                myViewHolder.interview_go_reply_tv.setVisibility(View.GONE);
                myViewHolder.interview_reply_ll.setVisibility(View.VISIBLE);
                myViewHolder.interview_reply_tv.setText("已答复：");
                myViewHolder.interview_reply_info_tv.setText("不赴约");
                myViewHolder.interview_reply_info_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
            }
        } else {
            // An expired job greys the name and salary, never offers the go-reply button and
            // always shows the reply area under the expired label, where the reply code still
            // selects the status text.
            myViewHolder.interview_name_tv.setTextColor(ContextCompat.getColor(context, R.color.black11));
            myViewHolder.interview_price_tv.setTextColor(ContextCompat.getColor(context, R.color.black11));
            myViewHolder.interview_go_reply_tv.setVisibility(View.GONE);
            myViewHolder.interview_reply_ll.setVisibility(View.VISIBLE);
            myViewHolder.interview_reply_tv.setText("已过期：");
            myViewHolder.interview_reply_info_tv.setTextColor(ContextCompat.getColor(context, R.color.black1));
            //是否回执 0 未回执 1 赴约 2 不赴约
            if ("0".equals(list.get(position).getReply())) {
                myViewHolder.interview_reply_info_tv.setText("未答复");
            } else if ("1".equals(list.get(position).getReply())) {
                myViewHolder.interview_reply_info_tv.setText("赴约");
            } else if ("2".equals(list.get(position).getReply())) {
                myViewHolder.interview_reply_info_tv.setText("不赴约");
            }
        }
        // All three drawables are fetched on every bind, and only one of them, or none, is
        // attached below.
        Drawable online = ContextCompat.getDrawable(context, R.mipmap.icon_online);
        Drawable guoqi = ContextCompat.getDrawable(context, R.mipmap.icon_guoqi);
        Drawable guoqiOnline = ContextCompat.getDrawable(context, R.mipmap.icon_online_guoqi);

        // Online status and validity give four combinations for the icon right of the job name;
        // the one with neither online nor expired clears the icon, which matters because holders
        // are recycled.
        if (list.get(position).isOnline()) {
            if (list.get(position).isJobValid()) {//显示可视 不过期
                /**
                 * 调用这个方法时需要传入四个Drawable对象，我们依次来看看这四个参数的含义吧：
                 * 1、left：传入一个Drawable对象，将作为组件左边图片显示
                 * 2、top：传入一个Drawable对象，将作为组件顶部图片显示
                 * 3、right：传入一个Drawable对象，将作为组件右侧图片显示
                 * 4、bottom：传入一个Drawable对象，将作为组件底部图片显示
                 */
                myViewHolder.interview_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, online, null);

            } else {//显示可视 已过期
                myViewHolder.interview_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, guoqiOnline, null);
            }
        } else {
            if (list.get(position).isJobValid()) {//显示正常
                myViewHolder.interview_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {//过期
                myViewHolder.interview_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, guoqi, null);
            }

        }

        // Compares the list index, not the adapter position, so the divider is hidden under the
        // last data row whether or not a header or footer is present.
        if (position == list.size() - 1) {
            myViewHolder.interview_line_tv.setVisibility(View.GONE);
        } else {
            myViewHolder.interview_line_tv.setVisibility(View.VISIBLE);
        }

        // The reply area opens the interview details for valid and expired jobs alike; the
        // listener captures this bind's list index and is replaced on each rebind, and an empty
        // remark, reply or reply message is passed as an empty string.
        myViewHolder.interview_reply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InterviewActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("time", list.get(position).getInterviewDate());
                intent.putExtra("place", list.get(position).getInterViewPlace());
                intent.putExtra("linkMan", list.get(position).getLinkMan());
                intent.putExtra("phone", list.get(position).getTelephone());
                intent.putExtra("beizhu", TextUtils.isEmpty(list.get(position).getRemark()) ? "" : list.get(position).getRemark());
                intent.putExtra("reply", TextUtils.isEmpty(list.get(position).getReply()) ? "" : list.get(position).getReply());
                intent.putExtra("replyMessage", !TextUtils.isEmpty(list.get(position).getReplyMessage()) ? list.get(position).getReplyMessage() : "");
                context.startActivity(intent);
            }
        });

        // Same extras as the reply area, but the details open only while the job is valid; this
        // button is shown only for valid jobs with reply code "0".
        myViewHolder.interview_go_reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.get(position).isJobValid()) {
                    Intent intent = new Intent(context, InterviewActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("time", list.get(position).getInterviewDate());
                    intent.putExtra("place", list.get(position).getInterViewPlace());
                    intent.putExtra("linkMan", list.get(position).getLinkMan());
                    intent.putExtra("phone", list.get(position).getTelephone());
                    intent.putExtra("beizhu", TextUtils.isEmpty(list.get(position).getRemark()) ? "" : list.get(position).getRemark());
                    intent.putExtra("reply", TextUtils.isEmpty(list.get(position).getReply()) ? "" : list.get(position).getReply());
                    intent.putExtra("replyMessage", !TextUtils.isEmpty(list.get(position).getReplyMessage()) ? list.get(position).getReplyMessage() : "");
                    context.startActivity(intent);

                }
            }
        });
        // Tapping the top part opens the job detail page for the bean's second job id with source
        // marker 1, and does nothing once the job has expired.
        myViewHolder.interview_top_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.get(position).isJobValid()) {
                    Intent intent = new Intent(context, JobDetailActivity.class);
                    intent.putExtra("mSource", 1);
                    intent.putExtra("JobId", list.get(position).getJobSecondId());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Maps a holder's layout position back to a list index by removing the header offset, the same
     * calculation onBindViewHolder does.
     */
    private int getRealPosition(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    /**
     * 0 0 9 9
     * 0 1 10 10
     * 1 0 10 10
     * 1 1 11 11
     */
    @Override
    public int getItemCount() {
        // Every position other than the header at 0 and the footer at the last index maps to one
        // list entry, so the branches add zero, one or two slots to the list size.
        if (headerView == null && footerView == null) {
            return list.size();
        } else if (headerView == null && footerView != null) {
            return list.size() + 1;
        } else if (headerView != null && footerView == null) {
            return list.size() + 1;
        } else {
            return list.size() + 2;
        }

    }

    /**
     * Holds every child view of layout_interview, looked up once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout interview_top_ll;
        TextView interview_reply_info_jiantou_tv;
        TextView interview_partjob_tv;
        TextView interview_name_tv;
        TextView interview_price_tv;
        TextView interview_info_tv;
        TextView interview_time_tv;
        ImageView interview_logo_iv;
        TextView interview_cp_name_tv;
        LinearLayout interview_reply_ll;
        TextView interview_reply_info_tv;
        TextView interview_line_tv;
        TextView interview_go_reply_tv;
        TextView interview_reply_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            interview_top_ll = itemView.findViewById(R.id.interview_top_ll);
            interview_reply_info_jiantou_tv = itemView.findViewById(R.id.interview_reply_info_jiantou_tv);
            interview_partjob_tv = itemView.findViewById(R.id.interview_partjob_tv);
            interview_name_tv = itemView.findViewById(R.id.interview_name_tv);
            interview_price_tv = itemView.findViewById(R.id.interview_price_tv);
            interview_info_tv = itemView.findViewById(R.id.interview_info_tv);
            interview_time_tv = itemView.findViewById(R.id.interview_time_tv);
            interview_logo_iv = itemView.findViewById(R.id.interview_logo_iv);
            interview_cp_name_tv = itemView.findViewById(R.id.interview_cp_name_tv);
            interview_reply_ll = itemView.findViewById(R.id.interview_reply_ll);
            interview_reply_info_tv = itemView.findViewById(R.id.interview_reply_info_tv);
            interview_line_tv = itemView.findViewById(R.id.interview_line_tv);
            interview_go_reply_tv = itemView.findViewById(R.id.interview_go_reply_tv);
            interview_reply_tv = itemView.findViewById(R.id.interview_reply_tv);
        }
    }

}
