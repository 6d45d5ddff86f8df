package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zendaza.androidproject51rc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An order's detail, opened from my orders with the order's id: the bank transfer's details
 * (copied, or sent by SMS), the payment voucher. Nothing is paid here: the order stays unpaid.
 */
public class MyOrderInfoActivityTest extends MineTest {

    private static MyOrderInfoActivity order(String id) {
        MyOrderInfoActivity order = start(new Intent(app(), MyOrderInfoActivity.class).putExtra("orderId", id));
        settle();
        return order;
    }

    @Test
    public void bankTransferDetailsAreCopiedAndSentBySms() throws Exception {
        loginCompany();
        MyOrderInfoActivity order = order("8001");
        assertEquals("职位数5个", text(order, R.id.order_detail_name_tv));
        assertEquals("待付款", text(order, R.id.order_detail_status_tv));
        assertEquals("￥1500", text(order, R.id.my_order_info_money_tv));
        assertEquals("购买数量：5", text(order, R.id.order_detail_paying_num_tv1));
        assertEquals("主订单：基础招聘套餐（订单号：8003)", text(order, R.id.order_detail_paying_num_tv2));
        assertEquals("付款信息-对公汇款", text(order, R.id.order_detail_pay_pz_tv));
        assertEquals("开户行：中国工商银行济南分行\n收款人：山东星河人力资源有限公司\n账号：1602000009200012345",
                text(order, R.id.order_detail_paying_dg_info_tv));

        click(order, R.id.order_detail_paying_dg_copy_tv);
        assertEquals("1602000009200012345", String.valueOf(((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getUri()));

        click(order, R.id.order_detail_paying_dg_send_tv);
        assertTrue(dialogText().contains("订单号：【8001】\n金额：1500"));
        EditText mobile = ShadowDialog.getLatestDialog().findViewById(R.id.cp_dg_phone_et);
        assertEquals("13900000002", mobile.getText().toString());
        mobile.setText("1390000");
        ShadowDialog.getLatestDialog().findViewById(R.id.cp_dg_send_tv).performClick();
        waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()), 5000);
        mobile.setText("13900000002");
        ShadowDialog.getLatestDialog().findViewById(R.id.cp_dg_send_tv).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theVoucherIsUploadedAndTheOrderWaitsToBeOpened() throws Exception {
        loginCompany();
        MyOrderInfoActivity order = order("8001");
        click(order, R.id.order_detail_pay_submit_tv);
        assertEquals("请选择付款凭证", ShadowToast.getTextOfLatestToast());

        click(order, R.id.order_detail_pay_select_ll);
        pickPicture(order, "voucher.jpg");
        assertTrue(shown(order, R.id.order_detail_pay_pz_ll));
        assertNotNull(((android.widget.ImageView) order.findViewById(R.id.order_detail_pay_pz_iv)).getDrawable());
        click(order, R.id.order_detail_pay_submit_tv);
        waitFor(() -> shown(order, R.id.my_order_info_open_include), 5000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("付款凭证已提交，工作日10分钟内将为您开通订单", text(order, R.id.order_detail_open_title_tv));
        assertEquals("待开通", text(order, R.id.order_detail_open_status_tv));
        assertEquals("付款方式：对公汇款", text(order, R.id.order_detail_open_pay_method_tv));
        assertFalse(store().findById("orders", "8001").get("faxUrl").getAsString().isEmpty());
        assertFalse(store().orderPaid("8001"));
    }

    @Test
    public void aQrCodeOrderAsksTheConsultantToOpenIt() throws Exception {
        loginCompany();
        MyOrderInfoActivity order = order("8002");
        assertEquals("付款信息-微信支付", text(order, R.id.order_detail_paying_paymethod_tv));
        assertTrue(shown(order, R.id.order_detail_paying_wechat_alipay_ll));
        assertFalse(shown(order, R.id.order_detail_paying_dg_ll));
        assertEquals("含职位置顶2周", text(order, R.id.order_detail_service_info_tv));
        click(order, R.id.order_detail_paying_connect_tv);
        waitFor(() -> "您的请求已经提交，请耐心等待。".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("点击了“联系招聘顾问开通订单”", store().all("salesIntentions").get(0).get("content").getAsString());
        assertFalse(store().orderPaid("8002"));
    }

    @Test
    public void anotherCompanysOrderIsNotShown() throws Exception {
        loginCompany();
        order("8004");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }
}
