/*
 * Shows one recruitment fair in detail. Its ID arrives as the "RecruitmentID" string extra, set by
 * the list screen. onCreate starts an AsyncTask that calls WebService.GetRmDetail behind a
 * progress dialog. onPostExecute then fills in the name, a multi-line info block, the cleaned-up
 * brief and the view count, or shows a network-error toast when the result is null.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.RecruitmentMain;

public class RecruitmentMainActivity extends Activity {

	private TextView RecruitmentName;
	private TextView Brief;
	private TextView ViewNum;
	private TextView RecruitmentInfo;
	private String RecruitmentID;
	private RelativeLayout RecruitmentMainLayOut;

	private TextView Title;
	private Button Return;
	private AlertDialog dialog;
	private RecruitmentMain rm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_recruitment_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_normal);
		RecruitmentName = (TextView) findViewById(R.id.TVRecruitmentMainName);
		Brief = (TextView) findViewById(R.id.TVRecruitmentMainContent);
		ViewNum = (TextView) findViewById(R.id.TVRecruitmentMainViewNum);
		RecruitmentInfo = (TextView) findViewById(R.id.TVRecruitMainInfo);
		RecruitmentMainLayOut = (RelativeLayout) findViewById(R.id.relativeLayout2);
		Title = (TextView) findViewById(R.id.Title);
		Return = (Button) findViewById(R.id.Return);

		Title.setText("招聘会详情");
		Intent intent = this.getIntent();
		// Read as a string extra and passed unchanged to the web service. It is null if the extra
		// is absent.
		RecruitmentID = intent.getStringExtra("RecruitmentID");

		LoadListViewThread();

		Return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void LoadListViewThread() {
		new AsyncTask<Void, Void, RecruitmentMain>() {

			@Override
			protected RecruitmentMain doInBackground(Void... params) {
				RecruitmentMain recruitmentMain = new WebService()
						.GetRmDetail(RecruitmentID, "0");
				return recruitmentMain;
			}

			protected void onPreExecute() {
				dialog = new ProgressDialog(RecruitmentMainActivity.this);
				dialog.setTitle("请稍候……");
				dialog.setMessage("正在获取招聘会信息……");
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				super.onPreExecute();
			}

			protected void onPostExecute(RecruitmentMain Result) {
				dialog.dismiss();
				// On a null result only a toast appears, and every text view keeps its layout
				// text.
				if (Result == null) {
					Toast toast = Toast.makeText(RecruitmentMainActivity.this,
							"网络链接错误！请检查！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					rm = Result;
					RecruitmentName.setText(Result.getRecruitmentName());
					// Start and end times are cut to "MM-dd HH:mm" the same way as in the list.
					// Any literal "anyType{}" is removed from the bus line so it never shows. All
					// other fields are joined exactly as returned.
					String strInfo = "举办时间："
							+ Result.getBeginDate().replace("+08:00", "")
									.replace("T", " ").substring(5, 16) + "至"
							+ Result.getEndDate().replace("+08:00", "")
									.replace("T", " ").substring(5, 16)
							+ "\n场馆：" + Result.getPlaceName() + "\n乘车路线："
							+ Result.getBusLine().replace("anyType{}", "")
							+ "\n地址：" + Result.getAddress() + "\n联系人："
							+ Result.getLinkMan() + "\n手机号："
							+ Result.getMobile() + "\n固定电话："
							+ Result.getTelephone() + "\n传真："
							+ Result.getFax() + "\n联系邮箱："
							+ Result.getEmail() + "\n联系QQ：" + Result.getQQ();
					RecruitmentInfo.setText(strInfo);
					// A blank or whitespace-only brief hides its whole layout. INVISIBLE keeps the
					// layout's space on screen.
					if (Result.getBrief().trim().equals("")) {
						RecruitmentMainLayOut.setVisibility(View.INVISIBLE);
					} else {
						Common cm = new Common();
						// Before NOHtml runs, <br> becomes a newline and &nbsp; a space. <b> tags
						// and the long @nextPage...@ marker are removed outright.
						String strDetails = Result.getBrief()
								.replace("<br>", "\n").replace("&nbsp;", " ")
								.replace("<b>", "").replace("</b>", "")
								.replace("@nextPagenextPagenextPagenextPagenextPage@", "");
						// Runs after the replacements above, so line breaks and spaces made from
						// <br> and &nbsp; reach NOHtml already converted.
						strDetails = cm.NOHtml(strDetails);
						Brief.setText(strDetails);
					}
					// Shown only when a result arrived. The error path leaves the count text
					// untouched.
					ViewNum.setText("查看次数：" + Result.getViewNum());
					super.onPostExecute(Result);
				}
			}
		}.execute();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 5, "首页").setIcon(R.drawable.home);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		}
		// Returns false even after starting MainActivity.
		return false;
	}

}
