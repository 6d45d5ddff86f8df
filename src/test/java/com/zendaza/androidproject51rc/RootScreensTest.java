/*
 * Starts the root-package screens with the intent extras their callers pass, then types, clicks
 * and waits for toasts, dialogs or views that fill once server answers arrive. code() and
 * loggedIn() rebuild what a login keeps in "settings", and codeChecked() runs the find-password
 * screen up to entering a code. Outcomes are checked on screen and also by calling WebService
 * directly, such as CheckLogin after a reset or GetPaCvList after a CV switch is toggled. Fixture
 * records come from store(), which some tests read or edit first.
 */
package com.zendaza.androidproject51rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zendaza.androidproject51rc.base.WebService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The root package's screens (gen A), started as their callers start them, through the SOAP
 * stand-in (stubserver.RootSoap).
 */
public class RootScreensTest extends AppTestBase {

    /** The code LoginActivity keeps after a login, made from the account's add date. */
    private static String code() {
        // Joins characters 11–12, 0–3, 14–15, 8–9 and 5–6 of the add date, giving a 12-character
        // string.
        String d = new WebService().GetAddDate(1001);
        return d.substring(11, 13) + d.substring(0, 4) + d.substring(14, 16) + d.substring(8, 10) + d.substring(5, 7);
    }

    /** What LoginActivity keeps after a login. */
    private static void loggedIn() {
        // Sets BeLogined as well as UserID and Code, so screens that check either flag see a
        // logged-in user.
        app().getSharedPreferences("settings", 0).edit().putInt("UserID", 1001).putBoolean("BeLogined", true)
                .putString("Code", code()).commit();
    }

    /** Waits until the dialog on top says message. */
    private static void alert(String message) {
        // Exact match on the whole message, polled for up to 5000 ms.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        }, 5000);
    }

    /** Asks for a code by mobile and enters it: the reset screen it opens. */
    private static Intent codeChecked(String code) {
        GetPasswordActivity find = build(GetPasswordActivity.class, intent(GetPasswordActivity.class));
        type(find, R.id.ETGetPasswordMobile, "13800000001");
        click(find, R.id.BTNGetPasswordCheckCode);
        toast("激活码将发送到您的手机13800000001，请注意查收！");
        // The code-entry section becomes visible only after the code request has been answered.
        assertEquals(View.VISIBLE, find.findViewById(R.id.layoutGetPasswordCheckCode).getVisibility());
        // With null, the code actually sent to 13800000001 is read from store(), so the check
        // passes and the reset screen opens. With a given code no screen is expected and null is
        // returned, leaving the caller to check the dialog.
        type(find, R.id.ETGetPasswordCheckCode, code == null ? store().smsCode("13800000001") : code);
        click(find, R.id.BTNGetPasswordCheckCodeConfirm);
        return code == null ? nextScreen(ResetPasswordActivity.class) : null;
    }

    @Test
    public void findPasswordByMobileThenLogInWithTheNewOne() {
        Intent reset = codeChecked(null);
        // The account id arrives as the String "1001", not as an int extra.
        assertEquals("1001", reset.getStringExtra("PaMainID"));
        ResetPasswordActivity screen = open(reset);
        assertEquals("zhangsan", text(screen, R.id.ETUserName));
        type(screen, R.id.ETResetPassword, "new123456");
        type(screen, R.id.ETReResetPassword, "new123456");
        click(screen, R.id.btnResetPasswordConfirm);
        toast("修改成功！请重新登录");
        // CheckLogin returns the account id on success and 0 on failure, so these two asserts show
        // the new password works and the old one no longer does.
        assertEquals(1001, new WebService().CheckLogin("zhangsan", "new123456", "32"));
        assertEquals(0, new WebService().CheckLogin("zhangsan", "pa123456", "32"));
    }

    @Test
    public void aWrongActivationCodeIsRefused() {
        codeChecked("abcdef");
        alert("您输入的激活码信息不正确，请查证！");
    }

