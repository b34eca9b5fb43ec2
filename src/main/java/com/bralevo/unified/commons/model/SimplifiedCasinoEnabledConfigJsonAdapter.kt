/*
 * Converts SimplifiedCasinoEnabledConfig to and from a JSON object with three boolean keys.
 * fromJson walks the object once, keeps each value it reads, and clears a bit in a mask for every
 * known key it meets. When all three keys are present the plain constructor runs. Otherwise a
 * cached reflective constructor receives the mask, so absent flags take their declared default of
 * false. toJson writes every flag in a fixed order.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

private typealias SimplifiedCasinoEnabledConfigConstructor =
        Constructor<SimplifiedCasinoEnabledConfig>

class SimplifiedCasinoEnabledConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<SimplifiedCasinoEnabledConfig>() {
    // The index selectName returns is a position in this list, so the branch numbers below depend
    // on this order.
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sports_book_screen",
        "kambi_sports_screen",
        "sport_insights_screen"
    )

    // The three properties share this single Boolean adapter.
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "sportsBookScreenEnabled"
    )

    // It is set lazily and reused. A race between threads costs only a repeated lookup.
    @Volatile
    private var constructorRef: SimplifiedCasinoEnabledConfigConstructor? = null

    override fun fromJson(reader: JsonReader): SimplifiedCasinoEnabledConfig {
        var sportsBookScreenEnabledValue: Boolean = false
        var kambiSportsScreenEnabledValue: Boolean = false
        var sportInsightsScreenEnabledValue: Boolean = false

        // Bits 0, 1 and 2 match sports_book_screen, kambi_sports_screen and sport_insights_screen.
        // A bit stays set until its key is read.
        var mask0: Int = 0xffffffff.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a flag throws instead of leaving it false.
                    sportsBookScreenEnabledValue = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "sportsBookScreenEnabled",
                            "sports_book_screen",
                            reader
                        )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    kambiSportsScreenEnabledValue = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "kambiSportsScreenEnabled",
                            "kambi_sports_screen",
                            reader
                        )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    sportInsightsScreenEnabledValue = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "sportInsightsScreenEnabled",
                            "sport_insights_screen",
                            reader
                        )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Both the name and its value must be consumed, or the next hasNext would see
                    // a stray value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: with only sports_book_screen present the mask is 0xfffffffe, not 0xfffffff8.
        // The reflective branch then runs, and the other two flags come from their defaults.
        return if (mask0 == 0xfffffff8.toInt()) {
            SimplifiedCasinoEnabledConfig(
                sportsBookScreenEnabledValue,
                kambiSportsScreenEnabledValue,
                sportInsightsScreenEnabledValue
            )
        } else {
            // The mask tells the constructor which parameters to replace with defaults. The false
            // locals passed for missing keys are therefore placeholders, and the trailing null
            // fills the marker slot.
            val localConstructor: SimplifiedCasinoEnabledConfigConstructor? = constructorRef
            (localConstructor ?: SimplifiedCasinoEnabledConfig::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it })
                .newInstance(
                    sportsBookScreenEnabledValue,
                    kambiSportsScreenEnabledValue,
                    sportInsightsScreenEnabledValue,
                    mask0,
                    null
                )
        }
    }

    override fun toJson(writer: JsonWriter, config: SimplifiedCasinoEnabledConfig?) {
        // Null values are rejected; nullSafe is the way to allow them.
        if (config == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("sports_book_screen")
        booleanAdapter.toJson(writer, config.sportsBookScreenEnabled)
        writer.name("kambi_sports_screen")
        booleanAdapter.toJson(writer, config.kambiSportsScreenEnabled)
        writer.name("sport_insights_screen")
        booleanAdapter.toJson(writer, config.sportInsightsScreenEnabled)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SimplifiedCasinoEnabledConfig)"
    }
}
