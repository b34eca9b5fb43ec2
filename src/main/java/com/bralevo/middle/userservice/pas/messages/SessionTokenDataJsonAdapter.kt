/*
 * Converts SessionTokenData to and from JSON by hand, and hands each field to an adapter that is
 * taken once from the Moshi instance at construction. Reading leaves any missing key null, and
 * writing passes both fields to their adapters whether they are null or not.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes SessionTokenData; both keys are optional and unknown keys are skipped.
 */
class SessionTokenDataJsonAdapter(moshi: Moshi) : JsonAdapter<SessionTokenData>() {
    /**
     * The order of the keys sets the indexes that selectName returns: 0 for sessionToken, 1 for
     * creationTime, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sessionToken", "creationTime")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sessionToken")

    private val nullableTimeAdapter: JsonAdapter<SessionTokenData.Time?> =
        moshi.adapter(SessionTokenData.Time::class.java, emptySet(), "creationTime")

    override fun toString(): String = "GeneratedJsonAdapter(SessionTokenData)"

    override fun fromJson(reader: JsonReader): SessionTokenData {
        var sessionToken: String? = null
        var creationTime: SessionTokenData.Time? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> sessionToken = nullableStringAdapter.fromJson(reader)
                1 -> creationTime = nullableTimeAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and the value of an unknown key must be consumed; otherwise
                    // the loop would read the value as the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key repeats, the last value is kept, since each match overwrites the variable.
        return SessionTokenData(sessionToken, creationTime)
    }

    override fun toJson(writer: JsonWriter, value: SessionTokenData?) {
        // Writing a null SessionTokenData throws here, so a nullable value needs the adapter
        // wrapped with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sessionToken")
        nullableStringAdapter.toJson(writer, value.sessionToken)
        writer.name("creationTime")
        nullableTimeAdapter.toJson(writer, value.creationTime)
        writer.endObject()
    }
}
