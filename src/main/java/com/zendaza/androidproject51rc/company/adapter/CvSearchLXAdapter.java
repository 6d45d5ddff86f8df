/*
 * Supplies ListView rows for Dictionary entries, showing each value with a search icon on its left
 * and every occurrence of the current keyword colored through HTML markup. setKeyword only stores
 * the keyword, so it affects rows drawn after the call. Rows are recycled through a holder kept in
 * the view tag, and a divider appears below every row except the last.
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
import java.util.List;

public class CvSearchLXAdapter extends BaseAdapter {

    private Context context;
    private List<Dictionary> mList;
    private Drawable mDrawable;
    private String keywords = "";


    public CvSearchLXAdapter(Context context, ArrayList<Dictionary> list) {
        this.context = context;
        this.mList = list;
        // Loaded once and reused as the left drawable of every row.
        mDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_cp_search);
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

        CvSearchLXViewHolder cvSearchLXViewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_cp_indus_select_layout, null);
            cvSearchLXViewHolder = new CvSearchLXViewHolder();

            cvSearchLXViewHolder.item_cp_indus_select_tv = convertView.findViewById(R.id.item_cp_indus_select_tv);
            cvSearchLXViewHolder.item_cp_indus_select_line_tv = convertView.findViewById(R.id.item_cp_indus_select_line_tv);
            cvSearchLXViewHolder.item_cp_indus_select_tag_tv = convertView.findViewById(R.id.item_cp_indus_select_tag_tv);
            convertView.setTag(cvSearchLXViewHolder);
        } else {

            // A recycled row reuses its holder instead of looking its views up again.
            cvSearchLXViewHolder = (CvSearchLXViewHolder) convertView.getTag();
        }

        cvSearchLXViewHolder.item_cp_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);

        String dis = mList.get(position).getValue();
        // 关键字高亮显示
        if (!TextUtils.isEmpty(dis)) {
            // String.replace swaps every literal occurrence, not a regex match. Example: the value
            // "Java Developer" with the keyword "Java" becomes "<font color='#7857FF'>Java</font>
            // Developer", which fromHtml renders with colored text.
            String mContent = dis.replace(keywords, "<font color='#7857FF'>" + keywords + "</font>");
            // The Html.fromHtml overload that takes flags exists from API 24 on; older devices use
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cvSearchLXViewHolder.item_cp_indus_select_tv.setText(Html.fromHtml(mContent, Html.FROM_HTML_MODE_LEGACY));
            } else {
                cvSearchLXViewHolder.item_cp_indus_select_tv.setText(Html.fromHtml(mContent));
            }
        } else {
            cvSearchLXViewHolder.item_cp_indus_select_tv.setText("");
        }

        // Reset on every bind so a recycled row never keeps another background.
        cvSearchLXViewHolder.item_cp_indus_select_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        // With 4 values, positions 0 to 2 show the divider and position 3 hides it.
        if (position < mList.size() - 1) {
            cvSearchLXViewHolder.item_cp_indus_select_line_tv.setVisibility(View.VISIBLE);
        } else {
            cvSearchLXViewHolder.item_cp_indus_select_line_tv.setVisibility(View.GONE);
        }

        return convertView;
    }

    class CvSearchLXViewHolder {
        TextView item_cp_indus_select_tv;
        TextView item_cp_indus_select_line_tv;
        TextView item_cp_indus_select_tag_tv;
    }

    public void setKeyword(String keyword) {
        keywords = keyword;
    }
}
