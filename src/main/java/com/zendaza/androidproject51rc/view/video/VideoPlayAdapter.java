package com.zendaza.androidproject51rc.view.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a VideoPlayRecyclerView: each item fills the screen, and the list tells the adapter
 * which page has come to rest on screen.
 */
public abstract class VideoPlayAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Called once a page has settled on screen: first for the opening page, then after every swipe
     * that lands on a different page.
     *
     * @param position the adapter position of the page
     * @param view     the page's item view
     */
    public abstract void onPageSelected(int position, View view);
}
