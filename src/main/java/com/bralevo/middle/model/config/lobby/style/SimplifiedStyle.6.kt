package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {

    // An entry in this style's key-value map wins, then the own value, then the parent's entry
    // (copied into this map); otherwise a default of 0, false or null is stored and returned.
    private inline fun <reified T : Any> getStyleValue(value: T?, name: String): T? {
        // containsKey is used rather than a null check, so a stored null, including a cached
        // default, counts as set and is returned before the own value is looked at.
        if (keyValueMap.containsKey(name)) {
            // T is reified, so this is a checked cast; an entry of another type throws
            // ClassCastException.
            return keyValueMap[name] as T?
        }
        if (value != null) {
            return value
        }
        val parentValue = parentStyle?.keyValueMap?.get(name)
        if (parentValue != null) {
            // Once copied here, the entry is found by the first check on later reads, so the
            // parent is no longer consulted.
            keyValueMap[name] = parentValue
            return parentValue as T?
        }
        val defaultValue: Any? = when (T::class) {
            Int::class -> 0
            Boolean::class -> false
            else -> null
        }
        // The default is cached so later reads end at the first check.
        keyValueMap[name] = defaultValue
        return defaultValue as T?
    }

    override var elementId: String? = null
        get() = getStyleValue(field, this::elementId.name)

    override var elevation: Int? = null
        get() = getStyleValue(field, this::elevation.name)

    override var emptyListExplanationType: String? = null
        get() = getStyleValue(field, this::emptyListExplanationType.name)

    override var errorColor: String? = null
        get() = getStyleValue(field, this::errorColor.name)

    override var filter: Filter? = null
        get() = getStyleValue(field, this::filter.name)

    override var font: Style? = null
        get() = getStyleValue(field, this::font.name)

    // Falls back to the font style's font name when no own value resolves.
    override var fontName: String? = null
        get() = getStyleValue(field, this::fontName.name) ?: font?.fontName

    override var footerEnabled: Boolean? = null
        get() = getStyleValue(field, this::footerEnabled.name)

    override var footerLeftAlignmentEnabled: Boolean? = null
        get() = getStyleValue(field, this::footerLeftAlignmentEnabled.name)

    override var footer_contentContent: OrderedJSONObject<Style>? = null
        get() = getStyleValue(field, this::footer_contentContent.name)

    // Only an explicit false disables it; a null map entry counts as enabled.
    override var gameIconWithBackground: Boolean = false
        get() {
            val name = this::gameIconWithBackground.name
            // A non-Boolean entry under this name throws ClassCastException.
            val value = if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field
            return value != false
        }

    override var gameIconWithName: Boolean = false
        get() {
            // Same rule as gameIconWithBackground; with no map entry, the own field decides.
            val name = this::gameIconWithName.name
            val value = if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field
            return value != false
        }

    override var gameManagementStyle: String? = null
        get() = getStyleValue(field, this::gameManagementStyle.name)

    override var gameTileStyle: String? = null
        get() = getStyleValue(field, this::gameTileStyle.name)

    override var genericSize: Int? = null
        get() = getStyleValue(field, this::genericSize.name)

    override var gradientStyleDisabled: GradientStyle? = null
        get() = getStyleValue(field, this::gradientStyleDisabled.name)
}
