/*
 * Shows Dictionary entries as rows in an AdapterView, drawing each row by an integer mode chosen
 * in the constructor or by setType. Modes 1 to 3 show the value with its selected-child count and
 * a pink colour plus tag view when text-selected. Mode 1 also adds a right arrow when setIsFirst
 * was given true. Mode 4 shortens values containing "全部", and mode 5 highlights the setKeyword
 * text inside the value. The setters only store their values, so rows change only when the view
 * redraws them, and any other mode leaves a recycled row unchanged.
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

public class JobTypeSelectAdapter extends BaseAdapter {
    private Context             context;
    private ArrayList<Dictionary> mList;
    private int                 flag;
    private String              keywords = "";
    /**
     * Read only in mode 1, where it decides whether the right arrow icon is shown.
     */
    private boolean             isFirstData = false;

    public JobTypeSelectAdapter(Context context, ArrayList<Dictionary> list, int flag) {
        this.context = context;
        this.mList = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder saved
        // in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_indus_select_layout, null);
            holder = new ViewHolder();
            holder.item_indus_select_tv = (TextView) convertView.findViewById(R.id.item_indus_select_tv);
            holder.item_indus_select_tag_tv = (TextView) convertView.findViewById(R.id.item_indus_select_tag_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (flag == 1) {
            // A count above zero is appended in parentheses. For example, value "X" with 3
            // selected children shows "X(3)".
            if (mList.get(position).getSelectedChildNum() > 0)
                holder.item_indus_select_tv.setText(mList.get(position).getValue() + "(" + mList.get(position).getSelectedChildNum() + ")");
            else
                holder.item_indus_select_tv.setText(mList.get(position).getValue());

            // A text-selected entry gets pink text and a visible tag view. Otherwise it gets black
            // text and the tag is gone.
            if (mList.get(position).getTextSelect()) {
                holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                holder.item_indus_select_tag_tv.setVisibility(View.VISIBLE);
            } else {
                holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.item_indus_select_tag_tv.setVisibility(View.GONE);
            }

            // The arrow is set or cleared on every bind, so a recycled row follows the current
            // isFirstData value.
            if (isFirstData)
                holder.item_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_right), null);
            else
                holder.item_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (flag == 2) {
            if (mList.get(position).getSelectedChildNum() > 0)
                holder.item_indus_select_tv.setText(mList.get(position).getValue() + "(" + mList.get(position).getSelectedChildNum() + ")");
            else
                holder.item_indus_select_tv.setText(mList.get(position).getValue());

            if (mList.get(position).getTextSelect()) {
                holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                holder.item_indus_select_tag_tv.setVisibility(View.VISIBLE);
            } else {
                holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.item_indus_select_tag_tv.setVisibility(View.GONE);
            }
        } else if (flag == 3) {
            if (mList.get(position).getSelectedChildNum() > 0)
                holder.item_indus_select_tv.setText(mList.get(position).getValue() + "(" + mList.get(position).getSelectedChildNum() + ")");
            else
                holder.item_indus_select_tv.setText(mList.get(position).getValue());

            if (mList.get(position).getTextSelect()) {
                holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                holder.item_indus_select_tag_tv.setVisibility(View.VISIBLE);
            } else {
                holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.item_indus_select_tag_tv.setVisibility(View.GONE);
            }
        } else if (flag == 4) {
            // Any value that contains "全部" anywhere is shown as just "全部". The tag view is always
            // hidden in this mode.
            if (mList.get(position).getValue().contains("全部"))
                holder.item_indus_select_tv.setText("全部");
            else
                holder.item_indus_select_tv.setText(mList.get(position).getValue());

            if (mList.get(position).getTextSelect())
                holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.pink1));
            else
                holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.item_indus_select_tag_tv.setVisibility(View.GONE);
        } else if (flag == 5) {
            // Stays empty when the value is empty, so the row shows no text.
            String text = "";
            if (!TextUtils.isEmpty(mList.get(position).getValue())) {
                // Each occurrence of the keyword is wrapped in a red font tag, and the result is
                // parsed as HTML. For example, value "Java开发" with keyword "Java" becomes "<font
                // color='#FF4A33'>Java</font>开发". API 24 and above use the two-argument fromHtml,
                // because the one-argument form is deprecated there.
                text = mList.get(position).getValue().replace(keywords, "<font color='#FF4A33'>" + keywords + "</font>");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    holder.item_indus_select_tv.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                else
                    holder.item_indus_select_tv.setText(Html.fromHtml(text));
            } else {
                holder.item_indus_select_tv.setText(text);
            }
            // Mode 5 is the only mode that sets the row background. It also always shows black
            // text and hides the tag.
            holder.item_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.black10));
            holder.item_indus_select_tag_tv.setVisibility(View.GONE);
            holder.item_indus_select_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        return convertView;
    }

    /**
     * getView reads the new mode the next time rows are redrawn.
     */
    public void setType(int flag) {
        this.flag = flag;
    }

    /**
     * Used only by mode 5 as the substring to highlight.
     */
    public void setKeyword(String keywords) {
        this.keywords = keywords;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirstData = isFirst;
    }

    class ViewHolder {
        TextView item_indus_select_tv;
        TextView item_indus_select_tag_tv;
    }
}
