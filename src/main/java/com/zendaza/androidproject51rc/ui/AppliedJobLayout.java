/*
 * Shows the signed-in user's applied-job list inside a FrameLayout, with a résumé filter, paging,
 * multi-select delete and a per-row "remind company" button. Construction reads the login data
 * from the "settings" preferences and starts loadCvList. When the résumés arrive, a posted
 * runnable runs getAppliedJobList, whose pages fill jobApplyList behind MyAdapter. Later loads
 * come from the scroll listener, which advances iIndexPage, and from the popup filter, which
 * rewrites strCvMainIds and resets to page 1. The selection in job_select_list is shared by the
 * row check boxes, DeleteAppliedJobs and the adapter's check-state restore.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.AppliedJobRecyleActivity;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.activity.MyCvActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.JobApply;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description 已申请的职位布局
 */
public class AppliedJobLayout extends FrameLayout {
	/**
	 * Stored as text; a missing UserID becomes "0", which DialogAlertDel treats as not logged in.
	 */
	private String paMainID;
	/**
	 * Created only once the résumé list has loaded; DestoryHanddler uses it to drop a
	 * still-pending list request.
	 */
	private Handler handler;
	private ListView lv_jobapplied;
	private RelativeLayout rl_jobapplied;
	private LinearLayout ll_jobinvite_apply;
	private RelativeLayout rl_jobapply_no;
	private RelativeLayout rl_jobapplied_relative;
	private TextView tv_appliedjob_recyle;
	private TextView tv_jobapplied_relative;
	private TextView tv_jobapply_no;
	private LoadingProgressDialog lpd;
	private PopupWindow popupWindow;// 弹出框
	private ImageView iv_whoconcernhead_triangle;
	private Button btn_appliedjob_del;
	private String code;
	/**
	 * Holds only the most recent list-loading task so that DestoryHanddler can cancel it; delete
	 * and remind tasks are not kept here.
	 */
	private AsyncTask<Void, Void, ArrayList<JobApply>> asyncTask;
	private MyAdapter adapter;
	private Context context;
	private Boolean isLogon;
	/**
	 * Total row count reported on the first row of each loaded page; the scroll listener compares
	 * it with iIndexPage * 30 to detect the last page.
	 */
	private int intJobAppliedCount;
	private LinearLayout ll_loadmore;
	/**
	 * Comma-joined résumé IDs sent to GetJobApplyList; it is an empty string when the placeholder
	 * entry is picked, or a single ID when one résumé is picked.
	 */
	private String strCvMainIds;
	/**
	 * Set once the résumé list has loaded; until then the filter header only shows a wait toast.
	 */
	private boolean isCvLoadOver = false;
	/**
	 * Rows ticked for deletion, matched by equals() when rows are redrawn and when deleted rows
	 * are removed from jobApplyList.
	 */
	private ArrayList<JobApply> job_select_list = new ArrayList<JobApply>();// 用于保存当前选中Job
	private ArrayList<JobApply> jobApplyList = new ArrayList<JobApply>();
	/**
	 * After loading, index 0 is a placeholder entry named "相关简历" and the real résumés follow, so a
	 * size of 1 means the user has no résumé.
	 */
	private ArrayList<CvList> listCvAll = new ArrayList<CvList>();
	private String strSelectedJob;
	/** 当前页数 **/
	private int iIndexPage = 1;
	/**
	 * Guards against starting a second page load from scrolling while one is in flight; set false
	 * when a load starts and true when a result comes back.
	 */
	private boolean isLoadOver = true;

	public AppliedJobLayout(Context context) {
		super(context);
		this.context = context;
		// Read at construction, so a later login or logout is not seen by this layout, except in
		// UpdateExJobApplyByPaMainID, which reads the preferences again.
		SharedPreferences settings = context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		this.paMainID = String.valueOf(settings.getInt("UserID", 0));// PaMainId
		this.code = String.valueOf(settings.getString("Code", "0"));// Code
		this.isLogon = settings.getBoolean("BeLogined", false);// 是否已经登录
		// 初始化view
		drawViews();
		// bindWidgets and setListView must follow drawViews, since they look up views inside the
		// inflated rl_jobapplied.
		bindWidgets();
		setListView();
	}

