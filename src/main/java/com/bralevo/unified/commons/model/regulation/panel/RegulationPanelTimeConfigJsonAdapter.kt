/*
 * Converts between a JSON object of five boolean display flags plus a format string and a
 * RegulationPanelTimeConfig. fromJson collects whichever keys arrive, in any order, and marks each
 * one read by clearing its bit in mask0. The defaults constructor then fills every unread
 * parameter, so a missing format becomes "HH:mm". toJson writes all six keys in the options order,
 * and only the cached constructor persists across calls.
 */
package com.bralevo.unified.commons.model.regulation.panel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes RegulationPanelTimeConfig in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class RegulationPanelTimeConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegulationPanelTimeConfig>() {
    /**
     * The position in this list is the selectName result, the when branch and the mask bit; adding
     * a key means extending all three in step, together with the constructor signature below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lobby_logged_in", "lobby_logged_out", "game_real", "game_fun", "game_demo", "format")

    /**
     * One Boolean adapter serves all five flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isLobbyLoggedInEnabled")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "format")

    @Volatile
    private var constructorRef: Constructor<RegulationPanelTimeConfig>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("RegulationPanelTimeConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): RegulationPanelTimeConfig {
        // Nullable locals let an absent key be told apart from one that was read; once a key is
        // present and read, its local is never null.
        var isLobbyLoggedInEnabled: Boolean? = null
        var isLobbyLoggedOutEnabled: Boolean? = null
        var isGameRealEnabled: Boolean? = null
        var isGameFunEnabled: Boolean? = null
        var isGameDemoEnabled: Boolean? = null
        var format: String? = null
        // Bit i covers parameter i, from 0x1 for lobby_logged_in up to 0x20 for format. JSON
        // holding only game_real and format clears 0x4 and 0x20, leaving mask0 at 0xffffffdb, so
        // both lobby flags and the fun and demo flags take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isLobbyLoggedInEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLobbyLoggedInEnabled", "lobby_logged_in", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    isLobbyLoggedOutEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLobbyLoggedOutEnabled", "lobby_logged_out", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    isGameRealEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isGameRealEnabled", "game_real", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    isGameFunEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isGameFunEnabled", "game_fun", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    isGameDemoEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isGameDemoEnabled", "game_demo", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    format = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format", "format", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also skips a nested object or array, so unknown keys of any shape
                    // are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A set bit tells the defaults constructor to use the parameter's default value.
        val localConstructor: Constructor<RegulationPanelTimeConfig> = this.constructorRef
            ?: RegulationPanelTimeConfig::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            isLobbyLoggedInEnabled ?: false,
            isLobbyLoggedOutEnabled ?: false,
            isGameRealEnabled ?: false,
            isGameFunEnabled ?: false,
            isGameDemoEnabled ?: false,
            format,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegulationPanelTimeConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lobby_logged_in")
        booleanAdapter.toJson(writer, value_.isLobbyLoggedInEnabled)
        writer.name("lobby_logged_out")
        booleanAdapter.toJson(writer, value_.isLobbyLoggedOutEnabled)
        writer.name("game_real")
        booleanAdapter.toJson(writer, value_.isGameRealEnabled)
        writer.name("game_fun")
        booleanAdapter.toJson(writer, value_.isGameFunEnabled)
        writer.name("game_demo")
        booleanAdapter.toJson(writer, value_.isGameDemoEnabled)
        writer.name("format")
        stringAdapter.toJson(writer, value_.format)
        writer.endObject()
    }
}
