/*
 * Model of four settings mapped from snake_case JSON keys; each defaults to false or zero when its
 * key is absent.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TouchId(

    @Json(name = "android_enabled")
    val isEnabled: Boolean = false,

    @Json(name = "do_not_show_attempts_count")
    val doNotShowAttemptsCount: Int = 0,

    @Json(name = "reauthentication_period_in_seconds")
    val reAuthenticationPeriod: Long = 0,

    @Json(name = "supports_weak_biometrics")
    val supportsWeakBiometrics: Boolean = false
)
