/*
 * A paging banner. setPages copies the data and installs a fresh adapter that makes one page per
 * item from holders given by the creator. start() posts a runnable on the main thread that turns
 * the pager one page per delay and posts itself again. pause() and detaching from the window
 * remove it. start() pauses first, so start() never leaves more than one runnable queued.
 */
package com.zendaza.androidproject51rc.view.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendaza.androidproject51rc.view.mzbanner.holder.MZHolderCreator;
import com.zendaza.androidproject51rc.view.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 逐页展示数据，start 后每 mDelayedTime 毫秒翻到下一页（末页之后回到第一页），
 * pause 停止翻页。页面位置即数据下标。
 */
public class MZBannerView<T> extends RelativeLayout {
    private final ViewPager mViewPager;
    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mHolderCreator;
    private BannerPageClickListener mBannerPageClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mDelayedTime = 3000;
    private boolean mIsTurning = false;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages there is nothing to turn. The loop ends here without
            // posting again, so start() must be called again, for example after setPages adds more
            // data.
            if (!mIsTurning || mDatas.size() < 2) {
                return;
            }
            // Wraps with modulo: with 4 pages, page 3 goes to 0. The jump back to 0 is made
            // without animation, so the pager does not scroll back across every page.
            int next = (mViewPager.getCurrentItem() + 1) % mDatas.size();
            mViewPager.setCurrentItem(next, next != 0);
            mHandler.postDelayed(this, mDelayedTime);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // A generated id lets the ViewPager save and restore its state, which the framework does
        // only for views that have an id.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPages(List<T> datas, MZHolderCreator creator) {
        // The items are copied into this list, so later changes to the caller's list do not reach
        // the pager until setPages is called again.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mHolderCreator = creator;
        // A new adapter makes the pager drop the pages built for the old data.
        mViewPager.setAdapter(new BannerPagerAdapter());
    }

    public void start() {
        // Clearing first keeps repeated start() calls from queuing a second loop, which would turn
        // pages twice as often.
        pause();
        mIsTurning = true;
        // The first turn comes one full delay after start, not at once.
        mHandler.postDelayed(mLoopRunnable, mDelayedTime);
    }

    public void pause() {
        mIsTurning = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    public void setDelayedTime(int delayedTime) {
        // The delay is read each time the runnable posts itself again, so a new value takes effect
        // after the already scheduled turn.
        mDelayedTime = delayedTime;
    }

    /**
     * 翻页动画时长：页面切换用 ViewPager 自身的平滑滚动。
     */
    public void setDuration(int duration) {
    }

    /**
     * 本轮播不绘制指示器。
     */
    public void setIndicatorVisible(boolean visible) {
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mBannerPageClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop when the banner leaves the window, so the handler no longer holds the
        // runnable and, through it, this view. start() must be called again after the banner is
        // attached again.
        pause();
        super.onDetachedFromWindow();
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A new holder and view are made on every call and holders are not reused, so a page
            // that the pager destroyed is built and bound again. setPages must have been given a
            // creator.
            MZViewHolder<T> holder = mHolderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerPageClickListener != null) {
                        // position is the page index, which is also the index into the data list.
                        mBannerPageClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            // The page view is its own key, which matches the identity check in isViewFromObject
            // and the cast in destroyItem.
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
