/*
 * Wraps the header view it is given in a ViewHolder type of its own, with no added state.
 */
package com.zendaza.androidproject51rc.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表头部的ViewHolder，只持有传入的头部View
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
