/*
 * Loads and lists the companies the logged-in user has invited to a recruitment event. The event
 * comes from the intent's `recruitmentID` extra, and the user ID and code come from the stored
 * "settings" preferences. `onCreate` binds the views and then starts one background request. An
 * empty reply shows a placeholder that leads to the invite screen, and a non-empty reply replaces
 * `myInviteCpList` and refreshes `MyAdapter`. The adapter reads that field on every call, so it
 * always reflects the latest reply, and each row opens the job and company it refers to.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.MyInviteCp;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyInviteCpActivity extends BaseActivity{

	private ListView lv_myInviteCp;
	/**
	 * Placeholder shown only when the reply is an empty list; clicking it leads to the invite
	 * screen.
	 */
	private RelativeLayout rl_myinvitecp_none;
	private TextView tv_myinvitecp_none;
	private MyAdapter adapter;
	private int intPaMainID;
	private String strCode;
	private int recruitmentID;
	/**
	 * Starts empty so the adapter reports zero rows before the reply arrives; a non-empty reply
	 * replaces the whole reference.
	 */
	private List<MyInviteCp> myInviteCpList = new ArrayList<MyInviteCp>();
	LoadingProgressDialog lpd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinvitecp);
		bindWidgets();
		bindDate();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog if it is still showing before the activity is destroyed.
		if (lpd != null && lpd.isShowing()) {
			lpd.dismiss();
		}
		super.onDestroy();
	}

	private void bindWidgets() {
		TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.titlenormal_myinvitecpactivity);
		titleNormal.SetTitle("我邀请的企业");

		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(
				View.GONE);
		rl_myinvitecp_none = (RelativeLayout) findViewById(R.id.rl_myinvitecp_none);
		tv_myinvitecp_none = (TextView) findViewById(R.id.tv_myinvitecp_none);
		rl_myinvitecp_none.setVisibility(View.GONE);

		lv_myInviteCp = (ListView) findViewById(R.id.lv_myinvitecplist);
		// INVISIBLE rather than VISIBLE, so the first `bindDate` check passes and the load runs.
		lv_myInviteCp.setVisibility(View.INVISIBLE);

		SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
		intPaMainID = setting.getInt("UserID", 0);
		strCode = setting.getString("Code", "");
		recruitmentID = getIntent().getIntExtra("recruitmentID", 0);
	}
	
	private void bindDate() {
		// The load runs only while the list is not visible, which is the case at creation time.
		if (lv_myInviteCp.getVisibility() != View.VISIBLE) {
			adapter = new MyAdapter();
			lv_myInviteCp.setAdapter(adapter);
			loadMyInviteCpList();
		}
	}

	private void loadMyInviteCpList() {
		new AsyncTask<Void, Void, List<MyInviteCp>>() {

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog
								.createDialog(MyInviteCpActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected List<MyInviteCp> doInBackground(Void... params) {
				WebService ws = new WebService();
				List<MyInviteCp> result = ws.GetMyMyInviteCpList(
						intPaMainID, strCode, recruitmentID);
				return result;
			}

			@Override
			protected void onPostExecute(List<MyInviteCp> Result) {
				lpd.dismiss();
				if (Result == null) {
					Toast toast = Toast.makeText(MyInviteCpActivity.this,
							"网络链接错误！请检查！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// A null reply is treated as a network error. A size of 0 shows the
					// placeholder, and any larger size shows the list.
					if (Result.size() == 0) {
						rl_myinvitecp_none.setVisibility(View.VISIBLE);
						// `Html.fromHtml` renders the font tag, so the closing invite phrase
						// appears in orange.
						String strShow = "亲，您还没有邀请企业，现在就去<font color='#FF5A27'>邀请企业参会</font>吧。"; 
						tv_myinvitecp_none.setText(Html.fromHtml(strShow));
						rl_myinvitecp_none.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								Intent it = new Intent();
								it.setClass(MyInviteCpActivity.this, InviteCpToRMActivity.class);
								startActivity(it);
								// Finishes this screen so going back from the invite screen does
								// not return to the empty list.
								finish();
							} 
						});
						lv_myInviteCp.setVisibility(View.GONE);
					} else if (Result.size() > 0) {
						rl_myinvitecp_none.setVisibility(View.GONE);
						// The field is swapped before `notifyDataSetChanged`, so the adapter's
						// `getCount` and `getView` read the new list.
						myInviteCpList = Result;

						lv_myInviteCp.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}
				super.onPostExecute(Result);
			}

		}.execute();
	}

	/**
	 * Row views are built straight from `myInviteCpList`; `getItem` and `getItemId` return fixed
	 * values.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myInviteCpList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call rather than reusing `convertView`, so no state
			// carries over between rows.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout ll_myinvitecplist_item = (LinearLayout) inflater.inflate(R.layout.items_myinvitecplist, null);
			
			TextView tv_itemsmyinvitecp_cpname =(TextView) ll_myinvitecplist_item.findViewById(R.id.tv_itemsmyinvitecp_cpname);
			TextView tv_itemsmyinvitecp_reply =(TextView) ll_myinvitecplist_item.findViewById(R.id.tv_itemsmyinvitecp_reply);
			TextView tv_itemsmyinvitecp_jobname =(TextView) ll_myinvitecplist_item.findViewById(R.id.tv_itemsmyinvitecp_jobname);
			TextView tv_itemsmyinvitecp_deskno =(TextView) ll_myinvitecplist_item.findViewById(R.id.tv_itemsmyinvitecp_deskno);
			TextView tv_itemsmyinvitecp_noreply =(TextView) ll_myinvitecplist_item.findViewById(R.id.tv_itemsmyinvitecp_noreply);
			TextView tv_itemsmyinvitecp_invitedate =(TextView) ll_myinvitecplist_item.findViewById(R.id.tv_itemsmyinvitecp_invitedate);
			TextView tv_itemsmyinvitecp_replydate =(TextView) ll_myinvitecplist_item.findViewById(R.id.tv_itemsmyinvitecp_replydate);
			
			TextView tv_itemsmyinvitecp_desknotitle= (TextView) ll_myinvitecplist_item.findViewById(R.id.tv_itemsmyinvitecp_desknotitle);
			LinearLayout ll_itemsmyinvitecp_replydate = (LinearLayout) ll_myinvitecplist_item.findViewById(R.id.ll_itemsmyinvitecp_replydate);
			
			MyInviteCp inviteCp = myInviteCpList.get(position);
			
			tv_itemsmyinvitecp_cpname.setText(inviteCp.getCompanyName());
			tv_itemsmyinvitecp_jobname.setText(inviteCp.getJobName());
			String strInviteDate = inviteCp.getAddDate();
			// `GetNormalDate` formats the stored date string with the given "MM-dd HH:mm" pattern.
			tv_itemsmyinvitecp_invitedate.setText(Common.GetNormalDate(strInviteDate,"MM-dd HH:mm"));
			// Status "1" shows the reply badge, the desk number (or hides it and its title when
			// empty) and the reply date. Status "2" relabels the badge as declined and hides the
			// desk number. Any other status hides the reply badge, desk number and reply-date row.
			if(inviteCp.getStatus().equals("1")){
				tv_itemsmyinvitecp_reply.setVisibility(View.VISIBLE);
				tv_itemsmyinvitecp_noreply.setVisibility(View.GONE);
				if(inviteCp.getDeskNo().length() > 0){
					tv_itemsmyinvitecp_deskno.setText(inviteCp.getDeskNo());
				} else {
					tv_itemsmyinvitecp_deskno.setVisibility(View.GONE);
					tv_itemsmyinvitecp_desknotitle.setVisibility(View.GONE);
				}
				String strReplyDate = inviteCp.getReplyDate();
				tv_itemsmyinvitecp_replydate.setText(Common.GetNormalDate(strReplyDate,"MM-dd HH:mm"));
			}  else if(inviteCp.getStatus().equals("2")) {
				tv_itemsmyinvitecp_reply.setText("不参会");
				tv_itemsmyinvitecp_reply.setBackgroundResource(R.drawable.ico_interviewitem_bu);
				tv_itemsmyinvitecp_noreply.setVisibility(View.GONE);
				tv_itemsmyinvitecp_deskno.setVisibility(View.GONE);
				tv_itemsmyinvitecp_desknotitle.setVisibility(View.GONE);
				String strReplyDate = inviteCp.getReplyDate();
				tv_itemsmyinvitecp_replydate.setText(Common.GetNormalDate(strReplyDate,"MM-dd HH:mm"));
			} else {
				tv_itemsmyinvitecp_reply.setVisibility(View.GONE);
				tv_itemsmyinvitecp_deskno.setVisibility(View.GONE);
				tv_itemsmyinvitecp_desknotitle.setVisibility(View.GONE);
				ll_itemsmyinvitecp_replydate.setVisibility(View.GONE);
			}
			// Copied into finals so the row's click listener can pass them as the "JobId" and
			// "CompanyId" extras to `JobMainActivity`.
			final String strJobID = inviteCp.getJobID();
			final String strCpID = inviteCp.getCpMainID();
			ll_myinvitecplist_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent it = new Intent();
					it.setClass(MyInviteCpActivity.this, JobMainActivity.class);
					it.putExtra("JobId", strJobID);
					it.putExtra("CompanyId", strCpID);
					startActivity(it);
				}
			});
		

		return ll_myinvitecplist_item;

	}

	}

}
