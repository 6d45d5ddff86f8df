/*
 * Keeps an ordered list of Tab objects, each backed by a TextView inside the inner TabStrip. It
 * also keeps one selected tab and a float indicator position, which TabStrip.onDraw turns into a
 * bar under the tabs. Clicks, addTab and pager page selections all go through selectTab, which
 * recolours texts, moves the indicator, scrolls the strip, moves a linked pager and then notifies
 * listeners. While a pager is dragged, its offsets go through setScrollPosition instead, which
 * moves only the indicator and the scroll. setupWithViewPager rebuilds every tab from the adapter
 * and swaps the page-change listener.
 */
package com.zendaza.androidproject51rc.view.tablayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向标签栏：一排文字标签，选中的标签文字变色，下方有一条指示线。
 * 可以用addTab手动添加标签，也可以setupWithViewPager按ViewPager的页面标题生成标签并与之联动。
 * tabMode：0 可横向滚动，标签按文字宽度排列；1 固定，标签平分宽度。
 * tabGravity：0 靠左（填满），1 标签整体居中。
 */
public class TabLayout extends HorizontalScrollView {
    /**
     * Only the value 1 is tested, so any other tabMode lays tabs out by their text width.
     */
    private static final int MODE_FIXED = 1;
    /**
     * Only GRAVITY_CENTER is tested; every other value, this one included, packs the tabs to the
     * start.
     */
    private static final int GRAVITY_FILL = 0;
    private static final int GRAVITY_CENTER = 1;

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#7857FF");

