/*
 * Converts InAppUpdates to and from a JSON object with the keys in_app_updates_enabled and
 * is_force_update_in_priority. fromJson reads the keys in any order into locals and records each
 * one seen in a bitmask. It then builds the object with the plain constructor when both keys
 * appeared, or else with Kotlin's default-argument constructor, found by reflection and cached in
 * constructorRef. toJson writes both keys every time, in a fixed order, through the one Boolean
 * adapter.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InAppUpdatesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InAppUpdates>() {
    /**
     * The position of each name here is what selectName returns below: 0 for
     * in_app_updates_enabled and 1 for is_force_update_in_priority.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("in_app_updates_enabled",
        "is_force_update_in_priority")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "inAppUpdatesEnabled")

    /**
     * Filled on first need. If two threads race, each looks up the constructor and stores an
     * equivalent one.
     */
    @Volatile
    private var constructorRef: Constructor<InAppUpdates>? = null

    /**
     * A capacity of 34 is the exact length: 21 for the prefix, 12 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("InAppUpdates").append(')')
    }

    override fun fromJson(reader: JsonReader): InAppUpdates {
        var inAppUpdatesEnabled: Boolean = false
        var isForceUpdateInPriority: Boolean = false
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped together with their values, whatever
                    // shape those values have.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val _tmpValue = booleanAdapter.fromJson(reader)
                    // A JSON null for either flag throws an error naming the property and the key;
                    // it does not fall back to a default.
                    if (_tmpValue == null) {
                        throw Util.unexpectedNull("inAppUpdatesEnabled", "in_app_updates_enabled",
                            reader)
                    }
                    inAppUpdatesEnabled = _tmpValue
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    val _tmpValue_1 = booleanAdapter.fromJson(reader)
                    if (_tmpValue_1 == null) {
                        throw Util.unexpectedNull("isForceUpdateInPriority",
                            "is_force_update_in_priority", reader)
                    }
                    isForceUpdateInPriority = _tmpValue_1
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -4, with bits 0 and 1 cleared, so both keys were read. With only
        // in_app_updates_enabled present, the mask is 0xfffffffe (-2). Bit 1 stays set, so the
        // else branch lets the constructor supply the default for isForceUpdateInPriority.
        if (mask0 == 0xfffffffc.toInt()) {
            return InAppUpdates(
                inAppUpdatesEnabled = inAppUpdatesEnabled,
                isForceUpdateInPriority = isForceUpdateInPriority
            )
        } else {
            val localConstructor: Constructor<InAppUpdates>? = constructorRef
            val localConstructor_1: Constructor<InAppUpdates>
            if (localConstructor == null) {
                // The trailing Int is the default mask, whose set bits choose which parameters
                // take their declared defaults. The marker parameter receives null.
                localConstructor_1 = InAppUpdates::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor_1
            } else {
                localConstructor_1 = localConstructor
            }
            return localConstructor_1.newInstance(inAppUpdatesEnabled, isForceUpdateInPriority,
                mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: InAppUpdates?) {
        // Callers that need to write null must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("in_app_updates_enabled")
        booleanAdapter.toJson(writer, value_.inAppUpdatesEnabled)
        writer.name("is_force_update_in_priority")
        booleanAdapter.toJson(writer, value_.isForceUpdateInPriority)
        writer.endObject()
    }
}
