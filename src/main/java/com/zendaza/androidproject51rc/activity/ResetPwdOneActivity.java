/*
 * Runs the first step of a password reset. The click handler sorts the trimmed input into an
 * email, a mobile number or a username, then starts a GetCheckCode task. That task shows a loading
 * dialog, arms a 10-second watchdog timer and calls the web service off the main thread.
 * onPostExecute turns the reply either into a failure dialog or into a move to ResetPwdTwoActivity
 * carrying the code. The username, email and mobile fields are written by the click handler and
 * read again in onPostExecute, so a click must always come before its task.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类名：ResetPwdOneActivity 功能：找回密码的第一步操作
 */

public class ResetPwdOneActivity extends BaseActivity {

	private EditText edtTxt_resetpwd1_username = null;// 用户名输入框
	private Button btn_resetpwd1_getcode = null; // 获取激活码控件
	/**
	 * The click handler rewrites these three together, so only the kind just detected is nonempty;
	 * onPostExecute checks them in the order username, email, mobile.
	 */
	String username = ""; // 用户名
	String email = ""; // 邮箱
	String mobile = ""; // 手机
	/**
	 * Created by the first task and reused by later ones; both the watchdog and onPostExecute
	 * dismiss it.
	 */
	LoadingProgressDialog lpd = null;
	private TextView tv_titlenormal_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_reset_pwd_one);
		bindWidget();
	}

	/**
	 * 初始化控件
	 */
	private void bindWidget() {
		TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.titlenormal_restpwdone_title);
		tv_titlenormal_title = (TextView) titleNormal
				.findViewById(R.id.tv_titlenormal_title);
		tv_titlenormal_title.setText("重置密码");
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(
				View.GONE);

		edtTxt_resetpwd1_username = (EditText) findViewById(R.id.edtTxt_resetpwd1_username);
		btn_resetpwd1_getcode = (Button) findViewById(R.id.btn_resetpwd1_getCheckCode);
		btn_resetpwd1_getcode.setOnClickListener(getCheckCodeOnClick);

	}

	/*
	 * 获取激活码的按钮点击事件，分判断用户名，手机或邮箱，然后执行GetCheckCode获取激活码
	 */
	private View.OnClickListener getCheckCodeOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String strText = edtTxt_resetpwd1_username.getText().toString()
					.trim(); // 获取用户名
			// The length is taken after trimming, so an input of only spaces has length 0 and gets
			// the alert without any request.
			if (!(strText.length() >= 1 && strText.length() <= 50)) {
				DialogAlert("输入长度应在1-50之间");
			} else {
				// 如果是邮箱
				if (Common.isEmail(strText)) {
					username = "";
					email = strText;
					mobile = "";
					// The email goes in the strUsername argument with an empty mobile, so the
					// service gets the identifier in that slot for both emails and usernames.
					new GetCheckCode(email, mobile).execute();
				}
				// 如果是手机号
				else if (Common.isMobileNO(strText)) {
					username = "";
					email = "";
					mobile = strText;

					new GetCheckCode(username, mobile).execute();
				}
				// 否则是用户名
				else {
					username = strText;
					email = "";
					mobile = "";
					new GetCheckCode(username, mobile).execute();
				}
			}
		}
	};

	/**
	 * 弹出窗口
	 * 
	 * @param message
	 */
	private void DialogAlert(String message) {
		// Every failure on this screen goes through this dialog under the same title; its confirm
		// button only dismisses it.
		final NormalAlertDialog nad = new NormalAlertDialog(this);
		nad.setTitle("取回密码失败");
		nad.setMessage(message);
		nad.setPositiveButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nad.dismiss();
			}
		});
	}

	/**
	 * 获取找回密码激活码
	 */
	private class GetCheckCode extends AsyncTask<Void, Void, String> {
		private String strUsername;
		private String strMobile;
		/**
		 * The website_id resource is sent as the province id and also picks the SiteInfo whose
		 * getSiteMurl value is sent as the sub-site name.
		 */
		private String strProvinceId;
		private String strSubSiteName;
		/**
		 * Set on the background thread once the web call returns; the watchdog reads it to decide
		 * whether to cancel.
		 */
		private boolean isDone = false;

		private GetCheckCode(final String strUsername, final String strMobile) {
			this.strUsername = strUsername;
			this.strMobile = strMobile;
			this.strProvinceId = getString(R.string.website_id);
			SiteInfo site = new SiteInfo(getString(R.string.website_id));
			this.strSubSiteName = site.getSiteMurl();
		}

		@Override
		protected void onPreExecute() {
			if (lpd == null) {
				lpd = LoadingProgressDialog.createDialog(ResetPwdOneActivity.this);
			}
			lpd.setCancelable(false);
			lpd.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The timer starts before the blocking call, so the 10 seconds cover the whole
			// request.
			cancelSelfWhenTimeOut();
			WebService lWs = new WebService();
			String strResult = lWs.GetPasswordCheckCode(strUsername, strMobile,
					strSubSiteName, strProvinceId);
			isDone = true;
			return strResult;
		}

		private void cancelSelfWhenTimeOut() {
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					if (!isDone) {
						GetCheckCode.this.cancel(true);
						// TimerTask runs on the Timer's own thread, which has no Looper; prepare
						// and loop let a Toast be created and shown from there.
						Looper.prepare();
						lpd.dismiss();
						Toast toast = Toast.makeText(ResetPwdOneActivity.this,
								"超时退出", Toast.LENGTH_SHORT);
						toast.show();
						new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
						Looper.loop();
					}

				}
			};
			// Fires once, 10000 ms after scheduling.
			timer.schedule(task, 10000);
		}

		/**
		 * 获取找回用户数据
		 * 
		 * @param result
		 */
		@Override
		protected void onPostExecute(String result) {
			lpd.dismiss();
			// Only "1" to "4", "" and "-1" count as failures; any other reply is parsed as a
			// success.
			if (result.equals("1")) {
				DialogAlert("一个账号一天取回超过5次");
			} else if (result.equals("2")) {
				DialogAlert("一个ip一天取回超过20次");
			} else if (result.equals("3")) {
				DialogAlert("手机号码或邮箱格式不正确，请检查！");
			} else if (result.equals("4")) {
				DialogAlert("手机号一天取回超过3次");
			} else if (result.equals("")) {
				DialogAlert("提交错误，请检查您的网络链接，并稍后重试……");
			} else if (result.equals("-1")) {
				DialogAlert("提供数据无效，请重新检查输入");
			} else {
				// A success reply is "way:code" or "way:code:email". For example, "100:ABC:xyz"
				// gives getWay "100", Code "ABC", Email "xyz", and "200:XYZ" gives getWay "200",
				// Code "XYZ", Email "".
				String getWay = result.substring(0, result.indexOf(":"));
				String Code = result.substring(result.indexOf(":") + 1);
				String Email = "";
				if (Code.indexOf(":") != -1) {
					Email = Code.substring(Code.indexOf(":") + 1);
					Code = Code.substring(0, Code.indexOf(":"));
				}

				if (getWay.equals("100")) {
					Toast toast = Toast.makeText(
							ResetPwdOneActivity.this, "激活码已经发送到您的邮箱"
									+ Email + "，请注意查收！", Toast.LENGTH_LONG);
					toast.show();
				} else {
					// Any way other than "100" takes this branch; strMobile is "" when the request
					// came from an email or username, so then no number appears.
					Toast toast = Toast.makeText(
							ResetPwdOneActivity.this, "激活码将发送到您的手机" + strMobile
									+ "，请注意查收！", Toast.LENGTH_LONG);
					toast.show();

				}

				// The next step gets a label, the entered value and the check code; finish()
				// removes this screen from the back stack.
				Intent intent = new Intent(ResetPwdOneActivity.this,
						ResetPwdTwoActivity.class);
				if (username.length() > 0) {
					intent.putExtra("titleShow", "用户名");
					intent.putExtra("titleValue", username);
				} else if (email.length() > 0) {
					intent.putExtra("titleShow", "您的邮箱");
					intent.putExtra("titleValue", email);
				} else if (mobile.length() > 0) {
					intent.putExtra("titleShow", "手机号");
					intent.putExtra("titleValue", mobile);
				}
				intent.putExtra("checkCode", Code);
				startActivity(intent);
				finish();
			}
		}

	}

}
