/*
 * Converts ServerTimeZoneConfig to and from a JSON object with the keys enabled, formatted_string
 * and id. fromJson reads the keys in any order and skips unknown ones. It records in a bit mask
 * which of the three it has seen, and that mask decides whether the plain constructor or a
 * reflectively found one builds the result. toJson always writes all three keys. The only state
 * kept between calls is the cached constructor.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

private typealias ServerTimeZoneConfigConstructor = Constructor<ServerTimeZoneConfig>

class ServerTimeZoneConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ServerTimeZoneConfig>() {
    // selectName returns a key's position in this list, so the when branches 0, 1 and 2 must keep
    // this order.
    private val options: JsonReader.Options =
        JsonReader.Options.of("enabled", "formatted_string", "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isEnabled")

    // This one adapter serves both formatted_string and id.
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "formattedString")

    // It is looked up on the first fromJson call that lacks a key. If two threads race, both do
    // the lookup, which only repeats work.
    @Volatile
    private var constructorRef: ServerTimeZoneConfigConstructor? = null

    override fun fromJson(reader: JsonReader): ServerTimeZoneConfig {
        var isEnabledValue: Boolean = false
        var formattedStringValue: String? = null
        var idValue: String? = null

        // Bit 0 stands for enabled, bit 1 for formatted_string and bit 2 for id. A set bit means
        // that key has not been read.
        var mask0: Int = 0xffffffff.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here rather than falling back to a default.
                    isEnabledValue = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isEnabled", "enabled", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    formattedStringValue = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "formattedString",
                            "formatted_string",
                            reader
                        )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    idValue = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Clearing all three bits leaves 0xfffffff8. With only enabled and id present the mask is
        // 0xfffffffa, so bit 1 is still set and the else branch runs.
        return if (mask0 == 0xfffffff8.toInt()) {
            ServerTimeZoneConfig(isEnabledValue, formattedStringValue!!, idValue!!)
        } else {
            // The Int argument carries the mask and the final null fills the marker slot.
            // Parameters whose bit is still set take their defaults, so the null placeholders for
            // missing keys are ignored.
            val localConstructor: ServerTimeZoneConfigConstructor? = constructorRef
            (localConstructor ?: ServerTimeZoneConfig::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it })
                .newInstance(isEnabledValue, formattedStringValue, idValue, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, config: ServerTimeZoneConfig?) {
        // Null is refused; to write null, wrap the adapter with nullSafe.
        if (config == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, config.isEnabled)
        writer.name("formatted_string")
        stringAdapter.toJson(writer, config.formattedString)
        writer.name("id")
        stringAdapter.toJson(writer, config.id)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ServerTimeZoneConfig)"
    }
}
