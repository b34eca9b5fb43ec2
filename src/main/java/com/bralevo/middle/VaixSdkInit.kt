/*
 * Initializes the dynamic content manager inside a timed block labeled "vaix sdk".
 */
package com.bralevo.middle

class VaixSdkInit(private val layer: MiddleLayer) {

    suspend fun run() {
        layer.timeLap("vaix sdk") {
            layer.dynamicContentManager.init()
        }
    }
}
