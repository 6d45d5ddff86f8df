package com.zendaza.androidproject51rc.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

//RecyclerView 上拉刷新基类
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * While loading is true, the next load is not considered finished until the item count grows
     * past this value.
     */
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int currentPage = 1; // Sets the starting page index
    int firstVisibleItem, visibleItemCount, totalItemCount;

    private LinearLayoutManager layoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    /**
     * Call this after clearing the list. With previousTotal at 0, the first non-empty count ends
     * the loading state.
     */
    public void resetState(int page){
        this.currentPage = page;
        this.previousTotal = 0;
        this.loading =true;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        visibleItemCount = view.getChildCount();        //正在显示的Item数量
        totalItemCount = layoutManager.getItemCount();   //Item总数量
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();   //显示的第一个Item

        if (loading) {
            // If a load adds no items, loading stays true and no further page is requested.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // This fires once the last item is on screen. For example, with 20 items and 5 visible, a
        // first visible position of 15 gives 15 <= 15, so page 2 is loaded.
        if (!loading && ((totalItemCount - visibleItemCount)
                <= (firstVisibleItem ))) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int page);
}
