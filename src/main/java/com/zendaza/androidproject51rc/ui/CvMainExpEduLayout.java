/*
 * Shows one resume work-experience or education record as labelled rows, with edit and delete
 * buttons. After construction, bindExpData or bindEduData must be called; it stores the record,
 * its ID, the record count and the isExperience flag, which the click listener and the delete flow
 * then read. Edit packs the record into a positional string list under "values" and starts the
 * matching editor activity. Delete asks for confirmation, then an AsyncTask calls the web service
 * with the saved user ID and code, and on success asks the host CvMainActivity to reload the
 * resume. The context must therefore be an Activity, and CvMainActivity for reloads.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CvMainActivity;
import com.zendaza.androidproject51rc.activity.PaEducationActivity;
import com.zendaza.androidproject51rc.activity.PaWorkExperienceActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvEducation;
import com.zendaza.androidproject51rc.bean.CvExperience;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;

/**
 * 简历信息管理工作经历和教育背景
 */
public class CvMainExpEduLayout extends FrameLayout {

	private Context context;
	private RelativeLayout rl_items_cvmain;

	private LinearLayout ll_cvmain_expedu_main;
	private Button btn_items_expedu_edit;
	private Button btn_items_expedu_del;

	private LoadingProgressDialog lpd;

	/**
	 * Only one of these two is set, depending on which bind method ran; isExperience says which
	 * one is valid.
	 */
	private CvExperience cvExperienceparam;
	private CvEducation cvEducationparam;
	private boolean isExperience;
	/**
	 * Number of records of this kind on the resume; a value of 1 blocks deleting the last
	 * education record.
	 */
	private int intCount;
	private String ID;
	/**
	 * Resume ID sent as entry 0 of the edit list; empty when the one-argument constructor is used.
	 */
	private String CvMainID = "";

	public CvMainExpEduLayout(Context context) {
		super(context);
		this.context = context;
		// The layout must be inflated before bindWidgets, because findViewById only searches views
		// already added to this frame.
		drawViews();
		bindWidgets();

	}

	public CvMainExpEduLayout(Context context, String cvMainID) {
		super(context);
		this.context = context;
		this.CvMainID = cvMainID;
		drawViews();
		bindWidgets();
	}

	/**
	 * 绑定下载的工作经历数据
	 * 
	 * @param cvExperience
	 *            工作经历信息
	 * @param intCount
	 *            工作经历条数
	 */
	public void bindExpData(CvExperience cvExperience, int intCount) {
		this.cvExperienceparam = cvExperience;
		this.ID = cvExperience.getID();
		this.isExperience = true;
		this.intCount = intCount;

		// 工作经历信息内容填充
		String[][] strCvExperienceTemp = { { "公司名称", cvExperience.getCompanyName() },// 0
				{ "所属行业", cvExperience.getIndustry() },// 1
				{ "公司规模", cvExperience.getCompanySize() },// 2
				{ "职位名称", cvExperience.getJobName() },// 3
				{ "职位类别", cvExperience.getJobType() },// 4
				{ "开始时间", cvExperience.getBeginDate() },// 5
				{ "结束时间", cvExperience.getEndDate() },// 6
				{ "下属人数", cvExperience.getLowerNumber() },// 7
				{ "工作描述", cvExperience.getDescription() }, };
		// Each pass inflates a fresh title/content row and appends it, so the nine pairs show in
		// array order; calling a bind method again appends a second set rather than replacing the
		// first.
		for (int i = 0; i < strCvExperienceTemp.length; i++) {
			LinearLayout ll_items_cvmain_data = (LinearLayout) LayoutInflater
					.from(context).inflate(R.layout.items_cvmain_data, null);
			TextView tv_items_cvmain_title = (TextView) ll_items_cvmain_data
					.findViewById(R.id.tv_items_cvmain_title);
			TextView tv_items_cvmain_content = (TextView) ll_items_cvmain_data
					.findViewById(R.id.tv_items_cvmain_content);
			tv_items_cvmain_title.setText(strCvExperienceTemp[i][0]);
			tv_items_cvmain_content.setText(strCvExperienceTemp[i][1]);
			ll_cvmain_expedu_main.addView(ll_items_cvmain_data);
		}
	}

