/*
 * Shows the signed-in job seeker's resumes as swipeable pages with dot indicators, and lets them
 * create, edit, preview, sync or delete a resume and change their job-seeking status. onCreate
 * binds the widgets and starts two background loads: loadCvList fetches the resume list and hands
 * it to initViewPager, which builds one ItemsMyCvLayout per resume into viewlist_cv for AdvAdapter
 * to serve, while getPadataInfo fetches the current status into Carteerstatus. listCvAll,
 * viewlist_cv and currIndex are shared state: the page listener moves currIndex, and the action
 * buttons and the delete flow act on the resume at that index. A LoadPhoto thread downloads a head
 * photo and posts it back to the UI thread for every page, and each later onResume reloads both
 * the list and the status.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.PaData;
import com.zendaza.androidproject51rc.ui.ItemsMyCvLayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;
import com.zendaza.androidproject51rc.widget.RadioAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的简历列表页面
 */
public class MyCvActivity extends BaseActivity {

    private LinearLayout ll_mycv_main, ll_mycv_modify, ll_mycv_del, ll_mycv_refresh, ll_mycv_preview, ll_mycv_cvnext, ll_mycv_cvpre, ll_mycv_status;
    private RelativeLayout rl_mycv_cvlist;
    private LinearLayout ll_mycv_nocv, ll_mycv_operation;
    private ViewPager vp_mycv_cvswicher;
    private Button btn_mycv_create;
    private LoadingProgressDialog lpd;
    private TextView tv_mycv_nocv, tv_mycv_info, tv_mycv_status;
    private ArrayList<CvList> listCvAll = new ArrayList<CvList>();       //存放简历信息的List
    private ImageView[] imageViews = null;                               //小圆点数组,用于设置小圆点显示与否
    private ImageView imageView = null;
    private ArrayList<View> viewlist_cv = new ArrayList<View>();        //存放简历滑动块的List
    /**
     * Written by the page listener and reset to 0 after each list load or delete, then read by the
     * modify, preview, refresh and delete actions to pick the resume from listCvAll, so it must
     * stay below listCvAll.size() whenever those actions can fire.
     */
    private int currIndex = 0;                                          //当前选中的简历索引
    private AdvAdapter adapter;                                         //ViewPager自定义适配器
    private Bitmap HeadBitMap;                                          //头像图片
    private String PhotoProcessed = "";                                 //头像图片处理过程码
    private Handler handle = new Handler();                             //处理头像加载的等待过程
    private boolean isFirstIn = true;                                   //是否第一次进入该页面（这个用于设置是否在onResume()方法中重复进行加载简历列表的动作）
    private int Carteerstatus = 0;                                      //求职状态ID

