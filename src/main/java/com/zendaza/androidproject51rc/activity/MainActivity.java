/*
 * Hosts the main screen: a ScrollerContainer holding a side menu at child 0 and one content pane
 * at child 1. Menu picks, index-screen taps, the back key and activity results swap that pane and
 * feed it data. onCreate first copies the bundled dictionary database (once, flagged in the
 * "settings" preferences) and starts a thread that applies server SQL updates. It then starts
 * worker threads that log the run, cache launcher and index images, and check for a newer version;
 * the version thread posts its dialogs through a main-thread Handler. Login state comes from the
 * same preferences, is refreshed in onResume and gates the member pages.
 */
package com.zendaza.androidproject51rc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.LaucherImage;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.bean.VersionInfo;
import com.zendaza.androidproject51rc.dao.SysManager;
import com.zendaza.androidproject51rc.service.DownloadService;
import com.zendaza.androidproject51rc.ui.LeftMenuLayout;
import com.zendaza.androidproject51rc.ui.MainActivityLayout;
import com.zendaza.androidproject51rc.ui.MainApplyLayout;
import com.zendaza.androidproject51rc.ui.MainCampusLayout;
import com.zendaza.androidproject51rc.ui.MainIndexLayout;
import com.zendaza.androidproject51rc.ui.MainJobNewsLayout;
import com.zendaza.androidproject51rc.ui.MainMemberCenterLayout;
import com.zendaza.androidproject51rc.ui.MainMoreLayout;
import com.zendaza.androidproject51rc.ui.MainRmLayout;
import com.zendaza.androidproject51rc.ui.MainSalaryLayout;
import com.zendaza.androidproject51rc.ui.MainSearchLayout;
import com.zendaza.androidproject51rc.widget.AlertDialogNormal;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as slide listener for every pane, selection listener for the menu and the index pane, and
 * click listener for index shortcuts; all three callbacks end in switching the pane shown at child
 * 1 of mSlideContainer.
 */
