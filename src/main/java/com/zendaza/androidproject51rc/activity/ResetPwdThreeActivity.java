/*
 * Runs the last step of a password reset. It takes a username and paMainId from the launching
 * intent and checks that the new password is 6–20 characters and typed the same twice. It then
 * starts a ResetPassword task that shows a loading dialog and arms a 10-second watchdog. In the
 * background, the task fetches a time text, rearranges it into strDate and submits paMainId, the
 * password and strDate. A positive reply blanks the saved password and closes the screen; 0 means
 * expired, and an empty reply means a network error.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @文件名称: ResetPwdThreeActivity.java
 * @包路径：com.zendaza.androidproject51rc.activity
 * @描述：找回密码第三步
 */
public class ResetPwdThreeActivity extends BaseActivity {

	private EditText edtTxt_resetpwd3_username = null;// 用户名输入框
	private EditText edtTxt_resetpwd3_pwd = null;// 密码输入框
	private EditText edtTxt_resetpwd3_pwd2 = null;// 重复密码输入框
	private Button btn_resetpwd3_confirm = null; // 确定按钮
	/**
	 * Read from the intent in bindWidget; GetAddDate parses it with Integer.valueOf, while
	 * ResetPassword sends the text as it is.
	 */
	private String paMainId = "0";
	private Intent intent;
	LoadingProgressDialog lpd = null;
	/**
	 * Written on the background thread just before the reset request that uses it.
	 */
	String strDate = "";
	private TextView tv_titlenormal_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_reset_pwd_three); // 加载XML
		bindWidget(); // 初始化控件
	}

	/**
	 * @描述：初始化控件
	 */
	private void bindWidget() {
		TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.titlenormal_restpwdthree_title);
		tv_titlenormal_title = (TextView) titleNormal
				.findViewById(R.id.tv_titlenormal_title);
		tv_titlenormal_title.setText("重置密码");
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(
				View.GONE);

		edtTxt_resetpwd3_username = (EditText) findViewById(R.id.edtTxt_resetpwt3_username);
		edtTxt_resetpwd3_pwd = (EditText) findViewById(R.id.edtTxt_resetpwd3_pwd);
		edtTxt_resetpwd3_pwd2 = (EditText) findViewById(R.id.edtTxt_resetpwd3_pwd2);
		btn_resetpwd3_confirm = (Button) findViewById(R.id.btn_resetpwd3_confirm);
		intent = getIntent();
		edtTxt_resetpwd3_username.setText(intent.getStringExtra("username"));// 用户名
		paMainId = intent.getStringExtra("paMainId");

		btn_resetpwd3_confirm.setOnClickListener(btnConfirmOnClick); // 绑定确定按钮点击事件

	}

	/*
	 * 确定按钮的点击事件，在密码正确的情况下，执行重设密码方法
	 */
	private View.OnClickListener btnConfirmOnClick = new View.OnClickListener() { // 设置确定按钮的点击事件
		public void onClick(View v) {
			String strPasswordFirst = edtTxt_resetpwd3_pwd.getText().toString(); // 获取第一次输入的密码
			String strPasswordSecond = edtTxt_resetpwd3_pwd2.getText()
					.toString(); // 获取第二次输入的密码
			String strUsername = edtTxt_resetpwd3_username.getText()
					.toString(); // 获取用户名

			// 密码长度在6-20位
			if (!(strPasswordFirst.length() >= 6 && strPasswordFirst.length() <= 20)) {
				toastShow("密码长度应在6-20位之间");
			}
			// 两次输入的密码是否一致
			else if (!strPasswordFirst.equals(strPasswordSecond)) {
				toastShow("两次输入密码不一致");
			}
			// 输入格式符合要求的
			else {
				new ResetPassword(strUsername, strPasswordFirst).execute();
			}
		}

	};

	/**
	 * 弹出提示
	 * 
	 * @param msg
	 */
	private void toastShow(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 获取时间参数
	 */
	private String GetAddDate() {
		String strDate1 = "";
		try {
			WebService lWs = new WebService();
			// A null or non-numeric paMainId makes Integer.valueOf throw, which the catch below
			// turns into "".
			String strResult = lWs.GetAddDate(Integer.valueOf(paMainId));

			// Only the text before the first "$" is used; with no "$", indexOf gives -1, substring
			// throws and "" is returned.
			String strCurrTime = strResult.substring(0, strResult.indexOf("$"));

			// Joins characters 11–12, 0–3, 14–15, 8–9 and 5–6 in that order with no separators,
			// giving 12 characters; a shorter text throws and yields "".
			strDate1 = strCurrTime.substring(11, 13) + strCurrTime.substring(0, 4)
					+ strCurrTime.substring(14, 16)
					+ strCurrTime.substring(8, 10) + strCurrTime.substring(5, 7);
		} catch (Exception ex) {
		}

		// Returns "" after any failure, and that value is still passed on to ResetPassword.
		return strDate1;
	}

	/**
	 * 重设密码
	 */
	private class ResetPassword extends AsyncTask<Void, Void, String> {
		private String strPassword;
		private boolean isDone = false;

		private ResetPassword(final String strUsername, final String strPassword) {
			this.strPassword = strPassword;
		}

		@Override
		protected String doInBackground(Void... params) {
			cancelSelfWhenTimeOut();
			strDate = GetAddDate();
			WebService lWs = new WebService();
			String strResult = lWs.ResetPassword(paMainId, strPassword, strDate); // 执行重设密码方法
			isDone = true;
			return strResult;

		}

		@Override
		protected void onPreExecute() {
			if (lpd == null) {
				lpd = LoadingProgressDialog.createDialog(ResetPwdThreeActivity.this);
			}
			lpd.setCancelable(false);
			lpd.show();
			super.onPreExecute();
		}

		/**
		 * 根据返回结果判断重设密码的成功与否
		 */
		@Override
		protected void onPostExecute(String result) {
			int intResult = 0;
			lpd.dismiss();
			// An empty reply is mapped to -3 so that it reaches the network-error branch.
			if (result.equals("")) {
				intResult = -3;
			} else {
				intResult = Integer.valueOf(result);
			}

			if (intResult == -3) {
				toastShow("提交错误，请检查您的网络链接，并稍后重试……");
			} else if (intResult == 0) {
				toastShow("修改失败！信息已经过期！");
			} else if (intResult > 0) {
				Toast toast = Toast.makeText(
						ResetPwdThreeActivity.this, "修改成功！请重新登录",
						Toast.LENGTH_LONG);
				toast.show();

				// Blanks the "Password" entry in the private "settings" preferences; commit()
				// writes it synchronously before finish().
				SharedPreferences setting = getSharedPreferences("settings",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = setting.edit();
				editor.putString("Password", "");
				editor.commit();

				finish();
			} else {
				toastShow("未知错误！");
			}
			isDone = true;
			super.onPostExecute(result);
		}

		private void cancelSelfWhenTimeOut() {
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					if (!isDone) {
						ResetPassword.this.cancel(true);
						// The timer thread has no Looper of its own, so one is prepared before the
						// Toast is made and looped so it can be shown.
						Looper.prepare();
						lpd.dismiss();
						Toast toast = Toast.makeText(
								ResetPwdThreeActivity.this, "超时退出",
								Toast.LENGTH_SHORT);
						toast.show();
						Looper.loop();
					}

				}
			};
			// Fires once, 10000 ms after the task begins its background work.
			timer.schedule(task, 10000);
		}
	}

}
