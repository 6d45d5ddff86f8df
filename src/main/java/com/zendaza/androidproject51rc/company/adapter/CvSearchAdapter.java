/*
 * Feeds CvSearchBean.CvJobBean entries to a RecyclerView, with an optional single header view and
 * footer view placed around them. getItemCount and getItemViewType both branch on which of
 * headerView and footerView is set. onBindViewHolder uses getRealPosition to turn an adapter
 * position back into a list index, then fills the photo, name badges, up to three tags, a joined
 * info line, the job line, the last-login time, the online mark and a click handler. The click
 * opens CvDetailActivity and then reports the list index through CvSearchClickListener.
 */
package com.zendaza.androidproject51rc.company.adapter;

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
import com.zendaza.androidproject51rc.company.bean.CvSearchBean;
import com.zendaza.androidproject51rc.company.page.cvmanager.CvDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CvSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The three view types returned by getItemViewType and read by onCreateViewHolder; only
     * TYPE_NORMAL rows are bound to list data.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;

    /**
     * Each of these is either null (absent) or one view that fills its slot. Changing one alters
     * getItemCount and the position-to-type mapping, so the setters below notify the adapter.
     */
    private View headerView;
    private View footerView;

    private Context context;
    private List<CvSearchBean.CvJobBean> list;
    private LayoutInflater inflater;

    private CvSearchClickListener mCvSearchClickListener;

    /**
     * sdf yields the year for the same-year test, sdf1 gives the full date and also builds the
     * today comparison, sdf2 drops the year, and sdf3 gives the time after the today word.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");

    private Calendar mCalendar = null;

    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";

    private Drawable mDrawable1 = null;
    private Drawable mDrawable2 = null;
    private Drawable mDrawable3 = null;
    private Drawable mDrawable4 = null;

    /**
     * The drawables are loaded once here and shared by every row instead of per bind. The listener
     * is called on every row click without a null check, so callers must pass one.
     */
    public CvSearchAdapter(Context context,List<CvSearchBean.CvJobBean> list,CvSearchClickListener mCvSearchClickListener) {
        this.context = context;
        this.list = list;
        this.mCvSearchClickListener = mCvSearchClickListener;
        inflater = LayoutInflater.from(context);

        mCalendar = Calendar.getInstance();
        currentYear = mCalendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH is zero-based, hence the +1. Month and day get a leading zero below 10 so
        // that currentYear-currentMonth-currentDay matches sdf1's yyyy-MM-dd output in
        // onBindViewHolder: MONTH 2 with day 5 gives "03" and "05".
        if((mCalendar.get(Calendar.MONTH) + 1) < 10){
            currentMonth = "0" + (mCalendar.get(Calendar.MONTH) + 1);
        }else{
            currentMonth = (mCalendar.get(Calendar.MONTH) + 1) + "";
        }
        if(mCalendar.get(Calendar.DAY_OF_MONTH) < 10){
            currentDay = "0" + mCalendar.get(Calendar.DAY_OF_MONTH);
        }else{
            currentDay = mCalendar.get(Calendar.DAY_OF_MONTH) + "";
        }

        mDrawable2 = ContextCompat.getDrawable(context, R.mipmap.icon_cp_ji);
        mDrawable3 = ContextCompat.getDrawable(context, R.mipmap.icon_cp_assess);
        mDrawable4 = ContextCompat.getDrawable(context, R.mipmap.icon_cp_ji_assess);
    }

    /**
     * The view is assigned before the notify call, so getItemCount already counts the footer and
     * getItemCount() - 1 is the new last slot. With 4 entries and no header, slot 4 is reported as
     * inserted.
     */
    public void setFooterView(View footerView){
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView(){
        return footerView;
    }

    /**
     * The header always occupies position 0, so its insertion is reported there and every list row
     * shifts down by one.
     */
    public void setHeaderView(View headerView){
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView(){
        return headerView;
    }

    /**
     * Removing the footer reports a full data change rather than a single removal, so every
     * visible row is rebound.
     */
    public void setFooterViewHide(){
        this.footerView = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if(footerView == null){
            if(headerView == null){
                return TYPE_NORMAL;
            }else{
                if(position == 0){
                    return TYPE_HEADER;
                }else{
                    return TYPE_NORMAL;
                }
            }
        }else{
            if(headerView == null){
                if(position == getItemCount()-1){
                    return TYPE_FOOTER;//底部FooterView
                }else{
                    return TYPE_NORMAL;//中间部分
                }
            }else{
                if(position == getItemCount()-1){
                    return TYPE_FOOTER;
                }else{
                    if(position == 0){
                        return TYPE_HEADER;
                    }else{
                        return TYPE_NORMAL;
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the single stored view instead of inflating a layout;
        // normal rows inflate item_cv_search_layout attached to parent only for layout params.
        if(viewType == TYPE_FOOTER){
            return new FooterViewHolder(footerView);
        }else if(viewType == TYPE_HEADER){
            return new HeaderViewHolder(headerView);
        }else{
            View view = inflater.inflate(R.layout.item_cv_search_layout, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer need no binding, and returning here keeps the MyViewHolder cast below
        // off those slots.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // The list index comes from the holder's layout position rather than the position
        // argument. It is captured as final so the click listener below reads the same index.
        final int mPosition = getRealPosition(myViewHolder);

        // isGender true picks the women icon and false the man icon as placeholder, error image
        // and empty-URL fallback. Setting the fallback directly clears a recycled row's old photo.
        // Every "https" in the URL becomes "http" before the circular Glide load.
        if(list.get(mPosition).isGender()){
            if(!TextUtils.isEmpty(list.get(mPosition).getPhotoUrl())){
                Glide.with(context)
                        .load(list.get(mPosition).getPhotoUrl().replace("https","http"))
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.mipmap.icon_cp_women)
                        .error(R.mipmap.icon_cp_women)
                        .into(myViewHolder.item_cv_search_photo_iv);
            }else{
                myViewHolder.item_cv_search_photo_iv.setImageResource(R.mipmap.icon_cp_women);
            }
        }else{
            if(!TextUtils.isEmpty(list.get(mPosition).getPhotoUrl())){
                Glide.with(context)
                        .load(list.get(mPosition).getPhotoUrl().replace("https","http"))
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.mipmap.icon_cp_man)
                        .error(R.mipmap.icon_cp_man)
                        .into(myViewHolder.item_cv_search_photo_iv);
            }else{
                myViewHolder.item_cv_search_photo_iv.setImageResource(R.mipmap.icon_cp_man);
            }
        }

        myViewHolder.item_cv_search_name_tv.setText(list.get(mPosition).getPaName());
        // The right-hand badge depends on IsTop == 1 and HasAssess == 1: both gives mDrawable4,
        // top alone gives mDrawable2, assess alone gives mDrawable3. Neither clears the badge so a
        // recycled row loses the old one.
        if(list.get(mPosition).getIsTop() == 1){
            if(list.get(mPosition).getHasAssess() == 1){
                myViewHolder.item_cv_search_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable4, null);
            }else{
                myViewHolder.item_cv_search_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable2, null);
            }
        }else{
            if(list.get(mPosition).getHasAssess() == 1){
                myViewHolder.item_cv_search_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable3, null);
            }else{
                myViewHolder.item_cv_search_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        if(!TextUtils.isEmpty(list.get(mPosition).getFeature())){
            myViewHolder.item_cv_search_laypout_tag_ll.setVisibility(View.VISIBLE);
            // split takes a regex, so the pipe is escaped: "a|b" gives ["a","b"]. Three or more
            // tags fill all three views, and tags past the third are not shown.
            String[] ss = (list.get(mPosition).getFeature()).split("\\|");
            // Unused tag views are hidden in the one- and two-tag cases so a recycled row does not
            // keep tags from an earlier entry.
            if(ss.length == 1){
                myViewHolder.item_cv_search_laypout_tag_tv1.setVisibility(View.VISIBLE);
                myViewHolder.item_cv_search_laypout_tag_tv2.setVisibility(View.GONE);
                myViewHolder.item_cv_search_laypout_tag_tv3.setVisibility(View.GONE);
                myViewHolder.item_cv_search_laypout_tag_tv1.setText(ss[0]);
            }else if(ss.length == 2){
                myViewHolder.item_cv_search_laypout_tag_tv1.setVisibility(View.VISIBLE);
                myViewHolder.item_cv_search_laypout_tag_tv2.setVisibility(View.VISIBLE);
                myViewHolder.item_cv_search_laypout_tag_tv3.setVisibility(View.GONE);
                myViewHolder.item_cv_search_laypout_tag_tv1.setText(ss[0]);
                myViewHolder.item_cv_search_laypout_tag_tv2.setText(ss[1]);
            }else if(ss.length >= 3){
                myViewHolder.item_cv_search_laypout_tag_tv1.setVisibility(View.VISIBLE);
                myViewHolder.item_cv_search_laypout_tag_tv2.setVisibility(View.VISIBLE);
                myViewHolder.item_cv_search_laypout_tag_tv3.setVisibility(View.VISIBLE);
                myViewHolder.item_cv_search_laypout_tag_tv1.setText(ss[0]);
                myViewHolder.item_cv_search_laypout_tag_tv2.setText(ss[1]);
                myViewHolder.item_cv_search_laypout_tag_tv3.setText(ss[2]);
            }
        }else{
            // An empty Feature hides the whole tag row, including any tag views left visible by an
            // earlier bind.
            myViewHolder.item_cv_search_laypout_tag_ll.setVisibility(View.GONE);
        }

        // Age (with 岁), degree, living place and experience are joined in that order with " | ",
        // skipping empty ones. Age "25", no degree, place "A" and experience "B" give "25岁 | A |
        // B"; all empty gives "".
        String info = "";
        if(!TextUtils.isEmpty(list.get(mPosition).getAge())){
            info += list.get(mPosition).getAge() + "岁";
        }
        if(!TextUtils.isEmpty(list.get(mPosition).getDegree())){
            if(TextUtils.isEmpty(info)){
                info += list.get(mPosition).getDegree();
            }else{
                info += " | " + list.get(mPosition).getDegree();
            }
        }
        if(!TextUtils.isEmpty(list.get(mPosition).getLivePlace())){
            if(TextUtils.isEmpty(info)){
                info += list.get(mPosition).getLivePlace();
            }else{
                info += " | " + list.get(mPosition).getLivePlace();
            }
        }
        if(!TextUtils.isEmpty(list.get(mPosition).getExperience())){
            if(TextUtils.isEmpty(info)){
                info += list.get(mPosition).getExperience();
            }else{
                info += " | " + list.get(mPosition).getExperience();
            }
        }
        myViewHolder.item_cv_search_info_tv.setText(info);

        myViewHolder.item_cv_search_hope_job_tv.setVisibility(View.VISIBLE);
        // The latest job wins over the expected job type. If both are empty, the text is
        // cleared while the view is still made visible.
        if(!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())){
            myViewHolder.item_cv_search_hope_job_tv.setText("最近工作：" + list.get(mPosition).getLatestJobName() );
        }else if(!TextUtils.isEmpty(list.get(mPosition).getJobType())){
            myViewHolder.item_cv_search_hope_job_tv.setText("期望工作：" + list.get(mPosition).getJobType());
        }else{
            myViewHolder.item_cv_search_hope_job_tv.setText("");
        }

        if(!TextUtils.isEmpty(list.get(mPosition).getLastLoginDate())){
            Date date = Common.toDate(list.get(mPosition).getLastLoginDate());
            // A same-year login shows 今天 plus HH:mm when its sdf1 date equals today's padded date,
            // otherwise only month and day. Other years show the full date, and an empty
            // LastLoginDate clears the text.
            if(sdf.format(date).equals(currentYear)){
                //一年内
                if(sdf1.format(date).equals(currentYear + "-" + currentMonth + "-" + currentDay)){
                    //今天
                    myViewHolder.item_cv_search_hope_time_tv.setText("今天" + sdf3.format(date));
                }else{
                    myViewHolder.item_cv_search_hope_time_tv.setText(sdf2.format(date));
                }
            }else{
                //跨年
                myViewHolder.item_cv_search_hope_time_tv.setText(sdf1.format(date));
            }
        }else{
            myViewHolder.item_cv_search_hope_time_tv.setText("");
        }

        // Only IsOnline == 1 shows the online mark; any other value hides it.
        if(list.get(mPosition).getIsOnline() == 1){
            myViewHolder.item_cv_search_online_tv.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.item_cv_search_online_tv.setVisibility(View.GONE);
        }

        // The click starts CvDetailActivity with an empty jobId, the entry's CvMainId as
        // cvSecondId and mCvType 6, and only then calls cvClick with the list index captured at
        // bind time.
        myViewHolder.item_cv_search_top_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, CvDetailActivity.class);
                intent1.putExtra("jobId", "");
                intent1.putExtra("cvSecondId", list.get(mPosition).getCvMainId());
                intent1.putExtra("mCvType", 6);
                context.startActivity(intent1);
                mCvSearchClickListener.cvClick(mPosition);
            }
        });

        // The divider is hidden only for the last list entry. This uses the list index, so a
        // footer after it does not change the result.
        if(mPosition < list.size() -1){
            myViewHolder.item_cv_search_line_tv.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.item_cv_search_line_tv.setVisibility(View.GONE);
        }
    }

    /**
     * With a header, layout position 1 maps to list index 0. Without one, the position is already
     * the index.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // The list size plus one for each non-null header or footer: 3 entries with both views
        // give 5.
        if(footerView == null){
            if(headerView == null){
                return list.size();
            }else{
                return list.size() + 1;
            }
        }else{
            if(headerView == null){
                return list.size() + 1;
            }else{
                return list.size() + 2;
            }
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created so each bind only sets
     * values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout item_cv_search_laypout_tag_ll;
        LinearLayout item_cv_search_top_ll;

        ImageView item_cv_search_photo_iv;
        TextView item_cv_search_unread_tag_tv;
        TextView item_cv_search_name_tv;
        TextView item_cv_search_info_tv;
        TextView item_cv_search_hope_job_tv;
        TextView item_cv_search_hope_time_tv;
        TextView item_cv_search_line_tv;
        TextView item_cv_search_online_tv;
        TextView item_cv_search_laypout_tag_tv1;
        TextView item_cv_search_laypout_tag_tv2;
        TextView item_cv_search_laypout_tag_tv3;

        public MyViewHolder(View itemView) {
            super(itemView);

            item_cv_search_laypout_tag_ll = itemView.findViewById(R.id.item_cv_search_laypout_tag_ll);
            item_cv_search_top_ll = itemView.findViewById(R.id.item_cv_search_top_ll);

            item_cv_search_photo_iv = itemView.findViewById(R.id.item_cv_search_photo_iv);
            item_cv_search_unread_tag_tv = itemView.findViewById(R.id.item_cv_search_unread_tag_tv);
            item_cv_search_name_tv = itemView.findViewById(R.id.item_cv_search_name_tv);
            item_cv_search_info_tv = itemView.findViewById(R.id.item_cv_search_info_tv);
            item_cv_search_hope_job_tv = itemView.findViewById(R.id.item_cv_search_hope_job_tv);
            item_cv_search_hope_time_tv = itemView.findViewById(R.id.item_cv_search_hope_time_tv);
            item_cv_search_line_tv = itemView.findViewById(R.id.item_cv_search_line_tv);
            item_cv_search_online_tv = itemView.findViewById(R.id.item_cv_search_online_tv);
            item_cv_search_laypout_tag_tv1 = itemView.findViewById(R.id.item_cv_search_laypout_tag_tv1);
            item_cv_search_laypout_tag_tv2 = itemView.findViewById(R.id.item_cv_search_laypout_tag_tv2);
            item_cv_search_laypout_tag_tv3 = itemView.findViewById(R.id.item_cv_search_laypout_tag_tv3);
        }
    }

    /**
     * Implemented by the caller and told the list index of a clicked row after the detail screen
     * has been started.
     */
    public interface CvSearchClickListener{
        public void cvClick(int position);
    }
}
