/*
 * Builds small Flow sources (intervals, timers, single values, countdowns), emit and throttle
 * helpers for shared flows, and collection helpers. collectIn, collectWhenResumed and
 * collectWhenStarted all pass the source through configureCollectFlow, which moves upstream work
 * to IO and routes callback and upstream errors to onError. Each then launches the configured flow
 * in a scope, the lifecycle variants inside repeatOnLifecycle. firstOrNullWithTimeout turns
 * failures into null but keeps caller cancellation.
 */
package com.bralevo.unified.utils.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bralevo.unified.utils.Logger
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

fun flowInterval(interval: Long, unit: TimeUnit): Flow<Long> = flowInterval(interval, interval, unit)

/**
 * Emits 0, 1, 2 and so on: the first value after initialDelay, then one value per period, until
 * the collector is cancelled.
 */
fun flowInterval(initialDelay: Long, period: Long, unit: TimeUnit) = flow {
    delay(unit.toMillis(initialDelay))
    var number = 0L
    while (currentCoroutineContext().isActive) {
        emit(number++)
        delay(unit.toMillis(period))
    }
}

fun flowTimer(millis: Long) = flow {
    delay(millis)
    emit(Unit)
}

fun flowTimer(delay: Long, unit: TimeUnit) = flow {
    kotlinx.coroutines.delay(unit.toMillis(delay))
    emit(Unit)
}

fun <T> flowJust(value: T) = flow { emit(value) }

/**
 * The block runs on each collection, not when the flow is built.
 */
fun <T> flowJust(block: suspend () -> T) = flow { emit(block.invoke()) }

/**
 * With count 3 this emits 3, 2, 1, 0, one delayMillis apart, and waits one more delay after 0
 * before completing.
 */
fun flowCountdown(count: Long, delayMillis: Long = TimeUnit.SECONDS.toMillis(1)) = flow {
    var number = 0
    while (currentCoroutineContext().isActive && number <= count) {
        emit(count - number++)
        delay(delayMillis)
    }
}

fun MutableSharedFlow<Unit>.onNext(
    context: CoroutineContext = Dispatchers.IO + SupervisorJob()
) {
    // tryEmit returns false only when the value cannot be buffered without suspending; the
    // fallback then emits asynchronously, so the caller never suspends.
    val eventWasEmitted = tryEmit(Unit)
    if (!eventWasEmitted) {
        ioScopeNonCancelable.launch {
            withContext(context) {
                this@onNext.emit(Unit)
            }
        }
    }
}

fun <E> MutableSharedFlow<E>.onNext(
    element: E,
    context: CoroutineContext = Dispatchers.IO + SupervisorJob()
) {
    val eventWasEmitted = tryEmit(element)
    if (!eventWasEmitted) {
        ioScopeNonCancelable.launch {
            withContext(context) {
                this@onNext.emit(element)
            }
        }
    }
}

/**
 * True while at least one collector is subscribed.
 */
val <T> MutableSharedFlow<T>.hasObservers: Boolean
    get() = this.subscriptionCount.value > 0


// Passes a value on only when more than windowDuration ms have passed since the last passed value.
fun <T> Flow<T>.throttleLast(windowDuration: Long): Flow<T> = flow {
    // Starting at 0 lets the first value always pass. With a window of 500, values at 1000, 1300
    // and 1600 ms pass at 1000, drop at 1300 (300 is not over 500) and pass at 1600.
    var lastEmissionTime = 0L
    collect { value ->
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastEmissionTime > windowDuration) {
            lastEmissionTime = currentTime
            emit(value)
        }
    }
}

/**
 * flowOn moves only the upstream to IO, so onEach runs on the collector's dispatcher. onCompletion
 * sits before catch, so onComplete also runs on upstream failure or cancellation, before onError.
 * The onError defaults here are lambdas: Kotlin 2.3's JVM backend fails to inline a Logger::e default.
 */
@PublishedApi
internal inline fun <T> Flow<T>.configureCollectFlow(
    crossinline onError: (Throwable) -> Unit = { Logger.e(it) },
    crossinline onComplete: () -> Unit = {},
    crossinline onEach: (T) -> Unit = {},
): Flow<T> = flowOn(Dispatchers.IO)
    .onEach {
        // Catching here reports a throwing onEach callback to onError and keeps collecting,
        // whereas an upstream failure ends the flow through catch below.
        try {
            onEach(it)
        } catch (e: Throwable) {
            onError(e)
        }
    }
    .onCompletion { onComplete() }
    .catch { onError(it) }

/**
 * Cancelling the returned Job stops collection, and onComplete then runs because onCompletion also
 * sees cancellation.
 */
inline fun <T> Flow<T>.collectIn(
    coroutineScope: CoroutineScope,
    crossinline onError: (Throwable) -> Unit = { Logger.e(it) },
    crossinline onComplete: () -> Unit = {},
    crossinline onEach: (T) -> Unit = {},
): Job = configureCollectFlow(onError, onComplete, onEach).launchIn(coroutineScope)

inline fun <T> LifecycleOwner.collectWhenResumed(
    flow: Flow<T>,
    coroutineScope: CoroutineScope = lifecycleScope,
    crossinline onError: (Throwable) -> Unit = { Logger.e(it) },
    crossinline onComplete: () -> Unit = {},
    crossinline onEach: (T) -> Unit = {},
): Job {
    // Configured once and reused: each time the owner drops below RESUMED the collection is
    // cancelled, firing onComplete, and it restarts from the start of the flow when resumed.
    val configuredFlow = flow.configureCollectFlow(onError, onComplete, onEach)
    return coroutineScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) { configuredFlow.collect() }
    }
}

inline fun <T> LifecycleOwner.collectWhenStarted(
    flow: Flow<T>,
    coroutineScope: CoroutineScope = lifecycleScope,
    crossinline onError: (Throwable) -> Unit = { Logger.e(it) },
    crossinline onComplete: () -> Unit = {},
    crossinline onEach: (T) -> Unit = {},
): Job {
    // Same restart behaviour as collectWhenResumed, but tied to STARTED.
    val configuredFlow = flow.configureCollectFlow(onError, onComplete, onEach)
    return coroutineScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) { configuredFlow.collect() }
    }
}

suspend fun <T> firstOrNullWithTimeout(flow: Flow<T>, timeout: Long, predicate: suspend (T) -> Boolean): T? =
    try {
        // Returns null when the timeout fires, when the flow ends with no match, or on any other
        // throwable while the caller is still active.
        flow.timeout(timeout).first(predicate)
    } catch (e: Throwable) {
        // Rethrows if the calling coroutine itself was cancelled, so cancellation is not swallowed
        // as null.
        currentCoroutineContext().ensureActive()
        null
    }
