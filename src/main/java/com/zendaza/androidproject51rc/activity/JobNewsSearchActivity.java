/*
 * Shows a paged list of job news that match a keyword passed in the launching intent. onCreate
 * finds the views, reads the keyword, adds a load-more footer and the adapter, then fetches page
 * 1. getNewsList runs the web request off the main thread and appends each page to jobnewslist,
 * which MyAdapter renders. The scroll listener asks for the next page when the list's last row is
 * reached, using isLoadOver to keep one request in flight and the total count carried by the items
 * to stop once pages of 30 run out. Tapping a row opens a detail screen with that item's ID.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.NewsList;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 就业资讯 搜索结果列表页
 */
public class JobNewsSearchActivity extends BaseActivity {
    private ListView lv_jobNewsKeyWordSearch_list;
    private MyAdapter adapter;
    /**
     * Items from every loaded page in arrival order; MyAdapter reads this list directly, so it is
     * only appended to or cleared, never replaced.
     */
    private ArrayList<NewsList> jobnewslist = new ArrayList<NewsList>();
    /**
     * One-based number of the page last requested; the scroll listener raises it and a failed
     * request lowers it again.
     */
    private int iIndexPage = 1;
    /**
     * Total number of matches reported by the first item of the latest non-empty page; it stays 0
     * until such a page arrives, which keeps the scroll listener from paging.
     */
    private int intJobNewsCount = 0;
    private LinearLayout ll_loadmore;
    private String strKeyWord;
    /**
     * Set false by the scroll listener when it requests a page and back to true in onPostExecute,
     * so repeated bottom hits don't start overlapping requests.
     */
    private boolean isLoadOver = true;
    /**
     * Created on the first page request and reused; later pages load without showing it.
     */
    private LoadingProgressDialog lpd;
    private TitleNormalLayout titlenormal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_jobnews_searchresultlist);
        // bindWidgets must run first because setListView uses the ListView it finds, and
        // setListView must run before getNewsList because onPostExecute calls
        // adapter.notifyDataSetChanged.
        bindWidgets();
        Intent intent = getIntent();
        // An empty keyword makes the first page come back empty, which closes this screen with a
        // notice.
        strKeyWord = intent.getStringExtra("keyword");
        setListView();
        getNewsList();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        if (lpd != null) {
            lpd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Loads page iIndexPage and appends it to jobnewslist. An empty first page closes the screen.
     */
    private void getNewsList(){
        AsyncTask<Void, Void, ArrayList<NewsList>> task = new AsyncTask<Void, Void, ArrayList<NewsList>>() {
            @Override
            protected void onPreExecute() {
                // Only page 1 blocks the screen with the dialog; later pages load behind the
                // footer view.
                if (iIndexPage == 1){
                    if (lpd == null){
                        lpd = LoadingProgressDialog.createDialog(JobNewsSearchActivity.this);
                    }
                    lpd.setCancelable(false);
                    lpd.show();
                }
                super.onPreExecute();
            }

            @Override
            protected ArrayList<NewsList> doInBackground(Void... params) {
                ArrayList<NewsList> Result;
                // An empty keyword skips the network call and returns an empty list rather than
                // null, so it takes the no-results path instead of the network-error path.
                if (strKeyWord.length()==0){
                    Result = new ArrayList<>();
                }else{
                    String website_id = getString(R.string.website_id);
                    WebService webService = new WebService();
                    Result = webService.GetJobNewsList(strKeyWord, website_id,iIndexPage);
                }
                return Result;
            }

            @Override
            protected void onPostExecute(ArrayList<NewsList> Result) {
                isLoadOver = true;
                lpd.dismiss();
                // A null result means the request failed. Items already loaded are kept, a toast is
                // shown and the page number goes back, so the next scroll asks for that page again.
                if (Result == null) {
                    if (iIndexPage > 1) {
                        iIndexPage -= 1;
                    }
                    Toast toast = Toast.makeText(JobNewsSearchActivity.this,
                            "网络链接错误！",
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (Result.size() > 0) {
                        // Every item carries the total, so the first one is read. With a total of
                        // 75 the footer stays and pages 1 to 3 can be loaded; with 30 or fewer
                        // everything fits on this page and the footer goes at once.
                        intJobNewsCount = Result.get(0).getGovNewsCount();
                        if (intJobNewsCount <= 30)
                            lv_jobNewsKeyWordSearch_list.removeFooterView(ll_loadmore);
                        for (int i = 0; i < Result.size(); i++) {
                            jobnewslist.add(Result.get(i));
                        }
                    } else {
                        // An empty first page clears the list and closes the screen with a
                        // notice; an empty later page keeps the items already shown.
                        lv_jobNewsKeyWordSearch_list.removeFooterView(ll_loadmore);
                        if (iIndexPage == 1) {
                            jobnewslist.clear();
                            finish();
                            Toast toast = Toast.makeText(JobNewsSearchActivity.this,
                                    "没有找到相关搜索结果！",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    // Runs for both the filled and the empty case so the list reflects appended or
                    // cleared items.
                    adapter.notifyDataSetChanged();
                    super.onPostExecute(Result);
                }
            }
        };
        task.execute();
    }

    private void setListView() {
        ll_loadmore = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.layout_loadmore, null);
        lv_jobNewsKeyWordSearch_list.addFooterView(ll_loadmore);
        adapter = new MyAdapter();
        lv_jobNewsKeyWordSearch_list.setAdapter(adapter);
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The ListView's count includes the footer, so this is true when the footer or the
            // last row is visible at the end of a scroll-state change.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                // 到达最底部
                if (isLoadOver && intJobNewsCount > 30) {
                    isLoadOver = false;
                    // With a total of 75: page 1 gives 30 < 75, so page 2 loads; page 2 gives 60 <
                    // 75, so page 3 loads; at page 3, 90 >= 75 removes the footer and shows the
                    // last-page notice. In that branch isLoadOver stays false, so later bottom
                    // hits do nothing.
                    if (iIndexPage * 30 >= intJobNewsCount) {
                        lv_jobNewsKeyWordSearch_list
                                .removeFooterView(ll_loadmore);
                        Toast toast = Toast.makeText(JobNewsSearchActivity.this,
                                "已经翻到最后一页！", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        iIndexPage += 1;
                        getNewsList();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    };

    private void bindWidgets(){
        titlenormal = (TitleNormalLayout)findViewById(R.id.titlenormal_jobnews_searchresulttitle);
        // The title bar's operation area is hidden because this screen has no action there.
        titlenormal.SetTitle("就业资讯");
        titlenormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
        // 获取控件对象
        lv_jobNewsKeyWordSearch_list = (ListView) findViewById(R.id.lv_jobnews_searchresultlist);
        // The listener field is initialised when the instance is created, so it is already set
        // when bindWidgets runs from onCreate.
        lv_jobNewsKeyWordSearch_list.setOnScrollListener(onScrollListener);
    }

    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return jobnewslist.size();
        }

        @Override
        public Object getItem(int position) {
            return jobnewslist.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView.
            LinearLayout ll_jobnewslist_item = (LinearLayout)((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.items_jobnews_searchresultlist, null);

            TextView tv_jobnewslist_title = (TextView)ll_jobnewslist_item.findViewById(R.id.tv_jobnewsearchitem_title);
            TextView tv_jobnewslist_from = (TextView)ll_jobnewslist_item.findViewById(R.id.tv_jobnewsearchitem_src);
            TextView tv_jobnewslist_date = (TextView)ll_jobnewslist_item.findViewById(R.id.tv_jobnewsearchitem_time);
            final ImageView iv_jobnewslist_new = (ImageView)ll_jobnewslist_item.findViewById(R.id.iv_jobnewsearchitem_new);
            final NewsList newslist = jobnewslist.get(position);
            final String jobNewsId = newslist.getID();
            tv_jobnewslist_title.setText(newslist.getTitle());
            tv_jobnewslist_from.setText(newslist.getAuthor());
            // The row shows month, day and time; the same date formatted as year-month-day is then
            // compared as a string with today's device date. If the item is dated today the "new"
            // icon shows, otherwise it is hidden.
            String strDate = Common.GetNormalDate(newslist.getDate(),
                    "MM-dd HH:mm");
            tv_jobnewslist_date.setText(strDate);
            strDate = Common.GetNormalDate(newslist.getDate(), "yyyy-MM-dd");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String strRefreshDate = format.format(new Date());
            if (strDate.equals(strRefreshDate))
                iv_jobnewslist_new.setVisibility(View.VISIBLE);
            else
                iv_jobnewslist_new.setVisibility(View.GONE);

            ll_jobnewslist_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item ID along with the title and share texts that the detail
                    // screen displays or shares.
                    Intent it =new Intent(JobNewsSearchActivity.this,GovExeamDetailActivity.class);
                    it.putExtra("JobNewsID", jobNewsId);
                    it.putExtra("NormalTitle","就业资讯详情");
                    it.putExtra("Subject","分享给你一个文章，你看一下");
                    it.putExtra("ShareText", "看看这个文章，写的很好，很实用哦");
                    JobNewsSearchActivity.this.startActivity(it);
                }
            });
            return ll_jobnewslist_item;
        }

    }
}
