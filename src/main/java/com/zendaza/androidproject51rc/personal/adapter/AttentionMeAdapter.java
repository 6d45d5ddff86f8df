/*
 * Shows the jobs that a list of records refers to in a RecyclerView, with an optional header at
 * position 0 and an optional footer at the end, both tracked by the same fields that getItemCount
 * and getItemViewType read. onBindViewHolder maps each adapter position to a list index by
 * removing the header offset. It then fills a row with job name, salary, city and education
 * details, date, logo, company name and résumé name. Colors and a right-hand icon on the job name
 * depend on the record's valid and online flags. Tapping the top part of a row opens
 * JobDetailActivity for that job.
 */
package com.zendaza.androidproject51rc.personal.adapter;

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
import com.zendaza.androidproject51rc.personal.bean.AttentionMeBean;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

public class AttentionMeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<AttentionMeBean> list;

    public AttentionMeAdapter(Context mContext, List<AttentionMeBean> beanList) {
        this.context = mContext;
        this.list = beanList;
        inflater = LayoutInflater.from(mContext);
    }

    private View footerView;
    private View headerView;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;

    /**
     * The footer is stored first so getItemCount() - 1 already points at its new slot, e.g. 6
     * items and a header put the footer at position 7.
     */
    public void setFooterView(View footer) {
        footerView = footer;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * A header at position 0 moves every item down by one; the bind code subtracts that offset
     * again.
     */
    public void setHeaderView(View header) {
        headerView = header;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Removing the footer lowers the count by one and refreshes the whole list.
     */
    public void setFooterViewHide() {
        footerView = null;
        notifyDataSetChanged();
    }

    //通过位置判断是什么类型的view
    @Override
    public int getItemViewType(int position) {
        // The footer test runs first, so with no items and only a footer, position 0 is the
        // footer. With a header, a footer and 2 items, position 0 is the header, 3 is the footer
        // and 1 and 2 are items.
        if (footerView != null && position == getItemCount() - 1) {
            //最后一个，应该加载Footer
            return TYPE_FOOTER;
        }

        if (headerView != null && position == 0) {
            //第一个，应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    //把item、Header和Footer分类了
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }

        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }

        // Only normal rows are inflated here; header and footer holders reuse the single views
        // given to the setters.
        View view = inflater.inflate(R.layout.layout_attention_me, null);
        return new MyViewHolder(view);
    }

    private SimpleDateFormat format;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            //加载Footer布局的时候不需要处理
            return;
        }

        if (getItemViewType(position) == TYPE_HEADER) {
            //加载Header布局的时候不需要处理
            return;
        }

        // The date pattern here includes hours and minutes, unlike a date-only pattern.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        final MyViewHolder myHolder = (MyViewHolder) holder;
        // For example, adapter position 4 with a header reads list index 3. The footer needs no
        // correction because it comes after all items.
        final int realPosition = headerView == null ? position : position - 1;

        myHolder.attention_me_name_tv.setText(list.get(realPosition).getJobName());
        myHolder.attention_me_price_tv.setText(list.get(realPosition).getSalary());

        // Employ type 3 puts "兼职" in place of experience in the info line and shows the part-time
        // salary label. Any other type hides that label and shows city, experience and education.
        if (list.get(realPosition).getEmployType() == 3) {
            myHolder.attention_me_info_tv.setText(list.get(realPosition).getCity() + " | " + list.get(realPosition).getEducation() + " | 兼职");
            myHolder.attention_me_partjob_tv.setVisibility(View.VISIBLE);
            myHolder.attention_me_partjob_tv.setText(list.get(realPosition).getPartTimeSalary());
        } else {
            myHolder.attention_me_partjob_tv.setVisibility(View.GONE);
            myHolder.attention_me_info_tv.setText(list.get(realPosition).getCity() + " | " + list.get(realPosition).getExperience() + " | " + list.get(realPosition).getEducation());
        }
        myHolder.attention_me_time_tv.setText(format.format(Common.toDate(list.get(realPosition).getAddDate())));

        // A missing logo loads the launcher icon so a reused holder does not keep an earlier
        // company's image.
        if (!TextUtils.isEmpty(list.get(realPosition).getCpLogo())) {
            //图片地址由https改为http加载
            Glide.with(context)
                    .load(list.get(realPosition).getCpLogo().replace("https", "http"))
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(myHolder.attention_me_logo_iv);
        } else {
            Glide.with(context).load(R.mipmap.ic_launcher).into(myHolder.attention_me_logo_iv);
        }
        myHolder.attention_me_cp_name_tv.setText(list.get(realPosition).getCompanyName());
        // A valid job uses black and pink text; an invalid one turns both name and salary grey.
        // Both branches set both colors because holders are reused.
        if (list.get(realPosition).isJobValid()) {
            myHolder.attention_me_name_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            myHolder.attention_me_price_tv.setTextColor(ContextCompat.getColor(context, R.color.pink2));
        } else {
            myHolder.attention_me_name_tv.setTextColor(ContextCompat.getColor(context, R.color.black11));
            myHolder.attention_me_price_tv.setTextColor(ContextCompat.getColor(context, R.color.black11));
        }

        // The résumé name is hidden when the record is marked as having only one résumé. Otherwise
        // it is shown with the "浏览简历：" prefix.
        if (list.get(realPosition).isOnlyOneCv()) {
            myHolder.attention_me_cv_name_tv.setVisibility(View.GONE);
        } else {
            myHolder.attention_me_cv_name_tv.setVisibility(View.VISIBLE);
            myHolder.attention_me_cv_name_tv.setText("浏览简历：" + list.get(realPosition).getCvName());
        }
        Drawable drawableRight = ContextCompat.getDrawable(context, R.mipmap.icon_online);
        Drawable guoqiRight = ContextCompat.getDrawable(context, R.mipmap.icon_guoqi);
        Drawable onlineRight = ContextCompat.getDrawable(context, R.mipmap.icon_online_guoqi);
        // The two flags choose one of four right-hand icons: online and valid uses icon_online,
        // online and invalid uses icon_online_guoqi, offline and invalid uses icon_guoqi, and
        // offline and valid clears the icon. Clearing it is needed so a reused holder drops an
        // earlier icon.
        if (list.get(realPosition).isOnline()) {
            if (list.get(realPosition).isJobValid()) {
                myHolder.attention_me_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            } else {
                myHolder.attention_me_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, onlineRight, null);
            }
        } else {
            if (list.get(realPosition).isJobValid()) {
                myHolder.attention_me_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {

                myHolder.attention_me_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, guoqiRight, null);
            }
        }
        // The separator is hidden only under the last list item. The index is compared with the
        // list size, so a header or footer does not change which row loses it.
        if (realPosition == list.size() - 1) {
            myHolder.attention_me_line_tv.setVisibility(View.GONE);
        } else {
            myHolder.attention_me_line_tv.setVisibility(View.VISIBLE);
        }

        // The listener keeps the index from this bind and opens job details with mSource 1 and the
        // record's second job id as JobId.
        myHolder.attention_me_top_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, JobDetailActivity.class);
                mIntent.putExtra("mSource", 1);
                mIntent.putExtra("JobId", list.get(realPosition).getJobSecondId());
                context.startActivity(mIntent);
            }
        });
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

    //返回的Item的条目个数
    @Override
    public int getItemCount() {
        // Adds one slot per extra view that is set, e.g. 4 items with a header only give 5.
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
     * Looks up each view once when the row is created, so binding only assigns values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout attention_me_top_ll;
        TextView attention_me_name_tv;
        TextView attention_me_price_tv;
        TextView attention_me_info_tv;
        TextView attention_me_time_tv;
        TextView attention_me_line_tv;
        ImageView attention_me_logo_iv;
        TextView attention_me_cp_name_tv;
        TextView attention_me_cv_name_tv;
        TextView attention_me_partjob_tv;


        public MyViewHolder(View view) {
            super(view);
            attention_me_top_ll = view.findViewById(R.id.attention_me_top_ll);
            attention_me_name_tv = view.findViewById(R.id.attention_me_name_tv);
            attention_me_price_tv = view.findViewById(R.id.attention_me_price_tv);
            attention_me_info_tv = view.findViewById(R.id.attention_me_info_tv);
            attention_me_time_tv = view.findViewById(R.id.attention_me_time_tv);
            attention_me_line_tv = view.findViewById(R.id.attention_me_line_tv);
            attention_me_logo_iv = view.findViewById(R.id.attention_me_logo_iv);
            attention_me_cp_name_tv = view.findViewById(R.id.attention_me_cp_name_tv);
            attention_me_cv_name_tv = view.findViewById(R.id.attention_me_cv_name_tv);
            attention_me_partjob_tv = view.findViewById(R.id.attention_me_partjob_tv);
        }
    }

}
