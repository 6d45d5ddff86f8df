/*
 * Builds a job detail page as a FrameLayout. The constructor inflates the layout, binds the
 * widgets and then starts three separate background loads: the job details (loadJobMain), the
 * user's CV list plus a match score (loadCvListThread, which reports through handler), and the
 * company's other jobs (getOtherList). Their results land in fields that the click handlers read
 * later. listCvList decides whether apply and chat can go ahead, the str* company and coordinate
 * fields feed the map, company and chat screens, and CvMainID carries the chosen CV into the apply
 * and re-apply requests. The contact, apply, attention and re-apply tasks each arm a 10-second
 * timer that shows a timeout toast if no result has arrived.
 */
package com.zendaza.androidproject51rc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.AccountMangerActivity;
import com.zendaza.androidproject51rc.activity.ChatMainActivity;
import com.zendaza.androidproject51rc.activity.CpMainActivity;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.activity.MapLocationActivity;
import com.zendaza.androidproject51rc.activity.MyCvActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.bean.JobMain;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApply;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApplyNo;
import com.zendaza.androidproject51rc.widget.FlowLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JobMainLayout extends FrameLayout {
	/**
	 * The context is cast to Activity, so any other kind of Context throws ClassCastException
	 * here. JobId must be set before drawViews runs, because every background task started there
	 * reads it. loadCvListThread also parses it as an int for the match score.
	 */
	public JobMainLayout(Context context, String JobId) {
		super(context);
		this.context = context;
		activity = (Activity) context;
		this.JobId = JobId;
		drawViews();
	}

	private Context context;
	private Activity activity;
	private String JobId;

	/**
	 * Starts as an empty JobMain and is replaced by the loaded one in loadJobMain. setPhoneUi
	 * reads its licence flag, so the contact lookup relies on the job load having finished.
	 */
	private JobMain jobMain = new JobMain();
	private RelativeLayout rl_jobMainlayout;
	private RelativeLayout rl_jobmain_layout;

	private TextView tv_jobmainlayout_jobinfo;
	private TextView tv_jobmainlayout_num;
	private TextView tv_jobmainlayout_date;
	private TextView tv_jobmainlayout_companyname;
	private TextView tv_jobmainlayout_worksite;
	private ImageView iv_jobmainlayout_map;
	private TextView tv_jobmainlayout_terms;
	private TextView tv_jobmainlayout_salary;
	private TextView tv_jobmainlayout_gwzz;
	private TextView tv_jobmainlayout_gwyq;
	private TextView tv_jobmainlayout_lianxiren;
	private TextView tv_jobmainlayout_zhiwu;
	private TextView tv_jobmainlayout_zhiwutitle;
	private TextView tv_jobmainlayout_dianhua;
	private TextView tv_jobmainlayout_bumen;
	private TextView tv_jobmainlayout_bumentitle;
	private TextView tv_jobmainlayout_cell;
	private FlowLayout fl_jobmain_welfare;
	private LinearLayout ll_jobmain_welfare;
	private LinearLayout ll_jobmainlayout_telphone;
	private LinearLayout ll_jobmainlayout_cellphone;
	private RelativeLayout rl_jobmainlayout_address;
	private TextView tv_jobmainlayout_jiaotan;
	private RelativeLayout rl_jobmain_otherjobs;
	private LinearLayout ll_jobmainlayout_favorite;
	private LinearLayout ll_jobmainlayout_otherlist;// 其他职位列表整体布局
	private Button btn_jobmainlayout_apply;

	private ImageView iv_jobmain_attention;
	private TextView tv_jobmain_attention;
	/**
	 * Main-thread handler created in drawViews. loadCvListThread posts the match score through it,
	 * and getHandler returns it.
	 */
	private Handler handler;
	private Button btn_jobmain_viewphone;
	
	/**
	 * Read from settings in bindWidgets and read again at each tap in btn_MouseClick. A missing
	 * user id becomes the text "0".
	 */
	private String strPaMainID = "";
	private String strCode = "";
	/**
	 * The chat target's ids and names are copied from the loaded job only when the job is not
	 * expired. Until then they stay empty, and the chat tap passes them on as they are.
	 */
	private String strCaMainID = "";
	private String strCaMainName = "";
	private String strCpName = "";
	private String strCpMainID = "";
	/**
	 * Id of the CV used for applying. An apply or chat tap sets it to the first CV, and
	 * DisplayResultDialog replaces it with the user's choice before reApplyJob sends it.
	 */
	private String CvMainID;
	/**
	 * Company id passed to the company page. It is set together with the other job fields.
	 */
	private String CpMainID;
	private TitleActivityLayout titleActivityLayout;

	private RelativeLayout rl_jobmain_cpname;

	/**
	 * True only when the job reports IsOnline as "1" or "true". It is passed to the chat screen.
	 */
	private boolean isOnline;

	/**
	 * Map values, set when the job loads and read by the address row's click handler.
	 */
	private String strCompanyName;
	private String strAddress;
	private String strLng;
	private String strLat;

	/**
	 * One loading dialog shared by the tasks. The first onPreExecute that runs creates it, and
	 * later tasks reuse it.
	 */
	LoadingProgressDialog lpd = null;
	/**
	 * Replaced wholesale by loadCvListThread on its own thread. It may become null if the service
	 * returns null, which is why the click handlers check it again.
	 */
	private List<CvList> listCvList = new ArrayList<CvList>();
	/**
	 * Collects every other job that is returned, while getOtherList draws only the first five.
	 */
	List<JobList> PaOtherJobList = new ArrayList<JobList>();   

	/**
	 * Overrides View.getHandler to return this view's own handler.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Inflates the page, creates the handler, binds the widgets and starts the loads. The order
	 * matters. bindWidgets must run before bindJobMain, which tests rl_jobmain_layout's
	 * visibility. handler must exist before loadCvList starts the thread that posts to it.
	 */
	@SuppressLint({ "HandlerLeak", "InflateParams" })
	private void drawViews() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
		rl_jobMainlayout = (RelativeLayout) mLayoutInflater.inflate(
				R.layout.layout_jobmain, null);
		addView(rl_jobMainlayout);

		// The welfare item layout is inflated without a parent. loadWelfare moves its TextViews
		// out of it into the flow layout.
		ll_jobmain_welfare = (LinearLayout) mLayoutInflater.inflate(
				R.layout.items_welfarelist, null);
		// set the handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String message = (String) msg.obj;
				// Empty text hides the label, for example for a logged-out user. A payload of "85"
				// shows as 匹配度85%.
				if (message.length() < 1) {
					tv_jobmainlayout_num.setVisibility(View.INVISIBLE);
				} else {
					tv_jobmainlayout_num.setText("匹配度" + message + "%");
					tv_jobmainlayout_num.setVisibility(View.VISIBLE);
				}
			}
		};
		bindWidgets();
		bindJobMain();
		loadCvList();
		getOtherList();

	}

	/*
	 * 加载cv列表判断是否有简历// 申请的职位
	 */
	public void loadCvList() {
		// Runs on a plain thread. The result reaches the UI only through handler.
		new loadCvListThread().start();
	}

	/**
	 * 绑定控件
	 */
	private void bindWidgets() {
		rl_jobmain_layout = (RelativeLayout) findViewById(R.id.rl_jobmain_layout);
		tv_jobmainlayout_jobinfo = (TextView) findViewById(R.id.tv_jobmainlayout_jobinfo);
		tv_jobmainlayout_num = (TextView) findViewById(R.id.tv_jobmainlayout_num);
		tv_jobmainlayout_date = (TextView) findViewById(R.id.tv_jobmainlayout_date);
		tv_jobmainlayout_companyname = (TextView) findViewById(R.id.tv_jobmainlayout_companyname);
		tv_jobmainlayout_worksite = (TextView) findViewById(R.id.tv_jobmainlayout_worksite);
		iv_jobmainlayout_map = (ImageView) findViewById(R.id.iv_jobmainlayout_map);
		tv_jobmainlayout_terms = (TextView) findViewById(R.id.tv_jobmainlayout_terms);
		tv_jobmainlayout_salary = (TextView) findViewById(R.id.tv_jobmainlayout_salary);
		tv_jobmainlayout_gwzz = (TextView) findViewById(R.id.tv_jobmainlayout_gwzz);
		tv_jobmainlayout_gwyq = (TextView) findViewById(R.id.tv_jobmainlayout_gwyq);
		tv_jobmainlayout_lianxiren = (TextView) findViewById(R.id.tv_jobmainlayout_lianxiren);
		tv_jobmainlayout_zhiwu = (TextView) findViewById(R.id.tv_jobmainlayout_zhiwu);
		tv_jobmainlayout_zhiwutitle = (TextView) findViewById(R.id.tv_jobmainlayout_zhiwutitle);
		tv_jobmainlayout_dianhua = (TextView) findViewById(R.id.tv_jobmainlayout_dianhua);
		tv_jobmainlayout_bumen = (TextView) findViewById(R.id.tv_jobmainlayout_bumen);
		tv_jobmainlayout_bumentitle = (TextView) findViewById(R.id.tv_jobmainlayout_bumentitle);
		tv_jobmainlayout_cell = (TextView) findViewById(R.id.tv_jobmainlayout_cell);
		ll_jobmainlayout_telphone = (LinearLayout) findViewById(R.id.ll_jobmainlayout_telphone);
		ll_jobmainlayout_cellphone = (LinearLayout) findViewById(R.id.ll_jobmainlayout_cellphone);
		rl_jobmainlayout_address=(RelativeLayout) findViewById(R.id.rl_jobmainlayout_address);
		tv_jobmainlayout_jiaotan = (TextView) findViewById(R.id.tv_jobmainlayout_jiaotan);
		fl_jobmain_welfare = (FlowLayout) findViewById(R.id.fl_jobmain_welfare);
        // Hidden here so that bindJobMain starts the load. loadJobMain shows it again once a
        // current job is bound.
        rl_jobmain_layout.setVisibility(View.INVISIBLE);
		rl_jobmain_otherjobs = (RelativeLayout) findViewById(R.id.rl_jobmain_otherjobs);
		btn_jobmainlayout_apply = (Button) findViewById(R.id.btn_jobmainlayout_apply);
		btn_jobmainlayout_apply.setOnClickListener(btn_MouseClick);
		ll_jobmainlayout_favorite = (LinearLayout) findViewById(R.id.ll_jobmainlayout_favorite);
		ll_jobmainlayout_otherlist = (LinearLayout) findViewById(R.id.ll_jobmainlayout_otherlist);

		rl_jobmainlayout_address.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the map only when both coordinates are longer than one character, such as
				// "31.2" and "121.4". Otherwise the tap does nothing.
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
		// 获取用户的uid和code
		SharedPreferences setting = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// Read once here. btn_MouseClick reads these again at each tap, and the background tasks
		// read settings themselves.
		strCode = setting.getString("Code", "");
		// Kept as text. A missing UserID gives "0", which btn_MouseClick treats as not logged in.
		strPaMainID = setting.getInt("UserID", 0) + "";

		titleActivityLayout = (TitleActivityLayout) findViewById(R.id.titlenormal_jobmain);
		titleActivityLayout.setTitle("职位详情");

		rl_jobmain_cpname = (RelativeLayout) findViewById(R.id.rl_jobmain_cpname);
        
		iv_jobmain_attention = (ImageView) findViewById(R.id.iv_jobmain_attention);
		tv_jobmain_attention = (TextView) findViewById(R.id.tv_jobmain_attention);
		btn_jobmain_viewphone=(Button) findViewById(R.id.btn_jobmain_viewphone);
		// The view-phone button goes through onClickListener, so contact numbers are fetched on
		// demand rather than with the job.
		btn_jobmain_viewphone.setOnClickListener(onClickListener);
	}
	/**
	 * Fetches the job's contact numbers, sending the stored user id and the device's ANDROID_ID,
	 * and hands the reply to setPhoneUi. A reply of "-3" is shown as a network error instead. The
	 * task dismisses lpd but does not show it.
	 */
	private void getJobContect() {
		new AsyncTask<Void, Void, String>() {
			// Set in onPostExecute. The timeout task reads it from the timer thread to decide
			// whether to report a timeout.
			boolean isDone=false;
			@Override
			protected String doInBackground(Void... params) {
				// Armed before the web call, so the 10-second count covers the whole request.
				cancelSelfWhenTimeOut();
				String strDeviceId = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				SharedPreferences settings = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);
				int intPaMainId = settings.getInt("UserID", 0);
				String result = WebService.GetJobContectById(JobId, intPaMainId,strDeviceId);
				return result;
			}
			/**
			 * 取消超时任务
			 */
			private  void cancelSelfWhenTimeOut() {
				 // The TimerTask runs on the Timer's own thread. Looper.prepare is needed there
				 // before a Toast can be made, and Looper.loop then runs until the quit posted below
				 // ends it, once the toast has gone. The web call itself is not stopped, so
				 // onPostExecute can still run after the timeout message.
				 new Timer().schedule(new TimerTask() {
					 
					@Override
					public void run() {
						// If the result arrived first, the timer task ends without doing anything.
						if (isDone == false) {
							if(lpd.isShowing())
							lpd.dismiss();
							this.cancel();
							Looper.prepare();
							Toast toast= Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10000);// 设定指定的时间time,此处为10秒
				
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				isDone=true;
				if (lpd.isShowing())
					lpd.dismiss();
				// Any reply other than "-3" goes to setPhoneUi, which splits it into numbers.
				if (result.equals("-3")) {
					Toast.makeText(context, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT)
							.show();
				} else {
					setPhoneUi(result);
				}
			}
		}.execute();
	}

	/**
	 * Splits the reply at the first "$$##" into a mobile part before it and a landline part after
	 * it, so "A$$##B" gives mobile A and landline B. A reply without the separator leaves both
	 * empty and is treated as having no numbers. Each number that is present becomes a tap-to-dial
	 * row, or a notice is shown when there are none.
	 */
	private void setPhoneUi(String Result) {
		String cellphone = "";// 手机号
		String tellphone = "";// 电话

		if (Result.indexOf("$$##") > -1) {
			cellphone = Result.substring(0, Result.indexOf("$$##"));
			// The +4 skips the four separator characters. A reply ending in the separator leaves
			// the landline empty.
			tellphone = Result.substring(Result.indexOf("$$##") + 4);
		}

		if ((cellphone == null && tellphone == null)
				|| (cellphone.length() < 1 && tellphone.length() < 1)) { // 都无号码
			// The notice depends on the licence flag. "0" means the company's hiring qualification
			// has not passed the site's review. Any other value means the contact is withheld at
			// the company's request.
			if (jobMain.getHasLincence().equals("0")) {
				tv_jobmainlayout_dianhua.setText("该单位招聘资格没有通过网站审核，联系方式暂不公开。");
			} else {
				tv_jobmainlayout_dianhua.setText("应单位要求不对外公开。");
			}
			ll_jobmainlayout_telphone.setVisibility(View.VISIBLE);
		} else if (cellphone != null
				&& tellphone != null
				&& (cellphone.length() > 0 && tellphone.length() > 0)) { // 坐机+手机
			// With both numbers, the landline goes in the first row and the mobile in the second,
			// and each row dials its own number.
			String strDianhua = tellphone + "  <font color='#6EAC26'>拨打</font>";
			tv_jobmainlayout_dianhua.setText(Html.fromHtml(strDianhua));
			// Copied to a final local because the anonymous listener can only capture final
			// values.
			final String fTellPhone = tellphone;
			ll_jobmainlayout_telphone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialPhone(fTellPhone);
				}
			});

			strDianhua = cellphone + "  <font color='#6EAC26'>拨打</font>";
			tv_jobmainlayout_cell.setText(Html.fromHtml(strDianhua));
			final String fCellPhone = cellphone;
			ll_jobmainlayout_cellphone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialPhone(fCellPhone);
				}
			});

			ll_jobmainlayout_cellphone.setVisibility(View.VISIBLE);
			ll_jobmainlayout_telphone.setVisibility(View.VISIBLE);

		} else if (cellphone != null && cellphone.length() > 0) { // 手机
			String strDianhua = cellphone + "  <font color='#6EAC26'>拨打</font>";
			tv_jobmainlayout_dianhua.setText(Html.fromHtml(strDianhua));
			final String fCellPhone = cellphone;
			ll_jobmainlayout_telphone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialPhone(fCellPhone);
				}
			});
			ll_jobmainlayout_telphone.setVisibility(View.VISIBLE);
		} else if (tellphone != null && tellphone.length() > 0) { // 座机
			String strDianhua = tellphone + "  <font color='#6EAC26'>拨打</font>";
			tv_jobmainlayout_dianhua.setText(Html.fromHtml(strDianhua));
			final String fTellPhone = tellphone;
			ll_jobmainlayout_telphone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialPhone(fTellPhone);
				}
			});
			ll_jobmainlayout_telphone.setVisibility(View.VISIBLE);
		}
		// Reached after every branch, so the view-phone button is hidden once any reply is
		// handled.
		btn_jobmain_viewphone.setVisibility(View.GONE);
	}

	/*
	 * btn_jobmain_viewphone的Click响应
	 */
	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_jobmain_viewphone:
				getJobContect();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 绑定jobmain
	 */
	private void bindJobMain() {
		// Loads only while the content is not visible. On the first build bindWidgets has just
		// made it invisible, so the load always starts.
		if(rl_jobmain_layout.getVisibility()!=View.VISIBLE)
		loadJobMain();
	}

	/**
	 * 加载job main
	 */
	private void loadJobMain() {
		new AsyncTask<Void, Void, JobMain>() {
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
			protected JobMain doInBackground(Void... params) {
				SharedPreferences settings = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);
				int paMainID = settings.getInt("UserID", 0);

				WebService ws = new WebService();
				JobMain jm = ws.GetJobMain(JobId, paMainID + "");
				return jm;
			}

			@Override
			protected void onPostExecute(JobMain Result) {
				lpd.dismiss();
				// null means the fetch failed. The content stays invisible and lpd is already
				// dismissed.
				if (Result == null) {
					Toast toast = Toast.makeText(context, "网络链接错误！请检查！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					jobMain = Result;
					// 职位截止日期判断
					String sdate = Common.GetNormalDate(Result.getEndDate(),
							"yyyy-MM-dd");
					// Only a negative result from Common.compareDate hides the content. Zero or a
					// positive value binds the page.
					int k = Common.compareDate(sdate);
					if (k < 0) {
						findViewById(R.id.tv_mycv_nocv).setVisibility(
								View.VISIBLE);
						findViewById(R.id.rl_jobmain_layout).setVisibility(
								View.GONE);
					} else {
						strCaMainID = Result.getCaMainID();
						strCaMainName = Result.getCaMainName();
						strCpName = Result.getCompanyName();
						strCpMainID = Result.getCompanyID();

						String strJobInfo = Result.getName();
						tv_jobmainlayout_jobinfo.setText(strJobInfo);

						// 是否开启咨询功能立即在线交谈 IsOnline
						String strIsOnline = Result.getIsOnline();
						Result.getHasLincence();

						// Reset before the test, so a job without online chat leaves the chat text
						// as laid out.
						isOnline = false;
						if (strIsOnline.equals("1")||strIsOnline.equals("true")) {
							Drawable dra = getResources().getDrawable(
									R.drawable.ico_jobmain_chat);
							dra.setBounds(0, 0, dra.getMinimumWidth(),
									dra.getMinimumHeight());
							tv_jobmainlayout_jiaotan
									.setCompoundDrawables(dra, null, null, null);
							tv_jobmainlayout_jiaotan.setText("交谈");

							isOnline = true;

						}
						// The chat text is wired to btn_MouseClick whether or not chat is online.
						// isOnline is only passed on to the chat screen.
						tv_jobmainlayout_jiaotan
								.setOnClickListener(btn_MouseClick);

						// 刷新时间
						String str_refresh_date = Common.GetNormalDate(
								Result.getRefreshDate(), "MM-dd HH:mm");
						tv_jobmainlayout_date.setText("刷新时间： " + str_refresh_date);

						// 职位月薪
						String strSalary = Result.getSalary();
						// A salary containing 面议 becomes 月薪面议. Any other value gets a per-month
						// suffix, so "5000-8000" shows as "5000-8000/月".
						if (strSalary.indexOf("面议") > -1) {
							strSalary = "月薪面议";
						} else {
							strSalary = strSalary + "/月";
						}
						tv_jobmainlayout_salary.setText(strSalary);
						// 公司名称
						tv_jobmainlayout_companyname.setText("公司名称："+Result.getCompanyName());
						// 工作地点
						tv_jobmainlayout_worksite.setText(Result.getJobRegion());
						// 招聘要求
						// 招聘人数
						String strEducation = Result.getEducation();
						// Placeholders of 不限 are replaced with field-specific wording before the
						// terms line is built. The need number, age and experience are changed on
						// Result itself, while education is changed only in the local copy.
						if (strEducation.indexOf("不限") > -1) {
							strEducation = "学历不限";
						}
						if (Result.getNeedNumber().equals("不限")) {
							Result.setNeedNumber("人数不限");
						}
						if (Result.getAge().equals("不限")) {
							Result.setAge("年龄不限");
						}
						
						if(strEducation.equals("不限"))
						{
							strEducation="学历不限";
						}
						if(Result.getExperience().equals("不限"))
						{
							Result.setExperience("经验不限");
						}
						// Joins need number, education, age, experience and employ type with " |
						// ", in that order.
						String strTerms = Result.getNeedNumber() + " | "
								+ strEducation + " | " + Result.getAge() + " | "
								+ Result.getExperience() + " | "
								+ Result.getEmployType();
						tv_jobmainlayout_terms.setText(strTerms);
						// 工作职责
						tv_jobmainlayout_gwzz
								.setText(Result.getResponsibility());
						// 岗位要求
						tv_jobmainlayout_gwyq.setText(Result.getDemand());
						// 联系人
						tv_jobmainlayout_lianxiren.setText(Result.getlinkMan());
						// 职务
						if (Result.getlinkManJob().length() < 1) {
							tv_jobmainlayout_zhiwu.setVisibility(View.GONE);
							tv_jobmainlayout_zhiwutitle
									.setVisibility(View.GONE);
						} else {
							tv_jobmainlayout_zhiwu.setText(Result
									.getlinkManJob());
						}
						// 部门
						if (Result.getlinkManDepart().length() < 1) {
							tv_jobmainlayout_bumen.setVisibility(View.GONE);
							tv_jobmainlayout_bumentitle
									.setVisibility(View.GONE);
						} else {
							tv_jobmainlayout_bumen.setText(Result
									.getlinkManDepart());
						}
						// 如果经纬度为空 不显示地图
						if (Result.getlat().length() < 1
								|| Result.getlng().length() < 1) {
							iv_jobmainlayout_map.setVisibility(View.GONE);
						}
						// 关注按钮
						if (Result.getIsAttention()) {
							iv_jobmain_attention
									.setImageResource(R.drawable.ico_heart_purple);
							tv_jobmain_attention.setText("已关注");
							ll_jobmainlayout_favorite.setOnClickListener(null);
						} else {
							ll_jobmainlayout_favorite
									.setOnClickListener(btn_MouseClick);
						}

						// 地图 对应准备好的值
						strCompanyName = Result.getCompanyName();
						strAddress = Result.getJobRegion();
						strLng = Result.getlng();
						strLat = Result.getlat();
						
						// 企业id
						CpMainID = Result.getCompanyID();
						// 福利
						loadWelfare(Result.getWelfare());

						// Made visible only after every field has been set.
						rl_jobmain_layout.setVisibility(View.VISIBLE);
						rl_jobmain_cpname.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										CpMainActivity.class);
								intent.putExtra("CompanyId", CpMainID);
								intent.putExtra("CompanyName", strCompanyName);
								context.startActivity(intent);
							}
						});
					}
				}
			}
		}.execute();
	}

	/**
	 * 加载工作特点
	 */
	private void loadWelfare(String[] welfare) {
		for (int i = 0; i < welfare.length; i++) {
			String agree = welfare[i];
			if (agree.equalsIgnoreCase("true")) {
				TextView tvWelfare;
				switch (i) {
				case 0:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf1);
					break;
				case 1:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf2);
					break;
				case 2:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf3);
					break;
				case 3:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf4);
					break;
				case 4:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf5);
					break;
				case 5:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf6);
					break;
				case 6:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf7);
					break;
				case 7:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf8);
					break;
				case 8:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf9);
					break;
				case 9:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf10);
					break;
				case 10:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf11);
					break;
				case 11:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf12);
					break;
				case 12:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf13);
					break;
				case 13:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf14);
					break;
				case 14:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf15);
					break;
				case 15:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf16);
					break;
				case 16:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf17);
					break;
				case 17:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf18);
					break;
				default:
					tvWelfare = (TextView) ll_jobmain_welfare
							.findViewById(R.id.tv_itemswelfare_wf1);
					break;
				}
				// A view can have only one parent, so it is removed from the welfare layout before
				// it is added to the flow layout.
				ll_jobmain_welfare.removeView(tvWelfare);

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				fl_jobmain_welfare
						.addView((RelativeLayout) inflater.inflate(
								R.layout.items_blank, null));
				fl_jobmain_welfare.addView(tvWelfare);
				fl_jobmain_welfare
						.addView((RelativeLayout) inflater.inflate(
								R.layout.items_blank, null));
			}
		}
	}

	/**
	 * 获取公司其他职位列表
	 */
	private void getOtherList() {
		new AsyncTask<Void, Void, List<JobList>>() {

			@Override
			protected List<JobList> doInBackground(Void... params) {
				WebService ws = new WebService();
				List<JobList> JobLists = ws.GetPaOtherJobList(JobId, context);
				return JobLists;

			}

			@Override
			protected void onPostExecute(List<JobList> Result) {
				// INVISIBLE keeps the space of the section while hiding it.
				if (Result == null || Result.size() < 1) {
					ll_jobmainlayout_otherlist.setVisibility(View.INVISIBLE);
					rl_jobmain_otherjobs.setVisibility(View.INVISIBLE);
				} else {
					for (int i = 0; i < Result.size(); i++) {

						PaOtherJobList.add(Result.get(i));
					}
					int count = Result.size();
					// Caps the rows drawn at five. Eight jobs give five rows, though all eight go
					// into PaOtherJobList.
					if (count > 5) {
						count = 5;
					}
					for (int i = 0; i < count; i++) {
						LinearLayout ll_itemsjobmain_otherlist = (LinearLayout) LayoutInflater
								.from(getContext()).inflate(
										R.layout.items_paotherjoblist, null);
						TextView tv_jobname_items = (TextView) ll_itemsjobmain_otherlist
								.findViewById(R.id.tv_paotherjoblist_jobname);
						TextView tv_jobsalary_items = (TextView) ll_itemsjobmain_otherlist
								.findViewById(R.id.tv_paotherjoblist_salary);
						String strJobSalary_items = Result.get(i)
								.getJobSalary();
						// An empty salary shows 月薪面议.
						if (strJobSalary_items.length() < 1)
							strJobSalary_items = "月薪面议";
						tv_jobname_items.setText(Result.get(i).getJobName());
						tv_jobsalary_items.setText(strJobSalary_items);
						// Final locals, captured per row so each listener opens its own job.
						final String strJobId = Result.get(i).getJobID();
						final String strCompanyId = Result.get(i)
								.getCompanyId();
						final String strJobName = Result.get(i).getJobName();
						final String strJobCompany = Result.get(i)
								.getCompanyName();
						ll_itemsjobmain_otherlist
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intentCpmain = new Intent(
												context, JobMainActivity.class);
										intentCpmain.putExtra("JobId", strJobId);
										intentCpmain.putExtra("CompanyId",
												strCompanyId);
										intentCpmain.putExtra("JobName",
												strJobName);
										intentCpmain.putExtra("CompanyName",
												strJobCompany);
										activity.startActivity(intentCpmain);
										// 销毁当前
										activity.finish();

									}
								});
						ll_jobmainlayout_otherlist.addView(ll_itemsjobmain_otherlist);
					}
				}

			}
		}.execute();
	}

	/**
	 * 按钮点击事件（btn_jobmainlayout_apply, ll_jobmainlayout_favorite, tv_jobmainlayout_jiaotan）
	 */
	private OnClickListener btn_MouseClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			boolean isLogon = setting.getBoolean("BeLogined", false);
			// The user id and code are read again at each tap, so a login made after the page was
			// built counts, and the apply and favourite requests go out with it.
			strCode = setting.getString("Code", "");
			strPaMainID = setting.getInt("UserID", 0) + "";
			if (!isLogon || strPaMainID.equals("0")|| strCode.length() < 1) {
				Toast toast = Toast.makeText(context, "您还没有登录！", Toast.LENGTH_LONG);
				toast.show();
				Intent it = new Intent();
				it.setClass(context, AccountMangerActivity.class);
				activity.startActivity(it);
			} else {
				switch (v.getId()) {
				// Applying needs at least one CV. The first CV in listCvList is sent, and the user
				// can switch to another one afterwards in DisplayResultDialog.
				case R.id.btn_jobmainlayout_apply:
					// listCvList becomes null when the service returns null, so it is replaced
					// with an empty list before the size test.
					if (listCvList == null) listCvList = new ArrayList<CvList>();
					if (listCvList.size() < 1) {
						Toast toast = Toast.makeText(context, "您还没有一份完整的简历！", Toast.LENGTH_LONG);
						toast.show();
						Intent it = new Intent();
						it.setClass(context, MyCvActivity.class);
						activity.startActivity(it);
						return;
					} else {
						CvMainID = String.valueOf(listCvList.get(0).getID());
					}
					// Flag 1 selects the application request in btnApplyFavorite.
					btnApplyFavorite(1);
					break;
				case R.id.ll_jobmainlayout_favorite:
					// The favourite row sends an attention request through InsertPaAttention, not
					// through btnApplyFavorite's flag 2.
					InsertPaAttention();
					break;
				case R.id.tv_jobmainlayout_jiaotan:
					// Chat also needs a CV. It passes the first CV together with the company and
					// chat ids copied when the job loaded.
					if (listCvList == null || listCvList.size() < 1) {
						Toast toast = Toast.makeText(context,
								"您还没有创建简历！", Toast.LENGTH_LONG);
						toast.show();
					} else {
						CvMainID = String.valueOf(listCvList.get(0).getID());
						Intent it = new Intent();
						it.setClass(context, ChatMainActivity.class);
						it.putExtra("CvMainID", CvMainID);
						it.putExtra("CaMainID", strCaMainID);
						it.putExtra("CaName", strCaMainName);
						it.putExtra("CpName", strCpName);
						it.putExtra("CpMainID", strCpMainID);
						it.putExtra("isOnline", isOnline);
						activity.startActivity(it);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 申请职位 收藏职位
	 */
	private void btnApplyFavorite(final int flag) {

		new AsyncTask<Void, Void, String>() {
			boolean isDone=false;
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
				// Armed before the request, like the other tasks. isDone is set only in
				// onPostExecute.
				cancelSelfWhenTimeOut();
				String result = "";
				if (flag == 1) {
					result = new WebService().InsertJobApply(JobId, CvMainID,
							strPaMainID, strCode);
				} else if (flag == 2) {
					new WebService().InsertJobFavourite(JobId, strPaMainID,
							strCode);
					result = "1";
				}
				return result;
			}
			/**
			 * 取消超时任务
			 */
			private  void cancelSelfWhenTimeOut() {
				 new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						if (isDone == false) {
							lpd.dismiss();
							this.cancel();
							Looper.prepare();
							Toast toast= Toast.makeText(activity, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10000);// 设定指定的时间time,此处为10秒
				
			}
			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				isDone=true;
				if (flag == 1) {
					// The application reply is read up to its first "&". No "&" at all shows the
					// failure toast. A prefix other than "0" opens AlertDialogJobApply, so "1&..."
					// opens that dialog, and "0" opens AlertDialogJobApplyNo.
					if (Result.indexOf("&") < 0) {
						toastShow("申请失败!");
					} else if (!Result.substring(0, Result.indexOf("&")).equals(
							"0")) {
						DisplayResultDialog();
					} else {
						DisplayResultDialogNo();
					}
				} else if (flag == 2) {
					// With flag 2 the result is always "1", so the success toast is shown.
					if (Result.equals("1")) {
						Toast toast = Toast.makeText(activity, "收藏职位成功",
								Toast.LENGTH_LONG);
						toast.show();
					} else {
						Toast toast = Toast.makeText(activity, "收藏职位失败",
								Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}
		}.execute();
	}

	// 网络申请职位
	private void DisplayResultDialog() {
		if (listCvList == null) listCvList = new ArrayList<CvList>();
		// Names are listed in the same order as listCvList, so a radio index is also an index into
		// the list.
		String[] strCvList = new String[listCvList.size()];
		for (int i = 0; i < listCvList.size(); i++) {
			strCvList[i] = listCvList.get(i).getName();
		}
		final AlertDialogJobApply rad = new AlertDialogJobApply(context);
		if (listCvList.size() > 1) {
			rad.addRadioButton(strCvList);// 动态创建单选框
			rad.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					int intSelect = rad.getRadioGroupSelect();
					// A negative index means no radio button is selected.
					if (intSelect < 0) {
						rad.dismiss();
					} else if (String.valueOf(
							listCvList.get(intSelect).getID()).equals(CvMainID)) {
						rad.dismiss();
						return;
					} else {
						CvMainID = listCvList.get(intSelect).getID() + "";
						reApplyJob();
						rad.dismiss();
					}
				}
			});
			rad.setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					rad.dismiss();
				}
			});
		} else {
			rad.setCvVisiable(false);
			rad.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					rad.dismiss();
				}
			});
		}
	}
	
	/**
	 * Shows the AlertDialogJobApplyNo dialog. Its button only closes it.
	 */
	private void DisplayResultDialogNo() {
		final AlertDialogJobApplyNo rad = new AlertDialogJobApplyNo(context);
		rad.setBtnOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rad.dismiss();
			}
		});
	}
	
	/**
	 * Cuts the number at the first 转, so "021-1234转56" dials "021-1234". It opens the dialler with
	 * the number filled in and does not place the call itself.
	 */
	private void DialPhone(String strPhoneNum) {
		String s = strPhoneNum;
		if (strPhoneNum.indexOf("转") > -1) {
			s = strPhoneNum.substring(0, strPhoneNum.indexOf("转"));
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * Sends the application again with the newly chosen CvMainID. It reads the reply up to the
	 * first "&": "1" reports that the CV was changed, any other prefix that the change failed, and
	 * no "&" shows the failure toast.
	 */
	private void reApplyJob() {
		new AsyncTask<Void, Void, String>() {
			boolean isDone=false;
			@Override
			protected String doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				String result = new WebService().InsertJobApply(JobId, CvMainID,
						strPaMainID, strCode);
				return result;
			}
			/**
			 * 取消超时任务
			 */
			private  void cancelSelfWhenTimeOut() {
				 new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						// Unlike the other timers, this one does not dismiss lpd. onPostExecute
						// does that when the reply arrives.
						if (isDone == false) {
							this.cancel();
							Looper.prepare();
							Toast toast= Toast.makeText(activity, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10000);// 设定指定的时间time,此处为10秒
				
			}
			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				if (Result.indexOf("&") < 0) {
					toastShow("申请失败!");
				} else {
					String strFlag = Result.substring(0, Result.indexOf("&"));
					isDone=true;
					if (strFlag.equals("1")) {
						Toast toast = Toast.makeText(activity, "更换简历成功！",
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(activity, "更换简历失败！",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		}.execute();
	}

	/*
	 * 吐丝
	 */
	private void toastShow(String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/*
	 * 关注职位
	 */
	private void InsertPaAttention() {
		AsyncTask<Void, Void, String> atinsert = new AsyncTask<Void, Void, String>() {
			boolean isDone=false;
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
				cancelSelfWhenTimeOut();
				SharedPreferences settings = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);
				int paMainID = settings.getInt("UserID", 0);
				String code=settings.getString("Code", "0");
				String result= WebService.InsertPaAttention(paMainID, JobId, 2, code);
				return result;
			}
			/**
			 * 取消超时任务
			 */
			private  void cancelSelfWhenTimeOut() {
				 new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						if (isDone == false) {
							lpd.dismiss();
							this.cancel();
							Looper.prepare();
							Toast toast= Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10000);// 设定指定的时间time,此处为10秒
				
			}
			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				isDone=true;
				// Common.toInt with default 0 means a reply that is not a number counts as a
				// failure.
				if (Common.toInt(Result, 0) > 0) {
					iv_jobmain_attention
							.setImageResource(R.drawable.ico_heart_purple);
					tv_jobmain_attention.setText("已关注");
					ll_jobmainlayout_favorite.setOnClickListener(null);
					toastShow("职位关注成功");
				} else {
					toastShow("职位关注失败，您可能关注过此职位");
				}
			}
		};
		atinsert.execute();
	}

	/**
	 * Runs off the main thread. When the user is logged in with a non-zero id and a code other
	 * than "0", it fetches the CV list into listCvList. If there is at least one CV, it asks for
	 * the match score between this job and the first CV. It always posts a message, with empty
	 * text when no score was computed, so the handler can hide the label.
	 */
	private class loadCvListThread extends Thread {
		@Override
		public void run() {
			boolean isShowPpd = false;
			String strPpd = "";
			SharedPreferences setting = context.getSharedPreferences("settings",
					Context.MODE_PRIVATE);
			boolean isLogon = setting.getBoolean("BeLogined", false);
			int paMainID = setting.getInt("UserID", 0);
			String Code = setting.getString("Code", "0");
			// The code defaults to "0" here, so a missing code skips the request.
			if (isLogon && paMainID != 0 && !"0".equals(Code)) {
				WebService ws = new WebService();
				listCvList = ws.GetApplyCvList(paMainID, Code);
				if (listCvList != null && listCvList.size() >= 1) {
					isShowPpd = true;
				}
			}
			if (isShowPpd) {
				// The score is computed for the first CV only, the same one an apply tap sends by
				// default.
				int cvMainId = listCvList.get(0).getID();
				WebService ws1 = new WebService();
				// JobId must be numeric here, because Integer.parseInt throws
				// NumberFormatException otherwise.
				int intPpd = ws1.GetPiPeiDu(Integer.parseInt(JobId), cvMainId);
				strPpd = intPpd + "";
			}
			// Sent even when no score exists. The empty text makes the handler hide the label.
			Message message = Message.obtain();
			message.obj = strPpd;
			handler.sendMessage(message);
		}
	}

}
