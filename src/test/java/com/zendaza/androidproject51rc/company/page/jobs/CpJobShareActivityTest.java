/*
 * Logs a company in, opens a published job's poster through the row's "more" menu and the share
 * popup, and checks the poster's job name, company, salary and QR code. The WeChat button then
 * meets a device without WeChat. The save button is tried twice: first without storage permission,
 * refused in the dialog, then again after Robolectric grants the permission.
 */
package com.zendaza.androidproject51rc.company.page.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ImageView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.CpPageTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The job poster (CpJobShareActivity) opened from the publishing list's share menu. */
public class CpJobShareActivityTest extends CpPageTestBase {

    @Test
    public void posterOfAJobIsSharedOrSaved() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(4, 0);
        JobPublishingFragmentTest.menu(main, "Android开发工程师", "分享职位");
        click(popup().getContentView(), R.id.cp_job_popup_share_picture_tv);
        Activity poster = open(nextScreen(CpJobShareActivity.class));
        // Polls up to 5000 ms for the job name, so the company and salary checks below read the
        // screen only after this text has arrived.
        waitFor(() -> "Android开发工程师".equals(text(poster, R.id.cp_job_share_name_tv)), 5000);
        assertEquals("山东云帆信息技术有限公司", text(poster, R.id.cp_job_share_company_name_tv));
        assertEquals("8K-12K", text(poster, R.id.cp_job_share_salary_tv));
        assertNotNull(((ImageView) poster.findViewById(R.id.qr_code_iv)).getDrawable());
        idleFor(1200); // the poster is drawn into a picture a second after it opens
        // The bottom bar with the share and save buttons is checked only after the idle above.
        assertTrue(shown(poster, R.id.cp_job_share_bottom_ll));

        click(poster, R.id.cp_job_share_wechat_tv);
        toast("您当前尚未安装微信客户端");
        click(poster, R.id.cp_job_share_picture_tv);
        assertTrue(dialogText().contains("您未开通存储权限，无法进行保存"));
        tapInDialog("拒绝");
        // Granting both read and write storage lets the same tap pass the permission check on the
        // second try.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(poster, R.id.cp_job_share_picture_tv);
        toast("图片已保存到相册");
    }
}
