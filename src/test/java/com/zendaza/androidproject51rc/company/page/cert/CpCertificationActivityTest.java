/*
 * Tests for the certification notes, shown once, and the screen that chooses the kind of
 * certification. chooseType opens the choice directly with the extras it needs, and
 * CorporateCertActivityTest reuses it. The first test goes from the completed-info screen through
 * the notes and checks the fields the choice shows. It also checks that renaming the company to a
 * name without 公司 adds the legal-person option, and that the notes do not show again. The second
 * checks the mobile number rules.
 */
package com.zendaza.androidproject51rc.company.page.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.CompanyAppTest;
import com.zendaza.androidproject51rc.company.login.InfoCompletedActivity;
import com.zendaza.androidproject51rc.company.select.CpSelectNameActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The certification notes (shown once), then choosing the kind of certification. */
public class CpCertificationActivityTest extends CompanyAppTest {

    /** The choice of certification as Common.goCert opens it for a company that has none. */
    static CpCertificationActivity chooseType() {
        // Extras mCurrentTag 1 and mSource 2, the same mSource the notes pass on.
        return open(new Intent(app(), CpCertificationActivity.class).putExtra("mCurrentTag", 1).putExtra("mSource", 2));
    }

    @Test
    public void certNotesThenTheCertificationChoice() throws Exception {
        // A company whose profile is complete, with a name that contains 公司.
        infoCompleteCompany("济南新航科技有限公司");
        InfoCompletedActivity done = open(new Intent(app(), InfoCompletedActivity.class));
        click(done, R.id.cp_info_completed_rz_tv);
        CpCertNotesActivity notes = startedScreen(CpCertNotesActivity.class);
        assertEquals("认证须知", text(notes, R.id.cp_common_title_tv));
        assertTrue(text(notes, R.id.cp_cert_notes_tv).contains("《关于进一步加强招聘信息管理的通知》"));
        click(notes, R.id.cp_cert_notes_read_tv);

        Intent choose = nextScreen(CpCertificationActivity.class);
        assertEquals(2, choose.getIntExtra("mSource", 0));
        // After the notes are read the preference is false, so later taps skip them.
        assertFalse(SharePreferenceManager.getInstance().getCertNotes());
        CpCertificationActivity cert = open(choose);
        assertEquals("认证", text(cert, R.id.cp_common_title_tv));
        assertEquals("未认证会员", text(cert, R.id.cp_certification_status_tv));
        assertEquals("济南新航科技有限公司", text(cert, R.id.cp_cert_index_cpname_tv));
        // The mobile number comes from the account.
        assertEquals("13911112222", text(cert, R.id.cp_cert_index_mobile_et));
        // licence, e-mail and transfer; the legal person's only for a name without 公司
        assertTrue(shown(cert, R.id.cp_cert_index_ll1) && shown(cert, R.id.cp_cert_index_ll3));
        assertFalse(shown(cert, R.id.cp_cert_index_ll4));
        // The name is changed in the name picker, and the choice screen shows what it returns.
        pick(cert, R.id.cp_cert_index_cpname_tv, CpSelectNameActivity.class, names -> {
            type(names, R.id.select_et, "新航软件工作室");
            click(names, R.id.cp_common_right_tv);
        });
        assertEquals("新航软件工作室", text(cert, R.id.cp_cert_index_cpname_tv));
        // With no 公司 in the name, the legal-person option appears.
        assertTrue(shown(cert, R.id.cp_cert_index_ll4));

        // the notes show once: 去认证 again opens the choice
        click(open(new Intent(app(), InfoCompletedActivity.class)), R.id.cp_info_completed_rz_tv);
        // The choice opens directly, with no notes screen in between.
        nextScreen(CpCertificationActivity.class);
    }

    @Test
    public void theChoiceNeedsAMobile() throws Exception {
        infoCompleteCompany("济南新航科技有限公司");
        CpCertificationActivity cert = chooseType();
        // An empty number is checked first, then its format.
        type(cert, R.id.cp_cert_index_mobile_et, "");
        click(cert, R.id.cp_cert_next_tv);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        type(cert, R.id.cp_cert_index_mobile_et, "1391111");
        click(cert, R.id.cp_cert_next_tv);
        // Seven digits are rejected for their format.
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
    }
}
