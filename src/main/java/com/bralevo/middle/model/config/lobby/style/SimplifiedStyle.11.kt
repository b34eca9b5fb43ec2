package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

// Each getter reads its value from this style's own map, falls back to the parent style's map,
// and otherwise stores a default (0 for Int, false for Boolean, null for anything else).
@JsonClass(generateAdapter = true)
class SimplifiedStyle: Style() {
    /**
     * Every getter here resolves in the same order: an entry in this style's own map, then the
     * backing field, then the parent's map, then a default. The key is the property's own name
     * from the reference, "rowSpacing" here, so renaming the property changes the key it looks up.
     */
    override var rowSpacing: Int? = null
        get() {
            var rowSpacingValue = field
            val rowSpacingKey = this::rowSpacing.name
            // containsKey rather than a null check means a stored null counts as set. It is
            // returned as-is and blocks the field, parent and default steps.
            if(keyValueMap.containsKey(rowSpacingKey)) {
                // The cast throws ClassCastException if the map holds a non-Int under this key.
                rowSpacingValue = keyValueMap[rowSpacingKey] as Int?
            } else if(rowSpacingValue == null) {
                // Only the immediate parent's map is read, not its getter. A grandparent's value
                // reaches this style only if the parent's map already holds it, for example after
                // the parent's own getter cached it. A null in the parent map is treated the same
                // as a missing key.
                val parentValue = parentStyle?.keyValueMap?.get(rowSpacingKey)
                if (parentValue != null) {
                    // Copying the parent's value freezes it here. If the parent has shadowOffsetX
                    // = 4 and this style has none, the first read stores and returns 4. If the
                    // parent later changes to 8, this style still returns 4.
                    keyValueMap[rowSpacingKey] = parentValue
                    rowSpacingValue = parentValue as Int?
                } else {
                    val valueClass: KClass<*> = Int::class
                    // valueClass is fixed per property, so the when always takes the same branch.
                    // For Int it yields 0, so with nothing set anywhere rowSpacing resolves to 0,
                    // not null.
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        // No Boolean property appears in this class, so this branch is not reached
                        // by any getter here.
                        Boolean::class -> false
                        else -> null
                    }
                    // Storing the default makes containsKey true from now on. Later reads return
                    // it from the first branch, and a value the parent gains afterwards is never
                    // seen. A value assigned through the setter also lands in the backing field,
                    // which the first branch bypasses.
                    keyValueMap[rowSpacingKey] = defaultValue
                    rowSpacingValue = defaultValue as Int?
                }
            }
            return rowSpacingValue
        }

    override var screen_tabs_contentElements: OrderedJSONObject<Style>? = null
        get() {
            var screenTabsContentElementsValue = field
            val screenTabsContentElementsKey = this::screen_tabs_contentElements.name
            if(keyValueMap.containsKey(screenTabsContentElementsKey)) {
                // Because of erasure the cast checks only OrderedJSONObject, not its Style type
                // argument. A map entry with other element types passes here and fails only when
                // an element is used.
                screenTabsContentElementsValue = keyValueMap[screenTabsContentElementsKey] as OrderedJSONObject<Style>?
            } else if(screenTabsContentElementsValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(screenTabsContentElementsKey)
                if (parentValue != null) {
                    keyValueMap[screenTabsContentElementsKey] = parentValue
                    screenTabsContentElementsValue = parentValue as OrderedJSONObject<Style>?
                } else {
                    // OrderedJSONObject falls to the else branch, so the default is null. That
                    // null is still stored, and it stops any later parent lookup for this key.
                    val valueClass: KClass<*> = OrderedJSONObject::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[screenTabsContentElementsKey] = defaultValue
                    screenTabsContentElementsValue = defaultValue as OrderedJSONObject<Style>?
                }
            }
            return screenTabsContentElementsValue
        }

    override var scrollTime: String? = null
        get() {
            var scrollTimeValue = field
            val scrollTimeKey = this::scrollTime.name
            // The key here is "scrollTime". Any code writing keyValueMap directly must use exactly
            // the property name.
            if(keyValueMap.containsKey(scrollTimeKey)) {
                // The cast throws if the stored value is not a String, so a number under this key
                // fails here rather than being converted.
                scrollTimeValue = keyValueMap[scrollTimeKey] as String?
            } else if(scrollTimeValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(scrollTimeKey)
                if (parentValue != null) {
                    keyValueMap[scrollTimeKey] = parentValue
                    scrollTimeValue = parentValue as String?
                } else {
                    // String falls to the else branch, so the cached default for all String
                    // properties here is null.
                    val valueClass: KClass<*> = String::class
                    val defaultValue: Any? = when (valueClass) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[scrollTimeKey] = defaultValue
                    scrollTimeValue = defaultValue as String?
                }
            }
            return scrollTimeValue
        }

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
                    keyValueMap[searchFieldBackgroundColorKey] = defaultValue
                    searchFieldBackgroundColorValue = defaultValue as String?
                }
            }
            return searchFieldBackgroundColorValue
        }

    override var searchResultCounterColor: String? = null
        get() {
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
                    keyValueMap[searchResultCounterColorKey] = defaultValue
                    searchResultCounterColorValue = defaultValue as String?
                }
            }
            return searchResultCounterColorValue
        }

    override var searchScreenType: String? = null
        get() {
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
                    keyValueMap[searchScreenTypeKey] = defaultValue
                    searchScreenTypeValue = defaultValue as String?
                }
            }
            return searchScreenTypeValue
        }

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
                    keyValueMap[seekBarProgressColorKey] = defaultValue
                    seekBarProgressColorValue = defaultValue as String?
                }
            }
            return seekBarProgressColorValue
        }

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
                    keyValueMap[seekBarThumbColorKey] = defaultValue
                    seekBarThumbColorValue = defaultValue as String?
                }
            }
            return seekBarThumbColorValue
        }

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
                    keyValueMap[seekBarThumbDisabledColorKey] = defaultValue
                    seekBarThumbDisabledColorValue = defaultValue as String?
                }
            }
            return seekBarThumbDisabledColorValue
        }

    /**
     * This getter follows the same lookup order. The cast is the only part that differs by type.
     */
    override var seekValuesMap: Map<Int, String>? = null
        get() {
            var seekValuesMapValue = field
            val seekValuesMapKey = this::seekValuesMap.name
            if(keyValueMap.containsKey(seekValuesMapKey)) {
                // The cast checks only that the value is a Map. Its Int keys and String values are
                // unchecked and fail only when an entry is read with the wrong type.
                seekValuesMapValue = keyValueMap[seekValuesMapKey] as Map<Int, String>?
            } else if(seekValuesMapValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(seekValuesMapKey)
                if (parentValue != null) {
                    keyValueMap[seekValuesMapKey] = parentValue
                    seekValuesMapValue = parentValue as Map<Int, String>?
                } else {
                    // Map::class matches neither branch, so with nothing set the resolved value is
                    // a stored null, not an empty map.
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
                    keyValueMap[selectedTabBarElementColorKey] = defaultValue
                    selectedTabBarElementColorValue = defaultValue as String?
                }
            }
            return selectedTabBarElementColorValue
        }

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
                    keyValueMap[selectedTabIndicatorColorKey] = defaultValue
                    selectedTabIndicatorColorValue = defaultValue as String?
                }
            }
            return selectedTabIndicatorColorValue
        }

    /**
     * The key keeps the underscores, "session_panel_contentElements", because it comes from the
     * property name.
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
                    keyValueMap[sessionPanelContentElementsKey] = defaultValue
                    sessionPanelContentElementsValue = defaultValue as OrderedJSONObject<Style>?
                }
            }
            return sessionPanelContentElementsValue
        }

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
                    shadowColorValue = defaultValue as String?
                }
            }
            return shadowColorValue
        }

    /**
     * This is an Int property like rowSpacing. Unset everywhere, it resolves to 0 and caches 0 in
     * the map after the first read.
     */
    override var shadowOffsetX: Int? = null
        get() {
            var shadowOffsetXValue = field
            val shadowOffsetXKey = this::shadowOffsetX.name
            if(keyValueMap.containsKey(shadowOffsetXKey)) {
                // The cast throws ClassCastException if the stored value is not an Int.
                shadowOffsetXValue = keyValueMap[shadowOffsetXKey] as Int?
            } else if(shadowOffsetXValue == null) {
                val parentValue = parentStyle?.keyValueMap?.get(shadowOffsetXKey)
                if (parentValue != null) {
                    keyValueMap[shadowOffsetXKey] = parentValue
                    shadowOffsetXValue = parentValue as Int?
                } else {
                    val valueClass: KClass<*> = Int::class
                    val defaultValue: Any? = when (valueClass) {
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

}
