/*
 * Shows one job fair and serves as the base of RmMainActivity, which overrides contentLayout and
 * setTitleText. onCreate finds the views, sets the attend counts from the intent and wires three
 * buttons. loadDetail then fetches the fair in the background and fills the texts, and rm stays
 * null until it succeeds. Booking requires a stored user: without one it opens the account screen;
 * otherwise it sends the booking and reacts to the server's result code.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.RecruitmentMain;
import com.zendaza.androidproject51rc.ui.TitleRmDetailLayout;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.widget.BookRmAlertDialog;

/**
 * One job fair ("RmID"; from my orders also "PaAttend" and "CpAttend"): its details, booking,
 * and the companies and job seekers that attend.
 */
public class RmDetailActivity extends BaseActivity {
	/**
	 * Both are protected so the subclass can reach them. rm is null until loadDetail succeeds,
	 * which the companies button checks.
	 */
	protected String RmID;
	protected RecruitmentMain rm;
	private TextView tv_rmdetail_name, tv_rmdetail_place, tv_rmdetail_date, tv_rmdetail_brief;
	private Button btn_rmdetail_cp, btn_rmdetail_pa, btn_rmdetail_book;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// contentLayout is called before any findViewById, so the layout an override names must
		// contain every id looked up below.
		setContentView(contentLayout());
		RmID = getIntent().getStringExtra("RmID");
		tv_rmdetail_name = (TextView) findViewById(R.id.tv_rmdetail_name);
		tv_rmdetail_place = (TextView) findViewById(R.id.tv_rmdetail_place);
		tv_rmdetail_date = (TextView) findViewById(R.id.tv_rmdetail_date);
		tv_rmdetail_brief = (TextView) findViewById(R.id.tv_rmdetail_brief);
		btn_rmdetail_cp = (Button) findViewById(R.id.btn_rmdetail_cp);
		btn_rmdetail_pa = (Button) findViewById(R.id.btn_rmdetail_pa);
		btn_rmdetail_book = (Button) findViewById(R.id.btn_rmdetail_book);
		// Missing extras leave the bare labels; for example, CpAttend "12" with no PaAttend gives
		// 参会企业(12) and 参会个人.
		setAttendCount(getIntent().getStringExtra("CpAttend"), getIntent().getStringExtra("PaAttend"));
		btn_rmdetail_cp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(RmDetailActivity.this, RmDetailCpActivity.class);
				it.putExtra("RmID", RmID);
				// Before the detail has loaded, only RmID is sent, without the place name and
				// start date.
				if (rm != null) {
					it.putExtra("RmPlaceName", rm.getPlaceName());
					it.putExtra("StartDate", rm.getBeginDate());
				}
				startActivity(it);
			}
		});
		btn_rmdetail_pa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(RmDetailActivity.this, RmDetailPaActivity.class);
				it.putExtra("RmID", RmID);
				startActivity(it);
			}
		});
		btn_rmdetail_book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bookRm();
			}
		});
		loadDetail();
	}

	protected int contentLayout() {
		return R.layout.activity_rm_detail;
	}

	protected void setTitleText(String title) {
		((TitleRmDetailLayout) findViewById(R.id.title_rmdetail)).SetTitle(title);
	}

	private void setAttendCount(String cp, String pa) {
		btn_rmdetail_cp.setText("参会企业" + (cp == null ? "" : "(" + cp + ")"));
		btn_rmdetail_pa.setText("参会个人" + (pa == null ? "" : "(" + pa + ")"));
	}

	private void loadDetail() {
		final SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		new AsyncTask<Void, Void, RecruitmentMain>() {
			@Override
			protected RecruitmentMain doInBackground(Void... params) {
				// The user ID is sent as a string, "0" when settings hold no user.
				return new WebService().GetRmDetail(RmID, String.valueOf(settings.getInt("UserID", 0)));
			}

			@Override
			protected void onPostExecute(RecruitmentMain result) {
				// A null result is reported as a network error; the detail texts are not filled
				// and rm stays null.
				if (result == null) {
					Toast.makeText(RmDetailActivity.this, "网络链接错误！请检查！", Toast.LENGTH_SHORT).show();
					return;
				}
				rm = result;
				setTitleText(result.getRecruitmentName());
				tv_rmdetail_name.setText(result.getRecruitmentName());
				tv_rmdetail_place.setText(result.getPlaceName() + " " + result.getAddress());
				tv_rmdetail_date.setText(Common.GetNormalDate(result.getBeginDate(), "yyyy-MM-dd HH:mm") + " - " + Common.GetNormalDate(result.getEndDate(), "yyyy-MM-dd HH:mm"));
				// Html.fromHtml renders the brief's markup as styled text instead of showing the
				// tags.
				tv_rmdetail_brief.setText(Html.fromHtml(result.getBrief()));
			}
		}.execute();
	}

	/** Books the fair for the logged-in job seeker; then offers to invite companies to it. */
	private void bookRm() {
		final SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		final int paMainID = settings.getInt("UserID", 0);
		// 0 is the default when settings hold no UserID and is taken as not logged in, so the
		// account screen opens and no booking is sent.
		if (paMainID == 0) {
			startActivity(new Intent(this, AccountMangerActivity.class));
			return;
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// RmID is parsed to an int here, so the request needs the intent to carry a
				// numeric ID.
				return new WebService().ApplyToAttendRm(paMainID, settings.getString("Code", ""), Integer.parseInt(RmID));
			}

			@Override
			protected void onPostExecute(String result) {
				// The server answers with a code string: "1" means booked, "0" means already
				// booked, and anything else, null included, gives the failure toast.
				if ("1".equals(result)) {
					final BookRmAlertDialog dialog = new BookRmAlertDialog(RmDetailActivity.this);
					// On success, the dialog's positive button opens InviteCpToRMActivity and its
					// negative button only dismisses the dialog.
					dialog.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							startActivity(new Intent(RmDetailActivity.this, InviteCpToRMActivity.class));
						}
					});
					dialog.setNegativeButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					Toast.makeText(RmDetailActivity.this, "0".equals(result) ? "您已预约过该招聘会" : "预约失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
