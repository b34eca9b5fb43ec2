/*
 * Tests the app's coroutine helpers inside runBlocking. Most launches use Dispatchers.Unconfined,
 * so launched code starts at once in the caller's thread. The tests pin down failure and
 * cancellation handling in launched work, cancelling null or finished jobs, retrying until a
 * limit, waiting for an external completion, ignoring a second resume of a continuation, and
 * emitting to a shared flow.
 */
package com.bralevo.unified.utils.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.suspendCoroutine

@RunWith(RobolectricTestRunner::class)
class CoroutinesUtilsTest {

    @Test
    fun launchCatchingKeepsTheScopeAliveAfterAFailure() = runBlocking {
        // A plain Job is used, so an uncaught child failure would cancel the scope. The scope
        // staying active shows that launchCatching kept the exception inside the child.
        val scope = CoroutineScope(Job() + Dispatchers.Unconfined)
        scope.launchCatching { throw IllegalStateException("boom") }.join()
        assertTrue(scope.coroutineContext[Job]!!.isActive)
        var ran = false
        scope.launchCatching { ran = true }.join()
        assertTrue(ran)
    }

    @Test
    fun launchCatchingLetsCancellationEndTheJob() = runBlocking {
        // Cancellation must not be caught as a failure: the job has to end cancelled.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val job = scope.launchCatching { awaitCancellation() }
        job.cancel()
        job.join()
        assertTrue(job.isCancelled)
    }

    @Test
    fun cancelSafelyIgnoresNullAndFinishedJobs() = runBlocking {
        val none: Job? = null
        // The extension takes a nullable receiver, and a null job must not throw.
        none.cancelSafely()
        val done = launch { }
        done.join()
        // Cancelling an already finished job must leave it marked completed, not cancelled.
        done.cancelSafely()
        assertFalse(done.isCancelled)
        val running = launch { awaitCancellation() }
        running.cancelSafely()
        running.join()
        assertTrue(running.isCancelled)
    }

    @Test
    fun withRetryRetriesThenGivesUpWithTheLastError() = runBlocking {
        var attempts = 0
        // With a limit of 3, attempts 1 and 2 throw and attempt 3 returns "ok".
        assertEquals("ok", withRetry(3, 1L) { if (++attempts < 3) error("try $attempts") else "ok" })
        attempts = 0
        try {
            // With a limit of 2, both attempts throw. The error that escapes is the second one,
            // "fail 2", with its own type.
            withRetry(2, 1L) { error("fail ${++attempts}") }
            fail("expected the last failure")
        } catch (e: IllegalStateException) {
            assertEquals("fail 2", e.message)
        }
    }

    @Test
    fun completableCoroutineWaitsForCompletion() = runBlocking {
        // The child yields before completing, so the call has to suspend until complete(7) rather
        // than return early.
        val result = completableCoroutine<Int> { completable -> launch { yield(); completable.complete(7) } }
        assertEquals(7, result)
    }

    @Test
    fun continuationHelpersIgnoreASecondResume() = runBlocking {
        val value = suspendCoroutine<String> { continuation ->
            continuation.onSuccess("first")
            // A second resume of suspendCoroutine would normally throw, so onError here must be
            // ignored and the value stays "first".
            continuation.onError(IllegalStateException("late"))
        }
        assertEquals("first", value)
        val inactive = suspendCancellableCoroutine<Int> { continuation ->
            continuation.resumeIfActive(1)
            // The second value is ignored once the continuation has resumed.
            continuation.resumeIfActive(2)
        }
        assertEquals(1, inactive)
    }

    @Test
    fun onNextDeliversToACollector() = runBlocking {
        // One slot of extra buffer lets an emit finish without suspending.
        val flow = MutableSharedFlow<Int>(extraBufferCapacity = 1)
        // Unconfined starts the collector at once, so it subscribes before onNext emits. A shared
        // flow with no replay would drop a value sent with no subscriber.
        val received = launch(Dispatchers.Unconfined) { assertEquals(5, flow.first()) }
        flow.onNext(5)
        received.join()
    }
}
