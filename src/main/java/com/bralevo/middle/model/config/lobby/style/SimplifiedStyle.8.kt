package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

// Each accessor returns the value cached in keyValueMap under the property name,
// otherwise its own field, otherwise the parent style's value, and finally a
// default for the type (0 for Int, false for Boolean, null otherwise). Values
// taken from the parent or the default are cached in keyValueMap.
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {

    var inClubMenu: SimplifiedMenuStyle? = null
        get() = run {
            // A non-null field is returned without being cached. It wins only while the name is
            // absent from keyValueMap, which is checked on every read.
            var value = field
            // The cache key is the Kotlin property name, so renaming the property changes which
            // keyValueMap entry it reads and writes, and which parent entry it inherits.
            val name = this::inClubMenu.name
            // containsKey is used rather than a null check, so a cached null counts as a hit. Once
            // the name is cached, the backing field is never read again, and a value assigned to
            // it afterwards is not returned.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as SimplifiedMenuStyle?
            } else if (value == null) {
                // This reads the parent's keyValueMap directly, not the parent's accessor, so only
                // what the parent already holds in its map is inherited. With no parent style this
                // yields null and falls through to the default.
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    // The entry is stored before the cast below. A parent value of another type
                    // therefore stays cached, and every later read fails with the same
                    // ClassCastException at the keyValueMap cast.
                    keyValueMap[name] = o
                    value = o as SimplifiedMenuStyle
                } else {
                    // kClass is a constant here, so only the else branch can be taken and the
                    // default cached for this property is null.
                    value = when (val kClass: KClass<*> = SimplifiedMenuStyle::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as SimplifiedMenuStyle?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var itemInactiveAlpha: String? = null
        get() = run {
            var value = field
            val name = this::itemInactiveAlpha.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as String
                } else {
                    // For String properties only the else branch applies, so an unset String with
                    // no parent entry caches and returns null.
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var key: String? = null
        get() = run {
            var value = field
            val name = this::key.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var labelColorActivated: String? = null
        get() = run {
            var value = field
            val name = this::labelColorActivated.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var labelColorPressed: String? = null
        get() = run {
            var value = field
            val name = this::labelColorPressed.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var labelColorSelected: String? = null
        get() = run {
            var value = field
            val name = this::labelColorSelected.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var labelLinkColor: String? = null
        get() = run {
            var value = field
            val name = this::labelLinkColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var labelStyle: Style? = null
        get() = run {
            var value = field
            val name = this::labelStyle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    // The cast is to Style? rather than to a non-null type, but o is already known
                    // to be non-null here, so the effect is the same as the String accessors'
                    // cast.
                    value = o as Style?
                } else {
                    value = when (val kClass: KClass<*> = Style::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as Style?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var leftBottomBackgroundImage: String? = null
        get() = run {
            var value = field
            val name = this::leftBottomBackgroundImage.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var listGameTileStyle: String? = null
        get() = run {
            var value = field
            val name = this::listGameTileStyle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as String
                } else {
                    value = when (val kClass: KClass<*> = String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as String?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var listItemBottomOffset: Int? = null
        get() = run {
            var value = field
            val name = this::listItemBottomOffset.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as Int?
                } else {
                    // For Int the default is 0. With no field and no parent entry, the first read
                    // caches 0, and later reads keep returning 0 even if the parent gains a value.
                    value = when (val kClass: KClass<*> = Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as Int?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var listItemTopOffset: Int? = null
        get() = run {
            var value = field
            val name = this::listItemTopOffset.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as Int?
                } else {
                    value = when (val kClass: KClass<*> = Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as Int?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var lobbylayoutgradienGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
        get() = run {
            var value = field
            val name = this::lobbylayoutgradienGradient_button_styles.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as OrderedJSONObject<GradientStyle>?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as OrderedJSONObject<GradientStyle>?
                } else {
                    // Type arguments are erased at runtime, so the casts to
                    // OrderedJSONObject<GradientStyle> check only the raw class. A map holding
                    // other element types passes here and fails only where an element is used.
                    value = when (val kClass: KClass<*> = OrderedJSONObject::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as OrderedJSONObject<GradientStyle>?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var loggedInEnabled: Boolean? = null
        get() = run {
            var value = field
            val name = this::loggedInEnabled.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as Boolean?
                } else {
                    // For Boolean the cached default is false, so an unset flag reads as false
                    // rather than null from the first read on.
                    value = when (val kClass: KClass<*> = Boolean::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as Boolean?
                    keyValueMap[name] = value
                }
            }
            value
        }

    override var loggedOutEnabled: Boolean? = null
        get() = run {
            var value = field
            val name = this::loggedOutEnabled.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val o: Any? = getParentStyle()?.keyValueMap?.get(name)

                if (o != null) {
                    keyValueMap[name] = o
                    value = o as Boolean?
                } else {
                    value = when (val kClass: KClass<*> = Boolean::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    } as Boolean?
                    keyValueMap[name] = value
                }
            }
            value
        }

}
