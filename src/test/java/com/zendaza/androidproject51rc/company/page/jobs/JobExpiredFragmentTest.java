/*
 * Tests the expired-jobs tab: republishing a job with a new deadline, deleting one, and the dialog
 * that sends a company without a free job slot to certification. Jobs are made expired by editing
 * the stub server's store before login, so the list's first load already shows them.
 */
package com.zendaza.androidproject51rc.company.page.jobs;

import static com.zendaza.androidproject51rc.company.page.jobs.JobPublishingFragmentTest.jobRow;
import static com.zendaza.androidproject51rc.company.page.jobs.JobPublishingFragmentTest.nextYear;
import static com.zendaza.androidproject51rc.company.page.jobs.JobPublishingFragmentTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.CpPageTestBase;
import com.zendaza.androidproject51rc.company.page.cert.CpCertificationActivity;

import org.junit.Test;

import stubserver.Store;

/** The jobs tab's expired list (JobExpiredFragment): republish, delete, the certification gate. */
public class JobExpiredFragmentTest extends CpPageTestBase {

    /**
     * Sets valid to false on a seeded job row and saves it back; callers run it before
     * loginCompany and openCompanyMain so the expired list includes the job.
     */
    static void expire(String jobId) {
        JsonObject job = row("jobs", jobId);
        job.addProperty("valid", false);
        store().save("jobs", job);
    }

    @Test
    public void republishWithANewDeadlineAndDelete() throws Exception {
        expire("4005");
        expire("4004");
        loginCompany();
        CpMainActivity main = openCompanyMain(4, 0);
        // Switches from the publishing list to the expired list.
        click(main, R.id.cp_jobs_ll2);
        click(jobRow(main, R.id.cp_expired_jobs_rv, "周末数据录入（兼职）"), R.id.item_cp_jobs_refrench_tv);
        pickDate(nextYear() + "", "03", "31");
        toast("职位已发布");
        assertEquals("true", Store.str(row("jobs", "4005"), "valid"));
        // Republishing keeps the picked day and stores the end of that day: next year, 03, 31 is
        // stored as that year followed by -03-31 23:59:59.
        assertEquals(nextYear() + "-03-31 23:59:59", Store.str(row("jobs", "4005"), "issueEnd"));

        click(jobRow(main, R.id.cp_expired_jobs_rv, "销售代表"), R.id.item_cp_jobs_more_iv);
        tapInMenu("删除职位");
        assertTrue(dialogText().contains("删除职位后相应的应聘简历会一起删除"));
        tapInDialog("确定");
        toast("职位已删除");
        // Deleting removes the row from the store, so the lookup returns null.
        assertNull(row("jobs", "4004"));
    }

    /** No free job slot: an uncertified company (memberType 1) is sent to certification; a member company (2) may apply for VIP. */
    @Test
    public void republishWithoutAFreeSlotGoesToCertification() throws Exception {
        JsonObject quota = row("cpQuotas", "2003");
        // With at most one job allowed, the company has no free slot for republishing the expired
        // one.
        quota.addProperty("maxJobNumber", 1);
        store().save("cpQuotas", quota);
        expire("4010");
        JsonObject company = row("companies", "2003"); // not certified yet
        company.addProperty("realName", 0);
        store().save("companies", company);
        loginCompany("3003");
        CpMainActivity main = openCompanyMain(4, 0);
        click(main, R.id.cp_jobs_ll2);
        click(jobRow(main, R.id.cp_expired_jobs_rv, "餐厅服务员（兼职）"), R.id.item_cp_jobs_refrench_tv);
        assertTrue(dialogText(), dialogText().contains("您还未认证，请先认证，获得更多职位并发数"));
        tapInDialog("去认证");
        Intent cert = nextScreen(CpCertificationActivity.class);
        // The certification screen gets source 1 from this path, and the job stays invalid because
        // nothing was republished.
        assertEquals(1, cert.getIntExtra("mSource", 0));
        assertEquals("false", Store.str(row("jobs", "4010"), "valid"));
    }
}