    /**
     * 回调——将加载好的头像设置到各简历布局中
     */
    Runnable setLoadPhoto = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread because LoadPhoto posts it through handle, which was created
            // on the main thread; the same bitmap, null if the download failed, goes to every
            // page, not just the first.
            for (int i = 0; i < viewlist_cv.size(); i++) {
                ((ItemsMyCvLayout) viewlist_cv.get(i)).setHeadPhoto(HeadBitMap);
            }
        }
    };
    /**
     * One listener is shared by every clickable widget wired in bindWidgets and dispatches on the
     * view id; the modify, preview, refresh and delete cases index listCvAll at currIndex, and
     * their buttons sit in ll_mycv_operation, which is hidden whenever the list is empty.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_mycv_status:
                    String[] strCareerStatus = new String[4];
                    for (int i = 0; i < 4; i++) {
                        // Builds the four labels for status IDs "1" to "4", so radio index i
                        // stands for status ID i + 1, e.g. index 2 is ID 3.
                        strCareerStatus[i] = PaData.GetCareerStatusByID("" + (i + 1));
                    }
                    RadioAlertDialog rad = new RadioAlertDialog(MyCvActivity.this);
                    rad.addRadioButton(strCareerStatus);
                    rad.setTitle("请选择当前求职状态");
                    // Preselects the index of the current status; while Carteerstatus still holds
                    // its initial 0 (status not yet loaded) this passes -1.
                    rad.setRadioButtonSelect(Carteerstatus - 1);
                    rad.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rad.dismiss();
                            int intSelect = rad.getRadioGroupSelect();
                            if (intSelect >= 0) {
                                // Stores the new ID at once and then saves it to the server;
                                // savePaCareerStatus writes the same value again only if the save
                                // returns something other than "-3".
                                Carteerstatus = intSelect + 1;
                                savePaCareerStatus(intSelect + 1);
                            }
                        }
                    });
                    break;
                // The empty-list panel and the create button open the same dialog; the first
                // option starts CvMainActivity with CvType 1, the second with CvType 2, and no
                // choice (index below 0) starts nothing.
                case R.id.ll_mycv_nocv:
                case R.id.btn_mycv_create:
                    //创建简历
                    RadioAlertDialog rad1 = new RadioAlertDialog(MyCvActivity.this);
                    rad1.addRadioButton(new String[]{"有工作经历", "没有工作经历"});
                    rad1.setTitle("请选择是否有工作经历");
                    rad1.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rad1.dismiss();
                            int intSelect = rad1.getRadioGroupSelect();
                            if (intSelect >= 0) {
                                if (intSelect == 0) {
                                    Intent intent_cvcreat = new Intent(MyCvActivity.this, CvMainActivity.class);
                                    intent_cvcreat.putExtra("IsCreate", true);
                                    intent_cvcreat.putExtra("CvType", 1);
                                    startActivity(intent_cvcreat);
                                } else {
                                    Intent intent_cvcreat = new Intent(MyCvActivity.this, CvMainActivity.class);
                                    intent_cvcreat.putExtra("IsCreate", true);
                                    intent_cvcreat.putExtra("CvType", 2);
                                    startActivity(intent_cvcreat);
                                }
                            }
                        }
                    });
                    break;
                case R.id.ll_mycv_cvpre:
                    // Steps one page back; the arrows are hidden at either end by the page
                    // listener, and ViewPager clamps an out-of-range item to the first or last
                    // page.
                    vp_mycv_cvswicher.setCurrentItem(vp_mycv_cvswicher.getCurrentItem() - 1);
                    break;
                case R.id.ll_mycv_cvnext:
                    vp_mycv_cvswicher.setCurrentItem(vp_mycv_cvswicher.getCurrentItem() + 1);
                    break;
                case R.id.ll_mycv_modify:
                    //修改简历
                    Intent intent_cvmodify = new Intent(MyCvActivity.this, CvMainActivity.class);
                    // IDs and score are sent as strings by prefixing "", while the name is passed
                    // as returned by getName.
                    intent_cvmodify.putExtra("CvMainID", "" + listCvAll.get(currIndex).getID());
                    intent_cvmodify.putExtra("CvName", listCvAll.get(currIndex).getName());
                    intent_cvmodify.putExtra("CvScore", "" + listCvAll.get(currIndex).getCvScore());
                    startActivity(intent_cvmodify);
                    break;
                case R.id.ll_mycv_preview:
                    //预览简历
                    Intent intent_cvPreview = new Intent(MyCvActivity.this, CvPriviewActivity.class);
                    intent_cvPreview.putExtra("CvMainID", "" + listCvAll.get(currIndex).getID());
                    startActivity(intent_cvPreview);
                    break;
                case R.id.ll_mycv_refresh:
                    //同步简历
                    Intent intent_cvUpdate = new Intent(MyCvActivity.this, CvUpdateActivity.class);
                    intent_cvUpdate.putExtra("CvMainID", "" + listCvAll.get(currIndex).getID());
                    intent_cvUpdate.putExtra("Tel", "" + listCvAll.get(currIndex).getMobile());
                    // Hands the current status ID to the sync screen along with the resume's ID
                    // and phone number.
                    intent_cvUpdate.putExtra("Status", Carteerstatus);
                    startActivity(intent_cvUpdate);
                    break;
                case R.id.ll_mycv_del:
                    //删除简历
                    DialogAlertDel();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cv);
        bindWidgets();
        // Both loads are asynchronous and independent, so the status row and the resume pages may
        // appear in either order.
        loadCvList();
        //获取求职状态的数据
        getPadataInfo();
    }

    @Override
    protected void onResume() {
        //非首次进入时重新加载简历列表和求职状态数据
        if (isFirstIn) {
            isFirstIn = false;
        } else {
            loadCvList();
            getPadataInfo();
            // These run right after the reload starts, so listCvAll still holds the previous list
            // here; onPostExecute sets the views again once the new list arrives.
            ll_mycv_cvpre.setVisibility(View.INVISIBLE);
            if (listCvAll.size() <= 1) {
                ll_mycv_cvnext.setVisibility(View.INVISIBLE);
                tv_mycv_info.setVisibility(View.INVISIBLE);
            }
        }
        super.onResume();
    }

    /**
     * 获取求职者的求职状态信息
     */
    public void getPadataInfo() {
        new AsyncTask<Void, Void, PaData>() {

            @Override
            protected PaData doInBackground(Void... arg0) {
                SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
                // UserID falls back to 0 and Code to "0" when no login values are stored; the same
                // two keys are read by every request in this class.
                String paMainID = String.valueOf(settings.getInt("UserID", 0));
                String code = String.valueOf(settings.getString("Code", "0"));
                return new WebService().GetPaInfo(paMainID, code);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(PaData result) {
                // Converts the status ID with 0 as the fallback, which later feeds the
                // preselection in the status dialog and the value passed to the sync screen.
                Carteerstatus = Common.toInt(result.getDcCareerStatusID(), 0);//获取到之后加载到Carteerstatus变量中
                ll_mycv_status.setVisibility(View.VISIBLE);
                tv_mycv_status.setText(result.GetCareerStatus());
            }
        }.execute();
    }

    /**
     * 初始化简历ViewPager
     */
    private void initViewPager() {
        // Three resumes is the cap used throughout: at three or more the create button hides, and
        // the info line shows 3 minus the count, e.g. two resumes read as two created and one more
        // allowed.
        if (listCvAll.size() >= 3) {
            btn_mycv_create.setVisibility(View.GONE);
        } else {
            btn_mycv_create.setVisibility(View.VISIBLE);
        }
        tv_mycv_info.setVisibility(View.VISIBLE);
        tv_mycv_info.setText("已创建" + listCvAll.size() + "份简历，还可再创建" + (3 - listCvAll.size()) + "份简历");
        ll_mycv_main.setVisibility(View.VISIBLE);
        // The page views are rebuilt from scratch on every call so that they match listCvAll after
        // a load or a delete.
        viewlist_cv.clear();
        //循环取出放在简历List中的简历信息，将数据放在简历布局模板中，然后将布局添加到viewlist_cv中，方便ViewPager的内部适配器进行视图加载
        for (int i = 0; i < listCvAll.size(); i++) {
            final CvList cvList = listCvAll.get(i);
            // Only the first resume's photo code is taken and only one download is started per
            // call, and only when HasPhoto is "0" or "1".
            if (i == 0) {
                if (cvList.getHasPhoto().equals("0") || cvList.getHasPhoto().equals("1")) {
                    PhotoProcessed = cvList.getPhotoProcess();
                    new LoadPhoto().start();
                }
            }
            ItemsMyCvLayout cvLayout = new ItemsMyCvLayout(this);
            cvLayout.setCvName(cvList.getName());
            cvLayout.setRefreshDate(Common.GetNormalDate(cvList.getRefreshDate(), "yyyy-MM-dd"));
            boolean isValid = false;
            // CvLevel must have at least six characters for substring(0, 6); a resume counts as
            // valid only when those six characters equal one of the two patterns, and the flag is
            // passed with the score to setCvScore.
            if (cvList.getCvLevel().substring(0, 6).equals("111111") || cvList.getCvLevel().substring(0, 6).equals("111101")) {
                isValid = true;
            }
            cvLayout.setCvScore(cvList.getCvScore(), isValid);
            cvLayout.setViewNum(cvList.getViewNum());
            cvLayout.setCvHidden(cvList.getIsCvHidden().equals("true"));
            cvLayout.setNameHidden(cvList.getIsNameHidden().equals("true"));
            cvLayout.setCvMainID(cvList.getID());
            // Tapping the head photo opens the same editor as the modify button, for the resume at
            // currIndex at tap time rather than the one this layout was built from.
            cvLayout.setHeadPhotoOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_cvmodify = new Intent(MyCvActivity.this, CvMainActivity.class);
                    intent_cvmodify.putExtra("CvMainID", "" + listCvAll.get(currIndex).getID());
                    intent_cvmodify.putExtra("CvName", listCvAll.get(currIndex).getName());
                    intent_cvmodify.putExtra("CvScore", "" + listCvAll.get(currIndex).getCvScore());
                    startActivity(intent_cvmodify);
                }
            });
            viewlist_cv.add(cvLayout);
        }

        ViewGroup group = (ViewGroup) findViewById(R.id.ll_mycv_banav);
        // Old dots are removed so there is exactly one dot per page; the first starts red to match
        // setCurrentItem(0) below.
        group.removeAllViews();
        imageViews = new ImageView[viewlist_cv.size()];        //创建图片放置的数组
        //循环创建小圆图片布局，并放到viewGroup中进行显示
        for (int i = 0; i < viewlist_cv.size(); i++) {
            imageView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20, 0, 20, 0);
            imageView.setLayoutParams(lp);
            imageViews[i] = imageView;      //给数组中的虚图赋值
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.ico_cvlist_point_red);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.ico_cvlist_point_gray);
            }
            group.addView(imageViews[i]);
        }
        adapter = new AdvAdapter();
        // Clears the pager's views from the previous adapter before a new adapter takes over with
        // the freshly built page views.
        vp_mycv_cvswicher.removeAllViews();
        vp_mycv_cvswicher.setAdapter(adapter);
        // The listener keeps currIndex, the dots and the arrows in step with the page the user
        // swipes to.
        vp_mycv_cvswicher.setOnPageChangeListener(new GuidePageChangeListener());
        vp_mycv_cvswicher.setCurrentItem(0);
    }

    /**
     * 加载简历列表
     */
    private void loadCvList() {
        new AsyncTask<Void, Void, ArrayList<CvList>>() {

            @Override
            protected ArrayList<CvList> doInBackground(Void... params) {
                SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
                String paMainID = String.valueOf(settings.getInt("UserID", 0));
                String code = String.valueOf(settings.getString("Code", "0"));
                return new WebService().GetPaCvList(paMainID, code);
            }

            @Override
            protected void onPreExecute() {
                // The loading dialog is created once and shared with the delete task; it is made
                // non-cancelable so the screen is not used before the result arrives.
                if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(MyCvActivity.this);
                }
                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList<CvList> Result) {
                lpd.dismiss();
                // A null result means the request failed: only a toast is shown, the previous list
                // and pages stay as they were, and initViewPager is not called.
                currIndex = 0;
                if (Result == null) {
                    Toast toast = Toast.makeText(MyCvActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (Result.size() > 0) {
                        // The returned list replaces listCvAll; with exactly one resume the next
                        // arrow is hidden, since no page change will run the listener to do it.
                        listCvAll = Result;
                        if (listCvAll.size() == 1) {
                            ll_mycv_cvnext.setVisibility(View.INVISIBLE);
                        }
                        rl_mycv_cvlist.setVisibility(View.VISIBLE);
                        ll_mycv_nocv.setVisibility(View.GONE);
                        ll_mycv_operation.setVisibility(View.VISIBLE);
                        tv_mycv_info.setText("已创建" + listCvAll.size() + "份简历，还可再创建" + (3 - listCvAll.size()) + "份简历");
                    } else {
                        Toast toast = Toast.makeText(MyCvActivity.this, "您还没有一份简历！", Toast.LENGTH_SHORT);
                        toast.show();
                        // An empty result clears the list, swaps in the empty-list panel and hides
                        // the action buttons; initViewPager still runs and then shows zero created
                        // and three allowed.
                        listCvAll.clear();
                        rl_mycv_cvlist.setVisibility(View.GONE);
                        ll_mycv_nocv.setVisibility(View.VISIBLE);
                        ll_mycv_operation.setVisibility(View.GONE);
                    }
                    initViewPager();
                    super.onPostExecute(Result);
                }
            }
        }.execute();
    }

    /**
     * 定位页面控件
     */
    private void bindWidgets() {
        ll_mycv_main = (LinearLayout) findViewById(R.id.ll_mycv_main);
        // Stays hidden until initViewPager has built the pages after the first load.
        ll_mycv_main.setVisibility(View.GONE);
        ll_mycv_cvpre = (LinearLayout) findViewById(R.id.ll_mycv_cvpre);
        ll_mycv_cvpre.setOnClickListener(onClickListener);
        ll_mycv_cvnext = (LinearLayout) findViewById(R.id.ll_mycv_cvnext);
        ll_mycv_cvnext.setOnClickListener(onClickListener);
        ll_mycv_status = (LinearLayout) findViewById(R.id.ll_mycv_status);
        ll_mycv_status.setOnClickListener(onClickListener);
        vp_mycv_cvswicher = (ViewPager) findViewById(R.id.vp_mycv_cvswicher);
        ll_mycv_modify = (LinearLayout) findViewById(R.id.ll_mycv_modify);
        ll_mycv_modify.setOnClickListener(onClickListener);
        ll_mycv_preview = (LinearLayout) findViewById(R.id.ll_mycv_preview);
        ll_mycv_preview.setOnClickListener(onClickListener);
        ll_mycv_refresh = (LinearLayout) findViewById(R.id.ll_mycv_refresh);
        ll_mycv_refresh.setOnClickListener(onClickListener);
        ll_mycv_del = (LinearLayout) findViewById(R.id.ll_mycv_del);
        ll_mycv_del.setOnClickListener(onClickListener);
        btn_mycv_create = (Button) findViewById(R.id.btn_mycv_create);
        btn_mycv_create.setOnClickListener(onClickListener);
        ll_mycv_nocv = (LinearLayout) findViewById(R.id.ll_mycv_nocv);
        ll_mycv_operation = (LinearLayout) findViewById(R.id.ll_mycv_operation);
        rl_mycv_cvlist = (RelativeLayout) findViewById(R.id.rl_mycv_cvlist);
        tv_mycv_nocv = (TextView) findViewById(R.id.tv_mycv_nocv);
        tv_mycv_info = (TextView) findViewById(R.id.tv_mycv_info);
        tv_mycv_status = (TextView) findViewById(R.id.tv_mycv_status);
        String textNotice = "亲，您还没有简历哦，马上去<font color='#FF5A27'>创建一份简历</font>吧，拥有一份完整的简历，就可以申请感兴趣的职位了。";
        // Html.fromHtml renders the font tag, so the call-to-action part of the notice is shown in
        // colour.
        tv_mycv_nocv.setText(Html.fromHtml(textNotice));
        ll_mycv_nocv.setOnClickListener(onClickListener);
        TitleNormalLayout tn = (TitleNormalLayout) findViewById(R.id.titlenormal_mycv_title);
        tn.SetTitle("我的简历");
    }

    /**
     * 删除简历对话框
     */
    private void DialogAlertDel() {
        NormalAlertDialog nad = new NormalAlertDialog(this);
        nad.setTitle("提示！");
        // The prompt names the resume at currIndex, and the positive button deletes that same
        // entry through ResumeDel.
        nad.setMessage("确定要删除简历[" + listCvAll.get(currIndex).getName() + "]吗？");
        nad.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nad.dismiss();
            }
        });
        nad.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nad.dismiss();
                ResumeDel();
            }
        });
    }

    /**
     * 删除简历
     */
    private void ResumeDel() {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
                String paMainID = String.valueOf(settings.getInt("UserID", 0));
                String code = String.valueOf(settings.getString("Code", "0"));
                // currIndex is read on the background thread when the request is sent; the result
                // code decides the toast and whether the local list changes.
                return new WebService().CvDelete(paMainID, code, listCvAll.get(currIndex).getID());
            }

            @Override
            protected void onPreExecute() {
                if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(MyCvActivity.this);
                }
                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Integer Result) {
                lpd.dismiss();
                // Result codes: -1 network error, -100 data error (re-login suggested), 0 delete
                // failed, anything else success, which then updates the UI without fetching the
                // list again.
                if (Result == -1) {
                    Toast toast = Toast.makeText(MyCvActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (Result == -100) {
                    Toast toast = Toast.makeText(MyCvActivity.this, "数据异常，建议您重新登陆后重试！", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (Result == 0) {
                    Toast toast = Toast.makeText(MyCvActivity.this, "删除失败，请稍后重试！", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(MyCvActivity.this, "删除成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    loadUiByCvDel();
                }
                super.onPostExecute(Result);
            }
        }.execute();
    }

    /**
     * 根据删除后的简历列表情况调整UI
     * 如果size>0则重新加载ViewPager，否则将列表显示相关布局设置为隐藏
     */
    private void loadUiByCvDel() {
        // Removes the deleted entry from the local list instead of reloading from the server; with
        // none left the empty-list panel returns, otherwise the pages are rebuilt and the first
        // one is selected.
        listCvAll.remove(currIndex);
        if (listCvAll.size() <= 0) {
            rl_mycv_cvlist.setVisibility(View.GONE);
            ll_mycv_nocv.setVisibility(View.VISIBLE);
            ll_mycv_operation.setVisibility(View.GONE);
            tv_mycv_info.setVisibility(View.INVISIBLE);
        } else {
            tv_mycv_info.setVisibility(View.VISIBLE);
            currIndex = 0;
            initViewPager();
        }
    }

    /**
     * 保存求职状态数据
     *
     * @param intCareerStatus 选择的求职状态ID
     */
    private void savePaCareerStatus(final int intCareerStatus) {
        new AsyncTask<Void, Void, String>() {
            // Set only in onPostExecute on the UI thread and read by the timeout task to tell
            // whether the save finished within 10 seconds.
            boolean isDone = false;

            @Override
            protected String doInBackground(Void... params) {
                // Arms the 10-second timeout before the blocking request, so the timer counts the
                // whole network call.
                cancelSelfWhenTimeOut();
                SharedPreferences setting = getSharedPreferences("settings", MODE_PRIVATE);
                int PaMainId = setting.getInt("UserID", 0);
                String Code = setting.getString("Code", "0");
                String result = WebService.UpdateCareerStatus(intCareerStatus, PaMainId, Code);
                return result;
            }

            private void cancelSelfWhenTimeOut() {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // On timeout the toast is shown from the timer's own thread, which first
                        // gets a Looper so Toast can be created there; Looper.loop() then keeps
                        // that timer thread running.
                        if (!isDone) {
                            this.cancel();
                            Looper.prepare();
                            Toast toast = Toast.makeText(MyCvActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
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
                // Only "-3" is treated as failure; any other string counts as success and updates
                // the stored ID and the status label.
                if (result.equals("-3")) {
                    Toast.makeText(MyCvActivity.this, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Carteerstatus = intCareerStatus;
                    tv_mycv_status.setText(PaData.GetCareerStatusByID("" + intCareerStatus));
                }
            }
        }.execute();
    }

    /**
     * ViewPager页面变换的监听类
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Marks the selected dot red and every other dot gray, then hides the next arrow on
            // the last page and the previous arrow on the first, e.g. with three pages, selecting
            // page 2 hides next and shows previous.
            for (int i = 0; i < imageViews.length; i++) {
                currIndex = arg0;
                imageViews[arg0].setBackgroundResource(R.drawable.ico_cvlist_point_red);
                if (arg0 != i) {
                    imageViews[i].setBackgroundResource(R.drawable.ico_cvlist_point_gray);
                }
                ll_mycv_cvnext.setVisibility(View.VISIBLE);
                ll_mycv_cvpre.setVisibility(View.VISIBLE);
                if (arg0 == imageViews.length - 1) {
                    ll_mycv_cvnext.setVisibility(View.INVISIBLE);
                }
                if (arg0 == 0) {
                    ll_mycv_cvpre.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 填充ViewPager页面的适配器
     */
    private final class AdvAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the page view at this position; any exception during removal is caught and
            // ignored.
            try {
                ((ViewPager) container).removeView(viewlist_cv.get(position));
            } catch (Exception ex) {
            }
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // The count comes from viewlist_cv, which initViewPager fills before it sets this
            // adapter.
            return viewlist_cv.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewlist_cv.get(position), 0);
            return viewlist_cv.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state to restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * 加载网络图片
     */
    private class LoadPhoto extends Thread {
        @Override
        public void run() {
            // Runs on its own thread, so the network download below does not block the UI; the
            // result reaches the pages only through handle.post.
            SharedPreferences setting = getSharedPreferences("settings", MODE_PRIVATE);
            int PaMainID = setting.getInt("UserID", 0);
            int photoPathTemp = ((PaMainID / 100000) + 1) * 100000;        //photoPathTemp 等于最左侧几位数加一后乘以100000 例：9355664 则photoPathTemp = 9400000
            String photoPath = String.valueOf(photoPathTemp);
            // The bound uses the length of the unpadded number, so the folder name always ends up
            // nine digits long, e.g. 9400000 has seven digits, two zeros are added giving
            // 009400000, and the prefix then makes L009400000.
            for (int i = 1; i <= 9 - String.valueOf(photoPathTemp).length(); i++) {
                photoPath = "0" + photoPath;                               //左边补充0到9位
            }
            photoPath = "L" + photoPath;                                   //头部加上L
            // The file name is the process code of the first resume, stored in PhotoProcessed by
            // initViewPager before this thread starts.
            photoPath = "http://photos.example/imagefolder/Photo/" + photoPath + "/Processed/" + PhotoProcessed;
            // HeadBitMap is shared with setLoadPhoto, which reads it on the UI thread after this
            // post.
            HeadBitMap = returnBitMap(photoPath);
            handle.post(setLoadPhoto);
        }

        /**
         * 根据图片路径返回图片
         *
         * @param photoPath 图片路径
         * @return 下载得到的图片，失败时为null
         */
        private Bitmap returnBitMap(String photoPath) {
            URL myFileUrl = null;
            Bitmap bitmap = null;
            try {
                myFileUrl = new URL(photoPath);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // Any IOException while connecting or reading is caught and leaves bitmap null;
                // BitmapFactory.decodeStream also returns null when the bytes cannot be decoded as
                // an image.
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }
}
