/*
 * Shows one school's profile. It reads the school id from the launching intent, fetches the record
 * on an AsyncTask, and fills in the name, the address with inline icons, the type, and the rank
 * and level labels. A thread then downloads and scales the logo and posts it back through a
 * Handler. Below the header, a two-page ViewPager holds two PreachRmSurroundLayout pages: page 0
 * loads with kind 1 at start, and page 1 loads with kind 2 whenever it is selected. The tab labels
 * and a half-screen-wide cursor follow the selected page, and the title's share button builds text
 * from the loaded school. onCreate must bind widgets and build the pager before loadData, because
 * loadData calls into the first page.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.bean.SchoolMain;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.ui.PreachRmSurroundLayout;
import com.zendaza.androidproject51rc.ui.TitleActivityLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SchoolMainActivity extends BaseActivity {

	private TitleActivityLayout titleNormalLayout;
	private ViewPager vp_schoolmain_main;
	private TextView tv_schoolmain_name, tv_schollmain_address, tv_schollmain_type, tv_school_qs, tv_school_level;
	private ImageView iv_schoolmain_logo;
	private ImageView iv_schoolmain_cursor;// 动画图片
	private TextView tv_schoolmain_preach, tv_schoolmain_rm;
	private PreachRmSurroundLayout preachSchoolMainLayout, rmSchoolMainLayout;
	private ArrayList<View> arrListViews;
	private int bmpW;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号

	private SchoolMain schoolMain;
	private String DcSchoolID;// 教育机构id
	private Bitmap HeadBitMap;// logo图片

	/**
	 * Created when the activity is constructed on the main thread, so anything posted here runs on
	 * the UI thread.
	 */
	private Handler handle = new Handler();
	/**
	 * Reads HeadBitMap, which the LoadLogo thread sets just before posting this runnable, so the
	 * ImageView is touched only on the UI thread.
	 */
	Runnable setLoadPhoto = new Runnable() {
		@Override
		public void run() {
			iv_schoolmain_logo.setImageBitmap(HeadBitMap);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_main);

		bindWidgets();
		initImageView();
		initViewPager();
		loadData();
	}

	// 加载页面
	private void loadData() {
		// Kept in a field because the request, both pager pages, the share text and the map intent
		// all read it later.
		DcSchoolID = getIntent().getStringExtra("DcSchoolID");
		getSchool();
		// Only the first page loads here; the second page loads in switchTabInfo when the user
		// reaches it.
		preachSchoolMainLayout.loadData(1, DcSchoolID);// 默认加载宣讲会页面数据
	}

	// 获取教育机构信息(网络请求)
	private void getSchool() {
		// 启动线程开始执行
		(new AsyncTask<Void, Void, SchoolMain>() {
			// Written by onPostExecute on the UI thread and read by the timer thread; it is the
			// only link between the timeout and the request.
			boolean isDone = false;

			@Override
			protected SchoolMain doInBackground(Void... params) {
				// Armed before the blocking call, so the ten-second clock starts with the request
				// itself.
				cancelSelfWhenTimeOut();

				// A null result is reported by onPostExecute as a connection error.
				SchoolMain result = WebServiceWTG.GetDcSchoolByID(DcSchoolID, 0, "");
				return result;
			}

			// 连接超时处理
			private void cancelSelfWhenTimeOut() {
				// Fires once, 10000 ms after scheduling, on the Timer's own thread, and acts only
				// if no result has arrived by then.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isDone) {
							// Inside the TimerTask this cancel() resolves to TimerTask.cancel, so
							// it stops this timer task while the AsyncTask keeps running.
							cancel();
							// The Timer thread has no Looper and a Toast needs one, so one is
							// prepared here and runs until the delayed quit below.
							Looper.prepare();
							Toast toast = Toast.makeText(SchoolMainActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10000);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(SchoolMain result) {
				isDone = true;

				// Runs on the UI thread, so views can be set directly.
				if (result != null) {// 获取数据
					setSchoolUi(result);
				} else {// 网络连接错误
					Toast.makeText(SchoolMainActivity.this, "网络连接错误！", Toast.LENGTH_SHORT).show();
				}

				super.onPostExecute(result);
			}
		}).execute();
	}

	// 给控件赋值
	private void setSchoolUi(final SchoolMain result) {
		this.schoolMain = result;
		// Indexed directly by getMajorType(), so 0 maps to the blank entry and, for example, 2
		// maps to the third string.
		final String[] arrSchoolType = new String[] { "", "综合类院校", "理工类院校", "师范类院校", "农林类院校", "政法类院校", "医药类院校", "财经类院校", "民族类院校", "语言类院校", "艺术类院校", "体育类院校", "军事类院校" };

		tv_schoolmain_name.setText(result.getName());

		// 图片加地理位置、性质
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// Each img src in the HTML below is a drawable resource id written as a decimal
				// string; it is parsed back and drawn at intrinsic size so Html.fromHtml can
				// inline it.
				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		};
		// The two images are appended after the address text and resolved by the getter above.
		String StrAddress = result.getAddress() + "<img src='2130837774'/ ><img src='2130837847'/ >";
		tv_schollmain_address.setText(Html.fromHtml(StrAddress, imgGetter, null));

		// The map screen receives the school's name and coordinates as extras.
		tv_schollmain_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SchoolMainActivity.this, MapViewWTGActivity.class);
				intent.putExtra("PlaceName", result.getName());
				intent.putExtra("Lat", result.getLat());
				intent.putExtra("Lng", result.getLng());
				startActivity(intent);
			}

		});

		tv_schollmain_type.setText(arrSchoolType[result.getMajorType()]);

		// 排名
		if (result.getSchoolRank() > 0) {
			tv_school_qs.setVisibility(View.VISIBLE);
			tv_school_qs.setPadding(Common.dip2px(this, 6), 0, Common.dip2px(this, 6), 0);
			tv_school_qs.setText("QS " + result.getSchoolRank());
		}

		// 属性 985、211、
		if (result.getSchoolType() > 0) {
			// Only types 1 and 2 produce a label; any other positive value leaves the view as the
			// layout set it.
			if (result.getSchoolType() == 1) {
				tv_school_level.setVisibility(View.VISIBLE);
				tv_school_level.setPadding(Common.dip2px(this, 6), 0, Common.dip2px(this, 6), 0);
				tv_school_level.setText("985");
			} else if (result.getSchoolType() == 2) {
				tv_school_level.setVisibility(View.VISIBLE);
				tv_school_level.setPadding(Common.dip2px(this, 6), 0, Common.dip2px(this, 6), 0);
				tv_school_level.setText("211");
			}
		}

		// logo加载
		if (schoolMain.getLogo().length() > 0) {
			new LoadLogo().start();
		}
	}

	// 加载ViewPage
	private void initViewPager() {
		vp_schoolmain_main = (ViewPager) findViewById(R.id.vp_schoolmain_main);
		arrListViews = new ArrayList<View>();
		preachSchoolMainLayout = new PreachRmSurroundLayout(this);
		rmSchoolMainLayout = new PreachRmSurroundLayout(this);
		arrListViews.add(preachSchoolMainLayout);
		arrListViews.add(rmSchoolMainLayout);
		vp_schoolmain_main.setAdapter(new AdapterViewPager(arrListViews));
		vp_schoolmain_main.setCurrentItem(0);
		vp_schoolmain_main.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// 加载动画控件
	private void initImageView() {
		iv_schoolmain_cursor = (ImageView) findViewById(R.id.iv_schoolmain_cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取屏幕的宽
		int screenW = dm.widthPixels;

		// Two tabs share the width, so the cursor is half the screen wide, and bmpW is also the
		// slide distance in onPageSelected; for example, a 1080 px screen gives 540.
		bmpW = screenW / 2;
		ViewGroup.LayoutParams params = iv_schoolmain_cursor.getLayoutParams();
		params.width = bmpW * 1;
		iv_schoolmain_cursor.setLayoutParams(params);
		// Zero places the cursor under the first tab at start.
		offset = 0;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv_schoolmain_cursor.setImageMatrix(matrix);
	}

	// 加载控件
	private void bindWidgets() {
		titleNormalLayout = (TitleActivityLayout) findViewById(R.id.titlenormal_schoolmain);
		tv_schoolmain_preach = (TextView) findViewById(R.id.tv_schoolmain_preach);
		tv_schoolmain_rm = (TextView) findViewById(R.id.tv_schoolmain_rm);
		tv_schoolmain_preach.setOnClickListener(onClickListener);
		tv_schoolmain_rm.setOnClickListener(onClickListener);

		titleNormalLayout.setTitle("高校");
		titleNormalLayout.setOptionsButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to share until the school has loaded.
				if (schoolMain == null)
					return;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.setType("text/plain");
				// The subject and the text carry the same sentence, built from the school name,
				// the URL returned by SiteInfo.getSiteMurl(), "/univ", the id and ".html"; only
				// the text adds the app name.
				intent.putExtra(Intent.EXTRA_SUBJECT, "名企齐聚" + schoolMain.getName() + "举办宣讲会、招聘会，工作只等你来。" + new SiteInfo(getString(R.string.website_id)).getSiteMurl() + "/univ" + DcSchoolID + ".html ");

				String strShareContext = "名企齐聚" + schoolMain.getName() + "举办宣讲会、招聘会，工作只等你来。" + new SiteInfo(getString(R.string.website_id)).getSiteMurl() + "/univ" + DcSchoolID + ".html ";
				strShareContext = strShareContext + "来自：" + getString(R.string.app_name);
				intent.putExtra(Intent.EXTRA_TEXT, strShareContext);
				startActivity(Intent.createChooser(intent, "分享到"));
			}
		}, R.drawable.ico_title_share);

		tv_schoolmain_name = (TextView) findViewById(R.id.tv_schoolmain_name);
		tv_schollmain_address = (TextView) findViewById(R.id.tv_schollmain_address);
		tv_schollmain_type = (TextView) findViewById(R.id.tv_schollmain_type);
		tv_school_qs = (TextView) findViewById(R.id.tv_school_qs);
		tv_school_level = (TextView) findViewById(R.id.tv_school_level);
		iv_schoolmain_logo = (ImageView) findViewById(R.id.iv_schoolmain_logo);
	}

	// 获取logo
	private class LoadLogo extends Thread {
		@Override
		public void run() {
			String photoPath = "http://images.example/imagefolder/school/" + schoolMain.getLogo();
			// Scaled to 58 x 52 dp. returnBitMap yields null when the download or decode fails,
			// and then the logo view is left as it is.
			Bitmap logo = returnBitMap(photoPath);
			if (logo == null)
				return;
			HeadBitMap = Common.zoomImage(logo, Common.dip2px(SchoolMainActivity.this, 58), Common.dip2px(SchoolMainActivity.this, 52));
			// Posting hands the scaled bitmap to the UI thread through the runnable above.
			handle.post(setLoadPhoto);
		}

		/**
		 * Opens the connection and decodes the stream into a bitmap; an IOException is printed and
		 * null is returned, which makes run() exit early.
		 */
		private Bitmap returnBitMap(String photoPath) {
			URL myFileUrl = null;
			Bitmap bitmap = null;

			try {
				myFileUrl = new URL(photoPath);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			try {
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	}

	// ViewPage页面切换#1
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The cursor slides from the old tab to the new one; for example, going from page 0 to
			// page 1 gives TranslateAnimation(0, bmpW, 0, 0), moving it right by half the screen.
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(bmpW, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, bmpW, 0, 0);
				}
				break;
			}

			// Must be updated before switchTabInfo, which reads currIndex to pick colors and to
			// decide whether to load the second page.
			currIndex = arg0;
			switchTabInfo();
			animation.setFillAfter(true);// 图片停在动画结束位置
			animation.setDuration(300);
			iv_schoolmain_cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	// viewPage页面切换#2
	private void switchTabInfo() {
		// Page 0 highlights the first label; page 1 highlights the second and reloads its page
		// with kind 2 on each selection.
		if (currIndex == 0) {
			tv_schoolmain_rm.setTextColor(getResources().getColor(R.color.Gray_Font_Dark));
			tv_schoolmain_preach.setTextColor(getResources().getColor(R.color.Orange_Normal));
		}
		if (currIndex == 1) {
			tv_schoolmain_rm.setTextColor(getResources().getColor(R.color.Orange_Normal));
			tv_schoolmain_preach.setTextColor(getResources().getColor(R.color.Gray_Font_Dark));

			rmSchoolMainLayout.loadData(2, DcSchoolID);
		}
	}

	// 点击监听
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The labels only move the pager, so the cursor animation and colors come from
			// onPageSelected.
			switch (v.getId()) {
			case R.id.tv_schoolmain_preach:
				vp_schoolmain_main.setCurrentItem(0);
				break;
			case R.id.tv_schoolmain_rm:
				vp_schoolmain_main.setCurrentItem(1);
				break;
			}
		}
	};
}
