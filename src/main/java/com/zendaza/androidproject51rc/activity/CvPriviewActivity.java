/*
 * Shows a read-only preview of one résumé. onCreate reads the résumé id from the intent and binds
 * the views with the scroll area hidden. It then starts an AsyncTask that fetches everything
 * through WebService off the main thread. Back on the main thread, the single result map is split
 * into personal data, job intention, speciality, education and work entries; these fill fixed text
 * views or are inflated as rows into one container, and then the scroll area is shown. When
 * HasPhoto is set from the personal data, a separate thread downloads the processed photo and
 * posts it back through a Handler, while the destroyed flag and the shared progress dialog tie the
 * fetch to the activity's lifetime.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvData;
import com.zendaza.androidproject51rc.bean.CvEducation;
import com.zendaza.androidproject51rc.bean.CvExperience;
import com.zendaza.androidproject51rc.bean.JobIntention;
import com.zendaza.androidproject51rc.bean.PaData;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CvPriviewActivity extends BaseActivity {
	private TextView tv_cvpriview_name, tv_cvpriview_sex, tv_cvpriview_age,
			tv_cvpriview_rz, tv_cvpreview_live, tv_cvpreview_home,
			tv_cvpreview_origin, tv_cvpreview_logintime, tv_cvpreview_edu,
			tv_cvpreview_tel, tv_cvpreview_mail, tv_cvpreview_job,
			tv_cvpreview_workplc, tv_cvpreview_salary, tv_cvpreview_wktype,
			tv_cvpreview_industry, tv_cvpriview_ability, tv_cvpreview_tel2,
			tv_cvpreview_mail2,tv_cvpreview_status,tv_cvpreview_refreshtime;
	private LinearLayout ll_cvpriview_workstudy;
	/**
	 * File name of the processed photo, copied from PaData just before LoadPhoto starts; the
	 * thread reads it to build the download URL.
	 */
	private String PhotoProcessed = "";
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from
	 * LoadPhoto run on the main thread, where views may be touched.
	 */
	private Handler handle = new Handler();
	private ImageView iv_cvpreview_pic;
	/**
	 * Written by the LoadPhoto thread and read by setLoadPhoto after the post; it is null when the
	 * download or decode fails.
	 */
	private Bitmap HeadBitMap;
	/**
	 * Replaced in loadDefaultSet by the intent extra, which is null when the extra is missing.
	 */
	private String CvMainID = "";
	private ScrollView sc_cvpriviewitem;
	// 加载长状态对话框
	protected LoadingProgressDialog lpd;
	/**
	 * Decides in loadUiByPadata whether LoadPhoto is started; it is set from the trimmed HasPhoto
	 * text of PaData.
	 */
	private boolean HasPhoto = false;
	//标题
	private TitleNormalLayout title_normal;
	/**
	 * Set in onDestroy so that a fetch finishing after the screen is gone returns before touching
	 * the dialog or views.
	 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: the id must be read before loading starts, and views must be bound
		// before loadCvInfo, because its result is written into those fields.
		setContentView(R.layout.activity_cv_preview);
		loadDefaultSet();
		bindWidgets();
		loadCvInfo();
	}

	@Override
	protected void onDestroy() {
		// The flag is set first so that onPostExecute, which runs later on this same thread, sees
		// it and skips its own dismiss.
		destroyed = true;
		if (lpd != null) {
			lpd.dismiss();
		}
		super.onDestroy();
	}

	private void loadDefaultSet() {
		// 获取CvMainID
		CvMainID = getIntent().getStringExtra("CvMainID");
	}


	/**
	 * 绑定控件ID
	 */
	private void bindWidgets() {
		tv_cvpriview_name = (TextView) findViewById(R.id.tv_cvpriview_name);
		tv_cvpriview_sex = (TextView) findViewById(R.id.tv_cvpriview_sex);
		tv_cvpriview_age = (TextView) findViewById(R.id.tv_cvpriview_age);
		tv_cvpriview_rz = (TextView) findViewById(R.id.tv_cvpriview_rz);
		tv_cvpreview_live = (TextView) findViewById(R.id.tv_cvpreview_live);
		tv_cvpreview_home = (TextView) findViewById(R.id.tv_cvpreview_home);
		tv_cvpreview_origin = (TextView) findViewById(R.id.tv_cvpreview_origin);
		tv_cvpreview_logintime = (TextView) findViewById(R.id.tv_cvpreview_logintime);
		tv_cvpreview_edu = (TextView) findViewById(R.id.tv_cvpreview_edu);
		tv_cvpreview_tel = (TextView) findViewById(R.id.tv_cvpreview_tel);
		tv_cvpreview_mail = (TextView) findViewById(R.id.tv_cvpreview_mail);
		tv_cvpreview_job = (TextView) findViewById(R.id.tv_cvpreview_job);
		tv_cvpreview_workplc = (TextView) findViewById(R.id.tv_cvpreview_workplc);
		tv_cvpreview_salary = (TextView) findViewById(R.id.tv_cvpreview_salary);
		tv_cvpreview_wktype = (TextView) findViewById(R.id.tv_cvpreview_wktype);
		tv_cvpreview_industry = (TextView) findViewById(R.id.tv_cvpreview_industry);
		tv_cvpriview_ability = (TextView) findViewById(R.id.tv_cvpriview_ability);
		tv_cvpreview_tel2 = (TextView) findViewById(R.id.tv_cvpreview_tel2);
		tv_cvpreview_mail2 = (TextView) findViewById(R.id.tv_cvpreview_mail2);
		// 标题
		title_normal = (TitleNormalLayout) findViewById(R.id.normaltitle_cvpriview_title);
		title_normal.SetTitle("简历预览");
		// The shared title bar's operation area is hidden on this screen.
		title_normal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		
		iv_cvpreview_pic = (ImageView) findViewById(R.id.iv_cvpreview_pic);
		ll_cvpriview_workstudy = (LinearLayout) findViewById(R.id.ll_cvpriview_workstudy);
		sc_cvpriviewitem = (ScrollView) findViewById(R.id.sc_cvpriviewitem);
		// Stays hidden until loadUiByCvMain has filled every section, so a half-filled preview is
		// not shown while loading or after a failure.
		sc_cvpriviewitem.setVisibility(View.INVISIBLE);
		tv_cvpreview_status = (TextView) findViewById(R.id.tv_cvpreview_status);
		tv_cvpreview_refreshtime = (TextView) findViewById(R.id.tv_cvpreview_refreshtime);
	}

	/**
	 * 加载简历主要信息
	 */
	private void loadCvInfo() {
		// Only doInBackground runs on a worker thread; onPreExecute runs before it and
		// onPostExecute after it, both on the main thread.
		new AsyncTask<Void, Void, ArrayList<HashMap<String, Object>>>() {

			@Override
			protected ArrayList<HashMap<String, Object>> doInBackground(
					Void... params) {
				// 返回结果定义
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> map = new HashMap<String, Object>();
				// 获取SharedPreferences对象
				Context ctx = CvPriviewActivity.this;
				SharedPreferences sp = getSharedPreferences("settings",
						ctx.MODE_PRIVATE);
				// UserID falls back to 0 and Code to "0" when nothing is stored; both are sent as
				// they are, defaults included.
				int paMainID = sp.getInt("UserID", 0);
				String Code = sp.getString("Code", "0");

				// 获取简历预览信息
				WebService ws = new WebService();
				// If CvMainID is null, String.valueOf sends the text "null". Whatever GetCvInfo
				// returns, null included, becomes the only element of the list, and loadUiByCvMain
				// checks that element.
				map = ws.GetCvInfo(String.valueOf(CvMainID),
						String.valueOf(paMainID), Code);
				listItem.add(map);
				return listItem;
			}

			@Override
			protected void onPreExecute() {
				// 初始化进度条
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(CvPriviewActivity.this);
				}
				// The dialog cannot be dismissed by the user; onPostExecute closes it, or onDestroy
				// when the screen goes first. It is created once and reused if loading runs again.
				lpd.setCancelable(false);
				lpd.show();
				// execute执行才会显示进度条
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(
					ArrayList<HashMap<String, Object>> Result) {
				// After onDestroy the dialog is already dismissed and the views are no longer
				// shown, so nothing more is done.
				if (destroyed) {
					return;
				}
				lpd.dismiss();
				// 判断是否获取成功
				if (Result == null) {
					Toast toast = Toast.makeText(CvPriviewActivity.this,
							"网络连接失败，请重试！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					loadUiByCvMain(Result);
					super.onPostExecute(Result);
				}
			}
		}.execute();
	}

	/**
	 * 加载简历主Ui
	 */
	private void loadUiByCvMain(ArrayList<HashMap<String, Object>> result) {
		// The list holds the one map built in doInBackground. A null map means the fetch failed,
		// so the user is told and the preview closes instead of showing empty sections.
		HashMap<String, Object> map = result.get(0);
		if (map == null) {
			Toast toast = Toast.makeText(CvPriviewActivity.this, "网络链接错误！",
					Toast.LENGTH_SHORT);
			toast.show();
			finish();
		} else {
			// 加载个人信息UI
			loadUiByPadata((PaData) map.get("PaData"),
					(JobIntention) map.get("JobIntention"),
					(List<CvEducation>) map.get("CvEducation"));
			// 加载求职意向UI
			loadUiByJobIntention((JobIntention) map.get("JobIntention"));
			// 加载优势专长UI
			loadUiBySpectially((CvData) map.get("CvData"));
			// 加载教育经历UI
			loadUiByEducation((List<CvEducation>) map.get("CvEducation"));
			// 加载工作经历UI
			loadUiByExperience((List<CvExperience>) map.get("CvExperience"));
			//显示
			sc_cvpriviewitem.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载工作经历UI
	 * 
	 * @param listCvExperience
	 */
	private void loadUiByExperience(List<CvExperience> listCvExperience) {
		// Each entry gets its own inflated copy of the shared row layout, appended after the rows
		// already in ll_cvpriview_workstudy. Because loadUiByCvMain calls the education loader
		// first, work rows appear after study rows. An empty list adds nothing.
		LayoutInflater mLayoutInflater = LayoutInflater.from(CvPriviewActivity.this);
		for (int i = 0; i < listCvExperience.size(); i++) {
			CvExperience cvExperience = new CvExperience();
			cvExperience = listCvExperience.get(i);
			//引用模板控件
			LinearLayout ll_cvpriviewitem_main = (LinearLayout) mLayoutInflater.inflate(R.layout.items_cvpriviewactivity_workstudy,
					null);
			//设置标题背景颜色
			TextView tv_cvpriviewitem_work = (TextView) ll_cvpriviewitem_main
					.findViewById(R.id.tv_cvpriviewitem_work);
			tv_cvpriviewitem_work.setText("工作");
			tv_cvpriviewitem_work.setBackgroundResource(R.drawable.btn_orange);
			//设置概述
			TextView tv_cvpriviewitem_workdes = (TextView) ll_cvpriviewitem_main
					.findViewById(R.id.tv_cvpriviewitem_workdes);
			String strWorkDes = new String();
			// For begin B, end E, duration D, company C, job J and lower number 5, the summary
			// reads "B-E(D)丨C丨J(5)".
			strWorkDes = cvExperience.getBeginDate() + "-"
					+ cvExperience.getEndDate() + "("
					+ cvExperience.getDurationTime() + ")";
			strWorkDes += "丨" + cvExperience.getCompanyName() + "丨"
					+ cvExperience.getJobName() + "("
					+ cvExperience.getLowerNumber() + ")";
			tv_cvpriviewitem_workdes.setText(strWorkDes);
			//获取控件
			RelativeLayout rl_cvpriviewitems_industry = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitems_industry);
			RelativeLayout rl_cvpriviewitem_cptype = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cptype);
			RelativeLayout rl_cvpriviewitem_place = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_place);
			RelativeLayout rl_cvpriviewitem_up = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_up);
			RelativeLayout rl_cvpriviewitem_grade = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_grade);
			RelativeLayout rl_cvpriviewitem_des = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_des);
			//预览界面暂不显示工作描述
			rl_cvpriviewitem_des.setVisibility(View.GONE);
			RelativeLayout rl_cvpriviewitem_cpsize = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cpsize);
			RelativeLayout rl_cvpriviewitem_cpdepart = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cpdepart);
			RelativeLayout rl_cvpriviewitem_leavereason = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_leavereason);
			// For work entries the industry, place, up and description rows are always hidden. The
			// company type, grade, size, department and leave-reason rows show only when their
			// text is not the empty string, so each getter checked below must return non-null.
			rl_cvpriviewitems_industry.setVisibility(View.GONE);
			
			//设置公司类型
			if (cvExperience.getCpType().equals("")) {
				rl_cvpriviewitem_cptype.setVisibility(View.GONE);
			} else {
				TextView tv_cvpriviewitem_type = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_type);
				tv_cvpriviewitem_type.setText(cvExperience.getCpType());
			}
			rl_cvpriviewitem_place.setVisibility(View.GONE);
			rl_cvpriviewitem_up.setVisibility(View.GONE);
			//设置担任职务
			if (cvExperience.getDescription().equals("")) {
				// The experience's description text fills the grade row here; the description row
				// itself stays hidden.
				rl_cvpriviewitem_grade.setVisibility(View.GONE);
			} else {
				TextView tv_cvpriviewitem_grade = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_grade);
				tv_cvpriviewitem_grade.setText(cvExperience.getDescription());
			}
			//设置公司规模
			if (cvExperience.getCompanySize().equals("")) {
				rl_cvpriviewitem_cpsize.setVisibility(View.GONE);
			} else {
				TextView tv_cvpriviewitem_cpsize = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_size);
				tv_cvpriviewitem_cpsize.setText(cvExperience.getCompanySize());
			}
			//设置所在部门
			if (cvExperience.getDept().equals("")) {
				rl_cvpriviewitem_cpdepart.setVisibility(View.GONE);
			} else {
				TextView tv_cvpriviewitem_cpdepart = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_cpdepart);
				tv_cvpriviewitem_cpdepart.setText(cvExperience.getDept());
			}
			//设置离职原因
			if (cvExperience.getLvReason().equals("")) {
				rl_cvpriviewitem_leavereason.setVisibility(View.GONE);
			} else {
				TextView tv_cvpriviewitem_leavereason = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_leavereason);
				tv_cvpriviewitem_leavereason.setText(cvExperience.getLvReason());
			}
			//嵌入Ui
			ll_cvpriview_workstudy.addView(ll_cvpriviewitem_main);
		}

	}

	/**
	 * 加载教育经历UI
	 */
	private void loadUiByEducation(List<CvEducation> listCvEducation) {
		// Uses the same row layout as work entries, with a green study header. Like the work
		// loader, it appends one row per entry and adds nothing for an empty list.
		LayoutInflater mLayoutInflater = LayoutInflater.from(CvPriviewActivity.this);
		for (int i = 0; i < listCvEducation.size(); i++) {
			CvEducation cvEdu = new CvEducation();
			cvEdu = listCvEducation.get(i);
			//引用模板控件
			LinearLayout ll_cvpriviewitem_main = (LinearLayout) mLayoutInflater.inflate(R.layout.items_cvpriviewactivity_workstudy,
					null);
			//设置标题信息
			TextView tv_cvpriviewitem_work = (TextView) ll_cvpriviewitem_main
					.findViewById(R.id.tv_cvpriviewitem_work);
			tv_cvpriviewitem_work.setText("学习");
			tv_cvpriviewitem_work.setBackgroundResource(R.drawable.btn_green);
			TextView tv_cvpriviewitem_workdes = (TextView) ll_cvpriviewitem_main
					.findViewById(R.id.tv_cvpriviewitem_workdes);
			String strWorkDes = new String();
			// Graduation G, college C, major M, education E and type T give "G毕业丨C丨M丨E(T)".
			strWorkDes = cvEdu.getGraduation() + "毕业丨"
					+ cvEdu.getGraduateCollage() + "丨" + cvEdu.getMajorName()
					+ "丨" + cvEdu.getEducation() + "(" + cvEdu.getEduTypeName()
					+ ")";
			tv_cvpriviewitem_workdes.setText(strWorkDes);
			//获取控件
			RelativeLayout rl_cvpriviewitems_industry = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitems_industry);
			// Every detail row except the description row is hidden, whatever the entry holds.
			rl_cvpriviewitems_industry.setVisibility(View.GONE);
			RelativeLayout rl_cvpriviewitem_cptype = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cptype);
			rl_cvpriviewitem_cptype.setVisibility(View.GONE);
			RelativeLayout rl_cvpriviewitem_place = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_place);
			rl_cvpriviewitem_place.setVisibility(View.GONE);
			RelativeLayout rl_cvpriviewitem_up = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_up);
			rl_cvpriviewitem_up.setVisibility(View.GONE);
			RelativeLayout rl_cvpriviewitem_grade = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_grade);
			rl_cvpriviewitem_grade.setVisibility(View.GONE);
			RelativeLayout rl_cvpriviewitem_cpsize = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cpsize);
			rl_cvpriviewitem_cpsize.setVisibility(View.GONE);
			RelativeLayout rl_cvpriviewitem_cpdepart = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cpdepart);
			rl_cvpriviewitem_cpdepart.setVisibility(View.GONE);
			RelativeLayout rl_cvpriviewitem_leavereason = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_leavereason);
			rl_cvpriviewitem_leavereason.setVisibility(View.GONE);
			RelativeLayout rl_cvpriviewitem_des = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_des);
			// The literal text "anyType{}" is treated like an empty description, so the row is
			// hidden in either case.
			if (cvEdu.getDescription().equals("")
					|| cvEdu.getDescription().equals("anyType{}")) {
				rl_cvpriviewitem_des.setVisibility(View.GONE);
			} else {
				TextView tv_cvpriviewitem_des = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_description);
				tv_cvpriviewitem_des.setText(cvEdu.getDescription());
			}
			//嵌入UI
			ll_cvpriview_workstudy.addView(ll_cvpriviewitem_main);
		}

	}

	/**
	 * 加载优势专长
	 */
	private void loadUiBySpectially(CvData cvData) {
		// The speciality text is shown as it is; cvData must be non-null here.
		tv_cvpriview_ability.setText(cvData.getSpeciality());
	}

	/**
	 * 加载求职意向UI
	 * 
	 * @param jobIntention
	 *            求职意向对象
	 */
	private void loadUiByJobIntention(JobIntention jobIntention) {
		tv_cvpreview_job.setText(jobIntention.getJobType()); // 求职类型
		tv_cvpreview_workplc.setText(jobIntention.getJobPlace()); // 期望工作地
		tv_cvpreview_salary.setText(jobIntention.getSalary()); // 期望月薪
		tv_cvpreview_wktype.setText(jobIntention.getEmployType()); // 工作性质
		tv_cvpreview_industry.setText(jobIntention.getIndusryName()); // 从事行业
		tv_cvpriview_ability = (TextView) findViewById(R.id.tv_cvpriview_ability);

	}

	/**
	 * 加载个人信息UI
	 * 
	 * @param eduList
	 */
	private void loadUiByPadata(PaData paData,
			JobIntention intention, List<CvEducation> eduList) {
		// A missing PaData is replaced by a default object so the setters below still run; what
		// they then show depends on PaData's defaults.
		if (paData == null) {
			paData = new PaData();
		}
		// True when the trimmed text is "1" or "0", and false for anything else, such as an empty
		// string.
		HasPhoto = (paData.getHasPhoto().trim().equals("1") || (paData
				.getHasPhoto().trim().equals("0"))) ? true : false;
		tv_cvpriview_name.setText(paData.getName());
		tv_cvpriview_sex.setText(paData.getGender());
		tv_cvpriview_age.setText(paData.getAge() + "岁");
		// Only the unverified case changes this label; otherwise it keeps the text and icon from
		// the layout.
		if (!paData.getIsVerified()) {
			tv_cvpriview_rz.setText("手机未认证");
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.ico_member_mobileuncer);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_cvpriview_rz.setCompoundDrawables(drawable, null, null, null);
		}
		tv_cvpreview_live.setText(paData.getLivePlace());
		tv_cvpreview_home.setText(paData.getGrowPlace());
		tv_cvpreview_origin.setText(paData.getAccountPlace());
		tv_cvpreview_logintime.setText(paData.getLastLoginTime());
		// With a region the number reads "number[region]"; the same text goes to both phone views,
		// and the mail address is likewise shown twice.
		if (paData.getMobileRegion().equals("")) {
			tv_cvpreview_tel.setText(paData.getMobile());
			tv_cvpreview_tel2.setText(paData.getMobile());
		} else {
			tv_cvpreview_tel.setText(paData.getMobile() + "["
					+ paData.getMobileRegion() + "]");
			tv_cvpreview_tel2.setText(paData.getMobile() + "["
					+ paData.getMobileRegion() + "]");
		}
		tv_cvpreview_mail.setText(paData.getEmail());
		tv_cvpreview_mail2.setText(paData.getEmail());
		tv_cvpreview_refreshtime.setText(paData.getModifyTime()+"更新");
		tv_cvpreview_status.setText("当前状态："+paData.GetCareerStatus());

		/****************** 学历 经验 *****************/
		Integer MaxDegree = 0;
		String strMaxEdu = "";
		Integer MaxIndex = 0;
		// When eduList is empty, the education label keeps its layout text, and the photo step
		// below still runs.
		if (eduList.size() > 0) {
			// Each degree must be numeric text, or parseInt throws. Only a strictly greater degree
			// replaces the current best, so the first of equal degrees wins: degrees "3", "5", "5"
			// pick index 1.
			MaxDegree = Integer.parseInt(eduList.get(0).getDegree());
			strMaxEdu = eduList.get(0).getEducation();
			for (int i = 1; i < eduList.size(); i++) {
				Integer TempMaxDegree = Integer.parseInt(eduList.get(i)
						.getDegree());
				String strTempMaxEdu = eduList.get(i).getEducation();
				Integer TempMaxIndex = i;
				if (TempMaxDegree > MaxDegree) {
					MaxDegree = TempMaxDegree;
					strMaxEdu = strTempMaxEdu;
					MaxIndex = TempMaxIndex;
				}
			}
			// A null work-years value gives the no-experience text, and an empty best education
			// drops the "丨education(type)" part. For example, years Y and best education E of type
			// T give "Y工作经验丨E(T)".
			if (intention.getRelatedWorkYears() == null) {
				if (strMaxEdu.equals("")) {
					tv_cvpreview_edu.setText("无工作经验");
				} else {
					tv_cvpreview_edu.setText("无工作经验丨" + strMaxEdu + "("
							+ eduList.get(MaxIndex).getEduTypeName() + ")");
				}
			} else {
				if (strMaxEdu.equals("")) {
					tv_cvpreview_edu.setText(intention.getRelatedWorkYears()
							+ "工作经验");
				} else {
					tv_cvpreview_edu.setText(intention.getRelatedWorkYears()
							+ "工作经验丨" + strMaxEdu + "("
							+ eduList.get(MaxIndex).getEduTypeName() + ")");
				}
			}
		}

		// 加载照片
		if (HasPhoto) {
			// The file name is copied before start so the thread reads the value for this résumé.
			PhotoProcessed = paData.getPhotoProcessed();
			LoadPhoto mLoadPhoto = new LoadPhoto();
			mLoadPhoto.start();
		}
	}

	/**
	 * One-shot thread: it builds the photo URL from the stored user id, downloads and decodes the
	 * image, then posts setLoadPhoto to the main thread.
	 */
	private class LoadPhoto extends Thread {
		public void run() {
			// 获取SharedPreferences对象
			Context ctx = CvPriviewActivity.this;
			SharedPreferences sp = getSharedPreferences("settings",
					ctx.MODE_PRIVATE);
			// The default of 0 still yields a complete path.
			int paMainID = sp.getInt("UserID", 0);
			// 组装照片路径
			int photoPathTemp = (paMainID / 100000 + 1) * 100000;
			String photoPath = String.valueOf(photoPathTemp);
			int len = String.valueOf(photoPathTemp).length();
			// Values with nine or more digits get no padding.
			for (int i = 1; i <= 9 - len; i++) {
				photoPath = "0" + photoPath;
			}
			photoPath = "L" + photoPath;
			photoPath = "http://down.jobsite.example/imagefolder/Photo/" + photoPath
					+ "/Processed/" + PhotoProcessed;
			// 下载头像
			HeadBitMap = returnBitMap(photoPath);
			// Posted even when HeadBitMap is null; setImageBitmap then clears the image view.
			handle.post(setLoadPhoto);

		}

		/**
		 * 根据URL生成Bitmap
		 * 
		 * @param url
		 * @return
		 */
		private Bitmap returnBitMap(String url) {
			// Returns null when the connection, the read or the decode fails; decodeStream itself
			// returns null for data it cannot decode.
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The finally block closes the stream and releases the connection whether or not
				// reading succeeded.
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

	/**
	 * Runs on the main thread through handle and must only be posted after HeadBitMap has been
	 * written.
	 */
	Runnable setLoadPhoto = new Runnable() {
		public void run() {
			// 显示头像
			iv_cvpreview_pic.setImageBitmap(HeadBitMap);
		}
	};
}
