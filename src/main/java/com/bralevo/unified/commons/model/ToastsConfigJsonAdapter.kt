/*
 * Reads and writes ToastsConfig as a JSON object with the single boolean key
 * toast_on_download_complete. fromJson records in a mask whether the key was seen. If it was, the
 * object is built directly; if not, a cached reflective defaults constructor builds it so the
 * property takes its declared default. toJson always writes the key.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ToastsConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ToastsConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("toast_on_download_complete")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "isToastOnDownloadedCompleteEnabled")

    @Volatile
    private var constructorRef: Constructor<ToastsConfig>? = null

    override fun fromJson(reader: JsonReader): ToastsConfig {
        var isToastOnDownloadedCompleteEnabled: Boolean? = false
        // Stays -1 when the key is absent, which sends construction through the defaults
        // constructor.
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
                    isToastOnDownloadedCompleteEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isToastOnDownloadedCompleteEnabled", "toast_on_download_complete", reader)
                    // With only one property, the mask is assigned outright instead of being
                    // cleared bit by bit, so a repeated key leaves it at 0xfffffffe.
                    mask0 = 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Example: an empty object {} leaves the mask at -1, so this check fails and the
        // reflective branch runs.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            ToastsConfig(isToastOnDownloadedCompleteEnabled!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ToastsConfig> = this.constructorRef ?:
                    ToastsConfig::class.java.getDeclaredConstructor(Boolean::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Bit 0 is set in a mask of -1, so the constructor ignores the passed false and uses
            // the declared default.
            localConstructor.newInstance(isToastOnDownloadedCompleteEnabled, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ToastsConfig?) {
        // Null is rejected here; wrap with nullSafe() to write JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("toast_on_download_complete")
        booleanAdapter.toJson(writer, value.isToastOnDownloadedCompleteEnabled)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ToastsConfig").append(')')
    }
}
