package com.bralevo.unified

/**
 * Holds no state, so one instance can serve any number of flows.
 */
class ErrorCollector38() {
    // The upstream error is ignored.
    fun onError(t: Throwable) {
    }
}
