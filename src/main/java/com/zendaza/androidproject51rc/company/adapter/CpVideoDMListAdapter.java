/*
 * Feeds a RecyclerView with DMListBean comment entries, optionally framed by one header view at
 * the top and one footer view at the bottom. getItemCount, getItemViewType and getRealPosition
 * share the headerView and footerView fields, so the header shifts every entry down by one while
 * the footer adds a trailing slot. onBindViewHolder fills each row with the comment text, a marker
 * for entries whose PaMainId matches the stored PaMain, a formatted time, and the like icon and
 * count. Taps on the like area are reported to the CpVideoDMListListener as a list index.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.DMListBean;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CpVideoDMListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_NORMAL = 1;
    private final static int TYPE_FOOTER = 2;
    private final static int TYPE_HEADER = 3;
    private LayoutInflater inflater;
    private Context context;
    private List<DMListBean> list;
    private CpVideoDMListListener mCpVideoDMListListener;
    private View footerView;
    private View headerView;
    private Calendar mCalendar = null;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    //自定义点击事件实现具体的点击监听方法
    public interface CpVideoDMListListener {
        /**
         * Receives the list index of the row whose like area was tapped; the adapter itself
         * changes nothing on tap.
         */
        void videoDMClick(int position);
    }

    public CpVideoDMListAdapter(Context context, List<DMListBean> list, CpVideoDMListListener mCpVideoDMListListener) {
        this.context = context;
        this.list = list;
        this.mCpVideoDMListListener = mCpVideoDMListListener;
        this.inflater = LayoutInflater.from(context);
        mCalendar = Calendar.getInstance();
    }

    //脚布局添加方法
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Called after the assignment, so getItemCount already includes the footer and the
        // notified index is the new last slot.
        notifyItemInserted(getItemCount() - 1);
    }

    //获取脚布局
    public View getFooterView() {
        return footerView;
    }

    //头布局添加方法
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header always occupies adapter position 0.
        notifyItemInserted(0);
    }

    //获取头布局
    public View getHeaderView() {
        return headerView;
    }

    //隐藏脚布局
    public void setFooterViewHide() {
        footerView = null;
        // A full refresh, which rebinds every visible row.
        notifyDataSetChanged();
    }

    //获取item的类型
    @Override
    public int getItemViewType(int position) {
        // The footer is checked first: with a header, a footer and an empty list, position 1 is
        // the footer and position 0 is the header.
        if (footerView != null && position == getItemCount() - 1)
            return TYPE_FOOTER;
        if (headerView != null && position == 0)
            return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //如果是脚布局，直接重新创建一个ViewHolder，下面onBindViewHolder中做处理
        if (viewType == TYPE_FOOTER)
            return new FooterViewHolder(footerView);
        //如果是头布局，同上底下最后做处理
        if (viewType == TYPE_HEADER)
            return new HeaderViewHolder(headerView);
        //否则是常规item布局，创建自定义布局的ViewHolder
        View view = inflater.inflate(R.layout.item_video_dm_list_layout, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //如果是脚布局，直接返回，这样脚布局什么都不显示，需要则自己添加xml布局
        if (getItemViewType(position) == TYPE_FOOTER)
            return;
        // Header and footer rows are not bound.
        if (getItemViewType(position) == TYPE_HEADER)
            return;
        final MyViewHolder myHolder = (MyViewHolder) holder;
        // The holder's layout position, minus one when a header exists.
        final int mPosition = getRealPosition(myHolder);
        myHolder.item_video_dm_list_info_tv.setText(list.get(mPosition).getComment());
        // The marker shows when the entry's PaMainId equals the id of the PaMain stored in
        // SharePreferenceManager.
        if (SharePreferenceManager.getInstance().getPaMain().getId().equals(list.get(mPosition).getPaMainId())) {
            myHolder.item_video_dm_list_me_tv.setVisibility(View.VISIBLE);
        } else {
            myHolder.item_video_dm_list_me_tv.setVisibility(View.GONE);
        }
        // AddDate is rendered through Common.GenNewRefreshDate.
        myHolder.item_video_dm_list_time_tv.setText(Common.GenNewRefreshDate(list.get(mPosition).getAddDate()));
        // A HasLike value of 1 shows icon_video_list_zaned; any other value shows
        // icon_video_list_zan.
        if (list.get(mPosition).getHasLike() == 1) {
            myHolder.item_video_dm_list_attention_iv.setImageResource(R.mipmap.icon_video_list_zaned);
        } else {
            myHolder.item_video_dm_list_attention_iv.setImageResource(R.mipmap.icon_video_list_zan);
        }
        // The count is joined with an empty string so that setText receives a String rather than
        // an int, which it would treat as a resource id.
        myHolder.item_video_dm_list_num_tv.setText(list.get(mPosition).getLikeCount() + "");
        // The separator is hidden only under the last entry.
        if (mPosition == list.size() - 1) {
            myHolder.item_video_dm_list_line_tv.setVisibility(View.GONE);
        } else {
            myHolder.item_video_dm_list_line_tv.setVisibility(View.VISIBLE);
        }

        myHolder.item_video_dm_list_attention_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPosition is captured at bind time, so the reported index is the one from the
                // row's last bind.
                mCpVideoDMListListener.videoDMClick(mPosition);
            }
        });
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Reduces to subtracting one whenever a header exists; the footer never shifts indexes.
        return headerView == null && footerView == null ? position : headerView == null && footerView != null ? position :
                headerView != null && footerView == null ? --position : --position;
    }


    @Override
    public int getItemCount() {
        // Each non-null header or footer adds one slot, so 4 entries with both give 6.
        return headerView == null && footerView == null ? list.size() : headerView == null && footerView != null ?
                list.size() + 1 : headerView != null && footerView == null ? list.size() + 1 : list.size() + 2;
    }

    /**
     * Caches the row views, looked up once at creation.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_video_dm_list_info_tv, item_video_dm_list_me_tv, item_video_dm_list_time_tv,
                item_video_dm_list_num_tv, item_video_dm_list_line_tv;
        LinearLayout item_video_dm_list_attention_ll;
        ImageView item_video_dm_list_attention_iv;

        public MyViewHolder(View view) {
            super(view);
            item_video_dm_list_info_tv = view.findViewById(R.id.item_video_dm_list_info_tv);
            item_video_dm_list_attention_ll = view.findViewById(R.id.item_video_dm_list_attention_ll);
            item_video_dm_list_me_tv = view.findViewById(R.id.item_video_dm_list_me_tv);
            item_video_dm_list_time_tv = view.findViewById(R.id.item_video_dm_list_time_tv);
            item_video_dm_list_attention_iv = view.findViewById(R.id.item_video_dm_list_attention_iv);
            item_video_dm_list_num_tv = view.findViewById(R.id.item_video_dm_list_num_tv);
            item_video_dm_list_line_tv = view.findViewById(R.id.item_video_dm_list_line_tv);
        }
    }
}
