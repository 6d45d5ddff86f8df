/*
 * Opens the job fair detail screen in two ways: with a signed link built by hand, or through a tap
 * on a fair in the main screen's fair list. It then makes the page's link calls on the registered
 * bridge object by reflection. The first test pulls the call arguments out of the fetched page
 * with regexes and checks the map screen and the job screen they lead to. The second checks the
 * query the app appends to the fair link and to the map link when no one is logged in.
 */
package com.zendaza.androidproject51rc.personal.process.appreciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.JobsTestBase;
import com.zendaza.androidproject51rc.personal.process.MainTabs;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.RequestUrlUtil;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A job fair's page and its map, opened as JobFairFragment opens a fair. Robolectric's
 * WebView runs no script: the page's links' calls on AndroidJsInterface are made here, with the
 * arguments the stand-in's page carries.
 */
public class AppreciationDetailActivityTest extends JobsTestBase {

    /**
     * Calls every public method of the bridge whose name matches and whose parameter count equals
     * the number of strings passed, so overloads with the same count all run. With no match
     * nothing happens and no error is raised, and every argument reaches the method as a String.
     */
    static void js(WebView web, String name, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidJsInterface");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.invoke(bridge, (Object[]) args);
            }
        }
    }

    /**
     * Returns the first capture group of the first match. If the page has no match, the test fails
     * with the pattern as its message.
     */
    static String first(String regex, String page) {
        Matcher m = Pattern.compile(regex).matcher(page);
        assertTrue(regex, m.find());
        return m.group(1);
    }

    @Test
    public void jobFairPage_itsMapAndItsJobs() throws Exception {
        String token = loginPersonal();
        // The sign is the MD5 of "Bearer " followed by the login token; the same query shape, with
        // an empty userid, is what the second test expects the app to build itself.
        String link = RequestUrlUtil.INSTANCE.getREQUEST_M_URL() + "/zhaopinhui/1.html?userid=1001&usertype=1&sign=" + Common.md5("Bearer " + token) + "&AppPara=1";
        AppreciationDetailActivity a = open(AppreciationDetailActivity.class, intent(AppreciationDetailActivity.class)
                .putExtra("type", 1).putExtra("mTitle", "招聘会详情").putExtra("mUrl", link));
        assertEquals("招聘会详情", text(a, R.id.common_title_tv));
        WebView web = a.findViewById(R.id.appreciation_detail_pw);
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("2025夏季人才招聘会") && page.contains("Android开发工程师"));

        // The first regex captures the first single-quoted argument of viewMap and the second
        // regex skips it to capture the second one, so the map path and the place name reach the
        // bridge in page order.
        js(web, "viewMap", first("viewMap\\('([^']+)'", page), first("viewMap\\('[^']+','([^']+)'", page));  // the place
        AppreciationMapActivity map = open(AppreciationMapActivity.class, nextScreen());
        assertEquals("济南市历下区经十路国际会展中心", text(map, R.id.common_title_tv));
        // The map page is fetched from the URL the map WebView loaded last, and it must carry the
        // fair's coordinates.
        assertTrue(fetch(shadowOf((WebView) map.findViewById(R.id.appreciation_map_pw)).getLastLoadedUrl()).contains("坐标：36.6512,117.1201"));

        // The lazy group stops at the first closing quote, parenthesis and apostrophe; escaped
        // quotes inside it are unescaped so the bridge gets the argument with plain quotes.
        js(web, "routerTransitPage", first("routerTransitPage\\(\"(.+?)\"\\)'", page).replace("\\\"", "\""));  // a job at the fair
        assertEquals("4001", nextScreen().getStringExtra("JobId"));
    }

    @Test
    public void fairAndItsMapOpenLoggedOut() throws Exception {
        PaMainActivity main = MainTabs.openMain(4, 5);  // the value-added tab
        tapText(main.getWindow().getDecorView(), "招聘会");
        waitFor(() -> main.findViewById(R.id.job_fair_pw) != null, 5000);
        WebView fairs = main.findViewById(R.id.job_fair_pw);
        String link = RequestUrlUtil.INSTANCE.getREQUEST_M_URL() + "/zhaopinhui/1.html";
        // The tap is replayed by handing the fair link directly to the list WebView's client.
        shadowOf(fairs).getWebViewClient().shouldOverrideUrlLoading(fairs, link);  // a tap on the fair
        AppreciationDetailActivity a = open(AppreciationDetailActivity.class, nextScreen());
        // With no login the userid is empty, so the started link must be the fair link followed by
        // "?userid=&usertype=1&sign=" and then the signature.
        assertTrue(a.getIntent().getStringExtra("mUrl").startsWith(link + "?userid=&usertype=1&sign="));
        // The map path passed here has no query; the check below shows the app appended the same
        // empty-user query before opening the map screen.
        js(a.findViewById(R.id.appreciation_detail_pw), "viewMap", "/zhaopinhui/map?id=1", "济南市历下区经十路国际会展中心");
        assertTrue(nextScreen().getStringExtra("mUrl").contains("/zhaopinhui/map?id=1&userid=&usertype=1&sign="));
    }
}
