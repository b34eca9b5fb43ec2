package com.bralevo.middle.clubselector

import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.withRetry
import java.util.concurrent.CancellationException

// Loads the clubs (up to 3 attempts, 500 ms apart) unless nearest clubs are already known; failures are swallowed.
internal suspend fun ClubSelectorImpl.onLocationResolvedCatching(logger: Logger) {
    // runCatching catches every Throwable, including cancellation.
    runCatching {
        withRetry(3, 500L) {
            // Returns early only when nearestClubs is non-empty; null or an empty list falls
            // through to getClubs().
            while ((clubSelectorState.value.nearestClubs?.isEmpty() != false).not()) return@withRetry
            getClubs()
        }
    }.onFailure { e ->
        if (e is CancellationException) {
            throw kotlinx.coroutines.CancellationException(
                "Cancellation of " + Thread.currentThread().stackTrace[2].className,
                e,
            )
        }
    }
}
