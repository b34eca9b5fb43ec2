/*
 * Initializes the loyalty implementation inside a timed block labeled "loyalty sdk".
 */
package com.bralevo.middle

class LoyaltySdkInit(private val layer: MiddleLayer) {

    suspend fun run() {
        layer.timeLap("loyalty sdk") {
            layer.loyaltyImpl.init()
        }
    }
}
