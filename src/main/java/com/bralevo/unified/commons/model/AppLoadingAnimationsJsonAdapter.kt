/*
 * fromJson reads each known key through one shared String? adapter and clears a bit in mask0 for
 * each key it meets. It then calls the defaults constructor, which is looked up once and cached,
 * so absent keys keep their defaults. toJson writes both keys each time.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes AppLoadingAnimations in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class AppLoadingAnimationsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppLoadingAnimations>() {
    /**
     * The positions here are the indexes the when in fromJson matches: 0 is the logo and 1 is the
     * progress indicator.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("logo_animation", "progress_indicator_animation")

    /**
     * Both properties are String?, so one adapter serves both.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "logoAnimation")

    /**
     * Volatile, so a constructor cached by one thread is seen by the others; threads that race
     * only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AppLoadingAnimations>? = null

    /**
     * The capacity of 42 is 21 for the prefix, 20 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AppLoadingAnimations").append(')')
    }

    override fun fromJson(reader: JsonReader): AppLoadingAnimations {
        var logoAnimation: String? = null
        var progressIndicatorAnimation: String? = null
        // All bits start set, which means every parameter takes its default until its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    logoAnimation = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is null, so an explicit null replaces
                    // the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    progressIndicatorAnimation = nullableStringAdapter.fromJson(reader)
                    // Bit 1 belongs to the second parameter; with both keys present mask0 ends as
                    // 0xfffffffc.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested object or array, so unknown keys of any
                    // shape are passed over.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A set bit tells the defaults constructor to use the parameter's default value.
        val localConstructor: Constructor<AppLoadingAnimations> = this.constructorRef
            ?: AppLoadingAnimations::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For {"logo_animation":"a"}, mask0 is 0xfffffffe, so progressIndicatorAnimation takes its
        // default of null; the final null fills the marker parameter.
        return localConstructor.newInstance(
            logoAnimation,
            progressIndicatorAnimation,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppLoadingAnimations?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are written even for null values.
        writer.beginObject()
        writer.name("logo_animation")
        nullableStringAdapter.toJson(writer, value_.logoAnimation)
        writer.name("progress_indicator_animation")
        nullableStringAdapter.toJson(writer, value_.progressIndicatorAnimation)
        writer.endObject()
    }
}
