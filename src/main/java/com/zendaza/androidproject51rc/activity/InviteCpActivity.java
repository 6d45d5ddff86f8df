/*
 * Lets the user invite companies to a recruitment fair for selected jobs, then pick the fair's
 * city, date and venue before submitting. The caller passes comma-separated job, company and CA ID
 * lists in Intent extras, which are split into parallel arrays; each job gets one clickable row.
 * After the widgets are bound, default city and date are set and the venues are fetched in the
 * background. The first venue, or the one passed in, is preselected. Region, venue and job pickers
 * return through onActivityResult by request code, and the invite button joins the arrays back
 * into comma lists for the web service call.
 */
package com.zendaza.androidproject51rc.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.List;

public class InviteCpActivity extends BaseActivity {
	/******Controls*****/
	private TextView tv_invitecpactivity_date,// 日期选择
			tv_invitecpactivity_city,// 城市选择
			tv_invitecpactivity_place;// 场馆选择
	private Button btn_invitecpactivity_invite;// 邀请企业参会
	private LinearLayout ll_invitecpactivity_job,
			ll_invitecpactivity_date,// 日期选择
			ll_invitecpactivity_city,// 城市选择
			ll_invitecpactivity_place;// 场馆选择

	/********对话框********/
	private DatePickerDialog.OnDateSetListener DatePickerListener;// 日期对话框
	/**
	 * Created only on the first loadRmPlace call. It is dismissed when the venue request finishes,
	 * and again in onDestroy if the activity closes while it is showing.
	 */
	LoadingProgressDialog lpd = null;

	/********变量*******/
	private int recruitmentID = 0;// 选定的招聘会场ID编号
	/**
	 * Sent as RegionID to the venue picker and to GetPalaceByRegionID, so it must be set before
	 * loadRmPlace runs.
	 */
	private String strProvinceID = "";// 选定的省份ID（即城市ID）
	private String strRmDate = "";// 选定的招聘会日期
	/**
	 * Read from the "settings" preferences key "UserID"; it is 0 when no value is stored.
	 */
	private int intPaMainID;
	private String strCpIDs = "";// 企业ID，逗号分隔
	private String strCpNames = "";// 企业名称，逗号分隔
	private String strJobIDs = "";
	private String strJobNames = "";// 职位名称，逗号分隔
	private String strCode;
	/**
	 * Holds the job ID of the row last tapped; updateListInfo uses it to find which array slot to
	 * overwrite when the job picker returns.
	 */
	private String strJobIDClicked = "0";// 记录点击修改的的职位ID
	private String strCaMainIDs = "";// 传入的caid
	private String strRmId;// 当前选中的招聘会id
	private String strRmPlaceName;// 当前选中的场馆名称
	private String strPlaceId;// 传入的城市id
	private String strDate;// 传入的会场日期

	/********请求码及列表*************************/
	public static final int RESULT_INVITECP_REGION = 17;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * which picker answered.
	 */
	public static final int RESULT_INVITECP_PLACE = 18;
	public static final int RESULT_INVITECP_CPJOB = 31;
	/**
	 * These arrays run in parallel: index i in each one describes the same job row. Rows are drawn
	 * only when the four job and company arrays have equal lengths.
	 */
	String[] listJobID = null;
	String[] listJobName = null;
	String[] listCpID = null;
	String[] listCpName = null;
	String[] listCaID = null;

