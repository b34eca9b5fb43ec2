/*
 * Reads a PromotionsScreenType from a JSON string by constant name, ignoring case, and returns
 * null when nothing matches.
 */
package com.bralevo.middle.configmanager.adapter.enums

import com.bralevo.middle.features.promotionsscreentype.PromotionsScreenType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object PromotionsScreenTypeJsonAdapter : JsonAdapter<PromotionsScreenType?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, type: PromotionsScreenType?) {
        // Writes nothing; values are only read
    }

    @FromJson
    override fun fromJson(reader: JsonReader) = runCatching {
        // Uppercasing means "list" and "LIST" would resolve the same way. Any exception from
        // nextString or valueOf ends up as null after getOrNull.
        PromotionsScreenType.valueOf(reader.nextString().uppercase())
    }
        .getOrNull()
}
