package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.cert.CpCertNotesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Membership benefits, opened from the mine tab (会员权益, no extras): what the member type offers, and its "apply" buttons. */
public class CpMemberBenefitsActivityTest extends MineTest {

    private static CpMemberBenefitsActivity benefits() {
        CpMemberBenefitsActivity benefits = start(new Intent(app(), CpMemberBenefitsActivity.class));
        settle();
        return benefits;
    }

    private static String lastNotice() {
        waitFor(() -> "您的请求已经提交，请耐心等待。".equals(ShadowToast.getTextOfLatestToast()), 5000);
        return store().all("salesIntentions").get(store().all("salesIntentions").size() - 1).get("content").getAsString();
    }

    @Test
    public void aRealNameMemberMayApplyForVip() throws Exception {
        loginCompany();
        CpMemberBenefitsActivity benefits = benefits();
        assertEquals("实名认证会员", text(benefits, R.id.member_benefits_hy_name_tv));
        assertTrue(text(benefits, R.id.member_benefits_info_tv).endsWith("认证时间：2024-01-10 10:00:00"));
        assertTrue(text(benefits, R.id.layout_certified_status_info_tv).contains("免费发布10个职位"));
        assertEquals("申请VIP套餐", text(benefits, R.id.layout_certified_status_right_tv));
        click(benefits, R.id.layout_certified_status_right_tv);
        assertEquals("点击了“申请VIP会员”", lastNotice());
    }

    @Test
    public void aVipMemberSeesItsServicesAndMayAskForMore() throws Exception {
        JsonObject company = company(COMPANY);
        company.addProperty("memberType", 3);
        loginCompany();
        CpMemberBenefitsActivity benefits = benefits();
        assertEquals("实名认证+VIP会员", text(benefits, R.id.member_benefits_hy_name_tv));
        assertTrue(shown(benefits, R.id.member_benefits_layout4));
        assertEquals("2周", text(benefits, R.id.vip_certified_tv6));
        assertEquals("1周", text(benefits, R.id.vip_certified_tv7));
        assertEquals("3", text(benefits, R.id.vip_certified_tv8));
        assertEquals("1", text(benefits, R.id.vip_certified_tv9));
        click(benefits, R.id.layout_vip_certified_apply_tv);
        assertEquals("点击了“申请更多服务”", lastNotice());
    }

    @Test
    public void anUncertifiedMemberIsSentToCertify() throws Exception {
        infoCompleteCompany("济南新航科技有限公司");
        CpMemberBenefitsActivity benefits = benefits();
        assertEquals("未认证会员", text(benefits, R.id.member_benefits_hy_name_tv));
        assertEquals("立即认证", text(benefits, R.id.layout_certified_status_right_tv));
        click(benefits, R.id.layout_certified_status_right_tv);
        started(CpCertNotesActivity.class);
    }
}
