/*
 * Shows each SkillTagsBean's tag as a single text cell whose background and text colour switch
 * between a selected and an unselected style, according to the bean's flag. Rows are recycled
 * through a holder stored in the view tag. Selection is read from the list on every bind, so
 * updating a bean's flag and refreshing the adapter redraws that cell.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.SkillTagsBean;

import java.util.ArrayList;

public class SkillTagsSelectAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SkillTagsBean> mList;

    /**
     * The list is held by reference and must not be null; an empty list yields no cells.
     */
    public SkillTagsSelectAdapter(Context context, ArrayList<SkillTagsBean> list) {
        this.context = context;
        this.mList = list;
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
        ViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_skill_tags_select_layout, null);
            holder = new ViewHolder();
            holder.item_skill_tags_tv = (TextView)convertView.findViewById(R.id.item_skill_tags_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // trim removes leading and trailing whitespace from the stored tag before display. The tag
        // must not be null, since trim is called on it directly.
        holder.item_skill_tags_tv.setText(mList.get(position).getTag().trim());
        // Each branch sets both background and text colour, so a recycled cell never carries over
        // the previous tag's style.
        if(mList.get(position).isSelected()) {
            holder.item_skill_tags_tv.setBackgroundResource(R.drawable.shape_skill_tags_selected);
            holder.item_skill_tags_tv.setTextColor(ContextCompat.getColor(context, R.color.white_skill));
        }else {
            holder.item_skill_tags_tv.setBackgroundResource(R.drawable.shape_lanuage_unselected);
            holder.item_skill_tags_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_skill_tags_tv;
    }
}
