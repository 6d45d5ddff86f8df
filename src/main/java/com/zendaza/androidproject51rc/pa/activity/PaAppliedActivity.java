/*
 * Shows applied jobs as five swipeable pages with a matching row of tab labels and a sliding
 * underline cursor. bindWidgets looks up the toolbar, tabs, pager and cursor. onCreate then calls
 * setupPager, which builds one PaAppliedJobLayout per tab, installs the layouts in the ViewPager
 * and sizes the cursor to one tab width. Tapping a tab selects its page; selecting a page by tap
 * or swipe slides the cursor, colours that tab orange and the rest black, and calls reloadJobs on
 * that page with its index. Tab order 0 to 4 is all, unview, wait, match, unmatch, and the click
 * switch, the pages list and the listener's switch must all agree on it.
 */
package com.zendaza.androidproject51rc.pa.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.pa.layout.PaAppliedJobLayout;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

import java.util.ArrayList;

public class PaAppliedActivity extends MySwipeBackActivity {
    private Toolbar toolbar;

    private TextView tabAll;
    private TextView tabUnview;
    private TextView tabWait;
    private TextView tabMatch;
    private TextView tabUnmatch;
    private View cursor;
    private ViewPager viewPager;
    private PaAppliedJobLayout allLayout;
    private PaAppliedJobLayout unviewLayout;
    private PaAppliedJobLayout waitLayout;
    private PaAppliedJobLayout matchLayout;
    private PaAppliedJobLayout unmatchLayout;

    private ArrayList<View> pages;
    /**
     * Width in pixels of one tab slot: the screen width divided by the number of pages.
     */
    private int cursorWidth;
    private int startIndex = 0;
    /**
     * Index of the last selected page, used as the starting point of the next cursor slide.
     */
    private int lastPosition = 0;

