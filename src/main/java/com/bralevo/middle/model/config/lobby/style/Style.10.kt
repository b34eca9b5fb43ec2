package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

// Each getter below looks the value up in the key-value map first, then in the parent
// style, and otherwise stores and returns a default for the property type.
@JsonClass(generateAdapter = true)
open class Style() : StyleMap(),
    FilteredItem,
    SeekBarStyle,
    MarginsStyle,
    PaddingStyle,
    PageBackgroundStyle,
    ImageStyle,
    SwitchStyle,
    ProgressStyle,
    TabsStyle,
    ChipStyle,
    SizeStyle,
    PositionStyle {

    /**
     * Lookup order for every getter here: own keyValueMap first, then the backing field, then the
     * parent's keyValueMap, then a type default. A key that is present wins even when it maps to
     * null.
     */
    var progressInactiveColor: String? = null
        get() {
            var progressInactiveColor1: String? = field
            val name: String = this::progressInactiveColor.name
            // containsKey, not a null check, so a cached null also ends the lookup. After the
            // first miss this getter keeps returning null, and later assignments through the
            // setter reach only the field, which is no longer read.
            if (keyValueMap.containsKey(name)) {
                // A value of another type stored under this name makes this cast throw
                // ClassCastException.
                progressInactiveColor1 = keyValueMap[name] as String?
                return progressInactiveColor1
            } else if (progressInactiveColor1 == null) {
                var res: Any? = null
                // Copied into a local so the null check and the read below see the same parent,
                // which also lets the compiler smart-cast it.
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    // Only the parent's own map is read, not its getter. The parent's backing
                    // field and any grandparent count only if the parent has already cached the
                    // key in its map.
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    // Caching the inherited value means later changes to the parent's map are not
                    // seen here, because the next read stops at containsKey.
                    keyValueMap[name] = res
                    progressInactiveColor1 = res as String?
                    return progressInactiveColor1
                } else {
                    // String is neither Int nor Boolean, so res stays null and null is what gets
                    // cached and returned.
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    // Stored even when null, so the next read ends at containsKey instead of
                    // walking to the parent again.
                    keyValueMap[name] = res
                    progressInactiveColor1 = res as String?
                    return progressInactiveColor1
                }
            } else {
                return progressInactiveColor1
            }
        }
    /**
     * Same lookup as progressInactiveColor. With no own, field or parent value, null is cached and
     * returned.
     */
    var progressInnerCircleColor: String? = null
        get() {
            var progressInnerCircleColor1: String? = field
            val name: String = this::progressInnerCircleColor.name
            if (keyValueMap.containsKey(name)) {
                progressInnerCircleColor1 = keyValueMap[name] as String?
                return progressInnerCircleColor1
            } else if (progressInnerCircleColor1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    progressInnerCircleColor1 = res as String?
                    return progressInnerCircleColor1
                } else {
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    progressInnerCircleColor1 = res as String?
                    return progressInnerCircleColor1
                }
            } else {
                return progressInnerCircleColor1
            }
        }
    /**
     * Same lookup as progressInactiveColor. The default is a cached null.
     */
    var progressOuterCircleColor: String? = null
        get() {
            var progressOuterCircleColor1: String? = field
            val name: String = this::progressOuterCircleColor.name
            if (keyValueMap.containsKey(name)) {
                progressOuterCircleColor1 = keyValueMap[name] as String?
                return progressOuterCircleColor1
            } else if (progressOuterCircleColor1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    progressOuterCircleColor1 = res as String?
                    return progressOuterCircleColor1
                } else {
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    progressOuterCircleColor1 = res as String?
                    return progressOuterCircleColor1
                }
            } else {
                return progressOuterCircleColor1
            }
        }
    /**
     * Same lookup as progressInactiveColor. The default is a cached null, so callers must handle a
     * missing image URL.
     */
    var progressPlayImageUrl: String? = null
        get() {
            var progressPlayImageUrl1: String? = field
            val name: String = this::progressPlayImageUrl.name
            if (keyValueMap.containsKey(name)) {
                progressPlayImageUrl1 = keyValueMap[name] as String?
                return progressPlayImageUrl1
            } else if (progressPlayImageUrl1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    progressPlayImageUrl1 = res as String?
                    return progressPlayImageUrl1
                } else {
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    progressPlayImageUrl1 = res as String?
                    return progressPlayImageUrl1
                }
            } else {
                return progressPlayImageUrl1
            }
        }
    /**
     * Same lookup order. OrderedJSONObject is neither Int nor Boolean, so the default is a cached
     * null.
     */
    var radioButtonsContent: OrderedJSONObject<Style>? = null
        get() {
            var radioButtonsContent1: OrderedJSONObject<Style>? = field
            val name: String = this::radioButtonsContent.name
            if (keyValueMap.containsKey(name)) {
                // Because of generic erasure, this cast checks only the raw class. An element of
                // the wrong type surfaces later, where elements are read as Style.
                radioButtonsContent1 = keyValueMap[name] as OrderedJSONObject<Style>?
                return radioButtonsContent1
            } else if (radioButtonsContent1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    radioButtonsContent1 = res as OrderedJSONObject<Style>?
                    return radioButtonsContent1
                } else {
                    val kClass: KClass<*> = OrderedJSONObject::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    radioButtonsContent1 = res as OrderedJSONObject<Style>?
                    return radioButtonsContent1
                }
            } else {
                return radioButtonsContent1
            }
        }
    /**
     * Same lookup as progressInactiveColor. The default is a cached null.
     */
    var rightTopBackgroundImage: String? = null
        get() {
            var rightTopBackgroundImage1: String? = field
            val name: String = this::rightTopBackgroundImage.name
            if (keyValueMap.containsKey(name)) {
                rightTopBackgroundImage1 = keyValueMap[name] as String?
                return rightTopBackgroundImage1
            } else if (rightTopBackgroundImage1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    rightTopBackgroundImage1 = res as String?
                    return rightTopBackgroundImage1
                } else {
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    rightTopBackgroundImage1 = res as String?
                    return rightTopBackgroundImage1
                }
            } else {
                return rightTopBackgroundImage1
            }
        }
    /**
     * Overrides an interface member and keeps the same lookup. The default is a cached null.
     */
    override var roleDescription: String? = null
        get() {
            var roleDescription1: String? = field
            val name: String = this::roleDescription.name
            if (keyValueMap.containsKey(name)) {
                roleDescription1 = keyValueMap[name] as String?
                return roleDescription1
            } else if (roleDescription1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    roleDescription1 = res as String?
                    return roleDescription1
                } else {
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    roleDescription1 = res as String?
                    return roleDescription1
                }
            } else {
                return roleDescription1
            }
        }
    /**
     * This is the only getter here whose default branch produces a value. With no own, field or
     * parent value, 0 is cached and returned. Example: if the parent map holds rowSpacing = 8 and
     * this style has neither the key nor a field value, 8 is cached and returned. If the parent
     * lacks the key, 0 is cached and returned. If the field is 12 and the key is absent, 12 is
     * returned and the map is left untouched.
     */
    override var rowSpacing: Int? = null
        get() {
            var rowSpacing1: Int? = field
            val name: String = this::rowSpacing.name
            if (keyValueMap.containsKey(name)) {
                // A number stored under this name as another boxed type, such as Long or Double,
                // makes this cast throw.
                rowSpacing1 = keyValueMap[name] as Int?
                return rowSpacing1
            } else if (rowSpacing1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    rowSpacing1 = res as Int?
                    return rowSpacing1
                } else {
                    // Int::class matches the first branch, so res becomes 0 and the default path
                    // never yields null.
                    val kClass: KClass<*> = Int::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    rowSpacing1 = res as Int?
                    return rowSpacing1
                }
            } else {
                return rowSpacing1
            }
        }
    /**
     * Same lookup as radioButtonsContent. The default is a cached null, and the cast checks only
     * the raw OrderedJSONObject class.
     */
    var screen_tabs_contentElements: OrderedJSONObject<Style>? = null
        get() {
            var screen_tabs_contentElements1: OrderedJSONObject<Style>? = field
            val name: String = this::screen_tabs_contentElements.name
            if (keyValueMap.containsKey(name)) {
                screen_tabs_contentElements1 = keyValueMap[name] as OrderedJSONObject<Style>?
                return screen_tabs_contentElements1
            } else if (screen_tabs_contentElements1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    screen_tabs_contentElements1 = res as OrderedJSONObject<Style>?
                    return screen_tabs_contentElements1
                } else {
                    val kClass: KClass<*> = OrderedJSONObject::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    screen_tabs_contentElements1 = res as OrderedJSONObject<Style>?
                    return screen_tabs_contentElements1
                }
            } else {
                return screen_tabs_contentElements1
            }
        }
    /**
     * Same lookup as progressInactiveColor. The value stays a String here and is not parsed into a
     * number, and the default is a cached null.
     */
    var scrollTime: String? = null
        get() {
            var scrollTime1: String? = field
            val name: String = this::scrollTime.name
            if (keyValueMap.containsKey(name)) {
                scrollTime1 = keyValueMap[name] as String?
                return scrollTime1
            } else if (scrollTime1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    scrollTime1 = res as String?
                    return scrollTime1
                } else {
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    scrollTime1 = res as String?
                    return scrollTime1
                }
            } else {
                return scrollTime1
            }
        }
    /**
     * Same lookup as progressInactiveColor. The default is a cached null.
     */
    var searchFieldBackgroundColor: String? = null
        get() {
            var searchFieldBackgroundColor1: String? = field
            val name: String = this::searchFieldBackgroundColor.name
            if (keyValueMap.containsKey(name)) {
                searchFieldBackgroundColor1 = keyValueMap[name] as String?
                return searchFieldBackgroundColor1
            } else if (searchFieldBackgroundColor1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    searchFieldBackgroundColor1 = res as String?
                    return searchFieldBackgroundColor1
                } else {
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    searchFieldBackgroundColor1 = res as String?
                    return searchFieldBackgroundColor1
                }
            } else {
                return searchFieldBackgroundColor1
            }
        }
    /**
     * Same lookup as progressInactiveColor. The default is a cached null.
     */
    var searchResultCounterColor: String? = null
        get() {
            var searchResultCounterColor1: String? = field
            val name: String = this::searchResultCounterColor.name
            if (keyValueMap.containsKey(name)) {
                searchResultCounterColor1 = keyValueMap[name] as String?
                return searchResultCounterColor1
            } else if (searchResultCounterColor1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    searchResultCounterColor1 = res as String?
                    return searchResultCounterColor1
                } else {
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    searchResultCounterColor1 = res as String?
                    return searchResultCounterColor1
                }
            } else {
                return searchResultCounterColor1
            }
        }
    /**
     * Same lookup as progressInactiveColor. The default is a cached null rather than any named
     * screen type.
     */
    var searchScreenType: String? = null
        get() {
            var searchScreenType1: String? = field
            val name: String = this::searchScreenType.name
            if (keyValueMap.containsKey(name)) {
                searchScreenType1 = keyValueMap[name] as String?
                return searchScreenType1
            } else if (searchScreenType1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    searchScreenType1 = res as String?
                    return searchScreenType1
                } else {
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    searchScreenType1 = res as String?
                    return searchScreenType1
                }
            } else {
                return searchScreenType1
            }
        }
    /**
     * Same lookup as progressInactiveColor. The default is a cached null, so an unset colour and a
     * colour explicitly stored as null read the same.
     */
    var seekBarProgressColor: String? = null
        get() {
            var seekBarProgressColor1: String? = field
            val name: String = this::seekBarProgressColor.name
            if (keyValueMap.containsKey(name)) {
                seekBarProgressColor1 = keyValueMap[name] as String?
                return seekBarProgressColor1
            } else if (seekBarProgressColor1 == null) {
                var res: Any? = null
                val parentStyle1: Style? = parentStyle
                if (parentStyle1 != null) {
                    res = parentStyle1.keyValueMap.get(name)
                }
                if (res != null) {
                    keyValueMap[name] = res
                    seekBarProgressColor1 = res as String?
                    return seekBarProgressColor1
                } else {
                    val kClass: KClass<*> = String::class
                    if (kClass == Int::class) {
                        res = 0
                    } else if (kClass == Boolean::class) {
                        res = false
                    }

                    keyValueMap[name] = res
                    seekBarProgressColor1 = res as String?
                    return seekBarProgressColor1
                }
            } else {
                return seekBarProgressColor1
            }
        }
}
