/*
 * Turns a JSON object into a RegulationLabelConfig and back for Moshi. One Boolean adapter reads
 * the three flags, and each flag found clears its bit in mask0. The reflected defaults constructor
 * then fills in any flag not found and is cached after first use. toJson writes the three flags in
 * the same key order.
 */
package com.bralevo.unified.commons.model.regulation.panel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes RegulationLabelConfig in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class RegulationLabelConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegulationLabelConfig>() {
    /**
     * Each key's index here is its when branch and its mask bit; reordering one means reordering
     * all.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lobby_logged_in", "lobby_logged_out", "in_game")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isLobbyLoggedInEnabled")

    @Volatile
    private var constructorRef: Constructor<RegulationLabelConfig>? = null

    /**
     * 43 is the length of GeneratedJsonAdapter(RegulationLabelConfig).
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RegulationLabelConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): RegulationLabelConfig {
        var isLobbyLoggedInEnabled: Boolean? = null
        var isLobbyLoggedOutEnabled: Boolean? = null
        var isInGameEnabled: Boolean? = null
        // For {"in_game": true}, only bit 2 is cleared, leaving 0xfffffffb, so both lobby flags
        // take their default false and isInGameEnabled is true.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A value that is not a JSON boolean, such as the string "true", fails in the
                    // adapter rather than being coerced.
                    isLobbyLoggedInEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLobbyLoggedInEnabled", "lobby_logged_in", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    isLobbyLoggedOutEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLobbyLoggedOutEnabled", "lobby_logged_out", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    isInGameEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInGameEnabled", "in_game", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A set bit tells the defaults constructor to use the parameter's default value.
        val localConstructor: Constructor<RegulationLabelConfig> = this.constructorRef
            ?: RegulationLabelConfig::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The three false values are placeholders for any flag whose bit is still set. Every
        // default here is also false, so the result is the same either way, but the mask makes a
        // changed default take effect.
        return localConstructor.newInstance(
            isLobbyLoggedInEnabled ?: false,
            isLobbyLoggedOutEnabled ?: false,
            isInGameEnabled ?: false,
            mask0,
            null
        )
    }

    /**
     * Writes all three flags every time, even when false; a null config throws.
     */
    override fun toJson(writer: JsonWriter, value_: RegulationLabelConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lobby_logged_in")
        booleanAdapter.toJson(writer, value_.isLobbyLoggedInEnabled)
        writer.name("lobby_logged_out")
        booleanAdapter.toJson(writer, value_.isLobbyLoggedOutEnabled)
        writer.name("in_game")
        booleanAdapter.toJson(writer, value_.isInGameEnabled)
        writer.endObject()
    }
}
