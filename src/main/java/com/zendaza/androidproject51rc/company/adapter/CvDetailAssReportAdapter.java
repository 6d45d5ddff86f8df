/*
 * Lists the assessment reports in a candidate's detail view, one row per AssessBean, inside a
 * ListView-style BaseAdapter. getView reuses recycled rows through a ReportHolder kept in the view
 * tag. It fills each row with the report name and picks an icon by looking for keywords in that
 * name.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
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

public class CvDetailAssReportAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read on every call, so changes to the caller's list show after notifyDataSetChanged.
	 */
	private List<CvDetailBean.AssessBean> mList;

	public CvDetailAssReportAdapter(Context context, List<CvDetailBean.AssessBean> list) {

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
		ReportHolder holder;
		// A new row is inflated and its child views are looked up only when there is no recycled
		// row. Otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cv_detail_report,null);
			holder = new ReportHolder();
			holder.item_cv_detail_report_tv = (TextView) convertView.findViewById(R.id.item_cv_detail_report_tv);
			holder.item_cv_detail_report_parent_ll = (LinearLayout) convertView.findViewById(R.id.item_cv_detail_report_parent_ll);
			holder.item_cv_detail_report_iv = (ImageView) convertView.findViewById(R.id.item_cv_detail_report_iv);
			holder.item_cv_detail_report_tag_iv = (ImageView) convertView.findViewById(R.id.item_cv_detail_report_tag_iv);
			convertView.setTag(holder);
		}else {
			holder = (ReportHolder) convertView.getTag();
		}

		holder.item_cv_detail_report_tv.setText(mList.get(position).getName());

		// The first matching keyword decides the icon, and getName must not be null. A name
		// matching none of the keywords shows no icon.
		if (mList.get(position).getName().contains("霍兰德")){
			holder.item_cv_detail_report_iv.setImageResource(R.mipmap.icon_hld);
		}else if (mList.get(position).getName().contains("DISC")){
			holder.item_cv_detail_report_iv.setImageResource(R.mipmap.icon_disc);
		}else if (mList.get(position).getName().contains("MBTI")){
			holder.item_cv_detail_report_iv.setImageResource(R.mipmap.icon_mbti);
		}else if (mList.get(position).getName().contains("卡特尔")){
			holder.item_cv_detail_report_iv.setImageResource(R.mipmap.icon_kte);
		}else {
			holder.item_cv_detail_report_iv.setImageDrawable(null);
		}

		// The listener attached here has an empty body, so tapping a row does nothing.
		holder.item_cv_detail_report_parent_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	class ReportHolder {
		TextView item_cv_detail_report_tv;
		LinearLayout item_cv_detail_report_parent_ll;
		ImageView item_cv_detail_report_iv, item_cv_detail_report_tag_iv;
	}

}
