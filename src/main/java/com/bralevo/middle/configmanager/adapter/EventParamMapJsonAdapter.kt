/*
 * Turns a JSON object into a tree of event parameters: nested objects become ParamMap nodes and
 * every other value becomes a ParamValue holding its string form; writing is a no-op.
 */
package com.bralevo.middle.configmanager.adapter

import com.bralevo.middle.model.sdk.EventParam
import com.bralevo.middle.model.sdk.ParamMap
import com.bralevo.middle.model.sdk.ParamValue
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object EventParamMapJsonAdapter : JsonAdapter<Map<String, EventParam>>() {

    @ToJson
    override fun toJson(writer: JsonWriter, value: Map<String, EventParam>?) = Unit

    @FromJson
    override fun fromJson(reader: JsonReader): Map<String, EventParam>? {
        // A top-level value that is not an object yields null.
        val anyMap = reader.readJsonValue() as? Map<*, *> ?: return null

        return recEventParam(anyMap).params
    }

    /**
     * Moshi reads numbers as Double, so {"a":1,"b":{"c":true}} gives a→"1.0" and b→ParamMap with
     * c→"true"; a JSON null becomes the text "null".
     */
    private fun recEventParam(anyMap: Map<*, *>): ParamMap = ParamMap(anyMap.entries.map {
        it.key as String to when (it.value) {
            is Map<*, *> -> recEventParam(it.value as Map<*, *>)
            else -> ParamValue(it.value.toString())
        }
    }.toMap())
}
