package com.bralevo.middle.model.sdk

import com.squareup.moshi.JsonClass

/**
 * A user tag a tracker sets when an event happens; [value] may hold event placeholders.
 */
@JsonClass(generateAdapter = true)
class TagInfo(
    val name: String = "",
    val type: Type = Type.string,
    val value: String = "",
) {
    @Suppress("EnumEntryName")
    enum class Type { string, numeric, timestamp }
}
