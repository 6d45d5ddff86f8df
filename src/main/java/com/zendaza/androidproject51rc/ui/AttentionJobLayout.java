/*
 * Shows the signed-in user's followed jobs in a list together with three notice checkboxes, and
 * lets the user unfollow a job, apply to it with a CV, or open its detail screen. InitData starts
 * three loads side by side: the followed-job list into jobApplies, the notice settings that
 * bindOnClick pushes into the checkboxes, and the CV list into listCvList on a plain thread. Each
 * server call reads the user ID and code from the "settings" preferences inside an AsyncTask and
 * arms a ten-second Timer that shows a toast if onPostExecute has not yet set that task's isDone
 * flag. The row's apply button sets CvMainID and JobId and calls ApplyJob, whose reply picks a
 * result dialog; with several CVs that dialog can send the same job again with another CV through
 * reApplyJob.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.JobApply;
import com.zendaza.androidproject51rc.bean.PaData;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApply;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApplyNo;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The inflated layout is this frame's only child until setResultView swaps it for the empty-list
 * notice.
 */
public class AttentionJobLayout extends FrameLayout {
    private Context context;
    private CheckBox chk_attention_job_email;
    private CheckBox chk_attention_job_weixin;
    private CheckBox chk_attention_job_app;
    private ListView lv_attention_job_main;
    private LinearLayout ll_attention_job_weixin;
    /**
     * Read live by MyAdapter on every call, so replacing this reference and then calling
     * notifyDataSetChanged is enough to refresh the list.
     */
    private ArrayList<JobApply> jobApplies = new ArrayList<JobApply>();
    private MyAdapter myAdapter;
    private boolean IsEmailNotice;
    private boolean IsAppNotice;
    private boolean IsWeixinBind;
    private boolean IsWeixinNotice;
    private boolean IsSysChange;
    /**
     * One loading dialog shared by InitData, ApplyJob and reApplyJob, created lazily by the first
     * task that shows it.
     */
    private LoadingProgressDialog lpd;
    /**
     * CV ID sent with the latest application; the apply button sets it to the first CV, and the
     * result dialog may switch it to the chosen one.
     */
    private String CvMainID = "";
    private List<CvList> listCvList = new ArrayList<CvList>();
    /**
     * Counts of succeeded and failed applications, split from the ApplyJob reply at the '&'.
     */
    private String strOK = "0";
    private String strNO = "0";
    /**
     * Job of the latest application; reApplyJob reads it because the result dialog has no job ID
     * of its own.
     */
    private String JobId = "";

    public AttentionJobLayout(Context context) {
        super(context);
        this.context = context;
        // The layout must be inflated and added first, since bindWidgets finds its views among
        // this frame's children.
        drawViews();
        bindWidgets();
    }

    private void bindWidgets() {
        chk_attention_job_email = (CheckBox) findViewById(R.id.chk_attention_job_email);
        chk_attention_job_weixin = (CheckBox) findViewById(R.id.chk_attention_job_weixin);
        chk_attention_job_app = (CheckBox) findViewById(R.id.chk_attention_job_app);
        lv_attention_job_main = (ListView) findViewById(R.id.lv_attention_job_main);
        ll_attention_job_weixin = (LinearLayout) findViewById(R.id.ll_attention_job_weixin);
        myAdapter = new MyAdapter();
        lv_attention_job_main.setAdapter(myAdapter);
    }

