/*
 * Converts between a JSON object and SessionValidationDataVer1 with Moshi, using one delegate
 * adapter for each of four keys. fromJson records in masks which keys appeared. It then builds the
 * object in one of two ways: through its primary constructor when
 * SessionValidationByPasswordChangeData was read, or otherwise through a default-argument
 * constructor found by reflection and cached in constructorRef. The three list-valued keys are
 * assigned to the built object afterwards, each only if it appeared, and toJson writes all four
 * keys in a fixed order.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionValidationDataVer1JsonAdapter(moshi: Moshi) : JsonAdapter<SessionValidationDataVer1>() {
    /**
     * Capacity 47 is the exact result length: 21 prefix characters, 25 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SessionValidationDataVer1").append(')')
    }

    /**
     * The key order here fixes the indexes 0 to 3 that selectName returns, which the when branches
     * in fromJson match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("SessionValidationByPasswordChangeData",
            "SessionValidationByTCVersionData", "SessionValidationBy2FAData", "SessionValidationByFitToPlayData")

    /**
     * Built from a generic array type of the element class, and declared nullable so a JSON null
     * can be read as a null array.
     */
    private val nullableArrayOfSessionValidationByPasswordChangeDataAdapter: JsonAdapter<Array<SessionValidationByPasswordChangeData>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(SessionValidationByPasswordChangeData::class.java), emptySet(),
                    "data")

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
    private var constructorRef: Constructor<SessionValidationDataVer1>? = null

    override fun fromJson(reader: JsonReader): SessionValidationDataVer1 {
        var data: Array<SessionValidationByPasswordChangeData>? = null
        var sessionValidationByTCVersionData: List<SessionValidationByTCVersionData>? = null
        var sessionValidationBy2FAData: List<SessionValidationBy2FAData>? = null
        var sessionValidationByFitToPlayData: List<Boolean>? = null
        // mask0 starts with every bit set, so bit 0 asks the constructor to default its parameter.
        // mask1 to mask3 start at 0xffffffff and become 0xfffffffd only once their key is read.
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
                    data = nullableArrayOfSessionValidationByPasswordChangeDataAdapter.fromJson(reader)
                    // Clearing bit 0 marks data as supplied even when the JSON value was null; a
                    // repeated key keeps its last value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    sessionValidationByTCVersionData =
                            nullableListOfSessionValidationByTCVersionDataAdapter.fromJson(reader)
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
        // The key was present, so the primary constructor takes data directly and no reflection is
        // needed.
        if (mask0 == 0xfffffffe.toInt()) {
            return SessionValidationDataVer1( data).apply {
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
        // The key was absent, so this looks up the constructor taking the argument, an int mask of
        // defaulted parameters and a marker, then stores it for later calls.
        val localConstructor: Constructor<SessionValidationDataVer1> = this.constructorRef ?:
        SessionValidationDataVer1::class.java.getDeclaredConstructor(
                Array<SessionValidationByPasswordChangeData>::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // For example, input holding only SessionValidationBy2FAData as an empty array leaves
        // mask0 at -1, so newInstance(null, -1, null) defaults data through bit 0. mask2 is then
        // 0xfffffffd and the empty list is assigned, while mask1 and mask3 skip their assignments.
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

    override fun toJson(writer: JsonWriter, value_: SessionValidationDataVer1?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All four names are written on every call, including ones whose value is null; the
        // writer's serializeNulls setting then decides whether such a pair appears.
        writer.name("SessionValidationByPasswordChangeData")
        nullableArrayOfSessionValidationByPasswordChangeDataAdapter.toJson(writer, value_.data)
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
