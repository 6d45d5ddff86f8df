/*
 * Renders Dictionary entries as selectable region or option rows, with the flag given at
 * construction choosing one of four display styles. Flags 1 and 2 trim suffixes from the name,
 * append a count in brackets and colour the text from the entry's select or textSelect state. Flag
 * 3 shows the raw value coloured by textSelect, and flag 4 shows the raw value on a rounded
 * background. For any other flag, getView binds nothing to the row's views.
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
import com.zendaza.androidproject51rc.bean.Dictionary;

import java.util.ArrayList;

public class CpRegionSelectAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Dictionary> mList;
    /**
     * Display-mode selector; getView handles only the values 1 to 4.
     */
    private int flag;

    public CpRegionSelectAdapter(Context context, ArrayList<Dictionary> list,int flag) {
        this.context=context;
        this.mList=list;
        this.flag=flag;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        CpRegionViewHolder holder=null;
        if(view==null){
            view=LayoutInflater.from(context).inflate(R.layout.item_region_select_layout,null);
            holder=new CpRegionViewHolder();
            holder.item_region_select_value_tv=view.findViewById(R.id.item_region_select_value_tv);
            holder.item_region_select_tag_tv=view.findViewById(R.id.item_region_select_tag_tv);
            view.setTag(holder);
        }else{
            holder=(CpRegionViewHolder)view.getTag();
        }
        // Mode 1 removes every "省" and "市" from the name and appends workYears when positive, so
        // an entry with count 3 ends in "(3)"; only this mode toggles the tag view, showing it and
        // blue text for selected entries.
        if(flag==1){
            if(mList.get(position).getWorkYears()>0){
                holder.item_region_select_value_tv.setText(mList.get(position).getValue().replace("省","").replace("市","")+"("+mList.get(position).getWorkYears()+")");
            }else{
                holder.item_region_select_value_tv.setText(mList.get(position).getValue().replace("省","").replace("市",""));
            }
            if(mList.get(position).getSelect()){
                holder.item_region_select_tag_tv.setVisibility(View.VISIBLE);
                holder.item_region_select_value_tv.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
            }else{
                holder.item_region_select_tag_tv.setVisibility(View.GONE);
                holder.item_region_select_value_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
            }
        }else if(flag==2){
            // Mode 2 removes only "市" before the count is appended.
            if(mList.get(position).getWorkYears()>0){
                holder.item_region_select_value_tv.setText(mList.get(position).getValue().replace("市","")+"("+mList.get(position).getWorkYears()+")");
            }else{
                holder.item_region_select_value_tv.setText(mList.get(position).getValue().replace("市",""));
            }
            // For parent IDs 10, 11, 30 and 60 the textSelect flag decides the colour, and for
            // every other parent the select flag does.
            if(mList.get(position).getParentID()==10||mList.get(position).getParentID()==11||mList.get(position).getParentID()==30||mList.get(position).getParentID()==60){
                if(mList.get(position).getTextSelect()){
                    holder.item_region_select_value_tv.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
                }else{
                    holder.item_region_select_value_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
                }
            }else{
                if(mList.get(position).getSelect()){
                    holder.item_region_select_value_tv.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
                }else{
                    holder.item_region_select_value_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
                }
            }
        }else if(flag==3){
            // Mode 3 shows the value unchanged, coloured by textSelect alone.
            holder.item_region_select_value_tv.setText(mList.get(position).getValue());
            if(mList.get(position).getTextSelect()){
                holder.item_region_select_value_tv.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
            }else{
                holder.item_region_select_value_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
            }
        }else if(flag==4){
            // Mode 4 sets no text colour, only the rounded background.
            holder.item_region_select_value_tv.setText(mList.get(position).getValue());
            holder.item_region_select_value_tv.setBackgroundResource(R.drawable.cp_white_gray_corner_5_shape);
        }
        return view;
    }

    class CpRegionViewHolder{
        TextView item_region_select_value_tv;
        TextView item_region_select_tag_tv;
    }
}