	/** onCreate-> Called when the activity is starting. **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: bindWidgets splits the extras into the arrays that loadSelectJobList
		// reads, and it fills strPlaceId and strDate, which setDefaultvalue needs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitecp);

		bindWidgets();
		loadSelectJobList();
		setDefaultvalue();
	}

	@Override
	protected void onDestroy() {
		if (lpd != null) {
			lpd.dismiss();
		}
		super.onDestroy();
	}

	/** 绑定控件事件 */
	private void bindWidgets() {
		TitleNormalLayout titleNormal = (TitleNormalLayout) this
				.findViewById(R.id.titlenormal_invitecpactivity);
		titleNormal.SetTitle("邀请企业参会");
		View iv =  titleNormal.findViewById(R.id.ll_titlenormal_operation);
		iv.setVisibility(View.GONE);

		this.ll_invitecpactivity_job = (LinearLayout) findViewById(R.id.ll_invitecpactivity_job);
		this.ll_invitecpactivity_date = (LinearLayout) findViewById(R.id.ll_invitecpactivity_date);
		this.ll_invitecpactivity_city = (LinearLayout) findViewById(R.id.ll_invitecpactivity_city);
		this.ll_invitecpactivity_place = (LinearLayout) findViewById(R.id.ll_invitecpactivity_place);
		this.ll_invitecpactivity_date.setOnClickListener(this.btnOnclick);// 选择日期
		this.ll_invitecpactivity_city.setOnClickListener(this.btnOnclick);// 选择城市
		this.ll_invitecpactivity_place.setOnClickListener(this.btnOnclick);// 选择场馆

		this.tv_invitecpactivity_date = (TextView) findViewById(R.id.tv_invitecpactivity_date);// 日期选择
		this.tv_invitecpactivity_city = (TextView) findViewById(R.id.tv_invitecpactivity_city);// 城市选择
		this.tv_invitecpactivity_place = (TextView) findViewById(R.id.tv_invitecpactivity_place);// 场馆选择
		this.btn_invitecpactivity_invite = (Button) findViewById(R.id.btn_invitecpactivity_invite);// 邀请企业参会
		this.btn_invitecpactivity_invite.setOnClickListener(this.btnOnclick);
		// 数据传递
		Intent it = this.getIntent();
		// Every one of the five list extras must be supplied, because split is called on each
		// without a null check. Split drops trailing empties, so "11,12," gives two elements,
		// while "" gives one empty element.
		this.strJobIDs = it.getStringExtra("JobIDs");
		this.strJobNames = it.getStringExtra("JobNames");
		this.strCpIDs = it.getStringExtra("CpIDs");
		this.strCpNames = it.getStringExtra("CpNames");
		this.strCaMainIDs = it.getStringExtra("CaMainIDS");
		this.strRmId = it.getStringExtra("RmID");
		this.strRmPlaceName = it.getStringExtra("RmPlaceName");
		this.strDate = it.getStringExtra("StartDate");
		this.strPlaceId = it.getStringExtra("CityID");
		this.listJobID = strJobIDs.split(",");
		this.listJobName = strJobNames.split(",");
		this.listCpID = strCpIDs.split(",");
		this.listCpName = strCpNames.split(",");
		this.listCaID = strCaMainIDs.split(",");

		SharedPreferences setting = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		this.intPaMainID = setting.getInt("UserID", 0);
		this.strCode = setting.getString("Code", "");
		// Only installs the date-set listener; no dialog is shown until the date row is tapped.
		loadRmDate();
	}

