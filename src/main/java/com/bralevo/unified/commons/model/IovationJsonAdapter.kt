/*
 * Reads and writes Iovation as a JSON object keyed registration_enabled and pas_enabled. fromJson
 * fills two local flags and clears a bit in mask0 for each key it meets. When both keys appeared
 * it uses the plain constructor; otherwise a cached reflective default-argument constructor sets
 * each missing flag to false. toJson always writes both keys.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IovationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Iovation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("registration_enabled",
        "pas_enabled")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isRegistrationEnabled")

    /**
     * Cached after the first partial object. Racing threads may each perform the lookup, and any
     * of their results serves.
     */
    @Volatile
    private var constructorRef: Constructor<Iovation>? = null

    /**
     * 30 is the exact length: 21 for the prefix, 8 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Iovation").append(')')
    }

    override fun fromJson(reader: JsonReader): Iovation {
        var isRegistrationEnabled: Boolean = false
        var isPasEnabled: Boolean = false
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are dropped, so extra server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val _tmpValue = booleanAdapter.fromJson(reader)
                    // JSON null is rejected here, even though the property has a default.
                    if (_tmpValue == null) {
                        throw Util.unexpectedNull("isRegistrationEnabled", "registration_enabled",
                            reader)
                    }
                    isRegistrationEnabled = _tmpValue
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    val _tmpValue_1 = booleanAdapter.fromJson(reader)
                    if (_tmpValue_1 == null) {
                        throw Util.unexpectedNull("isPasEnabled", "pas_enabled", reader)
                    }
                    isPasEnabled = _tmpValue_1
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // For an empty object the mask stays -1, so the else branch runs and both flags take their
        // default of false.
        if (mask0 == 0xfffffffc.toInt()) {
            return Iovation(
                isRegistrationEnabled = isRegistrationEnabled,
                isPasEnabled = isPasEnabled
            )
        } else {
            val localConstructor: Constructor<Iovation>? = constructorRef
            val localConstructor_1: Constructor<Iovation>
            if (localConstructor == null) {
                localConstructor_1 = Iovation::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor_1
            } else {
                localConstructor_1 = localConstructor
            }
            // mask0 is passed unchanged so the constructor knows which flags to default; null
            // fills the marker slot.
            return localConstructor_1.newInstance(isRegistrationEnabled, isPasEnabled, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Iovation?) {
        // A null value is refused with a message that points to nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("registration_enabled")
        booleanAdapter.toJson(writer, value_.isRegistrationEnabled)
        writer.name("pas_enabled")
        booleanAdapter.toJson(writer, value_.isPasEnabled)
        writer.endObject()
    }
}
