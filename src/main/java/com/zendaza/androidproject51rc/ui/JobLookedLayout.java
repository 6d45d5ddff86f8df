/*
 * Lists the jobs the logged-in user has viewed, fetched from the web service in pages of 30, and
 * lets the user tick jobs to apply to with a résumé or to add to favourites. The constructor reads
 * the login state from shared preferences, inflates a layout that stays hidden, starts loading the
 * résumé list, binds the widgets and attaches the adapter; InitData then fetches the first page
 * and reveals the layout. favouriteJobList backs the adapter, and job_select_list holds the ticked
 * rows that the check-all controls, the row checkboxes and dealData share. After a successful
 * apply, a dialog can offer another résumé, and reApplyJob resends the same job IDs with it.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.activity.MyCvActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.JobApply;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApply;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApplyNo;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class JobLookedLayout extends FrameLayout 
{
	/**
	 * User ID stored as text; it is "0" when preferences hold none, and the click handlers treat
	 * that as logged out. loadCvList parses it back to an int.
	 */
	private String paMainID;
	private boolean isLogon;
	/**
	 * Session code from preferences, "0" by default; it is sent with every web service call.
	 */
	private String code;
	private Context context;
	
	//------JobLookedLayout-------
	private LoadingProgressDialog lpd;
	/**
	 * Every loaded row from every page, in load order; the adapter reads it directly and each new
	 * page is appended to it.
	 */
	private ArrayList<JobApply> favouriteJobList = new ArrayList<JobApply>();
	/**
	 * Ticked rows; they are the same objects as in favouriteJobList and are found by equals when
	 * checkboxes are restored and rows are marked applied.
	 */
	private ArrayList<JobApply> job_select_list=new ArrayList<JobApply>();
	private ListView lv_joblooked_list;
	private CheckBox chk_jobinvite_all;
	private Button btn_jobinvite_apply ;
	private TextView tv_jobinvite_favorite;
	private TextView tv_jobinvite_del;
	private Button btn_favouriteJob_del;
	private TextView tv_favourite_no;
	private RelativeLayout rl_jobinvite_item_checkall;
	private LinearLayout ll_favourite_apply;
	private RelativeLayout rl_favourite_list;
	private RelativeLayout rl_favourite_no;
	//--------------------------
	private LinearLayout ll_jobinvite_head;
	/**
	 * Total row count the server reports in the first row of a page; the scroll listener compares
	 * it with iIndexPage * 30.
	 */
	private int intJobCount;
	/**
	 * 1-based page number passed to GetPaJobViewList, which is asked for 30 rows per page.
	 */
	private int iIndexPage = 1;
	private LinearLayout ll_loadmore;

	/**
	 * Set when a page load finishes; the scroll listener clears it before loading again, so only
	 * one page fetch runs at a time.
	 */
	private boolean isLoadOver;
	private RelativeLayout rl_jobinvite_layout;
	//---------------------------
	private String CvMainID = "";
	/**
	 * Null until loadCvList succeeds; the apply button treats null or empty as having no résumé.
	 */
	private ArrayList<CvList> listCvList;
	/**
	 * Success and failure counts parsed from the apply reply and shown by DisplayResultDialog.
	 */
	private String strOK;
	private String strNo;
	/**
	 * Comma-joined IDs of the selected jobs, built by dealData and reused unchanged by reApplyJob.
	 */
	private String strSelectedJob;
	
	/**
	 * Cases that end with break fall through to notifyDataSetChanged so the row checkboxes are
	 * redrawn from job_select_list; cases that return skip the redraw.
	 */
	private OnClickListener onClickListener = new OnClickListener(){
		public void onClick(View v) {
		switch(v.getId())
		{
			// A click on the row around the checkbox does not toggle the checkbox, so it is
			// toggled here and the selection is set to all rows or to none.
			case R.id.rl_jobinvite_item_checkall:
			{
				if(chk_jobinvite_all.isChecked())
				{
					chk_jobinvite_all.setChecked(false);
					job_select_list.clear();
				}
				else
				{
					chk_jobinvite_all.setChecked(true);
					job_select_list.clear();
					for(int i=0;i<favouriteJobList.size();i++)
					{
						job_select_list.add(favouriteJobList.get(i));
					}
				}
			}
				break;
				
			// A click on the checkbox has already toggled it, so its new state is read and the
			// selection is made to match.
			case R.id.chk_jobinvite_all:
				{
					if(!chk_jobinvite_all.isChecked())
					{
						job_select_list.clear();
					}
					else
					{
						chk_jobinvite_all.setChecked(true);
						job_select_list.clear();
						for(int i=0;i<favouriteJobList.size();i++)
						{
							job_select_list.add(favouriteJobList.get(i));
						}
					}
				}
				break;
			case R.id.btn_jobinvite_apply:
				{
					// No application can be sent without a résumé, so the user is offered the
					// résumé screen instead.
					if(listCvList==null||listCvList.size()==0)
					{
						//没有简历 跳转到创建简历界面 
						final NormalAlertDialog nad = new NormalAlertDialog(context);
						nad.setTitle("提示");
						nad.setMessage("您还没有创建简历，现在就去创建简历？");
						nad.setNegativeButton("取消", new OnClickListener() {
							public void onClick(View v) {
									nad.dismiss();
							}
						});
						nad.setPositiveButton("确定", new OnClickListener() {
							public void onClick(View v) {
								nad.dismiss();
								Intent intentcv = new Intent(context,MyCvActivity.class);
								context.startActivity(intentcv);
							}
						});
						return;
					}
					//------------判断是否登录----------
					if(isLogon&&!paMainID.equals("0")&&code.length()>=1)
					{
						if(job_select_list.size()<1)
						{
							Toast toast = Toast.makeText(context, "至少选择一个！请选择", Toast.LENGTH_SHORT);
							toast.show();
							return;
						}
						else
						{
							if(isLogon&&!paMainID.equals("0")&&code.length()>=1)
							{
								// For each selected job, counts the selected jobs with the same
								// company ID; if more than three share one company, the request is
								// refused. For example, four jobs from one company stop it, while
								// three go through.
								boolean isMoreThanThree = false;
								for (int i = 0; i < job_select_list.size(); i++) 
								{
									
									JobApply jobList = job_select_list.get(i);
									int intCount=0;
									for(int j=0;j<job_select_list.size();j++)
									{
										if((jobList.getCpId()).equals(job_select_list.get(j).getCpId()))
										{
											intCount ++;
										}
										if(intCount >3)
										{
											isMoreThanThree = true;
											break;
										}
									}
								}
								if(!isMoreThanThree)
								{
									// The first résumé in the list is used for the first request;
									// the result dialog can switch to another.
									CvMainID = String.valueOf(listCvList.get(0).getID());
									if(!CvMainID.equals(""))dealData("0");
									
								}
								else
								{
									Toast toast = Toast.makeText(context, "一次申请不可以同时申请同一公司的3个以上的职位", Toast.LENGTH_SHORT);
									toast.show();
									return;
								}
								
							}
							else
							{
								//没有登录
								Toast toast = Toast.makeText(context, "请登录", Toast.LENGTH_SHORT);
								toast.show();
								return;
							}
						}
					}
					else
					{
						//没有登录
						Toast toast = Toast.makeText(context, "请登陆", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
				}
				break;
			case R.id.tv_jobinvite_favorite:
				{
					// Favouriting needs the same login and a non-empty selection, but no résumé.
					if(isLogon&&!paMainID.equals("0")&&code.length()>=1)
					{
						if(job_select_list.size()<1)
						{
							Toast toast = Toast.makeText(context, "至少选择一个！请选择", Toast.LENGTH_SHORT);
							toast.show();
							return;
						}
						else
						{
							dealData("1");
						}
					}
					else
					{
						Toast toast = Toast.makeText(context, "请登录", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
				}
				break;
				
		}
		adapter.notifyDataSetChanged();
	  }
	};
	
	/**
	 * The order matters: drawViews creates rl_jobinvite_layout, which bindWidgets searches, and
	 * setListView needs the list view that bindWidgets finds.
	 */
	public JobLookedLayout(Context context) {
		super(context);
		this.context = context;
		
		//-----------获得当前登录用户的MainID 和  code
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		paMainID = String.valueOf(settings.getInt("UserID", 0));
		code = String.valueOf(settings.getString("Code", "0"));
		isLogon = settings.getBoolean("BeLogined", false);
		
		drawViews();
		bindWidgets();
		setListView();
	}
	/**
	 * Fetches the résumés on a background thread; a null reply shows a network error and leaves
	 * listCvList as it was.
	 */
	private void loadCvList()
	{
		// paMainID always comes from an int in preferences, so parsing it here succeeds.
		final int intpamainId = Integer.parseInt(paMainID); 
		new AsyncTask<Void, Void, ArrayList<CvList>>() {
			@Override
			protected ArrayList<CvList> doInBackground(Void... params) {
				return (ArrayList<CvList>) new WebService().GetApplyCvList(intpamainId, code);
			}
			@Override
			protected void onPostExecute(ArrayList<CvList> Result) {
				if (Result == null) {
					Toast toast = Toast.makeText(context,"网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else 
				{
					//保存取到的简历列表
					listCvList = Result;
					super.onPostExecute(Result);
				}
			}
		}.execute();
	}
	
	
	/**
	 * Adds a non-selectable header with the retention notice and a load-more footer, then attaches
	 * the adapter; the header and footer are added before setAdapter.
	 */
	private void setListView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		ll_jobinvite_head = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_jobinvite_head, null);
		lv_joblooked_list.addHeaderView(ll_jobinvite_head, null, false);
		// The header now sits inside this view's hierarchy, so findViewById on this layout reaches
		// its text view.
		TextView tv_head = (TextView)findViewById(R.id.tv_jobinvite_head);
		tv_head.setText("您浏览职位的记录保存时间1个月");
		
		ll_loadmore = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_loadmore, null);
		lv_joblooked_list.addFooterView(ll_loadmore);
		
		lv_joblooked_list.setOnScrollListener(onScrollListener);
		adapter = new MyAdapter();
		lv_joblooked_list.setAdapter(adapter);
	}
	
	/**
	 * Fires when the last list item is visible (the footer counts while it is attached) and no
	 * load is running. For example, with intJobCount 75, 1*30 and 2*30 are under 75, so pages 2
	 * and 3 are loaded; at 3*30 = 90 the footer is removed and the last-page toast appears.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() 
	{
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
			if(view.getLastVisiblePosition() == view.getCount()-1 && isLoadOver)
			{
				isLoadOver = false;
				if(iIndexPage * 30 >= intJobCount)
				{
					lv_joblooked_list.removeFooterView(ll_loadmore);
					Toast toast = Toast.makeText(context, "已经翻到最后一页！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					iIndexPage ++;
					getLookedJobList();
				}
			}
		}
		
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	
	
	
	
	/**
	 * Looks up every widget inside the inflated layout; the delete controls are hidden because
	 * this list offers only apply and favourite. onClickListener has no case for the delete
	 * button's ID, so a click on it only redraws the rows.
	 */
	private void bindWidgets() 
	{
		lv_joblooked_list = (ListView)rl_jobinvite_layout.findViewById(R.id.lv_jobinvite_list);
		
		chk_jobinvite_all = (CheckBox)rl_jobinvite_layout.findViewById(R.id.chk_jobinvite_all);
		chk_jobinvite_all.setOnClickListener(onClickListener);
		
		rl_jobinvite_item_checkall = (RelativeLayout)rl_jobinvite_layout.findViewById(R.id.rl_jobinvite_item_checkall);
		rl_jobinvite_item_checkall.setOnClickListener(onClickListener);
		
		btn_jobinvite_apply = (Button)rl_jobinvite_layout.findViewById(R.id.btn_jobinvite_apply);
		btn_jobinvite_apply.setOnClickListener(onClickListener);

		tv_jobinvite_favorite = (TextView)rl_jobinvite_layout.findViewById(R.id.tv_jobinvite_favorite);
		tv_jobinvite_favorite.setVisibility(View.VISIBLE);
		tv_jobinvite_favorite.setOnClickListener(onClickListener);
		
		tv_jobinvite_del = (TextView)rl_jobinvite_layout.findViewById(R.id.tv_jobinvite_del);
		tv_jobinvite_del.setVisibility(View.GONE);
		
		btn_favouriteJob_del = (Button)rl_jobinvite_layout.findViewById(R.id.btn_favouriteJob_del);
		btn_favouriteJob_del.setVisibility(View.GONE);
		btn_favouriteJob_del.setOnClickListener(onClickListener);
		
		tv_favourite_no = (TextView)rl_jobinvite_layout.findViewById(R.id.tv_jobapply_no);
		
		rl_favourite_list = (RelativeLayout)rl_jobinvite_layout.findViewById(R.id.rl_jobinvite_list);
		ll_favourite_apply = (LinearLayout)rl_jobinvite_layout.findViewById(R.id.ll_jobinvite_apply);
		rl_favourite_no = (RelativeLayout)rl_jobinvite_layout.findViewById(R.id.rl_jobapply_no);
	}
	
	/**
	 * The layout stays invisible until the first page arrives; InitData checks that visibility to
	 * decide whether to fetch.
	 */
	private void drawViews() 
	{
		rl_jobinvite_layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_jobinvite, null);
		this.addView(rl_jobinvite_layout);
		rl_jobinvite_layout.setVisibility(View.INVISIBLE);
		
		//主动加载一遍简历列表
		loadCvList();
	}
	
	//申请 和收藏共用的方法  通过传入的值（0，1）  
	protected void dealData(final String strSource) 
	{
		// For example, selected IDs 11, 12 and 13 give "11,12,13"; callers reach this point only
		// with at least one job selected.
		for(int i=0;i<job_select_list.size();i++){
			if(i == 0)
			{
				strSelectedJob = job_select_list.get(i).getJobID();
			}
			else
			{
				strSelectedJob = strSelectedJob + "," +job_select_list.get(i).getJobID();
			}
		}

		new AsyncTask<Void, Void, String>() {
			// onPostExecute sets this, so a timeout timer that fires after the reply does nothing.
			boolean isDone = false;
			protected void onPreExecute() {
				if(lpd == null) lpd = LoadingProgressDialog.createDialog(context);
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			};
			@Override
			protected String doInBackground(Void... params) 
			{
				// The apply branch starts the timeout timer. The favourite branch ignores the
				// service's reply and always returns "1".
				if(strSource.equals("0"))
				{
					cancelSelfWhenTimeOut();
					return new WebService().InsertJobApply(strSelectedJob, CvMainID, paMainID, code);
				}
				else if(strSource.equals("1"))
				{
					new WebService().InsertJobFavourite(strSelectedJob, paMainID, code);
					return "1";
				}
				else
				{
					return null;
				}
			}
			private void cancelSelfWhenTimeOut()
			{
				// Fires 10 seconds after the apply request starts, if no reply has come by then.
				// Toast needs a Looper on the calling thread, so the timer thread prepares one
				// before showing the timeout message.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						if(isDone) return;
						// The progress dialog is closed at the timeout, so the user is not held
						// waiting for the reply.
						lpd.dismiss();
						cancel();
						Looper.prepare();
						Toast toast = Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
						toast.show();
						new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
						Looper.loop();
					}
				}, 10000);
			}
			@Override
			protected void onPostExecute(String result) {
				// Any value other than "0" or "-100" with source "1" gives no toast, but the rows
				// are still redrawn.
				lpd.dismiss();
				isDone = true;
				if (result == null) 
				{
					Toast toast = Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if(strSource.equals("0"))
				{
					// The apply result is read as "successCount&failCount". For example, "2&1"
					// gives strOK "2" and strNo "1". A reply without "&" (the call failed) counts
					// as none applied.
					strOK = result.indexOf("&")<0 ? "0" : result.substring(0,result.indexOf("&"));
					strNo = result.substring(result.indexOf("&")+1);
					
					// A non-zero success count opens the résumé result dialog and marks each
					// selected row as applied, so getView shows its label.
					if(!strOK.equals("0"))
					{
						DisplayResultDialog();
						for(int i=0;i<job_select_list.size();i++)
						{
							for(int j=0;j<favouriteJobList.size();j++)
							{
								if(favouriteJobList.get(j).equals(job_select_list.get(i)))
								{
									favouriteJobList.get(j).setIsApply(true);
								}
							}
						}
					}
					else
					{
						DisplayResultDialogNo();
					}
				}
				// The favourite branch always returns "1" from doInBackground, so the success
				// toast is what appears here.
				if(strSource.equals("1"))
				{
					if(result.equals("1"))
					{
						Toast toast = Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT);
						toast.show();
					}
					if(result.equals("0"))
					{
						Toast toast = Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				// Checked for both sources, so a "-100" reply adds a parameter error toast to
				// anything shown above.
				if(result.equals("-100"))
				{
					Toast toast = Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT);
					toast.show();
				}
				adapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/**
	 * Builds the zero-success dialog; its only button dismisses it.
	 */
	private void DisplayResultDialogNo() 
	{
		final AlertDialogJobApplyNo rad = new AlertDialogJobApplyNo(context);
		rad.setBtnOnClick(new OnClickListener() {
			
			public void onClick(View v) {
				rad.dismiss();
			}
		});
	}
	
	/**
	 * With several résumés, the user can pick one: the résumé already used just confirms success,
	 * and a different one resends the same jobs through reApplyJob. With exactly one résumé, only
	 * the success count is set.
	 */
	private void DisplayResultDialog()
	{
		// Names are kept in list order so the radio index matches the index in listCvList.
		String[] strCvList = new String[listCvList.size()];
		
		for(int i=0;i<listCvList.size();i++)
		{
			strCvList[i] = listCvList.get(i).getName();
		}
		final AlertDialogJobApply rad = new AlertDialogJobApply(context);
		
		if(listCvList.size()>1)
		{
			rad.addRadioButton(strCvList);
			
			String strShow = "您成功申请了"+strOK+"个职位";
			if(!strNo.equals("0"))
			{
				strShow = strShow + ", 失败"+strNo+"个职位";
			}
			rad.setInfoDisplay(strShow);
			
			rad.setPositiveButton("确定", 
					new OnClickListener() {
						public void onClick(View v) {
						int intSelect = rad.getRadioGroupSelect();
						// A negative index means no radio button is chosen; the dialog then stays
						// open.
						if (intSelect >= 0) 
						{
							// CvMainID is kept as text, so the ID is turned into a string before
							// comparing.
							if(CvMainID.equals(""+listCvList.get(intSelect).getID()))
							{
								Toast toast = Toast.makeText(context,"申请成功！",Toast.LENGTH_SHORT);
								toast.show();
							}
							else
							{
								CvMainID = ""+listCvList.get(intSelect).getID();
								reApplyJob();
							}
							rad.dismiss();
						}
						}
					});
			rad.setNegativeButton("取消", new OnClickListener() {	
				public void onClick(View v) {
					rad.dismiss();
				}
			});
		}
		// This branch hides the résumé chooser and does not add the failure count to the message.
		if(listCvList.size()==1)
		{
			rad.setCvVisiable(false);
			rad.setInfoDisplay("您成功申请了"+strOK+"个职位");
			rad.setPositiveButton("确定", 
					new OnClickListener() {
						public void onClick(View v) {
							rad.dismiss();
						}});
		}
		
		
	}
	
	/**
	 * Resends strSelectedJob with the newly chosen CvMainID; it has no onPreExecute and dismisses
	 * the progress dialog that dealData created, and it does not change the rows' applied flags.
	 */
	private void reApplyJob() {
		new AsyncTask<Void, Void, String>() {
			boolean isDone = false;
			@Override
			protected String doInBackground(Void... params) 
			{
				cancelSelfWhenTimeOut();
				return new WebService().InsertJobApply(strSelectedJob, CvMainID, paMainID, code);
			}
			private void cancelSelfWhenTimeOut()
			{
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						// Unlike the timeout in dealData, this one leaves the progress dialog
						// open.
						if(!isDone)
						{
							cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
						
					}
				}, 10000);
			}
			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				isDone = true;
				// The part before "&" is the success count; any value but "0" shows the success
				// toast. A reply without "&" (the call failed) shows the failure one.
				if(Result.indexOf("&")>0&&!Result.substring(0,Result.indexOf("&")).equals("0"))
				{
					Toast toast = Toast.makeText(context,"申请成功！",Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					Toast toast = Toast.makeText(context,"申请失败！",Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}.execute();
	}
	
	
	/**
	 * Only fetches while the layout is still invisible; after the first successful page the layout
	 * is visible and later calls do nothing, while a null reply leaves it hidden so a later call
	 * tries again.
	 */
	public void InitData()
	{
		if(rl_jobinvite_layout.getVisibility() == View.INVISIBLE)
		{
			getLookedJobList();
		}
	}
	/**
	 * Loads page iIndexPage, appends it to favouriteJobList and refreshes the list, or shows the
	 * empty-state panel when the page has no rows.
	 */
	private void getLookedJobList() {
		new AsyncTask<Void, Void, ArrayList<JobApply>>() {
			protected void onPreExecute() {
				if(lpd == null) lpd = LoadingProgressDialog.createDialog(context);
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			};
			@Override
			protected ArrayList<JobApply> doInBackground(Void... params) 
			{
				return new WebService().GetPaJobViewList(context,paMainID, code,"30", iIndexPage);
			}
			@Override
			protected void onPostExecute(ArrayList<JobApply> result) {
				// Set before the result is checked, so a failed load does not stop the scroll
				// listener from trying again.
				isLoadOver = true;
				lpd.dismiss();
				if (result == null) {
					Toast toast = Toast.makeText(context,"网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else 
				{
					//对取到的jobApplyList进行解析
					if(result.size()>0)
					{
						// Every row carries the total count; the first row's value is used.
						intJobCount = result.get(0).getCount();
						for(int ii=0;ii<result.size();ii++)
						{
							favouriteJobList.add(result.get(ii));
						}
						if(result.size() <= 30) 
						{
							lv_joblooked_list.removeFooterView(ll_loadmore) ;
						}
					}
					else
					{
						favouriteJobList.clear();
						lv_joblooked_list.removeFooterView(ll_loadmore) ;
						String strText = "亲，没有浏览职位记录，现在就去我们的职位库中看看吧！";
						tv_favourite_no.setText(Html.fromHtml(strText));
						rl_favourite_no.setVisibility(View.VISIBLE);
						rl_favourite_list.setVisibility(View.GONE);  
						ll_favourite_apply.setVisibility(View.GONE);
					}
					// Shown after any non-null reply, which also stops InitData from loading
					// again.
					rl_jobinvite_layout.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					super.onPostExecute(result);
				}
			}
		}.execute();
	}
	
	private MyAdapter adapter;

	/**
	 * Rows come straight from favouriteJobList, and the position is both the index and the item
	 * ID.
	 */
	public class MyAdapter extends BaseAdapter {

		public int getCount() {
			return favouriteJobList.size();
		}

		public Object getItem(int position) {
			return favouriteJobList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Inflates a new row on every call, leaving convertView unused, so listeners and the
		 * checked state are rebuilt from job_select_list each time.
		 */
		public View getView(int position, View convertView, ViewGroup parent)	{
			
			final int p = position;
			final JobApply favourite = favouriteJobList.get(p);
			RelativeLayout rl_jobinvitelist_item;
			LayoutInflater inflater = LayoutInflater.from(getContext());
			rl_jobinvitelist_item = (RelativeLayout)inflater.inflate(R.layout.items_favouritejob, null);
			
			ImageView iv_favouriteitem_cpstat = (ImageView)rl_jobinvitelist_item.findViewById(R.id.iv_favouriteitem_cpstat);
			
			final CheckBox chk_jobinviteitem = (CheckBox)rl_jobinvitelist_item.findViewById(R.id.chk_jobfavouriteitem);	
			
				// Ticking adds the job to the selection; unticking removes it and clears
				// check-all, because not every row is selected any more. Ticking the last
				// remaining row does not tick check-all again.
				chk_jobinviteitem.setOnClickListener(new OnClickListener(){

					public void onClick(View v) 
					{
						if(chk_jobinviteitem.isChecked())
						{
							job_select_list.add(favourite);
						}
						else
						{
							chk_jobinvite_all.setChecked(false);
							job_select_list.remove(favourite);
						}
					}	
				});

				// Restores the tick by searching the selection with equals, so a redraw keeps what
				// the user chose.
				if(job_select_list.size() == 0)
				{
					chk_jobinviteitem.setChecked(false);
				}
				else
				{
					boolean isSelect = false;
					for(int i=0;i<job_select_list.size();i++)
					{
						if(job_select_list.get(i).equals(favourite))
						{
							isSelect = true;
						}	
					}
					if(isSelect)
					{
						chk_jobinviteitem.setChecked(true);
					}
					else
					{
						chk_jobinviteitem.setChecked(false);
					}
				}
			
			TextView tv_interviewitem_jobname = (TextView)rl_jobinvitelist_item.findViewById(R.id.tv_favouriteitem_jobname);
			ImageView iv_jobinviteitem_hasoutdate = (ImageView)rl_jobinvitelist_item.findViewById(R.id.iv_favouriteitem_hasoutdate);
			ImageView iv_jobinviteitem_del = (ImageView)rl_jobinvitelist_item.findViewById(R.id.iv_favouriteitem_del);
			TextView tv_intervirewitem_cpname = (TextView)rl_jobinvitelist_item.findViewById(R.id.tv_favouriteitem_cpname);
			TextView tv_jobinviteitem_hasapply = (TextView)rl_jobinvitelist_item.findViewById(R.id.tv_favouriteitem_hasapply);
			final TextView tv_interview_noticetime = (TextView)rl_jobinvitelist_item.findViewById(R.id.tv_favourite_noticetime);
			TextView tv_favouriteitem_noticetime1 = (TextView)rl_jobinvitelist_item.findViewById(R.id.tv_favouriteitem_noticetime1);
			TextView tv_jobinviteitem_salary = (TextView)rl_jobinvitelist_item.findViewById(R.id.tv_favouriteitem_salary);
			RelativeLayout rl_interview_show = (RelativeLayout)rl_jobinvitelist_item.findViewById(R.id.rl_favourite_show);
			// A tap on the row body opens the job detail screen with the job and company IDs.
			rl_interview_show.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) 
				{
					Intent intent = new Intent();
					intent.setClass(context, JobMainActivity.class);
					intent.putExtra("JobId", favourite.getJobID());
					intent.putExtra("CompanyId", favourite.getCpId());
					context.startActivity(intent);
				}
			});
		
			if(!favourite.getIsOnline())
			{
				iv_favouriteitem_cpstat.setVisibility(View.GONE);
			}
			
			// A deleted job cannot be ticked and shows the deleted marker.
			if(favourite.getIsDelete())
			{
				chk_jobinviteitem.setEnabled(false);
				iv_jobinviteitem_del.setVisibility(View.VISIBLE);
			}
			else
			{
				chk_jobinviteitem.setEnabled(true);
				iv_jobinviteitem_del.setVisibility(View.GONE);
			}
			
			
			tv_interviewitem_jobname.setText(favourite.getJobName());
			tv_intervirewitem_cpname.setText(favourite.getCompanyName());
			tv_favouriteitem_noticetime1.setText("浏览时间");
			tv_interview_noticetime.setText(Common.GetNormalDate(favourite.getApplyDate(), "MM-dd HH:mm"));
			
			// A null salary shows fixed placeholder text instead.
			if(favourite.getSalary()==null)
			{
				tv_jobinviteitem_salary.setText("面议");
			}
			else
			{
				tv_jobinviteitem_salary.setText(favourite.getSalary());
			}
			
			if(favourite.getIsOutDate())
			{
				iv_jobinviteitem_hasoutdate.setVisibility(View.VISIBLE);
			}else{
				iv_jobinviteitem_hasoutdate.setVisibility(View.GONE);
			}
			
			// When a job is both deleted and out of date, only the deleted marker is shown.
			if(favourite.getIsOutDate()&&favourite.getIsDelete())
			{
				iv_jobinviteitem_hasoutdate.setVisibility(View.GONE);
			}
			
			// An application not made (false) hides the "applied" label.
			if(!favourite.getIsApply())
			{
				tv_jobinviteitem_hasapply.setVisibility(View.GONE);
			}
			else
			{
				tv_jobinviteitem_hasapply.setVisibility(View.VISIBLE);
			}
			
			return rl_jobinvitelist_item;
		}

		
		
	}

}
