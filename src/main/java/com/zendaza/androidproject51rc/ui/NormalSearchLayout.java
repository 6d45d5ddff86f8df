/*
 * Builds the basic job-search form: the user enters a keyword, picks regions, job types and
 * industries, and sees their saved search history. Picking is done in separate selector
 * activities, which are started for a result with this class's request codes. The host activity
 * must hand each result back through setActivityResultFromMain, which rebuilds the matching
 * selection list and its label. The search button and each history row both open
 * SearchJobListActivity with the same five extras. The constructors require the layout to be
 * inflated before widgets are looked up, and widgets bound before the history and default region
 * are shown.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.IndustrySelectActivity;
import com.zendaza.androidproject51rc.activity.JobTypeSelectActivity;
import com.zendaza.androidproject51rc.activity.RegionSelectActivity;
import com.zendaza.androidproject51rc.activity.SearchJobListActivity;
import com.zendaza.androidproject51rc.bean.Industry;
import com.zendaza.androidproject51rc.bean.JobType;
import com.zendaza.androidproject51rc.bean.Region;
import com.zendaza.androidproject51rc.bean.SearchHistory;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.dao.SearchHistoryManager;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;

/**
 * Holds the three selection lists as the state behind both the labels and the search extras, so
 * each list must stay in step with the label drawn from it.
 */
public class NormalSearchLayout extends FrameLayout {
    private Context context;
    private Activity activity;
    /**
     * Default flag copied unchanged into every search intent; only the two-argument constructor
     * replaces it.
     */
    private String strRmFlag = "0";
    private Button btn_normalsch_search = null;
    private EditText edtTxt_normalsch_keyword = null;
    private TextView tv_normalsch_clearlog = null;
    private RelativeLayout rl_normalsch_worksite = null;
    private RelativeLayout rl_normalsch_job = null;
    private RelativeLayout rl_normalsch_industry = null;
    private ScrollView scollview_normalsch;
    private LinearLayout ll_normalsch_log;
    private RelativeLayout rl_normalsch_loghead;
    private ArrayList<SearchHistory> jobListLog = new ArrayList<SearchHistory>();
    private ArrayList<Region> regionSelectList = new ArrayList<Region>();
    private ArrayList<Industry> industrySelectList = new ArrayList<Industry>();
    private ArrayList<JobType> jobtypeSelectList = new ArrayList<JobType>();
    private TextView tv_normalsch_site;
    private TextView tv_normalsch_jobtype;
    private TextView tv_normalsch_industry;

    /**
     * These values serve both as request codes for startActivityForResult and as the ResultID
     * switch cases, so changing one side alone stops results from reaching the right list.
     */
    public final static int RESULT_NORMALSEARCH_REGION = 0;
    public final static int RESULT_NORMALSEARCH_JOBTYPE = 1;
    public final static int RESULT_NORMALSEARCH_INDUSTRY = 2;

    // Preselects the region configured as this site's default
    private void loadDefultSettings() {
        // The empty Region is replaced at once by the lookup; the lookup's result is what gets
        // added to the list and named on the label.
        Region defaultRegion = new Region();
        DictionaryManager dm = new DictionaryManager(context);
        // Runs after bindWidgets, because tv_normalsch_site must already be bound here.
        defaultRegion = dm.GetRegionByID(context.getString(R.string.website_id));
        dm.closeConnect();
        regionSelectList.add(defaultRegion);
        tv_normalsch_site.setText(defaultRegion.getRegionName());
    }

    /**
     * Casts the context to Activity, so it must be an Activity or the cast throws; the selector
     * and result screens are started from it.
     */
    public NormalSearchLayout(Context Context) {
        super(Context);
        this.context = Context;
        this.activity = (Activity) Context;
        // drawViews must come first because findViewById in bindWidgets only searches children
        // already added to this frame.
        drawViews();
        bindWidgets();
        loadPaSearchJobLog();
        loadDefultSettings();
    }

    public NormalSearchLayout(Context Context, String RmFlag) {
        super(Context);
        this.context = Context;
        this.activity = (Activity) Context;
        this.strRmFlag = RmFlag;
        drawViews();
        bindWidgets();
        loadPaSearchJobLog();
        loadDefultSettings();
    }

