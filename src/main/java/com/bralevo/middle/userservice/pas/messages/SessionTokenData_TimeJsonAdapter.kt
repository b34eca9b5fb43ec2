/*
 * Reads and writes SessionTokenData.Time as a JSON object with one nullable "timestamp" string,
 * skipping unknown keys on read. fromJson records in a bitmask whether "timestamp" appeared. If it
 * did, the primary constructor is called directly. If not, a reflectively found constructor that
 * takes the mask is used, so the property's declared default applies. That constructor is cached
 * in a volatile field and reused on later reads.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionTokenData_TimeJsonAdapter(moshi: Moshi) :
    JsonAdapter<SessionTokenData.Time>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("timestamp")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            emptySet(), "timestamp")

    @Volatile
    private var constructorRef: Constructor<SessionTokenData.Time>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SessionTokenData.Time)"

    override fun fromJson(reader: JsonReader): SessionTokenData.Time = reader.run {
        var timestamp: String? = null
        // Starts with every bit set; clearing bit 0 records that "timestamp" was present, even
        // when its value was null.
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    timestamp = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // Example: after reading "timestamp", -1 and 0xfffffffe gives 0xfffffffe and the plain
        // constructor runs; an object without the key leaves -1 and takes the default path.
        if (mask0 == 0xfffffffe.toInt()) {
            return@run SessionTokenData.Time(timestamp)
        } else {
            val localConstructor = this@SessionTokenData_TimeJsonAdapter.constructorRef ?:
            SessionTokenData.Time::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor
                .newInstance(timestamp, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SessionTokenData.Time?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        nullableStringAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }
}
