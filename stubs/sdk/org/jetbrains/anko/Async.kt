// Stand-in for Anko's Async.kt (org.jetbrains.anko:anko-commons, not served by Maven Central):
// doAsync/async run the task on a background thread pool with a weak reference to the receiver;
// uiThread runs its block with the receiver on the main thread (at once when already there, else
// posted to the main looper) and does nothing once the receiver is gone. A task's exception goes
// to the given handler, else its stack trace is printed. The functions named `a` are the forms
// that decompiled Java files call (AsyncKt.a(context, f) = uiThread, AsyncKt.a(receiver, null,
// task, 1, null) = doAsync with its default handler).
@file:JvmName("AsyncKt")

package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

open class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/** The older Anko name of AnkoAsyncContext. */
typealias AsyncContext<T> = AnkoAsyncContext<T>

private val backgroundExecutor = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors())

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}

fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> =
    submitAsync(AnkoAsyncContext(WeakReference(this)), exceptionHandler, task)

/** The older Anko name of doAsync. */
fun <T> T.async(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> = doAsync(null, task)

internal fun <T, C : AnkoAsyncContext<T>> submitAsync(context: C, exceptionHandler: ((Throwable) -> Unit)?, task: C.() -> Unit): Future<Unit> =
    backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            if (exceptionHandler != null) exceptionHandler(thr) else thr.printStackTrace()
        }
    }

/** uiThread, as decompiled Java calls it: AsyncKt.a(context, f). */
@JvmName("a")
fun <T> uiThreadOf(context: AnkoAsyncContext<T>, f: (T) -> Unit): Boolean = context.uiThread(f)

/**
 * doAsync, as decompiled Java calls it: AsyncKt.a(receiver, handler, task, mask, null); bit 1 of
 * mask means "no handler given".
 */
@JvmName("a")
fun <T> doAsyncOf(receiver: T, exceptionHandler: Any?, task: (AnkoAsyncContext<T>) -> Unit, mask: Int, marker: Any?): Future<Unit> =
    doAsyncIn(AnkoAsyncContext(WeakReference(receiver)), exceptionHandler, task, mask)

@Suppress("UNCHECKED_CAST")
internal fun <T, C : AnkoAsyncContext<T>> doAsyncIn(context: C, exceptionHandler: Any?, task: (C) -> Unit, mask: Int): Future<Unit> =
    submitAsync(context, if (mask and 1 != 0) null else exceptionHandler as ((Throwable) -> Unit)?, task)
