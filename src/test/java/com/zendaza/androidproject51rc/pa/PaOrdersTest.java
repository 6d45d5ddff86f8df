/*
 * Drives the job seeker's order and talent-assessment screens under a login written straight into
 * the "settings" preferences, then checks both the screens and the "orders" records the store
 * keeps. Each test first calls genCLogin, builds a screen with its extras, waits on a view that
 * only changes once the server call has answered, and clicks through. Checkout and re-pay screens
 * finish without a paid order, so every order the tests create keeps orderStatus "0". orders() and
 * listRow read that result back: the first from the store, the second by binding a list row as the
 * adapter would.
 */
package com.zendaza.androidproject51rc.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.pa.activity.MyAssessmentActivity;
import com.zendaza.androidproject51rc.pa.activity.MyOrderActivity;
import com.zendaza.androidproject51rc.pa.activity.PaConfirmOrderActivity;
import com.zendaza.androidproject51rc.pa.activity.PaConfirmOrderRePayActivity;
import com.zendaza.androidproject51rc.pa.activity.TalentAssessmentActivity;
import com.zendaza.androidproject51rc.pa.activity.TalentConfirmActivity;

import org.junit.Test;

import java.util.List;

import stubserver.Store;

/** Gen C job seeker, My tab: orders and talent assessment. Payment never arrives. */
public class PaOrdersTest extends UserSteps {

    /** As gen C's login leaves the seeded job seeker (the settings its screens read). */
    private static void genCLogin() {
        // commit() writes synchronously, so any screen built after this call reads PaMainID and
        // Code. Code is the fixed text "code" here, not a value derived from the user.
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("PaMainID", Integer.parseInt(PERSONAL_ID)).putString("Code", "code").commit();
    }

    private static List<JsonObject> orders() {
        // Queries the store afresh on each call, so a test can call it again after a screen acts.
        // Only orders whose paMainID equals PERSONAL_ID count.
        return store().where("orders", o -> PERSONAL_ID.equals(Store.str(o, "paMainID")));
    }