	/**
	 * 绑定下载的教育背景数据
	 * 
	 * @param cvEducation
	 *            教育背景信息
	 * @param intCount
	 *            教育背景条数
	 */
	public void bindEduData(CvEducation cvEducation, int intCount) {
		this.cvEducationparam = cvEducation;
		this.ID = cvEducation.getID();
		this.isExperience = false;
		this.intCount = intCount;

		// 教育背景信息内容填充
		String[][] strCvEducationTemp = { { "学校", cvEducation.getGraduateCollage() },// 0
				{ "毕业时间", cvEducation.getGraduation() },// 1
				{ "学历", cvEducation.getEducation() },// 2
				{ "学历类型", cvEducation.getEduTypeName() } ,// 3
				{ "专业", cvEducation.getMajor()},//4
				{"专业名称", cvEducation.getMajorName()},//5
				{ "学习经历", cvEducation.getDescription().replace("anyType{}", "") } };
		// Same row-building loop as for experience, here over seven pairs; the description has the
		// text "anyType{}" removed before display.
		for (int i = 0; i < strCvEducationTemp.length; i++) {
			LinearLayout ll_items_cvmain_data = (LinearLayout) LayoutInflater
					.from(context).inflate(R.layout.items_cvmain_data, null);
			TextView tv_items_cvmain_title = (TextView) ll_items_cvmain_data
					.findViewById(R.id.tv_items_cvmain_title);
			TextView tv_items_cvmain_content = (TextView) ll_items_cvmain_data
					.findViewById(R.id.tv_items_cvmain_content);
			tv_items_cvmain_title.setText(strCvEducationTemp[i][0]);
			tv_items_cvmain_content.setText(strCvEducationTemp[i][1]);
			ll_cvmain_expedu_main.addView(ll_items_cvmain_data);
		}
		// With only one education record the delete button is hidden, so at least one education
		// entry stays; experience records get no such limit.
		if (intCount == 1) {
			this.btn_items_expedu_del.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 删除和编辑的点击事件
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_items_expedu_edit:
				Intent itEdit = new Intent();// 编辑的Intent
				if (isExperience) {
					itEdit.setClass(context, PaWorkExperienceActivity.class);
					ArrayList<String> values = new ArrayList<String>();
					// The list is positional: resume ID at 0, record ID at 1, then display names
					// paired with their IDs; inserting or dropping an entry shifts every later
					// index.
					values.add(0, CvMainID);
					values.add(1, cvExperienceparam.getID());
					values.add(2, cvExperienceparam.getCompanyName());
					values.add(3, cvExperienceparam.getIndustry());
					values.add(4, cvExperienceparam.getIndustryID());
					values.add(5, cvExperienceparam.getCompanySize());
					values.add(6, cvExperienceparam.getCompanySizeID());
					values.add(7, cvExperienceparam.getJobName());
					values.add(8, cvExperienceparam.getJobType());
					values.add(9, cvExperienceparam.getJobTypeID());
					values.add(10, cvExperienceparam.getBeginDate());
					values.add(11, cvExperienceparam.getEndDate());
					values.add(12, cvExperienceparam.getLowerNumber());
					values.add(13, cvExperienceparam.getLowerNumID());
					values.add(14, cvExperienceparam.getDescription());
					itEdit.putStringArrayListExtra("values", values);
					((Activity) context).startActivity(itEdit);
				} else {
					itEdit.setClass(context, PaEducationActivity.class);
					ArrayList<String> values = new ArrayList<String>();
					values.add(0, CvMainID);
					values.add(1, cvEducationparam.getID());
					values.add(2, cvEducationparam.getGraduateCollage());
					values.add(3, cvEducationparam.getGraduation());
					values.add(4, cvEducationparam.getEducation());
					values.add(5, cvEducationparam.getEducationID());
					values.add(6, cvEducationparam.getEduTypeName());
					values.add(7, cvEducationparam.getEduTypeID());
					values.add(8, cvEducationparam.getMajor());
					values.add(9, cvEducationparam.getMajorID());
					values.add(10, cvEducationparam.getMajorName());
					// The same "anyType{}" removal as in bindEduData, so the editor gets the text
					// as displayed.
					values.add(
							11,
							cvEducationparam.getDescription().replace(
									"anyType{}", ""));
					itEdit.putStringArrayListExtra("values", values);
					((Activity) context).startActivity(itEdit);
				}

				break;
			case R.id.btn_items_expedu_del:
				DialogAlert();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * 绑定控件
	 */
	private void bindWidgets() {
		ll_cvmain_expedu_main = (LinearLayout) findViewById(R.id.ll_cvmain_expedu_main);
		btn_items_expedu_edit = (Button) findViewById(R.id.btn_items_expedu_edit);
		btn_items_expedu_del = (Button) findViewById(R.id.btn_items_expedu_del);
		btn_items_expedu_edit.setOnClickListener(onClickListener);
		btn_items_expedu_del.setOnClickListener(onClickListener);
	}

	/**
	 * 绘制界面
	 */
	private void drawViews() {
		rl_items_cvmain = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.items_cvmain_expedudata, null);
		addView(rl_items_cvmain);
	}

	/**
	 * 提示删除对话框
	 */
	private void DialogAlert() {
		final NormalAlertDialog nad = new NormalAlertDialog(context);
		String message = "";
		nad.setTitle("提示");
		// Second guard for the last education record: only an acknowledgement button is set and
		// nothing is deleted.
		if (intCount == 1 && !isExperience) {
			message = "您无法删除所有的教育经历！";
			nad.setMessage(message);
			nad.setPositiveButton("确定", new OnClickListener() {

				@Override
				public void onClick(View v) {
					nad.dismiss();
				}
			});

		} else {
			if (isExperience) {
				message = "确定删除此工作经历么？";
			} else {
				message = "确定删除此教育背景么？";
			}
			nad.setMessage(message);
			nad.setPositiveButton("确定", new OnClickListener() {

				@Override
				public void onClick(View v) {
					nad.dismiss();
					// The dialog is closed first, then the delete runs in the background.
					deleteExpEdu();
				}
			});
			nad.setNegativeButton("取消", new OnClickListener() {

				@Override
				public void onClick(View v) {
					nad.dismiss();
				}
			});
		}
	}

	/**
	 * 删除工作经历或者教育背景
	 */
	private void deleteExpEdu() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// The user ID defaults to 0 and the code to "0" when nothing has been saved under
				// these keys.
				SharedPreferences setting = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);// 读取本地用户ID
				int paMainID = setting.getInt("UserID", 0);
				String code = setting.getString("Code", "0");
				if (isExperience) {
					return new WebService().DeleteCvExp(ID, paMainID, code);
				}
				return new WebService().DeleteCvEdu(ID, paMainID, code);
			}

			@Override
			protected void onPreExecute() {
				// The loading dialog is made once and reused for later deletes from this view.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();

				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {

				lpd.dismiss();
				// "-1" is treated as a network failure and "3" as a delete failure; any other
				// result counts as success and the host activity reloads the resume, which
				// rebuilds these rows.
				if (result.equals("-1")) {
					Toast toast = Toast.makeText(context, "网络连接失败，请重试！", Toast.LENGTH_SHORT);
					toast.show();
				} else if (result.equals("3")) {
					Toast toast = Toast.makeText(context, "删除失败，请稍后重试！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					((CvMainActivity) context).loadCvInfo();
				}

				super.onPostExecute(result);
			}

		}.execute();
	}
}
