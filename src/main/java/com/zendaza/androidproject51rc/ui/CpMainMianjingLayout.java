/*
 * Shows a company's interview-experience list inside a FrameLayout, built from a layout that the
 * constructor inflates and wires up. loadData fetches a summary on a background thread under a
 * progress dialog, and a 10-second timer posts a timeout toast if the request has not finished.
 * The result selects either an empty-state view or a list whose adapter reads the shared mianjings
 * list. Each row's praise button calls UpdateCommentPraiseByID, which raises the local count and
 * refreshes the adapter, so it depends on a successful load having filled mianjings and adapter.
 * Tapping a row opens the detail activity with the row's data passed as extras.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CpMianjingAddActivity;
import com.zendaza.androidproject51rc.activity.CpMianjingMainActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CpMianjingSummary;
import com.zendaza.androidproject51rc.bean.Mianjing;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 公司主页面试经历Layout
 */
public class CpMainMianjingLayout extends FrameLayout {
    /**
     * Used for inflating, preferences, toasts and starting activities, so it must be able to start
     * an activity.
     */
    private Context context;
    private String CpMainID;
    private String CpName;
    /**
     * Holds the last result delivered to loadData's onPostExecute, including null when the request
     * failed.
     */
    private CpMianjingSummary cpMianjingSummary;
    /**
     * Stays null until SetResultView runs. Both the adapter and the praise update read this same
     * list.
     */
    private ArrayList<Mianjing> mianjings;

    private TextView tv_cpmainmianjing_sunmmary;
    private TextView tv_cpmainmianjing_add;
    /**
     * Created lazily by the first loadData call and reused afterwards. The praise task and both
     * timeout timers dismiss this same dialog.
     */
    private LoadingProgressDialog lpd;
    private TextView tv_cpmainmianjing_nodatanotice;
    private MyAdapter adapter;
    private ListView lv_cpmain_mianjing;

    /**
     * The ID and name are kept for the add-experience and detail intents. Views are inflated and
     * bound here, but nothing is loaded until loadData is called.
     */
    public CpMainMianjingLayout(Context context, String CpMainID, String CpName) {
        super(context);
        this.context = context;
        this.CpMainID = CpMainID;
        this.CpName = CpName;
        drawViews();
        bindWidgets();
    }

