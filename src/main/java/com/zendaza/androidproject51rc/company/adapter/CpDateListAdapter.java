/*
 * RecyclerView adapter that shows a list of InterviewDateBean days with an optional header view at
 * position 0 and an optional footer view at the last position. Each day shows its weekday, its day
 * number or "今" for today, a count badge when num is above zero, and a highlight when selected. A
 * first-of-month row may also show a year and month label. getRealPosition maps adapter positions
 * back to list indexes by removing the header slot. Taps send that list index to
 * CpDateListListener; the caller changes selection and refreshes.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.InterviewDateBean;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CpDateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View headerView;
    private View footerView;
    private List<InterviewDateBean> list;
    private LayoutInflater inflater;
    private Context context;
    private CpDateListListener mCpDateListListener;
    /**
     * Uses the device's default locale and time zone to format today.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Today as yyyy-MM-dd, set once in the constructor and compared with each row's dateStr.
     */
    private String mCurrentDay = "";
    /**
     * Set during binding to the dateStr of the last first-of-month row that got a label; it
     * carries state across binds, so what shows depends on the order rows are bound.
     */
    private String mCurrentYearMonth = "";

    //底部
    private static final int TYPE_FOOTER = 2;
    //普通布局
    private static final int TYPE_NORMAL = 1;
    //头部
    private static final int TYPE_HEADER = 3;

    public CpDateListAdapter(Context context, List<InterviewDateBean> list, CpDateListListener mCpDateListListener) {
        this.context = context;
        this.list = list;
        this.mCpDateListListener = mCpDateListListener;
        inflater = LayoutInflater.from(context);
        mCurrentDay = sdf.format(new Date());
    }

    /**
     * 选择日期监听
     */
    public interface CpDateListListener {
        //日期选择
        void CpDateClick(int position);
    }


    /**
     * The footer is stored first, so getItemCount already includes it; with 5 days and no header
     * the count becomes 6 and the insert is reported at 5.
     */
    public void setFooterView(View view) {
        footerView = view;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * The header takes position 0, which shifts every day row down by one.
     */
    public void setHeaderView(View view) {
        headerView = view;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Removing the footer uses a full refresh rather than a removal notice for its slot.
     */
    public void setFooterViewHide() {
        footerView = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first, so with only a footer and an empty list, position 0 is the
        // footer.
        if (footerView != null && position == getItemCount() - 1) {
            //最后一个，应该加载Footer
            return TYPE_FOOTER;
        }
        if (headerView != null && position == 0) {
            //第一个，应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_cp_date_list_parent_ll;
        LinearLayout item_cp_date_list_date_ll;
        TextView item_cp_date_list_year_tv;
        TextView item_cp_date_list_week_tv;
        TextView item_cp_date_list_day_tv;
        TextView item_cp_date_list_num_tv;

        public MyViewHolder(View convertView) {
            super(convertView);
            item_cp_date_list_parent_ll = convertView.findViewById(R.id.item_cp_date_list_parent_ll);
            item_cp_date_list_date_ll = convertView.findViewById(R.id.item_cp_date_list_date_ll);
            item_cp_date_list_year_tv = convertView.findViewById(R.id.item_cp_date_list_year_tv);
            item_cp_date_list_week_tv = convertView.findViewById(R.id.item_cp_date_list_week_tv);
            item_cp_date_list_day_tv = convertView.findViewById(R.id.item_cp_date_list_day_tv);
            item_cp_date_list_num_tv = convertView.findViewById(R.id.item_cp_date_list_num_tv);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer use the stored View instances directly as item views, so each can back
        // only one holder at a time.
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        View convertView = inflater.inflate(R.layout.item_cp_date_list_layout, null);
        return new MyViewHolder(convertView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows have nothing to bind.
        if (getItemViewType(position) == TYPE_FOOTER) return;
        if (getItemViewType(position) == TYPE_HEADER) return;
        final MyViewHolder mHeader = (MyViewHolder) holder;
        // Uses the holder's layout position, not the position argument, to find the list index.
        final int mPosition = getRealPosition(mHeader);

        // Hidden first so a recycled holder never keeps a month label from another row.
        mHeader.item_cp_date_list_year_tv.setVisibility(View.GONE);
        //是否是01
        if (list.get(mPosition).getDateStr().split("-")[2].equals("01")) {
            // Only rows whose dateStr ends in "01" after the second dash can get a label, e.g.
            // "yyyy-MM-01".
            if (mCurrentYearMonth.equals(list.get(mPosition).getYearMonth())) {
                mHeader.item_cp_date_list_year_tv.setVisibility(View.GONE);
            } else {
                mCurrentYearMonth = list.get(mPosition).getDateStr();
                mHeader.item_cp_date_list_year_tv.setVisibility(View.VISIBLE);
                // The label shows year and month on two lines, built from the first two
                // dash-separated parts of the date.
                String[] current = mCurrentYearMonth.split("-");
                if (current.length >= 2) {
                    mHeader.item_cp_date_list_year_tv.setText(current[0] + "年\n" + current[1] + "月");
                }
            }
        } else {
            mHeader.item_cp_date_list_year_tv.setVisibility(View.GONE);
        }
        //日期文字
        mHeader.item_cp_date_list_week_tv.setText(list.get(mPosition).getWeek());
        // Today shows "今" instead of its day number.
        if (mCurrentDay.equals(list.get(mPosition).getDateStr())) {
            //今天
            mHeader.item_cp_date_list_day_tv.setText("今");
        } else {
            mHeader.item_cp_date_list_day_tv.setText(list.get(mPosition).getDay());
        }
        // The badge shows only for a count above zero; otherwise it is hidden so recycled rows
        // lose an old count.
        if (list.get(mPosition).getNum() > 0) {
            mHeader.item_cp_date_list_num_tv.setVisibility(View.VISIBLE);
            mHeader.item_cp_date_list_num_tv.setText(list.get(mPosition).getNum() + "");
        } else {
            mHeader.item_cp_date_list_num_tv.setVisibility(View.GONE);
        }
        // Selected days get the shape_blue_20_layout background and white text; the others clear
        // the background and use black text.
        if (list.get(mPosition).isSelected()) {
            mHeader.item_cp_date_list_date_ll.setBackgroundResource(R.drawable.shape_blue_20_layout);
            mHeader.item_cp_date_list_week_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            mHeader.item_cp_date_list_day_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            mHeader.item_cp_date_list_date_ll.setBackground(null);
            mHeader.item_cp_date_list_week_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            mHeader.item_cp_date_list_day_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        // The click sends mPosition, the list index captured at bind time, not the adapter
        // position.
        mHeader.item_cp_date_list_parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCpDateListListener.CpDateClick(mPosition);
            }
        });


    }

    /**
     * With a header, layout position 3 maps to list index 2; a footer sits after all days and
     * needs no shift.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (headerView == null && footerView == null) {
            return position;
        } else if (headerView == null && footerView != null) {
            return position;
        } else if (headerView != null && footerView == null) {
            return position - 1;
        } else {
            return position - 1;
        }
    }

    @Override
    public int getItemCount() {
        // Each header or footer adds one slot to the list size, so a full list with both has size
        // plus 2.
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
}
