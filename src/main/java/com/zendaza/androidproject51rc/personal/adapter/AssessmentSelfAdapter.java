/*
 * Shows one fixed-layout row per list entry, with an optional header view before the entries and
 * an optional footer view after them. Binding never reads the entries' contents: it uses only the
 * list size and the display flag. getItemCount and getItemViewType together map adapter positions
 * onto the list, with the header at position 0 and the footer at the last position.
 * onBindViewHolder subtracts one from the position when a header is set. setShowFlag only stores
 * its value and sends no notify call, so it changes only rows bound after it runs.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;

import java.util.List;

/**
 * Adapts a list of assessment items, with an optional header view first and footer view last. The item
 * count is the list size plus one for each extra view that is set, so 5 items with both views
 * give 7 rows.
 */
public class AssessmentSelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<?> list;          //数据源
    private LayoutInflater inflater;    //布局装载器对象
    private Context context;

    /**
     * Picks which of the two row layout blocks is visible; it stays 0 until setShowFlag is called,
     * and 0 matches neither branch in onBindViewHolder.
     */
    private int flag;   //标志

    private View footerView;

    private static final int TYPE_FOOTER = 2;  //说明是带有Footer的

    private View headerView;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_HEADER = 3;  //说明是带有Header的

    public AssessmentSelfAdapter(Context context, List<?> datas) {
        this.context = context;
        list = datas;
        inflater = LayoutInflater.from(context);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // The field is set before the count is read, so getItemCount already includes the footer;
        // e.g. 3 items and no header give a count of 4, and the insertion is reported at index 3.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header always takes position 0, so the insertion is reported there and every list
        // row moves down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    //设置footerView为隐藏
    public void setFooterViewHide() {
        // Clearing the field drops the footer from getItemCount, and a full refresh is reported
        // instead of a single removal.
        footerView = null;
        notifyDataSetChanged();
    }

    //通过判断显示类型，来创建不同的View
    @Override
    public int getItemViewType(int position) {

        // The footer is matched against the current count, so with a header and 2 items the footer
        // sits at position 3.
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        View view = inflater.inflate(R.layout.layout_my_assessment, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        MyViewHolder myholder = (MyViewHolder) holder;
        // Flag 1 shows the first block and hides the second, and flag 2 does the reverse; any
        // other value leaves both blocks as the layout or an earlier bind left them.
        if (flag == 1) {
            myholder.my_assessment_parent1_ll.setVisibility(View.VISIBLE);
            myholder.my_assessment_parent2_ll.setVisibility(View.GONE);
        } else if (flag == 2) {
            myholder.my_assessment_parent1_ll.setVisibility(View.GONE);
            myholder.my_assessment_parent2_ll.setVisibility(View.VISIBLE);
        }
        // The divider is hidden only on the row whose list index equals list.size() - 1.
        if ((headerView == null ? position : position - 1) == list.size() - 1) {
            myholder.my_assessment_line_tv.setVisibility(View.GONE);
        } else {
            myholder.my_assessment_line_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a holder's layout position to a list index the same way onBindViewHolder does,
     * subtracting one when a header is present.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        if (headerView == null && footerView == null) {
            return list.size();
        } else if (headerView == null && footerView != null) {
            return list.size() + 1;
        } else if (headerView != null && footerView == null) {
            return list.size() + 1;
        }
        return list.size() + 2;
    }

    public void setShowFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Looks up the divider and the two alternative layout blocks once per inflated row, so binding
     * only toggles their visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView my_assessment_line_tv;
        LinearLayout my_assessment_parent1_ll, my_assessment_parent2_ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            my_assessment_line_tv = (TextView) itemView.findViewById(R.id.my_assessment_line_tv);
            my_assessment_parent1_ll = (LinearLayout) itemView.findViewById(R.id.my_assessment_parent1_ll);
            my_assessment_parent2_ll = (LinearLayout) itemView.findViewById(R.id.my_assessment_parent2_ll);
        }
    }

}
