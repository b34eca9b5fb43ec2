/*
 * Reads and writes SimplifiedConfig as a JSON object with the keys "welcome_screen" and
 * "tabbar_overlay". Each value is handed to an adapter for its own type, obtained from the
 * supplied Moshi. fromJson records which keys appeared in a bit mask. When both appeared it calls
 * the two-argument constructor directly. Otherwise it calls Kotlin's default-argument constructor
 * through reflection, so absent fields take their declared defaults; that constructor is looked up
 * once and cached in constructorRef.
 */
package com.bralevo.middle.model.config

import com.bralevo.middle.model.config.lobby.welcome.WelcomeConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SimplifiedConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SimplifiedConfig>() {
    /**
     * selectName returns the index into this list, so the order of the options must match the
     * branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "welcome_screen",
        "tabbar_overlay")

    private val nullableWelcomeConfigAdapter: JsonAdapter<WelcomeConfig?> =
        moshi.adapter(WelcomeConfig::class.java, emptySet(), "welcomeConfig")

    private val nullableTabbarOverlayIconConfigAdapter: JsonAdapter<TabbarOverlayIconConfig?> =
        moshi.adapter(TabbarOverlayIconConfig::class.java, emptySet(), "tabbarOverlayConfig")

    /**
     * Volatile so that a constructor cached by one thread is visible to others; if two threads
     * race here, the lookup is only repeated.
     */
    @Volatile
    private var constructorRef: Constructor<SimplifiedConfig>? = null

    override fun fromJson(reader: JsonReader): SimplifiedConfig {
        var welcomeConfig: WelcomeConfig? = null
        var tabbarOverlayConfig: TabbarOverlayIconConfig? = null
        // A set bit i means field i was absent. The value -1 starts with every bit set, and
        // reading a key clears its bit even when the value is null, so an explicit null overrides
        // the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    welcomeConfig = this.nullableWelcomeConfigAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    tabbarOverlayConfig = this.nullableTabbarOverlayIconConfigAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()

        // ~3 means both bits were cleared. Example: if only welcome_screen is present, the mask is
        // -1 and ~1 = -2, so this test fails. The reflective path then passes -2, which leaves bit
        // 1 set, so tabbarOverlayConfig takes its default.
        if (mask0 == 3.inv()) {
            return SimplifiedConfig(welcomeConfig, tabbarOverlayConfig)
        } else {
            val localConstructor: Constructor<SimplifiedConfig> = constructorRef ?:
                SimplifiedConfig::class.java.getDeclaredConstructor(
                    WelcomeConfig::class.java,
                    TabbarOverlayIconConfig::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
            return localConstructor.newInstance(
                welcomeConfig,
                tabbarOverlayConfig,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SimplifiedConfig?) {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        with(writer) {
            name("welcome_screen")
            nullableWelcomeConfigAdapter.toJson(this, value.welcomeConfig)
            name("tabbar_overlay")
            nullableTabbarOverlayIconConfigAdapter.toJson(this, value.tabbarOverlayConfig)
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SimplifiedConfig)"
}
