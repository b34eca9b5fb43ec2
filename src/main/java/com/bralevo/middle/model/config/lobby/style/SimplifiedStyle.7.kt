package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

// Each getter looks up a value locally, then in the parent style, and otherwise
// stores a type-based default (0 for Int, false for Boolean, null for the rest).
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {
    override var gradient_colors_contentGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
    get() {
        var value = field
        // The map key is the Kotlin property name, so renaming the property changes which key is
        // looked up.
        val name = this::gradient_colors_contentGradient_button_styles.name
        // A key that is present but maps to null still counts here. A cached null default or an
        // explicit null therefore beats both the backing field and the parent. While the entry
        // exists, a value later assigned to the property stays in the field and is not returned.
        if (keyValueMap.containsKey(name)) {
            // Only the raw OrderedJSONObject class is checked at runtime. The GradientStyle
            // element type is unchecked, so a mismatch surfaces only where elements are used.
            value = keyValueMap[name] as OrderedJSONObject<GradientStyle>?
        } else if (value == null) {
            // This reads the parent's map entry directly rather than calling the parent's property
            // getter, so the parent's own fallback steps are not run. A parent entry holding null
            // is treated the same as a missing one.
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                // Copying the parent value into this style's map caches it. Later changes to the
                // parent's map are not seen by this style.
                keyValueMap[name] = parentValue
                value = parentValue as OrderedJSONObject<GradientStyle>?
            } else {
                val valueClass: KClass<*> = OrderedJSONObject::class
                // OrderedJSONObject matches neither branch, so the stored default is null.
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                // The default is stored even when it is null. The next read then finds the key and
                // returns it without asking the parent again.
                keyValueMap[name] = defaultValue
                value = defaultValue as OrderedJSONObject<GradientStyle>?
            }
        }
        return value
    }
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
                value = defaultValue as GradientStyle?
            }
        }
        return value
    }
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
                value = defaultValue as String?
            }
        }
        return value
    }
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
                value = defaultValue as String?
            }
        }
        return value
    }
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
                // The Boolean branch applies, so a flag missing locally and in the parent reads as
                // false rather than null.
                val valueClass: KClass<*> = Boolean::class
                val defaultValue: Any? = when (valueClass) {
                    Int::class -> 0
                    Boolean::class -> false
                    else -> null
                }
                keyValueMap[name] = defaultValue
                value = defaultValue as Boolean?
            }
        }
        return value
    }
    override var height: Int? = null
    get() {
        var value = field
        val name = this::height.name
        if (keyValueMap.containsKey(name)) {
            // An entry of another boxed numeric type, such as Double or Long, makes this cast
            // throw ClassCastException instead of converting.
            value = keyValueMap[name] as Int?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as Int?
            } else {
                // Int::class matches the first branch, so a height missing both locally and in the
                // parent becomes 0 rather than null. For example, a parent map {"height": 40}
                // yields 40, and an empty parent map yields 0.
                val valueClass: KClass<*> = Int::class
                val defaultValue: Any? = when (valueClass) {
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
    override var horizontalPercent: Float? = null
    get() {
        var value = field
        val name = this::horizontalPercent.name
        if (keyValueMap.containsKey(name)) {
            // The same cast rule applies: an Int or Double entry throws rather than converting to
            // Float.
            value = keyValueMap[name] as Float?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as Float?
            } else {
                // Float::class is not matched, so unlike height the default here is null, not 0.
                val valueClass: KClass<*> = Float::class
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
    override var horizontalPosition: String = ""
    get() {
        var value: String? = field
        val name = this::horizontalPosition.name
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
                value = defaultValue as String?
            }
        }
        // The map may hold null, either explicitly or as a stored default, while the property type
        // is non-null. That null is returned as "".
        return value ?: ""
    }
    override var iconActive: String? = null
    get() {
        var value = field
        val name = this::iconActive.name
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
                value = defaultValue as String?
            }
        }
        return value
    }
    override var iconSeparators: List<String>? = null
    get() {
        var value = field
        val name = this::iconSeparators.name
        if (keyValueMap.containsKey(name)) {
            // Only the List type is checked at runtime. The String element type is not verified.
            value = keyValueMap[name] as MutableList<String>?
        } else if (value == null) {
            val parentValue = getParentStyle()?.keyValueMap?.get(name)
            if (parentValue != null) {
                keyValueMap[name] = parentValue
                value = parentValue as MutableList<String>?
            } else {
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
                value = defaultValue as String?
            }
        }
        return value
    }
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
                value = defaultValue as String?
            }
        }
        return value
    }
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
                value = defaultValue as String?
            }
        }
        return value
    }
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
                value = defaultValue as String?
            }
        }
        return value
    }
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
                value = defaultValue as String?
            }
        }
        return value
    }
}
