/*
 * Shows a three-tab account settings screen where a ViewPager holds pages for changing the user
 * name, the password and the safe password, with a sliding cursor view under the tab labels.
 * initData reads CaMainID, CaUserName and CaName from the launching intent, and setupPages, run
 * from onCreate, builds the pages and hands those values to them. Tab clicks move the pager, and
 * PageChangeListener reacts to each page change by animating the cursor, recoloring the labels and
 * giving the selected password page the account id. Views are fetched through a per-activity cache
 * in getView.
 */
package com.zendaza.androidproject51rc.cp.activity;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.CommonUtils;
import com.zendaza.androidproject51rc.cp.layout.CpResetPasswordLayout;
import com.zendaza.androidproject51rc.cp.layout.CpResetSafePasswordLayout;
import com.zendaza.androidproject51rc.cp.layout.CpResetUserNameLayout;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.anko.ToastsKt;

public final class CpAccountSetActivity extends MySwipeBackActivity {
    /**
     * Account id from the CaMainID extra; 0 means the extra was missing, which initData treats as
     * a data error.
     */
    private int caMainId;
    /**
     * Starts empty and is replaced by the CaUserName extra in initData before setupPages hands it
     * to the user name page.
     */
    private String caUserName = "";
    private CpResetUserNameLayout userNameLayout;
    private CpResetPasswordLayout passwordLayout;
    private CpResetSafePasswordLayout safePasswordLayout;
    /**
     * Width in pixels of one tab slot, the screen width divided by the page count; it is also the
     * distance the cursor moves per page step.
     */
    private int cursorWidth;
    /**
     * Index of the page the cursor sits under; onPageSelected uses it as the animation start
     * before overwriting it.
     */
    private int currentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_account_set;
    }

    /**
     * Installs the toolbar as action bar with its title hidden, makes its navigation icon close
     * the screen, and routes the three tab labels to the listener from getClickListener.
     */
    @Override
    protected void bindWidgets(OnClickListener onClick) {
        setSupportActionBar((Toolbar) getView(R.id.tb_cpaccountset_title));
        ActionBar actionBar = this.getSupportActionBar();
        // A missing action bar throws NullPointerException here instead of failing on the next
        // line.
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }

        actionBar.setDisplayShowTitleEnabled(false);
        ((Toolbar) this.getView(R.id.tb_cpaccountset_title)).setNavigationOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                CpAccountSetActivity.this.finish();
            }
        });
        ((TextView) this.getView(R.id.tv_cpaccountset_username)).setOnClickListener(onClick);
        ((TextView) this.getView(R.id.tv_cpaccountset_password)).setOnClickListener(onClick);
        ((TextView) this.getView(R.id.tv_cpaccountset_safepassword)).setOnClickListener(onClick);
    }

    /**
     * Reads the launch extras; without a nonzero CaMainID it shows the data error toast and
     * finishes instead of loading the names.
     */
    @Override
    protected void initData() {
        this.caMainId = this.getIntent().getIntExtra("CaMainID", 0);
        if (this.caMainId == 0) {
            String message = this.getString(R.string.notice_dataerror);
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.notice_dataerror)");
            ToastsKt.toast(this, message);
            this.finish();
            return;
        }

        // checkExpressionValueIsNotNull throws if the CaUserName extra is absent, so callers must
        // send it along with CaMainID.
        String userName = this.getIntent().getStringExtra("CaUserName");
        Intrinsics.checkExpressionValueIsNotNull(userName, "intent.getStringExtra(\"CaUserName\")");
        this.caUserName = userName;
        TextView titleView = (TextView) this.getView(R.id.tv_cpaccountset_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tv_cpaccountset_title");
        titleView.setText(this.getIntent().getStringExtra("CaName"));
    }

    /**
     * Maps each tab label to a pager index: user name 0, password 1, safe password 2; the
     * resulting page change then drives the cursor and label colors.
     */
    @Override
    protected OnClickListener getClickListener() {
        return new OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkExpressionValueIsNotNull(view, "view");
                switch(view.getId()) {
                    case R.id.tv_cpaccountset_username:
                        ViewPager pager = (ViewPager) CpAccountSetActivity.this.getView(R.id.vp_cpaccountset_main);
                        Intrinsics.checkExpressionValueIsNotNull(pager, "vp_cpaccountset_main");
                        pager.setCurrentItem(0);
                        break;
                    case R.id.tv_cpaccountset_password:
                        pager = (ViewPager) CpAccountSetActivity.this.getView(R.id.vp_cpaccountset_main);
                        Intrinsics.checkExpressionValueIsNotNull(pager, "vp_cpaccountset_main");
                        pager.setCurrentItem(1);
                        break;
                    case R.id.tv_cpaccountset_safepassword:
                        pager = (ViewPager) CpAccountSetActivity.this.getView(R.id.vp_cpaccountset_main);
                        Intrinsics.checkExpressionValueIsNotNull(pager, "vp_cpaccountset_main");
                        pager.setCurrentItem(2);
                }

            }
        };
    }

    /**
     * Pages are added in the same order as the indexes used by the click listener and
     * onPageSelected, so reordering here breaks both.
     */
    private final void setupPages() {
        List pages = new ArrayList();
        Context context = this;
        this.userNameLayout = new CpResetUserNameLayout(context);
        CpResetUserNameLayout userNamePage = this.userNameLayout;
        if (userNamePage == null) {
            Intrinsics.throwNpe();
        }

        pages.add(userNamePage);
        this.passwordLayout = new CpResetPasswordLayout(context);
        CpResetPasswordLayout passwordPage = this.passwordLayout;
        if (passwordPage == null) {
            Intrinsics.throwNpe();
        }

        pages.add(passwordPage);
        this.safePasswordLayout = new CpResetSafePasswordLayout(context);
        CpResetSafePasswordLayout safePasswordPage = this.safePasswordLayout;
        if (safePasswordPage == null) {
            Intrinsics.throwNpe();
        }

        pages.add(safePasswordPage);
        ViewPager pager = (ViewPager)this.getView(R.id.vp_cpaccountset_main);
        if (pager == null) {
            Intrinsics.throwNpe();
        }

        pager.setAdapter(new AdapterViewPager(pages));
        ((ViewPager)this.getView(R.id.vp_cpaccountset_main)).addOnPageChangeListener(new PageChangeListener());
        pager = (ViewPager)this.getView(R.id.vp_cpaccountset_main);
        Intrinsics.checkExpressionValueIsNotNull(pager, "vp_cpaccountset_main");
        pager.setCurrentItem(0);
        // the cursor under the tabs is one page-width wide
        this.cursorWidth = CommonUtils.getScreenWidth(context) / pages.size();
        // Example: a 1080 px wide screen with three pages gives cursorWidth 360, so the cursor
        // view is laid out 360 px wide.
        ViewGroup.LayoutParams layoutParams = this.getView(R.id.view_cpaccountset_cursor).getLayoutParams();
        layoutParams.width = this.cursorWidth * 1;
        this.getView(R.id.view_cpaccountset_cursor).setLayoutParams(layoutParams);

        // Only the user name page gets its data here; the two password pages receive the account
        // id later, when onPageSelected selects them.
        userNamePage.setUserName(this.caUserName, this.caMainId);
    }

    /**
     * setupPages reads caUserName and caMainId, so those fields must already hold the intent
     * values when it runs after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPages();
    }

    /**
     * Caches findViewById results by id in viewCache, created on first use; a null result is
     * stored but not treated as a hit, so a missing view is searched again on every call.
     */
    public View getView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    private HashMap viewCache;

    /**
     * Keeps the cursor position and tab label colors in step with the selected page; the scroll
     * callbacks are left empty.
     */
    private final class PageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The cursor's layout never moves and the fill-after translation carries it, so the
            // start X is the previous page's offset. Example with cursorWidth 360: going from page
            // 0 to page 2 translates from 0 to 720 px.
            Animation animation = new TranslateAnimation((float) CpAccountSetActivity.this.currentPage * CpAccountSetActivity.this.cursorWidth, (float)CpAccountSetActivity.this.cursorWidth * position, 0.0F, 0.0F);
            // Updated only after the animation has captured the old value, so the next change
            // starts from this page.
            CpAccountSetActivity.this.currentPage = position;
            animation.setFillAfter(true);
            animation.setDuration(300L);
            CpAccountSetActivity.this.getView(R.id.view_cpaccountset_cursor).startAnimation(animation);
            ((TextView)CpAccountSetActivity.this.getView(R.id.tv_cpaccountset_username)).setTextColor(ContextCompat.getColor(CpAccountSetActivity.this, R.color.Black));
            ((TextView)CpAccountSetActivity.this.getView(R.id.tv_cpaccountset_password)).setTextColor(ContextCompat.getColor(CpAccountSetActivity.this, R.color.Black));
            ((TextView)CpAccountSetActivity.this.getView(R.id.tv_cpaccountset_safepassword)).setTextColor(ContextCompat.getColor(CpAccountSetActivity.this, R.color.Black));
            // All three labels were just reset to black, so only the selected one ends up
            // bgBlueMain; an index outside 0 to 2 leaves every label black.
            switch (position) {
                case 0:
                    ((TextView)CpAccountSetActivity.this.getView(R.id.tv_cpaccountset_username)).setTextColor(ContextCompat.getColor(CpAccountSetActivity.this, R.color.bgBlueMain));
                    break;
                case 1:
                    ((TextView)CpAccountSetActivity.this.getView(R.id.tv_cpaccountset_password)).setTextColor(ContextCompat.getColor(CpAccountSetActivity.this, R.color.bgBlueMain));
                    // The account id is pushed each time this page is selected, not only the first
                    // time.
                    CpResetPasswordLayout passwordLayout = CpAccountSetActivity.this.passwordLayout;
                    if(passwordLayout == null) {
                        Intrinsics.throwNpe();
                    }
                    passwordLayout.setUserId(CpAccountSetActivity.this.caMainId);
                    break;
                case 2:
                    ((TextView)CpAccountSetActivity.this.getView(R.id.tv_cpaccountset_safepassword)).setTextColor(ContextCompat.getColor(CpAccountSetActivity.this, R.color.bgBlueMain));
                    CpResetSafePasswordLayout safePasswordLayout = CpAccountSetActivity.this.safePasswordLayout;
                    if(safePasswordLayout == null) {
                        Intrinsics.throwNpe();
                    }
                    safePasswordLayout.setUserId(CpAccountSetActivity.this.caMainId);
            }

        }
    }
}
