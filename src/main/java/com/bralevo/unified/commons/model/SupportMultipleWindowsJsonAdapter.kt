/*
 * Reads and writes SupportMultipleWindows as a JSON object with four boolean keys. fromJson
 * matches each key against the options table and decodes it with the shared boolean adapter. It
 * also clears one mask bit per key read. The mask then picks either the plain constructor or a
 * cached reflective defaults constructor. toJson writes all four keys in a fixed order.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SupportMultipleWindowsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SupportMultipleWindows>() {
    /**
     * Option indexes 0 to 3 follow this order, and the when branches and mask bits in fromJson
     * depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("external_page_enabled",
            "sports_page_enabled",
            "html_game_enabled",
            "html_game_can_open_windows_automatically")

    /**
     * One Boolean adapter serves all four properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "isExternalPageEnabled")

    /**
     * Filled lazily by the first call that needs the defaults constructor; concurrent first calls
     * may each look it up, and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<SupportMultipleWindows>? = null

    override fun fromJson(reader: JsonReader): SupportMultipleWindows {
        var isExternalPageEnabled: Boolean? = false
        var isSportsPageEnabled: Boolean? = false
        var isHtmlGameEnabled: Boolean? = false
        var isHtmlGameCanOpenWindowsAutomatically: Boolean? = false
        // All bits start set, and each key read clears its bit, so a bit still set marks a
        // property left to its default. Example: if only sports_page_enabled is present, the mask
        // ends as -1 and ~0x2 = 0xfffffffd.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws instead of falling back to the default; a repeated
                    // key overwrites the earlier value and clears the same bit again.
                    isExternalPageEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExternalPageEnabled", "external_page_enabled", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    isSportsPageEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSportsPageEnabled", "sports_page_enabled", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    isHtmlGameEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHtmlGameEnabled", "html_game_enabled", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    isHtmlGameCanOpenWindowsAutomatically = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHtmlGameCanOpenWindowsAutomatically", "html_game_can_open_windows_automatically", reader)
                    mask0 = mask0 and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffff0 only when all four low bits are cleared, meaning every key
        // was read at least once.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            SupportMultipleWindows(isExternalPageEnabled!!, isSportsPageEnabled!!, isHtmlGameEnabled!!,
                    isHtmlGameCanOpenWindowsAutomatically!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SupportMultipleWindows> = this.constructorRef ?:
                    SupportMultipleWindows::class.java.getDeclaredConstructor(Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in the mask tell the defaults constructor which arguments to replace with
            // their declared defaults; the trailing null fills the marker parameter.
            localConstructor.newInstance(isExternalPageEnabled, isSportsPageEnabled, isHtmlGameEnabled,
                    isHtmlGameCanOpenWindowsAutomatically, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SupportMultipleWindows?) {
        // Null is rejected here; callers that need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("external_page_enabled")
        booleanAdapter.toJson(writer, value.isExternalPageEnabled)
        writer.name("sports_page_enabled")
        booleanAdapter.toJson(writer, value.isSportsPageEnabled)
        writer.name("html_game_enabled")
        booleanAdapter.toJson(writer, value.isHtmlGameEnabled)
        writer.name("html_game_can_open_windows_automatically")
        booleanAdapter.toJson(writer, value.isHtmlGameCanOpenWindowsAutomatically)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SupportMultipleWindows").append(')')
    }
}
