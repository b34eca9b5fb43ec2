package com.bralevo.unified.utils.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.bralevo.unified.utils.Logger
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * App-wide scopes that nothing cancels; a failing child does not cancel its siblings.
 */
@get:JvmName("uiScopeNonCancelableValue")
val uiScopeNonCancelable: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

@get:JvmName("ioScopeNonCancelableValue")
val ioScopeNonCancelable: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

fun getUiScopeNonCancelable(): CoroutineScope = uiScopeNonCancelable

fun getIoScopeNonCancelable(): CoroutineScope = ioScopeNonCancelable

/** A new scope on each read, for an owner that cancels it when it ends. */
@get:JvmName("newUiScopeValue")
val newUiScope: CoroutineScope
    get() = CoroutineScope(SupervisorJob() + Dispatchers.Main)

@get:JvmName("newIoScopeValue")
val newIoScope: CoroutineScope
    get() = CoroutineScope(SupervisorJob() + Dispatchers.IO)

fun getNewUiScope(): CoroutineScope = newUiScope

fun getNewIoScope(): CoroutineScope = newIoScope

/** Cancels the job if it is still active; a null or finished job is left alone. */
fun Job?.cancelSafely() {
    if (this != null && isActive) cancel()
}

/** Cancels the scope's running children; the scope itself stays usable. */
fun CoroutineScope.cancelChildren() {
    coroutineContext.cancelChildren()
}

/**
 * Launches [block] and logs what it throws instead of handing it to the scope, so a failure
 * does not reach the scope's exception handler. Cancellation ends the job without a log.
 */
fun CoroutineScope.launchCatching(block: suspend CoroutineScope.() -> Unit): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Logger.e(e)
    }
}

/** Runs [block] on the IO dispatcher of the non-cancelable scope. */
fun <T> asyncIO(block: suspend CoroutineScope.() -> T): Deferred<T> =
    ioScopeNonCancelable.async(Dispatchers.IO, block = block)

/** Hands [block] a deferred value and suspends until something completes it. */
suspend fun <T> completableCoroutine(block: (CompletableDeferred<T>) -> Unit): T {
    val completable = CompletableDeferred<T>()
    block(completable)
    return completable.await()
}

/**
 * Waits until the lifecycle is first resumed, then runs [block] once; later resumes do not run
 * it again. The job ends with the lifecycle.
 */
fun Lifecycle.launchWhenResumedOnce(block: suspend CoroutineScope.() -> Unit): Job =
    coroutineScope.launch {
        currentStateFlow.first { it.isAtLeast(Lifecycle.State.RESUMED) }
        block()
    }

@JvmName("launchWhenResumedOnceFor")
fun launchWhenResumedOnce(lifecycle: Lifecycle, block: suspend CoroutineScope.() -> Unit): Job =
    lifecycle.launchWhenResumedOnce(block)

/**
 * Runs [block] up to [times] times, waiting [delayMillis] after each failure; the last failure
 * is thrown. Cancellation is not retried.
 */
suspend fun <T> withRetry(times: Int, delayMillis: Long, block: suspend () -> T): T {
    var attempt = 1
    while (true) {
        try {
            return block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (attempt >= times) throw e
        }
        attempt++
        delay(delayMillis)
    }
}

/** Fails with a TimeoutCancellationException when no value arrives within [timeoutMillis]. */
@OptIn(FlowPreview::class)
fun <T> Flow<T>.timeout(timeoutMillis: Long): Flow<T> = timeout(timeoutMillis.milliseconds)

fun Continuation<Unit>.complete() = resume(Unit)

/** Resumes with [value]; a continuation that was already resumed is left as it is. */
fun <T> Continuation<T>.onSuccess(value: T) {
    runCatching { resume(value) }
}

/** Resumes with [error]; a continuation that was already resumed is left as it is. */
fun <T> Continuation<T>.onError(error: Throwable) {
    runCatching { resumeWithException(error) }
}

fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    if (isActive) resume(value)
}

fun <T> CancellableContinuation<T>.resumeWithExceptionIfActive(error: Throwable) {
    if (isActive) resumeWithException(error)
}

/**
 * Resumes [continuation] with the call's response or failure. Registered as the continuation's
 * cancellation handler, it cancels the call when the coroutine is cancelled.
 */
class ContinuationCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>,
) : Callback, (Throwable?) -> Unit {

    override fun onResponse(call: Call, response: Response) {
        continuation.resumeIfActive(response)
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure caused by the cancellation below is not reported again.
        if (!call.isCanceled()) continuation.resumeWithExceptionIfActive(e)
    }

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (e: Throwable) {
            Logger.e(e)
        }
    }
}
