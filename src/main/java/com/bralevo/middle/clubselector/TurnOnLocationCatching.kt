package com.bralevo.middle.clubselector

import com.bralevo.unified.utils.Logger
import java.util.concurrent.CancellationException

// Emits a turn-on-location event; failures are swallowed.
internal suspend fun ClubSelectorImpl.onTurnOnLocationCatching(
    logger: Logger,
) {
    // Any throwable from emit is caught here instead of reaching the caller; cancellation is
    // rethrown.
    runCatching { events.emit(Unit) }.onFailure { e ->
        if (e is CancellationException) {
            throw kotlinx.coroutines.CancellationException(
                "Cancellation of " + Thread.currentThread().stackTrace[2].className,
                e,
            )
        }
    }
}
