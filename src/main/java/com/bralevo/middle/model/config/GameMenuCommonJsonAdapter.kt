package com.bralevo.middle.model.config

import com.bralevo.middle.model.config.lobby.style.StyleJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GameMenuCommon adds no keys to Style, so the keys and their handling are those of StyleJsonAdapter.
 */
class GameMenuCommonJsonAdapter(moshi: Moshi) : JsonAdapter<GameMenuCommon>() {
    private val styleAdapter = StyleJsonAdapter(moshi) { GameMenuCommon() }

    override fun toString(): String = "GeneratedJsonAdapter(GameMenuCommon)"

    override fun fromJson(reader: JsonReader): GameMenuCommon = styleAdapter.fromJson(reader) as GameMenuCommon

    override fun toJson(writer: JsonWriter, value_: GameMenuCommon?) = styleAdapter.toJson(writer, value_)
}
