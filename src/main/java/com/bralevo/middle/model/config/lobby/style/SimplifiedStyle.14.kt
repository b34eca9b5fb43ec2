package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonClass

// The style properties look up a value in the key-value map first, then use their own field,
// then fall back to the parent style, and store a default when neither has a value.
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {

    override var topBarLeftImage: String? = null
        get() {
            var value = field
            // The key is the Kotlin property name, so renaming the property changes which map
            // entry it reads and which entry gets written.
            val name = this::topBarLeftImage.name
            if (keyValueMap.containsKey(name)) {
                // A key present with a null value still wins over the field, so a stored null
                // hides any value assigned to the property. The entry must be a String or the cast
                // throws.
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // Only the parent's map is read, not its getter. A value held in the parent's
                // field, or further up the chain, is missed unless the parent has already copied
                // it into its own map.
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    // Copying the parent value caches it here, so later reads take it from this
                    // map and no longer see changes in the parent.
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    // Storing null marks the key as resolved. From then on the map entry wins, and
                    // a value assigned to the property afterwards is not returned.
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var topBarRightImage: String? = null
        get() {
            var value = field
            val name = this::topBarRightImage.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var topBarScrollingEnable: Boolean = false
        get() {
            val name = this::topBarScrollingEnable.name
            // Unlike the other properties, this one has no parent fallback and caches nothing. A
            // missing entry reads the field, and a null entry reads as false.
            val value = if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field
            return value == true
        }

    override var type: String? = null
        get() {
            var value = field
            val name = this::type.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var unSelectedTabBarElementColor: String? = null
        get() {
            var value = field
            val name = this::unSelectedTabBarElementColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var unselectedTabIndicatorColor: String? = null
        get() {
            var value = field
            val name = this::unselectedTabIndicatorColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var urlHidePasswordToggle: String? = null
        get() {
            var value = field
            val name = this::urlHidePasswordToggle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var urlOpenMode: String? = null
        get() {
            var value = field
            val name = this::urlOpenMode.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var urlShowPasswordToggle: String? = null
        get() {
            var value = field
            val name = this::urlShowPasswordToggle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var userInfoFormat: String? = null
        get() {
            var value = field
            val name = this::userInfoFormat.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var verticalBarFont: Style? = null
        get() {
            var value = field
            val name = this::verticalBarFont.name
            if (keyValueMap.containsKey(name)) {
                // The map entry must be a Style; any other type makes the cast throw.
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as Style
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var verticalPercent: Float? = null
        get() {
            var value = field
            val name = this::verticalPercent.name
            if (keyValueMap.containsKey(name)) {
                // The map entry must be a Float; another number type in the map makes the cast
                // throw rather than convert.
                value = keyValueMap[name] as Float?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as Float
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var verticalPosition: String = ""
        get() {
            // The field may still be null when it was filled by reflection.
            var value: String? = field
            val name = this::verticalPosition.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            // When nothing resolves, the map keeps null but callers get "", so the declared
            // non-null type holds.
            return value ?: ""
        }

    override var viewImage: String? = null
        get() {
            var value = field
            val name = this::viewImage.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var webviewContentHtmlStyle: String? = null
        get() {
            var value = field
            val name = this::webviewContentHtmlStyle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String
                } else {
                    keyValueMap[name] = null
                    value = null
                }
            }
            return value
        }

    override var isDefault: Boolean? = null
        get() {
            var value = field
            val name = this::isDefault.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val parentValue = getParentStyle()?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as Boolean
                } else {
                    // Boolean values default to false instead of null.
                    keyValueMap[name] = false
                    // Storing false means later reads return false rather than null, even if the
                    // property is assigned afterwards.
                    value = false
                }
            }
            return value
        }

}
