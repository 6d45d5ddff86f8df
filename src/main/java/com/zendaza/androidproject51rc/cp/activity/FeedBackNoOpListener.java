/*
 * A click listener that does nothing beyond rejecting a null view and reading its id;
 * CpFeedBackActivity uses the single instance built when the class loads.
 */
package com.zendaza.androidproject51rc.cp.activity;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.View.OnClickListener;

final class FeedBackNoOpListener implements OnClickListener {
    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        view.getId();
    }

    FeedBackNoOpListener() {
    }

    static {
        instance = new FeedBackNoOpListener();
    }

    public static final FeedBackNoOpListener instance;
}
