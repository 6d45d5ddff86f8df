/*
 * Provides one shared click listener for the recommendation screen that reads the clicked view's
 * id and acts on nothing.
 */
package com.zendaza.androidproject51rc.cp.activity;

import android.view.View;

final class CpRecommendNoOpClickListener implements View.OnClickListener {
    public static final CpRecommendNoOpClickListener INSTANCE = new CpRecommendNoOpClickListener();

    @Override
    public final void onClick(View view) {
        view.getId();
    }
}
