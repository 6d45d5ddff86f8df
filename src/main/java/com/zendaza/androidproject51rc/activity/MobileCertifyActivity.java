/*
 * Handles phone-number verification for a logged-in user in two steps: request an SMS code, then
 * submit it. The get-code and re-get buttons share one click handler, which checks the stored
 * login and the number's format and then runs `getCheckCode`. A positive reply swaps the get-code
 * button for the confirm and re-get buttons and starts a 160-second `TimeCount` that keeps re-get
 * unclickable. The confirm button calls `sendCheckCode`, which finishes the activity on success.
 * Both requests share the `lpd` progress dialog and arm a 10-second timer that reports a timeout
 * if no reply has arrived.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class MobileCertifyActivity extends BaseActivity {

	/**
	 * The get-code button is the only action visible at first; confirm and re-get are hidden in
	 * `bindWidgets` and shown only after a code has been sent.
	 */
	private Button btn_mobilecertify_getcode;
	private Button btn_mobilecertify_confirm;
	private Button btn_mobilecertify_reget;
	private LinearLayout ll_mobilecertify_mobile;
	private LinearLayout ll_mobilecertify_code;
	private EditText edtTxt_mobilecertify_mobile;
	private EditText edtTxt_mobilecertify_code;
	/**
	 * Read from the "settings" preferences; a user ID of 0 or an empty `strCode` makes the
	 * get-code handler report that the user is not logged in.
	 */
	private int intPaMainID;
	private String strCode;
	/**
	 * Holds the app name string, which is sent along with the code request.
	 */
	private String subSiteName;

	/**
	 * One loading dialog shared by both requests, created on first use and reused afterwards.
	 */
	LoadingProgressDialog lpd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_certify);
		bindWidgets();

	}

	private void bindWidgets() {
		TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.titlenormal_mobilecertify_title);
		titleNormal.SetTitle("手机认证");

		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(
				View.GONE);

		ll_mobilecertify_mobile = (LinearLayout) findViewById(R.id.ll_mobilecertify_mobile);
		ll_mobilecertify_code = (LinearLayout) findViewById(R.id.ll_mobilecertify_code);

		edtTxt_mobilecertify_mobile = (EditText) findViewById(R.id.edtTxt_mobilecertify_mobile);
		edtTxt_mobilecertify_code = (EditText) findViewById(R.id.edtTxt_mobilecertify_code);

		btn_mobilecertify_getcode = (Button) findViewById(R.id.btn_mobilecertify_getcode);
		btn_mobilecertify_getcode.setOnClickListener(btnGetCodeOnClick);

		// Both rows share one listener that moves focus to the matching input field, so tapping
		// anywhere in a row focuses it.
		ll_mobilecertify_mobile.setOnClickListener(layoutMobileCertifyOnClick);
		ll_mobilecertify_code.setOnClickListener(layoutMobileCertifyOnClick);

		btn_mobilecertify_confirm = (Button) findViewById(R.id.btn_mobilecertify_confirm);
		btn_mobilecertify_confirm.setOnClickListener(btnConfirmOnClick);
		btn_mobilecertify_confirm.setVisibility(View.GONE);

		btn_mobilecertify_reget = (Button) findViewById(R.id.btn_mobilecertify_reget);
		btn_mobilecertify_reget.setOnClickListener(btnGetCodeOnClick);
		btn_mobilecertify_reget.setVisibility(View.GONE);

		SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
		intPaMainID = setting.getInt("UserID", 0);
		strCode = setting.getString("Code", "");
		subSiteName = getResources().getString(R.string.app_name);

		Intent it = getIntent();

		// Pre-fills the number from the launching intent's "Mobile" extra so the user can confirm
		// or edit it.
		edtTxt_mobilecertify_mobile.setText(it.getStringExtra("Mobile"));
	}

	/**
	 * Builds a dialog with a fixed title, the given message and one confirm button whose click
	 * dismisses that dialog.
	 */
	private void DialogAlert(String message) {
		final NormalAlertDialog nad = new NormalAlertDialog(this);
		nad.setTitle("提示");

		nad.setMessage(message);
		nad.setPositiveButton("确认", new OnClickListener() {

			@Override
			public void onClick(View v) {
				nad.dismiss();
			}
		});
	}

	/**
	 * Checks run in order: logged in, number not empty, then `Common.isMobileNO` format. Only a
	 * number that passes all three reaches `getCheckCode`; each failure ends with its own alert.
	 */
	private OnClickListener btnGetCodeOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (intPaMainID == 0 || strCode.length() < 1) {
				DialogAlert("您还没有登录！");
				return;
			}
			String strMobile = edtTxt_mobilecertify_mobile.getText().toString();
			if (strMobile.length() < 1) {
				DialogAlert("手机号不能为空！");
				return;
			} else {
				boolean result = Common.isMobileNO(strMobile);
				if (result) {
					getCheckCode(strMobile);
				} else {
					DialogAlert("手机号格式不正确！");
					return;
				}
			}
		}
	};
	/**
	 * Needs only a non-empty code; the number is read again from its field at click time, so an
	 * edit made after the code was sent is what gets submitted.
	 */
	private OnClickListener btnConfirmOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String strMobile = edtTxt_mobilecertify_mobile.getText().toString();
			String strCheckCode = edtTxt_mobilecertify_code.getText()
					.toString();
			if (strCheckCode.length() < 1) {
				DialogAlert("请输入正确的验证码");
				return;
			} else {
				sendCheckCode(strMobile, strCheckCode);
			}
		}
	};

	private void getCheckCode(final String mobileNo) {
		new AsyncTask<Void, Void, String>() {

			// Set to true in `onPostExecute` on the UI thread and read by the timer thread, so a
			// timer that fires after the reply does nothing.
			boolean isDone = false;

			@Override
			protected void onPreExecute() {

				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(
							MobileCertifyActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				// The timer is armed before the blocking web call, so the 10-second limit covers
				// the whole request.
				cancelSelfWhenTimeOut();
				WebService ws = new WebService();
				String result = ws.GetPaVerifyCode(intPaMainID, mobileNo,
						subSiteName, strCode);
				return result;
			}

			private void cancelSelfWhenTimeOut() {
				// 新生成计时器
				Timer timer = new Timer();
				// 计划在time时间点进行任务
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						if (!isDone) {
							lpd.dismiss();
							this.cancel();
							// The timer thread has no Looper, and a Toast needs one to be created
							// there, so one is prepared before `makeText`.
							Looper.prepare();
							Toast toast = Toast.makeText(
									MobileCertifyActivity.this, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();

						}
					}
				}, 10000);
			}

			@Override
			protected void onPostExecute(String Result) {
				isDone = true;
				lpd.dismiss();
				if (Result == null) {
					Toast toast = Toast.makeText(MobileCertifyActivity.this,
							"网络链接错误！请检查！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// The reply is expected to be a number; a non-numeric string makes `parseInt`
					// throw `NumberFormatException`.
					int intResult = Integer.parseInt(Result);
					// Any positive value means the code was sent. 0, -1, -2 and -100 each get
					// their own message, and any other negative value is shown with its raw code.
					if (intResult > 0) {
						btn_mobilecertify_getcode.setVisibility(View.GONE);
						btn_mobilecertify_confirm.setVisibility(View.VISIBLE);
						btn_mobilecertify_reget.setVisibility(View.VISIBLE);
						// 160 × 1000 = 160000 ms in 1000 ms steps, so the re-get label counts down
						// about once per second from 159.
						TimeCount timeCount = new TimeCount(160 * 1000, 1000);
						timeCount.start();
					} else if (intResult == -100) {
						DialogAlert("参数错误");
					} else if (intResult == -1) {
						DialogAlert("手机已经认证过");
					} else if (intResult == -2) {
						DialogAlert("手机短信发送失败");
					} else if (intResult == 0) {
						DialogAlert("当天认证次数大于四次");
					} else {
						DialogAlert("其他错误，返回码：" + intResult);
					}
					super.onPostExecute(Result);
				}
			}

		}.execute();
	}

	/**
	 * Submits the entered code for the number using the same login ID and code, the same dialog
	 * handling and the same 10-second timeout as `getCheckCode`.
	 */
	private void sendCheckCode(final String mobileNo, final String checkCode) {
		new AsyncTask<Void, Void, String>() {

			boolean isDone = false;

			@Override
			protected void onPreExecute() {

				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(
							MobileCertifyActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				WebService ws = new WebService();
				String result = ws.CheckPaVerifyCode(intPaMainID, mobileNo,
						checkCode, strCode);
				return result;
			}

			private void cancelSelfWhenTimeOut() {
				// 新生成计时器
				Timer timer = new Timer();
				// 计划在time时间点进行任务
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						if (!isDone) {
							lpd.dismiss();
							this.cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(
									MobileCertifyActivity.this, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();

						}
					}
				}, 10000);
			}

			@Override
			protected void onPostExecute(String Result) {
				isDone = true;
				lpd.dismiss();
				if (Result == null) {
					Toast toast = Toast.makeText(MobileCertifyActivity.this,
							"网络链接错误！请检查！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					int intResult = Integer.parseInt(Result);
					// Only 1 counts as success: it shows the alert and toast and then finishes the
					// activity. -100, -1 and 0 get messages, and any other value shows nothing.
					if (intResult == -100) {
						DialogAlert("验证码错误");
					} else if (intResult == 1) {
						DialogAlert("验证成功");
						Toast toast = Toast.makeText(MobileCertifyActivity.this,
								"用户名已修改成功", Toast.LENGTH_LONG);
						toast.show();
						finish();
					}
					// These checks are separate `if`s, but the values are distinct, so at most one
					// branch runs.
					if (intResult == -1) {
						DialogAlert("已经验证过");
					}
					if (intResult == 0) {
						DialogAlert("其他错误");
					}
					super.onPostExecute(Result);
				}
			}

		}.execute();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Counts down on the main thread, and both callbacks change the re-get button directly.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_mobilecertify_reget.setText("重新验证");
			btn_mobilecertify_reget.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			btn_mobilecertify_reget.setClickable(false);
			// For example, 159400 ms left shows as 159, because integer division drops the
			// remainder.
			btn_mobilecertify_reget.setText(millisUntilFinished / 1000 + "秒后重试");
		}
	}

	/**
	 * Shared by both input rows; views with other IDs fall to the `default` branch and are
	 * ignored.
	 */
	private OnClickListener layoutMobileCertifyOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ll_mobilecertify_mobile:
				edtTxt_mobilecertify_mobile.requestFocus();
				break;
			case R.id.ll_mobilecertify_code:
				edtTxt_mobilecertify_code.requestFocus();
				break;
			default:
				break;
			}
		}
	};
}
