/*
 * Handles an error only by reading the logger's runtime class reference.
 */
package com.bralevo.unified

import com.bralevo.unified.utils.Logger

class LogError35(
    private val logger: Logger,
) {
    fun onError(t: Throwable) {
        logger::class.java
    }
}
