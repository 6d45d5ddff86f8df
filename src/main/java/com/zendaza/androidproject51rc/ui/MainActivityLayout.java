/*
 * Shows a full-screen WebView page below a title bar and switches the title bar's return button
 * between a menu button and a back button as the page history changes. The constructor inflates
 * the layout and sets up the title bar, but nothing loads until init is called. When init runs, it
 * sets up the WebView and starts loading a fixed page. The WebViewClient uses the shared isFirstIn
 * flag to skip the spinner on the first load and show it on later navigations. After each finished
 * page it swaps the return button based on canGoBack.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

public class MainActivityLayout extends FrameLayout {

    private WebView wvMain;

    private Activity activity;
    private Context context;

    private ProgressDialog progressDialog;

    private LinearLayout layout_main_activity;
    private Boolean isFirstIn = true;
    private Boolean isLoadOver = false;

    private TitleActivityLayout tml_activitymain;

    private ScrollerContainer.OnSlideListener mOnSlideListener;

    private Boolean isAnimaOver;

    /**
     * Default return-button action: calls toRight on the slide listener if one was set, and does
     * nothing while it is null. It is restored whenever the current page has no back history.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mOnSlideListener != null) {
                mOnSlideListener.toRight();
            }
        }
    };


    public MainActivityLayout(Context context) {
        super(context);
        this.context = context;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
        // drawViews must run before bindWidgets, because the title bar is looked up inside the
        // inflated layout.
        drawViews();
        bindWidgets();
    }

    private void drawViews() {
        // Inflated with no parent, so addView gives it FrameLayout's default match-parent layout
        // params.
        layout_main_activity = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_main_activity, null);
        addView(layout_main_activity);
    }

    private void bindWidgets() {
        tml_activitymain = (TitleActivityLayout) findViewById(R.id.tml_activitymain);
        tml_activitymain.setTitle("直播间");
        tml_activitymain.setReturnButton(onClickListener, R.drawable.btn_leftmenu);
    }

    /**
     * Must be called after construction. Each call creates a new dialog and client and reloads the
     * start page.
     */
    public void init() {
        SetWebViewMain();
    }

    public void setOnSlideListener(ScrollerContainer.OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    private void SetWebViewMain() {

        //设置网页页面加载等待效果
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载，请稍后……");


        wvMain = (WebView) findViewById(R.id.wv_activitymain);
        wvMain.getSettings().setJavaScriptEnabled(true);

        //设置点击网页里面的链接还是在当前webview里显示

        wvMain.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every link navigation inside this
            // WebView instead of passing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) // 重写此方法以返回 true
            {
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // isFirstIn is cleared only in onPageFinished, so the initial load shows no
                // spinner and every later page start does.
                if (!isFirstIn) { //增加页面等待效果
                    progressDialog.show();
                }

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Guarded because the first page never showed the dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();

                }
                isLoadOver = true;
                isFirstIn = false;

                //根据是否能返回改变返回按钮的样式及事件
                if (wvMain.canGoBack()) {
                    // With back history, the button becomes a back arrow that calls goBack. The
                    // next onPageFinished re-checks the history, so the menu button returns once
                    // the history is used up.
                    tml_activitymain.setReturnButton(new OnClickListener() {

                        @Override
                        public void onClick(View paramView) {
                            wvMain.goBack();

                        }

                    }, R.drawable.btn_back);

                } else {
                    tml_activitymain.setReturnButton(onClickListener, R.drawable.btn_leftmenu);

                }
            }


        });

        // Fixed start page; JavaScript is enabled above before this first load.
        wvMain.loadUrl("http://m.recruit.example/activity/indexMbl");


    }
}
