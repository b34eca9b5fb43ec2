/*
 * Reads a Visibility from a JSON string that must equal a constant name exactly.
 */
package com.bralevo.middle.configmanager.adapter.enums

import com.bralevo.unified.commons.model.filter.Visibility
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object VisibilityJsonAdapter : JsonAdapter<Visibility?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, visibility: Visibility?) {
        // Writes nothing; values are only read
    }

    /**
     * Here there is no uppercasing and no runCatching. A value in the wrong case or an unknown
     * name therefore makes valueOf throw to the caller instead of giving null.
     */
    @FromJson
    override fun fromJson(reader: JsonReader): Visibility = Visibility.valueOf(reader.nextString())
}