    public PaAppliedActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pa_applied;
    }

    @Override
    protected void bindWidgets(View.OnClickListener onClickListener) {
        this.toolbar = (Toolbar) this.findViewById(R.id.tb_paapplied_title);
        // The toolbar's navigation icon closes this screen.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaAppliedActivity.this.finish();
            }
        });
        this.tabAll = (TextView) this.findViewById(R.id.tv_paapplied_taball);
        this.tabAll.setOnClickListener(onClickListener);
        this.tabUnview = (TextView) this.findViewById(R.id.tv_paapplied_unview);
        this.tabUnview.setOnClickListener(onClickListener);
        this.tabWait = (TextView) this.findViewById(R.id.tv_paapplied_wait);
        this.tabWait.setOnClickListener(onClickListener);
        this.tabMatch = (TextView) this.findViewById(R.id.tv_paapplied_match);
        this.tabMatch.setOnClickListener(onClickListener);
        this.tabUnmatch = (TextView) this.findViewById(R.id.tv_paapplied_unmatch);
        this.tabUnmatch.setOnClickListener(onClickListener);
        this.viewPager = (ViewPager) this.findViewById(R.id.vp_paapplied_main);
        this.cursor = this.findViewById(R.id.view_paapplied_cursor);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps each tab label to its page index; this must match the order in which
                // setupPager adds the layouts.
                switch (view.getId()) {
                    case R.id.tv_paapplied_match:
                        PaAppliedActivity.this.viewPager.setCurrentItem(3);
                        break;
                    case R.id.tv_paapplied_taball:
                        PaAppliedActivity.this.viewPager.setCurrentItem(0);
                        break;
                    case R.id.tv_paapplied_unmatch:
                        PaAppliedActivity.this.viewPager.setCurrentItem(4);
                        break;
                    case R.id.tv_paapplied_unview:
                        PaAppliedActivity.this.viewPager.setCurrentItem(1);
                        break;
                    case R.id.tv_paapplied_wait:
                        PaAppliedActivity.this.viewPager.setCurrentItem(2);
                }

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupPager dereferences viewPager and cursor, so bindWidgets must already have assigned
        // them during super.onCreate.
        this.setupPager();
    }

    private void setupPager() {
        this.pages = new ArrayList();
        // Layouts are added in tab order, so a page's index in this list is its tab's index.
        this.allLayout = new PaAppliedJobLayout(this);
        this.pages.add(this.allLayout);
        this.unviewLayout = new PaAppliedJobLayout(this);
        this.pages.add(this.unviewLayout);
        this.waitLayout = new PaAppliedJobLayout(this);
        this.pages.add(this.waitLayout);
        this.matchLayout = new PaAppliedJobLayout(this);
        this.pages.add(this.matchLayout);
        this.unmatchLayout = new PaAppliedJobLayout(this);
        this.pages.add(this.unmatchLayout);
        this.viewPager.setAdapter(new AdapterViewPager(this.pages));
        this.viewPager.addOnPageChangeListener(new PaAppliedActivity.PageChangeListener());
        // The first page is loaded here directly; the other pages load when onPageSelected reaches
        // them.
        this.allLayout.reloadJobs(0, true);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer division: on a 1080-pixel-wide screen with five pages each slot is 216 px, and
        // any remainder pixels are left uncovered.
        this.cursorWidth = metrics.widthPixels / this.pages.size();
        ViewGroup.LayoutParams layoutParams = this.cursor.getLayoutParams();
        layoutParams.width = this.cursorWidth * 1;
        // Gives the cursor the width of one slot so it underlines exactly one tab.
        this.cursor.setLayoutParams(layoutParams);
        this.startIndex = 0;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Slides the cursor horizontally from the old slot to the new one; for example, going
            // from page 1 to page 3 with 216-px slots animates x from 216 to 648.
            Animation animation = new TranslateAnimation((float) (PaAppliedActivity.this.lastPosition * PaAppliedActivity.this.cursorWidth), (float) (PaAppliedActivity.this.cursorWidth * position), 0.0F, 0.0F);
            // Updated right away so the next selection starts its slide from this slot.
            PaAppliedActivity.this.lastPosition = position;
            // Keeps the cursor drawn at its end offset after the animation finishes. Its laid-out
            // position stays at slot 0, which is why both offsets are measured from zero.
            animation.setFillAfter(true);
            animation.setDuration(300L);
            PaAppliedActivity.this.cursor.startAnimation(animation);
            // Every tab is reset to black first, then the switch turns only the selected one
            // orange.
            PaAppliedActivity.this.tabAll.setTextColor(PaAppliedActivity.this.getResources().getColor(R.color.Black));
            PaAppliedActivity.this.tabUnview.setTextColor(PaAppliedActivity.this.getResources().getColor(R.color.Black));
            PaAppliedActivity.this.tabWait.setTextColor(PaAppliedActivity.this.getResources().getColor(R.color.Black));
            PaAppliedActivity.this.tabMatch.setTextColor(PaAppliedActivity.this.getResources().getColor(R.color.Black));
            PaAppliedActivity.this.tabUnmatch.setTextColor(PaAppliedActivity.this.getResources().getColor(R.color.Black));
            switch (position) {
                case 0:
                    PaAppliedActivity.this.tabAll.setTextColor(PaAppliedActivity.this.getResources().getColor(R.color.bgOrangeMain));
                    // Each page reloads every time it is selected, passing its own index as the
                    // first argument.
                    PaAppliedActivity.this.allLayout.reloadJobs(0, true);
                    break;
                case 1:
                    PaAppliedActivity.this.tabUnview.setTextColor(PaAppliedActivity.this.getResources().getColor(R.color.bgOrangeMain));
                    PaAppliedActivity.this.unviewLayout.reloadJobs(1, true);
                    break;
                case 2:
                    PaAppliedActivity.this.tabWait.setTextColor(PaAppliedActivity.this.getResources().getColor(R.color.bgOrangeMain));
                    PaAppliedActivity.this.waitLayout.reloadJobs(2, true);
                    break;
                case 3:
                    PaAppliedActivity.this.tabMatch.setTextColor(PaAppliedActivity.this.getResources().getColor(R.color.bgOrangeMain));
                    PaAppliedActivity.this.matchLayout.reloadJobs(3, true);
                    break;
                case 4:
                    PaAppliedActivity.this.tabUnmatch.setTextColor(PaAppliedActivity.this.getResources().getColor(R.color.bgOrangeMain));
                    PaAppliedActivity.this.unmatchLayout.reloadJobs(4, true);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