    /** The row at position of a support-library list as its adapter binds it (AppTestBase.row reads androidx lists). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View listRow(android.app.Activity screen, int listId, int position) {
        android.support.v7.widget.RecyclerView list = screen.findViewById(listId);
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        // Fails with the position in the message, rather than with an index error from the
        // adapter, when the list has not loaded that many rows.
        assertTrue("no row " + position, adapter != null && position < adapter.getItemCount());
        // Creates a new holder and binds it instead of reading an on-screen child, so the row
        // exists even if the list was never laid out. Click listeners set during binding still
        // work on it.
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static MyOrderActivity openOrders() {
        MyOrderActivity screen = build(MyOrderActivity.class, intent(MyOrderActivity.class));
        // The header turns visible only once orders have loaded. With no orders it stays GONE (see
        // noOrdersHidesTheHeader), so callers need at least one order or this wait times out.
        waitFor(() -> screen.findViewById(R.id.consult_server_title_tv).getVisibility() == View.VISIBLE, 5000);
        return screen;
    }

    @Test
    public void confirmedOrderStaysUnpaidInMyOrders() {
        genCLogin();
        PaConfirmOrderActivity checkout = build(PaConfirmOrderActivity.class, intent(PaConfirmOrderActivity.class)
                .putExtra("orderService", "101").putExtra("orderName", "简历置顶3天").putExtra("nowPrice", "9.9").putExtra("cvMainId", "5001"));
        // The CV title fills in only when the CV lookup for cvMainId 5001 answers, so the screen
        // is ready before prices are read.
        waitFor(() -> "我的简历".equals(text(checkout, R.id.pa_confirm_order_resume1_title_tv)), 5000);
        assertEquals("套餐：简历置顶3天", text(checkout, R.id.pa_confirm_order_title_tv));
        assertEquals("￥9.9", text(checkout, R.id.pa_confirm_order_go_pay_price_tv));
        click(checkout, R.id.pa_confirm_order_go_pay_tv);
        // Alipay answers unpaid: the checkout closes without a paid order
        waitFor(checkout::isFinishing, 10000);
        assertEquals(1, orders().size());
        // "0" is the unpaid status; the order also keeps the cvMainId the checkout was opened
        // with.
        assertEquals("0", Store.str(orders().get(0), "orderStatus"));
        assertEquals("5001", Store.str(orders().get(0), "cvMainID"));

        View row = listRow(openOrders(), R.id.consult_server_list_rcv, 0);
        assertEquals("简历置顶3天", text(row, R.id.item_order_title_tv));
        // The "9.9" price passed as an extra is listed with two decimals and a currency suffix.
        assertEquals("9.90元", text(row, R.id.item_order_price_tv));
        assertEquals("简历：我的简历", text(row, R.id.item_order_source_tv));
        assertEquals("待支付", text(row, R.id.item_order_status_tv));
        // an unpaid order opens the re-pay screen, whose payment stays unpaid too
        row.findViewById(R.id.item_order_parent_rl).performClick();
        // Clicking an unpaid row opens the re-pay screen; its orderNum extra must be the stored
        // order's tradeNo.
        Intent repay = nextScreen(PaConfirmOrderRePayActivity.class);
        String tradeNo = Store.str(orders().get(0), "tradeNo");
        assertEquals(tradeNo, repay.getStringExtra("orderNum"));
        PaConfirmOrderRePayActivity again = open(repay);
        click(again, R.id.pa_repay_order_pay_tv);
        waitFor(again::isFinishing, 10000);
        // Re-paying reuses the existing order instead of adding one, and receiveDate stays empty
        // because no payment arrives.
        assertEquals(1, orders().size());
        assertEquals("", Store.str(orders().get(0), "receiveDate"));
    }

    @Test
    public void noOrdersHidesTheHeader() {
        genCLogin();
        MyOrderActivity screen = build(MyOrderActivity.class, intent(MyOrderActivity.class));
        // The header never shows when there are no orders, so the wait is on the refresh spinner
        // stopping instead.
        waitFor(() -> !screen.<android.support.v4.widget.SwipeRefreshLayout>findViewById(R.id.consult_my_order_srf).isRefreshing(), 5000);
        assertEquals(View.GONE, screen.findViewById(R.id.consult_server_title_tv).getVisibility());
    }

    @Test
    public void paidAssessmentOrderStaysUnpaid() {
        genCLogin();
        TalentAssessmentActivity screen = build(TalentAssessmentActivity.class, intent(TalentAssessmentActivity.class));
        // Two assessments are listed: a free one at row 0 and a paid one at row 1.
        waitFor(() -> screen.<android.support.v7.widget.RecyclerView>findViewById(R.id.talent_assessment_rcv).getAdapter().getItemCount() == 2, 5000);
        assertEquals("职业性格测评", text(listRow(screen, R.id.talent_assessment_rcv, 0), R.id.item_talent_assessment_title_tv));
        View paid = listRow(screen, R.id.talent_assessment_rcv, 1);
        assertEquals("职业能力综合测评", text(paid, R.id.item_talent_assessment_title_tv));
        // Starting the paid assessment shows a price dialog first; its pay button then opens
        // TalentConfirmActivity.
        paid.findViewById(R.id.item_talent_assessment_start_ll).performClick();
        assertTrue(dialogText().contains("该测评为付费测评，价格为￥19.9"));
        tapInDialog("去支付");
        TalentConfirmActivity confirm = startedScreen(TalentConfirmActivity.class);
        assertEquals("职业能力综合测评", text(confirm, R.id.talent_confirm_name_tv));
        assertEquals("￥19.9", text(confirm, R.id.talent_confirm_pay_price_tv));
        // Alipay is selected before paying.
        click(confirm, R.id.talent_confirm_pay_alipay_rl);
        click(confirm, R.id.talent_confirm_pay_tv);
        waitFor(confirm::isFinishing, 10000);
        assertEquals(1, orders().size());
        // orderType "2" marks an assessment order, and money is stored with two decimals ("19.90"
        // for the 19.9 price).
        assertEquals("2", Store.str(orders().get(0), "orderType"));
        assertEquals("19.90", Store.str(orders().get(0), "money"));
        assertEquals("0", Store.str(orders().get(0), "orderStatus"));
    }

    @Test
    public void myAssessmentsShowNoCompanyInvitations() {
        genCLogin();
        TalentAssessmentActivity list = build(TalentAssessmentActivity.class, intent(TalentAssessmentActivity.class));
        click(list, R.id.talent_assessment_my_tv);
        MyAssessmentActivity mine = startedScreen(MyAssessmentActivity.class);
        android.support.design.widget.TabLayout tabs = mine.findViewById(R.id.my_assessment_tl);
        // Tab 1 is the company-invitations tab; its title is checked before it is selected.
        assertEquals("企业邀请", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        waitFor(() -> {
            // The empty-state view may not exist until the selected tab's page is inflated, hence
            // the null check inside the wait.
            View empty = mine.findViewById(R.id.business_assessment_ll);
            return empty != null && empty.getVisibility() == View.VISIBLE;
        }, 5000);
    }
}
