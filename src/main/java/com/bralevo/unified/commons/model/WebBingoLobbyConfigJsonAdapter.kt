/*
 * Converts WebBingoLobbyConfig to and from JSON with Moshi, mapping four snake_case keys to its
 * properties. fromJson reads keys in any order, skips unknown ones, and records each key it reads
 * in a bitmask. If all four were read, it calls the primary constructor; otherwise it calls the
 * Kotlin defaults constructor, found by reflection and cached in constructorRef, so absent keys
 * take the data class defaults. A JSON null for any key throws instead of using a default, and
 * toJson always writes all four keys.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebBingoLobbyConfigJsonAdapter(moshi: Moshi) : JsonAdapter<WebBingoLobbyConfig>() {
    /**
     * Positions must match the when branches in fromJson: selectName gives 0 for enabled through 3
     * for ims_logout_enabled, and -1 for any other key.
     */
    private val options = JsonReader.Options.of(
        "enabled",
        "close_commands_ids",
        "handle_ui_messages_by_native",
        "ims_logout_enabled"
    )

    /**
     * Shared by all three Boolean properties, for both reading and writing.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "enabled")
    private val listOfIntAdapter = moshi.adapter<List<Int>>(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "closeCommandIds"
    )

    override fun fromJson(reader: JsonReader): WebBingoLobbyConfig {
        var enabled = false
        var closeCommandIds: List<Int>? = null
        var handleUiMessagesByNative = false
        var imsLogoutEnabled = false
        // A bit stays set for every property missing from the JSON, so its default is used
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    enabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                    // Clearing bit 0 marks enabled as read; bits 1, 2 and 3 do the same for the
                    // next three keys.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    closeCommandIds = listOfIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("closeCommandIds", "close_commands_ids", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    handleUiMessagesByNative = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("handleUiMessagesByNative", "handle_ui_messages_by_native", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    imsLogoutEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("imsLogoutEnabled", "ims_logout_enabled", reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 3 cleared is -16, so this branch runs only when every key was read.
        // The cast is sound because bit 1 is cleared only after a non-null list was stored.
        return if (mask0 == -16) {
            WebBingoLobbyConfig(enabled, closeCommandIds as List<Int>, handleUiMessagesByNative, imsLogoutEnabled)
        } else {
            val localConstructor: Constructor<WebBingoLobbyConfig> = this.constructorRef
                ?: WebBingoLobbyConfig::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also {
                        this.constructorRef = it
                    }
            // Bits still set in mask0 tell the defaults constructor which arguments to replace, so
            // a null passed for an absent closeCommandIds becomes an empty list. The final null
            // fills the marker parameter.
            localConstructor.newInstance(
                enabled,
                closeCommandIds,
                handleUiMessagesByNative,
                imsLogoutEnabled,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: WebBingoLobbyConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled"); booleanAdapter.toJson(writer, value.enabled)
        writer.name("close_commands_ids"); listOfIntAdapter.toJson(writer, value.closeCommandIds)
        writer.name("handle_ui_messages_by_native"); booleanAdapter.toJson(writer, value.handleUiMessagesByNative)
        writer.name("ims_logout_enabled"); booleanAdapter.toJson(writer, value.imsLogoutEnabled)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WebBingoLobbyConfig)"

    /**
     * Set without locking; volatile makes a cached constructor visible to other threads, and a
     * race only repeats the reflective lookup.
     */
    @Volatile private var constructorRef: Constructor<WebBingoLobbyConfig>? = null
}
