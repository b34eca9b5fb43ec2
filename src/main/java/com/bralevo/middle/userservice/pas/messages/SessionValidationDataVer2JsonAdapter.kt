/*
 * Maps a JSON object to SessionValidationDataVer2 and back, reading
 * SessionValidationByPasswordChangeData as a BooleanArray and three other keys as lists. fromJson
 * notes in mask0 whether the array key was read and in mask1 to mask3 whether each list key was.
 * It then calls either the primary constructor or a cached default-argument constructor, and
 * copies in only the lists that appeared. toJson emits the same four names that options reads.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionValidationDataVer2JsonAdapter(moshi: Moshi) : JsonAdapter<SessionValidationDataVer2>() {
    /**
     * Capacity 47 = 21 for the prefix + 25 for SessionValidationDataVer2 + 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SessionValidationDataVer2").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("SessionValidationByPasswordChangeData",
            "SessionValidationByTCVersionData", "SessionValidationBy2FAData", "SessionValidationByFitToPlayData")

    private val nullableBooleanArrayAdapter: JsonAdapter<BooleanArray?> =
            moshi.adapter(BooleanArray::class.java, emptySet(), "data")

    private val nullableListOfSessionValidationByTCVersionDataAdapter:
            JsonAdapter<List<SessionValidationByTCVersionData>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    SessionValidationByTCVersionData::class.java), emptySet(),
                    "sessionValidationByTCVersionData")

    private val nullableListOfSessionValidationBy2FADataAdapter:
            JsonAdapter<List<SessionValidationBy2FAData>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    SessionValidationBy2FAData::class.java), emptySet(),
                    "sessionValidationBy2FAData")

    private val nullableListOfBooleanAdapter: JsonAdapter<List<Boolean>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Boolean::class.javaObjectType),
                    emptySet(), "sessionValidationByFitToPlayData")

    @Volatile
    private var constructorRef: Constructor<SessionValidationDataVer2>? = null

    override fun fromJson(reader: JsonReader): SessionValidationDataVer2 {
        var data: BooleanArray? = null
        var sessionValidationByTCVersionData: List<SessionValidationByTCVersionData>? = null
        var sessionValidationBy2FAData: List<SessionValidationBy2FAData>? = null
        var sessionValidationByFitToPlayData: List<Boolean>? = null
        // mask0 = -1 has bit 0 set, so data is defaulted unless its key clears that bit; the other
        // masks hold 0xffffffff until their key is read.
        var mask0 = -1
        var mask1 = 0xffffffff.toInt()
        var mask2 = 0xffffffff.toInt()
        var mask3 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = nullableBooleanArrayAdapter.fromJson(reader)
                    // Only bit 0 is cleared, giving 0xfffffffe; an explicit JSON null still counts
                    // as present.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    sessionValidationByTCVersionData =
                            nullableListOfSessionValidationByTCVersionDataAdapter.fromJson(reader)
                            // This is an assignment rather than a bit operation: any read sets the
                            // flag to 0xfffffffd, and a repeated key leaves it there.
                            mask1 = 0xfffffffd.toInt()
                }
                2 -> {
                    sessionValidationBy2FAData =
                            nullableListOfSessionValidationBy2FADataAdapter.fromJson(reader)
                            mask2 = 0xfffffffd.toInt()
                }
                3 -> {
                    sessionValidationByFitToPlayData =
                            nullableListOfBooleanAdapter.fromJson(reader)
                            mask3 = 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Example: SessionValidationByPasswordChangeData set to [true] gives mask0 = 0xfffffffe,
        // so the array goes straight into the constructor and isChangePassword returns true.
        if (mask0 == 0xfffffffe.toInt()) {
            return SessionValidationDataVer2( data).apply {
                if (mask1 == 0xfffffffd.toInt()) {
                  this.sessionValidationByTCVersionData = sessionValidationByTCVersionData
                }
                if (mask2 == 0xfffffffd.toInt()) {
                  this.sessionValidationBy2FAData = sessionValidationBy2FAData
                }
                if (mask3 == 0xfffffffd.toInt()) {
                  this.sessionValidationByFitToPlayData = sessionValidationByFitToPlayData
                }
            }
        }
        // The signature is the data parameter, an int bitmask of defaulted parameters and a marker
        // type, the form of Kotlin's default-argument constructor; it is found once and cached.
        val localConstructor: Constructor<SessionValidationDataVer2> = this.constructorRef ?:
        SessionValidationDataVer2::class.java.getDeclaredConstructor(BooleanArray::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // With the key absent, mask0 is -1, and bit 0 makes the constructor use data's declared
        // default, null. That is the same value an explicit JSON null gives on the path above.
        return localConstructor.newInstance(data, mask0, null).apply {
            if (mask1 == 0xfffffffd.toInt()) {
              this.sessionValidationByTCVersionData = sessionValidationByTCVersionData
            }
            if (mask2 == 0xfffffffd.toInt()) {
              this.sessionValidationBy2FAData = sessionValidationBy2FAData
            }
            if (mask3 == 0xfffffffd.toInt()) {
              this.sessionValidationByFitToPlayData = sessionValidationByFitToPlayData
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: SessionValidationDataVer2?) {
        // Nulls are rejected here; wrapping the adapter with nullSafe() writes them as JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written unconditionally; for a null property the nullable delegate writes
        // null, and the writer's serializeNulls setting decides whether the pair is kept.
        writer.name("SessionValidationByPasswordChangeData")
        nullableBooleanArrayAdapter.toJson(writer, value_.data)
        writer.name("SessionValidationByTCVersionData")
        nullableListOfSessionValidationByTCVersionDataAdapter.toJson(writer,
                value_.sessionValidationByTCVersionData)
        writer.name("SessionValidationBy2FAData")
        nullableListOfSessionValidationBy2FADataAdapter.toJson(writer,
                value_.sessionValidationBy2FAData)
        writer.name("SessionValidationByFitToPlayData")
        nullableListOfBooleanAdapter.toJson(writer, value_.sessionValidationByFitToPlayData)
        writer.endObject()
    }
}
