/*
 * Account settings screen in the company centre, built on a ViewPager. The account list page is
 * always present. The quota page and its tab label are added only when the "AccountType" intent
 * extra equals "1". Tapping a tab label switches pages. Selecting a page slides a cursor view
 * under the tabs, turns the selected label blue and the other black, and fills the quota page each
 * time it is chosen. setupViewPager reads accountType, which bindWidgets fills, so bindWidgets
 * must run first; otherwise accountType stays "" and only the account page is built.
 */
package com.zendaza.androidproject51rc.cp.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.CommonUtils;
import com.zendaza.androidproject51rc.cp.layout.CpAccountListLayout;
import com.zendaza.androidproject51rc.cp.layout.CpCaQuotaLayout;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

import java.util.ArrayList;

/**
 * 企业中心账户设置页面
 */
public final class CpAccountActivity
        extends MySwipeBackActivity {

    /**
     * Starts as "". If the extra is absent, getStringExtra gives null, and "1".equals(null) is
     * false, so the quota page is simply left out.
     */
    private String accountType = "";

    /**
     * Screen width divided by the page count, using integer division. For example, 1080 px with
     * two pages gives 540, so the cursor is 540 wide and slides between 0 and 540.
     */
    private int tabWidth;
    /**
     * Index of the last selected page, starting at 0. onPageSelected uses it as the start point of
     * the cursor slide.
     */
    private int currentPage;
    private CpAccountListLayout accountLayout;
    private CpCaQuotaLayout quotaLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_account;
    }

    @Override
    protected void bindWidgets(View.OnClickListener onClickListener) {
        setSupportActionBar(
                (Toolbar) findViewById(R.id.tb_cpaccount_title));
        getSupportActionBar().setDisplayShowTitleEnabled(
                false);
        ((Toolbar) findViewById(R.id.tb_cpaccount_title)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(
                    View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_cpaccount_account)).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_cpaccount_quota)).setOnClickListener(onClickListener);
        // 账号类型
        accountType = getIntent().getStringExtra(
                "AccountType");
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public final void onClick(
                    View view
            ) {
                // Page indexes follow insertion order in setupViewPager: 0 is the account list and
                // 1 is the quota page. The quota label is hidden when that page does not exist.
                switch (view.getId()) {
                    case R.id.tv_cpaccount_account:
                        ((ViewPager) findViewById(R.id.vp_cpaccount_main)).setCurrentItem(
                                0);
                        break;
                    case R.id.tv_cpaccount_quota:
                        ((ViewPager) findViewById(R.id.vp_cpaccount_main)).setCurrentItem(
                                1);
                        break;
                }
            }
        };
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(
                savedInstanceState);
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the account list every time the screen resumes while the first page is showing,
        // so it reflects changes made elsewhere. The quota page is not refilled here.
        if (((ViewPager) findViewById(R.id.vp_cpaccount_main)).getCurrentItem() == 0) accountLayout.inflateLayout();
    }

    private void setupViewPager() {
        // ViewPager's ListItemView
        ArrayList listItems =
                new ArrayList();
        // 账户信息页面
        accountLayout =
                new CpAccountListLayout(
                        this, accountType);
        listItems.add(accountLayout);
        // quotaLayout is assigned only in this branch, together with the second page, so it stays
        // null whenever the pager has a single page.
        if ("1".equals(accountType)) {
            ((TextView) findViewById(R.id.tv_cpaccount_quota)).setVisibility(
                    View.VISIBLE);
            quotaLayout =
                    new CpCaQuotaLayout(
                            this);
            listItems.add(quotaLayout);
        } else {
            ((TextView) findViewById(R.id.tv_cpaccount_quota)).setVisibility(
                    View.GONE);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.vp_cpaccount_main);
        pager.setAdapter(
                new AdapterViewPager(
                        listItems));
        pager.addOnPageChangeListener(
                new PageChangeListener());
        pager.setCurrentItem(
                0);
        // Divides by the real page count, so with one page the cursor spans the whole screen
        // width.
        tabWidth =
                (CommonUtils.getScreenWidth(
                        this) / listItems.size());
        View cursor = findViewById(R.id.view_cpaccount_cursor);
        ViewGroup.LayoutParams params =
                cursor.getLayoutParams();
        params.width =
                (tabWidth * 1);
        cursor.setLayoutParams(
                params);
        // 初始化第一个选项卡
        accountLayout.inflateLayout();
    }

    private final class PageChangeListener
            implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(
                int state
        ) {
        }

        @Override
        public void onPageScrolled(
                int position, float positionOffset, int positionOffsetPixels
        ) {
        }

        @Override
        public void onPageSelected(
                int position
        ) {
            // The start offset uses the old currentPage, so currentPage must be updated only after
            // the animation is created. For example, with tabWidth 540, moving from page 0 to page
            // 1 animates from 0 to 540. setFillAfter keeps the cursor drawn at the end offset.
            TranslateAnimation translateAnimation =
                    new TranslateAnimation(
                            (tabWidth * currentPage), (tabWidth * position), 0.0F, 0.0F);
            currentPage =
                    position;
            translateAnimation.setFillAfter(
                    true);
            translateAnimation.setDuration(
                    300L);
            findViewById(R.id.view_cpaccount_cursor).startAnimation(
                    translateAnimation);
            ((TextView) findViewById(R.id.tv_cpaccount_account)).setTextColor(
                    ContextCompat.getColor(
                            CpAccountActivity.this, R.color.Black));
            ((TextView) findViewById(R.id.tv_cpaccount_quota)).setTextColor(
                    ContextCompat.getColor(
                            CpAccountActivity.this, R.color.Black));
            switch (position) {
                case 0:
                    ((TextView) findViewById(R.id.tv_cpaccount_account)).setTextColor(
                            ContextCompat.getColor(
                                    CpAccountActivity.this, R.color.bgBlueMain));
                    break;
                case 1:
                    ((TextView) findViewById(R.id.tv_cpaccount_quota)).setTextColor(
                            ContextCompat.getColor(
                                    CpAccountActivity.this, R.color.bgBlueMain));
                    // Runs on every selection of page 1, so the quota page is refilled each time
                    // the user returns to it.
                    quotaLayout.inflateLayout();
                    break;
            }
        }
    }

}
