package com.zendaza.androidproject51rc.view.mzbanner.holder;

/**
 * Gives an MZBannerView a new holder for each page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
