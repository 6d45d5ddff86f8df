package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zendaza.androidproject51rc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Contact the consultant, opened from my orders (咨询顾问 / 联系客服) and the order detail. */
public class CpContactMeActivityTest extends MineTest {

    private static String clipboard() {
        return String.valueOf(((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getUri());
    }

    @Test
    public void theConsultantCanBeCalledCopiedAndAdded() throws Exception {
        loginCompany();
        // a running order's detail (as my orders opens it): 索取发票请 联系我们
        MyOrderInfoActivity order = start(new Intent(app(), MyOrderInfoActivity.class).putExtra("orderId", "8003"));
        waitFor(() -> shown(order, R.id.order_detail_open_link_tv), 5000);
        click(order, R.id.order_detail_open_link_tv);
        CpContactMeActivity contact = startedScreen(CpContactMeActivity.class);
        assertEquals("刘顾问（Liu）", text(contact, R.id.cp_contact_gw_name_tv));
        assertEquals("我的个性签名：为企业提供招聘方案与会员服务。", text(contact, R.id.cp_contact_gw_info_tv));
        assertEquals("13700000001(微信同号)", text(contact, R.id.cp_contact_gw_mobile_tv));
        assertFalse(shown(contact, R.id.cp_contact_gw_qq_parent_ll));
        assertTrue(text(contact, R.id.cp_contact_gw_email_info_tv).contains("会员编号（2001）和公司名称（山东云帆信息技术有限公司）"));

        // the landline with its extension: a reminder to dial the extension by hand
        click(contact, R.id.cp_contact_gw_phone_call_tv);
        assertTrue(dialogText().contains("请记住分机号101，需要您手动输入"));
        tapInDialog("呼叫");
        assertEquals("tel:400-000-0000", startedFor(Intent.ACTION_DIAL).getData().toString());

        click(contact, R.id.cp_contact_gw_mobile_call_tv);
        assertEquals("tel:13700000001", startedFor(Intent.ACTION_DIAL).getData().toString());

        // the mobile is also the consultant's WeChat: copied, then WeChat (not on this phone)
        click(contact, R.id.cp_contact_gw_mobile_copy_tv);
        assertEquals("13700000001", clipboard());
        tapInDialog("去微信添加好友");
        assertEquals("您当前尚未安装微信客户端", ShadowToast.getTextOfLatestToast());

        click(contact, R.id.cp_contact_gw_email_copy_tv);
        assertEquals("liu@consultant.example", clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAConsultantTheCustomerServiceAnswers() throws Exception {
        newCompany();
        CpMyOrderActivity orders = start(new Intent(app(), CpMyOrderActivity.class));
        waitFor(() -> shown(orders, R.id.cp_data_null_operation_tv), 5000);
        assertEquals("联系客服", text(orders, R.id.cp_data_null_operation_tv));
        click(orders, R.id.cp_data_null_operation_tv);
        CpContactMeActivity contact = startedScreen(CpContactMeActivity.class);
        assertTrue(shown(contact, R.id.cp_contact_iv));
        assertFalse(shown(contact, R.id.cp_contact_gw_name_tv));
        assertTrue(text(contact, R.id.cp_contact_worktime_tv).startsWith("客服工作时间"));
        assertFalse(shown(contact, R.id.cp_contact_gw_mobile_parent_ll));
    }
}
