/*
 * Resolves one style node's values against its parent style and keeps the results in the inherited
 * keyValueMap. Most getters use one order. An entry already in keyValueMap wins, even when it
 * holds null. Next comes the property's own backing field. Then comes the parent style's
 * keyValueMap entry under the same key, which is copied into this map. Last is a default of 0 for
 * Int, false for Boolean and null for other types, and that default is stored too. Every setter
 * writes only keyValueMap; most remove the key on null so the next read walks the chain again. Map
 * keys are Kotlin property names, not the @Json names, and getStyleValue at the end carries the
 * same order for the properties that delegate to it.
 */
package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass
import kotlin.reflect.KProperty0

/**
 * The constructor takes no arguments, so every property starts at its initializer. No setter in
 * this class assigns a backing field, so the field a getter reads keeps that initializer. Values
 * set later land in keyValueMap, and the getters check keyValueMap before the field, so a set
 * value always takes precedence over the initializer.
 */
@JsonClass(generateAdapter = true)
class SimplifiedStyle() :
    Style() {

    /**
     * Resolves to a String or null. With nothing set, a null field and no parent entry, null is
     * stored under "key" and returned. Because containsKey then succeeds, every later read returns
     * that cached null at once and never asks the parent again.
     */
    @Json(name = "key")
    override var key: String? = null
        get() = run {
            var value = field
            // The property reference yields "key", the same string the setter builds. Reads and
            // writes therefore meet on one map entry without a hardcoded literal.
            val name = this::key.name
            // Uses containsKey rather than a null test, so a stored null still ends the lookup.
            // That null may be a cached miss or an explicit entry.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // Reads the parent's raw map, not the parent's getter. A value the parent holds
                // only in its backing field, or has not resolved yet, is invisible here.
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    // After this copy, later reads stop at the containsKey check. If the parent's
                    // entry changes afterwards, this style keeps the copy until its own key is
                    // removed by setting null.
                    keyValueMap[name] = o
                    // Non-null cast after the null check. A parent entry that is not a String
                    // throws ClassCastException at this point.
                    value = o as String
                } else {
                    // The when subject is String::class, so neither the Int nor the Boolean branch
                    // matches and the default is null. That null is stored so the next read ends
                    // early.
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            // Writes the map only. A non-null value replaces any cached or inherited entry. null
            // removes the key, so the following read resolves again from the field and the parent.
            value?.let { keyValueMap[::key.name] = value }
                ?: keyValueMap.remove(::key.name)
        }

    /**
     * The JSON field "horizontal_position" is kept under the map key "horizontalPosition", and a
     * parent must use that key for this style to inherit. The property is non-null with
     * initializer "", which this getter treats the same as a missing value.
     */
    @Json(name = "horizontal_position")
    override var horizontalPosition: String = ""
    get() {
        // Declared nullable because map entries may hold null even though the property type is
        // non-null.
        var value: String? = field
        val name = this::horizontalPosition.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as String?
        } else if (value.isNullOrEmpty()) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as String?
            } else {
                // The declared class is String, so the when yields null. That null is stored, and
                // the return below converts it to "".
                val valueClass: KClass<*> = String::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                value = defaultValue as String?
            }
        }
        // Callers always get a String. A stored null or an unresolved value comes back as "".
        return value ?: ""
    }
        set(value) {
            // Always stores, even "", because the property type is non-null. This setter offers no
            // way to remove the key and rerun the parent lookup.
            keyValueMap[::horizontalPosition.name] = value
        }

    /**
     * Non-null String like horizontalPosition, but its getter tests the field only for null. With
     * the initializer "" and no map entry, it returns "" without consulting the parent.
     */
    override var verticalPosition: String = ""
        get() {
            // The field may still be null when it was filled by reflection.
            var value: String? = field
            val name = this::verticalPosition.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null cast; a parent entry of another type throws ClassCastException.
                    value = parentValue as String
                } else {
                    // Writes null directly, without a type-default when. The return below then
                    // turns it into "".
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value ?: ""
        }
        set(value) = run {keyValueMap[this::verticalPosition.name] = value}

    /**
     * Never consults the parent style. With the key absent, the result comes from the backing
     * field, which keeps its initializer false, so an untouched style reports false.
     */
    @Json(name = "game_icon_with_bg")
    // Only an explicit false disables it; a null map entry counts as enabled.
    override var gameIconWithBackground: Boolean = false
        get() {
            val name = this::gameIconWithBackground.name
            // Worked cases: a map entry of true gives true, a map entry of false gives false, and
            // no entry reads the false field and gives false.
            val value = if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field
            return value != false
        }
        set(value) {
            // Stores every value, true or false. This setter never removes the key, so once set
            // the field is no longer read.
            keyValueMap[::gameIconWithBackground.name] = value
        }

    /**
     * Same rules as gameIconWithBackground under the key "gameIconWithName". There is no parent
     * lookup, and the result is false only for a stored false or, when no entry exists, the false
     * field.
     */
    @Json(name = "game_icon_with_name")
    override var gameIconWithName: Boolean = false
        get() {
            val name = this::gameIconWithName.name
            // A stored null would count as true because the test is != false. This setter itself
            // only ever stores true or false.
            val value = if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field
            return value != false
        }
        set(value) {
            // Stores unconditionally; there is no null path because the property type is a plain
            // Boolean.
            keyValueMap[::gameIconWithName.name] = value
        }

    /**
     * A Boolean? with initializer true. Because the field stays true, the parent and default
     * branches run only when the field is null, so an untouched style reads true.
     */
    @Json(name = "clip_padding")
    override var clipPadding: Boolean? = true
        get() {
            var result = field
            val name = this::clipPadding.name
            // A map entry wins even when it is null, so this getter can return null despite the
            // true field.
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as Boolean?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    // Non-null Boolean cast; a parent entry of another type throws
                    // ClassCastException.
                    result = value as Boolean
                } else {
                    // Boolean properties default to false
                    keyValueMap[name] = false
                    result = false
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                // Style::clipPadding.name and this::clipPadding.name both give "clipPadding", so
                // the setter and the getter share one key.
                keyValueMap[Style::clipPadding.name] = value
            } else {
                keyValueMap.remove(Style::clipPadding.name)
            }
        }

    /**
     * Delegates to getStyleValue, with T inferred as Boolean from the field. The field starts true
     * and is never reassigned here, so the result is true unless a map entry exists. The parent
     * and the false default are reached only with a null field.
     */
    @Json(name = "footer_enabled")
    override var footerEnabled: Boolean? = true
        get() = getStyleValue(field, this::footerEnabled.name)
        set(value) {
            // Setting null clears the override, and the getter returns to the field's true.
            value?.let { keyValueMap[::footerEnabled.name] = value }
                ?: keyValueMap.remove(::footerEnabled.name)
        }

    /**
     * The same chain written inline inside run. The initializer true means the getter returns true
     * until a map entry exists, and that entry is returned even if it is null.
     */
    @Json(name = "logged_out_enabled")
    override var loggedOutEnabled: Boolean? = true
        get() = run {
            var value = field
            val name = this::loggedOutEnabled.name
            if (keyValueMap.containsKey(name)) {
                // Cast of the stored entry; a non-Boolean entry throws ClassCastException.
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    // A nullable cast of a value already known to be non-null; a parent entry of
                    // another type throws.
                    value = o as Boolean?
                } else {
                    // The subject Boolean::class selects the false branch, so an unresolved value
                    // becomes false and is cached.
                    value = when (val kClass: KClass<*> = Boolean::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as Boolean?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            // Removing the key on null lets the field's true show again on the next read.
            value?.let { keyValueMap[::loggedOutEnabled.name] = value }
                ?: keyValueMap.remove(::loggedOutEnabled.name)
        }

    /**
     * Behaves like loggedOutEnabled under the key "loggedInEnabled". It is true by default, an
     * explicit entry wins, and the parent or false apply only to a null field.
     */
    @Json(name = "logged_in_enabled")
    override var loggedInEnabled: Boolean? = true
        get() = run {
            var value = field
            val name = this::loggedInEnabled.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as Boolean?
                } else {
                    // The Boolean subject again selects false as the stored default.
                    value = when (val kClass: KClass<*> = Boolean::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as Boolean?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            // A null argument removes the key; any Boolean replaces whatever the chain had cached.
            value?.let { keyValueMap[::loggedInEnabled.name] = value }
                ?: keyValueMap.remove(::loggedInEnabled.name)
        }

    /**
     * A Float? whose initializer is null, so the first read with no map entry reaches the parent.
     * Float matches neither default branch, so with no parent entry null is stored and returned.
     */
    @Json(name = "horizontal_percent")
    override var horizontalPercent: Float? = null
    get() {
        var value = field
        val name = this::horizontalPercent.name
        if (keyValueMap.containsKey(name)) {
            // The cast checks the runtime class of the stored object. An entry holding a boxed
            // Double or Integer instead of a Float throws ClassCastException.
            value = keyValueMap[name] as Float?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                // The copied parent value must already be a Float; any other numeric box throws
                // here.
                value = parentValue as Float?
            } else {
                val valueClass: KClass<*> = Float::class
                // Subject Float::class, so the else branch yields null.
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                value = defaultValue as Float?
            }
        }
        return value
    }
        set(value) {
            // Only a non-null Float is stored; null restores resolution through the chain.
            value?.let { keyValueMap[::horizontalPercent.name] = value }
                ?: keyValueMap.remove(::horizontalPercent.name)
        }

    /**
     * Same Float? lookup as horizontalPercent, but when nothing resolves it writes null directly
     * instead of computing a default from the type.
     */
    @Json(name = "vertical_percent")
    override var verticalPercent: Float? = null
        get() {
            var value = field
            val name = this::verticalPercent.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Float?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null Float cast after the null check.
                    value = parentValue as Float
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::verticalPercent.name] = value else keyValueMap.remove(
            this::verticalPercent.name)}

    /**
     * The initializer false keeps the field non-null, so an untouched style returns false through
     * the final branch. The parent is consulted only with a null field.
     */
    override var isNewLine: Boolean? = false
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isNewLine
                // The whole lookup is the value of field.let. Because let is inline, the return
                // statements inside the branches exit the getter itself.
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        // Returns the parent's value immediately after caching it.
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        // Stores false, the Boolean default, before returning it.
                        keyValueMap[property.name] = defaultValue
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {
            // null removes the override; the getter then falls back to the false field.
            value?.let { keyValueMap[::isNewLine.name] = value }
                ?: keyValueMap.remove(::isNewLine.name)
        }

    /**
     * A String? resolved as one if-expression. With no entry, a null field and no parent entry,
     * null is stored under "statusBarColor" and then read back from the map.
     */
    @Json(name = "statusbar_color")
    override var statusBarColor: String? = null
        get() {
            var statusBarColorLAMBDA = field
            val StatusBarColorKey = this::statusBarColor
            // A present key returns its value even when that value is null.
            return if (keyValueMap.containsKey(StatusBarColorKey.name)) {
                keyValueMap[StatusBarColorKey.name] as String?
            }
            else if (statusBarColorLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StatusBarColorKey.name)
                if (parentStyleMap != null) {
                    // Copies the parent's value so later reads end at the containsKey check.
                    keyValueMap[StatusBarColorKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    // The when on String::class yields null, which goes straight into the map.
                    keyValueMap[StatusBarColorKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Reads back the value just stored, so the result is whatever was cached: null
                    // in this case.
                    keyValueMap[StatusBarColorKey.name] as String?

                }

            }
            else {
                statusBarColorLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::statusBarColor.name] = value else keyValueMap.remove(
            this::statusBarColor.name)}

    /**
     * The initializer "dark" keeps the field non-null. Without a map entry the getter returns
     * "dark" and never reaches the parent; the parent branch runs only with a null field.
     */
    override var statusBarMode: String? = "dark"
        get() {
            var statusBarModeLAMBDA = field
            val StatusBarModeKey = this::statusBarMode
            return if (keyValueMap.containsKey(StatusBarModeKey.name)) {
                keyValueMap[StatusBarModeKey.name] as String?
            }
            else if (statusBarModeLAMBDA == null) {
                // Consults the parent's map only when the field is null.
                val parentStyleMap = parentStyle?.keyValueMap?.get(StatusBarModeKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StatusBarModeKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    // The String default is null, stored and then read back.
                    keyValueMap[StatusBarModeKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StatusBarModeKey.name] as String?

                }

            }
            else {
                statusBarModeLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::statusBarMode.name] = value else keyValueMap.remove(
            this::statusBarMode.name)}

    /**
     * Initializer true, so an untouched style reads true from the final branch. Only a map entry
     * changes the result, including a stored null or false.
     */
    @Json(name = "sticky")
    override var isSticky: Boolean? = true
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isSticky
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        // Returns the copied parent value directly from the getter.
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        // Caches false as the resolved default.
                        keyValueMap[property.name] = defaultValue
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {if (value != null) keyValueMap[this::isSticky.name] = value else keyValueMap.remove(
            this::isSticky.name)}

    /**
     * Resolved by getStyleValue with T inferred as String, so the default cached on a miss is
     * null.
     */
    @Style.EmptyExplanationType
    @Json(name = "empty_list_explanation_type")
    override var emptyListExplanationType: String? = null
        get() = getStyleValue(field, this::emptyListExplanationType.name)
        set(value) {
            // The Style:: and this:: references name the same key, "emptyListExplanationType".
            if (value != null) {
                keyValueMap[Style::emptyListExplanationType.name] = value
            } else {
                keyValueMap.remove(Style::emptyListExplanationType.name)
            }
        }

    /**
     * The JSON name "action:action_" maps to the map key "action". LobbyAction is neither Int nor
     * Boolean, so an unresolved action is stored and returned as null.
     */
    @Json(name = "action:action_")
    override var action: LobbyAction? = null
        get() {
            var value = field
            val name = this::action.name
            if (keyValueMap.containsKey(name)) {
                // A stored entry of another type throws ClassCastException on this cast.
                value = keyValueMap[name] as LobbyAction?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Nullable cast of the non-null parent value; it must already be a
                    // LobbyAction.
                    value = parentValue as LobbyAction?
                } else {
                    val className: KClass<*> = LobbyAction::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as LobbyAction?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                // Only a non-null action is stored; null clears the key.
                keyValueMap[Style::action.name] = value
            } else {
                keyValueMap.remove(Style::action.name)
            }
        }

    /**
     * getStyleValue with T = Filter. The reified class check falls to else, so a missing filter
     * caches null under "filter".
     */
    @Json(name = "filter:filter_")
    override var filter: Filter? = null
        get() = getStyleValue(field, this::filter.name)
        set(value) {
            // null removes the key, so the next read repeats the full lookup.
            value?.let { keyValueMap[::filter.name] = value }
                ?: keyValueMap.remove(::filter.name)
        }

    /**
     * The lookup is written as a let on the property reference. The backing field is read inside
     * the inline lambda, so a non-null field wins right after the map check.
     */
    @Json(name = "content_description")
    override var contentDescription: String? = null
        get() = this::contentDescription.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                // A present key is returned as is, including a null.
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // Non-null String cast of the parent value.
                    value as String
                } else {
                    // With a String subject the default is null.
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                field
            }
        }
        set(value) {
            // A non-null value replaces any cached or inherited entry; null removes it.
            if (value != null) {
                keyValueMap[Style::contentDescription.name] = value
            } else {
                keyValueMap.remove(Style::contentDescription.name)
            }
        }

    /**
     * The JSON name "link" maps to the map key "labelLinkColor". A parent must hold
     * "labelLinkColor", not "link", for this style to inherit it.
     */
    @Json(name = "link")
    override var labelLinkColor: String? = null
        get() = run {
            var value = field
            val name = this::labelLinkColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    // Non-null cast; the parent entry must be a String.
                    value = o as String
                } else {
                    // The String subject yields null as the cached default.
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::labelLinkColor.name] = value }
                ?: keyValueMap.remove(::labelLinkColor.name)
        }

    /**
     * Initializer false, so it returns false until a map entry exists; parent lookup needs a null
     * field.
     */
    override var isRoundedCorners: Boolean? = false
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isRoundedCorners
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        // Returns the copied parent value from inside the inline let.
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {if (value != null) keyValueMap[this::isRoundedCorners.name] = value else keyValueMap.remove(
            this::isRoundedCorners.name)}

    /**
     * getStyleValue with T = Int, where the Int branch gives 0. Worked case: no entry, a null
     * field and no parent entry store 0 under "genericSize" and return 0. A parent entry of 12
     * would be copied and returned instead.
     */
    @Json(name = "generic")
    override var genericSize: Int? = null
        get() = getStyleValue(field, this::genericSize.name)
        set(value) {
            // null lets the next read recompute the value, possibly 0 again.
            value?.let { keyValueMap[::genericSize.name] = value }
                ?: keyValueMap.remove(::genericSize.name)
        }

    /**
     * An Int? using the inline if-expression form. An unresolved radius becomes 0 and is cached,
     * so the getter returns null only when a null was put into the map.
     */
    override var shadowRadius: Int? = null
        get() {
            var shadowRadiusLAMBDA = field
            val ShadowRadiusKey = this::shadowRadius
            return if (keyValueMap.containsKey(ShadowRadiusKey.name)) {
                keyValueMap[ShadowRadiusKey.name] as Int?
            }
            else if (shadowRadiusLAMBDA == null) {
                // Reads the parent's map under "shadowRadius".
                val parentStyleMap = parentStyle?.keyValueMap?.get(ShadowRadiusKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[ShadowRadiusKey.name] = parentStyleMap
                    parentStyleMap as Int?
                }
                else {
                    // The Int::class subject matches the first branch, so 0 is stored.
                    keyValueMap[ShadowRadiusKey.name] = when (Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Reads back the stored 0.
                    keyValueMap[ShadowRadiusKey.name] as Int?

                }

            }
            else {
                shadowRadiusLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::shadowRadius.name] = value else keyValueMap.remove(
            this::shadowRadius.name)}

    /**
     * Same Int lookup as a plain if/else chain. Worked case: a parent map holding 4 is copied and
     * 4 is returned. With nothing anywhere the result is 0.
     */
    override var shadowOffsetX: Int? = null
        get() {
            var shadowOffsetXValue = field
            val shadowOffsetXKey = this::shadowOffsetX.name
            if(keyValueMap.containsKey(shadowOffsetXKey)) {
                shadowOffsetXValue = keyValueMap[shadowOffsetXKey] as Int?
            } else if(shadowOffsetXValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(shadowOffsetXKey)
                if (parentValue != null) {
                    keyValueMap[shadowOffsetXKey] = parentValue
                    shadowOffsetXValue = parentValue as Int?
                } else {
                    val valueClass: KClass<*> = Int::class
                    val defaultValue: Any? = when (valueClass) {
                        // The Int branch matches because valueClass is Int::class.
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[shadowOffsetXKey] = defaultValue
                    shadowOffsetXValue = defaultValue as Int?
                }
            }
            return shadowOffsetXValue
        }
        set(value) {if (value != null) keyValueMap[this::shadowOffsetX.name] = value else keyValueMap.remove(
            this::shadowOffsetX.name)}

    /**
     * Same shape as shadowRadius. It resolves to 0 when neither this style, its field nor the
     * parent supplies a value.
     */
    override var shadowOffsetY: Int? = null
        get() {
            var shadowOffsetYLAMBDA = field
            val ShadowOffsetYKey = this::shadowOffsetY
            return if (keyValueMap.containsKey(ShadowOffsetYKey.name)) {
                keyValueMap[ShadowOffsetYKey.name] as Int?
            }
            else if (shadowOffsetYLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(ShadowOffsetYKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[ShadowOffsetYKey.name] = parentStyleMap
                    parentStyleMap as Int?
                }
                else {
                    // Stores 0, the Int default, before reading it back.
                    keyValueMap[ShadowOffsetYKey.name] = when (Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[ShadowOffsetYKey.name] as Int?

                }

            }
            else {
                shadowOffsetYLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::shadowOffsetY.name] = value else keyValueMap.remove(
            this::shadowOffsetY.name)}

    /**
     * The JSON field "icon_active" is held under the map key "iconActive". An unresolved value
     * caches null.
     */
    @Json(name = "icon_active")
    override var iconActive: String? = null
    get() {
        var value = field
        val name = this::iconActive.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as String?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            // Copies a non-null parent value so it is fixed for later reads.
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as String?
            } else {
                val valueClass: KClass<*> = String::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                value = defaultValue as String?
            }
        }
        return value
    }
        set(value) {
            // Setting null deletes the entry instead of storing null, so inheritance can apply
            // again.
            value?.let { keyValueMap[::iconActive.name] = value }
                ?: keyValueMap.remove(::iconActive.name)
        }

    /**
     * getStyleValue with T = String; the default cached under "elementId" is null.
     */
    @Json(name = "element_id")
    override var elementId: String? = null
        get() = getStyleValue(field, this::elementId.name)
        set(value) {
            if (value != null) {
                keyValueMap[Style::elementId.name] = value
            } else {
                keyValueMap.remove(Style::elementId.name)
            }
        }

    /**
     * The reified T is OrderedJSONObject, and its generic argument is erased. The cast in
     * getStyleValue checks only the raw class, so an element of the wrong type would surface only
     * when an element is used.
     */
    @Json(name = "footer_content:content")
    override var footer_contentContent: OrderedJSONObject<Style>? = null
        get() = getStyleValue(field, this::footer_contentContent.name)
        set(value) {
            value?.let { keyValueMap[::footer_contentContent.name] = value }
                ?: keyValueMap.remove(::footer_contentContent.name)
        }

    /**
     * The JSON field "value" holds a nested Style, kept under the map key "labelStyle". Style
     * matches neither default branch, so a missing label style caches null.
     */
    @Json(name = "value")
    override var labelStyle: Style? = null
        get() = run {
            var value = field
            val name = this::labelStyle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    // Nullable cast; the parent entry must be a Style instance.
                    value = o as Style?
                } else {
                    value = when (val kClass: KClass<*> = Style::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as Style?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::labelStyle.name] = value }
                ?: keyValueMap.remove(::labelStyle.name)
        }

    /**
     * Initializer null, so unlike isNewLine the parent is consulted on the first read. With no
     * parent entry, false is stored and returned.
     */
    override var isHideGameTitle: Boolean? = null
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isHideGameTitle
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        // Exits the getter with the parent's Boolean.
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        // Returns the false that was just cached.
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {
            value?.let { keyValueMap[::isHideGameTitle.name] = value }
                ?: keyValueMap.remove(::isHideGameTitle.name)
        }

    /**
     * Same shape as isHideGameTitle: a null field leads to the parent's "isGameScrollDisabled"
     * entry, and then to a cached false.
     */
    override var isGameScrollDisabled: Boolean? = null
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isGameScrollDisabled
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        // Non-null cast; a non-Boolean parent entry throws here.
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {
            value?.let { keyValueMap[::isGameScrollDisabled.name] = value }
                ?: keyValueMap.remove(::isGameScrollDisabled.name)
        }

    /**
     * Resolves like the other nullable flags. Worked case: a parent map holding true is copied and
     * true returned, and later changes to the parent no longer reach this style.
     */
    override var isGameInfoScreenExpandable: Boolean? = null
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isGameInfoScreenExpandable
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        // The false default becomes the cached value.
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {
            value?.let { keyValueMap[::isGameInfoScreenExpandable.name] = value }
                ?: keyValueMap.remove(::isGameInfoScreenExpandable.name)
        }

    /**
     * Unlike the nullable flags, this ignores the parent entirely. The value is the map entry if
     * present, else the field, and the == true comparison turns null into false.
     */
    override var isHidden: Boolean = false
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean> = this::isHidden
                (if (keyValueMap.containsKey(property.name)) {
                    // Worked cases: an entry of true gives true, an entry of null gives false, and
                    // no entry reads the false field and gives false.
                    keyValueMap[property.name] as Boolean?
                } else {
                    value
                }) == true
            }
        }
        set(value) {
            // Always stores a Boolean, so hiding is undone only by setting false.
            keyValueMap[::isHidden.name] = value
        }

    /**
     * The null initializer sends the first read to the parent, then to a cached false.
     */
    override var isRippleDisabled: Boolean? = null
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isRippleDisabled

                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        // Returns the copied parent value.
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {if (value != null) keyValueMap[this::isRippleDisabled.name] = value else keyValueMap.remove(
            this::isRippleDisabled.name)}

    /**
     * The JSON field "gradient_disabled" is kept under "gradientStyleDisabled". getStyleValue with
     * T = GradientStyle caches null when nothing resolves.
     */
    @Json(name = "gradient_disabled")
    override var gradientStyleDisabled: GradientStyle? = null
        get() = getStyleValue(field, this::gradientStyleDisabled.name)
        set(value) {
            value?.let { keyValueMap[::gradientStyleDisabled.name] = value }
                ?: keyValueMap.remove(::gradientStyleDisabled.name)
        }

    /**
     * The JSON field is "left_alignment_enabled". getStyleValue with T = Boolean means that with
     * nothing set, no field and no parent entry, false is stored and returned rather than null.
     */
    @Json(name = "left_alignment_enabled")
    override var footerLeftAlignmentEnabled: Boolean? = null
        get() = getStyleValue(field, this::footerLeftAlignmentEnabled.name)
        set(value) {
            value?.let { keyValueMap[::footerLeftAlignmentEnabled.name] = value }
                ?: keyValueMap.remove(::footerLeftAlignmentEnabled.name)
        }

    /**
     * An Int? text size. An unresolved size is stored as 0, so callers see 0 rather than null
     * after the first read.
     */
    override var textSize: Int? = null
        get() {
            var value = field
            val styleKey = this::textSize
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                // A stored entry of another type throws ClassCastException on this cast.
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as Int?
                } else {
                    // The subject Int::class matches the first branch.
                    val defaultValue = when (Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as Int?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::textSize.name] = value else keyValueMap.remove(
            this::textSize.name)}

    /**
     * Resolution written as a when with no else. If the key is absent and the field is non-null,
     * neither branch runs and the field is returned unchanged.
     */
    override var isTextBold: Boolean? = null
        get() {
            var value: Boolean? = field
            // Style::isTextBold and this::isTextBold give the same key string.
            val fieldName = Style::isTextBold.name
            when {
                keyValueMap.containsKey(fieldName) -> value = keyValueMap[fieldName] as Boolean?
                value == null -> {
                    val parentValue = parentStyle?.keyValueMap?.get(fieldName)
                    if (parentValue != null) {
                        keyValueMap[fieldName] = parentValue
                        value = parentValue as Boolean
                    } else {
                        // The branch keys are KClass objects obtained through Java classes. They
                        // compare equal to Int::class and Boolean::class, so this Boolean subject
                        // stores false.
                        keyValueMap[fieldName] = when (Boolean::class) {
                            Int::class.java.kotlin -> 0
                            Boolean::class.java.kotlin -> false
                            else -> null
                        }
                        // Reads back the false just stored.
                        value = keyValueMap[fieldName] as Boolean?
                    }
                }
            }

            return value
        }
        set(value) {if (value != null) keyValueMap[this::isTextBold.name] = value else keyValueMap.remove(
            this::isTextBold.name)}

    /**
     * Same inline-let shape as isHideGameTitle: the parent, then false, when the field is null.
     */
    override var isTextAllCaps: Boolean? = null
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isTextAllCaps
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        // Leaves the getter with the parent's value after caching it.
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {if (value != null) keyValueMap[this::isTextAllCaps.name] = value else keyValueMap.remove(
            this::isTextAllCaps.name)}

    // ***** Style parameters/attributes *****
    override var isTextUnderline: Boolean? = null
        get() {
            // The underline flag resolves like isTextBold. The when has no else, so a non-null
            // field passes through untouched.
            var value: Boolean? = field
            val fieldName = Style::isTextUnderline.name
            when {
                keyValueMap.containsKey(fieldName) -> value = keyValueMap[fieldName] as Boolean?
                value == null -> {
                    val parentValue = parentStyle?.keyValueMap?.get(fieldName)
                    if (parentValue != null) {
                        keyValueMap[fieldName] = parentValue
                        value = parentValue as Boolean
                    } else {
                        // The Boolean subject selects false through the Java-derived class keys.
                        keyValueMap[fieldName] = when (Boolean::class) {
                            Int::class.java.kotlin -> 0
                            Boolean::class.java.kotlin -> false
                            else -> null
                        }
                        value = keyValueMap[fieldName] as Boolean?
                    }
                }
            }

            return value
        }
        set(value) {if (value != null) keyValueMap[this::isTextUnderline.name] = value else keyValueMap.remove(
            this::isTextUnderline.name)}

    /**
     * Same nullable-flag chain under "isNoElevation". The parent value, or false, is cached on the
     * first read.
     */
    override var isNoElevation: Boolean? = null
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isNoElevation
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        // Returns the cached false.
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {
            value?.let { keyValueMap[::isNoElevation.name] = value }
                ?: keyValueMap.remove(::isNoElevation.name)
        }

    /**
     * A nullable flag resolved through the parent and then false. The key is
     * "isHeightWithoutTitle".
     */
    override var isHeightWithoutTitle: Boolean? = null
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isHeightWithoutTitle
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        // Caches and returns false when the parent has no entry.
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {
            value?.let { keyValueMap[::isHeightWithoutTitle.name] = value }
                ?: keyValueMap.remove(::isHeightWithoutTitle.name)
        }

    /**
     * when-expression form: the map entry, then a non-null field, then the parent entry or the
     * type default. Unlike the if-based getters, the parent's value and the default both pass
     * through also and are stored.
     */
    @Json(name = "next_arrow_url")
    override var nextArrowUrl: String? = null
        get() {
            val myKey = ::nextArrowUrl.name
            // Branch order matters: an explicit entry must beat the field, and the field must beat
            // anything inherited.
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as String?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (String::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as String?
            }
        }
        set(value) {
            // null removes the cached entry so the when runs its later branches again.
            value?.let { keyValueMap[::nextArrowUrl.name] = value }
                ?: keyValueMap.remove(::nextArrowUrl.name)
        }

    /**
     * A String? with no type-default computation. When nothing resolves, null is written and
     * returned.
     */
    override var type: String? = null
        get() {
            var value = field
            val name = this::type.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null String cast; a parent entry of another type throws.
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::type.name] = value else keyValueMap.remove(
            this::type.name)}

    /**
     * Text resolved through the chain. The String default is null, so an unresolved text is cached
     * as null.
     */
    override var text: String? = null
        get() {
            var value = field
            val styleKey = this::text
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                // A present key wins, even holding null.
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as String?
                } else {
                    val defaultValue = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::text.name] = value else keyValueMap.remove(
            this::text.name)}

    /**
     * The JSON field "padding_top" is kept under "paddingTop". Worked case: a parent map holding
     * 16 makes this read copy 16 and return it. With no entry anywhere, 0 is stored and returned.
     */
    @Json(name = "padding_top")
    override var paddingTop: Int? = null
        get() {
            val myKey = ::paddingTop.name
            return when {
                // An explicit entry is returned as is.
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as Int?
            }
        }
        set(value) {
            value?.let { keyValueMap[::paddingTop.name] = value }
                ?: keyValueMap.remove(::paddingTop.name)
        }

    /**
     * Same chain under "paddingBottom". After the first read the result is fixed in this map, so
     * if the parent changes from 8 to 12 this style still reads 8 until paddingBottom is set to
     * null.
     */
    @Json(name = "padding_bottom")
    override var paddingBottom: Int? = null
        get() {
            val myKey = ::paddingBottom.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as Int?
            }
        }
        set(value) {
            value?.let { keyValueMap[::paddingBottom.name] = value }
                ?: keyValueMap.remove(::paddingBottom.name)
        }

    /**
     * The start padding resolves like paddingTop. An untouched style with no parent entry yields
     * 0, not null, once read.
     */
    @Json(name = "padding_start")
    override var paddingStart: Int? = null
        get() {
            val myKey = ::paddingStart.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as Int?
            }
        }
        set(value) {
            value?.let { keyValueMap[::paddingStart.name] = value }
                ?: keyValueMap.remove(::paddingStart.name)
        }

    /**
     * The end padding follows the same order. A non-null field is returned as is and never copied
     * into the map.
     */
    @Json(name = "padding_end")
    override var paddingEnd: Int? = null
        get() {
            val myKey = ::paddingEnd.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as Int?
            }
        }
        set(value) {
            value?.let { keyValueMap[::paddingEnd.name] = value }
                ?: keyValueMap.remove(::paddingEnd.name)
        }

    /**
     * The JSON field "margin_top" lives under "marginTop". A parent entry of 24 is copied and
     * returned; with none, 0 is cached.
     */
    @Json(name = "margin_top")
    override var marginTop: Int? = null
        get() {
            val myKey = ::marginTop.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as Int?
            }
        }
        set(value) {
            value?.let { keyValueMap[::marginTop.name] = value }
                ?: keyValueMap.remove(::marginTop.name)
        }

    /**
     * The bottom margin has the same contract: an entry, then the field, then the parent, then 0.
     */
    @Json(name = "margin_bottom")
    override var marginBottom: Int? = null
        get() {
            val myKey = ::marginBottom.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as Int?
            }
        }
        set(value) {
            value?.let { keyValueMap[::marginBottom.name] = value }
                ?: keyValueMap.remove(::marginBottom.name)
        }

    /**
     * The JSON field "margin_left" maps to "marginLeft". Setting null clears the cache so the next
     * read consults the field and the parent again.
     */
    @Json(name = "margin_left")
    override var marginLeft: Int? = null
        get() {
            val myKey = ::marginLeft.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as Int?
            }
        }
        set(value) {
            value?.let { keyValueMap[::marginLeft.name] = value }
                ?: keyValueMap.remove(::marginLeft.name)
        }

    /**
     * The right margin uses the same chain; after the first read it always returns the cached
     * value.
     */
    @Json(name = "margin_right")
    override var marginRight: Int? = null
        get() {
            val myKey = ::marginRight.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as Int?
            }
        }
        set(value) {
            value?.let { keyValueMap[::marginRight.name] = value }
                ?: keyValueMap.remove(::marginRight.name)
        }

    /**
     * The JSON field "left_icon" maps to "buttonLeftIcon". No type default is computed; a miss
     * stores null directly.
     */
    @Json(name = "left_icon")
    override var buttonLeftIcon: String? = null
        get() {
            var result = field
            val name = this::buttonLeftIcon.name
            // A map entry wins; with none, a non-null field is kept unchanged.
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    // Nullable cast; the parent entry must be a String.
                    result = value as String?
                } else {
                    // Caches a null miss so the parent is not asked again.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonLeftIcon.name] = value
            } else {
                keyValueMap.remove(Style::buttonLeftIcon.name)
            }
        }

    /**
     * The selected variant of the left icon, under "buttonLeftIconSelected". It does not inherit
     * from buttonLeftIcon because the keys differ.
     */
    @Json(name = "left_icon_selected")
    override var buttonLeftIconSelected: String? = null
        get() {
            var result = field
            val name = this::buttonLeftIconSelected.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // A null miss is cached directly.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonLeftIconSelected.name] = value
            } else {
                keyValueMap.remove(Style::buttonLeftIconSelected.name)
            }
        }

    /**
     * The JSON field "right_icon" maps to "buttonRightIcon", with the same chain and a null miss.
     */
    @Json(name = "right_icon")
    override var buttonRightIcon: String? = null
        get() {
            var result = field
            val name = this::buttonRightIcon.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Stores null, so later reads return null until the key is removed.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonRightIcon.name] = value
            } else {
                keyValueMap.remove(Style::buttonRightIcon.name)
            }
        }

    /**
     * The JSON name "colors:button_color" maps to "buttonColors". The getter casts to
     * OrderedJSONObject<String>?, an unchecked cast whose String argument is erased, so only the
     * raw class is verified here.
     */
    @Json(name = "colors:button_color")
    override var buttonColors: OrderedJSONObject<String>? = null
        get() {
            var value = field
            val name = this::buttonColors.name
            if (keyValueMap.containsKey(name)) {
                // A wrong element type is not caught by this cast and fails only later, when an
                // element is used.
                value = keyValueMap[name] as OrderedJSONObject<String>?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as OrderedJSONObject<String>?
                } else {
                    // OrderedJSONObject::class matches no branch, so null is cached.
                    val type: KClass<*> = OrderedJSONObject::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as OrderedJSONObject<String>?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonColors.name] = value
            } else {
                keyValueMap.remove(Style::buttonColors.name)
            }
        }

    /**
     * An Int? corner radius whose cached default is 0. Written as a let on the property reference,
     * with the field read inside the lambda.
     */
    @Json(name = "corner_radius")
    override var cornerRadius: Int? = null
        get() = this::cornerRadius.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as Int?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // Non-null Int cast of the parent value.
                    value as Int
                } else {
                    // The Int subject gives 0.
                    val fieldDefaultValue = when(Int::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as Int?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::cornerRadius.name] = value
            } else {
                keyValueMap.remove(Style::cornerRadius.name)
            }
        }

    /**
     * A nullable corner flag. The null initializer sends the first read to the parent, and false
     * is cached if the parent has no entry.
     */
    override var isRoundRightBottom: Boolean? = null
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isRoundRightBottom
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        // Returns the parent's value from the inline let.
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {if (value != null) keyValueMap[this::isRoundRightBottom.name] = value else keyValueMap.remove(
            this::isRoundRightBottom.name)}

    /**
     * The same flag chain under "isRoundLeftBottom". Each corner key resolves on its own, so
     * rounding one corner says nothing about the others.
     */
    override var isRoundLeftBottom: Boolean? = null
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isRoundLeftBottom
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        // Caches and returns false.
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {if (value != null) keyValueMap[this::isRoundLeftBottom.name] = value else keyValueMap.remove(
            this::isRoundLeftBottom.name)}

    /**
     * Right-top rounding resolves through the parent, then false.
     */
    override var isRoundRightTop: Boolean? = null
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isRoundRightTop
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        // Exits the getter with the copied parent value.
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {if (value != null) keyValueMap[this::isRoundRightTop.name] = value else keyValueMap.remove(
            this::isRoundRightTop.name)}

    /**
     * Left-top rounding; it resolves like the other three corners under its own key.
     */
    override var isRoundLeftTop: Boolean? = null
        get() {
            return field.let { value ->
                val property: KProperty0<Boolean?> = this::isRoundLeftTop
                if (keyValueMap.containsKey(property.name)) {
                    keyValueMap[property.name] as Boolean?
                } else if (value == null) {
                    val parentValue = parentStyle?.keyValueMap?.get(property.name)
                    if(parentValue != null) {
                        keyValueMap[property.name] = parentValue
                        return parentValue as Boolean
                    } else {
                        val type: KClass<*> = Boolean::class
                        val defaultValue = when (type) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[property.name] = defaultValue
                        // Returns false after caching it.
                        return defaultValue as Boolean?
                    }
                } else {
                    value
                }
            }
        }
        set(value) {if (value != null) keyValueMap[this::isRoundLeftTop.name] = value else keyValueMap.remove(
            this::isRoundLeftTop.name)}

    /**
     * The JSON field "background_color" is held under "backgroundColor". A miss caches null, and
     * setting null removes the cache.
     */
    @Json(name = "background_color")
    override var backgroundColor: String? = null
        get() {
            var value = field
            val name = this::backgroundColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Nullable cast; a non-String parent entry throws.
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundColor.name] = value
            } else {
                keyValueMap.remove(Style::backgroundColor.name)
            }
        }

    /**
     * The portrait background image resolves independently of the landscape one under
     * "backgroundImagePortrait".
     */
    @Json(name = "background_image_portrait")
    override var backgroundImagePortrait: String? = null
        get() {
            var value = field
            val name = this::backgroundImagePortrait.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // The parent value becomes this style's cached image.
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundImagePortrait.name] = value
            } else {
                keyValueMap.remove(Style::backgroundImagePortrait.name)
            }
        }

    /**
     * The landscape image lives under "backgroundImageLandscape". It has no fallback to the
     * portrait value.
     */
    @Json(name = "background_image_landscape")
    override var backgroundImageLandscape: String? = null
        get() {
            var value = field
            val name = this::backgroundImageLandscape.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Stores the String default, null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundImageLandscape.name] = value
            } else {
                keyValueMap.remove(Style::backgroundImageLandscape.name)
            }
        }

    /**
     * The JSON field "background_activated" maps to "backgroundActivatedColor". The default is
     * null.
     */
    @Json(name = "background_activated")
    override var backgroundActivatedColor: String? = null
        get() {
            var value = field
            val name = this::backgroundActivatedColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Caches null for the unresolved color.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundActivatedColor.name] = value
            } else {
                keyValueMap.remove(Style::backgroundActivatedColor.name)
            }
        }

    /**
     * The JSON field "background_highlighted" maps to "colorBackground_highlighted". It is
     * resolved with a let on the property reference.
     */
    @Json(name = "background_highlighted")
    override var colorBackground_highlighted: String? = null
        get() = this::colorBackground_highlighted.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // Non-null String cast.
                    value as String
                } else {
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    // Stores null, the String default.
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::colorBackground_highlighted.name] = value
            } else {
                keyValueMap.remove(Style::colorBackground_highlighted.name)
            }
        }

    /**
     * The pressed background follows the same let form under "colorBackground_pressed".
     */
    @Json(name = "background_pressed")
    override var colorBackground_pressed: String? = null
        get() = this::colorBackground_pressed.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // The parent entry must be a String or this cast throws.
                    value as String
                } else {
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::colorBackground_pressed.name] = value
            } else {
                keyValueMap.remove(Style::colorBackground_pressed.name)
            }
        }

    /**
     * The JSON field "background_selected" maps to "buttonSelectedColor". A miss stores null
     * without a type when.
     */
    @Json(name = "background_selected")
    override var buttonSelectedColor: String? = null
        get() {
            var result = field
            val name = this::buttonSelectedColor.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Caches a null miss.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonSelectedColor.name] = value
            } else {
                keyValueMap.remove(Style::buttonSelectedColor.name)
            }
        }

    /**
     * The JSON field "background_disabled" maps to "buttonColorDisabled". The type default
     * computed for String is null.
     */
    @Json(name = "background_disabled")
    override var buttonColorDisabled: String? = null
        get() {
            var value = field
            val name = this::buttonColorDisabled.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Stores and returns null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonColorDisabled.name] = value
            } else {
                keyValueMap.remove(Style::buttonColorDisabled.name)
            }
        }

    /**
     * The JSON field "text_color_activated" maps to "labelColorActivated". It is resolved inside
     * run.
     */
    @Json(name = "text_color_activated")
    override var labelColorActivated: String? = null
        get() = run {
            var value = field
            val name = this::labelColorActivated.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    // Non-null String cast.
                    value = o as String
                } else {
                    // The String subject gives null.
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::labelColorActivated.name] = value }
                ?: keyValueMap.remove(::labelColorActivated.name)
        }

    /**
     * The JSON field "text_color_pressed" maps to "labelColorPressed". A missing value caches
     * null.
     */
    @Json(name = "text_color_pressed")
    override var labelColorPressed: String? = null
        get() = run {
            var value = field
            val name = this::labelColorPressed.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    // The parent value must be a String.
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::labelColorPressed.name] = value }
                ?: keyValueMap.remove(::labelColorPressed.name)
        }

    /**
     * The JSON field "text_color_selected" maps to "labelColorSelected", with the same inline
     * chain.
     */
    @Json(name = "text_color_selected")
    override var labelColorSelected: String? = null
        get() = run {
            var value = field
            val name = this::labelColorSelected.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    // Throws ClassCastException for a non-String parent entry.
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::labelColorSelected.name] = value }
                ?: keyValueMap.remove(::labelColorSelected.name)
        }

    /**
     * The JSON field "text_highlighted" maps to "buttonFontColorHighlighted". The cached default
     * is null.
     */
    @Json(name = "text_highlighted")
    override var buttonFontColorHighlighted: String? = null
        get() {
            var value = field
            val name = this::buttonFontColorHighlighted.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Stores null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonFontColorHighlighted.name] = value
            } else {
                keyValueMap.remove(Style::buttonFontColorHighlighted.name)
            }
        }

    /**
     * The JSON name "gradient_colors_content:gradient_button_styles" maps to the key
     * "gradient_colors_contentGradient_button_styles". This is a separate entry from
     * lobbylayoutgradienGradient_button_styles.
     */
    @Json(name = "gradient_colors_content:gradient_button_styles")
    override var gradient_colors_contentGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
    get() {
        var value = field
        val name = this::gradient_colors_contentGradient_button_styles.name
        if (keyValueMap.containsKey(name)) {
            // Unchecked cast: GradientStyle is erased, so only the OrderedJSONObject class is
            // checked.
            value = keyValueMap[name] as OrderedJSONObject<GradientStyle>?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as OrderedJSONObject<GradientStyle>?
            } else {
                // OrderedJSONObject::class falls to else, giving null.
                val valueClass: KClass<*> = OrderedJSONObject::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                value = defaultValue as OrderedJSONObject<GradientStyle>?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::gradient_colors_contentGradient_button_styles.name] = value }
                ?: keyValueMap.remove(::gradient_colors_contentGradient_button_styles.name)
        }

    /**
     * An unannotated GradientStyle? under "styleGradient", resolved as one if-expression.
     */
    override var styleGradient: GradientStyle? = null
        get() {
            var styleGradientLAMBDA = field
            val StyleGradientKey = this::styleGradient
            return if (keyValueMap.containsKey(StyleGradientKey.name)) {
                keyValueMap[StyleGradientKey.name] as GradientStyle?
            }
            else if (styleGradientLAMBDA == null) {
                // Parent lookup under "styleGradient".
                val parentStyleMap = parentStyle?.keyValueMap?.get(StyleGradientKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StyleGradientKey.name] = parentStyleMap
                    parentStyleMap as GradientStyle?
                }
                else {
                    // GradientStyle matches no branch, so null is stored.
                    keyValueMap[StyleGradientKey.name] = when (GradientStyle::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StyleGradientKey.name] as GradientStyle?

                }

            }
            else {
                styleGradientLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::styleGradient.name] = value else keyValueMap.remove(
            this::styleGradient.name)}

    /**
     * The pressed gradient under "styleGradient_pressed". It does not fall back to styleGradient.
     */
    override var styleGradient_pressed: GradientStyle? = null
        get() {
            var styleGradient_pressedLAMBDA = field
            val StyleGradientPressedKey = this::styleGradient_pressed
            return if (keyValueMap.containsKey(StyleGradientPressedKey.name)) {
                keyValueMap[StyleGradientPressedKey.name] as GradientStyle?
            }
            else if (styleGradient_pressedLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StyleGradientPressedKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StyleGradientPressedKey.name] = parentStyleMap
                    parentStyleMap as GradientStyle?
                }
                else {
                    // Stores null for a missing pressed gradient.
                    keyValueMap[StyleGradientPressedKey.name] = when (GradientStyle::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StyleGradientPressedKey.name] as GradientStyle?

                }

            }
            else {
                styleGradient_pressedLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::styleGradient_pressed.name] = value else keyValueMap.remove(
            this::styleGradient_pressed.name)}

    /**
     * The selected gradient under "styleGradient_selected", resolved on its own key.
     */
    override var styleGradient_selected: GradientStyle? = null
        get() {
            var styleGradient_selectedLAMBDA = field
            val StyleGradientSelectedKey = this::styleGradient_selected
            return if (keyValueMap.containsKey(StyleGradientSelectedKey.name)) {
                keyValueMap[StyleGradientSelectedKey.name] as GradientStyle?
            }
            else if (styleGradient_selectedLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StyleGradientSelectedKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StyleGradientSelectedKey.name] = parentStyleMap
                    parentStyleMap as GradientStyle?
                }
                else {
                    // Caches null when nothing resolves.
                    keyValueMap[StyleGradientSelectedKey.name] = when (GradientStyle::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StyleGradientSelectedKey.name] as GradientStyle?

                }

            }
            else {
                styleGradient_selectedLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::styleGradient_selected.name] = value else keyValueMap.remove(
            this::styleGradient_selected.name)}

    /**
     * The JSON field "image" maps to "buttonImage". A miss caches null.
     */
    @Json(name = "image")
    override var buttonImage: String? = null
        get() {
            var value = field
            val name = this::buttonImage.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Nullable cast of the parent String.
                    value = parentValue as String?
                } else {
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImage.name] = value
            } else {
                keyValueMap.remove(Style::buttonImage.name)
            }
        }

    /**
     * The JSON field "image_default" maps to "buttonImageDefault", with a null default.
     */
    @Json(name = "image_default")
    override var buttonImageDefault: String? = null
        get() {
            var value = field
            val name = this::buttonImageDefault.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Stores null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImageDefault.name] = value
            } else {
                keyValueMap.remove(Style::buttonImageDefault.name)
            }
        }

    /**
     * The JSON field "image_selected" maps to "buttonImageSelected". A miss is cached as null
     * directly.
     */
    @Json(name = "image_selected")
    override var buttonImageSelected: String? = null
        get() {
            var result = field
            val name = this::buttonImageSelected.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Caches the miss.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImageSelected.name] = value
            } else {
                keyValueMap.remove(Style::buttonImageSelected.name)
            }
        }

    /**
     * The JSON field "image_active" maps to the key "buttonImageEnabled". Parents must use that
     * key.
     */
    @Json(name = "image_active")
    override var buttonImageEnabled: String? = null
        get() {
            var result = field
            val name = this::buttonImageEnabled.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Stores null when neither the field nor the parent supplies a value.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImageEnabled.name] = value
            } else {
                keyValueMap.remove(Style::buttonImageEnabled.name)
            }
        }

    /**
     * The JSON field "image_activated" maps to "buttonImageActivated". The String default is null.
     */
    @Json(name = "image_activated")
    override var buttonImageActivated: String? = null
        get() {
            var value = field
            val name = this::buttonImageActivated.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Caches null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImageActivated.name] = value
            } else {
                keyValueMap.remove(Style::buttonImageActivated.name)
            }
        }

    /**
     * The JSON field "image_pressed" maps to "buttonImagePressed". A miss writes null directly.
     */
    @Json(name = "image_pressed")
    override var buttonImagePressed: String? = null
        get() {
            var result = field
            val name = this::buttonImagePressed.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Cached null miss.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImagePressed.name] = value
            } else {
                keyValueMap.remove(Style::buttonImagePressed.name)
            }
        }

    /**
     * An unannotated String? under "viewImage". When unresolved it writes null without a type
     * check.
     */
    override var viewImage: String? = null
        get() {
            var value = field
            val name = this::viewImage.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null String cast.
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::viewImage.name] = value else keyValueMap.remove(
            this::viewImage.name)}

    /**
     * The JSON field "text_disabled" maps to "buttonFontColorDisabled". The default is null.
     */
    @Json(name = "text_disabled")
    override var buttonFontColorDisabled: String? = null
        get() {
            var value = field
            val name = this::buttonFontColorDisabled.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Stores null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonFontColorDisabled.name] = value
            } else {
                keyValueMap.remove(Style::buttonFontColorDisabled.name)
            }
        }

    /**
     * The JSON field "placeholder_background" maps to "placeholderBackgroundColor". The local
     * named defaultValue holds the parent's entry, not a default.
     */
    @Json(name = "placeholder_background")
    override var placeholderBackgroundColor: String? = null
        get() {
            var value = field
            val property = this::placeholderBackgroundColor
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                // This is the parent's map entry under the same key.
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    // The String subject gives null as the type default.
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::placeholderBackgroundColor.name] = value }
                ?: keyValueMap.remove(::placeholderBackgroundColor.name)
        }

    /**
     * The JSON field "placeholder_text_primary" maps to "placeholderTextPrimaryColor", with the
     * same chain.
     */
    @Json(name = "placeholder_text_primary")
    override var placeholderTextPrimaryColor: String? = null
        get() {
            var value = field
            val property = this::placeholderTextPrimaryColor
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    // The parent value is cached before being returned.
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::placeholderTextPrimaryColor.name] = value }
                ?: keyValueMap.remove(::placeholderTextPrimaryColor.name)
        }

    /**
     * The JSON field "placeholder_text_secondary" maps to "placeholderTextSecondaryColor". A miss
     * caches null.
     */
    @Json(name = "placeholder_text_secondary")
    override var placeholderTextSecondaryColor: String? = null
        get() {
            var value = field
            val property = this::placeholderTextSecondaryColor
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    keyValueMap[key] = typeDefaultValue
                    // Stores null.
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::placeholderTextSecondaryColor.name] = value }
                ?: keyValueMap.remove(::placeholderTextSecondaryColor.name)
        }

    /**
     * The JSON field "default_text" maps to "defaultText". It uses the let form, with the field
     * read inside the lambda.
     */
    @Json(name = "default_text")
    override var defaultText: String? = null
        get() = this::defaultText.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // Non-null String cast.
                    value as String
                } else {
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::defaultText.name] = value
            } else {
                keyValueMap.remove(Style::defaultText.name)
            }
        }

    /**
     * The secured-field flag resolves like isTextBold. With a non-null field the when does nothing
     * and the field is returned.
     */
    override var isTextFieldSecured: Boolean? = null
        get() {
            var value: Boolean? = field
            val fieldName = Style::isTextFieldSecured.name
            when {
                keyValueMap.containsKey(fieldName) -> value = keyValueMap[fieldName] as Boolean?
                value == null -> {
                    val parentValue = parentStyle?.keyValueMap?.get(fieldName)
                    if (parentValue != null) {
                        keyValueMap[fieldName] = parentValue
                        value = parentValue as Boolean
                    } else {
                        // The Java-derived Boolean key matches, so false is stored.
                        keyValueMap[fieldName] = when (Boolean::class) {
                            Int::class.java.kotlin -> 0
                            Boolean::class.java.kotlin -> false
                            else -> null
                        }
                        // Reads back the stored false.
                        value = keyValueMap[fieldName] as Boolean?
                    }
                }
            }

            return value
        }
        set(value) {if (value != null) keyValueMap[this::isTextFieldSecured.name] = value else keyValueMap.remove(
            this::isTextFieldSecured.name)}

    /**
     * The hint color for text fields under "textFieldHintColor". The String default is null.
     */
    override var textFieldHintColor: String? = null
        get() {
            var value = field
            val styleKey = this::textFieldHintColor
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as String?
                } else {
                    val defaultValue = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Caches null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::textFieldHintColor.name] = value else keyValueMap.remove(
            this::textFieldHintColor.name)}

    /**
     * The text background under "textBackground". It is unresolved as null once read.
     */
    override var textBackground: String? = null
        get() {
            var value = field
            val styleKey = this::textBackground
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as String?
                } else {
                    val defaultValue = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::textBackground.name] = value else keyValueMap.remove(
            this::textBackground.name)}

    /**
     * The JSON field "error" maps to "errorColor". getStyleValue with T = String caches null.
     */
    @Json(name = "error")
    override var errorColor: String? = null
        get() = getStyleValue(field, this::errorColor.name)
        set(value) {
            // Stores a non-null color; null removes the entry.
            if (value != null) {
                keyValueMap[Style::errorColor.name] = value
            } else {
                keyValueMap.remove(Style::errorColor.name)
            }
        }

    /**
     * The text color under "textColor", resolved through the parent, with a cached null on a miss.
     */
    override var textColor: String? = null
        get() {
            var value = field
            val styleKey = this::textColor
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as String?
                } else {
                    val defaultValue = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::textColor.name] = value else keyValueMap.remove(
            this::textColor.name)}

    /**
     * The left image of a text field under "textFieldImageLeft".
     */
    override var textFieldImageLeft: String? = null
        get() {
            var value = field
            val styleKey = this::textFieldImageLeft
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as String?
                } else {
                    val defaultValue = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Caches the null default.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::textFieldImageLeft.name] = value else keyValueMap.remove(
            this::textFieldImageLeft.name)}

    /**
     * The text field's input type as a String under "textFieldInputType". A miss caches null.
     */
    override var textFieldInputType: String? = null
        get() {
            var value = field
            val styleKey = this::textFieldInputType
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as String?
                } else {
                    val defaultValue = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::textFieldInputType.name] = value else keyValueMap.remove(
            this::textFieldInputType.name)}

    /**
     * The JSON field "show_password_toggle" maps to "urlShowPasswordToggle". A miss writes null
     * directly.
     */
    @Json(name = "show_password_toggle")
    override var urlShowPasswordToggle: String? = null
        get() {
            var value = field
            val name = this::urlShowPasswordToggle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null String cast.
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::urlShowPasswordToggle.name] = value else keyValueMap.remove(
            this::urlShowPasswordToggle.name)}

    /**
     * The JSON field "hide_password_toggle" maps to "urlHidePasswordToggle", separate from the
     * show toggle.
     */
    @Json(name = "hide_password_toggle")
    override var urlHidePasswordToggle: String? = null
        get() {
            var value = field
            val name = this::urlHidePasswordToggle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // The parent entry must be a String.
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::urlHidePasswordToggle.name] = value else keyValueMap.remove(
            this::urlHidePasswordToggle.name)}

    /**
     * An unannotated String? under "urlOpenMode". It caches null when unresolved.
     */
    override var urlOpenMode: String? = null
        get() {
            var value = field
            val name = this::urlOpenMode.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null cast of the parent value.
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::urlOpenMode.name] = value else keyValueMap.remove(
            this::urlOpenMode.name)}

    /**
     * The JSON field "image_disabled" maps to "stringImage_disabled", resolved as an
     * if-expression.
     */
    @Json(name = "image_disabled")
    override var stringImage_disabled: String? = null
        get() {
            var stringImage_disabledLAMBDA = field
            val StringImageDisabledKey = this::stringImage_disabled
            return if (keyValueMap.containsKey(StringImageDisabledKey.name)) {
                keyValueMap[StringImageDisabledKey.name] as String?
            }
            else if (stringImage_disabledLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StringImageDisabledKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StringImageDisabledKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    // Stores null for a missing disabled image.
                    keyValueMap[StringImageDisabledKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StringImageDisabledKey.name] as String?

                }

            }
            else {
                stringImage_disabledLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::stringImage_disabled.name] = value else keyValueMap.remove(
            this::stringImage_disabled.name)}

    /**
     * The JSON name "image-inactive", with a hyphen, maps to the key "stringImage_inactive".
     */
    @Json(name = "image-inactive")
    override var stringImage_inactive: String? = null
        get() {
            var stringImage_inactiveLAMBDA = field
            val StringImageInactiveKey = this::stringImage_inactive
            return if (keyValueMap.containsKey(StringImageInactiveKey.name)) {
                keyValueMap[StringImageInactiveKey.name] as String?
            }
            else if (stringImage_inactiveLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StringImageInactiveKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StringImageInactiveKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    // Caches null.
                    keyValueMap[StringImageInactiveKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StringImageInactiveKey.name] as String?

                }

            }
            else {
                stringImage_inactiveLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::stringImage_inactive.name] = value else keyValueMap.remove(
            this::stringImage_inactive.name)}

    /**
     * The JSON field "URL" is a different field from "url", which stringUrl reads. They also use
     * different map keys, "stringURL" and "stringUrl", so neither inherits the other's value.
     */
    @Json(name = "URL")
    override var stringURL: String? = null
        get() {
            var stringURLLAMBDA = field
            val StringURLKey = this::stringURL
            return if (keyValueMap.containsKey(StringURLKey.name)) {
                keyValueMap[StringURLKey.name] as String?
            }
            else if (stringURLLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StringURLKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StringURLKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    // Stores null when nothing resolves.
                    keyValueMap[StringURLKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StringURLKey.name] as String?

                }

            }
            else {
                stringURLLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::stringURL.name] = value else keyValueMap.remove(
            this::stringURL.name)}

    /**
     * The JSON field "URL_activated" maps to "imageUrlActivated". The String default is null.
     */
    @Json(name = "URL_activated")
    override var imageUrlActivated: String? = null
    get() {
        var value = field
        val name = this::imageUrlActivated.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as String?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as String?
            } else {
                val valueClass: KClass<*> = String::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                // Caches null.
                value = defaultValue as String?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::imageUrlActivated.name] = value }
                ?: keyValueMap.remove(::imageUrlActivated.name)
        }

    /**
     * The JSON field "url" maps to the key "stringUrl", distinct from the "stringURL" key of
     * stringURL.
     */
    @Json(name = "url")
    override var stringUrl: String? = null
        get() {
            var stringUrlLAMBDA = field
            val StringUrlKey = this::stringUrl
            return if (keyValueMap.containsKey(StringUrlKey.name)) {
                keyValueMap[StringUrlKey.name] as String?
            }
            else if (stringUrlLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StringUrlKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StringUrlKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    // Stores null.
                    keyValueMap[StringUrlKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StringUrlKey.name] as String?

                }

            }
            else {
                stringUrlLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::stringUrl.name] = value else keyValueMap.remove(
            this::stringUrl.name)}

    /**
     * The JSON field "URL_pressed" maps to "imageUrlPressed", with a null default.
     */
    @Json(name = "URL_pressed")
    override var imageUrlPressed: String? = null
    get() {
        var value = field
        val name = this::imageUrlPressed.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as String?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as String?
            } else {
                val valueClass: KClass<*> = String::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                // Caches null.
                value = defaultValue as String?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::imageUrlPressed.name] = value }
                ?: keyValueMap.remove(::imageUrlPressed.name)
        }

    /**
     * Resolved first by getStyleValue with T = String. A miss caches null, so every later read
     * goes straight to the font fallback without asking the parent again.
     */
    @Json(name = "fontname")
    // Falls back to the font style's font name when no own value resolves.
    override var fontName: String? = null
        get() = getStyleValue(field, this::fontName.name) ?: font?.fontName
        set(value) {
            value?.let { keyValueMap[::fontName.name] = value }
                ?: keyValueMap.remove(::fontName.name)
        }

    /**
     * A nested Style under "font", resolved by getStyleValue with T = Style. It defaults to null.
     */
    @Json(name = "font")
    override var font: Style? = null
        get() = getStyleValue(field, this::font.name)
        set(value) {
            // Setting null clears the cached font so it can be inherited again.
            value?.let { keyValueMap[::font.name] = value }
                ?: keyValueMap.remove(::font.name)
        }

    /**
     * The JSON field "URL_land" maps to "imageUrlLand". A miss caches null.
     */
    @Json(name = "URL_land")
    override var imageUrlLand: String? = null
    get() {
        var value = field
        val name = this::imageUrlLand.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as String?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as String?
            } else {
                val valueClass: KClass<*> = String::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                // Stores null.
                value = defaultValue as String?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::imageUrlLand.name] = value }
                ?: keyValueMap.remove(::imageUrlLand.name)
        }

    /**
     * The JSON field "URL_land_activated" maps to "imageUrlLandActivated", which is independent of
     * imageUrlActivated.
     */
    @Json(name = "URL_land_activated")
    override var imageUrlLandActivated: String? = null
    get() {
        var value = field
        val name = this::imageUrlLandActivated.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as String?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as String?
            } else {
                val valueClass: KClass<*> = String::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                // Caches null.
                value = defaultValue as String?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::imageUrlLandActivated.name] = value }
                ?: keyValueMap.remove(::imageUrlLandActivated.name)
        }

    /**
     * The JSON field "URL_land_pressed" maps to "imageUrlLandPressed". The default is null.
     */
    @Json(name = "URL_land_pressed")
    override var imageUrlLandPressed: String? = null
    get() {
        var value = field
        val name = this::imageUrlLandPressed.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as String?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as String?
            } else {
                val valueClass: KClass<*> = String::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                // Stores null.
                value = defaultValue as String?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::imageUrlLandPressed.name] = value }
                ?: keyValueMap.remove(::imageUrlLandPressed.name)
        }

    /**
     * The JSON name "button:done_button" maps to "doneButtonStyle", a nested Style resolved with
     * the let form.
     */
    @Json(name = "button:done_button")
    override var doneButtonStyle: Style? = null
        get() = this::doneButtonStyle.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as Style?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // Non-null Style cast.
                    value as Style
                } else {
                    // Style matches no branch, so null is the default.
                    val fieldDefaultValue = when(Style::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as Style?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::doneButtonStyle.name] = value
            } else {
                keyValueMap.remove(Style::doneButtonStyle.name)
            }
        }

    /**
     * The JSON field "buttons_type" maps to "buttonsType". A miss writes null directly.
     */
    @Json(name = "buttons_type")
    override var buttonsType: String? = null
        get() {
            var result = field
            val name = this::buttonsType.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Caches null.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonsType.name] = value
            } else {
                keyValueMap.remove(Style::buttonsType.name)
            }
        }

    /**
     * The JSON field "position_type" maps to "pageControlPositionType". In the when form, the
     * parent's value or null is stored through also.
     */
    @Json(name = "position_type")
    override var pageControlPositionType: String? = null
        get() {
            val myKey = ::pageControlPositionType.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as String?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (String::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as String?
            }
        }
        set(value) {
            value?.let { keyValueMap[::pageControlPositionType.name] = value }
                ?: keyValueMap.remove(::pageControlPositionType.name)
        }

    /**
     * The JSON field "switch" holds a nested Style under "switchStyle". A miss caches null.
     */
    @Json(name = "switch")
    override var switchStyle: Style? = null
        get() {
            var value = field
            val styleKey = this::switchStyle
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as Style?
                } else {
                    val defaultValue = when (Style::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as Style?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::switchStyle.name] = value else keyValueMap.remove(
            this::switchStyle.name)}

    /**
     * The JSON field "selected_circle" maps to "pageControlSelectedColor". It is resolved with the
     * when form.
     */
    @Json(name = "selected_circle")
    override var pageControlSelectedColor: String? = null
        get() {
            val myKey = ::pageControlSelectedColor.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as String?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (String::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as String?
            }
        }
        set(value) {
            value?.let { keyValueMap[::pageControlSelectedColor.name] = value }
                ?: keyValueMap.remove(::pageControlSelectedColor.name)
        }

    /**
     * The JSON field "circle" maps to "pageControlCircleColor", with the same when chain.
     */
    @Json(name = "circle")
    override var pageControlCircleColor: String? = null
        get() {
            val myKey = ::pageControlCircleColor.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as String?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (String::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as String?
            }
        }
        set(value) {
            value?.let { keyValueMap[::pageControlCircleColor.name] = value }
                ?: keyValueMap.remove(::pageControlCircleColor.name)
        }

    /**
     * The JSON field "gradient_button_styles" maps to "lobbylayoutgradienGradient_button_styles".
     * Its map key differs from that of gradient_colors_contentGradient_button_styles.
     */
    @Json(name = "gradient_button_styles")
    override var lobbylayoutgradienGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
        get() = run {
            var value = field
            val name = this::lobbylayoutgradienGradient_button_styles.name
            if (keyValueMap.containsKey(name)) {
                // Unchecked cast; only the raw OrderedJSONObject class is checked.
                value = keyValueMap[name] as OrderedJSONObject<GradientStyle>?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as OrderedJSONObject<GradientStyle>?
                } else {
                    // OrderedJSONObject::class falls to else, so null is cached.
                    value = when (val kClass: KClass<*> = OrderedJSONObject::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as OrderedJSONObject<GradientStyle>?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::lobbylayoutgradienGradient_button_styles.name] = value }
                ?: keyValueMap.remove(::lobbylayoutgradienGradient_button_styles.name)
        }

    /**
     * The JSON field "background_gradient" maps to "gradient_complexBackground_gradient". A miss
     * caches null.
     */
    @Json(name = "background_gradient")
    override var gradient_complexBackground_gradient: GradientStyle? = null
    get() {
        var value = field
        val name = this::gradient_complexBackground_gradient.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as GradientStyle?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as GradientStyle?
            } else {
                val valueClass: KClass<*> = GradientStyle::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                // Stores null.
                value = defaultValue as GradientStyle?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::gradient_complexBackground_gradient.name] = value }
                ?: keyValueMap.remove(::gradient_complexBackground_gradient.name)
        }

    /**
     * The JSON field "background_activated_alpha" maps to "backgroundActivatedColorAlpha", a
     * String. The default is null.
     */
    @Json(name = "background_activated_alpha")
    override var backgroundActivatedColorAlpha: String? = null
        get() {
            var value = field
            val name = this::backgroundActivatedColorAlpha.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Caches null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundActivatedColorAlpha.name] = value
            } else {
                keyValueMap.remove(Style::backgroundActivatedColorAlpha.name)
            }
        }

    /**
     * The JSON field "background_alpha" maps to "backgroundColorAlpha", also a String, with a null
     * default.
     */
    @Json(name = "background_alpha")
    override var backgroundColorAlpha: String? = null
        get() {
            var value = field
            val name = this::backgroundColorAlpha.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Stores null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundColorAlpha.name] = value
            } else {
                keyValueMap.remove(Style::backgroundColorAlpha.name)
            }
        }

    /**
     * The JSON field "item_inactive_alpha" maps to "itemInactiveAlpha", resolved inside run.
     */
    @Json(name = "item_inactive_alpha")
    override var itemInactiveAlpha: String? = null
        get() = run {
            var value = field
            val name = this::itemInactiveAlpha.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    // Non-null String cast.
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::itemInactiveAlpha.name] = value }
                ?: keyValueMap.remove(::itemInactiveAlpha.name)
        }

    /**
     * The JSON name "lobbylayout:icon_separator" maps to "iconSeparators". The cast to
     * MutableList<String>? is unchecked for the element type.
     */
    @Json(name = "lobbylayout:icon_separator")
    override var iconSeparators: MutableList<String>? = null
    get() {
        var value = field
        val name = this::iconSeparators.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as MutableList<String>?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as MutableList<String>?
            } else {
                // List::class matches no branch, so null is cached.
                val valueClass: KClass<*> = List::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                value = defaultValue as MutableList<String>?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::iconSeparators.name] = value }
                ?: keyValueMap.remove(::iconSeparators.name)
        }

    /**
     * The JSON field "3_dots_menu_divider" maps to "dotsMenuDividerColor", resolved with the let
     * form.
     */
    @Json(name = "3_dots_menu_divider")
    override var dotsMenuDividerColor: String? = null
        get() = this::dotsMenuDividerColor.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // Non-null String cast.
                    value as String
                } else {
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::dotsMenuDividerColor.name] = value
            } else {
                keyValueMap.remove(Style::dotsMenuDividerColor.name)
            }
        }

    /**
     * An unannotated progress color under "progressActiveColor". A miss caches null.
     */
    override var progressActiveColor: String? = null
        get() {
            var value = field
            val property = this::progressActiveColor
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    // Stores null.
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::progressActiveColor.name] = value }
                ?: keyValueMap.remove(::progressActiveColor.name)
        }

    /**
     * The inactive progress color under "progressInactiveColor", resolved separately from the
     * active one.
     */
    override var progressInactiveColor: String? = null
        get() {
            var value = field
            val property = this::progressInactiveColor
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    // Caches null.
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::progressInactiveColor.name] = value }
                ?: keyValueMap.remove(::progressInactiveColor.name)
        }

    /**
     * The JSON field "progress_completed" maps to "colorProgressCompleted", using the let form.
     */
    @Json(name = "progress_completed")
    override var colorProgressCompleted: String? = null
        get() = this::colorProgressCompleted.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // The parent entry must be a String.
                    value as String
                } else {
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::colorProgressCompleted.name] = value
            } else {
                keyValueMap.remove(Style::colorProgressCompleted.name)
            }
        }

    /**
     * Nested styles for screen tabs under "screen_tabs_contentElements". The element type Style is
     * erased in the cast.
     */
    override var screen_tabs_contentElements: OrderedJSONObject<Style>? = null
        get() {
            var screenTabsContentElementsValue = field
            val screenTabsContentElementsKey = this::screen_tabs_contentElements.name
            if(keyValueMap.containsKey(screenTabsContentElementsKey)) {
                screenTabsContentElementsValue = keyValueMap[screenTabsContentElementsKey] as OrderedJSONObject<Style>?
            } else if(screenTabsContentElementsValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(screenTabsContentElementsKey)
                if (parentValue != null) {
                    keyValueMap[screenTabsContentElementsKey] = parentValue
                    screenTabsContentElementsValue = parentValue as OrderedJSONObject<Style>?
                } else {
                    val valueClass: KClass<*> = OrderedJSONObject::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // OrderedJSONObject::class falls to else, so null is stored.
                    keyValueMap[screenTabsContentElementsKey] = defaultValue
                    screenTabsContentElementsValue = defaultValue as OrderedJSONObject<Style>?
                }
            }
            return screenTabsContentElementsValue
        }
        set(value) {if (value != null) keyValueMap[this::screen_tabs_contentElements.name] = value else keyValueMap.remove(
            this::screen_tabs_contentElements.name)}

    /**
     * Nested session panel styles under "session_panel_contentElements", with the same chain and a
     * null default.
     */
    override var session_panel_contentElements: OrderedJSONObject<Style>? = null
        get() {
            var sessionPanelContentElementsValue = field
            val sessionPanelContentElementsKey = this::session_panel_contentElements.name
            if(keyValueMap.containsKey(sessionPanelContentElementsKey)) {
                sessionPanelContentElementsValue = keyValueMap[sessionPanelContentElementsKey] as OrderedJSONObject<Style>?
            } else if(sessionPanelContentElementsValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(sessionPanelContentElementsKey)
                if (parentValue != null) {
                    keyValueMap[sessionPanelContentElementsKey] = parentValue
                    sessionPanelContentElementsValue = parentValue as OrderedJSONObject<Style>?
                } else {
                    val valueClass: KClass<*> = OrderedJSONObject::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Caches null.
                    keyValueMap[sessionPanelContentElementsKey] = defaultValue
                    sessionPanelContentElementsValue = defaultValue as OrderedJSONObject<Style>?
                }
            }
            return sessionPanelContentElementsValue
        }
        set(value) {if (value != null) keyValueMap[this::session_panel_contentElements.name] = value else keyValueMap.remove(
            this::session_panel_contentElements.name)}

    /**
     * The progress color under "progressColor". It does not fall back to the active or inactive
     * colors.
     */
    override var progressColor: String? = null
        get() {
            var value = field
            val property = this::progressColor
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    // Stores null.
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::progressColor.name] = value }
                ?: keyValueMap.remove(::progressColor.name)
        }

    /**
     * The JSON field "switch_color" maps to "switchColor", resolved as an if-expression.
     */
    @Json(name = "switch_color")
    override var switchColor: String? = null
        get() {
            var switchColorLAMBDA = field
            val SwitchColorKey = this::switchColor
            return if (keyValueMap.containsKey(SwitchColorKey.name)) {
                keyValueMap[SwitchColorKey.name] as String?
            }
            else if (switchColorLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(SwitchColorKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[SwitchColorKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    // Stores null when nothing resolves.
                    keyValueMap[SwitchColorKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[SwitchColorKey.name] as String?

                }

            }
            else {
                switchColorLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::switchColor.name] = value else keyValueMap.remove(
            this::switchColor.name)}

    /**
     * The JSON field "switch_background_color" maps to "switchBackgroundColor", with a null
     * default.
     */
    @Json(name = "switch_background_color")
    override var switchBackgroundColor: String? = null
        get() {
            var switchBackgroundColorLAMBDA = field
            val SwitchBackgroundColorKey = this::switchBackgroundColor
            return if (keyValueMap.containsKey(SwitchBackgroundColorKey.name)) {
                keyValueMap[SwitchBackgroundColorKey.name] as String?
            }
            else if (switchBackgroundColorLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(SwitchBackgroundColorKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[SwitchBackgroundColorKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    // Caches null.
                    keyValueMap[SwitchBackgroundColorKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[SwitchBackgroundColorKey.name] as String?

                }

            }
            else {
                switchBackgroundColorLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::switchBackgroundColor.name] = value else keyValueMap.remove(
            this::switchBackgroundColor.name)}

    /**
     * The JSON field "thumb_unselected_android" maps to "colorThumb_unselected_android", using the
     * let form.
     */
    @Json(name = "thumb_unselected_android")
    override var colorThumb_unselected_android: String? = null
        get() = this::colorThumb_unselected_android.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // Non-null String cast.
                    value as String
                } else {
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::colorThumb_unselected_android.name] = value
            } else {
                keyValueMap.remove(Style::colorThumb_unselected_android.name)
            }
        }

    /**
     * The JSON field "switch_color_tint" maps to "switchColorTint". A miss caches null.
     */
    @Json(name = "switch_color_tint")
    override var switchColorTint: String? = null
        get() {
            var switchColorTintLAMBDA = field
            val SwitchColorTintKey = this::switchColorTint
            return if (keyValueMap.containsKey(SwitchColorTintKey.name)) {
                keyValueMap[SwitchColorTintKey.name] as String?
            }
            else if (switchColorTintLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(SwitchColorTintKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[SwitchColorTintKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    // Stores null.
                    keyValueMap[SwitchColorTintKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[SwitchColorTintKey.name] as String?

                }

            }
            else {
                switchColorTintLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::switchColorTint.name] = value else keyValueMap.remove(
            this::switchColorTint.name)}

    /**
     * A non-null menu map starting as an empty OrderedJSONObject. An empty field counts as
     * missing, so the first read with no entry consults the parent and caches its value or null.
     */
    @Json(name = "menu_app_content:top_bar_content")
    override var menuStyle: OrderedJSONObject<MenuItemWrapperStyle> = OrderedJSONObject<MenuItemWrapperStyle>()
        get() {
            val myKey = ::menuStyle.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as OrderedJSONObject<MenuItemWrapperStyle>?
                field.isNotEmpty() -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (OrderedJSONObject::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as OrderedJSONObject<MenuItemWrapperStyle>?
            } ?: OrderedJSONObject()
        }
        set(value) {
            // Always stores, since the type is non-null.
            keyValueMap[::menuStyle.name] = value
        }

    /**
     * The JSON field "menu_position" maps to "menuPosition". In the when form, the parent value or
     * null is cached.
     */
    @Json(name = "menu_position")
    override var menuPosition: String? = null
        get() {
            val myKey = ::menuPosition.name
            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as String?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (String::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as String?
            }
        }
        set(value) {
            value?.let { keyValueMap[::menuPosition.name] = value }
                ?: keyValueMap.remove(::menuPosition.name)
        }

    /**
     * A property declared here rather than overridden. The JSON field "in_club_menu" maps to
     * "inClubMenu", and SimplifiedMenuStyle matches no default branch, so a miss caches null.
     */
    @Json(name = "in_club_menu")
    var inClubMenu: SimplifiedMenuStyle? = null
        get() = run {
            var value = field
            val name = this::inClubMenu.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as SimplifiedMenuStyle?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    // Non-null cast; the parent entry must be a SimplifiedMenuStyle.
                    value = o as SimplifiedMenuStyle
                } else {
                    value = when (val kClass: KClass<*> = SimplifiedMenuStyle::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as SimplifiedMenuStyle?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::inClubMenu.name] = value }
                ?: keyValueMap.remove(::inClubMenu.name)
        }

    /**
     * The JSON field "background_selected_tab" maps to "backgroundSelectedTab". The default is
     * null.
     */
    @Json(name = "background_selected_tab")
    override var backgroundSelectedTab: String? = null
        get() {
            var value = field
            val name = this::backgroundSelectedTab.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Caches null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundSelectedTab.name] = value
            } else {
                keyValueMap.remove(Style::backgroundSelectedTab.name)
            }
        }

    /**
     * The JSON name "navigation_bar_content:navbar" maps to "navigationStyleList". It is resolved
     * with the when form, with an unchecked element cast.
     */
    @Json(name = "navigation_bar_content:navbar")
    override var navigationStyleList: OrderedJSONObject<NavigationStyle>? = null
        get() {
            val myKey = ::navigationStyleList.name

            return when {
                keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as OrderedJSONObject<NavigationStyle>?
                field != null -> field
                else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (OrderedJSONObject::class) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }).also {
                    //save this default style because it will be not overridden by other styles
                    keyValueMap[myKey] = it
                } as OrderedJSONObject<NavigationStyle>?
            }
        }
        set(value) {
            value?.let { keyValueMap[::navigationStyleList.name] = value }
                ?: keyValueMap.remove(::navigationStyleList.name)
        }

    /**
     * HTML style text for web content under "webviewContentHtmlStyle". A miss writes null
     * directly.
     */
    override var webviewContentHtmlStyle: String? = null
        get() {
            var value = field
            val name = this::webviewContentHtmlStyle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null String cast.
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::webviewContentHtmlStyle.name] = value else keyValueMap.remove(
            this::webviewContentHtmlStyle.name)}

    /**
     * The JSON field "list_item_top_offset" maps to "listItemTopOffset". Worked case: no entry,
     * field or parent gives 0, cached; a parent entry of 6 gives 6.
     */
    @Json(name = "list_item_top_offset")
    override var listItemTopOffset: Int? = null
        get() = run {
            var value = field
            val name = this::listItemTopOffset.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as Int?
                } else {
                    // The Int subject selects 0.
                    value = when (val kClass: KClass<*> = Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as Int?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::listItemTopOffset.name] = value }
                ?: keyValueMap.remove(::listItemTopOffset.name)
        }

    /**
     * The JSON field "list_item_bottom_offset" maps to "listItemBottomOffset", also defaulting to
     * 0.
     */
    @Json(name = "list_item_bottom_offset")
    override var listItemBottomOffset: Int? = null
        get() = run {
            var value = field
            val name = this::listItemBottomOffset.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as Int?
                } else {
                    // Stores 0 as the resolved offset.
                    value = when (val kClass: KClass<*> = Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as Int?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::listItemBottomOffset.name] = value }
                ?: keyValueMap.remove(::listItemBottomOffset.name)
        }

    /**
     * The JSON field "game_tile_style" maps to "gameTileStyle". getStyleValue with T = String
     * caches null.
     */
    @Json(name = "game_tile_style")
    override var gameTileStyle: String? = null
        get() = getStyleValue(field, this::gameTileStyle.name)
        set(value) {
            value?.let { keyValueMap[::gameTileStyle.name] = value }
                ?: keyValueMap.remove(::gameTileStyle.name)
        }

    /**
     * The JSON field "grid_game_tile_style" maps to "gridGameTileStyle". It does not fall back to
     * gameTileStyle.
     */
    @Json(name = "grid_game_tile_style")
    override var gridGameTileStyle: String? = null
    get() {
        var value = field
        val name = this::gridGameTileStyle.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as String?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as String?
            } else {
                val valueClass: KClass<*> = String::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                // Stores null.
                value = defaultValue as String?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::gridGameTileStyle.name] = value }
                ?: keyValueMap.remove(::gridGameTileStyle.name)
        }

    /**
     * The JSON field "list_game_tile_style" maps to "listGameTileStyle", resolved inside run.
     */
    @Json(name = "list_game_tile_style")
    override var listGameTileStyle: String? = null
        get() = run {
            var value = field
            val name = this::listGameTileStyle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    // Non-null String cast.
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::listGameTileStyle.name] = value }
                ?: keyValueMap.remove(::listGameTileStyle.name)
        }

    /**
     * The JSON field "divider" maps to "dividerColor", using the let form.
     */
    @Json(name = "divider")
    override var dividerColor: String? = null
        get() = this::dividerColor.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // The parent entry must be a String.
                    value as String
                } else {
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::dividerColor.name] = value
            } else {
                keyValueMap.remove(Style::dividerColor.name)
            }
        }

    /**
     * The left image of the top bar under "topBarLeftImage". A miss writes null directly.
     */
    override var topBarLeftImage: String? = null
        get() {
            var value = field
            val name = this::topBarLeftImage.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null String cast.
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::topBarLeftImage.name] = value else keyValueMap.remove(
            this::topBarLeftImage.name)}

    /**
     * The right image of the top bar under "topBarRightImage", with the same handling.
     */
    override var topBarRightImage: String? = null
        get() {
            var value = field
            val name = this::topBarRightImage.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Throws for a non-String parent entry.
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::topBarRightImage.name] = value else keyValueMap.remove(
            this::topBarRightImage.name)}

    /**
     * The JSON field "phone_height" maps to "phoneHeight". Worked case: nothing set gives a cached
     * 0; a parent map with 48 gives 48.
     */
    @Json(name = "phone_height")
    override var phoneHeight: Int? = null
        get() {
            var value = field
            val property = this::phoneHeight
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as Int?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as Int?
                }  else {
                    // The Int subject selects 0.
                    val typeDefaultValue :Any?  = when(Int::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as Int?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::phoneHeight.name] = value }
                ?: keyValueMap.remove(::phoneHeight.name)
        }

    /**
     * The tab height under "tabHeight". An unresolved value is cached as 0.
     */
    override var tabHeight: Int? = null
        get() {
            var value = field
            val styleKey = this::tabHeight
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as Int?
                } else {
                    // The Int branch gives 0.
                    val defaultValue = when (Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as Int?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::tabHeight.name] = value else keyValueMap.remove(
            this::tabHeight.name)}

    /**
     * The tab bar background under "tabBarBackgroundColor". A miss caches null.
     */
    override var tabBarBackgroundColor: String? = null
        get() {
            var value = field
            val styleKey = this::tabBarBackgroundColor
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as String?
                } else {
                    val defaultValue = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::tabBarBackgroundColor.name] = value else keyValueMap.remove(
            this::tabBarBackgroundColor.name)}

    /**
     * The JSON field "background_divider" maps to "dividerBackgroundColor". It is separate from
     * dividerColor.
     */
    @Json(name = "background_divider")
    override var dividerBackgroundColor: String? = null
        get() = this::dividerBackgroundColor.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // Non-null String cast.
                    value as String
                } else {
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::dividerBackgroundColor.name] = value
            } else {
                keyValueMap.remove(Style::dividerBackgroundColor.name)
            }
        }

    /**
     * The color of the selected tab bar element under "selectedTabBarElementColor". The String
     * default is null.
     */
    override var selectedTabBarElementColor: String? = null
        get() {
            var selectedTabBarElementColorValue = field
            val selectedTabBarElementColorKey = this::selectedTabBarElementColor.name
            if(keyValueMap.containsKey(selectedTabBarElementColorKey)) {
                selectedTabBarElementColorValue = keyValueMap[selectedTabBarElementColorKey] as String?
            } else if(selectedTabBarElementColorValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(selectedTabBarElementColorKey)
                if (parentValue != null) {
                    keyValueMap[selectedTabBarElementColorKey] = parentValue
                    selectedTabBarElementColorValue = parentValue as String?
                } else {
                    val valueClass: KClass<*> = String::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Caches null.
                    keyValueMap[selectedTabBarElementColorKey] = defaultValue
                    selectedTabBarElementColorValue = defaultValue as String?
                }
            }
            return selectedTabBarElementColorValue
        }
        set(value) {if (value != null) keyValueMap[this::selectedTabBarElementColor.name] = value else keyValueMap.remove(
            this::selectedTabBarElementColor.name)}

    /**
     * The unselected tab bar element color under "unSelectedTabBarElementColor". A miss writes
     * null directly.
     */
    override var unSelectedTabBarElementColor: String? = null
        get() {
            var value = field
            val name = this::unSelectedTabBarElementColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null String cast.
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::unSelectedTabBarElementColor.name] = value else keyValueMap.remove(
            this::unSelectedTabBarElementColor.name)}

    /**
     * The selected tab indicator color under "selectedTabIndicatorColor". The default is null.
     */
    override var selectedTabIndicatorColor: String? = null
        get() {
            var selectedTabIndicatorColorValue = field
            val selectedTabIndicatorColorKey = this::selectedTabIndicatorColor.name
            if(keyValueMap.containsKey(selectedTabIndicatorColorKey)) {
                selectedTabIndicatorColorValue = keyValueMap[selectedTabIndicatorColorKey] as String?
            } else if(selectedTabIndicatorColorValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(selectedTabIndicatorColorKey)
                if (parentValue != null) {
                    keyValueMap[selectedTabIndicatorColorKey] = parentValue
                    selectedTabIndicatorColorValue = parentValue as String?
                } else {
                    val valueClass: KClass<*> = String::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[selectedTabIndicatorColorKey] = defaultValue
                    selectedTabIndicatorColorValue = defaultValue as String?
                }
            }
            return selectedTabIndicatorColorValue
        }
        set(value) {if (value != null) keyValueMap[this::selectedTabIndicatorColor.name] = value else keyValueMap.remove(
            this::selectedTabIndicatorColor.name)}

    /**
     * The unselected tab indicator color, with the key spelled "unselectedTabIndicatorColor", in
     * lower case unlike unSelectedTabBarElementColor.
     */
    override var unselectedTabIndicatorColor: String? = null
        get() {
            var value = field
            val name = this::unselectedTabIndicatorColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // The parent entry must be a String.
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::unselectedTabIndicatorColor.name] = value else keyValueMap.remove(
            this::unselectedTabIndicatorColor.name)}

    /**
     * A nested Style for the tab bar font under "tabBarFont". Style matches no branch, so a miss
     * caches null.
     */
    override var tabBarFont: Style? = null
        get() {
            var value = field
            val styleKey = this::tabBarFont
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as Style?
                } else {
                    val defaultValue = when (Style::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as Style?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::tabBarFont.name] = value else keyValueMap.remove(
            this::tabBarFont.name)}

    /**
     * The JSON field "background_description" maps to "background_description_color". A miss
     * caches null.
     */
    @Json(name = "background_description")
    override var background_description_color: String? = null
        get() {
            var value = field
            val name = this::background_description_color.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Stores null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::background_description_color.name] = value
            } else {
                keyValueMap.remove(Style::background_description_color.name)
            }
        }

    /**
     * The role description text under "roleDescription". The String default is null.
     */
    override var roleDescription: String? = null
        get() {
            var value = field
            val property = this::roleDescription
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    // Caches null.
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::roleDescription.name] = value else keyValueMap.remove(
            this::roleDescription.name)}

    /**
     * The JSON field "left_bottom_background_image" maps to "leftBottomBackgroundImage", resolved
     * inside run.
     */
    @Json(name = "left_bottom_background_image")
    override var leftBottomBackgroundImage: String? = null
        get() = run {
            var value = field
            val name = this::leftBottomBackgroundImage.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    // Non-null String cast.
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }
        set(value) {
            value?.let { keyValueMap[::leftBottomBackgroundImage.name] = value }
                ?: keyValueMap.remove(::leftBottomBackgroundImage.name)
        }

    /**
     * The right-top background image under "rightTopBackgroundImage". A miss caches null.
     */
    override var rightTopBackgroundImage: String? = null
        get() {
            var value = field
            val property = this::rightTopBackgroundImage
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    // Stores null.
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::rightTopBackgroundImage.name] = value else keyValueMap.remove(
            this::rightTopBackgroundImage.name)}

    /**
     * The JSON field "elevation" is delegated to getStyleValue with T = Int. An unresolved
     * elevation is cached as 0, not null.
     */
    @Json(name = "elevation")
    override var elevation: Int? = null
        get() = getStyleValue(field, this::elevation.name)
        set(value) {
            // null removes the entry so the next read recomputes it.
            if (value != null) {
                keyValueMap[Style::elevation.name] = value
            } else {
                keyValueMap.remove(Style::elevation.name)
            }
        }

    /**
     * The tint color under "tintColor". A miss caches null.
     */
    override var tintColor: String? = null
        get() {
            var value = field
            val styleKey = this::tintColor
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as String?
                } else {
                    val defaultValue = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::tintColor.name] = value else keyValueMap.remove(
            this::tintColor.name)}

    /**
     * A nested Style for the vertical bar font under "verticalBarFont". A miss writes null
     * directly.
     */
    override var verticalBarFont: Style? = null
        get() {
            var value = field
            val name = this::verticalBarFont.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null Style cast.
                    value = parentValue as Style
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::verticalBarFont.name] = value else keyValueMap.remove(
            this::verticalBarFont.name)}

    /**
     * The minimum-end progress color under "progressColorMin". The default is null.
     */
    override var progressColorMin: String? = null
        get() {
            var value = field
            val property = this::progressColorMin
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    // Caches null.
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::progressColorMin.name] = value }
                ?: keyValueMap.remove(::progressColorMin.name)
        }

    /**
     * The maximum-end progress color under "progressColorMax", resolved independently of the
     * minimum.
     */
    override var progressColorMax: String? = null
        get() {
            var value = field
            val property = this::progressColorMax
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    // Stores null.
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::progressColorMax.name] = value }
                ?: keyValueMap.remove(::progressColorMax.name)
        }

    /**
     * The JSON field "user_info_format" maps to "userInfoFormat". A miss writes null directly.
     */
    @Json(name = "user_info_format")
    override var userInfoFormat: String? = null
        get() {
            var value = field
            val name = this::userInfoFormat.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null String cast.
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::userInfoFormat.name] = value else keyValueMap.remove(
            this::userInfoFormat.name)}

    /**
     * The JSON field "time_format" maps to "timeFormat". The String default is null.
     */
    @Json(name = "time_format")
    override var timeFormat: String? = null
        get() {
            var value = field
            val styleKey = this::timeFormat
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as String?
                } else {
                    val defaultValue = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Caches null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::timeFormat.name] = value else keyValueMap.remove(
            this::timeFormat.name)}

    /**
     * The JSON field "category_style" maps to "categoryStyle". A miss is stored as null.
     */
    @Json(name = "category_style")
    override var categoryStyle: String? = null
        get() {
            var result = field
            val name = this::categoryStyle.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Caches the null miss.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::categoryStyle.name] = value
            } else {
                keyValueMap.remove(Style::categoryStyle.name)
            }
        }

    /**
     * Like isHidden, this never consults the parent. The map entry, or else the false field,
     * compared with == true gives the result, so a stored null reads as false.
     */
    override var topBarScrollingEnable: Boolean = false
        get() {
            val name = this::topBarScrollingEnable.name
            val value = if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field
            return value == true
        }
        set(value) = run {keyValueMap[this::topBarScrollingEnable.name] = value}

    /**
     * The search field background under "searchFieldBackgroundColor". The default is null.
     */
    override var searchFieldBackgroundColor: String? = null
        get() {
            var searchFieldBackgroundColorValue = field
            val searchFieldBackgroundColorKey = this::searchFieldBackgroundColor.name
            if(keyValueMap.containsKey(searchFieldBackgroundColorKey)) {
                searchFieldBackgroundColorValue = keyValueMap[searchFieldBackgroundColorKey] as String?
            } else if(searchFieldBackgroundColorValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(searchFieldBackgroundColorKey)
                if (parentValue != null) {
                    keyValueMap[searchFieldBackgroundColorKey] = parentValue
                    searchFieldBackgroundColorValue = parentValue as String?
                } else {
                    val valueClass: KClass<*> = String::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[searchFieldBackgroundColorKey] = defaultValue
                    searchFieldBackgroundColorValue = defaultValue as String?
                }
            }
            return searchFieldBackgroundColorValue
        }
        set(value) {if (value != null) keyValueMap[this::searchFieldBackgroundColor.name] = value else keyValueMap.remove(
            this::searchFieldBackgroundColor.name)}

    /**
     * Categories
     */
    @Json(name = "category_background_image")
    override var categoryBackgroundImages: List<String>? = null
        get() {
            // Category background images as List<String>?, from the JSON field
            // "category_background_image". The element type is erased in the cast, and a miss
            // stores null directly.
            var result = field
            val name = this::categoryBackgroundImages.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as List<String>?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as List<String>?
                } else {
                    // Caches null.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::categoryBackgroundImages.name] = value
            } else {
                keyValueMap.remove(Style::categoryBackgroundImages.name)
            }
        }

    /**
     * The JSON field "category_button_type" maps to "categoryButtonType". A miss caches null.
     */
    @Json(name = "category_button_type")
    override var categoryButtonType: String? = null
        get() {
            var result = field
            val name = this::categoryButtonType.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Stores null.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::categoryButtonType.name] = value
            } else {
                keyValueMap.remove(Style::categoryButtonType.name)
            }
        }

    /**
     * The JSON field "adjust_category_title_size" maps to "adjustCategoryTitleSize". The Boolean
     * default false is cached on a miss.
     */
    @Json(name = "adjust_category_title_size")
    override var adjustCategoryTitleSize: Boolean? = null
        get() {
            var value = field
            val name = this::adjustCategoryTitleSize.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as Boolean?
                } else {
                    val className: KClass<*> = Boolean::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        // Boolean::class selects false.
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as Boolean?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::adjustCategoryTitleSize.name] = value
            } else {
                keyValueMap.remove(Style::adjustCategoryTitleSize.name)
            }
        }

    /**
     * The scroll time, held as a String under "scrollTime". The default is null.
     */
    override var scrollTime: String? = null
        get() {
            var scrollTimeValue = field
            val scrollTimeKey = this::scrollTime.name
            if(keyValueMap.containsKey(scrollTimeKey)) {
                scrollTimeValue = keyValueMap[scrollTimeKey] as String?
            } else if(scrollTimeValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(scrollTimeKey)
                if (parentValue != null) {
                    keyValueMap[scrollTimeKey] = parentValue
                    scrollTimeValue = parentValue as String?
                } else {
                    val valueClass: KClass<*> = String::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Caches null.
                    keyValueMap[scrollTimeKey] = defaultValue
                    scrollTimeValue = defaultValue as String?
                }
            }
            return scrollTimeValue
        }
        set(value) {if (value != null) keyValueMap[this::scrollTime.name] = value else keyValueMap.remove(
            this::scrollTime.name)}

    /**
     * The seek bar progress color under "seekBarProgressColor". A miss caches null.
     */
    override var seekBarProgressColor: String? = null
        get() {
            var seekBarProgressColorValue = field
            val seekBarProgressColorKey = this::seekBarProgressColor.name
            if(keyValueMap.containsKey(seekBarProgressColorKey)) {
                seekBarProgressColorValue = keyValueMap[seekBarProgressColorKey] as String?
            } else if(seekBarProgressColorValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(seekBarProgressColorKey)
                if (parentValue != null) {
                    keyValueMap[seekBarProgressColorKey] = parentValue
                    seekBarProgressColorValue = parentValue as String?
                } else {
                    val valueClass: KClass<*> = String::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[seekBarProgressColorKey] = defaultValue
                    seekBarProgressColorValue = defaultValue as String?
                }
            }
            return seekBarProgressColorValue
        }
        set(value) {if (value != null) keyValueMap[this::seekBarProgressColor.name] = value else keyValueMap.remove(
            this::seekBarProgressColor.name)}

    /**
     * The seek bar thumb color under "seekBarThumbColor", with a null default.
     */
    override var seekBarThumbColor: String? = null
        get() {
            var seekBarThumbColorValue = field
            val seekBarThumbColorKey = this::seekBarThumbColor.name
            if(keyValueMap.containsKey(seekBarThumbColorKey)) {
                seekBarThumbColorValue = keyValueMap[seekBarThumbColorKey] as String?
            } else if(seekBarThumbColorValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(seekBarThumbColorKey)
                if (parentValue != null) {
                    keyValueMap[seekBarThumbColorKey] = parentValue
                    seekBarThumbColorValue = parentValue as String?
                } else {
                    val valueClass: KClass<*> = String::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Caches null.
                    keyValueMap[seekBarThumbColorKey] = defaultValue
                    seekBarThumbColorValue = defaultValue as String?
                }
            }
            return seekBarThumbColorValue
        }
        set(value) {if (value != null) keyValueMap[this::seekBarThumbColor.name] = value else keyValueMap.remove(
            this::seekBarThumbColor.name)}

    /**
     * The disabled thumb color under "seekBarThumbDisabledColor". It has no fallback to
     * seekBarThumbColor.
     */
    override var seekBarThumbDisabledColor: String? = null
        get() {
            var seekBarThumbDisabledColorValue = field
            val seekBarThumbDisabledColorKey = this::seekBarThumbDisabledColor.name
            if(keyValueMap.containsKey(seekBarThumbDisabledColorKey)) {
                seekBarThumbDisabledColorValue = keyValueMap[seekBarThumbDisabledColorKey] as String?
            } else if(seekBarThumbDisabledColorValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(seekBarThumbDisabledColorKey)
                if (parentValue != null) {
                    keyValueMap[seekBarThumbDisabledColorKey] = parentValue
                    seekBarThumbDisabledColorValue = parentValue as String?
                } else {
                    val valueClass: KClass<*> = String::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[seekBarThumbDisabledColorKey] = defaultValue
                    seekBarThumbDisabledColorValue = defaultValue as String?
                }
            }
            return seekBarThumbDisabledColorValue
        }
        set(value) {if (value != null) keyValueMap[this::seekBarThumbDisabledColor.name] = value else keyValueMap.remove(
            this::seekBarThumbDisabledColor.name)}

    /**
     * Seek values keyed by Int under "seekValuesMap". The cast checks only that the entry is a
     * Map, since the key and value types are erased.
     */
    override var seekValuesMap: Map<Int, String>? = null
        get() {
            var seekValuesMapValue = field
            val seekValuesMapKey = this::seekValuesMap.name
            if(keyValueMap.containsKey(seekValuesMapKey)) {
                seekValuesMapValue = keyValueMap[seekValuesMapKey] as Map<Int, String>?
            } else if(seekValuesMapValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(seekValuesMapKey)
                if (parentValue != null) {
                    keyValueMap[seekValuesMapKey] = parentValue
                    seekValuesMapValue = parentValue as Map<Int, String>?
                } else {
                    // Map::class falls to else, so null is cached.
                    val valueClass: KClass<*> = Map::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[seekValuesMapKey] = defaultValue
                    seekValuesMapValue = defaultValue as Map<Int, String>?
                }
            }
            return seekValuesMapValue
        }
        set(value) {if (value != null) keyValueMap[this::seekValuesMap.name] = value else keyValueMap.remove(
            this::seekValuesMap.name)}

    /**
     * Search screen
     */
    override var searchScreenType: String? = null
        get() {
            // The search screen type under "searchScreenType". A miss caches null.
            var searchScreenTypeValue = field
            val searchScreenTypeKey = this::searchScreenType.name
            if(keyValueMap.containsKey(searchScreenTypeKey)) {
                searchScreenTypeValue = keyValueMap[searchScreenTypeKey] as String?
            } else if(searchScreenTypeValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(searchScreenTypeKey)
                if (parentValue != null) {
                    keyValueMap[searchScreenTypeKey] = parentValue
                    searchScreenTypeValue = parentValue as String?
                } else {
                    val valueClass: KClass<*> = String::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[searchScreenTypeKey] = defaultValue
                    searchScreenTypeValue = defaultValue as String?
                }
            }
            return searchScreenTypeValue
        }
        set(value) {if (value != null) keyValueMap[this::searchScreenType.name] = value else keyValueMap.remove(
            this::searchScreenType.name)}

    override var searchResultCounterColor: String? = null
        get() {
            // The search result counter color under "searchResultCounterColor", with a null
            // default.
            var searchResultCounterColorValue = field
            val searchResultCounterColorKey = this::searchResultCounterColor.name
            if(keyValueMap.containsKey(searchResultCounterColorKey)) {
                searchResultCounterColorValue = keyValueMap[searchResultCounterColorKey] as String?
            } else if(searchResultCounterColorValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(searchResultCounterColorKey)
                if (parentValue != null) {
                    keyValueMap[searchResultCounterColorKey] = parentValue
                    searchResultCounterColorValue = parentValue as String?
                } else {
                    val valueClass: KClass<*> = String::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Caches null.
                    keyValueMap[searchResultCounterColorKey] = defaultValue
                    searchResultCounterColorValue = defaultValue as String?
                }
            }
            return searchResultCounterColorValue
        }
        set(value) {if (value != null) keyValueMap[this::searchResultCounterColor.name] = value else keyValueMap.remove(
            this::searchResultCounterColor.name)}

    /**
     * Game
     */
    @Json(name = "column_spacing")
    override var columnSpacing: Int? = null
        get() = this::columnSpacing.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                // The grid column spacing, from the JSON field "column_spacing". A map entry wins;
                // an unresolved spacing is cached as 0.
                keyValueMap[styleName.name] as Int?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // Non-null Int cast.
                    value as Int
                } else {
                    // The Int subject gives 0.
                    val fieldDefaultValue = when(Int::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as Int?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::columnSpacing.name] = value
            } else {
                keyValueMap.remove(Style::columnSpacing.name)
            }
        }

    @Json(name = "row_spacing")
    override var rowSpacing: Int? = null
        get() {
            // The row spacing, from the JSON field "row_spacing". Worked case: a parent entry of
            // 10 is copied and returned; with nothing anywhere the result is 0.
            var rowSpacingValue = field
            val rowSpacingKey = this::rowSpacing.name
            if(keyValueMap.containsKey(rowSpacingKey)) {
                rowSpacingValue = keyValueMap[rowSpacingKey] as Int?
            } else if(rowSpacingValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(rowSpacingKey)
                if (parentValue != null) {
                    keyValueMap[rowSpacingKey] = parentValue
                    rowSpacingValue = parentValue as Int?
                } else {
                    val valueClass: KClass<*> = Int::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores 0.
                    keyValueMap[rowSpacingKey] = defaultValue
                    rowSpacingValue = defaultValue as Int?
                }
            }
            return rowSpacingValue
        }
        set(value) {if (value != null) keyValueMap[this::rowSpacing.name] = value else keyValueMap.remove(
            this::rowSpacing.name)}

    /**
     * The JSON field "game_management_style" is delegated to getStyleValue with T = String. It
     * defaults to null.
     */
    @Json(name = "game_management_style")
    override var gameManagementStyle: String? = null
        get() = getStyleValue(field, this::gameManagementStyle.name)
        set(value) {
            value?.let { keyValueMap[::gameManagementStyle.name] = value }
                ?: keyValueMap.remove(::gameManagementStyle.name)
        }

    /**
     * The JSON field "image_borders" maps to "hasImageBorders". An unresolved flag is cached as
     * false.
     */
    @Json(name = "image_borders")
    override var hasImageBorders: Boolean? = null
    get() {
        var value = field
        val name = this::hasImageBorders.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as Boolean?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as Boolean?
            } else {
                val valueClass: KClass<*> = Boolean::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                // Stores false.
                keyValueMap[name] = defaultValue
                value = defaultValue as Boolean?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::hasImageBorders.name] = value }
                ?: keyValueMap.remove(::hasImageBorders.name)
        }

    /**
     * The JSON field "colors_title_text" maps to "textColors", a MutableList<String>?. The cast
     * checks the list type only.
     */
    @Json(name = "colors_title_text")
    override var textColors: MutableList<String>? = null
        get() {
            var value = field
            val styleKey = this::textColors
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as MutableList<String>?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as MutableList<String>?
                } else {
                    // List::class matches no branch, so null is stored.
                    val defaultValue = when (List::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as MutableList<String>?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::textColors.name] = value else keyValueMap.remove(
            this::textColors.name)}

    /**
     * The JSON field "bold_style_title_text" maps to "textBoldsType". It defaults to null.
     */
    @Json(name = "bold_style_title_text")
    override var textBoldsType: List<String>? = null
        get() {
            var value = field
            val styleKey = this::textBoldsType
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as List<String>?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as List<String>?
                } else {
                    val defaultValue = when (List::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Caches null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as List<String>?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::textBoldsType.name] = value else keyValueMap.remove(
            this::textBoldsType.name)}

    /**
     * The JSON field "border_colors" maps to "buttonBorderColors". MutableList and List both map
     * to java.util.List at runtime, so the MutableList cast accepts any List.
     */
    @Json(name = "border_colors")
    override var buttonBorderColors: List<String>? = null
        get() {
            var value = field
            val name = this::buttonBorderColors.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as MutableList<String>?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as MutableList<String>?
                } else {
                    val type: KClass<*> = List::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Caches null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as MutableList<String>?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonBorderColors.name] = value
            } else {
                keyValueMap.remove(Style::buttonBorderColors.name)
            }
        }

    /**
     * The JSON field "drop_down_type" maps to "dropDownType", using the let form.
     */
    @Json(name = "drop_down_type")
    override var dropDownType: String? = null
        get() = this::dropDownType.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // Non-null String cast.
                    value as String
                } else {
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::dropDownType.name] = value
            } else {
                keyValueMap.remove(Style::dropDownType.name)
            }
        }

    /**
     * The JSON field "drop_down_item_type" maps to "dropDownItemType", with the same let form and
     * a null default.
     */
    @Json(name = "drop_down_item_type")
    override var dropDownItemType: String? = null
        get() = this::dropDownItemType.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // The parent entry must be a String.
                    value as String
                } else {
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::dropDownItemType.name] = value
            } else {
                keyValueMap.remove(Style::dropDownItemType.name)
            }
        }

    /**
     * Never consults the parent. The map entry, or else the false field, is compared with true, so
     * only a stored true returns true.
     */
    @Json(name = "apply_installer_text_color")
    override var applyInstallerTextColor: Boolean = false
        get() {
            val value: Boolean? = field
            val name = this::applyInstallerTextColor.name
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else value) == true
        }
        set(value) {
            // Always stores the Boolean.
            keyValueMap[Style::applyInstallerTextColor.name] = value
        }

    /**
     * Same rule as applyInstallerTextColor under "applyInstallerBackgroundColor".
     */
    @Json(name = "apply_installer_background_color")
    override var applyInstallerBackgroundColor: Boolean = false
        get() {
            val value: Boolean? = field
            val name = this::applyInstallerBackgroundColor.name
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else value) == true
        }
        set(value) {
            // Stores unconditionally.
            keyValueMap[Style::applyInstallerBackgroundColor.name] = value
        }

    /**
     * The JSON field "grid_style" maps to "gridStyle". A miss caches null.
     */
    @Json(name = "grid_style")
    override var gridStyle: String? = null
    get() {
        var value = field
        val name = this::gridStyle.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as String?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as String?
            } else {
                val valueClass: KClass<*> = String::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                // Stores null.
                value = defaultValue as String?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::gridStyle.name] = value }
                ?: keyValueMap.remove(::gridStyle.name)
        }

    /**
     * The JSON name "shadow:boxShadow" maps to the Float? key "shadowOpacity". Float matches no
     * default branch, so a miss caches null.
     */
    @Json(name = "shadow:boxShadow")
    override var shadowOpacity: Float? = null
        get() {
            var shadowOpacityLAMBDA = field
            val ShadowOpacityKey = this::shadowOpacity
            return if (keyValueMap.containsKey(ShadowOpacityKey.name)) {
                // A stored boxed Double or Integer fails this Float cast.
                keyValueMap[ShadowOpacityKey.name] as Float?
            }
            else if (shadowOpacityLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(ShadowOpacityKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[ShadowOpacityKey.name] = parentStyleMap
                    parentStyleMap as Float?
                }
                else {
                    // Stores null.
                    keyValueMap[ShadowOpacityKey.name] = when (Float::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[ShadowOpacityKey.name] as Float?

                }

            }
            else {
                shadowOpacityLAMBDA
            }
        }
        set(value) {if (value != null) keyValueMap[this::shadowOpacity.name] = value else keyValueMap.remove(
            this::shadowOpacity.name)}

    /**
     * The JSON name "shadow:color" maps to "shadowColor". The default is null.
     */
    @Json(name = "shadow:color")
    override var shadowColor: String? = null
        get() {
            var shadowColorValue = field
            val shadowColorKey = this::shadowColor.name
            if(keyValueMap.containsKey(shadowColorKey)) {
                shadowColorValue = keyValueMap[shadowColorKey] as String?
            } else if(shadowColorValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(shadowColorKey)
                if (parentValue != null) {
                    keyValueMap[shadowColorKey] = parentValue
                    shadowColorValue = parentValue as String?
                } else {
                    val valueClass: KClass<*> = String::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[shadowColorKey] = defaultValue
                    // Caches null.
                    shadowColorValue = defaultValue as String?
                }
            }
            return shadowColorValue
        }
        set(value) {if (value != null) keyValueMap[this::shadowColor.name] = value else keyValueMap.remove(
            this::shadowColor.name)}

    /**
     * The JSON field "height" maps to "height". Worked case: nothing set gives a cached 0; a
     * parent entry of 120 is copied and returned.
     */
    @Json(name = "height")
    override var height: Int? = null
    get() {
        var value = field
        val name = this::height.name
        if (keyValueMap.containsKey(name)) {
            value = keyValueMap[name] as Int?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as Int?
            } else {
                val valueClass: KClass<*> = Int::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                // Stores 0.
                value = defaultValue as Int?
            }
        }
        return value
    }
        set(value) {
            value?.let { keyValueMap[::height.name] = value }
                ?: keyValueMap.remove(::height.name)
        }

    /**
     * The JSON field "memory_bar_1" maps to "color1". A miss caches null, and each of the four bar
     * colors resolves on its own key.
     */
    @Json(name = "memory_bar_1")
    override var color1: String? = null
        get() {
            var result = field
            val name = this::color1.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Caches null.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::color1.name] = value
            } else {
                keyValueMap.remove(Style::color1.name)
            }
        }

    /**
     * The JSON field "memory_bar_2" maps to "color2".
     */
    @Json(name = "memory_bar_2")
    override var color2: String? = null
        get() {
            var result = field
            val name = this::color2.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Stores null.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::color2.name] = value
            } else {
                keyValueMap.remove(Style::color2.name)
            }
        }

    /**
     * The JSON field "memory_bar_3" maps to "color3".
     */
    @Json(name = "memory_bar_3")
    override var color3: String? = null
        get() {
            var result = field
            val name = this::color3.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Caches null.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::color3.name] = value
            } else {
                keyValueMap.remove(Style::color3.name)
            }
        }

    /**
     * The JSON field "memory_bar_4" maps to "color4".
     */
    @Json(name = "memory_bar_4")
    override var color4: String? = null
        get() {
            var result = field
            val name = this::color4.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Stores null.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::color4.name] = value
            } else {
                keyValueMap.remove(Style::color4.name)
            }
        }

    /**
     * The JSON field "border" maps to "borderColor". The String default is null.
     */
    @Json(name = "border")
    override var borderColor: String? = null
        get() {
            var value = field
            val name = this::borderColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Caches null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::borderColor.name] = value
            } else {
                keyValueMap.remove(Style::borderColor.name)
            }
        }

    /**
     * The JSON field "border_highlight" maps to "borderHighlightColor". It does not fall back to
     * borderColor.
     */
    @Json(name = "border_highlight")
    override var borderHighlightColor: String? = null
        get() {
            var value = field
            val name = this::borderHighlightColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Stores null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::borderHighlightColor.name] = value
            } else {
                keyValueMap.remove(Style::borderHighlightColor.name)
            }
        }

    /**
     * The JSON field "border_pressed" maps to "buttonBorderPressedColor", with a null default.
     */
    @Json(name = "border_pressed")
    override var buttonBorderPressedColor: String? = null
        get() {
            var value = field
            val name = this::buttonBorderPressedColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Caches null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonBorderPressedColor.name] = value
            } else {
                keyValueMap.remove(Style::buttonBorderPressedColor.name)
            }
        }

    /**
     * The JSON field "border_size" maps to "borderSize". An unresolved size is cached as 0.
     */
    @Json(name = "border_size")
    override var borderSize: Int? = null
        get() {
            var value = field
            val name = this::borderSize.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as Int?
                } else {
                    val type: KClass<*> = Int::class
                    val defaultValue: Any? = when (type) {
                        // The Int branch gives 0.
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as Int?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::borderSize.name] = value
            } else {
                keyValueMap.remove(Style::borderSize.name)
            }
        }

    /**
     * The JSON field "text_alignment" maps to "textAlignment". Alignment matches no default
     * branch, so a miss caches null.
     */
    @Json(name = "text_alignment")
    override var textAlignment: Alignment? = null
        get() {
            var value = field
            val styleKey = this::textAlignment
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Alignment?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as Alignment?
                } else {
                    val defaultValue = when (Alignment::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Stores null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as Alignment?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::textAlignment.name] = value else keyValueMap.remove(
            this::textAlignment.name)}

    /**
     * The JSON field "display_duration" maps to "duration". It uses the let form, and an
     * unresolved duration is cached as 0.
     */
    @Json(name = "display_duration")
    override var duration: Int? = null
        get() = this::duration.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as Int?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // Non-null Int cast.
                    value as Int
                } else {
                    val fieldDefaultValue = when(Int::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as Int?
                }
            } else {
                field
            }
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::duration.name] = value
            } else {
                keyValueMap.remove(Style::duration.name)
            }
        }

    /**
     * The JSON name "header_balance_content:content" maps to "balance_contentContent", a map of
     * nested styles. The cast checks only the raw class.
     */
    @Json (name = "header_balance_content:content")
    override var balance_contentContent: OrderedJSONObject<Style>? = null
        get() {
            var value = field
            val name = this::balance_contentContent.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as OrderedJSONObject<Style>?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as OrderedJSONObject<Style>?
                } else {
                    val type: KClass<*> = OrderedJSONObject::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Caches null.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as OrderedJSONObject<Style>?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::balance_contentContent.name] = value
            } else {
                keyValueMap.remove(Style::balance_contentContent.name)
            }
        }

    /**
     * The JSON field "balance_type" maps to "balanceType". The default is null.
     */
    @Json(name = "balance_type")
    override var balanceType: String? = null
        get() {
            var value = field
            val name = this::balanceType.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // Stores null.
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::balanceType.name] = value
            } else {
                keyValueMap.remove(Style::balanceType.name)
            }
        }

    /**
     * The inner circle color of the progress indicator under "progressInnerCircleColor". A miss
     * caches null.
     */
    override var progressInnerCircleColor: String? = null
        get() {
            var value = field
            val property = this::progressInnerCircleColor
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    // Stores null.
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::progressInnerCircleColor.name] = value }
                ?: keyValueMap.remove(::progressInnerCircleColor.name)
        }

    /**
     * The outer circle color under "progressOuterCircleColor", resolved separately from the inner
     * one.
     */
    override var progressOuterCircleColor: String? = null
        get() {
            var value = field
            val property = this::progressOuterCircleColor
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    // Caches null.
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::progressOuterCircleColor.name] = value }
                ?: keyValueMap.remove(::progressOuterCircleColor.name)
        }

    /**
     * The progress animation image under the key "progressAnimationUmageUrl", spelled as the
     * property is named.
     */
    override var progressAnimationUmageUrl: String? = null
        get() {
            var value = field
            val property = this::progressAnimationUmageUrl
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    // Stores null.
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {
            value?.let { keyValueMap[::progressAnimationUmageUrl.name] = value }
                ?: keyValueMap.remove(::progressAnimationUmageUrl.name)
        }

    /**
     * A nullable flag whose first unresolved read caches false.
     */
    override var isDefault: Boolean? = null
        get() {
            var value = field
            val name = this::isDefault.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    // Non-null Boolean cast of the parent value.
                    value = parentValue as Boolean
                } else {
                    // Boolean values default to false instead of null.
                    keyValueMap[name] = false
                    value = false
                }
            }
            return value
        }
        set(value) {
            if (value != null) {
                keyValueMap[Style::isDefault.name] = value
            } else {
                keyValueMap.remove(Style::isDefault.name)
            }
        }

    /**
     * The play image for progress under "progressPlayImageUrl". A miss caches null.
     */
    override var progressPlayImageUrl: String? = null
        get() {
            var value = field
            val property = this::progressPlayImageUrl
            val key = property.name
            if(keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if(value == null) {
                val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
                if(defaultValue != null) {
                    keyValueMap[key] = defaultValue
                    value = defaultValue as String?
                }  else {
                    val typeDefaultValue :Any?  = when(String::class)  {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                    }
                    // Stores null.
                    keyValueMap[key] = typeDefaultValue
                    value = typeDefaultValue as String?
                }
            }
            return value
        }
        set(value) {if (value != null) keyValueMap[this::progressPlayImageUrl.name] = value else keyValueMap.remove(
            this::progressPlayImageUrl.name)}

    // An entry in this style's key-value map wins, then the own value, then the parent's entry
    // (copied into this map); otherwise a default of 0, false or null is stored and returned.
    private inline fun <reified T : Any> getStyleValue(value: T?, name: String): T? {
        // Checked first so that an explicit or cached entry, including null, ends the lookup
        // without touching the field or the parent.
        if (keyValueMap.containsKey(name)) {
            return keyValueMap[name] as T?
        }
        // The caller passes its backing field. A non-null field is returned without caching, so it
        // is read again on each call.
        if (value != null) {
            return value
        }
        // Reads the parent's raw map under the same key, not the parent's getter.
        val parentValue = parentStyle?.keyValueMap?.get(name)
        if (parentValue != null) {
            // Caching the inherited value fixes it for this style until the key is removed.
            keyValueMap[name] = parentValue
            return parentValue as T?
        }
        // T is reified because the function is inline, so each call site picks the default.
        // footerEnabled gets false, genericSize and elevation get 0, and filter, font and the
        // String properties get null.
        val defaultValue: Any? = when (T::class) {
            Int::class -> 0
            Boolean::class -> false
            else -> null
        }
        // Storing the default makes the next call return at the first check.
        keyValueMap[name] = defaultValue
        return defaultValue as T?
    }
}
