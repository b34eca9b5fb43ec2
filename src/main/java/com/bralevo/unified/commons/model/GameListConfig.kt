package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The tile shape and the number of columns of the game lists. */
@JsonClass(generateAdapter = true)
class GameListConfig(
    @Json(name = "game_icon_type")
    val gameIconType: GameIconType = GameIconType.SQUARE,
    @Json(name = "portrait_phone_column_count")
    val portraitPhoneColumnCount: Int = 3,
    @Json(name = "landscape_phone_column_count")
    val landscapePhoneColumnCount: Int = 5,
    @Json(name = "portrait_tablet_column_count")
    val portraitTabletColumnCount: Int = 4,
    @Json(name = "landscape_tablet_column_count")
    val landscapeTabletColumnCount: Int = 6,
)
