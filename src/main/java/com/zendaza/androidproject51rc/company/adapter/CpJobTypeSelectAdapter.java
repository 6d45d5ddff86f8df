/*
 * ListView adapter that renders Dictionary entries in one of five modes. Modes 1 to 3 are levels
 * of a selection list that show a count of selected children for each entry. Mode 4 is a flat list
 * that shortens entries containing a fixed word, and mode 5 shows search suggestions with the
 * keyword highlighted. The mode is given at construction and can be switched with setType, and
 * setKeyword and setIsFirst change how later rows are drawn, so the list must be refreshed after
 * calling them.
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

public class CpJobTypeSelectAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<Dictionary> mList;
    private int flag;//1-4表示列表选择，5表示搜索联想结果
    /**
     * When true, mode 1 rows get a right-pointing arrow icon at their end.
     */
    private boolean isFirstData = false;

    private String keywords = "";
    private Drawable mDrawable;

    public CpJobTypeSelectAdapter(Context context, ArrayList<Dictionary> mList,int flag){
        this.context = context;
        this.mList = mList;
        this.flag = flag;
        mDrawable = ContextCompat.getDrawable(context,R.mipmap.icon_cp_search);
    }

    public void setType(int type){
        // Replaces the mode; only rows drawn after the next refresh use it.
        this.flag = type;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public void setKeyword(String key){
        keywords = key;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when entries move.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_cp_indus_select_layout,null);
            holder = new ViewHolder();
            holder.item_cp_indus_select_tv = (TextView) view.findViewById(R.id.item_cp_indus_select_tv);
            holder.item_cp_indus_select_tag_tv = (TextView) view.findViewById(R.id.item_cp_indus_select_tag_tv);
            holder.item_cp_indus_select_line_tv = (TextView) view.findViewById(R.id.item_cp_indus_select_line_tv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // The divider is reset on every bind because only mode 5 shows it. Without this reset, a
        // recycled suggestion row would keep its divider in the other modes.
        holder.item_cp_indus_select_line_tv.setVisibility(View.GONE);

        if (flag == 1){
            holder.item_cp_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            // The number of selected children is appended in brackets. For example, the value
            // "Sales" with 3 selected children shows "Sales(3)", and zero shows the bare value.
            if (mList.get(position).getSelectedChildNum() > 0){
                holder.item_cp_indus_select_tv.setText(mList.get(position).getValue() + "(" + mList.get(position).getSelectedChildNum() + ")");
            }else {
                holder.item_cp_indus_select_tv.setText(mList.get(position).getValue());
            }
            // A text-selected entry is colored blue and shows the tag view; otherwise its text is
            // black and the tag is hidden. Modes 2 and 3 apply the same rule.
            if (mList.get(position).getTextSelect()){
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
                holder.item_cp_indus_select_tag_tv.setVisibility(View.VISIBLE);
            }else{
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
                holder.item_cp_indus_select_tag_tv.setVisibility(View.GONE);
            }
            // This overrides the cleared drawables set at the top of this branch, and the arrow
            // drawable is fetched on each bind.
            if (isFirstData){
                holder.item_cp_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context,R.mipmap.icon_right),null);
            }else{
                holder.item_cp_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        }else if (flag == 2){
            holder.item_cp_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            if (mList.get(position).getSelectedChildNum() > 0){
                holder.item_cp_indus_select_tv.setText(mList.get(position).getValue() + "(" + mList.get(position).getSelectedChildNum() + ")");
            }else {
                holder.item_cp_indus_select_tv.setText(mList.get(position).getValue());
            }
            if (mList.get(position).getTextSelect()){
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
                holder.item_cp_indus_select_tag_tv.setVisibility(View.VISIBLE);
            }else{
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
                holder.item_cp_indus_select_tag_tv.setVisibility(View.GONE);
            }
        }else if (flag == 3){
            holder.item_cp_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            if (mList.get(position).getSelectedChildNum() > 0){
                holder.item_cp_indus_select_tv.setText(mList.get(position).getValue() + "(" + mList.get(position).getSelectedChildNum() + ")");
            }else {
                holder.item_cp_indus_select_tv.setText(mList.get(position).getValue());
            }
            if (mList.get(position).getTextSelect()){
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
                holder.item_cp_indus_select_tag_tv.setVisibility(View.VISIBLE);
            }else{
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
                holder.item_cp_indus_select_tag_tv.setVisibility(View.GONE);
            }
        }else if (flag == 4){
            holder.item_cp_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            // Any value containing the fixed word is displayed as that word alone, and other
            // values are shown unchanged. This mode changes only the text color and leaves the tag
            // view as it was.
            if(mList.get(position).getValue().contains("全部")){
                holder.item_cp_indus_select_tv.setText("全部");
            }else{
                holder.item_cp_indus_select_tv.setText(mList.get(position).getValue());
            }

            if (mList.get(position).getTextSelect()){
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
            }else{
                holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
            }
        }else if(flag == 5){
            holder.item_cp_indus_select_tv.setCompoundDrawablesWithIntrinsicBounds(mDrawable,null,null,null);
            String objString = mList.get(position).getValue();
            if(!TextUtils.isEmpty(objString)) {
                // Every occurrence of the keyword is wrapped in a colored font tag before the text
                // is parsed as HTML. For example, the value "engineer" with the keyword "eng"
                // shows a colored "eng" followed by "ineer".
                objString = objString.replace(keywords, "<font color='#7857FF'>" + keywords + "</font>");
                // The flagged fromHtml form exists from API 24 (N); older systems use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.item_cp_indus_select_tv.setText(Html.fromHtml(objString, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.item_cp_indus_select_tv.setText(Html.fromHtml(objString));
                }
            } else {
                // An empty or null value is set directly, skipping the HTML step.
                holder.item_cp_indus_select_tv.setText(objString);
            }
            // Selection coloring does not apply to suggestions, so their text is always black.
            holder.item_cp_indus_select_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
            holder.item_cp_indus_select_line_tv.setVisibility(View.VISIBLE);
        }


        return view;
    }

    class ViewHolder{
        TextView item_cp_indus_select_tv;
        TextView item_cp_indus_select_tag_tv;
        TextView item_cp_indus_select_line_tv;
    }

    /**
     * Controls the arrow in mode 1 only and takes effect on the next refresh.
     */
    public void setIsFirst(boolean isFirst){
        isFirstData = isFirst;
    }
}
