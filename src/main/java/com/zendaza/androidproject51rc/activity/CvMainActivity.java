/*
 * Shows one résumé for editing, either loading an existing one by its ID or first creating a new
 * one on the server and then loading it. Every server call runs in an AsyncTask that shows the
 * shared loading dialog, calls WebService with the user ID and code from the "settings"
 * preferences, and updates the views when it finishes. loadCvInfo fetches one map that
 * loadUiByCvMain splits into personal data, job intention, résumé data, education and experience
 * sections, and each section rebuilds its own rows. Tapping a section's edit or add link opens
 * another screen with the cached values, and onResume reloads everything when the user comes back.
 * The experience radio buttons, the name editor and the head photo each have their own flow that
 * updates the server or the image.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvData;
import com.zendaza.androidproject51rc.bean.CvEducation;
import com.zendaza.androidproject51rc.bean.CvExperience;
import com.zendaza.androidproject51rc.bean.JobIntention;
import com.zendaza.androidproject51rc.bean.PaData;
import com.zendaza.androidproject51rc.ui.CvMainExpEduLayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;
import com.zendaza.androidproject51rc.widget.UpPhotoAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CvMainActivity extends BaseActivity {

	/**
	 * Résumé ID as text; it comes from the intent, or from the new ID returned by createCv, and is
	 * passed to every later server call and edit screen.
	 */
	private String cvMainID = "";
	private String cvName = "";
	/**
	 * True when the intent asks for a new résumé; it decides between createCv and loadCvInfo and
	 * hides the name row.
	 */
	private boolean isCreate = false;
	/**
	 * 1 when the résumé counts work experience and 2 when it does not; loadUiBySpectially and
	 * changeCvType keep it in step with the server.
	 */
	private int intCvType = 1;
	/**
	 * Completeness score shown as "完整度：N分"; it is recomputed on each load and shifted by 15 when
	 * the experience type changes.
	 */
	private int cvScore;

	/**
	 * Set by loadUiByPadata before loadUiBySpectially uses it to compute the score.
	 */
	private boolean HasPhoto = false;

	private TextView tv_cvmain_cvname,tv_cvmain_cvscore;
	private EditText et_cvmain_cvname;
	private TextView tv_cvmain_eduadd,tv_cvmain_speciallymodify;
	private Button btn_cvmain_editname;

	private TextView tv_cvmain_expadd,tv_cvmain_jobintentionmodify,tv_cvmain_padatamodify;

	private RadioButton rb_cvmain_exp, rb_cvmain_noexp;
	private LinearLayout ll_cvmain_rbexp;
	/**
	 * When true, the next checked change on the experience radio button is programmatic, so the
	 * listener clears the flag instead of asking for confirmation.
	 */
	private boolean isReCheck = false;

	/**
	 * Lets the next onResume skip its reload; it starts true because onCreate already loads, and
	 * onActivityResult sets it again after a photo result.
	 */
	private boolean isFirstIn = true;

	/**
	 * One loading dialog, created lazily and shared by every AsyncTask in this screen.
	 */
	private LoadingProgressDialog lpd;
	private ImageView iv_cvmain_head;
	private UpPhotoAlertDialog upPhotoAlertDialog;
	/**
	 * Processed photo file name from PaData; LoadPhoto appends it to the image URL.
	 */
	private String PhotoProcessed = "";

	/**
	 * Last loaded sections, kept so the click handlers can pass their values to the edit screens.
	 */
	private PaData paDataParam;
	private CvData cvDataParam;
	private JobIntention jobIntentionparam;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cv_main);

		// The intent extras must be read before bindWidgets, which uses isCreate, cvName and
		// cvScore.
		loadDefaultSet();
		bindWidgets();

		if (!isCreate) { // 非创建
			loadCvInfo();
		} else { // 创建
			createCv();
		}
	}

	@Override
	protected void onResume() {
		// The first resume follows onCreate, which has already started a load. Later resumes
		// usually mean an edit screen has closed, so the résumé is fetched again to show the
		// changes.
		if (isFirstIn) {
			isFirstIn = false;
		} else {
			try {
				loadCvInfo();
			} catch (Exception e) {

			}

		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the shared dialog so that it does not outlive the activity.
		if (lpd != null) {
			lpd.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 创建简历
	 */
	private void createCv() {
		// Runs CreateCv off the main thread; a positive result is the new résumé ID, which is then
		// loaded like an existing one.
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				SharedPreferences setting = getSharedPreferences("settings", MODE_PRIVATE);
				int paMainID = setting.getInt("UserID", 0);
				String Code = setting.getString("Code", "0");

				// intCvType comes from the intent's "CvType" extra, defaulting to 1, so the new
				// résumé is created with that type.
				return new WebService().CreateCv(paMainID, Code, intCvType);
			}

			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(CvMainActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();

				super.onPreExecute();
			}

			protected void onPostExecute(Integer Result) {
				lpd.dismiss();

				// For example, a result of 57 sets cvMainID to "57" and gives the résumé a
				// placeholder name before the load.
				if (Result > 0) {
					cvMainID = "" + Result;
					cvName = "未完成简历";

					loadCvInfo();
				} else {
					// -1 means the network call failed; any other non-positive result is shown as
					// the three-résumé limit. In both cases the screen closes because there is no
					// résumé to show.
					if (Result == -1) {
						Toast toast = Toast.makeText(CvMainActivity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(CvMainActivity.this, "最多只能创建三份简历！", Toast.LENGTH_LONG);
						toast.show();
					}
					finish();
				}

				super.onPostExecute(Result);
			}

		}.execute();
	}

	/**
	 * 根据CvMainID获取简历信息
	 */
	public void loadCvInfo() {
		// Fetches the whole résumé in one call and hands the single map to loadUiByCvMain on the
		// main thread.
		new AsyncTask<Void, Void, ArrayList<HashMap<String, Object>>>() {

			@Override
			protected ArrayList<HashMap<String, Object>> doInBackground(Void... params) {
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> map = new HashMap<String, Object>();

				SharedPreferences setting = getSharedPreferences("settings", MODE_PRIVATE);
				int paMainID = setting.getInt("UserID", 0);
				String Code = setting.getString("Code", "0");

				// The map is wrapped in a one-element list; loadUiByCvMain reads element 0 and
				// checks that it is not null.
				map = new WebService().GetCvInfo(String.valueOf(cvMainID), String.valueOf(paMainID), Code);
				listItem.add(map);

				return listItem;
			}

			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(CvMainActivity.this);
					lpd.setCancelable(false);
				}
				// The dialog is marked non-cancelable only when this task creates it; an existing
				// dialog keeps the setting left by the task that used it last.
				lpd.show();

				super.onPreExecute();
			}

			protected void onPostExecute(ArrayList<HashMap<String, Object>> Result) {
				lpd.dismiss();

				if (Result == null) {
					Toast toast = Toast.makeText(CvMainActivity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					loadUiByCvMain(Result);
					super.onPostExecute(Result);
				}

			}
		}.execute();
	}

	/**
	 * The five map entries are cast to their bean types; the keys "PaData", "JobIntention",
	 * "CvData", "CvEducation" and "CvExperience" must match what GetCvInfo puts in the map.
	 */
	@SuppressWarnings("unchecked")
	private void loadUiByCvMain(ArrayList<HashMap<String, Object>> result) {
		HashMap<String, Object> map = result.get(0);

		// A null map means the fetch failed, so the screen is closed.
		if (map == null) {
			Toast toast = Toast.makeText(this, "网络链接错误！", Toast.LENGTH_SHORT);
			toast.show();
			finish();
		} else {
			// The order matters: loadUiByPadata sets paDataParam and HasPhoto,
			// loadUiByJobIntention reads paDataParam, loadUiBySpectially uses HasPhoto for the
			// score and sets intCvType, and loadUiByExperience then reads intCvType.
			loadUiByPadata((PaData) map.get("PaData"));

			loadUiByJobIntention((JobIntention) map.get("JobIntention"), paDataParam);
			loadUiBySpectially((CvData) map.get("CvData"));

			loadUiByEducation((List<CvEducation>) map.get("CvEducation"));
			loadUiByExperience((List<CvExperience>) map.get("CvExperience"));
			
		}
	}

	/**
	 * 根据工作经验为Ui赋值
	 * 
	 * @param listCvExperience
	 */
	private void loadUiByExperience(List<CvExperience> listCvExperience) {
		// With no experience entries the user may declare the résumé to be with or without
		// experience. The radio row appears only then, and its choice follows intCvType.
		if (listCvExperience.size() == 0) {
			ll_cvmain_rbexp.setVisibility(View.VISIBLE);
			if (intCvType == 1) {
				// setChecked fires the listener only when the state actually changes, so the flag
				// is raised only in that case; otherwise a stale flag would swallow the user's
				// next real change.
				if (!rb_cvmain_exp.isChecked()) {
					isReCheck = true;
				}
				rb_cvmain_exp.setChecked(true);
				tv_cvmain_expadd.setVisibility(View.VISIBLE);
			} else {
				if (!rb_cvmain_noexp.isChecked()) {
					isReCheck = true;
				}
				rb_cvmain_noexp.setChecked(true);
				tv_cvmain_expadd.setVisibility(View.GONE);
			}
		} else {
			ll_cvmain_rbexp.setVisibility(View.GONE);
		}

		// The container is emptied first so that a reload on resume does not duplicate the rows;
		// each row gets the résumé ID and the list size.
		LinearLayout ll_cvmain_expmain = (LinearLayout) findViewById(R.id.ll_cvmain_expmain);
		ll_cvmain_expmain.removeAllViews();
		for (int i = 0; i < listCvExperience.size(); i++) {
			CvMainExpEduLayout cvMainExpEduLayout = new CvMainExpEduLayout(CvMainActivity.this,cvMainID);
			cvMainExpEduLayout.bindExpData(listCvExperience.get(i),listCvExperience.size());
			ll_cvmain_expmain.addView(cvMainExpEduLayout);
		}

	}

	/**
	 * 根据教育经历为Ui赋值
	 * 
	 * @param listCvEducation
	 */
	private void loadUiByEducation(List<CvEducation> listCvEducation) {
		// Rebuilt from scratch on every load, like the experience rows; an empty list leaves the
		// section with no rows.
		LinearLayout ll_cvmain_edumain = (LinearLayout) findViewById(R.id.ll_cvmain_edumain);
		ll_cvmain_edumain.removeAllViews();
		for (int i = 0; i < listCvEducation.size(); i++) {
			CvMainExpEduLayout cvMainExpEduLayout = new CvMainExpEduLayout(CvMainActivity.this,cvMainID);
			cvMainExpEduLayout.bindEduData(listCvEducation.get(i),listCvEducation.size());
			ll_cvmain_edumain.addView(cvMainExpEduLayout);
		}
	}

	/**
	 * 根据专业以及经验为Ui赋值
	 * 
	 * @param cvData
	 */
	private void loadUiBySpectially(CvData cvData) {
		
		cvDataParam = cvData;
		TextView tv_cvmain_specially = (TextView) findViewById(R.id.tv_cvmain_specially);
		// The score depends on the résumé level and on whether a photo exists; loadUiByPadata must
		// have set HasPhoto first.
		cvScore = Common.GetCvScoreByCvLevel(cvData.getCvLevel(), HasPhoto);
		cvName = cvData.getName();

		tv_cvmain_specially.setText(cvData.getSpeciality());

		tv_cvmain_cvname.setText(cvName);
		et_cvmain_cvname.setText(cvName);
		tv_cvmain_cvscore.setText("完整度：" + cvScore + "分");

		// A server CvType of "1" maps to intCvType 2 and anything else to 1, which matches
		// changeCvType sending "1" when the user chooses no experience.
		if (cvData.getCvType().equals("1")){
			intCvType = 2;
		} else{
			intCvType = 1;
		}
	}

	/**
	 * 根据求职意向为Ui赋值
	 * 
	 * @param paData
	 * @param jobIntention
	 */
	private void loadUiByJobIntention(JobIntention jobIntention, PaData paData) {
		
		jobIntentionparam = jobIntention;
		
		// Each pair holds a label and a value; the first value comes from PaData and the rest from
		// JobIntention, so both must be non-null here.
		final String[][] strJobIntention = { { "当前状态", paData.GetCareerStatus() },
				{ "相关工作经验", jobIntention.getRelatedWorkYears() },
				{ "期望工作性质", jobIntention.getEmployType() }, { "期望月薪", jobIntention.getSalary() },
				{ "期望工作地点", jobIntention.getJobPlace() }, { "期望职位类别", jobIntention.getJobType() },

		};

		LinearLayout ll_cvmain_jobintentionmain = (LinearLayout) findViewById(R.id.ll_cvmain_jobintentionmain);
		// Clearing the container before inflating keeps reloads from stacking a second copy of the
		// six rows.
		ll_cvmain_jobintentionmain.removeAllViews();

		for (int i = 0; i < strJobIntention.length; i++) {
			LinearLayout ll_items_cvmain_data = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.items_cvmain_data, null);
			TextView tv_items_cvmain_title = (TextView) ll_items_cvmain_data.findViewById(R.id.tv_items_cvmain_title);
			TextView tv_items_cvmain_content = (TextView) ll_items_cvmain_data
					.findViewById(R.id.tv_items_cvmain_content);

			tv_items_cvmain_title.setText(strJobIntention[i][0]);
			tv_items_cvmain_content.setText(strJobIntention[i][1]);

			ll_cvmain_jobintentionmain.addView(ll_items_cvmain_data);
		}
	}

	/**
	 * 根据PA用户资料为Ui赋值
	 * 
	 * @param paData
	 */
	private void loadUiByPadata(PaData paData) {
		
		// The field is assigned after the fallback below, so paDataParam is never null. A missing
		// PaData is replaced by an empty one.
		
		if (paData == null) {
			paData = new PaData();
		}
		paDataParam = paData;

		HasPhoto = ((paData.getHasPhoto().trim().equals("1")) || (paData.getHasPhoto().trim().equals("0")));

		// The eight label/value pairs are shown in this order, one inflated items_cvmain_data row
		// each.
		final String[][] strPaData = { { "姓    名", paData.getName() }, { "性    别", paData.getGender() },
				{ "出生年月", paData.getBirthDay() }, { "现居住地", paData.getLivePlace() },
				{ "户口所在地", paData.getAccountPlace() }, { "我成长在", paData.getGrowPlace() },
				{ "手机号码", paData.getMobile() }, { "电子邮箱", paData.getEmail() } };

		LinearLayout ll_cvmain_padatamain = (LinearLayout) findViewById(R.id.ll_cvmain_padatamain);
		ll_cvmain_padatamain.removeAllViews();


		for (int i = 0; i < strPaData.length; i++) {
			LinearLayout ll_items_cvmain_data = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.items_cvmain_data, null);
			TextView tv_items_cvmain_title = (TextView) ll_items_cvmain_data.findViewById(R.id.tv_items_cvmain_title);
			TextView tv_items_cvmain_content = (TextView) ll_items_cvmain_data
					.findViewById(R.id.tv_items_cvmain_content);

			tv_items_cvmain_title.setText(strPaData[i][0]);
			tv_items_cvmain_content.setText(strPaData[i][1]);

			ll_cvmain_padatamain.addView(ll_items_cvmain_data);
		}

		// The photo download runs on its own thread; the image view keeps whatever it showed
		// before when there is no photo.
		if (HasPhoto) {
			PhotoProcessed = paData.getPhotoProcessed();
			new LoadPhoto().start();
		}

	}
	
	/**
	 * 加载头像
	 */
	private Handler handle = new Handler();
	private Bitmap HeadBitMap;
	/**
	 * The handler is created with the activity on the main thread, so posting this runnable lets
	 * the download thread hand HeadBitMap to the ImageView safely; the bitmap may be null if the
	 * download failed.
	 */
	Runnable setLoadPhoto = new Runnable() {
		public void run() {
			iv_cvmain_head.setImageBitmap(HeadBitMap);
		}

	};

	/**
	 * Builds the photo URL from the user ID and PhotoProcessed, downloads it, and posts the result
	 * to the main thread.
	 */
	private class LoadPhoto extends Thread {
		@Override
		public void run() {
			
			SharedPreferences setting = getSharedPreferences("settings", MODE_PRIVATE);
			int paMainID = setting.getInt("UserID", 0);
			
				
			// Rounds the user ID down to a multiple of 100000 and adds one step, e.g. 123456 → 1 →
			// 2 → 200000.
			int photoPathTemp = ((paMainID / 100000) + 1) * 100000;
			
			String photoPath = String.valueOf(photoPathTemp);

			// Left-pads to nine digits: "200000" has 6, so three zeros are added to give
			// "000200000", then "L" is prefixed.
			for (int i = 1; i <= (9 - String.valueOf(photoPathTemp).length()); i++) {
				photoPath = "0" + photoPath;
			}

			photoPath = "L" + photoPath;

			photoPath = "http://images.example/imagefolder/Photo/" + photoPath + "/Processed/" + PhotoProcessed;

			HeadBitMap = returnBitMap(photoPath);
			handle.post(setLoadPhoto);
		}

		/**
		 * Returns the decoded bitmap, or null when the connection fails or the stream cannot be
		 * decoded; the stream and connection are closed in every case.
		 */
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
				bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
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
	 * 从Intent中加载默认值，CvID，CvName等
	 */
	private void loadDefaultSet() {
		// "CvMainID" and "CvName" are null when they are not passed, while the score defaults to 0
		// and the type defaults to 1.
		Intent intent = getIntent();
		cvMainID = intent.getStringExtra("CvMainID");
		cvName = intent.getStringExtra("CvName");
		cvScore = intent.getIntExtra("CvScore", 0);

		if (intent.getBooleanExtra("IsCreate", false))
			isCreate = true;

		intCvType = intent.getIntExtra("CvType", 1);
	}

	/**
	 * View.OnClickListener 事件
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves every clickable view, dispatching on its ID.
			switch (v.getId()) {
			case R.id.btn_cvmain_editname:
				switchNameStatus();
				break;

			case R.id.tv_cvmain_eduadd:
				Intent itAddEducation = new Intent();
				itAddEducation.setClass(CvMainActivity.this, PaEducationActivity.class);
				
				ArrayList<String> values = new ArrayList<String>();//原始显示数据
				// The add screens get a two-item list: the résumé ID and "0" in the second slot.
				values.add(0, cvMainID);
				values.add(1, "0");

				itAddEducation.putStringArrayListExtra("values", values);
				
				
				startActivity(itAddEducation);
				break;

			case R.id.tv_cvmain_expadd:
				Intent itAddWorkExp = new Intent(CvMainActivity.this,PaWorkExperienceActivity.class);
				
				ArrayList<String>valuesWorkExp=new ArrayList<String>();
				valuesWorkExp.add(0, cvMainID);
				valuesWorkExp.add(1, "0");
				
				itAddWorkExp.putStringArrayListExtra("values",valuesWorkExp);
				startActivity(itAddWorkExp);
				break;
			case R.id.tv_cvmain_padatamodify:
				Intent it = new Intent();
				it.setClass(CvMainActivity.this, PaInformationActivity.class);
				
				ArrayList<String> strValues = new ArrayList<String>();//原始显示数据
				// The values are inserted at explicit indexes, so this order of 13 entries is
				// fixed: display values and their IDs, then the mobile, the e-mail, the résumé ID
				// and the mobile verification date.
				strValues.add(0, paDataParam.getName());
				strValues.add(1, paDataParam.getGender());
				strValues.add(2, paDataParam.getBirthDay());
				strValues.add(3, paDataParam.getLivePlaceID());
				strValues.add(4, paDataParam.getLivePlace());
				
				strValues.add(5, paDataParam.getGrowPlaceID());
				strValues.add(6, paDataParam.getGrowPlace());
				strValues.add(7, paDataParam.getAccountPlaceID());
				strValues.add(8, paDataParam.getAccountPlace());
				strValues.add(9, paDataParam.getMobile());
				
				strValues.add(10, paDataParam.getEmail());

				strValues.add(11, cvMainID);//简历ID
				
				strValues.add(12,paDataParam.getMobileVerifyDate());
				
				it.putStringArrayListExtra("Values", strValues);
				
				startActivity(it);
				
				break;
			case R.id.tv_cvmain_jobintentionmodify:
				Intent itJobWant = new Intent();
				itJobWant.setClass(CvMainActivity.this, PaWantJobActivity.class);
				
				ArrayList<String> arrayJobWant = new ArrayList<String>();
				arrayJobWant.add(0,jobIntentionparam.getRelatedWorkYears());
				arrayJobWant.add(1,jobIntentionparam.getEmployType());
				arrayJobWant.add(2,jobIntentionparam.getSalary());
				arrayJobWant.add(3,jobIntentionparam.getJobPlace());
				arrayJobWant.add(4,jobIntentionparam.getJobType());
				
				arrayJobWant.add(5,jobIntentionparam.getEmployTypeID());
				arrayJobWant.add(6,jobIntentionparam.getRelatedWorkYearsID());
				arrayJobWant.add(7,jobIntentionparam.getJobRegionID());
				arrayJobWant.add(8,jobIntentionparam.getDcSalaryID());
				arrayJobWant.add(9,jobIntentionparam.getJobTypeID());
				arrayJobWant.add(10,cvMainID);
				// The last entry, the career status ID, comes from the personal data, not from the
				// job intention, so both cached objects must be loaded.
				arrayJobWant.add(11,paDataParam.getDcCareerStatusID());
				
				itJobWant.putStringArrayListExtra("Values",arrayJobWant);
				startActivity(itJobWant);

				break;
			case R.id.iv_cvmain_head:
				// A new dialog is stored in the field because onActivityResult later sends the
				// picked or captured picture back to it.
				upPhotoAlertDialog = new UpPhotoAlertDialog(CvMainActivity.this);
				upPhotoAlertDialog.setImagePhoto(iv_cvmain_head);
				break;
				
			case R.id.tv_cvmain_speciallymodify:
				Intent itSpecial = new Intent(CvMainActivity.this,CvWorkAbModifyActivity.class);
				// The speciality screen gets the résumé ID and the current text separately as
				// "CvId" and "Special".
				itSpecial.putExtra("CvId", cvMainID);
				itSpecial.putExtra("Special", cvDataParam.getSpeciality());
				startActivity(itSpecial);
				break;
			}
		}
	};

	/**
	 * 绑定控件
	 */
	private void bindWidgets() {

		TitleNormalLayout tnl_mycv = (TitleNormalLayout) findViewById(R.id.titlenormal_cvmain_title);
		tv_cvmain_cvname = (TextView) findViewById(R.id.tv_cvmain_cvname);
		tv_cvmain_cvscore = (TextView) findViewById(R.id.tv_cvmain_cvscore);
		et_cvmain_cvname = (EditText) findViewById(R.id.et_cvmain_cvname);
		btn_cvmain_editname = (Button) findViewById(R.id.btn_cvmain_editname);
		btn_cvmain_editname.setOnClickListener(onClickListener);
		iv_cvmain_head = (ImageView) findViewById(R.id.iv_cvmain_head);
		iv_cvmain_head.setOnClickListener(onClickListener);

		// When creating, the name row is hidden and the title changes; otherwise the intent's name
		// and score are shown until the load replaces them.
		if (isCreate) {
			tnl_mycv.SetTitle("创建简历");
			findViewById(R.id.rl_cvmain_namepart).setVisibility(View.GONE);
		} else {
			tnl_mycv.SetTitle("简历修改");

			tv_cvmain_cvname.setText(cvName);
			et_cvmain_cvname.setText(cvName);
			tv_cvmain_cvscore.setText("完整度：" + cvScore + "分");
		}

		ll_cvmain_rbexp = (LinearLayout) findViewById(R.id.ll_cvmain_rbexp);
		rb_cvmain_exp = (RadioButton) findViewById(R.id.rb_cvmain_exp);
		rb_cvmain_noexp = (RadioButton) findViewById(R.id.rb_cvmain_noexp);
		// Only the "has experience" button gets the listener, so each experience change arrives as
		// that button's checked state.
		rb_cvmain_exp.setOnCheckedChangeListener(onCheckedChangeListener);

		tv_cvmain_expadd = (TextView) findViewById(R.id.tv_cvmain_expadd);

		tv_cvmain_expadd.setOnClickListener(onClickListener);
		
		tv_cvmain_padatamodify = (TextView) findViewById(R.id.tv_cvmain_padatamodify);
		tv_cvmain_padatamodify.setOnClickListener(onClickListener);
		
		tv_cvmain_jobintentionmodify = (TextView) findViewById(R.id.tv_cvmain_jobintentionmodify);
		tv_cvmain_jobintentionmodify.setOnClickListener(onClickListener);
		
		tv_cvmain_eduadd = (TextView) findViewById(R.id.tv_cvmain_eduadd);
		tv_cvmain_eduadd.setOnClickListener(onClickListener);
		
		tv_cvmain_speciallymodify = (TextView) findViewById(R.id.tv_cvmain_speciallymodify);
		tv_cvmain_speciallymodify.setOnClickListener(onClickListener);
		
	}

	/**
	 * CheckedChangeListener 事件
	 */
	private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A raised flag means the change came from code (a load, a cancel or a failed update),
			// so it is consumed without a dialog.
			if (isReCheck) {
				isReCheck = false;
			} else {
				if (isChecked)
					DialogAlert("确定修改为有工作经验？", true);
				else
					DialogAlert("确定修改为没有工作经验？", false);
			}
		}
	};

	/**
	 * 验证对话框
	 */
	private void DialogAlert(String message, final boolean isNormal) {

		// On OK the new type is sent to the server; on Cancel the other radio is rechecked with
		// isReCheck raised so that the reverting change does not open another dialog.
		final NormalAlertDialog nad = new NormalAlertDialog(this);

		nad.setTitle("提示");
		nad.setMessage(message);
		nad.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				nad.dismiss();
				changeCvType(isNormal);
			}
		});

		nad.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				nad.dismiss();
				isReCheck = true;
				if (isNormal)
					rb_cvmain_noexp.setChecked(true);
				else
					rb_cvmain_exp.setChecked(true);

			}
		});

	}

	/**
	 * 改变CvType
	 * 
	 * @param isNormal
	 */
	private void changeCvType(final boolean isNormal) {
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... arg0) {
				// The name field's current text is copied into cvName here, although this task
				// only changes the type.
				cvName = et_cvmain_cvname.getText().toString();
				SharedPreferences setting = getSharedPreferences("settings", MODE_PRIVATE);
				int paMainID = setting.getInt("UserID", 0);
				String Code = setting.getString("Code", "0");

				// isNormal (has experience) is sent as "0" and no experience as "1".
				String cvType = "1";
				if (isNormal)
					cvType = "0";
				return new WebService().UpdateCvType(paMainID, cvMainID, cvType, Code);
			};

			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(CvMainActivity.this);
				}

				lpd.setCancelable(false);
				lpd.show();

				super.onPreExecute();
			}

			protected void onPostExecute(String result) {
				lpd.dismiss();
				if (result.equals("1")) {
					Toast toast = Toast.makeText(CvMainActivity.this, "修改成功！", Toast.LENGTH_SHORT);
					toast.show();

					// The score moves by 15 locally instead of being reloaded, e.g. 70 becomes 85
					// when switching to no experience and falls back to 70 when switching back.
					if (isNormal) {
						intCvType = 1;
						tv_cvmain_expadd.setVisibility(View.VISIBLE);
						cvScore -= 15;
					} else {
						intCvType = 2;
						tv_cvmain_expadd.setVisibility(View.GONE);
						cvScore += 15;
					}

					tv_cvmain_cvscore.setText("完整度：" + cvScore + "分");

				} else {
					// Any result other than "1" restores the previous radio choice with isReCheck
					// raised; -100, -1 and 0 also show a message, and other values revert without
					// one.
					if (result.equals("-100")) {
						Toast toast = Toast.makeText(CvMainActivity.this, "非法参数！", Toast.LENGTH_SHORT);
						toast.show();
					} else if (result.equals("-1")) {
						Toast toast = Toast.makeText(CvMainActivity.this, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT);
						toast.show();
					} else if (result.equals("0")) {
						Toast toast = Toast.makeText(CvMainActivity.this, "修改失败，请稍后重试！", Toast.LENGTH_SHORT);
						toast.show();
					}

					isReCheck = true;
					if (isNormal)
						rb_cvmain_noexp.setChecked(true);
					else
						rb_cvmain_exp.setChecked(true);
				}

				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * 保存CvName
	 */
	private void saveCvName() {
		new AsyncTask<Void, Void, Integer>() {
			protected Integer doInBackground(Void... arg0) {
				// Sends the edited name; the result codes are 1 for success, 0 for failure, -1 for
				// a network error and -100 for bad parameters.
				cvName = et_cvmain_cvname.getText().toString();
				SharedPreferences setting = getSharedPreferences("settings", MODE_PRIVATE);
				int paMainID = setting.getInt("UserID", 0);
				String Code = setting.getString("Code", "0");
				return new WebService().UpdateCvName(cvMainID, cvName, paMainID+"", Code);
			};

			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(CvMainActivity.this);
				}

				lpd.setCancelable(false);
				lpd.show();

				super.onPreExecute();
			}

			protected void onPostExecute(Integer result) {
				lpd.dismiss();

				if (result == -100) {
					Toast toast = Toast.makeText(CvMainActivity.this, "非法参数！", Toast.LENGTH_SHORT);
					toast.show();
				} else if (result == -1) {
					Toast toast = Toast.makeText(CvMainActivity.this, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT);
					toast.show();
				} else if (result == 0) {
					Toast toast = Toast.makeText(CvMainActivity.this, "修改失败，请稍后重试！", Toast.LENGTH_SHORT);
					toast.show();
				} else if (result == 1) {
					Toast toast = Toast.makeText(CvMainActivity.this, "修改成功！", Toast.LENGTH_SHORT);
					toast.show();
					tv_cvmain_cvname.setText(et_cvmain_cvname.getText());
					tv_cvmain_cvname.setVisibility(View.VISIBLE);
					et_cvmain_cvname.setVisibility(View.GONE);
					btn_cvmain_editname.setText("编辑名称");
				}

				super.onPostExecute(result);

			}
		}.execute();
	}

	/**
	 * 切换保存名称状态
	 */
	private void switchNameStatus() {
		// The button toggles: the first tap shows the edit field and changes its text to "确定", and
		// the second tap saves.
		if (et_cvmain_cvname.getVisibility() == View.VISIBLE) {
			saveCvName();
		} else {
			tv_cvmain_cvname.setVisibility(View.GONE);
			et_cvmain_cvname.setVisibility(View.VISIBLE);
			btn_cvmain_editname.setText("确定");
		}
	}
	
	// 请求Gallery程序
		public static final int PHOTO_PICKED_WITH_DATA = 3021;

		// 使用照相机拍照获取图片
		public static final int CAMERA_WITH_DATA = 3023;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == RESULT_OK) {
				// Raising isFirstIn makes the onResume that follows this result skip the reload,
				// so the freshly picked photo is not overwritten.
				isFirstIn = true;
				switch (requestCode) {
				case PHOTO_PICKED_WITH_DATA:
					if (data != null) {
						upPhotoAlertDialog.setPicToView(data);
					}
					break;
				case CAMERA_WITH_DATA:
					// The camera result is read from temp.jpg in external storage and passed to
					// the dialog to crop; upPhotoAlertDialog must already exist from the
					// head-image tap.
					File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
					upPhotoAlertDialog.doCropPhoto(picture);
					break;
				}
			}
		}
	
}
