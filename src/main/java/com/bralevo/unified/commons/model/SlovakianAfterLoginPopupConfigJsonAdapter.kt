/*
 * Converts SlovakianAfterLoginPopupConfig to and from a JSON object with the keys enabled and
 * continue_button_delay. fromJson reads the keys in any order, skips unknown ones and clears one
 * mask bit for each key it finds. If both keys appear, the plain constructor is used. Otherwise a
 * cached reflective constructor applies the declared defaults to whatever is missing. toJson
 * always writes both keys.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

private typealias SlovakianAfterLoginPopupConfigConstructor =
        Constructor<SlovakianAfterLoginPopupConfig>

class SlovakianAfterLoginPopupConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<SlovakianAfterLoginPopupConfig>() {
    // The branch indexes 0 and 1 below follow this order.
    private val options: JsonReader.Options = JsonReader.Options.of(
        "enabled",
        "continue_button_delay"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isEnabled")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "continueButtonDelay")

    @Volatile
    private var constructorRef: SlovakianAfterLoginPopupConfigConstructor? = null

    override fun fromJson(reader: JsonReader): SlovakianAfterLoginPopupConfig {
        var isEnabledValue: Boolean = false
        // If the key is absent, 0L is only a placeholder; the default of 5 replaces it in the
        // reflective branch.
        var continueButtonDelayValue: Long = 0L

        // Bit 0 tracks enabled and bit 1 tracks continue_button_delay; a bit is cleared once its
        // key is read.
        var mask0: Int = 0xffffffff.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isEnabledValue = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isEnabled", "enabled", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit null for the delay throws rather than using 5.
                    continueButtonDelayValue = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "continueButtonDelay",
                            "continue_button_delay",
                            reader
                        )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reading both keys leaves 0xfffffffc. If only enabled is present, the mask is 0xfffffffd
        // and the delay falls back to 5.
        return if (mask0 == 0xfffffffc.toInt()) {
            SlovakianAfterLoginPopupConfig(isEnabledValue, continueButtonDelayValue)
        } else {
            // The constructor is cached after the first lookup. It receives the mask and a null
            // marker, and uses the mask to pick which parameters get defaults.
            val localConstructor: SlovakianAfterLoginPopupConfigConstructor? = constructorRef
            (localConstructor ?: SlovakianAfterLoginPopupConfig::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it })
                .newInstance(isEnabledValue, continueButtonDelayValue, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, config: SlovakianAfterLoginPopupConfig?) {
        // Writing null is refused unless the adapter is wrapped with nullSafe.
        if (config == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, config.isEnabled)
        writer.name("continue_button_delay")
        longAdapter.toJson(writer, config.continueButtonDelay)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SlovakianAfterLoginPopupConfig)"
    }
}
