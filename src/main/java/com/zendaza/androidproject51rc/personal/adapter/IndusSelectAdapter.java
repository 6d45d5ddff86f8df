/*
 * Renders a list of Dictionary entries as single-text rows for an AdapterView, reusing each row's
 * TextView through a holder kept in the row's tag. The int flag fixed at construction picks how
 * backgrounds are painted: 2 gives every row the black10 background, 3 wraps the current keyword
 * in an HTML font tag on a white background, and 1 makes the background follow each entry's
 * getSelect. In every mode the text colour follows getTextSelect. setKeyword only changes the
 * field read during binding, so rows change once they are bound again.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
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

public class IndusSelectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Dictionary> mList;
    /**
     * Display mode; only 1, 2 and 3 change background handling, and any other value leaves the
     * background as the inflated or recycled row had it.
     */
    private int flag;
    /**
     * Term highlighted in mode 3; starts empty and is replaced through setKeyword.
     */
    private String keywords = "";


    public IndusSelectAdapter(Context context, ArrayList<Dictionary> mList, int flag) {
        this.context = context;
        this.mList = mList;
        this.flag = flag;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflating only when no recycled row is offered, and otherwise reading the holder back
        // from the tag, avoids repeated findViewById lookups while scrolling.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_indus_select_layout, null);
            holder = new ViewHolder();
            holder.item_indus_select_tv = convertView.findViewById(R.id.item_indus_select_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Plain text is set first for every mode; mode 3 overwrites it with the highlighted
        // version below when the value is non-empty.
        holder.item_indus_select_tv.setText(mList.get(position).getValue());

        if (flag == 2) {
            holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black10));
        } else if (flag == 3) {
            // 高亮显示关键词
            String value = mList.get(position).getValue();
            if (!TextUtils.isEmpty(value)) {
                // Every occurrence of the keyword is wrapped, e.g. value "Software" with keyword
                // "Soft" becomes "<font ...>Soft</font>ware", which Html.fromHtml turns into a
                // coloured span.
                value = value.replace(keywords, "<font color='#FF4A33'>" + keywords + "</font>");
                // Html.fromHtml with a mode flag exists only from API 24; older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android.os.Build.VERSION.SDK_INT 获取手机sdk的版本
                    holder.item_indus_select_tv.setText(Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.item_indus_select_tv.setText(Html.fromHtml(value));
                }
            }
            holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // Selection drives the background only in mode 1, where black10 marks selected entries and
        // white marks the rest.
        if (mList.get(position).getSelect()) {
            if (flag == 1) {
                holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black10));
            }
        } else {
            if (flag == 1) {
                holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }

        // Text colour is set on each bind so a recycled row never keeps the pink2 colour of an
        // earlier selected entry.
        if (mList.get(position).getTextSelect()) {
            holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.pink2));
        } else {
            holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        return convertView;
    }

    public class ViewHolder {
        TextView item_indus_select_tv;

    }

    public void setKeyword(String word) {
        keywords = word;
    }
}
