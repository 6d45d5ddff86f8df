/*
 * Lists reply reasons from Dictionary entries as one text chip per row, reusing rows through a
 * holder kept in the view tag. A selected entry shows white text on a blue rounded background, and
 * any other entry reason-coloured text on a grey one.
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

public class CpReplyReasonAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Dictionary> mList;

    public CpReplyReasonAdapter(Context context, ArrayList<Dictionary> list) {
        this.context=context;
        this.mList=list;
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
        ReplyReasonViewHolder holder=null;
        if(view==null){
            view=LayoutInflater.from(context).inflate(R.layout.item_reply_reason,null);
            holder=new ReplyReasonViewHolder();
            holder.item_reason_title_tv=view.findViewById(R.id.item_reason_title_tv);
            view.setTag(holder);
        }else{
            holder=(ReplyReasonViewHolder)view.getTag();
        }
        holder.item_reason_title_tv.setText(mList.get(position).getValue());
        // Colour and background are both set in each branch, so a recycled chip never keeps the
        // style of the entry it showed before.
        if(mList.get(position).getSelect()){
            holder.item_reason_title_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder.item_reason_title_tv.setBackgroundResource(R.drawable.shape_blue_corner_bg);
        }else{
            holder.item_reason_title_tv.setTextColor(ContextCompat.getColor(context,R.color.reason_color));
            holder.item_reason_title_tv.setBackgroundResource(R.drawable.shape_gray_corner_bg);
        }
        return view;
    }

    class ReplyReasonViewHolder{
        TextView item_reason_title_tv;
    }
}
