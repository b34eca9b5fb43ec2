/*
 * Turns a JSON object into a TouchId and back for Moshi. fromJson walks the keys once and matches
 * each against options by position. It reads the value with the adapter for its type and clears
 * that position's bit in mask0. It then builds the result through the Kotlin defaults constructor,
 * which is looked up by reflection on first use and cached in constructorRef. toJson writes all
 * four keys in a fixed order.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes TouchId in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class TouchIdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TouchId>() {
    /**
     * selectName returns a key's position in this list, or -1, so position i picks branch i and
     * bit i of mask0; adding or reordering a key means changing all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("android_enabled", "do_not_show_attempts_count", "reauthentication_period_in_seconds", "supports_weak_biometrics")

    /**
     * One Boolean adapter serves both android_enabled and supports_weak_biometrics; the name
     * passed here is only the first property's.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isEnabled")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "doNotShowAttemptsCount")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "reAuthenticationPeriod")

    @Volatile
    private var constructorRef: Constructor<TouchId>? = null

    /**
     * 29 is the exact length of GeneratedJsonAdapter(TouchId), so the builder never grows.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("TouchId").append(')')
    }

    override fun fromJson(reader: JsonReader): TouchId {
        var isEnabled: Boolean? = null
        var doNotShowAttemptsCount: Int? = null
        var reAuthenticationPeriod: Long? = null
        var supportsWeakBiometrics: Boolean? = null
        // All bits start set, meaning every parameter takes its default, and each key read clears
        // its bit. With only do_not_show_attempts_count and supports_weak_biometrics present, bits
        // 1 and 3 are cleared and mask0 ends as 0xfffffff5, so isEnabled and
        // reAuthenticationPeriod keep their declared defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled", "android_enabled", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    doNotShowAttemptsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doNotShowAttemptsCount", "do_not_show_attempts_count", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    reAuthenticationPeriod = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reAuthenticationPeriod", "reauthentication_period_in_seconds", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    supportsWeakBiometrics = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportsWeakBiometrics", "supports_weak_biometrics", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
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
        val localConstructor: Constructor<TouchId> = this.constructorRef
            ?: TouchId::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Where a parameter's bit is still set, the false or 0 passed here is a placeholder that
        // the constructor replaces with the declared default; the trailing null fills the
        // DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            isEnabled ?: false,
            doNotShowAttemptsCount ?: 0,
            reAuthenticationPeriod ?: 0L,
            supportsWeakBiometrics ?: false,
            mask0,
            null
        )
    }

    /**
     * A null TouchId throws rather than writing JSON null; every key is written, defaults
     * included.
     */
    override fun toJson(writer: JsonWriter, value_: TouchId?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android_enabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.name("do_not_show_attempts_count")
        intAdapter.toJson(writer, value_.doNotShowAttemptsCount)
        writer.name("reauthentication_period_in_seconds")
        longAdapter.toJson(writer, value_.reAuthenticationPeriod)
        writer.name("supports_weak_biometrics")
        booleanAdapter.toJson(writer, value_.supportsWeakBiometrics)
        writer.endObject()
    }
}