public class MainActivity extends AppBaseActivity implements
		ScrollerContainer.OnSlideListener, LeftMenuLayout.onSeletedListener,
		MainIndexLayout.onMainIndexClickListener {

	/**
	 * Root view: child 0 is the left menu and child 1 the current content pane, which is why
	 * onPause and onKeyDown test getChildAt(1).
	 */
	private ScrollerContainer mSlideContainer;
	private LeftMenuLayout mLeftMenuLayout;
	private MainIndexLayout mainIndexLayout;
	private MainSearchLayout mainSearchLayout;
	private MainMemberCenterLayout mainMemberCenterLayout;
	private MainSalaryLayout mainSalaryLayout;
	private MainRmLayout mainRmLayout;
	private MainApplyLayout mainGovNewsLayout;
	private MainCampusLayout mainCampusLayout;
	private MainJobNewsLayout mainJobNewsLayout;
	private MainActivityLayout mainActivityLayout;
	private MainMoreLayout mainMoreLayout;
	/**
	 * Preferences handle assigned by copyDataBase and setLeftMenuLoginInfo; UpdateDataBases reads
	 * it from its own thread, so it must be set before that thread starts.
	 */
	private SharedPreferences settings;
	/**
	 * Cached "BeLogined" flag, refreshed by setLeftMenuLoginInfo on every resume; the
	 * member-center and index shortcuts check it instead of rereading preferences.
	 */
	private boolean isLogin;
	/**
	 * These three are written by LoadNoticeInfo off the main thread before it posts a dialog
	 * runnable, so the dialog built from that post reads the values just fetched.
	 */
	private String newVersion;
	private String DownLoadUrl;
	private String VersionInfo;
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and runnables posted from worker threads run where dialogs can be built.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// copied in this thread before setupView's panes open the dictionary
		copyDataBase();
		super.onCreate(savedInstanceState);
		// mSlideContainer is only assigned in setupView, so that must have run by now or
		// setContentView receives null.
		setContentView(mSlideContainer);
		// Run logging, image caching, auto-login and the version check all start in parallel; none
		// waits for another.
		new GetInstallInfo(this).start();
		loadLauncherImage();
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		boolean isAutoLogin = settings.getBoolean("AutoLogin", false);
		if (isAutoLogin) {
			new AutoLogin().execute();
		}

		// From KitKat on, the container adjusts its padding for the system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mSlideContainer.setFitsSystemWindows(true);
		}
		new LoadNoticeInfo().start();

	}

	/**
	 * Version check: fetches the server's version record, builds the download URL from the site's
	 * base URL, and picks the forced or the optional update dialog.
	 */
	private class LoadNoticeInfo extends Thread {
		@Override
		public void run() {

			VersionInfo Result = new WebService().GetUpdateInfo();
			// No record, for example after a failed request, means no dialog at all.
			if (Result == null) {
				return;
			} else {
				newVersion = Result.getVersion();
				SiteInfo site = new SiteInfo(getString(R.string.website_id));
				String WebSite = site.getSiteUrl();
				DownLoadUrl = WebSite + Result.getDownUrl();
				VersionInfo = Result.getVersionInfo();
				// Puts each numbered item on its own line, e.g. "1.Fixes2.Speed" becomes
				// "\n1.Fixes\n2.Speed"; only item numbers 1 to 7 are split.
				VersionInfo = VersionInfo.replace("1.", "\n1.")
						.replace("2.", "\n2.").replace("3.", "\n3.")
						.replace("4.", "\n4.").replace("5.", "\n5.")
						.replace("6.", "\n6.").replace("7.", "\n7.");
				String ThisVersion = getVersion();
				// Only the first five characters, an "x.y.z" form with one digit per part, are
				// compared; this is the format isMustUpdate parses, and both version names must be
				// at least five characters long.
				ThisVersion = ThisVersion.substring(0, 5);
				String newVersionTemp = newVersion.substring(0, 5);
				// Equal versions fall into the empty branch and show nothing.
				if (newVersionTemp.trim().equals(ThisVersion.trim())) {

				} else {
					// A server "true" flag forces the mandatory dialog; otherwise the size of the
					// version gap decides.
					if (Result.getIsMust().equals("true")) {
						handler.post(AlertDialogMustUpDate);
					} else {
						if (isMustUpdate(ThisVersion, newVersionTemp)) {
							handler.post(AlertDialogMustUpDate);
						} else {
							handler.post(AlertDialogUpDate);
						}
					}
				}

			}
		}

	}

	/**
	 * Returns the installed versionName, or "" when it is missing or the package lookup fails.
	 */
	private String getVersion() {
		String versionName = "";
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				versionName = "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Wrapped in Runnables so the worker thread can hand dialog creation to the main thread
	 * through handler.post.
	 */
	Runnable AlertDialogMustUpDate = new Runnable() {
		public void run() {
			dialogMustUpDate();
		}
	};

	Runnable AlertDialogUpDate = new Runnable() {
		public void run() {
			dialogUpDate();
		}
	};

	/**
	 * Reads the digits at positions 0, 2 and 4 of two "x.y.z" strings, installed first, then
	 * server. A differing major or minor digit, or a patch jump of two or more, forces the update:
	 * "2.0.4" to "2.0.6" returns true, "2.0.4" to "2.0.5" false, "2.0.4" to "2.1.0" true. The
	 * patch test is one-sided, so a server patch lower than the installed one returns false.
	 */
	public boolean isMustUpdate(String Version1, String Version2) {
		int FVersoin1 = Integer.parseInt(Version1.substring(0, 1));
		int FVersoin2 = Integer.parseInt(Version2.substring(0, 1));
		int SVersoin1 = Integer.parseInt(Version1.substring(2, 3));
		int SVersoin2 = Integer.parseInt(Version2.substring(2, 3));
		int TVersoin1 = Integer.parseInt(Version1.substring(4, 5));
		int TVersoin2 = Integer.parseInt(Version2.substring(4, 5));
		if (FVersoin1 != FVersoin2) {
			return true;
		}

		if (SVersoin1 != SVersoin2) {
			return true;
		}

		if ((TVersoin2 - TVersoin1) >= 2) {
			return true;
		}

		return false;
	}

	/**
	 * Mandatory update dialog: declining ends the process, so the app cannot go on running the old
	 * version. Accepting starts DownloadService with DownLoadUrl, after an extra confirmation when
	 * not on Wi-Fi.
	 */
	private void dialogMustUpDate() {
		final NormalAlertDialog nad = new NormalAlertDialog(this);
		nad.setTitle("发现新版本！");
		nad.setMessage("发现新版本！\n版本号：" + newVersion + "\n" + VersionInfo
				+ "\n该版本更新将会导致原先版本无法运行，您可以选择“下次更新”来关闭软件。");
		nad.setPositiveButton("立即更新", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nad.dismiss();
				// Off Wi-Fi a second dialog asks before downloading; cancelling it also kills the
				// process, as in the first dialog.
				if (!Common.isWifiConnected(MainActivity.this)) {
					final AlertDialogNormal nadDown = new AlertDialogNormal(
							MainActivity.this);
					nadDown.setTitle("提示");
					nadDown.setMessage("更新操作耗费流量较多，建议您wifi状态下使用，土豪请随意。");
					nadDown.setNegativeButton("取消操作",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									nadDown.dismiss();
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								}
							});
					nadDown.setPositiveButton("继续",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									nadDown.dismiss();
									Toast.makeText(MainActivity.this, "开始下载！",
											Toast.LENGTH_SHORT).show();

									Intent service = new Intent(
											MainActivity.this,
											DownloadService.class);
									// DownloadService receives the full URL under the "url" extra.
									service.putExtra("url", DownLoadUrl);
									startService(service);
								}
							});
				} else {
					Toast.makeText(MainActivity.this, "开始下载！",
							Toast.LENGTH_SHORT).show();
					Intent service = new Intent(MainActivity.this,
							DownloadService.class);
					service.putExtra("url", DownLoadUrl);
					startService(service);
				}
			}
		});
		nad.setNegativeButton("下次更新", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nad.dismiss();
				// Kills the app's own process outright rather than finishing the activity.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

	}

	/**
	 * Optional update dialog: same download flow as dialogMustUpDate, but every cancel only
	 * dismisses and the app keeps running.
	 */
	private void dialogUpDate() {
		final NormalAlertDialog nad = new NormalAlertDialog(this);
		nad.setTitle("发现新版本！");
		nad.setMessage("发现新版本！\n版本号：" + newVersion + "\n" + VersionInfo + "\n\n确认升级么？");
		nad.setPositiveButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nad.dismiss();
				if (!Common.isWifiConnected(MainActivity.this)) {
					final AlertDialogNormal nadDown = new AlertDialogNormal(
							MainActivity.this);
					nadDown.setTitle("提示");
					nadDown.setMessage("更新操作耗费流量较多，建议您wifi状态下使用，土豪请随意。");
					nadDown.setNegativeButton("取消操作",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									nadDown.dismiss();
								}
							});
					nadDown.setPositiveButton("继续",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									nadDown.dismiss();
									Toast.makeText(MainActivity.this, "开始下载！",
											Toast.LENGTH_SHORT).show();

									Intent service = new Intent(
											MainActivity.this,
											DownloadService.class);
									service.putExtra("url", DownLoadUrl);
									startService(service);
								}
							});
				} else {
					Toast.makeText(MainActivity.this, "开始下载！",
							Toast.LENGTH_SHORT).show();
					Intent service = new Intent(MainActivity.this,
							DownloadService.class);
					service.putExtra("url", DownLoadUrl);
					startService(service);
				}
			}
		});
		nad.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nad.dismiss();
			}
		});
	}

	/**
	 * Reports this launch to the server with the IMEI (empty if unavailable), the ANDROID_ID and
	 * the stored user ID, 0 when none is saved.
	 */
	private class GetInstallInfo extends Thread {
		private Context context;

		public GetInstallInfo(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String Imei = telephonyManager.getDeviceId();
			if (Imei == null) {
				Imei = "";
			}
			String DeviceId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			int PaMainID = getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(
					"UserID", 0);
			// Any failure of the logging call is swallowed so it cannot crash the app.
			try {
				new WebService().InsertAppRunLog(DeviceId, Imei, PaMainID);
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Image caching runs only on Wi-Fi; otherwise previously cached files are left as they are.
	 */
	private void loadLauncherImage() {
		if (Common.isWifiConnected(MainActivity.this)) {
			new GetLauncherImage().start();
		}
	}

	/**
	 * Downloads the launcher and index images named by the server into a hidden folder on external
	 * storage, and removes a cached file when the server no longer lists that image.
	 */
	private class GetLauncherImage extends Thread {
		@Override
		public void run() {
			String strLaucherImgPath = "";
			String strIndexImgPath = "";
			String strIndexImgUrl = "";
			Date dtLaucherBeginTime = null;
			Date dtIndexBeginTime = null;
			ArrayList<LaucherImage> laucherImages = new WebService()
					.GetLaucherImage(getString(R.string.website_id));
			if (laucherImages == null) {
				return;
			}
			// Entries of type "23" set the launcher fields and "24" the index fields; if a type
			// repeats, the last entry wins.
			for (int i = 0; i < laucherImages.size(); i++) {
				LaucherImage image = laucherImages.get(i);
				if (image.getType().equals("23")) {
					strLaucherImgPath = image.getPath();
					dtLaucherBeginTime = Common.StringToDate(image.getBeginTime());
				} else if (image.getType().equals("24")) {
					strIndexImgPath = image.getPath();
					strIndexImgUrl = image.getUrl();
					dtIndexBeginTime = Common.StringToDate(image.getBeginTime());
				}
			}

			String LocalImgPath = Environment.getExternalStorageDirectory()
					+ "/.Zendaza/images";
			// mkdirs also creates any missing parent folders.
			if (!new File(LocalImgPath).exists()) {
				new File(LocalImgPath).mkdirs();
			}
			File LocalLauncherImg = new File(LocalImgPath + "/Launcher.png");
			File LocalIndexImg = new File(LocalImgPath + "/Index.png");
			if (strLaucherImgPath.length() > 0) {

				// A cached file older than the entry's begin time is deleted first; the image is
				// then fetched and written in either case.
				if (LocalLauncherImg.exists()) {
					Date lastModifyDate = new Date(
							LocalLauncherImg.lastModified());
					if (dtLaucherBeginTime.after(lastModifyDate)) {
						LocalLauncherImg.delete();
					}
				}

				// Download and write failures are caught here, so a broken launcher image does not
				// stop the index image below.
				try {
					Bitmap bitmap = Common.getImage("http://down.jobsite.example/imagefolder/operational/hpimage/"
							+ strLaucherImgPath);
					FileOutputStream out = new FileOutputStream(
							LocalLauncherImg);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// The server listed no launcher image, so the cached copy is dropped.
				if (LocalLauncherImg.exists()) {
					LocalLauncherImg.delete();
				}
			}

			if (strIndexImgPath.length() > 0) {

				if (LocalIndexImg.exists()) {
					Date lastModifyDate = new Date(LocalIndexImg.lastModified());
					if (dtIndexBeginTime.after(lastModifyDate)) {
						LocalIndexImg.delete();
					}
				}

				try {
					Bitmap bitmap = Common.getImage("http://down.jobsite.example/imagefolder/operational/hpimage/"
							+ strIndexImgPath);
					FileOutputStream out = new FileOutputStream(LocalIndexImg);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
					// The index image's link is stored only after the image is written; an empty
					// link clears any older one.
					if (strIndexImgUrl.length() > 0) {
						SharedPreferences settings = getSharedPreferences(
								"settings", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("IndexImgUrl", strIndexImgUrl);
						editor.commit();
					} else {
						SharedPreferences settings = getSharedPreferences(
								"settings", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("IndexImgUrl", "");
						editor.commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// No index entry: the cached index image is removed, but the stored "IndexImgUrl"
				// is left unchanged.
				if (LocalIndexImg.exists()) {
					LocalIndexImg.delete();
				}
			}

		}

	}

	@Override
	public void toLeft() {

	}

	@Override
	public void toRight() {
		mSlideContainer.slideToRight();
	}

	@Override
	protected int getLayoutId() {
		// Returns 0 because the content view is the ScrollerContainer passed to setContentView in
		// onCreate.
		return 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed first so isLogin reflects a login or logout made elsewhere before the member
		// center and notifications reload below.
		setLeftMenuLoginInfo();
		mainSearchLayout.loadPaSearchJobLog();
		mainSearchLayout.mapOnResume();
		if (isLogin) {
			mainMemberCenterLayout.init();
			mainIndexLayout.setNotificationInfo();
		}
		// Each resume returns the container to its slideToLeft position.
		mSlideContainer.slideToLeft();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The search pane's map follows the activity lifecycle through mapOnResume, mapOnPause and
		// mapOnDestroy.
		mainSearchLayout.mapOnDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mainSearchLayout.mapOnPause();
		// Child 1 is the visible pane. If it is not search, the map is recycled and the pane
		// rebuilt with the same listener and scroller wiring as setupView, so the field always
		// holds a usable MainSearchLayout.
		if (mSlideContainer.getChildAt(1) != mainSearchLayout) {
			mainSearchLayout.recyleMap();
			mainSearchLayout = new MainSearchLayout(this);
			mainSearchLayout.setOnSlideListener(this);
			mainSearchLayout.setScroller(mSlideContainer);
		}
		JPushInterface.onPause(this);
	}

	/**
	 * Copies login state and names from preferences into isLogin and the menu header; an empty or
	 * missing "Name" falls back to a greeting text.
	 */
	public void setLeftMenuLoginInfo() {
		settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		isLogin = settings.getBoolean("BeLogined", false);
		String strUserName = settings.getString("UserName", "");
		String strName = settings.getString("Name", "您好！");
		if (strName.length() == 0) {
			strName = "您好！";
		}
		TextView tv_leftmenuhead_nologin = (TextView) mLeftMenuLayout
				.findViewById(R.id.tv_layout_leftmenu_head_title);
		TextView tv_leftmenuhead_name = (TextView) mLeftMenuLayout
				.findViewById(R.id.tv_layout_leftmenu_head_name);
		TextView tv_leftmenuhead_username = (TextView) mLeftMenuLayout
				.findViewById(R.id.tv_layout_leftmenu_head_username);
		// Logged in shows name and user name and hides the guest title; logged out does the
		// reverse.
		if (isLogin) {
			tv_leftmenuhead_nologin.setVisibility(View.GONE);
			tv_leftmenuhead_name.setVisibility(View.VISIBLE);
			tv_leftmenuhead_username.setVisibility(View.VISIBLE);
			tv_leftmenuhead_username.setText(strUserName);
			tv_leftmenuhead_name.setText(strName);
		} else {
			tv_leftmenuhead_nologin.setVisibility(View.VISIBLE);
			tv_leftmenuhead_name.setVisibility(View.GONE);
			tv_leftmenuhead_username.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setupView() {
		mSlideContainer = new ScrollerContainer(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		mLeftMenuLayout = new LeftMenuLayout(getApplicationContext());
		mLeftMenuLayout.setOnSeletedListener(this);

		mainIndexLayout = new MainIndexLayout(this);
		mainIndexLayout.setOnSlideListener(this);
		mainIndexLayout.setOnSeletedListener(this);

		mainSearchLayout = new MainSearchLayout(this);
		mainSearchLayout.setOnSlideListener(this);
		mainSearchLayout.setScroller(mSlideContainer);

		mainMemberCenterLayout = new MainMemberCenterLayout(this);
		mainMemberCenterLayout.setOnSlideListener(this);

		mainSalaryLayout = new MainSalaryLayout(this);
		mainSalaryLayout.setOnSlideListener(this);

		mainRmLayout = new MainRmLayout(this);
		mainRmLayout.setOnSlideListener(this);

		mainGovNewsLayout = new MainApplyLayout(this);
		mainGovNewsLayout.setOnSlideListener(this);

		mainCampusLayout = new MainCampusLayout(this);
		mainCampusLayout.setScroller(mSlideContainer);
		mainCampusLayout.setOnSlideListener(this);

		mainJobNewsLayout = new MainJobNewsLayout(this);
		mainJobNewsLayout.setOnSlideListener(this);

		mainActivityLayout = new MainActivityLayout(this);
		mainActivityLayout.setOnSlideListener(this);

		mainMoreLayout = new MainMoreLayout(this);
		mainMoreLayout.setOnSlideListener(this);

		// Add order fixes the child indexes: menu at 0, content at 1.
		mSlideContainer.addView(mLeftMenuLayout, params);
		mSlideContainer.addView(mainIndexLayout, params);
	}

	@Override
	protected void initialized() {

	}

	/**
	 * Re-checks the stored user name and password; a result of 0 or less counts as a failed login.
	 */
	private class AutoLogin extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
			String UserName = settings.getString("UserName", "");
			String Password = settings.getString("Password", "");
			String strWebsiteID = getString(R.string.website_id);
			return new WebService().CheckLogin(UserName, Password,
					strWebsiteID);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Failure clears both login flags so later launches skip auto-login, opens the account
			// screen and unbinds this device's push ID; success binds it.
			if (result <= 0) {
				Toast toast = Toast.makeText(MainActivity.this,
						"自动登录身份已过期，请重新登录！", Toast.LENGTH_SHORT);
				toast.show();
				SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("BeLogined", false);
				editor.putBoolean("AutoLogin", false);
				editor.commit();

				Intent intent = new Intent(MainActivity.this,
						AccountMangerActivity.class);
				MainActivity.this.startActivity(intent);
				new DeletePushUniqueID(MainActivity.this).start();
			} else {
				new SavePushUniqueID(MainActivity.this).start();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Binds this device's push registration ID, with the stored user ID and "Code", on the server.
	 */
	private class SavePushUniqueID extends Thread {
		private Context context;

		public SavePushUniqueID(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			SharedPreferences setting = context.getSharedPreferences("settings",
					Context.MODE_PRIVATE);
			int paMainID = setting.getInt("UserID", 0);
			String Code = setting.getString("Code", "");
			String UniqueID = JPushInterface.getRegistrationID(context);
			WebService.InsertpaIOSBindAndroid(paMainID, UniqueID, Code);
		}
	}

	/**
	 * Removes the binding made by SavePushUniqueID, using the same three values.
	 */
	private class DeletePushUniqueID extends Thread {
		private Context context;

		public DeletePushUniqueID(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			SharedPreferences setting = context.getSharedPreferences("settings",
					Context.MODE_PRIVATE);
			int paMainID = setting.getInt("UserID", 0);
			String Code = setting.getString("Code", "");
			String UniqueID = JPushInterface.getRegistrationID(context);
			WebService.DeletePaIOSBind(paMainID, UniqueID, Code);
		}
	}

	/**
	 * The asset copy runs only until the flag is set true. UpdateDataBases then starts on every
	 * launch after the copy has returned, so it never runs against a missing file.
	 */
	private void copyDataBase() {
		settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		boolean isCopyed = settings.getBoolean("isDataBaseCopyV2.0.4", false);
		if (!isCopyed) {
			// The flag is committed once run returns, whatever the outcome of the copy.
			new CopyDataBases(this).run();
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isDataBaseCopyV2.0.4", true);
			editor.commit();
		}
		new UpdateDataBases().start();
	}

	@SuppressLint("SdCardPath")
	private class CopyDataBases extends Thread {
		private Context context;

		public CopyDataBases(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			try {
				String DATABASE_PATH = "/data/data/com.zendaza.androidproject51rc/databases/";
				String FILE_NAME = "dictionary.db";
				InputStream assetDB = context.getAssets().open(
						"dictionary.db");
				File file = new File(DATABASE_PATH);
				// mkdir creates only the databases folder itself, not its parents.
				if (!file.exists()) {
					file.mkdir();
				}
				File file_temp = new File(DATABASE_PATH + FILE_NAME);
				// An existing file is deleted first, so server updates already applied to it are
				// replaced by the asset copy.
				if (file_temp.exists()) {
					file_temp.delete();
				}
				OutputStream dbOut = new FileOutputStream(DATABASE_PATH
						+ FILE_NAME);
				byte[] buffer = new byte[1024];
				int length;

				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((length = assetDB.read(buffer)) > 0) {
					dbOut.write(buffer, 0, length);
				}

				dbOut.flush();
				dbOut.close();
				assetDB.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Asks the server for SQL newer than the stored "DataBaseVersion" (default "2") and applies it
	 * through SysManager.
	 */
	private class UpdateDataBases extends Thread {
		@Override
		public void run() {
			String strDataBaseVersion = settings.getString(
					"DataBaseVersion", "2");
			WebService service = new WebService();
			String strSqlNew = service.GetSQLByVersion(strDataBaseVersion);
			// Response is "<new version>##$$<sql>"
			if (strSqlNew.indexOf("##$$") != -1) {
				// Example: "7##$$UPDATE t ..." gives version "7" and SQL "UPDATE t ..."; the +4
				// skips the four separator characters.
				String newVersion = strSqlNew.substring(0,
						strSqlNew.indexOf("##$$"));
				String strSQL = strSqlNew.substring(strSqlNew
						.indexOf("##$$") + 4);
				SysManager sysManager = new SysManager(MainActivity.this);
				try {
					sysManager.UpdateDataBase(strSQL);
					// The version is saved only after UpdateDataBase returns normally, so a failed
					// script is requested again on the next launch; a reply without the separator
					// changes nothing.
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("DataBaseVersion", newVersion);
					editor.commit();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (mSlideContainer.isPanelInvisible()) {
				mSlideContainer.slideToLeft();
			} else {
				// The popups of the rm and apply panes are closed before the slide.
				mainRmLayout.HidePopup();
				mainGovNewsLayout.HidePopup();
				mSlideContainer.slideToRight();
			}
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			mainJobNewsLayout.hidePopupWindow();
			if (mSlideContainer.getChildAt(1) != mainIndexLayout) {
				mLeftMenuLayout
						.changeSelectStatus(R.id.rl_leftmenu_index);
				mSlideContainer.switchView(mainIndexLayout, true);
				mainRmLayout.HidePopup();
				mainGovNewsLayout.HidePopup();
			} else {
				this.moveTaskToBack(true);
			}
		} else {
			bResult = super.onKeyDown(keyCode, event);
		}
		return bResult;
	}

	/**
	 * Same return to the index as the back key, without hiding popups.
	 */
	public void returnHome() {
		mLeftMenuLayout.changeSelectStatus(R.id.rl_leftmenu_index);
		mSlideContainer.switchView(mainIndexLayout, true);
	}

	@Override
	public void seletedChildView(int childPosition) {
		if (mSlideContainer.isPanelInvisible()) {
			// Header tap: guests go to the account screen and the method returns before any
			// highlight; members get the member center, and childPosition is rewritten so that
			// item is highlighted.
			if (childPosition == R.id.rl_leftmenu_head) {
				if (!isLogin) {
					Intent intent = new Intent(MainActivity.this,
							AccountMangerActivity.class);
					startActivity(intent);
					return;
				} else {
					mSlideContainer
							.switchView(mainMemberCenterLayout, false);
					mainMemberCenterLayout.init();
					childPosition = R.id.rl_leftmenu_membercenter;
				}

			} else if (childPosition == R.id.rl_leftmenu_index) {
				mSlideContainer.switchView(mainIndexLayout, false);
			} else if (childPosition == R.id.rl_leftmenu_search) {
				mSlideContainer.switchView(mainSearchLayout, false);
				mainSearchLayout.setSwitcher(0);
			} else if (childPosition == R.id.rl_leftmenu_membercenter) {
				if (!isLogin) {
					Toast toast = Toast.makeText(MainActivity.this,
							"您没有登录，请先登录！", Toast.LENGTH_SHORT);
					toast.show();
					Intent intent = new Intent(MainActivity.this,
							AccountMangerActivity.class);
					startActivity(intent);
					return;
				} else {
					mSlideContainer
							.switchView(mainMemberCenterLayout, false);
					mainMemberCenterLayout.init();
				}
			} else if (childPosition == R.id.rl_leftmenu_salary) {
				mSlideContainer.switchView(mainSalaryLayout, false);
				mainSalaryLayout.init();
			} else if (childPosition == R.id.rl_leftmenu_rm) {
				mSlideContainer.switchView(mainRmLayout, false);
				mainRmLayout.loadData();
			} else if (childPosition == R.id.rl_leftmenu_govnews) {
				mSlideContainer.switchView(mainGovNewsLayout, false);
				mainGovNewsLayout.loadData(3);
			} else if (childPosition == R.id.rl_leftmenu_campus) {
				mSlideContainer.switchView(mainCampusLayout, false);
				mainCampusLayout.init();
			} else if (childPosition == R.id.rl_leftmenu_jobnews) {
				mSlideContainer.switchView(mainJobNewsLayout, false);
				mainJobNewsLayout.initFirstNews();
			} else if (childPosition == R.id.rl_leftmenu_activity) {
				mSlideContainer.switchView(mainActivityLayout, false);
				mainActivityLayout.init();
			} else if (childPosition == R.id.rl_leftmenu_more) {
				mSlideContainer.switchView(mainMoreLayout, false);
			} else if (childPosition == R.id.rl_leftmenu_msite) {
				// This item opens the site's mobile URL in a browser but is still highlighted
				// below.
				SiteInfo site = new SiteInfo(
						getString(R.string.website_id));
				Uri uri = Uri.parse(site.getSiteMurl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

			mLeftMenuLayout.changeSelectStatus(childPosition);
			mSlideContainer.slideToLeft();
		}
	}

	@Override
	public void clickMainIndexView(int MainIndexPostion) {

		switch (MainIndexPostion) {
		// Search and near both show the search pane, selecting switcher tab 0 or 1.
		case R.id.rl_layoutmainindex_ico_search:
			mSlideContainer.switchView(mainSearchLayout, true);
			mainSearchLayout.setSwitcher(0);
			mLeftMenuLayout.changeSelectStatus(R.id.rl_leftmenu_search);
			break;
		case R.id.rl_layoutmainindex_ico_near:
			mSlideContainer.switchView(mainSearchLayout, true);
			mainSearchLayout.setSwitcher(1);
			mLeftMenuLayout.changeSelectStatus(R.id.rl_leftmenu_search);
			break;
		case R.id.rl_layoutmainindex_ico_jobapply:
			if (!isLogin) {
				Toast toast = Toast.makeText(MainActivity.this,
						"您没有登录，请先登录！", Toast.LENGTH_SHORT);
				toast.show();
				Intent intent = new Intent(MainActivity.this,
						AccountMangerActivity.class);
				startActivity(intent);
				return;
			}
			Intent intent_jobapply = new Intent(MainActivity.this,
					JobApplyActivity.class);
			startActivity(intent_jobapply);
			break;
		case R.id.rl_layoutmainindex_ico_cpinvit:
			if (!isLogin) {
				Toast toast = Toast.makeText(MainActivity.this,
						"您没有登录，请先登录！", Toast.LENGTH_SHORT);
				toast.show();
				Intent intent = new Intent(MainActivity.this,
						AccountMangerActivity.class);
				startActivity(intent);
				return;
			}
			Intent intent_cpinvit = new Intent(MainActivity.this,
					CpInviteActivity.class);
			startActivity(intent_cpinvit);
			break;
		case R.id.rl_layoutmainindex_ico_mycv:
			if (!isLogin) {
				Toast toast = Toast.makeText(MainActivity.this,
						"您没有登录，请先登录！", Toast.LENGTH_SHORT);
				toast.show();
				Intent intent = new Intent(MainActivity.this,
						AccountMangerActivity.class);
				startActivity(intent);
				return;
			}
			Intent intent_mycv = new Intent(MainActivity.this, MyCvActivity.class);
			startActivity(intent_mycv);
			break;
		case R.id.rl_layoutmainindex_ico_rm:
			mSlideContainer.switchView(mainRmLayout, true);
			mLeftMenuLayout.changeSelectStatus(R.id.rl_leftmenu_rm);
			mainRmLayout.loadData();
			break;
		case R.id.rl_layoutmainindex_ico_campus:
			mSlideContainer.switchView(mainCampusLayout, true);
			mainCampusLayout.init();
			mLeftMenuLayout.changeSelectStatus(R.id.rl_leftmenu_campus);
			break;
		case R.id.rl_layoutmainindex_ico_live:
			// Live switches with false and leaves the menu highlight unchanged.
			mSlideContainer.switchView(mainActivityLayout, false);
			mainActivityLayout.init();
			break;
		case R.id.iv_layoutmainindex_bottom_salary:
			mSlideContainer.switchView(mainSalaryLayout, true);
			mainSalaryLayout.init();
			mLeftMenuLayout.changeSelectStatus(R.id.rl_leftmenu_salary);
			break;
		case R.id.iv_layoutmainindex_bottom_govnews:
			mSlideContainer.switchView(mainGovNewsLayout, true);
			mainGovNewsLayout.loadData(3);
			mLeftMenuLayout.changeSelectStatus(R.id.rl_leftmenu_govnews);
			break;
		case R.id.iv_layoutmainindex_bottom_jobnews:
			mSlideContainer.switchView(mainJobNewsLayout, true);
			mainJobNewsLayout.initFirstNews();
			mLeftMenuLayout.changeSelectStatus(R.id.rl_leftmenu_jobnews);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
		case 1:
		case 0:
			if (data != null) {
				ArrayList<String> list_string_temp = data
						.getStringArrayListExtra("SelectResult");
				mainSearchLayout
						.setResultFromMain(requestCode, list_string_temp);
			}
			break;
		case 11:
		case 12:
			if (data != null) {
				mainCampusLayout.setResultFromMain(requestCode,
						data.getStringExtra("SelectResult"));
			}
			break;
		case 21:
		case 22:
			if (data != null) {
				String str_Result = data.getStringExtra("SelectResult");
				mainSalaryLayout.setResultFromMain(requestCode, str_Result);
			}
			break;
		case 3021:
		case 3023:
			mainMemberCenterLayout.execResult(requestCode, resultCode, data);
			break;
		}

	}
}
