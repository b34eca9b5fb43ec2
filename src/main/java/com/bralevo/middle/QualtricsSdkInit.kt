/*
 * Initializes the survey implementation inside a timed block labeled "qualtrics sdk".
 */
package com.bralevo.middle

class QualtricsSdkInit(private val layer: MiddleLayer) {

    suspend fun run() {
        layer.timeLap("qualtrics sdk") {
            layer.surveyImpl.init()
        }
    }
}
