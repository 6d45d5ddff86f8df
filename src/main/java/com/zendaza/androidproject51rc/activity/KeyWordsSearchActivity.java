/*
 * Offers a keyword search screen for jobs. On open it shows the saved keyword search history, and
 * as the user types it replaces that list with keyword suggestions fetched from the web service.
 * Both loaders run as AsyncTasks and write their result into the shared keywordsListLog field.
 * MyAdapter reads that field on every call, so swapping the list and calling notifyDataSetChanged
 * is all a refresh needs. Tapping the title search button or a row starts SearchJobListActivity
 * with a keyword and a region id, and the list footer lets the user wipe the stored history.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.KeyWords;
import com.zendaza.androidproject51rc.bean.Region;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.dao.SearchHistoryManager;
import com.zendaza.androidproject51rc.ui.TitleSearchLayout;

import java.util.ArrayList;

public class KeyWordsSearchActivity extends BaseActivity {

	private TitleSearchLayout titleSearch;

	private LinearLayout ll_keywords_del;
	private RelativeLayout rl_keywords_del;
	private ImageButton ib_titlesearch_del;
	private EditText et_titlesearch_keyword;
	private ListView lv_keywords_log;
	/**
	 * Shared by both loaders and the adapter. The loaders may replace the reference instead of
	 * changing the list, which works only because MyAdapter reads this field afresh in getCount
	 * and getView.
	 */
	private ArrayList<KeyWords> keywordsListLog = new ArrayList<KeyWords>();
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keywords_search);

		// drawViews must run first, because bindWidgets attaches a listener to rl_keywords_del and
		// adds ll_keywords_del as the footer, and drawViews is what creates both.
		drawViews();
		bindWidgets();

		// The history load starts before setListView creates the adapter. This works because
		// onPostExecute is posted to the main thread, so it runs only after onCreate has returned
		// and the adapter exists.
		loadPaSearchJobLog("");
		setListView();
	}

	private void setListView() {
		adapter = new MyAdapter(KeyWordsSearchActivity.this);
		lv_keywords_log.setAdapter(adapter);
	}

	private void bindWidgets() {
		titleSearch = (TitleSearchLayout) findViewById(R.id.titlesearch_keywords_search);
		ib_titlesearch_del = (ImageButton) findViewById(R.id.ib_titlesearch_keywordDel);
		et_titlesearch_keyword = (EditText) findViewById(R.id.et_titlesearch_keyword);
		ib_titlesearch_del.setOnClickListener(onClickListener);
		et_titlesearch_keyword.addTextChangedListener(mTextWatcher);
		lv_keywords_log = (ListView) findViewById(R.id.lv_keywords_log);
		rl_keywords_del.setOnClickListener(onClickListener);
		// The footer is added here, before setListView sets the adapter, which older ListView
		// versions require.
		lv_keywords_log.addFooterView(ll_keywords_del);
		titleSearch.SetRightText("搜索", onClickListener);
	}

	private void drawViews() {
		ll_keywords_del = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_keywordsearch_delhistory, null);
		rl_keywords_del = (RelativeLayout) ll_keywords_del.findViewById(R.id.rl_keywords_del);
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_titlesearch_back:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.ll_titlesearch_operation:
				Log.e("search", "click");
				Intent intent = new Intent(KeyWordsSearchActivity.this, SearchJobListActivity.class);
				String strKeyWord = et_titlesearch_keyword.getText().toString();
				Region region = new Region();
				// The region id sent with the search is read from the region that
				// DictionaryManager returns for the website_id resource; a row tap instead sends
				// website_id itself.
				String strRegionID = new DictionaryManager(KeyWordsSearchActivity.this).GetRegionByID(getString(R.string.website_id)).getRegionID();
				// An empty keyword does nothing, so no search starts with a blank query.
				if (strKeyWord.length() > 0) {
					intent.putExtra("strKeyWord", strKeyWord);
					intent.putExtra("strRegionID", strRegionID);
					startActivity(intent);
				}
				break;
			case R.id.ib_titlesearch_keywordDel:
				// Clearing the field fires the text watcher with empty text, which in turn empties
				// the list.
				if (ib_titlesearch_del.getVisibility() == View.VISIBLE) {
					et_titlesearch_keyword.setText("");
				}
				break;
			case R.id.rl_keywords_del:
				SearchHistoryManager sMng = new SearchHistoryManager(KeyWordsSearchActivity.this);
				// Deletes the stored history, then clears the in-memory list and refreshes, so the
				// screen matches storage without another query.
				sMng.DeleteSearchHistory();
				keywordsListLog.clear();
				adapter.notifyDataSetChanged();
				break;
			}

		}
	};

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
			// Whitespace-only text counts as empty and yields an empty list without a network
			// call. Other text is sent untrimmed, so " java" goes out as is.
			if (paramCharSequence != null && !paramCharSequence.toString().trim().equals("")) {
				getPaSearchKeyWordsList(paramCharSequence.toString());
			} else {
				getPaSearchKeyWordsList("");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable paramEditable) {
		}

		// Runs the lookup off the main thread and applies its result to the list on the main
		// thread.
		private void getPaSearchKeyWordsList(final String strKeywords) {
			new AsyncTask<Void, Void, ArrayList<KeyWords>>() {

				@Override
				protected ArrayList<KeyWords> doInBackground(Void... params) {

					if (strKeywords.length() == 0) {
						return new ArrayList<KeyWords>();
					} else {
						WebService service = new WebService();
						return service.GetKeyWordsList(strKeywords);
					}
				}

				@Override
				protected void onPostExecute(ArrayList<KeyWords> Result) {
					// A null result is treated as a failed network call: a toast is shown and the
					// current list is left unchanged.
					if (Result == null) {
						Toast toast = Toast.makeText(KeyWordsSearchActivity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						if (Result.size() > 0) {
							keywordsListLog = Result;
							// Suggestions hide the clear-history footer. Nothing in this class
							// adds it back, so it stays hidden for the rest of the activity.
							lv_keywords_log.removeFooterView(ll_keywords_del);
						} else {
							// An empty result empties the list in place, which also removes any
							// history shown at start.
							keywordsListLog.clear();
						}
						adapter.notifyDataSetChanged();
					}
				}

			}.execute();
		}

	};

	/**
	 * Passes strKeywords to GetKeyWordsSearchHistory; onCreate calls this with empty text. An
	 * empty result leaves the current list as it is.
	 */
	private void loadPaSearchJobLog(final String strKeywords) {
		new AsyncTask<Void, Void, ArrayList<KeyWords>>() {

			@Override
			protected ArrayList<KeyWords> doInBackground(Void... params) {
				SearchHistoryManager manager = new SearchHistoryManager(KeyWordsSearchActivity.this);
				return manager.GetKeyWordsSearchHistory(strKeywords);
			}

			@Override
			protected void onPostExecute(ArrayList<KeyWords> Result) {
				if (Result.size() > 0) {
					keywordsListLog = Result;
					adapter.notifyDataSetChanged();
				}
			}

		}.execute();
	}

	/**
	 * Renders keywordsListLog as rows showing a keyword and its result count. getItem returns null
	 * and getItemId returns 0, so a row's data reaches the caller only through the click listener
	 * built in getView.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public MyAdapter(Context c) {
			myInflater = LayoutInflater.from(c);
		}

		public int getCount() {
			return keywordsListLog.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			final KeyWords keyWords = keywordsListLog.get(position);
			LinearLayout ll_keywordsearch_searchloglist = (LinearLayout) myInflater.inflate(R.layout.items_keywordseach_searchloglist, null);
			String strKeyWords = keyWords.getStrKeyWord();
			// The result count plus a fixed suffix, so 12 becomes "12个职位".
			String strKeyWordsNum = keyWords.getIntSearchResult() + "个职位";
			TextView tv_listsch_keyword = (TextView) ll_keywordsearch_searchloglist.findViewById(R.id.tv_listsch_keywords);
			TextView tv_listsch_keywordsnum = (TextView) ll_keywordsearch_searchloglist.findViewById(R.id.tv_listsch_keywordsnum);
			tv_listsch_keyword.setText(strKeyWords);
			tv_listsch_keywordsnum.setText(strKeyWordsNum);

			ll_keywordsearch_searchloglist.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(KeyWordsSearchActivity.this, SearchJobListActivity.class);
					String strKeyWord = keyWords.getStrKeyWord();
					// Unlike the title search button, the row sends the website_id resource
					// directly as the region id, using the same extra keys.
					String strRegionID = getString(R.string.website_id);
					if (strKeyWord.length() > 0) {
						intent.putExtra("strKeyWord", strKeyWord);
						intent.putExtra("strRegionID", strRegionID);
						startActivity(intent);
					}
				}
			});
			return ll_keywordsearch_searchloglist;
		}

	}
}
