/*
 * Drives the gen C company screens under Robolectric: account settings, the account list and
 * editor, logo, environment photos, company show, order pages, basic info and the settings menu.
 * loginGenC runs before a screen is built and writes the logged-in company and account into the
 * settings preferences. The tests then act on the screen and check toasts, view texts and the
 * store's company and account records. Password and user name changes are also checked through
 * WebService's Login call, by whether login accepts the new value.
 */
package com.zendaza.androidproject51rc.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.cp.activity.CpAccountActivity;
import com.zendaza.androidproject51rc.cp.activity.CpAccountEditActivity;
import com.zendaza.androidproject51rc.cp.activity.CpAccountSetActivity;
import com.zendaza.androidproject51rc.cp.activity.CpBasicInfoActivity;
import com.zendaza.androidproject51rc.cp.activity.CpBasicInfoSummaryActivity;
import com.zendaza.androidproject51rc.cp.activity.CpContactUsActivity;
import com.zendaza.androidproject51rc.cp.activity.CpEnvironmentActivity;
import com.zendaza.androidproject51rc.cp.activity.CpFeedBackActivity;
import com.zendaza.androidproject51rc.cp.activity.CpLogoActivity;
import com.zendaza.androidproject51rc.cp.activity.CpMainCPShowActivity;
import com.zendaza.androidproject51rc.cp.activity.CpOrderActivity;
import com.zendaza.androidproject51rc.cp.activity.CpSettingsActivity;
import com.zendaza.androidproject51rc.cp.activity.RecordVideoActivity;
import com.zendaza.androidproject51rc.cp.base.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

/** Gen C company: the company's info, logo, photos, show and orders; its accounts and their settings. */
@RunWith(RobolectricTestRunner.class)
public class CpAccountTest extends AppTestBase {

    /** The company account logged in as gen C's CpLoginActivity leaves it in "settings". */
    private static void loginGenC(String caMainId) {
        // Copies the account's company id, user name and password from the store into the settings
        // keys. Both ids go through Integer.parseInt, so a non-numeric id throws
        // NumberFormatException. CpCode is a fixed value that the order page's URL later carries
        // as Code.
        JsonObject account = store().companyAccount(caMainId);
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("CpMainID", Integer.parseInt(Store.str(account, "cpMainID"))).putString("CpCode", "0920245801062001")
                .putString("CpUserName", Store.str(account, "userName")).putString("CpPassword", Store.str(account, "password"))
                .putInt("CaMainID", Integer.parseInt(caMainId)).commit();
    }

    /** The account settings screen as the account list opens it for the seeded administrator. */
    private static CpAccountSetActivity openAccountSet(int tab) {
        // Logs in account 3001 every time and opens the screen for it. It then clicks the given
        // tab and waits 500 ms through idleFor before returning to the caller.
        loginGenC("3001");
        CpAccountSetActivity screen = build(CpAccountSetActivity.class, intent(CpAccountSetActivity.class)
                .putExtra("CaMainID", 3001).putExtra("CaUserName", "yunfanhr").putExtra("CaName", "王经理"));
        click(screen, tab);
        idleFor(500);
        return screen;
    }

    private static String loginStatus(String userName, String password) {
        // Calls the login service directly with the given name and password. In these tests a
        // success reads 2001 and a refusal -1.
        return WebService.INSTANCE.Login(userName, password, "10", "").getLoginStatus();
    }

    @Test
    public void changedPasswordIsTheOneLoginAccepts() {
        CpAccountSetActivity screen = openAccountSet(R.id.tv_cpaccountset_password);
        // The field et_cpresetpwd_password takes the current password, and et_cpresetpwd_username
        // takes the new one.
        type(screen, R.id.et_cpresetpwd_password, "cp123456");
        type(screen, R.id.et_cpresetpwd_username, "yunfan2026");
        click(screen, R.id.btn_cpresetpwd_save);
        toast("修改成功！");
        assertTrue(screen.isFinishing());
        assertEquals("2001", loginStatus("yunfanhr", "yunfan2026"));
        assertEquals("-1", loginStatus("yunfanhr", "cp123456"));
    }

    @Test
    public void wrongAdministratorPasswordChangesNothing() {
        CpAccountSetActivity screen = openAccountSet(R.id.tv_cpaccountset_password);
        type(screen, R.id.et_cpresetpwd_password, "wrong123");
        type(screen, R.id.et_cpresetpwd_username, "yunfan2026");
        click(screen, R.id.btn_cpresetpwd_save);
        toast("管理员密码错误！");
        // A wrong current password keeps the screen open, and the old password still logs in.
        assertFalse(screen.isFinishing());
        assertEquals("2001", loginStatus("yunfanhr", "cp123456"));
    }

