/*
 * Feeds a RecyclerView of leader cards built from a list of LeaderBean, with an optional header
 * view at position 0 and an optional footer view at the last position. getItemCount adds one slot
 * for each of these views that is set, and getItemViewType uses the position to pick header,
 * footer or normal. onBindViewHolder maps a normal row back to a list index through
 * getRealPosition. Each card shows a circle-cropped image, the name with the title, and a
 * description, and a tap reports the list index to the PaLeaderListener. The header and footer
 * setters and hide methods change the item count, so each one notifies the adapter right after
 * changing its field.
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
import com.zendaza.androidproject51rc.company.bean.LeaderBean;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.zendaza.androidproject51rc.view.MyLoadingDialog;
import com.bumptech.glide.Glide;

import java.util.List;

public class PaLeaderAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{

    private Context context;
    private List<LeaderBean> list;
    private LayoutInflater inflater;
    private MyLoadingDialog myLoadingDialog;
    /**
     * Receives card taps with an index into list, not an adapter position.
     */
    private PaLeaderListener mPaLeaderListener;

    private View headerView;
    private View footerView;

    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder; only their being
     * distinct matters.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;

    public interface PaLeaderListener{
        void paLeaderClick(int position);
    }

    public PaLeaderAdapter(Context context, List<LeaderBean> list, PaLeaderListener mPaLeaderListener) {
        this.context = context;
        this.list = list;
        inflater=LayoutInflater.from(context);
        this.mPaLeaderListener=mPaLeaderListener;
        myLoadingDialog=new MyLoadingDialog(context);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // getItemCount already counts the new footer here, so getItemCount() - 1 is the slot the
        // footer now holds; e.g. 3 items and no header give 4 slots and a notice for position 3.
        notifyItemInserted(getItemCount() - 1);
    }
    public View getFooterView() {
        return footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }
    public View getHeaderView() {
        return headerView;
    }

    public void setFooterViewHide() {
        this.footerView = null;
        // Dropping a view removes a slot and may shift every row, so the whole data set is
        // refreshed.
        notifyDataSetChanged();
    }

    public void setHeaderViewHide(){
        this.headerView=null;
        notifyDataSetChanged();
    }

    /**
     * The footer test runs first, so with both views set and an empty list there are 2 slots:
     * position 0 is the header and position 1 the footer.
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
            // Header and footer holders wrap the stored view itself instead of inflating a new
            // one.
            return new FooterViewHolder(footerView);
        }
        if(viewType==TYPE_HEADER){
            return new HeaderViewHolder(headerView);
        }
        // Inflated without a parent; the card width is set again on every bind below.
        View view =inflater.inflate(R.layout.item_pa_produce_leader_layout, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry no list data, so binding stops here for them.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        MyViewHolder myHolder=(MyViewHolder) holder;
        // With a header set, adapter row 1 is list index 0.
        int mPosition=getRealPosition(myHolder);//获取真实的位置

        // The cast requires the card's parent in the item layout to be a RelativeLayout.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)myHolder.item_pa_produce_leader_parent_ll.getLayoutParams();
        if (list.size() == 1) { //只有一条数据时占满屏幕宽度
            layoutParams.width = Common.getScreenWidth(context) ;
        } else { //有多条的时候显示屏幕宽度的5/6
            // The division is done first in integers, e.g. a 1080 px screen gives 180 * 5 = 900
            // px, and 1081 px also gives 900.
            layoutParams.width = (Common.getScreenWidth(context)  / 6) * (5);
        }
        myHolder.item_pa_produce_leader_parent_ll.setLayoutParams(layoutParams);

        // Every "https" in the URL becomes "http" before loading, and the launcher icon shows
        // while loading and on failure.
        Glide.with(context)
                .load(list.get(mPosition).getFileUrl().replace("https","http"))// 使用网络url时替换https
                .transform(new GlideCircleTransform(context))
                .placeholder(R.mipmap.ic_launcher)// 等待时显示图片
                .error(R.mipmap.ic_launcher)// 错误时显示图片
                .into(myHolder.item_pa_produce_leader_iv);
        // Name and title are joined with four spaces on one line.
        myHolder.item_pa_produce_leader_title_tv.setText(list.get(mPosition).getName()+"    "+list.get(mPosition).getTitle());
        myHolder.item_pa_produce_leader_info_tv.setText(list.get(mPosition).getDescription());

        myHolder.item_pa_produce_leader_parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPosition is fixed when the card is bound, so a tap reports the list index this
                // card was last bound to.
                mPaLeaderListener.paLeaderClick(mPosition);
            }
        });
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Subtracts the header slot, e.g. layout position 3 with a header gives list index 2.
        return headerView == null ? position : position -1;
    }

    @Override
    public int getItemCount() {
        // One extra slot for each header or footer that is set, e.g. 3 items with both views give
        // 5 slots: header at 0, items at 1 to 3, footer at 4.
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
     * Looks up the card's views once when the holder is created, so binding does not search the
     * layout again.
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
