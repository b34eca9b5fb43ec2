package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonClass

// Each getter reads the style value from the key-value map first, then from the backing field,
// then from the parent style's key-value map, and otherwise stores and returns a default for
// the value's type (0 for Int, false for Boolean, null otherwise).
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {


    /**
     * An entry in keyValueMap always wins over the backing field, even when the entry holds null.
     * The field is used only while the key is absent from the map.
     */
    override var colorBackground_highlighted: String? = null
        get() = this::colorBackground_highlighted.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                // The check is containsKey, not a null test. A key that maps to null counts as set
                // and gives null here, without falling through to the field or the parent style. A
                // stored value of another type throws ClassCastException at this cast.
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                // This runs only when the key is absent and the field is null. A missing parent, a
                // parent map without the key, or a parent key mapping to null all lead to the
                // default branch.
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    // The inherited value is copied into this style's own map, so later reads take
                    // the first branch and no longer look at the parent. A later change in the
                    // parent is not seen here. The copy is written before the cast below, so a
                    // value of another type gets cached, and every later read then fails at the
                    // first cast as well.
                    keyValueMap[styleName.name] = value
                    value as String
                } else {
                    // The subject is a class literal, so each property always takes the same
                    // branch. String and Style properties get null, Int properties get 0, and
                    // false would apply only to a Boolean property.
                    val fieldDefaultValue = when(String::class) {
                        Int::class    -> 0
                        Boolean::class -> false
                        else           -> null
                    }
                    // The default is cached too, so the next read hits containsKey and returns it
                    // at once. From then on, assigning the property through its setter does not
                    // change what this getter returns, because the map entry is checked before the
                    // field.
                    keyValueMap[styleName.name] = fieldDefaultValue
                    fieldDefaultValue as String?
                }
            } else {
                // A non-null field is returned as is and is not put into the map. Each read
                // repeats the map lookup before reaching it, so a later map entry for this name
                // still overrides it.
                field
            }
        }
    override var colorBackground_pressed: String? = null
        get() = this::colorBackground_pressed.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
    override var colorProgressCompleted: String? = null
        get() = this::colorProgressCompleted.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
    override var colorThumb_unselected_android: String? = null
        get() = this::colorThumb_unselected_android.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
    override var columnSpacing: Int? = null
        get() = this::columnSpacing.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as Int?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    // The parent's entry must already be an Int. Any other type stored there,
                    // including another numeric type, fails this cast after it has been cached.
                    value as Int
                } else {
                    // For Int properties the fallback is 0, not null. With no own value and
                    // nothing in the parent, columnSpacing reads as 0, and 0 is stored in the map
                    // under its name.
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
    override var contentDescription: String? = null
        get() = this::contentDescription.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
    override var cornerRadius: Int? = null
        get() = this::cornerRadius.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as Int?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
    override var defaultText: String? = null
        get() = this::defaultText.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
    override var dividerBackgroundColor: String? = null
        get() = this::dividerBackgroundColor.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
    override var dividerColor: String? = null
        get() = this::dividerColor.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
    override var doneButtonStyle: Style? = null
        get() = this::doneButtonStyle.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as Style?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
                    value as Style
                } else {
                    // Style matches neither Int nor Boolean. So a doneButtonStyle with no own or
                    // inherited value reads as null, and null is cached under its name.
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
    override var dotsMenuDividerColor: String? = null
        get() = this::dotsMenuDividerColor.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
    override var dropDownItemType: String? = null
        get() = this::dropDownItemType.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
    override var dropDownType: String? = null
        get() = this::dropDownType.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as String?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
    /**
     * duration follows the same Int rule: when it is absent everywhere, it reads as 0 rather than
     * null.
     */
    override var duration: Int? = null
        get() = this::duration.let { styleName ->
            if (keyValueMap.containsKey(styleName.name)) {
                keyValueMap[styleName.name] as Int?
            } else if (field == null) {
                val value = getParentStyle()?.keyValueMap?.get(styleName.name)
                if (value != null) {
                    keyValueMap[styleName.name] = value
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
}
