/*
 * Binds a list of followed companies into a RecyclerView, with an optional header view at position
 * 0 and an optional footer view at the last position. getItemCount and getItemViewType both read
 * the headerView and footerView fields, and onBindViewHolder subtracts one from the position when
 * a header is set to reach the list index. Each company row shows the logo, name, follow date,
 * company details and job count, and shows a check icon while select mode is on. Tapping the check
 * icon toggles that company's selection and posts an EventBus event saying whether every company
 * is now selected. Tapping the row opens EntrepriseNewsActivity.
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

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.AttentionCPBean;
import com.zendaza.androidproject51rc.personal.event.ILoveEvent;
import com.zendaza.androidproject51rc.personal.process.reply.EntrepriseNewsActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AttentionCPAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<AttentionCPBean> list;
    /**
     * When true, every bound row shows its check icon and left count label. It is changed only
     * through setSelectShow, which rebinds all rows.
     */
    private boolean isSelectedShow;

    private CPListener mCPListener;

    public AttentionCPAdapter(Context mContext, List<AttentionCPBean> beanList) {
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
     * The footer is stored before notifying, so getItemCount already counts it and getItemCount()
     * - 1 is the footer's new slot. For example, with 4 items and no header the footer is inserted
     * at position 4.
     */
    public void setFooterView(View footer) {
        footerView = footer;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * The header always takes position 0, which moves each list item down by one; onBindViewHolder
     * subtracts that offset again.
     */
    public void setHeaderView(View header) {
        headerView = header;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Clearing the field makes getItemCount one smaller, and a full refresh is sent rather than a
     * single removal.
     */
    public void setFooterViewHide() {
        footerView = null;
        notifyDataSetChanged();
    }

    //通过位置判断是什么类型的view
    @Override
    public int getItemViewType(int position) {
        // The footer is checked before the header. With an empty list and only a footer set,
        // position 0 is the footer. With a header, a footer and 3 items the count is 5: position 0
        // is the header, 4 is the footer and 1 to 3 are items.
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

        // Only normal rows are inflated here; header and footer holders wrap the single views
        // stored by the setters.
        View view = inflater.inflate(R.layout.layout_attention_cp, null);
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

        // The field is reassigned on each bind, and the row click listener below reads this same
        // field when it runs.
        format = new SimpleDateFormat("yyyy-MM-dd");

        final MyViewHolder myHolder = (MyViewHolder) holder;
        // Maps the adapter position to a list index, e.g. position 3 with a header is index 2. The
        // footer needs no correction because it comes after every item.
        final int realPosition = headerView != null ? position - 1 : position;

        myHolder.attention_cp_job_name_tv.setText(list.get(realPosition).getCompanyName());
        if (!TextUtils.isEmpty(list.get(realPosition).getCpLogo())) {
            //图片地址由https改为http加载
            Glide.with(context)
                    .load(list.get(realPosition).getCpLogo().replace("https", "http"))
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(myHolder.attention_cp_iv);
        } else {
            // The launcher icon is loaded explicitly when there is no logo, so a reused holder
            // does not keep the image of the company it showed before.
            Glide.with(context).load(R.mipmap.ic_launcher).into(myHolder.attention_cp_iv);
        }
        // The add date goes through Common.toDate and is printed as year-month-day, followed by
        // "关注".
        myHolder.attention_cp_time_tv.setText(format.format(Common.toDate(list.get(realPosition).getAddDate())) + "关注");
        myHolder.attention_cp_info_tv.setText(list.get(realPosition).getCompanySize() + " | " + list.get(realPosition).getCompanyKind() + " | " + list.get(realPosition).getIndustry());
        // The job count panel shows only for a non-null, non-empty job list, and its text is the
        // list size, e.g. 3 jobs show "3".
        if (list.get(realPosition).getJob() != null && list.get(realPosition).getJob().size() > 0) {
            myHolder.attention_cp_num_ll.setVisibility(View.VISIBLE);
            myHolder.attention_cp_num_tv.setText(list.get(realPosition).getJob().size() + "");
        } else {
            myHolder.attention_cp_num_ll.setVisibility(View.GONE);
        }

        // Both branches set visibility because holders are reused across rows and would otherwise
        // keep the last row's state.
        if (isSelectedShow) {
            myHolder.attention_cp_check_iv.setVisibility(View.VISIBLE);
            myHolder.attention_cp_num_left_tv.setVisibility(View.VISIBLE);
        } else {
            myHolder.attention_cp_check_iv.setVisibility(View.GONE);
            myHolder.attention_cp_num_left_tv.setVisibility(View.GONE);
        }

        // The check image is set even while hidden, so it is already right when select mode is
        // turned on.
        if (list.get(realPosition).isSelected()) {
            myHolder.attention_cp_check_iv.setImageResource(R.mipmap.icon_progress2);
        } else {
            myHolder.attention_cp_check_iv.setImageResource(R.mipmap.icon_progress4);
        }

        // The separator is hidden under the last list item only. The index is compared with
        // list.size() - 1, not the adapter count, so a header or footer does not shift it.
        if (realPosition == list.size() - 1) {
            myHolder.attention_cp_line_tv.setVisibility(View.GONE);
        } else {
            myHolder.attention_cp_line_tv.setVisibility(View.VISIBLE);
        }

        // The listener keeps the index computed at bind time. It flips that bean's flag and
        // rebinds every row so the icon updates.
        myHolder.attention_cp_check_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(realPosition).isSelected()) {
                    list.get(realPosition).setSelected(false);
                } else {
                    list.get(realPosition).setSelected(true);
                }
                notifyDataSetChanged();

                // isChecked stays true only if every bean is selected, and the first unselected
                // bean ends the scan. With 3 items and 2 selected the result is false.
                boolean isChecked = true;
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).isSelected()) {
                        isChecked = false;
                        break;
                    }
                }
                ILoveEvent ILoveEvent = new ILoveEvent();
                ILoveEvent.setAllSelected(isChecked);
                // Posting to the default EventBus lets any registered subscriber update a
                // select-all control from the flag.
                EventBus.getDefault().post(ILoveEvent);
            }
        });

        // Opens the company screen and passes the same logo, name, time and info strings this row
        // shows.
        myHolder.attention_cp_parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, EntrepriseNewsActivity.class);
                mIntent.putExtra("cpLogo", list.get(realPosition).getCpLogo());
                mIntent.putExtra("cpName", list.get(realPosition).getCompanyName());
                mIntent.putExtra("time", format.format(Common.toDate(list.get(realPosition).getAddDate())) + "关注");
                mIntent.putExtra("info", list.get(realPosition).getCompanySize() + " | " + list.get(realPosition).getCompanyKind() + " | " + list.get(realPosition).getIndustry());
                if (list.get(realPosition).getJob() != null && list.get(realPosition).getJob().size() > 0) {
                    // Flag 1 comes with the job list as "data"; flag 2 is sent with no "data"
                    // extra when the company has no jobs.
                    mIntent.putExtra("flag", 1);
                    mIntent.putExtra("data", list.get(realPosition).getJob());
                } else {
                    mIntent.putExtra("flag", 2);
                }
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
        // The count is the list size plus one for each extra view that is set, e.g. 5 items with
        // both a header and a footer give 7.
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
     * Switches select mode for all rows at once by rebinding the whole list.
     */
    public void setSelectShow(boolean flag) {
        isSelectedShow = flag;
        notifyDataSetChanged();
    }

    public interface CPListener {
        void CpOnclickListener();
    }

    /**
     * Each view is looked up once when the row is created, so binding only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView attention_cp_iv;
        ImageView attention_cp_check_iv;
        TextView attention_cp_job_name_tv;
        TextView attention_cp_time_tv;
        TextView attention_cp_info_tv;
        TextView attention_cp_num_tv;
        TextView attention_cp_line_tv;
        LinearLayout attention_cp_parent_ll;
        LinearLayout attention_cp_num_ll;
        TextView attention_cp_num_left_tv;

        public MyViewHolder(View view) {
            super(view);
            attention_cp_iv = view.findViewById(R.id.attention_cp_iv);
            attention_cp_check_iv = view.findViewById(R.id.attention_cp_check_iv);
            attention_cp_job_name_tv = view.findViewById(R.id.attention_cp_job_name_tv);
            attention_cp_time_tv = view.findViewById(R.id.attention_cp_time_tv);
            attention_cp_info_tv = view.findViewById(R.id.attention_cp_info_tv);
            attention_cp_num_tv = view.findViewById(R.id.attention_cp_num_tv);
            attention_cp_line_tv = view.findViewById(R.id.attention_cp_line_tv);
            attention_cp_parent_ll = view.findViewById(R.id.attention_cp_parent_ll);
            attention_cp_num_ll = view.findViewById(R.id.attention_cp_num_ll);
            attention_cp_num_left_tv = view.findViewById(R.id.attention_cp_num_left_tv);
        }
    }

}
