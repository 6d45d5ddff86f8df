/*
 * RecyclerView adapter that shows a list of uploaded company images. Each row holds a thumbnail, a
 * view count, the upload time, a review note and a review status, and an optional header row and
 * footer row can wrap the list. Positions are shifted by the header: getItemCount adds one slot
 * for each extra view, getItemViewType gives the last slot to the footer and slot 0 to the header,
 * and getRealPosition maps a row back to its list index. Tapping a row's controls opens an edit
 * screen or a full-screen slideshow directly, while delete is handed to the CpImagesListener with
 * the list index.
 */
package com.zendaza.androidproject51rc.company.adapter;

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
import com.zendaza.androidproject51rc.company.bean.CpImagesBean;
import com.zendaza.androidproject51rc.company.page.mine.CpEditeIMageActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.zendaza.androidproject51rc.view.viewBigPic.CaseImageSlideShowActivity;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CpImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;
    private LayoutInflater inflater;
    private View footerView;
    private View headerView;

    private Context context;
    private List<CpImagesBean.Environment> list;
    private CpImagesListener mCpImagesListener;

    /**
     * One formatter is reused for every bound row; it renders the parsed upload date as
     * year-month-day hour:minute.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public CpImagesAdapter(Context context, List<CpImagesBean.Environment> list, CpImagesListener mCpImagesListener) {
        this.context = context;
        this.list = list;
        this.mCpImagesListener = mCpImagesListener;
        inflater = LayoutInflater.from(context);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // This runs after the field is set, so getItemCount already counts the footer and the
        // notified position is the footer's new last slot.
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
        footerView = null;
        // Removing the footer triggers a full refresh rather than a single removal notification.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is tested first. With an empty list and only a footer, slot 0 is the footer.
        // With both set and an empty list, slot 0 is the header and slot 1 is the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Header and footer holders wrap the single views given to the setters, so each of
            // these types is expected in one slot only.
            return new FooterViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        // The row is inflated without a parent, so layout parameters declared on the row's root
        // are not applied by the inflater.
        View view = inflater.inflate(R.layout.item_cp_image_record, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer rows carry no data to bind.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        // The list index comes from the holder's layout position, not from the position argument.
        final int mPosition = getRealPosition(holder);

        // The thumbnail and the slideshow both rewrite every "https" in the URL to "http". The
        // launcher icon stands in while the image loads and when loading fails.
        Glide.with(context).load(list.get(mPosition).getFileUrl().replace("https","http")).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.cp_images_iv);
        // The view counter is shown only for a positive click count; zero or a negative count
        // hides it.
        if (list.get(mPosition).getClickNumber() > 0){
            holder.cp_images_viewed_tv.setVisibility(View.VISIBLE);
            holder.cp_images_viewed_tv.setText("" + list.get(mPosition).getClickNumber());
        }else{
            holder.cp_images_viewed_tv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(list.get(mPosition).getAddDate())){
            // The stored date string is parsed by Common.toDate, reformatted with sdf and followed
            // by a fixed suffix. An empty date clears the text so a recycled row shows no stale
            // time.
            holder.cp_images_time_tv.setText(sdf.format(Common.toDate(list.get(mPosition).getAddDate())) + "上传");
        }else{
            holder.cp_images_time_tv.setText("");
        }
        // A non-empty review message takes priority and is shown after a fixed prefix; otherwise
        // the image description is shown.
        if (TextUtils.isEmpty(list.get(mPosition).getCheckMessage())){
            holder.cp_images_reason_tv.setText(list.get(mPosition).getDescription());
        }else{
            holder.cp_images_reason_tv.setText("原因：" + list.get(mPosition).getCheckMessage());
        }
        // Review status is a string: empty means pending, "true" means passed and "false" means
        // rejected. Pending and passed keep the edit and delete controls visible, while rejected
        // hides them and shows the hint instead. Each case sets its own status icon.
        if (TextUtils.isEmpty(list.get(mPosition).getHasPassed())){
            holder.cp_images_hint_tv.setVisibility(View.GONE);
            holder.cp_images_operation_ll.setVisibility(View.VISIBLE);
            holder.cp_images_status_iv.setImageResource(R.mipmap.icon_cp_inages_dsh);
        }else if ("true".equals(list.get(mPosition).getHasPassed())){
            holder.cp_images_hint_tv.setVisibility(View.GONE);
            holder.cp_images_operation_ll.setVisibility(View.VISIBLE);
            holder.cp_images_status_iv.setImageResource(R.mipmap.icon_cp_inages_ytg);
        }else if ("false".equals(list.get(mPosition).getHasPassed())){
            holder.cp_images_hint_tv.setVisibility(View.VISIBLE);
            holder.cp_images_operation_ll.setVisibility(View.GONE);
            holder.cp_images_status_iv.setImageResource(R.mipmap.icon_cp_inages_wtg);
        }
        holder.cp_images_operation_edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CpEditeIMageActivity.class);
                intent.putExtra("flag",1);
                intent.putExtra("id",list.get(mPosition).getId());
                // An empty description is sent as the literal text "null". The URL passed here is
                // the stored one, without the http rewrite.
                intent.putExtra("info",TextUtils.isEmpty(list.get(mPosition).getDescription())?"null":list.get(mPosition).getDescription());
                intent.putExtra("imageUrl",list.get(mPosition).getFileUrl());
                context.startActivity(intent);
            }
        });
        holder.cp_images_operation_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the list index, not the adapter position, so it can remove
                // the item from the same list this adapter holds.
                mCpImagesListener.deleteImages(mPosition);
            }
        });
        holder.cp_images_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This collects the URLs of every image, not only the tapped one, so the slideshow
                // can page through all of them starting at mPosition.
                List<String> list = new ArrayList<>();
                for (int i = 0;i < CpImagesAdapter.this.list.size();i++){
                    list.add(CpImagesAdapter.this.list.get(i).getFileUrl().replace("https","http"));
                }
                Intent intent = new Intent(context, CaseImageSlideShowActivity.class);
                // The cast is needed because putExtra takes a Serializable, which ArrayList
                // implements.
                intent.putExtra("imagePathList", (Serializable) list);
                // index into the image list, without the header row
                intent.putExtra("position", mPosition);
                context.startActivity(intent);
            }
        });
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // Example: with a header and a footer over 5 images, getItemCount is 7, the header is slot
        // 0, the footer is slot 6, and layout position 3 maps to index 2. With only a footer,
        // positions map unchanged.
        int position = holder.getLayoutPosition();
        return headerView == null && footerView == null ? position :
                headerView == null && footerView != null ? position :
                        headerView != null && footerView == null ? position - 1 : position - 1;
    }

    @Override
    public int getItemCount() {
        // One slot is added for each header or footer that is set: 5 images give 5 slots, 6 with
        // either one, and 7 with both.
        return headerView == null && footerView == null ? list.size() :
                headerView == null && footerView != null ? list.size() + 1 :
                        headerView != null && footerView == null ? list.size() + 1 : list.size() + 2;
    }

    /**
     * Looks up the row's child views once per inflated row so that binding avoids repeated
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cp_images_iv;
        ImageView cp_images_status_iv;
        TextView cp_images_reason_tv;
        TextView cp_images_time_tv;
        TextView cp_images_hint_tv;
        LinearLayout cp_images_operation_ll;
        ImageView cp_images_operation_edit_iv;
        ImageView cp_images_operation_delete_iv;
        TextView cp_images_viewed_tv;

        public MyViewHolder(View view) {
            super(view);
            cp_images_iv = (ImageView) view.findViewById(R.id.cp_images_iv);
            cp_images_status_iv = (ImageView) view.findViewById(R.id.cp_images_status_iv);
            cp_images_reason_tv = (TextView) view.findViewById(R.id.cp_images_reason_tv);
            cp_images_time_tv = (TextView) view.findViewById(R.id.cp_images_time_tv);
            cp_images_hint_tv = (TextView) view.findViewById(R.id.cp_images_hint_tv);
            cp_images_operation_ll = (LinearLayout) view.findViewById(R.id.cp_images_operation_ll);
            cp_images_operation_edit_iv = (ImageView) view.findViewById(R.id.cp_images_operation_edit_iv);
            cp_images_operation_delete_iv = (ImageView) view.findViewById(R.id.cp_images_operation_delete_iv);
            cp_images_viewed_tv = (TextView) view.findViewById(R.id.cp_images_viewed_tv);
        }
    }

    /**
     * Implemented by the host screen, which performs the deletion for the given list index.
     */
    public interface CpImagesListener{
        public void deleteImages(int position);
    }
}
