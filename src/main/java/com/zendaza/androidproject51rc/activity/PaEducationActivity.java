/*
 * Adds or edits one education entry of a resume, then sends it to the server. The caller passes a
 * string list in the "values" extra: the resume ID, the entry ID ("0" for a new entry) and, when
 * editing, the current field values. The user ID and code come from the "settings" preferences.
 * Degree, degree type and major are picked in other activities, which return "ID$text" strings to
 * onActivityResult. Saving first runs checkValue, then savePaEducation, which runs the WebService
 * call in an AsyncTask while a 10-second timer watches for a timeout.
 */
package com.zendaza.androidproject51rc.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 人才中心- 编辑教育背景类
 * 
 */
public class PaEducationActivity extends BaseActivity {
	/**
	 * Request codes passed to startActivityForResult and switched on in onActivityResult, so each
	 * picker's result is routed by the code it was started with.
	 */
	public static final int RESULT_PAEDU_XUELI = 28; // 学历
	public static final int RESULT_PAEDU_XUELILEIXING = 29; // 学历类型
	public static final int RESULT_PAEDU_ZHUANYE = 30; // 专业

	/********* 页面控件变量定义 *********/
	private EditText edtTxt_paeducation_school, edtTxt_paeducation_zhuanyename,
			edtTxt_paeducation_jieshao;// 学校，专业名称，介绍
	private LinearLayout ll_paeducation_school, ll_paeducation_date,
			ll_paeducation_xueli, ll_paeducation_xuelileixing,
			ll_paeducation_zhuanye, ll_paeducation_zhuanyename,
			ll_paeducation_jieshao; // 学校，毕业时间，学历，学历类型，专业，专业名称，介绍
	private TextView tv_paeducation_date, tv_paeducation_xueli,
			tv_paeducation_xuelileixing, tv_paeducation_zhuanye; // 毕业时间,学历,学历类型,专业
	private Button btn_paeducation_save;// 保存按钮
	/********* 页面控件变量定义 *********/

	/********* 页面需要接收用户ID及选择后的学历,专业ID值 *********/
	private int intPaMainID; // 个人ID
	/**
	 * Resume ID from index 0 of the incoming list, passed unchanged to the save call.
	 */
	private String strCvMainID = "";
	private String strCode;
	/**
	 * "0" marks a new entry: it selects the add title, skips prefilling, and is still sent to the
	 * save call as the entry ID.
	 */
	private String strEduID = "0";// 编辑教育背景的ID
	/**
	 * Picker IDs are kept apart from the visible text; the save sends these IDs, while checkValue
	 * only tests the TextViews.
	 */
	private String xueliID = ""; // 学历ID
	private String xuelileixingID = ""; // 学历类型ID
	private String zhuanyeID = ""; // 专业ID
	/**
	 * Replaced in bindWidgets by the intent's list, so its initial empty list is never read.
	 */
	private ArrayList<String> values = new ArrayList<String>();
	/********* 页面需要接收用户ID及选择后的学历,专业ID值 *********/

	/********* 日期选择控件变量设置 ***********/
	private DatePickerDialog.OnDateSetListener DatePickerOnDateSet;
	/********* 日期选择控件变量设置 ***********/

