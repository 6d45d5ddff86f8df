/*
 * Sets a new password for the account identified by the "PaMainID" and "ActivateCode" extras,
 * showing the "UserName" extra in a field. The confirm click checks the length and that both
 * entries match, stores the password in PassWord, and runs GetPasswordCheckCode. That task calls
 * WebService.ResetPassword behind a progress dialog, and a 20-second timer cancels it if
 * onPostExecute has not yet run. The returned code decides between an error dialog and finishing
 * with a success toast.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.WebService;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordActivity extends Activity {

	private TextView Title;
	private Button btnResetConfirm;
	private Button btnReturn;
	private EditText txtPassword;
	private EditText txtRePassword;
	private EditText txtUserName;
	private AlertDialog dialog;
	private String paMainID;
	/**
	 * Holds the validated password so the background task can read it. It is set just before the
	 * task starts.
	 */
	private String PassWord;
	private String ActivateCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_reset_password);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_normal);
		Title = (TextView) findViewById(R.id.Title);
		btnResetConfirm = (Button) findViewById(R.id.btnResetPasswordConfirm);
		txtPassword = (EditText) findViewById(R.id.ETResetPassword);
		txtRePassword = (EditText) findViewById(R.id.ETReResetPassword);
		txtUserName = (EditText) findViewById(R.id.ETUserName);

		Intent intent = this.getIntent();
		txtUserName.setText(intent.getStringExtra("UserName"));
		paMainID = intent.getStringExtra("PaMainID");
		ActivateCode = intent.getStringExtra("ActivateCode");

		btnReturn = (Button) findViewById(R.id.Return);

		Title.setText("重置密码");

		btnReturn.setOnClickListener(ReturnOnClick);
		btnResetConfirm.setOnClickListener(ResetConfirmOnClick);
	}

	private View.OnClickListener ReturnOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	private View.OnClickListener ResetConfirmOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			String Password = txtPassword.getText().toString();
			String RePassword = txtRePassword.getText().toString();
			// Both bounds are inclusive, counted in characters. For example, 5 characters are
			// rejected, while 6 and 20 are accepted.
			if(Password.length()>=6&&Password.length()<=20)
			{
				// Matching is checked only once the length is valid, so a short password always
				// gives the length message.
				if (!Password.equals(RePassword)) {
					DialogAlert("两次输入密码不一致！");
				} else {
					PassWord = Password;
					new GetPasswordCheckCode().execute();
				}
			}
			else
			{
				DialogAlert("密码长度为6-20！");
			}			
		}
	};

	/**
	 * Every failure uses the same "reset failed" title. The dialog cannot be cancelled, so it
	 * closes only through its button.
	 */
	private void DialogAlert(String Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Message);
		builder.setTitle("重置失败！");
		builder.setCancelable(false);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 5, "首页").setIcon(R.drawable.home);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		}
		return false;
	}

	private class GetPasswordCheckCode extends AsyncTask<Void, Void, String> {
		/**
		 * Set to true only at the end of onPostExecute. The timeout timer reads it to decide
		 * whether to cancel.
		 */
		private boolean done = false;

		protected String doInBackground(Void... parent) {
			// The timer starts before the network call, so the 20 seconds include the whole
			// request.
			cancelSelfWhenTimeOut();
			String result = new WebService().ResetPassword(paMainID, PassWord,
					ActivateCode);
			return result;
		}

		protected void onPreExecute() {
			dialog = new ProgressDialog(ResetPasswordActivity.this);
			dialog.setTitle("请稍候……");
			dialog.setMessage("正在获取……");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			super.onPreExecute();
		}

		/**
		 * java.util.Timer runs its task on its own thread. Looper.prepare gives that thread a
		 * looper so a Toast can be created there.
		 */
		private void cancelSelfWhenTimeOut() {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (done == false) {
						// With true, the background thread is interrupted. Under AsyncTask rules a
						// cancelled task gets onCancelled instead of onPostExecute.
						GetPasswordCheckCode.this.cancel(true);
						Looper.prepare();
						dialog.dismiss();
						Toast toast = Toast.makeText(
								ResetPasswordActivity.this, "连接超时！请检查网络",
								Toast.LENGTH_SHORT);
						toast.show();
						Looper.loop();
					}
				}
			}, 20000);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			int intResult;
			// An empty reply is mapped to -3 and handled as a network error. Any other reply is
			// parsed as an integer code.
			if (result.equals("")) {
				intResult = -3;
			} else {
				intResult = Integer.valueOf(result);
			}
			if (intResult == -3) {
				DialogAlert("提交错误，请检查您的网络链接，并稍后重试……");
			} else if (intResult == 0) {
				DialogAlert("修改失败！信息已经过期！");
			} else if (intResult > 0) {
				Toast toast = Toast.makeText(ResetPasswordActivity.this,
						"修改成功！请重新登录", Toast.LENGTH_LONG);
				toast.show();
				ResetPasswordActivity.this.finish();
			} else {
				DialogAlert("未知错误！");
			}
			done = true;
			super.onPostExecute(result);
		}
	}
}
