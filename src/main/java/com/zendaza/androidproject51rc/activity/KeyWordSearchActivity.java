/*
 * Lets the user type or pick a search keyword for the search type given by the launching intent,
 * and keeps a stored keyword history for each type. onCreate finds the views, reads SearchType and
 * EmployeeType, loads that type's history and shows either the history list or the empty view;
 * onResume reloads the history from SearchHistoryManagerWTG so a search made on another screen
 * shows up on return. When the history is empty, SearchType is 1 and EmployeeType is 1, hot
 * keywords are fetched in the background into nine fixed labels. The search button, history rows
 * and hot-word labels all go through setSearchResult, which saves the keyword, opens the matching
 * results screen for the school, preach and job-search types, and sets RESULT_OK carrying the
 * keyword.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.bean.KeyWordSearchHistory;
import com.zendaza.androidproject51rc.dao.SearchHistoryManagerWTG;
import com.zendaza.androidproject51rc.ui.TitleSearchWTGLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class KeyWordSearchActivity extends BaseActivity {

    private LinearLayout ll_keywordsearch_hotwords;
    private TitleSearchWTGLayout titleSearchLayout;
    private ListView lv_keywordsearch_historymain;
    private MyAdapter adapter;
    /**
     * Replaced as a whole on each load; the adapter reads this field on every call, so it sees the
     * new list after notifyDataSetChanged.
     */
    private ArrayList<KeyWordSearchHistory> keyWordSearchHistories = new ArrayList<KeyWordSearchHistory>();
    /**
     * SearchType selects the history bucket, the input hint and the results screen; EmployeeType
     * gates the hot words and is passed on to the job list. Both default to 1 when the intent
     * lacks them.
     */
    private int SearchType, EmployeeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_key_word_search);

        bindWidgets();
        // loadData needs titleSearchLayout from bindWidgets to set the hint, and initView needs
        // the history loaded by loadData and the adapter set in bindWidgets.
        loadData();
        initView();
    }

    private void initView() {
        if (keyWordSearchHistories.size() == 0)
            setNoHistoryView();
        else
            setHistoryView();
    }

    private void setHistoryView() {
        findViewById(R.id.ll_keywordsearch_nohistory).setVisibility(View.GONE);
        findViewById(R.id.ll_keywordsearch_history).setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads a fresh history list for the current type; called from onResume and after the history
     * is cleared.
     */
    private void loadSearchHistory(){
        SearchHistoryManagerWTG shm = new SearchHistoryManagerWTG(this);
        keyWordSearchHistories = shm.getSearchHistory(SearchType);
        if (keyWordSearchHistories.size() == 0)
            setNoHistoryView();
        else
            setHistoryView();
        // Also runs in the empty case so that rows removed by clearing disappear from the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        loadSearchHistory();
        super.onResume();
    }

    private void setNoHistoryView(){
        findViewById(R.id.ll_keywordsearch_history).setVisibility(View.GONE);
        findViewById(R.id.ll_keywordsearch_nohistory).setVisibility(View.VISIBLE);
        // The hot-word block stays hidden until a fetch succeeds, and a fetch starts only for
        // SearchType 1 with EmployeeType 1.
        ll_keywordsearch_hotwords.setVisibility(View.GONE);
        if (SearchType == 1) {
            if (EmployeeType == 1)
                loadHotWords();
        }
    }

    private void loadHotWords(){
        AsyncTask<Void, Void, ArrayList<String>> loadHotWordsTask = new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                cancelSelfWhenTimeOut();
                ArrayList<String> result = WebServiceWTG.GetSiteHotKeyword();
                return result;
            }
            private void cancelSelfWhenTimeOut(){
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                    }
                };
                timer.schedule(task,10000);
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList<String> result) {
                super.onPostExecute(result);
                // A null result leaves the hot-word block hidden.
                if (result != null){
                    ArrayList<TextView> textViews = new ArrayList<TextView>();
                    textViews.add((TextView)findViewById(R.id.tv_keywordsearch_hotword1));
                    textViews.add((TextView)findViewById(R.id.tv_keywordsearch_hotword2));
                    textViews.add((TextView)findViewById(R.id.tv_keywordsearch_hotword3));
                    textViews.add((TextView)findViewById(R.id.tv_keywordsearch_hotword4));
                    textViews.add((TextView)findViewById(R.id.tv_keywordsearch_hotword5));
                    textViews.add((TextView)findViewById(R.id.tv_keywordsearch_hotword6));
                    textViews.add((TextView)findViewById(R.id.tv_keywordsearch_hotword7));
                    textViews.add((TextView)findViewById(R.id.tv_keywordsearch_hotword8));
                    textViews.add((TextView)findViewById(R.id.tv_keywordsearch_hotword9));
                    // All nine labels are hidden first, so with four words labels 1 to 4 become
                    // visible and labels 5 to 9 stay invisible.
                    for (int i = 0;i<textViews.size();i++)
                        textViews.get(i).setVisibility(View.INVISIBLE);
                    for (int i = 0;i<result.size();i++){
                        // A fresh local per iteration lets each label's listener capture its own
                        // word.
                        String KeyWord = result.get(i);
                        textViews.get(i).setText(KeyWord);
                        textViews.get(i).setVisibility(View.VISIBLE);
                        textViews.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                titleSearchLayout.setKeyWords(KeyWord);
                                setSearchResult();
                            }
                        });
                    }
                    ll_keywordsearch_hotwords.setVisibility(View.VISIBLE);
                }
            }
        };
        loadHotWordsTask.execute();
    }

    private void loadData() {
        Intent inent = getIntent();
        SearchType = inent.getIntExtra("SearchType", 1);
        EmployeeType = inent.getIntExtra("EmployeeType", 1);
        // School gets a school-name hint and the preach, top-500 and famous types share a
        // brand-name hint; any other type keeps the layout's default hint.
        if (SearchType == KeyWordSearchHistory.KEYWORDTYPE_SCHOOL)
            titleSearchLayout.setEditTextHint("请输入学校名称");
        else if(SearchType == KeyWordSearchHistory.KEYWORDTYPE_PREACH)
            titleSearchLayout.setEditTextHint("请输入品牌名称");
        else if (SearchType == KeyWordSearchHistory.KEYWORDTYPE_TOP500)
            titleSearchLayout.setEditTextHint("请输入品牌名称");
        else if(SearchType == KeyWordSearchHistory.KEYWORDTYPE_FAMOUS)
            titleSearchLayout.setEditTextHint("请输入品牌名称");
        SearchHistoryManagerWTG shm = new SearchHistoryManagerWTG(this);
        keyWordSearchHistories = shm.getSearchHistory(SearchType);
    }

    private void bindWidgets() {
        ll_keywordsearch_hotwords = (LinearLayout)findViewById(R.id.ll_keywordsearch_hotwords);
        titleSearchLayout = (TitleSearchWTGLayout) findViewById(R.id.titlesearch_keywordsearch);
        // The title bar's search button is routed to onClickListener, which starts a search.
        titleSearchLayout.setSearchButtonOnclick(onClickListener);
        lv_keywordsearch_historymain = (ListView) findViewById(R.id.lv_keywordsearch_historymain);
        // 底部清除搜索历史视图
        LinearLayout ll_searchhistory_footer = (LinearLayout) LayoutInflater
                .from(this).inflate(R.layout.layout_searchhistory_footview,null);

        // The footer is added before setAdapter, which older ListView versions require.
        lv_keywordsearch_historymain.addFooterView(ll_searchhistory_footer);
        adapter = new MyAdapter();
        lv_keywordsearch_historymain.setAdapter(adapter);
        // Clears the history of the current SearchType only, then reloads, which switches to the
        // empty view.
        ll_searchhistory_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryManagerWTG shm = new SearchHistoryManagerWTG(KeyWordSearchActivity.this);
                shm.DeleteSearchHistory(SearchType);
                loadSearchHistory();
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the options button's ID triggers a search; any other view ID is ignored.
            switch (v.getId()) {
                case R.id.btn_titlesearch_options:
                    setSearchResult();
                    break;
            }
        }
    };

    private void setSearchResult() {
        String strSearchKeyWords = titleSearchLayout.GetSearchKeyWord();
        // A keyword of only spaces is rejected, but an accepted keyword is stored and passed on
        // untrimmed.
        if (strSearchKeyWords.trim().length() == 0)
            Toast.makeText(this, "关键词不能为空！", Toast.LENGTH_SHORT).show();
        else {
            // The record is saved before navigating, so the keyword is listed when onResume
            // reloads the history after the user returns.
            KeyWordSearchHistory keyWordSearchHistory = new KeyWordSearchHistory(0, strSearchKeyWords, SearchType);
            SearchHistoryManagerWTG shm = new SearchHistoryManagerWTG(this);
            shm.InsertSearchHistory(keyWordSearchHistory);
            if (SearchType == KeyWordSearchHistory.KEYWORDTYPE_SCHOOL) {
                Intent intent = new Intent(KeyWordSearchActivity.this, SchoolListActivity.class);
                intent.putExtra("KeyWord", strSearchKeyWords);
                startActivity(intent);
            } else if (SearchType == KeyWordSearchHistory.KEYWORDTYPE_PREACH) {
                Intent intent = new Intent(KeyWordSearchActivity.this, PreachKeywordSearchActivity.class);
                intent.putExtra("KeyWord", strSearchKeyWords);
                startActivity(intent);

            }else if (SearchType == KeyWordSearchHistory.KEYWORDTYPE_JOBSEARCH) {
                Intent intent = new Intent(KeyWordSearchActivity.this, JobListActivity.class);
                intent.putExtra("KeyWord", strSearchKeyWords);
                intent.putExtra("EmployeeType", EmployeeType);
                startActivity(intent);
            }
            // The result is set for every type, including types with no results screen here; it
            // reaches the caller only when this activity finishes.
            Intent intent = new Intent();
            intent.putExtra("result", strSearchKeyWords);
            setResult(RESULT_OK, intent);
        }
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return keyWordSearchHistories.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows use a ViewHolder kept in the view's tag, so a recycled convertView skips
            // inflating and the view lookup.
            final KeyWordSearchHistory keyWordSearchHistory = keyWordSearchHistories.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(KeyWordSearchActivity.this).inflate(R.layout.items_searchhistory, null);
                holder = new ViewHolder();
                holder.tv_itemslisttext = (TextView) convertView.findViewById(R.id.tv_itemslisttext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Removes any compound drawables from the text so a row shows only the keyword.
            holder.tv_itemslisttext.setCompoundDrawables(null,null,null,null);
            holder.tv_itemslisttext.setText(keyWordSearchHistory.getKeyWord());
            // The listener is set on every bind so a recycled row searches for the keyword it now
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleSearchLayout.setKeyWords(keyWordSearchHistory.getKeyWord());
                    setSearchResult();
                }
            });
            // The last history row hides its bottom divider because the clear-history footer
            // follows it.
            if (position == keyWordSearchHistories.size() - 1)
                convertView.findViewById(R.id.view_items_searchlist_bottomline).setVisibility(View.GONE);
            else
                convertView.findViewById(R.id.view_items_searchlist_bottomline).setVisibility(View.VISIBLE);
            return convertView;
        }

        private class ViewHolder {
            public TextView tv_itemslisttext;
        }
    }
}
