package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.LobbyAction
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

// Values are looked up in this order: own key-value map, own field, the parent style's map,
// and finally a default for the type (0 for Int, false for Boolean, otherwise null), which is cached.
@JsonClass(generateAdapter = true)
open class Style : FilteredItem, SeekBarStyle, MarginsStyle, PaddingStyle, PageBackgroundStyle, ImageStyle, SwitchStyle, ProgressStyle, TabsStyle, ChipStyle, SizeStyle, PositionStyle, StyleMap() {

    override fun anyCornerIsRounded() = super.anyCornerIsRounded()

    var action: LobbyAction? = null
        get() {
            val value = field
            val name = this::action.name
            // The map wins over the field even when it holds null, because containsKey is checked
            // rather than a non-null value.
            if (keyValueMap.containsKey(name)) return keyValueMap[name] as LobbyAction?
            if (value != null) return value
            // Only the parent's map is consulted, not its field. A null entry there counts as
            // absent.
            val parentValue = parentStyle?.keyValueMap?.get(name)
            if (parentValue != null) {
                // Copying the parent's value into this map means later changes to the parent's map
                // are not seen here.
                keyValueMap[name] = parentValue
                return parentValue as LobbyAction
            }
            val type: KClass<*> = LobbyAction::class
            // The type is fixed per property, so only one branch can match. For LobbyAction the
            // default is null.
            val default: Any? = when (type) {
                Int::class -> 0
                Boolean::class -> false
                else -> null
            }
            // The cached default makes containsKey true from now on, so a value assigned to the
            // field later is never returned.
            keyValueMap[name] = default
            return default as LobbyAction?
        }

    var adjustCategoryTitleSize: Boolean? = null
        get() {
            val value = field
            val name = this::adjustCategoryTitleSize.name
            if (keyValueMap.containsKey(name)) return keyValueMap[name] as Boolean?
            if (value != null) return value
            val parentValue = parentStyle?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                return parentValue as Boolean
            }
            val type: KClass<*> = Boolean::class
            // For Boolean this caches false, so an unset value later reads as false, not null.
            val default: Any? = when (type) {
                Int::class -> 0
                Boolean::class -> false
                else -> null
            }
            keyValueMap[name] = default
            return default as Boolean?
        }

    var applyInstallerTextColor = false
        get() {
            val value: Boolean? = field
            val name = this::applyInstallerTextColor.name
            // Unlike the getters above, this never falls back to the parent or caches anything. A
            // null in the map reads as false.
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else value) == true
        }

    var applyInstallerBackgroundColor = false
        get() {
            val value: Boolean? = field
            val name = this::applyInstallerBackgroundColor.name
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else value) == true
        }

    override var backgroundActivatedColor: String? = null
        get() {
            val value = field
            val name = this::backgroundActivatedColor.name
            if (keyValueMap.containsKey(name)) return keyValueMap[name] as String?
            if (value != null) return value
            val parentValue = parentStyle?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                return parentValue as String
            }
            val type: KClass<*> = String::class
            val default: Any? = when (type) {
                Int::class -> 0
                Boolean::class -> false
                else -> null
            }
            keyValueMap[name] = default
            return default as String?
        }

    override var backgroundActivatedColorAlpha: String? = null
        get() {
            val value = field
            val name = this::backgroundActivatedColorAlpha.name
            if (keyValueMap.containsKey(name)) return keyValueMap[name] as String?
            if (value != null) return value
            val parentValue = parentStyle?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                return parentValue as String
            }
            val type: KClass<*> = String::class
            val default: Any? = when (type) {
                Int::class -> 0
                Boolean::class -> false
                else -> null
            }
            keyValueMap[name] = default
            return default as String?
        }

}
