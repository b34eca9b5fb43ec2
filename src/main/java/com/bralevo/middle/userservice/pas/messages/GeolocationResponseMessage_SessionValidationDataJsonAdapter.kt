/*
 * Converts GeolocationResponseMessage.SessionValidationData to and from JSON, where all five keys
 * are optional and may hold null. fromJson records each key that appears by clearing a bit in
 * mask0. If all five appeared it calls the plain constructor; otherwise it calls a cached
 * reflective constructor that fills defaults for the absent ones. toJson writes all five keys in
 * the same order as options.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GeolocationResponseMessage_SessionValidationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GeolocationResponseMessage.SessionValidationData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("geolocationProvider",
            "nextCheckIn", "transactionId", "license", "properties")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "geolocationProvider")

    /**
     * The boxed Long type lets a JSON null decode to null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "nextCheckIn")

    /**
     * The parameterised List<Property> type makes Moshi decode each element with its Property
     * adapter; the list itself may be null.
     */
    private val nullableListOfPropertyAdapter:
            JsonAdapter<List<GeolocationResponseMessage.Property>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GeolocationResponseMessage.Property::class.java), emptySet(), "properties")

    @Volatile
    private var constructorRef: Constructor<GeolocationResponseMessage.SessionValidationData>? = null

    override fun fromJson(reader: JsonReader): GeolocationResponseMessage.SessionValidationData {
        var geolocationProvider: String? = null
        var nextCheckIn: Long? = null
        var transactionId: String? = null
        var license: String? = null
        var properties: List<GeolocationResponseMessage.Property>? = null
        // A set bit marks a constructor parameter that was absent and takes its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    geolocationProvider = nullableStringAdapter.fromJson(reader)
                    // A JSON null still counts as present: the bit is cleared and null goes to the
                    // constructor instead of the default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    nextCheckIn = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    transactionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    license = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    properties = nullableListOfPropertyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, meaning every key appeared. For example, if
        // only transactionId and license are present, mask0 is -1 and ~4 and ~8 = -13. That leaves
        // bits 0, 1 and 4 set, so geolocationProvider, nextCheckIn and properties take their
        // defaults.
        if (mask0 == -32) {
            return GeolocationResponseMessage.SessionValidationData(
                    geolocationProvider, nextCheckIn, transactionId, license, properties)
        }
        // Some parameters were absent; the synthetic constructor fills in their defaults
        val localConstructor: Constructor<GeolocationResponseMessage.SessionValidationData> =
                this.constructorRef
                ?: GeolocationResponseMessage.SessionValidationData::class.java.getDeclaredConstructor(
                        String::class.java, Long::class.javaObjectType, String::class.java,
                        String::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The arguments follow the getDeclaredConstructor signature: the five values, then mask0,
        // then null for the marker slot.
        return localConstructor.newInstance(
                geolocationProvider, nextCheckIn, transactionId, license, properties, mask0, null)
    }

    /**
     * Nulls are handed to the nullable adapters, so null fields are written as JSON null or
     * dropped, depending on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: GeolocationResponseMessage.SessionValidationData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("geolocationProvider")
        nullableStringAdapter.toJson(writer, value_.geolocationProvider)
        writer.name("nextCheckIn")
        nullableLongAdapter.toJson(writer, value_.nextCheckIn)
        writer.name("transactionId")
        nullableStringAdapter.toJson(writer, value_.transactionId)
        writer.name("license")
        nullableStringAdapter.toJson(writer, value_.license)
        writer.name("properties")
        nullableListOfPropertyAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }

    override fun toString(): String = buildString(70) {
            append("GeneratedJsonAdapter(").append("GeolocationResponseMessage.SessionValidationData").append(')') }
}
