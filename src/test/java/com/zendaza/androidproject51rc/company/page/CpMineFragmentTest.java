package com.zendaza.androidproject51rc.company.page;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.CompanyAppTest;
import com.zendaza.androidproject51rc.company.page.mine.CpFeedBackActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpMemberBenefitsActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpSettingActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpUserInfoActivity;
import com.zendaza.androidproject51rc.company.page.mine.UploadLogoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The mine tab. CpMainActivity, its host, posts a never-ending Looper.loop() crash guard that
 * hangs Robolectric's main looper, so the tab is shown here in a plain host screen.
 */
public class CpMineFragmentTest extends CompanyAppTest {

    @Test
    public void theMineTabShowsTheAccountAndOpensItsScreens() throws Exception {
        loginCompany();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CpMineFragment()).commitNow();
        settle();
        assertEquals("王经理", text(host, R.id.cp_mine_user_name_tv));
        assertEquals("山东云帆信息技术有限公司", text(host, R.id.cp_mine_cp_name_tv));

        click(host, R.id.cp_mine_user_rl);
        started(CpUserInfoActivity.class);
        click(host, R.id.cp_mine_logo_iv);
        started(UploadLogoActivity.class);
        click(host, R.id.cp_mine_member_ll);
        started(CpMemberBenefitsActivity.class);
        click(host, R.id.cp_mine_feedback_ll);
        started(CpFeedBackActivity.class);
        click(host, R.id.cp_mine_setting_ll);
        started(CpSettingActivity.class);
    }
}
