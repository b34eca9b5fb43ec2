/*
 * Reads and writes RealityCheckConfig as a JSON object with keys "in_game_enabled" and
 * "in_lobby_enabled", both through one shared Boolean adapter. fromJson clears one mask bit per
 * key it reads. If both keys were present it builds through the plain constructor. If either is
 * missing it uses Kotlin's defaults constructor, looked up once by reflection and kept in
 * constructorRef. toJson writes both keys every time, so the derived isInLobbyDisabled never
 * reaches JSON.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RealityCheckConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<RealityCheckConfig>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("in_game_enabled", "in_lobby_enabled")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isInGameEnabled")

    @Volatile
    private var constructorRef: Constructor<RealityCheckConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RealityCheckConfig)"

    override fun fromJson(reader: JsonReader): RealityCheckConfig {
        var isInGameEnabled: Boolean? = false
        var isInLobbyEnabled: Boolean? = false
        reader.beginObject()
        // A cleared bit marks a parameter read from JSON; set bits fall back to defaults.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of falling back to the default, and the
                    // error names both the property and the key.
                    isInGameEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isInGameEnabled",
                        "in_game_enabled",
                        reader
                    )
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    isInLobbyEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isInLobbyEnabled",
                        "in_lobby_enabled",
                        reader
                    )
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields in the payload
                    // are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has bits 0 and 1 cleared, meaning both keys were read; a duplicate key only
        // clears the same bit again.
        return if (mask == 0xfffffffc.toInt()) {
            RealityCheckConfig(
                isInGameEnabled!!,
                isInLobbyEnabled!!
            )
        } else {
            val constructorRef = this.constructorRef ?: RealityCheckConfig::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            // Example: {"in_game_enabled":true} leaves mask 0xfffffffe, so bit 1 stays set and
            // isInLobbyEnabled gets its declared default false while isInGameEnabled is true.
            constructorRef.newInstance(
                isInGameEnabled,
                isInLobbyEnabled,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RealityCheckConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("in_game_enabled")
        booleanAdapter.toJson(writer, value.isInGameEnabled)
        writer.name("in_lobby_enabled")
        booleanAdapter.toJson(writer, value.isInLobbyEnabled)
        writer.endObject()
    }
}
