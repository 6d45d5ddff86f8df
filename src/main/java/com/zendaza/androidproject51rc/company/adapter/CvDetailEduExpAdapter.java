/*
 * Lists a candidate's education history in a BaseAdapter, one row per EducationBean, with each
 * holder kept in the view tag for reuse. A row shows the school, the graduation month, degree and
 * education type, the major and optional details. The bottom marker appears only on the last row.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CvDetailBean;

import java.util.List;

public class CvDetailEduExpAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference. getCount and getView index into this same list, so positions must stay
	 * within its size.
	 */
	private List<CvDetailBean.EducationBean> mList;

	public CvDetailEduExpAdapter(Context context, List<CvDetailBean.EducationBean> list) {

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
		EduExpHolder holder;
		// A new row is inflated and its views are looked up only when no recycled row is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cv_detail_edu,null);
			holder = new EduExpHolder();
			holder.cv_detail_edu_tag_bottom_iv = (ImageView) convertView.findViewById(R.id.cv_detail_edu_tag_bottom_iv);
			holder.cv_detail_edu_tag_iv = (ImageView) convertView.findViewById(R.id.cv_detail_edu_tag_iv);
			holder.item_cv_detail_edu_school_tv = (TextView) convertView.findViewById(R.id.item_cv_detail_edu_school_tv);
			holder.item_cv_detail_edu_time_tv = (TextView) convertView.findViewById(R.id.item_cv_detail_edu_time_tv);
			holder.item_cv_detail_edu_xueli_tv = (TextView) convertView.findViewById(R.id.item_cv_detail_edu_xueli_tv);
			holder.item_cv_detail_edu_major_tv = (TextView) convertView.findViewById(R.id.item_cv_detail_edu_major_tv);
			holder.item_cv_detail_edu_experience_tv = (TextView) convertView.findViewById(R.id.item_cv_detail_edu_experience_tv);
			holder.item_cv_detail_edu_experience_ll = (LinearLayout) convertView.findViewById(R.id.item_cv_detail_edu_experience_ll);
			convertView.setTag(holder);
		}else {
			holder = (EduExpHolder) convertView.getTag();
		}
		// Both branches set visibility, so a recycled row never keeps the last row's marker. With
		// 2 items, only position 1 shows it.
		if (position == mList.size()-1){
			holder.cv_detail_edu_tag_bottom_iv.setVisibility(View.VISIBLE);
		}else {
			holder.cv_detail_edu_tag_bottom_iv.setVisibility(View.GONE);
		}
		holder.item_cv_detail_edu_school_tv.setText(mList.get(position).getGraduateCollage());
		// Reads the first four characters as the year and the next two as the month, so "201906"
		// becomes "2019年06月毕业". A value shorter than six characters throws
		// StringIndexOutOfBoundsException, and a null value throws NullPointerException.
		holder.item_cv_detail_edu_time_tv.setText(mList.get(position).getGraduation().substring(0,4)+"年"+mList.get(position).getGraduation().substring(4,6)+"月毕业");
		// Joins the two values with " | ", for example "本科 | 统招".
		holder.item_cv_detail_edu_xueli_tv.setText(mList.get(position).getDegreeValue()+" | "+mList.get(position).getEduTypeValue());
		holder.item_cv_detail_edu_major_tv.setText(mList.get(position).getMajor());

		// Empty or null details hide the whole details block instead of showing an empty one.
		if (TextUtils.isEmpty(mList.get(position).getDetails())){
			holder.item_cv_detail_edu_experience_ll.setVisibility(View.GONE);
		}else {
			holder.item_cv_detail_edu_experience_ll.setVisibility(View.VISIBLE);
			holder.item_cv_detail_edu_experience_tv.setText(mList.get(position).getDetails());
		}

		return convertView;
	}


	class EduExpHolder {
		ImageView cv_detail_edu_tag_bottom_iv,cv_detail_edu_tag_iv;
		TextView item_cv_detail_edu_school_tv,item_cv_detail_edu_time_tv,item_cv_detail_edu_xueli_tv,item_cv_detail_edu_major_tv,item_cv_detail_edu_experience_tv;
		LinearLayout item_cv_detail_edu_experience_ll;

	}
}
