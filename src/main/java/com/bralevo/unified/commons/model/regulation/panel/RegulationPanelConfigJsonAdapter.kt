/*
 * Converts RegulationPanelConfig to and from a JSON object of seven keys, passing each nested
 * section and both flags to adapters taken from the given Moshi instance. fromJson records each
 * key it reads in a bit mask. It then calls the primary constructor if all seven keys were
 * present; otherwise it calls the Kotlin defaults constructor, looked up once by reflection and
 * cached, so missing keys take the class defaults.
 */
package com.bralevo.unified.commons.model.regulation.panel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [RegulationPanelConfig].
 */
public class RegulationPanelConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegulationPanelConfig>() {
    /**
     * The index of each name here is the branch number in fromJson's when and also the bit
     * position cleared in the mask, so reordering this list changes which field a key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "time", "timer",
            "regulation_logo", "regulation_label", "help_search_enabled", "net_position_enabled")

    private val regulationPanelDateConfigAdapter: JsonAdapter<RegulationPanelDateConfig> =
            moshi.adapter(RegulationPanelDateConfig::class.java, emptySet(), "date")

    private val regulationPanelTimeConfigAdapter: JsonAdapter<RegulationPanelTimeConfig> =
            moshi.adapter(RegulationPanelTimeConfig::class.java, emptySet(), "time")

    private val regulationPanelTimerConfigAdapter: JsonAdapter<RegulationPanelTimerConfig> =
            moshi.adapter(RegulationPanelTimerConfig::class.java, emptySet(), "timer")

    private val regulationLogoConfigAdapter: JsonAdapter<RegulationLogoConfig> =
            moshi.adapter(RegulationLogoConfig::class.java, emptySet(), "regulationLogo")

    private val regulationLabelConfigAdapter: JsonAdapter<RegulationLabelConfig> =
            moshi.adapter(RegulationLabelConfig::class.java, emptySet(), "regulationLabel")

    /**
     * One Boolean adapter is shared by both flags, helpSearchEnabled and isNetPositionEnabled.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "helpSearchEnabled")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RegulationPanelConfig").append(')')
    }

    /**
     * Holds the defaults constructor, looked up on the first decode with a missing key and reused
     * afterwards; concurrent first calls may each look it up and store an equivalent reference.
     */
    @Volatile
    private var constructorRef: Constructor<RegulationPanelConfig>? = null

    public override fun fromJson(reader: JsonReader): RegulationPanelConfig {
        var date: RegulationPanelDateConfig? = null
        var time: RegulationPanelTimeConfig? = null
        var timer: RegulationPanelTimerConfig? = null
        var regulationLogo: RegulationLogoConfig? = null
        var regulationLabel: RegulationLabelConfig? = null
        // The flags start as false rather than null because they are passed to primitive boolean
        // parameters of the reflective constructor, where a null could not be unboxed; their value
        // is ignored when the mask marks them as defaulted.
        var helpSearchEnabled_: Boolean? = false
        var isNetPositionEnabled_: Boolean? = false

        // Starts with every bit set; bit n is cleared when the key at options index n is read, so
        // a bit that is still set below 0x80 means that field was absent and takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any key is rejected with the exception from
                    // Util.unexpectedNull, which names the property, the JSON key and the reader
                    // path, instead of falling back to the default.
                    date = regulationPanelDateConfigAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("date", "date", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    time = regulationPanelTimeConfigAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("time", "time", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    timer = regulationPanelTimerConfigAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("timer", "timer", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    regulationLogo = regulationLogoConfigAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("regulationLogo", "regulation_logo", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    regulationLabel = regulationLabelConfigAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("regulationLabel", "regulation_label", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    helpSearchEnabled_ = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("helpSearchEnabled", "help_search_enabled", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    isNetPositionEnabled_ = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isNetPositionEnabled", "net_position_enabled",
                            reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all seven keys read, bits 0 to 6 are clear, giving 0xffffff80. Example: input with
        // only date and timer gives -1 and not 0x1 and not 0x4 = 0xfffffffa, so the else branch
        // runs and time, logo, label and both flags take defaults.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RegulationPanelConfig(date!!, time!!, timer!!, regulationLogo!!,
                    regulationLabel!!, helpSearchEnabled_!!, isNetPositionEnabled_!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RegulationPanelConfig> =
                    this.constructorRef ?:
                    RegulationPanelConfig::class.java.getDeclaredConstructor(RegulationPanelDateConfig::class.java,
                            RegulationPanelTimeConfig::class.java,
                            RegulationPanelTimerConfig::class.java, RegulationLogoConfig::class.java,
                            RegulationLabelConfig::class.java, Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The mask tells the defaults constructor which arguments to replace, so the nulls and
            // false flags passed for absent keys are not used; the final null fills the marker
            // parameter.
            return localConstructor.newInstance(date, time, timer, regulationLogo, regulationLabel,
                    helpSearchEnabled_, isNetPositionEnabled_, mask0,
                    /*Constructor default marker*/ null)
        }
    }

    /**
     * Writes all seven keys every time, even when they hold defaults, so reading the output back
     * takes the primary constructor path.
     */
    public override fun toJson(writer: JsonWriter, value: RegulationPanelConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        regulationPanelDateConfigAdapter.toJson(writer, value.date)
        writer.name("time")
        regulationPanelTimeConfigAdapter.toJson(writer, value.time)
        writer.name("timer")
        regulationPanelTimerConfigAdapter.toJson(writer, value.timer)
        writer.name("regulation_logo")
        regulationLogoConfigAdapter.toJson(writer, value.regulationLogo)
        writer.name("regulation_label")
        regulationLabelConfigAdapter.toJson(writer, value.regulationLabel)
        writer.name("help_search_enabled")
        booleanAdapter.toJson(writer, value.helpSearchEnabled)
        writer.name("net_position_enabled")
        booleanAdapter.toJson(writer, value.isNetPositionEnabled)
        writer.endObject()
    }
}
