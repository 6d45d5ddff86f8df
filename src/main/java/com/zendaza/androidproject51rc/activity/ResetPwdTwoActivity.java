/*
 * Runs the second step of a password reset: it shows the account identifier handed over by the
 * previous screen, takes the code the user received, checks it through the web service and
 * forwards the matching account to ResetPwdThreeActivity. The intent extras titleShow, titleValue
 * and checkCode seed the screen, and strCheckCode is the token that ties a resend, the
 * verification and the next step together. When the identifier is a mobile number, a resend button
 * is offered and locked by a countdown after every send. Both background tasks share one lazily
 * created loading dialog.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.PasswordCheck;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;
import com.zendaza.androidproject51rc.widget.RadioAlertDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ResetPwdTwoActivity extends BaseActivity {
    private TextView tv_titlenormal_title;

    private EditText edtTxt_resetpwd2_code = null;

    private EditText edtTxt_resetpwd2_titlevalue = null;
    private TextView tv_resetpwd2_title = null;
    private Button btn_resetpwd2_reget = null;
    private Button btn_resetpwd2_next = null;

    /**
     * Created by whichever task runs first and reused afterwards, so both tasks show and dismiss
     * the same dialog.
     */
    LoadingProgressDialog lpd = null;

    /**
     * Set only when verification returns several accounts; the radio dialog indexes into it by the
     * selected position.
     */
    private List<PasswordCheck> pwdCheckList;
    /**
     * Starts as the checkCode extra, is replaced by the code returned from a resend, is sent as
     * the unique id when verifying and is forwarded to the next step.
     */
    private String strCheckCode;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_two);
        bindWidget();
    }

    private void bindWidget() {
        TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.titlenormal_restpwdtwo_title);
        tv_titlenormal_title = (TextView) titleNormal.findViewById(R.id.tv_titlenormal_title);
        tv_titlenormal_title.setText("重置密码");
        titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);

        tv_resetpwd2_title = (TextView) findViewById(R.id.tv_resetpwd2_title);
        edtTxt_resetpwd2_titlevalue = (EditText) findViewById(R.id.edtTxt_resetpwd2_titlevalue);
        edtTxt_resetpwd2_code = (EditText) findViewById(R.id.edtTxt_resetpwd2_code);

        intent = getIntent();
        String strTitle = intent.getStringExtra("titleShow");
        tv_resetpwd2_title.setText(strTitle);
        edtTxt_resetpwd2_titlevalue.setText(intent.getStringExtra("titleValue"));

        btn_resetpwd2_reget = (Button) findViewById(R.id.btn_resetpwd2_reget);
        // Only the mobile-number case gets a resend button; for any other title it stays hidden
        // and no countdown runs.
        if (strTitle.equals("手机号")) {
            btn_resetpwd2_reget.setVisibility(View.VISIBLE);
            btn_resetpwd2_reget.setOnClickListener(btnReGetOnClick);

            // Locks the resend button for 160 seconds on arrival, as a code was just sent by the
            // previous step.
            TimeCount timeCount = new TimeCount(160000, 1000);
            timeCount.start();
        } else {
            btn_resetpwd2_reget.setVisibility(View.GONE);
        }

        strCheckCode = intent.getStringExtra("checkCode");
        btn_resetpwd2_next = (Button) findViewById(R.id.btn_resetpwd2_confirm);
        btn_resetpwd2_next.setOnClickListener(btnNextOnClick);
    }

    private View.OnClickListener btnNextOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String strCode = edtTxt_resetpwd2_code.getText().toString();
            // Only an empty field is rejected here; the text is not trimmed, so spaces count as
            // input.
            if (strCode.length() < 1) {
                DialogAlert("请输入激活码！");
            } else {
                String code = edtTxt_resetpwd2_code.getText().toString();
                new CheckGetCode(strCheckCode, code).execute();
            }
        }
    };

    /**
     * Validates the trimmed number from the identifier field with Common.isMobileNO before
     * requesting a new code.
     */
    private View.OnClickListener btnReGetOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String strMoile = edtTxt_resetpwd2_titlevalue.getText().toString().trim();
            if (!Common.isMobileNO(strMoile)) {
                toastShow("手机号码格式不正确！");
            } else {
                new GetCheckCode(strMoile).execute();
            }
        }
    };

    /**
     * Builds a choice dialog when one code matches several accounts; the names were added in list
     * order, so the selected index maps straight back to pwdCheckList.
     */
    private void DialogRadioAlert(String[] strList) {
        final RadioAlertDialog rad = new RadioAlertDialog(this);
        rad.addRadioButton(strList);
        rad.setTitle("对应多个帐号，请选择您要重置的帐号！");
        rad.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rad.dismiss();
                int intSelect = rad.getRadioGroupSelect();
                PasswordCheck pwdCheck = pwdCheckList.get(intSelect);

                Intent intent = new Intent(ResetPwdTwoActivity.this, ResetPwdThreeActivity.class);
                intent.putExtra("paMainId", pwdCheck.getPaMainID());
                intent.putExtra("username", pwdCheck.getUserName());
                intent.putExtra("checkCode", strCheckCode);
                startActivity(intent);
                // Finishing removes this step from the back stack once the chosen account is
                // handed on.
                finish();
            }
        });
    }

    private void DialogAlert(String message) {
        final NormalAlertDialog nad = new NormalAlertDialog(this);
        nad.setTitle("取回密码失败");
        nad.setMessage(message);
        nad.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nad.dismiss();
            }
        });
    }

    private void toastShow(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Asks the web service to send a fresh code to the mobile number; the province id and sub-site
     * URL both derive from the website_id string resource.
     */
    private class GetCheckCode extends AsyncTask<Void, Void, String> {
        private String strMobile;
        private String strProvinceId;
        private String strSubSiteName;

        private GetCheckCode(String strMobile) {
            this.strMobile = strMobile;
            strProvinceId = getString(R.string.website_id);
            strSubSiteName = new SiteInfo(getString(R.string.website_id)).getSiteMurl();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = new WebService().GetPasswordCheckCode("", strMobile, strSubSiteName, strProvinceId);
            return result;
        }

        @Override
        protected void onPreExecute() {
            if (lpd == null)
                lpd = LoadingProgressDialog.createDialog(ResetPwdTwoActivity.this);
            lpd.setCancelable(false);
            lpd.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            lpd.dismiss();
            // Fixed result strings map to limit or input errors, and an empty string is treated as
            // a network failure; any other value is parsed as a success reply.
            if (result.equals("1")) {
                toastShow("一个账号一天取回超过5次");
            } else if (result.equals("2")) {
                toastShow("一个ip一天取回超过20次");
            } else if (result.equals("3")) {
                toastShow("手机号码或邮箱格式不正确，请检查！");
            } else if (result.equals("4")) {
                toastShow("手机号一天取回超过3次");
            } else if (result.equals("")) {
                toastShow("提交错误，请检查您的网络链接，并稍后重试……");
            } else if (result.equals("-1")) {
                toastShow("提供数据无效，请重新检查输入");
            } else {
                // A success reply is way:code with an optional :email tail, e.g. "100:abc:x@y"
                // gives way "100", code "abc", email "x@y"; "200:abc" gives code "abc" and an
                // empty email.
                String getWay = result.substring(0, result.indexOf(":"));
                String Code = result.substring(result.indexOf(":") + 1);
                String Email = "";
                if (Code.indexOf(":") != -1) {
                    Email = Code.substring(Code.indexOf(":") + 1);
                    Code = Code.substring(0, Code.indexOf(":"));
                }
                // Way "100" reports delivery to the parsed email; every other way reports delivery
                // to the mobile number that was sent.
                if (getWay.equals("100")) {
                    Toast toast = Toast.makeText(ResetPwdTwoActivity.this, "激活码已经发送到您的邮箱" + Email + "，请注意查收！", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(ResetPwdTwoActivity.this, "激活码将发送到您的手机" + strMobile + "，请注意查收！", Toast.LENGTH_LONG);
                    toast.show();
                }
                // The new code replaces the old one, so the next verification uses the token from
                // this resend.
                strCheckCode = Code;
                btn_resetpwd2_reget.setClickable(false);
                TimeCount timeCount = new TimeCount(160000, 1000);
                timeCount.start();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Drives the resend lock: each tick keeps the button unclickable and shows whole seconds left
     * (12345 ms shows 12), and finishing restores the text and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_resetpwd2_reget.setText("重新验证");
            btn_resetpwd2_reget.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_resetpwd2_reget.setClickable(false);
            btn_resetpwd2_reget.setText(millisUntilFinished / 1000 + "秒后重试");
        }
    }

    /**
     * Verifies the entered code against the unique id and returns the accounts it matches.
     */
    private class CheckGetCode extends AsyncTask<Void, Void, List<PasswordCheck>> {
        private String UniqueId;
        private String Code;
        /**
         * Written only at the end of onPostExecute; the timeout task reads it to decide whether
         * the request is still pending.
         */
        private boolean done = false;

        private CheckGetCode(String UniqueId, String Code) {
            this.UniqueId = UniqueId;
            this.Code = Code;
        }

        @Override
        protected List<PasswordCheck> doInBackground(Void... params) {
            // Arms the timeout before the blocking call so it runs even while the request hangs.
            cancelSelfWhenTimeOut();
            List<PasswordCheck> passwordCheck = new WebService().GetPasswordCheck(UniqueId, Code);
            return passwordCheck;
        }

        @Override
        protected void onPreExecute() {
            if (lpd == null)
                lpd = LoadingProgressDialog.createDialog(ResetPwdTwoActivity.this);
            lpd.setCancelable(false);
            lpd.show();
            super.onPreExecute();
        }

        /**
         * Schedules a one-shot check 20 seconds later on a java.util.Timer thread; if the task has
         * not completed by then, it cancels the task, closes the loading dialog and shows a
         * timeout toast.
         */
        private void cancelSelfWhenTimeOut() {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    /* 判断 任务是否已完成 */
                    if (!done) {
                        CheckGetCode.this.cancel(true); //停止执行任务
                        // The timer thread has no Looper, and Toast needs one; loop() then keeps
                        // that thread processing messages.
                        Looper.prepare();
                        lpd.dismiss();
                        Toast toast = Toast.makeText(ResetPwdTwoActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
                        toast.show();
                        Looper.loop();
                    }
                }
            };
            timer.schedule(task, 20000);
        }

        @Override
        protected void onPostExecute(List<PasswordCheck> result) {
            lpd.dismiss();
            // Only the first entry's activation code is compared with what the user typed; a
            // mismatch stops here with an alert.
            if (!result.get(0).getActivateCode().equals(Code.toString())) {//激活码错误
                DialogAlert("您输入的激活码信息不正确，请查证！");
            } else if (result.size() > 1) {
                String[] strUserName = new String[result.size()];
                for (int i = 0; i < result.size(); i++) strUserName[i] = result.get(i).getUserName();

                pwdCheckList = result;
                DialogRadioAlert(strUserName);
            } else {
                Intent intent = new Intent(ResetPwdTwoActivity.this, ResetPwdThreeActivity.class);
                intent.putExtra("paMainId", result.get(0).getPaMainID());
                intent.putExtra("username", result.get(0).getUserName());
                intent.putExtra("checkCode", strCheckCode);
                startActivity(intent);
                finish();
            }

            // Marks completion so a timeout firing later does nothing.
            done = true;
            super.onPostExecute(result);
        }
    }
}
