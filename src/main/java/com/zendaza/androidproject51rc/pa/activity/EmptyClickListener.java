/*
 * Shared click listener that requires a non-null view and reads its id without acting on it, so
 * clicks do nothing.
 */
package com.zendaza.androidproject51rc.pa.activity;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

final class EmptyClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        view.getId();
    }

    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

}
