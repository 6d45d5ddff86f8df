/*
 * Shows the details of one company brochure inside a FrameLayout: it inflates a scroll layout and
 * fills it when loadData is called. If no brochure ID is given, loadData first asks the web
 * service for the company's first brochure ID on a background thread and posts the answer back
 * through handler. With an ID it starts three AsyncTasks that run side by side: the brochure
 * detail, its job list, and the company's other brochures. Each task arms a 10 second Timer that
 * dismisses the shared dialog lpd and posts a timeout toast unless its own isDone flag is already
 * set. Jobs are grouped by department and shown ten at a time, and other brochures five at a time,
 * with a "more" row that appends the rest; tapping another brochure clears the page and calls
 * loadData again.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.JobMainWTGActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.bean.Brochure;
import com.zendaza.androidproject51rc.bean.BrochureAttachment;
import com.zendaza.androidproject51rc.bean.BrochureMain;
import com.zendaza.androidproject51rc.bean.CpBrochureList;
import com.zendaza.androidproject51rc.bean.JobMainWTG;
import com.zendaza.androidproject51rc.widget.AlertDialogNormal;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class BrochureDetailLayout extends FrameLayout{
	
	/**
	 * Null until the detail task finishes; loadData only starts loading while it is null, so a
	 * brochure tap resets it to null before reloading.
	 */
	private BrochureMain brochureMain;
	/**
	 * Replaced by the job task's result, then regrouped in place by orderJobMains before
	 * rendering.
	 */
	private ArrayList<JobMainWTG> jobMains = new ArrayList<JobMainWTG>();
	private CpBrochureList cpBrochureList = new CpBrochureList();
	
	/**
	 * BrochureID may be written on a worker thread in loadCpFirstBrochure; it is read on the main
	 * thread only after handler.post hands control back.
	 */
	private String BrochureID,CpMainID;
	/**
	 * Created lazily in getBrochureMain's onPreExecute; the timeout tasks of all three loads use
	 * it, so getBrochureMain must start before the other two, as loadData orders them.
	 */
	private LoadingProgressDialog lpd;
	private ScrollView svMain;
	private LinearLayout ll_brochuremaindetail_attachment,ll_brochuremaindetail_joblist,ll_brochuremaindetail_job,ll_brochuremaindetail_morejob,ll_brochuremaindetail_brochurelist,ll_brochuremaindetail_brochure,ll_brochuremaindetail_morebrochure;
	private TextView tv_brochuremaindetail_title,tv_brochuremaindetail_date;
	private WebView wv_brochuremaindetail_detail;
	
	/**
	 * Bound to the thread that builds the view, so posted runnables and toasts run on that thread.
	 */
	private Handler handler = new Handler();
	private Context context;
	/**
	 * Inflation must come before binding, because findViewById only searches children that addView
	 * has already attached.
	 */
	public BrochureDetailLayout(Context context) {
		super(context);
		this.context = context;
		
		drawViews();
		bindWidgets();
	}

	private void drawViews(){
		svMain = (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.layout_brochuremain_detail, null);
		addView(svMain);
	}
	private void bindWidgets(){
		ll_brochuremaindetail_attachment = (LinearLayout) findViewById(R.id.ll_brochuremaindetail_attachment);
		ll_brochuremaindetail_joblist = (LinearLayout) findViewById(R.id.ll_brochuremaindetail_joblist);
		ll_brochuremaindetail_job = (LinearLayout) findViewById(R.id.ll_brochuremaindetail_job);
		ll_brochuremaindetail_morejob = (LinearLayout) findViewById(R.id.ll_brochuremaindetail_morejob);
		ll_brochuremaindetail_brochurelist = (LinearLayout) findViewById(R.id.ll_brochuremaindetail_brochurelist);
		ll_brochuremaindetail_brochure = (LinearLayout) findViewById(R.id.ll_brochuremaindetail_brochure);
		ll_brochuremaindetail_morebrochure = (LinearLayout) findViewById(R.id.ll_brochuremaindetail_morebrochure);
		tv_brochuremaindetail_title = (TextView) findViewById(R.id.tv_brochuremaindetail_title);
		tv_brochuremaindetail_date = (TextView) findViewById(R.id.tv_brochuremaindetail_date);
		wv_brochuremaindetail_detail = (WebView) findViewById(R.id.wv_brochuremaindetail_detail);
		// Zoom and a smaller text size apply to the brochure's HTML body loaded in setResultView.
		WebSettings webSettings = wv_brochuremaindetail_detail.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setTextSize(WebSettings.TextSize.SMALLER);
	}
	
	/**
	 * Null or empty IDs fetch the company's first brochure, which comes back through
	 * runnableBrochure and re-enters here with a non-empty ID. If brochureMain is already set, a
	 * call with an ID does nothing, so the same view cannot start duplicate loads.
	 */
	public void loadData(String BrochureID,String CpMainID){
		this.CpMainID = CpMainID;
		if (BrochureID==null) {
			loadCpFirstBrochure();
		} else if (  BrochureID.length()==0 ) {
			loadCpFirstBrochure();
		} else {
			this.BrochureID = BrochureID;
			if (brochureMain == null) {
				getBrochureMain();
				loadJobList();
				GetCpMainBrochureList();
			}
		}
	}
	/**
	 * The web service call runs on a plain thread because network access is not allowed on the
	 * main thread; the result is handed back by posting runnableBrochure.
	 */
	private void loadCpFirstBrochure(){
		new Thread( new Runnable() {
			
			@Override
			public void run() {
				BrochureDetailLayout.this.BrochureID = WebServiceWTG.GetCpFirstBrochureID(CpMainID);
				handler.post(runnableBrochure);
			}
		}).start();
	}
	/**
	 * Null, empty or "0" IDs show the blank page; any other value re-enters loadData, which then
	 * takes its ID branch, so this cannot loop back here.
	 */
	Runnable runnableBrochure = new Runnable() {
		
		@Override
		public void run() {
			if (BrochureID == null) {
				SetBlankPage();
			} else if (BrochureID.length()==0)   {
				SetBlankPage();
			} else if (BrochureID.equals("0") )  {
				SetBlankPage();
			} else  {
				loadData(BrochureID,CpMainID);
			}
		}
	};
	
	/**
	 * Replaces the scroll view with a NoDataLayout notice; the widgets bound earlier stay
	 * referenced but are no longer attached.
	 */
	private void SetBlankPage(){
		removeAllViews();
		
		NoDataLayout dataLayout = new NoDataLayout(context);
		dataLayout.setNoticeText(true, "该企业未发布<font color='#07B670'>招聘简章</font><br/>已罚他3天不准吃饭");
		addView(dataLayout);
	}
	
	private void getBrochureMain(){
		new AsyncTask<Void, Void, BrochureMain>() {
			
			// Volatile because onPostExecute writes it on the main thread and the Timer thread
			// reads it.
			volatile boolean isDone = false;
			
			@Override
			protected BrochureMain doInBackground(Void... params) {
				// The timer is armed as the background work starts, so the 10 seconds cover the
				// web service call.
				cancelSelfWhenTimeOut();
				
				BrochureMain result = WebServiceWTG.GetCpBrochureByID(BrochureID);
				
				return result;
			}
			
			// This does not cancel the AsyncTask itself. On timeout it only dismisses the dialog
			// and posts a toast, and a late result still reaches onPostExecute and fills the
			// views.
			private void cancelSelfWhenTimeOut(){
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					
					@Override
					public void run() {
						// Cancelling the Timer inside its only task lets the Timer's thread end
						// after this single run.
						timer.cancel();
						if (!isDone) {
							if (BrochureDetailLayout.this.lpd.isShowing()) {
								BrochureDetailLayout.this.lpd.dismiss();
							}
							this.cancel();
							// TimerTask runs on the Timer's own thread, so the toast is posted to
							// the main thread through handler.
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(BrochureDetailLayout.this.context, "连接超时！请检查网络", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				};
				timer.schedule(task, 10*1000);
			}
			
			@Override
			protected void onPreExecute() {
				// One dialog is created and reused for later reloads of this view.
				if (BrochureDetailLayout.this.lpd==null) {
					BrochureDetailLayout.this.lpd = LoadingProgressDialog.createDialog(BrochureDetailLayout.this.context);
				}
				// Not cancelable, so the user cannot dismiss it while the detail is loading.
				BrochureDetailLayout.this.lpd.setCancelable(false);
				BrochureDetailLayout.this.lpd.show();
				super.onPreExecute();
			}
			
			@Override
			protected void onPostExecute(BrochureMain result) {
				// Set first, so a timer that fires after this point finds the load done and does
				// nothing.
				isDone = true;
				brochureMain = result;
				BrochureDetailLayout.this.lpd.dismiss();
				if (result!=null) {
					setResultView(result);
				} else {
					Toast.makeText(BrochureDetailLayout.this.context, "网络连接错误！", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		}.execute();
	}
	/**
	 * Status codes 0 to 3 each add a coloured bracketed suffix rendered through Html.fromHtml; any
	 * other code adds no suffix.
	 */
	private void setResultView(BrochureMain brochureMain){
		tv_brochuremaindetail_title.setText(brochureMain.getTitle());
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");
		String strStatus = "";
		if (brochureMain.getStatus()==0) {
			strStatus = "<font color='red'>（未发布）</font>";
		} else if (brochureMain.getStatus()==1) {
			strStatus = "<font color='#07B670'>（网申中）</font>";
		} else if (brochureMain.getStatus()==2) {
			strStatus = "<font color='red'>（发布暂停）</font>";
		} else if (brochureMain.getStatus()==3) {
			strStatus = "<font color='red'>（已截止）</font>";
		}
		// Only the begin date carries the year; the end date is formatted as month and day.
		tv_brochuremaindetail_date.setText(Html.fromHtml("网申起止时间："+format1.format(brochureMain.getBeginDate())+"-"+format2.format(brochureMain.getEndDate())+strStatus));
		
		Html.ImageGetter imgGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = Drawable.createFromPath(source);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		// The detail is raw HTML from the service; any relative links in it resolve against
		// about:blank.
		wv_brochuremaindetail_detail.loadDataWithBaseURL("about:blank", brochureMain.getDetail(), "text/html", "utf-8", null);
		
		ArrayList<BrochureAttachment> brochureAttachments = brochureMain.getBrochureAttachments();
		// Cleared before refilling, so reloading the page does not pile up attachment rows.
		ll_brochuremaindetail_attachment.removeAllViews();
		if (brochureAttachments.size()>0) {
			ll_brochuremaindetail_attachment.setVisibility(VISIBLE);
			LayoutInflater mLayoutInflater = LayoutInflater.from(context);
			for (int i=0;i<brochureAttachments.size();i++) {
				final BrochureAttachment brochureAttachment = brochureAttachments.get(i);
				RelativeLayout rl_attachmentlist = (RelativeLayout) mLayoutInflater.inflate(R.layout.items_brochuredetail_attach, null);
				TextView tv_items_brochuredetail_attachname = (TextView) rl_attachmentlist.findViewById(R.id.tv_items_brochuredetail_attachname);
				tv_items_brochuredetail_attachname.setText(brochureAttachment.getName());
				rl_attachmentlist.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (Common.isWifiConnected(context)) {
							// attachments sit in folders of 100000 IDs, named "L" + the zero-padded upper bound
							int intTemp = ((Integer.parseInt(brochureAttachment.getID())/100000)+1) * 100000;
							String strPath = String.valueOf(intTemp);
							// The pad count comes from intTemp's digit count, not the growing
							// strPath. For 200000 (6 digits) the loop runs 3 times, giving
							// "000200000", then "L000200000".
							for (int i=1;i<=9-String.valueOf(intTemp).length();i++) {
								strPath = "0"+strPath;
							}
							strPath = "L" + strPath;
							Uri uri = Uri.parse("http://files.recruit.example/imagefolder/campus/cp/Brochure/"+ strPath + "/"+brochureAttachment.getFileName());    
					        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
					        context.startActivity(it);
						} else {
							// Without Wi-Fi the user must confirm first; "继续" repeats the same
							// path computation and opens the file.
							final AlertDialogNormal nad = new AlertDialogNormal(context);
							nad.setTitle("提示");
							nad.setMessage("这项操作耗费流量较多，建议您wifi状态下使用，土豪请随意。");
							nad.setNegativeButton("取消操作", new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									nad.dismiss();
								}
							});
							nad.setPositiveButton("继续", new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									nad.dismiss();
									
									// Same folder computation as the Wi-Fi branch; the two must
									// change together.
									int intTemp = ((Integer.parseInt(brochureAttachment.getID())/100000)+1) * 100000;
									String strPath = String.valueOf(intTemp);
									for (int i=1;i<=9-String.valueOf(intTemp).length();i++) {
										strPath = "0"+strPath;
									}
									strPath = "L" + strPath;
									Uri uri = Uri.parse("http://files.recruit.example/imagefolder/campus/cp/Brochure/"+ strPath + "/"+brochureAttachment.getFileName());    
							        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
							        context.startActivity(it);
								}
							});
						}
					}
				});
				ll_brochuremaindetail_attachment.addView(rl_attachmentlist);
			}
		}
	}
	
	/**
	 * No onPreExecute here; this task relies on the dialog that getBrochureMain shows, which its
	 * timeout may dismiss.
	 */
	private void loadJobList(){
		new AsyncTask<Void, Void, ArrayList<JobMainWTG>>() {
			
			volatile boolean isDone = false;
			
			@Override
			protected ArrayList<JobMainWTG> doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				ArrayList<JobMainWTG> result = WebServiceWTG.GetJobByCpBrochureIDApp(BrochureID);
				return result;
			}
			
			private void cancelSelfWhenTimeOut(){
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					
					@Override
					public void run() {
						timer.cancel();
						if (!isDone) {
							if (BrochureDetailLayout.this.lpd.isShowing()) {
								BrochureDetailLayout.this.lpd.dismiss();
							}
							this.cancel();
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(BrochureDetailLayout.this.context, "连接超时！请检查网络", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				};
				timer.schedule(task, 10*1000);
			}
			@Override
			protected void onPostExecute(ArrayList<JobMainWTG> result) {
				isDone = true;
				// A null result means the call failed and shows a toast; an empty list simply
				// shows no job section.
				if (result!=null) {
					jobMains = result;
					setJobListResultView(true);
				} else {
					Toast.makeText(BrochureDetailLayout.this.context, "网络连接错误！", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/**
	 * With showLess true it renders rows 0 to 9; with false it appends rows from 10 on below them.
	 * Each call regroups jobMains by department first.
	 */
	private void setJobListResultView( boolean showLess ) {
		if (jobMains.size()!=0) {
			orderJobMains();
			ll_brochuremaindetail_job.setVisibility(VISIBLE);
			// The "more" row appears only when there are more than ten jobs; eleven jobs gives ten
			// rows plus "more".
			if (showLess && jobMains.size()>10) {
				ll_brochuremaindetail_morejob.setVisibility(VISIBLE);
				ll_brochuremaindetail_morejob.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The row is hidden and unhooked before expanding, so a second tap cannot
						// append the remaining rows twice.
						BrochureDetailLayout.this.ll_brochuremaindetail_morejob.setVisibility(GONE);
						BrochureDetailLayout.this.ll_brochuremaindetail_morejob.setOnClickListener(null);
						setJobListResultView(false);
					}
				});
			} else {
				ll_brochuremaindetail_morejob.setVisibility(GONE);
				ll_brochuremaindetail_morejob.setOnClickListener(null);
			}
			// Holds the department of the last row drawn, so a department header appears only
			// where the department changes.
			String strDeptID = "";
			for (int i=0;i<jobMains.size();i++) {
				if ( showLess ) {
					if ( i >= 10 ) break;
				} else {
					// In the expanded pass the first ten rows are skipped but the header state is
					// replayed with the same test as below. If rows 9 and 10 share a department,
					// row 10 therefore gets no repeated header.
					if (i<10) {
						if (!jobMains.get(i).getCpDeptID().equals(strDeptID) && jobMains.get(i).getParentID().length()!=0) {
							strDeptID = jobMains.get(i).getCpDeptID();
						}
						continue;
					}
				}
				
				final JobMainWTG jobMain = jobMains.get(i);
				LayoutInflater inflater = LayoutInflater.from(context);
				View convertView = inflater.inflate(R.layout.items_brochuremain_joblist, null);
				RelativeLayout rl_items_brochuremain_deptinfo = (RelativeLayout) convertView.findViewById(R.id.rl_items_brochuremain_deptinfo);
				TextView tv_items_brochurejoblist_deptname = (TextView) convertView.findViewById(R.id.tv_items_brochurejoblist_deptname);
				TextView tv_items_brochurejoblist_jobname = (TextView) convertView.findViewById(R.id.tv_items_brochurejoblist_jobname);
				TextView tv_items_brochurejoblist_jobdetail = (TextView) convertView.findViewById(R.id.tv_items_brochurejoblist_jobdetail);
				TextView tv_items_brochurejoblist_date = (TextView) convertView.findViewById(R.id.tv_items_brochurejoblist_date);
				LinearLayout ll_items_brochurejoblist_job = (LinearLayout) convertView.findViewById(R.id.ll_items_brochurejoblist_job);
				// Rows with an empty ParentID never show a header and leave strDeptID unchanged.
				if (jobMain.getCpDeptID().equals(strDeptID)||jobMain.getParentID().length()==0) {
					rl_items_brochuremain_deptinfo.setVisibility(GONE);
				} else {
					strDeptID = jobMains.get(i).getCpDeptID();
					rl_items_brochuremain_deptinfo.setVisibility(VISIBLE);
					tv_items_brochurejoblist_deptname.setText(jobMain.getCpDeptName());
				}
				
				Html.ImageGetter imgGetter = new Html.ImageGetter() {

					@Override
					public Drawable getDrawable(String source) {
						// The img src is read as a drawable resource ID number.
						int id = Integer.valueOf(source);
						Drawable d =  getResources().getDrawable(id);
						d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
						return d;
					}
				};
				String StrJobName = jobMain.getName();
				// Employ type 2 appends an inline image to the job name, resolved through
				// imgGetter.
				if (jobMain.getEmployType()==2) {
					StrJobName = StrJobName + " <img src='2130837645' />";
				}
				tv_items_brochurejoblist_jobname.setText(Html.fromHtml(StrJobName, imgGetter, null));
				
				String JobDetail = "";
				if (jobMain.getJobRegion().length()>0) {
					String strRegion = "";
					// Regions are split on "、"; three or more keep only the first two, so "A、B、C"
					// becomes "A、B". Majors below are cut the same way.
					String[] arrRegion = jobMain.getJobRegion().split("、");
					if (arrRegion.length<=2) {
						strRegion = jobMain.getJobRegion(); 
					} else {
						strRegion = arrRegion[0] + "、" + arrRegion[1];
					}
					JobDetail += strRegion;
				}
				if (jobMain.getDegree().length()>0) JobDetail = JobDetail + " | "+jobMain.getDegree()+"以上";
				if (jobMain.getJobMajor().length()>0) {
					String strMajor = "";
					String[] arrMajor = jobMain.getJobMajor().split("、");
					if (arrMajor.length<=2) {
						strMajor = jobMain.getJobMajor(); 
					} else {
						strMajor = arrMajor[0] + "、" + arrMajor[1];
					}
					JobDetail = JobDetail + " | "+ strMajor;
				}
				tv_items_brochurejoblist_jobdetail.setText(JobDetail);
				SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
				tv_items_brochurejoblist_date.setText(format.format(jobMain.getBeginDate())+"-"+format.format(jobMain.getEndDate()));
				
				ll_items_brochurejoblist_job.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the job page with the job's second ID as the "JobId" extra.
						Intent intent = new Intent(context,JobMainWTGActivity.class);
						intent.putExtra("JobId", jobMain.getSecondID());
						context.startActivity(intent);
					}
				});
				ll_brochuremaindetail_joblist.addView(convertView);
			}
		}
	}
	
	/**
	 * Groups jobs by department in order of first appearance and keeps each group's original
	 * order. For example, departments A, B, A, C become A, A, B, C.
	 */
	private void orderJobMains(){
		ArrayList<JobMainWTG> jobMains_temp = new ArrayList<JobMainWTG>();
		ArrayList<String> strings = new ArrayList<String>();
		
		for (int i=0;i<jobMains.size();i++) {
			String strDeptId = jobMains.get(i).getCpDeptID();
			if (strings.size()==0) {
				strings.add(strDeptId);
			} else {
				for (int j=0;j<strings.size();j++) {
					if (strings.get(j).equals(strDeptId)) {
						// Setting j to the size ends the inner loop once a match is found.
						j = strings.size();
					} else {
						// Appending on the last index grows the list. The next pass then meets the
						// new entry, matches it and exits, so each department is added once.
						if (j==strings.size()-1) {
							strings.add(strDeptId);
						}
					}
				}
			}
		}
		for (int i=0;i<strings.size();i++) {
			for (int j=0;j<jobMains.size();j++) {
				if (jobMains.get(j).getCpDeptID().equals(strings.get(i))) {
					jobMains_temp.add(jobMains.get(j));
				}
			}
		}
		jobMains = jobMains_temp;
	}
	
	/**
	 * Fetches the company's brochures, including the one on show, which setBrochureListResultView
	 * then drops.
	 */
	private void GetCpMainBrochureList(){
		new AsyncTask<Void, Void, CpBrochureList>() {
			
			volatile boolean isDone = false;
			
			@Override
			protected CpBrochureList doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				CpBrochureList result = WebServiceWTG.GetCpBrochureByCpMainID(CpMainID,0,"");
				return result;
			}
			
			private void cancelSelfWhenTimeOut(){
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					
					@Override
					public void run() {
						timer.cancel();
						if (!isDone) {
							if (BrochureDetailLayout.this.lpd.isShowing()) {
								BrochureDetailLayout.this.lpd.dismiss();
							}
							this.cancel();
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(BrochureDetailLayout.this.context, "连接超时！请检查网络", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				};
				timer.schedule(task, 10*1000);
			}
			
			@Override
			protected void onPostExecute(CpBrochureList result) {
				isDone = true;
				if (result!=null) {
					cpBrochureList = result;
					setBrochureListResultView(true);
				} else {
					Toast.makeText(BrochureDetailLayout.this.context, "网络连接错误！", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/**
	 * Works like the job list but five at a time. showLess true renders indexes 0 to 4, and false
	 * appends indexes from 5 on.
	 */
	private void setBrochureListResultView( boolean showLess ){
		LayoutInflater mLayoutInflater = LayoutInflater.from(this.getContext());
        ArrayList<Brochure> brochures = cpBrochureList.getBrochures();
        for (int i=0;i<brochures.size();i++) {
        	// Drops the brochure already shown in detail, comparing its second ID with BrochureID.
        	if (brochures.get(i).getSecondID().equals(BrochureID)) {
        		brochures.remove(i);
        	}
        }
        
		if (brochures.size()!=0) {
			ll_brochuremaindetail_brochure.setVisibility(VISIBLE);
			if (showLess && brochures.size()>5) {
				ll_brochuremaindetail_morebrochure.setVisibility(VISIBLE);
				ll_brochuremaindetail_morebrochure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ll_brochuremaindetail_morebrochure.setVisibility(GONE);
						ll_brochuremaindetail_morebrochure.setOnClickListener(null);
						setBrochureListResultView(false);
					}
				});
			} else {
				ll_brochuremaindetail_morebrochure.setVisibility(GONE);
				ll_brochuremaindetail_morebrochure.setOnClickListener(null);
			}
			for (int i=0;i<brochures.size();i++) {
				if ( showLess ) {
					if ( i >= 5 ) break;
				} else {
					if (i<5) continue;
				}
				
				LinearLayout ll_brochure_list = (LinearLayout) mLayoutInflater.inflate(R.layout.items_brochure_list, null);
				TextView tv_items_brochurelist_name = (TextView) ll_brochure_list.findViewById(R.id.tv_items_brochurelist_name);
				TextView tv_items_brochurelist_date = (TextView) ll_brochure_list.findViewById(R.id.tv_items_brochurelist_date);
				final Brochure brochure = brochures.get(i);
				
				tv_items_brochurelist_name.setText(brochure.getTitle());
				Drawable drawable;
				Date curDate = new Date(System.currentTimeMillis());
				// Icon by date: before the begin date, between begin and end, or after the end.
				if (brochure.getBeginDate().getTime()>curDate.getTime()) {
					drawable=getResources().getDrawable(R.drawable.ico_jobstatus_begin); 
				} else if (brochure.getEndDate().getTime()>curDate.getTime()) {
					drawable=getResources().getDrawable(R.drawable.ico_jobstatus_apply); 
				} else {
					drawable=getResources().getDrawable(R.drawable.ico_jobstatus_stop); 
				}
				// setCompoundDrawables draws nothing without bounds, so the minimum size is set
				// here.
				drawable.setBounds(0, 0, 
				drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
				tv_items_brochurelist_name.setCompoundDrawables(null, null, drawable, null);
				SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
				SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM月dd日");
				tv_items_brochurelist_date.setText("网申起止时间："+dateFormat1.format(brochure.getBeginDate())+"-"+dateFormat2.format(brochure.getEndDate()));
				ll_brochuremaindetail_brochurelist.addView(ll_brochure_list);
				
				// Only the final brochure of the list loses its divider; in the collapsed pass,
				// index 4 keeps its divider when more rows follow.
				if (i==brochures.size()-1) {
					ll_brochure_list.findViewById(R.id.view_items_brochurelist_hr).setVisibility(GONE);
				}
				
				ll_brochure_list.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Resetting brochureMain lets loadData start again, and the dynamic
						// containers are emptied so the new brochure's rows do not append to the
						// old ones.
						brochureMain = null;
						ll_brochuremaindetail_joblist.removeAllViews();
						ll_brochuremaindetail_brochurelist.removeAllViews();
						ll_brochuremaindetail_attachment.removeAllViews();
						svMain.scrollTo(0, 0);
						loadData(brochure.getSecondID(), CpMainID);
						
					}
				});
			}
		}
	}
}
