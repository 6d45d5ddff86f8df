/*
 * Renders a list of CpCourseBean items as rows, each with a formatted date, a description, a
 * marker icon, optional edit and delete icons and a divider. getView reuses recycled row views
 * through a holder kept in the view's tag, then rebinds every field for the current position, so
 * nothing from a previously shown row survives. Clicks on the edit and delete icons are not
 * handled here; they go to the caller's CpDeveloperListener with the row position and an action
 * code. The constructor's last argument decides, for all rows at once, whether those icons appear.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CpCourseBean;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.view.DividerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CpDeveloperAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CpCourseBean> mList;
    /**
     * Display mode for the edit and delete icons: 1 shows them and any other value hides them. The
     * constructor always overwrites this default of 1.
     */
    private int flag =1;
    private CpDeveloperListener mCpDeveloperListener;

    /**
     * Row dates are printed as year-month-day, with no time part.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public CpDeveloperAdapter(Context mContext, ArrayList<CpCourseBean> mList, CpDeveloperListener mCpDeveloperListener,int fl) {
        this.mContext = mContext;
        this.mList = mList;
        this.flag = fl;
        this.mCpDeveloperListener = mCpDeveloperListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        CpProductViewHolder mCpProductViewHolder;
        // When there is no view to recycle, a fresh row is inflated and its child views are looked
        // up once. They are stored in the tag so later rebinds skip findViewById.
        if(view == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_developer_layout,null);
            mCpProductViewHolder = new CpProductViewHolder();
            mCpProductViewHolder.item_developer_iv = view.findViewById(R.id.item_developer_iv);
            mCpProductViewHolder.item_developer_time_tv = view.findViewById(R.id.item_developer_time_tv);
            mCpProductViewHolder.item_developer_desc_tv = view.findViewById(R.id.item_developer_desc_tv);
            mCpProductViewHolder.item_developer_edit_iv = view.findViewById(R.id.item_developer_edit_iv);
            mCpProductViewHolder.item_developer_delete_iv = view.findViewById(R.id.item_developer_delete_iv);
            mCpProductViewHolder.item_developer_line_dv = view.findViewById(R.id.item_developer_line_dv);
            view.setTag(mCpProductViewHolder);
        }else{
            mCpProductViewHolder = (CpProductViewHolder) view.getTag();
        }
        // An empty or null course date clears the text, so a recycled view does not keep the date
        // of the row it showed before. Otherwise the string is parsed by Common.toDate and
        // reformatted.
        if(!TextUtils.isEmpty(mList.get(i).getCourseDate())){
            mCpProductViewHolder.item_developer_time_tv.setText(sdf.format(Common.toDate(mList.get(i).getCourseDate())));
        }else{
            mCpProductViewHolder.item_developer_time_tv.setText("");
        }
        mCpProductViewHolder.item_developer_desc_tv.setText(mList.get(i).getDescription());
        // Only the first row gets the start marker; every later row gets the end marker, so a
        // three-row list shows start, end, end.
        if(i == 0){
            mCpProductViewHolder.item_developer_iv.setImageResource(R.mipmap.icon_video_start);
        }else{
            mCpProductViewHolder.item_developer_iv.setImageResource(R.mipmap.icon_video_end);
        }

        // Listeners are replaced on every bind because each anonymous class captures this call's
        // position i. An old listener left on a recycled view would report the wrong row.
        mCpProductViewHolder.item_developer_edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action code 1 marks the edit icon; the delete icon below reports 2 for the same
                // position.
                mCpDeveloperListener.CpDeveloperClickListener(i,1);
            }
        });
        mCpProductViewHolder.item_developer_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCpDeveloperListener.CpDeveloperClickListener(i,2);
            }
        });

        // Visibility is set in both branches so that a recycled view always matches the current
        // mode.
        if(flag == 1){
            mCpProductViewHolder.item_developer_edit_iv.setVisibility(View.VISIBLE);
            mCpProductViewHolder.item_developer_delete_iv.setVisibility(View.VISIBLE);
        }else{
            mCpProductViewHolder.item_developer_edit_iv.setVisibility(View.GONE);
            mCpProductViewHolder.item_developer_delete_iv.setVisibility(View.GONE);
        }

        // The divider is hidden only under the final row. With one item, row 0 is both first and
        // last, so it shows the start marker and no divider.
        if(i == mList.size()-1){
            mCpProductViewHolder.item_developer_line_dv.setVisibility(View.GONE);
        }else{
            mCpProductViewHolder.item_developer_line_dv.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class CpProductViewHolder {
        ImageView item_developer_iv;
        TextView item_developer_time_tv;
        TextView item_developer_desc_tv;
        ImageView item_developer_edit_iv;
        ImageView item_developer_delete_iv;
        DividerView item_developer_line_dv;
    }

    /**
     * The hosting screen implements this callback. position is the row index in the list, and flag
     * is 1 for edit or 2 for delete.
     */
    public interface CpDeveloperListener{
        void CpDeveloperClickListener(int position,int flag);
    }
}
