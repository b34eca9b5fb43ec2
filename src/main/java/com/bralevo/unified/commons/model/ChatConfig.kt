package com.bralevo.unified.commons.model

import com.bralevo.middle.features.chat.ChatType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The support chat the licensee offers; an unknown or missing type means none.
 */
@JsonClass(generateAdapter = true)
data class ChatConfig(
    @Json(name = "type")
    val type: ChatType? = ChatType.NONE
)
