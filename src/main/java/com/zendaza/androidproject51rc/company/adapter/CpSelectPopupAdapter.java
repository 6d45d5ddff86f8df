/*
 * Supplies rows for a popup selection list backed by PopupBean items, reusing each row view
 * through a holder stored in its tag. getView colors the title by selection state, hides the
 * separator under the last row, and uses the item's flag resource to pick one of two icon slots.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.PopupBean;

import java.util.List;

public class CpSelectPopupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, and getCount and getView read it afresh on every call.
     */
    private List<PopupBean> mList;

    public CpSelectPopupAdapter(Context context, List<PopupBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever it moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SelectPopupViewHolder mViewHolder;
        // A new row is inflated and its views are looked up only when no recycled view is passed
        // in; a recycled row gets its holder back from the tag.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_select_popup_layout, null);
            mViewHolder = new SelectPopupViewHolder();
            mViewHolder.item_select_popup_left_iv = view.findViewById(R.id.item_select_popup_left_iv);
            mViewHolder.item_select_popup_tag_iv = view.findViewById(R.id.item_select_popup_tag_iv);
            mViewHolder.item_select_popup_title_tv = view.findViewById(R.id.item_select_popup_title_tv);
            mViewHolder.item_select_popup_line_tv = view.findViewById(R.id.item_select_popup_line_tv);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (SelectPopupViewHolder) view.getTag();
        }
        mViewHolder.item_select_popup_title_tv.setText(mList.get(position).getTitle());
        if (mList.get(position).isSelect()) {
            mViewHolder.item_select_popup_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
        } else {
            mViewHolder.item_select_popup_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        // The last row hides its separator and is always gray, overriding the blue or black that
        // was just set for selection.
        if (position < mList.size() - 1) {
            mViewHolder.item_select_popup_line_tv.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.item_select_popup_line_tv.setVisibility(View.GONE);
            mViewHolder.item_select_popup_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        }
        // A flag of 0 hides both icons; the icon_cp_add resource goes in the left image, and any
        // other non-zero resource goes in the tag image.
        if (mList.get(position).getFlag() != 0 ) {
            if (mList.get(position).getFlag() == R.mipmap.icon_cp_add) {
                mViewHolder.item_select_popup_left_iv.setVisibility(View.VISIBLE);
                mViewHolder.item_select_popup_tag_iv.setVisibility(View.GONE);
                mViewHolder.item_select_popup_left_iv.setImageResource(mList.get(position).getFlag());
            } else {
                mViewHolder.item_select_popup_tag_iv.setVisibility(View.VISIBLE);
                mViewHolder.item_select_popup_left_iv.setVisibility(View.GONE);
                mViewHolder.item_select_popup_tag_iv.setImageResource(mList.get(position).getFlag());
            }
        } else {
            mViewHolder.item_select_popup_left_iv.setVisibility(View.GONE);
            mViewHolder.item_select_popup_tag_iv.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds the row's views so that recycled rows skip findViewById.
     */
    class SelectPopupViewHolder {
        ImageView item_select_popup_left_iv;
        TextView item_select_popup_title_tv;
        ImageView item_select_popup_tag_iv;
        TextView item_select_popup_line_tv;
    }
}