    private void drawViews() {
        LinearLayout llViewMain = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_cpmain_mianjing, null);
        // Inflating with a null root and then adding the view makes it this layout's only child,
        // so later findViewById calls find the inflated widgets.
        this.addView(llViewMain);
    }

    private void bindWidgets() {
        tv_cpmainmianjing_sunmmary = (TextView) findViewById(R.id.tv_cpmainmianjing_sunmmary);
        tv_cpmainmianjing_add = (TextView) findViewById(R.id.tv_cpmainmianjing_add);
        tv_cpmainmianjing_nodatanotice = (TextView) findViewById(R.id.tv_cpmainmianjing_nodatanotice);
        lv_cpmain_mianjing = (ListView) findViewById(R.id.lv_cpmain_mianjing);
        // Starts the add screen for this company, passing the same name and ID extras as the
        // empty-state button.
        tv_cpmainmianjing_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CpMianjingAddActivity.class);
                intent.putExtra("CpName", CpName);
                intent.putExtra("CpMainID", CpMainID);
                context.startActivity(intent);
            }
        });
    }

    public void loadData() {
        new AsyncTask<Void, Void, CpMianjingSummary>() {
            boolean isDone = false;

            @Override
            protected CpMianjingSummary doInBackground(Void... params) {
                // Arms the timeout before the network call, so the 10-second countdown covers the
                // whole request.
                cancelSelfWhenTimeOut();
                SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                Boolean isLogin = setting.getBoolean("BeLogined", false);
                int PaMainId = setting.getInt("UserID", 0);
                // A stored user ID counts only while the login flag is set. Otherwise the request
                // is sent with 0.
                if (!isLogin)
                    PaMainId = 0;
                CpMianjingSummary cpMianjingSummary = WebService.GetCpMianjingByCpMainID(CpMainID, PaMainId);

                return cpMianjingSummary;
            }

            private void cancelSelfWhenTimeOut() {
                // Timer runs the task on its own background thread, not on the UI thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // isDone is set only in onPostExecute, so the toast appears only when no
                        // result has arrived within 10 seconds.
                        if (!isDone) {
                            if (lpd.isShowing())
                                lpd.dismiss();
                            cancel();
                            // Toast.makeText needs a Looper on the calling thread, and a Timer
                            // thread has none, so one is prepared here before the toast is built.
                            Looper.prepare();
                            Toast toast = Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
                            toast.show();
                            new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
                            Looper.loop();
                        }
                    }
                }, 10000);
            }

            @Override
            protected void onPreExecute() {
                // The dialog is built once and then shown again on later loads. It cannot be
                // cancelled, so the user waits for the result or the timeout.
                if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(context);
                }
                lpd.setCancelable(false);
                lpd.show();

                super.onPreExecute();
            }

            ;

            @Override
            protected void onPostExecute(CpMianjingSummary result) {
                // Marks completion first, so a timer that fires later does nothing.
                isDone = true;
                cpMianjingSummary = result;
                if (lpd.isShowing())
                    lpd.dismiss();
                // A null result means the request failed. A toast is shown and the current views
                // stay as they were. A non-null result with a null list is treated as "no
                // experiences yet".
                if (result == null) {
                    Toast.makeText(context, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                } else if (result.getMianjings() == null) {
                    SetEmptyDataView();
                } else {
                    SetResultView(result);
                    super.onPostExecute(result);
                }
            }

            ;
        }.execute();
    }

    private void SetEmptyDataView() {
        lv_cpmain_mianjing.setVisibility(View.GONE);
        // Hides the list and shows the empty block, which holds a prompt naming the company and
        // its own add button.
        findViewById(R.id.ll_cpmainmianjing_nodata).setVisibility(View.VISIBLE);
        tv_cpmainmianjing_sunmmary.setText("该公司还没有人发布面试经历");
        TextView tv_cpmainmianjing_nodatanotice = (TextView) findViewById(R.id.tv_cpmainmianjing_nodatanotice);
        // The company name is shown in an orange font inside the HTML prompt, which Html.fromHtml
        // then renders.
        String strTemp = "如果您在<font color='#D45802'>" + CpName + "</font>面试过，那就快来发布一条面试经历吧！";
        tv_cpmainmianjing_nodatanotice.setText(Html.fromHtml(strTemp));
        findViewById(R.id.btn_cpmainmianjing_nodataadd).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CpMianjingAddActivity.class);
                intent.putExtra("CpName", CpName);
                intent.putExtra("CpMainID", CpMainID);
                context.startActivity(intent);
            }
        });
    }

    private void SetResultView(CpMianjingSummary result) {
        // An earlier load may have shown the empty view; the list takes its place again.
        lv_cpmain_mianjing.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_cpmainmianjing_nodata).setVisibility(View.GONE);
        // The summary shows the list size, so with 3 entries it reports a total of 3 interview
        // experiences.
        tv_cpmainmianjing_sunmmary.setText("该公司共" + result.getMianjings().size() + "条面试经历");
        mianjings = result.getMianjings();
        SetCpRemarkList();
    }

    private void SetCpRemarkList() {
        // A new adapter is built on every successful load. The praise task refreshes whichever
        // adapter is current.
        adapter = new MyAdapter();
        lv_cpmain_mianjing.setAdapter(adapter);
    }

    /**
     * Sends a praise ("useful") vote for one experience ID, marked with the current user when
     * logged in, under the same 10-second timeout as loadData.
     */
    public void UpdateCommentPraiseByID(final int id) {
        new AsyncTask<Void, Void, String>() {
            boolean isDone = false;

            @Override
            protected String doInBackground(Void... params) {
                cancelSelfWhenTimeOut();
                SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                Boolean isLogin = setting.getBoolean("BeLogined", false);
                int PaMainId = setting.getInt("UserID", 0);
                if (!isLogin)
                    PaMainId = 0;
                // The request sends the item ID, the user ID (0 when logged out) and a constant 2.
                String result = WebService.UpdateCommentPraiseByID(id, PaMainId, 2);

                return result;
            }

            private void cancelSelfWhenTimeOut() {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        if (!isDone) {
                            if (lpd.isShowing())
                                lpd.dismiss();
                            cancel();
                            Looper.prepare();
                            Toast toast = Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
                            toast.show();
                            new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
                            Looper.loop();
                        }
                    }
                }, 10000);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Completion is marked here so that the pending timer skips its timeout toast.
                isDone = true;
                if (lpd.isShowing())
                    lpd.dismiss();
                // A result of "-3" is shown as a network error and "0" as "you have already
                // praised this". Any other value is taken as success.
                if (result.equals("-3")) {
                    Toast.makeText(context, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                } else {
                    if (!result.equals("0")) {
                        // Only the first entry with a matching ID gains one praise locally, so the
                        // count updates without reloading the list.
                        for (int i = 0; i < mianjings.size(); i++) {
                            if (mianjings.get(i).getID() == id) {
                                mianjings.get(i).setPraiseCount(mianjings.get(i).getPraiseCount() + 1); // 点赞数+1
                                break;
                            }
                        }
                        // The refresh rebinds the visible rows, so the button text "有用（n）" shows
                        // the new count.
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "本条点评您已点过！", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        }.execute();
    }

    /**
     * Adapts the mianjings list to rows. Item IDs are simply positions, and getCount assumes the
     * list has been set by a successful load.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            return mianjings.size();
        }

        @Override
        public Object getItem(int position) {
            return mianjings.get(position); // 将对象返回
        }

        @Override
        public long getItemId(int position) {

            return position; // 位置即id
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The entry is final so the click listeners created below capture this row's own data.
            final Mianjing mianjing = mianjings.get(position);
            // 动态加载布局文件
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewHolder holder = null;

            // The ViewHolder avoids repeated findViewById calls: a new row is inflated once and
            // its widgets are cached in the tag, while a recycled row reuses them.
            if (convertView == null) {// 没有指定缓存对象
                // 开始加载布局
                convertView = inflater.inflate(R.layout.item_cpremark_list, null);
                holder = new ViewHolder();
                // view赋值给viewholder
                holder.tv_item_cpremark_title = (TextView) convertView.findViewById(R.id.tv_item_cpremark_title);
                holder.tv_item_cpremark_ip = (TextView) convertView.findViewById(R.id.tv_item_cpremark_ip);
                holder.tv_item_cpremark_date = (TextView) convertView.findViewById(R.id.tv_item_cpremark_date);
                holder.tv_item_cpremark_zan = (TextView) convertView.findViewById(R.id.tv_item_cpremark_zan);
                holder.ratingbar_item_cpremark = (RatingBar) convertView.findViewById(R.id.ratingbar_item_cpremark);
                holder.ll_item_cpremark_content = (LinearLayout) convertView
                        .findViewById(R.id.ll_item_cpremark_content);
                holder.ll_item_cpremark_main = (LinearLayout) convertView.findViewById(R.id.ll_item_cpremark_main);

                convertView.setTag(holder);// 将holder对象和view对象绑定，便于复用
            } else {
                holder = (ViewHolder) convertView.getTag();// 取出绑定的holder对象
            }

            holder.tv_item_cpremark_title.setText(mianjing.getTitle());
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            holder.tv_item_cpremark_date.setText(format.format(mianjing.getAddDate()));
            String strIp = mianjing.getIp();
            // The text after the last dot of the IP is replaced by "*", so a.b.c.d is shown as
            // a.b.c*. A positive PaMainID replaces the whole value with the anonymous-user label.
            strIp = strIp.substring(0, strIp.lastIndexOf(".")) + "*";
            if (mianjing.getPaMainID() > 0)
                strIp = "匿名用户";
            String strInterViewDate = mianjing.getInterviewDate();
            // The interview date is split at fixed positions: the first four characters become the
            // year and everything from index 5 becomes the month. A "YYYY-MM" value therefore
            // reads as YYYY年MM月.
            holder.tv_item_cpremark_ip.setText(strIp + " 面试该公司的" + mianjing.getJobName() + " 面试时间："
                    + strInterViewDate.substring(0, 4) + "年" + strInterViewDate.substring(5) + "月");
            // The rating bar from the shared row layout is always hidden for interview
            // experiences.
            holder.ratingbar_item_cpremark.setVisibility(View.GONE);
            // 面试类型为2时，在标题右侧显示图标
            if (mianjing.getInterviewType() == 2) {
                // The bounds must be set by hand because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, does not size the drawable.
                Drawable dIcoYou = getResources().getDrawable(R.drawable.ico_you);
                dIcoYou.setBounds(0, 0, dIcoYou.getMinimumWidth(), dIcoYou.getMinimumHeight());
                holder.tv_item_cpremark_title.setCompoundDrawables(null, null, dIcoYou, null);
            } else {
                // Clearing the icon matters because a recycled row may still show the icon from an
                // earlier entry of type 2.
                holder.tv_item_cpremark_title.setCompoundDrawables(null, null, null, null);
            }
            // 加载内容视图项
            LinearLayout llTemp = (LinearLayout) inflater.inflate(R.layout.layout_item_remark_normal, null);
            TextView tv_title_temp = (TextView) llTemp.findViewById(R.id.tv_item_cpremark_title);
            TextView tv_content_temp = (TextView) llTemp.findViewById(R.id.tv_item_cpremark_content);

            // Any result code outside 1–4 keeps the plain "passed" label. For code 1 with a
            // monthly salary of 5000, the label becomes "确定通过 月薪5000元".
            String strResult = "确定通过";
            if (mianjing.getInterViewResult() == 1)  //1-确定通过、2-感觉靠谱、3-感觉没戏、4-确定未通过 
            {
                strResult = "确定通过 月薪" + mianjing.getSalaryMonth() + "元";
            } else if (mianjing.getInterViewResult() == 2) {
                strResult = "感觉靠谱";
            } else if (mianjing.getInterViewResult() == 3) {
                strResult = "感觉没戏";
            } else if (mianjing.getInterViewResult() == 4) {
                strResult = "确定未通过";
            }
            tv_title_temp.setText("面试结果：" + strResult);
            // The result row uses only its title, so the content text is hidden.
            tv_content_temp.setVisibility(View.GONE);

            holder.ll_item_cpremark_content.removeAllViews();
            holder.ll_item_cpremark_content.addView(llTemp);

            LinearLayout llTemp2 = (LinearLayout) inflater.inflate(R.layout.layout_item_remark_normal, null);
            TextView tv_title_temp1 = (TextView) llTemp2.findViewById(R.id.tv_item_cpremark_title);
            TextView tv_content_temp1 = (TextView) llTemp2.findViewById(R.id.tv_item_cpremark_content);

            tv_title_temp1.setText("面试经历：");
            tv_content_temp1.setText(mianjing.getInterViewExperience());
            // The list shows the experience in at most two lines, ending with an ellipsis. The
            // detail screen receives the full text.
            tv_content_temp1.setMaxLines(2);
            tv_content_temp1.setEllipsize(TextUtils.TruncateAt.END);

            holder.ll_item_cpremark_content.addView(llTemp2);

            holder.tv_item_cpremark_zan.setText("有用（" + mianjing.getPraiseCount() + "）");
            // The praise listener is replaced on each bind, so a recycled row always votes for the
            // entry it currently shows.
            holder.tv_item_cpremark_zan.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    UpdateCommentPraiseByID(mianjing.getID());
                }
            });

            // Opens the detail screen and passes everything it shows as extras, so the detail does
            // not need to fetch the entry again.
            holder.ll_item_cpremark_main.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CpMianjingMainActivity.class);
                    intent.putExtra("CpRemarkID", mianjing.getID());
                    String strIp = mianjing.getIp();
                    // Unlike the list row, the masked IP here keeps the dot: a.b.c.d becomes
                    // a.b.c.*.
                    strIp = strIp.substring(0, strIp.lastIndexOf(".")) + ".*";
                    if (mianjing.getPaMainID() > 0)
                        strIp = "匿名用户";
                    strIp = strIp + " 面试该公司的" + mianjing.getJobName();
                    // The interview date is added to this text only when the monthly salary is
                    // positive, using the same year and month split as the list row.
                    if (mianjing.getSalaryMonth() > 0) {
                        strIp = strIp + " 面试时间：" + mianjing.getInterviewDate().substring(0, 4) + "年" + mianjing.getInterviewDate().substring(5) + "月";
                    }
                    intent.putExtra("IpInfo", strIp);
                    // The total passed along is the size of the whole loaded list, not a count for
                    // this entry.
                    intent.putExtra("RemarkCount", mianjings.size());
                    intent.putExtra("Title", mianjing.getTitle());
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    intent.putExtra("AddDate", format.format(mianjing.getAddDate()));
                    intent.putExtra("ZanCount", mianjing.getPraiseCount());
                    // The same 1–4 mapping as in the row view, with the same "passed" default for
                    // any other code.
                    String strResult = "确定通过";
                    if (mianjing.getInterViewResult() == 1)  //1-确定通过、2-感觉靠谱、3-感觉没戏、4-确定未通过 
                    {
                        strResult = "确定通过 月薪" + mianjing.getSalaryMonth() + "元";
                    } else if (mianjing.getInterViewResult() == 2) {
                        strResult = "感觉靠谱";
                    } else if (mianjing.getInterViewResult() == 3) {
                        strResult = "感觉没戏";
                    } else if (mianjing.getInterViewResult() == 4) {
                        strResult = "确定未通过";
                    }
                    intent.putExtra("InterviewResult", strResult);
                    intent.putExtra("InterviewExperience", mianjing.getInterViewExperience());
                    intent.putExtra("InterviewFeeling", mianjing.getInterviewFeeling()); // 面试感受 
                    intent.putExtra("CpMainID",CpMainID);
                    intent.putExtra("CpName",CpName);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches one row's widgets in the row view's tag, so a recycled row skips findViewById.
         */
        private class ViewHolder {
            public TextView tv_item_cpremark_title;
            public TextView tv_item_cpremark_ip;
            public TextView tv_item_cpremark_date;
            public TextView tv_item_cpremark_zan;
            public RatingBar ratingbar_item_cpremark;
            public LinearLayout ll_item_cpremark_content;
            public LinearLayout ll_item_cpremark_main;
        }
    }
}
