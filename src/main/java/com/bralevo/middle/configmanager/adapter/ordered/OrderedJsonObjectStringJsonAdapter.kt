/*
 * Moshi adapter for ordered JSON objects with string values, built on the shared decoding routine;
 * toJson writes nothing.
 */
package com.bralevo.middle.configmanager.adapter.ordered

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object OrderedJsonObjectStringJsonAdapter : OrderedJsonObjectJsonAdapter<String>() {

    @ToJson
    override fun toJson(writer: JsonWriter, obj: OrderedJSONObject<String>?) {
        // do nothing
    }

    @FromJson
    override fun fromJson(reader: JsonReader): OrderedJSONObject<String>? {
        return fromJson(reader) {
            // Non-string values, numbers included, are dropped by the safe cast, not converted.
            it as? String
        }
    }
}
