/*
 * Logs an error thrown while collecting an Int flow through Logger.
 */
package com.bralevo.unified

import com.bralevo.unified.utils.Logger

internal fun logIntegerCollectionError(e: Throwable) {
    Logger.e(e)
}
