/*
 * Click listener whose onClick does nothing for any view id; one shared instance is exposed as
 * INSTANCE.
 */
package com.zendaza.androidproject51rc.pa.activity;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            default:
        }
    }
}
