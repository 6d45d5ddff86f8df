package com.zendaza.androidproject51rc.view.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One page of an MZBannerView: builds its view once, then binds the page's data to it.
 */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
