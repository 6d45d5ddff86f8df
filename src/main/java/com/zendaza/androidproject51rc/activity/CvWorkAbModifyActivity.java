/*
 * Edits the work-ability text of a résumé. The résumé ID and current text come from the launching
 * Intent, and the user ID and code come from the "settings" preferences. The edit box is prefilled
 * with the current text. Non-empty text is sent to WebService.UpdateCvSpeciality in an AsyncTask
 * behind a non-cancellable progress dialog. Each result code gets a toast, and the screen closes
 * on success.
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
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

public class CvWorkAbModifyActivity extends BaseActivity {

	private TitleNormalLayout title_cvmodify_wkab_normaltitle;
	private EditText et_cv_modifyability;
	private Button btn_cvmodify_wkability;

	private String cvMainID;
	/**
	 * Held as a string made from the stored int user ID, since it is passed in that form to
	 * UpdateCvSpeciality.
	 */
	private String paMainID;
	private String Special;
	private String Code;
	private LoadingProgressDialog lpd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cv_modifywkability);
		//获取启动器参数
		loadDefaultSet();
		//获取控件
		bindWidgets();
	}

	private void bindWidgets() {
		//---------绑定标题栏---------
		title_cvmodify_wkab_normaltitle = (TitleNormalLayout) findViewById(R.id.title_cvmodify_wkab_normaltitle);
		title_cvmodify_wkab_normaltitle.SetTitle("工作能力修改");
		//隐藏标题守的"确定按钮"
		title_cvmodify_wkab_normaltitle.findViewById(R.id.ll_titlenormal_operation)
				.setVisibility(View.GONE);
		//---------end---------
		
		et_cv_modifyability = (EditText) findViewById(R.id.et_cv_modifyability);
		et_cv_modifyability.setText(Special);

		btn_cvmodify_wkability = (Button) findViewById(R.id.btn_cvmodify_wkability);

		//添加监听事件
		btn_cvmodify_wkability.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected; text made of spaces passes and is
				// sent.
				if (et_cv_modifyability.getText().toString().equals("")) {
					// Empty input is reported in a dialog rather than a toast, unlike the result
					// messages.
					DialogAlert("请输入工作能力描述！");
				} else {
					ModifyCvWkAbility(et_cv_modifyability.getText().toString());
				}
			}
		});
	}

	/**
	 * 修改简历工作能力
	 * 
	 * @param speciality 工作能力字串
	 */
	protected void ModifyCvWkAbility(final String speciality) {

		// The speciality text is captured as a final parameter when the button is clicked; the
		// other arguments are read from fields when doInBackground runs.
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onPreExecute() {
				//如果LoadingProgressDialog为空,实例化一个LoadingProgressDialog
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(CvWorkAbModifyActivity.this);
				}
				// Not cancellable, so the dialog stays until onPostExecute dismisses it.
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... params) {
				WebService ws1 = new WebService();
				return ws1.UpdateCvSpeciality(cvMainID, speciality, paMainID,
						Code);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// 1 means saved and closes the screen, 0 asks for a retry, -100 reports a
				// parameter error; any other code shows nothing but still hides the progress
				// dialog.
				if (result == 1) {
					Toast toast = Toast.makeText(CvWorkAbModifyActivity.this,
							"修改成功", Toast.LENGTH_SHORT);
					toast.show();
					finish();
				}
				if (result == 0) {
					Toast toast = Toast.makeText(CvWorkAbModifyActivity.this,
							"修改失败！请重试", Toast.LENGTH_SHORT);
					toast.show();
				}
				if (result == -100) {
					Toast toast = Toast.makeText(CvWorkAbModifyActivity.this,
							"参数错误", Toast.LENGTH_SHORT);
					toast.show();
				}
				//取消加载进度
				lpd.dismiss();
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * 对话框-警告函数
	 * 
	 * @param message
	 *            对话框显示消息
	 */
	private void DialogAlert(String message) {
		final NormalAlertDialog nad = new NormalAlertDialog(CvWorkAbModifyActivity.this);
		nad.setTitle("提示");
		nad.setMessage(message);
		// The only button simply closes the dialog, so the user returns to the edit box.
		nad.setPositiveButton("确认", new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nad.dismiss();
			}
		});
	}

	/**
	 * 初始化默认参数
	 */
	private void loadDefaultSet() {
		//获取启动器参数
		Intent intent = this.getIntent();
		intent.getExtras();
		// Launchers must pass the résumé ID under "CvId" and the current text under "Special"; a
		// missing extra leaves the field null.
		cvMainID = intent.getStringExtra("CvId");
		Special = intent.getStringExtra("Special");

		//从SharedPreferences获取默认参数
		SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// A missing user ID becomes the string "0".
		paMainID = Integer.toString(setting.getInt("UserID", 0));
		Code = setting.getString("Code", "0");

	}
}
