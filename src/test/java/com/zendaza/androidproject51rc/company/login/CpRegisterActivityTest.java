/*
 * Tests company registration opened from the password login: the agreement page, the name and
 * telephone pickers, the SMS code and the records created. registerScreen, pickName, requestCode
 * and fill are steps the tests share, and fill keeps the contact name and e-mail fixed while the
 * username and password vary. registrationRules uses one screen to step through each refusal in
 * the order the save checks them. It ends with a second registration screen to show the
 * one-code-a-minute limit per mobile.
 */
package com.zendaza.androidproject51rc.company.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.CompanyAppTest;
import com.zendaza.androidproject51rc.company.select.CpSelectNameActivity;
import com.zendaza.androidproject51rc.company.select.TelephoneActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Company registration, opened from the password login, with the agreement page and its pickers. */
public class CpRegisterActivityTest extends CompanyAppTest {

    private static CpRegisterActivity registerScreen() {
        CpPwdLoginActivity pwd = open(new Intent(app(), CpPwdLoginActivity.class));
        click(pwd, R.id.cp_register_tv);
        Intent register = nextScreen(CpRegisterActivity.class);
        // From the password login the mobile extra is "0". The SMS login's 去注册 passes the typed
        // mobile instead.
        assertEquals("0", register.getStringExtra("mobile"));
        return open(register);
    }

    /** The company name row, the name typed in the name picker, 保存. */
    private static void pickName(CpRegisterActivity register, String name) {
        // The typed name is confirmed with the picker's right-hand title button, and the register
        // row then shows it.
        pick(register, R.id.cp_register_name_ll, CpSelectNameActivity.class, names -> {
            type(names, R.id.select_et, name);
            click(names, R.id.cp_common_right_tv);
        });
    }

    /** 获取验证码 for the typed mobile, through the captcha. */
    private static void requestCode(CpRegisterActivity register, String mobile) {
        type(register, R.id.cp_register_mobile_et, mobile);
        // The code button only sends after the captcha passes.
        click(register, R.id.cp_refgister_code_tv);
        passCaptcha();
    }

    private static void fill(CpRegisterActivity register, String userName, String password) {
        // The contact name is two Chinese characters, which meets the 2-6 Chinese-character rule.
        type(register, R.id.cp_register_linkman_et, "刘新航");
        type(register, R.id.cp_register_email_et, "hr@xinhang.example");
        type(register, R.id.cp_register_username_et, userName);
        type(register, R.id.cp_register_pwd_et, password);
    }

    @Test
    public void registrationOpensTheCompanyBasicInfo() {
        CpRegisterActivity register = registerScreen();
        // The agreement page opens from the protocol link, and its back button finishes it.
        click(register, R.id.cp_register_protocol_tv);
        CpAgreementActivity agreement = startedScreen(CpAgreementActivity.class);
        assertEquals("用户协议", text(agreement, R.id.cp_common_title_tv));
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("企业用户协议"));
        click(agreement, R.id.cp_common_back_iv);
        assertTrue(agreement.isFinishing());

        pickName(register, "济南新航科技有限公司");
        assertEquals("济南新航科技有限公司", text(register, R.id.cp_register_name_tv));
        pick(register, R.id.cp_register_telephone_ll, TelephoneActivity.class, telephone -> {
            type(telephone, R.id.telephone_quhao, "0531");
            type(telephone, R.id.telephone_phone, "88886666");
            type(telephone, R.id.telephone_zhuanjie, "8001");
            click(telephone, R.id.telephone_confirm_tv);
        });
        assertEquals("0531-88886666-8001", text(register, R.id.cp_register_telephone_tv));
        requestCode(register, "13911112222");
        toast("验证码已发送");
        // The code is read from the store for the mobile it was sent to.
        type(register, R.id.cp_refgister_code_et, store().smsCode("13911112222"));
        fill(register, "xinhanghr", "xh123456");
        click(register, R.id.cp_register_tv);

        // A finished registration goes on to the basic-info screen.
        nextScreen(CpBaseInfoActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JsonObject account = account("xinhanghr");
        // The account keeps the mobile the code was sent to, and the joined telephone.
        assertEquals("13911112222 0531-88886666-8001", account.get("mobile").getAsString() + " " + account.get("telephone").getAsString());
        JsonObject company = company(account.get("cpMainID").getAsString());
        // The new company starts with memberType 0, not yet complete.
        assertEquals("济南新航科技有限公司 0", company.get("name").getAsString() + " " + company.get("memberType").getAsInt());
        // The new account is logged in at once, so the saved company data points to it.
        assertEquals(account.get("id").getAsString(), SharePreferenceManager.getInstance().getCpMain().getCaMain().getId());
    }

    @Test
    public void registrationRules() {
        CpRegisterActivity register = registerScreen();
        // With nothing filled in, the company name is checked first.
        click(register, R.id.cp_register_tv);
        assertEquals("请填写企业名称", ShadowToast.getTextOfLatestToast());
        // A name in the refused lines of business is rejected by a dialog, not a toast.
        pickName(register, "济南优才人力资源有限公司");
        click(register, R.id.cp_register_tv);
        assertTrue(dialogText().contains("平台不与从事人才中介、人力资源、猎头、家政服务、劳务派遣等业务的公司合作"));
        tapInDialog("我知道了");
        pickName(register, "济南新航科技有限公司");
        fill(register, "xinhanghr", "xh123456");
        // Replaces the contact name with Latin letters. The name rule is checked before any code
        // has been requested.
        type(register, R.id.cp_register_linkman_et, "Liu");
        click(register, R.id.cp_register_tv);
        assertEquals("姓名2-6个字符，只能输入汉字", ShadowToast.getTextOfLatestToast());
        requestCode(register, "13911112222");
        // The wait ensures the code exists in the store before it is typed.
        waitFor(() -> store().smsCode("13911112222") != null, 5000);
        type(register, R.id.cp_refgister_code_et, store().smsCode("13911112222"));
        // "xhhr" has 4 characters, below the 6-20 range.
        fill(register, "xhhr", "xh123456");
        click(register, R.id.cp_register_tv);
        assertEquals("用户名请填写6-20位字符", ShadowToast.getTextOfLatestToast());
        // Eight digits are one class of characters, so the password is refused.
        fill(register, "xinhanghr", "12345678");
        click(register, R.id.cp_register_tv);
        assertEquals("密码8-20位字符，数字、字母、符号至少包含两类", ShadowToast.getTextOfLatestToast());

        // a taken user name: find the password instead
        fill(register, "YunFanHR", "xh123456");
        // "YunFanHR" matches the existing yunfanhr only if case is ignored, and it is refused as
        // taken.
        click(register, R.id.cp_register_tv);
        waitFor(() -> dialogText().contains("用户名已存在，点击登录或找回密码。"), 5000);
        tapInDialog("找回密码");
        nextScreen(CpFindPwdActivity.class);
        // The refused attempt created no account for xinhanghr.
        assertNull(account("xinhanghr"));

        // a second registration screen at once: one code a minute per mobile
        CpRegisterActivity again = registerScreen();
        // The same mobile within the minute of the earlier request is refused.
        requestCode(again, "13911112222");
        waitFor(() -> dialogText().contains("发送验证码次数过于频繁"), 5000);
    }
}
