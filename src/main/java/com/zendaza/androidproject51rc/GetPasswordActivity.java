/*
 * Runs a three-step password reset: a background request sends a check code for the typed user
 * name or mobile number, a second request verifies the typed code and returns the matching
 * accounts, and a third fetches a string for the chosen account and opens ResetPasswordActivity
 * with it. Each step is an AsyncTask started by a button click or by the previous step's
 * onPostExecute, so the order is fixed. The tasks share the activity's dialog field for their
 * progress dialog. CheckCode carries the server's code from step one to step two, and
 * intChoiceItem holds the account picked when several match. Each task arms a 20-second timer that
 * cancels it unless its done flag was set.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.PasswordCheck;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GetPasswordActivity extends Activity {
	
	private Button btnGetPasswordCheckCode;
	private Button btnGetPasswordConfirm;
	private LinearLayout layoutCheckCode;
	private EditText txtUserName;
	private EditText txtMobile;
	private EditText txtCheckCode;
	/**
	 * Code taken from the first request's reply and passed to CheckGetCode as its UniqueId; stays
	 * null until a code request succeeds.
	 */
	private String CheckCode;
	/**
	 * Index of the account chosen in the multi-account dialog; starts at 0, matching that dialog's
	 * preselected item.
	 */
	private int intChoiceItem;
	/**
	 * Progress dialog shared by all three tasks; the first two tasks replace it in onPreExecute,
	 * while GetCodeInfo only dismisses whatever the previous task left.
	 */
	private AlertDialog dialog;
	
	private TextView Title;
	private Button Return;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features are fixed once content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);	//启用window自带的title
		setContentView(R.layout.activity_get_password);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_normal);	//通过layout设置title
		
		Title=(TextView)findViewById(R.id.Title);
		Return=(Button)findViewById(R.id.Return);
		
		btnGetPasswordCheckCode=(Button)findViewById(R.id.BTNGetPasswordCheckCode);
		btnGetPasswordConfirm=(Button)findViewById(R.id.BTNGetPasswordCheckCodeConfirm);
		layoutCheckCode=(LinearLayout)findViewById(R.id.layoutGetPasswordCheckCode);
		txtUserName=(EditText)findViewById(R.id.ETGetPasswordUserName);
		txtMobile=(EditText)findViewById(R.id.ETGetPasswordMobile);
		txtCheckCode=(EditText)findViewById(R.id.ETGetPasswordCheckCode);
		
		btnGetPasswordCheckCode.setOnClickListener(GetCheckCodeOnClick);
		btnGetPasswordConfirm.setOnClickListener(ConfirmOnClick);
		
		LoadEditTextChangeListener();
		
		Title.setText("重置密码");
		Return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	//用户名和手机号只保留其中一个输入
	private void LoadEditTextChangeListener(){
		// Each watcher clears the other field just before its own text changes, so typing in one
		// field empties the other; the non-empty check means a clear only happens when there is
		// text to remove, which stops the two watchers from clearing each other back and forth.
		txtUserName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				if(!txtMobile.getText().toString().equals("")) txtMobile.setText("");
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		txtMobile.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				if(!txtUserName.getText().toString().equals("")) txtUserName.setText("");
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});		
	}
	
	//获取验证码按钮事件
	private View.OnClickListener GetCheckCodeOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Site address and region ID come from the "settings" preferences, with fixed defaults
			// when unset; the region ID is sent as a string.
			SharedPreferences setting=getSharedPreferences("settings", Context.MODE_PRIVATE);
			String UserName=txtUserName.getText().toString().trim();
			String Mobile=txtMobile.getText().toString().trim();
			String WebSiteName=setting.getString("WebSite","http://www.jobsite.example");
			String dcRegionID=String.valueOf(setting.getInt("ProvinceID", 32));
			// Both trimmed values go to the server; whichever field is blank is sent as an empty
			// string.
			new GetPasswordCheckCode(UserName,Mobile, WebSiteName,dcRegionID).execute();
		}
	};
	
	//确定事件
	private View.OnClickListener ConfirmOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Not trimmed, unlike the inputs of the first request; it is paired with CheckCode as
			// stored by the last successful code request.
			String Code=txtCheckCode.getText().toString();			
			new CheckGetCode(CheckCode,Code).execute();
		}
	};	
	
	//获取验证码
	private class GetPasswordCheckCode extends AsyncTask<Void, Void, String>{

		private String UserName;
		private String Mobile;
		private String WebSiteName;
		private String dcRegionID;
		/**
		 * Set at the end of onPostExecute; the timeout timer reads it to decide whether to cancel.
		 */
		private boolean done=false;
	
		private GetPasswordCheckCode(String UserName, String Mobile,String WebSiteName,String dcRegionID) {
			super();
			this.UserName = UserName;
			this.Mobile=Mobile;
			this.WebSiteName=WebSiteName;
			this.dcRegionID=dcRegionID;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Armed on the worker thread before the blocking web call, so the 20-second count
			// covers the whole call.
			cancelSelfWhenTimeOut();				
			WebService Web=new WebService();
			String Code=Web.GetPasswordCheckCode(UserName, Mobile,WebSiteName,dcRegionID);
			return Code;
		}

		@Override
		protected void onPreExecute() {
			dialog =new ProgressDialog(GetPasswordActivity.this);
			dialog.setTitle("请稍候……");
			dialog.setMessage("正在获取……");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			super.onPreExecute();
		}
		
		/**
		 * Fires once after 20 seconds on the Timer's own thread. If the task has not finished, it
		 * cancels the task, dismisses the shared dialog and shows a toast. It prepares a Looper
		 * first because Toast needs one on a non-UI thread, and Looper.loop then keeps that timer
		 * thread running.
		 */
		private void cancelSelfWhenTimeOut() {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!done) {
						GetPasswordCheckCode.this.cancel(true);	
						Looper.prepare();	
						dialog.dismiss();
			    		Toast toast=Toast.makeText(GetPasswordActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
						toast.show();
						Looper.loop();
					}	
				}
			}, 20*1000);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			// Replies "1" to "4", "" and "-1" each map to an error dialog; any other reply is
			// treated as success.
			if(result.equals("1")){
				DialogAlert("一个账号一天取回超过5次");
			}
			else if(result.equals("2")){
				DialogAlert("一个ip一天取回超过20次");
			}
			else if(result.equals("3")){
				DialogAlert("手机号码或邮箱格式不正确，请检查！");
			}
			else if(result.equals("4")){
				DialogAlert("手机号一天取回超过3次");
			}
			else if(result.equals("")){
				DialogAlert("提交错误，请检查您的网络链接，并稍后重试……");
			}
			else if(result.equals("-1")){
				DialogAlert("提供数据无效，请重新检查输入");
			}
			else{
				// A success reply is method:code with an optional :email tail. For example,
				// "X:ABCD:E" gives getWay "X", Code "ABCD" and Email "E", while "X:ABCD" gives
				// Code "ABCD" with Email left empty.
				String getWay=result.substring(0,result.indexOf(":"));
				String Code=result.substring(result.indexOf(":")+1);
				String Email="";
				if(Code.indexOf(":")!=-1){
					Email=Code.substring(Code.indexOf(":")+1);
					Code=Code.substring(0,Code.indexOf(":"));
				}				
				// Only method "100" reports the e-mail; every other method reports the typed
				// mobile, which is empty when the user name was used instead.
				if(getWay.equals("100")){
					Toast toast=Toast.makeText(GetPasswordActivity.this, "激活码已经发送到您的邮箱"+Email+"，请注意查收！", Toast.LENGTH_LONG);
					toast.show();
				}
				else{
					Toast toast=Toast.makeText(GetPasswordActivity.this, "激活码将发送到您的手机"+Mobile+"，请注意查收！", Toast.LENGTH_LONG);
					toast.show();
				}
				// Reveals the code entry and Confirm, and hides the request button so a second
				// code cannot be requested from this screen.
				layoutCheckCode.setVisibility(View.VISIBLE);
				btnGetPasswordConfirm.setVisibility(View.VISIBLE);
				btnGetPasswordCheckCode.setVisibility(View.INVISIBLE);
				// Stored for ConfirmOnClick, which sends it back together with the typed code.
				CheckCode=Code;
			}
			// Set after the result is handled, so a timer firing later does nothing.
			done=true;
			super.onPostExecute(result);
		}		
	}
	
	/**
	 * Error dialog with the fixed failure title; the two-argument overload below lets the caller
	 * choose the title.
	 */
	private void DialogAlert(String Message) {
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setMessage(Message);
		builder.setTitle("获取失败！");
		builder.setCancelable(false);

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	private void DialogAlert(String Message, String Title) {
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setMessage(Message);
		builder.setTitle(Title);
		builder.setCancelable(false);

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	//验证激活码
	private class CheckGetCode extends AsyncTask<Void, Void, List<PasswordCheck>>{
		
		private String Code;
		/**
		 * Receives CheckCode from the activity and is sent to the server alongside the typed code.
		 */
		private String UniqueId;
		private boolean done=false;
		private CheckGetCode(String UniqueId,String Code) {
			super();
			this.UniqueId = UniqueId;
			this.Code=Code;
		}

		@Override
		protected List<PasswordCheck> doInBackground(Void... params) {
			cancelSelfWhenTimeOut();				
			WebService Web=new WebService();
			List<PasswordCheck> passwordCheck = Web.GetPasswordCheck(UniqueId,Code);
			return passwordCheck;
		}

		@Override
		protected void onPreExecute() {
			dialog =new ProgressDialog(GetPasswordActivity.this);
			dialog.setTitle("请稍候……");
			dialog.setMessage("正在校验……");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			super.onPreExecute();
		}
		
		private void cancelSelfWhenTimeOut() {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!done) {
						CheckGetCode.this.cancel(true);	
						Looper.prepare();	
						dialog.dismiss();
			    		Toast toast=Toast.makeText(GetPasswordActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
						toast.show();
						Looper.loop();
					}	
				}
			}, 20*1000);
		}

		@Override
		protected void onPostExecute(final List<PasswordCheck> result) {
			dialog.dismiss();
			// Only the first entry's activate code is compared with the typed code; on a match,
			// every entry is treated as an account the user may reset.
			if(!result.get(0).getActivateCode().equals(Code.toString())){
				DialogAlert("您输入的激活码信息不正确，请查证！","校验失败！");
			}
			else {
				// With several accounts, their user names are listed with the first preselected.
				// The choice listener updates intChoiceItem, and OK starts GetCodeInfo for that
				// index; for example, three entries and a tap on the second set intChoiceItem to
				// 1.
				if(result.size()>1){
					String[] strUserName=new String[result.size()];
					for(int i=0;i<result.size();i++){
						strUserName[i]=result.get(i).getUserName();
					}
					
					AlertDialog.Builder builder =new AlertDialog.Builder(GetPasswordActivity.this);
					builder.setTitle("您的手机号对应多个帐号，请选择您要重置的帐号！");
					builder.setSingleChoiceItems(strUserName, 0, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							intChoiceItem=which;
						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							new GetCodeInfo(result.get(intChoiceItem).getPaMainID(), result.get(intChoiceItem).getUserName()).execute();
						}
					});
					builder.create().show();
				}
				else{
					// A single account skips the choice dialog.
					new GetCodeInfo(result.get(0).getPaMainID(), result.get(0).getUserName()).execute();
				}
			}			
			done=true;
			super.onPostExecute(result);
		}		
	}

	/**
	 * Final step: fetches a string for the account's PaMainID and reorders it into the
	 * ActivateCode handed to ResetPasswordActivity. It shows no progress dialog of its own.
	 */
	private class GetCodeInfo extends AsyncTask<Void, Void, String>{

		private String PaMainID;
		private String UserName;
		private boolean done=false;
		
		private GetCodeInfo(String PaMainID, String UserName) {
			super();
			this.PaMainID = PaMainID;
			this.UserName=UserName;
		}

		@Override
		protected String doInBackground(Void... params) {
			cancelSelfWhenTimeOut();				
			WebService Web=new WebService();
			// PaMainID must parse as an integer, and the reply must be at least 16 characters
			// long. The result joins characters 11-12, 0-3, 14-15, 8-9 and 5-6 in that order, so
			// "abcdefghijklmnop" yields "lmabcdopijfg".
			String Code=Web.GetAddDate(Integer.valueOf(PaMainID));
			Code=new StringBuilder().append(Code.substring(11,13)).append(Code.substring(0,4)).append(Code.substring(14,16))
					.append(Code.substring(8,10)).append(Code.substring(5,7)).toString();
			return Code;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		private void cancelSelfWhenTimeOut() {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!done) {
						GetCodeInfo.this.cancel(true);	
						Looper.prepare();	
						dialog.dismiss();
			    		Toast toast=Toast.makeText(GetPasswordActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
						toast.show();
						Looper.loop();
					}	
				}
			}, 20*1000);
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismisses the dialog left by CheckGetCode, since this task made none.
			dialog.dismiss();
			Intent intent=new Intent(GetPasswordActivity.this,ResetPasswordActivity.class);
			intent.putExtra("PaMainID", PaMainID);
			intent.putExtra("UserName", UserName);
			intent.putExtra("ActivateCode", result);
			startActivity(intent);
			done=true;
			// Closes this screen once the reset screen has been started, so leaving the reset
			// screen does not return here.
			finish();
			super.onPostExecute(result);
		}
	}

	/**
	 * Inflates this screen's menu resource; returning true lets it be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_get_password, menu);
		return true;
	}

}
