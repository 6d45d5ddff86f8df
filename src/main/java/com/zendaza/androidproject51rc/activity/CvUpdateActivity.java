/*
 * Lets the user refresh a résumé by resending its phone number and job-seeking status.
 * loadDefaultSet reads the résumé ID, phone and status from the launching Intent, and the user ID
 * and code from the "settings" preferences. bindWidgets then fills the views from those fields, so
 * the two calls must run in that order. The status row opens a radio dialog that writes the chosen
 * status back into Carteerstatus. The update button checks the phone number and runs an AsyncTask
 * that calls WebService.CvRefresh behind a progress dialog, then shows a toast for the result code
 * and closes the screen on success.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.PaData;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.RadioAlertDialog;

public class CvUpdateActivity extends BaseActivity {

	private TitleNormalLayout title_cvupdate_normaltitle;
	private Button btn_cvupdate_update;
	private EditText et_cvupdate_tel;
	private RelativeLayout rl_member_status;
	private LoadingProgressDialog lpd;
	private TextView tv_member_status;

	private String CvMainID;
	private String Tel;
	private String Code;
	private int paMainID;

	/**
	 * Job-seeking status as a 1-based ID for PaData.GetCareerStatusByID; it stays 0 when the
	 * Intent carries no "Status" extra.
	 */
	private int Carteerstatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cv_update);
		loadDefaultSet();
		bindWidgets();
	}

	/**
	 * bindWidgets方法：绑定控件
	 * 
	 */
	private void bindWidgets() {
		//---------------绑定标题栏---------------//
		title_cvupdate_normaltitle = (TitleNormalLayout) findViewById(R.id.title_cvupdate_normaltitle);
		title_cvupdate_normaltitle.SetTitle("更新简历");
		//隐藏标题守的"确定按钮"
		title_cvupdate_normaltitle.findViewById(R.id.ll_titlenormal_operation)
				.setVisibility(View.GONE);
		//---------------end---------------//
		//---------------绑定手机号码---------------//
		et_cvupdate_tel = (EditText) findViewById(R.id.et_cvupdate_tel);
		//从启动参数中读取手机号，设为默认值
		et_cvupdate_tel.setText(Tel);
		//---------------end---------------//
		//---------------绑定会员状态---------------//
		tv_member_status = (TextView) findViewById(R.id.tv_member_status);
		// The ID is concatenated into a string because the lookup takes a string key; with the
		// default 0 this looks up "0".
		tv_member_status.setText(PaData.GetCareerStatusByID(""
				+ this.Carteerstatus));
		//---------------end---------------//
		//---------------绑定更新按钮---------------//
		btn_cvupdate_update = (Button) findViewById(R.id.btn_cvupdate_update);
		//更新按钮添加监听事件
		btn_cvupdate_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//验证手机号
				if (!Common
						.isMobileNO(et_cvupdate_tel.getText().toString()) == true) {
					//显示文字信息
					toastShow("请输入正确的手机号码！");
				} else {
					//验证成功后请求网络
					updateCv(et_cvupdate_tel.getText().toString());
				}
			}
		});
		//---------------end---------------//
		//---------------绑定"会员状态"---------------//
		rl_member_status = (RelativeLayout) findViewById(R.id.rl_member_status);
		//添加点击事件
		rl_member_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取所有会员状态信息
				String[] strCareerStatus = new String[4];
				// Option index i holds status ID i + 1, so indexes 0 to 3 stand for IDs 1 to 4.
				for (int i = 0; i < 4; i++) {
					strCareerStatus[i] = PaData.GetCareerStatusByID(""
							+ (i + 1));
				}
				//实例化一个对话框
				final RadioAlertDialog rad = new RadioAlertDialog(
						CvUpdateActivity.this);
				//单选按钮赋值
				rad.addRadioButton(strCareerStatus);
				//标题赋值
				rad.setTitle("请选择当前求职状态");
				//选择默认值
				rad.setRadioButtonSelect(Carteerstatus - 1);
				//确定按钮事件处理
				rad.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rad.dismiss();
						int intSelect = 0;
						intSelect = rad.getRadioGroupSelect();

						// A negative return leaves both the stored status and its label unchanged.
						if (intSelect >= 0) {
							// Back to 1-based: picking index 2 stores status 3, which the next
							// update request sends.
							Carteerstatus = intSelect + 1;
							tv_member_status.setText(PaData.GetCareerStatusByID(""
									+ Carteerstatus));
						}
					}
				});
			}
		});
		//---------------end---------------//
	}

	/**
	 * 更新简历
	 * 
	 * @param strTel
	 *            手机号
	 */
	private void updateCv(final String strTel) {
		// The request runs off the UI thread. It reads paMainID, CvMainID, Code and Carteerstatus
		// when doInBackground runs, so a status picked in the dialog before tapping update is
		// included.
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onPreExecute() {
				//如果LoadingProgressDialog为空,实例化一个LoadingProgressDialog
				if (lpd == null) {
					// Created on the first tap only and reused on later taps.
					lpd = LoadingProgressDialog.createDialog(CvUpdateActivity.this);
				}
				// Not cancellable, so the user cannot dismiss it while the request is in flight;
				// onPostExecute dismisses it.
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... params) {
				//访问网络
				WebService ws = new WebService();
				return ws.CvRefresh(strTel, paMainID, CvMainID, Code,
						Carteerstatus);
			}

			@Override
			protected void onPostExecute(Integer result) {
				//分支处理信息
				if (result == 1) {
					toastShow("简历更新成功！");
					finish();
				}
				if (result == 0) {
					toastShow("简历更新失败，请重试！");
				}
				if (result == -100) {
					toastShow("参数错误！");
				}
				//取消加载进度
				lpd.dismiss();
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * 初始化参数
	 */
	private void loadDefaultSet() {
		//获取启动参数
		Intent intent = getIntent();
		CvMainID = intent.getStringExtra("CvMainID");
		Tel = intent.getStringExtra("Tel");
		// Defaults to 0, which the label shows as status "0" and the dialog preselects as index
		// -1.
		Carteerstatus = intent.getIntExtra("Status", 0);
		//从SharedPreferences中获取个人信息
		SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Falls back to user ID 0 and code "0" when these keys are absent.
		paMainID = setting.getInt("UserID", 0);
		Code = setting.getString("Code", "0");
	}

	/**
	 * Toast显示信息
	 * 
	 * @param msg 要显示的信息字串
	 */
	private void toastShow(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

}
