/*
 * Presents a form for changing the account's user name, showing the current name, checking the
 * password and new name locally, then sending the change to the web service on a background task.
 * The constructor inflates the form, then reads the user ID, code and current name from the
 * "settings" preferences and wires the listeners. The confirm listener calls updateUserName only
 * after every check passes. The task shows a loading dialog, arms a ten-second timer that reads
 * the isDone flag set by onPostExecute, maps each reply code to a toast, and on "1" saves the new
 * name and finishes the host activity.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class AccountModifyUsernameLayout extends FrameLayout{
	/**
	 * Created on the first request and reused by later ones.
	 */
	LoadingProgressDialog lpd = null;
	private Context context;
	private Activity activity;
	private LinearLayout ll_modifyusername;
	private TextView tv_modifyname_username;
	private EditText edtTxt_modifyname_pwd;
	private EditText edtTxt_modifyname_newname;
	private LinearLayout ll_modifyname_pwd;
	private LinearLayout ll_modifyname_newname;
	private Button btn_modifyname_confirm;
	private int intPaMainID;
	private String strCode;

	public AccountModifyUsernameLayout(Context context) {
		super(context);
		this.context=context;
		// The context must be an Activity, since preferences come from it and it is finished after
		// success; otherwise this cast throws ClassCastException.
		activity=(Activity)context;
		// Inflation must precede bindWidgets, which finds every child inside ll_modifyusername.
		drawViews();
		bindWidgets();
		
	}
	
	private void drawViews(){
		ll_modifyusername = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_modifyusername, null);
		addView(ll_modifyusername);
	}
	
	//绑定绘制的控件
	private void bindWidgets(){
		SharedPreferences setting=activity.getSharedPreferences("settings",Context.MODE_PRIVATE);
		// Missing values default to 0 and "", which the confirm listener rejects before any
		// request is made.
		intPaMainID = setting.getInt("UserID", 0);
		strCode = setting.getString("Code", "");
		tv_modifyname_username=(TextView)ll_modifyusername.findViewById(R.id.tv_modifyname_username);
		edtTxt_modifyname_pwd=(EditText)ll_modifyusername.findViewById(R.id.edtTxt_modifyname_pwd);
		edtTxt_modifyname_newname=(EditText)ll_modifyusername.findViewById(R.id.edtTxt_modifyname_newname);
		ll_modifyname_pwd=(LinearLayout)ll_modifyusername.findViewById(R.id.ll_modifyname_pwd);
		ll_modifyname_newname=(LinearLayout)ll_modifyusername.findViewById(R.id.ll_modifyname_newname);
		btn_modifyname_confirm=(Button)ll_modifyusername.findViewById(R.id.btn_modifyname_confirm);
		
		// Shows the stored name, or an empty label if none was saved.
		tv_modifyname_username.setText(setting.getString("UserName", ""));
		btn_modifyname_confirm.setOnClickListener(btnModifyUsernameClick);
	
		//加上为了整行都点上反应
		ll_modifyname_pwd.setOnClickListener(btnLayoutClick);
		ll_modifyname_newname.setOnClickListener(btnLayoutClick);
		
	}
	
	/**
	 * Routes a tap on a field's row to that row's EditText so the whole row takes focus.
	 */
	private OnClickListener btnLayoutClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_modifyname_pwd:
				edtTxt_modifyname_pwd.requestFocus();
				break;
			case R.id.ll_modifyname_newname:
				edtTxt_modifyname_newname.requestFocus();
				break;
			default:
				break;
			}
		}
	};
	
	private OnClickListener btnModifyUsernameClick = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Checks run in order (identity, password length 6 to 20 inclusive, non-empty name,
			// email format via Common.isEmail) and the first failure toasts and stops; an empty
			// name therefore gets the prompt to enter one, not the format message.
			if (intPaMainID==0||strCode.length()<1) {
				toastShow("用户ID或者Code错误！");
				return;
			}
			String strPassword = edtTxt_modifyname_pwd.getText().toString();  
			String strNewUserName = edtTxt_modifyname_newname.getText().toString();  
			if (!(strPassword.length()>=6&&strPassword.length()<=20)) {
				toastShow("密码的长度应在6-20位之间！");
                return;
			}
			if (strNewUserName.length()<1) {
				toastShow("请输入新用户名！");
                return;
			}
			if (!Common.isEmail(strNewUserName)) {
				toastShow("新用户名必须为邮箱格式！");
                return;
			}
			
			updateUserName(strNewUserName, strPassword);
		}
	};

	private void updateUserName(final String newUsername,final String password) {
		
		new AsyncTask<Void, Void, String>() {
			
			// Set only by onPostExecute and read by the timer thread, so the timeout branch acts
			// only if no reply arrived within ten seconds.
			boolean isDone=false;
			@Override
            protected void onPreExecute() {
                if (lpd==null) {
                	lpd= LoadingProgressDialog.createDialog(context);                                    
                }
                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            }
			
			@Override
	        protected String doInBackground(Void... params) {
	             
				// Arming the timer here makes the ten seconds count from the start of the
				// background work.
				cancelSelfWhenTimeOut();
				
	            WebService ws = new WebService();
	            // Argument order is user ID, new name, password, code; the reply is null or a
	            // status string.
	            return ws.UpdatePaUserName(intPaMainID, newUsername, password, strCode);
	        }

	        private void cancelSelfWhenTimeOut() {
	             
	             Timer timer=new Timer();
	             timer.schedule(new TimerTask() {
	                  
	                 @Override
	                 public void run() {
	                     // The timer fires once, 10000 ms after scheduling; if the task is still
	                     // running it closes the dialog and shows a timeout toast on this thread.
	                     if (!isDone) {
		                    lpd.dismiss();
		                    this.cancel();
		                    // ---call Looper.prepare() to get it ready---
		                    Looper.prepare();
		                    // ---show the Toast---
		                    Toast toast = Toast.makeText(activity, "连接超时！请检查网络",
		                            Toast.LENGTH_SHORT);
		                    toast.show();
		                    // ---prepare to be called again---
		                    Looper.loop();
	                     }
	                 }
	             }, 10000);
	         }
	        
	        @Override
	        protected void onPostExecute(String result) {
	        	isDone=true;
	        	lpd.dismiss();
	        	// A null reply is reported as a network error and does not reach
	        	// super.onPostExecute.
	        	if (result == null) {
                    Toast toast = Toast.makeText(context, "网络链接错误！请检查！",
                            Toast.LENGTH_SHORT);
                    toast.show();  
                }else {                     
                    // Reply codes map to messages: "1" success, "0" identity check failed, "-100"
                    // bad code, "10" name not an email, "11" name taken, "20" name blacklisted;
                    // any other value is shown raw, e.g. "7" gives the unknown-error toast ending
                    // in 7.
                    if (result.equals("-3")) {
                        toastShow("参数错误");
                    } else if (result.equals("-3")) {
                        toastShow("参数错误");
                    }else if (result.equals("1")) {
                    	// The stored name is updated before the activity closes, so any screen
                    	// that reads "UserName" afterwards sees the new value.
                    	updateSettingUsername(newUsername);
                        Toast toast = Toast.makeText(context, "用户名已修改成功",
                                Toast.LENGTH_LONG);
                        toast.show();
                        activity.finish();
                    }else if (result.equals("0")) {
                        toastShow("验证身份失败");
                    } else if (result.equals("-100")) {
                        toastShow("Code值错误");
                    } else if (result.equals("10")) {
                        toastShow("用户名不是邮箱");
                    } else if (result.equals("11")) {
                        toastShow("用户名重复");
                    } else if (result.equals("20")) {
                        toastShow("用户名在黑名单上");
                    } else{
                        toastShow("未知错误，返回码：" + result);
                    }
                    super.onPostExecute(result);
                }
	        }
	        
		}.execute();
	}
	
	//更新设置中所保存的用户名
	private void updateSettingUsername(String newUserName){
		// Uses the same file and "UserName" key that bindWidgets reads, so a newly built form
		// shows the changed name.
		SharedPreferences setting=activity.getSharedPreferences("settings",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putString("UserName", newUserName);
		editor.commit();
	}
	
	/**
	 * Short toasts for validation and reply messages; only the success message uses the long
	 * duration.
	 */
	private void toastShow(String text){
		Toast toast= Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}

}
