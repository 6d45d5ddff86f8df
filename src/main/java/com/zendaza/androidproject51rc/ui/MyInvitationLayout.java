/*
 * Shows the invitations received by the user stored in the "settings" preferences as an expandable
 * list and lets the user reply to each one. The constructor inflates the views and reads the user
 * ID and code. BindData then attaches the adapter once and starts loadMyReceivedInvitationList,
 * which fetches rows through WebService on a background task and appends them to the shared
 * myInvitationList. MyAdapter renders that list with only the row at intSelect expanded, and its
 * yes and no buttons call AttendRm, which sends the reply and updates that row's status in place.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.activity.RmDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.MyInvitationRm;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyInvitationLayout extends FrameLayout {
	
	private Context context;
	/**
	 * Read from preferences in bindWidgets and passed, together with intPaMainID, to both
	 * WebService calls; when the keys are missing they default to "" and 0.
	 */
	private String strCode;
	private int intPaMainID;
	
	private ListView lv_myInvitation;
	
	private LinearLayout ll_myinvitation;
	/**
	 * Inflated here but attached to the ListView only in BindData, where it is added before
	 * setAdapter.
	 */
	private LinearLayout ll_listview_head;
	
	private RelativeLayout rl_myinvitation_none;
	private TextView tv_myinvitation_none;
	
	private Activity activity;
	/**
	 * Filled only by appending in loadMyReceivedInvitationList; MyAdapter reads it directly, so it
	 * and the adapter must stay in step.
	 */
	private List<MyInvitationRm> myInvitationList = new ArrayList<MyInvitationRm>();
	
	private MyAdapter adapter;
	/**
	 * Adapter index of the expanded row; starting at 0 means the first row opens expanded.
	 */
	private int intSelect = 0;

	public MyInvitationLayout(Context context) {
		super(context);
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException; the activity is
		// used for preferences and for starting detail screens.
		activity = (Activity) this.context;
		drawViews();
		bindWidgets();
	}

	private void drawViews() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
		ll_myinvitation = (LinearLayout) mLayoutInflater.inflate(
				R.layout.layout_myrecruitment_myinvitation, null);
		ll_listview_head = (LinearLayout) mLayoutInflater.inflate(
				R.layout.layout_myorderrecruitment_head, null);
		this.addView(ll_myinvitation);
	}
	
	private void bindWidgets() {
		lv_myInvitation = (ListView)ll_myinvitation.findViewById(R.id.lv_myrecruitment_invitation);
		// Invisible here doubles as a "not loaded yet" marker that BindData tests before fetching.
		lv_myInvitation.setVisibility(View.INVISIBLE);
		
		rl_myinvitation_none = (RelativeLayout) ll_myinvitation.findViewById(R.id.rl_myinvitation_none);
		
		tv_myinvitation_none = (TextView)ll_myinvitation.findViewById(R.id.tv_myinvitation_none);
		
		rl_myinvitation_none.setVisibility(View.GONE);
		
		SharedPreferences setting=activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		intPaMainID = setting.getInt("UserID", 0);
		strCode = setting.getString("Code", "");
	}
	
	public void BindData()
	{
		// Fetches only while the list is not VISIBLE: on first call, after a null result, and
		// after an empty result, which sets GONE. Once rows arrive the list is VISIBLE, so later
		// calls do nothing.
		if(lv_myInvitation.getVisibility()!=View.VISIBLE)
		{
			// The null check makes sure the header is added and the adapter set only once, however
			// often BindData runs.
			if(adapter == null)
			{
				adapter = new MyAdapter();
				lv_myInvitation.addHeaderView(ll_listview_head);
				lv_myInvitation.setAdapter(adapter);
			}
			loadMyReceivedInvitationList();
		}
	}
	
	/**
	 * One dialog shared by the load task and every reply task, created on first use and reused
	 * afterwards.
	 */
	LoadingProgressDialog lpd = null;
	private void loadMyReceivedInvitationList()
	{
		new AsyncTask<Void, Void, List<MyInvitationRm>>(){

			@Override
			protected void onPreExecute() {
				if(lpd==null)
				{
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected List<MyInvitationRm> doInBackground(Void... arg0) {
				WebService ws = new WebService();
				List<MyInvitationRm> _list =  ws.GetMyReceivedInvitationList(intPaMainID, strCode);
				return _list;
			}

			@Override
			protected void onPostExecute(List<MyInvitationRm> Result) {
				lpd.dismiss();
				// A null result only shows a toast and leaves the list invisible, so the next
				// BindData call retries.
				if(Result==null)
				{
					Toast toast = Toast.makeText(context,"网络链接错误！请检查！",Toast.LENGTH_SHORT);
					toast.show();
				}else if(Result.size() == 0)
				{
					rl_myinvitation_none.setVisibility(View.VISIBLE);
					lv_myInvitation.setVisibility(View.GONE);
				}else if(Result.size() > 0){
					rl_myinvitation_none.setVisibility(View.GONE);
					// Appends rather than replaces; no duplicates can build up, because this runs
					// only while the list is hidden and still empty.
					for(int i=0;i<Result.size();i++)
					{
						myInvitationList.add(Result.get(i));
					}
					lv_myInvitation.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}
	
	/**
	 * Sends the reply for one invitation: intFlag is 1 from the yes button or 2 from the no
	 * button, and position is the adapter index captured when the row was bound.
	 */
	private void AttendRm(final String strID,final int intFlag,final int position)
	{
		new AsyncTask<Void, Void, String>(){

			@Override
			protected void onPreExecute() {
				if(lpd==null)
				{
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... arg0) {
				// strID is parsed here, on the background thread, just before the request.
				int id = Integer.parseInt(strID);
				WebService ws = new WebService();
				String _Result =  ws.ReplyCpInvitation(intPaMainID, strCode, id, intFlag);
				return _Result;
			}

			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				if(Result==null)
				{
					Toast toast = Toast.makeText(context,"网络链接错误！请检查！",Toast.LENGTH_SHORT);
					toast.show();
				}else{
					// The reply is read as an integer code: -100 shows one message, 1 marks
					// success, and any other value shows a generic error toast.
					int intResult = Integer.parseInt(Result);
					if(intResult==-100)
					{
						toastShow("参数错误");
					}else if(intResult==1)	//成功
					{
						// Writing the flag as the status makes the next getView take the "1" or
						// "2" branch, which hides this row's buttons and shows the reply badge.
						myInvitationList.get(position).setStatus(String.valueOf(intFlag));
						adapter.notifyDataSetChanged();
						toastShow("答复成功");
					}else {
						toastShow("错误信息");
					}
				}
			}
		}.execute();
	}

	private void toastShow(String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return myInvitationList.size();
		}

		@Override
		public Object getItem(int position) {
			return myInvitationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// IDs are plain positions, so they carry no identity once the list changes.
			return (long) position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int position_in = position;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call and convertView is not reused, so each row
			// gets its own listeners bound to this position.
			LinearLayout ll_myInvitelist_item = (LinearLayout) inflater.inflate(R.layout.items_myreceivedinvitationlist, null);
			
			// 找到相对应的文本框
			TextView tv_itemsmyinvite_jobname = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_jobname);
			TextView tv_itemsmyinvite_cpname = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_cpname);
			TextView tv_itemsmyinvite_rmtitle = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_rmtitle);
			TextView tv_itemsmyinvite_rmdate = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_rmdate);
			TextView tv_itemsmyinvite_rmplace = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_rmplace);
			TextView tv_itemsmyinvite_rmdesk = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_rmdesk);
			TextView tv_itemsmyinvite_address = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_address);
			TextView tv_itemsmyinvite_cailiao = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_cailiao);
			TextView tv_itemsmyinvite_person = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_person);
			TextView tv_itemsmyinvite_mobile = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_mobile);
			TextView tv_itemsmyinvite_callmobile = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_callmobile);
			TextView tv_itemsmyinvite_invitetime = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_invitetime);
			TextView tv_itemsmyinvite_myintendflag = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_myintendflag);
			Button btn_itemsmyinvite_yes = (Button)ll_myInvitelist_item.findViewById(R.id.btn_itemsmyinvite_yes);
			Button btn_itemsmyinvite_no = (Button)ll_myInvitelist_item.findViewById(R.id.btn_itemsmyinvite_no);
			LinearLayout ll_itemsmyinvite_button = (LinearLayout) ll_myInvitelist_item.findViewById(R.id.ll_itemsmyinvite_button);
			LinearLayout ll_itemsmyinvite_display = (LinearLayout)ll_myInvitelist_item.findViewById(R.id.ll_itemsmyinvite_display);
			LinearLayout ll_itemsmyinvite_job = (LinearLayout)ll_myInvitelist_item.findViewById(R.id.ll_itemsmyinvite_job);
			TextView tv_itemsmyinvite_reply = (TextView)ll_myInvitelist_item.findViewById(R.id.tv_itemsmyinvite_reply);
			
			// 初始化文本框值
			final MyInvitationRm inviteRm = myInvitationList.get(position);
			final String strID = inviteRm.getID();
			final String strBeginDate = inviteRm.getBeginDate();
			final String strEndDate = inviteRm.getEndDate();
			String strJobEndDate = inviteRm.getJobEndDate();
			
			// Marks the job as expired when its end time is earlier than now; an expired job gets
			// a grey prefix on its name and, if still unanswered, loses its reply buttons.
			boolean isPassed = false;
			try {
				String sdate = Common.GetNormalDate(strJobEndDate,"yyyy-MM-dd HH:mm:ss");
				// The normalised string contains seconds, but this pattern stops at minutes;
				// parse(String) reads only the leading text, so the seconds are ignored and the
				// comparison works to the minute.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date dt_temp = format.parse(sdate);
				Date dt_now = new Date(System.currentTimeMillis());
				if(dt_temp.getTime()<dt_now.getTime())
				{
					isPassed = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(isPassed)
			{
				String strShow = "<font size='4' color='#818181'>（已过期）</font>"+inviteRm.getJobName();
				tv_itemsmyinvite_jobname.setText(Html.fromHtml(strShow));
			}else
			{
				tv_itemsmyinvite_jobname.setText(inviteRm.getJobName());
			}
			
			tv_itemsmyinvite_cpname.setText(inviteRm.getCompanyName());
			
			tv_itemsmyinvite_rmtitle.setText(inviteRm.getRecruitmentName());
			// Only the expanded row gets click handlers that open the job screen and the
			// recruitment detail screen; collapsed rows have none.
			if(intSelect==position_in)
			{
				ll_itemsmyinvite_job.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.setClass(context, JobMainActivity.class);
						it.putExtra("JobId", inviteRm.getJobID());
						it.putExtra("CompanyId", inviteRm.getCpMainID());
						it.putExtra("JobName", inviteRm.getJobName());
						it.putExtra("CompanyName", inviteRm.getCompanyName());
						activity.startActivity(it);
					}
					
				});
				
				tv_itemsmyinvite_rmtitle.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.setClass(context, RmDetailActivity.class);
						it.putExtra("RmID", inviteRm.getRecruitmentID());
						activity.startActivity(it);
					}
					
				});
			}
			// Shows the start as month-day and time, and the end as time only, joined by a dash,
			// for example "05-12 09:00-12:00".
			tv_itemsmyinvite_rmdate.setText(Common.GetNormalDate(strBeginDate,"MM-dd HH:mm")+"-"+Common.GetNormalDate(strEndDate,"HH:mm"));
			
			tv_itemsmyinvite_rmplace.setText(inviteRm.getPlaceName());
			
			tv_itemsmyinvite_rmdesk.setText(inviteRm.getDeskNo());
			
			tv_itemsmyinvite_address.setText(inviteRm.getAddress());
			
			tv_itemsmyinvite_cailiao.setText(inviteRm.getXdcl());
			
			tv_itemsmyinvite_person.setText(inviteRm.getLinkman());
			
			final String strMobile = inviteRm.getMobile();
			tv_itemsmyinvite_mobile.setText(strMobile);
			
			final String strAddDate = inviteRm.getAddDate();
			tv_itemsmyinvite_invitetime.setText(Common.GetNormalDate(strAddDate,"MM-dd HH:mm"));
			
			String strStatus = inviteRm.getStatus();
			// "0" means no reply yet: the badge is hidden and the orange reply background is used.
			// "1" and "2" grey the background, show the matching badge and hide the buttons. Any
			// other status leaves the layout defaults.
			if(strStatus.equals("0"))
			{
				tv_itemsmyinvite_myintendflag.setVisibility(View.GONE);
				if(isPassed)
				{
					ll_itemsmyinvite_button.setVisibility(View.GONE);
				}
				tv_itemsmyinvite_reply.setBackgroundColor(Color.parseColor("#FF5B27"));
			}else if(strStatus.equals("1"))	//参会
			{
				tv_itemsmyinvite_reply.setBackgroundColor(Color.parseColor("#939393"));
				tv_itemsmyinvite_myintendflag.setText("参会");
				tv_itemsmyinvite_myintendflag.setBackgroundResource(R.drawable.ico_interviewitem_yes);
				ll_itemsmyinvite_button.setVisibility(View.GONE);
			}else if(strStatus.equals("2"))	//不参会
			{
				tv_itemsmyinvite_reply.setBackgroundColor(Color.parseColor("#939393"));
				tv_itemsmyinvite_myintendflag.setText("不参会");
				tv_itemsmyinvite_myintendflag.setBackgroundResource(R.drawable.ico_interviewitem_no);
				ll_itemsmyinvite_button.setVisibility(View.GONE);
			}
			
			// Rows other than the selected one have their details section collapsed.
			if(position_in!=intSelect)
			{
				ll_itemsmyinvite_display.setVisibility(View.GONE);
			}
			
			tv_itemsmyinvite_callmobile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call; NEW_TASK is set because the start goes through the plain context.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strMobile));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
			
			btn_itemsmyinvite_yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AttendRm(strID, 1, position_in);
				}
			});
			
			btn_itemsmyinvite_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AttendRm(strID, 2, position_in);
				}
				
			});
			
			ll_myInvitelist_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Selecting a row and redrawing the list expands it and collapses the one that
					// was open before, since getView compares each position with intSelect.
					intSelect = position_in;
					adapter.notifyDataSetChanged();
				}
			});
			return ll_myInvitelist_item;
		}
		
	}
}
