/*
 * Shows a paged list of brochure rows fetched from WebServiceWTG for one employee type, with four
 * filter bars (region, industry, major, more) that each open a popup. The constructor inflates the
 * layout and binds the widgets; then loadData, setKeyWord or loadJobByMajor fills in the shared
 * CpBrochureSearch and starts an AsyncTask. Each task calls GetCpBrochure on a background thread
 * and appends the returned rows to brochureNewLists on the UI thread. Scrolling to the last row
 * raises the page number and fetches again until the page number times 30 reaches JobCount. Each
 * popup callback resets the page to 1, clears the rows and reloads.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CpMainWTGActivity;
import com.zendaza.androidproject51rc.activity.KeyWordSearchActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.bean.BrochureNewList;
import com.zendaza.androidproject51rc.bean.CpBrochureSearch;
import com.zendaza.androidproject51rc.bean.Industry;
import com.zendaza.androidproject51rc.bean.KeyWordSearchHistory;
import com.zendaza.androidproject51rc.bean.Major;
import com.zendaza.androidproject51rc.bean.MoreSelectResult;
import com.zendaza.androidproject51rc.bean.Region;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the callback for all four popup layouts, so each popup reports the chosen
 * item back here, where it is written into brochureSearch.
 */
public class MainApplyLayout extends FrameLayout implements
        RegionPopupSelectLayout.OnRegionSelectItemsSelect,
        IndustryPopupSelectLayout.OnIndustrySelectItemsSelect,
        MajorPopupSelectLayout.OnMajorSelectItemsSelect,
        MorePopupSelectLayout.OnMoreSelectItemsSelect {

    private LinearLayout ll_mainapply;
    private Context context;

    private PopupWindow popupWindow;

    private MyAdapter adapter;
    /**
     * Rows behind MyAdapter. Each page is appended, and every filter callback clears it before a
     * new first page is requested.
     */
    private ArrayList<BrochureNewList> brochureNewLists = new ArrayList<>();
    /**
     * Footer row of the list. It stays GONE until the first response arrives, and removeFootView
     * hides it again once every page has been loaded.
     */
    private LinearLayout ll_loadmore;

    private TitleActivityLayout titlenormal_mainapply;
    private ListView lv_mainapply_joblist;
    private LinearLayout ll_mainapply_regionselect;
    private TextView tv_mainapply_regionselect;

    private LinearLayout ll_mainapply_industryselect;
    private TextView tv_mainapply_industryselect;

    private LinearLayout ll_mainapply_majorselect;
    private TextView tv_mainapply_majorselect;

    private LinearLayout ll_mainapply_moreselect;
    private LinearLayout ll_mainapply_top;

    private ScrollerContainer.OnSlideListener mOnSlideListener;

    /**
     * Criteria sent with every request, including the page number. Task threads read it while the
     * UI thread may change it. setKeyWord replaces it with a new object.
     */
    private CpBrochureSearch brochureSearch = new CpBrochureSearch();

    /**
     * Becomes true when removeFootView finds no further page. While it is true, the scroll
     * listener stops asking for the next page.
     */
    private Boolean IsLoadFinish = false;
    /**
     * True while no page request is waiting to be handled. The scroll listener clears it before
     * checking for a next page, and a response or a filter change sets it again.
     */
    private Boolean isLoadOver = true;
    /**
     * One dialog shared by all requests. It is created on the first onPreExecute and reused
     * afterwards.
     */
    private LoadingProgressDialog lpd;

    /**
     * Total count reported by the server, taken from the last row of the latest page. Set to 0 on
     * an empty result.
     */
    private int JobCount = 0;

    /**
     * The last choice made in the More popup. It is passed back into the popup so that the popup
     * reopens with those values.
     */
    private MoreSelectResult moreSelectResult = new MoreSelectResult();

    /**
     * Index of the popup opened last: 1 region, 2 industry, 3 major, 4 more, or 0 for none. The
     * click listener uses it to make a second tap on the same bar close that popup.
     */
    private int RecentPopup = 0;

    /**
     * Set only when loadData receives employee type 3. It is forwarded to the More popup.
     */
    private Boolean IsGov = false;

    /**
     * The last request of loadJobList. Only its answer fills the list.
     */
    private AsyncTask<Void, Void, ArrayList<BrochureNewList>> brochureTask;

    /**
     * The order matters: drawViews must add the inflated layout before bindWidgets looks up its
     * views, or every findViewById would return null.
     */
    public MainApplyLayout(Context context) {
        super(context);
        this.context = context;
        drawViews();
        bindWidgets();
    }

    public void setOnSlideListener(ScrollerContainer.OnSlideListener onSlideListener) {
        this.mOnSlideListener = onSlideListener;
    }

    /**
     * Does its work only while no rows are loaded, so a later call does not reset filters or
     * reload a list already shown. The region starts at the website_id resource, and its label
     * comes from DictionaryManager. Types 1, 2 and 3 pick the title; any other value keeps the
     * title "网申" set in bindWidgets.
     */
    public void loadData(int EmployeeType) {
        if (brochureNewLists.size() <= 0) {
            brochureNewLists.clear();
            brochureSearch.setRegionID(context.getString(R.string.website_id));
            tv_mainapply_regionselect.setText(new DictionaryManager(context).GetRegionByID(context.getString(R.string.website_id)).getRegionName());
            brochureSearch.setEmployeeType(EmployeeType);
            titlenormal_mainapply.showReturnButton();
            // Only the type-3 screen gets the left-menu button, wired to titleOnClickListener.
            if (EmployeeType == 3) {
                titlenormal_mainapply.setReturnButton(titleOnClickListener, R.drawable.btn_leftmenu);
            }
            switch (EmployeeType) {
                case 1:
                    titlenormal_mainapply.setTitle("网申");
                    break;
                case 2:
                    titlenormal_mainapply.setTitle("实习");
                    break;
                case 3:
                    IsGov = true;
                    titlenormal_mainapply.setTitle("政府招考");
                    break;
                default:
                    break;
            }
            loadJobList();
        }
    }

    /**
     * Does nothing until setOnSlideListener has been called. Otherwise it slides the container to
     * the right and closes any open filter popup.
     */
    private View.OnClickListener titleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnSlideListener != null) {
                mOnSlideListener.toRight();
                HidePopup();
            }
        }
    };

    /**
     * The new task is stored in brochureTask before it runs. An older task whose response arrives
     * later then sees that it is no longer current.
     */
    private void loadJobList() {
        brochureTask = new AsyncTask<Void, Void, ArrayList<BrochureNewList>>() {
            // Per-task flag, set only in onPostExecute, that the timeout timer reads.
            boolean isDone = false;

            @Override
            protected ArrayList<BrochureNewList> doInBackground(Void... params) {
                // The timer is started as the background work begins. If onPostExecute has not set
                // isDone within 10000 ms, the timer thread hides the dialog and shows a timeout
                // toast.
                cancelSelfWhenTimeOut();
                ArrayList<BrochureNewList> result = WebServiceWTG.GetCpBrochure(brochureSearch);
                return result;
            }

            private void cancelSelfWhenTimeOut() {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isDone) {
                            if (lpd.isShowing()) {
                                lpd.dismiss();
                            }
                            cancel();
                            // Toast needs a Looper on the thread that shows it, and a Timer thread
                            // has none. That is why the timer thread prepares one here.
                            Looper.prepare();
                            Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT).show();
                            Looper.loop();
                        }
                    }
                }, 10000);
            }

            @Override
            protected void onPreExecute() {
                // The dialog cannot be cancelled, so it stays up until a response or the timeout
                // dismisses it.
                if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(context);
                }
                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList<BrochureNewList> result) {
                isDone = true;
                // A filter changed after this request timed out: its rows belong to the old filter,
                // so they are dropped and the newer request fills the list.
                if (this != brochureTask) {
                    return;
                }
                // Re-arms the scroll listener for the next page. The footer is shown on every
                // current response, and removeFootView may hide it again below.
                isLoadOver = true;
                ll_loadmore.setVisibility(VISIBLE);
                lpd.dismiss();
                // A header is only ever added here, as the no-data notice. It is removed so an
                // earlier empty result does not stay above new rows.
                if (lv_mainapply_joblist.getHeaderViewsCount() > 0) {
                    lv_mainapply_joblist.removeHeaderView(lv_mainapply_joblist.getChildAt(0));
                }
                // A null result means the call failed. Then only a toast is shown, and the rows,
                // the page number and IsLoadFinish stay as they were.
                if (result != null) {
                    // An empty page sets JobCount to 0. removeFootView then finds pageNo*30 >= 0,
                    // hides the footer and marks loading as finished.
                    if (result.size() == 0) {
                        NoDataLayout dataLayout = new NoDataLayout(context);
                        dataLayout.setNoticeText(true, "当前搜索条件下没有找到您想要的信息<br /><font color='#07B670'>建议您扩大范围后再查询</font>");
                        lv_mainapply_joblist.addHeaderView(dataLayout);
                        JobCount = 0;
                    } else {
                        setResultView(result);
                    }
                    removeFootView();
                } else {
                    Toast.makeText(context, "网络连接错误！", Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Appends the page in order. JobCount is overwritten on each row, so it ends as the last row's
     * count. Then removeFootView decides whether more pages exist, and the adapter is told to
     * redraw.
     */
    private void setResultView(ArrayList<BrochureNewList> result) {
        for (int i = 0; i < result.size(); i++) {
            brochureNewLists.add(result.get(i));
            JobCount = result.get(i).getJobCount();
        }
        removeFootView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks up views inside the layout that drawViews added. The four filter bars and the title's
     * options button share one click listener.
     */
    private void bindWidgets() {

        lv_mainapply_joblist = (ListView) findViewById(R.id.lv_mainapply_joblist);

        ll_mainapply_regionselect = (LinearLayout) findViewById(R.id.ll_mainapply_regionselect);
        ll_mainapply_regionselect.setOnClickListener(onClickListener);

        ll_mainapply_industryselect = (LinearLayout) findViewById(R.id.ll_mainapply_industryselect);
        ll_mainapply_industryselect.setOnClickListener(onClickListener);

        ll_mainapply_majorselect = (LinearLayout) findViewById(R.id.ll_mainapply_majorselect);
        ll_mainapply_majorselect.setOnClickListener(onClickListener);

        ll_mainapply_moreselect = (LinearLayout) findViewById(R.id.ll_mainapply_moreselect);
        ll_mainapply_moreselect.setOnClickListener(onClickListener);

        ll_mainapply_top = (LinearLayout) findViewById(R.id.ll_mainapply_top);

        tv_mainapply_regionselect = (TextView) findViewById(R.id.tv_mainapply_regionselect);
        tv_mainapply_industryselect = (TextView) findViewById(R.id.tv_mainapply_industryselect);
        tv_mainapply_majorselect = (TextView) findViewById(R.id.tv_mainapply_majorselect);

        titlenormal_mainapply = (TitleActivityLayout) findViewById(R.id.titlenormal_mainapply);
        titlenormal_mainapply.setTitle("网申");
        // The options button opens keyword search. setKeyWord later replaces this handler.
        titlenormal_mainapply.setOptionsButton(onClickListener, R.drawable.ico_title_search);
        titlenormal_mainapply.hideReturnButton();

        lv_mainapply_joblist.setOnScrollListener(onScrollListener);

        // The footer is added before setAdapter, because older ListView versions allow
        // addFooterView only before an adapter is set.
        ll_loadmore = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_loadmore, null);
        ll_loadmore.setVisibility(GONE);
        lv_mainapply_joblist.addFooterView(ll_loadmore);

        adapter = new MyAdapter();

        lv_mainapply_joblist.setAdapter(adapter);

        // A content-less placeholder, so HidePopup and the click listener can call isShowing
        // before the first real popup exists. showListSelectPopup replaces it.
        popupWindow = new PopupWindow(context);
    }

    /**
     * Checked only when the scroll state changes. getCount includes the footer and any header, so
     * the footer being the last visible view counts as reaching the end.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Load the next page once the last row is reached
            if (view.getLastVisiblePosition() == view.getCount() - 1 && isLoadOver) {
                // Cleared even when all pages are loaded, so after the last page no further checks
                // run until a response or a filter change sets it again.
                isLoadOver = false;
                if (IsLoadFinish == false) {
                    // The page number is raised before the request, and the shared search object
                    // carries it to the web service.
                    brochureSearch.setPageNo(brochureSearch.getPageNo() + 1);
                    loadJobList();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Each bar toggles its own popup. Example: the region popup is open with RecentPopup 1;
     * tapping region dismisses it, keeps 1, skips reopening and resets to 0. Tapping industry
     * instead dismisses it and opens popup 2, because 1 != 2. If no popup is showing, RecentPopup
     * is reset to 0 first, so the tap always opens.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_mainapply_regionselect:
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        RecentPopup = 0;
                    }
                    if (RecentPopup != 1) {
                        showListSelectPopup(1);
                    } else {
                        RecentPopup = 0;
                    }
                    break;
                case R.id.ll_mainapply_industryselect:
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        RecentPopup = 0;
                    }
                    if (RecentPopup != 2) {
                        showListSelectPopup(2);
                    } else {
                        RecentPopup = 0;
                    }
                    break;
                case R.id.ll_mainapply_majorselect:
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        RecentPopup = 0;
                    }
                    if (RecentPopup != 3) {
                        showListSelectPopup(3);
                    } else {
                        RecentPopup = 0;
                    }
                    break;
                case R.id.ll_mainapply_moreselect:
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        RecentPopup = 0;
                    }
                    if (RecentPopup != 4) {
                        showListSelectPopup(4);
                    } else {
                        RecentPopup = 0;
                    }
                    break;
                case R.id.btn_titlenormal_options:
                    // Starts keyword search in job-search mode and passes the current employee
                    // type, so the results screen can keep it.
                    Intent intent = new Intent(context, KeyWordSearchActivity.class);
                    intent.putExtra("SearchType", KeyWordSearchHistory.KEYWORDTYPE_JOBSEARCH);
                    intent.putExtra("EmployeeType", brochureSearch.getEmployeeType());
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from the popup's dismiss listener. It points all four arrows down again, whichever
     * popup was open.
     */
    private void hideAllImage() {
        ImageView iv_mainapply_regionselect = (ImageView) findViewById(R.id.iv_mainapply_regionselect);
        iv_mainapply_regionselect.setImageResource(R.drawable.ico_pointer_down_gray);
        ImageView iv_mainapply_industryselect = (ImageView) findViewById(R.id.iv_mainapply_industryselect);
        iv_mainapply_industryselect.setImageResource(R.drawable.ico_pointer_down_gray);
        ImageView iv_mainapply_majorselect = (ImageView) findViewById(R.id.iv_mainapply_majorselect);
        iv_mainapply_majorselect.setImageResource(R.drawable.ico_pointer_down_gray);
        ImageView iv_mainapply_moreselect = (ImageView) findViewById(R.id.iv_mainapply_moreselect);
        iv_mainapply_moreselect.setImageResource(R.drawable.ico_pointer_down_gray);
    }

    /**
     * Assumes 30 rows per page. Example: with JobCount 65, page 2 gives 60 < 65 and paging
     * continues; page 3 gives 90 >= 65, so the footer is hidden and IsLoadFinish is set.
     */
    private void removeFootView() {
        if (brochureSearch.getPageNo() * 30 >= JobCount) {
            ll_loadmore.setVisibility(View.GONE);
            IsLoadFinish = true;
        }
    }

    /**
     * Records the index, points that bar's arrow up, then builds new popup content and a new
     * PopupWindow on every call.
     */
    private void showListSelectPopup(int intIndex) {
        RecentPopup = intIndex;
        switch (intIndex) {
            case 1:
                ImageView iv_mainapply_regionselect = (ImageView) findViewById(R.id.iv_mainapply_regionselect);
                iv_mainapply_regionselect.setImageResource(R.drawable.ico_pointer_up_gray);
                break;
            case 2:
                ImageView iv_mainapply_industryselect = (ImageView) findViewById(R.id.iv_mainapply_industryselect);
                iv_mainapply_industryselect.setImageResource(R.drawable.ico_pointer_up_gray);
                break;
            case 3:
                ImageView iv_mainapply_majorselect = (ImageView) findViewById(R.id.iv_mainapply_majorselect);
                iv_mainapply_majorselect.setImageResource(R.drawable.ico_pointer_up_gray);
                break;
            case 4:
                ImageView iv_mainapply_moreselect = (ImageView) findViewById(R.id.iv_mainapply_moreselect);
                iv_mainapply_moreselect.setImageResource(R.drawable.ico_pointer_up_gray);
                break;
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout rl_popup_window = (RelativeLayout) layoutInflater.inflate(R.layout.layout_popup_window, null);
        // Tapping this area closes the popup. The dismiss listener then restores the arrows.
        rl_popup_window.findViewById(R.id.ll_popupwindow_hide)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

        // Places the popup's pointer under the chosen bar at an odd eighth of the screen width:
        // 1/8, 3/8, 5/8 or 7/8. Example: width 1080 and index 3 give iIndex 5 and a margin of 1080
        // / 8 * 5 = 675. The division runs first, so any remainder is dropped.
        int iIndex = intIndex * 2 - 1;
        ImageView iv_popupwindow = (ImageView) rl_popup_window
                .findViewById(R.id.iv_popupwindow_top);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Common.getScreenWidth(context) / 8 * iIndex, 0, 0, 0);
        iv_popupwindow.setLayoutParams(params);

        LinearLayout ll_popupwindow_main = (LinearLayout) rl_popup_window
                .findViewById(R.id.ll_popupwindow_main);

        // Each popup receives the current selection from brochureSearch (More gets
        // moreSelectResult) so that it can show it, and reports back through this class's
        // callbacks.
        if (intIndex == 1) {
            RegionPopupSelectLayout regionSelectLayout = new RegionPopupSelectLayout(
                    context);
            regionSelectLayout
                    .loadData(brochureSearch.getRegionID(), true);
            regionSelectLayout.setItemsSelect(this);
            ll_popupwindow_main.addView(regionSelectLayout);
        } else {

            if (intIndex == 2) {
                IndustryPopupSelectLayout industryPopupSelectLayout = new IndustryPopupSelectLayout(
                        context);
                industryPopupSelectLayout.loadData(brochureSearch.getIndustryID());
                industryPopupSelectLayout.setItemsSelect(this);
                ll_popupwindow_main.addView(industryPopupSelectLayout);
            } else {
                if (intIndex == 3) {
                    MajorPopupSelectLayout majorPopupSelectLayout = new MajorPopupSelectLayout(
                            context);
                    majorPopupSelectLayout.loadData(brochureSearch.getMajorID());
                    majorPopupSelectLayout.setItemsSelect(this);
                    ll_popupwindow_main.addView(majorPopupSelectLayout);
                } else if (intIndex == 4) {
                    MorePopupSelectLayout morePopupSelectLayout = new MorePopupSelectLayout(
                            context);
                    morePopupSelectLayout.loadData(moreSelectResult, IsGov);
                    morePopupSelectLayout.setItemsSelect(this);
                    ll_popupwindow_main.addView(morePopupSelectLayout);
                }
            }
        }

        // Full-screen window, anchored below the first child of the region bar with a 20 px
        // downward offset, so all four popups open at the same place.
        popupWindow = new PopupWindow(rl_popup_window,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow
                .setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        hideAllImage();
                    }
                });
        popupWindow.showAsDropDown(ll_mainapply_regionselect.getChildAt(0), 0,
                20);
    }

    /**
     * Reads rows straight from brochureNewLists. Callers must call notifyDataSetChanged after
     * changing that list. The item id is the row position.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return brochureNewLists.size();
        }

        @Override
        public Object getItem(int position) {

            return brochureNewLists.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses rows through the ViewHolder stored in the tag. Every branch below either sets or
         * clears the status icon and sets the date color, so a recycled row keeps nothing from the
         * row it showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BrochureNewList brochureNewList = brochureNewLists.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.items_apply_joblist, null);
                holder = new ViewHolder();
                holder.ll_items_applyjoblist_job = (LinearLayout) convertView
                        .findViewById(R.id.ll_items_applyjoblist_job);
                holder.tv_items_applyjoblist_brochurename = (TextView) convertView
                        .findViewById(R.id.tv_items_applyjoblist_brochurename);
                holder.tv_items_applyjoblist_jobdetail = (TextView) convertView
                        .findViewById(R.id.tv_items_applyjoblist_jobdetail);
                holder.tv_items_applyjoblist_date = (TextView) convertView
                        .findViewById(R.id.tv_items_applyjoblist_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_items_applyjoblist_brochurename
                    .setText(brochureNewList.getName());
            String JobDetail = brochureNewList.getJobs();

            holder.tv_items_applyjoblist_jobdetail.setText(JobDetail);

            // Shows the date range as month and day, for example "03月05日-04月10日", using the
            // default locale.
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
            holder.tv_items_applyjoblist_date.setText(format
                    .format(brochureNewList.getBeginDate())
                    + "-"
                    + format.format(brochureNewList.getEndDate()));

            // 设置图标
            if (brochureNewList.getBrochureStatus() == 3) {
                holder.tv_items_applyjoblist_date.setTextColor(context
                        .getResources().getColor(R.color.Gray_Font_Light));
                Drawable drawable = getResources().getDrawable(
                        R.drawable.ico_jobstatus_stop);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                holder.tv_items_applyjoblist_brochurename.setCompoundDrawables(
                        null, null, drawable, null);
            } else {
                holder.tv_items_applyjoblist_date.setTextColor(context
                        .getResources().getColor(R.color.Orange_Normal));
                if (brochureNewList.getBrochureStatus() == 0) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.ico_jobstatus_begin);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    holder.tv_items_applyjoblist_brochurename
                            .setCompoundDrawables(null, null, drawable, null);
                } else if (brochureNewList.getBrochureStatus() == 2) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.ico_jobstatus_pause);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    holder.tv_items_applyjoblist_brochurename
                            .setCompoundDrawables(null, null, drawable, null);
                } else {
                    holder.tv_items_applyjoblist_brochurename
                            .setCompoundDrawables(null, null, null, null);
                }
            }

            // Tapping a row opens the brochure screen with the brochure's second id, the company
            // name and the company's second id, and asks it to show tab 1.
            holder.ll_items_applyjoblist_job
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,
                                    CpMainWTGActivity.class);
                            intent.putExtra("BrochureID",
                                    brochureNewList.getSecondID());
                            intent.putExtra("CpName",
                                    brochureNewList.getCpName());
                            intent.putExtra("CpMainID",
                                    brochureNewList.getCpSecondID());
                            intent.putExtra("SelectTab", 1);
                            context.startActivity(intent);
                        }
                    });

            return convertView;
        }

        /**
         * Holds the views of one row layout, so getView avoids repeated findViewById calls.
         */
        private class ViewHolder {
            public LinearLayout ll_items_applyjoblist_job;
            public TextView tv_items_applyjoblist_jobname;
            public TextView tv_items_applyjoblist_brochurename;
            public TextView tv_items_applyjoblist_jobdetail;
            public TextView tv_items_applyjoblist_date;
        }
    }

    /**
     * Inflated without a parent, so the XML root's layout_ attributes are not applied. addView
     * gives it this FrameLayout's default parameters instead.
     */
    private void drawViews() {
        ll_mainapply = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_main_apply, null);
        addView(ll_mainapply);
    }

    /**
     * Stores the chosen region. The "不限" (any) choice shows the placeholder label again. Rows are
     * cleared and redrawn before the request, so no old rows stay on screen. Then the page goes
     * back to 1, both flags reset, the footer shows, the first page is requested and the list
     * scrolls to the top.
     */
    @Override
    public void onRegionSelectItemsSelect(Region region) {
        brochureSearch.setRegionID(region.getRegionID());
        if (region.getRegionName().equals("不限")) {
            tv_mainapply_regionselect.setText("工作地点");
        } else {
            tv_mainapply_regionselect.setText(region.getRegionName());
        }
        popupWindow.dismiss();
        brochureNewLists.clear();
        adapter.notifyDataSetChanged();
        brochureSearch.setPageNo(1);
        isLoadOver = true;
        IsLoadFinish = false;
        ll_loadmore.setVisibility(View.VISIBLE);
        loadJobList();
        lv_mainapply_joblist.setSelection(0);
    }

    @Override
    public void onIndeustrySelectItemsSelect(Industry industry) {
        // Same reset sequence as the region callback, but for the industry id. The "不限" label
        // falls back to "所属行业".
        brochureSearch.setIndustryID(industry.getID());
        if (industry.getDescription().equals("不限")) {
            tv_mainapply_industryselect.setText("所属行业");
        } else {
            tv_mainapply_industryselect.setText(industry.getDescription());
        }
        popupWindow.dismiss();
        brochureNewLists.clear();
        adapter.notifyDataSetChanged();
        brochureSearch.setPageNo(1);
        isLoadOver = true;
        IsLoadFinish = false;
        ll_loadmore.setVisibility(View.VISIBLE);
        loadJobList();
        lv_mainapply_joblist.setSelection(0);
    }

    @Override
    public void onMajorSelectItemsSelect(Major major) {
        // Same reset sequence again, for the major id. The "不限" label falls back to "专业要求".
        brochureSearch.setMajorID(major.getId());
        if (major.getName().equals("不限")) {
            tv_mainapply_majorselect.setText("专业要求");
        } else {
            tv_mainapply_majorselect.setText(major.getName());
        }
        popupWindow.dismiss();
        brochureNewLists.clear();
        adapter.notifyDataSetChanged();
        brochureSearch.setPageNo(1);
        isLoadOver = true;
        IsLoadFinish = false;
        ll_loadmore.setVisibility(View.VISIBLE);
        loadJobList();
        lv_mainapply_joblist.setSelection(0);
    }

    @Override
    public void onMoreSelectItemsSelect(MoreSelectResult moreSelectResult) {
        // Keeps the result for the next time the popup opens. Its sort order, company type, date
        // range and degree go into brochureSearch, and then the same reload sequence runs.
        this.moreSelectResult = moreSelectResult;
        brochureSearch.setOrderByType(moreSelectResult.getOrderByType());
        brochureSearch.setCompanyKindID(moreSelectResult.getCompanyType());
        brochureSearch.setDateType(moreSelectResult.getDateType());
        brochureSearch.setDegreeID(moreSelectResult.getDegree());
        popupWindow.dismiss();
        brochureNewLists.clear();
        adapter.notifyDataSetChanged();
        brochureSearch.setPageNo(1);
        isLoadOver = true;
        IsLoadFinish = false;
        ll_loadmore.setVisibility(View.VISIBLE);
        loadJobList();
        lv_mainapply_joblist.setSelection(0);
    }

    /**
     * Starts from a new CpBrochureSearch, so only the keyword and the employee type are set and
     * every other field keeps that class's defaults. From now on the options button finishes the
     * host, which requires the context to be an Activity.
     */
    public void setKeyWord(String keyWord, int employeeType) {
        brochureSearch = new CpBrochureSearch();

        brochureSearch.setKeyWord(keyWord);
        brochureSearch.setEmployeeType(employeeType);

        titlenormal_mainapply.showReturnButton();
        titlenormal_mainapply.setOptionsButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        }, R.drawable.ico_title_search);

        // The keyword is appended to the type's title. Other types leave the title unchanged.
        switch (employeeType) {
            case 1:
                titlenormal_mainapply.setTitle("网申-" + keyWord);
                break;
            case 2:
                titlenormal_mainapply.setTitle("实习-" + keyWord);
                break;
            case 3:
                titlenormal_mainapply.setTitle("政府招考-" + keyWord);
                break;
        }

        loadJobList();
    }

    /**
     * Prepares a fixed major-based list: the filter bar and the options button are hidden, so no
     * filter callback or scroll-driven reset applies here apart from the footer paging.
     */
    public void loadJobByMajor(String MajorID, int SearchType) {
        brochureNewLists.clear();

        titlenormal_mainapply.showReturnButton();

        ll_mainapply_top.setVisibility(GONE);

        titlenormal_mainapply.hideOptionButton();

        // 1 and 2 set the two titles. Other values keep the title already shown.
        switch (SearchType) {
            case 1:
                titlenormal_mainapply.setTitle("猜你喜欢");
                break;
            case 2:
                titlenormal_mainapply.setTitle("按专业找工作");
                break;
        }

        loadJobListByMajor(MajorID);
    }

    /**
     * Same shape as loadJobList, but the major id is written into the shared brochureSearch on the
     * background thread. Unlike loadJobList, this task is not stored in brochureTask, always
     * applies its result and adds no no-data header.
     */
    private void loadJobListByMajor(final String MajorID) {
        new AsyncTask<Void, Void, ArrayList<BrochureNewList>>() {
            boolean isDone = false;

            @Override
            protected ArrayList<BrochureNewList> doInBackground(Void... params) {
                cancelSelfWhenTimeOut();
                String mID = MajorID;
                brochureSearch.setMajorID(mID);
                ArrayList<BrochureNewList> result = WebServiceWTG.GetCpBrochure(brochureSearch);
                return result;
            }

            private void cancelSelfWhenTimeOut() {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isDone) {
                            if (lpd.isShowing()) {
                                lpd.dismiss();
                            }
                            cancel();
                            Looper.prepare();
                            Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT).show();
                            Looper.loop();
                        }
                    }
                }, 10000);
            }

            @Override
            protected void onPreExecute() {
                if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(context);
                }
                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList<BrochureNewList> result) {
                isDone = true;
                ll_loadmore.setVisibility(VISIBLE);
                isLoadOver = true;
                lpd.dismiss();
                if (result != null) {
                    // Appends through setResultView, which also updates JobCount and may end
                    // paging.
                    setResultView(result);
                } else {
                    Toast.makeText(context, "网络连接错误！", Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Returns true only when a popup was showing and has now been closed. The dismiss also
     * triggers the listener that points the arrows down.
     */
    public Boolean HidePopup() {
        Boolean b = false;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            b = true;
        }
        return b;
    }
}
