/*
 * Shows the signed-in user's favourite jobs in a paged list, lets them tick jobs, and opens
 * InviteCpActivity with the chosen jobs. The constructor builds the views and reads the user ID
 * and code from the "settings" preferences. bindData() then attaches the adapter and fetches page
 * 1. Later pages of 30 are fetched when a scroll stops at the bottom, and each AsyncTask result is
 * appended to favouriteJobList. Ticked jobs live in jobSelectedList, which the row checkboxes, the
 * select-all box and the invite button all read and change; notifyDataSetChanged() redraws rows
 * from both lists.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.InviteCpActivity;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.JobApply;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;

public class InviteCpFavratelayout extends FrameLayout {
	private Context context;
	private Activity activity;
	/**
	 * Created and shown only on the first load, when it is still null; later page loads skip
	 * showing it, but every onPostExecute dismisses this same dialog.
	 */
	LoadingProgressDialog lpd = null;
	private RelativeLayout ll_invitecplayout,rl_invitecpapplyfavrate_cv,rl_invitecpapplyfavrate_none;
	private ListView lv_invitecpapplyfavrate_list;
	private Button btn_invitecpapplyfavrate_invite;
	private TextView tv_invitecpapplyfavrate_none;
	private CheckBox chk_invitecpapplyfavrate_all;
	private MyAdapter adapter;
	/**
	 * Grows by one page per successful load and is only cleared when page 1 comes back empty.
	 */
	private ArrayList<JobApply> favouriteJobList=new ArrayList<JobApply>();
	/**
	 * Holds the JobApply objects taken from favouriteJobList; rows decide their tick by comparing
	 * getId(), but removal uses List.remove(Object).
	 */
	private ArrayList<JobApply> jobSelectedList=new ArrayList<JobApply>();
	
	/**
	 * intJobAppliedCount is the total the server reports, and iIndexPage is the 1-based page last
	 * requested.
	 */
	private int intPaMainID,intJobAppliedCount,iIndexPage=1;
	private String strCode;
	private LinearLayout ll_loadmore;//加载更多的视图；
	/**
	 * Set false when a bottom-of-list load starts so repeated scroll events cannot start
	 * overlapping requests; onPostExecute sets it back to true.
	 */
	private boolean isLoadOver=true;
	
	public InviteCpFavratelayout(Context context) {
		super(context);
		this.context=context;
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		activity = (Activity) context;
		drawViews();
		bindWidgets();
	}

	private void drawViews(){
		LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
		ll_invitecplayout=(RelativeLayout)mLayoutInflater.inflate(R.layout.layout_invitecpapplyfavrate, null);
		// The footer is inflated once and reused, so bindData and the scroll handler add and
		// remove the same view.
		ll_loadmore=(LinearLayout) mLayoutInflater.inflate(R.layout.layout_loadmore, null);
		addView(ll_invitecplayout);
	}
	
	private void bindWidgets(){
		//初始化
		SharedPreferences setting = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		intPaMainID = setting.getInt("UserID", 0);
		strCode = setting.getString("Code", "");
		//视图
		rl_invitecpapplyfavrate_cv=(RelativeLayout)ll_invitecplayout.findViewById(R.id.rl_invitecpapplyfavrate_cv);
		rl_invitecpapplyfavrate_cv.setVisibility(View.GONE);
		lv_invitecpapplyfavrate_list=(ListView) ll_invitecplayout.findViewById(R.id.lv_invitecpapplyfavrate_list);
		btn_invitecpapplyfavrate_invite=(Button) ll_invitecplayout.findViewById(R.id.btn_invitecpapplyfavrate_invite);
		btn_invitecpapplyfavrate_invite.setOnClickListener(btnOnClickListener);
		chk_invitecpapplyfavrate_all=(CheckBox) ll_invitecplayout.findViewById(R.id.chk_invitecpapplyfavrate_all);
		chk_invitecpapplyfavrate_all.setOnClickListener(btnOnClickListener);
		rl_invitecpapplyfavrate_none=(RelativeLayout) ll_invitecplayout.findViewById(R.id.rl_invitecpapplyfavrate_none);
		tv_invitecpapplyfavrate_none=(TextView) ll_invitecplayout.findViewById(R.id.tv_invitecpapplyfavrate_none);
		tv_invitecpapplyfavrate_none.setText("亲，您还没有收藏的职位！");
		rl_invitecpapplyfavrate_none.setVisibility(View.GONE);
		// INVISIBLE marks "not loaded yet", which bindData checks before doing its one-time setup.
		lv_invitecpapplyfavrate_list.setVisibility(View.INVISIBLE);
	}
	
	public void bindData(){
		// Once a page with results makes the list VISIBLE, later calls do nothing; after an empty
		// first page the list is GONE, so calling again rebuilds the adapter and reloads page 1.
		if(lv_invitecpapplyfavrate_list.getVisibility() != View.VISIBLE)
		{
			// Removing first keeps a second setup from stacking two footers.
			lv_invitecpapplyfavrate_list.removeFooterView(ll_loadmore);
			lv_invitecpapplyfavrate_list.addFooterView(ll_loadmore);
			lv_invitecpapplyfavrate_list.setOnScrollListener(onScrollListener);
			adapter=new MyAdapter();
	    	lv_invitecpapplyfavrate_list.setAdapter(adapter);
	    	loadFavratelist();
		}
	}
	
	//数据加载滚动事件
	private AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
			
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// getCount includes the footer, so this is true when the footer (or the last row, once
			// the footer is gone) is on screen as scrolling changes state.
			if(view.getLastVisiblePosition()==(view.getCount()-1))//判断滚动到底部；
			{
				if(isLoadOver)//判断是否加载结束;
				{
					isLoadOver = false;
					// With a total of 75: page 1 gives 30<75 and loads page 2, page 2 gives 60<75
					// and loads page 3, and page 3 gives 90>=75, so the footer goes and the toast
					// shows.
					if(iIndexPage * 30 >= intJobAppliedCount)
					{
						lv_invitecpapplyfavrate_list.removeFooterView(ll_loadmore);
						Toast toast = Toast.makeText(context, "已经翻到最后一页！", Toast.LENGTH_SHORT);
						toast.show();
					}
					else
					{
						iIndexPage++;
						loadFavratelist();
					}
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	//加载职位收藏列表
	private void loadFavratelist(){
		new AsyncTask<Void, Void, ArrayList<JobApply>>() {		
			@Override
            protected void onPreExecute() {
				if(lpd == null)
				{
					lpd = LoadingProgressDialog.createDialog(context);
					lpd.setCancelable(false);
					lpd.show();
				}
                super.onPreExecute();
			}

			@Override
			protected ArrayList<JobApply> doInBackground(Void... params) {
				WebService wsService=new WebService();
				// The page size sent here must match the 30 used by the scroll check and the
				// footer check below.
				return (ArrayList<JobApply>) wsService.GetFavouriteJobList(context, String.valueOf(intPaMainID),strCode, "30",Integer.toString(iIndexPage));
			}

			@Override
			protected void onPostExecute(ArrayList<JobApply> Result) {
				lpd.dismiss();
				// Reset before looking at the result, so both a failure and a success let the next
				// bottom scroll load again.
				isLoadOver = true;
				// A null result is treated as a network failure and leaves the list as it was.
				if(Result == null)
				{
					if(iIndexPage > 1)
						iIndexPage--; // 回退页码，下次重新加载失败的页
					Toast toast = Toast.makeText(context, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					// An empty page after page 1 keeps the rows already shown; the footer is
					// dropped either way because there is nothing more to fetch.
					if(Result.size() == 0)
					{
						//无收藏职位；显示无职位（后续页为空时保留已显示的职位）
						if(iIndexPage == 1)
						{
							rl_invitecpapplyfavrate_none.setVisibility(View.VISIBLE);
							lv_invitecpapplyfavrate_list.setVisibility(View.GONE);
							favouriteJobList.clear();
						}
						lv_invitecpapplyfavrate_list.removeFooterView(ll_loadmore);
					}
					else if(Result.size() > 0)
					{
						rl_invitecpapplyfavrate_none.setVisibility(View.GONE);
						// Only the first row's count is read as the total for all pages.
						intJobAppliedCount = Result.get(0).getCount();
						// A total below 30 fits on page 1, so no load-more footer is needed.
						if(intJobAppliedCount < 30)
						{
							lv_invitecpapplyfavrate_list.removeFooterView(ll_loadmore);//数量小于30就不显示加载；
						}
						for(int i=0;i<Result.size();i++){
							favouriteJobList.add(Result.get(i));
						}
						lv_invitecpapplyfavrate_list.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					super.onPostExecute(Result);
				}
			}
		}.execute();
	}
	
	//启动邀请的界面
	private void startInviteActivity(String strJobIDs,String strJobNames,String strCpIDs,String strCpNames,String strCaMainIDs)
	{
		Intent it=new Intent();
		it.setClass(context, InviteCpActivity.class);
		it.putExtra("JobIDs", strJobIDs);
		it.putExtra("JobNames", strJobNames);
		it.putExtra("CpIDs", strCpIDs);
		it.putExtra("CpNames", strCpNames);
		it.putExtra("CaMainIDS", strCaMainIDs);
		activity.startActivity(it);
	}
	
	//弹出提示
	private void toastShow(String msg){
		Toast toast=Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return favouriteJobList.size();
		}

		@Override
		public Object getItem(int position) {
			return favouriteJobList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated every time and convertView is ignored; each listener below
			// captures this row's jobApply.
			final JobApply jobApply=favouriteJobList.get(position);
			LayoutInflater inflater=LayoutInflater.from(InviteCpFavratelayout.this.getContext());
			RelativeLayout rl_jobinvitelist_item=(RelativeLayout) inflater.inflate(R.layout.items_invitecpfavratejoblist, null);
			
			TextView tv_interviewitem_jobname=(TextView) rl_jobinvitelist_item.findViewById(R.id.tv_interviewitem_jobname);
			ImageView  iv_interview_cpstate = (ImageView) rl_jobinvitelist_item.findViewById(R.id.iv_interview_cpstate);
			TextView tv_intervirewitem_cpname=(TextView) rl_jobinvitelist_item.findViewById(R.id.tv_intervirewitem_cpname);
			TextView tv_interview_noticetime=(TextView) rl_jobinvitelist_item.findViewById(R.id.tv_interview_noticetime);
			TextView tv_jobinviteitem_salary=(TextView) rl_jobinvitelist_item.findViewById(R.id.tv_jobinviteitem_salary);
			TextView tv_interview_invite=(TextView) rl_jobinvitelist_item.findViewById(R.id.tv_interview_invite);
			RelativeLayout rl_jobinviteitem_left=(RelativeLayout) rl_jobinvitelist_item.findViewById(R.id.rl_jobinviteitem_left);
			CheckBox chk_jobinviteitem=(CheckBox) rl_jobinvitelist_item.findViewById(R.id.chk_jobinviteitem);
			
			final String strJobID=jobApply.getJobID();
			final String strCpID=jobApply.getCpId();
			tv_interviewitem_jobname.setText(jobApply.getJobName());
			
			tv_intervirewitem_cpname.setText(jobApply.getCompanyName());
			tv_jobinviteitem_salary.setText(jobApply.getSalary());
			if(!jobApply.getIsOnline())
			{
				iv_interview_cpstate.setVisibility(View.INVISIBLE);
			}
			
			tv_interview_noticetime.setText(Common.GetNormalDate(jobApply.getApplyDate(), "MM-dd HH:mm"));
			
			// isSelect stays true once any selected job has the same id, so after the loop the box
			// is ticked only if some selected job has this row's id.
			if(jobSelectedList.size() == 0)
			{
				chk_jobinviteitem.setChecked(false);
			}
			else if(jobSelectedList.size() > 0)
			{
				boolean isSelect = false;
				for (int i=0; i<jobSelectedList.size(); i++) {
					if(jobSelectedList.get(i).getId().equals(jobApply.getId()))
					{
						isSelect = true;
					}
					if(isSelect){chk_jobinviteitem.setChecked(true);}
					else {chk_jobinviteitem.setChecked(false);}
				}
			}
			
			tv_interview_invite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startInviteActivity(jobApply.getJobID(),jobApply.getJobName(),jobApply.getCpId(),jobApply.getCompanyName(),jobApply.getCaMainID());
				}
			});
			
			rl_jobinviteitem_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row click does not toggle the checkbox, so "checked" still means the job
					// was selected and this click removes it.
					RelativeLayout rl_temp = (RelativeLayout) v;
					CheckBox chk_temp = (CheckBox) rl_temp.findViewById(R.id.chk_jobinviteitem);
					if(chk_temp.isChecked())
					{
						jobSelectedList.remove(jobApply);
					}
					else
					{
						jobSelectedList.add(jobApply);
					}
					// Redrawing rebuilds every row, so the ticks follow jobSelectedList again.
					adapter.notifyDataSetChanged();
				}
			});
			
			chk_jobinviteitem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox chk_temp = (CheckBox) v;
					// A CheckBox toggles itself before onClick runs, so isChecked here is the new
					// state, the opposite of the row handler above.
					if(chk_temp.isChecked())
					{
						jobSelectedList.add(jobApply);
					}
					else
					{
						jobSelectedList.remove(jobApply);
					}
					adapter.notifyDataSetChanged();
				}
			});
			
			// A tap anywhere else on the row opens the job details page for this job and its
			// company.
			rl_jobinvitelist_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent it=new Intent();
					it.setClass(context, JobMainActivity.class);
					it.putExtra("JobId", strJobID);
					it.putExtra("CompanyId", strCpID);
					activity.startActivity(it);
				}
			});
			
			return rl_jobinvitelist_item;
	}
	}
	
	private View.OnClickListener btnOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.chk_invitecpapplyfavrate_all:
				CheckBox chk_temp = (CheckBox) v;
				// Select-all only covers pages already loaded, and contains() prevents duplicates;
				// unticking clears every selection, including ones made row by row.
				if(chk_temp.isChecked())
				{
					for(int i=0;i<favouriteJobList.size();i++){
						if(!jobSelectedList.contains(favouriteJobList.get(i))){
							jobSelectedList.add(favouriteJobList.get(i));
						}
					}
				}
				else
				{
				 jobSelectedList.clear();
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.btn_invitecpapplyfavrate_invite:
				// An empty selection shows a toast instead of opening the invite screen.
				if(jobSelectedList.size() < 1){toastShow("至少选择一个职位邀请");}
				else
				{
					// The five strings are joined with commas in the same order, so index k in
					// each list describes the same job; for example, jobs 101 and 205 give
					// "101,205".
					String strJobIDs="";String strJobNames ="";String strCpIDs="";String strCpNames="";String strCaMainIDs="";
					for (int i = 0; i < jobSelectedList.size(); i++) {
						if(i == 0)
						{
							strJobIDs = jobSelectedList.get(i).getJobID();
							strJobNames = jobSelectedList.get(i).getJobName();
							strCpIDs = jobSelectedList.get(i).getCpId();
							strCpNames = jobSelectedList.get(i).getCompanyName();
							strCaMainIDs=jobSelectedList.get(i).getCaMainID();
						}
						else
						{
							strJobIDs += "," + jobSelectedList.get(i).getJobID();
							strJobNames += "," + jobSelectedList.get(i).getJobName();
							strCpIDs += "," + jobSelectedList.get(i).getCpId();
							strCpNames += "," + jobSelectedList.get(i).getCompanyName();
							strCaMainIDs += "," + jobSelectedList.get(i).getCaMainID();
						}
					}
					startInviteActivity(strJobIDs, strJobNames, strCpIDs, strCpNames,strCaMainIDs);
				}
				break;
			default:
				break;
			}
		}
	};
}
