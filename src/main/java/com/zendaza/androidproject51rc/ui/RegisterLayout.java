/*
 * Provides a two-mode account registration screen as a frame layout. A container inflated once
 * holds either an e-mail form or a mobile-number form, and tapping the underlined link swaps one
 * freshly inflated form for the other with slide animations and rebinds the widget fields. Each
 * form validates input on the UI thread, then runs a WebService call in an AsyncTask. A positive
 * returned id starts GetCodeInfo, which derives a code string, commits login state to the
 * "settings" preferences, starts a thread that uploads the JPush registration id, and offers
 * résumé creation in CvMainActivity. The mobile form also requests an SMS check code and locks its
 * button behind a 160-second TimeCount, which failing replies cancel through setTimecutdown.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CvMainActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;
import com.zendaza.androidproject51rc.widget.RadioAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterLayout extends FrameLayout {
    /**
     * Set from the constructor's context in bindWidgets; used for the progress dialog, the
     * preferences and finish() after registration.
     */
    private Activity activity;
    private AlertDialog dialog;
    /**
     * These mail-form references are rebound each time the mail form is re-inflated, since the old
     * ones then point at detached views.
     */
    private EditText edtTxt_register_mail = null; // 邮箱注册UI初始化
    private EditText edtTxt_register_password = null;
    private EditText edtTxt_register_password2 = null;
    private Button btn_register_confirm = null;
    private RelativeLayout rl_register_username = null;
    private RelativeLayout rl_register_pwd1 = null;
    private RelativeLayout rl_register_pwd2 = null;
    /**
     * Loading dialog shared by Register and MobileRegister; it is created lazily on first use and
     * reused, so both tasks show and dismiss the same instance.
     */
    LoadingProgressDialog lpd = null;
    private TextView tv_register_tomail;
    private TextView tv_register_tomobile;
    private LinearLayout ll_mobile_register;
    private LinearLayout ll_mail_register;
    private LinearLayout ll_register;
    private EditText edtTxt_register_mobile;
    private Button btn_register_code;
    private EditText edtTxt_register_mobilecode;
    private EditText edtTxt_register_mobilepwd1;
    private EditText edtTxt_register_mobilepwd2;
    private Button btn_register_mobileconfirm;

    /**
     * Filled by the code-button handler and MRegister, then read by MobileRegister.doInBackground
     * on the worker thread, so these fields must be set before that task is executed.
     */
    private String strMobileNo = "";
    /**
     * Read from the website_id string resource in bindWidgets and sent with both registration
     * requests.
     */
    private String strProvinceId = "";
    private String strMobileCheckCode = "";
    private String strMobilePassword = "";

    private LayoutInflater mLayoutInflater = null;
    /**
     * Assigned only once a check code is requested; setTimecutdown does nothing while it is null.
     */
    private TimeCount timeCount = null;

    private Context context;

    /**
     * Holds the most recent GetCodeInfo task, started from either registration path after a
     * positive id.
     */
    private GetCodeInfo getCode;

    /**
     * drawViews runs first so the mail form exists and is bound before bindWidgets sets activity
     * and strProvinceId.
     */
    public RegisterLayout(Context context) {
        super(context);
        this.context = context;
        this.drawViews();
        this.bindWidgets();
    }

    private void drawViews() {
        mLayoutInflater = LayoutInflater.from(this.getContext());
        // The container stays for the view's whole life while the forms inside it are swapped.
        ll_register = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_register, null);
        this.addView(ll_register);

        ll_mail_register = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_registerbymail, null);
        ll_register.addView(ll_mail_register);

        // findViewById searches this view's hierarchy, so binding works only after the mail form
        // has been added above.
        bindMailRegisterWidgets();
    }

    private void bindWidgets() {
        // The cast throws ClassCastException if the view was built with a context that is not an
        // Activity.
        activity = (Activity) context;
        strProvinceId = context.getString(R.string.website_id);
    }

    private void bindMobileRegisterWidgets() {
        // These lookups succeed only while the mobile form is attached; layoutOnClick calls this
        // right after adding it.
        edtTxt_register_mobile = (EditText) this.findViewById(R.id.edtTxt_register_mobile);
        edtTxt_register_mobilecode = (EditText) this.findViewById(R.id.edtTxt_register_mobilecode);
        edtTxt_register_mobilepwd1 = (EditText) this.findViewById(R.id.edtTxt_register_mobilepwd1);
        edtTxt_register_mobilepwd2 = (EditText) this.findViewById(R.id.edtTxt_register_mobilepwd2);

        btn_register_code = (Button) this.findViewById(R.id.btn_register_code);
        btn_register_mobileconfirm = (Button) this.findViewById(R.id.btn_register_mobileconfirm);
        btn_register_code.setOnClickListener(layoutOnClick);
        btn_register_mobileconfirm.setOnClickListener(layoutOnClick);

        tv_register_tomail = (TextView) findViewById(R.id.tv_register_tomail);
        tv_register_tomail.setText(Html.fromHtml("<u>" + "邮箱注册" + "</u>"));
        tv_register_tomail.setOnClickListener(layoutOnClick);

    }

    /**
     * Called at construction and again on each switch back to mail, because each switch inflates a
     * new form.
     */
    private void bindMailRegisterWidgets() {
        edtTxt_register_mail = (EditText) this.findViewById(R.id.edtTxt_register_mail);
        edtTxt_register_password = (EditText) this.findViewById(R.id.edtTxt_register_pwd);
        edtTxt_register_password2 = (EditText) this.findViewById(R.id.edtTxt_register_pwd2);
        btn_register_confirm = (Button) this.findViewById(R.id.btn_register_confirm);
        btn_register_confirm.setOnClickListener(btn_registerOnClick);
        rl_register_username = (RelativeLayout) findViewById(R.id.rl_register_username);
        rl_register_username.setOnClickListener(layoutOnClick);
        rl_register_pwd1 = (RelativeLayout) findViewById(R.id.rl_register_pwd1);
        rl_register_pwd1.setOnClickListener(layoutOnClick);
        rl_register_pwd2 = (RelativeLayout) findViewById(R.id.rl_register_pwd2);
        rl_register_pwd2.setOnClickListener(layoutOnClick);

        tv_register_tomobile = (TextView) findViewById(R.id.tv_register_tomobile);
        tv_register_tomobile.setText(Html.fromHtml("<u>" + "手机注册" + "</u>"));
        tv_register_tomobile.setOnClickListener(layoutOnClick);
    }

    /**
     * Validates e-mail format, then password length, then the match, and reports only the first
     * failure; e.g. a valid address with password "abc12" fails the length check (5 < 6) before
     * the match is compared.
     */
    private View.OnClickListener btn_registerOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String strMail = edtTxt_register_mail.getText().toString();
            String strPassword = edtTxt_register_password.getText().toString();
            String strPassword2 = edtTxt_register_password2.getText().toString();

            if (!Common.isEmail(strMail)) {
                DialogAlert("邮箱格式不正确，请重新输入！");
            } else if (strPassword.length() < 6 || strPassword.length() > 20) {
                DialogAlert("密码长度为6-20位！");
            } else if (!strPassword.equals(strPassword2)) {
                DialogAlert("两次输入密码不一致！");
            } else {
                dialog = new ProgressDialog(activity);
                dialog.setTitle("请稍候……");
                dialog.setMessage("正在注册……");
                dialog.setCanceledOnTouchOutside(false);
                // Passes the untrimmed password and the province id loaded in bindWidgets.
                Register(strMail, strPassword, strProvinceId);
            }
        }
    };

    private View.OnClickListener layoutOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Row taps move focus into the matching field, link taps swap forms, and button taps
            // request a code or submit the mobile form.
            switch (v.getId()) {
                case R.id.rl_register_username:
                    edtTxt_register_mail.requestFocus();
                    break;
                case R.id.rl_register_pwd1:
                    edtTxt_register_password.requestFocus();
                    break;
                case R.id.rl_register_pwd2:
                    edtTxt_register_password2.requestFocus();
                    break;
                case R.id.tv_register_tomobile:
                    // A fresh mobile form is inflated on every switch, so text typed earlier in
                    // the mobile form is not kept.
                    ll_mobile_register = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_registerbymobile, null);
                    // android.view.animation.AnimationUtils 获得Animation实例的
                    Animation animation_in2 = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                    Animation animation_out2 = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
                    ll_mobile_register.setAnimation(animation_in2);
                    ll_mail_register.setAnimation(animation_out2);
                    // The new form is added before the old one is removed, and
                    // bindMobileRegisterWidgets comes after, because its findViewById calls need
                    // the new form attached.
                    ll_register.addView(ll_mobile_register);
                    ll_register.removeView(ll_mail_register);
                    bindMobileRegisterWidgets();
                    break;
                case R.id.tv_register_tomail:
                    // Mirrors the switch to mobile with left-slide animations; ll_mobile_register
                    // is already set here because this link exists only inside the mobile form.
                    ll_mail_register = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_registerbymail, null);
                    Animation animation_in = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
                    ll_mail_register.setAnimation(animation_in);
                    Animation animation_out = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
                    ll_mobile_register.setAnimation(animation_out);
                    ll_register.addView(ll_mail_register);
                    ll_register.removeView(ll_mobile_register);
                    bindMailRegisterWidgets();
                    break;
                case R.id.btn_register_code:
                    strMobileNo = edtTxt_register_mobile.getText().toString();
                    // A rejected number returns before any request or countdown starts, so the
                    // button stays clickable.
                    if (!Common.isMobileNO(strMobileNo)) {
                        DialogAlert("手机号格式不正确，请重新输入");
                    } else {
                        GetMobileCheckCode getmobilecheckcode = new GetMobileCheckCode(strMobileNo);
                        getmobilecheckcode.execute();

                        // The button is locked and the timer started right after execute, without
                        // waiting for the reply; failing replies restore it via setTimecutdown.
                        btn_register_code.setText("160秒后重试");
                        btn_register_code.setClickable(false);
                        Drawable background = getResources().getDrawable(R.drawable.btn_lightgray);
                        btn_register_code.setBackgroundDrawable(background);
                        btn_register_code.setTextColor(Color.BLACK);
                        // 160 * 1000 = 160000 ms in total, with a tick every 1000 ms.
                        timeCount = new TimeCount(160 * 1000, 1000);
                        timeCount.start();
                    }
                    break;
                case R.id.btn_register_mobileconfirm:
                    MRegister();
                    break;
            }
        }
    };

    // 手机注册
    public void MRegister() {
        // Checks the number, then the code, then the passwords, stopping at the first failure;
        // only the code is trimmed, so " 123456" passes the six-character check while "12345 "
        // (trimmed length 5) fails. The fields set here are what MobileRegister sends.
        strMobileNo = edtTxt_register_mobile.getText().toString();
        if (!Common.isMobileNO(strMobileNo)) {
            DialogAlert("手机号不正确，请重新输入！");
        } else {
            strMobileCheckCode = edtTxt_register_mobilecode.getText().toString();
            if (strMobileCheckCode.trim().length() != 6) {
                DialogAlert("手机号验证码长度为6位，请正确输入！");
            } else {
                strMobilePassword = edtTxt_register_mobilepwd1.getText().toString();
                String strMobilePassword2 = edtTxt_register_mobilepwd2.getText().toString();
                if (strMobilePassword.length() < 6 || strMobilePassword.length() > 20) {
                    DialogAlert("密码长度为6-20位！");
                } else if (!strMobilePassword.equals(strMobilePassword2)) {
                    DialogAlert("两次输入密码不一致！");
                } else {
                    // A new task is created each time because an AsyncTask instance can execute
                    // only once.
                    MobileRegister mobileregister = new MobileRegister();
                    mobileregister.execute();
                }
            }
        }
    }

    /**
     * 手机注册
     *
     */
    public class MobileRegister extends AsyncTask<Void, Void, Integer> {
        /**
         * Shows the shared non-cancelable loading dialog on the UI thread before the request
         * starts.
         */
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
        protected Integer doInBackground(Void... params) {
            // Runs off the UI thread and reads the fields MRegister just set.
            int Result = new WebService().MobileRegister(strMobileNo, strMobileCheckCode, strMobilePassword, strProvinceId);
            return Result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Dismissed before branching so the loading dialog closes on every outcome.
            lpd.dismiss();
            // -1, -2, -3, -4 and 0 each map to their own message, and any other negative value
            // gets the unknown-error message; a positive value is used as the new user id and
            // handed to GetCodeInfo with the mobile number as user name.
            if (result == -1) {
                DialogAlert("注册失败！");
            } else if (result == -3) {
                DialogAlert("用户注册失败！向保存用户信息时数据操作失败！");
            } else if (result == -4) {
                DialogAlert("提交错误，请检查您的网络链接，并稍后重试……");
            } else if (result == -2) {
                DialogAlert("验证码不正确！");
            } else if (result == 0) {
                DialogAlert("请首先获取验证码！");
            } else if (result > 0) {
                getCode = new GetCodeInfo(result, strMobileNo, strMobilePassword);
                getCode.execute();
            } else {
                DialogAlert("发生未知错误！");
            }
        }
    }

    /**
     * Builds a NormalAlertDialog titled as a registration failure, with one confirm button that
     * dismisses it; every validation and server error in this class goes through here.
     */
    private void DialogAlert(String message) {
        final NormalAlertDialog nad = new NormalAlertDialog(context);
        nad.setTitle("注册失败");
        nad.setMessage(message);
        nad.setPositiveButton("确认",new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nad.dismiss();
            }
        });
    }

    // 邮箱注册
    private void Register(final String strMail, final String strPassword, final String strProvinceId) {
        // Anonymous task built per call; the callbacks run in the order onPreExecute,
        // doInBackground, onPostExecute.
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                // Blocking call kept on the worker thread; the final parameters let the anonymous
                // class capture them.
                int Result = new WebService().Register(strMail, strPassword,
                        strProvinceId);
                return Result;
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
            protected void onPostExecute(Integer result) {
                lpd.dismiss();
                // -1 through -4 and 0 have messages of their own, other negatives give the
                // unknown-error message, and a positive id starts GetCodeInfo with the e-mail as
                // user name.
                if (result == -1) {
                    DialogAlert("您的电子邮箱已被我们列入黑名单，不再接受注册。如果您有任何疑问，请拨打全国统一客服电话400 000 0000寻求帮助");
                } else if (result == -2) {
                    DialogAlert("您已经使用当前的E-mail注册过一个用户，建议您不要重复注册。");
                } else if (result == -3) {
                    DialogAlert("用户注册失败！向保存用户信息时数据操作失败！");
                } else if (result == -4) {
                    DialogAlert("提交错误，请检查您的网络链接，并稍后重试……");
                } else if (result == 0) {
                    DialogAlert("用户名或密码错误，请重新输入！");
                } else if (result > 0) {
                    getCode = new GetCodeInfo(result, strMail, strPassword);
                    getCode.execute();
                } else {
                    DialogAlert("发生未知错误！");
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Drives the lockout on the check-code button: each tick rewrites the label, and finishing
     * restores the orange clickable state.
     */
    class TimeCount extends CountDownTimer { // 设置倒计时
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        // 完成时设置验证码可点击
        @Override
        public void onFinish() {
            // Uses a retry label here, unlike the initial label that setTimecutdown restores.
            btn_register_code.setText("重新获取");
            Drawable background = getResources().getDrawable(R.drawable.btn_orange);
            btn_register_code.setBackgroundDrawable(background);
            btn_register_code.setTextColor(Color.WHITE);
            btn_register_code.setClickable(true);
        }

        // 不可点击时显示具体时间
        @Override
        public void onTick(long millisUntilFinished) {
            // Non-clickability is reasserted on every tick while the countdown runs.
            btn_register_code.setClickable(false);
            // Integer division truncates, so with 159500 ms left the label reads 159秒后重试.
            btn_register_code.setText(millisUntilFinished / 1000 + "秒后重试");
        }
    }

    /* 停止倒计时并恢复验证码按钮 */
    private void setTimecutdown() {
        // Skipped if no code was ever requested; the timer is cancelled first so that no later
        // onTick overwrites the restored label.
        if (timeCount != null) {
            timeCount.cancel();
            btn_register_code.setText("获取验证码");
            Drawable background = getResources().getDrawable(R.drawable.btn_orange);
            btn_register_code.setBackgroundDrawable(background);
            btn_register_code.setTextColor(Color.WHITE);
            btn_register_code.setClickable(true);
        }
    }

    /**
     * 注册后保存推送注册ID
     */
    private class SavePushUniqueID extends Thread {
        /**
         * Runs as its own thread so the upload does not block the caller.
         */
        private Context context;

        public SavePushUniqueID(Context context) {
            this.context = context;
        }

        public void run() {
            // Reads the UserID and Code that GetCodeInfo commits just before starting this thread;
            // the defaults 0 and "" apply if either is missing.
            SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            int paMainID = setting.getInt("UserID", 0);
            String Code = setting.getString("Code", "");
            String UniqueID = JPushInterface.getRegistrationID(context);
            WebService.InsertpaIOSBindAndroid(paMainID, UniqueID, Code);
        }
    }

    // 获取验证码AsycnTask类
    private class GetMobileCheckCode extends AsyncTask<Void, Void, String> {
        /**
         * Set by the worker after the request returns and read by the timer thread to decide
         * whether to cancel.
         */
        private boolean isDone = false;
        private String strMobile;
        private String strSubSiteName;

        private GetMobileCheckCode(String strMobile) {
            this.strMobile = strMobile;
            // Looks up the site address for the configured website id once, at construction on the
            // UI thread, and sends it with the code request.
            strSubSiteName = new SiteInfo(context.getString(R.string.website_id)).getSiteMurl();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Arms a 10-second timer before the blocking request; if the request has not returned
            // by then, the task is cancelled and a toast is shown.
            cancelSelfWhenTimeOut();
            String result = new WebService().GetMobileCheckCode(strMobile, strSubSiteName);
            isDone = true;
            return result;
        }

        private void cancelSelfWhenTimeOut() {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isDone) {
                        GetMobileCheckCode.this.cancel(true);
                        // The timer thread has no Looper of its own, so one is prepared before
                        // Toast.makeText, and loop() runs it so the toast can be shown.
                        Looper.prepare();
                        Toast toast = Toast.makeText(context, "超时退出", Toast.LENGTH_SHORT);
                        toast.show();
                        Looper.loop();
                    }
                }
            }, 10000);
        }

        @Override
        protected void onPostExecute(String result) {
            // Checks run in order: "-3", "", "-4", "-2", "-1" and "0" show a dialog and reset the
            // countdown so the user can retry at once. Any reply containing "s" counts as success
            // before "1" is tested, and anything else is shown verbatim and resets the countdown.
            // Success leaves the countdown running.
            if (result.equals("-3")) {
                DialogAlert("程序异常");
                setTimecutdown();
            } else if (result.equals("")) {
                DialogAlert("手机号格式不正确");
                setTimecutdown();
            } else if (result.equals("-4")) {
                DialogAlert("手机号码已经验证过！");
                setTimecutdown();
            } else if (result.equals("-2")) {
                DialogAlert("该手机号60天内认证过");
                setTimecutdown();
            } else if (result.equals("-1")) {
                DialogAlert("同一个ip一天内手机号注册超过20个");
                setTimecutdown();
            } else if (result.equals("0")) {
                DialogAlert("当天认证次数大于4次");
                setTimecutdown();
            } else if (result.indexOf("s") > -1) {
                Toast toast = Toast.makeText(context, "短信已经发送成功，请注意接收", Toast.LENGTH_SHORT);
                toast.show();
            } else if (result.equals("1")) {
                Toast toast = Toast.makeText(context, "短信发送成功，请注意接收", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                DialogAlert("其它异常:[" + result + "]");
                setTimecutdown();
            }
        }
    }

    // 保存登录状态并弹出创建简历dialog
    private class GetCodeInfo extends AsyncTask<Void, Void, String> {
        /**
         * Works like the flag in GetMobileCheckCode, with a 20-second limit instead of 10.
         */
        private boolean isDone = false;
        private int intPaMainId;
        private String strMobile;
        private String strPassword;

        private GetCodeInfo(int paMainId, String strMobile, String strPassword) {
            this.intPaMainId = paMainId;
            this.strMobile = strMobile;
            this.strPassword = strPassword;
        }

        @Override
        protected String doInBackground(Void... params) {
            cancelSelfWhenTimeOut();
            String Code = new WebService().GetAddDate(intPaMainId);
            // Reorders five fixed slices of the returned string: characters 11-12, 0-3, 14-15,
            // 8-9, then 5-6. For example, "ABCDEFGHIJKLMNOP" becomes "LM"+"ABCD"+"OP"+"IJ"+"FG" =
            // "LMABCDOPIJFG". The string must be at least 16 characters long or substring throws
            // StringIndexOutOfBoundsException.
            Code = Code.substring(11, 13)
                    + Code.substring(0, 4)
                    + Code.substring(14, 16)
                    + Code.substring(8, 10)
                    + Code.substring(5, 7);
            isDone = true;
            return Code;
        }

        private void cancelSelfWhenTimeOut() {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isDone) {
                        GetCodeInfo.this.cancel(true);
                        Looper.prepare();
                        Toast toast = Toast.makeText(activity, "连接超时！请检查网络", Toast.LENGTH_SHORT);
                        toast.show();
                        Looper.loop();
                    }
                }
            }, 20 * 1000);
        }

        @Override
        protected void onPostExecute(String result) {

            // Stores the logged-in state under the "settings" preferences; UserName receives
            // whichever identifier the caller passed, the mobile number or the e-mail.
            SharedPreferences setting = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            editor.putInt("UserID", intPaMainId);
            editor.putBoolean("AutoLogin", true);
            editor.putString("UserName", strMobile);
            editor.putString("Name", "您好！");
            editor.putString("Password", strPassword);
            editor.putBoolean("BeLogined", true);
            editor.putString("Code", result);
            editor.putString("IsRefresh", "1");
            // commit completes before returning, so SavePushUniqueID, started next, reads the new
            // UserID and Code.
            editor.commit();

            new SavePushUniqueID(context).start();
            final NormalAlertDialog nad = new NormalAlertDialog(context);
            nad.setTitle("提示");
            nad.setMessage("账号已经注册成功，立即创建简历？");
            // Declining closes the hosting activity.
            nad.setNegativeButton("取消",new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nad.dismiss();
                    activity.finish();
                }
            });
            nad.setPositiveButton("确定",new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nad.dismiss();
                    // Confirming asks about work experience. Index 0 opens CvMainActivity with
                    // CvType 1, any other non-negative index opens it with CvType 2, and a
                    // negative index starts nothing.
                    final RadioAlertDialog rad = new RadioAlertDialog(context);
                    String[] strings = {"有工作经历","没有工作经历"};
                    rad.addRadioButton(strings);
                    rad.setTitle("您有没有工作经历");
                    rad.setPositiveButton("确定",new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rad.dismiss();
                            int intSelect = rad.getRadioGroupSelect();
                            if (intSelect >= 0) {
                                if (intSelect == 0) {// 有工作经历，专业
                                    Intent intent_cvcreat = new Intent(context, CvMainActivity.class);
                                    intent_cvcreat.putExtra("IsCreate", true);
                                    intent_cvcreat.putExtra("CvType", 1);
                                    context.startActivity(intent_cvcreat);
                                } else {// 没有工作经历，快速
                                    Intent intent_cvcreat = new Intent(context, CvMainActivity.class);
                                    intent_cvcreat.putExtra("IsCreate", true);
                                    intent_cvcreat.putExtra("CvType", 2);
                                    context.startActivity(intent_cvcreat);
                                }
                            }
                        }
                    });
                }
            });
            super.onPostExecute(result);
        }
    }
}