    private final TabStrip mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    /**
     * Screen density for dp-to-pixel conversion: at density 2, the 12 dp tab padding becomes 24 px
     * and the bar becomes 4 px thick.
     */
    private final float mDensity;
    private Tab mSelectedTab;
    private int mTabMode = MODE_FIXED;
    private int mTabGravity = GRAVITY_FILL;
    /** Fixed indicator width in px; 0 makes the indicator as wide as its tab. */
    private int mIndicatorWidth = 0;
    /**
     * Off by default, so a selection change moves the indicator in one step.
     */
    private boolean mNeedSwitchAnimation = false;
    /** Where the indicator is drawn: tab index plus the offset towards the next tab. */
    private float mIndicatorPosition = 0;
    /**
     * The running indicator slide, or null; it is cancelled whenever the position is set another
     * way, so the two writers never overlap.
     */
    private ValueAnimator mIndicatorAnimator;
    /**
     * Set to null while tabs are rebuilt, so the automatic selection of the first new tab does not
     * move the pager.
     */
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Fill viewport makes the strip at least as wide as this view. In fixed mode the weighted
        // tabs then share the visible width, and centre gravity has room to act.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyModeAndGravity();
    }

    /**
     * selectTab calls these in reverse order of registration.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * 一个标签：文字和它在标签栏中的位置
     */
    public class Tab {
        private CharSequence mText;
        /**
         * Stays -1 until addTab gives the tab its index in mTabs.
         */
        private int mPosition = -1;
        private TextView mView;

        /**
         * Returns the tab for chaining; once the tab has been added, the text also goes straight
         * to its TextView.
         */
        public Tab setText(CharSequence text) {
            mText = text;
            if (mView != null) {
                mView.setText(text);
            }
            return this;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    /**
     * Adds the tab at the end. The first tab added becomes the selected one.
     */
    public void addTab(Tab tab) {
        // Tabs are only appended or cleared, so the list size before adding is the new tab's index
        // and matches its child index in the strip.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        TextView view = new TextView(getContext());
        view.setText(tab.mText);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(COLOR_NORMAL);
        int padding = (int) (12 * mDensity);
        view.setPadding(padding, 0, padding, 0);
        final Tab clicked = tab;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(clicked);
            }
        });
        tab.mView = view;
        // The layout params follow the current mode; applyModeAndGravity replaces them if the mode
        // changes later.
        mTabStrip.addView(view, tabLayoutParams());
        // The first tab is selected through selectTab, so listeners hear of it, and a linked pager
        // is moved only if one is set.
        if (mSelectedTab == null) {
            selectTab(tab);
        }
    }

    /**
     * Clears the tabs and the selection without calling any listener, and sends the indicator back
     * to the first slot.
     */
    private void removeAllTabs() {
        mTabs.clear();
        mTabStrip.removeAllViews();
        mSelectedTab = null;
        mIndicatorPosition = 0;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Adding the same listener twice is ignored, so it is called once per event.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setNeedSwitchAnimation(boolean needSwitchAnimation) {
        this.mNeedSwitchAnimation = needSwitchAnimation;
    }

    /**
     * The width is in pixels; 0 or less lets the bar span the whole tab.
     */
    public void setSelectedTabIndicatorWidth(int width) {
        this.mIndicatorWidth = width;
        mTabStrip.invalidate();
    }

    public int getTabMode() {
        return mTabMode;
    }

    /**
     * Reapplies layout params to every existing tab, so a mode change also affects tabs added
     * earlier.
     */
    public void setTabMode(int mode) {
        this.mTabMode = mode;
        applyModeAndGravity();
    }

    public int getTabGravity() {
        return mTabGravity;
    }

    public void setTabGravity(int gravity) {
        this.mTabGravity = gravity;
        applyModeAndGravity();
    }

    /**
     * Moves the indicator to position + positionOffset without selecting a tab, so no listener is
     * called. With updateSelectedText the tab under the indicator takes the selected text colour
     * and becomes the selected tab.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        // A running animation would keep overwriting mIndicatorPosition, so it is stopped first.
        cancelIndicatorAnimation();
        mIndicatorPosition = position + positionOffset;
        mTabStrip.invalidate();
        // Rounds to the nearer tab: position 2 with offset 0.6 gives 3, and with offset 0.4 gives
        // 2. On the last tab, an offset of 0.5 or more rounds past the end, and that index is
        // skipped by the size check and by scrollToTab's bounds check.
        int target = Math.round(position + positionOffset);
        if (updateSelectedText && target < mTabs.size()) {
            // The selected tab changes here without any listener call, so a later click on it
            // counts as a reselect.
            mSelectedTab = mTabs.get(target);
            updateTextColors();
        }
        scrollToTab(target);
    }

    /**
     * 生成与ViewPager页面一一对应的标签（文字为getPageTitle），点标签切换页面，滑动页面时标签跟着变
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches the listener from any previously linked pager, so that pager no longer moves
        // this indicator.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = null;
        removeAllTabs();
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
            }
            // Selects the tab of the pager's current page, guarding against a current item beyond
            // the page count.
            if (viewPager.getCurrentItem() < mTabs.size()) {
                selectTab(mTabs.get(viewPager.getCurrentItem()));
            }
        }
        mViewPager = viewPager;
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            // The last two scroll states tell a user drag, and the settle after it, apart from a
            // settle started by setCurrentItem.
            private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
            private int mPreviousScrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrollStateChanged(int state) {
                mPreviousScrollState = mScrollState;
                mScrollState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only a drag and the settle after it move the indicator along; a jump set by a tab click animates instead.
                if (mScrollState == ViewPager.SCROLL_STATE_DRAGGING
                        || (mScrollState == ViewPager.SCROLL_STATE_SETTLING
                        && mPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING)) {
                    // Text colours stay unchanged while dragging; onPageSelected later makes the
                    // new page's tab the selected one.
                    setScrollPosition(position, positionOffset, false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // When a tab click moved the pager, that tab is already selected, so selectTab is
                // not run twice.
                if (position < mTabs.size() && mTabs.get(position) != mSelectedTab) {
                    selectTab(mTabs.get(position));
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Re-selecting the current tab only reports onTabReselected. Otherwise mSelectedTab is set
     * before the pager moves, so the onPageSelected that follows setCurrentItem finds the tab
     * already selected. Unselect listeners run before select listeners.
     */
    private void selectTab(Tab tab) {
        Tab old = mSelectedTab;
        if (old == tab) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onTabReselected(tab);
            }
            return;
        }
        mSelectedTab = tab;
        updateTextColors();
        moveIndicatorTo(tab.mPosition);
        scrollToTab(tab.mPosition);
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
        if (old != null) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onTabUnselected(old);
            }
        }
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            mListeners.get(i).onTabSelected(tab);
        }
    }

    private void updateTextColors() {
        for (Tab t : mTabs) {
            // Every tab in mTabs has a view, since addTab is the only way tabs enter the list.
            t.mView.setTextColor(t == mSelectedTab ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void moveIndicatorTo(int position) {
        cancelIndicatorAnimation();
        // Animating needs laid-out tabs, so before the first layout the position is simply set.
        // The slide starts at the current, possibly fractional, position: going from 0 to 3, the
        // bar glides across tabs 1 and 2 over 250 ms, because onDraw interpolates between
        // neighbours.
        if (mNeedSwitchAnimation && isLaidOut()) {
            mIndicatorAnimator = ValueAnimator.ofFloat(mIndicatorPosition, position);
            mIndicatorAnimator.setDuration(250);
            mIndicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mIndicatorPosition = (float) animation.getAnimatedValue();
                    mTabStrip.invalidate();
                }
            });
            mIndicatorAnimator.start();
        } else {
            mIndicatorPosition = position;
            mTabStrip.invalidate();
        }
    }

    private void cancelIndicatorAnimation() {
        if (mIndicatorAnimator != null) {
            mIndicatorAnimator.cancel();
            mIndicatorAnimator = null;
        }
    }

    /**
     * Scrolls the strip so the tab sits in the middle of the view where it can.
     */
    private void scrollToTab(final int position) {
        // Posted so the tab's left edge and width come from a finished layout, for instance for a
        // tab added in the same frame.
        post(new Runnable() {
            @Override
            public void run() {
                // The index is checked when the runnable runs, since tabs may have been cleared in
                // between.
                if (position < 0 || position >= mTabStrip.getChildCount()) {
                    return;
                }
                View child = mTabStrip.getChildAt(position);
                // Centres the tab: left 300, width 100 and view width 400 give a scroll of 150,
                // which puts the tab's centre (350) at the view's centre.
                smoothScrollTo(child.getLeft() + child.getWidth() / 2 - getWidth() / 2, 0);
            }
        });
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Fixed mode uses zero width with weight 1, so all tabs split the strip equally.
        if (mTabMode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void applyModeAndGravity() {
        // Centre gravity is visible only when the tabs are narrower than the strip, as in
        // scrollable mode with short titles.
        mTabStrip.setGravity(mTabGravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    /**
     * 放标签的横向LinearLayout，在底部画选中指示线
     */
    private class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // A LinearLayout without a background skips onDraw unless this flag is cleared, and
            // the bar would then never be drawn.
            setWillNotDraw(false);
            mIndicatorPaint.setColor(COLOR_SELECTED);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (getChildCount() == 0) {
                return;
            }
            // Takes the integer part of the position, clamped to an existing child: 1.25 gives tab
            // 1 with offset 0.25.
            int index = Math.max(0, Math.min((int) mIndicatorPosition, getChildCount() - 1));
            float offset = mIndicatorPosition - index;
            View tab = getChildAt(index);
            float left = tab.getLeft();
            float right = tab.getRight();
            if (offset > 0 && index + 1 < getChildCount()) {
                View next = getChildAt(index + 1);
                // Blends linearly towards the next tab: with tab 1 spanning 100 to 200, tab 2
                // spanning 200 to 350 and offset 0.25, the bar runs from 125 to 237.5.
                left += (next.getLeft() - left) * offset;
                right += (next.getRight() - right) * offset;
            }
            if (mIndicatorWidth > 0) {
                float center = (left + right) / 2;
                // A fixed width is centred on where the full-width bar would have been.
                left = center - mIndicatorWidth / 2f;
                right = center + mIndicatorWidth / 2f;
            }
            // The bar is 2 dp thick along the strip's bottom edge.
            float height = 2 * mDensity;
            canvas.drawRect(left, getHeight() - height, right, getHeight(), mIndicatorPaint);
        }
    }
}
