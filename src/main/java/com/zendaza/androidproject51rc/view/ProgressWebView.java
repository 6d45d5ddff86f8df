/*
 * Adds a 3dp horizontal ProgressBar at the top-left of a WebView and drives it from the page-load
 * progress reported to the WebChromeClient that this view installs.
 */
package com.zendaza.androidproject51rc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView：进度到100时隐藏进度条
 */
public class ProgressWebView extends WebView {
    private ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // WebView is an AbsoluteLayout, so these params place the bar at x 0 and y 0, full width
        // and three dp tall.
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
        addView(mProgressBar);
        setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Shows the page's load progress. A caller that sets its own WebChromeClient replaces this one,
     * and the bar then stays as it was.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides, and any lower value shows it again, so the next load brings it
            // back.
            if (newProgress == 100) {
                mProgressBar.setVisibility(GONE);
            } else {
                if (mProgressBar.getVisibility() == GONE) {
                    mProgressBar.setVisibility(VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            // The superclass call keeps WebChromeClient's own handling after the bar is updated.
            super.onProgressChanged(view, newProgress);
        }
    }
}
