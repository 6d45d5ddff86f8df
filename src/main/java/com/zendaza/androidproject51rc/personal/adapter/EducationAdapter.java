/*
 * Shows a list of dictionary entries as text tags, each drawn as selected or unselected from its
 * select flag. The adapter only reads the flags. A change shows up when rows are bound again, for
 * example after notifyDataSetChanged.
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
import com.zendaza.androidproject51rc.bean.Dictionary;

import java.util.ArrayList;

public class EducationAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Dictionary> mList;

    public EducationAdapter(Context context,ArrayList<Dictionary> mList){
        this.context=context;
        this.mList=mList;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        EducationHolder holder;
        // Holder pattern: the text view is looked up once per inflated row, and recycled views get
        // it back from their tag.
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_education,null);
            holder=new EducationHolder();
            holder.item_education_tv=(TextView)view.findViewById(R.id.item_education_tv);
            view.setTag(holder);
        }else{
            holder=(EducationHolder)view.getTag();
        }
        holder.item_education_tv.setText(mList.get(i).getValue());

        // Selected tags get the selected background with white text, the others the unselected
        // background with black5 text. Both branches set both properties so a recycled view never
        // keeps the other style.
        if(mList.get(i).getSelect()){
            holder.item_education_tv.setBackgroundResource(R.drawable.shape_education_selected);
            holder.item_education_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else{
            holder.item_education_tv.setBackgroundResource(R.drawable.shape_education_unselect);
            holder.item_education_tv.setTextColor(ContextCompat.getColor(context,R.color.black5));
        }
        return view;
    }

    class EducationHolder{
        TextView item_education_tv;
    }
}
