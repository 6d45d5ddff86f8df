/*
 * Opens the banner screen with the URL of stored banner 3 and hands links to its WebView client. A
 * "jb" link starts JobDetailActivity with the digits as JobId. The "cpjob" and "cp" forms start a
 * screen with the digits as companyid. The news link starts no screen and loads in the same
 * WebView.
 */
package com.zendaza.androidproject51rc.personal.process.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.JobsTestBase;

import org.junit.Test;

/** The banner's web page: links to jobs and companies open the app's screens. */
public class BannerDetailActivityTest extends JobsTestBase {

    @Test
    public void jobAndCompanyLinksOpenTheAppsScreens_otherLinksStayInThePage() throws Exception {
        loginPersonal();
        // The URL is read from the store, so the test follows the banner data instead of a fixed
        // address.
        String banner = store().findById("banners", "3").get("url").getAsString();  // the home tab's third banner
        BannerDetailActivity a = open(BannerDetailActivity.class, intent(BannerDetailActivity.class).putExtra("mUrl", banner));
        WebView web = a.findViewById(R.id.banner_detail_pw);
        assertEquals(banner, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // "jb4002.html" has to yield the JobId "4002".
        client.shouldOverrideUrlLoading(web, "http://m.site10.example/personal/jb4002.html");
        Intent job = shadowOf(a).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("4002", job.getStringExtra("JobId"));
        // Both company link forms reduce to their digits: cpjob2001 gives 2001 and cp2004 gives
        // 2004.
        client.shouldOverrideUrlLoading(web, "http://m.site10.example/personal/cpjob2001.html");
        assertEquals("2001", shadowOf(a).getNextStartedActivity().getStringExtra("companyid"));
        client.shouldOverrideUrlLoading(web, "http://m.site10.example/personal/cp2004.html");
        assertEquals("2004", shadowOf(a).getNextStartedActivity().getStringExtra("companyid"));
        client.shouldOverrideUrlLoading(web, "http://m.site10.example/news/detail2.html");
        // The news link is not intercepted, so no screen starts and it becomes the WebView's last
        // loaded URL.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("http://m.site10.example/news/detail2.html", shadowOf(web).getLastLoadedUrl());
    }
}
