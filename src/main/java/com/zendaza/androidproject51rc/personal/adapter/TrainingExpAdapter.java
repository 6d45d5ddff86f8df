/*
 * Lists training entries, filling each row from a CvViewTrainingBean with a formatted start month,
 * duration, institution, course, certificate, city and details. Rows are recycled through a holder
 * kept in the view tag, and every text, the divider and the edit icon's visibility are reset on
 * each bind. When the adapter is built with editing allowed, the visible edit icon opens
 * UpdateTrainingExperienceActivity. The intent carries flag 2 and the row's bean as a Serializable
 * extra under "trainingexp".
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.CvViewTrainingBean;
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateTrainingExperienceActivity;

import java.io.Serializable;
import java.util.List;

public class TrainingExpAdapter extends BaseAdapter {

    private Context mContext;
    private List<CvViewTrainingBean> mList;
    /**
     * Set once at construction; it decides for every row whether the edit icon is shown.
     */
    private boolean mIsCanEdit;

    public TrainingExpAdapter(Context context, List<CvViewTrainingBean> list, boolean isCanEdit) {
        this.mContext = context;
        this.mList = list;
        this.mIsCanEdit = isCanEdit;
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
        TrainingExpHolder holder;
        // A view is inflated and its nine children looked up only when nothing is recycled.
        // Otherwise the tagged holder is reused, so nothing below may assume a fresh row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_training_exp, null);
            holder = new TrainingExpHolder();
            holder.layout_training_exp_time_tv = (TextView)convertView.findViewById(R.id.layout_training_exp_time_tv);
            holder.layout_training_exp_update_iv = (ImageView)convertView.findViewById(R.id.layout_training_exp_update_iv);
            holder.layout_training_exp_time_length_tv = (TextView)convertView.findViewById(R.id.layout_training_exp_time_length_tv);
            holder.layout_training_exp_cp_tv = (TextView)convertView.findViewById(R.id.layout_training_exp_cp_tv);
            holder.layout_training_exp_course_tv = (TextView)convertView.findViewById(R.id.layout_training_exp_course_tv);
            holder.layout_training_exp_card_tv = (TextView)convertView.findViewById(R.id.layout_training_exp_card_tv);
            holder.layout_training_exp_city_tv = (TextView)convertView.findViewById(R.id.layout_training_exp_city_tv);
            holder.layout_training_exp_des_tv = (TextView)convertView.findViewById(R.id.layout_training_exp_des_tv);
            holder.layout_training_exp_line_tv = (TextView)convertView.findViewById(R.id.layout_training_exp_line_tv);
            convertView.setTag(holder);
        }else {
            holder = (TrainingExpHolder)convertView.getTag();
        }

        // The start date is expected as six characters yyyyMM, so "201907" becomes "2019年07月". Any
        // other value clears this text.
        if(!TextUtils.isEmpty(mList.get(position).getStartDate()) && mList.get(position).getStartDate().length() == 6) {
            String year = mList.get(position).getStartDate().substring(0, 4);
            String month = mList.get(position).getStartDate().substring(4, 6);
            holder.layout_training_exp_time_tv.setText(year+"年"+month+"月");
        }else {
            holder.layout_training_exp_time_tv.setText("");
        }
        // The duration is the length followed directly by the unit text with no separator; a
        // length of 3 is shown as "3" immediately followed by the unit value.
        holder.layout_training_exp_time_length_tv.setText(mList.get(position).getTimeLength()+mList.get(position).getTimeUnitValue());
        holder.layout_training_exp_cp_tv.setText(mList.get(position).getInstitution());
        holder.layout_training_exp_course_tv.setText(mList.get(position).getCourse());
        holder.layout_training_exp_card_tv.setText(mList.get(position).getCertificate());
        holder.layout_training_exp_city_tv.setText(mList.get(position).getCity());
        holder.layout_training_exp_des_tv.setText(mList.get(position).getDetails());
        // The divider is hidden only for the last position, so the list ends without a trailing
        // line; with a single entry, that one row has none.
        if(position == mList.size() -1) {
            holder.layout_training_exp_line_tv.setVisibility(View.GONE);
        }else {
            holder.layout_training_exp_line_tv.setVisibility(View.VISIBLE);
        }
        if(mIsCanEdit) {
            holder.layout_training_exp_update_iv.setVisibility(View.VISIBLE);
        }else {
            holder.layout_training_exp_update_iv.setVisibility(View.GONE);
        }
        // The listener is attached on every bind and replaces the earlier one. A recycled row
        // therefore opens the editor for the position it now shows, not the one it was first
        // inflated for.
        holder.layout_training_exp_update_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UpdateTrainingExperienceActivity.class);
                intent.putExtra("flag", 2);
                // The bean is cast to Serializable for the extra, so CvViewTrainingBean must
                // implement it or the click throws ClassCastException.
                intent.putExtra("trainingexp", (Serializable) mList.get(position));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class TrainingExpHolder {
        TextView layout_training_exp_time_tv;
        ImageView layout_training_exp_update_iv;
        TextView layout_training_exp_time_length_tv;
        TextView layout_training_exp_cp_tv;
        TextView layout_training_exp_course_tv;
        TextView layout_training_exp_card_tv;
        TextView layout_training_exp_city_tv;
        TextView layout_training_exp_des_tv;
        TextView layout_training_exp_line_tv;
    }
}