    @Test
    public void changedUserNameLogsIn() {
        CpAccountSetActivity screen = openAccountSet(R.id.tv_cpaccountset_username);
        // The tab shows the current user name before it is changed.
        assertEquals("yunfanhr", text(screen, R.id.tv_cpresetusername_username));
        type(screen, R.id.et_cpresetusername_password, "cp123456");
        type(screen, R.id.et_cpresetusername_username, "yunfan_hr");
        click(screen, R.id.btn_cpresetusername_save);
        toast("修改成功！");
        assertEquals("2001", loginStatus("yunfan_hr", "cp123456"));
    }

    @Test
    public void changesSafePasswordWithTheOldOne() {
        // The safe password is seeded first so that the old one typed below matches it.
        store().companyAccount("3001").addProperty("secondPassword", "246810");
        CpAccountSetActivity screen = openAccountSet(R.id.tv_cpaccountset_safepassword);
        type(screen, R.id.et_cpresetsafepwd_password, "246810");
        type(screen, R.id.et_cpresetsafepwd_username, "135792");
        click(screen, R.id.btn_cpresetsafepwd_save);
        toast("修改成功！");
        assertEquals("135792", Store.str(store().companyAccount("3001"), "secondPassword"));
    }

    /** The account list of company 2002 (administrator hairuihr, user hairuizp). */
    private static CpAccountActivity openAccounts() {
        loginGenC("3002");
        // The wait ends once the quota text contains 5, which shows that the list has loaded.
        CpAccountActivity screen = build(CpAccountActivity.class, intent(CpAccountActivity.class).putExtra("AccountType", "1"));
        waitFor(() -> text(screen, R.id.tv_cpaccountlist_remaincount).contains("5"), 5000);
        return screen;
    }

    /** The picture went up (encoding a 1024-wide picture takes a while here). */
    private static void uploaded() {
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
    }

    /** Row position of the account list (a support-library RecyclerView) as its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View accountRow(Activity screen, int position) {
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.rv_cpaccountlist_main);
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        // Fails with a message naming the position when the adapter has fewer rows.
        assertTrue("no row " + position, position < adapter.getItemCount());
        // Creates and binds a new holder for the position instead of reading a laid-out child, so
        // a row is available even if the list was never laid out. The returned view is detached,
        // but clicks on it run the listeners the adapter bound.
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void pausesAUserOfTheCompany() {
        CpAccountActivity screen = openAccounts();
        assertEquals("当前用户数配额为 5 个", text(screen, R.id.tv_cpaccountlist_remaincount));
        // Row 1 is the second account, the ordinary user hairuizp. Its name is followed by two
        // non-breaking spaces and its role.
        View user = accountRow(screen, 1);
        assertEquals("hairuizp\u00a0\u00a0[普通用户]", text(user, R.id.tv_itemcpaccountlist_username));
        user.findViewById(R.id.rl_itemcpaccountlist_pause).performClick();
        assertTrue(dialogText().contains("确定要暂停该用户么？"));
        tapInDialog("确认");
        toast("修改成功！");
        // Pausing sets isPause on account 3006 in the store.
        assertEquals("true", Store.str(store().companyAccount("3006"), "isPause"));
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.rv_cpaccountlist_main);
        // The list reloads with the same two rows, and row 1, bound afresh, now offers 启用 to
        // resume the user.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && "启用".equals(text(accountRow(screen, 1), R.id.tv_itemcpaccountlist_pause)), 5000);
    }

    @Test
    public void editsAUsersContactDetails() {
        CpAccountActivity list = openAccounts();
        accountRow(list, 1).findViewById(R.id.rl_itemcpaccountlist_edit).performClick();
        CpAccountEditActivity screen = startedScreen(CpAccountEditActivity.class);
        // Waits until the account's details have loaded, shown by a non-empty email field, before
        // editing.
        waitFor(() -> text(screen, R.id.et_cpaccountedit_email).length() > 0, 5000);
        assertEquals("hairuizp", Store.str(store().companyAccount("3006"), "userName"));
        type(screen, R.id.et_cpaccountedit_mobile, "13900000066");
        type(screen, R.id.et_cpaccount_tel_quhao, "0532");
        type(screen, R.id.et_cpaccount_tel_main, "86660001");
        click(screen, R.id.btn_cpaccountedit_save);
        toast("保存成功！");
        JsonObject saved = store().companyAccount("3006");
        assertEquals("13900000066", Store.str(saved, "mobile"));
        // Area code and number are saved joined by a hyphen: 0532 and 86660001 become
        // 0532-86660001.
        assertEquals("0532-86660001", Store.str(saved, "telephone"));
    }

    @Test
    public void accountEditorWantsAnEmail() {
        loginGenC("3001");
        CpAccountEditActivity screen = build(CpAccountEditActivity.class, intent(CpAccountEditActivity.class).putExtra("CaMainID", 3001));
        waitFor(() -> text(screen, R.id.et_cpaccountedit_email).length() > 0, 5000);
        // Saving with an empty email is refused, and the stored email stays as seeded.
        type(screen, R.id.et_cpaccountedit_email, "");
        click(screen, R.id.btn_cpaccountedit_save);
        toast("电子邮箱不能为空！");
        assertEquals("hr@yunfan.example", Store.str(store().companyAccount("3001"), "email"));
    }

    /** A picture the gallery hands back. */
    private static Intent galleryPick() throws Exception {
        // Writes a 40 by 40 PNG to a temp file and returns it as the data URI of a gallery result.
        File png = File.createTempFile("pick", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(png));
    }

