/*
 * Lists Baidu map search results (PoiInfo) as rows with a tag, a name and an address. Rows whose
 * isPano field is true get the yellow tag shape and the text_chengse title color; the others get
 * the gray tag shape and the text_cp_gray title color. Both branches set the tag background and
 * the title color, so a recycled row never keeps the styling of the item it showed before. The
 * list given to the constructor is used as is, and adapter positions map one to one to its
 * indexes.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class CpAddressAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, since getCount calls size on it directly.
     */
    private List<PoiInfo> mList;

    public CpAddressAdapter(Context context, List<PoiInfo> mList) {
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
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CpAddressViewHolder mCpAddressViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cp_address_layout, null);
            mCpAddressViewHolder = new CpAddressViewHolder();
            mCpAddressViewHolder.item_cp_address_tag_tv = (TextView) convertView.findViewById(R.id.item_cp_address_tag_tv);
            mCpAddressViewHolder.item_cp_address_title_tv = (TextView) convertView.findViewById(R.id.item_cp_address_title_tv);
            mCpAddressViewHolder.item_cp_address_info_tv = (TextView) convertView.findViewById(R.id.item_cp_address_info_tv);
            convertView.setTag(mCpAddressViewHolder);
        } else {
            // A recycled row reuses the holder stored in its tag on first inflation.
            mCpAddressViewHolder = (CpAddressViewHolder) convertView.getTag();
        }
        // The only per-item styling choice is this flag; name and address are set the same way for
        // every row.
        if (mList.get(position).isPano) {
            mCpAddressViewHolder.item_cp_address_tag_tv.setBackgroundResource(R.drawable.shape_cp_address_yellow);
            mCpAddressViewHolder.item_cp_address_title_tv.setTextColor(ContextCompat.getColor(context,R.color.text_chengse));
        } else {
            mCpAddressViewHolder.item_cp_address_tag_tv.setBackgroundResource(R.drawable.shape_cp_address_gray);
            mCpAddressViewHolder.item_cp_address_title_tv.setTextColor(ContextCompat.getColor(context,R.color.text_cp_gray));
        }
        // Name and address are read from the PoiInfo as they are, with no fallback for missing
        // values.
        mCpAddressViewHolder.item_cp_address_title_tv.setText(mList.get(position).getName());
        mCpAddressViewHolder.item_cp_address_info_tv.setText(mList.get(position).getAddress());
        return convertView;
    }

    /**
     * Holds the tag, title and address views of one row so recycling skips findViewById.
     */
    class CpAddressViewHolder {
        TextView item_cp_address_tag_tv;
        TextView item_cp_address_title_tv;
        TextView item_cp_address_info_tv;
    }
}
