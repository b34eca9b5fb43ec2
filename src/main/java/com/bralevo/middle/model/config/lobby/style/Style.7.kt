package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass
import kotlin.reflect.KProperty0

@JsonClass(generateAdapter = true)
open class Style : StyleMap(), FilteredItem, SeekBarStyle,
    MarginsStyle, PaddingStyle, PageBackgroundStyle, ImageStyle, SwitchStyle, ProgressStyle,
    TabsStyle, ChipStyle, SizeStyle, PositionStyle {

    //horizontal attributes
    override var horizontalPercent: Float? = null
        get() = resolveStyleValue(::horizontalPercent, field)


    /**
     * Kept non-null: a null from the lookup becomes "".
     */
    override var horizontalPosition: String = ""
        get() = resolveStyleValue<String>(::horizontalPosition, field) ?: ""

    //others
    var height: Int? = null
        get() = resolveStyleValue(::height, field)

    override var imageUrlLand: String? = null
        get() = resolveStyleValue(::imageUrlLand, field)


    override var hint: String? = null
        get() = resolveStyleValue(::hint, field)

    override var imageUrlActivated: String? = null
        get() = resolveStyleValue(::imageUrlActivated, field)

    override var imageUrlLandActivated: String? = null
        get() = resolveStyleValue(::imageUrlLandActivated, field)

    override var imageUrlLandPressed: String? = null
        get() = resolveStyleValue(::imageUrlLandPressed, field)

    /**
     * Preference order is stringURL, then stringUrl, then buttonImage, without going through
     * resolveStyleValue.
     */
    override val imageUrl: String?
        get() = stringURL ?: stringUrl ?: buttonImage

    var iconActive: String? = null
        get() = resolveStyleValue(::iconActive, field)

    var hasImageBorders: Boolean? = null
        get() = resolveStyleValue(::hasImageBorders, field)

    var gradient_complexGradient_selected: GradientStyle? = null
        get() = resolveStyleValue(::gradient_complexGradient_selected, field)

    var gridStyle: String? = null
        get() = resolveStyleValue(::gridStyle, field)

    var gridGameTileStyle: String? = null
        get() = resolveStyleValue(::gridGameTileStyle, field)

    var iconSeparators: MutableList<String>? = null
        get() = resolveStyleValue(::iconSeparators, field)

    // Looks the value up in this style's map first, then the field, then the parent style's map,
    // caching what was found; with nothing found, Int falls back to 0, Boolean to false, others to null.
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> resolveStyleValue(property: KProperty0<*>, value: T?): T? {
        val name = property.name
        // containsKey rather than a null check, so a stored null, including a cached default,
        // still wins over the field, and a field assigned after the first read is never seen.
        if (keyValueMap.containsKey(name)) {
            return keyValueMap[name] as T?
        }
        if (value != null) {
            return value
        }
        // Only the parent's map is read, one level up; the parent's fields and its own parent are
        // not.
        val parentValue = parentStyle?.keyValueMap?.get(name)
        if (parentValue != null) {
            // Copied once, so later changes to the parent's map are not picked up.
            keyValueMap[name] = parentValue
            return parentValue as T?
        }
        // T::class ignores nullability, so Int? properties such as height resolve to 0 and
        // hasImageBorders to false, never null.
        val defaultValue: Any? = when (T::class) {
            Int::class -> 0
            Boolean::class -> false
            else -> null
        }
        keyValueMap[name] = defaultValue
        return defaultValue as T?
    }
}
