/*
 * Logs an error thrown while collecting a Boolean flow through Logger.
 */
package com.bralevo.unified

import com.bralevo.unified.utils.Logger

internal fun logBooleanCollectionError(e: Throwable) {
    Logger.e(e)
}
