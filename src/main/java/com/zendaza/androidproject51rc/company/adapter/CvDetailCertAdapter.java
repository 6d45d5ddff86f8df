/*
 * Shows a candidate's certificate list in a BaseAdapter. Each row gets the certificate's name,
 * date and optional description, and holders are cached in the view tag so recycled rows skip the
 * view lookups. The bottom marker appears only on the last row, which closes the list.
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

public class CvDetailCertAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read by reference, so getCount and getView always reflect the caller's current list.
	 */
	private List<CvDetailBean.AppendixBean> mList;

	public CvDetailCertAdapter(Context context, List<CvDetailBean.AppendixBean> list) {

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
		CertHolder holder;
		// A holder is created only for a freshly inflated row. Recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cv_detail_cert,null);
			holder = new CertHolder();

			holder.cv_detail_cert_tag_bottom_iv = (ImageView) convertView.findViewById(R.id.cv_detail_cert_tag_bottom_iv);
			holder.cv_detail_cert_tag_iv = (ImageView) convertView.findViewById(R.id.cv_detail_cert_tag_iv);
			holder.item_cv_detail_cert_title_tv = (TextView) convertView.findViewById(R.id.item_cv_detail_cert_title_tv);
			holder.item_cv_detail_cert_time_tv = (TextView) convertView.findViewById(R.id.item_cv_detail_cert_time_tv);
			holder.item_cv_detail_cert_desc_tv = (TextView) convertView.findViewById(R.id.item_cv_detail_cert_desc_tv);
			holder.item_cv_detail_cert_desc_ll = (LinearLayout) convertView.findViewById(R.id.item_cv_detail_cert_desc_ll);
			convertView.setTag(holder);
		}else {
			holder = (CertHolder) convertView.getTag();
		}
		// Visibility is set in both branches, so a reused row that had been last does not keep its
		// bottom marker. With 3 items, only position 2 shows it.
		if (position == mList.size()-1){
			holder.cv_detail_cert_tag_bottom_iv.setVisibility(View.VISIBLE);
		}else {
			holder.cv_detail_cert_tag_bottom_iv.setVisibility(View.GONE);
		}

		holder.item_cv_detail_cert_title_tv.setText(mList.get(position).getName());
		holder.item_cv_detail_cert_time_tv.setText(mList.get(position).getAccessDate());

		// An empty or null description hides its whole container, so no blank block is left in the
		// row.
		if (TextUtils.isEmpty(mList.get(position).getDescription())){
			holder.item_cv_detail_cert_desc_ll.setVisibility(View.GONE);
		}else {
			holder.item_cv_detail_cert_desc_ll.setVisibility(View.VISIBLE);
			holder.item_cv_detail_cert_desc_tv.setText(mList.get(position).getDescription());
		}



		return convertView;
	}


	class CertHolder {
		ImageView cv_detail_cert_tag_bottom_iv,cv_detail_cert_tag_iv;
		TextView item_cv_detail_cert_title_tv,item_cv_detail_cert_time_tv,item_cv_detail_cert_desc_tv;
		LinearLayout item_cv_detail_cert_desc_ll;

	}
}