    private void drawViews() {
        // Inflated with a null parent and then added to this frame, so the whole form sits inside
        // one ScrollView child.
        this.scollview_normalsch = (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.layout_normal_search, null);
        this.addView(scollview_normalsch);
    }

    private void bindWidgets() {
        // Every field looked up here is used later without a null check, so each id must exist in
        // layout_normal_search.
        edtTxt_normalsch_keyword = (EditText) this.findViewById(R.id.edtTxt_normalsch_keywork);
        rl_normalsch_worksite = (RelativeLayout) this.findViewById(R.id.rl_normalsch_worksite);
        rl_normalsch_job = (RelativeLayout) this.findViewById(R.id.rl_normalsch_job);
        rl_normalsch_industry = (RelativeLayout) this.findViewById(R.id.rl_normalsch_industry);
        tv_normalsch_site = (TextView) this.findViewById(R.id.tv_normalsch_site);
        tv_normalsch_jobtype = (TextView) this.findViewById(R.id.tv_normalsch_job);
        tv_normalsch_industry = (TextView) this.findViewById(R.id.tv_normalsch_industry);
        // All three pickers and the clear-log text share one listener, which switches on the
        // clicked view's id.
        rl_normalsch_worksite.setOnClickListener(normalschOnClick);
        rl_normalsch_job.setOnClickListener(normalschOnClick);
        rl_normalsch_industry.setOnClickListener(normalschOnClick);
        tv_normalsch_clearlog = (TextView) this.findViewById(R.id.tv_normalsch_clearlog);
        tv_normalsch_clearlog.setOnClickListener(normalschOnClick);
        btn_normalsch_search = (Button) this.findViewById(R.id.btn_normalsch_search);
        btn_normalsch_search.setOnClickListener(btn_searchOnClick);
        ll_normalsch_log = (LinearLayout) this.findViewById(R.id.ll_normalsch_log);
        rl_normalsch_loghead = (RelativeLayout) this.findViewById(R.id.rl_normalsch_loghead);

    }

    @SuppressWarnings({"unchecked"})
    public void setActivityResultFromMain(int ResultID, Object object) {
        DictionaryManager dm = new DictionaryManager(context);
        switch (ResultID) {
            case RESULT_NORMALSEARCH_REGION:
                ArrayList<String> list_region_temp = (ArrayList<String>) object;
                // An empty ID list leaves regionSelectList empty, which the search button then
                // rejects.
                regionSelectList.clear();
                for (int i = 0; i < list_region_temp.size(); i++) {
                    regionSelectList.add(dm.GetRegionByID(list_region_temp.get(i)));
                }
                loadRegionSelect();
                break;
            case RESULT_NORMALSEARCH_JOBTYPE:
                ArrayList<String> list_jobtype_temp = (ArrayList<String>) object;
                jobtypeSelectList.clear();
                for (int i = 0; i < list_jobtype_temp.size(); i++) {
                    jobtypeSelectList.add(dm.GetJobTypeByID(list_jobtype_temp.get(i)));
                }
                loadJobTypeSelect();
                break;
            case RESULT_NORMALSEARCH_INDUSTRY:
                ArrayList<String> list_industry_temp = (ArrayList<String>) object;
                industrySelectList.clear();
                for (int i = 0; i < list_industry_temp.size(); i++) {
                    industrySelectList.add(dm.GetIndustryByID(list_industry_temp.get(i)));
                }
                loadIndustrySelect();
                break;
        }
        // Closed after the switch so each branch shares one connection.
        dm.closeConnect();
    }

    /**
     * Joins names with a trailing space, e.g. regions "A" and "B" give "A B "; unlike the other
     * two labels it shows no placeholder when the list is empty.
     */
    private void loadRegionSelect() {
        String str_temp = "";
        for (int i = 0; i < regionSelectList.size(); i++) {
            str_temp = str_temp + regionSelectList.get(i).getRegionName() + " ";
        }
        tv_normalsch_site.setText(str_temp);
    }

    private void loadJobTypeSelect() {
        String str_temp = "";
        for (int i = 0; i < jobtypeSelectList.size(); i++) {
            str_temp = str_temp + jobtypeSelectList.get(i).getDescription() + " ";
        }
        // trim() makes an all-blank result count as empty, so the fixed placeholder label is shown
        // instead.
        if (str_temp.trim().equals("")) {
            tv_normalsch_jobtype.setText("所有职位");
        } else {
            tv_normalsch_jobtype.setText(str_temp);
        }

    }

