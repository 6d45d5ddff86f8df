/*
 * Lets the user search companies by keyword and pick one to review. The confirm button stores the
 * input in KeyWords, rejects blank input, and calls loadCpList. loadCpList shows a loading dialog
 * while GetCpmainByKeyWord runs in the background, then passes the list to setResultView.
 * setResultView lays the companies out two per row, highlights the keyword in each name, and makes
 * each name open CpRemarkAddActivity with that company's id and name. The dialog lpd is created
 * once and reused for later searches.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CompanyMain;
import com.zendaza.androidproject51rc.ui.TitleActivityLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 点评选择公司的界面
 * 
 */
public class CpRemarkSearchActivity extends BaseActivity {

	private TitleActivityLayout titlenormal_cpremarksearch;

	private EditText et_cpremarksearch_text;

	private Button btn_cpremarksearch_confirm;

	private LinearLayout ll_cpremarksearch_result;

	/**
	 * Holds the last submitted text, untrimmed. setResultView reads this field to highlight
	 * matches, so it must match the keyword passed to loadCpList.
	 */
	private String KeyWords = "";

	private LoadingProgressDialog lpd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cp_remark_search);
		bindWidgets();
		loadData();
	}

	private void loadData() {
		titlenormal_cpremarksearch.setTitle("选择公司");
		titlenormal_cpremarksearch.hideOptionButton();
	}

	private void bindWidgets() {
		titlenormal_cpremarksearch = (TitleActivityLayout) findViewById(R.id.titlenormal_cpremarksearch);

		et_cpremarksearch_text = (EditText) findViewById(R.id.et_cpremarksearch_text);
		btn_cpremarksearch_confirm = (Button) findViewById(R.id.btn_cpremarksearch_confirm);
		btn_cpremarksearch_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyWords = et_cpremarksearch_text.getText().toString();
				// Trimming is used only for the emptiness check; the untrimmed text is what gets
				// searched, so " abc " is sent with its spaces.
				if (KeyWords.trim().length() == 0) {
					Toast.makeText(CpRemarkSearchActivity.this, "请输入关键词",
							Toast.LENGTH_SHORT).show();
				} else {
					loadCpList(KeyWords);
				}
			}
		});

		ll_cpremarksearch_result = (LinearLayout) findViewById(R.id.ll_cpremarksearch_result);

	}

	/**
	 * 搜索公司
	 * 
	 * @param KeyWords
	 *            关键字
	 */
	private void loadCpList(final String KeyWords) {
		AsyncTask<Void, Void, ArrayList<CompanyMain>> at = new AsyncTask<Void, Void, ArrayList<CompanyMain>>() {
			boolean isDone = false;

			@Override
			protected ArrayList<CompanyMain> doInBackground(Void... arg0) {
				cancelSelfWhenTimeOut();
				ArrayList<CompanyMain> result = WebService.GetCpmainByKeyWord(
						KeyWords, getString(R.string.website_id));
				return result;
			}

			/**
			 * 10秒后仍未完成则关闭加载框并提示连接超时
			 */
			private void cancelSelfWhenTimeOut() {
				// After 10000 ms, if onPostExecute has not set isDone, this hides the loading
				// dialog and shows a timeout toast. Looper.prepare lets Toast be created on the
				// timer thread.
				Timer getDateTimer = new Timer();
				getDateTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isDone) {
							if (lpd.isShowing()) {
								lpd.dismiss();
							}
							this.cancel();

							Looper.prepare();
							Toast toast = Toast.makeText(
									CpRemarkSearchActivity.this, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();
						}
					}
				}, 10000);
			}

			@Override
			protected void onPreExecute() {
				// The dialog is created on the first search and reused afterwards. Making it
				// non-cancelable keeps the back key from dismissing it while loading.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(CpRemarkSearchActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<CompanyMain> result) {
				isDone = true;
				if (lpd.isShowing()) {
					lpd.dismiss();
				}
				// A null list is reported as a network error; an empty list is a valid answer and
				// is rendered as "no results" by setResultView.
				if (result == null) {
					Toast.makeText(CpRemarkSearchActivity.this, "网络链接错误！",
							Toast.LENGTH_SHORT).show();
				} else {
					setResultView(result);
					super.onPostExecute(result);
				}

			}
		};
		at.execute();
	}

	/**
	 * 加载显示列表方法
	 * 
	 * @param result
	 *            列表返回数据
	 */
	private void setResultView(ArrayList<CompanyMain> result) {
		// Old results are cleared first, so each search replaces the list instead of appending to
		// it.
		ll_cpremarksearch_result.removeAllViews();
		if (result.size() == 0) {
			LinearLayout.LayoutParams lp;

			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 50, 0, 0);
			TextView textView1 = new TextView(this);
			textView1.setText("暂时没有符合该搜索条件的公司");
			textView1.setTextSize(18);
			textView1.setLayoutParams(lp);
			ll_cpremarksearch_result.addView(textView1);

			final TextView textView2 = new TextView(this);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp2.setMargins(0, 20, 0, 0);
			textView2.setLayoutParams(lp2);
			textView2.setText("请重新修改搜索条件后再进行搜索");
			textView2.setTextSize(12);
			ll_cpremarksearch_result.addView(textView2);
		} else {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Steps by two because each inflated row holds two names. For example, 5 results give
			// rows at i = 0, 2 and 4, and the last row uses only its left cell.
			for (int i = 0; i < result.size(); i += 2) {
				View viewFill1 = inflater.inflate(
						R.layout.item_cpremarksearch_result, null);

				TextView tv_temp1 = (TextView) viewFill1
						.findViewById(R.id.tv_item_cpremarksearch_result1);
				TextView tv_temp2 = (TextView) viewFill1
						.findViewById(R.id.tv_item_cpremarksearch_result2);

				// Every exact, case-sensitive occurrence of KeyWords in the name is wrapped in a
				// font tag coloured #FF5B28, and Html.fromHtml renders it as highlighted text.
				tv_temp1.setText(Html.fromHtml(result.get(i).getName()
						.replace(KeyWords,
								"<font color='#FF5B28'>" + KeyWords
										+ "</font>")));
				// Copied into final locals on each pass so that each listener opens its own
				// company, not the last one in the loop.
				final String CpName1 = result.get(i).getName();
				final String CpMainID1 = result.get(i).getID();
				tv_temp1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CpRemarkSearchActivity.this,
								CpRemarkAddActivity.class);
						intent.putExtra("CpMainID", CpMainID1);
						intent.putExtra("CpName", CpName1);
						startActivity(intent);
					}
				});

				if (i + 1 < result.size()) {
					tv_temp2.setText(Html.fromHtml(result.get(i + 1).getName()
							.replace(KeyWords,
									"<font color='#FF5B28'>" + KeyWords
											+ "</font>")));
					final String CpName2 = result.get(i + 1).getName();
					final String CpMainID2 = result.get(i + 1).getID();
					tv_temp2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									CpRemarkSearchActivity.this,
									CpRemarkAddActivity.class);
							intent.putExtra("CpMainID", CpMainID2);
							intent.putExtra("CpName", CpName2);
							startActivity(intent);
						}
					});
				} else {
					// INVISIBLE rather than GONE keeps the empty right cell's space, so the lone
					// left name stays the same width as in full rows.
					tv_temp2.setVisibility(View.INVISIBLE);
				}

				ll_cpremarksearch_result.addView(viewFill1);

			}

		}
	}
}
