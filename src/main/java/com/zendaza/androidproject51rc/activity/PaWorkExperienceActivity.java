/*
 * Lets a job seeker add a new work-experience entry to a résumé, or edit an existing one, and then
 * sends it to the web service. onCreate reads a string list from the launching intent, binds the
 * form rows, and prefills the fields when the work ID is not "0". Industry, company size, job type
 * and subordinate count come back from picker activities through onActivityResult as IDs plus
 * display text. Both dates come from one shared DatePickerDialog listener, steered by the
 * isBeginDate flag. Saving runs checkValue first, which also fills beginDate and endDate, and only
 * then starts the background save task, which closes the screen on a positive result.
 */
package com.zendaza.androidproject51rc.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @描述： 求职者新增/修改工作经历
 */
public class PaWorkExperienceActivity extends BaseActivity {

    // 各个选择页面的请求码
    public static final int RESULT_PAWORKEXP_INDUSTRY = 31;          // 行业
    public static final int RESULT_PAWORKEXP_CPSIZE = 32;            // 企业规模
    public static final int RESULT_PAWORKEXP_JOBTYPE = 33;           // 职位类别
    public static final int RESULT_PAWORKEXP_LOWNUM = 34;            // 下属人数

    /**
     * Résumé ID taken from values index 0 and passed to the save call unchanged.
     */
    private String strCvMainID = "";
    /**
     * Taken from values index 1. A value of "0" picks the add title and skips prefilling; any
     * other value picks the edit title and loads the stored fields.
     */
    private String strWorkID = "0";             // 简历工作经历ID
    private int intPaMainID;                    // 求职者ID
    private String strCode;                     // 求职者Code

    private LinearLayout ll_paworkactivity_cpname;
    private LinearLayout ll_paworkactivity_industry;
    private LinearLayout ll_paworkactivity_cpsize;
    private LinearLayout ll_paworkactivity_jobname;
    private LinearLayout ll_paworkactivity_jobtype;
    private LinearLayout ll_paworkactivity_beginyear;
    private LinearLayout ll_paworkactivity_endyear;
    private LinearLayout ll_paworkactivity_subordinate;
    private LinearLayout ll_paworkactivity_description;

    private EditText txt_paworkactivity_cpname;                         // 公司名称
    private TextView tv_paworkactivity_industry;                        // 所属行业
    private TextView tv_paworkactivity_cpsize;                          // 企业规模
    private EditText txt_paworkactivity_jobname;                        // 职位名称
    private TextView tv_paworkactivity_jobtype;                         // 职位类别
    private TextView tv_paworkactivity_beginyear;                       // 起始年份
    private TextView tv_paworkactivity_endyear;                         // 结束年份
    private TextView tv_paworkactivity_subordinate;                     // 下属人数
    private EditText txt_paworkactivity_description;                    // 工作描述

    private Button btn_pawork_save;                                     // 保存按钮

    /**
     * IDs for the picked fields, set by onActivityResult or prefilled from values. checkValue
     * treats an empty string as not yet chosen.
     */
    private String industryID = "";
    private String jobTypeID = "";
    private String companySizeID = "";
    private String lowNumID = "";
    /**
     * yyyyMM strings built by checkValue from the date labels, with endDate "999999" meaning still
     * employed. The save task sends these values, so they only match the form right after
     * checkValue passes.
     */
    private String beginDate = "";
    private String endDate = "";

    /**
     * Index 0 is the résumé ID and index 1 the work ID. When editing, indexes 2 to 14 hold the
     * values to prefill.
     */
    private ArrayList<String> values = new ArrayList<>();               // 从上一页带过来的值
    private boolean isBeginDate = true;                                 // 当前操作的是否为起始日期（否则为结束日期）

    /**
     * A single listener serves both date rows; isBeginDate decides which label it writes.
     */
    private DatePickerDialog.OnDateSetListener DatePickerListener;

