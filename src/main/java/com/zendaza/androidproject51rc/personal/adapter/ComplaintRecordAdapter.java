/*
 * Shows complaint records in a RecyclerView, with an optional header view at position 0 and an
 * optional footer view at the last position. Each data row shows the add date and the process date
 * as "yyyy-MM-dd HH:mm", plus the company name, the complaint text and the process message. When a
 * header is set, the list index is the adapter position minus one.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.ComplaintRecordBean;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class ComplaintRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<ComplaintRecordBean> list;
    private Context context;
    private LayoutInflater inflater;
    private View footerView;
    private View headerView;
    private static final int TYPE_FOOTER = 2; // 底部
    private static final int TYPE_NORMAL = 1; // 普通
    private static final int TYPE_HEADER = 3; // 头部

    public ComplaintRecordAdapter(Context context, List<ComplaintRecordBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    // 设置底部view，方便其他地方调用
    public void setFooterView(View view) {
        footerView = view;
        // The footer already counts in getItemCount, so the inserted index is the new last slot.
        notifyItemInserted(getItemCount() - 1);
    }

    // 获取底部view
    public View getFooterView() {
        return footerView;
    }


    // 设置头部view，方便其他地方调用
    public void setHeaderView(View view) {
        headerView = view;
        // Inserting at 0 pushes every record down one adapter position.
        notifyItemInserted(0);
    }

    // 获取头部view
    public View getHeaderView() {
        return headerView;
    }

    public void setFooterViewHide(){
        footerView = null;
        // A full refresh is used here, rather than a removal notice for the old footer slot.
        notifyDataSetChanged();
    }



    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, position 0 is the header, and all other positions are
        // records.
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
        // With a null parent, the inflated root's layout_* attributes are not applied, so the
        // RecyclerView's layout manager gives the row its default layout params.
        View view = inflater.inflate(R.layout.layout_complaint_record,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // The header and footer views arrive already built, so they have nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        MyViewHolder viewHolder = (MyViewHolder) holder;
        // The bound position is shifted by the header; with a header, position 1 is list index 0.
        int realPosition = headerView == null ? position : position - 1;
        // The pattern gives 24-hour time to the minute, in the device's default locale and time
        // zone. A new formatter is built on every bind.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The add date is formatted without a null check, so it must be set, unlike the process
        // date below.
        viewHolder.complaint_time_tv.setText(dateFormat.format(list.get(realPosition).getAddDate()).toString());
        viewHolder.complaint_company_tv.setText(list.get(realPosition).getCompanyName());
        viewHolder.complaint_info_tv.setText(list.get(realPosition).getPlaint());
        // When the process date is null, the result text is cleared.
        if(list.get(realPosition).getProcessDate()!=null){
            viewHolder.complaint_result_tv.setText(dateFormat.format(list.get(realPosition).getProcessDate()).toString());
        } else {
            // Clearing the text stops a recycled row from showing an earlier record's process
            // date.
            viewHolder.complaint_result_tv.setText("");
        }
        viewHolder.complaint_opinion_tv.setText(list.get(realPosition).getProcessMessage());
        // Hides the divider on the row whose list index equals list.size() - 1.
        if(realPosition == list.size() - 1){
            viewHolder.complaint_line_tv.setVisibility(View.GONE);
        }else {
            viewHolder.complaint_line_tv.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 获取列表真正的position
     *
     * @param holder
     * @return
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // Maps the current layout position to a list index in the same way onBindViewHolder maps
        // the bound position.
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }


    @Override
    public int getItemCount() {
        // The count is the record count plus one for each of the header and footer that is
        // present.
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
     * Holds the six TextViews of one record row, found once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView complaint_time_tv,complaint_company_tv,complaint_info_tv,
                complaint_result_tv,complaint_opinion_tv,complaint_line_tv;
        public MyViewHolder(View itemView) {
            super(itemView);
            complaint_time_tv = (TextView) itemView.findViewById(R.id.complaint_time_tv);
            complaint_company_tv = (TextView) itemView.findViewById(R.id.complaint_company_tv);
            complaint_info_tv = (TextView) itemView.findViewById(R.id.complaint_info_tv);
            complaint_result_tv = (TextView) itemView.findViewById(R.id.complaint_result_tv);
            complaint_opinion_tv = (TextView) itemView.findViewById(R.id.complaint_opinion_tv);
            complaint_line_tv = (TextView) itemView.findViewById(R.id.complaint_line_tv);
        }
    }
}
