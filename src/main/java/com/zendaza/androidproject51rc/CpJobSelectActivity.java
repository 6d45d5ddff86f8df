/*
 * Lists a company's posted jobs and returns the one the user taps to the calling screen. The
 * company ID comes from the "CPID" extra, and a background task fetches the jobs through the web
 * service and copies them into a shared list that the adapter reads directly. Each row shows name,
 * region name, education, refresh time and salary, and tapping it sends back
 * "JobID&JobName&CaMainID" as "SelectResult" with RESULT_OK before finishing.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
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

import com.zendaza.androidproject51rc.base.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他职位选择Activity
 */

public class CpJobSelectActivity extends Activity {

	private MyAdapter adapter;
	private ListView lv_cpjobselectactivity;
	/**
	 * Backs the adapter; it is only filled on the UI thread in onPostExecute.
	 */
	private List<JobList> jobResultList;
	private Context context = null;
	
	String strCode = "";
	String paMainID = "";
	private String companyID = "";

	public CpJobSelectActivity() {
		jobResultList = new ArrayList<JobList>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cp_job_select);
		bindWidgets();
		loadSearchResultList();
		
	}

	private void bindWidgets() {
		TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.tnl_cpjobselectactivity_title);
		titleNormal.SetTitle("选择需要邀请的职位");
		
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		
		lv_cpjobselectactivity = (ListView) findViewById(R.id.lv_cpjobselectactivity);
		
		context = this;
		
		//赋值Cookies信息
		SharedPreferences setting =context.getSharedPreferences("settings",
				MODE_PRIVATE);
		// Read from the "settings" preferences; a missing user ID becomes the text "0".
		strCode = setting.getString("Code", "");
		paMainID = setting.getInt("UserID", 0) + "";
		
		companyID = this.getIntent().getStringExtra("CPID");
		
	}
	
	/**
	 * 加载职位聘选
	 */
	private void loadSearchResultList() {
		new AsyncTask<Void, Void, List<JobList>>() {
			@Override
			protected List<JobList> doInBackground(Void... params) {
				WebService webService = new WebService();
				List<JobList> Result = webService.GetCompanyJobList(companyID, "", context);
				
				return Result;
			}

			@Override
			protected void onPostExecute(List<JobList> Result) {
				// With no jobs returned no adapter is set, so the list stays empty.
				if (Result.size() > 0) {
					for (int i = 0; i < Result.size(); i++) {
						jobResultList.add(Result.get(i));
					}
					
					// 绑定适配器
					adapter = new MyAdapter(CpJobSelectActivity.this);
					lv_cpjobselectactivity.setAdapter(adapter);
				}
			}
		}.execute();
	}

	/**
	 * 列表数据适配器
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		

		public MyAdapter(Context context) {
			myInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return jobResultList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read jobResultList by position directly, so items and IDs are not used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
		
			// Views are looked up once per inflated row and kept in the tag, so recycled rows skip
			// the lookups.
			if (convertView == null) {
				convertView = myInflater.inflate(R.layout.items_cpotherjoblist,null);
				holder = new ViewHolder();
				holder.chkJobSelect = (CheckBox)convertView.findViewById(R.id.chk_itemcpotherjoblist_select);
				holder.tvJobName = (TextView) convertView.findViewById(R.id.tv_itemcpotherjoblist_jobname);
				holder.tvJobInfo = (TextView) convertView.findViewById(R.id.tv_itemcpotherjoblist_region);
				holder.tvJobDate = (TextView) convertView.findViewById(R.id.tv_itemcpotherjoblist_date);
				holder.tvJobSalary = (TextView) convertView.findViewById(R.id.tv_itemcpotherjoblist_salary);
				
				holder.rlSelect = (RelativeLayout) convertView.findViewById(R.id.rl_itemcpotherjoblist_select);
				// The checkbox area is hidden because a single tap selects the job.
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
			
			// The stored region ID is turned into its name through the dictionary, opened and
			// closed again for every row drawn.
			DictionaryManager dm = new DictionaryManager(context);
			strJobRegion = dm.GetRegionByID(strJobRegion).getRegionName();
			dm.closeConnect();
			
			String strJobEducation = jobResultList.get(position).getJobEducation();
			// An empty or missing education shows "学历不限" and, below, an empty salary shows "面议".
			if(strJobEducation == null || strJobEducation.length() < 1){
				strJobEducation = "学历不限";
			}
			
			holder.tvJobName.setText(strJobName);
			holder.tvJobInfo.setText(strJobRegion + " | " + strJobEducation);
			holder.tvJobDate.setText(strJobDate);
			if(strJobSalary == null || strJobSalary.length() < 1){
				strJobSalary = "面议";
			}
			holder.tvJobSalary.setText(strJobSalary);
			
			// The listener is replaced on each bind, so a recycled row returns the job now at its
			// position.
			holder.rlItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();   
	                // For job 15 named "会计" under CaMainID 7 the result is "15&会计&7"; the caller
	                // has to split it on "&".
	                intent.putExtra("SelectResult", jobResultList.get(position).getJobID() + "&" + jobResultList.get(position).getJobName() + "&" + jobResultList.get(position).getCaMainID());   
	                setResult(RESULT_OK,intent);    
	                finish();	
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