    /**
     * Pushes the notice values from initPaData into the checkboxes and attaches the shared
     * listener, so it must run after those values arrive.
     */
    private void bindOnClick() {
        // While this is true the listener only updates the fields, so a listener attached by an
        // earlier call is not sent back to the server when setChecked fires it again.
        IsSysChange = true;
        chk_attention_job_app.setChecked(IsAppNotice);
        chk_attention_job_app.setOnCheckedChangeListener(onCheckedChangeListener);
        chk_attention_job_email.setChecked(IsEmailNotice);
        chk_attention_job_email.setOnCheckedChangeListener(onCheckedChangeListener);
        // Without a bound WeChat account the WeChat box is disabled and its row only shows a hint
        // toast when tapped.
        if (IsWeixinBind) {
            chk_attention_job_weixin.setChecked(IsWeixinNotice);
            chk_attention_job_weixin.setOnCheckedChangeListener(onCheckedChangeListener);
        } else {
            chk_attention_job_weixin.setEnabled(false);
            chk_attention_job_weixin.setButtonDrawable(R.drawable.chk_unable_red);
            ll_attention_job_weixin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "请先关注" + context.getString(R.string.app_name) + "公众号，并绑定账号。", Toast.LENGTH_SHORT).show();
                }
            });
        }
        IsSysChange = false;
    }

    /**
     * Inflates with no parent and adds the result as the child of this frame.
     */
    private void drawViews() {
        View viewMain = LayoutInflater.from(context).inflate(R.layout.layout_attention_job, null);
        addView(viewMain);
    }

    /**
     * The three loads run independently; the list and the notice settings show up in whichever
     * order their replies come back, and the CV list is ready only when its thread ends.
     */
    public void InitData() {
        new AsyncTask<Void, Void, ArrayList<JobApply>>() {
            // Set on the UI thread in onPostExecute and read by the timer thread to decide whether
            // the timeout toast is still needed.
            boolean isDone = false;
            @Override
            protected ArrayList<JobApply> doInBackground(Void... params) {
                cancelSelfWhenTimeOut();
                // Code defaults to an empty string here, while the other calls in this class
                // default to "0".
                SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                int PaMainId = setting.getInt("UserID", 0);
                String Code = setting.getString("Code", "");
                return WebService.GetPaAttentionJobByPaMainID(PaMainId, Code);
            }

            // Arms a one-shot timer ten seconds after the web call starts; the call itself is not
            // stopped, so onPostExecute still runs whenever the reply arrives.
            private void cancelSelfWhenTimeOut() {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // If the reply came within ten seconds isDone is true and the timer thread
                        // ends without doing anything.
                        if (!isDone) {
                            if (lpd.isShowing()) {
                                lpd.dismiss();
                            }
                            // Unqualified cancel() resolves to TimerTask.cancel() in this inner
                            // class, so it affects only this timer task and not the AsyncTask.
                            cancel();
                            // Toast.makeText needs a Looper on the calling thread, and the Timer
                            // thread has none. prepare() creates one and loop() keeps this timer
                            // thread running while the toast is shown, until the quit posted below.
                            Looper.prepare();
                            Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT).show();
                            new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
                            Looper.loop();
                        }
                    }
                }, 10000);
            }

            @Override
            protected void onPreExecute() {
                // The dialog is made once and reused by later tasks that show it.
                if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(context);
                }

                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList<JobApply> result) {
                // Marking the task done first keeps a later timer run from showing the timeout
                // toast.
                isDone = true;
                if (lpd.isShowing()) {
                    lpd.dismiss();
                }
                // A null result counts as a network error and leaves the current list as it is.
                if (result != null) {
                    jobApplies = result;
                    setResultView();
                } else {
                    Toast.makeText(context, "网络连接错误！", Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
            }
        }.execute();

        initPaData();

        new loadCvListThread().start();
    }

    /**
     * Loads the notice and WeChat-binding flags; its result only reaches the checkboxes through
     * bindOnClick.
     */
    public void initPaData() {
        new AsyncTask<Void, Void, PaData>() {
            @Override
            protected PaData doInBackground(Void... arg0) {
                SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                String paMainID = String.valueOf(settings.getInt("UserID", 0));
                String code = String.valueOf(settings.getString("Code", "0"));
                WebService ws = new WebService();
                return ws.GetPaInfo(paMainID, code);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(PaData result) {
                // The checkbox states and listeners are set only after these server values have
                // arrived. A null result (the call failed) leaves them unset.
                if (result == null) return;
                IsEmailNotice = result.getIsEmailNotice();
                IsWeixinNotice = result.getIsWeixinNotice();
                IsAppNotice = result.getIsAppNotice();
                IsWeixinBind = result.getIsWeixinBind();
                bindOnClick();
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * An empty list replaces the whole content, checkboxes included, with a notice view; otherwise
     * the adapter redraws from jobApplies.
     */
    private void setResultView() {
        if (jobApplies.size() == 0) {
            NoDataLayout dataLayout = new NoDataLayout(context);
            dataLayout.setNoticeText(true, "您还没有关注任何职位");
            // After this the list view and checkboxes are no longer attached, so a later non-empty
            // load only updates the detached adapter.
            removeAllViews();
            addView(dataLayout);
        } else {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One listener serves all three checkboxes; the view ID picks both the field to update and the
     * notice type sent to the server.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The server gets 1 for on and 0 for off; type stays 1 for the app box, email is 2 and
            // WeChat is 3, so unchecking email sends type 2 with status 0.
            int result = isChecked ? 1 : 0;
            int type = 1;
            switch (buttonView.getId()) {
                case R.id.chk_attention_job_email:
                    IsEmailNotice = isChecked;
                    type = 2;
                    break;
                case R.id.chk_attention_job_weixin:
                    IsWeixinNotice = isChecked;
                    type = 3;
                    break;
                case R.id.chk_attention_job_app:
                    IsAppNotice = isChecked;
                    break;
            }
            // Only user taps are saved; changes made by bindOnClick are skipped.
            if (!IsSysChange) {
                saveNoticeStatus(type, result);
            }
        }
    };

    /**
     * Sends one notice setting to the server and reports the outcome in a toast; the checkbox
     * keeps its new state either way.
     */
    private void saveNoticeStatus(final int type, final int status) {
        new AsyncTask<Void, Void, String>() {

            boolean isDone = false;
            @Override
            protected String doInBackground(Void... params) {
                // Same ten-second timeout toast as in InitData, with no loading dialog to close.
                cancelSelfWhenTimeOut();
                SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                int PaMainId = setting.getInt("UserID", 0);
                String Code = setting.getString("Code", "0");
                String result = WebService.UpdatePaMainByNotice(PaMainId, type, status, Code);
                return result;
            }

            private void cancelSelfWhenTimeOut() {
                Timer timer = new Timer();
                timer.schedule(new TimerTask(){
                    @Override
                    public void run() {
                        if (!isDone) {
                            // As in InitData, this cancel() belongs to the TimerTask only.
                            cancel();
                            Looper.prepare();
                            Toast toast = Toast.makeText(context,
                                    "连接超时！请检查网络", Toast.LENGTH_SHORT);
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
                isDone = true;
                // A reply of "-3" means a network error; any other reply is taken as success.
                if (result.equals("-3")) {
                    Toast.makeText(context, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(context, "成功修改提醒状态！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * The id is the follow record's ID from JobApply.getId, not the job's ID.
     */
    private void deleteAttention(final String id) {
        new AsyncTask<Void, Void, String>() {

            boolean isDone = false;

            @Override
            protected String doInBackground(Void... params) {
                cancelSelfWhenTimeOut();
                SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                int PaMainId = setting.getInt("UserID", 0);
                String Code = setting.getString("Code", "0");
                // The web call runs on the background thread, with the same timeout toast as the
                // other tasks.
                String result = WebService.DeletePaAttentionByID(PaMainId, id, Code);
                return result;
            }

            private void cancelSelfWhenTimeOut() {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isDone) {
                            cancel();
                            Looper.prepare();
                            Toast toast = Toast.makeText(context,
                                    "连接超时！请检查网络", Toast.LENGTH_SHORT);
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
                isDone = true;
                if (result.equals("-3")) {
                    Toast.makeText(context, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Removes only the first entry whose ID matches, then redraws; a "-3" reply
                    // leaves the list untouched.
                    for (int i = 0; i < jobApplies.size(); i++) {
                        JobApply jobApply = jobApplies.get(i);
                        if (jobApply.getId().equals(id)) {
                            jobApplies.remove(i);
                            myAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    Toast.makeText(context, "成功取消关注！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Sends one application for jobID with the current CvMainID and turns the reply into a toast
     * or a result dialog.
     */
    private void ApplyJob(final String jobID) {

        new AsyncTask<Void, Void, String>() {

            boolean isDone = false;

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
            protected String doInBackground(Void... params) {
                cancelSelfWhenTimeOut();
                // 获取配置文件里的ID和Code
                SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                int paMainID = setting.getInt("UserID", 0);
                String strCode = setting.getString("Code", "0");

                WebService ws = new WebService();
                // The user ID goes to the service as a string.
                return ws.InsertJobApply(jobID, CvMainID, paMainID + "",
                        strCode);
            }

            private void cancelSelfWhenTimeOut() {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Closes the loading dialog on timeout, since this task showed it in
                        // onPreExecute.
                        if (!isDone) {
                            lpd.dismiss();
                            cancel();
                            Looper.prepare();
                            Toast toast = Toast.makeText(context,
                                    "连接超时！请检查网络", Toast.LENGTH_SHORT);
                            toast.show();
                            new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
                            Looper.loop();
                        }
                    }
                }, 10000);
            }

            @Override
            protected void onPostExecute(String Result) {
                lpd.dismiss();
                isDone = true;
                // A reply without '&' is a failure; for example "2&1" gives strOK "2" and strNO
                // "1", and a non-zero strOK opens the success dialog.
                if (Result.indexOf("&") < 0) {
                    Toast.makeText(context, "申请失败!", Toast.LENGTH_SHORT).show();
                } else {
                    // Everything before the first '&' is the success count and everything after it
                    // is the failure count, kept as strings.
                    strOK = Result.substring(0, Result.indexOf("&"));
                    strNO = Result.substring(Result.indexOf("&") + 1);
                    if (!strOK.equals("0")) {
                        DisplayResultDialog();
                    } else {
                        DisplayResultDialogNo();
                    }
                }
            }
        }.execute();
    }

    /**
     * Shown when no application succeeded; its only button closes it.
     */
    private void DisplayResultDialogNo() {
        final AlertDialogJobApplyNo rad = new AlertDialogJobApplyNo(context);
        rad.setBtnOnClick(new OnClickListener(){
            @Override
            public void onClick(View v) {
                rad.dismiss();
            }
        });
    }

    /**
     * Builds the success dialog from listCvList: with more than one CV the user can pick another
     * CV and send the application again, and with exactly one it only reports the count.
     */
    private void DisplayResultDialog() {
        String[] strCvList = new String[listCvList.size()];
        for (int i = 0; i < listCvList.size(); i++) {
            strCvList[i] = listCvList.get(i).getName();
        }
        final AlertDialogJobApply rad = new AlertDialogJobApply(context);
        // The failure count is appended only when strNO is not "0", for example "2" and "1" report
        // two succeeded and one failed.
        if (listCvList.size() > 1) {// 多份简历
            rad.addRadioButton(strCvList);
            String strShow = "您成功申请了" + strOK + "个职位";
            if (!strNO.equals("0")) {
                strShow += ", 失败" + strNO + "个职位";
            }
            rad.setInfoDisplay(strShow);
            rad.setPositiveButton("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int intSelect = rad.getRadioGroupSelect();// 获取选择的简历序号
                    if (intSelect >= 0) {
                        // Picking the CV that was already used just confirms success; another CV
                        // becomes CvMainID and reApplyJob sends the same job again.
                        if (CvMainID.equals(listCvList.get(intSelect).getID() + "")) {
                            Toast toast = Toast.makeText(context, "申请成功！",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            CvMainID = listCvList.get(intSelect).getID() + "";
                            reApplyJob();
                        }
                        rad.dismiss();
                    }
                }
            });
            rad.setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rad.dismiss();
                }
            });
        }
        // With a single CV there is nothing to choose, so the CV picker is hidden and only the
        // success count is shown.
        if (listCvList.size() == 1) {// 单份简历
            rad.setCvVisiable(false);
            rad.setInfoDisplay("您成功申请了" + strOK + "个职位");
            rad.setPositiveButton("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rad.dismiss();
                }
            });
        }
    }

    /**
     * Sends JobId again with the CvMainID chosen in the result dialog, using the same ten-second
     * timeout toast as ApplyJob.
     */
    private void reApplyJob() {
        new AsyncTask<Void, Void, String>() {

            boolean isDone = false;
            @Override
            protected String doInBackground(Void... params) {
                cancelSelfWhenTimeOut();
                // 获取配置文件里的ID和Code
                SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                int paMainID = setting.getInt("UserID", 0);
                String strCode = setting.getString("Code", "0");

                WebService ws = new WebService();
                // Reads JobId and CvMainID when the task runs, after DisplayResultDialog has set
                // CvMainID.
                return ws.InsertJobApply(JobId, CvMainID, paMainID + "",
                        strCode);
            }

            private void cancelSelfWhenTimeOut() {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isDone) {
                            cancel();
                            Looper.prepare();
                            Toast toast = Toast.makeText(context,
                                    "连接超时！请检查网络", Toast.LENGTH_SHORT);
                            toast.show();
                            new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
                            Looper.loop();
                        }
                    }
                }, 10000);
            }

            @Override
            protected void onPostExecute(String Result) {
                lpd.dismiss();
                isDone = true;
                // Success only when the text before '&' is exactly "1": "1&0" shows success, while
                // "0&1" or a reply without '&' shows failure.
                if (Result.indexOf("&") >= 0 && Result.substring(0, Result.indexOf("&")).equals("1")) {
                    Toast toast = Toast.makeText(context, "申请成功！", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(context, "申请失败！", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }.execute();
    }

    /**
     * Loads the CV list on a plain thread and replaces listCvList when done; until then the apply
     * button sees the initial empty list.
     */
    private class loadCvListThread extends Thread {
        @Override
        public void run() {
            // 获取配置文件里的ID和Code
            SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            int paMainID = setting.getInt("UserID", 0);
            String Code = setting.getString("Code", "0");
            // 获取简历列表数据
            listCvList = new WebService().GetApplyCvList(paMainID, Code);
        }
    }

    /**
     * Binds each JobApply in jobApplies to a row of the followed-job list.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return jobApplies.size();
        }

        @Override
        public Object getItem(int position) {
            return jobApplies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Captured as final so the click listeners below act on this row's job even after the
            // view is recycled.
            final JobApply jobApply = jobApplies.get(position);
            ViewHolder holder;
            // New rows are inflated once and their child views kept in a ViewHolder tag; recycled
            // rows reuse the tag and only get their text and listeners replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_attention_job, null);
                holder = new ViewHolder();

                holder.tv_item_attentionjob_jobname = (TextView) convertView
                        .findViewById(R.id.tv_item_attentionjob_jobname);
                holder.tv_item_attentionjob_date = (TextView) convertView
                        .findViewById(R.id.tv_item_attentionjob_date);
                holder.tv_item_attentionjob_cpname = (TextView) convertView
                        .findViewById(R.id.tv_item_attentionjob_cpname);
                holder.tv_item_attention_jobplace = (TextView) convertView
                        .findViewById(R.id.tv_item_attention_jobplace);
                holder.tv_item_attention_salary = (TextView) convertView
                        .findViewById(R.id.tv_item_attention_salary);
                holder.tv_item_attention_need = (TextView) convertView
                        .findViewById(R.id.tv_item_attention_need);
                holder.tv_item_attention_refreshdate = (TextView) convertView
                        .findViewById(R.id.tv_item_attention_refreshdate);
                holder.btn_item_attention_cancel = (Button) convertView.findViewById(R.id.btn_item_attention_cancel);
                holder.btn_item_attention_apply = (Button) convertView.findViewById(R.id.btn_item_attention_apply);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_item_attentionjob_jobname.setText(jobApply.getJobName());
            holder.tv_item_attentionjob_date.setText(jobApply.getJobAddDate() + "关注");
            holder.tv_item_attentionjob_cpname.setText(jobApply
                    .getCompanyName());
            holder.tv_item_attention_jobplace.setText("工作地点："
                    + jobApply.getCpRegion());
            holder.tv_item_attention_salary.setText("职位月薪：" + jobApply.getSalary());
            holder.tv_item_attention_need.setText("招聘人数：" + jobApply.getNeedNum());
            holder.tv_item_attention_refreshdate.setText("更新日期："
                    + jobApply.getRefreshDate());
            // The unfollow button first asks for confirmation; only the positive button calls
            // deleteAttention.
            holder.btn_item_attention_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NormalAlertDialog nad = new NormalAlertDialog(context);
                    nad.setTitle("取消关注");
                    nad.setMessage("取消关注后，您就不能第一时间了解到该职位的最新招聘动态了。\n您真的要取消对该职位的关注吗？");
                    nad.setNegativeButton("点错了", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nad.dismiss();
                        }
                    });
                    nad.setPositiveButton("确认", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the follow record's ID, the key deleteAttention matches
                            // against.
                            deleteAttention(jobApply.getId());
                            nad.dismiss();
                        }
                    });
                }
            });

            holder.btn_item_attention_apply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CV list not loaded yet, failed (null) or empty counts as no CV.
                    if (listCvList == null || listCvList.size() == 0) {
                        Toast.makeText(context, "您还没有一份完整的简历！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The first CV is used by default; the result dialog may switch to another one
                    // afterwards.
                    CvMainID = String.valueOf(listCvList.get(0).getID());
                    JobId = jobApply.getJobID();
                    ApplyJob(jobApply.getJobID());
                }
            });

            // Tapping the row itself opens the job detail screen.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentCpmain = new Intent(context,JobMainActivity.class);
                    // The detail screen gets the job's ID from getJobID, not the follow record's
                    // ID.
                    intentCpmain.putExtra("JobId", jobApply.getJobID());
                    context.startActivity(intentCpmain);
                }
            });
            return convertView;
        }

        /**
         * Holds a row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            public TextView tv_item_attentionjob_jobname;
            public TextView tv_item_attentionjob_date;
            public TextView tv_item_attentionjob_cpname;
            public TextView tv_item_attention_jobplace;
            public TextView tv_item_attention_salary;
            public TextView tv_item_attention_need;
            public TextView tv_item_attention_refreshdate;
            public Button btn_item_attention_cancel;
            public Button btn_item_attention_apply;
        }
    }
}
