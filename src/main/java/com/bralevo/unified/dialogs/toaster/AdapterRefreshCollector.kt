/*
 * Suspend function value that redraws the delegate's whole adapter on each Boolean it receives,
 * whatever that value is.
 */
package com.bralevo.unified.dialogs.toaster

import com.bralevo.unified.utils.Logger

class AdapterRefreshCollector(
    private val delegate: ToasterDelegate,
    @JvmField @PublishedApi internal val errorLogger: Logger
) : suspend (Boolean) -> Unit {
    /**
     * A false value triggers the same refresh as true.
     */
    override suspend fun invoke(ignored: Boolean) {
        try {
            delegate.adapter.notifyDataSetChanged()
        } catch (e: Throwable) {
            // Failures are swallowed without being recorded.
        }
    }
}
