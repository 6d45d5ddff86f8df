/*
 * A two-page job screen: a ViewPager holds two CpJobListLayout pages, the first loaded with list
 * type 1 and the second with type 2, and a cursor view under the tab labels slides to the selected
 * page. setupPager builds the pages and sizes the cursor during construction.
 * TabPageChangeListener moves the cursor, recolors the labels and reloads the list that is shown.
 * The click listener switches pages, opens CpJobEditActivity or starts loadJobData, whose
 * LoadJobTask and LoadJobResultHandler report back through this layout. Every view lookup goes
 * through findCachedView and the viewCache map it fills.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.BaseFrameLayout;
import com.zendaza.androidproject51rc.base.CommonUtils;
import com.zendaza.androidproject51rc.cp.activity.CpJobEditActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.anko.AsyncKt;

public final class CpMainJobLayout extends BaseFrameLayout {
    /**
     * Page the cursor currently sits under; onPageSelected reads it as the start of the slide
     * before overwriting it.
     */
    private int currentIndex;
    /**
     * Width in pixels of one tab, set once in setupPager as the screen width divided by the page
     * count.
     */
    private int tabWidth;
    private CpJobListLayout issueListLayout;
    private CpJobListLayout endListLayout;
    /**
     * Id-to-view map, created and filled lazily by findCachedView.
     */
    private HashMap viewCache;

    public CpMainJobLayout(Context context) {
        super(context);
        setupPager();
    }

    /**
     * These package-level getters let LoadJobResultHandler reload the list on the page currently
     * shown.
     */
    CpJobListLayout getIssueListLayout() {
        return this.issueListLayout;
    }

    CpJobListLayout getEndListLayout() {
        return this.endListLayout;
    }

    /**
     * Runs from the constructor, so both pages and the pager adapter exist before inflateLayout, a
     * page change or any click can touch issueListLayout or endListLayout.
     */
    private void setupPager() {
        List<View> viewList = new ArrayList<View>();
            this.issueListLayout = new CpJobListLayout(getContext());
            viewList.add(this.issueListLayout);
            this.endListLayout = new CpJobListLayout(getContext());
            viewList.add(this.endListLayout);
            ViewPager vp_cpmainjob_main = (ViewPager)findCachedView(R.id.vp_cpmainjob_main);
            // If the pager id is absent from the inflated layout, a NullPointerException is thrown
            // here at once.
            if (vp_cpmainjob_main == null) {
                Intrinsics.throwNpe();
            }
            vp_cpmainjob_main.setAdapter(new AdapterViewPager(viewList));
            vp_cpmainjob_main.addOnPageChangeListener(new TabPageChangeListener());
            vp_cpmainjob_main.setCurrentItem(0);
            // With two pages on a 1080-pixel-wide screen each tab is 540 pixels; integer division
            // drops any odd remainder.
            this.tabWidth = CommonUtils.getScreenWidth(this.getContext()) / viewList.size();
            View cursorView = findCachedView(R.id.view_cpmainjob_cursor);
            ViewGroup.LayoutParams layoutParams = cursorView.getLayoutParams();
            // The cursor is exactly one tab wide, so it spans a single label.
            layoutParams.width = this.tabWidth * 1;
            cursorView.setLayoutParams(layoutParams);
    }

    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null from findViewById is stored too, but get returns null for it as well, so a
        // missing id is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_cpmain_job;
    }

    @Override
    protected void bindWidgets(View.OnClickListener clickListener) {
        ImageButton addButton = (ImageButton)findCachedView(R.id.ib_cpmainjob_add);
        addButton.setOnClickListener(clickListener);
        TextView issueView = (TextView)findCachedView(R.id.tv_cpmainjob_issue);
        issueView.setOnClickListener(clickListener);
        TextView endView = (TextView)findCachedView(R.id.tv_cpmainjob_end);
        endView.setOnClickListener(clickListener);
        TextView refreshTitleView = (TextView)findCachedView(R.id.tv_cpmainjob_refreshtitle);
        refreshTitleView.setOnClickListener(clickListener);
    }

    /**
     * Returns the pager to the first page and loads the issue list with type 1, the same call
     * onPageSelected makes for page 0.
     */
    public final void inflateLayout() {
        ViewPager vp_cpmainjob_main = (ViewPager)findCachedView(R.id.vp_cpmainjob_main);
        vp_cpmainjob_main.setCurrentItem(0);
        this.issueListLayout.setListType(1);
        TextView tv_cpmainjob_refreshtitle;
        // The refresh title shows only when the boolean preference CpRefreshType is set; otherwise
        // it is GONE and takes no space.
        if(getBooleanPref("CpRefreshType")){
            tv_cpmainjob_refreshtitle = (TextView)findCachedView(R.id.tv_cpmainjob_refreshtitle);
            tv_cpmainjob_refreshtitle.setVisibility(View.VISIBLE);
        }else{
            tv_cpmainjob_refreshtitle = (TextView)findCachedView(R.id.tv_cpmainjob_refreshtitle);
            tv_cpmainjob_refreshtitle.setVisibility(View.GONE);
        }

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
            // Built from the old index before currentIndex is overwritten: moving from page 0 to
            // page 1 with 540-pixel tabs slides the cursor from x 0 to x 540.
            TranslateAnimation animation = new TranslateAnimation((float) (CpMainJobLayout.this.currentIndex * CpMainJobLayout.this.tabWidth), (float) (position * CpMainJobLayout.this.tabWidth), 0.0F, 0.0F);
            CpMainJobLayout.this.currentIndex = position;
            // Keeps the cursor at the end position after the animation, since the view's own
            // layout position never changes.
            animation.setFillAfter(true);
            animation.setDuration(300L);
            View cursorView = findCachedView(R.id.view_cpmainjob_cursor);
            cursorView.startAnimation(animation);
            ((TextView) CpMainJobLayout.this.findCachedView(R.id.tv_cpmainjob_issue)).setTextColor(ContextCompat.getColor(CpMainJobLayout.this.getContext(), R.color.Black));
            ((TextView) CpMainJobLayout.this.findCachedView(R.id.tv_cpmainjob_end)).setTextColor(ContextCompat.getColor(CpMainJobLayout.this.getContext(), R.color.Black));
            // Both labels were just reset to black, so only the selected page's label ends up
            // blue; the shown list is reloaded on each selection.
            switch (position) {
                case 0:
                    ((TextView) findCachedView(R.id.tv_cpmainjob_issue)).setTextColor(ContextCompat.getColor(CpMainJobLayout.this.getContext(), R.color.bgBlueMain));
                    CpMainJobLayout.this.issueListLayout.setListType(1);
                    break;
                case 1:
                    ((TextView) findCachedView(R.id.tv_cpmainjob_end)).setTextColor(ContextCompat.getColor(CpMainJobLayout.this.getContext(), R.color.bgBlueMain));
                    CpMainJobLayout.this.endListLayout.setListType(2);
            }

        }
    }


    public final void setJobAddButtonStatus(boolean visible){
        // GONE rather than INVISIBLE, so a hidden button also gives up its space.
        if(visible == true){
            ((ImageButton) findCachedView(R.id.ib_cpmainjob_add)).setVisibility(View.VISIBLE);
        }else{
            ((ImageButton) findCachedView(R.id.ib_cpmainjob_add)).setVisibility(View.GONE);
        }
    }
    public final void loadJobData() {
        // Runs LoadJobTask off the UI thread with this layout as the receiver; the reply comes
        // back through LoadJobResultHandler.
        AsyncKt.doAsync(this, null, new LoadJobTask(this));
    }



    @Override
    protected View.OnClickListener getClickListener(){
        return new View.OnClickListener(){
            @Override
            public final void onClick(View view){
                switch (view.getId()) {
                    case R.id.ib_cpmainjob_add:
                        // Opens the job editor with a JobID extra of 0.
                        Intent intent = new Intent(getContext(), CpJobEditActivity.class);
                        intent.putExtra("JobID", 0);
                        getContext().startActivity(intent);
                        break;
                    case R.id.tv_cpmainjob_issue:
                        // Tab labels only change the pager page; the cursor slide and list reload
                        // follow from onPageSelected.
                        ViewPager vp_cpmainjob_main = (ViewPager) findCachedView(R.id.vp_cpmainjob_main);
                        vp_cpmainjob_main.setCurrentItem(0);
                        break;
                    case R.id.tv_cpmainjob_end:
                        ViewPager vp_cpmainjob_main2 = (ViewPager) findCachedView(R.id.vp_cpmainjob_main);
                        vp_cpmainjob_main2.setCurrentItem(1);
                        break;
                    case R.id.tv_cpmainjob_refreshtitle:
                        // This label is visible only when inflateLayout found CpRefreshType set.
                        CpMainJobLayout.this.loadJobData();
                        break;
                }
            }
        };
    }
}
