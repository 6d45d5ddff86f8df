/*
 * Lists education entries, each showing school, graduation month, degree, major, type and details,
 * with a divider between rows. The edit icon is shown only when the adapter was built with editing
 * allowed. Tapping it opens UpdateEducationActivity with extras "flag" set to 2, "educationSize"
 * set to the current list size, and "education" holding the tapped entry.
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
import com.zendaza.androidproject51rc.personal.bean.CvViewEducationBean;
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateEducationActivity;

import java.io.Serializable;
import java.util.List;

public class EducationBgAdapter extends BaseAdapter {

    private Context mContext;
    private List<CvViewEducationBean> mList;//教育经历
    /**
     * Fixed at construction. It only switches the edit icon between VISIBLE and GONE for every
     * row.
     */
    private boolean mIsCanEdit;//是否能编辑

    public EducationBgAdapter(Context mContext,List<CvViewEducationBean> mList,boolean isCanEdit){
        this.mContext=mContext;
        this.mList=mList;
        this.mIsCanEdit=isCanEdit;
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
        EducationBgHolder holder;
        if(view==null){
            // Row views and their holder are created only when no recycled view is passed in;
            // otherwise the holder is read back from the tag.
            view=LayoutInflater.from(mContext).inflate(R.layout.layout_education_bg,null);
            holder=new EducationBgHolder();
            holder.cv_view_education_name_tv=(TextView)view.findViewById(R.id.cv_view_education_name_tv);
            holder.cv_view_education_edit_iv=(ImageView)view.findViewById(R.id.cv_view_education_edit_iv);
            holder.cv_view_education_time_tv=(TextView)view.findViewById(R.id.cv_view_education_time_tv);
            holder.cv_view_education_xueli_tv=(TextView)view.findViewById(R.id.cv_view_education_xueli_tv);
            holder.cv_view_education_major_tv=(TextView)view.findViewById(R.id.cv_view_education_major_tv);
            holder.cv_view_education_type_tv=(TextView)view.findViewById(R.id.cv_view_education_type_tv);
            holder.cv_view_education_desc_tv=(TextView)view.findViewById(R.id.cv_view_education_desc_tv);
            holder.layout_education_bg_line_tv=(TextView)view.findViewById(R.id.layout_education_bg_line_tv);
            view.setTag(holder);
        }else{
            holder=(EducationBgHolder)view.getTag();
        }
        holder.cv_view_education_name_tv.setText(mList.get(i).getGraduateCollage());
        // Graduation is expected as a 6-character yyyyMM string, e.g. "201906" becomes "2019年06月".
        // Any other value or length leaves the time text empty.
        holder.cv_view_education_time_tv.setText("");
        if(!TextUtils.isEmpty(mList.get(i).getGraduation())){
            if(mList.get(i).getGraduation().length()==6){
                String year=mList.get(i).getGraduation().substring(0,4);
                String month=mList.get(i).getGraduation().substring(4,6);
                holder.cv_view_education_time_tv.setText(year+"年"+month+"月");
            }
        }
        holder.cv_view_education_xueli_tv.setText(mList.get(i).getDegreeValue());
        holder.cv_view_education_major_tv.setText(mList.get(i).getMajorName());
        holder.cv_view_education_type_tv.setText(mList.get(i).getMajor());
        holder.cv_view_education_desc_tv.setText(mList.get(i).getDetails());
        // No divider under the last row; with 2 entries only position 0 shows it.
        if(i==mList.size()-1){
            holder.layout_education_bg_line_tv.setVisibility(View.GONE);
        }else{
            holder.layout_education_bg_line_tv.setVisibility(View.VISIBLE);
        }

        // The click listener below is attached either way, but a GONE icon cannot be tapped, so
        // editing is reachable only when mIsCanEdit is true.
        if(mIsCanEdit){
            holder.cv_view_education_edit_iv.setVisibility(View.VISIBLE);
        }else{
            holder.cv_view_education_edit_iv.setVisibility(View.GONE);
        }

        // Set again on every bind so a recycled row opens the entry at its current position.
        holder.cv_view_education_edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, UpdateEducationActivity.class);
                intent.putExtra("flag",2);
                intent.putExtra("educationSize",mList.size());
                // The cast picks the Serializable overload of putExtra. It succeeds at run time
                // only if the bean implements Serializable.
                intent.putExtra("education",(Serializable)mList.get(i));
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class  EducationBgHolder{
        TextView cv_view_education_name_tv;
        ImageView cv_view_education_edit_iv;
        TextView cv_view_education_time_tv;
        TextView cv_view_education_xueli_tv;
        TextView cv_view_education_major_tv;
        TextView cv_view_education_type_tv;
        TextView cv_view_education_desc_tv;
        TextView layout_education_bg_line_tv;
    }
}
