package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.cert.CpCertNotesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The product centre (opened without extras by the CV manager's 立即使用 and the CV detail's
 * purchase prompts), its "buy" button (a sales notice, nothing is paid), and my orders.
 */
public class CpProduceCenterActivityTest extends MineTest {

    private static CpProduceCenterActivity productCentre() {
        return start(new Intent(app(), CpProduceCenterActivity.class));
    }

    @Test
    public void buyTellsTheConsultantWhichServiceIsWanted() throws Exception {
        loginCompany();
        CpProduceCenterActivity centre = productCentre();
        click(centre, R.id.cp_product_center_buy_tv);
        waitFor(() -> "您的请求已经提交，请耐心等待。".equals(ShadowToast.getTextOfLatestToast()), 5000);
        click(centre, R.id.cp_pro_center_ll3);
        click(centre, R.id.cp_product_center_buy_tv);
        waitFor(() -> store().all("salesIntentions").size() == 2, 5000);

        List<JsonObject> notices = store().all("salesIntentions");
        assertEquals("点击了“购买基础招聘”", notices.get(0).get("content").getAsString());
        assertEquals("点击了“承诺式服务”", notices.get(1).get("content").getAsString());
        assertEquals(COMPANY, notices.get(1).get("cpMainId").getAsString());
        assertEquals(COMPANY_ACCOUNT_ID, notices.get(1).get("caMainId").getAsString());
        assertTrue(store().all("orders").stream().noneMatch(o -> store().orderPaid(o.get("id").getAsString())));
    }

    @Test
    public void myOrdersListsTheCompanysOrdersNewestFirst() throws Exception {
        loginCompany();
        click(productCentre(), R.id.cp_produce_myorder_tv);
        CpMyOrderActivity orders = startedScreen(CpMyOrderActivity.class);
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) orders.findViewById(R.id.cp_my_order_record_rv)).getAdapter().getItemCount() == 3, 5000);
        View root = orders.getWindow().getDecorView();

        View vip = row(root, R.id.cp_my_order_record_rv, 0);
        assertEquals("VIP会员套餐（半年）", text(vip, R.id.cp_order_title_tv));
        assertEquals("待付款", text(vip, R.id.cp_order_status_tv));
        assertEquals("订单号：8002", text(vip, R.id.cp_order_num_tv));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.cp_order_pay_ll).getVisibility());
        View running = row(root, R.id.cp_my_order_record_rv, 2);
        assertEquals("执行中", text(running, R.id.cp_order_status_tv));
        assertEquals(View.GONE, running.findViewById(R.id.cp_order_pay_ll).getVisibility());
        assertEquals(View.VISIBLE, running.findViewById(R.id.cp_order_zx_time_tv).getVisibility());

        row(root, R.id.cp_my_order_record_rv, 1).findViewById(R.id.cp_order_go_pay_tv).performClick();
        assertEquals("8001", started(MyOrderInfoActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void anUncertifiedCompanyIsSentToCertifyBeforeItsOrders() throws Exception {
        infoCompleteCompany("济南新航科技有限公司");
        click(productCentre(), R.id.cp_produce_myorder_tv);
        assertTrue(dialogText().contains("您还未认证，请先认证，获得更多权限"));
        tapInDialog("去认证");
        started(CpCertNotesActivity.class);
    }
}
