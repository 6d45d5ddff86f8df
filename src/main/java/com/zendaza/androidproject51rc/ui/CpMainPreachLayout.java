/*
 * Shows the list of talks for one CpMainID inside a frame layout that wraps an inflated scroll
 * view. loadData stores the ID and, until a request has returned a result, starts a background
 * web-service call. While the call runs, a non-cancelable loading dialog is shown, and a timer
 * shows a timeout toast after 10 seconds. A non-null result is turned into one inflated row per
 * talk, with a relative date label, a weekday and time range, a place, an optional address and,
 * for status 2, a video link or an out-of-date label.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.VideoViewActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.bean.CpPreachList;
import com.zendaza.androidproject51rc.bean.PreachRmList;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CpMainPreachLayout extends FrameLayout {
	private Context context;
	private LinearLayout ll_cpmainpreach_list;
	/**
	 * Created lazily by the first request and reused by later ones; both the UI thread and the
	 * timer thread dismiss it.
	 */
	private LoadingProgressDialog lpd;
	/**
	 * Stays false after a null result, so the next loadData call requests again.
	 */
	private boolean isLoadOver = false;
	private String CpMainID;
	
	public CpMainPreachLayout(Context context) {
		super(context);
		this.context = context;
		// drawViews must run before bindWidgets, because findViewById only finds the list once the
		// inflated scroll view has been added as a child.
		drawViews();
		bindWidgets();
	}
	
	private void bindWidgets() {
		ll_cpmainpreach_list = (LinearLayout) findViewById(R.id.ll_cpmainpreach_list);
	}
	
	private void drawViews() {
		ScrollView svViewMain = (ScrollView) LayoutInflater.from(getContext()).inflate(
				R.layout.layout_cpmain_preach, null);
		addView(svViewMain);
	}
	
	public void loadData(String CpMainID){
		this.CpMainID = CpMainID;
		// isLoadOver is set only when a request brings the talks. After that, calls only store the
		// new ID and do not reload.
		if(!isLoadOver){
			GetCpMainPreachList();
		}
	}
	
	private void GetCpMainPreachList() {
		new AsyncTask<Void, Void, CpPreachList>(){
			// Written on the UI thread in onPostExecute and read on the timer thread to decide
			// whether the timeout toast is still needed.
			boolean isDone = false;

			@Override
			protected CpPreachList doInBackground(Void... params) {
				// The timer is armed when the background work starts, so the 10 seconds count from
				// then rather than from execute().
				cancelSelfWhenTimeOut();
				CpPreachList result = WebServiceWTG.GetCpPreachByCpMainID(CpMainID, 0, "");
				return result;
			}
			// Shows a timeout notice if the request has not finished within 10 seconds
			private void cancelSelfWhenTimeOut() {
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						if(!isDone){
							if(lpd.isShowing()){
								lpd.dismiss();
							}
							this.cancel();
							// Toast needs a Looper on the calling thread, and a timer thread has
							// none, so one is prepared here; Looper.loop blocks this thread until
							// the delayed quit runs.
							Looper.prepare();
							Toast.makeText(context, "连接超时！请检查网络", android.widget.Toast.LENGTH_SHORT).show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}		
				}, 10000);
			}

			@Override
			protected void onPreExecute() {
				if(lpd == null){
					lpd = LoadingProgressDialog.createDialog(context);
				}
				// The dialog cannot be dismissed with back, so it stays up until the result
				// arrives or the timeout fires.
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(CpPreachList result) {
				// Set before the dialog is dismissed, so a timer firing after this point skips
				// both the dismiss and the toast.
				isDone = true;
				isLoadOver  = result != null;
				lpd.dismiss();
				if(result != null){
					setResultView(result);
				}else{
					Toast.makeText(context, "网络连接错误！", android.widget.Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	private ArrayList<PreachRmList> preachRmLists;
	private void setResultView(CpPreachList result) {
		ArrayList<PreachRmList> preachRmLists = result.getPreachRmLists();
		result.getCpOtherLists();
		this.preachRmLists = preachRmLists;
		LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
		// Cleared first so a repeated result replaces the rows instead of adding to them.
		ll_cpmainpreach_list.removeAllViews();
		
		// An empty list shows only the no-data notice; the loop below then adds nothing.
		if(preachRmLists.size() == 0){
			NoDataLayout dataLayout = new NoDataLayout(context);
			dataLayout.setNoticeText(true, "该企业未发布<font color='#07B670'>宣讲会信息</font><br/>已罚你3天不准吃饭");
			ll_cpmainpreach_list.addView(dataLayout);
		}
		
		for(int i=0 ; i < preachRmLists.size() ; i++){
			LinearLayout ll_preach_list = (LinearLayout) mLayoutInflater.inflate(R.layout.items_mainpreachrm_list, null);
			ll_preach_list.findViewById(R.id.tv_items_preachlist_cpname).setVisibility(View.GONE);
			TextView tv_items_preachlist_time = (TextView) ll_preach_list.findViewById(R.id.tv_items_preachlist_time);
			TextView tv_items_preachlist_date = (TextView) ll_preach_list.findViewById(R.id.tv_items_preachlist_date);
			TextView tv_items_preachlist_school = (TextView) ll_preach_list.findViewById(R.id.tv_items_preachlist_school);
			TextView tv_items_preachlist_address = (TextView) ll_preach_list.findViewById(R.id.tv_items_preachlist_address);
			
			TextView tv_items_preachlist_video = (TextView) ll_preach_list.findViewById(R.id.tv_items_preachlist_video);
			TextView tv_items_mainpreachrm_outdate = (TextView) ll_preach_list.findViewById(R.id.tv_items_mainpreachrm_outdate);
			
			LinearLayout layout = (LinearLayout) ll_preach_list.findViewById(R.id.ll_items_preachlist_status);
			
			final PreachRmList preachRmList = preachRmLists.get(i);
			Date BeginDate = preachRmList.getBeginDate();
			// Overwrites the item's date with a relative label worked out from its begin time.
			preachRmList.setDate(toPreachRmDate(BeginDate));
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			// For a talk from 14:00 to 16:00 this gives the weekday in full-width brackets,
			// followed by 14:00-16:00.
			preachRmList.setTime("（"+Common.getDayOfWeek(BeginDate)+"）"+ dateFormat.format(BeginDate) +"-" + dateFormat.format(preachRmList.getEndDate()));
			tv_items_preachlist_time.setText(preachRmList.getTime());
			// Today and tomorrow labels are purple; other dates are light gray for status 2 and
			// orange otherwise.
			if(preachRmList.getDate().equals("今天")){
				tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Purple_Font));
				tv_items_preachlist_date.setText(preachRmList.getDate());
			}else if(preachRmList.getDate().equals("明天")){
				tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Purple_Font));
				tv_items_preachlist_date.setText(preachRmList.getDate());
			}else{
				if(preachRmList.getStatus() == 2){
					tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Gray_Font_Light));
				}else{
					tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Orange_Normal));
				}
				tv_items_preachlist_date.setText(preachRmList.getDate());
			}

			tv_items_preachlist_school.setText(preachRmList.getPlaceName());
			
			// Visibility is set in both branches, so each inflated row shows an address only when
			// one exists.
			if(preachRmList.getAddress() != null){
				tv_items_preachlist_address.setVisibility(View.VISIBLE);
				tv_items_preachlist_address.setText(preachRmList.getAddress());
			}else{
				tv_items_preachlist_address.setVisibility(View.GONE);
			}
			
			// Only status 2 rows change the video and out-of-date views; rows with any other
			// status keep the visibility those views have in the layout.
			if(preachRmList.getStatus() == 2){
				if(preachRmList.getVideoUrl().length() > 0){
					tv_items_preachlist_video.setVisibility(View.VISIBLE);
					tv_items_preachlist_video.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, VideoViewActivity.class);
							// The link is built from the item's ID; getVideoUrl is only used above
							// to check whether it is empty.
							intent.putExtra("VideoUrl", "http://m.jobsite.example/cpfront/Video/"+preachRmList.getID()+"_1?fromApp=1");
							context.startActivity(intent);
						}
					});
				}else{
					tv_items_mainpreachrm_outdate.setVisibility(View.VISIBLE);
					tv_items_preachlist_video.setVisibility(View.GONE);
				}
			}
			
			ll_cpmainpreach_list.addView(ll_preach_list);
		}
	}
	private String toPreachRmDate(Date date) {
		String s;
		Date newTime = new Date();
		// Formatting the current time to yyyy-MM-dd and parsing it back drops the time of day and
		// leaves today's midnight; if parsing fails, today stays at the current instant.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String todayStr = format.format(newTime);
		Date today = new Date();
		try {
			today = format.parse(todayStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Differences are measured from today's midnight. A 14:00 start today gives 50,400,000 ms,
		// which falls in [0, 86400000); 10:00 tomorrow gives 122,400,000, which falls in
		// [86400000, 172800000).
		if (date.getTime() - today.getTime() >= 0
                && date.getTime() - today.getTime() < 86400000) {
			s = "今天";
        } else if (date.getTime() - today.getTime() >= 86400000
                && date.getTime() - today.getTime() < 86400000 * 2) {
        	s = "明天";
        } else if(date.getYear() == new Date().getYear()){
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
            s = dateFormat.format(date);
        }else{
        	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            s = dateFormat.format(date);
        }
		return s;
	}
}
