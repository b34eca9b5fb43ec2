/*
 * Converts StatusBar to and from a JSON object with Moshi. fromJson matches each key against a
 * fixed options table, reads values through one shared Boolean adapter, and clears one mask bit
 * per key it sees; unknown keys are skipped. When all four keys were present it calls the
 * constructor directly; otherwise it calls the reflective defaults constructor with the mask, so
 * absent properties take their declared defaults. toJson writes all four keys in a fixed order.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StatusBarJsonAdapter(moshi: Moshi) : JsonAdapter<StatusBar>() {

    /**
     * selectName returns the index in this list, so the order must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "server_time_enabled",
        "server_time_enabled_by_default",
        "regulation_panel_enabled",
        "force_hide_system_status_bar"
    )

    /**
     * All four properties share this adapter; the last argument only names the property in error
     * messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        kotlin.collections.emptySet(), "isServerTimeEnabled")

    /**
     * Volatile so a constructor cached by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<StatusBar>? = null

    override fun fromJson(reader: JsonReader): StatusBar {
        // All bits start set, and bit i is cleared when option i is read, so bits still set mark
        // parameters the defaults constructor must fill.
        var mask = -0x1

        var isServerTimeEnabled: Boolean? = false
        var isServerTimeEnabledByDefault: Boolean? = false
        var isRegulationPanelEnabled: Boolean? = false
        var isSystemBarHidden: Boolean? = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default.
                    isServerTimeEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isServerTimeEnabled", "server_time_enabled", reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    isServerTimeEnabledByDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isServerTimeEnabledByDefault", "server_time_enabled_by_default", reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    isRegulationPanelEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRegulationPanelEnabled", "regulation_panel_enabled", reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    isSystemBarHidden = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSystemBarHidden", "force_hide_system_status_bar", reader)
                    mask = mask and 0x00000008.inv()
                }
            }
        }
        reader.endObject()

        // 0xfffffff0 means bits 0 to 3 were all cleared; JSON holding only server_time_enabled
        // leaves 0xfffffffe and takes the reflective path.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters set - fast track
            return StatusBar(
                isServerTimeEnabled!!,
                isServerTimeEnabledByDefault!!,
                isRegulationPanelEnabled!!,
                isSystemBarHidden!!
            )
        } else {
            // The defaults constructor takes the four values, the mask and a marker; with mask bit
            // 1 set, for example, the false passed for isServerTimeEnabledByDefault is replaced by
            // its declared default.
            val localConstructor: Constructor<StatusBar> = this.constructorRef ?: StatusBar::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,  Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                this@StatusBarJsonAdapter.constructorRef = this
            }
            return localConstructor.newInstance(isServerTimeEnabled, isServerTimeEnabledByDefault, isRegulationPanelEnabled, isSystemBarHidden, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: StatusBar?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("server_time_enabled")
        booleanAdapter.toJson(writer, value_.isServerTimeEnabled)
        writer.name("server_time_enabled_by_default")
        booleanAdapter.toJson(writer, value_.isServerTimeEnabledByDefault)
        writer.name("regulation_panel_enabled")
        booleanAdapter.toJson(writer, value_.isRegulationPanelEnabled)
        writer.name("force_hide_system_status_bar")
        booleanAdapter.toJson(writer, value_.isSystemBarHidden)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("StatusBar").append(')')
    }
}
