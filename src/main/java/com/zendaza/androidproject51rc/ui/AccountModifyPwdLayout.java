/*
 * Presents a password-change form inside a frame layout, checks the three entries locally, then
 * sends the change to the web service on a background task and reports the outcome through toasts.
 * The constructor inflates the form first, then reads the user ID and code from the "settings"
 * preferences and wires the listeners. The confirm listener runs its checks in a fixed order and
 * calls updatePassword only when all of them pass. The task shows a loading dialog, arms a
 * ten-second timer that reads the isDone flag set by onPostExecute, and on a "1" reply stores the
 * new password and finishes the host activity.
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
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class AccountModifyPwdLayout extends FrameLayout{
	
	/**
	 * Created on the first request and reused by later ones, so repeated confirms share one dialog
	 * instance.
	 */
	LoadingProgressDialog lpd = null;
	
	private Context context;
	private Activity activity;
	private LinearLayout ll_modifypwd;
	private LinearLayout ll_oldpassword;
	private LinearLayout ll_newpassword1;
	private LinearLayout ll_newpassword2;
	private Button btnConfirm;
	private EditText edtTxt_oldpassword;
	private EditText edtTxt_newpassword1;
	private EditText edtTxt_newpassword2;
	private int intPaMainID;
	private String strCode;

	public AccountModifyPwdLayout(Context context) {
		super(context);
		this.context=context;
		// The context must be an Activity, because preferences are read from it and it is finished
		// after success; any other context makes this cast throw ClassCastException.
		activity = (Activity)context;
		// Inflation must come before bindWidgets, which looks up every child view inside
		// ll_modifypwd.
		drawViews();
		bindWidgets();
	}
	
	private void drawViews(){
		ll_modifypwd = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_modifypassword, null);
		addView(ll_modifypwd);
	}
	
	//绑定绘制的控件
	private void bindWidgets(){
		SharedPreferences setting=activity.getSharedPreferences("settings",Context.MODE_PRIVATE);
		// Missing values default to 0 and "", which the confirm listener treats as an identity
		// error and refuses to send.
		intPaMainID = setting.getInt("UserID", 0);
		strCode = setting.getString("Code", "");
		btnConfirm=(Button)ll_modifypwd.findViewById(R.id.btn_modifypwd_confirm);
		edtTxt_oldpassword=(EditText)ll_modifypwd.findViewById(R.id.edtTxt_modifypwd_oldpwd);
		edtTxt_newpassword1=(EditText)ll_modifypwd.findViewById(R.id.edtTxt_modifypwd_newpwd1);
		edtTxt_newpassword2=(EditText)ll_modifypwd.findViewById(R.id.edtTxt_modifypwd_newpwd2);
		btnConfirm.setOnClickListener(btnModifyPwdConfirm);
		ll_oldpassword=(LinearLayout)ll_modifypwd.findViewById(R.id.ll_modifypwd_oldpwd);
		ll_newpassword1=(LinearLayout)ll_modifypwd.findViewById(R.id.ll_modifypwd_newpwd1);
		ll_newpassword2=(LinearLayout)ll_modifypwd.findViewById(R.id.ll_modifypwd_newpwd2);
		ll_oldpassword.setOnClickListener(btnLayoutClick);
		ll_newpassword1.setOnClickListener(btnLayoutClick);
		ll_newpassword2.setOnClickListener(btnLayoutClick);
	}
	
	/**
	 * Lets a tap anywhere on a field's row move focus to that row's EditText, so the whole row
	 * acts as the input target.
	 */
	private OnClickListener btnLayoutClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_modifypwd_oldpwd:
				edtTxt_oldpassword.requestFocus();
				break;
			case R.id.ll_modifypwd_newpwd1:
				edtTxt_newpassword1.requestFocus();
				break;
			case R.id.ll_modifypwd_newpwd2:
				edtTxt_newpassword2.requestFocus();
				break;
			default:
				break;
			}
		}
	};
	
	private OnClickListener btnModifyPwdConfirm=new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The checks run in order (identity, old length, match, new length, format) and the
			// first failure toasts and stops; for example, a 5-character old password is rejected
			// before the new entries are compared.
			if (intPaMainID==0||strCode.length()<1) {
            	toastShow("用户ID或者Code错误！");
            	return;
			}
			String strOldPassword=edtTxt_oldpassword.getText().toString();
			String strNewPassword1=edtTxt_newpassword1.getText().toString();
			String strNewPassword2=edtTxt_newpassword2.getText().toString();
			
			// Lengths from 6 to 20 inclusive pass.
			if(strOldPassword.length()<6 ||strOldPassword.length()>20){
                toastShow("原密码的长度在6-20位之间！");
                return;
            }
			// Because the match is checked before the length, two different short entries report
			// the mismatch rather than the length.
			if(!strNewPassword1.equals(strNewPassword2)){
                toastShow("两次输入新密码不一致！");
                return;
            }
			if(strNewPassword1.length()<6 ||strNewPassword1.length()>20){
                toastShow("新密码长度在6-20位之间！");
                return;
            }
			if (!Common.isPassword(strNewPassword1)) {
				toastShow("密码格式不正确！");
                return;
			}
			updatePassword(strOldPassword, strNewPassword1);
		}
	};
	
	//修改密码
	private void updatePassword(final String oldPwd,final String newPwd){
		
		
		new AsyncTask<Void, Void, String>(){
			
			// Set only by onPostExecute and read by the timer thread, so the timeout branch acts
			// only if no reply has arrived within ten seconds.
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
				
				// Arming the timer here makes the ten seconds count from when the background work
				// starts.
				cancelSelfWhenTimeOut();
				
				WebService ws = new WebService();
				// Argument order is user ID, new password, old password, code; the reply is null
				// or a status string handled in onPostExecute.
				return ws.UpdatePaPassword(intPaMainID, newPwd, oldPwd, strCode);
			}
			
			private void cancelSelfWhenTimeOut() {
				Timer timer=new Timer();
				timer.schedule(new TimerTask() {
					
					@Override
					public void run(){
						if (!isDone) {
							lpd.dismiss();
							this.cancel();
							
							 // The timer thread has no Looper, so one is prepared here before a
							 // Toast is made on it, and Looper.loop then runs this thread's
							 // message queue.
							 Looper.prepare();
							 Toast toast= Toast.makeText(activity, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							 toast.show();
							 Looper.loop();
						}
					}
				}, 10000);
			}
			
			@Override
	        protected void onPostExecute(String result) {
				
				isDone = true;
				lpd.dismiss();
				// A null reply is reported as a network error and, unlike other replies, does not
				// reach super.onPostExecute.
				if (result == null) {
                    Toast toast = Toast.makeText(context, "网络链接错误！请检查！",
                            Toast.LENGTH_SHORT);
                    toast.show();
                    
                }else {                     
                    if (result.equals("-3")) {
                        toastShow("参数错误");
                    } else if (result.equals("0")) {
                        toastShow("密码格式错误");
                    } else if (result.equals("-100")) {
                        toastShow("Code值错误");
                    } else if (result.equals("1")) {
                    	// Only the "1" reply counts as success: it saves the new password, shows a
                    	// long toast and closes the activity.
                    	updateSettingPassword(newPwd);
                        Toast toast = Toast.makeText(context, "密码已修改成功",
                                Toast.LENGTH_LONG);
                        toast.show();
                        activity.finish();
                    } else {
                        toastShow("未知错误，返回码：" + result);
                    }
                    super.onPostExecute(result);
                }
				
			}
			
		}.execute();
	}
	
	//更新设置中所保存的密码
	private void updateSettingPassword(String newpassword){
		// Writes to the same "settings" file that bindWidgets reads, under the "Password" key.
		SharedPreferences setting=activity.getSharedPreferences("settings",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putString("Password", newpassword);
		editor.commit();
	}
	
	private void toastShow(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

}
