package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

// Each overridden style property is resolved in this order: a value already in
// the key-value map, the own value, the parent style's value, and finally a
// type-based default (0 for Int, false for Boolean, null otherwise). Values taken
// from the parent or the default are cached in the key-value map.
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {

    override var background_description_color: String? = null
        get() {
            var value = field
            val name = this::background_description_color.name
            // An entry under this name, even a null one, takes precedence over the backing field.
            // A value cached by an earlier read is still returned after the field is later set.
            if (keyValueMap.containsKey(name)) {
                // The cast throws ClassCastException if the map holds something other than a
                // String under this name.
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // This reads only the parent's key-value map, not its getter. A value the parent
                // keeps only in its own backing field is not seen here.
                val parentValue = parentStyle?.keyValueMap?.get(name)
                // A null stored in the parent's map counts as absent, so lookup falls through to
                // the type default.
                if (parentValue != null) {
                    // Once this is cached, later reads stop at the containsKey check above and no
                    // longer follow later changes in the parent.
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    // The type is fixed for each property, so for String the when below always
                    // yields null.
                    val type: KClass<*> = String::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // The null default is stored as well. The key is then present, so later reads
                    // return null without asking the parent again.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            // If the field is non-null and the map has no entry, the field is returned unchanged
            // and nothing is cached.
            return value
        }

    override var balanceType: String? = null
        get() {
            var value = field
            // Resolved the same way as background_description_color: map entry, then own field,
            // then parent map, then a cached null.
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
                    value = defaultValue as String?
                }
            }
            return value
        }

    override var balance_contentContent: OrderedJSONObject<Style>? = null
        get() {
            var value = field
            // The name comes from the property reference, so renaming the property also changes
            // the map key it reads and writes.
            val name = this::balance_contentContent.name
            if (keyValueMap.containsKey(name)) {
                // Because of erasure, this cast checks only for OrderedJSONObject. The Style type
                // argument is not verified.
                value = keyValueMap[name] as OrderedJSONObject<Style>?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as OrderedJSONObject<Style>?
                } else {
                    // OrderedJSONObject::class matches neither branch, so the default here is
                    // null.
                    val type: KClass<*> = OrderedJSONObject::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as OrderedJSONObject<Style>?
                }
            }
            return value
        }

    override var borderColor: String? = null
        get() {
            var value = field
            // Resolved like the other String properties. An unset color with no parent entry ends
            // as a cached null.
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
                    value = defaultValue as String?
                }
            }
            return value
        }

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
                    value = defaultValue as String?
                }
            }
            return value
        }

    /**
     * borderSize is the only property in this class whose default is not null.
     */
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
                    // For Int the when yields 0. An unset size with no parent entry therefore
                    // reads as 0, not null, and 0 is cached under this name.
                    val type: KClass<*> = Int::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as Int?
                }
            }
            // Null is returned only if a null was already in this map or the field is null and the
            // cached entry is null. The fallback path here never produces it.
            return value
        }

    override var buttonBorderColors: List<String>? = null
        get() {
            var value = field
            val name = this::buttonBorderColors.name
            if (keyValueMap.containsKey(name)) {
                // The cast to MutableList succeeds for any list value. The String element type is
                // erased and is not checked until elements are used.
                value = keyValueMap[name] as MutableList<String>?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as MutableList<String>?
                } else {
                    // List::class matches neither branch, so the default is null rather than an
                    // empty list.
                    val type: KClass<*> = List::class
                    val defaultValue: Any? = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    // A null default is cached, so callers must handle a null list. An empty list
                    // is never substituted.
                    value = defaultValue as MutableList<String>?
                }
            }
            return value
        }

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
                    value = defaultValue as String?
                }
            }
            return value
        }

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
                    value = defaultValue as String?
                }
            }
            return value
        }

    override var buttonColors: OrderedJSONObject<String>? = null
        get() {
            var value = field
            val name = this::buttonColors.name
            if (keyValueMap.containsKey(name)) {
                // As with balance_contentContent, only the raw OrderedJSONObject type is checked.
                // The String type argument is not verified.
                value = keyValueMap[name] as OrderedJSONObject<String>?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as OrderedJSONObject<String>?
                } else {
                    // OrderedJSONObject::class matches neither branch, so an unset buttonColors
                    // with no parent entry is cached as null.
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
                    value = defaultValue as String?
                }
            }
            return value
        }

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
                    value = defaultValue as String?
                }
            }
            return value
        }

    override var buttonImage: String? = null
        get() {
            var value = field
            // The map key is the property name exactly as written, so config lookups for
            // buttonImage must use this same spelling.
            val name = this::buttonImage.name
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
                    value = defaultValue as String?
                }
            }
            return value
        }

    override var buttonImageActivated: String? = null
        get() {
            var value = field
            // buttonImageActivated is looked up independently of buttonImage. It does not fall
            // back to buttonImage when unset.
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
                    value = defaultValue as String?
                }
            }
            return value
        }

    override var buttonImageDefault: String? = null
        get() {
            var value = field
            // buttonImageDefault also resolves on its own. No property in this class falls back to
            // another property of the same style.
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
                    value = defaultValue as String?
                }
            }
            return value
        }
}
