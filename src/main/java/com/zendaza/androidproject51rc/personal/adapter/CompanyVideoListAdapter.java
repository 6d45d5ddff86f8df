/*
 * Shows company videos in a RecyclerView, with an optional header view at adapter position 0 and
 * an optional footer view at the last position. When a header is set, every data row's list index
 * is its adapter position minus one. Each data row shows the company logo, the video cover, the
 * follow state and the like, comment and repost counts. Taps go to the VideoListListener with the
 * list index. A tap on the bottom half opens the play screen with the rest of the list and the
 * next page number, which comes from setCurrentPageNum. A tap on the top half opens the company
 * detail screen.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliListPlayer;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean;
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivity;
import com.zendaza.androidproject51rc.personal.process.video.VideoListPlayActivity;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CompanyVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<VideoDetailBean> list;
    private Context context;
    private LayoutInflater inflater;
    private View footerView;
    private View headerView;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_FOOTER = 2; // 底部
    private static final int TYPE_NORMAL = 1; // 普通
    private static final int TYPE_HEADER = 3; // 头部
    /**
     * Page number of the list as last loaded. It is 0 until setCurrentPageNum is called, and the
     * play screen receives this value plus one.
     */
    private int mPageNum = 0;
    private VideoListListener mVideoListListener;
    private AliListPlayer mAliPlayer;


    /**
     * The list is held by reference, so rows the caller adds to it appear after the caller
     * notifies the adapter.
     */
    public CompanyVideoListAdapter(Context context, List<VideoDetailBean> list,VideoListListener videoListListener) {
        this.context = context;
        this.list = list;
        this.mVideoListListener = videoListListener;
        inflater = LayoutInflater.from(context);
    }

    // 设置底部view，方便其他地方调用
    public void setFooterView(View view) {
        footerView = view;
        // The footer is already assigned here, so getItemCount counts it and the last index is the
        // footer slot; with 5 items and no header, the count becomes 6 and index 5 is reported as
        // inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    // 获取底部view
    public View getFooterView() {
        return footerView;
    }


    // 设置头部view，方便其他地方调用
    public void setHeaderView(View view) {
        headerView = view;
        // The header takes position 0, which shifts every data row down by one adapter position.
        notifyItemInserted(0);
    }

    // 获取头部view
    public View getHeaderView() {
        return headerView;
    }

    public void setFooterViewHide(){
        footerView = null;
        // A full refresh is used here, rather than a removal notice for the old last position.
        notifyDataSetChanged();
    }



    @Override
    public int getItemViewType(int position) {
        // The last adapter position is the footer, position 0 is the header, and every other
        // position is a data row.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else if (headerView != null && position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }else if(viewType == TYPE_HEADER){
            return new HeaderViewHolder(headerView);
        }
        // Inflating against the parent without attaching applies the item root's layout_* attributes.
        View view = inflater.inflate(R.layout.item_company_video_list_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header and footer views arrive already built, so they have nothing to bind.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        final MyViewHolder viewHolder = (MyViewHolder) holder;
        // This is an index into list, not an adapter position; with a header set, layout position
        // 3 maps to list index 2. The click listeners below capture this value at bind time.
        final int mPosition = getRealPosition(holder);
        // Every "https" in the logo path becomes "http" before loading, and the logo is cropped to
        // a circle. This line assumes getLogoFile is non-null.
        Glide.with(context).load(list.get(mPosition).getLogoFile().replace("https","http")).transform(new GlideCircleTransform(context)).
                placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.item_cp_video_iv);
        viewHolder.item_cp_video_cp_name_tv.setText(list.get(mPosition).getCompanyName());
        // An empty or null cover URL skips Glide and sets the default cover icon directly.
        if(!TextUtils.isEmpty(list.get(mPosition).getFileUrl())){
            Glide.with(context).load(list.get(mPosition).getFileUrl().replace("https","http")).
                    placeholder(R.mipmap.icon_video_pic).error(R.mipmap.icon_video_pic).into(viewHolder.item_cp_video_pic_iv);
        }else{
            viewHolder.item_cp_video_pic_iv.setImageResource(R.mipmap.icon_video_pic);
        }
        viewHolder.item_cp_video_industry_tv.setText(list.get(mPosition).getIndustry());
        // Only a value of 1 counts as followed. Both branches set the text, colour and background,
        // so a recycled row keeps none of its earlier state.
        if(list.get(mPosition).getIsAttention()==1){
            viewHolder.item_cp_video_add_attention_tv.setText("已关注");
            viewHolder.item_cp_video_add_attention_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
            viewHolder.item_cp_video_add_attention_tv.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_video_attened));
        }else{
            viewHolder.item_cp_video_add_attention_tv.setText("+关注");
            viewHolder.item_cp_video_add_attention_tv.setTextColor(ContextCompat.getColor(context,R.color.pink2));
            viewHolder.item_cp_video_add_attention_tv.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_video_add_attention));
        }
        viewHolder.item_cp_video_title_tv.setText(list.get(mPosition).getTitle());
        // Concatenating with "" turns the count into text; if the count is an int, passing it
        // straight to setText would make it read as a string resource id.
        viewHolder.item_cp_video_zan_tv.setText(list.get(mPosition).getLikeCount()+"");
        if(list.get(mPosition).getIsLike()==1){
            viewHolder.item_cp_video_zan_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.mipmap.icon_video_list_zaned),null,null,null);
        }else{
            viewHolder.item_cp_video_zan_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.mipmap.icon_video_list_zan),null,null,null);
        }
        viewHolder.item_cp_video_dm_tv.setText(list.get(mPosition).getCommentCount()+"");
        viewHolder.item_cp_video_share_tv.setText(list.get(mPosition).getRepostCount()+"");
        // The follow button does not act on its own; it reports the list index to the listener.
        viewHolder.item_cp_video_add_attention_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoListListener.videoListClick(mPosition);
            }
        });

        viewHolder.cp_video_list_bottom_parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, VideoListPlayActivity.class);
                // 从当前条目开始的视频列表
                final List<VideoDetailBean> afterList = new ArrayList<>();
                for(int i = mPosition;i<list.size();i++){
                    afterList.add(list.get(i));
                }
                // The extra is the String form from List.toString, so its content depends on
                // VideoDetailBean.toString.
                mIntent.putExtra("videoList",afterList.toString());
                mIntent.putExtra("mSource",2);
                // The flag is true when the tapped row is one of the last three; with 10 items,
                // indexes 7 to 9 give true, and index 6 gives 6+3=9<10, which is false.
                if(mPosition+3>=list.size()){
                    mIntent.putExtra("needRequestMore",true);
                }else{
                    mIntent.putExtra("needRequestMore",false);
                }
                // The play screen receives the following page number, so with mPageNum 2 it gets
                // 3.
                mIntent.putExtra("mPageNum",mPageNum+1);
                context.startActivity(mIntent);
                // The listener is told only after startActivity has been called.
                mVideoListListener.itemClick(mPosition);
            }
        });
        viewHolder.cp_video_list_top_parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CpDetailActivity.class);
                // The source code here is 1, while the play screen gets 2.
                intent.putExtra("mSource",1);
                intent.putExtra("companyid",list.get(mPosition).getCpSecondId());
                context.startActivity(intent);
                mVideoListListener.itemClick(mPosition);
            }
        });
        // Hides the divider on the row whose list index equals list.size() - 1, and shows it
        // on every other row.
        if(mPosition==list.size()-1){
            viewHolder.item_cp_video_line_tv.setVisibility(View.GONE);
        }else{
            viewHolder.item_cp_video_line_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取列表真正的position
     *
     * @param holder
     * @return
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // The layout position as of this call is used, and a header shifts it down by one.
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }


    @Override
    public int getItemCount() {
        // The count is the list size plus one for each of the header and footer that is set; 5
        // items with both set give 7.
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
     * Looks up the row's child views once for each inflated item, so binding does no findViewById
     * calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cp_video_list_top_parent_ll;
        LinearLayout cp_video_list_bottom_parent_ll;
        TextView item_cp_video_cp_name_tv;
        ImageView item_cp_video_pic_iv;
        ImageView item_cp_video_play_iv;
        TextView item_cp_video_industry_tv;
        TextView item_cp_video_add_attention_tv;
        TextView item_cp_video_title_tv;
        TextView item_cp_video_zan_tv;
        TextView item_cp_video_dm_tv;
        TextView item_cp_video_line_tv;
        TextView item_cp_video_share_tv;
        ImageView item_cp_video_iv;
        public MyViewHolder(View itemView) {
            super(itemView);
            cp_video_list_top_parent_ll = (LinearLayout)itemView.findViewById(R.id.cp_video_list_top_parent_ll);
            cp_video_list_bottom_parent_ll = (LinearLayout)itemView.findViewById(R.id.cp_video_list_bottom_parent_ll);
            item_cp_video_cp_name_tv = (TextView)itemView.findViewById(R.id.item_cp_video_cp_name_tv);
            item_cp_video_industry_tv = (TextView)itemView.findViewById(R.id.item_cp_video_industry_tv);
            item_cp_video_add_attention_tv = (TextView)itemView.findViewById(R.id.item_cp_video_add_attention_tv);
            item_cp_video_title_tv = (TextView)itemView.findViewById(R.id.item_cp_video_title_tv);
            item_cp_video_pic_iv = (ImageView)itemView.findViewById(R.id.item_cp_video_pic_iv);
            item_cp_video_play_iv = (ImageView)itemView.findViewById(R.id.item_cp_video_play_iv);
            item_cp_video_iv = (ImageView)itemView.findViewById(R.id.item_cp_video_iv);
            item_cp_video_zan_tv = (TextView)itemView.findViewById(R.id.item_cp_video_zan_tv);
            item_cp_video_dm_tv = (TextView)itemView.findViewById(R.id.item_cp_video_dm_tv);
            item_cp_video_share_tv = (TextView)itemView.findViewById(R.id.item_cp_video_share_tv);
            item_cp_video_line_tv = (TextView)itemView.findViewById(R.id.item_cp_video_line_tv);
        }
    }

    /**
     * 设置当前页码
     * @param pageNum
     */
    public void setCurrentPageNum(int pageNum){
        this.mPageNum = pageNum;
    }


    /**
     * videoListClick comes from the follow button. itemClick comes after either half of a row has
     * started its activity. Both receive the list index, not the adapter position.
     */
    public interface VideoListListener{
        void videoListClick(int position);
        void itemClick(int position);
    }
}
