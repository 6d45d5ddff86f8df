/*
 * A two-page search screen: a ViewPager holds a CpCvRecommendListLayout and a CpCvSearchLayout,
 * and a cursor under two tab labels slides to the selected page. setupPager builds the pages and
 * sizes the cursor from the constructor. inflateLayout resets to the first page and loads the
 * recommendation list, while the search page is loaded only when its tab label is clicked.
 * Activity results are passed to the search page through handleActivityResult.
 */
package com.zendaza.androidproject51rc.cp.layout;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.BaseFrameLayout;
import com.zendaza.androidproject51rc.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CpMainSearchLayout extends BaseFrameLayout {
    /**
     * Page the cursor sits under, read as the animation start in onPageSelected.
     */
    private int currentIndex;
    private int tabWidth;
    private CpCvRecommendListLayout recommendListLayout;
    private CpCvSearchLayout searchLayout;
    private HashMap viewCache;

    public CpMainSearchLayout(Context context) {
        super(context);
        setupPager();
    }

    /**
     * Runs from the constructor, so recommendListLayout and searchLayout are set before
     * inflateLayout, a click or handleActivityResult uses them.
     */
    private void setupPager() {
        List<View> viewList = new ArrayList<View>();

        this.recommendListLayout = new CpCvRecommendListLayout(getContext());
        viewList.add(this.recommendListLayout);
        this.searchLayout = new CpCvSearchLayout(getContext());
        viewList.add(this.searchLayout);
        ViewPager vp_cpmainsearch_main = (ViewPager)findCachedView(R.id.vp_cpmainsearch_main);
        // If the pager id is absent from the inflated layout, a NullPointerException is thrown
        // here at once.
        if (vp_cpmainsearch_main == null) {
            Intrinsics.throwNpe();
        }
        vp_cpmainsearch_main.setAdapter(new AdapterViewPager(viewList));
        vp_cpmainsearch_main.addOnPageChangeListener(new CpMainSearchLayout.TabPageChangeListener());
        vp_cpmainsearch_main.setCurrentItem(0);
        // Two pages on a 720-pixel-wide screen give 360-pixel tabs, and the cursor is given that
        // same width below.
        this.tabWidth = CommonUtils.getScreenWidth(this.getContext()) / viewList.size();
        View cursorView = findCachedView(R.id.view_cpmainsearch_cursor);
        ViewGroup.LayoutParams layoutParams = cursorView.getLayoutParams();
        layoutParams.width = this.tabWidth * 1;
        cursorView.setLayoutParams(layoutParams);
    }

    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A stored null reads the same as an absent key, so a missing id is looked up again on
        // each call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_cpmain_search;
    }

    @Override
    protected void bindWidgets(View.OnClickListener clickListener) {
        TextView tabView = (TextView)findCachedView(R.id.tv_cpmainsearch_recommend);
        tabView.setOnClickListener(clickListener);
        tabView = (TextView)findCachedView(R.id.tv_cpmainsearch_search);
        tabView.setOnClickListener(clickListener);
    }

    /**
     * Only the recommendation page is loaded here; the search page waits for its tab click.
     */
    public final void inflateLayout() {
        ViewPager vp_cpmainsearch_main = (ViewPager)findCachedView(R.id.vp_cpmainsearch_main);
        vp_cpmainsearch_main.setCurrentItem(0);
        this.recommendListLayout.inflateLayout();
    }

    @Override
    protected View.OnClickListener getClickListener(){
        return new View.OnClickListener(){
            @Override
            public final void onClick(View view){
                switch (view.getId()) {
                    case R.id.tv_cpmainsearch_recommend:
                        ViewPager vp_cpmainsearch_main = (ViewPager) findCachedView(R.id.vp_cpmainsearch_main);
                        vp_cpmainsearch_main.setCurrentItem(0);
                        break;
                    case R.id.tv_cpmainsearch_search:
                        // Besides switching the page this calls the search page's inflateLayout;
                        // onPageSelected only moves the cursor and recolors labels, so reaching
                        // page 1 by swiping does not make this call.
                        ViewPager vp_cpmainsearch_main2 = (ViewPager) findCachedView(R.id.vp_cpmainsearch_main);
                        vp_cpmainsearch_main2.setCurrentItem(1);
                        CpMainSearchLayout.this.searchLayout.inflateLayout();
                        break;
                }

            }
        };
    }

    /**
     * Hands the result intent and request code unchanged to the search page, which the constructor
     * has already created.
     */
    public final void handleActivityResult(Intent data, int requestCode) {
        this.searchLayout.onSelectResult(data, requestCode);
    }

    private final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        public TabPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The start x comes from the old index, read before currentIndex is updated: going
            // from page 1 back to page 0 with 360-pixel tabs slides from x 360 to x 0.
            TranslateAnimation animation = new TranslateAnimation((float) (CpMainSearchLayout.this.currentIndex * CpMainSearchLayout.this.tabWidth), (float) (position * CpMainSearchLayout.this.tabWidth), 0.0F, 0.0F);
            CpMainSearchLayout.this.currentIndex = position;
            // Keeps the cursor at its end position once the animation finishes.
            animation.setFillAfter(true);
            animation.setDuration(300L);
            View cursorView = findCachedView(R.id.view_cpmainsearch_cursor);
            cursorView.startAnimation(animation);
            ((TextView) CpMainSearchLayout.this.findCachedView(R.id.tv_cpmainsearch_recommend)).setTextColor(ContextCompat.getColor(CpMainSearchLayout.this.getContext(), R.color.Black));
            ((TextView) CpMainSearchLayout.this.findCachedView(R.id.tv_cpmainsearch_search)).setTextColor(ContextCompat.getColor(CpMainSearchLayout.this.getContext(), R.color.Black));
            // Both labels were just reset to black, so only the selected label ends up blue.
            switch (position) {
                case 0:
                    ((TextView) CpMainSearchLayout.this.findCachedView(R.id.tv_cpmainsearch_recommend)).setTextColor(CpMainSearchLayout.this.getResources().getColor(R.color.bgBlueMain));
                    break;
                case 1:
                    ((TextView) CpMainSearchLayout.this.findCachedView(R.id.tv_cpmainsearch_search)).setTextColor(CpMainSearchLayout.this.getResources().getColor(R.color.bgBlueMain));
            }

        }
    }
}