    private void loadIndustrySelect() {
        String str_temp = "";
        for (int i = 0; i < industrySelectList.size(); i++) {
            str_temp = str_temp + industrySelectList.get(i).getDescription() + " ";
        }
        // Same rule as for job types: an empty selection shows the fixed placeholder label.
        if (str_temp.trim().equals("")) {
            tv_normalsch_industry.setText("所有行业");
        } else {
            tv_normalsch_industry.setText(str_temp);
        }
    }

    private OnClickListener normalschOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_normalsch_worksite:
                    // The current IDs are sent as a String array so the selector can open with
                    // them already chosen; an empty list sends a zero-length array.
                    String[] str_region_temp = new String[regionSelectList.size()];
                    for (int i = 0; i < regionSelectList.size(); i++) {
                        str_region_temp[i] = regionSelectList.get(i).getRegionID();
                    }
                    Intent intent_region = new Intent(context, RegionSelectActivity.class);
                    intent_region.putExtra("RegionDefault", str_region_temp);
                    // Started from the activity, not this view, so the result arrives in the
                    // activity's onActivityResult under this request code.
                    activity.startActivityForResult(intent_region, RESULT_NORMALSEARCH_REGION);
                    break;
                case R.id.rl_normalsch_job:
                    String[] str_jobtype_temp = new String[jobtypeSelectList.size()];
                    for (int i = 0; i < jobtypeSelectList.size(); i++) {
                        str_jobtype_temp[i] = jobtypeSelectList.get(i).getID();
                    }
                    Intent intent_jobtype = new Intent(context, JobTypeSelectActivity.class);
                    intent_jobtype.putExtra("JobTypeDefault", str_jobtype_temp);
                    activity.startActivityForResult(intent_jobtype, RESULT_NORMALSEARCH_JOBTYPE);
                    break;
                case R.id.rl_normalsch_industry:
                    String[] str_industry_temp = new String[industrySelectList.size()];
                    for (int i = 0; i < industrySelectList.size(); i++) {
                        str_industry_temp[i] = industrySelectList.get(i).getID();
                    }
                    Intent intent_industry = new Intent(context, IndustrySelectActivity.class);
                    intent_industry.putExtra("IndustryDefault", str_industry_temp);
                    activity.startActivityForResult(intent_industry, RESULT_NORMALSEARCH_INDUSTRY);
                    break;
                case R.id.tv_normalsch_clearlog:
                    // Only acts when history is shown; the database rows are deleted, the
                    // in-memory list cleared, and the reload then finds nothing and hides the
                    // history section.
                    if (jobListLog != null && jobListLog.size() > 0) {
                        new SearchHistoryManager(context).DeleteSearchHistory();
                        jobListLog.clear();
                        // jobListLog is cleared first because loadPaSearchJobLog only reassigns it
                        // when the reload finds entries.
                        loadPaSearchJobLog();
                    }
                    break;
            }
        }
    };

    /**
     * Configures a dialog with a title, the given message and a positive button whose handler
     * dismisses that same dialog, which is why nad is final.
     */
    private void DialogAlert(String message) {
        final NormalAlertDialog nad = new NormalAlertDialog(context);
        nad.setTitle("提示");
        nad.setMessage(message);
        nad.setPositiveButton("确认", new OnClickListener() {

            @Override
            public void onClick(View v) {
                nad.dismiss();

            }
        });
    }

    private OnClickListener btn_searchOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A region is required; job type and industry may be empty, in which case their extras
            // are empty strings.
            if (regionSelectList.size() == 0) {
                DialogAlert("工作地点不允许为空！请重新选择");
            } else {
                String strKeyWord = edtTxt_normalsch_keyword.getText().toString();
                // IDs are joined with commas and no trailing comma, e.g. IDs "1" and "2" give
                // "1,2" and a single ID "1" gives "1".
                String strRegionID = "";
                for (int i = 0; i < regionSelectList.size(); i++) {
                    if (i == 0) {
                        strRegionID = strRegionID + regionSelectList.get(i).getRegionID();
                    } else {
                        strRegionID = strRegionID + "," + regionSelectList.get(i).getRegionID();
                    }
                }
                String strJobTypeID = "";
                if (jobtypeSelectList != null && jobtypeSelectList.size() > 0) {
                    for (int i = 0; i < jobtypeSelectList.size(); i++) {
                        if (i == 0) {
                            strJobTypeID = strJobTypeID + jobtypeSelectList.get(i).getID();
                        } else {
                            strJobTypeID = strJobTypeID + "," + jobtypeSelectList.get(i).getID();
                        }
                    }
                }
                String strIndustryID = "";
                if (industrySelectList != null && industrySelectList.size() > 0) {
                    for (int i = 0; i < industrySelectList.size(); i++) {
                        if (i == 0) {
                            strIndustryID = strIndustryID + industrySelectList.get(i).getID();
                        } else {
                            strIndustryID = strIndustryID + "," + industrySelectList.get(i).getID();
                        }
                    }
                }
                // These extra keys match the ones each history row sends, so both paths reach the
                // result list the same way.
                Intent intent = new Intent(activity, SearchJobListActivity.class);
                intent.putExtra("strKeyWord", strKeyWord);
                intent.putExtra("strRegionID", strRegionID);
                intent.putExtra("strJobTypeID", strJobTypeID);
                intent.putExtra("strIndustryID", strIndustryID);
                intent.putExtra("strRmFlag", NormalSearchLayout.this.strRmFlag);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Rebuilds the history section from SearchHistoryManager. Any exception while reading is
     * caught and treated as no history, which hides the header, list and clear link. It is public
     * and is also called after clearing, so it must be safe to run again.
     */
    public void loadPaSearchJobLog() {
        ArrayList<SearchHistory> searchlog;
        try {
            SearchHistoryManager shManager = new SearchHistoryManager(context);
            searchlog = shManager.GetSearchHistory();
        } catch (Exception e) {
            searchlog = new ArrayList<SearchHistory>();
        }

        if (searchlog.size() > 0) {
            jobListLog = searchlog;
            LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
            // Removing the old rows first keeps repeated calls from stacking duplicate entries.
            ll_normalsch_log.removeAllViews();
            rl_normalsch_loghead.setVisibility(View.VISIBLE);
            ll_normalsch_log.setVisibility(View.VISIBLE);
            tv_normalsch_clearlog.setVisibility(View.VISIBLE);
            for (int i = 0; i < jobListLog.size(); i++) {
                // Captured as final so each row's click handler repeats its own saved search, not
                // whichever entry the loop reached last.
                final SearchHistory history = jobListLog.get(i);
                LinearLayout ll_searchlog_items = (LinearLayout) mLayoutInflater.inflate(R.layout.items_searchloglist, null);
                TextView tvJobInfo = (TextView) ll_searchlog_items.findViewById(R.id.tv_listsch_jobinfo);
                TextView tvJobNum = (TextView) ll_searchlog_items.findViewById(R.id.tv_listsch_num);
                tvJobInfo.setText(jobListLog.get(i).getTitle());
                // The job count is shown with a fixed suffix, e.g. a count of 12 becomes "12个职位".
                tvJobNum.setText(jobListLog.get(i).getJobNum() + "个职位");
                ll_searchlog_items.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the stored ID strings as they were saved, together with this
                        // layout's current flag, not the flag from when the search was saved.
                        Intent intent = new Intent(activity, SearchJobListActivity.class);
                        intent.putExtra("strKeyWord", history.getKeyWords());
                        intent.putExtra("strRegionID", history.getRegionID());
                        intent.putExtra("strJobTypeID", history.getJobTypeID());
                        intent.putExtra("strIndustryID", history.getIndustryID());
                        intent.putExtra("strRmFlag", NormalSearchLayout.this.strRmFlag);
                        activity.startActivity(intent);
                    }
                });
                // The last entry has no divider line below it
                if (i == jobListLog.size() - 1) {
                    View view_listsch_line = ll_searchlog_items.findViewById(R.id.view_listsch_line);
                    ll_searchlog_items.removeView(view_listsch_line);
                }
                ll_normalsch_log.addView(ll_searchlog_items);
            }
        } else {
            // With no history, all three parts are GONE, so they take no space in the scroll view.
            rl_normalsch_loghead.setVisibility(View.GONE);
            ll_normalsch_log.setVisibility(View.GONE);
            tv_normalsch_clearlog.setVisibility(View.GONE);
        }
    }
}
