/*
 * Hosts a two-page swipeable screen, with a video page at index 0 and a picture page at index 1, a
 * tab label for each and a tab line that slides under the selected label. setupViewPager runs once
 * from onCreate: it builds the pages, attaches them and the page listener to the pager, and sizes
 * the tab line. Label taps only move the pager, and PageChangeListener then animates the line and
 * recolors the labels. The pages are never asked to load data by this activity. currentPage and
 * cursorWidth carry the line's position between setup and the listener.
 */
package com.zendaza.androidproject51rc.cp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.CommonUtils;
import com.zendaza.androidproject51rc.cp.layout.CpPictureShowLayout;
import com.zendaza.androidproject51rc.cp.layout.CpVideoShowLayout;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class CpMainCPShowActivity extends MySwipeBackActivity {
    /**
     * Lazily created map from view id to the view found for it, kept for the activity's lifetime.
     */
    private HashMap _$_findViewCache;
    private CpVideoShowLayout videoShowLayout;
    private CpPictureShowLayout pictureShowLayout;
    private int currentPage;
    /**
     * Width in pixels of the tab line and of each tab's slot; the listener multiplies it by a page
     * index to get a slide offset.
     */
    private int cursorWidth;

    /**
     * The list order fixes the page indices, 0 for video and 1 for picture, which the click
     * listener and onPageSelected both assume.
     */
    private final void setupViewPager() {
        ArrayList list = new ArrayList();
        Context context = this;
        this.videoShowLayout = new CpVideoShowLayout(context);
        list.add(this.videoShowLayout);
        this.pictureShowLayout = new CpPictureShowLayout(context);
        list.add(this.pictureShowLayout);
        ViewPager showPager = (ViewPager) this._$_findCachedViewById(R.id.vp_cp_show);
        PagerAdapter adapter = new AdapterViewPager(list);
        showPager.setAdapter(adapter);
        showPager.addOnPageChangeListener(new CpMainCPShowActivity.PageChangeListener());
        showPager.setCurrentItem(0);
        // The tab line spans an equal share of the screen width
        this.cursorWidth = CommonUtils.getScreenWidth(context) / list.size();
        // cursorWidth was just set to the screen width divided by the page count, for example 1080
        // / 2 = 540 pixels, and the line is resized to exactly one slot.
        View tabLine = this._$_findCachedViewById(R.id.view_cp_tab_line);
        ViewGroup.LayoutParams layoutParams = tabLine.getLayoutParams();
        layoutParams.width = this.cursorWidth * 1;
        tabLine.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_main_cpshow;
    }

    /**
     * The back image and the three labels all share one listener, which tells them apart by view
     * id.
     */
    @Override
    protected void bindWidgets(View.OnClickListener listener) {
        ((ImageView) this._$_findCachedViewById(R.id.iv_cp_show_back)).setOnClickListener(listener);
        ((TextView) this._$_findCachedViewById(R.id.tv_cp_show_tonghang)).setOnClickListener(listener);
        ((TextView) this._$_findCachedViewById(R.id.tv_cp_video_show)).setOnClickListener(listener);
        ((TextView) this._$_findCachedViewById(R.id.tv_cp_picture_show)).setOnClickListener(listener);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View.OnClickListener getClickListener() {
        // Video and picture taps select pager indices 0 and 1 to match setupViewPager's list
        // order, and the back image closes the screen.
        return new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewPager showPager;
                switch (view.getId()) {
                    case R.id.iv_cp_show_back:
                        CpMainCPShowActivity.this.finish();
                        break;
                    case R.id.tv_cp_picture_show:
                        showPager = (ViewPager) CpMainCPShowActivity.this._$_findCachedViewById(R.id.vp_cp_show);
                        showPager.setCurrentItem(1);
                        break;
                    case R.id.tv_cp_show_tonghang:
                        break;
                    case R.id.tv_cp_video_show:
                        showPager = (ViewPager) CpMainCPShowActivity.this._$_findCachedViewById(R.id.vp_cp_show);
                        showPager.setCurrentItem(0);
                        break;
                }

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViewPager dereferences the results of view lookups without null checks, so it
        // relies on the layout being in place once super.onCreate returns.
        this.setupViewPager();
    }

    /**
     * Static accessors that expose the private page and width state through an activity instance.
     */
    public static final int getCurrentPage(CpMainCPShowActivity activity) {
        return activity.currentPage;
    }

    public static final void setCurrentPage(CpMainCPShowActivity activity, int currentPage) {
        activity.currentPage = currentPage;
    }

    public static final int getCursorWidth(CpMainCPShowActivity activity) {
        return activity.cursorWidth;
    }

    /**
     * Moves the tab line and highlights the matching label on each page selection; scroll progress
     * and scroll-state changes are ignored.
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Slide the tab line from the previous tab to the selected one
            TranslateAnimation animation = new TranslateAnimation((float) (currentPage * cursorWidth), (float) (position * cursorWidth), 0.0F, 0.0F);
            // The page index is stored only after the animation is built, because its start offset
            // must come from the previous page; going from page 1 to page 0 with a 540-pixel line
            // slides it from x 540 back to x 0.
            currentPage = position;
            // The animation moves only the drawing, not the layout position, so fill-after keeps
            // the line shown at its end offset.
            animation.setFillAfter(true);
            animation.setDuration(300L);
            CpMainCPShowActivity.this._$_findCachedViewById(R.id.view_cp_tab_line).startAnimation(animation);
            ((TextView) CpMainCPShowActivity.this._$_findCachedViewById(R.id.tv_cp_video_show)).setTextColor(ContextCompat.getColor(CpMainCPShowActivity.this, R.color.Black));
            ((TextView) CpMainCPShowActivity.this._$_findCachedViewById(R.id.tv_cp_picture_show)).setTextColor(ContextCompat.getColor(CpMainCPShowActivity.this, R.color.Black));
            // Both labels were reset to black just above, so only the label of the selected page
            // turns blue.
            switch (position) {
                case 0:
                    ((TextView) CpMainCPShowActivity.this._$_findCachedViewById(R.id.tv_cp_video_show)).setTextColor(ContextCompat.getColor(CpMainCPShowActivity.this, R.color.bgBlueMain));
                    break;
                case 1:
                    ((TextView) CpMainCPShowActivity.this._$_findCachedViewById(R.id.tv_cp_picture_show)).setTextColor(ContextCompat.getColor(CpMainCPShowActivity.this, R.color.bgBlueMain));
            }

        }
    }

    /**
     * Serves views from the cache after the first lookup; a null result is stored but counts as a
     * miss, so a missing view is searched for again on each call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }
}
