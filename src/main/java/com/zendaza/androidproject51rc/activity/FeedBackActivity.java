/*
 * Collects user feedback and sends it with the app version. bindWidget prefills name, email and
 * phone from the "settings" preferences when "BeLogined" is true. The send listener validates the
 * fields in a fixed order and stops at the first problem. When all checks pass, it copies the
 * texts into fields and starts saveFeedBack. That task reads the user ID and version name, arms a
 * 20-second timer, then calls WebService.FeedBack. On completion it thanks the user, sets done and
 * closes the screen. If done is still false when the timer fires, the timer cancels the task and
 * shows a timeout toast from its own thread.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.Timer;
import java.util.TimerTask;

public class FeedBackActivity extends BaseActivity {

	private TitleNormalLayout titlenormal;

	private Button btn_feedButton_send;

	private EditText et_feedback_content;
	private EditText et_feedback_mail;
	private EditText et_feedback_name;
	private EditText et_feedback_tel;

	/**
	 * Snapshots taken on the UI thread before the task starts, so doInBackground sends the text as
	 * it was when send was tapped.
	 */
	private String strContent;
	private String strMail;
	private String strName;
	private String strTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		//绑定控件
		bindWidget();
	}

	/**
	 * 绑定控件
	 */
	private void bindWidget() {
		//---------绑定标题栏---------
		titlenormal=(TitleNormalLayout) findViewById(R.id.title_feedback_normaltitle);
		titlenormal.SetTitle("意见反馈");
		//隐藏标题守的"确定按钮"
		titlenormal.findViewById(R.id.ll_titlenormal_operation)
				.setVisibility(View.GONE);
		//---------end---------
		
		//绑定内容
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		et_feedback_mail = (EditText) findViewById(R.id.et_feedback_mail);
		et_feedback_name = (EditText) findViewById(R.id.et_feedback_name);
		et_feedback_tel = (EditText) findViewById(R.id.et_feedback_tel);
		//绑定发送按钮
		btn_feedButton_send = (Button) findViewById(R.id.btn_feedback_send);
		//添加发送按钮点击监听
		btn_feedButton_send.setOnClickListener(ClickListener);
		//获取SHaredPreferences
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		//判断是否已登陆
		if (settings.getBoolean("BeLogined", false) == true) {
			et_feedback_name.setText(settings.getString("Name", ""));//设置姓名默认值
			//设置默认值
			if (Common.isEmail(settings.getString("UserName", "")) == true) {
				et_feedback_mail.setText(settings.getString("UserName", ""));
			}
			et_feedback_tel.setText(settings.getString("Tel", ""));
		}
	}

	/**
	 * "发送"按钮点击监听的实现
	 */
	public View.OnClickListener ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checks run in order and only the first failure is reported; with both content and
			// name empty, only the empty-feedback message appears.
			if (et_feedback_content.length() == 0) {
				Toast toast = Toast.makeText(FeedBackActivity.this, "意见不能为空！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else if (et_feedback_name.length() == 0) {
				Toast toast = Toast.makeText(FeedBackActivity.this, "姓名不能为空！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else if (et_feedback_tel.length() == 0) {
				Toast toast = Toast.makeText(FeedBackActivity.this, "手机号不能为空！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else if (Common.isMobileNO(et_feedback_tel.getText().toString()) == false) {
				Toast toast = Toast.makeText(FeedBackActivity.this, "手机号格式错误！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else if (et_feedback_mail.length() == 0) {
				Toast toast = Toast.makeText(FeedBackActivity.this, "邮箱不能为空！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else if (Common.isEmail(et_feedback_mail.getText().toString()) == false) {
				Toast toast = Toast.makeText(FeedBackActivity.this, "邮箱格式错误！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				strContent = et_feedback_content.getText().toString();
				strName = et_feedback_name.getText().toString();
				strTel = et_feedback_tel.getText().toString();
				strMail = et_feedback_mail.getText().toString();
				new saveFeedBack().execute();
			}
		}
	};

	/**
	 * 保存意见反馈内容类
	 * 
	 */
	private class saveFeedBack extends
			android.os.AsyncTask<Void, Void, String> {
		/**
		 * Set only in onPostExecute and read by the timer thread to decide whether the request
		 * timed out.
		 */
		private boolean done = false;

		@Override
		protected String doInBackground(Void... params) {
			SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
			// A user who is not logged in is sent as "0".
			String PaMainID = String.valueOf(setting.getInt("UserID", 0));
			PackageInfo pi = null;
			try {
				pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String ThisVersion = pi.versionName;
			// Swaps the literal text "&#160;" in the version name for a plain space before
			// sending.
			ThisVersion = ThisVersion.replace("&#160;", " ");
			//超时判定
			cancelSelfWhenTimeOut();

			WebService ws = new WebService();
			return ws.FeedBack(PaMainID, strContent, ThisVersion, strName,
					strTel, strMail);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		private void cancelSelfWhenTimeOut() {
			// The TimerTask runs once, 20000 ms (20 seconds) after scheduling, on the Timer's own
			// background thread, not the UI thread.
			new Timer().schedule(new TimerTask() {

				@Override
				public void run() {
					if (done == false) {
						// cancel(true) interrupts the background thread. A cancelled AsyncTask
						// skips onPostExecute, so neither the thank-you toast nor finish runs.
						saveFeedBack.this.cancel(true);
						// A Toast needs a Looper on the calling thread, so one is prepared here.
						// Looper.loop then blocks this timer thread to process the toast.
						Looper.prepare();
						Toast toast = Toast.makeText(FeedBackActivity.this,
								"连接超时！请检查网络", Toast.LENGTH_SHORT);
						toast.show();
						Looper.loop();
					}
				}
			}, 20000);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Toast toast = Toast.makeText(FeedBackActivity.this, "谢谢您对我们的支持！",
					Toast.LENGTH_SHORT);
			toast.show();
			// Marks completion after the thank-you toast, so a timer that fires later does
			// nothing.
			done = true;
			FeedBackActivity.this.finish();
		}

	}

}