	/** 加载所有选择的职位 */
	private void loadSelectJobList() {
		// An empty JobIDs extra still gives a count of 1, so one blank row is drawn. If the
		// lengths differ, the container is left untouched.
		int counts = listJobID.length;
		if (counts >= 1 && listJobName.length == counts
				&& listCpID.length == counts && listCpName.length == counts) {
			// Cleared first because updateListInfo calls this method again; without clearing,
			// every row would be appended a second time.
			this.ll_invitecpactivity_job.removeAllViews();
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			for (int i = 0; i < counts; i++) {
				RelativeLayout rl_invitecp_items = (RelativeLayout) mLayoutInflater
						.inflate(R.layout.items_invitecplist, null);
				TextView tv_itemsinvitecp_jobname = (TextView) rl_invitecp_items
						.findViewById(R.id.tv_itemsinvitecp_jobname);
				TextView tv_itemsinvitecp_cpname = (TextView) rl_invitecp_items
						.findViewById(R.id.tv_itemsinvitecp_cpname);
				tv_itemsinvitecp_jobname.setText(listJobName[i]);
				tv_itemsinvitecp_cpname.setText(listCpName[i]);
				// Only the final row loses its divider, so the list has no line beneath the last
				// item.
				if (i == counts - 1) {
					// 最后一项去掉分割线
					View view_itemsinvitecp_divider = rl_invitecp_items
							.findViewById(R.id.view_itemsinvitecp_divider);
					rl_invitecp_items.removeView(view_itemsinvitecp_divider);
				}
				// 在内部类中使用，需要final
				final String JobId = listJobID[i];
				final String CompanyId = listCpID[i];
				rl_invitecp_items.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The company ID is sent as CPID, so the picker offers jobs of that same
						// company. The reply arrives under RESULT_INVITECP_CPJOB.
						strJobIDClicked = JobId;
						Intent it = new Intent();
						it.setClass(InviteCpActivity.this,CpJobSelectActivity.class);
						it.putExtra("CPID",CompanyId);
						InviteCpActivity.this.startActivityForResult(it,RESULT_INVITECP_CPJOB);
					}
				});
				this.ll_invitecpactivity_job.addView(rl_invitecp_items);
			}
		}
	}

	/** 设置默认值选项 */
	private void setDefaultvalue() {
		// 获取城市
		if (strPlaceId != null && !strPlaceId.equals("")) {
			// Without a passed CityID, the city falls back to the app's website_id string
			// resource.
			this.strProvinceID = strPlaceId;
		} else {
			this.strProvinceID = this.getResources().getString(
					R.string.website_id);
		}
		DictionaryManager dm = new DictionaryManager(this);
		this.tv_invitecpactivity_city.setText(dm.GetRegionByID(strProvinceID)
				.getRegionName());
		// 选择日期
		String strDisplay;
		if (strDate != null && !strDate.equals("")) {
			// A passed start date is normalized to yyyy-MM-dd for the service call, and shown as
			// month, day and weekday.
			String strTimeString = Common.GetNormalDate(strDate, "yyyy-MM-dd");
			this.strRmDate = strTimeString;
			strDisplay = Common.GetNormalDate(strDate, "MM") + "月"
					+ Common.GetNormalDate(strDate, "dd") + "日（"
					+ Common.getDayOfWeek(strTimeString) + "）";
		} else {
			// Falls back to today in GMT+8. Time.month is zero-based, hence +1, and the parts are
			// not zero-padded: a fifth of March becomes year-3-5. The date picker listener, by
			// contrast, pads to 03-05.
			Time time = new Time("GMT+8");
			time.setToNow();
			this.strRmDate = time.year + "-" + (time.month + 1) + "-"
					+ time.monthDay;
			strDisplay = (time.month + 1) + "月" + time.monthDay + "日（"
					+ Common.getDayOfWeek(strRmDate) + "）";
		}
		this.tv_invitecpactivity_date.setText(strDisplay);
		// 获取会场
		this.loadRmPlace();// 加载招聘会场
	}

	/** 各控件在点击时的动作 */
	private OnClickListener btnOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_invitecpactivity_date:// 日期选择
				// The picker always opens on today, not on the date currently shown.
				Time time = new Time("GMT+8");
				time.setToNow();
				DatePickerDialog dpd = new DatePickerDialog(
						InviteCpActivity.this, InviteCpActivity.this.DatePickerListener,
						time.year, time.month, time.monthDay);
				dpd.setCancelable(true);
				dpd.show();
				break;
			case R.id.ll_invitecpactivity_city://城市选择
				Intent intent_regionselect = new Intent(InviteCpActivity.this,
						RegionSelectActivity.class);
				// The picker is asked, through string flags, for a single region with the parent
				// level selectable and no third level shown.
				intent_regionselect.putExtra("IsShowThird", "false");
				intent_regionselect.putExtra("IsSingle", "true");
				intent_regionselect.putExtra("IsSelectParent", "true");
				InviteCpActivity.this.startActivityForResult(intent_regionselect,RESULT_INVITECP_REGION);
				break;
			case R.id.ll_invitecpactivity_place://选择场馆
				Intent intent_placeselect = new Intent(InviteCpActivity.this,RmPalaceSelectActivity.class);
				intent_placeselect.putExtra("RegionID", InviteCpActivity.this.strProvinceID);
				intent_placeselect.putExtra("RmDate", InviteCpActivity.this.strRmDate);
				intent_placeselect.putExtra("IsDistinct", 0);
				InviteCpActivity.this.startActivityForResult(intent_placeselect,RESULT_INVITECP_PLACE);
				break;
			case R.id.btn_invitecpactivity_invite:// 邀请企业参会
				// Both a venue ID of at least 1 and non-blank venue text are required. Changing
				// city clears the text without resetting the ID, so this check forces a new venue
				// choice.
				if (InviteCpActivity.this.recruitmentID >= 1
						&& InviteCpActivity.this.tv_invitecpactivity_place.getText().toString().trim().length() >= 1) {
					InviteCpActivity.this.inviteCpToRm(0);
				} else {
					Toast toast = Toast.makeText(InviteCpActivity.this,
							"请选择招聘会！", Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			}
		}
	};

	/** 选择日期 */
	private void loadRmDate() {
		this.DatePickerListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// For example, monthOfYear 2 and dayOfMonth 5 give "-03-05" here and "3月5日" on
				// screen.
				strRmDate = year + "-"
						+ String.format("%02d", (monthOfYear + 1)) + "-"
						+ String.format("%02d", dayOfMonth);
				String strWeek = Common.getDayOfWeek(strRmDate);
				String strShow = (monthOfYear + 1) + "月" + dayOfMonth + "日（"
						+ strWeek + "）";
				tv_invitecpactivity_date.setText(strShow);
				// The old venue belongs to the previous date, so it is cleared. No new venue list
				// is fetched; the user must open the venue picker again.
				recruitmentID = 0;
				tv_invitecpactivity_place.setText("");
			}
		};
	}

	/** 加载招聘会场 */
	private void loadRmPlace() {
		new AsyncTask<Void, Void, List<Dictionary>>() {
			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(InviteCpActivity.this);
					lpd.setCancelable(false);
					lpd.show();
				}
				super.onPreExecute();
			}

			@Override
			protected List<Dictionary> doInBackground(Void... params) {
				// Requests the venues for the current city and date; the last argument 0 is passed
				// as is.
				return new WebService().GetPalaceByRegionID(strProvinceID,strRmDate, 0);
			}

			@Override
			protected void onPostExecute(List<Dictionary> Result) {
				lpd.dismiss();
				// A null result is treated as a network failure, and the venue is reset to nothing
				// chosen.
				if (Result == null) {
					tv_invitecpactivity_place.setText("请选择场馆");
					InviteCpActivity.this.recruitmentID = 0;

					Toast toast = Toast.makeText(InviteCpActivity.this,
							"网络链接错误！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (Result.size() > 0) {
						// A venue passed in by the caller takes priority over the list, but only
						// when the list is non-empty. Otherwise the first venue's ID string is
						// parsed as an int.
						if (strRmId != null && !strRmId.equals("")) {
							tv_invitecpactivity_place.setText(strRmPlaceName);
							InviteCpActivity.this.recruitmentID = Integer.parseInt(strRmId);
						} else {
							tv_invitecpactivity_place.setText(Result.get(0).getDescription());
							InviteCpActivity.this.recruitmentID = Integer.parseInt(Result.get(0).getID());
						}

					} else {
						InviteCpActivity.this.recruitmentID = 0;
						tv_invitecpactivity_place.setText("请选择场馆");
					}
				}
			}
		}.execute();
	}

	/** 返回执行结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is ignored when the child returns no Intent, for example when it is backed
		// out of without setting a result.
		if (data != null) {
			switch (requestCode) {
			case RESULT_INVITECP_REGION:
				String strRmProvinceResult = data.getStringExtra("SelectResult");
				this.strProvinceID = strRmProvinceResult;
				DictionaryManager dm = new DictionaryManager(this);
				this.tv_invitecpactivity_city.setText(dm.GetRegionByID(strProvinceID).getRegionName());
				this.tv_invitecpactivity_place.setText("");
				break;
			case RESULT_INVITECP_PLACE:
				String strRmPalaceResult = data.getStringExtra("SelectResult");
				// A venue result is "ID$Name": for example, "123$Hall" sets recruitmentID 123 and
				// shows "Hall". An empty string clears the selection.
				if (strRmPalaceResult.equals("")) {
					this.recruitmentID = 0;
					this.tv_invitecpactivity_place.setText("");
				} else {
					this.recruitmentID = Integer.parseInt(strRmPalaceResult.substring(0,strRmPalaceResult.indexOf("$")));
					String placeName = strRmPalaceResult.substring(strRmPalaceResult.indexOf("$") + 1);
					tv_invitecpactivity_place.setText(placeName);
				}
				break;
			case RESULT_INVITECP_CPJOB:// 职位选择
				String strJobSelected = data.getStringExtra("SelectResult");
				this.updateListInfo(strJobSelected);
				break;
			default:
				break;
			}
		}
	}

	/** 提交 */
	private void inviteCpToRm(final int isNeedBook) {
		// Rebuilds the comma lists from the arrays so that jobs replaced through updateListInfo
		// are what gets sent. For example, ["11","12"] becomes "11,12". listCaID is indexed by
		// listJobID's length, so it must be at least as long.
		for (int i = 0; i < listJobID.length; i++) {
			if (i == 0) {
				this.strJobIDs = listJobID[0];
				this.strCaMainIDs = listCaID[0];
			} else {
				this.strJobIDs += "," + listJobID[i];
				this.strCaMainIDs += "," + listCaID[i];
			}
		}

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// isNeedBook is 0 on the button path and 1 when resubmitted from the not-booked
				// dialog.
				return new WebService().InsertBatchInviteCpToRm(intPaMainID,
						recruitmentID, strCaMainIDs, strJobIDs, strCode,
						isNeedBook);
			}

			@Override
			protected void onPostExecute(String Result) {
				if (Result == null) {
					Toast toast = Toast.makeText(InviteCpActivity.this,
							"网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// The reply must be numeric, or parseInt throws. -1 means the user has not
					// booked this fair and opens a dialog offering to book and invite. 1 shows
					// success and closes the screen. -100, -2 and -3 map to fixed messages, and
					// any other code is shown as is.
					int intResult = Integer.parseInt(Result);
					if (intResult == -100) {
						toastShow("参数错误");
					} else if (intResult == -1) {// -1:未预约
						DialogAlert("抱歉，您没有预约此场招聘会，不能邀请企业参会。", true);
					} else if (intResult == 1) {// 成功
						Toast toast = Toast.makeText(InviteCpActivity.this,
								"邀请成功", Toast.LENGTH_SHORT);
						toast.show();
						finish();
					} else if (intResult == -2) {// 预约失败
						toastShow("预约招聘会失败");
					} else if (intResult == -3) {// 处理网络连接错误
						toastShow("网络连接错误");
					} else {
						toastShow("其它错误，错误代码：" + intResult);
					}
				}
			}
		}.execute();
	}

	/** 弹出窗口 */
	private void DialogAlert(String message, boolean isShowCancel) {
		// With isShowCancel true, the positive button calls inviteCpToRm(1) and then dismisses.
		// The only caller passes true.
		final NormalAlertDialog nad = new NormalAlertDialog(InviteCpActivity.this);
		nad.setTitle("提示");
		nad.setMessage(message);
		if (isShowCancel) {
			nad.setNegativeButton("取消", new OnClickListener() {
				public void onClick(View v) {
					nad.dismiss();
				}
			});
			nad.setPositiveButton("预约并邀请", new OnClickListener() {
				@Override
				public void onClick(View v) {
					inviteCpToRm(1);
					nad.dismiss();
				}
			});
		} else {
			nad.setPositiveButton("确定", new OnClickListener() {
				public void onClick(View v) {
					nad.dismiss();
				}
			});
		}
	}

	/** 显示错误信息 */
	private void toastShow(String msg) {
		Toast toast = Toast.makeText(InviteCpActivity.this, msg,
				Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**更换职位后把它的值更新到listJobID,listJobName或listCaID*/
	private void updateListInfo(String strJobSelected){
		// The picker returns "jobID&jobName&caID". For example, "21&Clerk&305" gives job 21, name
		// Clerk and CA 305. The company arrays are not changed, so the row keeps its company.
		String jobID = strJobSelected.substring(0, strJobSelected.indexOf("&"));
		String jobInfo = strJobSelected.substring(strJobSelected.indexOf("&") + 1);
		String jobName = jobInfo.substring(0, jobInfo.indexOf("&"));
		String caID = jobInfo.substring(jobInfo.indexOf("&") + 1);		
		// Only the first row whose job ID matches the tapped one is replaced, even if several rows
		// share that ID.
		for(int i=0;i<listJobID.length;i++){
			if(listJobID[i].equals(strJobIDClicked)){
				listJobID[i] = jobID;
				listJobName[i] = jobName;
				listCaID[i] = caID;
				break;
			}
		}	
		// Redrawn so the row shows the new job name and its click handler captures the new job ID.
		loadSelectJobList();	
	}
}
