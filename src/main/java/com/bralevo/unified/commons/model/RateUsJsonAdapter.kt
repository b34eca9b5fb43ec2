/*
 * Converts RateUs to and from a JSON object whose only key is "android_enabled". fromJson reads
 * that key and records in a bit mask whether it was present. It then uses the plain constructor
 * when the key was read, or Kotlin's defaults constructor when it was missing. The defaults
 * constructor is found by reflection and cached in constructorRef. toJson always writes the key.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RateUsJsonAdapter(moshi: Moshi) : JsonAdapter<RateUs>() {
    private val options: JsonReader.Options = JsonReader.Options.of("android_enabled")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isEnabled")

    /**
     * Reflective lookup cached across calls; volatile so other threads see the stored constructor,
     * and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RateUs>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RateUs)"

    override fun fromJson(reader: JsonReader): RateUs {
        var isEnabled: Boolean? = false
        reader.beginObject()
        // A cleared bit marks a parameter read from JSON; set bits fall back to defaults.
        var mask = -1
        while (reader.hasNext()) {
            // selectName returns -1 for keys not in options, which are skipped with their values;
            // a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    isEnabled = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isEnabled", "android_enabled", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 0 cleared means the key was read, so every argument is known.
        return if (mask == 0xfffffffe.toInt()) {
            RateUs(isEnabled!!)
        } else {
            val constructorRef = this.constructorRef ?:
            RateUs::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // With mask -1, bit 0 is still set, so the constructor ignores the passed false and
            // uses the declared default.
            constructorRef.newInstance(isEnabled, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: RateUs?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android_enabled")
        booleanAdapter.toJson(writer, value.isEnabled)
        writer.endObject()
    }
}