    @Test
    public void resetPasswordRules() {
        // PaMainID and UserName are set as a caller would set them. ActivateCode "0000" is not the
        // account's code, so it can be refused only by the server after both screen checks pass.
        Intent reset = intent(ResetPasswordActivity.class).putExtra("PaMainID", PERSONAL_ID).putExtra("UserName", "zhangsan");
        ResetPasswordActivity screen = open(new Intent(reset).putExtra("ActivateCode", "0000"));
        // "12345" has 5 characters, below the 6–20 range. The next attempt passes the length check
        // but the two passwords differ.
        type(screen, R.id.ETResetPassword, "12345");
        type(screen, R.id.ETReResetPassword, "12345");
        click(screen, R.id.btnResetPasswordConfirm);
        alert("密码长度为6-20！");
        type(screen, R.id.ETResetPassword, "new123456");
        type(screen, R.id.ETReResetPassword, "new1234567");
        click(screen, R.id.btnResetPasswordConfirm);
        alert("两次输入密码不一致！");
        // a code that is not the account's is refused by the server
        type(screen, R.id.ETReResetPassword, "new123456");
        click(screen, R.id.btnResetPasswordConfirm);
        alert("修改失败！信息已经过期！");
        // The old password still logs in, so the refused reset changed nothing.
        assertEquals(1001, new WebService().CheckLogin("zhangsan", "pa123456", "32"));
    }

