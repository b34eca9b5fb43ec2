package com.bralevo.unified.dialogs.toaster

import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Catch handler of the adapter refresh flow: records the error and emits nothing, so the flow
 * ends quietly.
 */
class AdapterRefreshErrorLogger(
    @JvmField @PublishedApi internal val errorLogger: Logger
) : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, cause: Throwable) {
        errorLogger.e(cause)
    }
}
