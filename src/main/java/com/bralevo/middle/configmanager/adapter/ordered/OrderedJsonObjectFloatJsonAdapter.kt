/*
 * Moshi adapter that reads an ordered JSON object whose values are floats, through the shared base
 * decoding routine; writing produces no output.
 */
package com.bralevo.middle.configmanager.adapter.ordered

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object OrderedJsonObjectFloatJsonAdapter : OrderedJsonObjectJsonAdapter<Float>() {

    @ToJson
    override fun toJson(writer: JsonWriter, obj: OrderedJSONObject<Float>?) {
        // do nothing
    }

    @FromJson
    override fun fromJson(reader: JsonReader): OrderedJSONObject<Float>? {
        return fromJson(reader) {
            // Moshi decodes every JSON number as Double, so only numbers survive; strings,
            // booleans or nested objects map to null and are dropped.
            if (it is Double) it.toFloat() else null
        }
    }
}
