package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass

// Lazily resolved gradient, footer and game-icon properties. Most are read from the key-value map
// and fall back to the parent style or to a type default; the game-icon flags only consult the map.
@Suppress("UNCHECKED_CAST")
@JsonClass(generateAdapter = true)
open class Style : StyleMap(), FilteredItem,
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

    open var footerLeftAlignmentEnabled: Boolean? = null
        get() = resolve<Boolean>(this::footerLeftAlignmentEnabled.name, field)

    open var footer_contentContent: OrderedJSONObject<Style>? = null
        get() = resolve<OrderedJSONObject<Style>>(this::footer_contentContent.name, field)

    open var gameManagementStyle: String? = null
        get() = resolve<String>(this::gameManagementStyle.name, field)

    open var gameTileStyle: String? = null
        get() = resolve<String>(this::gameTileStyle.name, field)

    override var genericSize: Int? = null
        get() = resolve<Int>(this::genericSize.name, field)

    open var gradient: List<GradientItemStyle>? = null
        get() = resolve<MutableList<GradientItemStyle>>(this::gradient.name, field as MutableList<GradientItemStyle>?)

    override var gradientStyleDisabled: GradientStyle? = null
        get() = resolve<GradientStyle>(this::gradientStyleDisabled.name, field)

    open var gradient_colors_contentGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
        get() = resolve<OrderedJSONObject<GradientStyle>>(
            this::gradient_colors_contentGradient_button_styles.name,
            field
        )

    open var gradient_complexBackground_gradient: GradientStyle? = null
        get() = resolve<GradientStyle>(this::gradient_complexBackground_gradient.name, field)

    open var gradient_complexGradient: GradientStyle? = null
        get() = resolve<GradientStyle>(this::gradient_complexGradient.name, field)

    open var gradient_complexGradient_pressed: GradientStyle? = null
        get() = resolve<GradientStyle>(this::gradient_complexGradient_pressed.name, field)

    open var footerEnabled: Boolean? = null
        get() = resolve<Boolean>(this::footerEnabled.name, field)

    // Only an explicit false disables the flag; a missing or null map entry counts as enabled
    open var gameIconWithBackground: Boolean = false
        get() {
            // Without a map entry the field decides, and its initial false makes the getter return
            // false; a null map entry returns true.
            val name = this::gameIconWithBackground.name
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field) != false
        }

    open var gameIconWithName: Boolean = false
        get() {
            val name = this::gameIconWithName.name
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field) != false
        }

    override val gradientStyle: GradientStyle?
        get() = styleGradient ?: gradient_complexGradient ?: gradient_complexBackground_gradient

    override val gradientStylePressed: GradientStyle?
        get() = styleGradient_pressed ?: gradient_complexGradient_pressed

    override val gradientStyleSelected: GradientStyle? = null

    val gradientStyleList: OrderedJSONObject<GradientStyle>?
        get() = lobbylayoutgradienGradient_button_styles
            ?: gradient_colors_contentGradient_button_styles

    // A map entry wins; otherwise the field, then the parent's entry (cached here), then a cached type default.
    private inline fun <reified T : Any> resolve(name: String, value: T?): T? {
        // containsKey rather than a null check, so an entry stored as null still wins over the
        // field and the parent; defaults cached below are therefore returned on later calls
        // without looking at the parent again.
        if (keyValueMap.containsKey(name)) {
            return keyValueMap[name] as T?
        }
        if (value != null) {
            return value
        }
        val inherited = parentStyle?.keyValueMap?.get(name)
        if (inherited != null) {
            // The parent's value is copied into this map, so later reads of this property skip
            // both the field and the parent.
            keyValueMap[name] = inherited
            return inherited as T?
        }
        // Only Int and Boolean get a non-null default: a missing genericSize reads as 0 and
        // footerEnabled as false, while other types stay null.
        val default: Any? = when (T::class) {
            Int::class -> 0
            Boolean::class -> false
            else -> null
        }
        // A null default is cached too, which makes the key present in the map.
        keyValueMap[name] = default
        return default as T?
    }
}
