/*
 * Drives the assessment WebView screen through its JavaScript bridge object instead of through the
 * loaded page, and checks how the page's order and payment calls end up in the stub server's
 * store. open() logs in, builds the activity with title and URL extras, and takes the registered
 * interface object out of the shadow WebView. Each test then calls bridge methods directly and
 * inspects toasts, the result code, the intents started and the "orders" collection as filtered by
 * orders().
 */
package com.zendaza.androidproject51rc.personal.process.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.str;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The paid talent test: AssessmentDetailActivity as TalentAssessmentFragment's startTest opens it,
 * its page calling the JavaScript interface "AndroidJsInterface" (the page itself needs the site).
 */
public class AssessmentDetailActivityTest extends AppTestBase {

    private AssessmentDetailActivity activity;
    private AssessmentDetailActivity.JavaScriptInterface page;

    private void open() throws Exception {
        loginPersonal();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssessmentDetailActivity.class);
        intent.putExtra("mTitle", "职业性格测评");
        // The URL is built on the stub server's base address and carries the same PERSONAL_ID that
        // orders() later matches on paMainID.
        intent.putExtra("mUrl", server().mUrl() + "/tools/appLogin?naviurl=test&userid=" + PERSONAL_ID + "&usertype=1");
        activity = build(AssessmentDetailActivity.class, intent);
        // The interface is looked up under the name the activity registered it with; if that name
        // differs, page is null and each test fails at its first bridge call.
        page = (AssessmentDetailActivity.JavaScriptInterface) shadowOf((WebView) activity.findViewById(R.id.assessment_detail_wb))
                .getJavascriptInterface("AndroidJsInterface");
        assertEquals("职业性格测评", ((TextView) activity.findViewById(R.id.common_title_tv)).getText().toString());
    }

    /**
     * Counting only this user's orders for service "201" keeps the size checks from seeing orders
     * for other users or services.
     */
    private static List<JsonObject> orders() {
        return store().where("orders", o -> PERSONAL_ID.equals(str(o, "paMainID")) && "201".equals(str(o, "dcPaOrderServiceID")));
    }

    @Test
    public void alipayOrderStaysUnpaid() throws Exception {
        open();
        page.PaOrderPay("201", "2");
        // With pay method "2" the screen finishes on its own, after which it has reported result
        // code 100 and left exactly one order with orderStatus "0" that is not paid.
        waitFor(activity::isFinishing, 10000);
        assertEquals("尚未支付成功，请重新支付", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(1, orders().size());
        assertEquals("0", str(orders().get(0), "orderStatus"));
        assertFalse(store().orderPaid(str(orders().get(0), "id")));
    }

    @Test
    public void wechatOrderFindsNoWechatAndStaysUnpaid() throws Exception {
        open();
        page.PaOrderPay("201", "1");
        // With pay method "1" the screen stays open, so the wait is on the order appearing in the
        // store, and the extra second shows it does not finish later.
        waitFor(() -> orders().size() == 1, 5000);
        idleFor(1000);
        assertFalse(activity.isFinishing());
        assertEquals("1", str(orders().get(0), "payMethod"));
        assertFalse(store().orderPaid(str(orders().get(0), "id")));
    }

    @Test
    public void unknownServiceOrPayMethodIsRefused() throws Exception {
        open();
        // "999" is not a known service and "3" is not a known pay method; both are refused with a
        // toast, and the empty orders() check shows no order was created.
        page.PaOrderPay("999", "2");
        toast("服务不存在");
        page.PaOrderPay("201", "3");
        toast("请选择支付方式");
        assertTrue(orders().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void myTestsOpenTheAssessmentTab() throws Exception {
        open();
        // goMyTest starts the personal main screen with flag 3 and type 4, and closes the
        // assessment screen.
        page.goMyTest();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("flag", 0));
        assertEquals(4, next.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
    }
}
