// Stand-in for Anko's AnkoAsyncContext under the shortened name that decompiled Java files use
// (org.jetbrains.anko.b): the context a task started through c.a(...) receives.
package org.jetbrains.anko;

import java.lang.ref.WeakReference;

public class b_2<T> extends AnkoAsyncContext<T> {

    public b_2(WeakReference<T> weakRef) {
        super(weakRef);
    }
}
