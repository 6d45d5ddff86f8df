/*
 * Renders a row of resume tabs from a list of CvDetailTabBean in a RecyclerView, with an optional
 * header view at position 0 and an optional footer view at the last position. The header and
 * footer are held as fields and drive getItemCount, getItemViewType and getRealPosition together,
 * so the adapter position and the list index differ by one whenever a header is attached. Each
 * visible tab is styled by its selected flag, and a tap reports the tab's list index to the
 * CvDetailTabListener passed to the constructor.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CvDetailTabBean;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;

import java.util.List;

public class CvDetailTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<CvDetailTabBean> list;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;
    private View footerView;
    private View headerView;

    private CvDetailTabListener mCvDetailTabListener;

    /**
     * Callback for a tab tap; the position it receives is an index into the tab list, already
     * corrected for any header.
     */
    public interface CvDetailTabListener{
        void tabClickListener(int position);
    }

    public CvDetailTabAdapter(Context context, List<CvDetailTabBean> list, CvDetailTabListener cvDetailTabListener) {
        this.context = context;
        this.list = list;
        this.mCvDetailTabListener = cvDetailTabListener;
        inflater = LayoutInflater.from(context);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // The footer is assigned before notifying, so getItemCount already includes it and
        // getItemCount() - 1 is the footer's own slot.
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
        // A full refresh is used because the footer slot disappears and the item count shrinks by
        // one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked before the header, so with an empty list and only a footer,
        // position 0 is the footer; with both attached and an empty list, 0 is the header and 1
        // the footer.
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
            // Header and footer holders wrap the single View instance that was passed in rather
            // than inflating a new one.
            return new FooterViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        } else {
            View view = inflater.inflate(R.layout.item_cv_detail_tab_layout, null);
            return new CvDetailTabAdapter.MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Header and footer rows returned early above, so only normal rows reach the list lookup
        // and the cast to MyViewHolder.
        int mPosition = getRealPosition(holder);
        MyViewHolder myHolder = (MyViewHolder) holder;

        // The row is reset to GONE before binding so a recycled holder never keeps the visibility
        // of a tab it showed earlier.
        myHolder.item_cv_detail_tab_ll.setVisibility(View.GONE);

        if (list.get(mPosition).isCanShow()){
            myHolder.item_cv_detail_tab_ll.setVisibility(View.VISIBLE);
            myHolder.item_cv_detail_tab_tv.setText(list.get(mPosition).getTabName());
            // Selected tabs are blue, bold, 14sp with the indicator image shown. Unselected tabs
            // are black, normal, 12sp with the indicator INVISIBLE, so it still takes up space and
            // the row does not shift.
            if (list.get(mPosition).isSelected()){
                myHolder.item_cv_detail_tab_tv.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
                myHolder.item_cv_detail_tab_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                myHolder.item_cv_detail_tab_tv.setTextSize(14);
                myHolder.item_cv_detail_tab_iv.setVisibility(View.VISIBLE);
            } else {
                myHolder.item_cv_detail_tab_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                myHolder.item_cv_detail_tab_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//无加粗
                myHolder.item_cv_detail_tab_tv.setTextSize(12);
                myHolder.item_cv_detail_tab_iv.setVisibility(View.INVISIBLE);
            }
        } else {
            myHolder.item_cv_detail_tab_ll.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, capturing the list index computed above rather than
        // the adapter position.
        myHolder.item_cv_detail_tab_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCvDetailTabListener.tabClickListener(mPosition);
            }
        });
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Example: with a header attached, layout position 3 maps to list index 2; without one, it
        // maps to 3.
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // Each attached header or footer adds one slot to the list size, so 5 tabs with both
        // attached give 7 items.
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
     * Caches the label, the selection indicator and the clickable container of one tab row, so
     * binding does no view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView item_cv_detail_tab_tv;
        ImageView item_cv_detail_tab_iv;
        LinearLayout item_cv_detail_tab_ll;

        public MyViewHolder(View view) {
            super(view);
            item_cv_detail_tab_tv = view.findViewById(R.id.item_cv_detail_tab_tv);
            item_cv_detail_tab_iv = view.findViewById(R.id.item_cv_detail_tab_iv);
            item_cv_detail_tab_ll = view.findViewById(R.id.item_cv_detail_tab_ll);
        }
    }
}
