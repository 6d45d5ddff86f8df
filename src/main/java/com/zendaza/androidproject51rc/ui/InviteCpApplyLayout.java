/*
 * Shows the signed-in user's job applications as a paged list, lets the user tick jobs and opens
 * InviteCpActivity with the chosen jobs. The constructor inflates the layout and reads the user ID
 * and code from the "settings" preferences. bindData then starts a background CV fetch and the
 * first page request. Pages of 30 rows from WebService.GetJobApplyList are appended to
 * jobApplyList, which MyAdapter draws. jobSelectedList holds the ticked rows and is shared by the
 * adapter, the select-all box and the invite button. Picking a CV in the header popup resets
 * paging and reloads with that CV as the filter.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.InviteCpActivity;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.JobApply;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;

public class InviteCpApplyLayout  extends FrameLayout {
	
	private RelativeLayout rl_invitecpapplyfavrate_cv;
	private RelativeLayout ll_invitecplayout;
	private RelativeLayout rl_invitecpapplyfavrate_none;
	private TextView tv_invitecpapplyfavrate_none;
	private TextView tv_whoconcernhead_relative;
	private ImageView iv_whoconcernhead_triangle;
	private RelativeLayout rl_whoconcernhead_relative;
	private ListView lv_invitecpapplyfavrate_list;
	private Button btn_invitecpapplyfavrate_invite;
	private CheckBox chk_invitecpapplyfavrate_all;
	private LinearLayout ll_loadmore;
	private PopupWindow popupWindow;
	private Context context;
	private Activity activity;
	LoadingProgressDialog lpd = null;
	
	/**
	 * CV choices for the header popup, filled by loadCvList on a plain thread; index 0 is the
	 * added "相关简历" entry.
	 */
	private ArrayList<CvList> listCvAll = new ArrayList<CvList>();
	private ArrayList<JobApply> jobApplyList = new ArrayList<JobApply>();
	/**
	 * Ticked rows; MyAdapter matches its entries against rows by getId(), and the invite button
	 * joins their fields in list order.
	 */
	private ArrayList<JobApply> jobSelectedList = new ArrayList<JobApply>();
	private boolean isCvLoadOver = false;
	/**
	 * CV filter sent with every page request; empty after choosing an entry whose ID is 0, or a
	 * single ID after choosing any other entry.
	 */
	private String strCvMainIds = "";
	
	private int intPaMainID;
	private String strCode;
	/**
	 * Total application count reported by the server in the first row of each page; the scroll
	 * listener compares it with pages loaded so far.
	 */
	private int intJobAppliedCount;
	private MyAdapter adapter;
	private boolean isLoadMore = false;
	/**
	 * One-based page number; the failure path in onPostExecute steps it back so a failed page is
	 * requested again.
	 */
	private int iIndexPage = 1;
	/**
	 * Starts true so the first scroll to the bottom can load; cleared while a request is pending
	 * and set again only in onPostExecute.
	 */
	private boolean isLoadOver = true;
	
	private AbsListView.OnScrollListener onScrollListener = new  AbsListView.OnScrollListener() {
		
		public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the load-more footer, so this fires when the footer (or the
				// last row once the footer is gone) is visible and no request is pending.
				if (view.getLastVisiblePosition()==view.getCount()-1&&isLoadOver)
				{
					isLoadOver = false;
					// With 75 applications, page 1 gives 30 < 75, so page 2 loads; page 2 gives 60
					// < 75, so page 3 loads; page 3 gives 90 >= 75, so the footer is removed and
					// the "last page" toast shows. isLoadOver then stays false, so later scrolls
					// do nothing until a reload finishes.
					if(iIndexPage*30  >= intJobAppliedCount)
					{
						lv_invitecpapplyfavrate_list.removeFooterView(ll_loadmore);
						Toast toast = Toast.makeText(context, "已经翻到最后一页！", Toast.LENGTH_SHORT);
						toast.show();
					}
					else 
					{
						iIndexPage += 1;
						getAppliedJobList();
					}
				}
		 }
		
		 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
			
		}
	};
	
	private View.OnClickListener btnOnClickListener= new View.OnClickListener() {
		
		public void onClick(View v) {
	
			
				switch(v.getId())
				{
				case R.id.chk_invitecpapplyfavrate_all:
					CheckBox chk_temp = (CheckBox)v;
					if(chk_temp.isChecked()){
						 jobSelectedList.clear();
						 // Copies only the rows loaded so far; rows from pages fetched afterwards
						 // are not added automatically.
						 for (int i = 0; i < jobApplyList.size(); i++) {
							 jobSelectedList.add(jobApplyList.get(i));
						 }
					}
					else 
					{
						jobSelectedList.clear();
					}
					adapter.notifyDataSetChanged();
					break;
				
				case R.id.btn_invitecpapplyfavrate_invite:
					
					if (jobSelectedList.size()<1) {
						toastShow("至少选择一个职位邀请");
						return;
					}
					String strJobIDs = "";
					String strJobNames = "";
					String strCpIDs = "";
					String strCpNames = "";
					String strCaMainIDs = "";
					// All five strings are built in the same order, so the i-th comma-separated
					// item of each one refers to the same selected job.
					for (int i = 0; i <jobSelectedList.size(); i++) {
						if(i == 0) {
							strJobIDs = jobSelectedList.get(i).getJobID();
							strJobNames = jobSelectedList.get(i).getJobName();
							strCpIDs = jobSelectedList.get(i).getCpId();
							strCpNames = jobSelectedList.get(i).getCompanyName();
							strCaMainIDs =jobSelectedList.get(i).getCaMainID();
						}
						else
						{
							strJobIDs = strJobIDs + "," + jobSelectedList.get(i).getJobID();
							strJobNames = strJobNames + "," + jobSelectedList.get(i).getJobName();
							strCpIDs = strCpIDs + "," + jobSelectedList.get(i).getCpId();
							strCpNames = strCpNames + "," + jobSelectedList.get(i).getCompanyName();
							strCaMainIDs = strCaMainIDs + "," + jobSelectedList.get(i).getCaMainID();
						}
					}
					startInviteActivity(strJobIDs, strJobNames, strCpIDs,strCpNames,strCaMainIDs);
				
					break;
				}

		}
	};
	
	public InviteCpApplyLayout(Context context) {
		super(context);
		this.context = context;
		// The cast throws ClassCastException unless the context is an Activity; activity is needed
		// for preferences and for starting activities.
		activity =(Activity) context;
		drawViews();
		bindWidgets();
	}

	private void drawViews() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
		ll_invitecplayout =(RelativeLayout)mLayoutInflater.inflate(R.layout.layout_invitecpapplyfavrate,null);
		// The footer is inflated once and reused, so bindData and the paging code can remove and
		// re-add the same instance.
		ll_loadmore =(LinearLayout)mLayoutInflater.inflate(R.layout.layout_loadmore,null);
		addView(ll_invitecplayout);
	}
	
	private void bindWidgets() {
		SharedPreferences setting = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Defaults are 0 and an empty code when no user is stored; both are sent to the web
		// service as they are.
		intPaMainID = setting.getInt("UserID", 0);
		strCode =setting.getString("Code","");
		
		rl_invitecpapplyfavrate_cv =(RelativeLayout)ll_invitecplayout.findViewById(R.id.rl_invitecpapplyfavrate_cv);
		lv_invitecpapplyfavrate_list =(ListView)ll_invitecplayout.findViewById(R.id.lv_invitecpapplyfavrate_list);
		btn_invitecpapplyfavrate_invite = (Button)ll_invitecplayout.findViewById(R.id.btn_invitecpapplyfavrate_invite);
		btn_invitecpapplyfavrate_invite.setOnClickListener(btnOnClickListener);
		
		chk_invitecpapplyfavrate_all = (CheckBox)ll_invitecplayout.findViewById(R.id.chk_invitecpapplyfavrate_all);
		chk_invitecpapplyfavrate_all.setOnClickListener(btnOnClickListener);
		
		tv_whoconcernhead_relative = (TextView)ll_invitecplayout.findViewById(R.id.tv_whoconcernhead_relative);
		iv_whoconcernhead_triangle = (ImageView)ll_invitecplayout.findViewById(R.id.iv_whoconcernhead_triangle);
		rl_whoconcernhead_relative = (RelativeLayout)ll_invitecplayout.findViewById(R.id.rl_whoconcernhead_relative);
		
		
		CvOnClickListener();
		// A placeholder so isShowing() works before the first showPopWindow; showPopWindow
		// replaces it with a full-screen window.
		popupWindow=new PopupWindow(context);
		
		rl_invitecpapplyfavrate_none = (RelativeLayout)ll_invitecplayout.findViewById(R.id.rl_invitecpapplyfavrate_none);
		tv_invitecpapplyfavrate_none = (TextView)ll_invitecplayout.findViewById(R.id.tv_invitecpapplyfavrate_none);
		tv_invitecpapplyfavrate_none.setText("亲，您还没有申请的职位！");
		rl_invitecpapplyfavrate_none.setVisibility(View.GONE);
		
		 
		// The list's visibility doubles as the "loaded" flag for bindData; it becomes VISIBLE only
		// after a non-empty page arrives.
		lv_invitecpapplyfavrate_list.setVisibility(View.INVISIBLE);
		
		
	}
	
	
	 public void bindData() {
		// Runs the setup only while the list is not visible, so calls after a non-empty page are
		// ignored, but calls after an empty first page (list GONE) start the whole load again.
		if(lv_invitecpapplyfavrate_list.getVisibility()!= View.VISIBLE) {
			 loadCvList();
			 // Removing before adding keeps a repeated setup from adding the footer twice.
			 lv_invitecpapplyfavrate_list.removeFooterView(ll_loadmore);
			 lv_invitecpapplyfavrate_list.addFooterView(ll_loadmore);
			 lv_invitecpapplyfavrate_list.setOnScrollListener(onScrollListener);
			 adapter = new MyAdapter();
			 lv_invitecpapplyfavrate_list.setAdapter(adapter);
			 getAppliedJobList();
		 };
	 }
	 
	 
	private void loadCvList() {
		new Thread() {
			public void run() {
				WebService service = new WebService();
				// Runs off the UI thread; the header click handler waits for isCvLoadOver before
				// reading the list.
				listCvAll = service.GetPaCvList(String.valueOf(intPaMainID), strCode);
				CvList cvList = new CvList();
				cvList.setName("相关简历");
				listCvAll.add(0, cvList);
				isCvLoadOver = true;
				
				String strIds = "";
				// The joined IDs include the added entry at index 0, so the first page may be
				// filtered by every CV at once.
				for (int i = 0; i < listCvAll.size(); i++) {
					if (i==0){
						strIds  = Integer.toString(listCvAll.get(i).getID());
					}
					else 
					{
						strIds = strIds +","+ Integer.toString(listCvAll.get(i).getID());
					}
				}
				strCvMainIds = strIds;
			}
		}.start();
	}
	
	
	 private void getAppliedJobList() {
		 AsyncTask<Void, Void, ArrayList<JobApply>> getJobsTask = new AsyncTask<Void, Void, ArrayList<JobApply>>(){

			@Override
			protected void onPreExecute() {
				// One dialog is created lazily and reused by every request, and it is made
				// non-cancelable so the user cannot dismiss it mid-load.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}
			
			@Override
			protected ArrayList<JobApply> doInBackground(Void... params) {
				WebService service = new WebService();
				// Requests page iIndexPage with a page size of 30, matching the 30 used by the
				// scroll listener and the footer check.
				return (ArrayList<JobApply>) service.GetJobApplyList(String.valueOf(intPaMainID), strCvMainIds, iIndexPage, 30, strCode);
			}
			
			@Override
			protected void onPostExecute(ArrayList<JobApply> Result) {
				lpd.dismiss();
				isLoadOver = true;
				// A null result means the request failed; the adapter is not notified, so rows
				// already shown stay as they were.
				if(Result==null){
					if(iIndexPage > 1)
						iIndexPage--; // 回退页码，下次重新加载失败的页
					Toast toast = Toast.makeText(context, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else {
					// An empty first page clears the loaded rows and swaps in the "no applications"
					// view; an empty later page keeps the rows shown. Both drop the footer.
					if(Result.size()== 0) {
							if(iIndexPage == 1) {
								rl_invitecpapplyfavrate_none.setVisibility(View.VISIBLE);
								lv_invitecpapplyfavrate_list.setVisibility(View.GONE);
								jobApplyList.clear();
							}
							lv_invitecpapplyfavrate_list.removeFooterView(ll_loadmore);
					}
					else if (Result.size() > 0) {
					 	rl_invitecpapplyfavrate_none.setVisibility(View.GONE);
					 	intJobAppliedCount = Result.get(0).getCount();
					 	// When the total is under 30 everything fits on page 1, so the footer is
					 	// dropped at once instead of waiting for a scroll.
					 	if(intJobAppliedCount < 30 ) {
					 		lv_invitecpapplyfavrate_list.removeFooterView(ll_loadmore);
					 	}
					 	for (int i = 0; i < Result.size(); i++) {
							jobApplyList.add(Result.get(i));
						}
					 	lv_invitecpapplyfavrate_list.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					super.onPostExecute(Result);
				}
			}
		
		 };
		 getJobsTask.execute();
	 }
	
		
	/**
	 * 显示PopupWindow窗口
	 */
	@SuppressWarnings("deprecation")
	private void showPopWindow(){
        //一个自定义的布局，作为显示的内容
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout ll_popup_main =(LinearLayout) layoutInflater.inflate(R.layout.popwindow_whoconcern_cvlist, null);
		LinearLayout ll_popup_cvList = (LinearLayout)ll_popup_main.findViewById(R.id.ll_pupupwindow_cvlist);
		
		// Adds one clickable row per CV; each row's listener captures its own CvList through the
		// final local.
		for(int i =0; i < listCvAll.size() ; i++){
			final CvList cvList = listCvAll.get(i);
			LinearLayout ll_whoconcerncvlist_items =(LinearLayout) layoutInflater.inflate(R.layout.items_whoconcern_cvlist, null);
			TextView tv_cvlist_item = (TextView)ll_whoconcerncvlist_items.findViewById(R.id.tv_cvlist_item);
			tv_cvlist_item.setText(cvList.getName());
			ll_whoconcerncvlist_items.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// An ID of 0 selects no CV filter, which is the case for the added "相关简历"
					// entry when its ID is 0.
					if(cvList.getID()== 0){
						strCvMainIds = "";
					}
					else {
						strCvMainIds = "" +cvList.getID();
					}
					tv_whoconcernhead_relative.setText(cvList.getName());
					iv_whoconcernhead_triangle.setImageResource(R.drawable.ico_triangle);
					popupWindow.dismiss();
					// a new CV filter replaces the list instead of appending to it
					jobApplyList.clear();
					jobSelectedList.clear();
					chk_invitecpapplyfavrate_all.setChecked(false);
					iIndexPage = 1;
					getAppliedJobList();
				}
			});
			ll_popup_cvList.addView(ll_whoconcerncvlist_items);
			
			// Tapping anywhere on the popup outside a row closes it and restores the normal arrow
			// icon.
			ll_popup_main.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindow.dismiss();
					iv_whoconcernhead_triangle.setImageResource(R.drawable.ico_triangle);
				}
			});
		}
		 
		   // A new full-screen window is built each time and anchored under the header, so the
		   // list always shows the current CVs.
		   popupWindow = new PopupWindow(ll_popup_main,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

	   
		//显示PopupWindow
        popupWindow.showAsDropDown(rl_whoconcernhead_relative, 0, 0);   
            

	}

	/**
	 * 添加简历列点击事件
	 */
	private void CvOnClickListener(){
	  	  rl_whoconcernhead_relative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Until loadCvList has finished, the header only shows a "still loading" toast
					// instead of opening an incomplete popup.
					if (isCvLoadOver) {
						if(popupWindow.isShowing()){
							popupWindow.dismiss();
							iv_whoconcernhead_triangle.setImageResource(R.drawable.ico_triangle);
						}else
						{
							iv_whoconcernhead_triangle.setImageResource(R.drawable.ico_triangle_orange);
							if (popupWindow.isShowing()){
								popupWindow.dismiss();
							}
							showPopWindow();
						}
					}
					else {
						Toast toast = Toast.makeText(context, "简历还在努力加载中请稍候~", Toast.LENGTH_SHORT);
						toast.show();
					}
			
				}
			});
	  }
	  
	
	/**
	 * Reads jobApplyList and jobSelectedList directly; every change to either is followed by
	 * notifyDataSetChanged.
	 */
	private class  MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return jobApplyList.size();
		}

		@Override
		public Object getItem(int position) {
			return jobApplyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call without reusing convertView, so listeners and
			// checkbox state are set from scratch each time.
			final JobApply jobApply = jobApplyList.get(position);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			RelativeLayout rl_jobinvitelist_item = (RelativeLayout)inflater.inflate(R.layout.items_invitecpapplyjoblist, null);
			
			TextView tv_interviewitem_jobname =(TextView)rl_jobinvitelist_item.findViewById(R.id.tv_interviewitem_jobname);
			ImageView iv_interview_cpstate =(ImageView) rl_jobinvitelist_item.findViewById(R.id.iv_interview_cpstate);
			TextView tv_intervirewitem_cpname =(TextView) rl_jobinvitelist_item.findViewById(R.id.tv_intervirewitem_cpname);
			TextView tv_interview_noticetime = (TextView)rl_jobinvitelist_item.findViewById(R.id.tv_interview_noticetime);
			TextView tv_interview_invite = (TextView)rl_jobinvitelist_item.findViewById(R.id.tv_interview_invite);
			
			RelativeLayout rl_jobinviteitem_left = (RelativeLayout)rl_jobinvitelist_item.findViewById(R.id.rl_jobinviteitem_left);
			CheckBox chk_jobinviteitem = (CheckBox)rl_jobinvitelist_item.findViewById(R.id.chk_jobinviteitem);
			
			tv_interviewitem_jobname.setText(jobApply.getJobName());
			tv_intervirewitem_cpname.setText(jobApply.getCompanyName());
			if (jobApply.getIsOnline() ==false ) iv_interview_cpstate.setVisibility(View.INVISIBLE);
			tv_interview_noticetime.setText(Common.GetNormalDate(jobApply.getApplyDate(),"MM-dd HH:mm"));
			
			if(jobSelectedList.size()==0) {
				chk_jobinviteitem.setChecked(false);
			}
			else if(jobSelectedList.size()>0) {
				boolean isSelect = false;
				// isSelect stays true once any ticked row's getId() equals this row's, so the box
				// ends up checked exactly when a match exists.
				for (int i = 0; i < jobSelectedList.size(); i++) {
					if(jobSelectedList.get(i).getId().equals(jobApply.getId())){
						isSelect = true;
					}
					if(isSelect) {
						chk_jobinviteitem.setChecked(true);
					}
					else {
						chk_jobinviteitem.setChecked(false);
					}
				}
			}
			tv_interview_invite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startInviteActivity(jobApply.getJobID(), jobApply.getJobName(), jobApply.getCpId(), jobApply.getCompanyName(),jobApply.getCaMainID());
				}
			});
			rl_jobinviteitem_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RelativeLayout rl_temp = (RelativeLayout)v;
					CheckBox chk_temp = (CheckBox)rl_temp.findViewById(R.id.chk_jobinviteitem);
					// The row area is not the checkbox, so the box still shows its old state here:
					// checked means untick and remove. The checkbox listener below sees the state
					// after the toggle, so its branches are reversed.
					if (chk_temp.isChecked()) {
						jobSelectedList.remove(jobApply);
					}
					else 
					{
						jobSelectedList.add(jobApply);
					}
					adapter.notifyDataSetChanged();
				}
			});
			chk_jobinviteitem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox chk_temp = (CheckBox)v;
					if (chk_temp.isChecked()) {
						jobSelectedList.add(jobApply);
					}
					else 
					{
						// List.remove(Object) relies on JobApply's equals, while the tick test
						// above compares getId() values.
						jobSelectedList.remove(jobApply);
					}
					adapter.notifyDataSetChanged();
				}
			});
			
			final String strJobID = jobApply.getJobID();
			final String strCpID = jobApply.getCpId();
		
			
			// Tapping the row body opens the job's detail screen with its job and company IDs.
			rl_jobinvitelist_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					it.setClass(context, JobMainActivity.class);
					it.putExtra("JobId", strJobID);
					it.putExtra("CompanyId", strCpID);
					activity.startActivity(it);
				}
			});
			
			return rl_jobinvitelist_item;
		}
		
	}
	
	/**
	 * Used both for a single row's invite link and for the joined values from the invite button,
	 * so each extra may hold one value or a comma-separated list.
	 */
	private void startInviteActivity(String strJobIDs,String strJobNames,String strCpIDs,String strCpNames,String strCaMainIDs ) {
		Intent it = new Intent();
		it.setClass(context, InviteCpActivity.class);
		it.putExtra("JobIDs", strJobIDs);
		it.putExtra("JobNames",strJobNames);
		it.putExtra("CpIDs", strCpIDs);
		it.putExtra("CpNames", strCpNames);
		it.putExtra("CaMainIDS", strCaMainIDs);
		activity.startActivity(it);
	}

	/**
	 * Short toast helper; only the empty-selection check in the invite button uses it.
	 */
	private  void toastShow(String msg){
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
