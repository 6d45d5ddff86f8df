/*
 * Shows a company's profile fetched from a web service and lets a logged-in user follow that
 * company. BindData starts the fetch only while the content is still hidden, so after one
 * successful load later calls do nothing. The load fills the text views, reveals the content and
 * stores the name, address and coordinates that the address tap passes to the map screen. It wires
 * the follow action only when the company is not yet followed. That action sends a guest to the
 * account screen, or posts the follow request with a ten-second timeout notice.
 */
package com.zendaza.androidproject51rc.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.AccountMangerActivity;
import com.zendaza.androidproject51rc.activity.CpInfoActivity;
import com.zendaza.androidproject51rc.activity.MapLocationActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CompanyMain;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class CpInfoLayout extends FrameLayout {
	private TextView tv_cpinfo_cpAddress,
			// <!--公司地址-->
			tv_cpinfo_cpBrief,
			// <!--公司简介-->
			tv_cpinfo_cpkind,
			// <!--公司性质-->
			tv_cpinfo_cpname,
			// CpInfo_CpName
			tv_cpinfo_cpSize,
			// <!--公司规模-->
			tv_cpinfo_industry,
			// <!--所属行业-->
			tv_cpinfo_attention;

	private View ll_cpinfolayout_address;
	private LinearLayout ll_cpinfo_cpinfo;
	private Context context;
	/**
	 * Company ID sent with both the profile request and the follow request.
	 */
	private String strcompanyid;
	/**
	 * Shared by the load task and the follow task: it is created on first use and reused after
	 * that.
	 */
	LoadingProgressDialog lpd = null;

	public CpInfoLayout(Context context, String strCompanyId) {
		super(context);
		this.context = context;
		strcompanyid = strCompanyId;
		drawViews();
	}

	private void drawViews() {
		ScrollView sv_cpinfo_cpinfo;
		sv_cpinfo_cpinfo = (ScrollView) LayoutInflater.from(getContext())
				.inflate(R.layout.layout_cpinfo, null);
		ll_cpinfo_cpinfo = (LinearLayout) sv_cpinfo_cpinfo
				.findViewById(R.id.ll_cpinfo_cpinfo);
		addView(sv_cpinfo_cpinfo);
		bindWidget();
		// The content stays hidden until a load succeeds, and BindData reads this visibility as
		// its "already loaded" flag.
		ll_cpinfo_cpinfo.setVisibility(INVISIBLE);
	}

	private void bindWidget() {
		tv_cpinfo_cpAddress = (TextView) ll_cpinfo_cpinfo
				.findViewById(R.id.tv_cpinfo_cpAddress);
		tv_cpinfo_cpBrief = (TextView) ll_cpinfo_cpinfo
				.findViewById(R.id.tv_cpinfo_cpBrief);
		tv_cpinfo_cpkind = (TextView) ll_cpinfo_cpinfo
				.findViewById(R.id.tv_cpinfo_cpProperty);
		tv_cpinfo_cpname = (TextView) ll_cpinfo_cpinfo
				.findViewById(R.id.tv_CpInfo_CpName);
		tv_cpinfo_cpSize = (TextView) ll_cpinfo_cpinfo
				.findViewById(R.id.tv_cpinfo_cpSize);
		tv_cpinfo_industry = (TextView) ll_cpinfo_cpinfo
				.findViewById(R.id.tv_cpinfo_industry);
		ll_cpinfolayout_address = ll_cpinfo_cpinfo
				.findViewById(R.id.ll_cpinfolayout_address);
		// Unlike the other views, this one is looked up from the whole frame rather than from
		// ll_cpinfo_cpinfo.
		tv_cpinfo_attention = (TextView) findViewById(R.id.tv_cpinfo_attention);
		ll_cpinfolayout_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map opens only when both coordinates have at least two characters. They are
				// filled in by the load task.
				if (strLat.length() > 1 && strLng.length() > 1) {
					Intent intenMap = new Intent(context,
							MapLocationActivity.class);
					intenMap.putExtra("CompanyName", strCompanyName);
					intenMap.putExtra("Address", strAddress);
					intenMap.putExtra("Lat", strLat);
					intenMap.putExtra("Lng", strLng);
					context.startActivity(intenMap);
				}

			}
		});
	}

	public void BindData() {
		// A failed load leaves the content hidden, so the next call tries the fetch again.
		if (ll_cpinfo_cpinfo.getVisibility() != View.VISIBLE) {
			LoadListViewThread();
		}
	}

	private void LoadListViewThread() {
		new AsyncTask<Void, Void, CompanyMain>() {

			@Override
			protected CompanyMain doInBackground(Void... params) {
				SharedPreferences settings = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);
				// A logged-out user is sent as ID 0, even if a UserID is still stored.
				int paMainID = settings.getInt("UserID", 0);
				boolean isLogon = settings.getBoolean("BeLogined", false);
				if (!isLogon) {
					paMainID = 0;
				}
				WebService ws = new WebService();
				CompanyMain companyMain = ws.GetCompanyMain(strcompanyid,
						paMainID);
				return companyMain;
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
			protected void onPostExecute(CompanyMain Result) {
				lpd.dismiss();
				// A null result is reported as a network error. The content stays hidden, so
				// BindData can retry.
				if (Result == null) {
					@SuppressLint("ShowToast")
					Toast toast = Toast.makeText(context, "网络链接错误！请检查！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Cleans markup left in the brief: &nbsp; becomes a space, &amp; is dropped,
					// <BR> becomes a newline and the literal anyType{} is removed. For example,
					// "A&nbsp;B<BR>C" becomes "A B" and "C" on two lines.
					String strBrief = Result.getBrief().replace("&nbsp;", " ")
							.replace("&amp;", "").replace("<BR>", "\n")
							.replace("anyType{}", "");
					// A brief that is empty or only whitespace after cleaning is replaced by a
					// fixed placeholder text.
					if (strBrief.trim().length() == 0) {
						strBrief = "该单位的企业简介什么都没有写";
					}
					tv_cpinfo_cpBrief.setText(strBrief);
					tv_cpinfo_cpkind.setText(Result.getCompanyKind());

					// The cast succeeds only when the host is CpInfoActivity. For any other
					// context the exception is swallowed and no title is set.
					try {
						((CpInfoActivity) context).SetCompanyName(Result
								.getName());
					} catch (Exception ex) {
					}
					strCompanyName = Result.getName();

					tv_cpinfo_cpSize.setText(Result.getCompanySize());
					tv_cpinfo_industry.setText(Result.getIndustry());
					ll_cpinfo_cpinfo.setVisibility(View.VISIBLE);
					String strCpNameTemp = Result.getName();
					// With a licence, the name becomes HTML ending in an img tag whose src is the
					// drawable's resource ID written as decimal text. The ImageGetter parses that
					// number back and loads the drawable at its intrinsic size.
					if (Result.getHasLicence()) {
						Html.ImageGetter imgGetter = new Html.ImageGetter() {
							@Override
							public Drawable getDrawable(String source) {
								Drawable drawable = null;
								int id = Integer.parseInt(source);
								drawable = getResources().getDrawable(id);
								drawable.setBounds(0, 0, drawable
										.getIntrinsicWidth(), drawable
										.getIntrinsicHeight());
								return drawable;
							}
						};
						strCpNameTemp = strCpNameTemp
								+ " <img src='" + R.drawable.ico_jobmain_lincence + "' />";
						tv_cpinfo_cpname.setText(Html.fromHtml(strCpNameTemp,
								imgGetter, null));
					} else {

						tv_cpinfo_cpname.setText(strCpNameTemp);
					}

					strLat = Result.getLat();
					strLng = Result.getLng();

					// If either coordinate is empty, only the plain address is shown and
					// strAddress is not stored. Otherwise the address is followed by a location
					// icon built the same way as the licence icon.
					if (strLat.length() < 1 || strLng.length() < 1) {
						tv_cpinfo_cpAddress.setText(Result.getAddress());
					} else {
						strAddress = Result.getAddress();
						String html = "<img src='" + R.drawable.ico_cpinfo_cpaddress + "'/>";
						Html.ImageGetter imgGetter = new Html.ImageGetter() {
							@Override
							public Drawable getDrawable(String source) {
								Drawable drawable = null;
								int id = Integer.parseInt(source);
								drawable = getResources().getDrawable(id);
								drawable.setBounds(0, 0, drawable
										.getIntrinsicWidth(), drawable
										.getIntrinsicHeight());
								return drawable;
							}
						};
						CharSequence charSequence = Html.fromHtml(html,
								imgGetter, null);
						tv_cpinfo_cpAddress.setText(strAddress);
						tv_cpinfo_cpAddress.append(charSequence);
					}
					// An already-followed company gets the heart icon and no click listener, so
					// tapping it does nothing.
					if (Result.getIsAttention()) {
						tv_cpinfo_attention.setText("已关注");
						Drawable drawable = getResources().getDrawable(
								R.drawable.ico_heart_purple);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						tv_cpinfo_attention.setCompoundDrawables(drawable,
								null, null, null);
					} else {
						tv_cpinfo_attention.setOnClickListener(onClickListener);
					}
					super.onPostExecute(Result);
				}
			}
		}.execute();

	}

	/**
	 * Dispatches by view ID; only the follow view is registered with this listener.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cpinfo_attention:
				InsertPaAttention();
				break;
			default:
				break;
			}
		}
	};

	private void InsertPaAttention() {
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		boolean isLogon = settings.getBoolean("BeLogined", false);
		// A guest is not sent to the server. The guest sees a notice and is taken to the account
		// screen instead.
		if (!isLogon) {
			Toast toast = Toast.makeText(context, "您还没有登录！", Toast.LENGTH_LONG);
			toast.show();
			Intent it = new Intent();
			it.setClass(context, AccountMangerActivity.class);
			context.startActivity(it);
		} else {
			new AsyncTask<Void, Void, String>() {

				// Set once the result arrives. The timer thread reads it to decide whether to show
				// the timeout notice.
				boolean isDone = false;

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
				protected String doInBackground(Void... params) {
					// The watchdog starts on the background thread just before the blocking
					// request.
					cancelSelfWhenTimeOut();
					SharedPreferences settings = context.getSharedPreferences(
							"settings", Context.MODE_PRIVATE);
					int paMainID = settings.getInt("UserID", 0);
					String code = settings.getString("Code", "0");
					WebService ws = new WebService();
					// The request sends the stored user ID and Code ("0" if absent), the company
					// ID and a fixed 1.
					String strResult = ws.InsertPaAttention(paMainID,
							strcompanyid, 1, code);
					return strResult;
				}

				private void cancelSelfWhenTimeOut() {
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Runs 10000 ms after scheduling. If no result has arrived yet, it
							// dismisses the dialog and shows the timeout notice; cancel() here is
							// the TimerTask's own. When the result arrived first, isDone is true
							// and this run does nothing.
							if (!isDone) {
								lpd.dismiss();
								cancel();
								// A Timer thread has no Looper and Toast needs one. Looper.loop()
								// then runs its message loop until the quit posted below ends it.
								Looper.prepare(); // 创建一个Looper对象
								Toast toast = Toast.makeText(context,
										"连接超时！请检查网络", Toast.LENGTH_SHORT);
								toast.show();
								new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
								Looper.loop();
							}
						}
					}, 10000);
				}

				@Override
				protected void onPostExecute(String Result) {
					lpd.dismiss();
					isDone = true;
					// The reply is read as an integer with default 0, and only a positive value
					// counts as success. For example "1" shows the heart and the success notice,
					// while "0" or "-1" shows the failure message.
					int i = Common.toInt(Result, 0);
					if (i > 0) {
						tv_cpinfo_attention.setText("已关注");
						Drawable drawable = getResources().getDrawable(
								R.drawable.ico_heart_purple);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						tv_cpinfo_attention.setCompoundDrawables(drawable,
								null, null, null);
						@SuppressLint("ShowToast")
						Toast toast = Toast.makeText(context, "企业关注成功",
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						@SuppressLint("ShowToast")
						Toast toast = Toast.makeText(context, "企业关注失败，您可能已经关注过此企业。",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}.execute();
		}
	}

	/**
	 * Filled in by the load task and read by the address click handler in bindWidget.
	 */
	private String strLat, strLng, strAddress, strCompanyName;
}