	LoadingProgressDialog lpd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_paeducation);

		bindWidgets();
		loadDefaultValue();
	}

	/** 窗体控件关联设置 */
	private void bindWidgets() {
		// Begin 获取设置上个页面传递的数据
		values = getIntent().getStringArrayListExtra("values");
		// There is no null or size check, so the caller must pass a list of at least two items,
		// and twelve when editing.
		strCvMainID = values.get(0);
		strEduID = values.get(1);
		TitleNormalLayout titleNormalLayout = (TitleNormalLayout) findViewById(R.id.titlenormal_paeducationactivity_title);
		if (strEduID.equals("0"))
			titleNormalLayout.SetTitle("新增教育背景");
		else
			titleNormalLayout.SetTitle("教育背景修改");
		titleNormalLayout.findViewById(R.id.ll_titlenormal_operation)
				.setVisibility(View.GONE);
		// End 获取设置上个页面传递的数据

		SharedPreferences setting = getSharedPreferences("settings", MODE_PRIVATE);
		// These fall back to 0 and the given default when nothing is stored under the keys, and
		// both go straight into the save request.
		intPaMainID = setting.getInt("UserID", 0);
		strCode = setting.getString("Code", "");

		// 学校
		edtTxt_paeducation_school = (EditText) findViewById(R.id.edtTxt_paeducation_school);
		ll_paeducation_school = (LinearLayout) findViewById(R.id.ll_paeducation_school);
		// Every row and the save button share btnOnClickListener, which dispatches on the clicked
		// view's ID.
		ll_paeducation_school.setOnClickListener(btnOnClickListener);

		// 毕业时间
		tv_paeducation_date = (TextView) findViewById(R.id.tv_paeducation_date);
		ll_paeducation_date = (LinearLayout) findViewById(R.id.ll_paeducation_date);
		ll_paeducation_date.setOnClickListener(btnOnClickListener);

		// 学历
		tv_paeducation_xueli = (TextView) findViewById(R.id.tv_paeducation_xueli);
		ll_paeducation_xueli = (LinearLayout) findViewById(R.id.ll_paeducation_xueli);
		ll_paeducation_xueli.setOnClickListener(btnOnClickListener);

		// 学历类型
		tv_paeducation_xuelileixing = (TextView) findViewById(R.id.tv_paeducation_xuelileixing);
		ll_paeducation_xuelileixing = (LinearLayout) findViewById(R.id.ll_paeducation_xuelileixing);
		ll_paeducation_xuelileixing.setOnClickListener(btnOnClickListener);

		// 专业
		tv_paeducation_zhuanye = (TextView) findViewById(R.id.tv_paeducation_zhuanye);
		ll_paeducation_zhuanye = (LinearLayout) findViewById(R.id.ll_paeducation_zhuanye);
		ll_paeducation_zhuanye.setOnClickListener(btnOnClickListener);

		// 专业名称
		edtTxt_paeducation_zhuanyename = (EditText) findViewById(R.id.edtTxt_paeducation_zhuanyename);
		ll_paeducation_zhuanyename = (LinearLayout) findViewById(R.id.ll_paeducation_zhuanyename);
		ll_paeducation_zhuanyename.setOnClickListener(btnOnClickListener);

		// 介绍
		edtTxt_paeducation_jieshao = (EditText) findViewById(R.id.edtTxt_paeducation_jieshao);
		ll_paeducation_jieshao = (LinearLayout) findViewById(R.id.ll_paeducation_jieshao);
		ll_paeducation_jieshao.setOnClickListener(btnOnClickListener);

		// 保存按钮
		btn_paeducation_save = (Button) findViewById(R.id.btn_paeducation_save);
		btn_paeducation_save.setOnClickListener(btnOnClickListener);

		// 加载日期选择监听器
		loadDateListener();
	}

	/** 加载默认值到页面上 */
	private void loadDefaultValue() {
		// Index map for editing: 2 school, 3 date text, 4/5 degree text/ID, 6/7 degree type
		// text/ID, 8/9 major text/ID, 10 major name, 11 description.
		if (!strEduID.equals("0")) {
			edtTxt_paeducation_school.setText(values.get(2));
			tv_paeducation_date.setText(values.get(3));
			tv_paeducation_xueli.setText(values.get(4));
			tv_paeducation_xuelileixing.setText(values.get(6));
			tv_paeducation_zhuanye.setText(values.get(8));
			edtTxt_paeducation_zhuanyename.setText(values.get(10));
			edtTxt_paeducation_jieshao.setText(values.get(11));
			xueliID = values.get(5);
			xuelileixingID = values.get(7);
			zhuanyeID = values.get(9);
		}
	}

	/** 日期选择监听设置 */
	private void loadDateListener() {
		DatePickerOnDateSet = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The day is dropped and the month is shown 1-based and zero-padded, so
				// monthOfYear 0 shows "01" and 11 shows "12". The click handler and the save both
				// parse this exact "年…月" layout back.
				String strShow = year
						+ "年"
						+ String.format("%02d", (monthOfYear + 1))
						+ "月";
				tv_paeducation_date.setText(strShow);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent leaves the fields unchanged, and resultCode is not checked.
		if (data != null) {
			switch (requestCode) {
			case RESULT_PAEDU_XUELI: // 学历
				// The part before the first "$" becomes the ID and the rest is shown, so "5$text"
				// stores "5" and shows "text". The picker must include a "$", or substring(0, -1)
				// throws.
				String select_result = data.getStringExtra("SelectResult");
				xueliID = select_result.substring(0,
						select_result.indexOf("$"));
				tv_paeducation_xueli.setText(select_result
						.substring(select_result.indexOf("$") + 1));
				break;
			case RESULT_PAEDU_XUELILEIXING: // 学历类型
				String select_result2 = data.getStringExtra("SelectResult");
				xuelileixingID = select_result2.substring(0,
						select_result2.indexOf("$"));
				tv_paeducation_xuelileixing.setText(select_result2
						.substring(select_result2.indexOf("$") + 1));
				break;
			case RESULT_PAEDU_ZHUANYE: // 专业
				String select_result3 = data.getStringExtra("SelectResult");
				zhuanyeID = select_result3.substring(0,
						select_result3.indexOf("$"));
				tv_paeducation_zhuanye.setText(select_result3
						.substring(select_result3.indexOf("$") + 1));
				break;
			}

		}
	}

	/** 所有按钮的操作事件实现 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent it;
			
			switch (v.getId()) {
			case R.id.ll_paeducation_school: // 点击学校,让编辑控件获取焦点进行编辑
				edtTxt_paeducation_school.requestFocus();
				break;

			case R.id.ll_paeducation_date: // 点击毕业时间,打开时间控件
				// Stripping 年 and 月 from the shown text leaves year digits followed by the month.
				// Text longer than four characters is split into the first four as the year and
				// the rest as the month. Otherwise the picker opens on the current month.
				String defaultDate = tv_paeducation_date.getText().toString()
						.replace("年", "").replace("月", "");
				int year;
				int month;
				if (defaultDate.length() > 4) {
					year = Integer.parseInt(defaultDate.substring(0, 4));
					month = Integer.parseInt(defaultDate.substring(4));
				} else {
					Time t = new Time();
					t.setToNow();
					year = t.year;
					month = t.month + 1;
				}

				// DatePickerDialog takes a 0-based month, hence month - 1, and the day is fixed at
				// 1 because only year and month are kept.
				DatePickerDialog dpd = new DatePickerDialog(
						PaEducationActivity.this, DatePickerOnDateSet, year,
						month - 1, 1);
				dpd.setCancelable(true);
				dpd.show();
				break;

			case R.id.ll_paeducation_xueli: // 点击学历,打开单选选择页面
				it = new Intent();
				it.setClass(PaEducationActivity.this,
						SingleSelectActivity.class);
				it.putExtra("strTitle", "选择学历");
				// The single-select screen is told which list to show only through its title.
				startActivityForResult(it, RESULT_PAEDU_XUELI);
				break;

			case R.id.ll_paeducation_xuelileixing: // 点击学历类型,打开单选选择页面
				it = new Intent();
				it.setClass(PaEducationActivity.this,
						SingleSelectActivity.class);
				it.putExtra("strTitle", "选择学历类型");
				startActivityForResult(it, RESULT_PAEDU_XUELILEIXING);
				break;

			case R.id.ll_paeducation_zhuanyename: // 点击专业名称,让编辑控件获取焦点进行编辑
				edtTxt_paeducation_zhuanyename.requestFocus();
				break;

			case R.id.ll_paeducation_zhuanye: // 点击专业,打开分类选择页面
				
				it = new Intent();
				it.setClass(PaEducationActivity.this,
						MajorSelectActivity.class);
				
				// The major picker gets no extras, and its result returns under
				// RESULT_PAEDU_ZHUANYE.
				startActivityForResult(it, RESULT_PAEDU_ZHUANYE);
				break;

			case R.id.ll_paeducation_jieshao: // 点击介绍,让编辑控件获取焦点进行编辑
				edtTxt_paeducation_jieshao.requestFocus();
				break;

			case R.id.btn_paeducation_save: // 点击保存,先判断填写的是否正确
				if (checkValue())
					savePaEducation();
				break;
			}
		}
	};

	/* 同步方法，检查输入值 */
	private boolean checkValue() {
		// 设置结果值为false
		boolean result = false;
		// 判断学校是否输入正确，到正确的下一步判断，否则提示错误
		if (edtTxt_paeducation_school.getText().toString().length() < 1) {
			// Checks run in order and stop at the first failure, so only one toast shows. The
			// school must be 1 to 50 characters and the major name 1 to 20, and the three picker
			// fields are judged by their shown text.
			Toast toast = Toast.makeText(this, "请输入学校名称！",
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (edtTxt_paeducation_school.getText().toString().length() > 50) {
			Toast toast = Toast.makeText(this, "学校名称长度最大为50！",
					Toast.LENGTH_SHORT);
			toast.show();
		}

		// 判断毕业时间是否选择
		else if (tv_paeducation_date.getText().toString().length() < 1) {
			Toast toast = Toast.makeText(this, "请设置毕业时间！",
					Toast.LENGTH_SHORT);
			toast.show();
		}
		// 判断学历是否选择
		else if (tv_paeducation_xueli.getText().toString().length() < 1) {
			Toast toast = Toast.makeText(this, "请选择学历！", Toast.LENGTH_SHORT);
			toast.show();
		}
		// 判断学历类型是否选择
		else if (tv_paeducation_xuelileixing.getText().toString().length() < 1) {
			Toast toast = Toast.makeText(this, "请选择学历类型！",
					Toast.LENGTH_SHORT);
			toast.show();
		}
		// 判断专业是否选择
		else if (tv_paeducation_zhuanye.getText().toString().length() < 1) {
			Toast toast = Toast.makeText(this, "请选择专业！", Toast.LENGTH_SHORT);
			toast.show();
		}
		// 判断专业名称是否输入
		else if (edtTxt_paeducation_zhuanyename.getText().toString().length() < 1) {
			Toast toast = Toast.makeText(this, "请输入专业名称！",
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (edtTxt_paeducation_zhuanyename.getText().toString()
				.length() > 20) {
			Toast toast = Toast.makeText(this, "专业名称长度最大为20！",
					Toast.LENGTH_SHORT);
			toast.show();
		}
		// 如果正确，则设置结果值为true
		else {
			result = true;
		}

		return result;
	}

	/**警告提示*/
	private void DialogAlert(String message) {
		// The dialog is final so the confirm button's listener can dismiss this same instance.
		final NormalAlertDialog nad = new NormalAlertDialog(this);
		nad.setTitle("提示");
		nad.setMessage(message);
		nad.setPositiveButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nad.dismiss();
			}
		});
	}
	
	/** 保存教育背景 */
	private void savePaEducation() {
		new AsyncTask<Void, Void, String>() {
			// Set on the UI thread in onPostExecute and read by the timer thread to tell whether
			// the request finished within 10 seconds.
			boolean isDone = false;

			@Override
			protected void onPreExecute() {
				// The progress dialog is created once and reused on later saves. It is not
				// cancelable, so the user cannot dismiss it while waiting.
				if (lpd == null)
					lpd = LoadingProgressDialog.createDialog(PaEducationActivity.this);
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				// The timer is armed when background work starts, so the 10 seconds count from
				// here rather than from the button press.
				cancelSelfWhenTimeOut();
				// 调用WebService操作
				WebService ws = new WebService();
				// The date is sent as digits only, with 年 and 月 removed, so a four-digit year plus
				// a two-digit month gives six digits.
				String graduateDate = tv_paeducation_date.getText().toString().replace("年", "").replace("月", "");
				return ws.SaveCvEducation(strEduID, strCvMainID, intPaMainID,
						edtTxt_paeducation_school.getText().toString(), graduateDate, 
						zhuanyeID, edtTxt_paeducation_zhuanyename.getText().toString(), xueliID,
						xuelileixingID, edtTxt_paeducation_jieshao.getText().toString(), strCode);
			}

			@Override
			protected void onPostExecute(String Result) {
				isDone = true;
				
				lpd.dismiss();
				// Begin 判断是否请求超时
				if (Result == null) {
					Toast toast = Toast.makeText(PaEducationActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Begin 判断是否调用WebService成功
					// 参数错误
					if (Result.equals("-100")) {
						DialogAlert("参数错误。");
						// The early returns skip finish, so the screen stays open with the user's
						// input.
						return;
					}
					// 程序错误
					else if (Result.equals("-3")) {
						DialogAlert("程序错误。");
						return;
					}
					// 其它错误
					else if (Integer.parseInt(Result) <=0) {
						DialogAlert("其它错误，错误码：" + Result);
						return;
					}
					// 修改成功提示
					else {
						Toast toast = Toast.makeText(PaEducationActivity.this, "修改成功", Toast.LENGTH_LONG);
						toast.show();
						// Closes the screen after a successful save without setting a result for
						// the caller.
						finish();
					}
				}

				super.onPostExecute(Result);
			}

			private void cancelSelfWhenTimeOut() {
				// A new Timer is made for each save, and its task runs once after 10000 ms.
				Timer timer = new Timer();
				// 设置定时器，如果超过10秒，结束等待动画
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// If the save already finished, nothing happens. Otherwise the timer hides
						// the progress dialog and cancels only this TimerTask, while the AsyncTask
						// itself keeps running and may still reach onPostExecute.
						if (!isDone) {
							lpd.dismiss();
							cancel();
							// Looper.loop() then keeps the Timer thread running a message loop so
							// the toast can be shown from it.
							Looper.prepare(); // 将TimerTask当作线程，所以要启用这段代码来执行Toast
							Toast toast = Toast.makeText(PaEducationActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();
						}
					}
				}, 10000);
			}
		}.execute();
	}
}
