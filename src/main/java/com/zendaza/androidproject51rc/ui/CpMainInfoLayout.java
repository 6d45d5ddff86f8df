/*
 * Shows a company's profile: name, brand, ranking badge, address, industry, size, type, homepage,
 * logo and a description that can be expanded. The first loadData call fetches the details through
 * WebServiceWTG on an AsyncTask and passes them to setResultView, which fills the widgets and
 * keeps the result in cpMain. The logo comes on a plain Thread (LoadPhoto), which stores it in
 * HeadBitMap and posts setLoadPhoto through handle so the ImageView is set on the UI thread. A
 * 10-second Timer dismisses the loading dialog and posts a timeout toast if the fetch is still
 * running.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CpMainWTGActivity;
import com.zendaza.androidproject51rc.activity.MapViewWTGActivity;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.bean.CpMainWTG;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class CpMainInfoLayout extends FrameLayout {
	private TextView tv_cpinfo_cpname;
	private TextView tv_cpinfo_address;
	private TextView tv_cpinfo_cptype;
	private TextView tv_cpinfo_cpsize;
	private TextView tv_cpinfo_cpindustry;
	private TextView tv_cpinfo_homesite;
	private TextView tv_cpinfo_cpdescription;
	private TextView tv_cpinfo_attationstatus;
	private ImageView iv_cpinfo_logo;
	private LinearLayout ll_cpinfo_cpdescriptionshowmore;
	private String CpMainID;

	private Context context;
	/**
	 * Created when the view is constructed, so posts run on the thread that built the view,
	 * normally the UI thread.
	 */
	private Handler handle = new Handler();
	private LoadingProgressDialog lpd;
	/**
	 * Written by the LoadPhoto thread and read by setLoadPhoto after the post.
	 */
	private Bitmap HeadBitMap;

	private CpMainWTG cpMain;
	
	private boolean isLoadOver = false;

	public CpMainInfoLayout(Context context) {
		super(context);
		this.context = context;
		drawViews();
		bindWidgets();
	}

	private void bindWidgets() {
		tv_cpinfo_cpname = (TextView) findViewById(R.id.tv_cpinfo_cpname);
		tv_cpinfo_address = (TextView) findViewById(R.id.tv_cpinfo_address);
		tv_cpinfo_cptype = (TextView) findViewById(R.id.tv_cpinfo_cptype);
		tv_cpinfo_cpsize = (TextView) findViewById(R.id.tv_cpinfo_cpsize);
		tv_cpinfo_cpindustry = (TextView) findViewById(R.id.tv_cpinfo_cpindustry);
		tv_cpinfo_homesite = (TextView) findViewById(R.id.tv_cpinfo_homesite);
		tv_cpinfo_cpdescription = (TextView) findViewById(R.id.tv_cpinfo_cpdescription);
		iv_cpinfo_logo = (ImageView) findViewById(R.id.iv_cpinfo_logo);
		ll_cpinfo_cpdescriptionshowmore = (LinearLayout) findViewById(R.id.ll_cpinfo_cpdescriptionshowmore);
		ll_cpinfo_cpdescriptionshowmore.setOnClickListener(onClickListener);
	}

	private void drawViews() {
		final ScrollView svViewMain = (ScrollView) LayoutInflater.from(
				getContext()).inflate(R.layout.layout_cpmain_info, null);
		addView(svViewMain);
	}

	public void loadData(String CpMainID) {
		this.CpMainID = CpMainID;
		if (!isLoadOver) {
			getCpMain();
		}
	}

	private void getCpMain() {
		new AsyncTask<Void, Void, CpMainWTG>() {
			boolean isDone = false;
			// Kept as a field so that both the timeout task and onPostExecute can cancel it.
			Timer timer;

			@Override
			protected CpMainWTG doInBackground(Void... arg0) {
				cancelSelfWhenTimeOut();
				CpMainWTG cpMainWTG = WebServiceWTG.GetCpMainDetailByID(
						CpMainID, 0, "");
				return cpMainWTG;
			}

			/**
			 * 超时处理
			 */
			private void cancelSelfWhenTimeOut() {
				// 启动一条线程，10秒后关闭线程，如果还没下载完成则Dialog取消掉，并出现超时提示
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// The Toast is posted to the UI thread through handle.
						if (isDone) {
							// 什么都不做，已经下载完成
						} else {
							if (lpd.isShowing()) {
								lpd.dismiss();
							}
							this.cancel();
							// Cancelling the Timer as well as the task ends the timer's thread.
							timer.cancel();
							handle.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, "连接超时！请检查网络",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}

				}, 10000);
			}

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(CpMainWTG result) {
				isDone = true;
				// Stops the pending timeout once the result is in.
				timer.cancel();
				isLoadOver = true;
				lpd.dismiss();
				if (result != null) {
					((CpMainWTGActivity) context).BrochureID = result.getCpBrochureID();
					setResultView(result);
				} else {
					Toast.makeText(context, "网络连接错误！", Toast.LENGTH_SHORT)
							.show();
				}

				super.onPostExecute(result);
			}

		}.execute();
	}

	private void setResultView(final CpMainWTG result) {
		cpMain = result;
		String strCpName = result.getCpName();
		// 将img标签的src作为drawable资源ID加载
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// The src value must be a whole-number string, or parseInt throws.
				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		};
		ImageView iv_cpinfo_topimg = (ImageView) findViewById(R.id.iv_cpinfo_topimg);
		TextView tv_cpinfo_brand = (TextView) findViewById(R.id.tv_cpinfo_brand);
		// The world badge takes precedence over the China badge; with neither, the image view is
		// left as the layout set it.
		if (result.getIsWorld500()) {
			iv_cpinfo_topimg.setVisibility(android.view.View.VISIBLE);
			iv_cpinfo_topimg.setImageResource(R.drawable.pic_brand500_world_text);
		} else if (result.getIsChina500()) {
			iv_cpinfo_topimg.setVisibility(android.view.View.VISIBLE);
			iv_cpinfo_topimg.setImageResource(R.drawable.pic_brand500_china_text);
		}
		// The "旗下" (subsidiary of) line is set only for a non-empty brand name.
		if (result.getCpBrandName().length() > 0) {
			tv_cpinfo_brand.setText(result.getCpBrandName() + " 旗下");
		}
		tv_cpinfo_cpname.setText(Html.fromHtml(strCpName, imgGetter, null));
		if (result.getLogo().length() > 0) {
			new LoadPhoto().start();
		}
		// The img tag is appended to the region and drawn by imgGetter from its numeric src.
		String strAddress = result.getRegion() + " <img src='2130837774' />";
		tv_cpinfo_address.setText(Html.fromHtml(strAddress, imgGetter, null));
		// A tap opens the map screen with the company name and coordinates as extras.
		tv_cpinfo_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MapViewWTGActivity.class);
				intent.putExtra("PlaceName", result.getCpName());
				intent.putExtra("Lat", result.getLat());
				intent.putExtra("Lng", result.getLng());
				context.startActivity(intent);
			}
		});
		tv_cpinfo_cpdescription.setText(result.getDetail());
		tv_cpinfo_cpindustry.setText(result.getCpIndustry());
		tv_cpinfo_cpsize.setText(result.getCompanySize());
		tv_cpinfo_cptype.setText(result.getCompanyKind());
		// With no homepage, the whole homepage row is hidden, not just left empty.
		if (result.getHomePage().length() > 0) {
			tv_cpinfo_homesite.setText(result.getHomePage());
		} else {
			findViewById(R.id.ll_cpinfo_homesite).setVisibility(android.view.View.GONE);
		}
	}

	private class LoadPhoto extends Thread {
		@Override
		public void run() {
			// Logo按ID每10000个分目录，目录名为L加补零到6位的上限值
			int photoPathTemp = (Integer.parseInt(cpMain.getID()) / 10000 + 1) * 10000;
			String photoPath = String.valueOf(photoPathTemp);
			// The padding count comes from the length of the number, not from photoPath; e.g. ID 5
			// gives (0+1)*10000 = 10000, which has 5 digits, so one zero is added and the folder
			// is L010000; ID 123456 gives 130000 and no padding.
			for (int i = 1; i <= 6 - String.valueOf(photoPathTemp).length(); i++) {
				photoPath = "0" + photoPath;
			}
			photoPath = "L" + photoPath;
			photoPath = "http://down.jobsite.example/imagefolder/partner/Cp/Logo/" + photoPath + "/"
					+ cpMain.getLogo();
			Log.i("photoPath", photoPath);
			// Runs off the UI thread; a failed download leaves HeadBitMap null, which clears the
			// logo view.
			HeadBitMap = returnBitMap(photoPath);
			handle.post(setLoadPhoto);
		}

		private Bitmap returnBitMap(String photoPath) {
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try {
				myFileUrl = new URL(photoPath);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				// decodeStream returns null when the data is not a readable image.
				bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed and the connection is ended whether decoding worked or not.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return bitmap;
		}
	}

	Runnable setLoadPhoto = new Runnable() {
		@Override
		public void run() {
			iv_cpinfo_logo.setImageBitmap(HeadBitMap);
		}
	};

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_cpinfo_cpdescriptionshowmore:
				// Lets the description show all of its lines, then hides the "show more" row and
				// its divider, so the expansion happens once.
				tv_cpinfo_cpdescription.setMaxLines(tv_cpinfo_cpdescription.getLineCount());
				ll_cpinfo_cpdescriptionshowmore.setVisibility(android.view.View.GONE);
				findViewById(R.id.view_cpinfo_cpdescriptionshowmore_hr).setVisibility(android.view.View.GONE);
				break;
			default:
				break;
			}
		}
	};

}
