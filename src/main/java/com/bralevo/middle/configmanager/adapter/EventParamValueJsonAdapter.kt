/*
 * Reads one event parameter value as a ParamValue holding its string form; writing is a no-op.
 */
package com.bralevo.middle.configmanager.adapter

import com.bralevo.middle.model.sdk.EventParam
import com.bralevo.middle.model.sdk.ParamValue
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object EventParamValueJsonAdapter : JsonAdapter<EventParam>() {

    @ToJson
    override fun toJson(writer: JsonWriter, value: EventParam?) = Unit

    @FromJson
    override fun fromJson(reader: JsonReader): EventParam? {
        val jsonValue = reader.readJsonValue()
        // Objects give null; other values are stringified as read, so 5 becomes "5.0", [1,"a"]
        // becomes "[1.0, a]" and null becomes "null".
        return when (jsonValue) {
            is Map<*, *> -> null
            else -> ParamValue(jsonValue.toString())
        }
    }
}
