/*
 * Feeds a RecyclerView of product cards from a list of ProductBean, with an optional header view
 * in the first slot and an optional footer view in the last. The item count, view type and list
 * index are all derived from whether headerView and footerView are null, so those two fields and
 * the notify calls that follow their changes must stay in step. Each card shows a round-cornered
 * image, a title and a description, and is sized from the screen width and the list length. A tap
 * hands the card's list index to the PaProduceListener.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.ProductBean;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.util.List;

public class PaProduceAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{

    private Context context;
    private List<ProductBean> list;
    private LayoutInflater inflater;
    /**
     * Receives card taps with the index into list, not the adapter position.
     */
    private PaProduceListener mPaProduceListener;

    private View headerView;
    private View footerView;

    /**
     * Type ids that getItemViewType returns and onCreateViewHolder tests; only their being
     * distinct matters.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;

    public interface PaProduceListener{
        void paProduceClick(int position);
    }

    public PaProduceAdapter(Context context, List<ProductBean> list, PaProduceListener mPaProduceListener) {
        this.context = context;
        this.list = list;
        this.mPaProduceListener=mPaProduceListener;
        inflater=LayoutInflater.from(context);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // The count read here already includes the footer, so the notice names its new last slot,
        // e.g. 2 items with a header give position 3.
        notifyItemInserted(getItemCount() - 1);
    }
    public View getFooterView() {
        return footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header always takes slot 0, pushing every item down by one.
        notifyItemInserted(0);
    }
    public View getHeaderView() {
        return headerView;
    }

    public void setFooterViewHide() {
        this.footerView = null;
        // Hiding a view changes the count and may shift all rows, so a full refresh is sent.
        notifyDataSetChanged();
    }

    public void setHeaderViewHide(){
        this.headerView=null;
        notifyDataSetChanged();
    }

    /**
     * With both views set, the footer test wins on the last slot and the header test wins on slot
     * 0; e.g. with 2 items, 0 is the header, 1 and 2 are items and 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FooterView
        if (footerView!=null&&position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }else if(headerView!=null&&position==0){
            return TYPE_HEADER;
        }else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The stored header or footer view is wrapped as is, not inflated.
            return new FooterViewHolder(footerView);
        }
        if(viewType==TYPE_HEADER){
            return new HeaderViewHolder(headerView);
        }
        // Product cards are inflated from the same item layout that the leader cards use.
        View view =inflater.inflate(R.layout.item_pa_produce_leader_layout, null);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows have no list data to bind.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        MyViewHolder myHolder=(MyViewHolder) holder;
        // Removes the header offset, e.g. row 1 becomes list index 0.
        int mPosition=getRealPosition(myHolder);//获取真实的位置

        // The cast requires the card's parent in that layout to be a RelativeLayout.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)myHolder.item_pa_produce_leader_parent_ll.getLayoutParams();
        if (list.size() == 1) { //只有一条数据时占满屏幕宽度
            layoutParams.width = Common.getScreenWidth(context) ;
        } else { //有多条的时候显示屏幕宽度的5/6
            // Integer math, e.g. a 720 px screen gives 120 * 5 = 600 px.
            layoutParams.width = (Common.getScreenWidth(context)  / 6) * (5);
        }
        myHolder.item_pa_produce_leader_parent_ll.setLayoutParams(layoutParams);

        // All "https" text in the URL is turned into "http", and the launcher icon covers both
        // loading and failure.
        Glide.with(context)
                .load(list.get(mPosition).getFileUrl().replace("https","http"))// 使用网络url时替换https
                .transform(new GlideRoundTransform(context))
                .placeholder(R.mipmap.ic_launcher)// 等待时显示图片
                .error(R.mipmap.ic_launcher)// 错误时显示图片
                .into(myHolder.item_pa_produce_leader_iv);
        myHolder.item_pa_produce_leader_title_tv.setText(list.get(mPosition).getTitle());
        myHolder.item_pa_produce_leader_info_tv.setText(list.get(mPosition).getDescription());

        myHolder.item_pa_produce_leader_parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the list index captured when this card was bound.
                mPaProduceListener.paProduceClick(mPosition);
            }
        });
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Layout position minus one when a header occupies slot 0.
        return headerView == null ? position : position -1;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for each of header and footer that is present.
        if (headerView==null&&footerView==null){
            return list.size();
        }else if (headerView==null&&footerView!=null){
            return list.size()+1;
        }else if (headerView!=null&&footerView==null){
            return list.size()+1;
        }else {
            return list.size()+2;
        }
    }

    /**
     * Caches the card's views found once at creation.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_pa_produce_leader_top_ll,item_pa_produce_leader_parent_ll;
        ImageView item_pa_produce_leader_iv;
        TextView item_pa_produce_leader_title_tv,item_pa_produce_leader_info_tv;

        public MyViewHolder(View view) {
            super(view);

            item_pa_produce_leader_top_ll=view.findViewById(R.id.item_pa_produce_leader_top_ll);
            item_pa_produce_leader_parent_ll=view.findViewById(R.id.item_pa_produce_leader_parent_ll);
            item_pa_produce_leader_iv=view.findViewById(R.id.item_pa_produce_leader_iv);
            item_pa_produce_leader_title_tv=view.findViewById(R.id.item_pa_produce_leader_title_tv);
            item_pa_produce_leader_info_tv=view.findViewById(R.id.item_pa_produce_leader_info_tv);
        }
    }
}
