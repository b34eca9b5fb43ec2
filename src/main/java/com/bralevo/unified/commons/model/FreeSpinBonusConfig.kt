package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Licensee settings of free spin bonuses (FSB2). */
@JsonClass(generateAdapter = true)
class FreeSpinBonusConfig(
    @Json(name = "supported_version")
    val supportedVersion: Int = 1,
    /** Whether an FSB2 offer may pop up while a game is open. */
    @Json(name = "fsb2_show_popup_in_game")
    val fsb2ShowPopupInGame: Boolean = false,
    @Json(name = "expire_date_format")
    val expireDateFormat: String = "dd/MM/yyyy HH:mm",
    @Json(name = "expire_date_format_usa")
    val expireDateFormatUsa: String = "MM/dd/yyyy hh:mm a",
)
