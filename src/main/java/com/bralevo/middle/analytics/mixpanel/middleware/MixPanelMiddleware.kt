/*
 * Chains checks on MixPanel connection events. check runs the current link's test and moves on to
 * the next link only while tests pass, so an event is accepted only if every link returns true.
 * link wires the given middlewares in argument order and returns the head.
 */
package com.bralevo.middle.analytics.mixpanel.middleware

import com.bralevo.middle.mixpanel.MixPanelConnectionEvent
import com.bralevo.middle.model.sdk.SdkInfo

sealed class MixPanelMiddleware {

    protected abstract fun checkCurrent(event: MixPanelConnectionEvent, sdkInfo: SdkInfo): Boolean

    private var next: MixPanelMiddleware? = null

    fun check(event: MixPanelConnectionEvent, sdkInfo: SdkInfo): Boolean {
        if (checkCurrent(event, sdkInfo)) {
            return checkNext(event, sdkInfo)
        }
        return false
    }

    private fun checkNext(event: MixPanelConnectionEvent, info: SdkInfo): Boolean {
        // The last link has no next, so reaching it means every check passed.
        return next?.check(event, info) ?: true
    }

    companion object {

        fun link(vararg middleware: MixPanelMiddleware): MixPanelMiddleware {
            if (middleware.size == 1) {
                return middleware.first()
            }
            var current = middleware.first()
            // The loop starts at the first element, so the head's next is first set to itself and
            // then replaced by the second element. Calling link with no arguments throws in
            // first().
            for (mw in middleware) {
                current.next = mw
                current = mw
            }
            return middleware.first()
        }
    }
}
