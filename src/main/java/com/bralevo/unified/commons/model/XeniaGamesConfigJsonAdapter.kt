/*
 * Converts XeniaGamesConfig to and from JSON with Moshi, using the keys enabled and pattern.
 * fromJson skips unknown keys and records the keys it reads in a bitmask. It builds the object
 * directly when both keys were read, or through the cached Kotlin defaults constructor otherwise,
 * so a missing key takes its default. A JSON null for either key throws, and toJson always writes
 * both keys.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class XeniaGamesConfigJsonAdapter(moshi: Moshi) : JsonAdapter<XeniaGamesConfig>() {
    /**
     * Index 0 is enabled and index 1 is pattern, matching the when branches; any other key gives
     * -1 and is skipped.
     */
    private val options = JsonReader.Options.of("enabled", "pattern")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isEnabled")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pattern")

    override fun fromJson(reader: JsonReader): XeniaGamesConfig {
        var isEnabled = false
        var pattern: String? = null
        // A bit stays set for every property missing from the JSON, so its default is used
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    isEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isEnabled", "enabled", reader)
                    // Bit 0 tracks enabled and bit 1 tracks pattern; a cleared bit means the JSON
                    // supplied that value.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    pattern = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pattern", "pattern", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so this branch runs only when both keys were read.
        // For example, JSON with only enabled leaves mask0 at -2, and the else branch runs.
        return if (mask0 == -4) {
            XeniaGamesConfig(isEnabled, pattern as String)
        } else {
            val localConstructor: Constructor<XeniaGamesConfig> = this.constructorRef
                ?: XeniaGamesConfig::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also {
                        this.constructorRef = it
                    }
            // With bit 1 still set, the constructor ignores the null pattern and uses "xenia"; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(isEnabled, pattern, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: XeniaGamesConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled"); booleanAdapter.toJson(writer, value.isEnabled)
        writer.name("pattern"); stringAdapter.toJson(writer, value.pattern)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(XeniaGamesConfig)"

    /**
     * Filled on the first use of the defaults path and reused after that; volatile so other
     * threads see the cached value.
     */
    @Volatile private var constructorRef: Constructor<XeniaGamesConfig>? = null
}
