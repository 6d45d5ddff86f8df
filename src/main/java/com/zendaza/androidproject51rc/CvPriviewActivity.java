/*
 * Shows a read-only preview of one CV. onCreate takes the CV id from the launching intent and
 * binds the views with the scroll area hidden. It then starts a background request that sends that
 * id, the stored user id and the stored code to WebService.GetCvInfo. The returned map is unpacked
 * on the UI thread into personal data, job intention, speciality, education rows and
 * work-experience rows, and only then is the scroll area shown. When the personal data marks a
 * photo, a separate thread downloads the avatar into a shared field and posts a Runnable through
 * the activity's Handler to put it on the image view.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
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

public class CvPriviewActivity extends Activity {
	private TitleNormalLayout title_normal;
	private TextView tv_cvpriview_name, tv_cvpriview_sex, tv_cvpriview_age,
			tv_cvpriview_rz, tv_cvpreview_live, tv_cvpreview_home,
			tv_cvpreview_origin, tv_cvpreview_logintime, tv_cvpreview_edu,
			tv_cvpreview_tel, tv_cvpreview_mail, tv_cvpreview_uptimne,
			/* 个人详细信息 */
			tv_cvpreview_job, tv_cvpreview_workplc, tv_cvpreview_salary,
			tv_cvpreview_wktype, tv_cvpreview_industry, tv_cvpriview_ability,
			tv_cvpreview_tel2, tv_cvpreview_mail2;
	private ImageView iv_cvpreview_pic;
	private ScrollView sc_cvpriviewitem;
	private LinearLayout ll_cvpriview_workstudy;
	/**
	 * File name of the processed photo. loadUiByPadata sets it before starting LoadPhoto, and the
	 * thread appends it to the download URL.
	 */
	private String PhotoProcessed = "";
	/**
	 * Created when the activity is instantiated on the main thread, so it is bound to the main
	 * looper and Runnables posted from LoadPhoto run on the UI thread.
	 */
	private Handler handle = new Handler();
	/**
	 * Written by the LoadPhoto thread and read by setLoadPhoto after the post. It stays null when
	 * the download or decoding fails.
	 */
	private Bitmap HeadBitMap;
	/**
	 * Taken from the intent extra "CvMainID". If the extra is absent this is null, and
	 * String.valueOf in the request turns it into the text "null".
	 */
	private String CvMainID = "";
	/**
	 * Set in loadUiByPadata and decides whether LoadPhoto is started.
	 */
	private boolean HasPhoto = false;
	/**
	 * Created lazily in onPreExecute and reused, dismissed in onPostExecute or onDestroy.
	 */
	protected LoadingProgressDialog lpd;
	/**
	 * Checked in onPostExecute so that a request finishing after the screen closed does not touch
	 * the dismissed dialog or the views.
	 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cv_preview);

		// Order matters: CvMainID must be read before the request is built, and the view fields
		// must be bound before onPostExecute fills them.
		loadDefaultSet();
		bindWidgets();
		loadCvInfo();
	}

	@Override
	protected void onDestroy() {
		// Set before the dialog is dismissed, so a later onPostExecute returns at once instead of
		// updating views of a finished activity.
		destroyed = true;
		if (lpd != null) {
			lpd.dismiss();
		}
		super.onDestroy();
	}

	private void loadDefaultSet() {
		CvMainID = this.getIntent().getStringExtra("CvMainID");
	}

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
		tv_cvpreview_uptimne = (TextView) findViewById(R.id.tv_cvpreview_uptimne);
		/* 个人详细信息 */
		tv_cvpreview_job = (TextView) findViewById(R.id.tv_cvpreview_job);
		tv_cvpreview_workplc = (TextView) findViewById(R.id.tv_cvpreview_workplc);
		tv_cvpreview_salary = (TextView) findViewById(R.id.tv_cvpreview_salary);
		tv_cvpreview_wktype = (TextView) findViewById(R.id.tv_cvpreview_wktype);
		tv_cvpreview_industry = (TextView) findViewById(R.id.tv_cvpreview_industry);
		tv_cvpriview_ability = (TextView) findViewById(R.id.tv_cvpriview_ability);
		tv_cvpreview_tel2 = (TextView) findViewById(R.id.tv_cvpreview_tel2);
		tv_cvpreview_mail2 = (TextView) findViewById(R.id.tv_cvpreview_mail2);

		title_normal = (TitleNormalLayout) findViewById(R.id.normaltitle_cvpriview_title);
		title_normal.SetTitle("简历预览");
		// Hides the title bar's operation area, because this screen offers no actions.
		title_normal.findViewById(R.id.ll_titlenormal_operation)
				.setVisibility(View.GONE);

		iv_cvpreview_pic = (ImageView) findViewById(R.id.iv_cvpreview_pic);
		ll_cvpriview_workstudy = (LinearLayout) findViewById(R.id.ll_cvpriview_workstudy);
		sc_cvpriviewitem = (ScrollView) findViewById(R.id.sc_cvpriviewitem);
		// INVISIBLE keeps the layout space but hides the empty form until loadUiByCvMain has
		// filled every section and makes it visible.
		sc_cvpriviewitem.setVisibility(View.INVISIBLE);
	}

	private void loadCvInfo() {
		new AsyncTask<Void, Void, ArrayList<HashMap<String, Object>>>() {

			@Override
			protected ArrayList<HashMap<String, Object>> doInBackground(
					Void... arg0) {
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> map = new HashMap<String, Object>();
				SharedPreferences setting = getSharedPreferences("settings",
						MODE_PRIVATE);
				// Falls back to user id 0 and code "0" when nothing is stored in the "settings"
				// preferences.
				int paMainID = setting.getInt("UserID", 0);
				String Code = setting.getString("Code", "0");
				map = new WebService().GetCvInfo(
						String.valueOf(CvPriviewActivity.this.CvMainID),
						String.valueOf(paMainID), Code);
				// The map, which may be null, is wrapped in a one-element list; loadUiByCvMain
				// reads only index 0.
				listItem.add(map);
				return listItem;
			}

			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog
							.createDialog(CvPriviewActivity.this);
				}
				// Not cancelable, so the user cannot dismiss the dialog while the request is still
				// running. It is dismissed first in onPostExecute on every path, or in onDestroy
				// when the screen goes first.
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();

			};

			protected void onPostExecute(ArrayList<HashMap<String, Object>> Result) {
				if (destroyed) {
					return;
				}
				// Dismissed before any branch, so the dialog closes on both the failure toast and
				// the success path.
				lpd.dismiss();
				if (Result == null) {
					Toast toast = Toast.makeText(CvPriviewActivity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					loadUiByCvMain(Result);
					super.onPostExecute(Result);
				}
			};

		}.execute();
	}

	private void loadUiByCvMain(ArrayList<HashMap<String, Object>> result) {
		// A null map means the service gave no data: the user sees a toast and the screen closes,
		// leaving the scroll area hidden.
		HashMap<String, Object> map = result.get(0);
		if (map == null) {
			Toast toast = Toast.makeText(CvPriviewActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
			toast.show();
			finish();
		} else {
			// The job intention and education list are passed along because the header's
			// experience and education summary line needs them.
			loadUiByPadata((PaData) map.get("PaData"),
					(JobIntention) map.get("JobIntention"),
					(List<CvEducation>) map.get("CvEducation"));
			loadUiByJobIntention((JobIntention) map.get("JobIntention"));
			loadUiBySpectially((CvData) map.get("CvData"));
			// Education runs before experience, and both append to the same container, so study
			// rows appear above work rows.
			loadUiByEducation((List<CvEducation>) (map.get("CvEducation")));
			loadUiByExperience((List<CvExperience>) (map.get("CvExperience")));
			// Shown only after every loader has run; an exception in one of them leaves the form
			// hidden.
			sc_cvpriviewitem.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds one row per experience, in list order, to the shared work/study container using the
	 * same row layout as education. The row gets an orange "工作" tag and a header line. The detail
	 * rows are shown only when their value is not the empty string; the getters must not return
	 * null, because equals is called on them.
	 */
	private void loadUiByExperience(List<CvExperience> listCvExperience) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		for (int i = 0; i < listCvExperience.size(); i++) {
			CvExperience cvExperience = new CvExperience();
			cvExperience = listCvExperience.get(i);
			LinearLayout ll_cvpriviewitem_main = (LinearLayout) mLayoutInflater
					.inflate(R.layout.items_cvpriviewactivity_workstudy, null);
			TextView tv_cvpriviewitem_work = (TextView) ll_cvpriviewitem_main
					.findViewById(R.id.tv_cvpriviewitem_work);
			tv_cvpriviewitem_work.setText("工作");
			tv_cvpriviewitem_work.setBackgroundResource(R.drawable.btn_orange);
			TextView tv_cvpriviewitem_workdes = (TextView) ll_cvpriviewitem_main
					.findViewById(R.id.tv_cvpriviewitem_workdes);
			String strWorkDes = new String();
			// Builds the header; for begin B, end E, duration D, company C, job J and lower number
			// N it reads "B-E(D)丨C丨J(N)".
			strWorkDes = String.valueOf(cvExperience.getBeginDate()) + "-"
					+ cvExperience.getEndDate() + "("
					+ cvExperience.getDurationTime() + ")";
			strWorkDes += "丨"
					+ (cvExperience.getCompanyName())
					+ "丨"
					+ (cvExperience.getJobName())
					+ "("
					+ (cvExperience
							.getLowerNumber()) + ")";
			tv_cvpriviewitem_workdes.setText(strWorkDes);
			/* industry */
			RelativeLayout rl_cvpriviewitems_industry = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitems_industry);
			/* cp type */
			RelativeLayout rl_cvpriviewitem_cptype = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cptype);
			/* place */
			RelativeLayout rl_cvpriviewitem_place = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_place);
			/* up */
			RelativeLayout rl_cvpriviewitem_up = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_up);
			/* Grade */
			RelativeLayout rl_cvpriviewitem_grade = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_grade);
			/* description */
			RelativeLayout rl_cvpriviewitem_des = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_des);
			// The description row is always hidden for work rows; the experience description is
			// shown in the grade row instead.
			rl_cvpriviewitem_des.setVisibility(View.GONE);
			/* CP Size */
			RelativeLayout rl_cvpriviewitem_cpsize = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cpsize);
			/* CP depr */
			RelativeLayout rl_cvpriviewitem_cpdepart = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cpdepart);
			/* leave reason */
			RelativeLayout rl_cvpriviewitem_leavereason = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_leavereason);
			/* 隐藏所属行业 */
			rl_cvpriviewitems_industry.setVisibility(View.GONE);
			// Company type is shown only when non-empty; otherwise the whole row is removed from
			// the layout with GONE.
			if (cvExperience.getCpType().equals("")) {
				rl_cvpriviewitem_cptype.setVisibility(View.GONE);
			} else {
				TextView tv_cvpriviewitem_type = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_type);
				tv_cvpriviewitem_type.setText(cvExperience.getCpType());
			}
			/* 隐藏所在地 */
			rl_cvpriviewitem_place.setVisibility(View.GONE);
			/* 隐藏上市公司 */
			rl_cvpriviewitem_up.setVisibility(View.GONE);
			// The grade row carries getDescription and collapses when that text is empty.
			if (cvExperience.getDescription().equals("")) {
				rl_cvpriviewitem_grade.setVisibility(View.GONE);
			} else {
				TextView tv_cvpriviewitem_grade = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_grade);
				tv_cvpriviewitem_grade.setText(cvExperience.getDescription());
			}
			// description
			if (cvExperience.getCompanySize().equals("")) {
				rl_cvpriviewitem_cpsize.setVisibility(View.GONE);
			} else {
				TextView tv_cvpriviewitem_cpsize = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_size);
				tv_cvpriviewitem_cpsize
						.setText(cvExperience.getCompanySize());
			}
			// cp size
			if (cvExperience.getDept().equals("")) {
				rl_cvpriviewitem_cpdepart.setVisibility(View.GONE);
			} else {
				TextView tv_cvpriviewitem_cpdepart = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_cpdepart);
				tv_cvpriviewitem_cpdepart.setText(cvExperience.getDept());
			}
			// cp dept
			if (cvExperience.getLvReason().equals("")) {
				rl_cvpriviewitem_leavereason.setVisibility(View.GONE);
			} else {
				TextView tv_cvpriviewitem_leavereason = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_leavereason);
				tv_cvpriviewitem_leavereason.setText(cvExperience
						.getLvReason());
			}
			// cp lv r
			ll_cvpriview_workstudy.addView(ll_cvpriviewitem_main);
		}
	}

	/**
	 * Adds one green "学习" row per education entry to the shared container. Every detail row is
	 * hidden except the description row, which depends on the entry's description.
	 */
	private void loadUiByEducation(List<CvEducation> listCvEducation) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		for (int i = 0; i < listCvEducation.size(); i++) {
			CvEducation cvEdu = new CvEducation();
			cvEdu = listCvEducation.get(i);
			LinearLayout ll_cvpriviewitem_main = (LinearLayout) mLayoutInflater
					.inflate(R.layout.items_cvpriviewactivity_workstudy, null);
			TextView tv_cvpriviewitem_work = (TextView) ll_cvpriviewitem_main
					.findViewById(R.id.tv_cvpriviewitem_work);
			tv_cvpriviewitem_work.setText("学习");
			tv_cvpriviewitem_work.setBackgroundResource(R.drawable.btn_green);
			TextView tv_cvpriviewitem_workdes = (TextView) ll_cvpriviewitem_main
					.findViewById(R.id.tv_cvpriviewitem_workdes);
			String strWorkDes = new String();
			// For graduation G, college C, major M, education E and type T the header reads
			// "G毕业丨C丨M丨E(T)".
			strWorkDes = String.valueOf(cvEdu.getGraduation())
					+ "毕业丨"
					+ (cvEdu.getGraduateCollage())
					+ "丨"
					+ (cvEdu.getMajorName()) + "丨"
					+ (cvEdu.getEducation()) + "("
					+ (cvEdu.getEduTypeName()) + ")";
			tv_cvpriviewitem_workdes.setText(strWorkDes);
			RelativeLayout rl_cvpriviewitems_industry = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitems_industry);
			// Education rows only use the header and the description, so the work-only rows
			// collapse.
			rl_cvpriviewitems_industry.setVisibility(View.GONE);
			/* cp type */
			RelativeLayout rl_cvpriviewitem_cptype = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cptype);
			rl_cvpriviewitem_cptype.setVisibility(View.GONE);
			/* place */
			RelativeLayout rl_cvpriviewitem_place = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_place);
			rl_cvpriviewitem_place.setVisibility(View.GONE);
			/* up */
			RelativeLayout rl_cvpriviewitem_up = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_up);
			rl_cvpriviewitem_up.setVisibility(View.GONE);
			/* Grade */
			RelativeLayout rl_cvpriviewitem_grade = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_grade);
			rl_cvpriviewitem_grade.setVisibility(View.GONE);
			/* CP Size */
			RelativeLayout rl_cvpriviewitem_cpsize = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cpsize);
			rl_cvpriviewitem_cpsize.setVisibility(View.GONE);
			/* CP depr */
			RelativeLayout rl_cvpriviewitem_cpdepart = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_cpdepart);
			rl_cvpriviewitem_cpdepart.setVisibility(View.GONE);
			/* leave reason */
			RelativeLayout rl_cvpriviewitem_leavereason = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_leavereason);
			rl_cvpriviewitem_leavereason.setVisibility(View.GONE);
			RelativeLayout rl_cvpriviewitem_des = (RelativeLayout) ll_cvpriviewitem_main
					.findViewById(R.id.rl_cvpriviewitem_des);
			// The literal "anyType{}" is treated like an empty description, so the row is hidden
			// for either value.
			if ((!cvEdu.getDescription().equals(""))
					&& (!cvEdu.getDescription().equals("anyType{}"))) {
				TextView tv_cvpriviewitem_des = (TextView) ll_cvpriviewitem_main
						.findViewById(R.id.tv_cvpriviewitem_description);
				tv_cvpriviewitem_des.setText(cvEdu.getDescription());
			} else {
				rl_cvpriviewitem_des.setVisibility(View.GONE);
			}
			// description
			ll_cvpriview_workstudy.addView(ll_cvpriviewitem_main);
		}
	}

	/**
	 * Fills the speciality text from CvData; the value must not be null.
	 */
	private void loadUiBySpectially(CvData cvData) {
		tv_cvpriview_ability.setText(cvData.getSpeciality());
	}

	/**
	 * Copies the five job-intention fields into their text views; the argument must not be null.
	 */
	private void loadUiByJobIntention(JobIntention jobIntention) {
		tv_cvpreview_job.setText(jobIntention.getJobType());
		tv_cvpreview_workplc.setText(jobIntention.getJobPlace());
		tv_cvpreview_salary.setText(jobIntention.getSalary());
		tv_cvpreview_wktype.setText(jobIntention.getEmployType());
		tv_cvpreview_industry.setText(jobIntention.getIndusryName());

		tv_cvpriview_ability = (TextView) findViewById(R.id.tv_cvpriview_ability);

	}

	/**
	 * Fills the header section from the personal data. It then builds the experience/education
	 * summary from the job intention and the highest-degree education entry, and starts the photo
	 * download when a photo is flagged.
	 */
	private void loadUiByPadata(PaData paData, JobIntention intention,
			List<CvEducation> eduList) {
		if (paData == null) {
			// A null argument is replaced by a new PaData, so the getters below read whatever
			// defaults that class provides.
			paData = new PaData();
		}
		PaData mPaData = new PaData();
		mPaData = paData;

		// HasPhoto becomes true when the trimmed flag equals "1" or "0", and false for any other
		// value.
		HasPhoto = mPaData.getHasPhoto().trim().equals("1")
				|| mPaData.getHasPhoto().trim().equals("0") ? true : false;

		/* 姓名 */
		tv_cvpriview_name.setText(mPaData.getName());
		/* 性别 */
		tv_cvpriview_sex.setText(mPaData.getGender());
		/* 年龄 */
		tv_cvpriview_age.setText(mPaData.getAge() + "岁");
		/* 认证 */
		if (!mPaData.getIsVerified()) {
			// Only the unverified case changes the text and icon; a verified user keeps what the
			// layout defines.
			tv_cvpriview_rz.setText("手机未认证");
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.ico_member_mobileuncer);
			// setCompoundDrawables draws the drawable with its current bounds, so they are set to
			// its intrinsic minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_cvpriview_rz.setCompoundDrawables(drawable, null, null, null);
		}
		/* 所在地 */
		tv_cvpreview_live.setText(mPaData.getLivePlace());
		/* 成长地 */
		tv_cvpreview_home.setText(mPaData.getGrowPlace());
		/* 籍贯 */
		tv_cvpreview_origin.setText(mPaData.getAccountPlace());
		/* 最后登录时间 */
		tv_cvpreview_logintime.setText(mPaData.getLastLoginTime());

		/* 手机 */
		if (paData.getMobileRegion().equals("")) {
			// Without a region, both phone fields show the bare number; with mobile M and region
			// R, both show "M[R]".
			tv_cvpreview_tel.setText(mPaData.getMobile());
			tv_cvpreview_tel2.setText(mPaData.getMobile());
		} else {
			tv_cvpreview_tel.setText(mPaData.getMobile() + "["
					+ mPaData.getMobileRegion() + "]");
			tv_cvpreview_tel2.setText(mPaData.getMobile() + "["
					+ mPaData.getMobileRegion() + "]");
		}

		/* 邮箱 */
		tv_cvpreview_mail.setText(mPaData.getEmail());
		tv_cvpreview_mail2.setText(mPaData.getEmail());
		/* 更新时间 */
		tv_cvpreview_uptimne.setText(mPaData.getModifyTime());
		/* 工作经验 */
		{
			// MaxIndex starts at 0, so the first entry is used when no later one has a higher
			// degree.
			Integer MaxDegree;
			Integer MaxIndex = 0, TempMaxDegree;
			Integer TempMaxIndex = 0;
			String strMaxEdu, strTempMaxEdu;
			/* 取学位最高的一条教育经历 */
			if (eduList.size() > 0) {
				// Each getDegree must parse as an int, or parseInt throws NumberFormatException.
				// The first entry seeds the maximum and the loop compares the rest.
				MaxDegree = Integer.parseInt(eduList.get(0).getDegree());
				strMaxEdu = eduList.get(0).getEducation();
				for (int i = 1; i < eduList.size(); i++) {
					TempMaxDegree = Integer
							.parseInt(eduList.get(i).getDegree());
					strTempMaxEdu = eduList.get(i).getEducation();
					TempMaxIndex = i;
					// The comparison is strict, so ties keep the earlier entry; for degrees 3, 5,
					// 5 the result is MaxIndex 1.
					if (TempMaxDegree > MaxDegree) {
						MaxDegree = TempMaxDegree;
						strMaxEdu = strTempMaxEdu;
						MaxIndex = TempMaxIndex;
					}
				}
				// A null work-years value produces "无工作经验". Otherwise, years Y with education E
				// and type T give "Y工作经验丨E(T)". An empty education list skips all of this and
				// leaves the field as the layout set it.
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
								+ "工作经验" + "丨" + strMaxEdu + "("
								+ eduList.get(MaxIndex).getEduTypeName() + ")");
					}
				}
			}
		}
		/* 获取头像处理 */
		if (HasPhoto) {
			// PhotoProcessed is assigned before start(), so the new thread sees the value.
			PhotoProcessed = mPaData.getPhotoProcessed();
			new LoadPhoto().start();
		}
	}

	/**
	 * Runs on the UI thread through the Handler and shows whatever LoadPhoto stored; a null bitmap
	 * clears the image.
	 */
	Runnable setLoadPhoto = new Runnable() {

		@Override
		public void run() {
			iv_cvpreview_pic.setImageBitmap(HeadBitMap);
		}
	};

	/**
	 * Builds the photo URL from the stored user id and PhotoProcessed, downloads the image on this
	 * worker thread, stores it in HeadBitMap, then hands display to the UI thread.
	 */
	private class LoadPhoto extends Thread {

		public void run() {
			SharedPreferences setting = getSharedPreferences("settings",
					MODE_PRIVATE);
			int paMainID = setting.getInt("UserID", 0);
			// 头像目录按用户ID每十万一组，补零到9位并加前缀L
			int photoPathTemp = ((paMainID / 100000) + 1) * 100000;
			String photoPath = String.valueOf(photoPathTemp);
			// Pads to nine digits. For user id 123456: 123456/100000 = 1, plus 1 gives 2, times
			// 100000 gives 200000, and three zeros make "000200000". User id 0 gives "000100000".
			for (int i = 1; i <= 9 - String.valueOf(photoPathTemp).length(); i++) {
				photoPath = "0" + photoPath;
			}
			photoPath = "L" + photoPath;
			// The folder "L" plus the padded number, "/Processed/" and the file name are joined
			// under the photo base URL.
			photoPath = "http://down.example/imagefolder/Photo/" + photoPath
					+ "/Processed/" + PhotoProcessed;
			HeadBitMap = returnBitMap(photoPath);
			// Views may only be touched on the UI thread, so the bitmap is set through the Handler
			// rather than here.
			handle.post(setLoadPhoto);
		}

		/**
		 * 加载头像
		 */
		private Bitmap returnBitMap(String photoPath) {
			// Returns the decoded bitmap, or null when an IOException occurs during the connection
			// or read.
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
				conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				// decodeStream returns null when the response body is not a decodable image.
				bitmap = BitmapFactory.decodeStream(is);
				
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The stream and the connection are released on both the success path and the
				// failure path.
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
}
