// Stand-in for Anko's Async.kt (org.jetbrains.anko:anko-commons, not served by Maven Central):
// doAsync/async run the task on a background thread pool with a weak reference to the receiver;
// uiThread runs its block with the receiver on the main thread (at once when already there, else
// posted to the main looper) and does nothing once the receiver is gone. A task's exception goes
// to the given handler, else its stack trace is printed.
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
