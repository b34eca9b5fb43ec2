/*
 * Reads and writes RegulationConfig as a JSON object with Moshi, mapping six snake_case keys to
 * its constructor parameters through one delegate adapter per field. fromJson reads each known
 * value into a local and clears that field's bit in mask0. It then calls the constructor directly
 * when all six keys were seen, and otherwise calls the reflective defaults constructor, which is
 * looked up once and cached in constructorRef. toJson writes all six keys back in a fixed order.
 */
package com.bralevo.unified.commons.model

import com.bralevo.unified.commons.model.geocomply.GeoComplyConfig
import com.bralevo.unified.commons.model.regulation.panel.RegulationPanelConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegulationConfigJsonAdapter(moshi: Moshi) : JsonAdapter<RegulationConfig>() {

    /**
     * selectName returns the index into this list, so the order here must match branches 0 to 5 in
     * fromJson.
     */
    private val options = JsonReader.Options.of(
        "type",
        "geocheck",
        "window_session_player_tags",
        "regulation_panel_config",
        "regulation_button",
        "age_verification_in_demo_mode_enabled"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableGeoComplyConfigAdapter: JsonAdapter<GeoComplyConfig?> =
        moshi.adapter(GeoComplyConfig::class.java, emptySet(), "valGeoCheckConfig")

    /**
     * The declared type lets both the tag list and its individual elements be null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String?>?> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(), "playerTags")

    private val regulationPanelConfigAdapter: JsonAdapter<RegulationPanelConfig> =
        moshi.adapter(RegulationPanelConfig::class.java, emptySet(), "panelConfig")

    private val regulationButtonConfigAdapter: JsonAdapter<RegulationButtonConfig> =
        moshi.adapter(RegulationButtonConfig::class.java, emptySet(), "regulationButton")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "ageVerificationInDemoModeEnabled")

    /**
     * Volatile, so a constructor stored by one thread is seen by others; concurrent first calls at
     * worst each store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RegulationConfig>? = null


    override fun fromJson(reader: JsonReader): RegulationConfig {
        var type: String? = null
        var valGeoCheckConfig: GeoComplyConfig? = null
        var playerTags: List<String?>? = null
        var panelConfig: RegulationPanelConfig? = null
        var regulationButton: RegulationButtonConfig? = null
        // Placeholder only: if the key is absent, its mask bit stays set and the class's own
        // default replaces this false.
        var ageVerificationInDemoModeEnabled: Boolean? = false
        // All bits start set, and reading a field clears its bit (1, 2, 4, 8, 16, 32), so any bits
        // still set mark keys missing from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-null field throws, naming both the property
                    // and the JSON key.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // A JSON null is accepted here and still clears the bit, so null overrides any
                    // default value.
                    valGeoCheckConfig = nullableGeoComplyConfigAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    playerTags = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    panelConfig =
                        regulationPanelConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "panelConfig",
                            "regulation_panel_config",
                            reader
                        )
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    regulationButton =
                        regulationButtonConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "regulationButton",
                            "regulation_button",
                            reader
                        )
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    ageVerificationInDemoModeEnabled =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ageVerificationInDemoModeEnabled",
                            "age_verification_in_demo_mode_enabled",
                            reader
                        )
                    mask0 = mask0 and 32.inv()
                }
                -1 -> {
                    // Unknown keys are skipped by name and value; a repeated known key just
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, so every key was present. For example, JSON
        // with only type and regulation_panel_config gives -1 & ~1 & ~8 = -10, which takes the
        // reflective path.
        return if (mask0 == -64) {
            RegulationConfig(
                type!!, valGeoCheckConfig, playerTags,
                panelConfig!!, regulationButton!!, ageVerificationInDemoModeEnabled!!
            )
        } else {
            // Selects the Kotlin defaults constructor, which takes the six parameters plus an Int
            // mask and a DefaultConstructorMarker. Each set mask bit makes that parameter use its
            // declared default, and the marker argument is passed as null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
                ?: RegulationConfig::class.java.getDeclaredConstructor(
                    String::class.java,
                    GeoComplyConfig::class.java,
                    List::class.java,
                    RegulationPanelConfig::class.java,
                    RegulationButtonConfig::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                type, valGeoCheckConfig, playerTags,
                panelConfig, regulationButton, ageVerificationInDemoModeEnabled,
                /* mask= */mask0,
                /* DefaultConstructorMarker= */
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RegulationConfig?) {
        // Null is rejected, so callers that must write nullable values wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("geocheck")
        // Nullable fields go to their adapters even when null, so the key name is always written
        // first.
        nullableGeoComplyConfigAdapter.toJson(writer, value.valGeoCheckConfig)
        writer.name("window_session_player_tags")
        nullableListOfStringAdapter.toJson(writer, value.playerTags)
        writer.name("regulation_panel_config")
        regulationPanelConfigAdapter.toJson(writer, value.panelConfig)
        writer.name("regulation_button")
        regulationButtonConfigAdapter.toJson(writer, value.regulationButton)
        writer.name("age_verification_in_demo_mode_enabled")
        booleanAdapter.toJson(writer, value.ageVerificationInDemoModeEnabled)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegulationConfig)"
}
