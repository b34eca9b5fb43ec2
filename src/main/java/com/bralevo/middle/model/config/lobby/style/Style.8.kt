package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass

// Each getter below prefers a value stored in keyValueMap, then its own field,
// then the parent style's value, and otherwise stores a default (null, or 0 for Int).
@JsonClass(generateAdapter = true)
open class Style : StyleMap(), FilteredItem, SeekBarStyle, MarginsStyle, PaddingStyle, PageBackgroundStyle, ImageStyle, SwitchStyle, ProgressStyle, TabsStyle, ChipStyle, SizeStyle, PositionStyle {

    override var imageUrlPressed: String? = null
        get() {
            var value = field
            val name = ::imageUrlPressed.name
            // containsKey is checked rather than the value, so a name stored with null wins over
            // the field and over the parent. Once a name is in keyValueMap, the field is no longer
            // read, so assigning the property after that does not change what this getter returns.
            if (keyValueMap.containsKey(name)) {
                // This throws ClassCastException if something other than a String was stored under
                // this name.
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // Only the parent's keyValueMap is consulted, not its getter. A parent value held
                // only in the parent's backing field is therefore not inherited until the parent's
                // own getter has copied it into its map. A parent entry mapped to null also falls
                // through to the default below.
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    // The inherited value is copied into this map, so later reads skip the parent
                    // and later changes to the parent's map are not seen here.
                    keyValueMap[name] = it
                    // This throws if the parent stored a different type under this name.
                    it as String
                } ?: let {
                    // Caching the miss as null makes every later read return null through the
                    // containsKey branch, even if the parent gains a value afterwards.
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    var imageViewStyle: Style? = null
        get() {
            var value = field
            val name = ::imageViewStyle.name
            // Nested styles resolve like the other properties. An inherited Style is shared by
            // reference with the parent, not copied.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as Style
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    var itemInactiveAlpha: String? = null
        get() {
            var value = field
            val name = ::itemInactiveAlpha.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    var key: String? = null
        get() {
            var value = field
            val name = ::key.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    override var labelColorActivated: String? = null
        get() {
            var value = field
            val name = ::labelColorActivated.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    override var labelColorPressed: String? = null
        get() {
            var value = field
            val name = ::labelColorPressed.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    override var labelColorSelected: String? = null
        get() {
            var value = field
            val name = ::labelColorSelected.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    override var labelLinkColor: String? = null
        get() {
            var value = field
            val name = ::labelLinkColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    var labelStyle: Style? = null
        get() {
            var value = field
            val name = ::labelStyle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as Style
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    var labelTextStyle: Style? = null
        get() {
            var value = field
            val name = ::labelTextStyle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as Style
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    var leftBottomBackgroundImage: String? = null
        get() {
            var value = field
            val name = ::leftBottomBackgroundImage.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    var listGameTileStyle: String? = null
        get() {
            var value = field
            val name = ::listGameTileStyle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as String
                } ?: let {
                    keyValueMap[name] = null
                    null
                }
            }
            return value
        }

    var listItemBottomOffset: Int? = null
        get() {
            var value = field
            val name = ::listItemBottomOffset.name
            if (keyValueMap.containsKey(name)) {
                // An entry explicitly stored as null returns null here. A missing entry falls back
                // to the parent and then to 0.
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as Int
                } ?: let {
                    // With no own or inherited value, this caches 0 rather than null, so callers
                    // get a usable offset. From then on the getter returns 0, for example, even if
                    // a parent later maps this name to 8.
                    keyValueMap[name] = 0
                    0
                }
            }
            return value
        }

    var listItemTopOffset: Int? = null
        get() {
            var value = field
            val name = ::listItemTopOffset.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                value = parentStyle?.keyValueMap?.get(name)?.let {
                    keyValueMap[name] = it
                    it as Int
                } ?: let {
                    // Same as the bottom offset: 0 is stored as the default and returned on every
                    // later read.
                    keyValueMap[name] = 0
                    0
                }
            }
            return value
        }

}
