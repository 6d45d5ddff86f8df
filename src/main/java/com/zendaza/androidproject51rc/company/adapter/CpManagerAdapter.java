/*
 * Binds a list of LeaderBean entries to rows. Each row shows a round avatar, the name with the
 * title, a description, an optional reason line and a status tag, plus edit and delete icons.
 * getView inflates a row only once and caches its child views in a CpProductViewHolder stored as
 * the view's tag. It then refills every field on each call, so a reused row shows the current
 * entry. Taps on the edit or delete icon go back to the listener given at construction, together
 * with the row position, and the caller decides what to do with the list.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.LeaderBean;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CpManagerAdapter extends BaseAdapter {
    private ArrayList<LeaderBean> mList;
    private Context mContext;
    private CpManagerListener mCpManagerListener;

    /**
     * Callback for row actions. type is 1 when the edit icon is tapped and 2 for the delete icon,
     * and positon is the adapter index of that row.
     */
    public interface CpManagerListener {
        void CpManagerClickListener(int positon, int type);
    }

    /**
     * The list is kept by reference, so a caller that adds or removes entries must call
     * notifyDataSetChanged for the rows to reflect the change.
     */
    public CpManagerAdapter(Context context, ArrayList<LeaderBean> list, CpManagerListener mCpManagerListener) {
        this.mContext = context;
        this.mList = list;
        this.mCpManagerListener = mCpManagerListener;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the shared list, so an empty list yields no rows.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // removed or inserted.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        CpProductViewHolder holder;
        // Only a fresh row is inflated and has its views looked up. A reused convertView already
        // carries its holder in its tag, which avoids repeated findViewById calls.
        if (converView == null) {
            converView = LayoutInflater.from(mContext).inflate(R.layout.item_manager_layout, null);
            holder = new CpProductViewHolder();
            holder.item_manager_iv = converView.findViewById(R.id.item_manager_iv);
            holder.item_manager_tag_iv = converView.findViewById(R.id.item_manager_tag_iv);
            holder.item_manager_parent_rl = converView.findViewById(R.id.item_manager_parent_rl);
            holder.item_manager_name_tv = converView.findViewById(R.id.item_manager_name_tv);
            holder.item_manager_info_tv = converView.findViewById(R.id.item_manager_info_tv);
            holder.item_manager_reason_tv = converView.findViewById(R.id.item_manager_reason_tv);
            holder.item_manager_line_tv = converView.findViewById(R.id.item_manager_line_tv);
            holder.item_manager_edit_iv = converView.findViewById(R.id.item_manager_edit_iv);
            holder.item_manager_reason_line_tv = converView.findViewById(R.id.item_manager_reason_line_tv);
            holder.item_manager_delete_iv = converView.findViewById(R.id.item_manager_delete_iv);

            converView.setTag(holder);
        } else {
            holder = (CpProductViewHolder) converView.getTag();
        }
        // The avatar loads asynchronously with a circular crop, and the launcher icon shows while
        // it loads and if the load fails.
        Glide.with(mContext).load(mList.get(position).getFileUrl().replace("https","http")).transform(new GlideCircleTransform(mContext)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.item_manager_iv);
        // Name and title are joined by four spaces into one line, so name A and title B give "A
        // B".
        holder.item_manager_name_tv.setText(mList.get(position).getName() + "    " + mList.get(position).getTitle());
        holder.item_manager_info_tv.setText(mList.get(position).getDescription());
        // The reason text and its separator line are shown together only when a check message
        // exists. Both are hidden otherwise, so a reused row cannot keep an earlier entry's
        // reason.
        if (TextUtils.isEmpty(mList.get(position).getCheckMessage())) {
            holder.item_manager_reason_line_tv.setVisibility(View.GONE);
            holder.item_manager_reason_tv.setVisibility(View.GONE);
        } else {
            holder.item_manager_reason_line_tv.setVisibility(View.VISIBLE);
            holder.item_manager_reason_tv.setVisibility(View.VISIBLE);
            holder.item_manager_reason_tv.setText("原因：" + mList.get(position).getCheckMessage());
        }
        // The status tag icon is chosen from the hasPassed string: an empty value selects one
        // icon, the literal "true" a second and "false" a third.
        if (TextUtils.isEmpty(mList.get(position).getHasPassed())) {
            holder.item_manager_tag_iv.setImageResource(R.mipmap.icon_cp_inages_dsh);
        } else if ("true".equals(mList.get(position).getHasPassed())) {
            holder.item_manager_tag_iv.setImageResource(R.mipmap.icon_cp_inages_ytg);
        } else if ("false".equals(mList.get(position).getHasPassed())) {
            holder.item_manager_tag_iv.setImageResource(R.mipmap.icon_cp_inages_wtg);
        }
        // A new listener is set on every bind, so the position it captures is the row now
        // displayed and not the one the view was first created for.
        holder.item_manager_edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCpManagerListener.CpManagerClickListener(position, 1);
            }
        });
        holder.item_manager_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCpManagerListener.CpManagerClickListener(position, 2);
            }
        });
        // The bottom divider is hidden on the final row only. With 3 entries, position 2 has no
        // divider while positions 0 and 1 show it.
        if (position == mList.size() - 1) {
            holder.item_manager_line_tv.setVisibility(View.GONE);
        } else {
            holder.item_manager_line_tv.setVisibility(View.VISIBLE);
        }
        return converView;
    }

    /**
     * Holds the row's child views, so a reused row can be refilled without searching its view
     * hierarchy again.
     */
    class CpProductViewHolder {
        ImageView item_manager_iv;
        ImageView item_manager_tag_iv;
        RelativeLayout item_manager_parent_rl;
        TextView item_manager_name_tv;
        TextView item_manager_info_tv;
        TextView item_manager_reason_tv;
        TextView item_manager_reason_line_tv;
        TextView item_manager_line_tv;
        ImageView item_manager_edit_iv;
        ImageView item_manager_delete_iv;
    }
}
