/*
 * Shows a school's upcoming events in a list that fills itself in the background when loadData is
 * called. loadData stores the search type and school input; getPreachRmList then runs an AsyncTask
 * that queries WebServiceWTG behind a loading dialog, with a 10-second Timer that drops the dialog
 * and warns if no result has come. On success the rows in preachRmLists get date and time strings
 * and MyAdapter redraws them. An empty result puts a notice header over the list instead, and a
 * tap on a row opens a company page or an event page, chosen by AttationType.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CpMainWTGActivity;
import com.zendaza.androidproject51rc.activity.RmMainActivity;
import com.zendaza.androidproject51rc.activity.VideoViewActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.bean.PreachRmList;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PreachRmSurroundLayout extends FrameLayout {

	/**
	 * Kept for reading preferences, inflating rows, showing toasts and starting activities from
	 * the adapter's click listeners.
	 */
	private Context context;
	/**
	 * Backing list that MyAdapter reads on every call. A non-empty result replaces it and an empty
	 * result clears it.
	 */
	private ArrayList<PreachRmList> preachRmLists = new ArrayList<PreachRmList>();
	private MyAdapter adapter; 
	/**
	 * Created on the first load and reused by later loads; both the timeout Timer and
	 * onPostExecute dismiss it.
	 */
	private LoadingProgressDialog lpd;
	
	// 1 宣讲会 2 招聘会
	private int SearchType;
	// 4 点击打开企业页，否则打开招聘会页
	private int AttationType;	
	private String Input;
	
	private ListView lv_listview_main;
	
	/**
	 * drawViews must come before bindWidgets, because findViewById only searches the child that
	 * drawViews adds.
	 */
	public PreachRmSurroundLayout(Context context) {
		super(context);
		this.context = context;
		drawViews();
		bindWidgets();	
	}

	private void drawViews() {
		@SuppressWarnings("static-access")
		RelativeLayout rl_viewmain = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_listview, null);  
		addView(rl_viewmain);	
	}
	
	private void bindWidgets() {
		lv_listview_main=((ListView)findViewById(R.id.lv_listview_main));		
		adapter=new MyAdapter();
		lv_listview_main.setAdapter(adapter);
	}
	
	/**
	 * Example: loadData(1, id) sets SearchType 1 and AttationType 4, so the rows open the company
	 * page. Type 5 or 6 sets AttationType but has no query case, so it returns an empty list.
	 */
	public void loadData(int Type,String Input) {
		SearchType=Type;
		if (Type==1 || Type==5) {
			AttationType=4;
		} else if (Type==2|| Type==6) {
			AttationType=5;
		}
		this.Input=Input;
		getPreachRmList();
	}
	
	private void getPreachRmList() {
		new AsyncTask<Void, Void, ArrayList<PreachRmList>>() {
			
			// Shared between the timer thread, which reads it, and onPostExecute, which sets it.
			boolean isDone = false;
			
			@Override
			protected ArrayList<PreachRmList> doInBackground(Void... params) {	
				// Starts the 10-second timeout as soon as background work begins. The task keeps
				// running, and a result that comes late is still handled by onPostExecute.
				cancelSelfWhenTimeOut();
				SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
				Boolean isLogin = setting.getBoolean("BeLogined",false);
				int UserID = setting.getInt("UserID", 0);
				String Code=setting.getString("Code", "");				
				String RegionID=setting.getString("RegionID", "10");
				if (!isLogin) {
				}
				// The empty default means a SearchType with no case below ends in the no-data
				// branch. Only a null from the web service leads to the failure toast.
				ArrayList<PreachRmList> result=new ArrayList<PreachRmList>();
				switch (SearchType) {
				case 1:
					result = WebServiceWTG.GetCpPreachByDcSchoolID(0, Input, "");
					break;

				case 2:
					result = WebServiceWTG.GetRecruitmentByDcSchoolID(0, Input, "");
					break;

				default:
					break;
				}
				return result;
			}
			
			private void cancelSelfWhenTimeOut() {
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isDone) {
							if (lpd.isShowing()) {
								lpd.dismiss();
							}
							this.cancel();
							// The Timer thread has no Looper, and Toast needs one. Looper.loop() then
							// runs until the quit posted below ends it.
							Looper.prepare();
							Toast toast=Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10000);	
			}

			@Override
			protected void onPreExecute() {
				// The dialog cannot be cancelled, so the user waits until onPostExecute or the
				// timer dismisses it.
				if (lpd==null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}			

			@Override
			protected void onPostExecute(ArrayList<PreachRmList> result) {
				// Set first, so a timer that fires after this point sees the task as done and does
				// nothing.
				isDone=true;
				if (lpd.isShowing()) {
					lpd.dismiss();
				}
				// The no-data notice is the only header this class adds. It is found as the list's
				// first on-screen child before a new result is shown.
				if (lv_listview_main.getHeaderViewsCount() > 0) {
					lv_listview_main.removeHeaderView(lv_listview_main.getChildAt(0));
				}
				if (result == null) {
					// On failure the list keeps whatever rows it already had.
					Toast.makeText(context, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
				} else if (result.size() == 0) {
					// The rows of an earlier load go, so the notice stands alone.
					preachRmLists.clear();
					NoDataLayout dataLayout=new NoDataLayout(context);
					switch (SearchType) {
					case 1:
						dataLayout.setNoticeText(true, "该学校近期没有举办宣讲会记录<br/><font color='#07B670'>建议您去其他高校看看</font>");
						break;
					case 2:
						dataLayout.setNoticeText(true, "该学校近期没有举办招聘会记录<br/><font color='#07B670'>建议您去其他高校看看</font>");
						break;

					default:
						break;
					}					
					// Detaching the adapter lets a header be added. Older Android releases reject
					// addHeaderView once an adapter is set.
					lv_listview_main.setAdapter(null);
					lv_listview_main.addHeaderView(dataLayout);
					lv_listview_main.setAdapter(adapter);
				} else {
					// A non-empty result replaces the list. The rows are formatted before the
					// adapter is told to redraw.
					preachRmLists = result;
					loadOtherInfo();
				}						
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/**
	 * For each row, builds the date label from the start and end through Common.toPreachRmDate,
	 * and a time label of the weekday in full-width brackets followed by HH:mm times. Example: a
	 * start at 14:00 and an end at 16:00 give "（day）14:00-16:00". Only then is the adapter told to
	 * redraw.
	 */
	private void loadOtherInfo() {
		for (int i = 0; i < preachRmLists.size(); i++) {
			PreachRmList preachRmList=preachRmLists.get(i);
			Date BeginDate=preachRmList.getBeginDate();
			preachRmList.setDate(Common.toPreachRmDate(BeginDate,preachRmList.getEndDate()));
			// Uses the default locale and time zone.
			SimpleDateFormat dateFormat=new SimpleDateFormat("HH:mm");
			preachRmList.setTime("（"+Common.getDayOfWeek(BeginDate)+"）"+dateFormat.format(BeginDate)+"-"+dateFormat.format(preachRmList.getEndDate()));
		}
		adapter.notifyDataSetChanged();
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return preachRmLists.size();
		}

		@Override
		public Object getItem(int position) {
			return preachRmLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position,View convertView,ViewGroup parent){
			// Final so the click listeners below capture this row's item.
			final PreachRmList preachRmList = preachRmLists.get(position);
			ViewHolder holder; 
			// A new row view is inflated once, and its child views are kept in a ViewHolder tag.
			// Recycled views reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.items_mainpreachrm_list, null);  
				holder = new ViewHolder(); 
				holder.rl_items_preachlist_preach=(RelativeLayout)convertView.findViewById(R.id.rl_items_preachlist_preach);
				holder.ll_items_preachlist_status=(LinearLayout)convertView.findViewById(R.id.ll_items_preachlist_status);
				holder.tv_items_preachlist_cpname=(TextView)convertView.findViewById(R.id.tv_items_preachlist_cpname);
				holder.tv_items_preachlist_date=(TextView)convertView.findViewById(R.id.tv_items_preachlist_date);
				holder.tv_items_preachlist_time=(TextView)convertView.findViewById(R.id.tv_items_preachlist_time);
				holder.tv_items_preachlist_school=(TextView)convertView.findViewById(R.id.tv_items_preachlist_school);
				holder.tv_items_preachlist_address=(TextView)convertView.findViewById(R.id.tv_items_preachlist_address);
				holder.tv_items_preachlist_video=(TextView)convertView.findViewById(R.id.tv_items_preachlist_video);
				holder.tv_items_mainpreachrm_outdate=(TextView)convertView.findViewById(R.id.tv_items_mainpreachrm_outdate);
				convertView.setTag(holder); 
			} else {  
				holder = (ViewHolder)convertView.getTag();   
			}
	
			holder.tv_items_preachlist_cpname.setText(preachRmList.getCpName());
			holder.tv_items_preachlist_time.setText(preachRmList.getTime());	
			// The today and tomorrow labels are always purple. Any other date is gray when status
			// is 2 and green otherwise.
			if (preachRmList.getDate().equals("今天")) {
				holder.tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Purple_Font));
				holder.tv_items_preachlist_date.setText(preachRmList.getDate());
			} else if (preachRmList.getDate().equals("明天")) {
				holder.tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Purple_Font));
				holder.tv_items_preachlist_date.setText(preachRmList.getDate());
			} else {
				if (preachRmList.getStatus()==2) {
					holder.tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Gray_Font_Normal));
				} else {
					holder.tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Green_Font_Normal));
				}				
				holder.tv_items_preachlist_date.setText(preachRmList.getDate());
			}		
			// Status 2 shows the held badge. The else branch must hide it because a recycled view
			// may still be showing it.
			if (preachRmList.getStatus() == 2) {
				holder.tv_items_mainpreachrm_outdate.setText("已举办");
				holder.tv_items_mainpreachrm_outdate.setVisibility(View.VISIBLE);
			} else {
				holder.tv_items_mainpreachrm_outdate.setVisibility(View.GONE);
			}
			holder.tv_items_preachlist_school.setText(preachRmList.getPlaceName());
			if(preachRmList.getAddress()!=null){
				holder.tv_items_preachlist_address.setVisibility(View.VISIBLE);
				holder.tv_items_preachlist_address.setText(preachRmList.getAddress());
			}else{
				holder.tv_items_preachlist_address.setVisibility(View.GONE);
			}		
			// The video link appears only for status 2 with a non-empty video URL. The address it
			// opens is built from the row's ID, not from that URL.
			if(preachRmList.getStatus()==2){
				if(preachRmList.getVideoUrl().length()>0){
					holder.tv_items_preachlist_video.setVisibility(View.VISIBLE);
					holder.tv_items_preachlist_video.setOnClickListener(new OnClickListener() {					
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,VideoViewActivity.class);
							intent.putExtra("VideoUrl","http://m.campus.example/cpfront/Video/"+preachRmList.getID()+"_1?fromApp=1");
							context.startActivity(intent);
						}
					});
				}else{
					holder.tv_items_preachlist_video.setVisibility(View.GONE);
				}
			}else{
				holder.tv_items_preachlist_video.setVisibility(View.GONE);
			}
			// Set again on every bind so a recycled row opens the item now shown in it.
			holder.rl_items_preachlist_preach.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Value 4 opens CpMainWTGActivity on tab 2 with the company's second ID and
					// name. Any other value opens RmMainActivity with the event ID.
					if (AttationType==4) {
						Intent intent=new Intent(context,CpMainWTGActivity.class);
						intent.putExtra("CpMainID", preachRmList.getCpSecondID());
						intent.putExtra("CpName", preachRmList.getCpName());
						intent.putExtra("SelectTab", 2);
						context.startActivity(intent);
					} else {
						Intent intent=new Intent(context,RmMainActivity.class);
						intent.putExtra("RmID", preachRmList.getID());						
						context.startActivity(intent);
					}					
				}
			});
			
			return convertView;
		}
		/**
		 * Holds the row's child views, looked up once when the row view is inflated.
		 */
		private class ViewHolder {
			public RelativeLayout rl_items_preachlist_preach;
			public LinearLayout ll_items_preachlist_status;
			public TextView tv_items_preachlist_cpname;
			public TextView tv_items_preachlist_date;
			public TextView tv_items_preachlist_time;
			public TextView tv_items_preachlist_school;
			public TextView tv_items_preachlist_address;
			public TextView tv_items_preachlist_video;
			public TextView tv_items_mainpreachrm_outdate;
		} 
	}
}
