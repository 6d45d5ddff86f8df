/*
 * Shows the signed-in user's booked event list: it inflates a layout holding a ListView, an
 * empty-state panel and an invite button, reads the user ID and code from the "settings"
 * preferences, and loads the list in the background. The constructor runs drawViews, then
 * bindWidgets, which ends by calling BindData. BindData starts loadMyOrderList, whose AsyncTask
 * fetches items through WebService.GetMyBespeakList while a loading dialog shows. It then appends
 * them to myOrderList, which the inner adapter reads directly to build each row. Row taps and the
 * invite button only start other activities with the row's values as extras.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.InviteCpToRMActivity;
import com.zendaza.androidproject51rc.activity.MyInviteCpActivity;
import com.zendaza.androidproject51rc.activity.RmDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.MyOrderRm;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyOrderLayout extends FrameLayout{

	private Context context;
	private Activity activity;
	/**
	 * Shared by every load; created on the first load and reused afterwards, so later loads show
	 * the same dialog instance again.
	 */
	LoadingProgressDialog lpd = null;
	
	private TextView tv_myorder_none;
	private RelativeLayout rl_myorder_none,rl_myorderlist;
	private Button btn_invitecptorm;
	public LinearLayout ll_myorder_address;
	
	private ListView lv_myorderlist;
	private MyAdapter adapter;
	private List<MyOrderRm> myOrderList = new ArrayList<MyOrderRm>();
	
	/** 用户ID */
	private int intPaMainID;
	/** 用户code */
	private String strCode;
	
	public MyOrderLayout(Context context) 
	{
		super(context);
		this.context = context;
		// The constructor needs an Activity context; any other Context makes this cast throw
		// ClassCastException.
		this.activity = (Activity)context;
		
		// drawViews must run first, because bindWidgets looks up its views inside rl_myorderlist,
		// which only exists once inflated.
		drawViews();
		bindWidgets();
	}
	
	private void drawViews(){
		rl_myorderlist = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_myrecruitment_myorder, null);
		this.addView(rl_myorderlist);
	}
	
	private void bindWidgets(){
		lv_myorderlist = (ListView)rl_myorderlist.findViewById(R.id.lv_myorderlist);
		btn_invitecptorm  = (Button)rl_myorderlist.findViewById(R.id.btn_myorder_invitecptorm);
		btn_invitecptorm.setOnClickListener(btnInviteCptoRmOnClick);
		
		// Starting hidden is what lets the first BindData call pass its visibility check and start
		// a load.
		lv_myorderlist.setVisibility(View.INVISIBLE);
		rl_myorder_none = (RelativeLayout)rl_myorderlist.findViewById(R.id.rl_myorder_none);
		tv_myorder_none = (TextView)rl_myorderlist.findViewById(R.id.tv_myorder_none);
	    rl_myorder_none.setVisibility(View.GONE);
		
		//获取本地用户数据
		SharedPreferences setting = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// With nothing stored, the request goes out with ID 0 and an empty code.
		intPaMainID = setting.getInt("UserID", 0);
		strCode = setting.getString("Code", "");
		
		//绑定数据
		BindData();
		
	}
	
	/**
	 * Loads only while the list is not VISIBLE: after a non-empty load further calls do nothing,
	 * while after a null or empty result they load again. Each call installs a fresh adapter over
	 * the same myOrderList.
	 */
	public void BindData(){
		//绑定我的预约
		if (lv_myorderlist.getVisibility() != View.VISIBLE)
		{
			adapter = new MyAdapter();
			lv_myorderlist.setAdapter(adapter);
			loadMyOrderList();
		}
	}
	
	/**
	 * 邀请按钮点击监听
	 */
	private OnClickListener btnInviteCptoRmOnClick = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent();
	        intent.setClass(context, InviteCpToRMActivity.class);
	        activity.startActivity(intent);
		}
	};
	
	private void loadMyOrderList(){
		
		new AsyncTask<Void, Void, List<MyOrderRm>>()
		{
			@Override
			protected void onPreExecute() {
				// The dialog is made non-cancelable so it stays until onPostExecute dismisses it.
				if (lpd == null)
					lpd = LoadingProgressDialog.createDialog(context);
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}
			
			@Override
			protected List<MyOrderRm> doInBackground(Void... arg0) {
				WebService MyService = new WebService();
				// Runs on the worker thread; its return value arrives on the UI thread in
				// onPostExecute.
				List<MyOrderRm> list = MyService.GetMyBespeakList(intPaMainID,strCode);
				return list;
			}
			
			@Override
			protected void onPostExecute(List<MyOrderRm> Result) {
				
				lpd.dismiss();
				// A null result is reported as a network error; the list stays hidden, so a later
				// BindData call retries.
				if (Result == null)
				{
					Toast toast = Toast.makeText(context, "网络链接错误！请检查！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else if (Result.size() == 0)
				{
					rl_myorder_none.setVisibility(View.VISIBLE);
					// An empty result swaps the list for the empty-state panel.
					lv_myorderlist.setVisibility(View.GONE);
				}
				else if (Result.size() > 0)
				{
					rl_myorder_none.setVisibility(View.GONE);
					for (int i=0;i<Result.size();i++)
					{
						// Items are appended to the shared list, and notifyDataSetChanged makes
						// the ListView query getCount and getView again.
						myOrderList.add(Result.get(i));
					}
					lv_myorderlist.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
				
			}
		}.execute();
	}
	
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count comes straight from myOrderList, so the adapter shows whatever
			// loadMyOrderList has appended.
			return myOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context  
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			// A new row is inflated on every call; convertView is not reused.
			LinearLayout ll_myorderlist_item =(LinearLayout) inflater.inflate(R.layout.items_myorderrecruitmentlist, null);
			
			TextView tv_itemsmyorder_rmtitle = (TextView) ll_myorderlist_item.findViewById(R.id.tv_itemsmyorder_rmtitle);
			TextView tv_itemsmyorder_date = (TextView) ll_myorderlist_item.findViewById(R.id.tv_itemsmyorder_date);
			TextView tv_itemsmyorder_place = (TextView) ll_myorderlist_item.findViewById(R.id.tv_itemsmyorder_place);
			TextView tv_itemsmyorder_address = (TextView) ll_myorderlist_item.findViewById(R.id.tv_itemsmyorder_address);
			TextView tv_itemmyorder_invitecpcount = (TextView) ll_myorderlist_item.findViewById(R.id.tv_itemmyorder_invitecpcount);
			RelativeLayout rl_itemsmyorder_myinvitecp = (RelativeLayout) ll_myorderlist_item.findViewById(R.id.rl_itemsmyorder_myinvitecp);
			MyOrderRm orderRm = myOrderList.get(position);
			
			final String recruitmentID = orderRm.getID();
			//设置招聘会标题
			tv_itemsmyorder_rmtitle.setText(orderRm.getRecruitmentName());
			
			//设置招聘会时间
			String strBeginDate = orderRm.getBeginDate();
			// The weekday is computed from the date-only form of the begin date, and the shown
			// text is the date with hours and minutes followed by that weekday.
			String strWeek = Common.getDayOfWeek(Common.GetNormalDate(strBeginDate,"yyyy-MM-dd"));
			strBeginDate = Common.GetNormalDate(strBeginDate,"yyyy-MM-dd HH:mm");
			tv_itemsmyorder_date.setText(strBeginDate + " " + strWeek);
			
			//设置地点名称
			tv_itemsmyorder_place.setText(orderRm.getPlaceName());
			//设置地点地址
			tv_itemsmyorder_address.setText(orderRm.getAddress());
			//设置邀请人员个数
			tv_itemmyorder_invitecpcount.setText(orderRm.getMyInvitCpNum());
			
			String strLat = orderRm.getLat();
			String strLng = orderRm.getLng();
			// This public field is overwritten on each getView call, so it ends up pointing at the
			// most recently built row's view.
			ll_myorder_address = (LinearLayout) ll_myorderlist_item.findViewById(R.id.ll_myorder_address);
			// If either coordinate string is empty, the place label loses its compound drawables.
			if (strLat.length() < 1 || strLng.length() < 1)
			{
				tv_itemsmyorder_place.setCompoundDrawables(null, null, null, null);
			}
			
			rl_itemsmyorder_myinvitecp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent it = new Intent();
					it.setClass(context, MyInviteCpActivity.class);
					// This extra is the ID parsed to an int, so a non-numeric ID throws
					// NumberFormatException on tap; the detail screen instead gets the ID as a
					// string.
					it.putExtra("recruitmentID", Integer.parseInt(recruitmentID));
					activity.startActivity(it);
				}
			});
			
			ll_myorderlist_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					it.setClass(context, RmDetailActivity.class);
					it.putExtra("RmID", recruitmentID);
					// The attendance counts are read from myOrderList at click time, using the
					// row's position.
					it.putExtra("PaAttend", myOrderList.get(position).getpaNum());
					it.putExtra("CpAttend", myOrderList.get(position).getCpNum());
					activity.startActivity(it);
				}
			});
			return ll_myorderlist_item;
		}	
	}	

}
