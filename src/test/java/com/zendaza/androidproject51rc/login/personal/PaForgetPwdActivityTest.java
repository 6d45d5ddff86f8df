package com.zendaza.androidproject51rc.login.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Forgot password (PaForgetPwdActivity, from the password login): send a code, verify it, set a new
 * password, log in with it. The code arrives by SMS and SmsBroadcastReceiver fills it in.
 */
public class PaForgetPwdActivityTest extends UserSteps {

    /** An SMS as the phone receives it (SMS_RECEIVED with one GSM SMS-DELIVER pdu, UCS-2 text). */
    static void receiveSms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no SMSC address
        pdu.write(0x04);                       // SMS-DELIVER, no more messages
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);                       // protocol id
        pdu.write(0x08);                       // UCS-2
        pdu.writeBytes(new byte[]{0x52, 0x10, 0x71, 0x21, 0x43, 0x00, 0x23});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The login button shows active (all of account, password and agreement are right). */
    private static boolean loginActive(PaLoginPwdActivity screen) {
        return shadowOf(screen.findViewById(R.id.pa_login_pwd_btn).getBackground()).getCreatedFromResId() == R.drawable.shape_login_button_bg;
    }

    @Test
    public void resetPasswordWithTheSmsCodeFilledInThenLogIn() {
        PaLoginPwdActivity login = open(intent(PaLoginPwdActivity.class));
        type(login, R.id.pa_login_pwd_account_et, "13800000001");
        tap(login, R.id.pa_login_pwd_forget_tv);
        Intent forget = nextScreen();
        assertEquals(PaForgetPwdActivity.class.getName(), forget.getComponent().getClassName());
        assertEquals("13800000001", forget.getStringExtra("phone"));
        PaForgetPwdActivity screen = open(forget);

        tap(screen, R.id.pa_froget_pwd_code_tv);
        // the code is stored before the app has the answer it verifies with: wait until the request is done
        waitFor(() -> store().smsCode("13800000001") != null && dialog() == null, 5000);
        String code = store().smsCode("13800000001");
        receiveSms("10690000", "【伍亿人才】您的验证码是" + code + "，10分钟内有效。");
        assertEquals(code, text(screen, R.id.pa_froget_pwd_code_et));
        // the filled-in code is verified at once; then the new password
        waitFor(() -> dialog() == null, 5000);
        type(screen, R.id.pa_froget_pwd_setpwd_et, "newpass88");
        tap(screen, R.id.pa_froget_pwd_save_btn);
        toast("密码已重置，请重新登录");
        assertTrue(screen.isFinishing());
        assertEquals("newpass88", store().personalUser(PERSONAL_ID).get("password").getAsString());

        // back on the password login: the old password fails, the new one logs in
        type(login, R.id.pa_login_pwd_et, "pa123456");
        waitFor(() -> loginActive(login), 5000);
        tap(login, R.id.pa_login_pwd_btn);
        toast("密码错误，请重新输入");
        type(login, R.id.pa_login_pwd_et, "newpass88");
        tap(login, R.id.pa_login_pwd_btn);
        assertEquals(PaMainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(PERSONAL_ID, store().session(SharePreferenceManager.getInstance().getToken()).userId);
    }

    @Test
    public void unknownAccountWrongCodeAndOtherSms() {
        PaForgetPwdActivity screen = open(intent(PaForgetPwdActivity.class).putExtra("phone", "nobody"));
        tap(screen, R.id.pa_froget_pwd_code_tv);
        toast("该账号不存在");

        type(screen, R.id.pa_froget_pwd_phone_et, "zhangsan@mail.example");
        tap(screen, R.id.pa_froget_pwd_code_tv);
        waitFor(() -> store().emailCode("zhangsan@mail.example") != null, 5000);
        waitFor(() -> dialog() == null, 5000);
        // an SMS not from the site is ignored
        receiveSms("10086", "您的话费余额为123456元");
        assertEquals("", text(screen, R.id.pa_froget_pwd_code_et));
        String code = store().emailCode("zhangsan@mail.example");
        type(screen, R.id.pa_froget_pwd_code_et, code.startsWith("9") ? "000000" : "999999");
        toast("验证码错误，请重新输入");
        type(screen, R.id.pa_froget_pwd_setpwd_et, "newpass88");
        tap(screen, R.id.pa_froget_pwd_save_btn);
        // not verified: nothing is saved
        assertEquals("pa123456", store().personalUser(PERSONAL_ID).get("password").getAsString());
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
    }
}
