package com.zendaza.androidproject51rc.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical full-screen video list that snaps one page at a time, like a vertical pager. When a page
 * comes to rest it calls VideoPlayAdapter.onPageSelected with that page's position and view.
 */
public class VideoPlayRecyclerView extends RecyclerView {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final LinearLayoutManager mLayoutManager;
    /**
     * -1 until the opening page has been reported.
     */
    private int mCurrentPosition = -1;

    private final Runnable mSelectRunnable = new Runnable() {
        @Override
        public void run() {
            selectSnapPage();
        }
    };

    public VideoPlayRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    selectSnapPage();
                }
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        mCurrentPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The opening page is reported after the first layout that shows a page.
        if (mCurrentPosition == -1 && getChildCount() > 0) {
            removeCallbacks(mSelectRunnable);
            post(mSelectRunnable);
        }
    }

    private void selectSnapPage() {
        View view = mSnapHelper.findSnapView(mLayoutManager);
        if (view == null && getChildCount() > 0) {
            view = getChildAt(0);
        }
        if (view == null || !(getAdapter() instanceof VideoPlayAdapter)) {
            return;
        }
        int position = getChildAdapterPosition(view);
        if (position == NO_POSITION || position == mCurrentPosition) {
            return;
        }
        mCurrentPosition = position;
        ((VideoPlayAdapter<?>) getAdapter()).onPageSelected(position, view);
    }
}
