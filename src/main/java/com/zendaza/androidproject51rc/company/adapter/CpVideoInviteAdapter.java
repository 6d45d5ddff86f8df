/*
 * Shows a scrollable list of people who asked to see a company video, each row with an avatar,
 * name, job title, a short date label and a gender-specific sentence. An optional header view and
 * footer view are placed at the first and last adapter positions. getItemCount, getItemViewType
 * and getRealPosition together map adapter positions to indexes in the backing list.
 * onBindViewHolder fills a row from that index, and a tap on the row opens CvDetailActivity for
 * the chosen person.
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
import com.zendaza.androidproject51rc.company.bean.VideoInviteBean;
import com.zendaza.androidproject51rc.company.page.cvmanager.CvDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CpVideoInviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context                     context;
    private LayoutInflater              inflater;
    private List<VideoInviteBean>       list;

    /**
     * Each is one view instance, not a layout, so every header or footer holder wraps this same
     * object; a null value means that slot is absent and takes no position.
     */
    private View                        headerView;
    private View                        footerView;

    private static final int TYPE_NORMAL=1;
    private static final int TYPE_FOOTER=2;
    private static final int TYPE_HEADER=3;

    /**
     * Three patterns share the work: sdf1 gives the year to compare, sdf2 gives month-day for
     * dates in the current year, and sdf gives the full date for any other year.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1=new SimpleDateFormat("yyyy");
    private SimpleDateFormat sdf2=new SimpleDateFormat("MM-dd");
    /**
     * Set once in the constructor from the device clock, so every later bind compares against the
     * year when the adapter was built.
     */
    private String mCurrentYear="";

    public CpVideoInviteAdapter(Context context, List<VideoInviteBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(this.context);
        this.mCurrentYear=sdf1.format(new Date());
    }


    public void setFooterView(View footerView) {
        // The footer is assigned before getItemCount is called, so the count already includes it
        // and the index notified is the new last slot.
        this.footerView = footerView;
        notifyItemInserted(getItemCount()-1 );
    }
    public View getFooterView(){
        return this.footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }
    public View getHeaderView(){
        return this.headerView;
    }
    // 移除该尾部
    public void setFooterViewHide() {
        footerView=null;
        notifyDataSetChanged();
    }




    @Override
    public int getItemViewType(int position) {
        // Footer is tested first, so with a footer and an empty list (count 1), position 0 is the
        // footer. With a header, a footer and an empty list (count 2), position 0 is the header
        // and 1 is the footer.
        if(footerView!=null&&position==getItemCount()-1){
            return TYPE_FOOTER;
        }
        if(headerView!=null&&position==0){
            return  TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==TYPE_FOOTER){
            return new FooterViewHolder(footerView);
        }
        if(viewType==TYPE_HEADER){
            return new HeaderViewHolder(headerView);
        }
        // Every position that is neither header nor footer gets this row layout and its
        // MyViewHolder.
        View view = this.inflater.inflate(R.layout.item_video_invite_list_layout, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position)==TYPE_FOOTER){
            return;
        }
        if(getItemViewType(position)==TYPE_HEADER){
            return;
        }
        final MyViewHolder myHolder = (MyViewHolder) holder;
        // The index comes from the holder's layout position, shifted back by one when a header is
        // present. With a header and position 3 it reads list item 2.
        final int mPosition=this.getRealPosition(myHolder);
        if(this.list.get(mPosition).isGender()){
            // 女:
            myHolder.item_video_invit_info_tv.setText("她非常期待看到精彩企业视频展示。");
            // The photo URL has every "https" swapped for "http" before loading, and it is cropped
            // by the circular transform. The gender icon shows while loading and also on failure.
            Glide.with(this.context)
                    .load(list.get(mPosition).getPhotoUrl().replace("https","http"))
                    .transform(new GlideCircleTransform(this.context))
                    .placeholder(R.mipmap.icon_cp_woman)
                    .error(R.mipmap.icon_cp_woman)
                    .into(myHolder.item_video_invit_facion_iv);
        }else {
            // 男：
            myHolder.item_video_invit_info_tv.setText("他非常期待看到精彩企业视频展示。");
            Glide.with(this.context)
                    .load(list.get(mPosition).getPhotoUrl().replace("https","http"))
                    .transform(new GlideCircleTransform(this.context))
                    .placeholder(R.mipmap.icon_cp_man)
                    .error(R.mipmap.icon_cp_man)
                    .into(myHolder.item_video_invit_facion_iv);
        }
        myHolder.item_video_invit_name_tv.setText(list.get(mPosition).getPaName());
        myHolder.item_video_invit_job_tv.setText(list.get(mPosition).getJobName());
        // With no date the time text is cleared.
        if (!TextUtils.isEmpty(list.get(mPosition).getAddDate())) {
            // A date in the current year shows as "昨天" or "今天" when Common.getDayType returns that
            // word, and as month-day otherwise. A date in another year shows year-month-day.
            if (mCurrentYear.equals(sdf1.format(Common.toDate(list.get(mPosition).getAddDate())))) {
                String day=Common.getDayType(Common.toDate(list.get(mPosition).getAddDate()).getTime());
                if (day.equals("昨天")) {
                    myHolder.item_video_invit_time_tv.setText("昨天");
                } else if (day.equals("今天")) {
                    myHolder.item_video_invit_time_tv.setText("今天");
                } else {
                    myHolder.item_video_invit_time_tv.setText(sdf2.format(Common.toDate(list.get(mPosition).getAddDate())));
                }
            } else {
                myHolder.item_video_invit_time_tv.setText(sdf.format(Common.toDate(list.get(mPosition).getAddDate())));
            }
        } else {
            myHolder.item_video_invit_time_tv.setText("");
        }

        // The listener captures mPosition, so a tap sends the cvMainId of the item this row was
        // bound to. The jobId extra is an empty string and mCvType is always 6.
        myHolder.item_video_invite_list_top_ll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CvDetailActivity.class);
                intent.putExtra("jobId","");
                intent.putExtra("cvSecondId", list.get(mPosition).getCvMainId());
                intent.putExtra("mCvType",6);
                context.startActivity(intent);
            }
        });
        // Hides the divider only under the last data item. Recycled rows need the VISIBLE branch
        // to get their divider back.
        if (mPosition== this.list.size()-1){
            myHolder.item_video_invite_list_line_tv.setVisibility(View.GONE);
        }else {
            myHolder.item_video_invite_list_line_tv.setVisibility(View.VISIBLE);
        }
    }


    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // No header gives the position unchanged, and any header subtracts one whether or not a
        // footer exists. With both present and layout position 1 the result is 0.
        return headerView == null&&footerView==null ? position : (footerView==null&&headerView!=null)?position-1:(headerView==null&&footerView!=null)?position:position-1;
    }


    @Override
    public int getItemCount() {
        // Adds one slot for each non-null header or footer. A list of 5 with both gives 7, with
        // the footer at position 6.
        return headerView == null&&footerView==null ? list.size() : (headerView==null&&footerView!=null)?list.size()+1:(headerView!=null&&footerView==null)?list.size()+1:list.size()+2;
    }

    /**
     * Looks up every child view of item_video_invite_list_layout once, so that binding only sets
     * text, images and visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView item_video_invit_facion_iv;
        LinearLayout item_video_invite_list_top_ll;
        TextView item_video_invit_name_tv;
        TextView item_video_invit_job_tv;
        TextView item_video_invit_time_tv;
        TextView item_video_invit_info_tv;
        TextView item_video_invite_list_line_tv;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.item_video_invit_facion_iv = (ImageView) itemView.findViewById(R.id.item_video_invit_facion_iv);
            this.item_video_invite_list_top_ll = (LinearLayout) itemView.findViewById(R.id.item_video_invite_list_top_ll);
            this.item_video_invit_name_tv = (TextView) itemView.findViewById(R.id.item_video_invit_name_tv);
            this.item_video_invit_job_tv = (TextView) itemView.findViewById(R.id.item_video_invit_job_tv);
            this.item_video_invit_time_tv = (TextView) itemView.findViewById(R.id.item_video_invit_time_tv);
            this.item_video_invit_info_tv = (TextView) itemView.findViewById(R.id.item_video_invit_info_tv);
            this.item_video_invite_list_line_tv=(TextView) itemView.findViewById(R.id.item_video_invite_list_line_tv);

        }
    }
}
