/*
 * A login screen built as a FrameLayout: it inflates the login layout, fills the username and
 * password from the "settings" preferences, and sends taps to password login, password reset, or
 * QQ, Weibo and Renren login. Password login checks the inputs and then chains two AsyncTasks.
 * LogonProcess gets a numeric result from WebService.CheckLogin, and a positive result starts
 * GetCodeInfo, which saves the account to preferences, registers the JPush ID on a background
 * thread and finishes the host Activity. Third-party logins get an open ID from the library
 * callback and pass it to ThirdLogin, whose server answer BindData turns into the radio choices of
 * RadioThiirdlogDialog.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.ResetPwdOneActivity;
import com.zendaza.androidproject51rc.base.AccessTokenKeeper;
import com.zendaza.androidproject51rc.base.AppConstants;
import com.zendaza.androidproject51rc.base.Util;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.LoginContact;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;
import com.zendaza.androidproject51rc.widget.RadionThirdLoginDialog;
import com.renn.rennsdk.AccessToken;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.oauth.ValueStorage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLayout extends FrameLayout {
	private Context context;
	private CheckBox chk_login_autologin;
	private EditText et_login_username, et_login_pwd;
	private LinearLayout ll_login;
	private Activity activity_accountmanager;
	private TextView mUserInfo;
	private ImageView mUserLogo;
	/**
	 * Holds "0" or "1" as set by ThirdLogin's onPostExecute, which passes it straight to BindData.
	 */
	private String strResult="0";
	private SharedPreferences settings;
	// LOAD MASK
	private LoadingProgressDialog lpd;
	// LOAD Dialog
	private AlertDialog dialog;

	/**
	 * Copied from the inputs in checkLoginInput before LogonProcess starts, read on its worker
	 * thread, and written to preferences by GetCodeInfo; ProvinceID takes the website_id string
	 * resource.
	 */
	private String UserName = "", Password = "", ProvinceID = "0";
	private Boolean isAutoLogin = false;
	/**
	 * Both task handles are kept so DestroyProcess can cancel whichever is still pending or
	 * running.
	 */
	private LogonProcess logonprocess=null; // 登录
	private GetCodeInfo getcodeprocess=null; // 获取登录后的用户代码
	/** 第三方绑定处理判断 */
	private Boolean BoolIsOk = false;
	/** 第三方绑定时显示 */
	String[] text;



	/**
	 * drawViews must run before bindWidgets, because bindWidgets looks up every widget inside
	 * ll_login, which drawViews creates.
	 */
	public LoginLayout(Context context) {
		super(context);
		this.context = context;
		// The context is cast to Activity, so building this view from a non-Activity context
		// throws ClassCastException.
		this.activity_accountmanager = (Activity) context;
		drawViews();
		bindWidgets();
	}

	/* 新浪微博 start */
	/** 用于获取微博信息流等操作的API */
	private Oauth2AccessToken SinaAccessToken;
	private String SinaOpenId;
	private WeiboAuth mWeiboAuth;
	/** 微博授权认证回调 */
	private SsoHandler mSsoHandler;
	/* 新浪微博 end */

	/* 腾讯QQ start */
	public static String MAPPID;
	/**
	 * Static, so the QQ open ID and token set by BaseUiListener.doComplete are shared by every
	 * instance of this layout.
	 */
	private static String QQOPENID;
	private static String QQACCESSTOKEN;
	/**QQ授权认证*/
	public static QQAuth MQQAUTH;
	private Tencent mTencent;
	private UserInfo mInfo;
	/* 腾讯QQ end */

	/* 人人网 start */
	private RennClient rennClient;
	private AccessToken RennAccessToken;
	private String RennOpenID;
	private ValueStorage valueStorage;
	/* 人人网 end */

	private void bindWidgets() {

		// All lookups go through ll_login, the inflated child, not through this FrameLayout.
		et_login_username = (EditText) ll_login.findViewById(R.id.et_login_username);
		et_login_pwd = (EditText) ll_login.findViewById(R.id.et_login_password);
		chk_login_autologin = (CheckBox) ll_login.findViewById(R.id.chk_login_autologin);
		
		// Auto-login starts checked; the checkbox state is only read when the login button is
		// pressed.
		chk_login_autologin.setChecked(true);
		settings = activity_accountmanager.getSharedPreferences("settings", Context.MODE_PRIVATE);
		if (!settings.getBoolean("AutoLogin", true)) {
		}
		// The saved username is filled in only when one was stored before, so a first launch
		// leaves the field as the layout defines it.
		if (!settings.getString("UserName", "").equals("")) {
			et_login_username.setText(settings.getString("UserName", ""));
		}
		if (!settings.getString("Password", "").equals("Password")) {
			et_login_pwd.setText(settings.getString("Password", ""));
		}

		// The whole row is a tap target that forwards focus and the soft keyboard to its field,
		// via onclickListener.
		RelativeLayout rl_login_username = (RelativeLayout) ll_login.findViewById(R.id.rl_login_username);
		rl_login_username.setOnClickListener(onclickListener);
		RelativeLayout rl_login_pwd = (RelativeLayout) ll_login.findViewById(R.id.rl_login_pwd);
		rl_login_pwd.setOnClickListener(onclickListener);
		Button btn_login_loginconfirm = (Button) ll_login.findViewById(R.id.btn_login_loginconfirm);
		btn_login_loginconfirm.setOnClickListener(onclickListener);

		ImageView iv_login_qqlogin = (ImageView) ll_login.findViewById(R.id.iv_login_qqlogin);
		iv_login_qqlogin.setOnClickListener(onclickListener);

		ImageView iv_login_weibologin = (ImageView) ll_login.findViewById(R.id.iv_login_weibologin);
		iv_login_weibologin.setOnClickListener(onclickListener);

		ImageView iv_login_renrenlogin = (ImageView) ll_login.findViewById(R.id.iv_login_renrenlogin);
		iv_login_renrenlogin.setOnClickListener(onclickListener);

		TextView tv_login_resetpwd = (TextView) ll_login.findViewById(R.id.tv_login_resetpwd);
		tv_login_resetpwd.setOnClickListener(onclickListener);

	}

	/**
	 * One listener serves all clickable views and picks the action by view id; an id with no case
	 * is ignored.
	 */
	private OnClickListener onclickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.rl_login_username:
				et_login_username.requestFocus();
				((InputMethodManager) et_login_username.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(et_login_username, 0);
				break;
			case R.id.rl_login_pwd:
				et_login_pwd.requestFocus();
				((InputMethodManager) et_login_pwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(et_login_pwd, 0);
				break;
			case R.id.tv_login_resetpwd:
				intent = new Intent(activity_accountmanager, ResetPwdOneActivity.class);
				activity_accountmanager.startActivity(intent);
				break;
			case R.id.btn_login_loginconfirm:
				checkLoginInput();
				break;
			case R.id.iv_login_weibologin:
				OnSinaClick();
				break;
			case R.id.iv_login_renrenlogin:
				OnRenRenClick();
				break;
			case R.id.iv_login_qqlogin:
				onQQLoginClick();
				break;
			}
		}
	};

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds this layout. A what of 0 carries a JSONObject whose "nickname", if present, is
	 * shown; a what of 1 carries a Bitmap for the logo. Other what values are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject jsonObject = (JSONObject) msg.obj;

				if (jsonObject.has("nickname")) {
					try {
						mUserInfo.setVisibility(android.view.View.VISIBLE);
						mUserInfo.setText(jsonObject.getString("nickname"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 1) {
				Bitmap bitmap = (Bitmap) msg.obj;
				mUserLogo.setImageBitmap(bitmap);
				mUserLogo.setVisibility(android.view.View.VISIBLE);

			}
		}
	};

	private void drawViews() {
		// Inflated with no parent and then added as this FrameLayout's child, so the form is the
		// only content of the view.
		ll_login = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_login, null);
		this.addView(ll_login);

	}

	/**
	 * Puts the saved username and password back into the fields, or empty text when nothing is
	 * stored; it relies on bindWidgets having set the fields and settings.
	 */
	public void loadDefaultUser() {
		et_login_username.setText(settings.getString("UserName", ""));
		et_login_pwd.setText(settings.getString("Password", ""));

	}

	/**
	 * The username is trimmed before the empty check but the password is not, so a username of "
	 * " is rejected while a password of "  " is accepted. Each failed check shows a toast, focuses
	 * the field and opens the keyboard without starting any task.
	 */
	protected void checkLoginInput() {
		String strWebsiteID = context.getString(R.string.website_id);
		String strUserName = et_login_username.getText().toString();
		String strPassword = et_login_pwd.getText().toString();

		if (strUserName.trim().equals("")) {
			Toast toast = Toast.makeText(this.activity_accountmanager, "请填写用户名！", Toast.LENGTH_SHORT);
			toast.show();
			et_login_username.requestFocus();
			((InputMethodManager) et_login_username.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(et_login_username, 0);
			return;
		} else if (strPassword.equals("")) {
			Toast toast = Toast.makeText(this.activity_accountmanager, "请填写密码！", Toast.LENGTH_SHORT);
			toast.show();
			et_login_pwd.requestFocus();
			((InputMethodManager) et_login_pwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(et_login_pwd, 0);
			return;
		} else {
			this.UserName = strUserName;
			this.Password = strPassword;
			this.ProvinceID = strWebsiteID;
			// The auto-login choice is captured here and only saved by GetCodeInfo after a
			// successful login.
			this.isAutoLogin = chk_login_autologin.isChecked();
			CheckLogin();
		}
	}

	/**
	 * An AsyncTask instance can execute only once, so each login attempt builds a new
	 * LogonProcess.
	 */
	private void CheckLogin() {
		logonprocess = new LogonProcess();
		logonprocess.execute();	
	}
	
	public void DestroyProcess(){
		// Any status other than FINISHED, meaning PENDING or RUNNING, leads to cancel(true), which
		// may interrupt the worker thread.
		if (logonprocess!=null && !logonprocess.getStatus().toString().equalsIgnoreCase("FINISHED")){
            logonprocess.cancel(true);
		}		
		if (getcodeprocess!=null && !getcodeprocess.getStatus().toString().equalsIgnoreCase("FINISHED")){
			getcodeprocess.cancel(true);
		}
	}


	private class LogonProcess extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			// The progress dialog is stored in the shared dialog field, which GetCodeInfo and its
			// timeout also dismiss.
			dialog = new ProgressDialog(activity_accountmanager);
			dialog.setTitle("请稍候……");
			dialog.setMessage("正在登录……");
			dialog.setCanceledOnTouchOutside(false);//设为框外点击取消无效
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Runs on the worker thread and reads the fields that checkLoginInput set before
			// execute().
			int Result = new WebService().CheckLogin(UserName, Password, ProvinceID);
			return Result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			dialog.dismiss();
			// Result codes: -1 is the daily login limit, -2 is a request to send feedback, -3 is a
			// network failure, 0 is a wrong username or password, and any other negative is an
			// unknown error. A positive value is the user ID; for example, 1234 starts
			// GetCodeInfo(1234) and is later stored as "UserID".
			if (result == -1) {
				DialogAlert("您今天的登录次数已超过20次的限制，请明天再来。");
			} else if(result==-2){
			    DialogAlert("请进入用户反馈向我们反映，谢谢配合。");
			}
			else if (result == -3) {
                DialogAlert("提交错误，请检查您的网络链接，并稍后重试……");
			}
			else if (result == 0) {
				DialogAlert("用户名或密码错误，请重新输入！");
			} else if(result>0){
                getcodeprocess=new GetCodeInfo(result);
                getcodeprocess.execute();
			}else {
				DialogAlert("发生未知错误！");			
			}
			super.onPostExecute(result);
		}
	}
	private class GetCodeInfo extends AsyncTask<Void,Void,String>{
		/**
		 * The user ID from LogonProcess, used both for the server query and as the stored
		 * "UserID".
		 */
		private int PaMainID;
		/**
		 * Set to true only in onPostExecute, on both its failure and success paths, so the timeout
		 * does nothing once a result has arrived.
		 */
		private boolean done;
		private GetCodeInfo(int PaMainID){
			this.PaMainID=PaMainID;
			this.done=false;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// The timer starts on the worker thread before the server call. If done is still false
			// 20000 ms (20 seconds) later, the task cancels itself and shows a timeout toast.
			cancelSelfWhenTimeOut();
			String Code=new WebService().GetAddDate(PaMainID);
			return Code;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		private void cancelSelfWhenTimeOut(){
			new Timer().schedule(new TimerTask(){
				@Override
				public void run() {
					if(!done){
						GetCodeInfo.this.cancel(true);
						 // TimerTask runs on the timer's own thread, which has no looper;
						 // Looper.prepare gives it one so the Toast can be created there.
						 Looper.prepare();
		                 dialog.dismiss();
		                 Toast toast=Toast.makeText(activity_accountmanager, "连接超时！请检查网络", Toast.LENGTH_SHORT);
		                 toast.show();
		                 Looper.loop();
					}
				}	
			}, 20000);
		}
		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			// On failure the server returns error text instead of a date, so a result with no "$"
			// is treated as failure.
			if (result.indexOf("$") == -1) {// 获取失败时返回的是错误提示，不是日期
				this.done=true;
				DialogAlert("发生未知错误！");
				return;
			}
			// Split at the first "$": the part before it is the date-like code, the part after it
			// is the display name.
			String Code=result.substring(0,result.indexOf("$"));
			String strName=result.substring(result.indexOf("$")+1);
			// Reorders fixed character ranges of the date part. For "2014-05-06 12:34:56" the
			// pieces are "12" (11-13), "2014" (0-4), "34" (14-16), "06" (8-10) and "05" (5-7),
			// giving "122014340605". A code shorter than 16 characters throws
			// StringIndexOutOfBoundsException.
			Code=Code.substring(11,13)+Code.substring(0,4)+Code.substring(14,16)+Code.substring(8,10)+Code.substring(5,7);
		
			SharedPreferences setting=activity_accountmanager.getSharedPreferences("settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=setting.edit();
			editor.putInt("UserID", this.PaMainID);
			editor.putBoolean("AutoLogin", isAutoLogin);
			editor.putString("UserName", UserName);
			editor.putString("Password", Password);
			editor.putBoolean("BeLogined", true);
			editor.putString("Code",Code);
			editor.putString("Name",strName);
			editor.putString("IsRefresh", "1");
			// commit writes synchronously, so SavePushUniqueID, started below, reads the new
			// UserID and Code.
			editor.commit();
			this.done=true;
			Toast toast=Toast.makeText(activity_accountmanager, "登录成功！", Toast.LENGTH_SHORT);
			toast.show(); 
			
			// The push registration thread starts before the Activity finishes and keeps running
			// after it.
			new SavePushUniqueID(context).start();
			activity_accountmanager.finish();
			super.onPostExecute(result);
		}	
	}
	/**
	 * The wrong-credentials message is matched by its exact text, so changing that string in
	 * LogonProcess must be mirrored here. That case gets two buttons: one clears and refocuses the
	 * password, the other opens ResetPwdOneActivity. Every other message gets a single button that
	 * only dismisses.
	 */
	private void DialogAlert(String Message) {
		final NormalAlertDialog nad = new NormalAlertDialog(context);
		nad.setTitle("登录失败！");
		nad.setMessage(Message);
		if (Message.equals("用户名或密码错误，请重新输入！")) {
			nad.setPositiveButton("重新输入", new OnClickListener() {
				public void onClick(View v) {
					nad.dismiss();
					et_login_pwd.setText("");
					et_login_pwd.requestFocus();
					((InputMethodManager) et_login_pwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
							.showSoftInput(et_login_pwd, 0);
				}
			});
			nad.setNegativeButton("取回密码", new OnClickListener() {
				public void onClick(View v) {
					nad.dismiss();
					Intent intent = new Intent(activity_accountmanager, ResetPwdOneActivity.class);
					activity_accountmanager.startActivity(intent);
				}
			});
		} else {
			nad.setPositiveButton("确定", new OnClickListener() {
				public void onClick(View v) {
					nad.dismiss();
				}
			});
		}
	}
	
	  /**
	   * Runs off the UI thread because WebService.InsertpaIOSBindAndroid is a network call.
	   */
	  private class SavePushUniqueID extends Thread {
			private Context context; 
			public SavePushUniqueID(Context context) {
			    this.context = context; 
			}
	        public void run() {
	            SharedPreferences setting=activity_accountmanager.getSharedPreferences("settings", Context.MODE_PRIVATE);
		    	// Falls back to 0 when no UserID has been stored.
		    	int paMainID=setting.getInt("UserID", 0); 
		    	String Code=setting.getString("Code", "");
		    	// Pairs the JPush registration ID of this device with the stored user ID and code.
		    	String UniqueID=JPushInterface.getRegistrationID(context);
		        WebService.InsertpaIOSBindAndroid(paMainID,UniqueID,Code);
	        }
	}
	/**
	 * 第三方绑定处理，显示提示框
	 * @param strText 提示文字
	 */
	public void RadioThiirdlogDialog(String strText) {
		// The options come from the text field, which BindData fills just before calling this
		// method. With BoolIsOk true, selections 0, 1 and 2 each dismiss the dialog and finish the
		// Activity, and any other value does nothing. With BoolIsOk false, 0 dismisses and
		// finishes, and any other value finishes without calling setDismiss.
		final RadionThirdLoginDialog rdo = new RadionThirdLoginDialog(context);
		rdo.setTitle("下一步");
		rdo.setText(strText);
		rdo.addRadioButton(text);
		rdo.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BoolIsOk) {
					if (rdo.getRadioGroupSelect() == 0) {
						rdo.setDismiss();
						activity_accountmanager.finish();
					}
					if (rdo.getRadioGroupSelect() == 1) {
						rdo.setDismiss();
						activity_accountmanager.finish();
					}
					if (rdo.getRadioGroupSelect() == 2) {
						rdo.setDismiss();
						activity_accountmanager.finish();
					}
				} else {
					if (rdo.getRadioGroupSelect() == 0) {
						rdo.setDismiss();
						activity_accountmanager.finish();
					} else {
						activity_accountmanager.finish();
					}
				}

			}
		});
	}

	/**
	 * QQ登录
	 */
	private void onQQLoginClick() {
		// The QQ auth and Tencent instances are created again on every tap.
		MAPPID=AppConstants.TencentAPP_ID;
		MQQAUTH=QQAuth.createInstance(MAPPID, context);
		mTencent=Tencent.createInstance(MAPPID, context);
		// With no valid session it starts login with scope "all". With a valid session the tap
		// logs out instead, so logging in again takes one more tap. Completion reaches
		// BaseUiListener.onComplete, which calls ThirdLogin with QQOPENID.
		if (!MQQAUTH.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					super.doComplete(values);

				}
			};
			MQQAUTH.login(activity_accountmanager, "all", listener);
		} else {
			MQQAUTH.logout(context);
		}		
	}
	
	/**
	 * 新浪微博登录
	 */
	private void OnSinaClick() {
		// Builds the Weibo auth with the app key, redirect URL and requested scopes;
		// SsoHandler.authorize reports the result to AuthListener.
		mWeiboAuth=new WeiboAuth(context,"YOUR_SINA_APP_KEY","https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(activity_accountmanager, mWeiboAuth);
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * 人人网登录
	 */
	private void OnRenRenClick() {
		// The Renren client is set up on every tap with credentials, scope and bearer token type
		// before login.
		rennClient = RennClient.getInstance(context);
		rennClient.init("YOUR_RENREN_APP_ID", "YOUR_RENREN_APP_KEY","YOUR_RENREN_SECRET_KEY");
		rennClient.setScope("read_user_blog read_user_photo read_user_status read_user_album read_user_comment read_user_share publish_blog publish_share send_notification photo_upload status_update create_album publish_comment publish_feed");
		rennClient.setTokenType("bearer");
		valueStorage=ValueStorage.getInstance(context);
        // The open ID is read from ValueStorage under "rr_renn_uid" before login starts, and that
        // value is what onLoginSuccess passes to ThirdLogin.
        RennOpenID=valueStorage.getString("rr_renn_uid");
		rennClient.setLoginListener(new RennClient.LoginListener() {
			@Override
			public void onLoginSuccess() {
				RennAccessToken=rennClient.getAccessToken();
				ThirdLogin("人人网",RennOpenID);
			}
			@Override
			public void onLoginCanceled() {
			}
		});
		rennClient.login(activity_accountmanager);
	}

	/**
	 * 第三方登录接口，查询完成后进行第三方绑定
	 * @param TypeName 绑定类型
	 * @param openID 帐号
	 */
	public void ThirdLogin(String TypeName, String openID) {
		// Asks the server whether this open ID is already bound, tagging the request as Android
		// mobile with contact type "1" and the website_id region.
		new AsyncTask<Void, Void, LoginContact>() {

			@Override
			protected void onPreExecute() {
				// The loading dialog is created once and reused by later third-party logins.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected LoginContact doInBackground(Void... params) {
				LoginContact loginContact = new LoginContact();
				loginContact.setOpenID(openID);
				loginContact.setBrowser("isMobile:Android");
				loginContact.setContactType("1");
				loginContact.setRegionID(context.getString(R.string.website_id));
				return new WebService().GetLoginContact(loginContact);
			}

			@Override
			protected void onPostExecute(LoginContact result) {
				lpd.dismiss();
				// A null answer means the call failed and ends in the network-error alert;
				// BindData is not reached.
				if (result == null) {// 接口调用失败
					DialogAlert("提交错误，请检查您的网络链接，并稍后重试……");
					return;
				}
				// A null or empty ID becomes "0" (not bound), and any other ID becomes "1"; for
				// example, an ID of "57" yields "1".
				if (result.getID() == null) {
					strResult = "0";
				} else if (result.getID().equals("")) {
					strResult = "0";
				} else {
					strResult =  "1";
				}
				BindData(TypeName, strResult);
			}
		}
		.execute();
	}

	/**
	 * 第三方绑定
	 * @param TypeName 绑定类型
	 * @param strResult 接口返回值
	 */
	public void BindData(String TypeName,String strResult) {
		// For "0", two choices are offered (bind an existing account, register a new one) and
		// BoolIsOk is false. For any other value with a saved username and password, a third
		// choice to log in as that user is put first and BoolIsOk becomes true; if either value is
		// missing, the two-choice dialog is used. The two inner conditions exclude each other, so
		// exactly one dialog is built.
		if (strResult.equals("0"))// 返回值为 0 ，没有绑定
		{
			BoolIsOk = false;
			text = new String[] { "绑定原有帐号", "注册新帐号" };
			RadioThiirdlogDialog("一步操作使用" + TypeName + "账号自动登录"+context.getString(R.string.app_name));
		} else // 否则已经绑定
		{
			BoolIsOk = false;
			SharedPreferences setting = activity_accountmanager.getSharedPreferences("settings", Context.MODE_PRIVATE);
			String userName = setting.getString("UserName", "");
			String passWord = setting.getString("Password", "");
			if (userName.equals("") || passWord.equals("")) {
				text = new String[] { "绑定原有帐号", "注册新帐号" };
				RadioThiirdlogDialog("一步操作使用" + TypeName + "账号自动登录"+context.getString(R.string.app_name));
			}
			if (!userName.equals("") && !passWord.equals("")) {
				BoolIsOk = true;
				text = new String[] { "使用账号【" + userName + "】登录", "绑定原有帐号", "注册新帐号" };
				RadioThiirdlogDialog("一步操作使用" + TypeName + "账号自动登录"+context.getString(R.string.app_name));
			}
		}
	}

	// ------------------------------Sina Start--------------------------------------

	public class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			SinaAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// With a valid session, the token is saved through AccessTokenKeeper and its uid
			// becomes the open ID; otherwise a long toast shows the "code" value from the bundle,
			// when there is one.
			if (SinaAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(context, SinaAccessToken);
				SinaOpenId=SinaAccessToken.getUid();
				ThirdLogin("新浪微博",SinaOpenId);
			} else {
				String code = values.getString("code");
				String message = "错误代码：";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\ncode为: " + code;
				}
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(context, "取消新浪微博登陆", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// On a library exception it starts authorization again through WeiboAuth with a new
			// AuthListener and request code 0.
			mWeiboAuth.authorize(new AuthListener(), 0);
		}
	}

	// ------------------------------Sina End-------------------------------------------------

	// ------------------------------Tencent Start--------------------------------------------
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// doComplete must run first so that QQOPENID is set before ThirdLogin reads it; if
			// parsing fails, QQOPENID keeps its previous value, which is null on a first login.
			doComplete((JSONObject)response);
			ThirdLogin("QQ",QQOPENID);
		}

		protected void doComplete(JSONObject values) {
			try {
				// The value is discarded, but a missing "ret" key throws JSONException, which
				// skips setting both the open ID and the token.
				values.getString("ret");
			    QQOPENID = values.getString("openid");
				QQACCESSTOKEN=values.getString("access_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onError(UiError e) {
			// Shows the library's error detail as a toast; no server call is made.
			Util.toastMessage(activity_accountmanager, "onError: " + e.errorDetail);
		}

		@Override
		public void onCancel() {

		}
	}

	//------------------------------Tencent End-----------------------------------------------
}
