/*
 * Renders each EvaScoreBean as one text cell holding its score. A selected bean is drawn in white
 * text on a selected shape, and any other bean in black on an unselected shape. Selection lives in
 * the beans of the list the adapter holds, so changing a flag there and refreshing the adapter is
 * what moves the highlight.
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
import com.zendaza.androidproject51rc.personal.bean.EvaScoreBean;

import java.util.List;

public class ServerEvaScoreAdapter extends BaseAdapter {

    private Context mContext;
    private List<EvaScoreBean> mList;

    /**
     * The list is kept by reference and must not be null, since getCount calls size on it
     * directly.
     */
    public ServerEvaScoreAdapter(Context context, List<EvaScoreBean> list) {
        this.mContext = context;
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
        EvaViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_eva_score_layout, null);
            holder = new EvaViewHolder();
            holder.eva_score_tv = (TextView)convertView.findViewById(R.id.eva_score_tv);
            convertView.setTag(holder);
        }else {
            holder = (EvaViewHolder)convertView.getTag();
        }

        // Concatenating with an empty string turns the score into a String, so setText shows its
        // digits instead of treating an int as a resource id.
        holder.eva_score_tv.setText(mList.get(position).getScore()+"");

        // Colour and background are both set in each branch, because a recycled cell would
        // otherwise keep the look of the score it last showed.
        if(mList.get(position).isSelected()) {
            holder.eva_score_tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.eva_score_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_eva_selected));
        }else {
            holder.eva_score_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.eva_score_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_eva_unselect));
        }

        return convertView;
    }

    class EvaViewHolder {
        TextView eva_score_tv;
    }
}
