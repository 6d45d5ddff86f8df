/*
 * Shows a company's video records in a RecyclerView, with an optional header view and an optional
 * footer view around the data rows. getItemCount, getItemViewType and getRealPosition all decide
 * the layout from whether headerView and footerView are null, so the three must change together.
 * onBindViewHolder fills each data row with its title, thumbnail, upload date, check message,
 * status and counts. Play, delete and edit taps go out through the CvVideoListener supplied at
 * construction, or open VideoUploadActivity directly. setSHStatus only stores a value that the
 * edit screen later receives.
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
import com.zendaza.androidproject51rc.bean.CpVideoListBean;
import com.zendaza.androidproject51rc.company.page.mine.VideoUploadActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpVideosAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the caller's list by reference, so the caller must notify this adapter after changing
     * it.
     */
    private List<CpVideoListBean> list;
    private CpVideosAdapter.CvVideoListener mCvVideoListener;
    /**
     * Value passed to the edit screen as "mSHType". It starts at 1 and changes only through
     * setSHStatus.
     */
    private int mSHType = 1;

    private static final int TYPE_FOOTER = 2;  //说明是带有Footer的
    private static final int TYPE_HEADER = 3; //说明是带有Header的
    private static final int TYPE_NORMAL = 1;

    private View headerView;
    private View footerView;

    public CpVideosAdapter(Context context, List<CpVideoListBean> list, CvVideoListener videoListener) {
        this.context = context;
        this.list = list;
        mCvVideoListener = videoListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Called after the field is set, so getItemCount already counts the footer and the last index
     * is the footer row. For example, with 5 items and a header the count becomes 7, and 6 is
     * reported as inserted.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Every data row shifts down by one, but only index 0 is reported as inserted.
     */
    public void setHeaderView(View headView) {
        headerView = headView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }


    /**
     * Refreshes everything, because removing the last row also changes the count.
     */
    public void setFooterViewHide() {
        footerView = null;
        notifyDataSetChanged();
    }



    /**
     * The footer check runs before the header check, so when the list is empty and both views are
     * set, index 0 is the header and index 1 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (footerView == null && headerView == null) {
            return TYPE_NORMAL;
        } else {
            if (position == getItemCount() - 1 && footerView != null) {
                //最后一个，应该加载Footer
                return TYPE_FOOTER;
            }
            if (position == 0 && headerView != null) {
                //第一个，应该加载Header
                return TYPE_HEADER;
            }
            return TYPE_NORMAL;
        }
    }

    /**
     * Header and footer holders wrap the single stored view instead of inflating a new one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view;
        if(viewType == TYPE_FOOTER){
            return new FooterViewHolder(footerView);
        }
        if(viewType == TYPE_HEADER){
            return new HeaderViewHolder(headerView);
        }
        view = inflater
                .inflate(R.layout.item_cp_video_record, null);
        MyViewHolder holder = new CpVideosAdapter.MyViewHolder(view);
        return holder;
    }

    /**
     * Header and footer rows need no binding. Data rows read their item at the index from
     * getRealPosition, not at the raw adapter position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            //最后一个item设置为footerView
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final CpVideosAdapter.MyViewHolder myHolder = (CpVideosAdapter.MyViewHolder) holder;
        int mPosition = getRealPosition(myHolder);

        myHolder.item_cp_video_record_info_tv.setText(list.get(mPosition).getTitle());

        if (!TextUtils.isEmpty(list.get(mPosition).getFileUrl())){

            Glide.with(context)
                    .load(list.get(mPosition).getFileUrl().replace("https","http"))
                    .placeholder(R.mipmap.icon_video_pic)
                    .error(R.mipmap.icon_video_pic)
                    .into(myHolder.item_cp_video_record_iv);
        }else {
            myHolder.item_cp_video_record_iv.setImageResource(R.mipmap.icon_video_pic);
        }

        // Shown as yyyy-MM-dd followed by 上传. When the date is empty, this view is cleared.
        if (!TextUtils.isEmpty(list.get(mPosition).getAddDate())){
            myHolder.item_cp_video_record_time_tv.setText(sdf.format(Common.toDate(list.get(mPosition).getAddDate()))+"上传");
        }else{
            myHolder.item_cp_video_record_time_tv.setText("");
        }

        // Removing every whitespace match strips spaces, tabs and line breaks anywhere in the
        // message, so "a b\nc" is shown as "原因：abc".
        if (TextUtils.isEmpty(list.get(mPosition).getCheckMessage())){
            myHolder.item_cp_video_record_reason_tv.setVisibility(View.GONE);
        }else {
            myHolder.item_cp_video_record_reason_tv.setVisibility(View.VISIBLE);
            String checkMessage = list.get(mPosition).getCheckMessage();
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(checkMessage);
            checkMessage = m.replaceAll("");

            myHolder.item_cp_video_record_reason_tv.setText("原因："+checkMessage);
        }


        // An empty value shows the icon_cp_inages_dsh status icon and hides the counts row. "true"
        // hides the status icon and shows the counts row, and "false" shows the icon_cp_inages_wtg
        // icon. Any other value changes none of these views, so they keep whatever the reused
        // holder last showed.
        if (TextUtils.isEmpty(list.get(mPosition).getHasPassed())){
            myHolder.item_cp_video_record_status_iv.setVisibility(View.VISIBLE);
            myHolder.item_cp_video_record_status_iv.setImageResource(R.mipmap.icon_cp_inages_dsh);
            myHolder.item_cp_video_record_bottom_line_tv.setVisibility(View.GONE);
            myHolder.item_cp_video_record_bottom_ll.setVisibility(View.GONE);
        }else  if ("true".equals(list.get(mPosition).getHasPassed())){
            myHolder.item_cp_video_record_status_iv.setVisibility(View.GONE);
            myHolder.item_cp_video_record_bottom_line_tv.setVisibility(View.VISIBLE);
            myHolder.item_cp_video_record_bottom_ll.setVisibility(View.VISIBLE);
        }else  if ("false".equals(list.get(mPosition).getHasPassed())){
            myHolder.item_cp_video_record_status_iv.setVisibility(View.VISIBLE);
            myHolder.item_cp_video_record_status_iv.setImageResource(R.mipmap.icon_cp_inages_wtg);
            myHolder.item_cp_video_record_bottom_line_tv.setVisibility(View.GONE);
            myHolder.item_cp_video_record_bottom_ll.setVisibility(View.GONE);
        }

        // Appending an empty string turns each count into text. Passed as a bare int, setText
        // would read it as a string resource id.
        myHolder.item_cp_video_record_bottom_tv1.setText(list.get(mPosition).getLikeCount()+"");
        myHolder.item_cp_video_record_bottom_tv2.setText(list.get(mPosition).getCommentCount()+"");
        myHolder.item_cp_video_record_bottom_tv3.setText(list.get(mPosition).getRepostCount()+"");

        // itemClick receives the adapter position, which counts the header row. deleteVideo below
        // receives the data index instead.
        myHolder.item_cp_video_record_play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mCvVideoListener.itemClick(position);

            }
        });

        myHolder.item_cp_video_record_bottom_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCvVideoListener.itemClick(position);
            }
        });

        myHolder.item_cp_video_record_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the right-hand "确定" button acts. Closing the dialog or pressing "取消" leaves
                // the list unchanged.
                CpHintDialogUtil.showCommonDialog(context, "", "确定要删除这段精彩视频吗？", "",R.mipmap.icon_cp_failure,
                        "取消", "确定", new CpHintDialogUtil.DialogOnclickListener() {
                            @Override
                            public void DialogClose() {

                            }

                            @Override
                            public void DialogOneConfirm() {

                            }

                            @Override
                            public void DialogTwoLeft() {

                            }

                            @Override
                            public void DialogTwoRight() {

                                mCvVideoListener.deleteVideo(mPosition);

                            }
                        });
            }
        });

        myHolder.item_cp_video_record_edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sets mFlag to 2 and passes the item's id, title and file URL, along with the
                // current mSHType, to the upload screen.
                Intent intent = new Intent(context, VideoUploadActivity.class);
                intent.putExtra("mFlag",2);
                intent.putExtra("mVideoId",list.get(mPosition).getId());
                intent.putExtra("mVideoTitle",list.get(mPosition).getTitle());
                intent.putExtra("mVideoPicPath",list.get(mPosition).getFileUrl());
                intent.putExtra("mSHType",mSHType);
                context.startActivity(intent);
            }
        });

        // Hides the separator line under the last data row only. This compares the data index, so
        // header and footer rows do not affect it.
        if (mPosition == list.size()-1){
            myHolder.item_cp_video_record_line_tv.setVisibility(View.GONE);
        }else {
            myHolder.item_cp_video_record_line_tv.setVisibility(View.VISIBLE);
        }

    }

    // Data index of the holder: layout position, less one when a header is present
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null && footerView == null ? position :
                headerView == null && footerView != null ? position :
                        headerView != null && footerView == null ? position - 1 :
                                position - 1;
    }

    /**
     * List size plus one row for each of the header and footer that is set. With 4 items and both
     * views set, the count is 6.
     */
    @Override
    public int getItemCount() {
        return headerView == null && footerView == null ? list.size() :
                headerView == null && footerView != null ? list.size() + 1 :
                        headerView != null && footerView == null ? list.size() + 1 :
                                list.size() + 2;

    }

    /**
     * Looks up every row view once, when the row is created, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView item_cp_video_record_iv,item_cp_video_record_play_iv;
        TextView item_cp_video_record_line_tv,item_cp_video_record_info_tv,item_cp_video_record_time_tv,
                item_cp_video_record_reason_tv,item_cp_video_record_bottom_line_tv, item_cp_video_record_bottom_tv1,
                item_cp_video_record_bottom_tv2,item_cp_video_record_bottom_tv3;
        LinearLayout item_cp_video_record_ll,item_cp_video_record_bottom_ll;

        ImageView item_cp_video_record_status_iv,item_cp_video_record_delete_iv,item_cp_video_record_edit_iv;

        public MyViewHolder(View view) {
            super(view);
            item_cp_video_record_iv = (ImageView) view.findViewById(R.id.item_cp_video_record_iv);
            item_cp_video_record_line_tv = (TextView) view.findViewById(R.id.item_cp_video_record_line_tv);
            item_cp_video_record_play_iv = (ImageView) view.findViewById(R.id.item_cp_video_record_play_iv);
            item_cp_video_record_info_tv = (TextView) view.findViewById(R.id.item_cp_video_record_info_tv);
            item_cp_video_record_reason_tv = (TextView) view.findViewById(R.id.item_cp_video_record_reason_tv);
            item_cp_video_record_time_tv = (TextView) view.findViewById(R.id.item_cp_video_record_time_tv);
            item_cp_video_record_edit_iv = (ImageView) view.findViewById(R.id.item_cp_video_record_edit_iv);
            item_cp_video_record_bottom_line_tv = (TextView) view.findViewById(R.id.item_cp_video_record_bottom_line_tv);
            item_cp_video_record_ll = (LinearLayout) view.findViewById(R.id.item_cp_video_record_ll);
            item_cp_video_record_bottom_ll = (LinearLayout) view.findViewById(R.id.item_cp_video_record_bottom_ll);
            item_cp_video_record_bottom_tv1 = (TextView) view.findViewById(R.id.item_cp_video_record_bottom_tv1);
            item_cp_video_record_bottom_tv2 = (TextView) view.findViewById(R.id.item_cp_video_record_bottom_tv2);
            item_cp_video_record_bottom_tv3 = (TextView) view.findViewById(R.id.item_cp_video_record_bottom_tv3);

            item_cp_video_record_status_iv = (ImageView) view.findViewById(R.id.item_cp_video_record_status_iv);
            item_cp_video_record_delete_iv = (ImageView) view.findViewById(R.id.item_cp_video_record_delete_iv);
        }
    }

    /**
     * A single formatter shared by all binds. It is created with the adapter, even though it is
     * declared below the holder class.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Both callbacks are invoked on the listener given to the constructor, with no null check.
     */
    public interface CvVideoListener{

        void itemClick(int p);
        void deleteVideo(int p);
    }

    /**
     * Stores the value for later edit-screen launches only. It does not rebind any rows.
     */
    public void setSHStatus(int status) {
        mSHType = status;
    }
}
