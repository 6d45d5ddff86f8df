/*
 * Signs a user in. The login button reads the name, password and auto-login box, and a first
 * background task sends them to WebService.CheckLogin. That task turns the integer result into an
 * error dialog or, when the result is positive, starts GetCodeInfo. GetCodeInfo fetches a string
 * for that ID and reorders part of it. It then stores the ID, credentials, auto-login flag, a
 * logged-in flag and that string in the "settings" preferences and closes the screen. The progress
 * dialog field is shared by both tasks and by a 20-second timer.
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
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.activity.AccountMangerActivity;
import com.zendaza.androidproject51rc.base.WebService;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends Activity {

	private TextView Title;
	private Button Return;
	private EditText txtUserName, txtPassword;
	private Button btnLoginConfirm, btnRegister;
	private TextView GetPassWordLink;
	/**
	 * The private "settings" preferences file. It supplies the prefilled name and password, the
	 * ProvinceID sent with the login and the stored AutoLogin choice.
	 */
	private SharedPreferences settings;
	private CheckBox chkAutoLogin;
	/**
	 * Built again on each login click, shown by the CheckLogin task before its network call, and
	 * dismissed by later result handling or by the timeout.
	 */
	private AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_login);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_normal);

		Title = (TextView) findViewById(R.id.Title);
		Return = (Button) findViewById(R.id.Return);
		btnLoginConfirm = (Button) findViewById(R.id.btnLoginConfirm);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		btnLoginConfirm.setOnClickListener(LoginConfirmOnClick);
		btnRegister.setOnClickListener(RegisterOnClick);

		txtUserName = (EditText) findViewById(R.id.txtUserName);
		txtPassword = (EditText) findViewById(R.id.txtPassword);

		GetPassWordLink = (TextView) findViewById(R.id.TVLoginGetPassWordLink);
		GetPassWordLink.setText(Html.fromHtml("<u>重置密码</u>"));

		chkAutoLogin = (CheckBox) findViewById(R.id.chkAutoLogin);

		settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Prefills the form from the last successful login; with nothing stored both fields stay
		// empty.
		txtUserName.setText(settings.getString("UserName", ""));
		txtPassword.setText(settings.getString("Password", ""));
		
		// The box starts checked, and LoadAutoLoginCheck clears it only when a stored AutoLogin is
		// explicitly false.
		chkAutoLogin.setChecked(true);

		settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		LoadAutoLoginCheck();
		Title.setText("登录");

		Return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginActivity.this.finish();
			}
		});

		GetPassWordLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						GetPasswordActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Applies the stored auto-login choice to the box, then persists each later click of the box.
	 */
	private void LoadAutoLoginCheck() {

		if (settings.getBoolean("AutoLogin", true) == false) {
			chkAutoLogin.setChecked(false);
		}

		chkAutoLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A click is saved only once a password has been stored. Before the first
				// successful login, the box state is recorded instead by
				// GetCodeInfo.onPostExecute.
				if (!settings.getString("Password", "").equals("")) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("AutoLogin", chkAutoLogin.isChecked());
					editor.commit();
				}
			}
		});
	}

	private OnClickListener LoginConfirmOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			final String UserName = txtUserName.getText().toString();
			final String Password = txtPassword.getText().toString();
			final Boolean isAutoLogin = chkAutoLogin.isChecked();

			// Falls back to 32 when no ProvinceID is stored; a stored 10 is sent as "10".
			final String ProvinceID = Integer.toString(settings.getInt(
					"ProvinceID", 32));

			// Shown later in the task's onPreExecute, so it is visible while CheckLogin's network
			// call runs.
			dialog = new ProgressDialog(LoginActivity.this);
			dialog.setTitle("请稍候……");
			dialog.setMessage("正在登录……");
			dialog.setCanceledOnTouchOutside(false);
			CheckLogin(UserName, Password, isAutoLogin, ProvinceID);

		}
	};

	private OnClickListener RegisterOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LoginActivity.this,
					AccountMangerActivity.class);
			startActivity(intent);
			// Closes this screen, so leaving registration does not come back to the login form.
			LoginActivity.this.finish();
		}
	};

	/**
	 * Runs the login check off the main thread and picks the follow-up in onPostExecute on the
	 * main thread.
	 */
	private void CheckLogin(final String UserName, final String Password,
			final Boolean isAutoLogin, final String ProvinceID) {
		
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				int Result = new WebService().CheckLogin(UserName, Password,
						ProvinceID);
				return Result;
			}

			@Override
			protected void onPreExecute() {
				dialog.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Integer result) {

				// Codes -1, -2, -3 and 0 each get their own alert text. The wrong-password text is
				// matched exactly in DialogAlert to choose its buttons.
				if (result == -1) { // 大于20次

					dialog.dismiss();
					DialogAlert("您今天的登录次数已超过20次的限制，请明天再来。");
				} else if (result == -2) {

					dialog.dismiss();
					DialogAlert("请进入用户反馈向我们反映，谢谢配合。");
				} else if (result == -3) { // 提交错误

					dialog.dismiss();
					DialogAlert("提交错误，请检查您的网络链接，并稍后重试……");
				} else if (result == 0) { // 账户名或密码错误

					dialog.dismiss();
					DialogAlert("用户名或密码错误，请重新输入！");
				} else if (result > 0) {
					
					// A positive result is the account ID. The progress dialog stays open and
					// GetCodeInfo dismisses it.
					new GetCodeInfo(result, isAutoLogin, UserName, Password)
							.execute();
				} else {
					DialogAlert("发生未知错误！");
				}

				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/* 取得GetAddDate方法返回的数据，重组后保存 */
	private class GetCodeInfo extends AsyncTask<Void, Void, String> {

		/**
		 * The account ID from CheckLogin, later saved as "UserID".
		 */
		private int PaMainID;
		private Boolean isAutoLogin;
		private String UserName ,Password;
		/**
		 * Set only at the end of onPostExecute; the timeout task reads it to decide whether to
		 * cancel.
		 */
		private boolean done = false;

		private GetCodeInfo(int PaMainID, Boolean isAutoLogin,
				String UserName, String Password) {
			this.PaMainID = PaMainID;
			this.isAutoLogin = isAutoLogin;
			this.UserName = UserName;
			this.Password = Password;
		}

		@Override
		protected String doInBackground(Void... params) {

			// The timer is armed before the blocking call, so the 20 seconds cover the fetch.
			cancelSelfWhenTimeOut();
			// Keeps characters 11–12, 0–3, 14–15, 8–9 and 5–6 of Code in that order, 12 characters
			// in all. For "0123456789ABCDEF" the result is "BC0123EF8956". Code shorter than 16
			// characters makes substring throw.
			String Code = new WebService().GetAddDate(PaMainID);

			// 重新组织一下得到的字串
			return Code.substring(11, 13) + Code.substring(0, 4)
					+ Code.substring(14, 16) + Code.substring(8, 10)
					+ Code.substring(5, 7);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * 加载请求的数据超过20秒中断加载
		 */
		private void cancelSelfWhenTimeOut() {
			// A new Timer for each task, firing once after 20000 ms on the Timer's own thread.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// done is still false only if onPostExecute has not run.
					if (!done) {
						GetCodeInfo.this.cancel(true);
						// Prepares a Looper on the timer thread so the Toast can be made there.
						// Looper.loop then keeps that thread running.
						Looper.prepare();
						dialog.dismiss();
						Toast t = Toast.makeText(LoginActivity.this,
								"连接超时！请检查网络", Toast.LENGTH_SHORT);
						t.show();
						Looper.loop();
					}
				}
			}, 20000);

		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();

			// 找到 XML
			SharedPreferences setting = LoginActivity.this
					.getSharedPreferences("settings", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = setting.edit();

			// Stores every login field at once, so later reads see a consistent logged-in state.
			editor.putInt("UserID", PaMainID);
			editor.putBoolean("AutoLogin", this.isAutoLogin);
			editor.putString("UserName", this.UserName);
			editor.putString("Password", this.Password);
			editor.putBoolean("BeLogined", true);
			editor.putString("Code", result);

			// commit writes synchronously, so the values are saved before finish.
			editor.commit();
			
			// Marks success so a timer that fires later does nothing.
			done = true;
			Toast t = Toast.makeText(LoginActivity.this, "登录成功！",
					Toast.LENGTH_SHORT);
			t.show();
			
			LoginActivity.this.finish();
			super.onPostExecute(result);
		}

	}

	/**
	 * Shows a non-cancelable failure alert whose only default action closes it.
	 */
	private void DialogAlert(String Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Message);
		builder.setTitle("登录失败！");

		builder.setCancelable(false);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		// 用户名或密码错误时，按钮显示不一样
		if (Message.equals("用户名或密码错误，请重新输入！")) {
			// Taken only for the exact wrong-password text from CheckLogin. It replaces the plain
			// confirm button with one that also clears the password field, and adds a button to
			// the password screen.
			builder.setPositiveButton("重新输入",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 重新输入密码，输入框清空
							txtPassword.setText("");
						}
					});

			builder.setNegativeButton("取回密码",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							Intent intent = new Intent(LoginActivity.this,
									GetPasswordActivity.class);
							startActivity(intent);
						}
					});
		}

		builder.create().show();
	}

	/* 创造菜单 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST is the ID that onOptionsItemSelected checks.
		menu.add(Menu.NONE, Menu.FIRST, 5, "首页").setIcon(R.drawable.home);

		return true;
	}

	/* 菜单实现 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		/* 返回首页 */
		case Menu.FIRST:
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity back to the top and drops the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}

		// Returns false even after handling the item.
		return false;
	}
}
