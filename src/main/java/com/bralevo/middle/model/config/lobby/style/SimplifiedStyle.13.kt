package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonClass

// Style getters return the value stored in keyValueMap when present, otherwise read the
// field, fall back to the parent style when it is unset, and store a default value when
// neither has one.
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {

    override var switchStyle: Style? = null
        get() {
            // A non-null field with no map entry is returned as is and is not copied into
            // keyValueMap.
            var value = field
            val styleKey = this::switchStyle
            // The property name, here "switchStyle", is the key into both this map and the
            // parent's map. Renaming the property changes which stored entry it reads.
            val name = styleKey.name
            // containsKey, not a null check, decides this branch. A key stored with a null value
            // still wins, so a cached null is returned without reading the field or the parent
            // again.
            if (keyValueMap.containsKey(name)) {
                // If keyValueMap holds a value of another type under this name, this cast throws
                // ClassCastException.
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                // Only the parent's keyValueMap is read, not its getter or field. A parent value
                // shows up here only once it is already in that map.
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    // Copying the parent's entry into this map means later reads no longer follow
                    // changes to the parent's entry.
                    keyValueMap[name] = styleValue
                    value = styleValue as Style?
                } else {
                    // This compares fixed class literals, so the declared type settles the branch.
                    // Style is neither Int nor Boolean, so the default here is always null.
                    val styleValue2 = when (Style::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Storing the default, even null, makes the key present, so the parent lookup
                    // runs at most once per property.
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as Style?
                }
            }
            return value
        }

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
                    // String properties default to null. An unset tabBarBackgroundColor with
                    // nothing in the parent's map stays null, and that null is cached.
                    val styleValue2 = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as String?
                }
            }
            return value
        }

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
                    val styleValue2 = when (Style::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as Style?
                }
            }
            return value
        }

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
                    // For the Int properties the default is 0. For example, tabHeight with no
                    // field, no own entry and no parent entry returns 0 and caches 0, so every
                    // later read returns 0 even if tabHeight is assigned afterwards.
                    val styleValue2 = when (Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as Int?
                }
            }
            return value
        }

    override var text: String? = null
        get() {
            var value = field
            val styleKey = this::text
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as String?
                } else {
                    val styleValue2 = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as String?
                }
            }
            return value
        }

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
                    // Alignment matches neither branch, so an unset textAlignment resolves to null
                    // and that null is cached.
                    val styleValue2 = when (Alignment::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as Alignment?
                }
            }
            return value
        }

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
                    val styleValue2 = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as String?
                }
            }
            return value
        }

    override var textBoldsType: List<String?>? = null
        get() {
            var value = field
            val styleKey = this::textBoldsType
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                // Because of type erasure this cast checks only that the value is a List. A
                // non-String element is not caught here and fails only where it is used.
                value = keyValueMap[name] as List<String?>?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as List<String?>?
                } else {
                    // List matches neither branch, so textBoldsType defaults to null rather than
                    // an empty list.
                    val styleValue2 = when (List::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as List<String?>?
                }
            }
            return value
        }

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
                    val styleValue2 = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as String?
                }
            }
            return value
        }

    override var textColors: MutableList<String?>? = null
        get() {
            var value = field
            val styleKey = this::textColors
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                // At runtime the cast checks only for a List. Neither the element type nor
                // mutability is verified here.
                value = keyValueMap[name] as MutableList<String?>?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as MutableList<String?>?
                } else {
                    // The branch tests List::class, which is neither Int nor Boolean, so
                    // textColors defaults to null.
                    val styleValue2 = when (List::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as MutableList<String?>?
                }
            }
            return value
        }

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
                    val styleValue2 = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as String?
                }
            }
            return value
        }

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
                    val styleValue2 = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as String?
                }
            }
            return value
        }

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
                    val styleValue2 = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as String?
                }
            }
            return value
        }

    override var textSize: Int? = null
        get() {
            var value = field
            val styleKey = this::textSize
            val name = styleKey.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                val styleValue = getParentStyle()?.keyValueMap?.get(name)
                if (styleValue != null) {
                    keyValueMap[name] = styleValue
                    value = styleValue as Int?
                } else {
                    // As with tabHeight, an unset textSize with no parent entry resolves to 0, not
                    // null.
                    val styleValue2 = when (Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as Int?
                }
            }
            return value
        }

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
                    val styleValue2 = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as String?
                }
            }
            return value
        }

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
                    val styleValue2 = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = styleValue2
                    value = styleValue2 as String?
                }
            }
            return value
        }
}
