/*
 * Binds a list of part-time job records into a RecyclerView, with an optional header view above
 * the data rows and an optional footer view below them. The header and footer fields also act as
 * flags: getItemCount, getItemViewType and getRealPosition all read them to decide how many rows
 * exist and how an adapter position maps to a list index. Each data row shows the job's texts, a
 * company logo loaded through Glide, and an icon chosen from the online and top flags. Tapping a
 * row opens the job detail screen for that job.
 */
package com.zendaza.androidproject51rc.personal.adapter;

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
import com.zendaza.androidproject51rc.personal.bean.job.JobPartTimeBean;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Description:兼职列表adapter
 */
public class JobPartTimeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<JobPartTimeBean> list;
    private LayoutInflater inflater;

    /**
     * Optional row shown at adapter position 0; while it is non-null, every data row sits one
     * position below its list index.
     */
    private View headerView;
    private View footerView;//底部
    /**
     * View type codes returned by getItemViewType and read by onCreateViewHolder to pick which
     * holder to build.
     */
    private static final int TYPE_NORMAL = 1;//中间正常内容
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;

    /**
     * The caller's list is kept by reference, so later changes to it reach the rows only after one
     * of the notify methods is called.
     */
    public JobPartTimeListAdapter( Context context, List<JobPartTimeBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // The field is set before notifying, so getItemCount already counts the footer and count
        // minus one is the footer's own position; for 4 jobs and no header that is position 4.
        notifyItemInserted(getItemCount() - 1);
    }
    public View getFooterView(){return this.footerView;}

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header always takes position 0, so inserting there shifts every existing row down by
        // one.
        notifyItemInserted(0);
    }
    public View getHeaderView(){return this.headerView;}

    public void setFooterViewHide(){
        // Clearing the field drops the footer from the count, and notifyDataSetChanged then
        // rebinds all rows instead of removing a single position.
        this.footerView = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test runs first and matches only the last position; for example, 3 jobs with
        // a header and a footer give 5 rows: 0 is the header, 1 to 3 are jobs and 4 is the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else if (headerView != null && position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Header and footer holders wrap the exact views passed to the setters instead of
        // inflating new ones.
        if (viewType == TYPE_FOOTER){
            return new FooterViewHolder(footerView);
        }else if (viewType == TYPE_HEADER){
            return new HeaderViewHolder(headerView);
        }else{
            // Inflated with the RecyclerView as parent so the root's layout attributes apply, but
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.item_part_time_job_list_layout,viewGroup,false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Header and footer rows need no binding, since their content comes from whoever built
        // those views.
        if (getItemViewType(i) == TYPE_FOOTER){
            return;
        }else if (getItemViewType(i) == TYPE_HEADER){
            return;
        }
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // Converts the adapter position to a list index by subtracting one when a header exists;
        // it is final so the click listener below can read it.
        final int mPosition = getRealPosition(viewHolder);
        holder.item_job_part_time_name_tv.setText(list.get(mPosition).getJobName());
        holder.item_job_part_time_salary_tv.setText(list.get(mPosition).getSalary());
        holder.item_job_part_time_jiesuan_tv.setText(list.get(mPosition).getParttimeSalaryCycle());
        // Builds one info line from city, education, and 招 followed by the number of people
        // needed, separated by bars.
        holder.item_job_part_time_info_tv.setText(list.get(mPosition).getCity()+" | "+list.get(mPosition).getEducation()+" | 招"+list.get(mPosition).getNeedNumber());
        holder.item_job_part_time_time_tv.setText("刷新时间："+list.get(mPosition).getFormatRefreshDate());
        holder.item_job_part_time_company_name_tv.setText(list.get(mPosition).getCompanyName());

        // An empty or null logo goes to the else branch, which cancels any pending Glide load on
        // this recycled ImageView so an earlier row's image does not land here, then shows the
        // launcher icon.
        if (!TextUtils.isEmpty(list.get(mPosition).getCpLogo())){
            // A logo path containing .gif loads as an animated GIF without cropping, and other
            // paths are cropped to a circle by GlideCircleTransform; both rewrite https to http in
            // the path and show the launcher icon while loading and on error.
            if (list.get(mPosition).getCpLogo().contains(".gif")){
                Glide.with(context).load(list.get(mPosition).getCpLogo().replace("https","http")).asGif().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.item_job_part_time_company_iv);//设置公司logo图片
            }else{
                Glide.with(context).load(list.get(mPosition).getCpLogo().replace("https","http")).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.item_job_part_time_company_iv);//设置公司logo图片
            }
        }else{
            Glide.clear(holder.item_job_part_time_company_iv);
            holder.item_job_part_time_company_iv.setImageResource(R.mipmap.ic_launcher);
        }

        // Only the last data row hides its divider; with 3 jobs, index 2 hides it. The divider is
        // set back to visible otherwise because a recycled holder may still have it hidden.
        if (mPosition == list.size()-1){
            holder.item_job_part_time_line_tv.setVisibility(View.GONE);
        }else{
            holder.item_job_part_time_line_tv.setVisibility(View.VISIBLE);
        }

        // All three icons are fetched on every bind, though at most one ends up on the title.
        Drawable icon_online = ContextCompat.getDrawable(context,R.mipmap.icon_online);

        Drawable icon_top = ContextCompat.getDrawable(context,R.mipmap.icon_top);

        Drawable icon_top_online = ContextCompat.getDrawable(context,R.mipmap.icon_top_online);

        // Two flags pick the title's right-hand icon: online and top gives icon_top_online, online
        // alone gives icon_online, top alone gives icon_top, and neither clears it so a recycled
        // row drops an earlier icon.
        if (list.get(mPosition).isOnline()){
            if (list.get(mPosition).getIsTop() == 1){
                holder.item_job_part_time_name_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,icon_top_online,null);
            }else{
                holder.item_job_part_time_name_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,icon_online,null);
            }
        }else{
            if (list.get(mPosition).getIsTop() == 1){
                holder.item_job_part_time_name_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,icon_top,null);
            }else{
                holder.item_job_part_time_name_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        }

        // A new listener is attached on each bind, replacing the one left from the holder's
        // previous row.
        holder.job_part_time_content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, JobDetailActivity.class);
                // The detail screen receives a source code of 1 and the job's second id under the
                // JobId key.
                intent.putExtra("mSource",1);
                intent.putExtra("JobId",list.get(mPosition).getJobSecondId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Reads the holder's layout position instead of the bind parameter and subtracts one when the
     * header occupies position 0.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for each of header and footer that is set; for example, 10 jobs
        // with only a footer give 11 rows.
        if (headerView == null && footerView == null){
            return list.size();
        }else if (headerView == null && footerView != null){
            return list.size() + 1;
        }else if (headerView != null && footerView == null){
            return list.size() + 1;
        }else {
            return list.size() + 1 + 1;
        }
    }

    /**
     * Caches the row's child views once per inflated layout, so binding does not repeat
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        LinearLayout job_part_time_content_ll;

        TextView view_null_layout_hint_tv;
        TextView item_job_part_time_name_tv;
        TextView item_job_part_time_salary_tv;
        TextView item_job_part_time_jiesuan_tv;
        TextView item_job_part_time_info_tv;
        TextView item_job_part_time_time_tv;
        ImageView item_job_part_time_company_iv;
        TextView item_job_part_time_company_name_tv;
        TextView item_job_part_time_line_tv;

        public MyViewHolder(View view) {
            super(view);
            job_part_time_content_ll = (LinearLayout) view.findViewById(R.id.job_part_time_content_ll);

            view_null_layout_hint_tv = (TextView) view.findViewById(R.id.view_null_layout_hint_tv);
            item_job_part_time_name_tv = (TextView) view.findViewById(R.id.item_job_part_time_name_tv);
            item_job_part_time_salary_tv = (TextView) view.findViewById(R.id.item_job_part_time_salary_tv);
            item_job_part_time_jiesuan_tv = (TextView) view.findViewById(R.id.item_job_part_time_jiesuan_tv);
            item_job_part_time_info_tv = (TextView) view.findViewById(R.id.item_job_part_time_info_tv);
            item_job_part_time_time_tv = (TextView) view.findViewById(R.id.item_job_part_time_time_tv);
            item_job_part_time_company_iv = (ImageView) view.findViewById(R.id.item_job_part_time_company_iv);
            item_job_part_time_company_name_tv = (TextView) view.findViewById(R.id.item_job_part_time_company_name_tv);
            item_job_part_time_line_tv = (TextView) view.findViewById(R.id.item_job_part_time_line_tv);
        }
    }
}
