/*
 * Shows one company review whose data arrives entirely through Intent extras, together with the
 * company's average score, and lets the user mark the review as useful or go write a new review.
 * onCreate binds the views, then loadData fills them from the extras and wires two click handlers.
 * Tapping the useful counter calls UpdateCommentPraiseByID, which sends the request on a
 * background thread and, on success, raises the locally held PriseCount. CpRemarkID and PriseCount
 * are set in loadData and read later by those handlers, so loadData must run before any click.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.ui.TitleActivityLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 点评显示的页面
 */
public class CpRemarkMainActivity extends BaseActivity {

	private RatingBar ratingbar_item_cpremark;

	private TextView tv_item_cpremark_title;
	private TextView tv_item_cpremark_date;
	private TextView tv_item_cpremark_zan;
	// 点评标识
	private int CpRemarkID;
	// 有用计数
	private int PriseCount;

	private LinearLayout ll_item_cpremark_content;
	private TextView tv_item_cpremark_ip;

	private RatingBar ratingbar_cpremarkmain;

	private TextView tv_cpmainremark_score;

	private TextView tv_cpmainremark_scorenotice;

	private TitleActivityLayout titlenormal_cpremarkmain;

	private TextView tv_cpmainremark_addremark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cp_remark_main);
		// bindWidgets must run before loadData, because loadData writes to the view fields and
		// they are null until bound.
		bindWidgets();
		loadData();
	}

	private void loadData() {
		titlenormal_cpremarkmain.setTitle("点评详情");
		// 获取传递过来的信息
		Intent intent = getIntent();
		// 点评标识
		CpRemarkID = intent.getIntExtra("CpRemarkID", 0);
		// 公司平均分
		ratingbar_cpremarkmain.setRating(intent.getFloatExtra("CpScore", 0));
		// 本条点评分数
		ratingbar_item_cpremark.setRating(intent.getIntExtra("RecentScore", 0));
		// ip地址
		tv_item_cpremark_ip.setText(intent.getStringExtra("IpInfo"));
		// The float extra is concatenated directly, e.g. CpScore 4.5 gives "4.5分", and a missing
		// extra gives "0.0分".
		tv_cpmainremark_score
				.setText(intent.getFloatExtra("CpScore", 0) + "分");
		tv_cpmainremark_scorenotice.setText("基于"
				+ intent.getIntExtra("RemarkCount", 0) + "条评价");
		// 标题内容
		tv_item_cpremark_title.setText(intent.getStringExtra("Title"));
		// 发布日期
		tv_item_cpremark_date.setText(intent.getStringExtra("AddDate"));
		// 点赞数
		tv_item_cpremark_zan.setText("有用（" + intent.getIntExtra("ZanCount", 0)
				+ "）");

		// 赞的响应方法
		tv_item_cpremark_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the CpRemarkID captured when loadData ran; each tap starts a new request.
				UpdateCommentPraiseByID(CpRemarkID);
			}
		});

		// 有用计数
		PriseCount = intent.getIntExtra("ZanCount", 0);

		// 设置的展示内容
		int intRelation = intent.getIntExtra("Relation", 1);
		// Relation picks the pair of section headings: 2 and 3 swap in their own pair, and any
		// other value, including the default 1, keeps these two.
		String strTitle1 = "吸引你在这里工作的原因：";
		String strTitle2 = "对哪些方面感到失望：";
		if (intRelation == 2) {
			strTitle1 = "哪些因素让你选择离开：";
			strTitle2 = "哪些地方值得留恋：";
		} else if (intRelation == 3) {
			strTitle1 = "欣赏这家公司的哪些方面：";
			strTitle2 = "这家公司还有哪些不足：";
		}

		LayoutInflater inflater = LayoutInflater.from(this);

		// Each section inflates the same row layout, and findViewById is called on the inflated
		// view, so it finds that row's own title and content views rather than the activity's
		// views with the same ids.
		View viewContent1 = inflater.inflate(R.layout.layout_item_remark_normal,
				null);
		TextView tv_title_temp = (TextView) viewContent1
				.findViewById(R.id.tv_item_cpremark_title);
		TextView tv_content_temp = (TextView) viewContent1
				.findViewById(R.id.tv_item_cpremark_content);
		tv_title_temp.setText(strTitle1);
		tv_content_temp.setText(intent.getStringExtra("Content1"));
		ll_item_cpremark_content.addView(viewContent1);

		View viewContent2 = inflater.inflate(R.layout.layout_item_remark_normal,
				null);
		TextView tv_title_temp1 = (TextView) viewContent2
				.findViewById(R.id.tv_item_cpremark_title);
		TextView tv_content_temp1 = (TextView) viewContent2
				.findViewById(R.id.tv_item_cpremark_content);
		tv_title_temp1.setText(strTitle2);
		tv_content_temp1.setText(intent.getStringExtra("Content2"));
		ll_item_cpremark_content.addView(viewContent2);

		// The third section is added only when Content3 is non-empty, so a review has either two
		// or three sections.
		if (intent.getStringExtra("Content3").length() > 0) {
			View viewContent3 = inflater.inflate(
					R.layout.layout_item_remark_normal, null);
			TextView tv_title_temp2 = (TextView) viewContent3
					.findViewById(R.id.tv_item_cpremark_title);
			TextView tv_content_temp2 = (TextView) viewContent3
					.findViewById(R.id.tv_item_cpremark_content);
			tv_title_temp2.setText("意见或建议：");
			tv_content_temp2.setText(intent.getStringExtra("Content3"));
			ll_item_cpremark_content.addView(viewContent3);
		}

		// Held in final locals so that the click listener can forward the company's name and id to
		// CpRemarkAddActivity.
		final String CpName = intent.getStringExtra("CpName");
		final String CpMainID = intent.getStringExtra("CpMainID");
		tv_cpmainremark_addremark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CpRemarkMainActivity.this,
						CpRemarkAddActivity.class);
				intent.putExtra("CpName", CpName);
				intent.putExtra("CpMainID", CpMainID);
				startActivity(intent);
			}
		});
	}

	/**
	 * Looks up every widget by id in the layout set by setContentView, so it must be called after
	 * that.
	 */
	private void bindWidgets() {
		titlenormal_cpremarkmain = (TitleActivityLayout) findViewById(R.id.titlenormal_cpremarkmain);

		ratingbar_cpremarkmain = (RatingBar) findViewById(R.id.ratingbar_cpremarkmain);

		ratingbar_item_cpremark = (RatingBar) findViewById(R.id.ratingbar_item_cpremark);

		tv_cpmainremark_score = (TextView) findViewById(R.id.tv_cpmainremark_score);

		tv_cpmainremark_scorenotice = (TextView) findViewById(R.id.tv_cpmainremark_scorenotice);

		tv_cpmainremark_addremark = (TextView) findViewById(R.id.tv_cpmainremark_addremark);

		tv_item_cpremark_title = (TextView) findViewById(R.id.tv_item_cpremark_title);
		tv_item_cpremark_date = (TextView) findViewById(R.id.tv_item_cpremark_date);
		tv_item_cpremark_zan = (TextView) findViewById(R.id.tv_item_cpremark_zan);

		tv_item_cpremark_ip = (TextView) findViewById(R.id.tv_item_cpremark_ip);

		ll_item_cpremark_content = (LinearLayout) findViewById(R.id.ll_item_cpremark_content);

	}

	/**
	 * 基于公司点评标识赞点评
	 * 
	 * @param CommentID
	 *            点评标识
	 */
	public void UpdateCommentPraiseByID(final int CommentID) {
		// isDone is shared between the timeout timer thread and onPostExecute; it tells the timer
		// whether the request already finished.
		AsyncTask<Void, Void, String> at = new AsyncTask<Void, Void, String>() {
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... arg0) {
				cancelSelfWhenTimeOut();
				String Result = "";
				SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
				// A stored UserID is used only when BeLogined is true; otherwise 0 is sent.
				Boolean isLogin = setting.getBoolean("BeLogined", false);
				int PaMainId = setting.getInt("UserID", 0);
				if (!isLogin) {
					PaMainId = 0;
				}

				Result = WebService.UpdateCommentPraiseByID(CommentID,
						PaMainId, 1);
				return Result;
			}

			/**
			 * 10秒后仍未完成则提示连接超时
			 */
			private void cancelSelfWhenTimeOut() {
				// The timer fires once after 10000 ms. If onPostExecute has not set isDone by
				// then, it shows a timeout toast. Looper.prepare gives the timer thread a message
				// loop, which Toast needs in order to be created there.
				Timer getDateTimer = new Timer();
				getDateTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isDone) {
							this.cancel();

							Looper.prepare();
							Toast toast = Toast.makeText(
									CpRemarkMainActivity.this, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();
						}
					}
				}, 10000);
			}

			@Override
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				isDone = true;
				// "-3" means a network error and "0" means this user already marked the review.
				// Any other reply counts as success and only bumps the local counter, e.g. 5
				// becomes "有用（6）", without reloading from the server.
				if (result.equals("-3")) {
					Toast.makeText(CpRemarkMainActivity.this, "网络连接错误，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("0")) {
					Toast.makeText(CpRemarkMainActivity.this, "本条点评您已点过！",
							Toast.LENGTH_SHORT).show();
				} else {
					PriseCount++;
					tv_item_cpremark_zan.setText("有用（" + PriseCount + "）");
				}
			}
		};

		at.execute();

	}
}
