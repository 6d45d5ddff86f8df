/*
 * Shows a paged list of schools fetched from WebServiceWTG.GetDcSchoolByRegionID, filtered by
 * region, school category (MajorType) and an optional keyword passed in the launching Intent.
 * onCreate binds the widgets and then calls loadData, which fills default filters and starts the
 * first request. Scrolling to the last row increments PageNo and requests the next page, gated by
 * isLoadOver and IsLoadFinish. Picking a region or category from a popup clears schoolLists,
 * resets the paging flags and starts a new request, which replaces schoolListTask so any older
 * result is dropped. MyAdapter renders schoolLists two schools to a row.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.bean.KeyWordSearchHistory;
import com.zendaza.androidproject51rc.bean.Region;
import com.zendaza.androidproject51rc.bean.SchoolList;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.CommonPopupSelectLayout;
import com.zendaza.androidproject51rc.ui.NoDataLayout;
import com.zendaza.androidproject51rc.ui.RegionPopupSelectLayout;
import com.zendaza.androidproject51rc.ui.TitleActivityLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SchoolListActivity extends BaseActivity implements CommonPopupSelectLayout.onCommonSelectItemsSelect, RegionPopupSelectLayout.OnRegionSelectItemsSelect{

    private ListView lv_schoollist_main;
    private LinearLayout ll_loadmore;
    private MyAdapter adapter;
    TitleActivityLayout titleNormalLayout;
    private ArrayList<SchoolList> schoolLists = new ArrayList<>();
    /**
     * One-based page number sent to the service. It is raised before each scroll-triggered request
     * and lowered again when a later page fails.
     */
    private int PageNo=1;
    private String KeyWord = "";
    private LoadingProgressDialog lpd;
    /**
     * Scroll gate: only while true can reaching the bottom start a request. The scroll listener
     * clears it, the current task's onPostExecute sets it again, and so does any filter change.
     */
    private boolean isLoadOver=true;
    /**
     * Holds the getPageSize value of the last school received, which removeFootView compares with
     * PageNo*40 to decide whether more pages exist; an empty result sets it to 0.
     */
    private int intSchoolNum = 0;
    /**
     * Becomes true once removeFootView finds every page loaded, and then blocks further scroll
     * loads until a filter change resets it.
     */
    private Boolean IsLoadFinish = false;
    private TextView tv_schoollist_regionselect;
    private TextView tv_schoollist_majorselect;
    /**
     * Null until loadData fills it; keyword mode forces it to "0".
     */
    private String RegionID;
    /**
     * Holds the ID of one of the majors entries; "0" is the unrestricted entry.
     */
    private String MajorType;
    private ArrayList<Dictionary> majors = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * Records which popup was opened last (0 none, 1 region, 2 category), so a second tap on the
     * same selector closes the popup instead of reopening it.
     */
    private int RecentPopup=0;
    // 最近一次发出的列表请求，只有它的结果会显示
    private AsyncTask<Void, Void, ArrayList<SchoolList>> schoolListTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);

        // bindWidgets must come first, because loadData writes to tv_schoollist_regionselect and
        // the request's onPostExecute uses the adapter and list view.
        bindWidgets();
        loadData();

    }

    /**
     * Fills each filter only when it is still null, then loads the category list and starts the
     * first page.
     */
    private void loadData() {

        //得到地区Key
        if (RegionID == null)
        {
            getSharedPreferences("settings", Context.MODE_PRIVATE);
            //获取默认地区标识
            RegionID = getString(R.string.website_id);
            // Only the first two characters of website_id serve as the region ID; a longer string
            // is cut to two.
            if (RegionID.length() > 2)
            {
                RegionID = RegionID.substring(0, 2);
            }
            //更新地区显示
            DictionaryManager dictionaryManager = new DictionaryManager(this);
            // 得到当前地区ID
            Region region = dictionaryManager.GetRegionByID(RegionID);
            // The label shows the default region's name; in keyword mode setKeyWord later replaces
            // RegionID with "0", but the filter row is hidden then.
            tv_schoollist_regionselect.setText(region.getRegionName());
        }
        if (MajorType == null)
        {
            MajorType = "0";
        }
        // Overwrites the "" initial value; with no such extra KeyWord becomes null, setKeyWord is
        // skipped and null goes to the service.
        KeyWord = getIntent().getStringExtra("KeyWord");
        if (KeyWord != null)
            setKeyWord();
        loadMajors();
        getSchoolList();


    }

    /**
     * 设置搜索关键字导致的界面改变
     */
    private void setKeyWord() {
        // Keyword mode puts the keyword in the title, hides the search button and the filter row,
        // and searches every region through RegionID "0".
        titleNormalLayout.setTitle("高校-"+KeyWord);
        titleNormalLayout.hideOptionButton();
        findViewById(R.id.ll_schoollist_topselect).setVisibility(View.GONE);
        findViewById(R.id.view_schoollist_top1).setVisibility(View.GONE);
        findViewById(R.id.view_schoollist_top2).setVisibility(View.GONE);
        RegionID = "0";

    }

    /**
     * Appends entries on every call, so it relies on loadData running once; the IDs are the values
     * MajorType takes.
     */
    private void loadMajors() {
        majors.add(new Dictionary("0","不限"));
        majors.add(new Dictionary("1","综合类"));
        majors.add(new Dictionary("2","理工类"));
        majors.add(new Dictionary("3","师范类"));
        majors.add(new Dictionary("4","农林类"));
        majors.add(new Dictionary("5","政法类"));
        majors.add(new Dictionary("6","医药类"));
        majors.add(new Dictionary("7","财经类"));
        majors.add(new Dictionary("8","民族类"));
        majors.add(new Dictionary("9","语言类"));
        majors.add(new Dictionary("10","艺术类"));
        majors.add(new Dictionary("11","体育类"));
        majors.add(new Dictionary("12","军事类"));
    }

    /**
     * 得到高校列表
     */
    private void getSchoolList() {
        // Each new request becomes the current one, so a result arriving from an earlier task
        // fails the identity check in onPostExecute.
        schoolListTask = new AsyncTask<Void, Void, ArrayList<SchoolList>>() {
            protected ArrayList<SchoolList> doInBackground(
                    Void... params) {
                // Arms the ten-second timeout before the blocking call; the filters are read on
                // the background thread when the call is made.
                cancelSelfWhenTimeOut();
                ArrayList<SchoolList> result = WebServiceWTG.GetDcSchoolByRegionID(RegionID,MajorType,KeyWord,PageNo);
                return result;
            }

            // Set only in onPostExecute; the timer reads it to tell whether the request returned
            // in time.
            boolean isDone=false ;
            // After ten seconds without a result it hides the dialog and shows a toast from the
            // timer thread. The request itself keeps running, and if it returns later
            // onPostExecute still handles it.
            private void cancelSelfWhenTimeOut() {
                //多少毫秒后取消进度框
                new Timer().schedule(new TimerTask() {
                    public void run() {
                        if(!isDone){
                            if(lpd.isShowing())
                                lpd.dismiss();
                            // Cancels only this TimerTask, so it does not run again.
                            this.cancel();
                            Looper.prepare();//解决 Can't create handler inside thread that has not called Looper.prepare()异常
                            Toast toast = Toast.makeText(SchoolListActivity.this,
                                    "连接超时！请检查网络", Toast.LENGTH_SHORT);
                            toast.show();
                            new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
                            // Blocks the timer thread running the toast's message loop until the
                            // delayed quit ends it.
                            Looper.loop();
                        }
                    }
                }, 10000L);
            }

            // One dialog is created lazily and reused by every request; making it not cancelable
            // keeps the user from dismissing it while a page loads.
            protected void onPreExecute() {
                if (lpd == null)
                    lpd = LoadingProgressDialog.createDialog(SchoolListActivity.this);

                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            }

            protected void onPostExecute(
                    ArrayList<SchoolList> result) {
                // Set before the staleness check, so a dropped task's timer stays silent too.
                isDone=true;
                // A filter changed while this page loaded: its schools belong to the old filter, so
                // they are dropped and the newer request fills the list.
                if (this != schoolListTask)
                {
                    return;
                }
                // Reopens the scroll gate only for the current request; a dropped task leaves the
                // dialog for the newer request to dismiss.
                isLoadOver=true;
                lpd.dismiss();
                // The only header ever added is the NoDataLayout below, so this removes one left
                // by an earlier empty result. getChildAt(0) is the first visible child, which is
                // that header when the list is at its top.
                if(lv_schoollist_main.getHeaderViewsCount()>0){
                    lv_schoollist_main.removeHeaderView(lv_schoollist_main.getChildAt(0));
                }
                if (result != null)
                {
                    // Any page that returns zero schools shows the no-data header. intSchoolNum
                    // becomes 0, so removeFootView then hides the footer and stops loading.
                    if (result.size() == 0)
                    {
                        NoDataLayout dataLayout = new NoDataLayout(SchoolListActivity.this);
                        dataLayout.setNoticeText(true,"当前搜索条件下<font color='#07B670'>没有找到您想要的高校信息</font>");
                        lv_schoollist_main.addHeaderView(dataLayout);
                        intSchoolNum = 0;
                    } else
                    {
                        for (int i=0;i<result.size();i++)
                        {
                            schoolLists.add(result.get(i));
                            // Each item overwrites the value, so the last school in the page
                            // decides it.
                            intSchoolNum = result.get(i).getPageSize();
                        }
                        adapter.notifyDataSetChanged();
                    }
                    removeFootView();
                }
                else
                {
                    // A null result is treated as a network error, and the list and footer are
                    // left as they are. The page number goes back, so the next scroll to the
                    // bottom asks for the failed page again.
                    if (PageNo > 1)
                        PageNo--;
                    Toast.makeText(SchoolListActivity.this, "网络连接错误！", Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * 加载完成后隐藏loadmore的view
     */
    private void removeFootView() {
        // Assumes 40 schools per page. With intSchoolNum 95, page 1 gives 40 and page 2 gives 80,
        // both below 95, so the footer stays; page 3 gives 120 ≥ 95, so the footer is hidden and
        // loading stops.
        if (PageNo*40>=intSchoolNum)
        {
            ll_loadmore.setVisibility(View.GONE);
            IsLoadFinish = true;
        }
    }

    /**
     * The footer is added before setAdapter, which older platform versions require.
     */
    private void bindWidgets() {

        lv_schoollist_main = (ListView)findViewById(R.id.lv_schoollist_main);
        titleNormalLayout = (TitleActivityLayout)findViewById(R.id.titlenormal_schoollist);
        titleNormalLayout.setTitle("高校");
        titleNormalLayout.setOptionsButton(onClickListener, R.drawable.ico_title_search);
        lv_schoollist_main.setOnScrollListener(onScrollListener);
        ll_loadmore = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_loadmore, null);
        lv_schoollist_main.addFooterView(ll_loadmore);
        adapter = new MyAdapter();
        lv_schoollist_main.setAdapter(adapter);
        findViewById(R.id.ll_schoollist_majorselect).setOnClickListener(onClickListener);
        findViewById(R.id.ll_schoollist_regionselect).setOnClickListener(onClickListener);
        tv_schoollist_regionselect = (TextView)findViewById(R.id.tv_schoollist_regionselect);
        tv_schoollist_majorselect = (TextView)findViewById(R.id.tv_schoollist_majorselect);
        // Gives onClickListener a PopupWindow it can query with isShowing before any popup has
        // been opened.
        popupWindow = new PopupWindow(this);
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getCount includes the footer row, so this fires when the load-more footer (or the
            // last row once the footer is gone) is visible as the scroll state changes.
            if (view.getLastVisiblePosition() == (view.getCount() - 1))
            {
                if (isLoadOver)
                {
                    // Cleared even when IsLoadFinish is true; no task then runs to set it back, so
                    // it stays false until a filter change.
                    isLoadOver = false;
                    if (!IsLoadFinish)
                    {
                        PageNo++;
                        getSchoolList();
                    }

                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };



    /**
     * 清除所有图片显示
     */
    private void hideAllImage() {
        // Resets both selector arrows to the grey down pointer; it runs whenever a popup is
        // dismissed.
        Drawable dPointerUp = this.getResources().getDrawable(R.drawable.ico_pointer_down_gray);
        dPointerUp.setBounds(0, 0, dPointerUp.getMinimumWidth(), dPointerUp.getMinimumHeight());
        tv_schoollist_regionselect.setCompoundDrawables(null,null,dPointerUp,null);
        tv_schoollist_majorselect.setCompoundDrawables(null,null,dPointerUp,null);
    }

    /**
     * 列表选择pop
     * @param intIndex 1 地区，2 类别
     */
    private void showListSelectPopup(final int intIndex) {
        //记录最近一个被点击的popup
        RecentPopup = intIndex;

        Drawable dPointerUp = SchoolListActivity.this.getResources().getDrawable(R.drawable.ico_pointer_up_gray);
        dPointerUp.setBounds(0, 0, dPointerUp.getMinimumWidth(), dPointerUp.getMinimumHeight());

        // Only the tapped selector's arrow turns to the up pointer; hideAllImage restores it on
        // dismiss.
        switch (intIndex)
        {
            case 1:
                tv_schoollist_regionselect.setCompoundDrawables(null,null,dPointerUp,null);
                break;
            case 2:
                tv_schoollist_majorselect.setCompoundDrawables(null,null,dPointerUp,null);
                break;

        }


        // 引入窗口配置文件
        RelativeLayout rl_popup_window = (RelativeLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup_window, null);
        rl_popup_window.findViewById(R.id.ll_popupwindow_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        int iIndex;
        // Maps selector 1 to 1 and 2 to 3, placing the marker a quarter or three quarters of the
        // way across. With a 1080 px screen: 1080/4*1 = 270 and 1080/4*3 = 810; the division comes
        // first and is integer division.
        iIndex = intIndex * 2 -1;

        ImageView iv_popupwindow = (ImageView)rl_popup_window.findViewById(R.id.iv_popupwindow_top);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Common.getScreenWidth(this) / 4 * iIndex, 0, 0, 0);
        iv_popupwindow.setLayoutParams(params);

        LinearLayout ll_popupwindow_main = (LinearLayout)rl_popup_window.findViewById(R.id.ll_popupwindow_main);
        if (intIndex == 1)
        {
            RegionPopupSelectLayout regionSelectLayout = new RegionPopupSelectLayout(this);
            // Opens on the current region, and the activity receives the choice through
            // onRegionSelectItemsSelect.
            regionSelectLayout.loadData(RegionID, false);
            regionSelectLayout.setItemsSelect(this);
            ll_popupwindow_main.addView(regionSelectLayout);
        }else if(intIndex == 2)
        {
            CommonPopupSelectLayout datePopupSelectLayout = new CommonPopupSelectLayout(this);
            // Marks the current MajorType, and the choice comes back through
            // onCommonSelectItemsSelect.
            datePopupSelectLayout.loadData(majors, MajorType);
            datePopupSelectLayout.setItemsSelect(this);
            ll_popupwindow_main.addView(datePopupSelectLayout);
        }

        // Each opening builds a new full-screen window and replaces the field, so later isShowing
        // and dismiss calls act on the latest popup.
        popupWindow = new PopupWindow(rl_popup_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideAllImage();
            }
        });
        // Both popup kinds hang 20 px below tv_schoollist_majorselect.
        popupWindow.showAsDropDown(tv_schoollist_majorselect,0,20);
    }

    @Override
    public void onCommonSelectItemsSelect(Dictionary SelectChild) {

        MajorType = SelectChild.getID();

        tv_schoollist_majorselect.setText(SelectChild.getDescription());

        // Dismissing fires the listener that resets both arrows.
        popupWindow.dismiss();
        // Restarts paging from an empty list: page 1, gate open, more pages assumed and footer
        // visible. The new request replaces schoolListTask, so a page still loading for the old
        // filter is discarded.
        schoolLists.clear();
        adapter.notifyDataSetChanged();
        PageNo =1;
        isLoadOver=true;
        IsLoadFinish =false;
        ll_loadmore.setVisibility(View.VISIBLE);
        getSchoolList();
    }

    @Override
    public void onRegionSelectItemsSelect(Region region) {

        RegionID = region.getRegionID();
        // Choosing the unrestricted region shows the prompt text instead of the region name.
        if (region.getRegionName().equals("不限"))
        {
            tv_schoollist_regionselect.setText("选择地区");
        }else
        {
            tv_schoollist_regionselect.setText(region.getRegionName());
        }

        // Resets paging exactly as a category change does, so results from the previous region are
        // dropped.
        popupWindow.dismiss();
        schoolLists.clear();
        adapter.notifyDataSetChanged();
        PageNo =1;
        isLoadOver=true;
        IsLoadFinish =false;
        ll_loadmore.setVisibility(View.VISIBLE);
        getSchoolList();

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btn_titlenormal_options:
                    KeyWordSearch();
                    break;
                case R.id.ll_schoollist_regionselect:
                    // Toggle rule, traced: with nothing open, RecentPopup becomes 0 and the region
                    // popup opens (RecentPopup 1). Tapping region again dismisses it, RecentPopup
                    // is still 1, so it is only reset to 0 and nothing reopens. Tapping category
                    // while region is open dismisses it and opens category, because 1 differs from
                    // 2.
                    if (popupWindow.isShowing())
                    {
                        popupWindow.dismiss();
                    }else
                    {
                        RecentPopup = 0;
                    }
                    if (RecentPopup!=1)
                    {
                        showListSelectPopup(1);
                    }else
                    {
                        RecentPopup = 0;
                    }

                    break;
                case R.id.ll_schoollist_majorselect:
                    // Same toggle as for the region selector, keyed on value 2.
                    if (popupWindow.isShowing())
                    {
                        popupWindow.dismiss();
                    }else
                    {
                        RecentPopup = 0;
                    }
                    if (RecentPopup!=2)
                    {
                        showListSelectPopup(2);
                    }else
                    {
                        RecentPopup = 0;
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private void KeyWordSearch(){
        Intent intent = new Intent(this,KeyWordSearchActivity.class);
        // Tells the search page that the search is for schools.
        intent.putExtra("SearchType", KeyWordSearchHistory.KEYWORDTYPE_SCHOOL);

        startActivity(intent);
    }


    /**
     * Lays out schoolLists two schools to a row: row p shows items 2p and 2p+1.
     */
    private class MyAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            // Rounds half the list size up: 5 schools give 2 + 1 = 3 rows.
            return schoolLists.size()/2+schoolLists.size()%2 ;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every row, so this adapter does not support item lookup through
            // getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            SchoolList schoolList1,schoolList2;

            // Always in range, since position is below ceil(size/2).
            schoolList1 = schoolLists.get(position*2);
            schoolList2=null;

            // With 5 schools, row 2 takes index 4 and the check 5 > 5 fails, so the right cell is
            // left empty.
            if (schoolLists.size()>(position*2+1))
            {
                schoolList2 = schoolLists.get(position*2+1);

            }
            ViewHolder holder;
            if (convertView==null){
                convertView = LayoutInflater.from(SchoolListActivity.this).inflate(R.layout.items_schoollist, null);
                holder = new ViewHolder();
                holder.tv_schoollist_school1 = (TextView)convertView.findViewById(R.id.tv_schoollist_school1);
                holder.tv_schoollist_school2 = (TextView)convertView.findViewById(R.id.tv_schoollist_school2);

                convertView.setTag(holder);
            }else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            // The img src strings built below are resource IDs written as decimal text; this
            // parses one back and loads that drawable at its natural size.
            final Html.ImageGetter imgGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {

                    int id = Integer.parseInt(source);

                    Drawable d = getResources().getDrawable(id);

                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

                    return d;
                }
            };
            String strText = "";
           strText += schoolList1.getName();
            // Campus and second icon flags each append an inline image after the name.
            if (schoolList1.getIsCampus()){
                strText +=" <img src='" + R.drawable.ico_preach_school + "' />";
            }
            if (schoolList1.getIsRm()){
                strText +=" <img src='" + R.drawable.ico_schoollist_rm + "' />";
            }

            holder.tv_schoollist_school1.setText(Html.fromHtml(strText,imgGetter,null));
            // A recycled row gets a fresh listener each time, so a tap always opens the school now
            // bound to it.
            holder.tv_schoollist_school1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SchoolListActivity.this,SchoolMainActivity.class);
                    intent.putExtra("DcSchoolID",schoolList1.getID());
                    startActivity(intent);
                }
            });

            if (schoolList2!=null){
                String School2ID;
                strText = "";
                School2ID = schoolList2.getID();
                strText += schoolList2.getName();
                if (schoolList2.getIsCampus()){
                    strText +=" <img src='" + R.drawable.ico_preach_school + "' />";
                }
                if (schoolList2.getIsRm()){
                    strText +=" <img src='" + R.drawable.ico_schoollist_rm + "' />";
                }

                holder.tv_schoollist_school2.setText(Html.fromHtml(strText,imgGetter,null));
                holder.tv_schoollist_school2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SchoolListActivity.this,SchoolMainActivity.class);
                        intent.putExtra("DcSchoolID",School2ID);
                        startActivity(intent);
                    }
                });
            }else
            {
                // Clears the text and listener a recycled view may still hold from a full row.
                holder.tv_schoollist_school2.setText("");
                holder.tv_schoollist_school2.setOnClickListener(null);
            }

            // Alternates white and light grey backgrounds by row parity.
            if (position%2==0){
                convertView.setBackgroundColor(getResources().getColor(R.color.Bg_Normal_white));
            }else
            {
                convertView.setBackgroundColor(getResources().getColor(R.color.Gray_Bg_Light));
            }

            return convertView;
        }
        /**
         * Caches the two cells in the row's tag so recycled views skip findViewById.
         */
        private class ViewHolder{
            public TextView tv_schoollist_school1,tv_schoollist_school2;
        }
    }

}
