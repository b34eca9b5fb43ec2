package com.bralevo.unified

import com.bralevo.unified.utils.Logger

// Errors from the login event flow are swallowed without further handling.
internal suspend fun Logger.logLoginError(error: Throwable) {
}
