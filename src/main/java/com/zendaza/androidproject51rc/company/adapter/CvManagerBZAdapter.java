/*
 * Shows a list of CvDetailBean.RemarBean entries as rows of a BaseAdapter, one inflated
 * item_cv_manager_bz_layout per entry. The constructor reads the current year once. getView
 * compares each entry's AddDate against that year to decide how much of the date to print. getView
 * also reuses recycled rows through a CalendarFirstHolder stored in the row's tag, then fills the
 * avatar, name, time, remark and divider for that position.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CvDetailBean;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CvManagerBZAdapter extends BaseAdapter{
	
	private Context context;
	private List<CvDetailBean.RemarBean> mList;

	/**
	 * sdf yields only the year for the same-year test, sdf1 prints a full date for other years,
	 * sdf2 drops the year, and sdf3 keeps only the time that follows a today or yesterday word.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
	private SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");

	private Calendar mCalendar = null;

	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";
	
	public CvManagerBZAdapter(Context context,List<CvDetailBean.RemarBean> mList) {
		this.context = context;
		this.mList = mList;
		mCalendar = Calendar.getInstance();

		currentYear = mCalendar.get(Calendar.YEAR) + "";
		// Calendar.MONTH is zero-based, hence the +1; values under 10 get a leading zero, so MONTH
		// 2 becomes "03".
		if((mCalendar.get(Calendar.MONTH) + 1) < 10){
			currentMonth = "0" + (mCalendar.get(Calendar.MONTH)+1);
		}else{
			currentMonth = (mCalendar.get(Calendar.MONTH)+1) + "";
		}
		if(mCalendar.get(Calendar.DAY_OF_MONTH) < 10){
			currentDay = "0" + mCalendar.get(Calendar.DAY_OF_MONTH);
		}else{
			currentDay = mCalendar.get(Calendar.DAY_OF_MONTH) + "";
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CalendarFirstHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// five views are looked up once and kept as the tag; reused rows skip findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cv_manager_bz_layout, null);
			holder = new CalendarFirstHolder();
			holder.cv_detail_bz_iv = (ImageView) convertView.findViewById(R.id.cv_detail_bz_iv);
			holder.cv_detail_bz_name_tv = (TextView) convertView.findViewById(R.id.cv_detail_bz_name_tv);
			holder.cv_detail_bz_time_tv = (TextView) convertView.findViewById(R.id.cv_detail_bz_time_tv);
			holder.cv_detail_bz_info_tv = (TextView) convertView.findViewById(R.id.cv_detail_bz_info_tv);
			holder.cv_detail_bz_line_tv = (TextView) convertView.findViewById(R.id.cv_detail_bz_line_tv);
			convertView.setTag(holder);
		}else{
			holder = (CalendarFirstHolder) convertView.getTag();
		}
		
		// isGender true picks the woman icon and false the man icon, used as placeholder, error
		// image and fallback. An empty Photo sets that icon directly, so a recycled row drops the
		// earlier avatar. Every "https" in the URL becomes "http" before Glide loads it as a
		// circle.
		if(mList.get(position).isGender()){
			if(!TextUtils.isEmpty(mList.get(position).getPhoto())){
				Glide.with(context)
						.load(mList.get(position).getPhoto().replace("https","http"))
						.transform(new GlideCircleTransform(context))
						.placeholder(R.mipmap.icon_woman_facion)
						.error(R.mipmap.icon_woman_facion)
						.into(holder.cv_detail_bz_iv);
			}else{
				holder.cv_detail_bz_iv.setImageResource(R.mipmap.icon_woman_facion);
			}
		}else{
			if(!TextUtils.isEmpty(mList.get(position).getPhoto())){
				Glide.with(context)
						.load(mList.get(position).getPhoto().replace("https","http"))
						.transform(new GlideCircleTransform(context))
						.placeholder(R.mipmap.icon_man_facion)
						.error(R.mipmap.icon_man_facion)
						.into(holder.cv_detail_bz_iv);
			}else{
				holder.cv_detail_bz_iv.setImageResource(R.mipmap.icon_man_facion);
			}
		}
		
		holder.cv_detail_bz_name_tv.setText(mList.get(position).getName());
		// When AddDate is empty the time text is cleared, so a recycled view shows no earlier
		// time.
		if(!TextUtils.isEmpty(mList.get(position).getAddDate())){
			Date date = Common.toDate(mList.get(position).getAddDate());
			// Both branches check Common.getDayType for today (今天) or yesterday (昨天) first and
			// print that word plus HH:mm, so a time late in the previous year can still read as
			// yesterday. Otherwise, same-year dates omit the year and other years print it.
			if(sdf.format(date).equals(currentYear)){
				//一年内
				if(Common.getDayType(date.getTime()).equals("今天")){
					//今天
					holder.cv_detail_bz_time_tv.setText("今天" + sdf3.format(date));
				}else{
					if(Common.getDayType(date.getTime()).equals("昨天")){
						holder.cv_detail_bz_time_tv.setText("昨天" + sdf3.format(date));
					}else{
						holder.cv_detail_bz_time_tv.setText(sdf2.format(date));
					}
				}
			}else{
				//跨年
				if(Common.getDayType(date.getTime()).equals("今天")){
					//今天
					holder.cv_detail_bz_time_tv.setText("今天" + sdf3.format(date));
				}else{
					if(Common.getDayType(date.getTime()).equals("昨天")){
						holder.cv_detail_bz_time_tv.setText("昨天" + sdf3.format(date));
					}else{
						holder.cv_detail_bz_time_tv.setText(sdf1.format(date));
					}
				}
			}
		}else{
			holder.cv_detail_bz_time_tv.setText("");
		}

		holder.cv_detail_bz_info_tv.setText(mList.get(position).getRemark());
		
		// The divider shows under every row but the last: with 3 entries, positions 0 and 1 show
		// it and position 2 hides it.
		if(position < mList.size() - 1){
			holder.cv_detail_bz_line_tv.setVisibility(View.VISIBLE);
		}else{
			holder.cv_detail_bz_line_tv.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class CalendarFirstHolder{
		ImageView cv_detail_bz_iv;
		TextView cv_detail_bz_name_tv;
		TextView cv_detail_bz_time_tv;
		TextView cv_detail_bz_info_tv;
		TextView cv_detail_bz_line_tv;
	}
}
