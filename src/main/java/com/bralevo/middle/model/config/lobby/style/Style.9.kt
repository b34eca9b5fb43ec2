package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass

/**
 * A key, once present in keyValueMap, wins over the own field on every later read. So assigning a
 * property after its first read does not change what its getter returns.
 */
@JsonClass(generateAdapter = true)
class Style : StyleMap(), FilteredItem, SeekBarStyle, MarginsStyle, PaddingStyle, PageBackgroundStyle,
    ImageStyle, SwitchStyle, ProgressStyle, TabsStyle, ChipStyle, SizeStyle, PositionStyle {
    // Each getter resolves a value from the cached map, then the own field, then the parent style,
    // and finally a type default; whatever is found besides the own field is cached in keyValueMap.
    override var paddingStart: Int? = null
        get() {
            var fieldVal = field
            val propertyName = this::paddingStart.name
            // The map is checked before the own field. A cached entry, even a cached 0 or null
            // default, shadows the field from then on.
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                // This is a checked cast. It throws ClassCastException if the map already holds a
                // value of another type under this property name.
                keyValueMap[propertyName] as Int?
            } else {
                if (fieldVal == null) {
                    // This reads the parent's map directly, not the parent's getter. A value the
                    // parent keeps only in its own field is therefore not inherited. The lookup
                    // does not recurse, so ancestors count only through what the parent's map
                    // already holds.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        // Caching the parent's value pins it. If the parent's map changes later,
                        // this style keeps returning the copy it stored.
                        keyValueMap[propertyName] = fallbackVal
                        // This throws if the parent's map holds a non-Int under this name, so a
                        // mistyped entry in a parent fails here, in the child's read.
                        fallbackVal as Int
                    } else {
                        // The subject is a constant class, so this always takes the Int branch. An
                        // unset paddingStart with no parent entry resolves to 0 and caches 0,
                        // never null.
                        keyValueMap[propertyName] = when (Int::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        keyValueMap[propertyName] as Int?
                    }
                } else {
                    // A non-null own field is returned without being cached. It is read again on
                    // each call, as long as no map entry for this name exists.
                    fieldVal
                }
            }
            return fieldVal
        }

    override var paddingTop: Int? = null
        get() {
            var fieldVal = field
            val propertyName = this::paddingTop.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as Int?
            } else {
                if (fieldVal == null) {
                    // Example: own field null and parent map holding paddingTop = 8 gives 8, and 8
                    // is cached. Own field 4 with no cached entry gives 4 and leaves the map
                    // untouched.
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as Int
                    } else {
                        // This is the same constant-subject when as above, so the default is
                        // always 0.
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

    override var pageControlCircleColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::pageControlCircleColor.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        // This cast throws if the parent's map stores a non-String value under
                        // this name.
                        fallbackVal as String
                    } else {
                        // String matches neither branch, so null is stored. containsKey then
                        // reports true, and every later read returns null from the map, even after
                        // the field is assigned.
                        keyValueMap[propertyName] = when (String::class) {
                            Int::class -> 0
                            Boolean::class -> false
                            else -> null
                        }
                        // This reads back the null just stored, so an unset colour with no parent
                        // entry resolves to null.
                        keyValueMap[propertyName] as String?
                    }
                } else {
                    fieldVal
                }
            }
            return fieldVal
        }
    /**
     * This has no override modifier, so it is reachable only through Style, not through the
     * implemented style interfaces. It still uses the same lookup order.
     */
    var pageControlPositionType: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::pageControlPositionType.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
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

    override var pageControlSelectedColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::pageControlSelectedColor.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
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

    /**
     * This is an Int property like the paddings, so when nothing is found it defaults to 0 rather
     * than null. Callers cannot tell "unset" from an explicit 0.
     */
    override var phoneHeight: Int? = null
        get() {
            var fieldVal = field
            val propertyName = this::phoneHeight.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as Int?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as Int
                    } else {
                        // The constant subject always selects 0 here.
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

    /**
     * Not overriding any interface member, this property is reachable only through Style. Its
     * unresolved value is null, cached by the else branch below.
     */
    var placeholderBackgroundColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::placeholderBackgroundColor.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // String falls to the else branch, so the cached default is null.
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

    var placeholderTextPrimaryColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::placeholderTextPrimaryColor.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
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

    var placeholderTextSecondaryColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::placeholderTextSecondaryColor.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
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

    /**
     * The progress colours below each resolve independently. progressColor, progressColorMax and
     * progressColorMin can each come from a different source: own field, parent map or null
     * default.
     */
    override var progressActiveColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::progressActiveColor.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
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

    var progressAnimationUmageUrl: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::progressAnimationUmageUrl.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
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

    override var progressColor: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::progressColor.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // For this String property the cached default is null. A null-aware caller
                        // is needed for an unset progressColor.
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
    override var progressColorMax: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::progressColorMax.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
                        // A null default is cached here, which pins progressColorMax to null for
                        // this instance once it is read while unset.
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

    override var progressColorMin: String? = null
        get() {
            var fieldVal = field
            val propertyName = this::progressColorMin.name
            fieldVal = if (keyValueMap.containsKey(propertyName)) {
                keyValueMap[propertyName] as String?
            } else {
                if (fieldVal == null) {
                    val fallbackVal = parentStyle?.keyValueMap?.get(propertyName)
                    if (fallbackVal != null) {
                        keyValueMap[propertyName] = fallbackVal
                        fallbackVal as String
                    } else {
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

}