    /** Chooses 从相册选择 in the picker dialog and hands the gallery's picture back. */
    private static void pickFromGallery(Activity screen) throws Exception {
        // Storage permission is granted before the gallery row is chosen. The ACTION_PICK start is
        // then answered with RESULT_OK and the picture.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "从相册选择");
        Intent gallery = nextScreen(i -> Intent.ACTION_PICK.equals(i.getAction()));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, galleryPick());
    }

    @Test
    public void replacesTheLogo() throws Exception {
        loginGenC("3001");
        CpLogoActivity screen = build(CpLogoActivity.class, intent(CpLogoActivity.class).putExtra("AccountType", "1"));
        // The notice first says the logo awaits review. Deleting it turns the notice to
        // not-uploaded, and uploading brings the review notice back with a new logo_2001_ path.
        waitFor(() -> text(screen, R.id.tv_cplogo_notice).contains("还没有经过我们的审核"), 5000);
        click(screen, R.id.iv_cplogo_del);
        toast("删除成功！");
        waitFor(() -> text(screen, R.id.tv_cplogo_notice).startsWith("贵企业的LOGO图还没有上传"), 5000);
        click(screen, R.id.rl_cplogo_main);
        pickFromGallery(screen);
        uploaded();
        waitFor(() -> text(screen, R.id.tv_cplogo_notice).contains("还没有经过我们的审核"), 5000);
        assertTrue(Store.str(store().company("2001"), "logoFile").startsWith("/img/logo_2001_"));
    }

    @Test
    public void logoNeedsTheAdministrator() {
        loginGenC("3001");
        // With AccountType 2 the delete is refused with a no-permission toast, and the logo path
        // stays /img/logo_2001.png.
        CpLogoActivity screen = build(CpLogoActivity.class, intent(CpLogoActivity.class).putExtra("AccountType", "2"));
        waitFor(() -> text(screen, R.id.tv_cplogo_notice).length() > 0, 5000);
        click(screen, R.id.iv_cplogo_del);
        toast("您没有权限");
        assertEquals("/img/logo_2001.png", Store.str(store().company("2001"), "logoFile"));
    }

    @Test
    public void deletesAndAddsEnvironmentPhotos() throws Exception {
        loginGenC("3001");
        // The screen shows one tile more than the company's photos in the store, and the last tile
        // adds a photo. With 3 photos there are 4 tiles; after a delete there are 3, and the tile
        // at index 2 opens the picker.
        int photos = store().where("cpEnvironments", r -> "2001".equals(Store.str(r, "cpMainId"))).size();
        CpEnvironmentActivity screen = build(CpEnvironmentActivity.class, intent(CpEnvironmentActivity.class));
        ViewGroup tiles = screen.findViewById(R.id.fl_cpenvironment_main);
        waitFor(() -> tiles.getChildCount() == photos + 1, 5000);
        tiles.getChildAt(0).findViewById(R.id.iv_cpenvironmentitem_del).performClick();
        toast("删除成功！");
        waitFor(() -> tiles.getChildCount() == photos, 5000);
        tiles.getChildAt(photos - 1).performClick();
        pickFromGallery(screen);
        uploaded();
        waitFor(() -> tiles.getChildCount() == photos + 1, 5000);
        // The delete plus the add leave the stored count where it started.
        assertEquals(photos, store().where("cpEnvironments", r -> "2001".equals(Store.str(r, "cpMainId"))).size());
    }

    @Test
    public void companyShowLeadsToRecordingAVideo() {
        loginGenC("3001");
        CpMainCPShowActivity screen = build(CpMainCPShowActivity.class, intent(CpMainCPShowActivity.class));
        // The picture show tab's empty-data button leads to RecordVideoActivity.
        click(screen, R.id.tv_cp_picture_show);
        click(screen, R.id.tv_picture_show_null_data);
        assertEquals(RecordVideoActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void orderPagesAreTheCompanysOwn() {
        loginGenC("3001");
        CpOrderActivity screen = build(CpOrderActivity.class, intent(CpOrderActivity.class));
        click(screen, R.id.tv_cporder_myorder);
        // The page at position 2 of getLayouts is the my-orders page. Its URL carries CaMainID
        // 3001 and the CpCode that loginGenC wrote.
        String url = shadowOf(pageAt(screen, 2)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/Company/Order/OrderList?caMainID=3001&Code=0920245801062001"));
    }

    @Test
    public void feedbackContactAndRecordingScreensOpen() {
        loginGenC("3001");
        for (Class<? extends Activity> cls : java.util.Arrays.asList(CpFeedBackActivity.class, CpContactUsActivity.class, RecordVideoActivity.class)) {
            // Each screen is built with a plain intent and must not be finishing right after
            // start.
            assertFalse(cls.getSimpleName(), build(cls, intent(cls)).isFinishing());
        }
    }

    @Test
    public void savesTheBasicInfoWithANewSummary() {
        loginGenC("3001");
        CpBasicInfoActivity screen = build(CpBasicInfoActivity.class, intent(CpBasicInfoActivity.class).putExtra("AccountType", "1"));
        // Waits for the loaded industry before editing. The home page loaded here must come
        // through the save unchanged.
        waitFor(() -> "计算机软件".equals(text(screen, R.id.tv_cpbasicinfo_industry)), 5000);
        assertEquals("http://www.yunfan.example", text(screen, R.id.et_cpbasicinfo_homepage));
        type(screen, R.id.et_cpbasicinfo_zip, "250014");
        // The summary is edited in CpBasicInfoSummaryActivity, opened from its row, with text of
        // at least twenty characters.
        pick(screen, R.id.rl_cpbasicinfo_summary, CpBasicInfoSummaryActivity.class, summary -> {
            type(summary, R.id.et_cpbasicinfosummary_main, "专注企业管理软件开发与实施，服务山东两千家企业。");
            click(summary, R.id.tv_cpbasicinfosummary_save);
        });
        click(screen, R.id.btn_cpbasicinfo_save);
        toast("保存成功！");
        JsonObject company = store().company("2001");
        assertEquals("250014", Store.str(company, "zip"));
        assertEquals("专注企业管理软件开发与实施，服务山东两千家企业。", Store.str(company, "brief"));
        assertEquals("http://www.yunfan.example", Store.str(company, "homePage"));
    }

    @Test
    public void shortSummaryStaysInTheEditor() {
        CpBasicInfoSummaryActivity screen = build(CpBasicInfoSummaryActivity.class,
                intent(CpBasicInfoSummaryActivity.class).putExtra("DataDetail", "专注企业管理软件开发与实施。"));
        // 专注企业管理软件开发与实施。 has fourteen characters, under the twenty required, so the editor stays
        // open.
        click(screen, R.id.tv_cpbasicinfosummary_save);
        toast("详情不能少于20个字符!");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void settingsOpenTheCompanysScreensForItsAccountType() {
        loginGenC("3001");
        CpSettingsActivity screen = build(CpSettingsActivity.class, intent(CpSettingsActivity.class).putExtra("AccountType", "1"));
        // Each row passes AccountType 1 on to the screen it opens. The environment screen is only
        // checked to have started.
        click(screen, R.id.rl_cpsetting_logo);
        assertEquals("1", nextScreen(CpLogoActivity.class).getStringExtra("AccountType"));
        click(screen, R.id.rl_cpsetting_account);
        assertEquals("1", nextScreen(CpAccountActivity.class).getStringExtra("AccountType"));
        click(screen, R.id.rl_cpsetting_basicinfo);
        assertEquals("1", nextScreen(CpBasicInfoActivity.class).getStringExtra("AccountType"));
        click(screen, R.id.rl_cpsetting_environment);
        nextScreen(CpEnvironmentActivity.class);
    }

    private static WebView pageAt(CpOrderActivity screen, int position) {
        // Takes the WebView out of the layout at the given position in the screen's layout list.
        return (WebView) screen.getLayouts().get(position).findViewById(R.id.wv_cpwebviewlayout_main);
    }
}
