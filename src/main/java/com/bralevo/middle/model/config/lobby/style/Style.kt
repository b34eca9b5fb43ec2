/*
 * Defines a style object configured from JSON whose properties are mostly views over a shared
 * key-value map rather than plain fields. Each getter uses its own property name as the map key.
 * It either reads only that map entry, or resolves through a chain: this style's map entry, then
 * its backing field, then the map of the style returned by parentStyle, then a default of 0, false
 * or null chosen by type. A value found in the parent, and the default on a full miss, is written
 * back into this style's map, so the first read of a key decides later reads until a setter
 * replaces or removes that entry. Apart from verticalPosition, setters write only to the map: a
 * nullable setter puts a non-null value and removes the key on null, which lets the field and
 * parent show through again. Derived properties such as gradientStyle, imageUrl and orderedContent
 * chain several of these lookups, and overrideField builds a modified copy that starts from a copy
 * of this map.
 */
package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.Filter
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.reflect.KCallable
import kotlin.reflect.KClass
import kotlin.reflect.KProperty0

/**
 * Style values parsed from JSON by a Moshi-generated adapter. Besides its own properties, it keeps
 * extra values in the keyValueMap inherited from StyleMap, which is also where the parent style is
 * stored.
 */
// Values are looked up in this order: own key-value map, own field, the parent style's map,
// and finally a default for the type (0 for Int, false for Boolean, otherwise null), which is cached.
@Suppress("Unused")
@JsonClass(generateAdapter = true)
open class Style(
    @Transient val otherStyle: Style? = null,
                 buttonColors : OrderedJSONObject<String>? = null
                 , buttonFontColorDisabled: String? = null
                 , buttonFontColorHighlighted: String? = null
                 , buttonImage: String? = null
                 , buttonImageActivated: String? = null
                 , buttonImageDefault: String? = null
                 , buttonImageEnabled: String? = null
                 , buttonImagePressed: String? = null
                 , buttonImageSelected: String? = null
                 , buttonLeftIcon: String? = null
                 , buttonLeftIconSelected: String? = null
                 , buttonRightIcon: String? = null
                 , buttonSelectedColor: String? = null
                 , buttonsType: String? = null
                 ,
                    override var borderColorSelected: String? = null,
                    override var borderWidth: String? = null,
                    override var contentAspectRatio: String? = null,
                    override var contentBackgroundColor: String? = null,
                    override var contentScale: String? = null,
                    override var switchImageOff: String? = null,
                    override var switchImageOn: String? = null,
                    override var p_width: String? = null,
                    override var p_height: String? = null,
                    override var itemSpacing: String? = null,
                    override var leftImage: String? = null,
                    override var rightImage: String? = null,
                    override var titleAlignVertical: String? = null,
                    override var labelFontColorSelected: String? = null,
                    override var chipButtonEnabled: String? = null,
                    override var chipImageActivated: String? = null,
                    override var chipImageDefault: String? = null,
                    override var chipImageDisabled: String? = null,
                    override var chipImageEnabled: String? = null,
                    override var chipImageSelected: String? = null,
                    override var width: String? = null,
                    override var tabFontColorActive: String? = null,
                    override var tabFontColorDisabled: String? = null,
                    override var tabFontColorHighlighted: String? = null,
                    override var tabImageActivated: String? = null,
                    override var tabImageDefault: String? = null,
                    override var tabImageDisabled: String? = null,
                    override var tabImageEnabled: String? = null,
                    override var tabImageSelected: String? = null,
                    override var tabItemSpacing: String? = null,
                    override var progressPattern: String? = null,
                    override var progressbarCurrentBarTintColor: OrderedJSONObject<String>? = null,
                    override var progressbarFontColor: OrderedJSONObject<String>? = null,
                    override var progressbarFontType: String? = null,
                    override var progressbarTotalBarTintColor: OrderedJSONObject<String>? = null,
                    override var showProgressValue: String? = null,
                    override var valueRightOffset: String? = null,
                    stylingOptionsParentIni: String? = null,
                    override var allowFullscreenVertical: String? = null,
                    override var rootContainerHeight: String? = null,
                    override var screenDimensionLock: String? = null,
                    override var thumbColorDisabled: String? = null,
                    override var thumbImageDisabled: String? = null,
                    override var thumbViewClassName: String? = null,
                    override var trackFillThumbSpace: String? = null,
                    override var trackViewClassName: String? = null,
                    override var trackViewColor: OrderedJSONObject<String>? = null,
                    override var trackViewHeight: String? = null,
                    override var stateImage_active: String? = null,
                    override var stateImage_default: String? = null,
                    override var stateImage_disabled: String? = null,
                    override var stateImage_inactive: String? = null,
                    override var margin_bottom: String? = null,
                    override var margin_left: String? = null,
                    override var margin_right: String? = null,
                    override var margin_top: String? = null,
                    override var padding_bottom: String? = null,
                    override var padding_left: String? = null,
                    override var padding_right: String? = null,
                    override var padding_top: String? = null,
                    override var backgroundImage: String? = null
) : StyleMap(stylingOptionsParentIni), FilteredItem, SeekBarStyle, MarginsStyle, PaddingStyle,
    PageBackgroundStyle, ImageStyle, SwitchStyle, ProgressStyle, TabsStyle, ChipStyle, SizeStyle,
    PositionStyle, TextStyle, BackgroundStyle {

    // This block runs before the body's property initializers, and those assign backing fields
    // directly rather than through setters, so the copied entries are not overwritten. The copy is
    // shallow: the map is new, but nested Style, list and OrderedJSONObject values are shared with
    // otherStyle. A "parentStyle" entry stored by setParentStyle comes across too, so the new
    // style resolves against the same parent.
    init {
        // Start from a copy of the other style's values
        if (otherStyle != null) {
            keyValueMap = otherStyle.keyValueMap.toMutableMap()
        }
    }

    // The getter resolves the map entry, then the field, then the parent's entry. When all three
    // are missing it stores null under "key". Later reads then take the map branch and keep
    // returning null, even if a parent is attached afterwards. Assigning null through the setter
    // removes that entry and brings back the fallback.
    open var key: String? = null
        get() {
            var value = field
            val name = ::key.name
            // A present entry wins even when its value is null; this is how a cached miss stops
            // later reads from going further.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // This branch is reached only when the field is null. Example: if the parent's map
                // holds "home" under "key", this getter stores "home" in this style's map and
                // returns it.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(value) {
            // The setter uses the literal "key", while the getter uses ::key.name. The two agree
            // only as long as the property keeps this name.
            if (value != null){
                keyValueMap["key"] = value
            } else {
                keyValueMap.remove("key")
            }
        }

    // There is no backing field and no parent lookup, so the value exists only as a map entry. The
    // safe cast as? turns a non-String entry into null instead of throwing.
    open var type: String?
        get() = keyValueMap[this::type.name] as? String
        set(value) {
            // The property reference is typed as KCallable only so its name can be read. No
            // reflective call is made through it.
            val callable: KCallable<*> = this::type
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // This getter follows the same map, field, parent chain as key, but with explicit branches and
    // early returns.
    override var roleDescription: String? = null
        get() {
            var value: String? = field
            val name: String = this::roleDescription.name
            // A map hit returns at once, including a cached null.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
                return value
            } else if (value == null) {
                // res stays null when there is no parent, so that case falls through to the
                // default branch below.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                // Example: the parent holds "heading", so "heading" is cached here and returned.
                // The next call returns it from the map branch without touching the parent.
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                } else {
                    // String::class never equals Int::class or Boolean::class, so neither
                    // assignment runs and the default remains null.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is still stored. From then on, containsKey is true for
                    // roleDescription and the parent is no longer consulted.
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // A non-null value overrides anything cached. Null deletes the key, so the next read
            // walks the chain again.
            val callable: KCallable<*> = this::roleDescription
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // This Boolean is read only from the map. The hard cast throws ClassCastException if the entry
    // holds another type, unlike the as? used by type.
    open var isDefault: Boolean?
        get() = keyValueMap[this::isDefault.name] as Boolean?
        set(value) {
            // Null removes the entry, and the getter then returns null because there is no field
            // or parent step.
            val callable = this::isDefault
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // The getter delegates to resolveStyleValue. For a list type the default branch gives null,
    // and that null is cached under "iconSeparators".
    open var iconSeparators: MutableList<String>? = null
        get() = resolveStyleValue(::iconSeparators, field)
        set(items) {
            // The caller's list object itself is stored, not a copy, so later changes to that list
            // are seen by every reader of this style.
            if (items != null){
                keyValueMap["iconSeparators"] = items
            } else {
                keyValueMap.remove("iconSeparators")
            }
        }

    // With Boolean as the resolved type, a full miss caches and returns false. An unset flag
    // therefore reads false rather than null.
    open var isNoElevation: Boolean? = null
        get() = resolveStyleValue(::isNoElevation, field)
        set(flag) {
            // Assigning null removes the entry. The next read then resolves again and may cache
            // false again.
            if (flag != null){
                keyValueMap["isNoElevation"] = flag
            } else {
                keyValueMap.remove("isNoElevation")
            }
        }

    // With String as the resolved type, a full miss caches null.
    open var menuPosition: String? = null
        get() = resolveStyleValue(::menuPosition, field)
        set(value) {
            // The map key is written as a literal and must stay equal to ::menuPosition.name,
            // which resolveStyleValue uses when reading.
            if (value != null){
                keyValueMap["menuPosition"] = value
            } else {
                keyValueMap.remove("menuPosition")
            }
        }

    // isSticky is a plain property with only a backing field. It is not part of the map or the
    // parent chain, so a copy made by overrideField starts again from true.
    open var isSticky: Boolean? = true

    // The field starts as an empty OrderedJSONObject and the setter never replaces it. With no map
    // entry, resolveStyleValue therefore returns that empty object without consulting the parent.
    // The ?: field step only matters when the map holds a null under "menuStyle".
    open var menuStyle: OrderedJSONObject<MenuItemWrapperStyle> = OrderedJSONObject()
        get() = resolveStyleValue(::menuStyle, field) ?: field
        set(value) { keyValueMap["menuStyle"] = value }

    // The runtime-retained EmptyExplanationType marker and the JSON name sit on a value that lives
    // only in the map. The hard String cast throws on an entry of another type.
    @EmptyExplanationType
    @Json(name = "lobbycommon:empty_list_explanation_type")
    open var emptyListExplanationType: String?
        get() = keyValueMap[this::emptyListExplanationType.name] as String?
        set(value) {
            // The one-line setter has the same effect as the longer forms elsewhere: put on
            // non-null, remove on null.
            val callable = this::emptyListExplanationType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // Resolution follows the same steps as resolve: map, field, parent, then the default for
    // OrderedJSONObject::class. That default is null, and it is cached.
    @Json(name = "header_balance_content:content")
    open var balance_contentContent: OrderedJSONObject<Style>? = null
        get() {
            val propertyName = this::balance_contentContent.name
            // An entry under "balance_contentContent" wins even when it is null. orderedContent
            // relies on this getter as the first choice of its chain.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as OrderedJSONObject<Style>?
            } else {
                // The Elvis chain returns a non-null field directly and caches a parent hit. Only
                // when both fail does the run block compute and store the default.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as OrderedJSONObject<Style>
                } ?: run {
                    // OrderedJSONObject::class matches neither the Int nor the Boolean branch, so
                    // defaultValue is null.
                    val type: KClass<*> = OrderedJSONObject::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Storing the null default means later reads return null from the map branch,
                    // even if the parent gains this key afterwards.
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as OrderedJSONObject<Style>?
                }
            }
        }
        set(value) {
            val callable = this::balance_contentContent
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // This getter uses the when form: a map entry, then a parent value when the field is null
    // (cached), otherwise the field.
    override var text: String? = null
        get() {
            val key = this::text.name
            return when {
                // The cast is unchecked against the content of the entry. A non-String value under
                // "text" throws ClassCastException here.
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    // The parent's entry is cast with a non-null cast, which is valid because the
                    // ?.let block runs only for a non-null value.
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }
        set(value) {
            // Text set here is stored in the map. The backing field keeps its initial null, so
            // clearing the entry later leaves only the parent and the default.
            val callable: KCallable<*> = this::text
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // This getter spells out the same steps as resolve with a String default of null. That null is
    // cached when neither the field nor the parent supplies a value.
    @Json(name = "string:content_description")
    override var contentDescription: String? = null
        get() {
            var value = field
            val key = this::contentDescription.name
            // An entry present in the map returns without looking at the field, so a value put in
            // the map always shadows the field.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                // Only the parent's map is read, not its getter. A value the parent would itself
                // get from its own parent is missed unless it is already cached in the parent's
                // map.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    // kClass is String, so the when falls to else and the default is null.
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // After this, contentDescription reads null from the map until the setter
                    // stores a value.
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            val callable = this::contentDescription
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // The getter delegates to resolveStyleValue with a String type, so an unresolved hint is
    // cached as null.
    override var hint: String? = null
        get() = resolveStyleValue(::hint, field)
        set(value) {
            // Example: setting "Search" makes later reads return "Search" without consulting the
            // parent. Setting null removes the key, and the next read resolves again.
            if (value != null){
                keyValueMap["hint"] = value
            } else {
                keyValueMap.remove("hint")
            }
        }

    // tileLabels has no JSON name and is not an override, but it resolves the same way as text,
    // caching a parent map or a null.
    var tileLabels: OrderedJSONObject<Style>? = null
        get() {
            val key = this::tileLabels.name
            return when {
                // A nested OrderedJSONObject taken from the parent is shared by reference, not
                // copied, so edits through either style affect both.
                keyValueMap.containsKey(key) -> keyValueMap[key] as OrderedJSONObject<Style>?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as OrderedJSONObject<Style> }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }
        set(value) {
            // A non-null map replaces any cached parent value. Null removes the entry, so
            // resolution runs again on the next read.
            val callable: KCallable<*> = this::tileLabels
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // The getter calls resolve with the name string from the property reference. GradientStyle is
    // neither Int nor Boolean, so the default is a cached null.
    override var gradientStyleDisabled: GradientStyle? = null
        get() = resolve<GradientStyle>(this::gradientStyleDisabled.name, field)
        set(style) {
            // The literal key must equal this::gradientStyleDisabled.name, which the getter passes
            // to resolve.
            if (style != null){
                keyValueMap["gradientStyleDisabled"] = style
            } else {
                keyValueMap.remove("gradientStyleDisabled")
            }
        }

    // Like isSticky, isRoundedCorners is a plain field outside the map. A copy made by
    // overrideField starts again from false.
    open var isRoundedCorners: Boolean? = false

    // The List field is cast to MutableList only to fix resolve's type argument. On the JVM the
    // cast does not copy or convert the list, and the default for MutableList is null.
    open var gradient: List<GradientItemStyle>? = null
        get() = resolve<MutableList<GradientItemStyle>>(this::gradient.name, field as MutableList<GradientItemStyle>?)
        set(items) {
            // Any List is accepted and stored as is. A reader that later treats it as a
            // MutableList and tries to modify an immutable list would get an exception from that
            // list.
            if (items != null){
                keyValueMap["gradient"] = items
            } else {
                keyValueMap.remove("gradient")
            }
        }

    // The backing field keeps its "dark" initializer because the setter writes only to the map.
    // Without a map entry the getter returns "dark" and never reaches the parent branch.
    open var statusBarMode: String? = "dark"
        get() = run {
            val name = this::statusBarMode.name
            when {
                // A cached entry, including a null one, takes precedence over "dark".
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
        set(value) {
            // Setting null removes the entry, so the getter falls back to "dark" rather than to a
            // parent value or null.
            val callable: KCallable<*> = this::statusBarMode
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // urlOpenMode is a map-only String. The safe cast returns null for a wrong-typed entry instead
    // of throwing.
    open var urlOpenMode: String?
        get() = keyValueMap[this::urlOpenMode.name] as? String
        set(value) {
            // Without a backing field or parent step, removing the entry makes the getter return
            // null.
            val callable: KCallable<*> = this::urlOpenMode
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // urlHidePasswordToggle is a map-only String, read with a safe cast and never inherited from
    // the parent style.
    open var urlHidePasswordToggle: String?
        get() = keyValueMap[this::urlHidePasswordToggle.name] as? String
        set(value) {
            // Null clears the entry. No default is ever cached for this key.
            val callable: KCallable<*> = this::urlHidePasswordToggle
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // urlShowPasswordToggle is a map-only String with the same rules as urlHidePasswordToggle.
    open var urlShowPasswordToggle: String?
        get() = keyValueMap[this::urlShowPasswordToggle.name] as? String
        set(value) {
            // The put-or-remove rule keeps the map free of explicit null entries for this key.
            val callable: KCallable<*> = this::urlShowPasswordToggle
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // On a full miss, `return null.also { ... }` stores null and leaves the getter directly. The
    // default here is null, not 0 as in tabHeight or marginTop.
    override var textSize: Int? = null
        get() {
            val key = this::textSize.name
            return when {
                // A non-Int entry under "textSize", such as a Double or String, throws
                // ClassCastException at this cast.
                keyValueMap.containsKey(key) -> keyValueMap[key] as Int?
                field === null -> {
                    // Example: the field is null, and the parent's map holds 14 under "textSize".
                    // The getter caches 14 and returns 14. A parent without the key leads to a
                    // cached null instead.
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as Int }
                        ?: return null.also { keyValueMap[key] = null }
                }
                else -> field
            }
        }
        set(value) {
            // Example: setting 16 stores 16. A later read returns 16 from the map branch before
            // the field or parent is checked.
            val callable: KCallable<*> = this::textSize
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // textBoldsType resolves a list like textSize resolves an Int, with an early return that
    // caches null on a full miss.
    open var textBoldsType: List<String>? = null
        get() {
            val key = this::textBoldsType.name
            return when {
                // The generic cast is unchecked. Element types are not verified here, only that
                // the entry is a List.
                keyValueMap.containsKey(key) -> keyValueMap[key] as List<String>?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as List<String> }
                        ?: return null.also { keyValueMap[key] = null }
                }
                else -> field
            }
        }
        set(value) {
            // The stored list is the caller's instance, and later edits to it are visible through
            // this style.
            val callable: KCallable<*> = this::textBoldsType
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // isTextBold is read only from the map with a safe cast, so an unset or wrong-typed entry
    // reads null rather than false.
    override var isTextBold: Boolean?
        get() = keyValueMap[this::isTextBold.name] as? Boolean
        set(value) {
            // There is no default to fall back to, so null removes the flag entirely.
            val callable: KCallable<*> = this::isTextBold
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // isTextAllCaps is a map-only Boolean with a safe cast; it is never inherited from the parent
    // style.
    override var isTextAllCaps: Boolean?
        get() = keyValueMap[this::isTextAllCaps.name] as? Boolean
        set(value) {
            // Null removes the key, and the getter then returns null.
            val callable: KCallable<*> = this::isTextAllCaps
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // defaultText is a map-only String read with a hard cast, so a non-String entry throws instead
    // of giving null.
    @Json(name = "string:default_text")
    open var defaultText: String?
        get() = keyValueMap[this::defaultText.name] as String?
        set(value) {
            // The JSON name is used only by the serializer; the map key is the property name
            // "defaultText".
            val callable = this::defaultText
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // timeFormat is resolved as map, then parent (cached) when the field is null, otherwise the
    // field; a full miss caches null.
    open var timeFormat: String? = null
        get() {
            val key = this::timeFormat.name
            return when {
                // A stored null returns null without consulting the field or the parent.
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }
        set(value) {
            // Assigning a value replaces whatever was cached from the parent earlier.
            val callable: KCallable<*> = this::timeFormat
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // userInfoFormat is a map-only String with a safe cast.
    open var userInfoFormat: String?
        get() = keyValueMap[this::userInfoFormat.name] as? String
        set(value) {
            // Null deletes the entry, and the getter then returns null.
            val callable: KCallable<*> = this::userInfoFormat
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // labelTextStyle is a nested style resolved as map, field, parent. A parent's Style is cached
    // here by reference, so both styles share one nested object.
    var labelTextStyle: Style? = null
        get() {
            var value = field
            val name = ::labelTextStyle.name
            // A present entry, even null, returns without further lookup.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                // Example: with a null field, a parent holding a Style under "labelTextStyle"
                // makes that same instance this style's value as well.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as Style
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(style) {
            // The literal key must equal ::labelTextStyle.name, which the getter reads.
            if (style != null){
                keyValueMap["labelTextStyle"] = style
            } else {
                keyValueMap.remove("labelTextStyle")
            }
        }

    // labelStyle is resolved like labelTextStyle, caching either the parent's nested Style or
    // null.
    open var labelStyle: Style? = null
        get() {
            var value = field
            val name = ::labelStyle.name
            // A non-Style entry under this key throws ClassCastException here.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                // Only the parent's own map is read. A label style the parent itself inherits from
                // further up is not found unless already cached there.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as Style
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(style) {
            // Null removes the entry, so the next read walks the chain and may cache a fresh
            // result.
            if (style != null){
                keyValueMap["labelStyle"] = style
            } else {
                keyValueMap.remove("labelStyle")
            }
        }

    // labelLinkColor is a String resolved as map, field, parent, with a cached null on a full
    // miss.
    override var labelLinkColor: String? = null
        get() {
            var value = field
            val name = ::labelLinkColor.name
            // A value in the map takes precedence over the field set at construction, which stays
            // null for this property.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // The found parent value is stored before being returned, so the parent is read at
                // most once per key until the entry is removed.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(value) {
            // Put on non-null, remove on null; the literal key matches ::labelLinkColor.name.
            if (value != null){
                keyValueMap["labelLinkColor"] = value
            } else {
                keyValueMap.remove("labelLinkColor")
            }
        }

    // labelColorPressed follows the same chain as labelLinkColor.
    override var labelColorPressed: String? = null
        get() {
            var value = field
            val name = ::labelColorPressed.name
            // An explicit null stored in the map also ends the lookup here.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // Example: a parent with "#112233" under "labelColorPressed" leaves that same
                // string cached here and returned.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(value) {
            // Setting a value here does not affect the parent, whose map is separate unless shared
            // through an earlier copy.
            if (value != null){
                keyValueMap["labelColorPressed"] = value
            } else {
                keyValueMap.remove("labelColorPressed")
            }
        }

    // labelColorSelected follows the same map, field, parent chain with a null default.
    override var labelColorSelected: String? = null
        get() {
            var value = field
            val name = ::labelColorSelected.name
            // After the first miss, this branch answers every later read until the setter changes
            // the entry.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // When the parent has no entry, the let block stores null and returns null.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(value) {
            // Null clears the cached value so resolution can run again.
            if (value != null){
                keyValueMap["labelColorSelected"] = value
            } else {
                keyValueMap.remove("labelColorSelected")
            }
        }

    // labelColorActivated is resolved like the other label colors.
    override var labelColorActivated: String? = null
        get() {
            var value = field
            val name = ::labelColorActivated.name
            // A map entry always wins over the field and the parent.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // Example: no entry, null field, parent without the key; null is stored under
                // "labelColorActivated" and returned.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(value) {
            // The literal key must stay equal to the property name that the getter looks up.
            if (value != null){
                keyValueMap["labelColorActivated"] = value
            } else {
                keyValueMap.remove("labelColorActivated")
            }
        }

    // textColors resolves a mutable list of strings, caching the parent's list instance or null.
    open var textColors: MutableList<String>? = null
        get() {
            val key = this::textColors.name
            return when {
                // The cast is unchecked for the element type, so only the list type itself is
                // verified at this point.
                keyValueMap.containsKey(key) -> keyValueMap[key] as MutableList<String>?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as MutableList<String> }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }
        set(value) {
            // Storing the list keeps the caller's instance, and edits to it show through this
            // style.
            val callable: KCallable<*> = this::textColors
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // textColor resolves as map, then parent when the field is null, otherwise the field, and
    // caches null on a full miss.
    public override var textColor: String? = null
        get() {
            val key = this::textColor.name
            return when {
                // A non-String entry under "textColor" throws here rather than reading as null.
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }
        set(value) {
            // A value set here shadows any parent value for this style only.
            val callable: KCallable<*> = this::textColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // textBackground uses the early-return form: a full miss stores null and returns from the
    // getter immediately.
    override var textBackground: String? = null
        get() {
            val key = this::textBackground.name
            return when {
                // An entry present in the map returns even when it is null.
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: return null.also { keyValueMap[key] = null }
                }
                else -> field
            }
        }
        set(value) {
            // Null removes the entry, so the next read can reach the parent again.
            val callable: KCallable<*> = this::textBackground
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // phoneHeight is an Int resolved with inline steps. `when (Int::class)` always takes its first
    // branch, so a full miss caches 0 and returns 0.
    override var phoneHeight: Int? = null
        get() {
            var fieldVal = field
            val propertyName = this::phoneHeight.name
            // The whole resolution is assigned back to fieldVal. Only the map is written; the
            // backing field itself never changes.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as Int?
            } else {
                if (fieldVal == null) {
                    // Example: the parent holds 640 under "phoneHeight"; 640 is cached here and
                    // returned.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as Int
                    } else {
                        // The when subject is the literal Int::class, so this always stores 0.
                        keyValueMap[propertyName] = when (Int::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        // The getter reads back the value it just stored, which is 0 on this path.
                        keyValueMap[propertyName] as Int?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(size) {
            // Null removes the entry. The next read finds no field value and caches 0 again unless
            // the parent supplies one.
            if (size != null){
                keyValueMap["phoneHeight"] = size
            } else {
                keyValueMap.remove("phoneHeight")
            }
        }

    // tabHeight is an Int with a 0 default. The Boolean branch is listed first, but Int::class
    // only matches the Int branch.
    override var tabHeight: Int? = null
        get() {
            var value = field
            val keyName = ::tabHeight.name

            // A map entry, including 0 or null, is returned as is.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as Int?
            } else if (value == null) {
                // Only the parent's map is consulted, not the parent's own fallback chain.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as Int?
                } else {
                    // The when always yields 0 here, because the subject is Int::class.
                    val defaultValue = when (Int::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    // Caching 0 means later reads return 0 from the map even after a parent is
                    // attached.
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as Int?
                }
            }
            return value
        }
        set(value) {
            // Example: setting 48 makes reads return 48 until null is assigned, which removes the
            // key.
            val callable: KCallable<*> = this::tabHeight
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // marginTop delegates to resolveStyleValue with Int as the type, so a full miss caches 0.
    // Example: no entry, null field, parent lacking the key gives 0, stored under "marginTop".
    override var marginTop: Int? = null
        get() = resolveStyleValue(::marginTop, field)
        set(size) {
            // The literal key equals ::marginTop.name, which is what resolveStyleValue reads.
            if (size != null){
                keyValueMap["marginTop"] = size
            } else {
                keyValueMap.remove("marginTop")
            }
        }

    // marginBottom resolves the same way as marginTop, with a cached default of 0.
    override var marginBottom: Int? = null
        get() = resolveStyleValue(::marginBottom, field)
        set(size) {
            // Null removes the key, so the next read resolves again, from the parent or to 0.
            if (size != null){
                keyValueMap["marginBottom"] = size
            } else {
                keyValueMap.remove("marginBottom")
            }
        }

    // marginLeft is an Int resolved through resolveStyleValue with a 0 default.
    override var marginLeft: Int? = null
        get() = resolveStyleValue(::marginLeft, field)
        set(size) {
            // Example: setting 8 stores 8, and later reads return 8 without consulting the parent.
            if (size != null){
                keyValueMap["marginLeft"] = size
            } else {
                keyValueMap.remove("marginLeft")
            }
        }

    // marginRight is an Int resolved through resolveStyleValue with a 0 default.
    override var marginRight: Int? = null
        get() = resolveStyleValue(::marginRight, field)
        set(size) {
            // Put on non-null, remove on null; the key matches the property name.
            if (size != null){
                keyValueMap["marginRight"] = size
            } else {
                keyValueMap.remove("marginRight")
            }
        }

    // paddingTop spells out the same steps as phoneHeight, so a full miss caches 0.
    override var paddingTop: Int? = null
        get() {
            var fieldVal = field
            val propertyName = this::paddingTop.name
            // The map branch returns the stored value unchanged, which can be null if null was
            // cached by other code.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as Int?
            } else {
                if (fieldVal == null) {
                    // Example: the parent holds 12 under "paddingTop"; this style caches 12 and
                    // returns 12.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as Int
                    } else {
                        // The subject is Int::class, so 0 is stored.
                        keyValueMap[propertyName] = when (Int::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as Int?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(size) {
            // Null removes the entry, and the next read can cache 0 again if nothing is inherited.
            if (size != null){
                keyValueMap["paddingTop"] = size
            } else {
                keyValueMap.remove("paddingTop")
            }
        }

    // paddingBottom delegates to resolveStyleValue with Int as the type and a 0 default.
    override var paddingBottom: Int? = null
        get() = resolveStyleValue(::paddingBottom, field)
        set(size) {
            // The key string must equal ::paddingBottom.name.
            if (size != null){
                keyValueMap["paddingBottom"] = size
            } else {
                keyValueMap.remove("paddingBottom")
            }
        }

    // Each getter resolves a value from the cached map, then the own field, then the parent style,
    // and finally a type default; whatever is found besides the own field is cached in keyValueMap.
    override var paddingStart: Int? = null
        get() {
            var fieldVal = field
            val propertyName = this::paddingStart.name
            // A stored entry takes precedence over the field and the parent.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as Int?
            } else {
                if (fieldVal == null) {
                    // The parent is read through its map only. A parent value never stored in its
                    // map is not found.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as Int
                    } else {
                        // The when subject is the literal Int::class, so this stores 0.
                        keyValueMap[propertyName] = when (Int::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as Int?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(size) {
            // Null clears the entry, so the inline resolution runs again on the next read.
            if (size != null){
                keyValueMap["paddingStart"] = size
            } else {
                keyValueMap.remove("paddingStart")
            }
        }

    // paddingEnd delegates to resolveStyleValue, which caches 0 when nothing is found.
    override var paddingEnd: Int? = null
        get() = resolveStyleValue(::paddingEnd, field)
        set(size) {
            // The literal key must equal ::paddingEnd.name, which is the key the getter reads.
            if (size != null){
                keyValueMap["paddingEnd"] = size
            } else {
                keyValueMap.remove("paddingEnd")
            }
        }

    public override var textAlignment: Alignment? = null
        get() { //can be overriden
            // Alignment values are resolved like textSize: map, then parent when the field is
            // null, and on a full miss an early return after caching null.
            val key = this::textAlignment.name
            return when {
                // A non-Alignment entry under "textAlignment" throws ClassCastException here.
                keyValueMap.containsKey(key) -> keyValueMap[key] as Alignment?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as Alignment }
                        ?: return null.also { keyValueMap[key] = null }
                }
                else -> field
            }
        }
        set(value) {
            // Null removes the key, so a later read can pick up the parent's alignment again.
            val callable: KCallable<*> = this::textAlignment
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    //others
    open var height: Int? = null
        get() = resolveStyleValue(::height, field)
        set(size) {
            // height is an Int resolved through resolveStyleValue, so an unresolved height caches
            // and returns 0. Example: no entry and no parent value reads as 0.
            if (size != null){
                keyValueMap["height"] = size
            } else {
                keyValueMap.remove("height")
            }
        }

    // genericSize goes through resolve with Int as the type, so a full miss caches 0.
    @Json(name = "size:generic")
    override var genericSize: Int? = null
        get() = resolve<Int>(this::genericSize.name, field)
        set(size) {
            // The map key is the property name "genericSize", not the JSON name "size:generic".
            if (size != null){
                keyValueMap["genericSize"] = size
            } else {
                keyValueMap.remove("genericSize")
            }
        }

    // separator is a nested Style resolved as map, then parent when the field is null, otherwise
    // the field.
    open var separator: Style? = null
        get() = run {
            val name = this::separator.name
            when {
                // A present entry is returned even when it is null.
                keyValueMap.containsKey(name) -> keyValueMap[name] as Style?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Style? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
        set(value) {
            // Null removes the key; a non-null Style replaces any parent instance cached earlier.
            val callable: KCallable<*> = this::separator
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // imageViewStyle is a nested Style resolved like labelStyle, sharing the parent's instance on
    // a hit.
    var imageViewStyle: Style? = null
        get() {
            var value = field
            val name = ::imageViewStyle.name
            // A stored entry, null included, stops the lookup here.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                // Example: a parent holding a Style under "imageViewStyle" makes that same object
                // this style's value.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as Style
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(style) {
            // The literal key must equal ::imageViewStyle.name.
            if (style != null){
                keyValueMap["imageViewStyle"] = style
            } else {
                keyValueMap.remove("imageViewStyle")
            }
        }

    // stringURL is the first choice of imageUrl, and setImageUrl writes to it. A miss caches null
    // under "stringURL", so imageUrl then falls through to stringUrl and buttonImage.
    @Json(name = "string:url")
    open var stringURL: String? = null
        get() {
            var value = field
            val keyName = ::stringURL.name

            // A present entry wins even when it is null.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as String?
            } else if (value == null) {
                // "stringURL" and "stringUrl" are different keys, so a parent value under the
                // other spelling is not found here.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as String?
                } else {
                    // String::class matches neither branch, so the default is null.
                    val defaultValue = when (String::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    // Caching null makes later reads skip the parent until the setter stores or
                    // removes a value.
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key, letting resolution run again on the next read.
            val callable: KCallable<*> = this::stringURL
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // iconActive resolves through resolveStyleValue with a String type, caching null on a full
    // miss.
    @Json(name = "string:image_active")
    open var iconActive: String? = null
        get() = resolveStyleValue(::iconActive, field)
        set(value) {
            // The literal key matches ::iconActive.name.
            if (value != null){
                keyValueMap["iconActive"] = value
            } else {
                keyValueMap.remove("iconActive")
            }
        }

    // viewImage is a map-only String read with a safe cast.
    open var viewImage: String?
        get() = keyValueMap[this::viewImage.name] as? String
        set(value) {
            // There is no default or parent step, so removing the entry makes the getter return
            // null.
            val callable: KCallable<*> = this::viewImage
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // isRoundLeftTop is read only from the map; the safe cast gives null for a missing or
    // wrong-typed entry.
    override var isRoundLeftTop: Boolean?
        get() = keyValueMap[this::isRoundLeftTop.name] as? Boolean
        set(value) {
            // Null removes the key, and the getter then returns null.
            val callable: KCallable<*> = this::isRoundLeftTop
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // isRoundRightTop follows the same map-only, safe-cast rule as the other corners.
    override var isRoundRightTop: Boolean?
        get() = keyValueMap[this::isRoundRightTop.name] as? Boolean
        set(value) {
            // Put on non-null, remove on null.
            val callable: KCallable<*> = this::isRoundRightTop
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // isRoundLeftBottom is a map-only Boolean with a safe cast; it is never inherited from the
    // parent style.
    override var isRoundLeftBottom: Boolean?
        get() = keyValueMap[this::isRoundLeftBottom.name] as? Boolean
        set(value) {
            // Null clears the entry, and no default is cached.
            val callable: KCallable<*> = this::isRoundLeftBottom
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // isRoundRightBottom is a map-only Boolean with a safe cast; it is never inherited from the
    // parent style.
    override var isRoundRightBottom: Boolean?
        get() = keyValueMap[this::isRoundRightBottom.name] as? Boolean
        set(value) {
            // Null removes the entry for this corner.
            val callable: KCallable<*> = this::isRoundRightBottom
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // navigationStyleList resolves through resolveStyleValue, and an unresolved map caches null.
    open var navigationStyleList: OrderedJSONObject<NavigationStyle>? = null
        get() = resolveStyleValue(::navigationStyleList, field)
        set(map) {
            // The OrderedJSONObject is stored by reference, so later edits to it are visible here.
            if (map != null){
                keyValueMap["navigationStyleList"] = map
            } else {
                keyValueMap.remove("navigationStyleList")
            }
        }

    // action resolves as map, field, parent, then a default for LobbyAction::class, which is null
    // and is cached.
    @Json(name = "action:action_")
    open var action: LobbyAction? = null
        get() {
            val value = field
            val name = this::action.name
            // A map hit returns first, even a cached null.
            if (keyValueMap.containsKey(name)) return keyValueMap[name] as LobbyAction?
            if (value != null) return value
            // A parent hit is cached before returning, so the parent is read at most once until
            // the entry is removed.
            val parentValue = parentStyle?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                return parentValue as LobbyAction
            }
            // LobbyAction::class matches neither branch, so default is null.
            val type: KClass<*> = LobbyAction::class
            val default: Any? = when (type) {
                Int::class -> 0
                Boolean::class -> false
                else -> null
            }
            // Storing the null default means later reads stop at the map branch.
            keyValueMap[name] = default
            return default as LobbyAction?
        }
        set(value) {
            // Null removes the key; a non-null action shadows any parent action.
            val callable = this::action
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // The field is initialized from the constructor parameter of the same name, so unlike most
    // body properties it can be non-null from construction. styleValue returns it whenever the map
    // lacks "buttonLeftIcon".
    @Json(name = "string:left_icon")
    override var buttonLeftIcon: String? = buttonLeftIcon
        get() = styleValue(field, this::buttonLeftIcon.name)
        set(value) {
            // Setting null removes the map entry, and the getter then returns the constructor
            // value again if there was one.
            val callable = this::buttonLeftIcon
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonRightIcon is seeded from the constructor like buttonLeftIcon. The parent is consulted
    // only when both the map entry and that constructor value are absent.
    @Json(name = "string:right_icon")
    override var buttonRightIcon: String? = buttonRightIcon
        get() = styleValue(field, this::buttonRightIcon.name)
        set(value) {
            // Put on non-null, remove on null; the backing field keeps the constructor value
            // either way.
            val callable = this::buttonRightIcon
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // gameTileStyle resolves through resolve with a String type, so a full miss caches null.
    @Json(name = "string:game_tile_style")
    open var gameTileStyle: String? = null
        get() = resolve<String>(this::gameTileStyle.name, field)
        set(value) {
            // The key string must equal this::gameTileStyle.name.
            if (value != null){
                keyValueMap["gameTileStyle"] = value
            } else {
                keyValueMap.remove("gameTileStyle")
            }
        }

    // listGameTileStyle resolves as map, field, parent, caching the parent's string or null.
    open var listGameTileStyle: String? = null
        get() {
            var value = field
            val name = ::listGameTileStyle.name
            // A present entry ends the lookup, including a stored null.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // Example: a parent holding "compact" under "listGameTileStyle" makes this return
                // "compact" and caches it.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(value) {
            // Null removes the key so the chain runs again.
            if (value != null){
                keyValueMap["listGameTileStyle"] = value
            } else {
                keyValueMap.remove("listGameTileStyle")
            }
        }

    // listItemTopOffset defaults to a literal 0 rather than null. Example: no entry, null field,
    // parent lacking the key stores 0 and returns 0.
    open var listItemTopOffset: Int? = null
        get() {
            var value = field
            val name = ::listItemTopOffset.name
            // A present entry wins, so a stored null is returned as null, not 0.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                // The parent's Int is cached here before being returned.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as Int
                } ?: let {
                    // Storing 0 means later reads return 0 from the map even if the parent gains a
                    // value later.
                    keyValueMap[name] = 0
                    0
                }
            }
            return value
        }
        set(size) {
            // Null removes the key, so the next read yields either the parent's value or a freshly
            // cached 0.
            if (size != null){
                keyValueMap["listItemTopOffset"] = size
            } else {
                keyValueMap.remove("listItemTopOffset")
            }
        }

    // listItemBottomOffset mirrors listItemTopOffset, with a literal 0 default.
    open var listItemBottomOffset: Int? = null
        get() {
            var value = field
            val name = ::listItemBottomOffset.name
            // A stored entry, including null, ends the lookup.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                // Example: the parent's map holds 6 under "listItemBottomOffset"; 6 is cached here
                // and returned.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as Int
                } ?: let {
                    // The 0 default is cached in the same way as for listItemTopOffset.
                    keyValueMap[name] = 0
                    0
                }
            }
            return value
        }
        set(size) {
            // Null clears the entry.
            if (size != null){
                keyValueMap["listItemBottomOffset"] = size
            } else {
                keyValueMap.remove("listItemBottomOffset")
            }
        }

    // gridGameTileStyle resolves through resolveStyleValue, with a String type and a cached null
    // default.
    open var gridGameTileStyle: String? = null
        get() = resolveStyleValue(::gridGameTileStyle, field)
        set(value) {
            // The literal key matches ::gridGameTileStyle.name.
            if (value != null){
                keyValueMap["gridGameTileStyle"] = value
            } else {
                keyValueMap.remove("gridGameTileStyle")
            }
        }

    // gridStyle resolves through resolveStyleValue, and a full miss caches null.
    open var gridStyle: String? = null
        get() = resolveStyleValue(::gridStyle, field)
        set(value) {
            // Put on non-null, remove on null.
            if (value != null){
                keyValueMap["gridStyle"] = value
            } else {
                keyValueMap.remove("gridStyle")
            }
        }

    // hasImageBorders resolves with a Boolean type, so a full miss caches false.
    open var hasImageBorders: Boolean? = null
        get() = resolveStyleValue(::hasImageBorders, field)
        set(flag) {
            // Null removes the entry, and the next read may cache false again.
            if (flag != null){
                keyValueMap["hasImageBorders"] = flag
            } else {
                keyValueMap.remove("hasImageBorders")
            }
        }

    // balanceType resolves as map, field, parent, then a String default of null, which is cached.
    @Json(name = "string:balance_type")
    open var balanceType: String? = null
        get() {
            val propertyName = this::balanceType.name
            // A present entry, null included, is returned without reading the field.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                // A non-null field wins over the parent; otherwise a parent hit is cached.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // String::class matches neither branch, so defaultValue is null.
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }
        set(value) {
            // Null removes the key.
            val callable = this::balanceType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // gameManagementStyle resolves through resolve with a String type, caching null on a miss.
    @Json(name = "string:game_management_style")
    open var gameManagementStyle: String? = null
        get() = resolve<String>(this::gameManagementStyle.name, field)
        set(value) {
            // The key string equals this::gameManagementStyle.name, which the getter uses.
            if (value != null){
                keyValueMap["gameManagementStyle"] = value
            } else {
                keyValueMap.remove("gameManagementStyle")
            }
        }

    // searchScreenType uses the explicit-branch form with early returns, and its String default
    // stays null.
    open var searchScreenType: String? = null
        get() {
            var value: String? = field
            val name: String = this::searchScreenType.name
            // A map hit returns at once.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
                return value
            } else if (value == null) {
                // res stays null without a parent, so that case goes to the default branch.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                } else {
                    // String::class never matches Int or Boolean, so res stays null.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached, so later reads stop at the map check.
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the entry, restoring the fallback chain.
            val callable: KCallable<*> = this::searchScreenType
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // textFieldInputType resolves as map, then parent when the field is null, otherwise the field,
    // and caches null on a full miss.
    override var textFieldInputType: String? = null
        get() {
            val key = this::textFieldInputType.name
            return when {
                // A non-String entry throws ClassCastException here.
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }
        set(value) {
            // Put on non-null, remove on null.
            val callable: KCallable<*> = this::textFieldInputType
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // Resolution order: own map entry, the parsed field, the parent style, then a type default.
    // Values taken from the parent or the default are cached in the map.
    override var isTextFieldSecured: Boolean? = null
        get() {
            val name = this::isTextFieldSecured.name
            // A stored entry returns first, even a null one.
            if (keyValueMap.containsKey(name))
                return keyValueMap[name] as Boolean?
            return field ?: run {
                // Example: the parent holds true under "isTextFieldSecured"; true is cached here
                // and returned.
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    parentValue as Boolean
                } else {
                    // Boolean::class matches the second branch, so the default is false, and also
                    // stores it before the cast.
                    val type: KClass<*> = Boolean::class
                    val default = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }.also { keyValueMap[name] = it }
                    default as Boolean?
                }
            }
        }
        set(value) {
            // Null removes the key, so a later read resolves again and may cache false.
            val callable: KCallable<*> = this::isTextFieldSecured
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // elementId is a map-only String with a hard cast and no parent or default step.
    @Json(name = "string:element_id")
    open var elementId: String?
        get() = keyValueMap[this::elementId.name] as String?
        set(value) {
            // Null removes the entry, and the getter then returns null.
            val callable = this::elementId
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // filter is read only from the map, with a hard cast to Filter.
    @Json(name = "filter:filter_")
    override var filter: Filter?
        get() = keyValueMap[this::filter.name] as Filter?
        set(value) {
            // A non-null Filter is stored as is; null removes the key.
            val callable = this::filter
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // isRippleDisabled is a map-only Boolean with a safe cast, so an unset flag reads null.
    open var isRippleDisabled: Boolean?
        get() = keyValueMap[this::isRippleDisabled.name] as? Boolean
        set(value) {
            // Null removes the entry.
            val callable: KCallable<*> = this::isRippleDisabled
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // The field starts as false and the setter never changes it. Without a map entry,
    // resolveStyleValue returns false without consulting the parent. ?: field turns a null map
    // entry into false as well.
    override var isHidden = false
        get() = resolveStyleValue(::isHidden, field) ?: field
        set(flag) { keyValueMap["isHidden"] = flag }

    // isGameScrollDisabled resolves with a Boolean type, so a full miss caches false.
    open var isGameScrollDisabled: Boolean? = null
        get() = resolveStyleValue(::isGameScrollDisabled, field)
        set(flag) {
            // Null removes the key, allowing the parent's value to be picked up on the next read.
            if (flag != null){
                keyValueMap["isGameScrollDisabled"] = flag
            } else {
                keyValueMap.remove("isGameScrollDisabled")
            }
        }

    // isHideGameTitle resolves with a Boolean type and a cached false default.
    open var isHideGameTitle: Boolean? = null
        get() = resolveStyleValue(::isHideGameTitle, field)
        set(flag) {
            // Put on non-null, remove on null.
            if (flag != null){
                keyValueMap["isHideGameTitle"] = flag
            } else {
                keyValueMap.remove("isHideGameTitle")
            }
        }

    // isHeightWithoutTitle resolves with a Boolean type and a cached false default.
    open var isHeightWithoutTitle: Boolean? = null
        get() = resolveStyleValue(::isHeightWithoutTitle, field)
        set(flag) {
            // Null removes the entry.
            if (flag != null){
                keyValueMap["isHeightWithoutTitle"] = flag
            } else {
                keyValueMap.remove("isHeightWithoutTitle")
            }
        }

    // adjustCategoryTitleSize resolves as map, field, parent, then false for Boolean, which is
    // cached.
    @Json(name = "boolean:adjust_category_title_size")
    open var adjustCategoryTitleSize: Boolean? = null
        get() {
            val value = field
            val name = this::adjustCategoryTitleSize.name
            // A present entry returns first, including a null one.
            if (keyValueMap.containsKey(name)) return keyValueMap[name] as Boolean?
            if (value != null) return value
            // A parent hit is cached here before being returned.
            val parentValue = parentStyle?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                return parentValue as Boolean
            }
            // Boolean::class matches the Boolean branch, so default is false.
            val type: KClass<*> = Boolean::class
            val default: Any? = when (type) {
                Int::class -> 0
                Boolean::class -> false
                else -> null
            }
            // Caching false means a parent attached later is not seen for this key.
            keyValueMap[name] = default
            return default as Boolean?
        }
        set(value) {
            // Null removes the key, so the next read resolves again.
            val callable = this::adjustCategoryTitleSize
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var topBarScrollingEnable: Boolean = false
        get() {
            // no lookup in the parent style for this flag
            val key = this::topBarScrollingEnable.name
            // `== true` turns a null entry into false. Examples: entry true gives true, entry null
            // gives false, no entry gives the field, false.
            return (if (keyValueMap.containsKey(key)) keyValueMap[key] as Boolean? else field) == true
        }
        set(value) {
            val callable: KCallable<*> = this::topBarScrollingEnable
            // Every assignment, including false, is stored, so after the first set the map alone
            // decides the value.
            keyValueMap[callable.name] = value
        }

    // topBarLeftImage resolves as map, then parent when the field is null, otherwise the field,
    // caching null on a miss.
    open var topBarLeftImage: String? = null
        get() {
            val key = this::topBarLeftImage.name
            return when {
                // A stored entry, even null, is returned directly.
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }
        set(value) {
            // Null removes the key, so a parent value can be found on the next read.
            val callable: KCallable<*> = this::topBarLeftImage
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // topBarRightImage resolves the same way as topBarLeftImage.
    open var topBarRightImage: String? = null
        get() {
            val key = this::topBarRightImage.name
            return when {
                // A non-String entry throws ClassCastException here.
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }
        set(value) {
            // Put on non-null, remove on null.
            val callable: KCallable<*> = this::topBarRightImage
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // isGameInfoScreenExpandable resolves with a Boolean type, so a full miss caches false.
    open var isGameInfoScreenExpandable: Boolean? = null
        get() = resolveStyleValue(::isGameInfoScreenExpandable, field)
        set(flag) {
            // Null removes the key.
            if (flag != null){
                keyValueMap["isGameInfoScreenExpandable"] = flag
            } else {
                keyValueMap.remove("isGameInfoScreenExpandable")
            }
        }

    // footerLeftAlignmentEnabled resolves through resolve with Boolean, caching false when neither
    // field nor parent supplies a value.
    @Json(name = "boolean:left_alignment_enabled")
    open var footerLeftAlignmentEnabled: Boolean? = null
        get() = resolve<Boolean>(this::footerLeftAlignmentEnabled.name, field)
        set(value) {
            // Null removes the key; the getter then resolves again on the next read.
            val callable = this::footerLeftAlignmentEnabled
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // footer_contentContent is the second choice of orderedContent. resolve caches null here on a
    // full miss.
    @Json(name = "footer_content:content")
    open var footer_contentContent: OrderedJSONObject<Style>? = null
        get() = resolve<OrderedJSONObject<Style>>(this::footer_contentContent.name, field)
        set(map) {
            // The map is stored by reference; the literal key matches the property name.
            if (map != null){
                keyValueMap["footer_contentContent"] = map
            } else {
                keyValueMap.remove("footer_contentContent")
            }
        }

    // The field starts as true, and resolve returns it whenever the map has no entry, so the
    // parent is never consulted for this flag.
    @Json(name = "boolean:footer_enabled")
    open var footerEnabled: Boolean? = true
        get() = resolve<Boolean>(this::footerEnabled.name, field)
        set(value) {
            // Setting null removes the entry, and the getter returns the field value, true, again.
            val callable = this::footerEnabled
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // backgroundActivatedColor resolves as map, field, parent, with a String default of null that
    // is cached.
    @Json(name = "color:background_activated")
    override var backgroundActivatedColor: String? = null
        get() {
            val value = field
            val name = this::backgroundActivatedColor.name
            // A map hit returns first.
            if (keyValueMap.containsKey(name)) return keyValueMap[name] as String?
            if (value != null) return value
            // Example: the parent holds "#FF0000" under "backgroundActivatedColor"; it is cached
            // here and returned.
            val parentValue = parentStyle?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                return parentValue as String
            }
            // String::class gives a null default.
            val type: KClass<*> = String::class
            val default: Any? = when (type) {
                Int::class -> 0
                Boolean::class -> false
                else -> null
            }
            keyValueMap[name] = default
            return default as String?
        }
        set(value) {
            // Null removes the entry.
            val callable = this::backgroundActivatedColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // backgroundActivatedColorAlpha resolves like backgroundActivatedColor, caching null on a
    // miss.
    @Json(name = "color:background_activated_alpha")
    override var backgroundActivatedColorAlpha: String? = null
        get() {
            val value = field
            val name = this::backgroundActivatedColorAlpha.name
            // An entry present in the map, null included, is returned as is.
            if (keyValueMap.containsKey(name)) return keyValueMap[name] as String?
            if (value != null) return value
            // Only the parent's map is read, not its getter chain.
            val parentValue = parentStyle?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                return parentValue as String
            }
            // The default is null because the type is String.
            val type: KClass<*> = String::class
            val default: Any? = when (type) {
                Int::class -> 0
                Boolean::class -> false
                else -> null
            }
            keyValueMap[name] = default
            return default as String?
        }
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::backgroundActivatedColorAlpha
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // backgroundColor resolves as map, field, parent, then a default, caching the parent hit or
    // the default.
    @Json(name = "color:background")
    override var backgroundColor: String? = null
        get() {
            val propertyName = this::backgroundColor.name
            // A present entry wins over the field and the parent.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                // A non-null field is returned without caching; a parent hit is cached before
                // returning.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // Int and Boolean fall back to their zero value, every other type to null
                    val type: KClass<*> = String::class
                    // The type is String, so the else branch applies and the default is null.
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }
        set(value) {
            // Null removes the key so the chain runs again.
            val callable = this::backgroundColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // backgroundColorAlpha follows the same chain as backgroundColor.
    @Json(name = "color:background_alpha")
    override var backgroundColorAlpha: String? = null
        get() {
            val propertyName = this::backgroundColorAlpha.name
            // A stored null returns null here.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                // The parent's value is cached on a hit.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // The type is String, so defaultValue is null.
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::backgroundColorAlpha
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // backgroundImageLandscape resolves as map, field, parent, with a cached null default.
    @Json(name = "string:background_image_landscape")
    override var backgroundImageLandscape: String? = null
        get() {
            val propertyName = this::backgroundImageLandscape.name
            // A present entry ends the lookup.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                // Example: the parent holds "bg_land.png"; this style caches and returns it.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // String::class yields a null default.
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }
        set(value) {
            // Null clears the entry.
            val callable = this::backgroundImageLandscape
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // backgroundImagePortrait resolves like backgroundImageLandscape, under its own key.
    @Json(name = "string:background_image_portrait")
    override var backgroundImagePortrait: String? = null
        get() {
            val propertyName = this::backgroundImagePortrait.name
            // A present entry returns first.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                // A non-null field wins; otherwise the parent's entry is cached and returned.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // The default is null for String.
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }
        set(value) {
            // Null removes the key.
            val callable = this::backgroundImagePortrait
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // backgroundSelectedTab resolves as map, field, parent, with a null default that is cached.
    @Json(name = "color:background_selected_tab")
    open var backgroundSelectedTab: String? = null
        get() {
            val propertyName = this::backgroundSelectedTab.name
            // A stored null is returned without further lookup.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                // The parent's value is cached here on a hit.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // String type, so the default is null.
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::backgroundSelectedTab
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // background_description_color resolves like the other color getters, caching null on a full
    // miss.
    @Json(name = "color:background_description")
    open var background_description_color: String? = null
        get() {
            val propertyName = this::background_description_color.name
            // A present entry wins.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                // Only the parent's map is consulted.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // The default is null for String.
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }
        set(value) {
            // Null removes the key.
            val callable = this::background_description_color
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // screen_tabs_contentElements is the third choice of orderedContent, resolved with explicit
    // branches. Its default is null.
    open var screen_tabs_contentElements: OrderedJSONObject<Style>? = null
        get() {
            var value: OrderedJSONObject<Style>? = field
            val name: String = this::screen_tabs_contentElements.name
            // A map hit returns immediately.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as OrderedJSONObject<Style>?
                return value
            } else if (value == null) {
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    // Without a parent, res stays null and the null default applies.
                    res = parent.keyValueMap.get(name)
                }
                // Example: the parent holds a tab map under this key; the same map instance is
                // cached here and returned.
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as OrderedJSONObject<Style>?
                    return value
                } else {
                    // OrderedJSONObject::class matches neither branch, so res stays null.
                    val kClass: KClass<*> = OrderedJSONObject::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached, so orderedContent's later reads stop at the map
                    // branch for this key.
                    keyValueMap[name] = res
                    value = res as OrderedJSONObject<Style>?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the entry.
            val callable: KCallable<*> = this::screen_tabs_contentElements
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // session_panel_contentElements is the fourth choice of orderedContent. It resolves as map,
    // then parent when the field is null, caching null on a miss.
    open var session_panel_contentElements: OrderedJSONObject<Style>? = null
        get() = run {
            val name = this::session_panel_contentElements.name
            when {
                // A stored entry, null included, is returned directly.
                keyValueMap.containsKey(name) -> keyValueMap[name] as OrderedJSONObject<Style>?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as OrderedJSONObject<Style>? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
        set(value) {
            // Put on non-null, remove on null.
            val callable: KCallable<*> = this::session_panel_contentElements
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // borderColor resolves as map, field, parent, with a String default of null that is cached.
    @Json(name = "color:border")
    override var borderColor: String? = null
        get() {
            val propertyName = this::borderColor.name
            // A present entry wins.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                // Example: the parent holds "#CCCCCC" under "borderColor"; it is cached and
                // returned.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // The String type gives a null default.
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }
        set(value) {
            // Null removes the key.
            val callable = this::borderColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // borderSize is an Int, so its default is 0 and not null. Example: no entry, null field,
    // parent lacking the key stores 0 and returns 0.
    @Json(name = "size:border")
    override var borderSize: Int? = null
        get() {
            val propertyName = this::borderSize.name
            // A stored null is returned as null, not 0.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as Int?
            } else {
                // A parent Int is cached here on a hit.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as Int
                } ?: run {
                    // Int::class matches the first branch, giving 0.
                    val type: KClass<*> = Int::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as Int?
                }
            }
        }
        set(value) {
            // Null removes the key, and the next read may cache 0 again.
            val callable = this::borderSize
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // borderHighlightColor resolves as map, field, parent, with a null default.
    @Json(name = "color:border_highlight")
    override var borderHighlightColor: String? = null
        get() {
            val propertyName = this::borderHighlightColor.name
            // A present entry wins.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                // The parent's value is cached on a hit.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // String type, so the default is null.
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::borderHighlightColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonBorderPressedColor resolves like the other color getters, with a cached null default.
    @Json(name = "color:border_pressed")
    override var buttonBorderPressedColor: String? = null
        get() {
            val propertyName = this::buttonBorderPressedColor.name
            // A present entry returns as is.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                // A non-null field wins over the parent.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // The default is null.
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }
        set(value) {
            // Null removes the key.
            val callable = this::buttonBorderPressedColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonsType is seeded from the constructor parameter and resolved by styleValue. The map
    // wins, then that constructor value, then the parent, then a cached null.
    @Json(name = "string:buttons_type")
    open var buttonsType: String? = buttonsType
        get() = styleValue(field, this::buttonsType.name)
        set(value) {
            // Null removes the entry, so the constructor value shows through again.
            val callable = this::buttonsType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // loggedInEnabled starts as true in its field, so resolveStyleValue returns true whenever the
    // map has no entry. The parent is never reached.
    @Json(name = "boolean:loggedin_enabled")
    open var loggedInEnabled: Boolean? = true
        get() = resolveStyleValue(::loggedInEnabled, field)
        set(flag) {
            // Null removes the key, and the getter returns true again.
            if (flag != null){
                keyValueMap["loggedInEnabled"] = flag
            } else {
                keyValueMap.remove("loggedInEnabled")
            }
        }

    // loggedOutEnabled also starts true, so without a map entry it reads true and the parent is
    // skipped.
    @Json(name = "boolean:loggedout_enabled")
    open var loggedOutEnabled: Boolean? = true
        get() = resolveStyleValue(::loggedOutEnabled, field)
        set(flag) {
            // Null removes the entry, restoring the field's true.
            if (flag != null){
                keyValueMap["loggedOutEnabled"] = flag
            } else {
                keyValueMap.remove("loggedOutEnabled")
            }
        }

    // isNewLine's field starts as false and is non-null, so without a map entry it reads false and
    // the parent is skipped.
    @Json(name = "boolean:new_line")
    open var isNewLine: Boolean? = false
        get() = resolveStyleValue(::isNewLine, field)
        set(flag) {
            // Null removes the key.
            if (flag != null){
                keyValueMap["isNewLine"] = flag
            } else {
                keyValueMap.remove("isNewLine")
            }
        }

    // cornerRadius is an Int with a 0 default. Example: no entry, null field, parent without the
    // key stores 0 and returns 0.
    @Json(name = "size:corner_radius")
    override var cornerRadius: Int? = null
        get() {
            var value = field
            val key = this::cornerRadius.name
            // A present entry wins, null included.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as Int?
            } else if (value == null) {
                // The parent's map is read, and a hit is cached before returning.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as Int?
                } else {
                    // Int::class selects the 0 default.
                    val kClass: KClass<*> = Int::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as Int?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable = this::cornerRadius
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // elevation is read only from the map with a hard Int cast, so an entry of another numeric
    // type throws.
    @Json(name = "size:elevation")
    override var elevation: Int?
        get() = keyValueMap[this::elevation.name] as Int?
        set(value) {
            // Null removes the entry, and the getter then returns null.
            val callable = this::elevation
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonColorDisabled resolves as map, field, parent, with a cached null default.
    @Json(name = "color:background_disabled")
    override var buttonColorDisabled: String? = null
        get() {
            val propertyName = this::buttonColorDisabled.name
            // A present entry returns first.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                // The parent's value is cached on a hit.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // String type, so the default is null.
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::buttonColorDisabled
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonFontColorDisabled is seeded from the constructor and resolved by styleValue, so that
    // value wins over the parent until a map entry exists.
    @Json(name = "color:text_disabled")
    override var buttonFontColorDisabled: String? = buttonFontColorDisabled
        get() = styleValue(field, this::buttonFontColorDisabled.name)
        set(value) {
            // Null removes the entry, and the constructor value shows through again.
            val callable = this::buttonFontColorDisabled
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonFontColorHighlighted is seeded from the constructor and resolved by styleValue.
    @Json(name = "color:text_highlighted")
    override var buttonFontColorHighlighted: String? = buttonFontColorHighlighted
        get() = styleValue(field, this::buttonFontColorHighlighted.name)
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::buttonFontColorHighlighted
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonImage is seeded from the constructor and is the last choice of imageUrl.
    @Json(name = "string:image")
    override var buttonImage: String? = buttonImage
        get() = styleValue(field, this::buttonImage.name)
        set(value) {
            // Null removes the key, and the constructor value is used again.
            val callable = this::buttonImage
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonImageActivated is seeded from the constructor and resolved through styleValue.
    @Json(name = "string:image_activated")
    override var buttonImageActivated: String? = buttonImageActivated
        get() = styleValue(field, this::buttonImageActivated.name)
        set(value) {
            // Null removes the entry.
            val callable = this::buttonImageActivated
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonImageDefault is seeded from the constructor; a full miss caches null under
    // "buttonImageDefault".
    @Json(name = "string:image_default")
    open var buttonImageDefault: String? = buttonImageDefault
        get() = styleValue(field, this::buttonImageDefault.name)
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::buttonImageDefault
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonImageEnabled is seeded from the constructor and resolved through styleValue.
    @Json(name = "string:image_active")
    open var buttonImageEnabled: String? = buttonImageEnabled
        get() = styleValue(field, this::buttonImageEnabled.name)
        set(value) {
            // Null removes the key.
            val callable = this::buttonImageEnabled
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonImagePressed is seeded from the constructor and resolved through styleValue.
    @Json(name = "string:image_pressed")
    override var buttonImagePressed: String? = buttonImagePressed
        get() = styleValue(field, this::buttonImagePressed.name)
        set(value) {
            // Null removes the entry.
            val callable = this::buttonImagePressed
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonImageSelected is seeded from the constructor and resolved through styleValue.
    @Json(name = "string:image_selected")
    override var buttonImageSelected: String? = buttonImageSelected
        get() = styleValue(field, this::buttonImageSelected.name)
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::buttonImageSelected
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // doneButtonStyle is a nested Style read only from the map, with a hard cast.
    @Json(name = "button:done_button")
    open var doneButtonStyle: Style?
        get() = keyValueMap[this::doneButtonStyle.name] as Style?
        set(value) {
            // Null removes the entry.
            val callable = this::doneButtonStyle
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonBorderColors resolves as map, field, parent, then null for List::class. Values are
    // cast to MutableList, which on the JVM does not copy the list.
    @Json(name = "style:border")
    open var buttonBorderColors: List<String>? = null
        get() {
            val propertyName = this::buttonBorderColors.name
            // A present entry wins.
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as MutableList<String>?
            } else {
                // The parent's list instance is cached and shared.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as MutableList<String>
                } ?: run {
                    // List::class matches neither branch, so the default is null.
                    val type: KClass<*> = List::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as MutableList<String>?
                }
            }
        }
        set(value) {
            // Null removes the key.
            val callable = this::buttonBorderColors
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // gradient_complexGradient is the second choice of gradientStyle. It resolves through resolve
    // with a cached null default.
    open var gradient_complexGradient: GradientStyle? = null
        get() = resolve<GradientStyle>(this::gradient_complexGradient.name, field)
        set(style) {
            // The literal key equals the property name that resolve receives.
            if (style != null){
                keyValueMap["gradient_complexGradient"] = style
            } else {
                keyValueMap.remove("gradient_complexGradient")
            }
        }

    // gradient_complexGradient_selected is the fallback of gradientStyleSelected and is resolved
    // through resolveStyleValue.
    var gradient_complexGradient_selected: GradientStyle? = null
        get() = resolveStyleValue(::gradient_complexGradient_selected, field)
        set(style) {
            // Null removes the entry.
            if (style != null){
                keyValueMap["gradient_complexGradient_selected"] = style
            } else {
                keyValueMap.remove("gradient_complexGradient_selected")
            }
        }

    // gradient_complexGradient_pressed is the fallback of gradientStylePressed. It is resolved
    // through resolve, with a null default.
    open var gradient_complexGradient_pressed: GradientStyle? = null
        get() = resolve<GradientStyle>(this::gradient_complexGradient_pressed.name, field)
        set(style) {
            // Put on non-null, remove on null.
            if (style != null){
                keyValueMap["gradient_complexGradient_pressed"] = style
            } else {
                keyValueMap.remove("gradient_complexGradient_pressed")
            }
        }

    // styleGradient is the first choice of gradientStyle, and setGradientStyle writes to it.
    // GradientStyle has a null default that is cached.
    open var styleGradient: GradientStyle? = null
        get() {
            var value = field
            val keyName = ::styleGradient.name

            // A present entry, null included, ends the lookup.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as GradientStyle?
            } else if (value == null) {
                // A parent GradientStyle is shared by reference once cached.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as GradientStyle?
                } else {
                    // GradientStyle::class matches neither branch, so the default is null.
                    val defaultValue = when (GradientStyle::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    // After a cached null, gradientStyle moves on to the complex gradients for
                    // this style.
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as GradientStyle?
                }
            }
            return value
        }
        set(value) {
            // Null removes the entry, so the parent can be consulted again.
            val callable: KCallable<*> = this::styleGradient
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // styleGradient_selected is the first choice of gradientStyleSelected.
    open var styleGradient_selected: GradientStyle? = null
        get() {
            var value = field
            val keyName = ::styleGradient_selected.name

            // A stored entry wins.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as GradientStyle?
            } else if (value == null) {
                // The parent's map is read, and a hit is cached.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as GradientStyle?
                } else {
                    // The default is null for GradientStyle.
                    val defaultValue = when (GradientStyle::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as GradientStyle?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::styleGradient_selected
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // styleGradient_pressed is the first choice of gradientStylePressed, and
    // setGradientStylePressed writes to it.
    open var styleGradient_pressed: GradientStyle? = null
        get() {
            var value = field
            val keyName = ::styleGradient_pressed.name

            // A present entry ends the lookup.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as GradientStyle?
            } else if (value == null) {
                // Example: a parent with a pressed gradient passes the same object here, cached.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as GradientStyle?
                } else {
                    // The default is null.
                    val defaultValue = when (GradientStyle::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as GradientStyle?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key, and gradientStylePressed can then fall back to
            // gradient_complexGradient_pressed.
            val callable: KCallable<*> = this::styleGradient_pressed
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // colorBackground_highlighted resolves as map, field, parent, with a cached null default.
    @Json(name = "color:background_highlighted")
    open var colorBackground_highlighted: String? = null
        get() {
            var value = field
            val key = this::colorBackground_highlighted.name
            // A present entry wins.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                // Only the parent's map is read.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    // String type, so the default is null.
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable = this::colorBackground_highlighted
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // colorBackground_pressed also serves as the storage for backgroundPressedColor, which reads
    // and writes through this property.
    @Json(name = "color:background_pressed")
    open var colorBackground_pressed: String? = null
        get() {
            var value = field
            val key = this::colorBackground_pressed.name
            // A present entry wins.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    // The default is null.
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key, which also clears backgroundPressedColor.
            val callable = this::colorBackground_pressed
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonColors is seeded from the constructor and resolved through styleValue; the
    // OrderedJSONObject is kept by reference.
    @Json(name = "colors:button_color")
    open var buttonColors: OrderedJSONObject<String>? = buttonColors
        get() = styleValue(field, this::buttonColors.name)
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::buttonColors
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // applyInstallerTextColor never reads the parent. `== true` maps a null entry to false, and
    // with no entry the field's false is returned.
    @Json(name = "boolean:apply_installer_text_color")
    open var applyInstallerTextColor = false
        get() {
            val value: Boolean? = field
            val name = this::applyInstallerTextColor.name
            // Example: entry true gives true, entry null gives false, no entry gives the field,
            // false.
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else value) == true
        }
        set(value) {
            // Every assignment is stored, false included, so after the first set the map decides.
            val callable = this::applyInstallerTextColor
            keyValueMap[callable.name] = value
        }

    // applyInstallerBackgroundColor has the same map-then-field rule, with no parent step.
    @Json(name = "boolean:apply_installer_background_color")
    open var applyInstallerBackgroundColor = false
        get() {
            val value: Boolean? = field
            val name = this::applyInstallerBackgroundColor.name
            // A null entry reads as false because of the == true comparison.
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else value) == true
        }
        set(value) {
            // The value is always stored, even false.
            val callable = this::applyInstallerBackgroundColor
            keyValueMap[callable.name] = value
        }

    // categoryStyle resolves as map, field, parent, with a cached null default.
    @Json(name = "string:category_style")
    open var categoryStyle: String? = null
        get() {
            var value = field
            val key = this::categoryStyle.name
            // A present entry wins.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    // String type, so the default is null.
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable = this::categoryStyle
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // categoryButtonType resolves like categoryStyle, with a null default.
    @Json(name = "string:category_button_type")
    open var categoryButtonType: String? = null
        get() {
            var value = field
            val key = this::categoryButtonType.name
            // A present entry wins.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                // Example: the parent holds "pill" under "categoryButtonType"; it is cached and
                // returned.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    // The default is null.
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::categoryButtonType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // categoryBackgroundImages holds a list of strings and resolves as map, field, parent, with a
    // cached null default.
    @Json(name = "string:category_background_image")
    open var categoryBackgroundImages: List<String>? = null
        get() {
            var value = field
            val key = this::categoryBackgroundImages.name
            // A present entry returns first; the element types are not checked by this cast.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as List<String>?
            } else if (value == null) {
                // The parent's list is cached and shared by reference.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as List<String>?
                } else {
                    // List::class matches neither branch, so the default is null.
                    val kClass: KClass<*> = List::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as List<String>?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable = this::categoryBackgroundImages
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonLeftIconSelected is seeded from the constructor and resolved through styleValue.
    @Json(name = "string:left_icon_selected")
    override var buttonLeftIconSelected: String? = buttonLeftIconSelected
        get() = styleValue(field, this::buttonLeftIconSelected.name)
        set(value) {
            // Null removes the entry, and the constructor value shows through again.
            val callable = this::buttonLeftIconSelected
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // buttonSelectedColor is seeded from the constructor and resolved through styleValue.
    @Json(name = "color:background_selected")
    override var buttonSelectedColor: String? = buttonSelectedColor
        get() = styleValue(field, this::buttonSelectedColor.name)
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::buttonSelectedColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    @Json(name = "boolean:game_icon_with_bg")
    // Only an explicit false disables the flag; a missing or null map entry counts as enabled
    open var gameIconWithBackground: Boolean = false
        get() {
            // There is no parent step. With no map entry the field is compared, and because the
            // setter never writes the field it stays false.
            val name = this::gameIconWithBackground.name
            // `!= false` turns a null entry into true. Examples: entry null gives true, entry
            // false gives false, entry true gives true, and no entry gives false from the field.
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field) != false
        }
        set(flag) { keyValueMap["gameIconWithBackground"] = flag }

    // gameIconWithName uses the same `!= false` rule as gameIconWithBackground.
    @Json(name = "boolean:game_icon_with_name")
    open var gameIconWithName: Boolean = false
        get() {
            val name = this::gameIconWithName.name
            // A null entry reads true. With no entry, the field's false is compared, so the getter
            // returns false.
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field) != false
        }
        set(flag) { keyValueMap["gameIconWithName"] = flag }

    // dropDownType is a map-only String with a hard cast.
    @Json(name = "string:drop_down_type")
    open var dropDownType: String?
        get() = keyValueMap[this::dropDownType.name] as String?
        set(value) {
            // Null removes the key, and the getter then returns null.
            val callable = this::dropDownType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // dropDownItemType is a map-only String with a hard cast.
    @Json(name = "string:drop_down_item_type")
    open var dropDownItemType: String?
        get() = keyValueMap[this::dropDownItemType.name] as String?
        set(value) {
            // Null removes the entry.
            val callable = this::dropDownItemType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    //horizontal attributes
    override var horizontalPercent: Float? = null
        get() = resolveStyleValue(::horizontalPercent, field)
        set(percent) {
            // horizontalPercent resolves through resolveStyleValue with a Float type. Float
            // matches neither default branch, so a full miss caches null.
            if (percent != null){
                keyValueMap["horizontalPercent"] = percent
            } else {
                keyValueMap.remove("horizontalPercent")
            }
        }

    // verticalPercent is map-only, with a safe Float cast. An entry stored as another numeric
    // type, such as Double, reads as null.
    override var verticalPercent: Float?
        get() = keyValueMap[this::verticalPercent.name] as? Float
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::verticalPercent
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // The field starts as "" and never changes, so without a map entry resolveStyleValue returns
    // "" and skips the parent. ?: "" also maps a stored null to an empty string.
    override var horizontalPosition: String = ""
        get() = resolveStyleValue<String>(::horizontalPosition, field) ?: ""
        set(value) { keyValueMap["horizontalPosition"] = value }

    // verticalPosition is the only property here whose setter writes the backing field. It is not
    // in the map, not inherited, and not carried into copies made by overrideField.
    override var verticalPosition = ""
        set(value) {
            field = value
        }

    // tintColor resolves as map, then parent when the field is null, otherwise the field, caching
    // null on a miss.
    open var tintColor: String? = null
        get() {
            val key = this::tintColor.name
            return when {
                // A present entry, null included, is returned directly.
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::tintColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // font is a map-only nested Style with a hard cast.
    @Json(name = "font:text")
    override var font: Style?
        get() = keyValueMap[this::font.name] as Style?
        set(value) {
            // Null removes the entry.
            val callable = this::font
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // fontName is a map-only String with a hard cast.
    @Json(name = "string:fontname")
    override var fontName: String?
        get() = keyValueMap[this::fontName.name] as String?
        set(value) {
            // Put on non-null, remove on null.
            val callable = this::fontName
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // gradient_colors_contentGradient_button_styles is the fallback of gradientStyleList, resolved
    // through resolve with a null default.
    open var gradient_colors_contentGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
        get() = resolve<OrderedJSONObject<GradientStyle>>(
            this::gradient_colors_contentGradient_button_styles.name,
            field
        )
        set(map) {
            // The map is stored by reference.
            if (map != null){
                keyValueMap["gradient_colors_contentGradient_button_styles"] = map
            } else {
                keyValueMap.remove("gradient_colors_contentGradient_button_styles")
            }
        }

    // Resolution order: own map entry, the parsed field, the parent style, then a type default.
    // Values taken from the parent or the default are cached in the map.
    override var isTextUnderline: Boolean? = null
        get() {
            val name = this::isTextUnderline.name
            // A map hit returns first.
            if (keyValueMap.containsKey(name))
                return keyValueMap[name] as Boolean?
            return field ?: run {
                // Example: the parent holds false under "isTextUnderline"; false is cached and
                // returned.
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    parentValue as Boolean
                } else {
                    // Boolean::class selects the false default, which is stored through also.
                    val type: KClass<*> = Boolean::class
                    val default = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }.also { keyValueMap[name] = it }
                    default as Boolean?
                }
            }
        }
        set(value) {
            // Null removes the key so the next read resolves again.
            val callable: KCallable<*> = this::isTextUnderline
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // lobbylayoutgradienGradient_button_styles is the first choice of gradientStyleList, resolved
    // through resolveStyleValue.
    @Json(name = "lobbylayoutgradien:gradient_button_styles")
    open var lobbylayoutgradienGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
        get() = resolveStyleValue(::lobbylayoutgradienGradient_button_styles, field)
        set(map) {
            // Null removes the entry, so gradientStyleList can fall back to the content gradient
            // map.
            if (map != null){
                keyValueMap["lobbylayoutgradienGradient_button_styles"] = map
            } else {
                keyValueMap.remove("lobbylayoutgradienGradient_button_styles")
            }
        }

    // gradient_complexBackground_gradient is the last choice of gradientStyle, resolved through
    // resolve with a cached null default.
    open var gradient_complexBackground_gradient: GradientStyle? = null
        get() = resolve<GradientStyle>(this::gradient_complexBackground_gradient.name, field)
        set(style) {
            // Put on non-null, remove on null.
            if (style != null){
                keyValueMap["gradient_complexBackground_gradient"] = style
            } else {
                keyValueMap.remove("gradient_complexBackground_gradient")
            }
        }

    // rowSpacing uses the explicit-branch form. Because kClass is Int::class, a full miss caches
    // and returns 0.
    @Json(name = "size:row_spacing")
    override var rowSpacing: Int? = null
        get() {
            var value: Int? = field
            val name: String = this::rowSpacing.name
            // A stored entry returns immediately, even a null one.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
                return value
            } else if (value == null) {
                // res stays null without a parent, so that case reaches the default branch.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                // Example: the parent holds 10 under "rowSpacing"; 10 is cached and returned.
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as Int?
                    return value
                } else {
                    // Int::class equals Int::class, so res becomes 0.
                    val kClass: KClass<*> = Int::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // Storing 0 means later reads return 0 from the map until the setter changes
                    // it.
                    keyValueMap[name] = res
                    value = res as Int?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::rowSpacing
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // columnSpacing is an Int with a 0 default. Example: no entry, null field, parent lacking the
    // key stores 0.
    @Json(name = "size:column_spacing")
    override var columnSpacing: Int? = null
        get() {
            var value = field
            val key = this::columnSpacing.name
            // A present entry wins.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as Int?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as Int?
                } else {
                    // Int::class selects 0.
                    val kClass: KClass<*> = Int::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as Int?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable = this::columnSpacing
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // statusBarColor resolves as map, then parent when the field is null, caching null on a miss.
    open var statusBarColor: String? = null
        get() = run {
            val name = this::statusBarColor.name
            when {
                // A present entry is returned, null included.
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
        set(value) {
            // Null removes the entry.
            val callable: KCallable<*> = this::statusBarColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // selectedTabBarElementColor resolves like statusBarColor.
    open var selectedTabBarElementColor: String? = null
        get() = run {
            val name = this::selectedTabBarElementColor.name
            when {
                // A stored null ends the lookup.
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
        set(value) {
            // Put on non-null, remove on null.
            val callable: KCallable<*> = this::selectedTabBarElementColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // unSelectedTabBarElementColor is a map-only String with a safe cast.
    open var unSelectedTabBarElementColor: String?
        get() = keyValueMap[this::unSelectedTabBarElementColor.name] as? String
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::unSelectedTabBarElementColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // tabBarBackgroundColor resolves as map, field, parent, with a null default that is cached.
    open var tabBarBackgroundColor: String? = null
        get() {
            var value = field
            val keyName = ::tabBarBackgroundColor.name

            // A present entry wins.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as String?
            } else if (value == null) {
                // Only the parent's map is consulted.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as String?
                } else {
                    // String::class matches neither branch, so the default is null.
                    val defaultValue = when (String::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::tabBarBackgroundColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // selectedTabIndicatorColor resolves as map, then parent when the field is null, caching null
    // on a miss.
    override var selectedTabIndicatorColor: String? = null
        get() = run {
            val name = this::selectedTabIndicatorColor.name
            when {
                // A present entry, null included, is returned.
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::selectedTabIndicatorColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // unselectedTabIndicatorColor is map-only with a safe cast; it is never inherited from the
    // parent style.
    open var unselectedTabIndicatorColor: String?
        get() = keyValueMap[this::unselectedTabIndicatorColor.name] as? String
        set(value) {
            // Null removes the entry.
            val callable: KCallable<*> = this::unselectedTabIndicatorColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // tabBarFont is a nested Style resolved as map, field, parent, with a null default that is
    // cached.
    open var tabBarFont: Style? = null
        get() {
            var value = field
            val keyName = ::tabBarFont.name

            // A present entry wins.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as Style?
            } else if (value == null) {
                // The parent's Style is shared by reference once cached.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as Style?
                } else {
                    // Style::class matches neither branch, so the default is null.
                    val defaultValue = when (Style::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as Style?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::tabBarFont
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // verticalBarFont is a map-only nested Style with a safe cast.
    open var verticalBarFont: Style?
        get() = keyValueMap[this::verticalBarFont.name] as? Style
        set(value) {
            // Null removes the entry.
            val callable: KCallable<*> = this::verticalBarFont
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // switchBackgroundColor is the fallback of switchBackgroundUnselectedColor and resolves with a
    // null default.
    override var switchBackgroundColor: String? = null
        get() {
            var value = field
            val keyName = ::switchBackgroundColor.name

            // A present entry wins.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as String?
                } else {
                    // The default is null for String.
                    val defaultValue = when (String::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::switchBackgroundColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // switchColor resolves as map, field, parent, with a cached null default.
    override var switchColor: String? = null
        get() {
            var value = field
            val keyName = ::switchColor.name

            // A present entry wins.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as String?
            } else if (value == null) {
                // Example: the parent holds "#00FF00" under "switchColor"; it is cached and
                // returned.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as String?
                } else {
                    // The default is null.
                    val defaultValue = when (String::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::switchColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // switchColorTint resolves as map, field, parent, with a cached null default.
    override var switchColorTint: String? = null
        get() {
            var value = field
            val keyName = ::switchColorTint.name

            // A present entry wins.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as String?
            } else if (value == null) {
                // Only the parent's map is read.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as String?
                } else {
                    // The default is null.
                    val defaultValue = when (String::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::switchColorTint
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // switchStyle is a nested Style resolved as map, field, parent, with a cached null default.
    open var switchStyle: Style? = null
        get() {
            var value = field
            val keyName = ::switchStyle.name

            // A present entry wins.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as Style?
            } else if (value == null) {
                // The parent's Style is cached here by reference.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as Style?
                } else {
                    // Style::class gives a null default.
                    val defaultValue = when (Style::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as Style?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::switchStyle
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // stringUrl is the second choice of imageUrl. Its key differs from "stringURL" only in case,
    // so the two are stored separately.
    open var stringUrl: String? = null
        get() {
            var value = field
            val keyName = ::stringUrl.name

            // A present entry wins.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as String?
                } else {
                    // The default is null.
                    val defaultValue = when (String::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::stringUrl
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // progressOuterCircleColor uses the explicit-branch form with a String default of null.
    open var progressOuterCircleColor: String? = null
        get() {
            var value: String? = field
            val name: String = this::progressOuterCircleColor.name
            // A map hit returns immediately.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
                return value
            } else if (value == null) {
                // res stays null without a parent.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                } else {
                    // String never matches Int or Boolean, so res remains null.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached.
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // The literal key must equal this::progressOuterCircleColor.name.
            if (value != null){
                keyValueMap["progressOuterCircleColor"] = value
            } else {
                keyValueMap.remove("progressOuterCircleColor")
            }
        }

    // progressInnerCircleColor resolves like progressOuterCircleColor.
    open var progressInnerCircleColor: String? = null
        get() {
            var value: String? = field
            val name: String = this::progressInnerCircleColor.name
            // A map hit returns first.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
                return value
            } else if (value == null) {
                // The parent's map is read only when the field is null.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                // Example: the parent holds "#333333"; it is cached and returned.
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                } else {
                    // The default stays null.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached, so later reads stop at the map.
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["progressInnerCircleColor"] = value
            } else {
                keyValueMap.remove("progressInnerCircleColor")
            }
        }

    // progressActiveColor uses the inline form with a String default of null.
    override var progressActiveColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::progressActiveColor.name
            // A present entry wins.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    // The parent's value is cached on a hit.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // String::class falls to else, so null is stored.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        // The getter reads back the null it just stored.
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["progressActiveColor"] = value
            } else {
                keyValueMap.remove("progressActiveColor")
            }
        }

    // progressInactiveColor uses the explicit-branch form with a null default.
    open var progressInactiveColor: String? = null
        get() {
            var value: String? = field
            val name: String = this::progressInactiveColor.name
            // A map hit returns immediately.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
                return value
            } else if (value == null) {
                // res stays null without a parent.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                } else {
                    // String type, so res stays null.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached.
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["progressInactiveColor"] = value
            } else {
                keyValueMap.remove("progressInactiveColor")
            }
        }

    // colorProgressCompleted resolves as map, field, parent, with a cached null default.
    @Json(name = "color:progress_completed")
    open var colorProgressCompleted: String? = null
        get() {
            var value = field
            val key = this::colorProgressCompleted.name
            // A present entry wins.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    // The default is null.
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable = this::colorProgressCompleted
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // stringImage_inactive is the fallback of buttonImageDisabled.
    open var stringImage_inactive: String? = null
        get() {
            var value = field
            val keyName = ::stringImage_inactive.name

            // A present entry wins.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as String?
                } else {
                    // The default is null.
                    val defaultValue = when (String::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::stringImage_inactive
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // imageUrlActivated resolves through resolveStyleValue with a null default.
    override var imageUrlActivated: String? = null
        get() = resolveStyleValue(::imageUrlActivated, field)
        set(value) {
            // Null removes the entry.
            if (value != null){
                keyValueMap["imageUrlActivated"] = value
            } else {
                keyValueMap.remove("imageUrlActivated")
            }
        }

    // imageUrlPressed resolves as map, field, parent, caching the parent's string or null.
    override var imageUrlPressed: String? = null
        get() {
            var value = field
            val name = ::imageUrlPressed.name
            // A present entry wins.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // Example: the parent holds "pressed.png"; it is cached and returned.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["imageUrlPressed"] = value
            } else {
                keyValueMap.remove("imageUrlPressed")
            }
        }

    // imageUrlLand resolves through resolveStyleValue with a cached null default.
    override var imageUrlLand: String? = null
        get() = resolveStyleValue(::imageUrlLand, field)
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["imageUrlLand"] = value
            } else {
                keyValueMap.remove("imageUrlLand")
            }
        }

    // imageUrlLandActivated resolves through resolveStyleValue with a cached null default.
    override var imageUrlLandActivated: String? = null
        get() = resolveStyleValue(::imageUrlLandActivated, field)
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["imageUrlLandActivated"] = value
            } else {
                keyValueMap.remove("imageUrlLandActivated")
            }
        }

    // imageUrlLandPressed resolves through resolveStyleValue with a cached null default.
    override var imageUrlLandPressed: String? = null
        get() = resolveStyleValue(::imageUrlLandPressed, field)
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["imageUrlLandPressed"] = value
            } else {
                keyValueMap.remove("imageUrlLandPressed")
            }
        }

    // pageControlCircleColor uses the inline form with a null String default.
    override var pageControlCircleColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::pageControlCircleColor.name
            // A present entry wins.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    // The parent's value is cached on a hit.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // String type, so null is stored.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["pageControlCircleColor"] = value
            } else {
                keyValueMap.remove("pageControlCircleColor")
            }
        }

    // pageControlSelectedColor resolves like pageControlCircleColor.
    override var pageControlSelectedColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::pageControlSelectedColor.name
            // A present entry wins.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    // Only the parent's map is read.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // Null is stored as the default.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["pageControlSelectedColor"] = value
            } else {
                keyValueMap.remove("pageControlSelectedColor")
            }
        }

    // pageControlPositionType uses the inline form with a null default.
    open var pageControlPositionType: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::pageControlPositionType.name
            // A present entry wins.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    // The parent's value is cached on a hit.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // The default stored is null.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["pageControlPositionType"] = value
            } else {
                keyValueMap.remove("pageControlPositionType")
            }
        }

    // stringImage_disabled is the first choice of buttonImageDisabled.
    open var stringImage_disabled: String? = null
        get() {
            var value = field
            val keyName = ::stringImage_disabled.name

            // A present entry wins.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as String?
                } else {
                    // The default is null.
                    val defaultValue = when (String::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::stringImage_disabled
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // duration is a map-only Int with a hard cast; there is no default of 0 here.
    @Json(name = "size:display_duration")
    open var duration: Int?
        get() = keyValueMap[this::duration.name] as Int?
        set(value) {
            // Null removes the key, and the getter then returns null.
            val callable = this::duration
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // scrollTime is stored as a String and uses the explicit-branch form with a null default.
    open var scrollTime: String? = null
        get() {
            var value: String? = field
            val name: String = this::scrollTime.name
            // A map hit returns immediately.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
                return value
            } else if (value == null) {
                // res stays null without a parent.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                } else {
                    // String type, so res stays null.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached.
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::scrollTime
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // seekBarProgressColor uses the explicit-branch form with a null default.
    open var seekBarProgressColor: String? = null
        get() {
            var value: String? = field
            val name: String = this::seekBarProgressColor.name
            // A map hit returns immediately.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
                return value
            } else if (value == null) {
                // The parent's map is read only when the field is null.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                } else {
                    // The default stays null.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached.
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::seekBarProgressColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // seekBarThumbColor resolves as map, then parent when the field is null, caching null on a
    // miss.
    override var seekBarThumbColor: String? = null
        get() = run {
            val name = this::seekBarThumbColor.name
            when {
                // A present entry, null included, is returned.
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::seekBarThumbColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // seekBarThumbDisabledColor resolves like seekBarThumbColor.
    override var seekBarThumbDisabledColor: String? = null
        get() = run {
            val name = this::seekBarThumbDisabledColor.name
            when {
                // A present entry wins.
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::seekBarThumbDisabledColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // leftBottomBackgroundImage resolves as map, field, parent, caching the parent's string or
    // null.
    open var leftBottomBackgroundImage: String? = null
        get() {
            var value = field
            val name = ::leftBottomBackgroundImage.name
            // A present entry wins.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["leftBottomBackgroundImage"] = value
            } else {
                keyValueMap.remove("leftBottomBackgroundImage")
            }
        }

    // rightTopBackgroundImage uses the explicit-branch form with a null default.
    open var rightTopBackgroundImage: String? = null
        get() {
            var value: String? = field
            val name: String = this::rightTopBackgroundImage.name
            // A map hit returns immediately.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
                return value
            } else if (value == null) {
                // res stays null without a parent.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                } else {
                    // String type, so res stays null.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached.
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::rightTopBackgroundImage
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // color1 resolves as map, field, parent, with a cached null default.
    @Json(name = "color:memory_bar_1")
    open var color1: String? = null
        get() {
            var value = field
            val key = this::color1.name
            // A present entry wins.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    // The default is null.
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable = this::color1
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // color2 resolves like color1 under its own key.
    @Json(name = "color:memory_bar_2")
    open var color2: String? = null
        get() {
            var value = field
            val key = this::color2.name
            // A present entry wins.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                // Only the parent's map is read.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    // The default is null.
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable = this::color2
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // color3 resolves like color1 under its own key.
    @Json(name = "color:memory_bar_3")
    open var color3: String? = null
        get() {
            var value = field
            val key = this::color3.name
            // A present entry wins.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                // Example: the parent holds "#ABCDEF" under "color3"; it is cached and returned.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    // The default is null.
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable = this::color3
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // color4 resolves like color1 under its own key.
    @Json(name = "color:memory_bar_4")
    open var color4: String? = null
        get() {
            var value = field
            val key = this::color4.name
            // A present entry wins.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    // The default is null.
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable = this::color4
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // colorThumb_unselected_android is the first choice of switchBackgroundUnselectedColor.
    @Json(name = "color:thumb_unselected_android")
    open var colorThumb_unselected_android: String? = null
        get() {
            var value = field
            val key = this::colorThumb_unselected_android.name
            // A present entry wins.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    // The default is null.
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            val callable = this::colorThumb_unselected_android
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // seekValuesMap resolves as map, then parent when the field is null, caching null on a miss.
    // The generic cast does not check key or value types.
    override var seekValuesMap: Map<Int, String>? = null
        get() = run {
            val name = this::seekValuesMap.name
            when {
                // A present entry wins. Because of erasure, a wrongly typed entry only fails
                // later, when its keys or values are used.
                keyValueMap.containsKey(name) -> keyValueMap[name] as Map<Int, String>?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Map<Int, String>? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::seekValuesMap
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // progressColor uses the inline form with a null String default.
    override var progressColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::progressColor.name
            // A present entry wins.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    // The parent's value is cached on a hit.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // The default stored is null.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["progressColor"] = value
            } else {
                keyValueMap.remove("progressColor")
            }
        }

    // progressColorMax resolves like progressColor.
    override var progressColorMax: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::progressColorMax.name
            // A present entry wins.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    // Only the parent's map is read.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // The default stored is null.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["progressColorMax"] = value
            } else {
                keyValueMap.remove("progressColorMax")
            }
        }

    // progressColorMin resolves like progressColor.
    override var progressColorMin: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::progressColorMin.name
            // A present entry wins.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    // The parent's value is cached on a hit.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // The default stored is null.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["progressColorMin"] = value
            } else {
                keyValueMap.remove("progressColorMin")
            }
        }

    // nextArrowUrl resolves through resolveStyleValue with a cached null default.
    open var nextArrowUrl: String? = null
        get() = resolveStyleValue(::nextArrowUrl, field)
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["nextArrowUrl"] = value
            } else {
                keyValueMap.remove("nextArrowUrl")
            }
        }

    // dividerColor is a map-only String with a hard cast.
    @Json(name = "color:divider")
    open var dividerColor: String?
        get() = keyValueMap[this::dividerColor.name] as String?
        set(value) {
            // Null removes the key.
            val callable = this::dividerColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // dividerBackgroundColor is a map-only String with a hard cast.
    @Json(name = "color:background_divider")
    open var dividerBackgroundColor: String?
        get() = keyValueMap[this::dividerBackgroundColor.name] as String?
        set(value) {
            // Null removes the key.
            val callable = this::dividerBackgroundColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // textFieldHintColor resolves as map, then parent when the field is null, caching null on a
    // miss.
    override var textFieldHintColor: String? = null
        get() {
            val key = this::textFieldHintColor.name
            return when {
                // A present entry wins, null included.
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::textFieldHintColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // errorColor is a map-only String with a hard cast.
    @Json(name = "color:error")
    open var errorColor: String?
        get() = keyValueMap[this::errorColor.name] as String?
        set(value) {
            // Null removes the key.
            val callable = this::errorColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // searchFieldBackgroundColor uses the explicit-branch form with a null default.
    open var searchFieldBackgroundColor: String? = null
        get() {
            var value: String? = field
            val name: String = this::searchFieldBackgroundColor.name
            // A map hit returns immediately.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
                return value
            } else if (value == null) {
                // res stays null without a parent.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                } else {
                    // String type, so res stays null.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached.
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::searchFieldBackgroundColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // searchResultCounterColor uses the explicit-branch form with a null default.
    open var searchResultCounterColor: String? = null
        get() {
            var value: String? = field
            val name: String = this::searchResultCounterColor.name
            // A map hit returns immediately.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
                return value
            } else if (value == null) {
                // The parent's map is read only when the field is null.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                } else {
                    // The default stays null.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached.
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::searchResultCounterColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // textFieldImageLeft resolves as map, then parent when the field is null, caching null on a
    // miss.
    override var textFieldImageLeft: String? = null
        get() {
            val key = this::textFieldImageLeft.name
            return when {
                // A present entry wins.
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::textFieldImageLeft
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // placeholderBackgroundColor uses the inline form with a null String default.
    open var placeholderBackgroundColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::placeholderBackgroundColor.name
            // A present entry wins.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    // The parent's value is cached on a hit.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // The default stored is null.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["placeholderBackgroundColor"] = value
            } else {
                keyValueMap.remove("placeholderBackgroundColor")
            }
        }

    // placeholderTextPrimaryColor resolves like placeholderBackgroundColor.
    open var placeholderTextPrimaryColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::placeholderTextPrimaryColor.name
            // A present entry wins.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    // Only the parent's map is read.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // The default stored is null.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["placeholderTextPrimaryColor"] = value
            } else {
                keyValueMap.remove("placeholderTextPrimaryColor")
            }
        }

    // placeholderTextSecondaryColor resolves like placeholderBackgroundColor.
    open var placeholderTextSecondaryColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::placeholderTextSecondaryColor.name
            // A present entry wins.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    // The parent's value is cached on a hit.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // The default stored is null.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["placeholderTextSecondaryColor"] = value
            } else {
                keyValueMap.remove("placeholderTextSecondaryColor")
            }
        }

    // dotsMenuDividerColor is a map-only String with a hard cast.
    @Json(name = "color:3_dots_menu_divider")
    open var dotsMenuDividerColor: String?
        get() = keyValueMap[this::dotsMenuDividerColor.name] as String?
        set(value) {
            // Null removes the key.
            val callable = this::dotsMenuDividerColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // itemInactiveAlpha is stored as a String and resolves as map, field, parent, caching null on
    // a miss.
    open var itemInactiveAlpha: String? = null
        get() {
            var value = field
            val name = ::itemInactiveAlpha.name
            // A present entry wins.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // The parent's value is cached on a hit.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["itemInactiveAlpha"] = value
            } else {
                keyValueMap.remove("itemInactiveAlpha")
            }
        }

    // progressAnimationUmageUrl uses the inline form with a null default. Its map key is spelled
    // exactly like the property name.
    open var progressAnimationUmageUrl: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::progressAnimationUmageUrl.name
            // A present entry wins.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    // The parent's value is cached on a hit.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // The default stored is null.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
        set(value) {
            // Null removes the key.
            if (value != null){
                keyValueMap["progressAnimationUmageUrl"] = value
            } else {
                keyValueMap.remove("progressAnimationUmageUrl")
            }
        }

    // progressPlayImageUrl uses the explicit-branch form with a null default.
    open var progressPlayImageUrl: String? = null
        get() {
            var value: String? = field
            val name: String = this::progressPlayImageUrl.name
            // A map hit returns immediately.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
                return value
            } else if (value == null) {
                // res stays null without a parent.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                } else {
                    // String type, so res stays null.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached.
                    keyValueMap[name] = res
                    value = res as String?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::progressPlayImageUrl
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // webviewContentHtmlStyle is a map-only String with a safe cast.
    open var webviewContentHtmlStyle: String?
        get() = keyValueMap[this::webviewContentHtmlStyle.name] as? String
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::webviewContentHtmlStyle
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // shadowRadius caches a literal 0 on a full miss. Example: no entry, null field, parent
    // lacking the key gives 0.
    open var shadowRadius: Int? = null
        get() = run {
            val name = this::shadowRadius.name
            when {
                // A present entry wins, so a stored null reads as null rather than 0.
                keyValueMap.containsKey(name) -> keyValueMap[name] as Int?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Int? }
                    ?: run { keyValueMap[name] = 0; 0 }
                else -> field
            }
        }
        set(value) {
            // Null removes the key, and the next read may cache 0 again.
            val callable: KCallable<*> = this::shadowRadius
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // shadowOffsetX defaults to a cached 0, like shadowRadius.
    open var shadowOffsetX: Int? = null
        get() = run {
            val name = this::shadowOffsetX.name
            when {
                // A present entry wins.
                keyValueMap.containsKey(name) -> keyValueMap[name] as Int?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Int? }
                    ?: run { keyValueMap[name] = 0; 0 }
                else -> field
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::shadowOffsetX
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // shadowOffsetY defaults to a cached 0, like shadowRadius.
    open var shadowOffsetY: Int? = null
        get() = run {
            val name = this::shadowOffsetY.name
            when {
                // A present entry wins.
                keyValueMap.containsKey(name) -> keyValueMap[name] as Int?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Int? }
                    ?: run { keyValueMap[name] = 0; 0 }
                else -> field
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::shadowOffsetY
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // shadowOpacity is a Float with a null default, unlike the Int shadow values that default to
    // 0.
    open var shadowOpacity: Float? = null
        get() = run {
            val name = this::shadowOpacity.name
            when {
                // A non-Float entry, such as a Double, throws ClassCastException at this cast.
                keyValueMap.containsKey(name) -> keyValueMap[name] as Float?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as Float? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::shadowOpacity
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // shadowColor resolves as map, then parent when the field is null, caching null on a miss.
    open var shadowColor: String? = null
        get() = run {
            val name = this::shadowColor.name
            when {
                // A present entry wins.
                keyValueMap.containsKey(name) -> keyValueMap[name] as String?
                field == null -> parentStyle?.keyValueMap?.get(name)?.let { keyValueMap[name] = it; it as String? }
                    ?: run { keyValueMap[name] = null; null }
                else -> field
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::shadowColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // radioButtonsContent is the last content list tried by orderedContent, resolved with explicit
    // branches and a null default.
    var radioButtonsContent: OrderedJSONObject<Style>? = null
        get() {
            var value: OrderedJSONObject<Style>? = field
            val name: String = this::radioButtonsContent.name
            // A map hit returns immediately.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as OrderedJSONObject<Style>?
                return value
            } else if (value == null) {
                // res stays null without a parent.
                var res: Any? = null
                val parent: Style? = parentStyle
                if (parent != null) {
                    res = parent.keyValueMap.get(name)
                }
                // Example: the parent holds a radio-button map under this key; the same instance
                // is cached and returned.
                if (res != null) {
                    keyValueMap[name] = res
                    value = res as OrderedJSONObject<Style>?
                    return value
                } else {
                    // OrderedJSONObject::class matches neither branch, so res stays null.
                    val kClass: KClass<*> = OrderedJSONObject::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // The null default is cached.
                    keyValueMap[name] = res
                    value = res as OrderedJSONObject<Style>?
                    return value
                }
            } else {
                return value
            }
        }
        set(value) {
            // Null removes the key.
            val callable: KCallable<*> = this::radioButtonsContent
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    // clipPadding's field starts as true and is never written, so without a map entry the getter
    // returns true and skips the parent.
    @Json(name = "boolean:clip_padding")
    open var clipPadding: Boolean? = true
        get() {
            var value = field
            val key = this::clipPadding.name
            // A present entry wins, so a stored null reads as null rather than true.
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as Boolean?
            } else if (value == null) {
                // This branch is unreachable while the field keeps its true initializer.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as Boolean?
                } else {
                    // Boolean::class would select false here.
                    val kClass: KClass<*> = Boolean::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    defaultValue as Boolean?
                }
            }
            return value
        }
        set(value) {
            // Null removes the key, and the getter returns the field's true again.
            val callable = this::clipPadding
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // Selected gradient, falling back to the complex selected gradient
    val gradientStyleSelected: GradientStyle?
        get() = styleGradient_selected ?: gradient_complexGradient_selected

    // The parent is stored in the map under "parentStyle", not in a field, which is why the map
    // copy in init carries it over. Anything there that is not a Style, including null, reads as
    // no parent.
    override fun getParentStyle(): Style? {
        val value = keyValueMap["parentStyle"]
        if (value is Style) {
            return value
        }
        return null
    }

    // Null is stored as an entry rather than removing the key, and orderedContent skips this key
    // explicitly. Values already cached from an earlier parent stay in the map after the parent
    // changes.
    override fun setParentStyle(value: Style?) {
        keyValueMap["parentStyle"] = value
    }

    companion object {
        const val EMPTY_EXPLANATION_IMAGE_TOP_TYPE = "explanation_image_top"
        const val PROGRESS_GAME_ITEM_DOWNLOAD: String = "loading_bar:progress_game_item_download"
        const val STYLE_PLAY_NOW_BUTTON: String = "button:game_button"
        const val STYLE_PLAY_FOR_FUN_BUTTON: String = "button:game_demo_button"
        const val TYPE_IMAGE = "image"
        const val TYPE_USER_STATE = "user_state"
        const val TYPE_SERVER_TIME = "server_time"
        const val TYPE_SESSION_TIME = "session_time"
        const val TYPE_VIEW = "view"
        const val TYPE_BUTTON_ACTION = "button_action"
        const val TYPE_BUTTON = "button"
        const val TYPE_SEPARATOR = "separator"
        const val TYPE_LABEL = "label"
        const val TYPE_TEXTFIELD = "text_field"
        const val TYPE_CHANGE_LOCATION = "change_location"
        const val TYPE_LAST_LOGIN = "last_login"
    }

    // Runtime retention keeps this marker visible to reflection on emptyListExplanationType.
    @Retention(AnnotationRetention.RUNTIME)
    annotation class EmptyExplanationType

    override fun anyCornerIsRounded() = super.anyCornerIsRounded()

    // Alias of colorBackground_pressed.
    override var backgroundPressedColor: String?
        get() = colorBackground_pressed
        set(value) {
            // The write goes through colorBackground_pressed's setter, so null removes the
            // "colorBackground_pressed" entry.
            colorBackground_pressed = value
        }

    // stringImage_disabled caches null on a miss before stringImage_inactive is tried. When both
    // miss, null entries are left under both keys.
    override val buttonImageDisabled: String?
        get() = stringImage_disabled ?: stringImage_inactive

    // `&&` binds tighter than `||`, so the result is true when both icons are hidden, or when the
    // image is hidden. Example: right hidden, left shown, image shown gives false; image hidden
    // gives true whatever the icons are.
    val iconsVisibleWithImage: Boolean
        get() {
            // These three literal names are passed to viewIsHidden as its arguments.
            val buttonImage = "lobby_content_tile_buttons_image"
            val buttonRightIcon = "lobby_content_tile_buttons_right_icon_image"
            val buttonLeftIcon = "lobby_content_tile_buttons_left_icon_image"

            return viewIsHidden(buttonRightIcon) && viewIsHidden(buttonLeftIcon) || viewIsHidden(buttonImage)
        }

    // A value stored in the map wins; otherwise the own value, then the parent style's value,
    // then a type default (0, false or null) that is cached in the map.
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> styleValue(value: T?, name: String): T? {
        // containsKey is used rather than a null check, so a cached null also stops the lookup.
        if (keyValueMap.containsKey(name)) {
            return keyValueMap[name] as T?
        }
        // The caller's field value is returned without being cached.
        if (value != null) {
            return value
        }
        // Only the parent's own map is read. The parent's fields and its own parent are not
        // consulted, so a value the parent would compute through its getters is missed unless
        // already cached in the parent's map.
        val parentValue = parentStyle?.keyValueMap?.get(name)
        if (parentValue != null) {
            keyValueMap[name] = parentValue
            return parentValue as T?
        }
        // T::class is the reified non-null type, for example Int for an Int? property, so Int
        // yields 0, Boolean yields false, and everything else yields null.
        val defaultValue: Any? = when (T::class) {
            Int::class -> 0
            Boolean::class -> false
            else -> null
        }
        // The default is cached even when it is null, so later reads stop at the map check.
        keyValueMap[name] = defaultValue
        return defaultValue as T?
    }

    // Each step caches its own miss. Example: if styleGradient and gradient_complexGradient both
    // miss, null is stored under both keys before gradient_complexBackground_gradient is tried.
    override val gradientStyle: GradientStyle?
        get() = styleGradient ?: gradient_complexGradient ?: gradient_complexBackground_gradient

    // The pressed gradient falls back from styleGradient_pressed to
    // gradient_complexGradient_pressed; each getter caches its own miss.
    override val gradientStylePressed: GradientStyle?
        get() = styleGradient_pressed ?: gradient_complexGradient_pressed

    // The button-style map falls back from the lobby layout map to the content gradient map.
    val gradientStyleList: OrderedJSONObject<GradientStyle>?
        get() = lobbylayoutgradienGradient_button_styles
            ?: gradient_colors_contentGradient_button_styles

    // A map entry wins; otherwise the field, then the parent's entry (cached here), then a cached type default.
    private inline fun <reified T : Any> resolve(name: String, value: T?): T? {
        // resolve takes the key as a plain string, while resolveStyleValue takes a property
        // reference; the steps are otherwise the same as styleValue.
        if (keyValueMap.containsKey(name)) {
            return keyValueMap[name] as T?
        }
        if (value != null) {
            return value
        }
        // A parent hit is cached under this style's key before returning.
        val inherited = parentStyle?.keyValueMap?.get(name)
        if (inherited != null) {
            keyValueMap[name] = inherited
            return inherited as T?
        }
        // The reified T picks the default: Int gives 0, Boolean gives false, others give null.
        val default: Any? = when (T::class) {
            Int::class -> 0
            Boolean::class -> false
            else -> null
        }
        // Caching the default stops later reads at the map branch.
        keyValueMap[name] = default
        return default as T?
    }

    // Each getter in this chain caches its own miss. Example: with neither URL key set, null is
    // stored under "stringURL" and "stringUrl", and buttonImage decides the result.
    override val imageUrl: String?
        get() = stringURL ?: stringUrl ?: buttonImage

    // Looks the value up in this style's map first, then the field, then the parent style's map,
    // caching what was found; with nothing found, Int falls back to 0, Boolean to false, others to null.
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> resolveStyleValue(property: KProperty0<*>, value: T?): T? {
        // The property reference supplies only the key. For example, ::marginTop gives
        // "marginTop", the same key its setter writes.
        val name = property.name
        // A present entry, null included, is returned as is.
        if (keyValueMap.containsKey(name)) {
            return keyValueMap[name] as T?
        }
        // A non-null field is returned without caching.
        if (value != null) {
            return value
        }
        // A parent hit is cached under the same key.
        val parentValue = parentStyle?.keyValueMap?.get(name)
        if (parentValue != null) {
            keyValueMap[name] = parentValue
            return parentValue as T?
        }
        // The default depends on the reified type and is cached.
        val defaultValue: Any? = when (T::class) {
            Int::class -> 0
            Boolean::class -> false
            else -> null
        }
        keyValueMap[name] = defaultValue
        return defaultValue as T?
    }

    // Looks up any key as a nested Style, with no field step: the map, then the parent's map
    // (cached), then a cached null. A null key returns null without touching the map.
    fun getStyleByKey(key: String?): Style? {
        key?.let {
            var value: Style? = null
            val keyName = it

            // A non-Style entry under the key throws ClassCastException here.
            if (keyValueMap.containsKey(keyName)){
                value = keyValueMap[keyName] as Style?
            } else {
                // Only the parent's map is consulted, and a hit is cached here.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
                if (parentValue != null){
                    keyValueMap[keyName] = parentValue
                    value = parentValue as Style?
                } else {
                    // Style::class matches neither branch, so a miss stores null under the key.
                    // Example: getStyleByKey("x") on a miss leaves "x" mapped to null.
                    val defaultValue = when (Style::class) {
                        Boolean::class -> false
                        Int::class -> 0
                        else -> null
                    }
                    keyValueMap[keyName] = defaultValue
                    value = defaultValue as Style?
                }
            }
            return value
        }
        return null
    }

    // The Android-specific thumb color is preferred, and switchBackgroundColor is the fallback;
    // each caches its own miss.
    override val switchBackgroundUnselectedColor: String?
        get() = colorThumb_unselected_android ?: switchBackgroundColor

    // isVisible is the negation of isHidden, so it inherits isHidden's resolution, including a
    // null map entry counting as false.
    val isVisible
        get() = !isHidden

    // overrideField returns a new style built from a copy of this style's map plus the
    // constructor-declared properties, then applies one key/value pair to that copy only.
    fun overrideField(key: String, value: Any?): Style {
        // A null value returns this same instance, not a copy.
        if (value == null) return this

           // Constructor-declared properties live in backing fields rather than the map, so they
           // are passed explicitly; the map copy covers everything else. The button constructor
           // values and stylingOptionsParentIni are not passed, so in the copy those fields start
           // null and only map entries carry such values across.
           return Style(this,
              borderColorSelected = borderColorSelected, borderWidth = borderWidth,
              contentAspectRatio = contentAspectRatio, contentBackgroundColor = contentBackgroundColor,
              contentScale = contentScale, switchImageOff = switchImageOff, switchImageOn = switchImageOn,
              p_width = p_width, p_height = p_height, itemSpacing = itemSpacing,
              leftImage = leftImage, rightImage = rightImage, titleAlignVertical = titleAlignVertical,
              labelFontColorSelected = labelFontColorSelected, chipButtonEnabled = chipButtonEnabled,
              chipImageActivated = chipImageActivated, chipImageDefault = chipImageDefault,
              chipImageDisabled = chipImageDisabled, chipImageEnabled = chipImageEnabled,
              chipImageSelected = chipImageSelected, width = width,
              tabFontColorActive = tabFontColorActive, tabFontColorDisabled = tabFontColorDisabled,
              tabFontColorHighlighted = tabFontColorHighlighted, tabImageActivated = tabImageActivated,
              tabImageDefault = tabImageDefault, tabImageDisabled = tabImageDisabled,
              tabImageEnabled = tabImageEnabled, tabImageSelected = tabImageSelected,
              tabItemSpacing = tabItemSpacing, progressPattern = progressPattern,
              progressbarCurrentBarTintColor = progressbarCurrentBarTintColor,
              progressbarFontColor = progressbarFontColor, progressbarFontType = progressbarFontType,
              progressbarTotalBarTintColor = progressbarTotalBarTintColor,
              showProgressValue = showProgressValue, valueRightOffset = valueRightOffset,
              allowFullscreenVertical = allowFullscreenVertical, rootContainerHeight = rootContainerHeight,
              screenDimensionLock = screenDimensionLock, thumbColorDisabled = thumbColorDisabled,
              thumbImageDisabled = thumbImageDisabled, thumbViewClassName = thumbViewClassName,
              trackFillThumbSpace = trackFillThumbSpace, trackViewClassName = trackViewClassName,
              trackViewColor = trackViewColor, trackViewHeight = trackViewHeight,
              stateImage_active = stateImage_active, stateImage_default = stateImage_default,
              stateImage_disabled = stateImage_disabled, stateImage_inactive = stateImage_inactive,
              margin_bottom = margin_bottom, margin_left = margin_left,
              margin_right = margin_right, margin_top = margin_top,
              padding_bottom = padding_bottom, padding_left = padding_left,
              padding_right = padding_right, padding_top = padding_top,
              backgroundImage = backgroundImage
           ).also {
              // putConfigValue runs on the new style after construction, so the change lands only
              // in the copy's separate map.
              it.putConfigValue(key, value)
           }
    }

    // Writes to styleGradient, which gradientStyle reads first, so a set value takes precedence
    // over both complex gradients. Null removes the entry and lets the fallbacks show again.
    override fun setGradientStyle(style: GradientStyle?) {
        styleGradient = style
    }

    // Writes to styleGradient_pressed, the first choice of gradientStylePressed.
    override fun setGradientStylePressed(style: GradientStyle?) {
        styleGradient_pressed = style
    }

    // Writes to stringURL, the first choice of imageUrl; null removes that entry.
    override fun setImageUrl(value: String?){ stringURL = value }

    /**
     * The style's content in config order: its first content list (balance buttons, footer items,
     * screen tabs, session panel elements, radio buttons), or else the nested styles it holds.
     */
    val orderedContent: OrderedJSONObject<Style>
        get() = balance_contentContent ?: footer_contentContent ?: screen_tabs_contentElements
            ?: session_panel_contentElements ?: radioButtonsContent
            ?: OrderedJSONObject<Style>().also { content ->
                keyValueMap.forEach { (key, value) -> if (value is Style && key != "parentStyle") content[key] = value }
            }
}
