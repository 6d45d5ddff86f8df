/*
 * A RecyclerView scroll listener whose onScrolled override is empty, so it reacts to no scroll.
 */
package com.zendaza.androidproject51rc.company.page

import androidx.recyclerview.widget.RecyclerView

class CvSearchScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }
}
