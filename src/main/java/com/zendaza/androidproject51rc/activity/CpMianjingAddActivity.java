/*
 * Collects one interview-experience report about a company and sends it as a Mianjing bean to the
 * web service. onCreate binds the widgets first, then loadData seeds the bean with the company id
 * from the intent, result 1, salary 0 and the user id from the "settings" preferences. Every text
 * edit, date pick and result button calls CheckValid, which copies the trimmed fields into the
 * same bean and enables the confirm button only when the form is complete. Confirm checks again
 * and runs InsertMianjing, an AsyncTask that shows a loading dialog, posts the bean off the UI
 * thread and finishes the activity unless the reply is "-3". A ten-second timer reports a timeout
 * if the task has not reached onPostExecute by then.
 */
package com.zendaza.androidproject51rc.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.Mianjing;
import com.zendaza.androidproject51rc.ui.TitleActivityLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class CpMianjingAddActivity extends BaseActivity {
	private TitleActivityLayout titlenormal_cpmianjingadd;
	private TextView tv_cpmianjingadd_cpname;
	private TextView tv_cpmianjingadd_other;
	private TextView tv_cpmianjingadd_viewdate;
	private EditText et_cpmianjingadd_jobname;
	private EditText et_cpmianjingadd_salary;
	private EditText et_cpmianjingadd_content1;
	private EditText et_cpmianjingadd_content2;
	private EditText et_cpmianjingadd_summary;
	private Button btn_cpmianjingadd_pass;
	private Button btn_cpmianjingadd_ok;
	private Button btn_cpmianjingadd_notok;
	private Button btn_cpmianjingadd_notpass;
	private Button btn_cpmianjingadd_confirm;
	/**
	 * 存储上一个Activity传递过来的值
	 */
	private String strCpMainID;
	private String strCpName;
	/**
	 * One bean shared by loadData, CheckValid, the date listener and the background task; its
	 * fields are overwritten in place on each check, so the task sends whatever CheckValid last
	 * wrote.
	 */
	private Mianjing mianjing = new Mianjing();
	/**
	    * 加载进度条
	*/
	private LoadingProgressDialog lpd;
	/**
	 * Assigned in bindWidgets and handed to each new DatePickerDialog on a date click.
	 */
	private DatePickerDialog.OnDateSetListener DatePickerListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cp_mianjing_add);
		// bindWidgets must run before loadData, because loadData writes into the name text view
		// and the title layout, which are still null until they are bound.
		bindWidgets();
		loadData();
	}
	/**
	 * 加载传递过来的数据
	 */
	private void loadData(){
		Intent intent = getIntent();
		//获取前一个Activity传递来的数据
		strCpMainID = intent.getStringExtra("CpMainID");
		strCpName = intent.getStringExtra("CpName");
		tv_cpmianjingadd_cpname.setText(strCpName);
		
		titlenormal_cpmianjingadd.setTitle("写一条面经");
		titlenormal_cpmianjingadd.hideOptionButton();
		mianjing.setCpMainID(Common.toInt(strCpMainID,0));
		mianjing.setSalaryMonth(0);
		// Result 1 matches the passed button, so a salary is required until another result is
		// picked.
		mianjing.setInterViewResult(1);
		// No interview date until one is picked in the dialog (CheckValid reads its length).
		mianjing.setInterviewDate("");
		SharedPreferences setting = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Boolean isLogin = setting.getBoolean("BeLogined",false);
		
		// A stored UserID counts only while BeLogined is true; otherwise the report is sent with
		// PaMainID 0.
		int PaMainId = setting.getInt("UserID", 0);
		if(!isLogin){
			//游客
			PaMainId = 0;
		}
		mianjing.setPaMainID(PaMainId);
	}
	/**
	 * 必须在setContentView之后再用这个方法,不然findViewById找不到
	 */
	private void bindWidgets(){
		titlenormal_cpmianjingadd = (TitleActivityLayout)findViewById(R.id.titlenormal_cpmianjingadd);
		tv_cpmianjingadd_cpname = (TextView)findViewById(R.id.tv_cpmianjingadd_cpname);
		tv_cpmianjingadd_other = (TextView)findViewById(R.id.tv_cpmianjingadd_other);
		// All clickable views share one listener, which switches on the view id.
		tv_cpmianjingadd_other.setOnClickListener(onClickListener);
		tv_cpmianjingadd_viewdate = (TextView)findViewById(R.id.tv_cpmianjingadd_viewdate);
		tv_cpmianjingadd_viewdate.setOnClickListener(onClickListener);
		et_cpmianjingadd_jobname = (EditText)findViewById(R.id.et_cpmianjingadd_jobname);
		et_cpmianjingadd_jobname.addTextChangedListener(textWatcher);
		et_cpmianjingadd_salary = (EditText)findViewById(R.id.et_cpmianjingadd_salary);
		et_cpmianjingadd_salary.addTextChangedListener(textWatcher);
		et_cpmianjingadd_content1 = (EditText)findViewById(R.id.et_cpmianjingadd_content1);
		et_cpmianjingadd_content1.addTextChangedListener(textWatcher);
		et_cpmianjingadd_content2 = (EditText)findViewById(R.id.et_cpmianjingadd_content2);
		et_cpmianjingadd_content2.addTextChangedListener(textWatcher);
		et_cpmianjingadd_summary = (EditText)findViewById(R.id.et_cpmianjingadd_summary);
		et_cpmianjingadd_summary.addTextChangedListener(textWatcher);
		btn_cpmianjingadd_pass = (Button)findViewById(R.id.btn_cpmianjingadd_pass);
		btn_cpmianjingadd_pass.setOnClickListener(onClickListener);
		btn_cpmianjingadd_ok = (Button)findViewById(R.id.btn_cpmianjingadd_ok);
		btn_cpmianjingadd_ok.setOnClickListener(onClickListener);
		btn_cpmianjingadd_notok = (Button)findViewById(R.id.btn_cpmianjingadd_notok);
		btn_cpmianjingadd_notok.setOnClickListener(onClickListener);
		btn_cpmianjingadd_notpass = (Button)findViewById(R.id.btn_cpmianjingadd_notpass);
		btn_cpmianjingadd_notpass.setOnClickListener(onClickListener);
		btn_cpmianjingadd_confirm = (Button)findViewById(R.id.btn_cpmianjingadd_confirm);
		btn_cpmianjingadd_confirm.setOnClickListener(onClickListener);
		// Only CheckValid enables the button again; its gray or orange background is set there,
		// not here.
		btn_cpmianjingadd_confirm.setEnabled(false);
		
		//年月的选择
		DatePickerListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, so picking the third month of year Y shows "Y年03月"
				// and stores "Y03". The day is dropped, and the click handler later parses this
				// text back, relying on the four-digit year coming first.
				String strShow = year + "年" + String.format("%02d",monthOfYear + 1) + "月";
				mianjing.setInterviewDate(year + String.format("%02d",monthOfYear + 1));
				tv_cpmianjingadd_viewdate.setText(strShow);
				// The interview date is one of the required conditions, so the button state can
				// change here.
				CheckValid();
			}
		};
	}
	
	/**
	 * One watcher serves all five edit texts; only afterTextChanged acts, rerunning the whole
	 * check on each keystroke.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
		}
		@Override
		public void afterTextChanged(Editable s) {
			CheckValid();
		}
	};
	
	/**
	 * 验证是否所有的文本均输入有效值
	 * @return 全部有效时返回true
	 */
	private boolean CheckValid(){
		// The bean fields are written even when the form is invalid. The return value is used only
		// by the confirm case; the other callers rely on the button state it sets.
		boolean isValid = true;
		String strJobName = et_cpmianjingadd_jobname.getText().toString().trim();
		String strContent1 = et_cpmianjingadd_content1.getText().toString().trim();
		String strContent2 = et_cpmianjingadd_content2.getText().toString().trim();
		String strSalary = et_cpmianjingadd_salary.getText().toString().trim();
		String strSummary = et_cpmianjingadd_summary.getText().toString().trim();

		mianjing.setJobName(strJobName);
		mianjing.setInterViewExperience(strContent1);
		mianjing.setInterviewFeeling(strContent2);
		mianjing.setTitle(strSummary);
		//根据面试结果，控制工资的有效性
		mianjing.setSalaryMonth(0);
		boolean isSalaryValid = true;
		if(mianjing.getInterViewResult() == 1){
			if(strSalary.length() == 0){
				//当为“已通过”的时候，才判断是否输入工资
				isSalaryValid = false;
			}else{
				mianjing.setSalaryMonth(Common.toInt(strSalary,0));
			}
		}
		
		// Both content fields need at least 10 characters after trimming (a 9-character text keeps
		// the button disabled), while the job name and summary need just one.
		if(strJobName.length() > 0 && strContent1.length() > 9 
				&& strContent2.length() > 9 && strSummary.length() > 0 
				&& isSalaryValid && mianjing.getInterviewDate().length() > 0){//基本信息验证完成
			btn_cpmianjingadd_confirm.setEnabled(true);
			btn_cpmianjingadd_confirm.setBackgroundResource(R.drawable.btn_radius_orange);
		}else{
			btn_cpmianjingadd_confirm.setEnabled(false);
			btn_cpmianjingadd_confirm.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
			isValid = false;
		}
		return isValid;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener(){
        public void onClick(View v){
			switch(v.getId()){
	        	case R.id.tv_cpmianjingadd_other:
	        		// SearchType 2 is passed to the search screen; this activity stays underneath
	        		// with its form intact.
	        		Intent intent = new Intent(CpMianjingAddActivity.this,CpRemarkSearchActivity.class);
	        		intent.putExtra("SearchType", 2);
					startActivity(intent);
	        		break;
	        	case R.id.tv_cpmianjingadd_viewdate:
	        		//面试日期
	        		String txtBirthday = tv_cpmianjingadd_viewdate.getText().toString();
	        		// Day is fixed at 1 because only the year and month are kept.
	        		int year = 0,month = 0,day = 1;
	        		if(txtBirthday.indexOf("年") > -1){
	        			//如果有年这个字段，标识已经选择过日期
	        			txtBirthday = txtBirthday.replace("年","").replace("月","");
	        			year = Integer.parseInt(txtBirthday.substring(0,4));
	        			month = Integer.parseInt(txtBirthday.substring(4,6));
	        		}else{
	        			Time time = new Time();
	        			time.setToNow();
	        			year = time.year;
	        			// With no earlier pick, the dialog opens on January of the current year.
	        			month = 1;
	        		}
	        		// DatePickerDialog takes a zero-based month, while month here is 1-based.
	        		DatePickerDialog dpd = new DatePickerDialog(CpMianjingAddActivity.this,DatePickerListener,year,month-1,day);
	        		dpd.setCancelable(true);
		    		dpd.show(); 
	        		break;
				// Each of the four result cases highlights its own button and grays the other
				// three, so one result looks selected. The result is set before CheckValid runs,
				// so the salary rule sees the new value.
				case R.id.btn_cpmianjingadd_pass:
					//已通过
					btn_cpmianjingadd_ok.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_ok.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		btn_cpmianjingadd_pass.setBackgroundResource(R.drawable.bg_radius_lightorange_3);
		    		btn_cpmianjingadd_pass.setTextColor(getResources().getColor(R.color.Bg_Normal_white));
		    		btn_cpmianjingadd_notok.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_notok.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		btn_cpmianjingadd_notpass.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_notpass.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		
					mianjing.setInterViewResult(1);
					// The salary row is shown only for result 1, the only result whose salary is
					// checked and stored.
					findViewById(R.id.ll_cpmianjingadd_salary).setVisibility(View.VISIBLE);
					CheckValid();
					break;
				case R.id.btn_cpmianjingadd_ok:
					//已OFFER
					btn_cpmianjingadd_ok.setBackgroundResource(R.drawable.bg_radius_lightorange_3);
		    		btn_cpmianjingadd_ok.setTextColor(getResources().getColor(R.color.Bg_Normal_white));
		    		btn_cpmianjingadd_pass.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_pass.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		btn_cpmianjingadd_notok.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_notok.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		btn_cpmianjingadd_notpass.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_notpass.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		
					// Results 2, 3 and 4 hide the salary row, and CheckValid sets the confirm
					// button for a form that needs no salary.
					mianjing.setInterViewResult(2);
					findViewById(R.id.ll_cpmianjingadd_salary).setVisibility(View.GONE);
					CheckValid();
					break;
				case R.id.btn_cpmianjingadd_notok:
					//未OFFER
					btn_cpmianjingadd_ok.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_ok.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		btn_cpmianjingadd_pass.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_pass.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		btn_cpmianjingadd_notok.setBackgroundResource(R.drawable.bg_radius_lightorange_3);
		    		btn_cpmianjingadd_notok.setTextColor(getResources().getColor(R.color.Bg_Normal_white));
		    		btn_cpmianjingadd_notpass.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_notpass.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		
					mianjing.setInterViewResult(3);
					findViewById(R.id.ll_cpmianjingadd_salary).setVisibility(View.GONE);
					CheckValid();
					break;
				case R.id.btn_cpmianjingadd_notpass:
					//未通过
					btn_cpmianjingadd_ok.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_ok.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		btn_cpmianjingadd_pass.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_pass.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		btn_cpmianjingadd_notok.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
		    		btn_cpmianjingadd_notok.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
		    		btn_cpmianjingadd_notpass.setBackgroundResource(R.drawable.bg_radius_lightorange_3);
		    		btn_cpmianjingadd_notpass.setTextColor(getResources().getColor(R.color.Bg_Normal_white));
		    		
					mianjing.setInterViewResult(4);
					findViewById(R.id.ll_cpmianjingadd_salary).setVisibility(View.GONE);
					CheckValid();
					break;
				case R.id.btn_cpmianjingadd_confirm:
					// Checking again here also refreshes the bean fields just before they are
					// sent.
					if(CheckValid()){
						InsertMianjing();
					}else{
						Toast.makeText(CpMianjingAddActivity.this, "您可能有未完善的项目！请检查！", Toast.LENGTH_SHORT).show();
					}
					break;
			}    
        }
        
    	// Declared inside the listener and called only from the confirm case; each call builds and
    	// runs a new task.
    	public void InsertMianjing(){
    		new AsyncTask<Void, Void, String>() {
    			// Set only in onPostExecute; the timer reads it to decide whether the request is
    			// still pending.
    			boolean isDone = false;
    			@Override
    			protected String doInBackground(Void... params) {
    				// The 10000 ms delay counts from the start of the background work, not from
    				// the click.
    				cancelSelfWhenTimeOut();
    				// Sends the shared bean as CheckValid last filled it.
    				String result = WebService.InsertMianjing(mianjing);
    				return result;
    			}
    			
    			private void cancelSelfWhenTimeOut(){
    				Timer timer = new Timer();
    				timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// On a timeout, the dialog is dismissed and a toast is shown, but the
							// AsyncTask keeps running; if a reply arrives later, onPostExecute
							// still shows its toast and may finish the activity.
							if(!isDone){
								//超时后仍未完成，关闭加载框并提示连接超时
								if (lpd.isShowing()) {
									lpd.dismiss();
								
								}
								this.cancel();
								// A Toast needs a Looper on the calling thread, and the Timer
								// thread has none, so one is prepared here; Looper.loop blocks
								// until the posted quit runs.
								Looper.prepare();
								Toast toast = Toast.makeText(CpMianjingAddActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
								toast.show();
								new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
								Looper.loop();
							} 
						}
					}, 10000);
    			}
    			
    			@Override
    			protected void onPreExecute() {
    				if (lpd == null) {
    					lpd = LoadingProgressDialog.createDialog(CpMianjingAddActivity.this);
    				}
    				// Not cancelable, so the dialog stays up until onPostExecute or the timer
    				// dismisses it.
    				lpd.setCancelable(false);
    				lpd.show();
    				super.onPreExecute();
    			}
    			
    			@Override
    			protected void onPostExecute(String result) {
    				super.onPostExecute(result);
    				isDone = true;
    				if (lpd.isShowing()) {
    					lpd.dismiss();
    				}
    				// Only "-3" is reported as a network error; any other reply is announced as a
    				// success and closes the screen.
    				if(result.equals("-3")){
    					Toast.makeText(CpMianjingAddActivity.this, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT).show();
    				}else{
    					Toast.makeText(CpMianjingAddActivity.this, "面试经历发布成功！感谢您提供的信息。", Toast.LENGTH_SHORT).show();
    					finish();
    				}
    			}
        	}.execute();
    	}
    };
}
