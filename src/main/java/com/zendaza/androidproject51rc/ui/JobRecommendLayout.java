/*
 * Shows the jobs recommended for one resume and lets the user tick jobs, then apply to them or
 * follow them through web service calls. The constructor reads the user ID, code and login flag
 * from the "settings" preferences, inflates the inner layout hidden, then binds widgets and
 * attaches the adapter. InitData stores the resume ID and fetches the list into RecommendJobList.
 * Row checkboxes and the select-all controls edit job_select_list, and the adapter redraws each
 * row's check state from it. dealData joins the selected IDs for the apply or follow call; both
 * async tasks share one loading dialog.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.JobApply;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;

public class JobRecommendLayout extends FrameLayout {
	/**
	 * Stays empty until InitData sets it; the apply button calls dealData only when it is
	 * non-empty.
	 */
	private String cvMainId = "";

	private RelativeLayout rl_jobinvite_layout;
	private ListView lv_jobinvite_list;
	private CheckBox chk_jobinvite_all;
	private RelativeLayout rl_jobinvite_item_checkall;
	private Button btn_jobinvite_apply;
	private TextView tv_jobinvite_favorite;
	private TextView tv_jobinvite_del;
	private Button btn_favouriteJob_del;

	/**
	 * Replaced as a whole by getRecommendJobList only when a non-empty result arrives; the adapter
	 * reads rows from it.
	 */
	private ArrayList<JobApply> RecommendJobList = new ArrayList<JobApply>();

	/**
	 * Holds the ticked jobs, which are references taken from RecommendJobList; rows test
	 * membership with equals, and unticking removes the job through List.remove.
	 */
	private ArrayList<JobApply> job_select_list = new ArrayList<JobApply>();

	private MyAdapter adapter;

	private LoadingProgressDialog lpd;

	/**
	 * Comma-joined job IDs built by dealData on the UI thread, then read by the background call.
	 */
	private String strSelectedJob;

	private String paMainID;
	private String code;
	private boolean isLogon;

	private Context context;

	public JobRecommendLayout(Context context) {
		super(context);
		this.context = context;

		SharedPreferences settings = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// Becomes "0" when no UserID is stored; the follow action treats "0" as not logged in.
		paMainID = String.valueOf(settings.getInt("UserID", 0));

		code = String.valueOf(settings.getString("Code", "0"));

		isLogon = settings.getBoolean("BeLogined", false);

		// The order is required: bindWidgets looks up children of the layout created by drawViews,
		// and setListView needs the ListView found by bindWidgets.
		drawViews();
		bindWidgets();
		setListView();
	}

	public void InitData(String strCvMainid) {
		cvMainId = strCvMainid;
		// The inner layout turns visible only after a non-empty result, so calls fetch again until
		// one arrives; after that, a new resume ID is stored but no fetch is made.
		if (rl_jobinvite_layout.getVisibility() == View.INVISIBLE) {
			getRecommendJobList();
		}
	}

	private void getRecommendJobList() {
		AsyncTask<Void, Void, ArrayList<JobApply>> asyncTask = new AsyncTask<Void, Void, ArrayList<JobApply>>() {
			protected void onPreExecute() {
				// The dialog is created once and reused by this task and by dealData.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected ArrayList<JobApply> doInBackground(Void... params) {
				return new WebService().GetRecommendJobList(context, paMainID,
						code, cvMainId);
			}

			@Override
			protected void onPostExecute(ArrayList<JobApply> result) {
				lpd.dismiss();
				// A null result is reported as a network error, and the current list and
				// visibility stay as they were.
				if (result == null) {
					Toast toast = Toast
							.makeText(context, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// An empty result keeps the old list and leaves the layout invisible, so the
					// next InitData fetches again.
					if (result.size() > 0) {
						RecommendJobList = result;
						rl_jobinvite_layout.setVisibility(View.VISIBLE);
					}
					// 刷新
					adapter.notifyDataSetChanged();

					super.onPostExecute(result);
				}

			}

		};
		asyncTask.execute();

	}

	private void setListView() {
		adapter = new MyAdapter();
		lv_jobinvite_list.setAdapter(adapter);
	}

	private void bindWidgets() {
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
		tv_jobinvite_del.setVisibility(View.GONE);

		btn_favouriteJob_del = (Button) rl_jobinvite_layout
				.findViewById(R.id.btn_favouriteJob_del);
		btn_favouriteJob_del.setVisibility(View.GONE);
		btn_favouriteJob_del.setOnClickListener(onClickListener);

	}

	private void drawViews() {
		rl_jobinvite_layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(com.zendaza.androidproject51rc.R.layout.layout_jobinvite,null);
		addView(rl_jobinvite_layout);
		// Starting invisible makes visibility serve as the "loaded" flag that InitData checks.
		rl_jobinvite_layout.setVisibility(View.INVISIBLE);
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return RecommendJobList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the JobApply at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row's state
			// is rebuilt from the lists here.
			final JobApply favourite = RecommendJobList.get(position);
			LayoutInflater inflater = LayoutInflater.from(getContext());

			RelativeLayout rl_jobinvitelist_item = (RelativeLayout) inflater
					.inflate(R.layout.items_jobrecommend, null);
			final CheckBox chk_jobinviteitem = (CheckBox) rl_jobinvitelist_item
					.findViewById(R.id.chk_jobrecommenditem);
			final TextView tv_jobrecommend_address = (TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_jobrecommend_address);
			chk_jobinviteitem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The selection lives in job_select_list, so it survives rows being inflated
					// again. Unticking one row also clears the select-all box.
					if (chk_jobinviteitem.isChecked()) {
						job_select_list.add(favourite);
					} else {
						chk_jobinvite_all.setChecked(false);
						job_select_list.remove(favourite);
					}
				}
			});
			// The row is ticked when any element of job_select_list equals this job, and unticked
			// otherwise.
			if (job_select_list.size() == 0) {
				chk_jobinviteitem.setChecked(false);
			} else {
				boolean isSelect = false;
				for (int i = 0; i < job_select_list.size(); i++) {
					if (job_select_list.get(i).equals(favourite)) {
						isSelect = true;
					}
				}
				if (isSelect) {
					chk_jobinviteitem.setChecked(true);
				} else {
					chk_jobinviteitem.setChecked(false);
				}
			}

			TextView tv_interviewitem_jobname = (TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_jobrecommend_jobname);
			ImageView iv_interview_cpstate = (ImageView) rl_jobinvitelist_item
					.findViewById(R.id.iv_jobrecommend_cpstate);
			ImageView iv_jobinviteitem_hasoutdate = (ImageView) rl_jobinvitelist_item
					.findViewById(R.id.iv_jobrecommend_hasoutdate);
			ImageView iv_jobinviteitem_del = (ImageView) rl_jobinvitelist_item.findViewById(R.id.iv_jobrecommend_del);
			TextView tv_intervirewitem_cpname = (TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_jobrecommend_cpname);
			TextView tv_jobinviteitem_salary = (TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_jobrecommend_salary);
			TextView tv_jobrecommend_noticetime = (TextView)rl_jobinvitelist_item.findViewById(R.id.tv_jobrecommend_noticetime);
			RelativeLayout rl_interview_show = (RelativeLayout) rl_jobinvitelist_item
					.findViewById(R.id.rl_jobrecommend_show);
			
			RelativeLayout layout =  (RelativeLayout) rl_jobinvitelist_item
			.findViewById(R.id.rl_jobrecommend_left);

			rl_interview_show.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, JobMainActivity.class);
					intent.putExtra("JobId", favourite.getJobID());
					intent.putExtra("CompanyId", favourite.getCpId());
					context.startActivity(intent);

				}
			});
			// 是否是在线职位：
			if (!favourite.getIsOnline()) {
				// Rows are always freshly inflated, so there is no need to reset this icon to
				// visible for online jobs.
				iv_interview_cpstate.setVisibility(View.INVISIBLE);
			}  
			tv_jobrecommend_address.setText(favourite.getCpRegion());
			

			TextView tv_appliedjob_pipei = (TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_jobrecommend_pipei);
			tv_appliedjob_pipei.setVisibility(View.VISIBLE);
			// For example, a Ppd of 85 shows as "匹配度85%".
			tv_appliedjob_pipei.setText("匹配度" + favourite.getPpd() + "%");
			

			// 已删除的职位不可选
			if (favourite.getIsDelete()) {
				// A disabled box cannot be ticked from the row, but select-all still adds every
				// job in RecommendJobList.
				chk_jobinviteitem.setEnabled(false);
				iv_jobinviteitem_del.setVisibility(View.VISIBLE);
			} else {
				chk_jobinviteitem.setEnabled(true);
				iv_jobinviteitem_del.setVisibility(View.GONE);
			}

			tv_interviewitem_jobname.setText(favourite.getJobName());
			tv_intervirewitem_cpname.setText(favourite.getCompanyName());
			tv_jobrecommend_noticetime.setText(Common.GetNormalDate(favourite.getApplyDate(), "MM-dd HH:mm"));
			// A null salary shows the "面议" text instead.
			if (favourite.getSalary() == null) {
				tv_jobinviteitem_salary.setText("面议");
			} else {
				tv_jobinviteitem_salary.setText(favourite.getSalary());
			}
			// 是否过期
			if (favourite.getIsOutDate()) {
				iv_jobinviteitem_hasoutdate.setVisibility(View.VISIBLE);
			} else {
				iv_jobinviteitem_hasoutdate.setVisibility(View.GONE);
			}
			// When a job is both out of date and deleted, only the deleted marker shows.
			if (favourite.getIsOutDate() && favourite.getIsDelete()) {
				iv_jobinviteitem_hasoutdate.setVisibility(View.GONE);
			}

			return rl_jobinvitelist_item;
		}

	}

	/**
	 * Shared by the select-all row, the select-all checkbox, the apply button, the follow text and
	 * the delete button. The delete button falls to default. Unless a case returns early, the
	 * adapter is notified at the end so rows redraw their checkboxes.
	 */
	public OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_jobinvite_item_checkall:
				// A click on the row toggles the checkbox by hand. Checking clears the list before
				// adding every job, so it never holds duplicates.
				if (chk_jobinvite_all.isChecked()) {
					chk_jobinvite_all.setChecked(false);
					job_select_list.clear();
				} else {
					chk_jobinvite_all.setChecked(true);
					job_select_list.clear();
					for (int i = 0; i < RecommendJobList.size(); i++) {
						job_select_list.add(RecommendJobList.get(i));
					}
				}

				break;
			case R.id.chk_jobinvite_all:
				// The checkbox has already toggled itself when this runs, so its new state decides
				// between clearing and selecting all.
				if (!chk_jobinvite_all.isChecked()) {
					chk_jobinvite_all.setChecked(false);
					job_select_list.clear();
				} else {
					chk_jobinvite_all.setChecked(true);
					job_select_list.clear();
					for (int i = 0; i < RecommendJobList.size(); i++) {
						job_select_list.add(RecommendJobList.get(i));
					}
				}
				break;
			case R.id.btn_jobinvite_apply:
				// Applying checks only the login flag, while following at the next case also
				// requires a non-zero user ID and a non-empty code.
				if(!isLogon){
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
					return;
				}else{
					if (job_select_list.size() < 1) {
						Toast.makeText(context, "至少选择一个！请选择",Toast.LENGTH_SHORT).show();
						return;
					}else{
						// With no resume ID set, the click does nothing except redraw the rows.
						if(!cvMainId.equals("")){
							dealData("0");
						}
					}
				}

				break;
			case R.id.tv_jobinvite_favorite:
				if(!isLogon||paMainID.equals("0")||code.length()<1){
					Toast toast = Toast.makeText(context, "请登录",
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}else{
					if (job_select_list.size() < 1) {
						Toast toast = Toast.makeText(context, "至少选择一个！请选择",
								Toast.LENGTH_SHORT);
						toast.show();
						return;
					}else {
						dealData("1");// 关注
					}
				}
				break;

			default:
				break;
			}
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * strSource "0" applies and "1" follows. For example, selected IDs 12 and 34 give
	 * strSelectedJob "12,34".
	 */
	protected void dealData(final String strSource) {
		for (int i = 0; i < job_select_list.size(); i++) {
			if (i == 0) {
				strSelectedJob = job_select_list.get(i).getJobID();
			} else {
				strSelectedJob = strSelectedJob + ","
						+ job_select_list.get(i).getJobID();
			}
		}
		AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... params) {
				Integer Value = null;
				if (strSource.equals("0")) {// 申请
					// The reply reads "applied&already applied", e.g. "2&1". None applied, or a
					// reply without "&" (a failed call), counts as a failure; "-100" is kept.
					String strResult = new WebService().InsertJobApply(strSelectedJob, cvMainId,
							paMainID, code);
					Value = strResult.equals("-100") ? -100
							: strResult.indexOf("&") > 0 && !strResult.startsWith("0&") ? 1 : 0;
				} else if (strSource.equals("1")) {// 关注
					// The follow reply is converted with Common.toInt using 0 as the fallback; the
					// constant 2 is passed through as given.
					return Common.toInt(WebService.InsertPaAttention(
							Common.toInt(paMainID,0), strSelectedJob, 2, code),0);
				}

				return Value;
			}

			@Override
			protected void onPostExecute(Integer result) {
				lpd.dismiss();
				if (strSource.equals("0")) {
					// For apply, 1 shows success and 0 shows failure; -100 is handled below.
					if (result == 1) {
						Toast toast = Toast.makeText(context, "申请成功",Toast.LENGTH_SHORT);
						toast.show();
					}
					if(result==0){
						Toast toast = Toast.makeText(context, "申请失败",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				if (strSource.equals("1")) {
					// For follow, any positive number counts as success. A reply of -100 shows the
					// failure toast and also the parameter-error toast below, because that check
					// applies to both sources.
					if (result > 0) {
						Toast toast = Toast.makeText(context, "关注成功",
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(context, "关注失败，您可能关注过此职位",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				if(result==-100){
					Toast toast = Toast.makeText(context, "参数错误",
							Toast.LENGTH_SHORT);
					toast.show();
				}
				if (result == null) {
					Toast toast = Toast.makeText(context, "未知错误",
							Toast.LENGTH_SHORT);
					toast.show();
				}
				// Rows are redrawn, but the selection is kept after the call.
				adapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}

		};
		asyncTask.execute();
	}
}
