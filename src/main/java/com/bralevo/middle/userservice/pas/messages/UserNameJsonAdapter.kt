/*
 * Reads and writes UserName as a JSON object with no properties. fromJson consumes and discards
 * every name and value inside the object, then returns a new UserName(). toJson writes an empty
 * object and rejects a null value.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserNameJsonAdapter(moshi: Moshi) : JsonAdapter<UserName>() {
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("UserName").append(')')
    }

    /**
     * With no names listed, selectName can only return -1, so every key takes the skip branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): UserName {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserName()
    }

    override fun toJson(writer: JsonWriter, value_: UserName?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
