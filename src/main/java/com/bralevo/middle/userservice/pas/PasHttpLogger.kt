/*
 * Forwards each OkHttp log line to the debug log under the Pas log tag.
 */
package com.bralevo.middle.userservice.pas

import com.bralevo.unified.utils.Logger
import okhttp3.logging.HttpLoggingInterceptor

// scope: Pas
class PasHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) = logMessage(message)
}

private fun logMessage(message: String) = Logger.d(Pas.LOG_TAG, message)
