/*
 * Reads and writes BingoLoginResponse as a JSON object with one loggedOn boolean, handing the
 * value itself to Moshi's Boolean adapter. On reading, a null or absent loggedOn throws, and other
 * names are skipped along with their values. If loggedOn appears twice, the last value wins.
 */
package com.bralevo.middle.bingolobby

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BingoLoginResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BingoLoginResponse>() {
    /**
     * selectName returns 0 for "loggedOn" and -1 for any name not in these options.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("loggedOn")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "loggedOn")

    override fun fromJson(reader: JsonReader): BingoLoginResponse {
        var loggedOn: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> loggedOn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loggedOn",
                    "loggedOn", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching here without a loggedOn key throws a missing-property error instead of
        // defaulting to false.
        return BingoLoginResponse(
            loggedOn = loggedOn ?: throw Util.missingProperty("loggedOn", "loggedOn", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BingoLoginResponse?) {
        if (value_ == null) {
            // Writing a null response needs the adapter wrapped with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loggedOn")
        booleanAdapter.toJson(writer, value_.loggedOn)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("BingoLoginResponse")
        append(')')
    }
}
