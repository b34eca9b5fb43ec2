/*
 * Wraps android.util.Log with a default tag and drops every message unless
 * LibConfig.isLoggingEnabled is true.
 */
package com.bralevo.unified

import android.util.Log

object Logger {

    const val TAG = "AndroidLogger"

    fun debug(message: String, tag: String = "") {
        if (LibConfig.isLoggingEnabled) Log.d(getTag(tag), message)
    }

    fun info(message: String, tag: String = "") {
        if (LibConfig.isLoggingEnabled) Log.i(getTag(tag), message)
    }

    fun error(message: String, tag: String = "", e: Throwable? = null) {
        if (LibConfig.isLoggingEnabled) Log.e(getTag(tag), message, e)
    }

    /**
     * A null or blank tag falls back to TAG, so the default empty tag logs as AndroidLogger.
     */
    private fun getTag(tag: String?): String {
        return if (tag.isNullOrBlank()) TAG else tag
    }
}
