/*
 * Hosts a two-page swipeable screen, with an interview page at index 0 and an invite page at index
 * 1, a tab label for each and a cursor that slides under the selected label. setupViewPager runs
 * once from onCreate: it builds both page layouts, attaches them and the page listener to the
 * pager, and sizes the cursor. Taps on the tab labels only move the pager. PageChangeListener then
 * reacts to each page selection by animating the cursor, recoloring the labels and asking the
 * selected page to load its data. currentPage and cursorWidth carry the cursor's position between
 * setup and the listener.
 */
package com.zendaza.androidproject51rc.cp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.CommonUtils;
import com.zendaza.androidproject51rc.cp.layout.CpInviteInterviewLayout;
import com.zendaza.androidproject51rc.cp.layout.CpInviteInviteLayout;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class CpInviteActivity extends MySwipeBackActivity {
    /**
     * Lazily created map from view id to the view found for it, filled by _$_findCachedViewById
     * and kept for the activity's lifetime.
     */
    private HashMap _$_findViewCache;
    /**
     * Width in pixels of the cursor and of each tab's slot, set in setupViewPager; the listener
     * multiplies it by a page index to get a slide offset.
     */
    private int cursorWidth;
    private CpInviteInterviewLayout interviewLayout;
    private CpInviteInviteLayout inviteLayout;
    /**
     * Index of the page the cursor sits under; starts at 0 and is the start point of the next
     * cursor animation.
     */
    private int currentPage;

    /**
     * The order of the list entries fixes the page indices, 0 for interview and 1 for invite, and
     * both the click listener and onPageSelected rely on that order.
     */
    private final void setupViewPager() {
        ArrayList list = new ArrayList();
        Context context = this;
        this.interviewLayout = new CpInviteInterviewLayout(context);
        list.add(this.interviewLayout);
        this.inviteLayout = new CpInviteInviteLayout(context);
        list.add(this.inviteLayout);
        ViewPager mainPager = (ViewPager) this._$_findCachedViewById(R.id.vp_cpinvite_main);
        PagerAdapter adapter = new AdapterViewPager(list);
        mainPager.setAdapter(adapter);
        // The listener is added before setCurrentItem, so any selection event the pager fires from
        // here on reaches it.
        mainPager.addOnPageChangeListener(new CpInviteActivity.PageChangeListener());
        mainPager.setCurrentItem(0);
        // The cursor under the tabs spans an equal share of the screen width
        this.cursorWidth = CommonUtils.getScreenWidth(context) / list.size();
        // cursorWidth was just computed from the page count, for example 1080 / 2 = 540 pixels,
        // and integer division drops any remainder; the cursor view is resized to exactly one
        // slot.
        View cursorView = this._$_findCachedViewById(R.id.view_cpinvite_cursor);
        ViewGroup.LayoutParams layoutParams = cursorView.getLayoutParams();
        layoutParams.width = this.cursorWidth * 1;
        cursorView.setLayoutParams(layoutParams);
        // The first page's data is loaded directly here rather than through onPageSelected, so the
        // interview page has content when the screen opens.
        this.interviewLayout.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_invite;
    }

    /**
     * Installs the toolbar as the action bar with its title hidden, makes its navigation icon
     * close the screen, and attaches the shared click listener to both tab labels.
     */
    @Override
    protected void bindWidgets(View.OnClickListener listener) {
        this.setSupportActionBar((Toolbar) this._$_findCachedViewById(R.id.tb_cpinvite_title));
        ActionBar supportActionBar = this.getSupportActionBar();
        // getSupportActionBar is dereferenced without a null check, so this relies on
        // setSupportActionBar just above having installed the toolbar.
        supportActionBar.setDisplayShowTitleEnabled(false);
        ((Toolbar) this._$_findCachedViewById(R.id.tb_cpinvite_title)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CpInviteActivity.this.finish();
            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tv_cpinvite_interview)).setOnClickListener(listener);
        ((TextView) this._$_findCachedViewById(R.id.tv_cpinvite_cpinvite)).setOnClickListener(listener);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View.OnClickListener getClickListener() {
        // Tab taps map to the pager indices given by setupViewPager's list order; the resulting
        // page change then drives the cursor and data loading through PageChangeListener, and
        // clicks on other ids do nothing.
        return new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewPager mainPager;
                switch (view.getId()) {
                    case R.id.tv_cpinvite_cpinvite:
                        mainPager = (ViewPager) CpInviteActivity.this._$_findCachedViewById(R.id.vp_cpinvite_main);
                        mainPager.setCurrentItem(1);
                        break;
                    case R.id.tv_cpinvite_interview:
                        mainPager = (ViewPager) CpInviteActivity.this._$_findCachedViewById(R.id.vp_cpinvite_main);
                        mainPager.setCurrentItem(0);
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
     * These static accessors expose the private state through an activity instance;
     * PageChangeListener reaches the two page layouts this way.
     */
    public static final int getCurrentPage(CpInviteActivity activity) {
        return activity.currentPage;
    }

    public static final void setCurrentPage(CpInviteActivity activity, int currentPage) {
        activity.currentPage = currentPage;
    }

    public static final int getCursorWidth(CpInviteActivity activity) {
        return activity.cursorWidth;
    }

    public static final CpInviteInterviewLayout getInterviewLayout(CpInviteActivity activity) {
        return activity.interviewLayout;
    }

    public static final CpInviteInviteLayout getInviteLayout(CpInviteActivity activity) {
        return activity.inviteLayout;
    }

    /**
     * Keeps the cursor, the label colors and the page data in step with the pager; only page
     * selection is handled, and scroll progress and scroll-state changes are ignored.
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
            // Slide the cursor from the previous tab to the selected one
            TranslateAnimation animation = new TranslateAnimation((float) (currentPage * cursorWidth), (float) (position * cursorWidth), 0.0F, 0.0F);
            // currentPage is updated only after the animation is built, because the start offset
            // must use the previous page; moving from page 0 to page 1 with a 540-pixel cursor
            // slides it from x 0 to x 540.
            currentPage = position;
            // A TranslateAnimation moves only the drawing, not the view's layout position, so
            // fill-after keeps the cursor shown at the end offset instead of snapping back under
            // the first tab.
            animation.setFillAfter(true);
            animation.setDuration(300L);
            CpInviteActivity.this._$_findCachedViewById(R.id.view_cpinvite_cursor).startAnimation(animation);
            ((TextView) CpInviteActivity.this._$_findCachedViewById(R.id.tv_cpinvite_cpinvite)).setTextColor(ContextCompat.getColor(CpInviteActivity.this, R.color.Black));
            ((TextView) CpInviteActivity.this._$_findCachedViewById(R.id.tv_cpinvite_interview)).setTextColor(ContextCompat.getColor(CpInviteActivity.this, R.color.Black));
            // Both labels were reset to black just above, so only the selected one ends up
            // highlighted; the selected page reloads its data on every selection, not only the
            // first.
            switch (position) {
                case 0:
                    ((TextView) CpInviteActivity.this._$_findCachedViewById(R.id.tv_cpinvite_interview)).setTextColor(ContextCompat.getColor(CpInviteActivity.this, R.color.bgBlueMain));
                    CpInviteInterviewLayout interview = CpInviteActivity.getInterviewLayout(CpInviteActivity.this);
                    interview.loadData();
                    break;
                case 1:
                    ((TextView) CpInviteActivity.this._$_findCachedViewById(R.id.tv_cpinvite_cpinvite)).setTextColor(ContextCompat.getColor(CpInviteActivity.this, R.color.bgBlueMain));
                    CpInviteInviteLayout invite = CpInviteActivity.getInviteLayout(CpInviteActivity.this);
                    invite.loadData();
            }

        }
    }

    /**
     * Looks up each view by id once and serves later calls from the map, with ids boxed to Integer
     * as keys. A lookup that returns null is stored as null, which the get check treats as a miss,
     * so a missing view is searched for again on each call.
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
