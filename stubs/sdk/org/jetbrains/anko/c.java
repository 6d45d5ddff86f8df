// Stand-in for Anko's AsyncKt under the shortened name that decompiled Java files use
// (org.jetbrains.anko.c): a(context, f) is uiThread, a(receiver, handler, task, mask, null) is
// doAsync (bit 1 of mask: no handler given); the task receives a b_2 context.
package org.jetbrains.anko;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class c {

    private c() {
    }

    public static <T> boolean a(AnkoAsyncContext<T> context, Function1<? super T, Unit> f) {
        return AsyncKt.a(context, f);
    }

    public static <T> Future<Unit> a(T receiver, Object exceptionHandler, Function1<? super b_2<T>, Unit> task,
                                     int mask, Object marker) {
        return AsyncKt.doAsyncIn(new b_2<T>(new WeakReference<T>(receiver)), exceptionHandler, task, mask);
    }
}
