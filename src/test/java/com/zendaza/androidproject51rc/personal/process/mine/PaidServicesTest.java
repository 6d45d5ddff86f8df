/*
 * Drives the paid-service screens of a logged-in job seeker and checks that no flow records a paid
 * order. Each test enters through the screen a user would tap and follows the activity that screen
 * starts. It then reads the account's rows of the store's "orders" table through orders(), and the
 * assertions look at the first row. openResumeTop and payWithAlipay fix the order of steps a
 * checkout needs: packages loaded, resume title shown, Alipay chosen, pay tapped, checkout
 * finished.
 */
package com.zendaza.androidproject51rc.personal.process.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.mine.resume.PaConfirmOrderActivity;
import com.zendaza.androidproject51rc.personal.process.mine.resume.PaConfirmOrderRePayActivity;
import com.zendaza.androidproject51rc.personal.process.mine.resume.ResumeTopActivity;
import com.zendaza.androidproject51rc.personal.process.mine.resume.ServerEvaActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;

/** Paid services: resume top, resume guidance, checkout, my orders and re-pay, rating. Payment never arrives. */
public class PaidServicesTest extends MineTestBase {

    /**
     * Keeps only orders whose paMainID equals PERSONAL_ID, so rows of other accounts never reach
     * an assertion. Each call queries the store again, so a check made after a tap sees that tap's
     * effect.
     */
    private static List<JsonObject> orders() {
        return store().where("orders", o -> PERSONAL_ID.equals(Store.str(o, "paMainID")));
    }

    /** As the mine tab's resume card opens it. */
    private static ResumeTopActivity openResumeTop() {
        // The package grid is awaited until it reports three packages, so callers can build the
        // view at index 0 or 1 without racing the load.
        ResumeTopActivity top = open(ResumeTopActivity.class, intent(ResumeTopActivity.class).putExtra("cvMainId", CV_ID).putExtra("city", "城市"));
        GridView packages = top.findViewById(R.id.pa_resume_top_taocan_gv);
        waitFor(() -> packages.getAdapter().getCount() == 3, 5000);
        return top;
    }

    /** The checkout with Alipay: the pay SDK answers unpaid and the checkout closes. */
    private static void payWithAlipay(PaConfirmOrderActivity checkout) {
        // Waits for the resume title before any tap, so the payment method and the pay button act
        // on a checkout whose details have arrived.
        waitFor(() -> "我的简历".equals(text(checkout, R.id.pa_confirm_order_resume1_title_tv)), 5000);
        click(checkout, R.id.pa_confirm_order_alipay_ll);
        click(checkout, R.id.pa_confirm_order_go_pay_tv);
        // This wait is longer than the others because it covers the pay attempt and its unpaid
        // answer, which end with the checkout closing.
        waitFor(checkout::isFinishing, 10000);
    }

    @Test
    public void resumeTopCheckoutStaysUnpaid() throws Exception {
        loginPersonal();
        ResumeTopActivity top = openResumeTop();
        GridView packages = top.findViewById(R.id.pa_resume_top_taocan_gv);
        // getView builds a new row view for package 0 instead of taking an on-screen child, and
        // tapping its buy button starts the checkout.
        packages.getAdapter().getView(0, null, packages).findViewById(R.id.item_pa_resume_top_buy_tv).performClick();
        PaConfirmOrderActivity checkout = follow(PaConfirmOrderActivity.class);
        payWithAlipay(checkout);
        // After the unpaid attempt the checkout still shows the first package's price. The store
        // holds one order with status "0", tied to CV_ID.
        assertEquals("￥9.9", text(checkout, R.id.pa_confirm_order_go_pay_price_tv));
        assertEquals("0", Store.str(orders().get(0), "orderStatus"));
        assertEquals(CV_ID, Store.str(orders().get(0), "cvMainID"));
        // "not paid, you can pay again from my orders"
        tapText(dialog(), "去支付");
        // "去支付" on the dialog opens my orders, whose single row must show "待支付" once the list has
        // laid it out.
        RecyclerView list = follow(MyOrderActivity.class).findViewById(R.id.my_order_record_rv);
        waitFor(() -> list.getChildCount() == 1, 5000);
        assertEquals("待支付", text(list.getChildAt(0), R.id.item_my_order_pay_status_tv));
    }

