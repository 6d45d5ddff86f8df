/*
 * Wraps the footer view it is given in a ViewHolder type of its own, with no added state.
 */
package com.zendaza.androidproject51rc.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表底部（加载更多）的ViewHolder，只持有传入的底部View
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