    @Test
    public void cvOpenSetHidesTheCvAndShowsItHidden() {
        loggedIn();
        CvOpenSetActivity screen = build(CvOpenSetActivity.class, intent(CvOpenSetActivity.class));
        // The CV name view turns visible only after the CV list has loaded.
        waitFor(() -> screen.findViewById(R.id.TVCvOpenSetCvName1).getVisibility() == View.VISIBLE, 5000);
        assertEquals("我的简历", text(screen, R.id.TVCvOpenSetCvName1));
        ListView menu = screen.findViewById(R.id.CLVCvOpenSet1);
        // Row 0 is built straight from the adapter. Its switch is checked while the CV is open,
        // and clicking it sends the change.
        CheckBox cvOpen = menu.getAdapter().getView(0, null, menu).findViewById(R.id.CHKCvOpenSettingSwitcher);
        assertTrue(cvOpen.isChecked());
        cvOpen.performClick();
        // The server state is read until IsCvHidden is "true". IsNameHidden staying "false" shows
        // that only the first setting changed.
        waitFor(() -> "true".equals(new WebService().GetPaCvList("1001", code()).get(0).getIsCvHidden()), 5000);
        assertEquals("false", new WebService().GetPaCvList("1001", code()).get(0).getIsNameHidden());

        // A second screen reloads from the server: row 0 now comes back unchecked and row 1 stays
        // checked.
        CvOpenSetActivity again = build(CvOpenSetActivity.class, intent(CvOpenSetActivity.class));
        waitFor(() -> again.findViewById(R.id.CLVCvOpenSet1).getVisibility() == View.VISIBLE, 5000);
        ListView list = again.findViewById(R.id.CLVCvOpenSet1);
        assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.CHKCvOpenSettingSwitcher)).isChecked());
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.CHKCvOpenSettingSwitcher)).isChecked());
    }

    @Test
    public void cvOpenSetWithoutLoginShowsNoCv() {
        CvOpenSetActivity screen = build(CvOpenSetActivity.class, intent(CvOpenSetActivity.class));
        // With no UserID saved nothing is loaded. settle gives background work 1000 ms, after
        // which the name view is still GONE.
        settle(1000);
        assertEquals(View.GONE, screen.findViewById(R.id.TVCvOpenSetCvName1).getVisibility());
    }

    @Test
    public void recruitmentListOfTheRegionOpensOne() {
        // The list is filtered by the ProvinceID saved in settings; region 32 has two fairs.
        app().getSharedPreferences("settings", 0).edit().putInt("ProvinceID", 32).commit();
        RecruitmentListActivity list = build(RecruitmentListActivity.class, intent(RecruitmentListActivity.class));
        ListView fairs = list.findViewById(R.id.LVRecrumentList);
        waitFor(() -> fairs.getAdapter() != null && fairs.getAdapter().getCount() == 2, 5000);
        View first = fairs.getAdapter().getView(0, null, fairs);
        assertEquals("2026济南冬季大型人才招聘会", text(first, R.id.TVRecruitmentListName));
        // The time line joins start and end, each as month-day hour:minute.
        assertEquals("时间：12-26 09:00至12-26 15:00", text(first, R.id.TVRecruitmentListDate));
        assertEquals("地址：济南国际会展中心", text(first, R.id.TVRecruitmentListAddress));
        clickRow(fairs, 0);
        Intent open = nextScreen(RecruitmentMainActivity.class);
        // The fair id travels as a String extra.
        assertEquals("801", open.getStringExtra("RecruitmentID"));

        RecruitmentMainActivity fair = open(open);
        waitFor(() -> text(fair, R.id.TVRecruitmentMainName).length() > 0, 5000);
        assertEquals("2026济南冬季大型人才招聘会", text(fair, R.id.TVRecruitmentMainName));
        assertEquals("查看次数：36", text(fair, R.id.TVRecruitmentMainViewNum));
        // contains is used because the info text holds more than these two lines.
        assertTrue(text(fair, R.id.TVRecruitMainInfo).contains("场馆：济南国际会展中心\n乘车路线：K51路、K95路会展中心站"));
        assertEquals("本次招聘会200余家企业参会，\n提供岗位3000余个。", text(fair, R.id.TVRecruitmentMainContent));
    }

    @Test
    public void recruitmentListTakesOnlyTheSavedRegion() {
        // Region 10 has one fair, so a count of 1 shows other regions are left out.
        app().getSharedPreferences("settings", 0).edit().putInt("ProvinceID", 10).commit();
        RecruitmentListActivity list = build(RecruitmentListActivity.class, intent(RecruitmentListActivity.class));
        ListView fairs = list.findViewById(R.id.LVRecrumentList);
        waitFor(() -> fairs.getAdapter() != null && fairs.getAdapter().getCount() == 1, 5000);
        assertEquals("北京春季人才交流大会", text(fairs.getAdapter().getView(0, null, fairs), R.id.TVRecruitmentListName));
    }

    /** A region without fairs shows an empty list (the total was read from the first row of the empty page: a crash). */
    @Test
    public void recruitmentListOfARegionWithoutFairsShowsNone() {
        app().getSharedPreferences("settings", 0).edit().putInt("ProvinceID", 11).commit();
        RecruitmentListActivity list = build(RecruitmentListActivity.class, intent(RecruitmentListActivity.class));
        ListView fairs = list.findViewById(R.id.LVRecrumentList);
        waitFor(() -> fairs.getAdapter() != null, 5000);
        // An empty adapter, not a missing one, is the expected result for a region with no fairs.
        assertEquals(0, fairs.getAdapter().getCount());
    }

    /** A fair of no department opens (the answer left RecruitmentDeptId out, which GetRmDetail reads as no fair: a crash). */
    @Test
    public void aFairWithoutDepartmentOpens() {
        // Removing deptId from record 803 makes the server answer leave RecruitmentDeptId out.
        store().findById("recruitments", "803").remove("deptId");
        RecruitmentMainActivity fair = build(RecruitmentMainActivity.class,
                intent(RecruitmentMainActivity.class).putExtra("RecruitmentID", "803"));
        waitFor(() -> text(fair, R.id.TVRecruitmentMainName).length() > 0, 5000);
        assertEquals("北京春季人才交流大会", text(fair, R.id.TVRecruitmentMainName));
    }

    @Test
    public void aFairWithoutBriefHidesTheBriefSection() {
        RecruitmentMainActivity fair = build(RecruitmentMainActivity.class,
                intent(RecruitmentMainActivity.class).putExtra("RecruitmentID", "802"));
        waitFor(() -> text(fair, R.id.TVRecruitmentMainName).length() > 0, 5000);
        // Fair 802 has no brief. Its section is set INVISIBLE rather than GONE, so it keeps its
        // place in the layout.
        assertEquals(View.INVISIBLE, fair.findViewById(R.id.relativeLayout2).getVisibility());
    }
}
