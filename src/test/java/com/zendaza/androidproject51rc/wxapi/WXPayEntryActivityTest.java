/*
 * Feeds WXPayEntryActivity intents shaped like the ones WeChat sends after a payment, and records
 * PayStatusEvent posts with a listener registered on the default EventBus around each test.
 * fromWeChat fills a Bundle from a PayResp with the given error code, plus the message keys the
 * SDK reads. Cancel (-2) and failure (-1) are checked for status, queue and the screen finishing,
 * and a bare intent is checked to post nothing.
 */
package com.zendaza.androidproject51rc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.personal.event.PayStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat pay result screen. No WeChat app is here and nothing is ever paid: the results that can
 * come back are a failure or a cancel, which become PayStatusEvent for the order screens.
 */
public class WXPayEntryActivityTest extends UserSteps {

    public static class PayListener {
        /**
         * Events are appended in posting order; with the default thread mode they arrive on the
         * posting thread, so they are present as soon as open returns.
         */
        final List<PayStatusEvent> events = new ArrayList<>();

        @Subscribe
        public void onPay(PayStatusEvent event) {
            events.add(event);
        }
    }

    private final PayListener listener = new PayListener();

    @Before
    public void listen() {
        EventBus.getDefault().register(listener);
    }

    @After
    public void stop() {
        // The default bus outlives each test, so without this a leftover listener would keep
        // collecting events from later tests.
        EventBus.getDefault().unregister(listener);
    }

    /** The intent WeChat opens WXPayEntryActivity with, carrying the pay response. */
    private static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        // The error code is the only thing that varies: -2 becomes status 3 and -1 becomes status
        // 2, with queue 2 in both cases.
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay-1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx";
        int sdkVersion = 0x27000D41;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // The foreign intent below carries only this command type, without the other message keys,
        // and produces no event.
        extras.putInt("_wxapi_command_type", 5);
        return intent(WXPayEntryActivity.class).putExtras(extras);
    }

    @Test
    public void cancelledPaymentPostsCancelStatus() {
        WXPayEntryActivity screen = open(fromWeChat(-2));
        assertEquals(1, listener.events.size());
        assertEquals(3, listener.events.get(0).getStatus());
        assertEquals(2, listener.events.get(0).getPaResultQueue());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedPaymentAndForeignIntent() {
        open(fromWeChat(-1));
        assertEquals(2, listener.events.get(0).getStatus());
        assertEquals(2, listener.events.get(0).getPaResultQueue());
        // an intent that did not come from WeChat carries no result
        WXPayEntryActivity other = open(intent(WXPayEntryActivity.class).putExtra("_wxapi_command_type", 5));
        // The count is still 1, so the bare intent posted nothing, and the screen stays open
        // instead of finishing.
        assertEquals(1, listener.events.size());
        assertFalse(other.isFinishing());
    }
}
