package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A technology's settings per platform; only the Android one is read.
 */
@JsonClass(generateAdapter = true)
class GameTechnologySettingWrapper(
    @Json(name = "android")
    val setting: GameTechnologySetting = GameTechnologySetting.NULL
)
