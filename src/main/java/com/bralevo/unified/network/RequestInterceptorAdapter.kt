/*
 * Wraps an optional function as the request interceptor; without one, interception does nothing.
 */
package com.bralevo.unified.network

import com.bralevo.core.messages.api.RequestMessage

/** Runs a function as the [NCNetworkManager.RequestInterceptor]. */
class RequestInterceptorAdapter(private val interceptor: ((RequestMessage?) -> Unit)?) :
    NCNetworkManager.RequestInterceptor {
    override fun interceptRequest(request: RequestMessage) {
        interceptor?.invoke(request)
    }
}
