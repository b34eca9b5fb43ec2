/*
 * Converts DynamicGameListResponse to and from JSON with Moshi, matching the two keys through a
 * fixed options table and handing each value to a nested adapter. When reading, both fields must
 * be present and non-null. When writing, both keys are always emitted in the same order.
 */
package com.bralevo.middle.vaix

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DynamicGameListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DynamicGameListResponse>() {
    /**
     * The index order here fixes the when branches below: 0 is data and 1 is status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "status")

    private val listOfDynamicGameResponseAdapter: JsonAdapter<List<DynamicGameResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            DynamicGameResponse::class.java), emptySet(), "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "status")

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): DynamicGameListResponse {
        // These nullable locals record which keys have been seen; a duplicate key simply
        // overwrites the earlier value.
        var data_: List<DynamicGameResponse>? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    data_ = listOfDynamicGameResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                        "data", reader)
                1 ->
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object leaves its local null and raises a missing-property error
        // here; for example, {"status":"ok"} fails on data.
        return DynamicGameListResponse(
                data = data_ ?: throw Util.missingProperty("data_", "data", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: DynamicGameListResponse?) {
        // A null value is rejected rather than written as JSON null; wrapping the adapter with
        // nullSafe() handles nullable cases.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfDynamicGameResponseAdapter.toJson(writer, value.data)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DynamicGameListResponse)"
}
