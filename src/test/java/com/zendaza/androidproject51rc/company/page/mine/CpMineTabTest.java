package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.CpPageTestBase;

import org.junit.Test;

/** From the start: the launcher opens the company main screen, the mine tab (我的) shows the account and opens its screens: user info, logo, member benefits, feedback, settings. */
public class CpMineTabTest extends CpPageTestBase {

    @Test
    public void theMineTabShowsTheAccountAndOpensItsScreens() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(1, 0);
        idleFor(600);
        click(main, R.id.cp_main_mine_rl);
        settle(300);
        assertEquals("王经理", text(main, R.id.cp_mine_user_name_tv));
        assertEquals("山东云帆信息技术有限公司", text(main, R.id.cp_mine_cp_name_tv));
        int[] rows = {R.id.cp_mine_user_rl, R.id.cp_mine_logo_iv, R.id.cp_mine_member_ll, R.id.cp_mine_feedback_ll, R.id.cp_mine_setting_ll};
        Class<?>[] opens = {CpUserInfoActivity.class, UploadLogoActivity.class, CpMemberBenefitsActivity.class, CpFeedBackActivity.class,
                CpSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            nextScreen(opens[i].asSubclass(android.app.Activity.class));
        }
    }
}
