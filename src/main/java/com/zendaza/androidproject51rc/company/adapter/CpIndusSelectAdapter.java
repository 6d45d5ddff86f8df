/*
 * ListView adapter that renders a list of Dictionary entries in one of three modes fixed by flag
 * at construction. Modes 1 and 2 are selection lists, and mode 3 shows search suggestions with the
 * current keyword highlighted. Rows are reused through the ViewHolder stored in each view's tag.
 * setKeyword must be called before the list is refreshed for the highlight to match.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Dictionary;

import java.util.ArrayList;

public class CpIndusSelectAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Dictionary> mList;
    private int flag;//1、2表示列表选择，3表示搜索联想结果

    private String keywords = "";
    /**
     * The search icon is loaded once and placed to the left of the text in mode 3 rows.
     */
    private Drawable mDrawable;

    public CpIndusSelectAdapter(Context context, ArrayList<Dictionary> mList,int flag){
        this.context = context;
        this.mList = mList;
        this.flag = flag;
        mDrawable = ContextCompat.getDrawable(context,R.mipmap.icon_cp_search);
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
        // The row id is just the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder kept
        // in its tag is reused.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_cp_indus_select_layout,null);
            holder = new ViewHolder();
            holder.item_cp_indus_select_tv = (TextView) view.findViewById(R.id.item_cp_indus_select_tv);
            holder.item_cp_indus_select_line_tv = (TextView) view.findViewById(R.id.item_cp_indus_select_line_tv);
            holder.item_cp_indus_select_tag_tv = (TextView) view.findViewById(R.id.item_cp_indus_select_tag_tv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.item_cp_indus_select_tv.setText(mList.get(position).getValue());

        // Mode 1 shows the tag view when the entry is selected and colors the text blue when its
        // text is marked selected. Mode 2 applies only the color.
        if (flag == 1){
            holder.item_cp_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            if (mList.get(position).getSelect()){
                holder.item_cp_indus_select_tag_tv.setVisibility(View.VISIBLE);
            }else{
                holder.item_cp_indus_select_tag_tv.setVisibility(View.GONE);
            }
            if (mList.get(position).getTextSelect()){
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
            }else{
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
            }
        }else if (flag == 2){
            holder.item_cp_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

            if (mList.get(position).getTextSelect()){
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
            }else{
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
            }
        }else if (flag == 3){
            holder.item_cp_indus_select_line_tv.setVisibility(View.VISIBLE);
            holder.item_cp_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(mDrawable,null,null,null);
            String objString = mList.get(position).getValue();
            if(!TextUtils.isEmpty(objString)) {
                // Every occurrence of the keyword is wrapped in a font tag and the result is
                // parsed as HTML. Example: the value "software" with the keyword "soft" becomes
                // "<font color='#7857FF'>soft</font>ware", so "soft" is shown in that color.
                objString = objString.replace(keywords, "<font color='#7857FF'>" + keywords + "</font>");
                // The two-argument fromHtml exists from API 24 (N); older versions use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.item_cp_indus_select_tv.setText(Html.fromHtml(objString, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.item_cp_indus_select_tv.setText(Html.fromHtml(objString));
                }
            }
            holder.item_cp_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }

        return view;
    }

    class ViewHolder{
        TextView item_cp_indus_select_tv;
        TextView item_cp_indus_select_line_tv;
        TextView item_cp_indus_select_tag_tv;
    }

    /**
     * This only stores the keyword; the list must be refreshed for rows to pick it up.
     */
    public void setKeyword(String key){
        keywords = key;
    }

}
