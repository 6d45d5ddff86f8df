/*
 * Drives the order detail screen and the consultant contact screen under Robolectric, against the
 * store that MineTest's helpers seed and read back. Every test but the last logs in the seeded
 * company and opens the detail through order(). order() passes the id as the orderId extra and
 * settles pending work before any view is read. Each test then checks view texts and visibility,
 * toasts and dialogs, and the store's order and salesIntentions records. Those records show that
 * sending a voucher or asking the consultant leaves the order unpaid.
 */
package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An order's detail, opened from my orders with the order's id: the bank transfer's details (sent
 * by SMS), the payment voucher; nothing is paid, the order stays unpaid. Contacting the consultant
 * (from the order detail, or from my orders when it is empty).
 */
public class MyOrderInfoActivityTest extends MineTest {

    /**
     * Opens the detail for the given order id. settle() runs before returning, so the texts loaded
     * for that order are in place when a test reads them.
     */
    private static MyOrderInfoActivity order(String id) {
        MyOrderInfoActivity order = open(new Intent(app(), MyOrderInfoActivity.class).putExtra("orderId", id));
        settle();
        return order;
    }

    @Test
    public void bankTransferDetailsAreCopiedAndSentBySms() throws Exception {
        loginCompany();
        MyOrderInfoActivity order = order("8001");
        // The name, status, amount and quantity are joined with single spaces so one assertion
        // covers all four. For order 8001 that is five job slots, unpaid, ￥1500 and a quantity of
        // 5.
        assertEquals("职位数5个 待付款 ￥1500 购买数量：5", text(order, R.id.order_detail_name_tv) + " " + text(order, R.id.order_detail_status_tv)
                + " " + text(order, R.id.my_order_info_money_tv) + " " + text(order, R.id.order_detail_paying_num_tv1));
        assertEquals("开户行：中国工商银行济南分行\n收款人：山东星河人力资源有限公司\n账号：1602000009200012345",
                text(order, R.id.order_detail_paying_dg_info_tv));

        // Copying takes only the account number, not the bank and payee lines shown above it.
        click(order, R.id.order_detail_paying_dg_copy_tv);
        assertEquals("1602000009200012345", clipboard());

        click(order, R.id.order_detail_paying_dg_send_tv);
        // The SMS dialog's text carries the order number in 【】 brackets, followed by the amount.
        assertTrue(dialogText().contains("订单号：【8001】\n金额：1500"));
        EditText mobile = ShadowDialog.getLatestDialog().findViewById(R.id.cp_dg_phone_et);
        assertEquals("13900000002", mobile.getText().toString());
        // A seven-digit number is refused with the format toast. The prefilled eleven-digit number
        // then sends, and the dialog is no longer showing.
        mobile.setText("1390000");
        ShadowDialog.getLatestDialog().findViewById(R.id.cp_dg_send_tv).performClick();
        toast("手机号格式不正确");
        mobile.setText("13900000002");
        ShadowDialog.getLatestDialog().findViewById(R.id.cp_dg_send_tv).performClick();
        toast("发送成功");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theVoucherIsUploadedAndTheOrderWaitsToBeOpened() throws Exception {
        loginCompany();
        MyOrderInfoActivity order = order("8001");
        // Submitting before any picture is chosen is refused with a toast asking for a voucher.
        click(order, R.id.order_detail_pay_submit_tv);
        assertEquals("请选择付款凭证", ShadowToast.getTextOfLatestToast());

        click(order, R.id.order_detail_pay_select_ll);
        pickPicture(order, "voucher.jpg");
        assertTrue(shown(order, R.id.order_detail_pay_pz_ll));
        click(order, R.id.order_detail_pay_submit_tv);
        // The open section appears after the upload and submit finish, so the test polls for it
        // for up to five seconds instead of reading at once.
        waitFor(() -> shown(order, R.id.my_order_info_open_include), 5000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("付款凭证已提交，工作日10分钟内将为您开通订单", text(order, R.id.order_detail_open_title_tv));
        assertEquals("待开通", text(order, R.id.order_detail_open_status_tv));
        // The store now holds a voucher path on the order, yet orderPaid is still false: sending a
        // voucher does not pay the order.
        assertFalse(store().findById("orders", "8001").get("faxUrl").getAsString().isEmpty());
        assertFalse(store().orderPaid("8001"));
    }

    @Test
    public void aQrCodeOrderAsksTheConsultantToOpenIt() throws Exception {
        loginCompany();
        MyOrderInfoActivity order = order("8002");
        // Order 8002 is paid by WeChat, so the QR-code section is shown and the bank transfer
        // section is hidden.
        assertEquals("付款信息-微信支付", text(order, R.id.order_detail_paying_paymethod_tv));
        assertTrue(shown(order, R.id.order_detail_paying_wechat_alipay_ll));
        assertFalse(shown(order, R.id.order_detail_paying_dg_ll));
        click(order, R.id.order_detail_paying_connect_tv);
        toast("您的请求已经提交，请耐心等待。");
        // The click is stored as the first salesIntentions entry, and its content names the button
        // pressed.
        assertEquals("点击了“联系招聘顾问开通订单”", store().all("salesIntentions").get(0).get("content").getAsString());
        assertFalse(store().orderPaid("8002"));
    }

    @Test
    public void anAddOnOrderOfType19ShowsTheQuantityBought() throws Exception {
        loginCompany();
        // Order 8005 is built from a deep copy of 8001, so 8001 stays as seeded. It has type 19,
        // no jobNumber and an activeQuota of 30, and its quantity row reads 30.
        JsonObject addOn = store().findById("orders", "8001").deepCopy();
        addOn.addProperty("id", "8005");
        addOn.addProperty("orderType", 19);
        addOn.remove("jobNumber");
        addOn.addProperty("activeQuota", "30");
        store().save("orders", addOn);
        MyOrderInfoActivity order = order("8005");
        click(order, R.id.order_detail_view_tv);  // 查看更多
        assertTrue(shown(order, R.id.order_detail_paying_num_tv1));
        assertEquals("购买数量：30", text(order, R.id.order_detail_paying_num_tv1));
        // The close row stays hidden for this add-on order.
        assertFalse(shown(order, R.id.order_detail_close_ll));

        // its voucher sent, it waits to be opened: the same quantity
        addOn.addProperty("faxUrl", "/img/voucher_8005.png");
        // Opened again, the detail shows the same quantity in the row of its waiting-to-be-opened
        // section.
        order = order("8005");
        assertTrue(shown(order, R.id.order_detail_open_num_tv1));
        assertEquals("购买数量：30", text(order, R.id.order_detail_open_num_tv1));
    }

    @Test
    public void anotherCompanysOrderIsNotShown() throws Exception {
        loginCompany();
        order("8004");
        // Order 8004 belongs to another company, so the screen answers with the
        // order-does-not-exist toast.
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    private static String clipboard() {
        // Reads the text of the first item of the primary clip. It throws if nothing was copied,
        // since getPrimaryClip then returns null.
        return String.valueOf(((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void theConsultantCanBeCalledCopiedAndAdded() throws Exception {
        loginCompany();
        // a running order's detail: 索取发票请 联系我们
        MyOrderInfoActivity order = order("8003");
        // The link in the open section leads to the contact screen, filled with the consultant's
        // name and mobile and with the company's member number and name.
        click(order, R.id.order_detail_open_link_tv);
        CpContactMeActivity contact = startedScreen(CpContactMeActivity.class);
        assertEquals("刘顾问（Liu）", text(contact, R.id.cp_contact_gw_name_tv));
        assertEquals("13700000001(微信同号)", text(contact, R.id.cp_contact_gw_mobile_tv));
        assertTrue(text(contact, R.id.cp_contact_gw_email_info_tv).contains("会员编号（2001）和公司名称（山东云帆信息技术有限公司）"));

        // the landline with its extension: a reminder to dial the extension by hand
        click(contact, R.id.cp_contact_gw_phone_call_tv);
        assertTrue(dialogText().contains("请记住分机号101，需要您手动输入"));
        // The mobile is handed to the dialler as ACTION_DIAL with a tel: URI.
        click(contact, R.id.cp_contact_gw_mobile_call_tv);
        assertEquals("tel:13700000001", startedFor(Intent.ACTION_DIAL).getData().toString());

        // the mobile is also the consultant's WeChat: copied, then WeChat (not on this phone)
        click(contact, R.id.cp_contact_gw_mobile_copy_tv);
        assertEquals("13700000001", clipboard());
        // Tapping the dialog's add-in-WeChat option ends in the not-installed toast.
        tapInDialog("去微信添加好友");
        assertEquals("您当前尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAConsultantTheCustomerServiceAnswers() throws Exception {
        // newCompany() gives a company whose order list loads empty, so my orders shows its empty
        // view with a contact-customer-service button.
        newCompany();
        CpMyOrderActivity orders = open(new Intent(app(), CpMyOrderActivity.class));
        waitFor(() -> shown(orders, R.id.cp_data_null_operation_tv), 5000);
        assertEquals("联系客服", text(orders, R.id.cp_data_null_operation_tv));
        click(orders, R.id.cp_data_null_operation_tv);
        CpContactMeActivity contact = startedScreen(CpContactMeActivity.class);
        // Without a consultant, the name and mobile rows are hidden and the customer service work
        // time is shown instead.
        assertFalse(shown(contact, R.id.cp_contact_gw_name_tv));
        assertTrue(text(contact, R.id.cp_contact_worktime_tv).startsWith("客服工作时间"));
        assertFalse(shown(contact, R.id.cp_contact_gw_mobile_parent_ll));
    }
}
