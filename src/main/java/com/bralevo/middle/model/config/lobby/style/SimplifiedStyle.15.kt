package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass
import kotlin.reflect.KProperty0

// Boolean style flags. Their overrides look up a value in the style's own
// key-value map, then in the parent style, and otherwise fall back to a default.
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {
    @JvmField
    var isRoundRightTop: Boolean? = null
    @JvmField
    var isRoundRightBottom: Boolean? = null
    @JvmField
    var isRoundedCorners: Boolean? = null
    @JvmField
    var isNewLine: Boolean? = null
    @JvmField
    var isHideGameTitle: Boolean? = null
    @JvmField
    var isHeightWithoutTitle: Boolean? = null
    @JvmField
    var isRippleDisabled: Boolean? = null
    @JvmField
    var isGameInfoScreenExpandable: Boolean? = null
    @JvmField
    var isRoundLeftBottom: Boolean? = null
    @JvmField
    var isRoundLeftTop: Boolean? = null
    @JvmField
    var isNoElevation: Boolean? = null
    @JvmField
    var isGameScrollDisabled: Boolean? = null
    /**
     * Unlike the other flags this one is non-null and starts as false, so isHidden() never needs
     * the parent style or a default.
     */
    @JvmField
    var isHidden: Boolean = false
    @JvmField
    var isTextAllCaps: Boolean? = null
    @JvmField
    var isSticky: Boolean? = null


    /**
     * Lookup order is the own keyValueMap entry, then this field, then the parent's keyValueMap,
     * then false. Whatever the last two steps produce is written into keyValueMap, so every later
     * call is answered by the first step. Example: the field is null, there is no own entry, and
     * the parent map holds "isGameInfoScreenExpandable" -> true. The first call stores true and
     * returns it, and later changes to the field or the parent no longer affect the result.
     */
    override fun isGameInfoScreenExpandable(): Boolean? =
        isGameInfoScreenExpandable.let { value ->
            val property: KProperty0<Boolean?> = this::isGameInfoScreenExpandable
            // The key is the property's own name, so renaming the field also renames the key
            // looked up in the maps. A present key wins over the field even when its value is
            // null, and then null is returned.
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                // Only the parent's map is read, not the parent's field, and only one level up.
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    // The parent's entry must hold a Boolean, because any other type fails this
                    // cast with ClassCastException. This return leaves the method itself, since
                    // let is inline.
                    return parentValue as Boolean
                } else {
                    // The type is fixed to Boolean::class, so the when below always yields false.
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Once false is cached here, a later non-null assignment to the field is
                    // shadowed by this entry.
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                // A non-null field is returned as it is and is not copied into keyValueMap.
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by
     * "isGameScrollDisabled".
     */
    override fun isGameScrollDisabled(): Boolean? =
        isGameScrollDisabled.let { value ->
            val property: KProperty0<Boolean?> = this::isGameScrollDisabled
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by
     * "isHeightWithoutTitle".
     */
    override fun isHeightWithoutTitle(): Boolean? =
        isHeightWithoutTitle.let { value ->
            val property: KProperty0<Boolean?> = this::isHeightWithoutTitle
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Only the own keyValueMap and the field are consulted, with no parent lookup and nothing
     * cached. The result is true only when the chosen value is true, so a null map entry gives
     * false.
     */
    override fun isHidden(): Boolean =
        isHidden.let { value ->
            val property: KProperty0<Boolean> = this::isHidden
            (if (keyValueMap.containsKey(property.name)) {
                // A non-Boolean entry under "isHidden" fails this cast with ClassCastException.
                keyValueMap[property.name] as Boolean?
            } else {
                value
            }) == true
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by "isHideGameTitle".
     */
    override fun isHideGameTitle(): Boolean? =
        isHideGameTitle.let { value ->
            val property: KProperty0<Boolean?> = this::isHideGameTitle
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by "isNewLine".
     */
    override fun isNewLine(): Boolean? =
        isNewLine.let { value ->
            val property: KProperty0<Boolean?> = this::isNewLine
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by "isNoElevation".
     */
    override fun isNoElevation(): Boolean? =
        isNoElevation.let { value ->
            val property: KProperty0<Boolean?> = this::isNoElevation
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by "isRippleDisabled".
     */
    override fun isRippleDisabled(): Boolean? =
        isRippleDisabled.let { value ->
            val property: KProperty0<Boolean?> = this::isRippleDisabled

            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by "isRoundLeftBottom".
     */
    override fun isRoundLeftBottom(): Boolean? =
        isRoundLeftBottom.let { value ->
            val property: KProperty0<Boolean?> = this::isRoundLeftBottom
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by "isRoundLeftTop".
     */
    override fun isRoundLeftTop(): Boolean? =
        isRoundLeftTop.let { value ->
            val property: KProperty0<Boolean?> = this::isRoundLeftTop
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by
     * "isRoundRightBottom".
     */
    override fun isRoundRightBottom(): Boolean? =
        isRoundRightBottom.let { value ->
            val property: KProperty0<Boolean?> = this::isRoundRightBottom
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by "isRoundRightTop".
     */
    override fun isRoundRightTop(): Boolean? =
        isRoundRightTop.let { value ->
            val property: KProperty0<Boolean?> = this::isRoundRightTop
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by "isRoundedCorners".
     */
    override fun isRoundedCorners(): Boolean? =
        isRoundedCorners.let { value ->
            val property: KProperty0<Boolean?> = this::isRoundedCorners
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by "isSticky".
     */
    override fun isSticky(): Boolean? =
        isSticky.let { value ->
            val property: KProperty0<Boolean?> = this::isSticky
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


    /**
     * Same lookup order and caching as isGameInfoScreenExpandable(), keyed by "isTextAllCaps".
     */
    override fun isTextAllCaps(): Boolean? =
        isTextAllCaps.let { value ->
            val property: KProperty0<Boolean?> = this::isTextAllCaps
            if (keyValueMap.containsKey(property.name)) {
                keyValueMap[property.name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(property.name)
                if(parentValue != null) {
                    keyValueMap[property.name] = parentValue
                    return parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    val defaultValue = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[property.name] = defaultValue
                    return defaultValue as Boolean?
                }
            } else {
                value
            }
        }


}
