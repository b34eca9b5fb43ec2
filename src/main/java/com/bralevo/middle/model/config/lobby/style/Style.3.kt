package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

// Each property is resolved from keyValueMap first, then from its own field, then from the parent
// style; a value found in the parent or the type's default value is cached in keyValueMap.
@JsonClass(generateAdapter = true)
open class Style : StyleMap(), FilteredItem, SeekBarStyle, MarginsStyle, PaddingStyle, PageBackgroundStyle, ImageStyle, SwitchStyle, ProgressStyle, TabsStyle, ChipStyle, SizeStyle, PositionStyle {

    override var backgroundColor: String? = null
        get() {
            val propertyName = this::backgroundColor.name
            // containsKey is used rather than a null check, so a name cached with null still
            // counts as resolved. A cached entry, null included, takes precedence over the backing
            // field on every later read.
            return if (keyValueMap.containsKey(propertyName)) {
                // A value stored under this name with another type fails here with
                // ClassCastException rather than falling through to the field or the parent.
                keyValueMap[propertyName] as String?
            } else {
                // A non-null backing field is returned as is and never copied into keyValueMap.
                // Only the parent's keyValueMap is read, not its getter. A value the parent holds
                // only in its own field is inherited only once the parent has cached it, for
                // example after the parent's getter has already run.
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    // Throws ClassCastException if the parent map holds something other than a
                    // String under this name. No type check is made before the cast.
                    it as String
                } ?: run {
                    // Int and Boolean fall back to their zero value, every other type to null
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Storing the default, even null, ends the lookup for this name. Later reads
                    // return it without consulting the field or the parent again, even if the
                    // parent gains a value afterwards.
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as String?
                }
            }
        }


    override var backgroundColorAlpha: String? = null
        get() {
            val propertyName = this::backgroundColorAlpha.name
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
                    // type is fixed to String::class, so the when always yields null here. The
                    // same holds for every String property below.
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


    override var backgroundImageLandscape: String? = null
        get() {
            val propertyName = this::backgroundImageLandscape.name
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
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


    override var backgroundImagePortrait: String? = null
        get() {
            val propertyName = this::backgroundImagePortrait.name
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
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


    /**
     * This is computed on every read and never cached. The pressed colour wins, the highlighted
     * colour is used only when pressed is null, and both null gives null.
     */
    override val backgroundPressedColor: String? get() = colorBackground_pressed ?: colorBackground_highlighted

    /**
     * This is not an override, so it is reachable only through Style itself. It resolves through
     * keyValueMap, field and parent like the others.
     */
    var backgroundSelectedTab: String? = null
        get() {
            val propertyName = this::backgroundSelectedTab.name
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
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


    var background_description_color: String? = null
        get() {
            val propertyName = this::background_description_color.name
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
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


    var balanceType: String? = null
        get() {
            val propertyName = this::balanceType.name
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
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


    var balance_contentContent: OrderedJSONObject<Style>? = null
        get() {
            val propertyName = this::balance_contentContent.name
            return if (keyValueMap.containsKey(propertyName)) {
                // The Style type argument is erased, so this cast checks only the
                // OrderedJSONObject class. Entries of another type fail only when used.
                keyValueMap[propertyName] as OrderedJSONObject<Style>?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as OrderedJSONObject<Style>
                } ?: run {
                    // OrderedJSONObject::class falls to the else branch, so the default is null.
                    val type: KClass<*> = OrderedJSONObject::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[propertyName] = defaultValue
                    defaultValue as OrderedJSONObject<Style>?
                }
            }
        }


    override var borderColor: String? = null
        get() {
            val propertyName = this::borderColor.name
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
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


    override var borderHighlightColor: String? = null
        get() {
            val propertyName = this::borderHighlightColor.name
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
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


    /**
     * Unlike the String properties, an unset borderSize reads as 0, not null. With no field, no
     * cached entry and no parent entry, the getter stores 0 and returns 0.
     */
    override var borderSize: Int? = null
        get() {
            val propertyName = this::borderSize.name
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as Int?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as Int
                } ?: run {
                    // Int::class matches the first branch, so the default is 0. A caller testing
                    // borderSize for null to mean unset never sees null from this path.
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


    /**
     * The public type is List, but the getter casts to MutableList. A cached value must be a List
     * at runtime or the read throws.
     */
    var buttonBorderColors: List<String>? = null
        get() {
            val propertyName = this::buttonBorderColors.name
            return if (keyValueMap.containsKey(propertyName)) {
                // The cast checks only that the value is a java.util.List. The String element type
                // is erased at runtime, so a wrong element type surfaces only when an element is
                // read.
                keyValueMap[propertyName] as MutableList<String>?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as MutableList<String>
                } ?: run {
                    // List::class matches neither branch, so an unresolved list defaults to null,
                    // not an empty list.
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


    override var buttonBorderPressedColor: String? = null
        get() {
            val propertyName = this::buttonBorderPressedColor.name
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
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


    override var buttonColorDisabled: String? = null
        get() {
            val propertyName = this::buttonColorDisabled.name
            return if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                field ?: parentStyle?.keyValueMap?.get(propertyName)?.let {
                    keyValueMap[propertyName] = it
                    it as String
                } ?: run {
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


}
