/*
 * Lists one company's jobs so the user can pick one to invite with, then returns the choice to the
 * caller. onCreate binds the title and list, reads the login code and user ID from the "settings"
 * preferences and the company ID from the "CPID" intent extra, then starts a background
 * web-service fetch. When the fetch returns a non-empty list, its items are copied into
 * jobResultList and the adapter is attached. Tapping a row finishes the activity with RESULT_OK
 * and the job packed into the "SelectResult" extra.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;
import java.util.List;

public class CpJobSelectActivity extends BaseActivity {

	private ListView lv_cpjobselectactivity;
	private MyAdapter adapter;
	private Context context;
	/**
	 * Login code read from preferences in bindWidgets; empty when none is saved.
	 */
	String strCode = "";
	String paMainID = "";

	private String companyID = ""; // 公司ID
	private List<JobList> jobResultList = new ArrayList<JobList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpjobselect);

		this.bindWidgets();
		this.loadSearchResultList();
	}

	// 绑定Layout里面的控件
	private void bindWidgets() {
		TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.tnl_cpjobselectactivity_title);
		titleNormal.SetTitle("选择需要邀请的职位");
		// 隐藏标题栏的操作按钮
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		lv_cpjobselectactivity = (ListView) findViewById(R.id.lv_cpjobselectactivity);
		// 读取保存的用户信息
		this.context = this;
		SharedPreferences setting = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		strCode = setting.getString("Code", "");
		// Kept as text; an absent UserID becomes "0".
		paMainID = setting.getInt("UserID", 0) + "";

		Intent intent = getIntent();
		
		// Null when the extra is missing; passed as is to the job-list request.
		companyID = intent.getStringExtra("CPID");

	}

	// 显示搜索结果
	private void loadSearchResultList() {
		// The network call runs off the main thread in doInBackground, while onPostExecute runs on
		// the main thread, where the list view may be touched.
		new AsyncTask<Void, Void, List<JobList>>() {
			@Override
			protected List<JobList> doInBackground(Void... params) {
				WebService myService = new WebService();
				List<JobList> Result = myService.GetCompanyJobList(companyID,"", context);
				return Result;
			}

			@Override
			protected void onPostExecute(List<JobList> Result) {
				// An empty result leaves the list without an adapter, so no rows are shown.
				if (Result.size() > 0) {
					for (int i = 0; i < Result.size(); i++) {
						jobResultList.add(Result.get(i));
					}
					// The adapter reads jobResultList directly, so it is created only after the
					// list is filled.
					adapter = new MyAdapter(CpJobSelectActivity.this);
					lv_cpjobselectactivity.setAdapter(adapter);
				}
			}

		}.execute();
	}

	/**
	 * Draws rows straight from jobResultList; getItem and getItemId return placeholders, so
	 * picking a job is handled by each row's own click listener, not by the list.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public MyAdapter(Context c) {
			myInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return jobResultList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused through the ViewHolder kept in the view's tag; the
			// select column is hidden because one tap picks the job.
			if (convertView == null) {
				convertView = myInflater.inflate(R.layout.items_cpotherjoblist,
						null);
				holder = new ViewHolder();
				// 引用
				holder.chkJobSelect = (CheckBox) convertView.findViewById(R.id.chk_itemcpotherjoblist_select);
				holder.tvJobName = (TextView) convertView.findViewById(R.id.tv_itemcpotherjoblist_jobname);
				holder.tvJobInfo = (TextView) convertView.findViewById(R.id.tv_itemcpotherjoblist_region);
				holder.tvJobDate = (TextView) convertView.findViewById(R.id.tv_itemcpotherjoblist_date);
				holder.tvJobSalary = (TextView) convertView.findViewById(R.id.tv_itemcpotherjoblist_salary);
				holder.rlSelect = (RelativeLayout) convertView.findViewById(R.id.rl_itemcpotherjoblist_select);
				holder.rlSelect.setVisibility(View.GONE);
				holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_itemcpohterjoblist_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String strJobName = jobResultList.get(position).getJobName();

			// Refresh time is shown as month-day hour:minute.
			String strJobDate = Common.GetNormalDate(jobResultList.get(position).getRefreshDate(), "MM-dd HH:mm");
			String strJobSalary = jobResultList.get(position).getJobSalary();
			String strJobRegion = jobResultList.get(position).getJobRegion();
			// The stored region ID is turned into its name through the dictionary database,
			// opening and closing a connection for each row drawn.
			DictionaryManager dm = new DictionaryManager(context);
			strJobRegion = dm.GetRegionByID(strJobRegion).getRegionName();
			dm.closeConnect();
			String strJobEducation = jobResultList.get(position).getJobEducation();
			// A missing or empty education shows "学历不限"; likewise an empty salary shows "面议"
			// below.
			if (strJobEducation == null || strJobEducation.length() < 1) {
				strJobEducation = "学历不限";
			}

			holder.tvJobName.setText(strJobName);
			holder.tvJobInfo.setText(strJobRegion + " | " + strJobEducation);
			holder.tvJobDate.setText(strJobDate);
			if (strJobSalary == null || strJobSalary.length() < 1) {
				strJobSalary = "面议";
			}
			holder.tvJobSalary.setText(strJobSalary);
			
			// The listener is replaced on every bind so it captures the row's current position,
			// not the one a recycled view was first built for.
			holder.rlItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The result joins JobID, JobName and CaMainID with '&', e.g. job 12 named
					// Sales under 34 gives "12&Sales&34".
					intent.putExtra("SelectResult", jobResultList.get(position).getJobID() + "&" 
							+ jobResultList.get(position).getJobName() + "&" 
							+ jobResultList.get(position).getCaMainID());
					CpJobSelectActivity.this.setResult(RESULT_OK, intent);
					CpJobSelectActivity.this.finish();
				}
			});

			return convertView;
		}

		class ViewHolder {
			public CheckBox chkJobSelect;
			public TextView tvJobName;
			public TextView tvJobInfo;
			public TextView tvJobDate;
			public TextView tvJobSalary;
			public RelativeLayout rlSelect;
			public RelativeLayout rlItem;
		}
	}

}
