package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass

// Each getter looks its value up in keyValueMap first, then uses the parsed value, then the
// parent style's keyValueMap, and finally caches a default (0 for Int, null otherwise).
@JsonClass(generateAdapter = true)
open class Style : StyleMap(),
        FilteredItem,
        SeekBarStyle,
        MarginsStyle,
        PaddingStyle,
        PageBackgroundStyle,
        ImageStyle,
        SwitchStyle,
        ProgressStyle,
        TabsStyle,
        ChipStyle,
        SizeStyle,
        PositionStyle {

    /**
     * Inherited values come only from the parent's keyValueMap. A parent value still held only in
     * the parent's backing field is not inherited until the parent's own getter has cached it.
     */
    override var seekBarThumbColor: String? = null
        get() = run {
            // The key is the Kotlin property name, so renaming a property changes which own and
            // parent entries it reads.
            val name = this::seekBarThumbColor.name
            when {
                // The check is containsKey rather than a null test, so a cached null counts as
                // resolved. After the first read, an inherited or null result is kept, and later
                // changes to the parent or to the field are not seen. The cast throws
                // ClassCastException if the entry holds another type.
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }

    override var seekBarThumbDisabledColor: String? = null
        get() = run {
            val name = this::seekBarThumbDisabledColor.name
            when {
                // A value parsed into the field is returned but never written to keyValueMap, so
                // any keyValueMap entry for the same name wins over it.
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }

    override var seekValuesMap: Map<Int, String>? = null
        get() = run {
            val name = this::seekValuesMap.name
            when {
                // The generic arguments are not checked at runtime, so a map with other key or
                // value types passes here and fails only where its entries are used.
                keyValueMap.containsKey(name) -> keyValueMap[name] as Map<Int, String>?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Map<Int, String>? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }

    var selectedTabBarElementColor: String? = null
        get() = run {
            val name = this::selectedTabBarElementColor.name
            when {
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }

    override var selectedTabIndicatorColor: String? = null
        get() = run {
            val name = this::selectedTabIndicatorColor.name
            when {
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }

    /**
     * When inherited, the parent's Style instance itself is cached here, so both styles share one
     * object.
     */
    var separator: Style? = null
        get() = run {
            val name = this::separator.name
            when {
                keyValueMap.containsKey(name) -> keyValueMap[name] as Style?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Style? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }

    var session_panel_contentElements: OrderedJSONObject<Style>? = null
        get() = run {
            val name = this::session_panel_contentElements.name
            when {
                keyValueMap.containsKey(name) -> keyValueMap[name] as OrderedJSONObject<Style>?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as OrderedJSONObject<Style>? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }

    var shadowColor: String? = null
        get() = run {
            val name = this::shadowColor.name
            when {
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }

    /**
     * An offset found in neither place resolves to 0 rather than null, and that 0 is cached.
     */
    var shadowOffsetX: Int? = null
        get() = run {
            val name = this::shadowOffsetX.name
            when {
                keyValueMap.containsKey(name) -> keyValueMap[name] as Int?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Int? }
                    ?: run { keyValueMap[name] = 0; 0 }
                else -> field
            }
        }

    var shadowOffsetY: Int? = null
        get() = run {
            val name = this::shadowOffsetY.name
            when {
                keyValueMap.containsKey(name) -> keyValueMap[name] as Int?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Int? }
                    ?: run { keyValueMap[name] = 0; 0 }
                else -> field
            }
        }

    /**
     * Unlike the Int shadow values, an opacity found in neither place stays null.
     */
    var shadowOpacity: Float? = null
        get() = run {
            val name = this::shadowOpacity.name
            when {
                keyValueMap.containsKey(name) -> keyValueMap[name] as Float?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Float? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }

    var shadowRadius: Int? = null
        get() = run {
            val name = this::shadowRadius.name
            when {
                keyValueMap.containsKey(name) -> keyValueMap[name] as Int?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Int? }
                    ?: run { keyValueMap[name] = 0; 0 }
                else -> field
            }
        }

    var statusBarColor: String? = null
        get() = run {
            val name = this::statusBarColor.name
            when {
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }

    var statusBarMode: String? = null
        get() = run {
            val name = this::statusBarMode.name
            when {
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
}