    /**
     * Created on the first save and reused for later saves; both onPostExecute and the timeout
     * timer dismiss it.
     */
    LoadingProgressDialog lpd = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paworkexperience);

        // 绑定控件，获取上一页传过来的值
        bindWidgets();

        // 加载默认值
        loadDefaultValue();
    }

    /**
     * 绑定控件
     */
    private void bindWidgets() {
        // 获取上一页传过来的值
        this.values = getIntent().getStringArrayListExtra("values");
        // The launching screen must always supply the values extra, because
        // getStringArrayListExtra yields null when the extra is missing.
        this.strCvMainID = this.values.get(0);
        this.strWorkID = this.values.get(1);

        TitleNormalLayout _titleBar = (TitleNormalLayout) findViewById(R.id.titlenormal_paworkactivity_title);
        if (strWorkID.equals("0")) {
            _titleBar.SetTitle("增加工作经历");
        } else {
            _titleBar.SetTitle("修改工作经历");
        }
        // Hides the title bar's operation area, so this screen's title bar shows only the title.
        _titleBar.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);

        // UserID defaults to 0 and Code defaults to an empty string when they are not stored; both
        // are sent with the save.
        SharedPreferences setting = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
        intPaMainID = setting.getInt("UserID", 0);
        strCode = setting.getString("Code", "");

        // 公司名称
        txt_paworkactivity_cpname = (EditText) findViewById(R.id.txt_paworkactivity_cpname);
        ll_paworkactivity_cpname = (LinearLayout) findViewById(R.id.ll_paworkactivity_cpname);
        // Tapping anywhere in a text row moves focus to its EditText, so the whole row acts as the
        // input's tap target.
        ll_paworkactivity_cpname.setOnClickListener(btnonClickListener);
        // 所属行业
        tv_paworkactivity_industry = (TextView) findViewById(R.id.tv_paworkactivity_industry);
        ll_paworkactivity_industry = (LinearLayout) findViewById(R.id.ll_paworkactivity_industry);
        ll_paworkactivity_industry.setOnClickListener(btnonClickListener);
        // 企业规模
        tv_paworkactivity_cpsize = (TextView) findViewById(R.id.tv_paworkactivity_cpsize);
        ll_paworkactivity_cpsize = (LinearLayout) findViewById(R.id.ll_paworkactivity_cpsize);
        ll_paworkactivity_cpsize.setOnClickListener(btnonClickListener);
        // 职位名称
        txt_paworkactivity_jobname = (EditText) findViewById(R.id.txt_paworkactivity_jobname);
        ll_paworkactivity_jobname = (LinearLayout) findViewById(R.id.ll_paworkactivity_jobname);
        ll_paworkactivity_jobname.setOnClickListener(btnonClickListener);
        // 职位类别
        tv_paworkactivity_jobtype = (TextView) findViewById(R.id.tv_paworkactivity_jobtype);
        ll_paworkactivity_jobtype = (LinearLayout) findViewById(R.id.ll_paworkactivity_jobtype);
        ll_paworkactivity_jobtype.setOnClickListener(btnonClickListener);
        // 起始年份
        tv_paworkactivity_beginyear = (TextView) findViewById(R.id.tv_paworkactivity_beginyear);
        ll_paworkactivity_beginyear = (LinearLayout) findViewById(R.id.ll_paworkactivity_beginyear);
        ll_paworkactivity_beginyear.setOnClickListener(btnonClickListener);
        // 结束年份
        tv_paworkactivity_endyear = (TextView) findViewById(R.id.tv_paworkactivity_endyear);
        ll_paworkactivity_endyear = (LinearLayout) findViewById(R.id.ll_paworkactivity_endyear);
        ll_paworkactivity_endyear.setOnClickListener(btnonClickListener);
        // 下属人数
        tv_paworkactivity_subordinate = (TextView) findViewById(R.id.tv_paworkactivity_subordinate);
        ll_paworkactivity_subordinate = (LinearLayout) findViewById(R.id.ll_paworkactivity_subordinate);
        ll_paworkactivity_subordinate.setOnClickListener(btnonClickListener);
        // 工作描述
        txt_paworkactivity_description = (EditText) findViewById(R.id.txt_paworkactivity_description);
        ll_paworkactivity_description = (LinearLayout) findViewById(R.id.ll_paworkactivity_description);
        ll_paworkactivity_description.setOnClickListener(btnonClickListener);
        // 保存按钮
        btn_pawork_save = (Button) findViewById(R.id.btn_pawork_save);
        btn_pawork_save.setOnClickListener(btnonClickListener);

        // Builds the shared date listener here so it exists before any date row can be tapped.
        loadDateListener();
    }

    /**
     * 加载默认值
     */
    private void loadDefaultValue() {
        // When editing, values must hold at least 15 entries: display text followed by its ID for
        // industry (3/4), size (5/6), job type (8/9) and subordinates (12/13). The date labels at
        // 10 and 11 must be in the same 年/月 form the picker writes so checkValue can parse them.
        if (!strWorkID.equals("0")) {
            txt_paworkactivity_cpname.setText(values.get(2));
            tv_paworkactivity_industry.setText(values.get(3));
            industryID = values.get(4);
            tv_paworkactivity_cpsize.setText(values.get(5));
            companySizeID = values.get(6);
            txt_paworkactivity_jobname.setText(values.get(7));
            tv_paworkactivity_jobtype.setText(values.get(8));
            jobTypeID = values.get(9);
            tv_paworkactivity_beginyear.setText(values.get(10));
            tv_paworkactivity_endyear.setText(values.get(11));
            tv_paworkactivity_subordinate.setText(values.get(12));
            lowNumID = values.get(13);
            txt_paworkactivity_description.setText(values.get(14));
        }
    }

    /**
     * 加载日期改变监听器
     */
    private void loadDateListener() {
        // isBeginDate is set by the click handler just before the dialog opens, and it tells this
        // listener whether to fill the start label or the end label.
        DatePickerListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                // monthOfYear is zero-based, so year 2015 with monthOfYear 2 shows as 2015年03月.
                // The day is dropped.
                String strShow = year + "年" + String.format("%02d", (monthOfYear + 1)) + "月";
                Calendar c = Calendar.getInstance();
                // 当前操作的是起始日期
                if (isBeginDate) {
                    // Only year and month are compared with today, so any day in the current month
                    // passes. Picking next month shows the toast and leaves the label unchanged.
                    if (year > c.get(Calendar.YEAR) || (year == c.get(Calendar.YEAR) && monthOfYear > c.get(Calendar.MONTH))) {
                        Toast toast = Toast.makeText(PaWorkExperienceActivity.this, "入职时间不能晚于当前时间！", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        tv_paworkactivity_beginyear.setText(strShow);
                    }
                }
                // 当前操作的是结束日期
                else {
                    // Applies the same month-level future check to the end date before writing the
                    // end label.
                    if (year > c.get(Calendar.YEAR) || (year == c.get(Calendar.YEAR) && monthOfYear > c.get(Calendar.MONTH))) {
                        Toast toast = Toast.makeText(PaWorkExperienceActivity.this, "离职时间不能晚于当前时间！", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        tv_paworkactivity_endyear.setText(strShow);
                    }
                }
            }
        };
    }

    /**
     * 控件点击事件
     */
    private View.OnClickListener btnonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each row click does one of three things: it focuses an EditText, opens a picker
            // activity with a request code matched in onActivityResult, or opens the date dialog.
            switch (view.getId()) {
                case R.id.ll_paworkactivity_cpname:
                    txt_paworkactivity_cpname.requestFocus();
                    break;
                case R.id.ll_paworkactivity_industry:
                    Intent itIndustry = new Intent(PaWorkExperienceActivity.this, IndustrySelectActivity.class);
                    // IsSingle is passed as the string "TRUE", not as a boolean.
                    itIndustry.putExtra("IsSingle", "TRUE");
                    startActivityForResult(itIndustry, RESULT_PAWORKEXP_INDUSTRY);
                    break;
                case R.id.ll_paworkactivity_cpsize:
                    Intent itCpSize = new Intent();
                    itCpSize.setClass(PaWorkExperienceActivity.this, SingleSelectActivity.class);
                    // SingleSelectActivity is reused for both company size and subordinate count;
                    // only the title extra and the request code differ.
                    itCpSize.putExtra("strTitle", "选择企业规模");
                    startActivityForResult(itCpSize, RESULT_PAWORKEXP_CPSIZE);
                    break;
                case R.id.ll_paworkactivity_jobname:
                    txt_paworkactivity_jobname.requestFocus();
                    break;
                case R.id.ll_paworkactivity_jobtype:
                    Intent itJobType = new Intent();
                    itJobType.setClass(PaWorkExperienceActivity.this, JobTypeSelectActivity.class);
                    itJobType.putExtra("IsSingle", "TRUE");
                    startActivityForResult(itJobType, RESULT_PAWORKEXP_JOBTYPE);
                    break;
                case R.id.ll_paworkactivity_beginyear:
                    // The flag must be set before showDateSelect, which reads it to choose which
                    // label to prefill from.
                    isBeginDate = true;
                    showDateSelect();
                    break;
                case R.id.ll_paworkactivity_endyear:
                    isBeginDate = false;
                    showDateSelect();
                    break;
                case R.id.ll_paworkactivity_subordinate:
                    Intent itSub = new Intent();
                    itSub.setClass(PaWorkExperienceActivity.this, SingleSelectActivity.class);
                    itSub.putExtra("strTitle", "选择下属人数");
                    startActivityForResult(itSub, RESULT_PAWORKEXP_LOWNUM);
                    break;
                case R.id.ll_paworkactivity_description:
                    txt_paworkactivity_description.requestFocus();
                    break;
                case R.id.btn_pawork_save:
                    // checkValue must run before the save because it also fills the beginDate and
                    // endDate fields that the save sends.
                    if (checkValue()) {
                        savePaWorkExperience();
                    }
                    break;
            }
        }
    };

    /**
     * 显示日期选择框
     */
    private void showDateSelect() {
        String defaultDate;
        // 获取Dialog上显示的日期（从TextView中）
        // 当前操作的是起始日期
        if (isBeginDate) defaultDate = tv_paworkactivity_beginyear.getText().toString().replace("年", "").replace("月", "");
        // 当前操作的是结束日期
        else defaultDate = tv_paworkactivity_endyear.getText().toString().replace("年", "").replace("月", "");

        int year;
        int month;
        // 如果当前TextView里已有值，将TextView中的日期显示出来
        if (defaultDate.length() > 4) {
            year = Integer.parseInt(defaultDate.substring(0, 4));
            month = Integer.parseInt(defaultDate.substring(4));
        }
        // 否则默认显示为当月
        else {
            Time t = new Time();
            t.setToNow();               // 取得系统时间。
            year = t.year;
            // Time.month is zero-based, so one is added here to match the one-based month parsed
            // above.
            month = t.month + 1;
        }
        // month - 1 converts back to the dialog's zero-based month. The day is fixed to 1 because
        // only year and month are kept.
        DatePickerDialog dpd = new DatePickerDialog(this, DatePickerListener, year, month - 1, 1);
        dpd.setCancelable(true);
        dpd.show();
    }

    /**
     * 选择传回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from a picker without result data, for example by pressing back, leaves all
        // fields unchanged. resultCode itself is not checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case RESULT_PAWORKEXP_INDUSTRY:
                String select_industry = data.getStringExtra("SelectResult");
                // The picker returns "ID$text" and must include a $. The part before the first $
                // becomes the ID and the rest becomes the label, so "12$abc" gives ID 12 and label
                // abc.
                industryID = select_industry.substring(0,
                        select_industry.indexOf("$"));
                tv_paworkactivity_industry.setText(select_industry.substring(select_industry.indexOf("$") + 1));
                break;
            case RESULT_PAWORKEXP_CPSIZE:
                String select_cpsize = data.getStringExtra("SelectResult");
                // Uses the same ID$text split as the industry result.
                companySizeID = select_cpsize.substring(0,
                        select_cpsize.indexOf("$"));
                tv_paworkactivity_cpsize.setText(select_cpsize.substring(select_cpsize.indexOf("$") + 1));
                break;
            case RESULT_PAWORKEXP_JOBTYPE:
                String select_jobtype = data.getStringExtra("SelectResult");
                // The job type picker returns only an ID, so the label is looked up in the local
                // dictionary and the connection is closed right afterwards.
                jobTypeID = select_jobtype;
                DictionaryManager dm = new DictionaryManager(this);
                tv_paworkactivity_jobtype.setText(dm
                        .GetJobTypeByID(select_jobtype).getDescription());
                dm.closeConnect();
                break;
            case RESULT_PAWORKEXP_LOWNUM:
                String select_lownum = data.getStringExtra("SelectResult");
                // Uses the same ID$text split as the industry result.
                lowNumID = select_lownum.substring(0,
                        select_lownum.indexOf("$"));
                tv_paworkactivity_subordinate.setText(select_lownum.substring(select_lownum.indexOf("$") + 1));
                break;
        }
    }

    /**
     * 检验所填信息是否完整
     * @return boolean
     */
    private boolean checkValue() {
        // Checks run in form order and stop at the first failure, showing one toast. result stays
        // false unless every check passes.
        boolean result = false;
        if (txt_paworkactivity_cpname.getText().toString().length() < 1) {
            Toast toast = Toast.makeText(this, "公司名称不能为空！", Toast.LENGTH_SHORT);
            toast.show();
        } else if (industryID.length() < 1) {
            Toast toast = Toast.makeText(this, "请选择所属行业！", Toast.LENGTH_SHORT);
            toast.show();
        } else if (companySizeID.length() < 1) {
            Toast toast = Toast.makeText(this, "请选择企业规模！", Toast.LENGTH_SHORT);
            toast.show();
        } else if (txt_paworkactivity_jobname.getText().toString().length() < 1) {
            Toast toast = Toast.makeText(this, "职位名称不能为空！", Toast.LENGTH_SHORT);
            toast.show();
        } else if (jobTypeID.length() < 1) {
            Toast toast = Toast.makeText(this, "请选择职位类别！", Toast.LENGTH_SHORT);
            toast.show();
        } else if (tv_paworkactivity_beginyear.getText().toString().length() < 1) {
            Toast toast = Toast.makeText(this, "请正确选择入职时间！", Toast.LENGTH_SHORT);
            toast.show();
        } else if (tv_paworkactivity_endyear.getText().toString().length() < 1) {
            Toast toast = Toast.makeText(this, "请正确选择离职时间！", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // Both labels become yyyyMM digit strings, so 2015年03月 becomes 201503 and the two
            // dates can be compared as integers.
            beginDate = tv_paworkactivity_beginyear.getText().toString().replace("年", "").replace("月", "");
            endDate = tv_paworkactivity_endyear.getText().toString().replace("年", "").replace("月", "");

            // 判断是否有"今"字，有的话转换为999999，表示至今
            if (endDate.indexOf("今") > -1) {
                endDate = "999999";
            } else {
                // 判断起始日期与结束日期时间顺序是否合理
                int beginNum = Integer.parseInt(beginDate);
                int endNum = Integer.parseInt(endDate);
                // Equal begin and end months are allowed. For example, 201503 against 201412 fails
                // because the start is larger. This early return also skips the subordinate and
                // description checks.
                if (beginNum > endNum) {
                    Toast toast = Toast.makeText(this, "入职时间不能大于离职时间！", Toast.LENGTH_SHORT);
                    toast.show();
                    return result;
                }
            }
            // Subordinate count and description are checked only after both dates are valid.
            if (lowNumID.length() < 1) {
                Toast toast = Toast.makeText(this, "请选择下属人数！", Toast.LENGTH_SHORT);
                toast.show();
            } else if (txt_paworkactivity_description.getText().toString().length() < 1) {
                Toast toast = Toast.makeText(this, "请输入工作描述！", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 保存工作经历
     */
    private void savePaWorkExperience() {

        new AsyncTask<Void, Void, String>() {
            // Shared with the timeout timer so the timer can tell whether onPostExecute has
            // already run.
            boolean isDone = false;

            @Override
            protected void onPreExecute() {
                // lpd is created once and reused for repeated saves; it cannot be cancelled while
                // the request runs.
                if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(PaWorkExperienceActivity.this);
                }
                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // 创建计时器，超过10秒提示连接超时
                cancelSelfWhenTimeOut();
                // The ID fields and the dates come from the picker results and from the last
                // successful checkValue; the text fields are read at this moment.
                return new WebService().SaveCvExperience(strWorkID, strCvMainID, intPaMainID,
                        txt_paworkactivity_cpname.getText().toString(), industryID, companySizeID, jobTypeID,
                        txt_paworkactivity_jobname.getText().toString(), beginDate, endDate, lowNumID,
                        txt_paworkactivity_description.getText().toString(), strCode);
            }

            @Override
            protected void onPostExecute(String Result) {
                // Set first so that the timer, if it fires later, finds the save complete and does
                // nothing.
                isDone = true;
                lpd.dismiss();
                // A null result is reported as a connection timeout.
                if (Result == null) {
                    Toast toast = Toast.makeText(PaWorkExperienceActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
                    toast.show();
                    super.onPostExecute(Result);
                    return;
                }
                // "-100" and "-3" get their own messages. Any other value of zero or below is
                // shown with its code, and only a positive value counts as success.
                if (Result.equals("-100")) {
                    DialogAlert("参数错误。");
                    return;
                }
                if (Result.equals("-3")) {
                    DialogAlert("程序错误。");
                    return;
                }
                if (Integer.parseInt(Result) <= 0) {

                    DialogAlert("其它错误，错误码：" + Result);
                    return;
                }

                Toast toast = Toast.makeText(PaWorkExperienceActivity.this, "修改成功", Toast.LENGTH_LONG);
                toast.show();
                // After success the screen closes and control goes back to the previous activity.
                finish();
                super.onPostExecute(Result);
            }

            /**
             * 方法描述： 计时器，超过10秒仍未完成则关闭加载框并提示连接超时
             */
            private void cancelSelfWhenTimeOut() {
                // Runs once, 10000 ms after it is scheduled.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isDone) {
                            lpd.dismiss();
                            // This cancel belongs to the TimerTask, so it stops this task from
                            // running again; it does not cancel the AsyncTask or the web request.
                            cancel();
                            // The timer thread has no Looper, and a Toast needs one, so a Looper
                            // is prepared here and loop keeps it running so the toast can appear.
                            Looper.prepare();
                            Toast toast = Toast.makeText(PaWorkExperienceActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
                            toast.show();
                            Looper.loop();
                        }
                    }
                }, 10000);
            }
        }.execute();
    }

    /**
     * Builds a 提示 dialog with the given message and a single 确认 button that dismisses it.
     */
    private void DialogAlert(String message) {
        final NormalAlertDialog nad = new NormalAlertDialog(this);
        nad.setTitle("提示");
        nad.setMessage(message);
        nad.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nad.dismiss();
            }
        });
    }
}
