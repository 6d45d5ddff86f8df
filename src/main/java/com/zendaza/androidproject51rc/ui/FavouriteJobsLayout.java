/*
 * Shows the signed-in user's favourite jobs in a paged list inside a FrameLayout, and lets the
 * user check rows and either apply to them with a CV or delete them from favourites. The
 * constructor reads login data from the "settings" preferences, inflates the layout hidden, starts
 * loading the user's CV list and wires the list with a header, a load-more footer and the adapter.
 * InitData fetches the first page of 30, and the scroll listener fetches later pages until the
 * server's total count is reached. job_select_list is the shared selection: row checkboxes, the
 * select-all handlers and dealData all read or change it, and every apply or delete ends with an
 * adapter refresh. After an apply that succeeds for a user with several CVs, a dialog can send the
 * same jobs again with another CV through reApplyJob.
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

public class FavouriteJobsLayout extends FrameLayout
{
	/**
	 * Root of the inflated layout. It stays INVISIBLE until the first page loads, and InitData
	 * uses that state to decide whether to fetch.
	 */
	private RelativeLayout rl_favourite_layout;
	private ListView lv_favourite_list;
	/**
	 * True when no page fetch is in flight. It starts false, so the scroll listener fetches
	 * nothing before the first page's task finishes.
	 */
	private boolean isLoadOver;
	private LinearLayout ll_loadmore;
	/**
	 * Total favourites reported by the server on the first row of the latest non-empty page; the
	 * scroll listener compares it with iIndexPage * 30.
	 */
	private int intFavouriteJobCount;
	private LinearLayout ll_favourite_head;
	private LinearLayout ll_favourite_apply;
	private Button btn_favouriteJob_del;
	private CheckBox chk_favourite_all;
	private RelativeLayout rl_favourite_item_checkall;
	private Button btn_favourite_apply;
	private TextView tv_favourite_favorite;
	private TextView tv_favourite_del;
	/**
	 * Rows loaded so far across all pages; the adapter's backing data.
	 */
	private ArrayList<JobApply> favouriteJobList = new ArrayList<JobApply>();
	private RelativeLayout rl_favourite_list;
	private boolean isLogon;
	/**
	 * User ID from the "UserID" preference; "0" when none is stored, which the login checks treat
	 * as not logged in.
	 */
	private String paMainID;
	private RelativeLayout rl_favourite_no;
	private TextView tv_favourite_no;
	private MyAdapter adapter;
	/**
	 * 1-based number of the page most recently requested.
	 */
	private int iIndexPage = 1;
	private Context context;
	/**
	 * CVs the user can apply with; it stays null until loadCvList's task returns a non-null
	 * result.
	 */
	private ArrayList<CvList> listCvList;
	private String code;
	/**
	 * Jobs currently checked, shared by the adapter's row checkboxes, the select-all handlers and
	 * dealData.
	 */
	private ArrayList<JobApply> job_select_list = new ArrayList<JobApply>();
	private LoadingProgressDialog lpd;
	/**
	 * Comma-joined job IDs built by dealData and sent again unchanged by reApplyJob.
	 */
	private String strSelectedJob;
	/**
	 * Counts of jobs applied (strOK) and failed (strNo) parsed from the last apply reply, shown by
	 * DisplayResultDialog.
	 */
	private String strOK;
	private String strNo;
	/**
	 * CV used for the latest apply: the first CV by default, replaced when the result dialog picks
	 * another.
	 */
	private String CvMainID = "";

	public FavouriteJobsLayout(Context context)
	{
		super(context);
		this.context = context;
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		paMainID = String.valueOf(settings.getInt("UserID", 0));
		code = String.valueOf(settings.getString("Code", "0"));
		isLogon = settings.getBoolean("BeLogined", false);
		// Order matters: bindWidgets searches the layout that drawViews inflates, and setListView
		// uses the ListView that bindWidgets finds.
		drawViews();
		bindWidgets();
		setListView();
	}

	// 获得申请简历列表
	private void loadCvList()
	{
		final int intpamainId = Integer.parseInt(paMainID);
		AsyncTask<Void, Void, ArrayList<CvList>> ast = new AsyncTask<Void, Void, ArrayList<CvList>>()
		{
			protected ArrayList<CvList> doInBackground(Void... arg0)
			{
				// paMainID was built from an int, so the parse succeeds. The list is fetched off
				// the main thread.
				return (ArrayList<CvList>) new WebService().GetApplyCvList(intpamainId, code);
			}

			@Override
			protected void onPostExecute(ArrayList<CvList> Result)
			{
				// A failed load leaves listCvList null, and the apply button then offers to create
				// a CV instead of applying.
				if (Result == null)
				{
					Toast toast = Toast.makeText(context, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					listCvList = Result;
					super.onPostExecute(Result);
				}
			}

		};
		ast.execute();
	}

	private void setListView()
	{
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		ll_favourite_head = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_jobinvite_head, null);
		// The header is added as non-selectable (isSelectable false), so taps on it are not
		// treated as item clicks.
		lv_favourite_list.addHeaderView(ll_favourite_head, null, false);
		((TextView) findViewById(R.id.tv_jobinvite_head)).setText("您可以收藏200个职位，保存6个月");
		ll_loadmore = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_loadmore, null);
		// The load-more footer stays until the last page is reached, when getFavouriteJobList or
		// the scroll listener removes it.
		lv_favourite_list.addFooterView(ll_loadmore);
		lv_favourite_list.setOnScrollListener(onScrollListener);
		adapter = new MyAdapter();
		// Header and footer are added before setAdapter, which older Android versions require.
		lv_favourite_list.setAdapter(adapter);
	}

	private void bindWidgets()
	{
		lv_favourite_list = (ListView) rl_favourite_layout.findViewById(R.id.lv_jobinvite_list);
		chk_favourite_all = (CheckBox) rl_favourite_layout.findViewById(R.id.chk_jobinvite_all);
		chk_favourite_all.setOnClickListener(onClickListener);
		rl_favourite_item_checkall = (RelativeLayout) rl_favourite_layout.findViewById(R.id.rl_jobinvite_item_checkall);
		rl_favourite_item_checkall.setOnClickListener(onClickListener);
		btn_favourite_apply = (Button) rl_favourite_layout.findViewById(R.id.btn_jobinvite_apply);
		btn_favourite_apply.setOnClickListener(onClickListener);//申请
		// The layout's favourite and delete labels are hidden and the separate delete button
		// shown, so the bottom bar offers apply and delete.
		tv_favourite_favorite = (TextView) rl_favourite_layout.findViewById(R.id.tv_jobinvite_favorite);
		tv_favourite_favorite.setVisibility(View.GONE);
		tv_favourite_del = (TextView) rl_favourite_layout.findViewById(R.id.tv_jobinvite_del);
		tv_favourite_del.setVisibility(View.GONE);
		btn_favouriteJob_del = (Button) rl_favourite_layout.findViewById(R.id.btn_favouriteJob_del);
		btn_favouriteJob_del.setVisibility(View.VISIBLE);
		btn_favouriteJob_del.setOnClickListener(onClickListener);
		rl_favourite_list = (RelativeLayout) rl_favourite_layout.findViewById(R.id.rl_jobinvite_list);
		ll_favourite_apply = (LinearLayout) rl_favourite_layout.findViewById(R.id.ll_jobinvite_apply);
		tv_favourite_no = (TextView) rl_favourite_layout.findViewById(R.id.tv_jobapply_no);//没有收藏记录提示
		rl_favourite_no = (RelativeLayout) rl_favourite_layout.findViewById(R.id.rl_jobapply_no);//没有收藏记录布局
	}

	private void drawViews()
	{
		rl_favourite_layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_jobinvite, null);
		addView(rl_favourite_layout);
		// Hidden until the first page arrives; getFavouriteJobList makes it visible.
		rl_favourite_layout.setVisibility(View.INVISIBLE);
		// The CV list is requested at construction so it is likely ready before the user taps
		// apply.
		loadCvList();
	}

	private void DialogAlertDel()
	{
		// All three must hold to count as logged in: the BeLogined flag, a nonzero user ID and a
		// non-empty code.
		if (isLogon == false || paMainID.equals("0") || code.length() < 1)
		{
			Toast toast = Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT);
			toast.show();
		}
		else
		{
			if (job_select_list.size() < 1)
			{
				Toast toast = Toast.makeText(context, "至少选择一个！请选择", Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				// Only the confirm button starts the delete; cancel just closes the dialog.
				final NormalAlertDialog nad = new NormalAlertDialog(context);
				nad.setTitle("提示");
				nad.setMessage("确定要删除选中的职位吗？");
				nad.setNegativeButton("取消", new OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						nad.dismiss();
					}
				});
				nad.setPositiveButton("确定", new OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						nad.dismiss();
						dealData("1");
					}
				});
			}
		}
	}

	/**
	 * strSource "0" applies to the selected jobs with CvMainID; "1" deletes them from favourites.
	 */
	protected void dealData(final String strSource)
	{
		strSelectedJob = "";
		// Joins the selected IDs in selection order, e.g. jobs 11 then 12 give "11,12". Callers
		// check that the selection is non-empty first.
		for (int i = 0; i < job_select_list.size(); i++)
		{
			if (i == 0)
			{
				strSelectedJob = job_select_list.get(i).getJobID();
			}
			else
			{
				strSelectedJob = strSelectedJob + "," + job_select_list.get(i).getJobID();
			}
		}
		AsyncTask<Void, Void, String> ast = new AsyncTask<Void, Void, String>()
		{

			@Override
			protected void onPreExecute()
			{
				// One progress dialog is created lazily and reused by every task in this view; it
				// cannot be cancelled by the user.
				if (lpd == null)
				{
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... arg0)
			{
				if (strSource.equals("0"))
				{
					return new WebService().InsertJobApply(strSelectedJob, CvMainID, paMainID, code);
				}
				else if (strSource.equals("1"))
				{
					// The delete reply is turned into a string and then compared with "1"
					// (deleted), "0" (failed) and "-100".
					return new WebService().DeletePaFavourite(Integer.parseInt(paMainID), strSelectedJob, code).toString();
				}
				else
				{
					return null;
				}
			}

			@Override
			protected void onPostExecute(String Result)
			{
				lpd.dismiss();
				if (strSource.equals("0"))
				{
					// The apply reply has the form "ok&failed", e.g. "2&1" gives strOK "2" and
					// strNo "1". A reply without "&" (the call failed) counts as none applied.
					strOK = Result.indexOf("&") < 0 ? "0" : Result.substring(0, Result.indexOf("&"));
					strNo = Result.substring(Result.indexOf("&") + 1);
					if (!strOK.equals("0"))
					{
						DisplayResultDialog();
						// Marks the applied rows so the adapter shows their applied label. Rows
						// are matched with JobApply.equals.
						for (int i = 0; i < job_select_list.size(); i++)
						{
							for (int j = 0; j < favouriteJobList.size(); j++)
							{
								if (favouriteJobList.get(j).equals(job_select_list.get(i)))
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
				if (strSource.equals("1"))
				{
					if (Result == null)
					{
						Toast toast = Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					if (Result.equals("1"))
					{
						Toast toast = Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT);
						toast.show();
						for (int i = 0; i < job_select_list.size(); i++)
						{
							for (int j = 0; j < favouriteJobList.size(); j++)
							{
								if (favouriteJobList.get(j).equals(job_select_list.get(i)))
								{
									favouriteJobList.remove(j);
								}
							}
						}
						// The selection is cleared only after a successful delete; after an apply
						// the checked rows stay selected.
						job_select_list.clear();
					}
					if (Result.equals("0"))
					{
						Toast toast = Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				// Checked for both apply and delete replies.
				if (Result.equals("-100"))
				{
					Toast toast = Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT);
					toast.show();
				}
				// Redraws the rows in every path except the early return for a null delete reply.
				adapter.notifyDataSetChanged();
				super.onPostExecute(Result);
			}
		};
		ast.execute();
	}

	private void DisplayResultDialogNo()
	{
		// The failure dialog offers only a dismiss button.
		final AlertDialogJobApplyNo rad = new AlertDialogJobApplyNo(context);
		rad.setBtnOnClick(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				rad.dismiss();
			}
		});
	}

	private void DisplayResultDialog()
	{
		// CV names are kept in listCvList order, so the selected radio index maps back to the same
		// CV.
		String[] strCvList = new String[listCvList.size()];
		for (int i = 0; i < listCvList.size(); i++)
		{
			strCvList[i] = listCvList.get(i).getName();
		}
		final AlertDialogJobApply rad = new AlertDialogJobApply(context);
		// With several CVs the dialog also shows the failed count and lets the user pick a CV to
		// apply with again.
		if (listCvList.size() > 1)
		{
			rad.addRadioButton(strCvList);// 绑定数组
			String strShow = "您成功申请了" + strOK + "个职位";
			if (!strNo.equals("0"))
			{
				strShow = strShow + ", 失败" + strNo + "个职位";
			}
			rad.setInfoDisplay(strShow);
			rad.setPositiveButton("确定", new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// A negative index means no CV is chosen, and the dialog stays open.
					int intSelect = rad.getRadioGroupSelect();
					if (intSelect >= 0)
					{
						// Picking the CV just used only confirms success. Another CV is stored in
						// CvMainID and the same jobs are sent again.
						if (CvMainID.equals("" + listCvList.get(intSelect).getID()))
						{

							Toast toast = Toast.makeText(context, "申请成功！", Toast.LENGTH_SHORT);
							toast.show();
						}
						else
						{
							CvMainID = "" + listCvList.get(intSelect).getID();
							reApplyJob();
						}

						rad.dismiss();
					}
				}
			});
			rad.setNegativeButton("取消", new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					rad.dismiss();
				}
			});
		}
		// With one CV the picker is hidden and only the applied count is shown.
		if (listCvList.size() == 1)
		{
			rad.setCvVisiable(false);
			rad.setInfoDisplay("您成功申请了" + strOK + "个职位");
			rad.setPositiveButton("确定", new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					rad.dismiss();
				}
			});
		}

	}

	private void reApplyJob()
	{
		// This task shows no progress dialog of its own; onPostExecute dismisses the shared one
		// created by dealData.
		AsyncTask<Void, Void, String> ast = new AsyncTask<Void, Void, String>()
		{
			// Set once a reply arrives; the timeout timer checks it to decide whether to warn.
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... params)
			{
				// The timer starts on the worker thread just before the request and fires once
				// after 10 seconds.
				cancelSelfWhenTimeOut();
				return new WebService().InsertJobApply(strSelectedJob, CvMainID, paMainID, code);
			}

			private void cancelSelfWhenTimeOut()
			{
				new Timer().schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						// Here cancel() is TimerTask.cancel on this timer task. Looper.prepare
						// gives the timer thread a message loop so a Toast and a Handler can be
						// created on it.
						if (isDone == false)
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
			protected void onPostExecute(String Result)
			{
				lpd.dismiss();
				// Once set, a timer that fires later does nothing.
				isDone = true;
				// Counts as success when some jobs were applied (the count before "&" is not "0"); a
				// reply without "&" (the call failed) counts as failure.
				if (Result.indexOf("&") > 0 && !Result.substring(0, Result.indexOf("&")).equals("0"))
				{
					Toast toast = Toast.makeText(context, "申请成功！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					Toast toast = Toast.makeText(context, "申请失败！", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		};
		ast.execute();
	}

	private OnClickListener onClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			// Tapping the row around the select-all box toggles it by hand. Selecting copies every
			// loaded row into job_select_list; deselecting empties it.
			case R.id.rl_jobinvite_item_checkall:
			{
				if (chk_favourite_all.isChecked())
				{
					chk_favourite_all.setChecked(false);
					job_select_list.clear();
				}
				else
				{
					chk_favourite_all.setChecked(true);
					job_select_list.clear();
					for (int i = 0; i < favouriteJobList.size(); i++)
					{
						job_select_list.add(favouriteJobList.get(i));
					}
				}
				break;
			}
			// A click on the checkbox itself has already flipped its state, so the new state is
			// read and the selection rebuilt to match.
			case R.id.chk_jobinvite_all:
			{
				if (chk_favourite_all.isChecked())
				{
					job_select_list.clear();
					for (int i = 0; i < favouriteJobList.size(); i++)
					{
						job_select_list.add(favouriteJobList.get(i));
					}
				}
				else
				{
					job_select_list.clear();
				}
				break;
			}
			case R.id.btn_jobinvite_apply:
			{
				// The CV check comes first. With no CVs, or before they have loaded, the user is
				// offered MyCvActivity.
				if (listCvList == null || listCvList.size() == 0)
				{
					final NormalAlertDialog nad = new NormalAlertDialog(context);
					nad.setTitle("提示");
					nad.setMessage("您还没有创建简历，现在就去创建简历？");
					nad.setNegativeButton("取消", new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							nad.dismiss();
						}
					});
					nad.setPositiveButton("确定", new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							nad.dismiss();
							Intent intentcv = new Intent(context, MyCvActivity.class);
							context.startActivity(intentcv);
						}
					});
					return;
				}
				else
				{
					if (isLogon == false || paMainID.equals("0") || code.length() < 1)
					{
						Toast toast = Toast.makeText(context, "请登录！", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					else
					{
						if (job_select_list.size() < 1)
						{
							Toast toast = Toast.makeText(context, "至少选择一个！请选择", Toast.LENGTH_SHORT);
							toast.show();
							return;
						}
						else
						{
							if (isLogon == false || paMainID.equals("0") || code.length() < 1)
							{
								Toast toast = Toast.makeText(context, "请登录！", Toast.LENGTH_SHORT);
								toast.show();
								return;
							}
							else
							{
								// Counts selected jobs per company ID. For example, four selected
								// jobs from one company reach intCount 4 > 3 and block the apply,
								// while three are allowed.
								boolean isMoreThanThree = false;
								for (int i = 0; i < job_select_list.size(); i++)
								{
									JobApply jobList = job_select_list.get(i);
									int intCount = 0;
									for (int j = 0; j < job_select_list.size(); j++)
									{
										if (jobList.getCpId().equals(job_select_list.get(j).getCpId()))
										{
											intCount++;
										}
										if (intCount > 3)
										{
											isMoreThanThree = true;
											break;
										}
									}
								}
								if (isMoreThanThree)
								{
									Toast toast = Toast.makeText(context, "一次申请不可以同时申请同一公司的3个以上的职位", Toast.LENGTH_SHORT);
									toast.show();
									return;
								}
								else
								{
									// The first CV is used by default; the result dialog can
									// switch to another.
									CvMainID = "" + listCvList.get(0).getID();
									if (CvMainID != "")
									{
										dealData("0");
									}
								}
							}
						}
					}
				}
				break;
			}
			case R.id.btn_favouriteJob_del:
			{
				DialogAlertDel();
				break;
			}
			}
			// Redraws the rows so their checkboxes match job_select_list. Early returns skip this.
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Loads only while the layout is still invisible, that is before a page has loaded
	 * successfully, so a failed first load is retried on the next call.
	 */
	public void InitData()
	{
		if (rl_favourite_layout.getVisibility() == View.INVISIBLE)
		{
			getFavouriteJobList();
		}
	}

	private void getFavouriteJobList()
	{
		AsyncTask<Void, Void, ArrayList<JobApply>> ast = new AsyncTask<Void, Void, ArrayList<JobApply>>()
		{
			@Override
			protected void onPreExecute()
			{
				if (lpd == null)
				{
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected ArrayList<JobApply> doInBackground(Void... arg0)
			{
				// Requests page iIndexPage with a page size of "30".
				return (ArrayList<JobApply>) new WebService().GetFavouriteJobList(context, paMainID, code, "30", Integer.toString(iIndexPage));
			}

			@Override
			protected void onPostExecute(ArrayList<JobApply> Result)
			{
				// Reset even on failure, so a later scroll can request the page again.
				isLoadOver = true;
				lpd.dismiss();
				if (Result == null)
				{
					if (iIndexPage > 1)
						iIndexPage--; // 回退页码，下次重新加载失败的页
					Toast toast = Toast.makeText(context, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					if (Result.size() > 0)
					{
						// The total count is read from the first row of the page.
						intFavouriteJobCount = Result.get(0).getCount();
						for (int i = 0; i < Result.size(); i++)
						{
							favouriteJobList.add(Result.get(i));
						}
						if (Result.size() <= 30)
						{
							lv_favourite_list.removeFooterView(ll_loadmore);
						}
					}
					else
					{
						// An empty first page switches to the "no favourites" view and hides the
						// list and the apply bar; an empty later page keeps the rows shown.
						if (iIndexPage == 1)
						{
							favouriteJobList.clear();
							String strText = "亲，没有收藏职位记录，你可以把刚兴趣的职位放到收藏夹中方便今后查看，现在就去收藏吧";
							tv_favourite_no.setText(Html.fromHtml(strText));
							rl_favourite_no.setVisibility(View.VISIBLE);
							rl_favourite_list.setVisibility(View.GONE);
							ll_favourite_apply.setVisibility(View.GONE);
						}
						lv_favourite_list.removeFooterView(ll_loadmore);
					}
					// Showing the layout also stops InitData from fetching again.
					rl_favourite_layout.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					super.onPostExecute(Result);
				}
			}
		};
		ast.execute();
	}

	/**
	 * Each getView inflates a fresh row and does not reuse convertView, so checkbox states are
	 * always recomputed from job_select_list.
	 */
	public class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return favouriteJobList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return favouriteJobList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Final so the row's click listeners refer to this row's job.
			final JobApply favourite = favouriteJobList.get(position);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			RelativeLayout rl_favouritelist_item = (RelativeLayout) inflater.inflate(R.layout.items_favouritejob, null);
			final CheckBox chk_favouriteitem = (CheckBox) rl_favouritelist_item.findViewById(R.id.chk_jobfavouriteitem);
			chk_favouriteitem.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Unchecking any row also clears the select-all box, since not every row is
					// then selected.
					if (chk_favouriteitem.isChecked())
					{
						job_select_list.add(favourite);// 复选框选中加入该职位到列表
					}
					else
					{
						chk_favourite_all.setChecked(false);
						job_select_list.remove(favourite);// 复选框未选中移出该职位
					}
				}
			});
			// checkBox复选框选中变化问题
			if (job_select_list.size() == 0)
			{
				chk_favouriteitem.setChecked(false);
			}
			else
			{
				// Matched by job ID rather than by object, so a row counts as checked when any
				// selected entry has its ID.
				boolean isSelect = false;
				for (int i = 0; i < job_select_list.size(); i++)
				{
					if (job_select_list.get(i).getJobID().equals(favourite.getJobID()))
					{
						isSelect = true;
					}
				}
				if (isSelect)
				{
					chk_favouriteitem.setChecked(true);
				}
				else
				{
					chk_favouriteitem.setChecked(false);
				}
			}
			TextView tv_interviewitem_jobname = (TextView) rl_favouritelist_item.findViewById(R.id.tv_favouriteitem_jobname);
			ImageView iv_favouriteitem_hasdel = (ImageView) rl_favouritelist_item.findViewById(R.id.iv_favouriteitem_hasoutdate);
			ImageView iv_favouriteitem_cpstate = (ImageView) rl_favouritelist_item.findViewById(R.id.iv_favouriteitem_cpstat);
			TextView tv_intervirewitem_cpname = (TextView) rl_favouritelist_item.findViewById(R.id.tv_favouriteitem_cpname);
			TextView tv_favouriteitem_hasapply = (TextView) rl_favouritelist_item.findViewById(R.id.tv_favouriteitem_hasapply);
			TextView tv_interview_noticetime = (TextView) rl_favouritelist_item.findViewById(R.id.tv_favourite_noticetime);
			TextView tv_favouriteitem_salary = (TextView) rl_favouritelist_item.findViewById(R.id.tv_favouriteitem_salary);
			RelativeLayout rl_interview_show = (RelativeLayout) rl_favouritelist_item.findViewById(R.id.rl_favourite_show);
			// Tapping the row body opens job details with the job and company IDs.
			rl_interview_show.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.setClass(context, JobMainActivity.class);
					intent.putExtra("JobId", favourite.getJobID());
					intent.putExtra("CompanyId", favourite.getCpId());
					context.startActivity(intent);
				}
			});
			// The online icon is hidden for jobs not online.
			if (!favourite.getIsOnline())
			{
				iv_favouriteitem_cpstate.setVisibility(View.GONE);
			}
			tv_interviewitem_jobname.setText(favourite.getJobName());
			tv_intervirewitem_cpname.setText(favourite.getCompanyName());
			// Date shown with the pattern "MM-dd HH:mm".
			tv_interview_noticetime.setText(Common.GetNormalDate(favourite.getApplyDate(), "MM-dd HH:mm"));
			// A null salary shows the "面议" label instead.
			if (favourite.getSalary() == null)
			{
				tv_favouriteitem_salary.setText("面议");
			}
			else
			{
				tv_favouriteitem_salary.setText(favourite.getSalary());
			}

			if (favourite.getIsOutDate())
			{
				iv_favouriteitem_hasdel.setVisibility(View.VISIBLE);
			}
			else
			{
				iv_favouriteitem_hasdel.setVisibility(View.GONE);
			}

			if (!favourite.getIsApply())
			{
				tv_favouriteitem_hasapply.setVisibility(View.GONE);
			}
			else
			{
				tv_favouriteitem_hasapply.setVisibility(View.VISIBLE);
			}

			return rl_favouritelist_item;
		}
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// Runs when the scroll state changes while the last position (the footer, if present)
			// is visible.
			if (view.getLastVisiblePosition() == view.getCount() - 1)
			{
				if (isLoadOver)
				{
					// Cleared before deciding, so only one page fetch runs at a time;
					// getFavouriteJobList sets it back when done.
					isLoadOver = false;
					// Example: on page 1 with a count of 45, 30 < 45, so page 2 is fetched; on
					// page 2, 60 ≥ 45, so the footer is removed and the last-page toast is shown.
					if (iIndexPage * 30 >= intFavouriteJobCount)
					{
						lv_favourite_list.removeFooterView(ll_loadmore);
						Toast toast = Toast.makeText(context, "已经翻到最后一页！", Toast.LENGTH_SHORT);
						toast.show();
					}
					else
					{
						iIndexPage = iIndexPage + 1;
						getFavouriteJobList();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{

		}
	};
}
