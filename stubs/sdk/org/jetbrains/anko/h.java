// Stand-in for Anko's ToastsKt under the shortened name that decompiled Java files use
// (org.jetbrains.anko.h): a(context, text) shows a short toast.
package org.jetbrains.anko;

import android.content.Context;
import android.widget.Toast;

public final class h {

    private h() {
    }

    public static Toast a(Context context, CharSequence message) {
        return ToastsKt.toast(context, message);
    }
}
