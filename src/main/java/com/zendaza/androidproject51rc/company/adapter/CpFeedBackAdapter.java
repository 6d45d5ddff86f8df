/*
 * Shows the feedback records of the signed-in company account in a RecyclerView, with an optional
 * header view before the records and an optional footer view after them. Item count, view type and
 * the mapping from adapter position to list index all depend on whether headerView and footerView
 * are set, so those three methods must agree. Header and footer holders only wrap the stored views
 * and are never bound. Record rows show the account's name and avatar, the feedback time and text,
 * and either the reply with its time or a waiting message. Dates appear without the year when they
 * fall in the year captured at construction.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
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
import com.zendaza.androidproject51rc.company.bean.CpFeedBackBean;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CpFeedBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 正常类型Item */
    private static final int TYPE_NORMAL = 1;
    /** 尾部类型Item */
    private static final int TYPE_FOOTER = 2;
    /** 头部类型Item */
    private static final int TYPE_HEADER = 3;

    private Context context;
    private List<CpFeedBackBean> list;
    private LayoutInflater inflater;

    /**
     * This full format is used for dates outside the current year. sdf1 extracts only the year for
     * the comparison, and sdf2 drops the year for dates inside it.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Four-digit year taken once in the constructor, so it does not change for as long as the
     * adapter lives.
     */
    private String mCurrentYear = "";

    public CpFeedBackAdapter(Context context, List<CpFeedBackBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        mCurrentYear = sdf1.format(new Date());
    }

    // 加载底部View
    private View footerView;

    // 设置底布局View
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // The field is assigned before notifying, so getItemCount already includes the footer and
        // getItemCount() - 1 is the slot it now occupies.
        notifyItemInserted(getItemCount() - 1);
    }

    // 获取底布局View
    public View getFooterView() {
        return footerView;
    }

    // 加载顶部View
    private View headerView;

    /**
     * 设置头部View
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // A header always takes position 0, which pushes every record down by one.
        notifyItemInserted(0);
    }

    /**
     * 获取头部View
     */
    public View getHeaderView() {
        return headerView;
    }

    /**
     * 隐藏底布局View
     */
    public void setFooterViewHide() {
        this.footerView = null;
        // A full refresh is used instead of a removal notice, because the count has already
        // dropped and the footer's old slot no longer exists.
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // The footer check runs first. If only the footer is set and the list is empty, position 0
        // is the footer; with both views set and an empty list, the count is 2, position 0 is the
        // header and position 1 the footer.
        if (footerView != null && position == getItemCount() - 1) {
            // 最后一个item设置为footerView
            return TYPE_FOOTER;
        }
        if (headerView != null && position == 0) {
            //第一个item布局是headreView
            return TYPE_HEADER;
        }
        //其余的显示普通布局
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Header and footer types wrap the single views stored on the adapter instead of
            // inflating a layout.
            return new FooterViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        // 通过LayoutInflater获取item布局
        View view = inflater.inflate(R.layout.item_cp_feed_back_record, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Header and footer rows have nothing to bind from the list.
        if (getItemViewType(i) == TYPE_FOOTER) {
            return;
        }
        if (getItemViewType(i) == TYPE_HEADER) {
            return;
        }

        final MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        // Converts the holder's layout position into an index into list, skipping the header slot.
        int realPosition = getRealPosition(myViewHolder);

        // The name and avatar come from the stored company account, so every record row shows the
        // same sender.
        myViewHolder.item_cp_feed_back_username_tv.setText(SharePreferenceManager.getInstance().getCpMain().getCaMain().getName());

        // The avatar URL has every "https" replaced by "http" and is cropped by
        // GlideCircleTransform. A missing URL or a failed load shows the default feedback icon.
        if(!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getCaMain().getPhotoUrl())){
            Glide.with(context)
                    .load(SharePreferenceManager.getInstance().getCpMain().getCaMain().getPhotoUrl().replace("https","http"))
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.mipmap.icon_cp_feedback)
                    .error(R.mipmap.icon_cp_feedback)
                    .into(myViewHolder.item_cp_feed_back_iv);
        }else{
            myViewHolder.item_cp_feed_back_iv.setImageResource(R.mipmap.icon_cp_feedback);
        }

        // An empty date clears the text so a recycled row does not keep an older time.
        if (!TextUtils.isEmpty(list.get(realPosition).getAddDate())) {
            // A date in the captured year prints as month-day hour:minute; a date from any other
            // year also gets its year in front.
            if(mCurrentYear.equals(sdf1.format(Common.toDate(list.get(realPosition).getAddDate())))){
                myViewHolder.item_cp_feed_back_time_tv.setText(sdf2.format(Common.toDate(list.get(realPosition).getAddDate())));
            }else{
                myViewHolder.item_cp_feed_back_time_tv.setText(sdf.format(Common.toDate(list.get(realPosition).getAddDate())));
            }
        } else {
            myViewHolder.item_cp_feed_back_time_tv.setText("");
        }
        myViewHolder.item_cp_feed_back_info_iv.setText(list.get(realPosition).getMessage());
        // Answered feedback shows the reply block with the reply time and text in black.
        // Unanswered feedback hides the block but still writes a fixed waiting message, in red,
        // into the reply text view, so a recycled view never keeps an older reply.
        if(list.get(realPosition).isReply()){
            myViewHolder.item_cp_callback_reply_ll.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(list.get(realPosition).getReplyDate())) {
                if (mCurrentYear.equals(sdf1.format(Common.toDate(list.get(realPosition).getReplyDate())))) {
                    myViewHolder.item_cp_feed_back_huida_time_iv.setText(sdf2.format(Common.toDate(list.get(realPosition).getReplyDate())));
                } else {
                    myViewHolder.item_cp_feed_back_huida_time_iv.setText(sdf.format(Common.toDate(list.get(realPosition).getReplyDate())));
                }
            } else {
                myViewHolder.item_cp_feed_back_huida_time_iv.setText("");
            }
            myViewHolder.item_cp_feed_back_huida_info_iv.setText(list.get(realPosition).getReplyMessage());
            myViewHolder.item_cp_feed_back_huida_info_iv.setTextColor(ContextCompat.getColor(context,R.color.black));
        }else{
            myViewHolder.item_cp_callback_reply_ll.setVisibility(View.GONE);

            myViewHolder.item_cp_feed_back_huida_info_iv.setText("客服正在快马加鞭处理您的反馈，请耐心等待~");
            myViewHolder.item_cp_feed_back_huida_info_iv.setTextColor(ContextCompat.getColor(context,R.color.text_order_red));
        }
    }

    /**
     * 获取RecyclerView基于原始列表的position
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Only the header shifts positions: with a header, layout position 1 maps to list index 0.
        // The footer sits after the records, so without a header the position is used unchanged.
        return headerView == null && footerView == null ? position : headerView == null && footerView != null ? position : headerView != null && footerView == null ? position - 1 : position - 1;
    }

    /**
     * 根据头部和底部View是否存在计算条目总数
     *
     * @return 数据的总个数
     */
    @Override
    public int getItemCount() {
        // One extra slot is added for each view that is set. Three records with both header and
        // footer give 5, and with only one of them give 4.
        return headerView == null && footerView == null ? list.size() : headerView == null && footerView != null ? list.size() + 1 : headerView != null && footerView == null ? list.size() + 1 : list.size() + 2;
    }


    /**
     * Looks up each child view of a record row once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_cp_callback_reply_ll;//回复信息

        ImageView item_cp_feed_back_iv;//头像
        TextView item_cp_feed_back_username_tv;//用户名
        TextView item_cp_feed_back_time_tv;//反馈时间
        TextView item_cp_feed_back_info_iv;//反馈内容
        TextView item_cp_feed_back_huida_time_iv;//回复时间
        TextView item_cp_feed_back_huida_info_iv;//回复内容
        TextView item_cp_feed_back_line_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_cp_callback_reply_ll = itemView.findViewById(R.id.item_cp_callback_reply_ll);

            item_cp_feed_back_iv = itemView.findViewById(R.id.item_cp_feed_back_iv);
            item_cp_feed_back_username_tv = itemView.findViewById(R.id.item_cp_feed_back_username_tv);
            item_cp_feed_back_time_tv = itemView.findViewById(R.id.item_cp_feed_back_time_tv);
            item_cp_feed_back_info_iv = itemView.findViewById(R.id.item_cp_feed_back_info_iv);
            item_cp_feed_back_huida_time_iv = itemView.findViewById(R.id.item_cp_feed_back_huida_time_iv);
            item_cp_feed_back_huida_info_iv = itemView.findViewById(R.id.item_cp_feed_back_huida_info_iv);
            item_cp_feed_back_line_tv = itemView.findViewById(R.id.item_cp_feed_back_line_tv);
        }
    }
}
