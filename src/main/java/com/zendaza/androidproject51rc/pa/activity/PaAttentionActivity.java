/*
 * Shows two swipeable pages, a PaAttentionCpLayout and a PaAttentionJobLayout, under two tab
 * labels with a sliding underline cursor. bindWidgets looks up the toolbar, tabs, cursor and
 * pager. onCreate calls setupPager to build the pages and size the cursor. A tab click selects its
 * page, and each page selection slides the cursor, recolours the tabs and calls inflateLayout on
 * the selected page. On resume, the cp page is reloaded if it is the one shown.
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
import com.zendaza.androidproject51rc.pa.layout.PaAttentionCpLayout;
import com.zendaza.androidproject51rc.pa.layout.PaAttentionJobLayout;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

import java.util.ArrayList;

public class PaAttentionActivity extends MySwipeBackActivity {
    private TextView tabCp;
    private TextView tabJob;
    private View cursor;
    private ViewPager viewPager;
    private PaAttentionJobLayout jobLayout;
    private PaAttentionCpLayout cpLayout;
    private Toolbar toolbar;
    private ArrayList<View> pages;
    /**
     * Width in pixels of one tab slot: the screen width divided by the page count.
     */
    private int cursorWidth;
    private int startIndex = 0;
    /**
     * Index of the previously selected page, where the next cursor slide starts.
     */
    private int lastPosition = 0;

    public PaAttentionActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pa_attention;
    }

    @Override
    protected void bindWidgets(View.OnClickListener onClickListener) {
        this.toolbar = (Toolbar)this.findViewById(R.id.tb_paattention_title);
        // The navigation icon finishes the activity.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaAttentionActivity.this.finish();
            }
        });
        this.tabCp = (TextView)this.findViewById(R.id.tv_paattention_cp);
        this.tabCp.setOnClickListener(onClickListener);
        this.tabJob = (TextView)this.findViewById(R.id.tv_paattention_job);
        this.tabJob.setOnClickListener(onClickListener);
        this.cursor = this.findViewById(R.id.view_paattention_cursor);
        this.viewPager = (ViewPager)this.findViewById(R.id.vp_paattention_main);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab ids map to page 0 for cp and page 1 for job, the same order in which
                // setupPager adds the layouts.
                switch (view.getId()) {
                    case R.id.tv_paattention_cp:
                        PaAttentionActivity.this.viewPager.setCurrentItem(0);
                        break;
                    case R.id.tv_paattention_job:
                        PaAttentionActivity.this.viewPager.setCurrentItem(1);
                }

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs viewPager and cursor already assigned by bindWidgets, since setupPager uses both.
        this.setupPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume before setupPager has created the layout; only page 0 is
        // refreshed when returning to this screen.
        if(this.viewPager.getCurrentItem() == 0 && this.cpLayout != null) {
            this.cpLayout.reload();
        }

    }

    private void setupPager() {
        this.pages = new ArrayList();
        this.cpLayout = new PaAttentionCpLayout(this);
        this.pages.add(this.cpLayout);
        this.jobLayout = new PaAttentionJobLayout(this);
        this.pages.add(this.jobLayout);
        this.viewPager.setAdapter(new AdapterViewPager(this.pages));
        this.viewPager.addOnPageChangeListener(new PaAttentionActivity.PageChangeListener());
        // Page 0 is filled here directly; later selections fill pages through onPageSelected.
        this.cpLayout.inflateLayout();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // With two pages on a 1080-px-wide screen each slot is 540 px.
        this.cursorWidth = metrics.widthPixels / this.pages.size();
        ViewGroup.LayoutParams layoutParams = this.cursor.getLayoutParams();
        layoutParams.width = this.cursorWidth * 1;
        this.cursor.setLayoutParams(layoutParams);
        this.startIndex = 0;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // For example, going from page 0 to page 1 with 540-px slots moves the cursor from x 0
            // to 540, and going back moves it from 540 to 0.
            Animation animation = new TranslateAnimation((float) (PaAttentionActivity.this.lastPosition * PaAttentionActivity.this.cursorWidth), (float) (PaAttentionActivity.this.cursorWidth * position), 0.0F, 0.0F);
            PaAttentionActivity.this.lastPosition = position;
            // Holds the cursor at the end offset; its layout position stays at slot 0, so offsets
            // are absolute.
            animation.setFillAfter(true);
            animation.setDuration(300L);
            PaAttentionActivity.this.cursor.startAnimation(animation);
            // Both tabs turn black, then the switch colours the selected one orange.
            PaAttentionActivity.this.tabCp.setTextColor(PaAttentionActivity.this.getResources().getColor(R.color.Black));
            PaAttentionActivity.this.tabJob.setTextColor(PaAttentionActivity.this.getResources().getColor(R.color.Black));
            switch (position) {
                case 0:
                    PaAttentionActivity.this.tabCp.setTextColor(PaAttentionActivity.this.getResources().getColor(R.color.bgOrangeMain));
                    // inflateLayout runs on every selection, so the page is rebuilt each time it
                    // is shown.
                    PaAttentionActivity.this.cpLayout.inflateLayout();
                    break;
                case 1:
                    PaAttentionActivity.this.tabJob.setTextColor(PaAttentionActivity.this.getResources().getColor(R.color.bgOrangeMain));
                    PaAttentionActivity.this.jobLayout.inflateLayout();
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
