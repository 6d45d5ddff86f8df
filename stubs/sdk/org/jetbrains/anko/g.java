// Stand-in for Anko's view properties under the shortened name that decompiled code uses
// (org.jetbrains.anko.g): b(view, resId) sets the view's background resource (backgroundResource).
package org.jetbrains.anko;

import android.view.View;

public final class g {

    private g() {
    }

    public static void b(View view, int resId) {
        view.setBackgroundResource(resId);
    }
}
