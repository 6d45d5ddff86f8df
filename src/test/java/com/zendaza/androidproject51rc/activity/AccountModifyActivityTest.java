package com.zendaza.androidproject51rc.activity;

import static com.zendaza.androidproject51rc.activity.AccountMangerActivityTest.genBLogin;
import static com.zendaza.androidproject51rc.activity.AccountMangerActivityTest.settings;
import static com.zendaza.androidproject51rc.activity.AccountMangerActivityTest.waitClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Gen B account settings of a logged-in job seeker: password, user name, mobile. */
public class AccountModifyActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        // Every screen here opens as the seeded job seeker, with pa123456 as the saved password.
        genBLogin();
    }

    @Test
    public void changesPassword() {
        AccountModifyActivity screen = build(AccountModifyActivity.class, intent(AccountModifyActivity.class));
        // Must match the stored password, pa123456, which genBLogin also saves.
        type(screen, R.id.edtTxt_modifypwd_oldpwd, "pa123456");
        type(screen, R.id.edtTxt_modifypwd_newpwd1, "pa654321");
        type(screen, R.id.edtTxt_modifypwd_newpwd2, "pa654321");
        click(screen, R.id.btn_modifypwd_confirm);
        waitClosed(screen);
        assertEquals("密码已修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.passwordMatches(store().personalUser(PERSONAL_ID), "pa654321"));
        // The saved login follows the new password too.
        assertEquals("pa654321", settings().getString("Password", ""));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        AccountModifyActivity screen = build(AccountModifyActivity.class, intent(AccountModifyActivity.class));
        type(screen, R.id.edtTxt_modifypwd_oldpwd, "wrong123");
        type(screen, R.id.edtTxt_modifypwd_newpwd1, "pa654321");
        type(screen, R.id.edtTxt_modifypwd_newpwd2, "pa654321");
        click(screen, R.id.btn_modifypwd_confirm);
        // A wrong old password draws this toast, and the stored password must stay as it was.
        waitFor(() -> "密码格式错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(Store.passwordMatches(store().personalUser(PERSONAL_ID), "pa123456"));
    }

    @Test
    public void changesUserName() {
        AccountModifyActivity screen = build(AccountModifyActivity.class, intent(AccountModifyActivity.class));
        // Switches to the user-name pane, where the current password confirms the change.
        click(screen, R.id.tv_accountmodify_username);
        type(screen, R.id.edtTxt_modifyname_pwd, "pa123456");
        type(screen, R.id.edtTxt_modifyname_newname, "san.zhang@mail.example");
        click(screen, R.id.btn_modifyname_confirm);
        waitClosed(screen);
        assertEquals("san.zhang@mail.example", Store.str(store().personalUser(PERSONAL_ID), "userName"));
        assertEquals("san.zhang@mail.example", settings().getString("UserName", ""));
    }

    /** The member centre's "change mobile": the new number is saved, then certified by an SMS code. */
    @Test
    public void changesAndCertifiesMobile() {
        // IsCert 1 and the old number are the extras the screen is started with here.
        UpdateMobileActivity update = build(UpdateMobileActivity.class,
                intent(UpdateMobileActivity.class).putExtra("IsCert", "1").putExtra("OldMobile", "13800000001"));
        type(update, R.id.edtTxt_updatemobile_mobile, "13800000099");
        click(update, R.id.btn_updatemobile_update);
        MobileCertifyActivity certify = startedScreen(MobileCertifyActivity.class);
        assertEquals("13800000099", Store.str(store().personalUser(PERSONAL_ID), "mobile"));
        // Saving a new number clears its verification date until a code certifies it.
        assertEquals("", Store.str(store().personalUser(PERSONAL_ID), "mobileVerifyDate"));
        assertEquals("13800000099", text(certify, R.id.edtTxt_mobilecertify_mobile));
        click(certify, R.id.btn_mobilecertify_getcode);
        // The confirm button shows only after the code is sent, so its showing is the signal to
        // type the code.
        waitFor(() -> certify.findViewById(R.id.btn_mobilecertify_confirm).isShown(), 5000);
        type(certify, R.id.edtTxt_mobilecertify_code, store().smsCode("13800000099"));
        click(certify, R.id.btn_mobilecertify_confirm);
        waitClosed(certify);
        // Confirming the code stamps a verification date on the stored user.
        assertTrue(!Store.str(store().personalUser(PERSONAL_ID), "mobileVerifyDate").isEmpty());
    }
}