    @Test
    public void resumeGuidanceCheckoutStaysUnpaid() throws Exception {
        loginPersonal();
        ResumeGuidanceActivity guidance = open(ResumeGuidanceActivity.class, intent(ResumeGuidanceActivity.class));
        GridView services = guidance.findViewById(R.id.service_list_lv);
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() == 3, 5000);
        // Row 2 of the three guidance services is chosen, and the order written afterwards carries
        // that service's id, "403".
        clickRow(services, 2);
        click(guidance, R.id.resume_guidance_pay_tv);
        payWithAlipay(follow(PaConfirmOrderActivity.class));
        assertEquals("403", Store.str(orders().get(0), "dcPaOrderServiceID"));
        // The unpaid message is tapped first, then "去支付"; the test only requires that my orders
        // opens.
        tapText(dialog(), "未支付成功，\n您可以到我的订单页面重新支付");
        tapText(dialog(), "去支付");
        follow(MyOrderActivity.class);
    }

    @Test
    public void myOrdersRePayStaysUnpaidThenCancel() throws Exception {
        // Seeds an order for the logged-in account with PayMethod 2 and CvMainID, so my orders has
        // a row before the mine tab is opened.
        placeOrder(loginPersonal(), "{\"DcPaOrderServiceID\":\"101\",\"PayMethod\":2,\"CvMainID\":\"5001\"}");
        // the mine tab shows "my orders" once there is one
        com.zendaza.androidproject51rc.personal.process.PaMainActivity main = openMineTab();
        click(main, R.id.pa_mine_my_order_ll);
        MyOrderActivity myOrders = follow(MyOrderActivity.class);
        RecyclerView list = myOrders.findViewById(R.id.my_order_record_rv);
        waitFor(() -> list.getChildCount() == 1, 5000);
        // "继续支付" on the row opens the re-pay screen. Its pay tap ends with the "尚未支付成功" toast, the
        // screen finishing and the order still at status "0".
        tapText(list.getChildAt(0), "继续支付");
        PaConfirmOrderRePayActivity rePay = follow(PaConfirmOrderRePayActivity.class);
        click(rePay, R.id.pa_confirm_re_pay_order_pay_tv);
        toast("尚未支付成功，请重新支付");
        assertTrue(rePay.isFinishing());
        assertEquals("0", Store.str(orders().get(0), "orderStatus"));

        // A second re-pay screen is started from the first one's intent, because the first has
        // finished. Cancelling and confirming with "确定" removes the order from the store instead
        // of changing its status.
        PaConfirmOrderRePayActivity again = open(PaConfirmOrderRePayActivity.class, rePay.getIntent());
        click(again, R.id.pa_confirm_re_pay_order_cancel_tv);
        tapText(dialog(), "确定");
        toast("订单已取消");
        assertTrue(orders().isEmpty());
    }

    @Test
    public void ratingAnUnpaidServiceIsRefused() throws Exception {
        // This order has no CvMainID, and its store id is passed to the rating screen as
        // ChatLogId.
        placeOrder(loginPersonal(), "{\"DcPaOrderServiceID\":\"401\",\"PayMethod\":2}");
        // with the extras MyOrderActivity gives it
        ServerEvaActivity rating = open(ServerEvaActivity.class, intent(ServerEvaActivity.class)
                .putExtra("serviceName", "简历指导-简历诊断").putExtra("ChatLogId", Store.str(orders().get(0), "id")));
        // Submitting with no score is refused first. Grid row 8 then sets a score, the second
        // submit is refused with "该订单尚未支付", and the stored score stays empty.
        click(rating, R.id.server_eva_submit_btn);
        assertEquals("请选择评价分数", toast());
        clickRow((GridView) rating.findViewById(R.id.server_eva_gv), 8);
        click(rating, R.id.server_eva_submit_btn);
        toast("该订单尚未支付");
        assertEquals("", Store.str(orders().get(0), "score"));
    }

    @Test
    public void payingNeedsWeChatAndVouchersCannotBeClaimed() throws Exception {
        loginPersonal();
        ResumeTopActivity top = openResumeTop();
        // a voucher is claimed by a share to WeChat Moments: without WeChat, or with the share failing, none is
        GridView vouchers = top.findViewById(R.id.pa_resume_top_daijinquan_gv);
        vouchers.getAdapter().getView(0, null, vouchers).findViewById(R.id.item_pa_resume_top_psq_ll).performClick();
        // The share popup is tapped twice: first with WeChat absent, which gives the not-installed
        // toast, then after installWeChat, when the share fails and paDiscounts stays empty.
        popup().getContentView().findViewById(R.id.share_wechat_circle_ll).performClick();
        assertEquals("您当前尚未安装微信客户端", toast());
        installWeChat();
        popup().getContentView().findViewById(R.id.share_wechat_circle_ll).performClick();
        toast("分享失败");
        assertTrue(store().all("paDiscounts").isEmpty());

        // WeChat Pay is the default method; without WeChat nothing is ordered
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mm");
        GridView packages = top.findViewById(R.id.pa_resume_top_taocan_gv);
        packages.getAdapter().getView(1, null, packages).findViewById(R.id.item_pa_resume_top_buy_tv).performClick();
        PaConfirmOrderActivity checkout = follow(PaConfirmOrderActivity.class);
        waitFor(() -> "我的简历".equals(text(checkout, R.id.pa_confirm_order_resume1_title_tv)), 5000);
        click(checkout, R.id.pa_confirm_order_go_pay_tv);
        assertEquals("请安装微信客户端后支付", toast());
        assertTrue(orders().isEmpty());
    }
}
