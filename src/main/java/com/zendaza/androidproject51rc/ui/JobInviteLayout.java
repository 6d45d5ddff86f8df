/*
 * Shows the signed-in user's job invitations as a checkable list, and lets the user apply to,
 * follow or delete the selected ones. The constructor inflates the layout hidden, binds its
 * widgets and attaches the adapter. InitData then reads login values from the "settings"
 * preferences and starts two background loads: the resume list, and the invitation list the first
 * time only. The selection lives in job_select_list, which is shared by the click listener, each
 * row's checkbox and dealData. dealData joins the selected IDs and runs one of three web calls,
 * chosen by the codes "0", "1" or "2". InitData must run before any button is used, because the
 * login checks read fields that InitData sets.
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
import com.zendaza.androidproject51rc.bean.JobInvite;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApply;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApplyNo;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class JobInviteLayout extends FrameLayout {
	private Context context;
	private RelativeLayout rl_jobinvite_layout, rl_jobapply_no;
	private LinearLayout ll_jobinvite_head, ll_jobinvite_apply;
	private RelativeLayout rl_jobinvite_item_checkall;
	private CheckBox chk_jobinvite_all;
	private Button btn_jobinvite_apply,btn_favouriteJob_del;
	protected RelativeLayout rl_jobinvite_list;
	private TextView tv_jobapply_no, tv_jobinvite_favorite,tv_jobinvite_del;
	/**
	 * Rows that back the adapter; getJobInviteList appends to it, and dealData marks rows as
	 * applied or removes deleted ones.
	 */
	private ArrayList<JobInvite> jobinvitelistArrayList = new ArrayList<JobInvite>();
	private ListView lv_jobinvite_list;
	private MyAdapter adapter;
	private String strOK, strNo;
	/**
	 * Boxed value that stays null until InitData assigns it.
	 */
	private Boolean isLogon;
	private String code;
	/**
	 * strSelectedJob and strSelectedFavID hold the comma-joined IDs built by dealData; CvMainID is
	 * the resume ID sent with an application.
	 */
	private String paMainID, CvMainID = "", strSelectedJob = "",strSelectedFavID="";
	private LoadingProgressDialog lpd;
	private ArrayList<CvList> listCvList;
	/**
	 * Rows the user has ticked, matched with JobInvite.equals; the adapter redraws each row's
	 * checkbox from this list.
	 */
	private ArrayList<JobInvite> job_select_list = new ArrayList<JobInvite>();

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each case that reaches break falls through to the adapter refresh at the end, so the
			// row checkboxes redraw from the selection; the cases that return skip that refresh.
			switch (v.getId()) {
			// 全选
			case R.id.rl_jobinvite_item_checkall:
				// The surrounding row does not toggle the checkbox by itself, so the state is read
				// before flipping it; ticking selects every loaded row and unticking selects none.
				if (chk_jobinvite_all.isChecked()) {
					chk_jobinvite_all.setChecked(false);
					job_select_list.clear();
				} else {
					chk_jobinvite_all.setChecked(true);
					job_select_list.clear();
					for (int i = 0; i < jobinvitelistArrayList.size(); i++) {
						job_select_list.add(jobinvitelistArrayList.get(i));
					}
				}
				break;
			// 全选
			case R.id.chk_jobinvite_all:
				// A direct tap has already flipped the checkbox, so the state read here is the new
				// one.
				if (chk_jobinvite_all.isChecked()) {
					job_select_list.clear();
					for (int i = 0; i < jobinvitelistArrayList.size(); i++) {
						job_select_list.add(jobinvitelistArrayList.get(i));
					}
				} else {
					job_select_list.clear();
				}

				break;
			// 申请
			case R.id.btn_jobinvite_apply:
				// listCvList is filled by loadCvList. An empty list means the user has no resume,
				// so the user is asked to create one instead of applying; so does a list that has
				// not arrived (null until it comes, and after a failed call).
				if (listCvList != null && listCvList.size() != 0) {
					// Counts as logged in only when the flag is set, the user ID is not "0" and
					// the code is not empty.
					if (isLogon
							&& !paMainID.toString().equals("0")
							&& code.length() >= 1) {
						if (job_select_list.size() < 1) {
							Toast toast = Toast.makeText(context,
									"至少选择一个！请选择", Toast.LENGTH_SHORT);
							toast.show();
							return;
						} else {
							// For each selected row this counts the selected rows from the same
							// company. With four rows from one company, the count reaches 4 on the
							// first of them, so the flag is set; three rows from one company pass.
							boolean isMoreThanThree = false;
							for (int i = 0; i < job_select_list.size(); i++) {
								JobInvite jobList = job_select_list.get(i);
								int intCount = 0;
								for (int j = 0; j < job_select_list.size(); j++) {
									if (jobList.getCpId().equals(job_select_list.get(j).getCpId())) {
										intCount++;
									}
									if (intCount > 3) {
										isMoreThanThree = true;
										break;
									}
								}
							}
							if (isMoreThanThree) {
								// 如果选中对多对同一公司的多个职位
								Toast toast = Toast.makeText(context,
										"一次申请不可以同时申请同一公司的3个以上的职位", Toast.LENGTH_SHORT);
								toast.show();
								return;
							} else {
								
								// The first resume in the list is used for the first attempt;
								// DisplayResultDialog can later reapply with another resume.
								CvMainID = "" + listCvList.get(0).getID();
								
								if (CvMainID != "") {
									dealData("0");
								}
							}
						}
					} else {
						Toast toast = Toast.makeText(context,
								"您还没有登录！", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
				} else {// 首先弹出创建对话框
					
					// Offers to open MyCvActivity to create a resume; the return skips the adapter
					// refresh.
					final NormalAlertDialog nad = new NormalAlertDialog(context);
					nad.setTitle("提示");
					nad.setMessage("您还没有创建简历，现在就去创建简历？");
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
							Intent intentcv = new Intent(context,
									MyCvActivity.class);
							context.startActivity(intentcv);
						}
					});
					return;
				}
				break;
			// 关注
			case R.id.tv_jobinvite_favorite:
				// Uses the same login test as applying, but following a job needs no resume.
				if (isLogon
						&& !paMainID.toString().equals("0")
						&& code.length() >= 1) {
					if (job_select_list.size() < 1) {
						Toast toast = Toast.makeText(context, "至少选择一个！请选择",
								Toast.LENGTH_SHORT);
						toast.show();
						return;
					} else {
						dealData("1");
					}
				} else {
					Toast toast = Toast.makeText(context, "请登录",
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				break;
			//删除
			case R.id.tv_jobinvite_del:
				// DialogAlertDel runs its own login and selection checks and asks for
				// confirmation.
				DialogAlertDel();
				break;
			}
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * The order matters: bindWidgets looks up views inside the layout inflated by drawViews, and
	 * setListView uses the ListView found by bindWidgets.
	 */
	public JobInviteLayout(Context context) {
		super(context);
		this.context = context;
		drawViews();
		bindWidgets();
		setListView();
	}

	// 初始化数据

	public void InitData() {
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// A missing UserID gives "0", which the login checks treat as not logged in.
		paMainID = "" + settings.getInt("UserID", 0);
		code = "" + settings.getString("Code", "0");
		isLogon = settings.getBoolean("BeLogined", false);

		// 获取简历列表
		loadCvList();

		// 再获取初始化数据
		if (rl_jobinvite_layout.getVisibility() == View.INVISIBLE) {
			getJobInviteList();
		}
		// Clears the "Jobinvite" flag; commit writes it synchronously.
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Jobinvite", false);
		editor.commit();
	}

	/**
	 * Fetches the user's resumes in the background; it runs alongside getJobInviteList, so either
	 * one may finish first.
	 */
	private void loadCvList() {
		// paMainID was built from an int, so the parse succeeds once InitData has set it.
		final int intpamainId = Integer.parseInt(paMainID);
		new AsyncTask<Void, Void, ArrayList<CvList>>() {

			@Override
			protected ArrayList<CvList> doInBackground(Void... params) {
				return (ArrayList<CvList>) new WebService().GetApplyCvList(
						intpamainId, code);
			}

			@Override
			protected void onPostExecute(ArrayList<CvList> Result) {
				// On failure only a toast appears, and listCvList keeps its previous value.
				if (Result == null) {
					Toast toast = Toast.makeText(context, "网络链接错误！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					listCvList = Result;
					super.onPostExecute(Result);
				}
			}
		}.execute();
	}

	/**
	 * Fetches the invitations behind a progress dialog the user cannot cancel, then either appends
	 * the rows or shows the empty-state panel.
	 */
	private void getJobInviteList() {
		new AsyncTask<Void, Void, ArrayList<JobInvite>>() {

			@Override
			protected void onPreExecute() {
				// The dialog is created once and shared with the other tasks that show it.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected ArrayList<JobInvite> doInBackground(Void... params) {
				return new WebService().GetJobInviteList(paMainID, code,
						context);
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(ArrayList<JobInvite> Result) {
				lpd.dismiss();
				
				if (Result == null) {
					Toast toast = Toast.makeText(context, "网络链接错误！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {

					// Rows are appended, not replaced; the visibility guard in InitData keeps this
					// from running twice.
					if (Result.size() > 0) {
						for (int i = 0; i < Result.size(); i++) {
							jobinvitelistArrayList.add(Result.get(i));
						}
					} else {// 显示提示信息

						// When the resume list has not arrived yet, it is treated as empty, so the
						// message suggests completing a resume.
						if (listCvList == null) {
							listCvList = new ArrayList<CvList>();
						}
						String strText;
						if (listCvList.size() < 1) {
							strText = "亲，您没有完整的简历，HR关注不到您，建议您<font color='#FF5A27'>立即完善简历</font>";
						} else {
							strText = "亲，没有应聘邀请记录，建议您主动申请职位，把握更多的机会";
						}
						// Html.fromHtml turns the font tag into coloured text.
						tv_jobapply_no.setText(Html.fromHtml(strText));// 应聘无
						rl_jobapply_no.setVisibility(View.VISIBLE);
						ll_jobinvite_apply.setVisibility(View.GONE);
						rl_jobinvite_list.setVisibility(View.GONE);// 应聘有
						jobinvitelistArrayList.clear();
					}

					adapter.notifyDataSetChanged();
					// Making the layout visible also marks the list as loaded for InitData.
					rl_jobinvite_layout.setVisibility(View.VISIBLE);// display
																	// view
					super.onPostExecute(Result);
				}
			}
		}.execute();
	}

	private void setListView() {
		ll_jobinvite_head = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.layout_jobinvite_head, null);// head
		// The header is added before setAdapter and cannot be selected (false).
		lv_jobinvite_list.addHeaderView(ll_jobinvite_head, null, false);// head
		adapter = new MyAdapter();
		lv_jobinvite_list.setAdapter(adapter);
	}

	/** 自定义适配器 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return jobinvitelistArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return jobinvitelistArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so that the row's listeners below use this row's invitation.
			final JobInvite jobinvite = jobinvitelistArrayList.get(position);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			RelativeLayout rl_jobinvitelist_item = null;
			rl_jobinvitelist_item = (RelativeLayout) inflater.inflate(
					R.layout.items_cpinvite_invite, null);
			
			TextView tv_interviewitem_noticetime2=(TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_interviewitem_noticetime1);
			tv_interviewitem_noticetime2.setVisibility(View.VISIBLE);
			tv_interviewitem_noticetime2.setText("邀请时间：");
			
			
			final CheckBox chk_jobinviteitem = (CheckBox) rl_jobinvitelist_item
					.findViewById(R.id.chk_jobinvite_invite_item);
			// Ticking adds the row to the selection and unticking removes it; unticking also
			// clears select-all, but ticking every row one by one does not tick it.
			chk_jobinviteitem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (chk_jobinviteitem.isChecked()) {
						job_select_list.add(jobinvite);
					} else {
						chk_jobinvite_all.setChecked(false);
						job_select_list.remove(jobinvite);
					}
				}
			});

			// The row view is new each time, so its checked state is rebuilt from the selection.
			if (job_select_list.size() == 0) {
				chk_jobinviteitem.setChecked(false);
			} else {//前台判斷
				boolean isSelect = false;
				//多選單选
				for (int i = 0; i < job_select_list.size(); i++) {
					if (job_select_list.get(i).equals(jobinvite)) {//如果在選擇集合裡，如果一樣
						isSelect = true;
					}
				}
				if (isSelect) {
					chk_jobinviteitem.setChecked(true);
				} else {
					chk_jobinviteitem.setChecked(false);
				}
			}
			// 控件定义
			TextView tv_interviewitem_jobname = (TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_jobinvite_inivte_jobname);
			ImageView iv_interview_cpstate = (ImageView) rl_jobinvitelist_item
					.findViewById(R.id.iv_jobinvite_invite_cpstate);
			ImageView iv_jobinviteitem_hasOutdate = (ImageView) rl_jobinvitelist_item
					.findViewById(R.id.iv_jobinvite_invite_hasoutdate);
			TextView tv_intervirewitem_cpname = (TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_jobinvite_invite_cpname);
			TextView tv_jobinviteitem_hasapply = (TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_jobinvite_invite_hasapply);
			TextView tv_interview_noticetime = (TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_jobinvite_invitetime);
			tv_interview_noticetime.setVisibility(View.VISIBLE);
			TextView tv_jobinviteitem_salary = (TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_jobinvite_invite_salary);
			RelativeLayout rl_interview_show = (RelativeLayout) rl_jobinvitelist_item
					.findViewById(R.id.rl_jobinvite_invite_show);
			RelativeLayout layout = (RelativeLayout) rl_jobinvitelist_item
					.findViewById(R.id.rl_jobinvite_invite_item_left);
			
			// Tapping the body of the row opens JobMainActivity with this job's ID and company ID.
			rl_interview_show.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, JobMainActivity.class);
					intent.putExtra("JobId", jobinvite.getJobID());
					intent.putExtra("CompanyId", jobinvite.getCpId());
					context.startActivity(intent);
				}
			});

			// 控件赋值
			tv_interviewitem_jobname.setText(jobinvite.getJobName());
			tv_intervirewitem_cpname.setText(jobinvite.getCompanyName());
			tv_interview_noticetime.setText(Common.GetNormalDate(
					jobinvite.getAddDate(), "MM-dd HH:mm"));
			// A null salary shows a fixed text instead.
			if (jobinvite.getSalary() == null) {
				tv_jobinviteitem_salary.setText("面议");
			} else {
				tv_jobinviteitem_salary.setText(jobinvite.getSalary());
			}
			// 是否过期
			if (jobinvite.getIsOutDate()) {
				iv_jobinviteitem_hasOutdate.setVisibility(View.VISIBLE);
			} else {
				iv_jobinviteitem_hasOutdate.setVisibility(View.GONE);
			}
			// 是否申请
			if (jobinvite.getIsApply().equals("0")) {
				tv_jobinviteitem_hasapply.setVisibility(View.GONE);
			} else {
				tv_jobinviteitem_hasapply.setVisibility(View.VISIBLE);
			}
			// The status image keeps its layout visibility for online companies and is hidden
			// otherwise.
			if (jobinvite.getIsOnline()) {

			} else {
				iv_interview_cpstate.setVisibility(View.GONE);
			}

			return rl_jobinvitelist_item;

		}

	}

	/**
	 * Looks up every widget inside the inflated layout; one shared listener serves the select-all
	 * row, the select-all checkbox and the apply, follow and delete controls.
	 */
	private void bindWidgets() {
		rl_jobinvite_list = (RelativeLayout) rl_jobinvite_layout
				.findViewById(R.id.rl_jobinvite_list);
		lv_jobinvite_list = (ListView) rl_jobinvite_layout
				.findViewById(R.id.lv_jobinvite_list);
		chk_jobinvite_all = (CheckBox) rl_jobinvite_layout
				.findViewById(R.id.chk_jobinvite_all);
		chk_jobinvite_all.setOnClickListener(onClickListener);
		rl_jobinvite_item_checkall = (RelativeLayout) rl_jobinvite_layout
				.findViewById(R.id.rl_jobinvite_item_checkall);
		rl_jobinvite_item_checkall.setOnClickListener(onClickListener);

		btn_jobinvite_apply = (Button) rl_jobinvite_layout
				.findViewById(R.id.btn_jobinvite_apply);
		btn_jobinvite_apply.setOnClickListener(onClickListener);
		tv_jobinvite_favorite = (TextView) rl_jobinvite_layout
				.findViewById(R.id.tv_jobinvite_favorite);
		tv_jobinvite_favorite.setVisibility(View.VISIBLE);
		tv_jobinvite_favorite.setOnClickListener(onClickListener);
		
		tv_jobinvite_del = (TextView) rl_jobinvite_layout
				.findViewById(R.id.tv_jobinvite_del);
		tv_jobinvite_del.setVisibility(View.VISIBLE);
		btn_favouriteJob_del= (Button) rl_jobinvite_layout.findViewById(R.id.btn_favouriteJob_del);
		// The layout's delete button is hidden, and the delete text view handles deletion instead.
		btn_favouriteJob_del.setVisibility(View.GONE);
		
		tv_jobinvite_del.setOnClickListener(onClickListener);

		ll_jobinvite_apply = (LinearLayout) rl_jobinvite_layout
				.findViewById(R.id.ll_jobinvite_apply);
		rl_jobapply_no = (RelativeLayout) rl_jobinvite_layout
				.findViewById(R.id.rl_jobapply_no);
		// Opens the resume editor only when the user has no resume; getJobInviteList sets
		// listCvList to a non-null list before it shows this panel.
		rl_jobapply_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listCvList.size() < 1) {
					Intent intentcv = new Intent(context, MyCvActivity.class);
					context.startActivity(intentcv);
				}
			}
		});
		tv_jobapply_no = (TextView) rl_jobinvite_layout
				.findViewById(R.id.tv_jobapply_no);
	}

	private void drawViews() {
		rl_jobinvite_layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.layout_jobinvite, null);
		this.addView(rl_jobinvite_layout);
		// Hidden until the first list load succeeds; InitData reads this visibility as a loaded
		// flag.
		rl_jobinvite_layout.setVisibility(View.INVISIBLE);
	}
	
	
	//確認是否删除
	private void DialogAlertDel(){
		//登陆验证
		if (isLogon
				&& !paMainID.toString().equals("0")
				&& code.length() >= 1) {
			// Only with at least one row selected does the confirmation appear; the delete request
			// ("2") runs only from its positive button.
			if (job_select_list.size() < 1) {
				Toast toast = Toast.makeText(context, "至少选择一个！请选择",
						Toast.LENGTH_SHORT);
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
						dealData("2");
					}
				});
				
			}
		} else {
			Toast toast = Toast.makeText(context, "您还没有登录",
					Toast.LENGTH_SHORT);
			toast.show();
		}
		
	}

	/**
	 * Builds the no-success dialog; its button only dismisses it.
	 */
	private void DisplayResultDialogNo() {
		final AlertDialogJobApplyNo rad = new AlertDialogJobApplyNo(
				context);
		rad.setBtnOnClick(new OnClickListener() {
					@Override
					public void onClick(View v) {
						rad.dismiss();
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void DisplayResultDialog() {
		// The names keep the order of listCvList, so a radio index picks the matching resume.
		String[] strCvList = new String[listCvList.size()];
		for (int i = 0; i < listCvList.size(); i++) {
			strCvList[i] = listCvList.get(i).getName();
		}
		final AlertDialogJobApply rad = new AlertDialogJobApply(
				context);
		// 使用多个简历
		if (listCvList.size() > 1) {
			rad.addRadioButton(strCvList);
			String strShow = "您成功申请了" + strOK + "个职位";
			// The failure count is added only when it is not "0".
			if (!strNo.equals("0")) {
				strShow += ", 失败" + strNo + "个职位";
			}
			rad.setInfoDisplay(strShow);
			rad.setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							int intSelect = rad.getRadioGroupSelect();
							// A negative index means no resume is chosen, and the dialog stays
							// open.
							if (intSelect >= 0) {
								// Picking the resume already used only confirms success; any other
								// resume resends the same jobs with it.
								if (CvMainID
										.equals(""
												+ listCvList.get(
														intSelect).getID())) {
									Toast toast = Toast.makeText(context,
											"申请成功！", Toast.LENGTH_SHORT);
									toast.show();
								} else {
									CvMainID = ""
											+ listCvList.get(
													intSelect).getID();
									reApplyJob();
								}
								rad.dismiss();
							}
						}
					});
			rad.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							rad.dismiss();
						}
					});
		}
		// 使用一个简历
		if (listCvList.size() == 1) {
			rad.setCvVisiable(false);
			rad.setInfoDisplay("您成功申请了" + strOK + "个职位");
			rad.setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							rad.dismiss();
						}
					});
		}
	}

	/**
	 * Resends the last strSelectedJob with the newly chosen CvMainID, and shows a toast if no
	 * reply arrives within the timeout.
	 */
	private void reApplyJob() {
		new AsyncTask<Void, Void, String>() {

			// A field of this task; onPostExecute sets it and the timer thread reads it to skip
			// the timeout toast.
			boolean isDone = false;// 注意此处的作用域

			@Override
			protected String doInBackground(Void... params) {

				// Started when the background work begins, so the timeout counts from the start of
				// the request.
				cancelSelfWhenTimeOut();

				// 申请工作
				return new WebService().InsertJobApply(
						strSelectedJob, CvMainID, paMainID, code);
			}

			// 超时未完成时提示连接超时
			private void cancelSelfWhenTimeOut() {
				// Fires after 10000 ms (10 s) on a timer thread. Toast needs a Looper there, so
				// one is prepared, and loop() then runs until the quit posted below ends it, once
				// the toast has gone.
				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						if (!isDone)// 连接没有成功而判断才执行
						{
							this.cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(context, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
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
				// The result has the form "ok&failed", and only the part before '&' is tested: any
				// count but "0" is a success. A reply without '&' (the call failed) counts as a failure.
				if (Result.indexOf("&") > 0 && !Result.substring(0, Result.indexOf("&")).equals("0")) {
					Toast toast = Toast.makeText(context, "申请成功！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					Toast toast = Toast.makeText(context, "申请失败！", Toast.LENGTH_SHORT);
					toast.show();
				}
			}

		}.execute();
	}

	/**
	 * Joins the selected rows' job IDs and favourite IDs: for example, jobs 12 and 34 give
	 * "12,34". It then runs the call chosen by strSource: "0" applies, "1" follows and "2" deletes
	 * invitations by their favourite IDs.
	 */
	private void dealData(String strSource) {
		for (int i = 0; i < job_select_list.size(); i++) {
			if (i == 0) {
				strSelectedJob = job_select_list.get(i)
						.getJobID();
				strSelectedFavID=job_select_list.get(i).getFavID();
			} else {
				strSelectedJob += "," + job_select_list.get(i)
						.getJobID();
				strSelectedFavID+=","+job_select_list.get(i).getFavID();
			}
		}
		final String finalstrSource=strSource;
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				String resultString = null;
				// Any other strSource leaves the result null, and onPostExecute then shows a
				// generic error.
				if(finalstrSource.equals("0")){
					// 申请工作
					resultString = new WebService().InsertJobApply(
							strSelectedJob, CvMainID, paMainID, code);
				}else if(finalstrSource.equals("1")){
					// //批量关注职位
					resultString = WebService.InsertPaAttention(
							Common.toInt(paMainID, 0),
							 strSelectedJob, 2, code);
				}else if(finalstrSource.equals("2")){
					// //删除邀请记录
					resultString=""+new WebService().DeleteJobInvitation(paMainID, code, strSelectedFavID);
				}
				
				return resultString;
			}

			@Override
			protected void onPostExecute(String result) {
				
				lpd.dismiss();
				// Null comes from an unknown source code or from a call that returned nothing.
				if(result==null){
					Toast toast = Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				
				// 申请工作-----------------------------------------------------------------------------------------
				if(finalstrSource.equals("0")){
					// For example, "3&1" gives strOK "3" and strNo "1". A reply without "&" (the
					// call failed) counts as none applied.
					strOK = result.indexOf("&") < 0 ? "0" : result.substring(0, result.indexOf("&"));
					// With no '&', indexOf gives -1, so the substring starts at 0 and strNo
					// becomes the whole reply.
					strNo = result.substring(result.indexOf("&") + 1);
					if (!strOK.equals("0")) {
						DisplayResultDialog();
						// Marks each loaded row that matches a selected one as applied; the
						// refresh at the end shows the marker.
						for (int i = 0; i < job_select_list.size(); i++) {
							for (int j = 0; j < jobinvitelistArrayList.size(); j++) {
								if (jobinvitelistArrayList.get(j).equals(
										job_select_list.get(i))) {
									jobinvitelistArrayList.get(j).setIsApply(
											"1");
								}
							}
						}
					} else {
						DisplayResultDialogNo();
					}
				}
				
				//-----------------------------------------------------------------------------------------
				//收藏工作
				if(finalstrSource.equals("1")){
				// toInt defaults to 0, so a reply that is not a number counts as a failure, like
				// zero.
				if (Common.toInt(result, 0) > 0) {
					Toast toast = Toast.makeText(context, "关注成功",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					Toast toast = Toast.makeText(context,
							"关注失败，您可能关注过此职位", Toast.LENGTH_SHORT);
					toast.show();
						}
					}
				//------------------------------------------------------------------------------------------
				//删除
				if(finalstrSource.equals("2")){
					// On "1" the deleted rows leave the list and the selection is cleared; "0"
					// gives a failure toast, and other replies show nothing here.
					if (result.equals("1")) {
						Toast toast = Toast.makeText(context, "删除成功",
								Toast.LENGTH_SHORT);
						toast.show();
						for(int i=0;i<job_select_list.size();i++){
							jobinvitelistArrayList.remove(job_select_list.get(i));
						}
						job_select_list.clear();
						adapter.notifyDataSetChanged();
					}
					if (result.equals("0")) {
						Toast toast = Toast.makeText(context, "删除失败",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				// Checked whichever action ran.
				if (result.equals("-100")) {
					Toast toast = Toast.makeText(context, "参数错误",
							Toast.LENGTH_SHORT);
					toast.show();
				}
				adapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}

		}.execute();
	}
}
