/*
 * Checks the product centre, my orders and the membership benefits screens against what they leave
 * in the store. productCentre and benefits open their screens without extras. lastNotice waits for
 * the submit toast and returns the content of the newest sales-intention record, so a buy or apply
 * tap is checked by the text it stored. Tests on the seeded certified company start with
 * loginCompany; the uncertified cases use infoCompleteCompany, and both of those end on the
 * certification notes screen.
 */
package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.cert.CpCertNotesActivity;

import org.junit.Test;

/**
 * Products and membership: the product centre (opened without extras by the CV manager's 立即使用
 * and the CV detail's purchase prompts), whose "buy" only sends a sales notice (nothing is paid), my
 * orders, and the membership benefits (the mine tab's 会员权益) by member type.
 */
public class CpProduceCenterActivityTest extends MineTest {

    private static CpProduceCenterActivity productCentre() {
        return open(new Intent(app(), CpProduceCenterActivity.class));
    }

    @Test
    public void buyTellsTheConsultantWhichServiceIsWanted() throws Exception {
        loginCompany();
        CpProduceCenterActivity centre = productCentre();
        // Without choosing a tab, buy names the basic recruitment service, the one first selected.
        click(centre, R.id.cp_product_center_buy_tv);
        assertEquals("点击了“购买基础招聘”", lastNotice());
        // Choosing another service tab changes the name the next buy sends.
        click(centre, R.id.cp_pro_center_ll3);
        click(centre, R.id.cp_product_center_buy_tv);
        // The second notice is stored asynchronously, so the test waits for two records instead of
        // using lastNotice.
        waitFor(() -> store().all("salesIntentions").size() == 2, 5000);
        JsonObject notice = store().all("salesIntentions").get(1);
        // The three values are joined into one string: the notice carries its text, company 2001
        // and account 3001.
        assertEquals("点击了“承诺式服务” 2001 3001", notice.get("content").getAsString() + " " + notice.get("cpMainId").getAsString()
                + " " + notice.get("caMainId").getAsString());
        // Buying only records a notice, so no order in the store is paid.
        assertTrue(store().all("orders").stream().noneMatch(o -> store().orderPaid(o.get("id").getAsString())));
    }

    @Test
    public void myOrdersListsTheCompanysOrdersNewestFirst() throws Exception {
        loginCompany();
        click(productCentre(), R.id.cp_produce_myorder_tv);
        CpMyOrderActivity orders = startedScreen(CpMyOrderActivity.class);
        // The orders load asynchronously; the count of three means all the company's orders are
        // shown.
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) orders.findViewById(R.id.cp_my_order_record_rv)).getAdapter().getItemCount() == 3, 5000);
        View root = orders.getWindow().getDecorView();

        // Newest first puts order 8002 at position 0 and 8001 at position 1; the pending one shows
        // its pay bar.
        View vip = row(root, R.id.cp_my_order_record_rv, 0);
        assertEquals("VIP会员套餐（半年）", text(vip, R.id.cp_order_title_tv));
        assertEquals("待付款", text(vip, R.id.cp_order_status_tv));
        assertEquals("订单号：8002", text(vip, R.id.cp_order_num_tv));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.cp_order_pay_ll).getVisibility());
        // A running order has no pay bar but shows its running-time field.
        View running = row(root, R.id.cp_my_order_record_rv, 2);
        assertEquals("执行中", text(running, R.id.cp_order_status_tv));
        assertEquals(View.GONE, running.findViewById(R.id.cp_order_pay_ll).getVisibility());
        assertEquals(View.VISIBLE, running.findViewById(R.id.cp_order_zx_time_tv).getVisibility());

        row(root, R.id.cp_my_order_record_rv, 1).findViewById(R.id.cp_order_go_pay_tv).performClick();
        // The go-pay button passes the order's id as the orderId extra.
        assertEquals("8001", nextScreen(MyOrderInfoActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void anUncertifiedCompanyIsSentToCertifyBeforeItsOrders() throws Exception {
        // infoCompleteCompany gives a company with filled-in info that is not certified, so my
        // orders is held behind certification.
        infoCompleteCompany("济南新航科技有限公司");
        click(productCentre(), R.id.cp_produce_myorder_tv);
        assertTrue(dialogText().contains("您还未认证，请先认证，获得更多权限"));
        tapInDialog("去认证");
        nextScreen(CpCertNotesActivity.class);
    }

    private static CpMemberBenefitsActivity benefits() {
        CpMemberBenefitsActivity benefits = open(new Intent(app(), CpMemberBenefitsActivity.class));
        // settle lets the member data load before the labels are read.
        settle();
        return benefits;
    }

    private static String lastNotice() {
        // Checking the toast first means the notice is stored by the time the last record is read.
        toast("您的请求已经提交，请耐心等待。");
        return store().all("salesIntentions").get(store().all("salesIntentions").size() - 1).get("content").getAsString();
    }

    @Test
    public void aRealNameMemberMayApplyForVip() throws Exception {
        loginCompany();
        CpMemberBenefitsActivity benefits = benefits();
        assertEquals("实名认证会员", text(benefits, R.id.member_benefits_hy_name_tv));
        // The certification time is appended at the end of the info text.
        assertTrue(text(benefits, R.id.member_benefits_info_tv).endsWith("认证时间：2024-01-10 10:00:00"));
        assertTrue(text(benefits, R.id.layout_certified_status_info_tv).contains("免费发布10个职位"));
        assertEquals("申请VIP套餐", text(benefits, R.id.layout_certified_status_right_tv));
        click(benefits, R.id.layout_certified_status_right_tv);
        assertEquals("点击了“申请VIP会员”", lastNotice());
    }

    @Test
    public void aVipMemberSeesItsServicesAndMayAskForMore() throws Exception {
        JsonObject company = company(COMPANY);
        // memberType 3 turns the seeded real-name member into real-name plus VIP, as the title
        // below shows; it is set before login.
        company.addProperty("memberType", 3);
        loginCompany();
        CpMemberBenefitsActivity benefits = benefits();
        assertEquals("实名认证+VIP会员", text(benefits, R.id.member_benefits_hy_name_tv));
        assertTrue(shown(benefits, R.id.member_benefits_layout4));
        // These figures are the VIP services shown from the seeded member data.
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
        // An uncertified member gets a certify button in place of the VIP application.
        assertEquals("未认证会员", text(benefits, R.id.member_benefits_hy_name_tv));
        assertEquals("立即认证", text(benefits, R.id.layout_certified_status_right_tv));
        click(benefits, R.id.layout_certified_status_right_tv);
        nextScreen(CpCertNotesActivity.class);
    }
}
