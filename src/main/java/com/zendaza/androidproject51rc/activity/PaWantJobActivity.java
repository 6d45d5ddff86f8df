/*
 * Edits a job seeker's job intention. It loads the current values from the launching intent's
 * "Values" list and lets the user change each field through picker activities or a radio dialog,
 * keeping the chosen IDs in fields. It then validates those fields and submits them through
 * WebService on an AsyncTask. bindWidgets must run before loadDefaultValue because the loader
 * writes into the text views it looks up. The ID fields are shared state: onActivityResult
 * rewrites them, and checkSetValues and saveInfo read them.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.JobType;
import com.zendaza.androidproject51rc.bean.PaData;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.RadioAlertDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PaWantJobActivity extends BaseActivity {

	/**
	 * CV ID taken from index 10 of the launch values; saving is refused while it is blank.
	 */
	private String strCvMainID = "";
	private LinearLayout ll_pawantjobactivity;
	private LinearLayout ll_pawantjobactivity_experience;
	private LinearLayout ll_pawantjobactivity_xingzhi;
	private LinearLayout ll_pawantjobactivity_salary;
	private LinearLayout ll_pawantjobactivity_workplace;
	private LinearLayout ll_pawantjobactivity_industry;
	private LinearLayout ll_pawantjobactivity_status;
	private TextView tv_pawantjobactivity_experience;
	private TextView tv_pawantjobactivity_xingzhi;
	private TextView tv_pawantjobactivity_salary;
	private TextView tv_pawantjobactivity_workplace;
	private TextView tv_pawantjobactivity_industry;
	private TextView tv_pawantjobactivity_status;
	/**
	 * Parallel to workTypeID: one JobType per space-separated ID, used to pre-select entries when
	 * the job type picker is opened.
	 */
	private ArrayList<JobType> jobtypeSelectList = new ArrayList<JobType>();
	private Button btn_pawantjob_save;

	/**
	 * IDs sent on save; workPlaceID and workTypeID hold several IDs joined by single spaces, for
	 * example "101 202".
	 */
	private String workExperienceID = "";
	private String workEmployTypeID = "";
	private String workSalaryID = "";
	private String workPlaceID = "";
	private String workTypeID = "";
	/**
	 * Either "0" or "1"; it is forwarded to the salary picker and sent with the save request.
	 */
	private String workIsNegotiable = "0";
	/**
	 * Career status numbered from 1 to 4, while the radio dialog is indexed from 0, so the two
	 * differ by one.
	 */
	private int intStatus = 1;
	private String strCode;
	private int intPaMainID;

	/**
	 * Progress dialog shared by onPreExecute, onPostExecute and the timeout task's thread.
	 */
	LoadingProgressDialog lpd=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pawantjob);
		bindWidgets();
		loadDefaultValue();

	}

	private void bindWidgets() {
		TitleNormalLayout titleNormalLayout = (TitleNormalLayout) findViewById(R.id.titlenormal_pawantjobactivity_title);
		titleNormalLayout.SetTitle("求职意向修改");
		titleNormalLayout.findViewById(R.id.ll_titlenormal_operation)
				.setVisibility(View.GONE);
		// User ID and code come from the private "settings" preferences, with defaults 0 and ""
		// when absent; both go into the save request.
		SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
		intPaMainID = setting.getInt("UserID", 0);
		strCode = setting.getString("Code", "");
		ll_pawantjobactivity = (LinearLayout)findViewById(R.id.ll_pawantjobactivity);
		ll_pawantjobactivity_experience = (LinearLayout) findViewById(R.id.ll_pawantjobactivity_experience);
		ll_pawantjobactivity_xingzhi = (LinearLayout) findViewById(R.id.ll_pawantjobactivity_xingzhi);
		ll_pawantjobactivity_salary = (LinearLayout) findViewById(R.id.ll_pawantjobactivity_salary);
		ll_pawantjobactivity_workplace = (LinearLayout) findViewById(R.id.ll_pawantjobactivity_workplace);
		ll_pawantjobactivity_industry = (LinearLayout) findViewById(R.id.ll_pawantjobactivity_industry);

		// One listener serves every row and the save button and dispatches on the view ID.
		ll_pawantjobactivity_experience.setOnClickListener(selectOnClickListener);
		ll_pawantjobactivity_xingzhi.setOnClickListener(selectOnClickListener);
		ll_pawantjobactivity_salary.setOnClickListener(selectOnClickListener);
		ll_pawantjobactivity_workplace
				.setOnClickListener(selectOnClickListener);
		ll_pawantjobactivity_industry
				.setOnClickListener(selectOnClickListener);

		ll_pawantjobactivity_status = (LinearLayout) findViewById(R.id.ll_pawantjobactivity_status);
		ll_pawantjobactivity_status.setOnClickListener(selectOnClickListener);

		tv_pawantjobactivity_experience = (TextView)findViewById(R.id.tv_pawantjobactivity_experience);
		tv_pawantjobactivity_xingzhi = (TextView)findViewById(R.id.tv_pawantjobactivity_xingzhi);
		tv_pawantjobactivity_salary = (TextView)findViewById(R.id.tv_pawantjobactivity_salary);
		tv_pawantjobactivity_workplace = (TextView)findViewById(R.id.tv_pawantjobactivity_workplace);
		tv_pawantjobactivity_industry = (TextView)findViewById(R.id.tv_pawantjobactivity_industry);
		tv_pawantjobactivity_status = (TextView)findViewById(R.id.tv_pawantjobactivity_status);

		btn_pawantjob_save=(Button)findViewById(R.id.btn_pawantjob_save);
		btn_pawantjob_save.setOnClickListener(selectOnClickListener);

		// Hidden until loadDefaultValue has filled the fields, so half-filled rows are not shown.
		ll_pawantjobactivity.setVisibility(View.INVISIBLE);

	}
	/**
	 * Expects at least 12 entries: 0 to 4 display texts, 5 employ type ID, 6 experience text, 7
	 * place IDs, 8 salary ID, 9 job type IDs, 10 CV ID, 11 status.
	 */
	private void loadDefaultValue() {
		ArrayList<String> array = getIntent().getStringArrayListExtra("Values");
		tv_pawantjobactivity_experience.setText(array.get(0));
		tv_pawantjobactivity_xingzhi.setText(array.get(1));
		tv_pawantjobactivity_salary.setText(array.get(2));
		// The negotiable flag is recovered from the salary text alone, since no separate entry
		// carries it.
		if(array.get(2).indexOf("可面议")>-1){
			workIsNegotiable="1";
		}
		tv_pawantjobactivity_workplace.setText(array.get(3));
		workPlaceID=array.get(7);
		tv_pawantjobactivity_industry.setText(array.get(4));
		workEmployTypeID=array.get(5);
		workSalaryID=array.get(8);
		workTypeID=array.get(9);
		strCvMainID=array.get(10);
		// A status that Common.toInt cannot convert falls back to the 0 given here, and the label
		// is looked up from that number.
		intStatus=Common.toInt(array.get(11), 0);
		tv_pawantjobactivity_status.setText(PaData.GetCareerStatusByID(""+intStatus));

		// Pairs IDs with names by position: IDs "12 34" with names "A B" give two entries. If the
		// counts differ, the list stays empty and the picker opens with no defaults, though
		// workTypeID keeps its value.
		String[] arrayIDs=workTypeID.split(" ");
		String[] arrayNames=array.get(4).split(" ");
		if(arrayIDs.length==arrayNames.length){
			for(int i=0;i<arrayIDs.length;i++){
				if(arrayIDs[i].length() > 0 && arrayNames[i].length() > 0) {
					jobtypeSelectList.add(new JobType(arrayIDs[i], arrayNames[i]));
				}
			}
		}

		// 工作经验文字转ID：无=0，10年以上=11，其余为年数
		String strEx=array.get(6);
		if(strEx.equals("无")){
			workExperienceID="0";
		}
		else if(strEx.equals("10年以上")){
			workExperienceID="11";
		}
		else{
			// Any other text loses its year suffix, so "3年" becomes "3".
			workExperienceID=strEx.replace("年","");
		}

		ll_pawantjobactivity.setVisibility(View.VISIBLE);
	}


	private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_pawantjobactivity_experience:

				Intent itExperience = new Intent();
				itExperience.setClass(PaWantJobActivity.this,
						SingleSelectActivity.class);
				itExperience.putExtra("strTitle", "选择相关工作经验");
				startActivityForResult(itExperience, RESULT_PAJOBINT_EXPERIENCE);

				break;
			case R.id.ll_pawantjobactivity_xingzhi:

				Intent itEmployType = new Intent();
				itEmployType.setClass(PaWantJobActivity.this,
						SingleSelectActivity.class);
				itEmployType.putExtra("strTitle", "选择期望工作性质");
				startActivityForResult(itEmployType, RESULT_PAJOBINT_EMPLOYTYPE);

				break;
			case R.id.ll_pawantjobactivity_salary:

				Intent itSalary = new Intent();
				itSalary.setClass(PaWantJobActivity.this,
						SingleSelectActivity.class);
				itSalary.putExtra("strTitle", "选择期望月薪");
				// Passes the current negotiable flag so the salary picker can show it.
				itSalary.putExtra("strNeg",workIsNegotiable);
				startActivityForResult(itSalary, RESULT_PAJOBINT_SALARY);

				break;
			case R.id.ll_pawantjobactivity_workplace:

				Intent intent_regionselect = new Intent(
						PaWantJobActivity.this, RegionSelectActivity.class);
				intent_regionselect.putExtra("IsShowThird", "false");
				// Stays null when no place is set, so the region picker receives a null default
				// rather than an empty array.
				String[] str_region_temp = null;
				if(!workPlaceID.equals("")){
					str_region_temp=workPlaceID.split(" ");
				}
				intent_regionselect.putExtra("RegionDefault",
						str_region_temp);
				startActivityForResult(intent_regionselect,
						RESULT_PAJOBINT_WORKPLACE);

				break;
			case R.id.ll_pawantjobactivity_industry:

				// IDs come from jobtypeSelectList, not from workTypeID, and are passed only when
				// at least one exists.
				String[] str_jobtype_temp = new String[jobtypeSelectList
						.size()];
				for (int i = 0; i < jobtypeSelectList.size(); i++) {
					str_jobtype_temp[i] = jobtypeSelectList.get(i)
							.getID();
				}
				// 选择职位
				Intent intent_jobtype = new Intent(PaWantJobActivity.this,
						JobTypeSelectActivity.class);
				if (str_jobtype_temp.length > 0)
					intent_jobtype.putExtra("JobTypeDefault",
							str_jobtype_temp);
				startActivityForResult(intent_jobtype, RESULT_PAJOBINT_WORKTYPE);

				break;
			case R.id.ll_pawantjobactivity_status:

				// Labels for statuses 1 to 4 fill radio slots 0 to 3, so status 3 pre-selects slot
				// 2.
				String[] strCareerStatus=new String[4];
				for (int i = 0; i < 4; i++) {
					strCareerStatus[i] = PaData.GetCareerStatusByID(""+(i+1));
				}
				final RadioAlertDialog rad = new RadioAlertDialog(PaWantJobActivity.this);
				rad.addRadioButton(strCareerStatus);
				rad.setTitle("请选择当前求职状态");
				rad.setRadioButtonSelect(intStatus-1);
				rad.setPositiveButton("确定",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								rad.dismiss();
								int intSelect=rad.getRadioGroupSelect();
								// A negative index means nothing was picked, and the status is
								// left unchanged.
								if (intSelect>=0) {
									intStatus=intSelect+1;
									tv_pawantjobactivity_status.setText(PaData.GetCareerStatusByID(intStatus+""));
								}
							}
						});

				break;
			case R.id.btn_pawantjob_save:

				// The request is sent only after every required field passes validation.
				if(checkSetValues()){
					saveInfo();
				}

				break;
			}
		}
	};

	/**
	 * Request codes that route each picker's reply in onActivityResult.
	 */
	public static final int RESULT_PAJOBINT_WORKPLACE = 23;
	public static final int RESULT_PAJOBINT_WORKTYPE = 24;
	public static final int RESULT_PAJOBINT_SALARY = 25;
	public static final int RESULT_PAJOBINT_EXPERIENCE = 26;
	public static final int RESULT_PAJOBINT_EMPLOYTYPE = 27;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not examined: any reply that carries an intent is applied, and a reply
		// without one leaves every field as it was.
		if (data == null)
			return;
		// A dictionary connection is opened on each reply and closed after the switch.
		DictionaryManager dm = new DictionaryManager(this);
		switch (requestCode) {
		case RESULT_PAJOBINT_WORKPLACE:
			// Builds the ID string and the name string side by side. ["101","202"] yields "101
			// 202" together with the two region names joined the same way. An empty or missing
			// list clears the place.
			ArrayList<String> list_region_temp = data
					.getStringArrayListExtra("SelectResult");
			if(list_region_temp!=null && list_region_temp.size()>0){
				String strWorkPlace = "";
				for (int i = 0; i < list_region_temp.size(); i++) {
					if(i==0){
						workPlaceID=list_region_temp.get(i);
						strWorkPlace = dm
								.GetRegionByID(list_region_temp.get(i)).getRegionName();
					}
					else {
						workPlaceID+=" "+list_region_temp.get(i);
						strWorkPlace += " "
								+ dm.GetRegionByID(list_region_temp.get(i)).getRegionName();
					}
				}
				tv_pawantjobactivity_workplace
						.setText(strWorkPlace);
			}
			else {
				workPlaceID="";
				tv_pawantjobactivity_workplace
						.setText("");
			}
			break;
		case RESULT_PAJOBINT_WORKTYPE:
			if (data != null) {
				ArrayList<String> list_string_temp = data
						.getStringArrayListExtra("SelectResult");
				// The earlier selection is replaced entirely, and workTypeID is rebuilt from the
				// new list so the two stay in step.
				jobtypeSelectList.clear();
				for (int i = 0; i < list_string_temp.size(); i++) {
					jobtypeSelectList.add(dm.GetJobTypeByID(list_string_temp
							.get(i)));
				}
				String str_temp = "";
				String str_temp_id = "";
				for (int i = 0; i < jobtypeSelectList.size(); i++) {
					if (i == 0) {
						str_temp_id = jobtypeSelectList.get(i).getID();
						str_temp = jobtypeSelectList.get(i).getDescription();
					} else {
						str_temp_id += " " + jobtypeSelectList.get(i).getID();
						str_temp += " "
								+ jobtypeSelectList.get(i).getDescription();
					}
				}

				tv_pawantjobactivity_industry.setText(str_temp);
				workTypeID=str_temp_id;
			}
			break;
		case RESULT_PAJOBINT_SALARY:
			if (data != null) {
				// 返回格式：是否面议$月薪ID$显示文字
				String select_result = data.getStringExtra("SelectResult");

				// "1$5$3000-4999" gives negotiable "1", salary ID "5" and the text
				// "3000-4999（可面议）".
				workIsNegotiable = select_result.substring(0,
						select_result.indexOf("$"));
				select_result = select_result.substring(
						select_result.indexOf("$") + 1);
				workSalaryID = select_result.substring(0,
						select_result.indexOf("$"));
				String strSalaryShow = select_result.substring(
						select_result.indexOf("$") + 1);
				if (workIsNegotiable.equals("1"))
					strSalaryShow += "（可面议）";
				tv_pawantjobactivity_salary.setText(strSalaryShow);
			}
			break;
		case RESULT_PAJOBINT_EXPERIENCE:
			if (data != null) {
				// Inverse of the mapping in loadDefaultValue: "0" shows 无, "11" shows 10年以上, and
				// "3" shows 3年.
				workExperienceID = data.getStringExtra("SelectResult");
				if(workExperienceID.equals("0")){
					tv_pawantjobactivity_experience.setText("无");
				}
				else if(workExperienceID.equals("11")){
					tv_pawantjobactivity_experience.setText("10年以上");
				}
				else{
					tv_pawantjobactivity_experience.setText(workExperienceID+"年");
				}
			}
			break;
		case RESULT_PAJOBINT_EMPLOYTYPE:
			if (data != null) {
				String select_result = data.getStringExtra("SelectResult");
				// The reply has the form ID$text and is split at the first "$".
				workEmployTypeID =  select_result
						.substring(0, select_result.indexOf("$"));
				tv_pawantjobactivity_xingzhi.setText(select_result.substring(select_result
						.indexOf("$") + 1));
			}
			break;
		}
		dm.closeConnect();
	}

	/**
	 * Shows a blocking dialog, sends the request in the background and arms a 10-second timer that
	 * reports a timeout if no answer has come by then.
	 */
	private void saveInfo(){
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				// The non-cancelable dialog is created and shown only when none exists yet.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(
							PaWantJobActivity.this);
					lpd.setCancelable(false);
					lpd.show();
				}
				super.onPreExecute();
			}

			// Set on the UI thread when the result arrives and read by the timer thread to decide
			// whether to report a timeout.
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... param) {
				// The timer is armed before the blocking web call, so the 10 seconds cover the
				// whole request.
				cancelSelfWhenTimeOut();
				return new WebService().SaveJobIntention(
						workExperienceID,
						workEmployTypeID,
						workSalaryID,
						workTypeID,
						workPlaceID,
						intPaMainID,
						strCvMainID,
						workIsNegotiable,
						strCode,
						intStatus);
			}

			@Override
			protected void onPostExecute(String Result) {
				isDone = true;
				lpd.dismiss();
				// null is reported as a timeout. "1" means success and closes the screen. "-100"
				// and "-3" have their own messages, and any other code is shown as it came back.
				if(Result==null) {
					toastShow("连接超时！请检查网络");
				}
				else if (Result.equals("-100")) {
					toastShow("参数错误。");
				}
				else if (Result.equals("-3")) {
					toastShow("程序错误。");
				}
				else if (Result.equals("1")) {
					toastShow("修改成功");
					finish();
				}
				else {
					toastShow("其它错误，错误码：" + Result);
				}
				super.onPostExecute(Result);
			}

			// Schedules one task 10 seconds ahead on a Timer thread. The AsyncTask itself keeps
			// running, so a late result still reaches onPostExecute.
			private void cancelSelfWhenTimeOut() {
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						if (!isDone) {
							lpd.dismiss();
							this.cancel();
							// The Timer thread has no Looper, and a Looper is needed here to
							// create and show the Toast. The loop then runs until the quit posted
							// below ends it.
							Looper.prepare();
							Toast toast = Toast.makeText(PaWantJobActivity.this,
									"连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				};
				timer.schedule(task, 10 * 1000);
			}
		}.execute();
	}

	/**
	 * Checks the fields in a fixed order and shows a toast for the first one that is empty,
	 * returning false. The employ type is checked both by its ID and by its displayed text.
	 */
	private boolean checkSetValues() {
		boolean canSend = false;
		Toast toast;
		if (workExperienceID.length() < 1) {
			toast = Toast.makeText(PaWantJobActivity.this, "请选择相关工作经验！",
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (workEmployTypeID.length() < 1) {
			toast = Toast.makeText(PaWantJobActivity.this, "请选择期望工作性质！",
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (tv_pawantjobactivity_xingzhi.getText().toString().trim().length() < 1) {
			toast = Toast.makeText(PaWantJobActivity.this, "请选择期望工作性质！",
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (workSalaryID.length() < 1) {
			toast = Toast.makeText(PaWantJobActivity.this, "请选择期望月薪！",
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (workPlaceID.length() < 1) {
			toast = Toast.makeText(PaWantJobActivity.this, "请选择期望工作地点！",
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (workTypeID.trim().length() < 1) {
			toast = Toast.makeText(PaWantJobActivity.this, "请选择期望职位类别！",
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (strCvMainID.trim().length() < 1) {
			toast = Toast.makeText(PaWantJobActivity.this, "简历ID参数错误！",
					Toast.LENGTH_SHORT);
			toast.show();
		} else
			canSend = true;

		return canSend;
	}

	/**
	 * Short toast helper used for the save results.
	 */
	private void toastShow(String msg){
		Toast toast = Toast.makeText(PaWantJobActivity.this,msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
