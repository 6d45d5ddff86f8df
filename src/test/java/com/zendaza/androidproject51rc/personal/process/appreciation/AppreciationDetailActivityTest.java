package com.zendaza.androidproject51rc.personal.process.appreciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.RequestUrlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A job fair's page and its map (issue 5), opened as JobFairFragment opens a fair (type 1, the link
 * with the login appended). Robolectric's WebView runs no script: the calls the page's links make
 * on AndroidJsInterface are made here with the arguments the stand-in's page carries.
 */
public class AppreciationDetailActivityTest extends AppTestBase {

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Calls the page's AndroidJsInterface.name(args) as a link of the page does. */
    static void js(WebView web, String name, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidJsInterface");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.invoke(bridge, (Object[]) args);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    static String first(String regex, String page) {
        Matcher m = Pattern.compile(regex).matcher(page);
        assertTrue(regex, m.find());
        return m.group(1);
    }

    @Test
    public void jobFairPage_itsMapAndItsJobs() throws Exception {
        String token = loginPersonal();
        String link = RequestUrlUtil.INSTANCE.getREQUEST_M_URL() + "/zhaopinhui/1.html?userid=1001&usertype=1&sign=" + Common.md5("Bearer " + token) + "&AppPara=1";
        AppreciationDetailActivity a = Robolectric.buildActivity(AppreciationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppreciationDetailActivity.class)
                        .putExtra("type", 1).putExtra("mTitle", "招聘会详情").putExtra("mUrl", link)).setup().get();
        assertEquals("招聘会详情", ((TextView) a.findViewById(R.id.common_title_tv)).getText().toString());
        WebView web = a.findViewById(R.id.appreciation_detail_pw);
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("2025夏季人才招聘会") && page.contains("Android开发工程师"));

        // the place: the fair's map page
        js(web, "viewMap", first("viewMap\\('([^']+)'", page), first("viewMap\\('[^']+','([^']+)'", page));
        Intent mapIntent = shadowOf(a).getNextStartedActivity();
        AppreciationMapActivity map = Robolectric.buildActivity(AppreciationMapActivity.class, mapIntent).setup().get();
        assertEquals("济南市历下区经十路国际会展中心", ((TextView) map.findViewById(R.id.common_title_tv)).getText().toString());
        assertTrue(fetch(shadowOf((WebView) map.findViewById(R.id.appreciation_map_pw)).getLastLoadedUrl()).contains("坐标：36.6512,117.1201"));

        // a job at the fair: its detail
        js(web, "routerTransitPage", first("routerTransitPage\\(\"(.+?)\"\\)'", page).replace("\\\"", "\""));
        Intent job = shadowOf(a).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("4001", job.getStringExtra("JobId"));
    }
}
