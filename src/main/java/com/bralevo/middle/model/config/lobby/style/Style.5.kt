package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

// Each getter resolves its value in this order: an entry in keyValueMap, the
// own field, the parent style's keyValueMap, then a default for the type
// (0 for Int, false for Boolean, null otherwise). Resolved values are cached
// in keyValueMap.
@JsonClass(generateAdapter = true)
open class Style : StyleMap(), FilteredItem, SeekBarStyle, MarginsStyle, PaddingStyle, PageBackgroundStyle, ImageStyle, SwitchStyle, ProgressStyle, TabsStyle, ChipStyle, SizeStyle, PositionStyle {

    var categoryBackgroundImages: List<String>? = null
        get() {
            var value = field
            // The key is the property name exactly as written, "categoryBackgroundImages". Entries
            // in this map or the parent's must use that spelling.
            val key = this::categoryBackgroundImages.name
            // containsKey is used rather than a null check, so a null stored by an earlier read
            // still counts as resolved. From then on, neither the field nor the parent is
            // consulted for this key.
            if (keyValueMap.containsKey(key)) {
                // The element type is not checked by this cast, so any List passes. A value that
                // is not a List throws ClassCastException.
                value = keyValueMap[key] as List<String>?
            } else if (value == null) {
                // Only the parent's map is read, not its field or its own parent. A parent value
                // is seen here only once it is in the parent's map, for instance after the same
                // getter has run on the parent.
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                // A null in the parent's map is treated like a missing entry and falls through to
                // the type default.
                value = if (parentValue != null) {
                    // The parent's value is copied into this map, so later changes to the parent's
                    // entry are not picked up for this key.
                    keyValueMap[key] = parentValue
                    parentValue as List<String>?
                } else {
                    // kClass is fixed for each getter, so this when always yields null for a list.
                    // The null is still stored, so later reads stop at the containsKey check.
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
            // A non-null field with no map entry is returned as is and is not cached, so it keeps
            // tracking later assignments until an entry is added.
            return value
        }

    var categoryButtonType: String? = null
        get() {
            // Assigning the property writes only the backing field and leaves keyValueMap alone,
            // so an existing map entry for the key still wins over a later assignment.
            var value = field
            val key = this::categoryButtonType.name
            if (keyValueMap.containsKey(key)) {
                // A map entry that is not a String throws ClassCastException here rather than
                // returning null.
                value = keyValueMap[key] as String?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
                    val kClass: KClass<*> = String::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // A null default is stored too, so a parent entry that appears after the first
                    // read is not seen for this key.
                    keyValueMap[key] = defaultValue
                    defaultValue as String?
                }
            }
            return value
        }

    var categoryStyle: String? = null
        get() {
            var value = field
            val key = this::categoryStyle.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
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

    var clipPadding: Boolean? = null
        get() {
            var value = field
            val key = this::clipPadding.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as Boolean?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as Boolean?
                } else {
                    // For Boolean the default is false, so an unset clipPadding with no parent
                    // entry reads as false and caches false, never null.
                    val kClass: KClass<*> = Boolean::class
                    val defaultValue: Any? = when (kClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[key] = defaultValue
                    // The stored default is false, and the containsKey check returns it on every
                    // later read.
                    defaultValue as Boolean?
                }
            }
            return value
        }

    var color1: String? = null
        get() {
            var value = field
            val key = this::color1.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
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

    var color2: String? = null
        get() {
            var value = field
            val key = this::color2.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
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

    var color3: String? = null
        get() {
            var value = field
            val key = this::color3.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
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

    var color4: String? = null
        get() {
            var value = field
            val key = this::color4.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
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

    var colorBackground_highlighted: String? = null
        get() {
            var value = field
            // The key is "colorBackground_highlighted", underscore included, so entries spelled
            // differently are not found.
            val key = this::colorBackground_highlighted.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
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

    var colorBackground_pressed: String? = null
        get() {
            var value = field
            val key = this::colorBackground_pressed.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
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

    var colorProgressCompleted: String? = null
        get() {
            var value = field
            val key = this::colorProgressCompleted.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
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

    var colorThumb_unselected_android: String? = null
        get() {
            var value = field
            // The key includes the "_android" suffix, so an entry stored under any other spelling
            // does not resolve this property.
            val key = this::colorThumb_unselected_android.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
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

    override var columnSpacing: Int? = null
        get() {
            var value = field
            val key = this::columnSpacing.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as Int?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    // The parent's value must be an Int; any other type throws ClassCastException
                    // here.
                    parentValue as Int?
                } else {
                    // With no field value, no own entry and no parent entry, columnSpacing returns
                    // 0 and keyValueMap["columnSpacing"] becomes 0.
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

    override var contentDescription: String? = null
        get() {
            var value = field
            val key = this::contentDescription.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as String?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as String?
                } else {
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

    override var cornerRadius: Int? = null
        get() {
            var value = field
            val key = this::cornerRadius.name
            if (keyValueMap.containsKey(key)) {
                value = keyValueMap[key] as Int?
            } else if (value == null) {
                val parentValue: Any? = parentStyle?.keyValueMap?.get(key)
                value = if (parentValue != null) {
                    keyValueMap[key] = parentValue
                    parentValue as Int?
                } else {
                    // Same Int default as columnSpacing: an unresolved cornerRadius reads and
                    // caches 0.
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

}
