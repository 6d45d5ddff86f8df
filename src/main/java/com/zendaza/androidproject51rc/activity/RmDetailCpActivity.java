/*
 * Shows a paged list of companies taking part in a recruitment event and lets a logged-in user
 * pick companies to pass on to InviteCpActivity. onCreate reads the event details from the
 * launching intent and the user identity from the "settings" preferences, then binds widgets and
 * attaches the adapter. onResume resets to page 1 and calls initData, which fetches 30 rows per
 * page from WebService in an AsyncTask. Scrolling to the load-more footer raises iIndexPage and
 * calls initData again, with isLoadOver keeping requests from overlapping. Ticked rows are kept in
 * rmSelectList, which the adapter checkboxes and Apply share; Apply joins the chosen fields into
 * comma-separated extras.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.RmCompany;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;

public class RmDetailCpActivity extends BaseActivity{

    private TitleNormalLayout title_rmdetail_cp;
    private ListView lv_rmdetail_cp;
    private MyAdapter adapter;
    private Button btn_rmdetail_cp_apply;
    /**
     * Rows shown by MyAdapter, appended page by page; cleared by the first non-empty result after
     * a reload, or by an empty first page.
     */
    private ArrayList<RmCompany> rmCplist = new ArrayList<RmCompany>();
    /**
     * Companies whose checkboxes the user has tapped, in tap order; getView matches rows against
     * it with equals, and Apply builds its extras from it.
     */
    private ArrayList<RmCompany> rmSelectList = new ArrayList<RmCompany>();
    private LoadingProgressDialog lpd;

    private String RmID;
    private Boolean IsRmOutDate;
    private Boolean IsRmOn;
    private String RmPlaceName;
    private String CityID;
    private String City;
    private String StartDate;
    private String paMainID;
    private String code;
    /**
     * One-based page number sent to GetRmCompanyList; raised by the scroll listener and stepped
     * back by one when a later page fails to load.
     */
    private int iIndexPage = 1;
    private LinearLayout ll_loadmore;
    /**
     * Starts false, so scrolling does nothing until the first fetch ends; onPostExecute sets it
     * and the scroll listener clears it before asking for another page.
     */
    private boolean isLoadOver;
    /**
     * While true, the next non-empty page replaces rmCplist instead of being appended, so old rows
     * stay on screen until new data arrives.
     */
    private boolean isReload = true;
    /**
     * Total company count as reported by the first row of the latest non-empty page; the scroll
     * listener compares it with iIndexPage * 30.
     */
    private int intCpCount;
    private String strSelectedJobID;
    private String strSelectedCp;
    private String strSelectedCaMainIDs;
    private String strSelectedCpNames;
    private String strSelectedJobNames;
    private LinearLayout ll_rmdetailcp_invite;
    public RelativeLayout rl_jobinviteitem_right;

    private RelativeLayout rl_rmdetailitem_show;
    public RelativeLayout rl_interview_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmdetail_cp);

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        RmID = intent.getStringExtra("RmID");
        IsRmOn=intent.getBooleanExtra("IsRmOn",false);
        IsRmOutDate=intent.getBooleanExtra("IsRmOutDate",false);
        RmPlaceName=intent.getStringExtra("RmPlaceName");
        CityID=intent.getStringExtra("CityID");
        City = intent.getStringExtra("City");
        StartDate = intent.getStringExtra("StartDate");

        // With no stored UserID this becomes "0", and Code likewise falls back to "0".
        paMainID = String.valueOf(settings.getInt("UserID", 0));
        code = String.valueOf(settings.getString("Code", "0"));
        bindWidgets();
        setListView();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first load starts here; coming back from
        // another screen reloads page 1 the same way.
        isReload = true;
        iIndexPage = 1;
        // A short or empty last page removes the footer, so it is added back here or load-more
        // would not return after a reload.
        if (lv_rmdetail_cp.getFooterViewsCount() == 0) {
            lv_rmdetail_cp.addFooterView(ll_loadmore);
        }
        // Selections are dropped on each resume, so returning from InviteCpActivity starts with
        // nothing ticked.
        rmSelectList.clear();
        initData();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (lpd != null) {
            lpd.dismiss();
        }
        super.onDestroy();
    }

    private void initData() {
        // Shows a non-cancelable progress dialog, loads page iIndexPage on a background thread,
        // then merges the result into rmCplist on the UI thread.
        new AsyncTask<Void, Void, ArrayList<RmCompany>>() {
            protected void onPreExecute() {
                if (lpd == null) {
                    lpd = LoadingProgressDialog
                            .createDialog(RmDetailCpActivity.this);
                }
                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            };

            @Override
            protected ArrayList<RmCompany> doInBackground(Void... params) {
                // The "30" here is the page size that onPostExecute and the scroll listener also
                // assume.
                return new WebService().GetRmCompanyList(RmID,"30",Integer.toString(iIndexPage),paMainID,code);
            }

            protected void onPostExecute(ArrayList<RmCompany> result) {
                lpd.dismiss();
                // 加载结束，允许滚动到底部时继续加载下一页
                isLoadOver = true;
                // A null result is treated as a network error; the list and adapter are left as
                // they were.
                if (result == null) {
                    // Example: page 3 fails, so iIndexPage drops to 2 and the next scroll to the
                    // bottom asks for page 3 again.
                    if (iIndexPage > 1) {
                        iIndexPage = iIndexPage - 1;
                    }
                    Toast toast = Toast.makeText(RmDetailCpActivity.this,
                            "网络链接错误！", Toast.LENGTH_SHORT);
                    toast.show();
                }else{
                    // An empty first page clears the list; an empty page removes the load-more
                    // footer, so no further pages are requested.
                    if(result.size()== 0){
                        if (iIndexPage == 1) {
                            Toast toast = Toast.makeText(RmDetailCpActivity.this,
                                    "没有找到相关搜索结果！", Toast.LENGTH_SHORT);
                            toast.show();
                            rmCplist.clear();
                        }
                        lv_rmdetail_cp.removeFooterView(ll_loadmore);

                    }else{
                        if(isReload){
                            isReload = false;
                            rmCplist.clear();
                        }
                        // Every row of a page is assumed to carry the same total count, so only
                        // the first is read.
                        intCpCount = result.get(0).getCount();
                        for (int i = 0; i < result.size(); i++) {
                            rmCplist.add(result.get(i));
                        }

                        // Example: with 45 companies, page 1 returns 30 rows and keeps the footer,
                        // while page 2 returns 15 and removes it.
                        if(result.size()<30){
                            lv_rmdetail_cp.removeFooterView(ll_loadmore);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    super.onPostExecute(result);
                }

            }
        }.execute();
    }

    private void setListView() {
        ll_loadmore = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_loadmore, null);
        // The footer is added before setAdapter; older Android versions reject addFooterView once
        // an adapter is set.
        lv_rmdetail_cp.addFooterView(ll_loadmore);
        lv_rmdetail_cp.setOnScrollListener(onScrollListener);
        adapter = new MyAdapter();
        lv_rmdetail_cp.setAdapter(adapter);
    }

    private void bindWidgets() {
        title_rmdetail_cp = (TitleNormalLayout) findViewById(R.id.title_rmdetail_cp);
        title_rmdetail_cp.SetTitle("参会企业");

        title_rmdetail_cp.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);

        lv_rmdetail_cp = (ListView) findViewById(R.id.lv_rmdetail_cp);
        btn_rmdetail_cp_apply = (Button) findViewById(R.id.btn_rmdetail_cp_apply);
        btn_rmdetail_cp_apply.setOnClickListener(onClickListener);
        ll_rmdetailcp_invite = (LinearLayout) findViewById(R.id.ll_rmdetailcp_invite);
        // When the event is running or already past, the invite area is hidden; INVISIBLE keeps
        // its space in the layout.
        if(IsRmOutDate||IsRmOn)
        {
            ll_rmdetailcp_invite.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * After the apply button is handled, the list is redrawn so the checkboxes reflect
     * rmSelectList.
     */
    public OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_rmdetail_cp_apply:
                    Apply();
                    break;
            }

            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Scratch fields that getView overwrites for each row it builds; they hold only the last row's
     * values.
     */
    private String strLat;
    public String strLng;
    private String strAddress;


    /**
     * Builds each row from rmCplist and rmSelectList. convertView is ignored, so a new row and new
     * listeners are made on every call.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rmCplist.size();
        }

        @Override
        public Object getItem(int position) {
            return rmCplist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final RmCompany rmcompany = rmCplist.get(position);

            LayoutInflater inflater = LayoutInflater
                    .from(RmDetailCpActivity.this);
            RelativeLayout rl_jobinvitelist_item = (RelativeLayout)
                    inflater.inflate(R.layout.item_rmdetail_cp, null);
            RelativeLayout layout = (RelativeLayout) rl_jobinvitelist_item.findViewById(R.id.rl_rmdetailitem_right);
            final CheckBox chk_jobinviteitem = (CheckBox) rl_jobinvitelist_item.findViewById(R.id.chk_jobinviteitem);
            TextView tv_rmdetail_cp_item = (TextView) rl_jobinvitelist_item.findViewById(R.id.tv_rmdetail_cp_item);
            // For a running or past event, the checkbox and the booking status text are hidden in
            // every row.
            if (IsRmOn||IsRmOutDate)
            {
                chk_jobinviteitem.setVisibility(View.INVISIBLE);
                tv_rmdetail_cp_item.setVisibility(View.INVISIBLE);
            }

            //判断预约状态
            if(rmcompany.getIsBooked()){
                chk_jobinviteitem.setEnabled(false);
            }else{
                chk_jobinviteitem.setEnabled(true);
            }
            //判断checkbox选中状态
            chk_jobinviteitem.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if(chk_jobinviteitem.isChecked()){
                        rmSelectList.add(rmcompany);
                    }else{
                        rmSelectList.remove(rmcompany);
                    }
                }
            });

            // Check state is restored from rmSelectList because the row is rebuilt on each call; a
            // selected entry that is booked is still shown unchecked.
            if (rmSelectList.size() == 0) {
                chk_jobinviteitem.setChecked(false);
            } else {
                boolean isSelect = false;
                for (int i = 0; i < rmSelectList.size(); i++) {
                    if (rmSelectList.get(i).equals(rmcompany)) {
                        isSelect = true;
                        if (rmSelectList.get(i).getIsBooked()) {
                            isSelect = false;
                        }
                    }
                }
                if (isSelect) {
                    chk_jobinviteitem.setChecked(true);
                } else {
                    chk_jobinviteitem.setChecked(false);
                }
            }


            final TextView tv_rmdetail_cpname = (TextView) rl_jobinvitelist_item.findViewById(R.id.tv_rmdetailitem_cpname);
            final TextView tv_rmdetail_item_address = (TextView) rl_jobinvitelist_item.findViewById(R.id.tv_rmdetail_item_address);
            TextView tv_rmdetial_ordertime = (TextView) rl_jobinvitelist_item.findViewById(R.id.tv_rmdetail_cp_item_ordertime);
            RelativeLayout rl_rmdetailitem_right = (RelativeLayout) rl_jobinvitelist_item.findViewById(R.id.rl_rmdetailitem_right);

            if (rmcompany.getIsBooked()) { //如果已预约，则显示为灰色
                tv_rmdetail_cp_item.setCompoundDrawables(null, null, null, null);
                tv_rmdetail_cp_item.setText("已预约");
                tv_rmdetail_cp_item.setTextColor(0xff898989);
            }

            // Tapping the right-hand area applies to this one unbooked company. For a job name
            // like "Sales,Clerk" only "Sales" is sent. setChecked here does not put the company
            // into rmSelectList.
            rl_rmdetailitem_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!rmcompany.getIsBooked()) {
                        chk_jobinviteitem.setChecked(true);
                        if(rmcompany.getJobName().indexOf(",")>-1)
                        {
                            Apply(rmcompany.getCpID(), rmcompany.getJobName().split(",")[0], rmcompany.getJobId(), rmcompany.getCpName(), rmcompany.getCaMainId());
                        }else{
                            Apply(rmcompany.getCpID(), rmcompany.getJobName(), rmcompany.getJobId(), rmcompany.getCpName(), rmcompany.getCaMainId());
                        }

                    }
                }


            });
            // The field is overwritten for each row; the listener captures rmcompany, so each row
            // opens CpInfoActivity for its own company.
            rl_rmdetailitem_show = (RelativeLayout) rl_jobinvitelist_item.findViewById(R.id.rl_interview_show);
            rl_rmdetailitem_show.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(RmDetailCpActivity.this, CpInfoActivity.class);
                    intent.putExtra("JobId", rmcompany.getJobId());
                    intent.putExtra("CompanyId", rmcompany.getCpID());
                    intent.putExtra("CompanyName", rmcompany.getCpName());
                    startActivity(intent);
                }
            });

            tv_rmdetail_cpname.setText(rmcompany.getCpName());

            //region 增加地图坐标位置
            strAddress = rmcompany.getAddress();
            strLat = rmcompany.getLat();
            strLng = rmcompany.getLng();
            // If either coordinate is empty, the address is shown as plain text. Otherwise an img
            // tag is appended whose src is the drawable's resource id written as decimal text.
            if(strLat.length()<1 || strLng.length()<1)
            {
                tv_rmdetail_item_address.setCompoundDrawables(null,null,null,null);
                tv_rmdetail_item_address.setText(rmcompany.getAddress());
            }else {

                if (strLat.length() >= 1 && strLng.length() >= 1) {
                    String poiicon = strAddress + "<img src='" + R.drawable.poiicon + "'/>";
                    Html.ImageGetter imgGetter = new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            // The source string is the resource id placed in the img tag above, so
                            // parsing it back gives the map-pin drawable.
                            int id = Integer.parseInt(source);
                            Drawable d = getResources().getDrawable(id);
                            // A drawable with no bounds has zero size, so without this line the
                            // icon would not appear in the text.
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

                            return d;
                        }
                    };
                    CharSequence charSequence = Html.fromHtml(poiicon, imgGetter, null);
                    tv_rmdetail_item_address.setText(charSequence);
                } else {
                    tv_rmdetail_item_address.setText(rmcompany.getAddress());
                }

            }
            tv_rmdetail_item_address.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row from rmCplist at click time and opens the map only when both
                    // coordinates are longer than one character.
                    if (rmCplist.get(position).getLat().length() > 1 && rmCplist.get(position).getLng().length() > 1) {
                        Intent intenMap = new Intent(RmDetailCpActivity.this, MapLocationActivity.class);
                        intenMap.putExtra("CompanyName", rmCplist.get(position).getCpName());
                        intenMap.putExtra("Address", rmCplist.get(position).getAddress());
                        intenMap.putExtra("Lat", rmCplist.get(position).getLat());
                        intenMap.putExtra("Lng", rmCplist.get(position).getLng());
                        startActivity(intenMap);
                    }
                }
            });
            //endregion

            tv_rmdetial_ordertime.setText(Common.GetNormalDate(rmcompany.getOrderdate(),
                    "yyyy-MM-dd HH:mm"));
            // Booked rows have any icon cleared from the status text a second time, after the
            // other views are filled in.
            if (rmcompany.getIsBooked()) {
                tv_rmdetail_cp_item.setCompoundDrawables(null, null, null, null);
            }
            return rl_jobinvitelist_item;
        }
    }


    /**
     * Sends not-logged-in users to the login screen. Otherwise it needs at least one selection and
     * joins each field of rmSelectList in tap order.
     */
    private void Apply() {
        //未登录则跳转到登录界面
        SharedPreferences settings = getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        boolean belogin = settings.getBoolean("BeLogined", false);
        if (!belogin) {
            Toast toast = Toast.makeText(this, "您还没有登录!", Toast.LENGTH_SHORT);
            toast.show();
            Intent intentLogin = new Intent(this, AccountMangerActivity.class);
            startActivity(intentLogin);
        } else {
            // With nothing selected, a prompt is shown and no screen is opened.
            if(rmSelectList.size()==0){
                DialogAlert("请至少选择一个。");
            }else{

                for (int i = 0; i < rmSelectList.size(); i++) {
                    // Example: companies with CpIDs "11" and "12" and job names "A,B" and "C" give
                    // CpIDs "11,12" and JobNames "A,C". Only the first job name of each company is
                    // used.
                    if (i == 0) {
                        strSelectedCp = rmSelectList.get(i).getCpID();
                        strSelectedCaMainIDs = rmSelectList.get(i).getCaMainId();
                        strSelectedCpNames = rmSelectList.get(i).getCpName();
                        strSelectedJobID = rmSelectList.get(i).getJobId();
                        if(rmSelectList.get(i).getJobName().indexOf(",")>-1)
                        {strSelectedJobNames = rmSelectList.get(i).getJobName().split(",")[0];}
                        else
                        {strSelectedJobNames = rmSelectList.get(i).getJobName();}


                    } else {
                        strSelectedCp = strSelectedCp + "," + rmSelectList.get(i).getCpID();
                        strSelectedCaMainIDs = strSelectedCaMainIDs + "," + rmSelectList.get(i).getCaMainId();
                        strSelectedCpNames = strSelectedCpNames + "," + rmSelectList.get(i).getCpName();
                        strSelectedJobID = strSelectedJobID + "," + rmSelectList.get(i).getJobId();
                        if(rmSelectList.get(i).getJobName().indexOf(",")>-1)
                        {strSelectedJobNames = strSelectedJobNames + "," + rmSelectList.get(i).getJobName().split(",")[0];}
                        else
                        { strSelectedJobNames = strSelectedJobNames + "," + rmSelectList.get(i).getJobName();}
                    }
                }

                Intent intentapply = new Intent(this, InviteCpActivity.class);
                intentapply.putExtra("JobIDs", strSelectedJobID);
                intentapply.putExtra("JobNames", strSelectedJobNames);
                intentapply.putExtra("CpIDs", strSelectedCp);
                intentapply.putExtra("CpNames", strSelectedCpNames);
                intentapply.putExtra("CaMainIDS", strSelectedCaMainIDs);
                intentapply.putExtra("RmID", RmID);
                intentapply.putExtra("RmPlaceName",RmPlaceName);
                intentapply.putExtra("CityID",CityID);
                intentapply.putExtra("City",City);
                intentapply.putExtra("StartDate",StartDate);
                startActivity(intentapply);
                // The list is redrawn while InviteCpActivity opens; rmSelectList itself is cleared
                // on the next onResume.
                adapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * Single-company form used by a row tap. It has the same login check and extras, with each
     * value passed in as given instead of joined from rmSelectList.
     */
    private void Apply(String strSelectedCp, String strSelectedJobNames, String strSelectedJobID, String strSelectedCpNames, String strSelectedCaMainIDs) {
        //未登录则跳转到登录界面
        SharedPreferences settings = getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        boolean belogin = settings.getBoolean("BeLogined", false);
        if (!belogin) {
            Toast toast = Toast.makeText(this, "您还没有登录!", Toast.LENGTH_SHORT);
            toast.show();
            Intent intentLogin = new Intent(this, AccountMangerActivity.class);
            startActivity(intentLogin);
        } else {

            Intent intentapply = new Intent(this, InviteCpActivity.class);
            intentapply.putExtra("JobIDs", strSelectedJobID);
            intentapply.putExtra("JobNames", strSelectedJobNames);
            intentapply.putExtra("CpIDs", strSelectedCp);
            intentapply.putExtra("CpNames", strSelectedCpNames);
            intentapply.putExtra("CaMainIDS", strSelectedCaMainIDs);
            intentapply.putExtra("RmID", RmID);
            intentapply.putExtra("RmPlaceName",RmPlaceName);
            intentapply.putExtra("CityID",CityID);
            intentapply.putExtra("City",City);
            intentapply.putExtra("StartDate",StartDate);
            startActivity(intentapply);

            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Sets up a notice with a title, the given message and a confirm button that dismisses it.
     */
    private void DialogAlert(String strmsg) {
        final NormalAlertDialog nad = new NormalAlertDialog(this);
        nad.setTitle("提示");
        nad.setMessage(strmsg);
        nad.setPositiveButton("确认", new OnClickListener() {
            public void onClick(View v) {
                nad.dismiss();
            }
        });
    }

    /**
     * Loads the next page when a scroll state change finds the last item, footer included, on
     * screen and no load running.
     */
    private OnScrollListener onScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // view.getCount() includes the footer, so this is true when the footer or, with the
            // footer removed, the last company is visible.
            if (view.getLastVisiblePosition() == view.getCount() - 1 && isLoadOver) {
                // Cleared before the request so further scroll events cannot start a second load;
                // initData sets it again when it finishes.
                isLoadOver = false;
                // Example: with intCpCount 60 on page 2, 2 * 30 >= 60, so the footer is removed
                // and the last-page notice is shown instead of a request.
                if (iIndexPage * 30 >= intCpCount) {
                    lv_rmdetail_cp.removeFooterView(ll_loadmore);
                    Toast toast = Toast.makeText(
                            RmDetailCpActivity.this,
                            "已经翻到最后一页！", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    iIndexPage = iIndexPage + 1;
                    initData();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
}
