/*
 * Maps RegulationButtonConfig to and from a JSON object with "bottom_panel_enabled" and
 * "in_game_real_enabled". fromJson loops over the object's names and reads each known key with the
 * shared Boolean adapter. For each key it reads, it clears that key's bit in a mask that starts as
 * all ones. When both bits are cleared it calls the plain constructor. Otherwise it passes the
 * mask to Kotlin's defaults constructor, so unread properties take their declared defaults. toJson
 * writes both keys in a fixed order.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RegulationButtonConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<RegulationButtonConfig>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("bottom_panel_enabled", "in_game_real_enabled")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isPanelEnabled")

    /**
     * Filled on the first fromJson call that misses a key, then reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<RegulationButtonConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RegulationButtonConfig)"

    override fun fromJson(reader: JsonReader): RegulationButtonConfig {
        var isPanelEnabled: Boolean? = false
        var isInGameRealEnabled: Boolean? = false
        reader.beginObject()
        // A cleared bit marks a parameter read from JSON; set bits fall back to defaults.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isPanelEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isPanelEnabled",
                        "bottom_panel_enabled",
                        reader
                    )
                    // Bit 0 belongs to the first constructor parameter, isPanelEnabled; bit 1, in
                    // the next branch, belongs to isInGameRealEnabled.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    isInGameRealEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isInGameRealEnabled",
                        "in_game_real_enabled",
                        reader
                    )
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For an empty object the mask stays -1, the defaults path runs and both properties come
        // out false.
        return if (mask == 0xfffffffc.toInt()) {
            RegulationButtonConfig(
                isPanelEnabled!!,
                isInGameRealEnabled!!
            )
        } else {
            val constructorRef = this.constructorRef ?: RegulationButtonConfig::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            // The trailing null fills the marker parameter that only distinguishes this
            // constructor's signature.
            constructorRef.newInstance(
                isPanelEnabled,
                isInGameRealEnabled,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RegulationButtonConfig?) {
        // Writing a null value is refused; callers that need null output wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("bottom_panel_enabled")
        booleanAdapter.toJson(writer, value.isPanelEnabled)
        writer.name("in_game_real_enabled")
        booleanAdapter.toJson(writer, value.isInGameRealEnabled)
        writer.endObject()
    }
}