	/** 初始化数据 **/
	public void InitData() {
		// The layout stays INVISIBLE until the first list result arrives, so résumés are
		// re-fetched only while nothing has been shown yet; the first call comes from drawViews
		// during construction.
		if (rl_jobapplied.getVisibility() == View.INVISIBLE) {
			loadCvList();
		}
		SharedPreferences settings = context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Clears the ApplyAnswer flag each time the data is initialised; commit() writes
		// synchronously.
		editor.putBoolean("ApplyAnswer", false);
		editor.commit();
	}

	private void drawViews() {
		// 已申请Items
		rl_jobapplied = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_jobapplied, null);
		addView(rl_jobapplied);
		// Kept invisible until getAppliedJobList gets a non-null result; InitData relies on this
		// state to decide whether to load.
		rl_jobapplied.setVisibility(View.INVISIBLE);
		InitData();
	}

	// 绑定视图
	private void bindWidgets() {
		// 初始化已申请的ListView的内容
		lv_jobapplied = (ListView) rl_jobapplied.findViewById(R.id.lv_jobapplied);
		// 初始化已申请到的职位的Layout
		ll_jobinvite_apply = (LinearLayout) rl_jobapplied.findViewById(R.id.ll_jobinvite_apply);
		// 无已申请职位
		rl_jobapply_no = (RelativeLayout) rl_jobapplied.findViewById(R.id.rl_jobapply_no);
		// 相关简历下拉框
		rl_jobapplied_relative = (RelativeLayout) rl_jobapplied.findViewById(R.id.rl_jobapplied_relative);
		// Shares onClickListener with the recycle-bin text; the listener tells them apart by view
		// ID.
		rl_jobapplied_relative.setOnClickListener(onClickListener);
		// 空白处跳转修改简历
		rl_jobapplied.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only when the résumé list holds just the placeholder, i.e. the user has no
				// résumé, does a tap on the blank area open the résumé editor.
				if (listCvAll.size() == 1) {
					Intent intentcv = new Intent(context, MyCvActivity.class);
					context.startActivity(intentcv);
				}
			}
		});
		tv_jobapply_no = (TextView) rl_jobapplied.findViewById(R.id.tv_jobapply_no);
		btn_appliedjob_del = (Button) rl_jobapplied.findViewById(R.id.btn_jobapplied_del);
		btn_appliedjob_del.setOnClickListener(onDelClickListener);
		// 弹出框的三角图片
		iv_whoconcernhead_triangle = ((ImageView) findViewById(R.id.iv_whoconcernhead_triangle));
		// An unshown PopupWindow lets onClickListener call isShowing() before showPopWindow has
		// ever built the real one.
		popupWindow = new PopupWindow(context);
		// 回收站
		tv_appliedjob_recyle = (TextView) findViewById(R.id.tv_appliedjob_recyle);
		tv_appliedjob_recyle.setOnClickListener(onClickListener);
		// 相关简历筛选
		tv_jobapplied_relative = (TextView) findViewById(R.id.tv_jobapplied_relative);
	}

	// 删除点击事件---删除弹框Dialog
	private void DialogAlertDel() {
		// Deletion needs all three: the login flag, a non-"0" user ID and a non-empty code;
		// otherwise only the not-logged-in toast is shown.
		if (isLogon && (!paMainID.equals("0")) && code.length() >= 1) {
			if (job_select_list.size() < 1) {
				Toast toast = Toast.makeText(context, "至少选择一个！请选择", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				final NormalAlertDialog nad = new NormalAlertDialog(context);
				nad.setTitle("提示！");
				nad.setMessage("确定要删除选中的职位吗？");
				nad.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						nad.dismiss();
					}
				});
				nad.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						nad.dismiss();
						DeleteAppliedJobs();
					}
				});
			}
		} else {
			Toast toast = Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	// 已申请职位列表
	private void getAppliedJobList() {
		// The task is kept in a field so that DestoryHanddler can cancel it.
		asyncTask = new AsyncTask<Void, Void, ArrayList<JobApply>>() {
			@Override
			protected void onPreExecute() {
				if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(context);
                }
                lpd.setCancelable(false); //显示进度对话框
                lpd.show();
				super.onPreExecute();
			}
			@Override
			protected ArrayList<JobApply> doInBackground(Void... params) {
				WebService webService = new WebService();
				// Requests page iIndexPage with 30 rows per page for the résumé IDs in
				// strCvMainIds.
				return (ArrayList<JobApply>) webService.GetJobApplyList(paMainID,
						strCvMainIds, iIndexPage,
						30, code);
			}

			@Override
			protected void onPostExecute(ArrayList<JobApply> Result) {
				lpd.dismiss();
				isLoadOver = true;
				// A null result means the request failed; the page number is rolled back so the
				// next scroll asks for the same page again, e.g. a failed page 3 leaves iIndexPage
				// at 2.
				if (Result == null) {
					if (iIndexPage > 1)
						iIndexPage--; // 回退页码，下次重新加载失败的页
					Toast toast = Toast.makeText(context, "网络链接错误！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (Result.size() > 0) {
						rl_jobapply_no.setVisibility(View.GONE);
						ll_jobinvite_apply.setVisibility(View.VISIBLE);
						lv_jobapplied.setVisibility(View.VISIBLE);
						// Every row carries the overall total, so the first row's count is read
						// for the last-page check in the scroll listener.
						intJobAppliedCount = Result.get(0).getCount();
						// The first page replaces the list and later pages are appended to it.
						if (iIndexPage == 1) {
							jobApplyList = Result;
						} else {
							jobApplyList.addAll(Result);
						}
						// A page of 30 rows or fewer removes the load-more footer.
						if (Result.size() <= 30) {
							lv_jobapplied.removeFooterView(ll_loadmore);
						}
					} else {
						// An empty page empties the list and shows the placeholder panel whatever
						// page was asked for.
						jobApplyList.clear();
						lv_jobapplied.removeFooterView(ll_loadmore);
						ll_jobinvite_apply.setVisibility(View.GONE);
						lv_jobapplied.setVisibility(View.GONE);
						rl_jobapply_no.setVisibility(View.VISIBLE);
						String strText;
						// Html.fromHtml renders the font tag so the "立即完善简历" phrase appears in
						// orange.
						if (listCvAll.size() == 1) {
							strText = "亲，您没有完整的简历，HR关注不到您，建议您<font color='#FF5A27'>立即完善简历</font>";
						} else {
							strText = "亲，没有申请职位记录，现在就去申请感兴趣的职位吧";
						}
						tv_jobapply_no.setText(Html.fromHtml(strText));
					}
					rl_jobapplied.setVisibility(View.VISIBLE);
					// The adapter only refreshes on a non-null result; a failed load leaves the
					// old rows on screen.
					adapter.notifyDataSetChanged();
					super.onPostExecute(Result);
				}
			}
		};
		asyncTask.execute();
	}

	// 删除申请职位
	protected void DeleteAppliedJobs() {
		// Joins the selected row IDs with commas, e.g. IDs 31 and 45 give "31,45"; DialogAlertDel
		// only calls this with at least one row selected.
		for (int i = 0; i < job_select_list.size(); i++) {
			if (i == 0) {
				strSelectedJob = job_select_list.get(i).getId();
			} else {
				strSelectedJob += "," + job_select_list.get(i).getId();
			}
		}

		new AsyncTask<Void, Void, Integer>() {
			// Set in onPostExecute so that the timeout timer can tell whether the server has
			// answered.
			boolean isDone = false;

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(context);
                }
                lpd.setCancelable(false); //显示进度对话框
                lpd.show();
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... params) {
				// The 10-second timer starts on the worker thread before the blocking web call.
				cancelSelfWhenTimeOut();
				WebService web = new WebService();
				return web.DeleteExJobApply(paMainID, code, strSelectedJob);
			}

			private void cancelSelfWhenTimeOut() {
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						if (!isDone) {
							// When no reply has come after 10 seconds, the progress dialog is
							// closed and a timeout toast is shown, but the web call itself keeps
							// running.
							lpd.dismiss();
							this.cancel();
							// A Toast needs a Looper, so it is shown on the main thread.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									Toast toast = Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
									toast.show();
								}
							});
						}
						timer.cancel();
					}
				}, 10000L);
			}

			@Override
			protected void onPostExecute(Integer result) {
				isDone = true;
				lpd.dismiss();
				// Result codes are 1 for deleted, 0 for failed and -100 for bad parameters; only
				// on 1 are the rows removed locally and the selection cleared.
				if (result == 1) {
					Toast toast = Toast.makeText(context, "删除成功",Toast.LENGTH_SHORT);
					toast.show();
					for (int i = 0; i < job_select_list.size(); i++) {
						jobApplyList.remove(job_select_list.get(i));
					}
					job_select_list.clear();
				}

				if (result == 0) {
					Toast toast = Toast.makeText(context, "删除失败",Toast.LENGTH_SHORT);
					toast.show();
				}

				if (result == -100) {
					Toast toast = Toast.makeText(context, "参数错误",Toast.LENGTH_SHORT);
					toast.show();
				}

				if (result == null) {
					Toast toast = Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT);
					toast.show();
				}
				adapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}
		}.execute();
	}

	// 获取简历列表
	private void loadCvList() {
		new AsyncTask<Void, Void, ArrayList<CvList>>() {

			@Override
			protected ArrayList<CvList> doInBackground(Void... params) {
				WebService web = new WebService();
				// paMainID holds a number as text, so it is parsed back to an int for this call.
				return (ArrayList<CvList>) web.GetApplyCvList(Integer.parseInt(paMainID), code);
			}

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(context);
                }
                lpd.setCancelable(false); //显示进度对话框
                lpd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<CvList> Result) {
				lpd.dismiss();
				if (Result == null) {
					Toast toast = Toast.makeText(context, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					listCvAll = Result;
					CvList cvList = new CvList();
					cvList.setName("相关简历");
					// Puts the placeholder at index 0, ahead of the real résumés; the popup lists
					// it first and the no-résumé checks count it.
					listCvAll.add(0, cvList);
					isCvLoadOver = true;
					// 开始获取职位列表
					handler = new Handler();
					handler.post(runnable);
					// 拼接所有简历ID
					for (int i = 0; i < listCvAll.size(); i++) {
						if (i == 0) {
							strCvMainIds = Integer.toString(listCvAll.get(i).getID());
						} else {
							strCvMainIds += "," + Integer.toString(listCvAll.get(i).getID());
						}
					}
					super.onPostExecute(Result);
				}
			}
		}.execute();
	}

	// 退出时销毁线程
	public void DestoryHanddler() {
		// Removes a list load that was posted but has not yet run, and interrupts the list task if
		// it is running.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		if (asyncTask != null && !asyncTask.isCancelled()) {
			asyncTask.cancel(true);
		}
	}

	// 用handler来执行获取职位列表
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Starts a load for the current iIndexPage and strCvMainIds.
			getAppliedJobList();
		}
	};

	// listView加载
	private void setListView() {
		ll_loadmore = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_loadmore, null);
		// The footer is added before setAdapter and is removed later by getAppliedJobList or the
		// scroll listener when no more pages are expected.
		lv_jobapplied.addFooterView(ll_loadmore);
		lv_jobapplied.setOnScrollListener(onScrollListener);
		adapter = new MyAdapter();
		lv_jobapplied.setAdapter(adapter);
	}

	// 弹出popwindow
	private void showPopWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加入父容器
		LinearLayout ll_popup_main = (LinearLayout) layoutInflater.inflate(
				R.layout.popwindow_whoconcern_cvlist, null);
		// 子容器
		LinearLayout ll_popup_cvList = (LinearLayout) ll_popup_main.findViewById(R.id.ll_pupupwindow_cvlist);

		// 简历列表
		for (int i = 0; i < listCvAll.size(); i++) {
			final CvList cvList = listCvAll.get(i);
			LinearLayout ll_whoconcerncvlist_items = (LinearLayout) layoutInflater.inflate(
					R.layout.items_whoconcern_cvlist, null);
			TextView tv_cvlist_item = (TextView) ll_whoconcerncvlist_items.findViewById(R.id.tv_cvlist_item);
			tv_cvlist_item.setText(cvList.getName());
			ll_whoconcerncvlist_items.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An ID of 0 sends an empty filter; any other ID filters the list to that one
					// résumé.
					if (cvList.getID() == 0) {
						strCvMainIds = "";
					} else {
						strCvMainIds = "" + cvList.getID();
					}
					tv_jobapplied_relative.setText(cvList.getName());
					iv_whoconcernhead_triangle.setImageResource(R.drawable.ico_triangle);
					popupWindow.dismiss();
					// The page index is reset so the request starts at the first page.
					iIndexPage = 1;
					getAppliedJobList();
				}
			});
			ll_popup_cvList.addView(ll_whoconcerncvlist_items);

			// The same dismiss listener is set on the outer container on each pass of the loop; a
			// tap outside the rows closes the popup and resets the arrow.
			ll_popup_main.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					iv_whoconcernhead_triangle.setImageResource(R.drawable.ico_triangle);
				}
			});
		}
		// Each opening builds a new full-screen PopupWindow and replaces the field, so
		// HidPopWindow and the toggle act on the latest one.
		popupWindow = new PopupWindow(ll_popup_main,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.showAsDropDown(rl_jobapplied_relative, 0, 0);
	}

	// 隐藏PopWindow
	public void HidPopWindow() {
		popupWindow.dismiss();
	}
	
	/**
	 * listView滚动监听事件
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires when scrolling stops with the last position visible; getCount includes the
			// footer, so the footer is that last position while it is attached.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)&& isLoadOver) {
				isLoadOver = false;
				// The last page is reached when the pages loaded cover the total, e.g. with 75
				// rows, page 2 gives 60 < 75 and loads page 3, and page 3 gives 90 >= 75 and
				// stops.
				if ((iIndexPage * 30) >= intJobAppliedCount) {
					lv_jobapplied.removeFooterView(ll_loadmore);
					Toast toast = Toast.makeText(context, "已经翻到最后一页！",Toast.LENGTH_SHORT);
					toast.show();

				} else {
					iIndexPage++;
					getAppliedJobList();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private OnClickListener onDelClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			DialogAlertDel();
		}
	};

	/**
	 * @Description 点击事件
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_jobapplied_relative:// 相关简历下拉框
				// The filter can only open after loadCvList has succeeded, since the popup is
				// built from listCvAll.
				if (isCvLoadOver) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
						iv_whoconcernhead_triangle.setImageResource(R.drawable.ico_triangle);
					} else {
						// The orange triangle marks the open state; every dismiss path switches it
						// back to the plain one.
						iv_whoconcernhead_triangle.setImageResource(R.drawable.ico_triangle_orange);
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						showPopWindow();
					}
				} else {
					Toast toast = Toast.makeText(context, "简历还在努力加载中请稍候~",Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			case R.id.tv_appliedjob_recyle:
				Intent intent = new Intent(context, AppliedJobRecyleActivity.class);
				context.startActivity(intent);
				break;
			}
		}
	};

	/**
	 * @Description 适配器
	 */
	private class MyAdapter extends BaseAdapter {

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
			final JobApply jobApply = jobApplyList.get(position);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// 已申请职位列表Item
			RelativeLayout rl_jobinvitelist_item = (RelativeLayout) inflater.inflate(R.layout.items_appliedjob, null);
			// 选择框根据工作ID判断，进行添加
			final CheckBox chk_jobinviteitem = (CheckBox) rl_jobinvitelist_item.findViewById(R.id.chk_jobapplieditem);
			chk_jobinviteitem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Keeps job_select_list in step with the box: ticking adds the row and
					// unticking removes it.
					if (chk_jobinviteitem.isChecked()) {
						job_select_list.add(jobApply);
					} else {
						job_select_list.remove(jobApply);
					}
				}
			});

			// 初始化选择框
			Calendar c = Calendar.getInstance();
			Date issuEnd = Common.StringToDate(jobApply.getIssueEnd());
			// The box is disabled only when the job's issue end is now or later, the reply value
			// is exactly 0 and Common.compareDate of the apply date is above -60; for example,
			// reply "0", an issue end of tomorrow and a compareDate of -10 give a disabled box.
			// The outdated check further down enables it again.
			if (issuEnd.compareTo(c.getTime()) >= 0
					&& Integer.parseInt(jobApply.getReply()) <= 0) {
				if (Integer.parseInt(jobApply.getReply()) == 0
						&& Common.compareDate(jobApply.getApplyDate()) > -60) {
					chk_jobinviteitem.setEnabled(false);
				} else {
					chk_jobinviteitem.setEnabled(true);
				}
			} else {
				chk_jobinviteitem.setEnabled(true);
			}

			// 将选中的CheckBox选中
			if (job_select_list.size() == 0) {
				chk_jobinviteitem.setChecked(false);
			} else {
				boolean isSelect = false;
				for (int i = 0; i < job_select_list.size(); i++) {
					if (job_select_list.get(i).equals(jobApply)) {
						isSelect = true;
					}
				}
				if (isSelect) {
					chk_jobinviteitem.setChecked(true);
				} else {
					chk_jobinviteitem.setChecked(false);
				}
			}

			// 职位名称
			TextView tv_interviewitem_jobname = (TextView) rl_jobinvitelist_item.findViewById(R.id.tv_jobapplieditem_jobname);
			// 是否在线
			ImageView iv_interview_cpstate = (ImageView) rl_jobinvitelist_item.findViewById(R.id.iv_jobapplieditem_cpstate);
			// 是否过期
			ImageView iv_jobinviteitem_hasoutdate = (ImageView) rl_jobinvitelist_item.findViewById(R.id.iv_jobapplieditem_hasoutdate);
			// 公司名称
			TextView tv_intervirewitem_cpname = (TextView) rl_jobinvitelist_item.findViewById(R.id.tv_jobapplieditem_cpname);
			// 申请时间
			TextView tv_interview_noticetime = (TextView) rl_jobinvitelist_item.findViewById(R.id.tv_jobapplieditem_noticetime);
			// 申请状态
			TextView tv_jobapplieditem_status = (TextView) rl_jobinvitelist_item.findViewById(R.id.tv_jobapplieditem_status);
			//布局
			RelativeLayout layout = (RelativeLayout) rl_jobinvitelist_item.findViewById(R.id.rl_jobapplied_show);
			//匹配度
			TextView tv_appliedjob_pipei = (TextView) rl_jobinvitelist_item.findViewById(R.id.tv_jobapplieditem_pipei);
			tv_appliedjob_pipei.setVisibility(View.VISIBLE);
			// 根据字段，显示申请状态
			tv_jobapplieditem_status.setText(jobApply.getApplyInfo());
			// 跳转职位详情页面
			rl_jobinvitelist_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, JobMainActivity.class);
					intent.putExtra("JobId", jobApply.getJobID());
					intent.putExtra("CompanyId", jobApply.getCpId());
					context.startActivity(intent);
				}
			});
			// 不在线时隐藏在线图标
			if (!jobApply.getIsOnline()) {
				iv_interview_cpstate.setVisibility(View.GONE);
			}
			// 匹配度
			tv_appliedjob_pipei.setText("匹配度" + jobApply.getPpd() + "%");
			// 职位名称
			tv_interviewitem_jobname.setText(jobApply.getJobName());
			// 公司名
			tv_intervirewitem_cpname.setText(jobApply.getCompanyName());
			// 申请时间
			tv_interview_noticetime.setText(Common.GetNormalDate(jobApply.getApplyDate(), "MM-dd HH:mm"));
			// 提醒按钮
			ImageButton ib_jobapplieditem_remind = (ImageButton) rl_jobinvitelist_item.findViewById(R.id.ib_jobapplieditem_remind);
			// A row that was already reminded shows the green bell and has no click action, so the
			// company can be reminded once from here.
			if (jobApply.getIsRemind()) {
				ib_jobapplieditem_remind.setImageResource(R.drawable.ico_lingdang_green);
				ib_jobapplieditem_remind.setOnClickListener(null);
			} else {
				ib_jobapplieditem_remind.setImageResource(R.drawable.ico_lingdang_gray);
				ib_jobapplieditem_remind.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						UpdateExJobApplyByPaMainID(jobApply.getId());
					}
				});
			}
			// 只有未答复，未查看，已查看未答复才显示，提醒按钮
			if (jobApply.getApplyInfo().equals("未答复")
					|| jobApply.getApplyInfo().equals("未查看")
					|| jobApply.getApplyInfo().equals("已查看未答复")) {
				ib_jobapplieditem_remind.setVisibility(View.VISIBLE);
			} else {
				ib_jobapplieditem_remind.setVisibility(View.GONE);
			}
			// 如果已过期，出现过期图标
			if (jobApply.getIsOutDate()) {
				iv_jobinviteitem_hasoutdate.setVisibility(View.VISIBLE);
				// An outdated row can always be ticked, whatever the reply and date rule above
				// decided.
				chk_jobinviteitem.setEnabled(true);
			} else {
				iv_jobinviteitem_hasoutdate.setVisibility(View.GONE);
			}
			return rl_jobinvitelist_item;
		}
	}

	/**
	 * @Description 提醒企业
	 */
	private void UpdateExJobApplyByPaMainID(final String id) {
		new AsyncTask<Void, Void, String>() {
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				SharedPreferences setting = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);
				// The user ID and code are read again from the preferences here instead of using
				// the fields.
				int PaMainId = setting.getInt("UserID", 0);
				String Code = setting.getString("Code", "0");
				String result = WebService.UpdateExJobApplyByPaMainID(PaMainId, id, Code);
				return result;
			}

			private void cancelSelfWhenTimeOut() {
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// Only a timeout toast is shown here, since this task opens no progress
						// dialog.
						if (!isDone) {
							this.cancel();
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									Toast toast = Toast.makeText(context, "连接超时！请检查网络",Toast.LENGTH_SHORT);
									toast.show();
								}
							});
						}
						timer.cancel();
					}
				}, 10000L);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				isDone = true;
				// The string "-3" means a network error; any other reply is treated as success and
				// marks the matching row as reminded.
				if (result.equals("-3")) {
					Toast.makeText(context, "网络连接错误，请稍后重试！",Toast.LENGTH_SHORT).show();
				} else {
					for (int i = 0; i < jobApplyList.size(); i++) {
						// Finds the row by id, sets its remind flag and refreshes, so the bell
						// turns green and loses its click action.
						if (jobApplyList.get(i).getID().equals(id)) {
							Toast.makeText(context, "成功提醒企业！",Toast.LENGTH_SHORT).show();
							jobApplyList.get(i).setIsRemind(true);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

		}.execute();
	}
}
