/*
 * Shows a fading welcome image at launch, then sends the user onward when the fade ends. onCreate
 * looks up the image view and its alpha animation, clears the login flag unless auto-login is on,
 * and picks the welcome picture from external storage or a bundled default. The animation's start
 * callback starts a background thread that reports this run to the web service. Its end callback
 * reads the "settings" preferences to choose between the help screen (also starting the dictionary
 * copy) and the main screen, then finishes this activity. The "settings" preferences file holds
 * all state shared between these steps.
 */
package com.zendaza.androidproject51rc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.activity.HelpActivity;
import com.zendaza.androidproject51rc.base.WebService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 入口图标视图
 */
public class LauncherActivity extends Activity implements
		Animation.AnimationListener {

	/********************************************************************
	 * 控件声明区域
	 ********************************************************************/

	/**
	 * 开场图片控件
	 */
	private ImageView iv_launcher_welcome = null;

	/********************************************************************
	 * 动画声明区域
	 ********************************************************************/

	/**
	 * 开场渐变动画
	 */
	private Animation animAlpha = null;

	/********************************************************************
	 * 实现接口声明区域
	 ********************************************************************/

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * 动画开始执行前所进行的保存统计日志
	 * 
	 * @param animation
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		// Runs on its own thread because the web-service call does network I/O; a failure shows
		// only as a toast.
		new SaveRunLog(LauncherActivity.this).start();
	}

	/**
	 * 动画结束跳转
	 * 
	 * @param animation
	 * 
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// A missing "FirstStart" key (HelpActivity sets it) counts as a first start.
		SharedPreferences settings = getSharedPreferences("settings",
				MODE_PRIVATE);
		if (settings.getBoolean("FirstStart", true)) {// 第一次运行程序，则跳转到帮助，否则跳转到主页面
			// The copy runs in the background while the help screen opens, so dictionary.db may
			// not exist yet; the thread sets "isDataBaseCopy" only after the copy completes.
			new CopyDataBases(LauncherActivity.this).start();
			Intent intent = new Intent(LauncherActivity.this,
					HelpActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(LauncherActivity.this,
					MainActivity.class);
			startActivity(intent);
		}
		// Finishing removes the launcher from the back stack, so pressing back on the next screen
		// does not return here.
		LauncherActivity.this.finish();
	}

	/**
	 * 当前Activity被创建
	 * 
	 * @param savedInstanceState
	 *            实例释放临时保存Activity被释放等其他原因所保存的数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		bindWidget();
		new GetLocation(LauncherActivity.this).start();
		// 自动登陆处理
		AutoLogin();
		
		
		// Must follow bindWidget, which looks up the image view this method fills.
		loadLauncherImg();
	}
	
	private void loadLauncherImg(){
		// A custom image at .Zendaza/images/Launcher.png on external storage is preferred, and the
		// folder is created if absent; without the file the bundled launcher_def_pic drawable is
		// shown.
		String LocalImgPath = Environment.getExternalStorageDirectory() + "/.Zendaza/images";
		if(!new File(LocalImgPath).exists()){
			new File(LocalImgPath).mkdirs();
		}
		File LocalLauncherImg = new File(LocalImgPath + "/Launcher.png");
		if(LocalLauncherImg.exists()){
			BitmapFactory.Options option = new BitmapFactory.Options();
			Bitmap bm = BitmapFactory.decodeFile(LocalImgPath + "/Launcher.png", option);
			iv_launcher_welcome.setImageBitmap(bm);
		}else{
			iv_launcher_welcome.setImageBitmap(Common.readBitMap(LauncherActivity.this, R.drawable.launcher_def_pic));
		}
	}

	/**
	 * 部件绑定事件，动画等
	 */
	private void bindWidget() {
		// 部件联动
		iv_launcher_welcome = (ImageView) findViewById(R.id.iv_launcher_welcome);

		// 动画生成
		animAlpha = AnimationUtils.loadAnimation(LauncherActivity.this,
				R.anim.alpha_welcome);
		// 动画绑定控件
		animAlpha.setFillEnabled(true);
		// Fill-after holds the view at the animation's final state once it ends instead of
		// reverting to its starting look.
		animAlpha.setFillAfter(true);
		// setAnimation only attaches the animation; it starts when the view is next drawn, which
		// fires onAnimationStart and later onAnimationEnd.
		iv_launcher_welcome.setAnimation(animAlpha);
		// 动画事件措施
		animAlpha.setAnimationListener(this);
	}

	private void AutoLogin() {
		// 找到相应的数据
		SharedPreferences settings = getSharedPreferences("settings",
				MODE_PRIVATE);
		// 取出是否需要自动登陆
		boolean AutoLogin = settings.getBoolean("AutoLogin", false);
		// With auto-login off, each start of this screen resets "BeLogined", so the user must log
		// in again; with it on, the stored login state is kept.
		if (!AutoLogin) {// 未设置自动登陆则清除登陆状态
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("BeLogined", false);
			editor.commit();
		}
	}

	/**
	 * 是否覆盖返回功能
	 * 
	 * @return 覆盖本按键功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass handler, so the activity's
		// default key handling, back included, does not run during the splash.
		return false;
	}

	// 建立词库
	@SuppressLint("SdCardPath")
	private class CopyDataBases extends Thread {
		private Context context = null;

		public CopyDataBases(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			InputStream myInput = null;
			OutputStream myOutput = null;
			try {
				String DATABASE_PATH = "/data/data/com.zendaza.androidproject51rc/databases/";
				String FILE_NAME = "dictionary.db";
				myInput = context.getAssets().open(FILE_NAME);
				File file = new File(DATABASE_PATH);
				// mkdir creates only the final "databases" folder, so the package data folder
				// above it must already exist.
				if (!file.exists()) {
					file.mkdir();
				}
				File file_temp = new File(DATABASE_PATH + FILE_NAME);
				// Deleting first means each run rewrites the database from the asset, discarding
				// whatever the previous copy held.
				if (file_temp.exists()) {
					file_temp.delete();
				}
				myOutput = new FileOutputStream(DATABASE_PATH
						+ FILE_NAME);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
				// The flag is written only after the whole file is copied. Any IOException leaves
				// it unset and is logged.
				SharedPreferences settings = context.getSharedPreferences("settings",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("isDataBaseCopy", true);
				editor.commit();
			} catch (FileNotFoundException e) {
				Log.e("LauncherActivity", "dictionary.db copy failed", e);
			} catch (IOException e) {
				Log.e("LauncherActivity", "dictionary.db copy failed", e);
			} finally {
				// The try block may already have closed the streams; closing again here covers the
				// exception paths, and errors from closing are ignored.
				try {
					if (myOutput != null) {
						myOutput.close();
					}
				} catch (IOException e) {
				}
				try {
					if (myInput != null) {
						myInput.close();
					}
				} catch (IOException e) {
				}
			}
		}
	}

	private class GetLocation extends Thread {
		@SuppressWarnings("unused")
		private Context context = null;

		public GetLocation(Context context) {
			this.context = context;
		}

		@Override
		public void run() {

		}

	}

	/**
	 * Reports one app run to the web service with the IMEI, the Android ID and the stored user ID.
	 */
	private class SaveRunLog extends Thread {
		private Context context = null;

		public SaveRunLog(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			/********************************************************************
			 * 参数声明区域
			 ********************************************************************/
			// 电话标识符
			TelephonyManager telphoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String strImei = telphoneManager.getDeviceId();
			// getDeviceId returns null when no identifier is available; that case is sent as an
			// empty string.
			if (strImei == null) {
				strImei = "";
			}
			// 设备标识符
			String strDeviceId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// 找到相应的数据
			SharedPreferences settings = getSharedPreferences("settings",
					MODE_PRIVATE);
			// 取出数据
			int intPaMainId = settings.getInt("UserID", 0);
			// 调用WebService
			try {
				WebService wsConn = new WebService();
				// An absent "UserID" is sent as 0.
				wsConn.InsertAppRunLog(strDeviceId, strImei, intPaMainId);
			} catch (Exception e) {
				// 提示需在主线程中显示
				LauncherActivity.this.runOnUiThread(new Runnable() {
					// A Toast must be shown from the UI thread, hence runOnUiThread; any exception
					// from the web service, not only a network one, produces this message.
					@Override
					public void run() {
						Toast toast = Toast.makeText(LauncherActivity.this,
								"网络连接错误，请检查您的网络连接！", Toast.LENGTH_SHORT);
						toast.show();
					}
				});
			}
		}
	}
}
