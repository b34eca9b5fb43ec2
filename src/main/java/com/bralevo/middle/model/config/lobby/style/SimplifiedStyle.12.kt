package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonClass

// Overrides that read shadow, status bar, image and URL, gradient and switch
// values. Each value comes from the key-value map first, then from its own
// field, then from the parent style's map; otherwise a default for its type
// (0 for Int, false for Boolean, null for the rest) is stored and returned.
//
// Members declared elsewhere that this code uses:
// val keyValueMap: MutableMap<String, Any?>
// fun getParentStyle(): StyleMap?
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {


    /**
     * Only the getter is custom; the default setter writes the backing field. Once the key exists
     * in keyValueMap, whether from an earlier read or from elsewhere, a value assigned through the
     * setter is not returned.
     */
    override var shadowOffsetY: Int? = null
        get() {
            // The field is read once into a local, so the null test and the value returned in the
            // last branch use the same value.
            var shadowOffsetYLAMBDA = field
            val ShadowOffsetYKey = this::shadowOffsetY
            // The check is containsKey, not a non-null get, so a key stored with a null value ends
            // the lookup and returns null. The field and the parent style are then never consulted
            // for this property.
            return if (keyValueMap.containsKey(ShadowOffsetYKey.name)) {
                // Throws ClassCastException if the map holds a non-Int value under this name, for
                // example one copied in from the parent style.
                keyValueMap[ShadowOffsetYKey.name] as Int?
            }
            else if (shadowOffsetYLAMBDA == null) {
                // The key is the property's own name, here "shadowOffsetY". A missing parent
                // style, a missing key and a key mapped to null all lead to the fallback branch.
                val parentStyleMap = parentStyle?.keyValueMap?.get(ShadowOffsetYKey.name)
                if (parentStyleMap != null) {
                    // Storing the parent's value here makes every later read take the first
                    // branch. After that, changes to the parent's map or to this property's field
                    // no longer show up in this getter.
                    keyValueMap[ShadowOffsetYKey.name] = parentStyleMap
                    parentStyleMap as Int?
                }
                else {
                    // The when subject is the constant Int::class, so this always stores 0. Every
                    // getter in this class uses the same block and differs only in the class
                    // literal, which fixes the fallback per property. For example, an unset
                    // shadowOffsetY reads as 0 and leaves "shadowOffsetY" -> 0 in the map.
                    keyValueMap[ShadowOffsetYKey.name] = when (Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // The value is read back from the map after the store, so the return value and
                    // the cached entry always agree.
                    keyValueMap[ShadowOffsetYKey.name] as Int?

                }

            }
            else {
                // The field is used only when the map has no entry. A non-null field is returned
                // directly and is never written into the map, so the parent style is not consulted
                // for it.
                shadowOffsetYLAMBDA
            }
        }


    /**
     * Float matches neither the Int nor the Boolean branch, so the fallback stored here is null,
     * not 0. A first read with no map entry, no field and no parent value stores the key with
     * null. From then on this getter returns null even if the field is set later.
     */
    override var shadowOpacity: Float? = null
        get() {
            var shadowOpacityLAMBDA = field
            val ShadowOpacityKey = this::shadowOpacity
            return if (keyValueMap.containsKey(ShadowOpacityKey.name)) {
                keyValueMap[ShadowOpacityKey.name] as Float?
            }
            else if (shadowOpacityLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(ShadowOpacityKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[ShadowOpacityKey.name] = parentStyleMap
                    parentStyleMap as Float?
                }
                else {
                    // Constant subject Float::class lands in the else branch, so this always
                    // stores null.
                    keyValueMap[ShadowOpacityKey.name] = when (Float::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[ShadowOpacityKey.name] as Float?

                }

            }
            else {
                shadowOpacityLAMBDA
            }
        }


    override var shadowRadius: Int? = null
        get() {
            var shadowRadiusLAMBDA = field
            val ShadowRadiusKey = this::shadowRadius
            return if (keyValueMap.containsKey(ShadowRadiusKey.name)) {
                keyValueMap[ShadowRadiusKey.name] as Int?
            }
            else if (shadowRadiusLAMBDA == null) {
                // As with shadowOffsetY, only a non-null parent value is copied. A null in the
                // parent map falls through to the stored 0.
                val parentStyleMap = parentStyle?.keyValueMap?.get(ShadowRadiusKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[ShadowRadiusKey.name] = parentStyleMap
                    parentStyleMap as Int?
                }
                else {
                    keyValueMap[ShadowRadiusKey.name] = when (Int::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[ShadowRadiusKey.name] as Int?

                }

            }
            else {
                shadowRadiusLAMBDA
            }
        }


    override var statusBarColor: String? = null
        get() {
            var statusBarColorLAMBDA = field
            val StatusBarColorKey = this::statusBarColor
            return if (keyValueMap.containsKey(StatusBarColorKey.name)) {
                keyValueMap[StatusBarColorKey.name] as String?
            }
            else if (statusBarColorLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StatusBarColorKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StatusBarColorKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    // String is neither Int nor Boolean, so the fallback stored and returned is
                    // null. The key then stays in the map with that null.
                    keyValueMap[StatusBarColorKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StatusBarColorKey.name] as String?

                }

            }
            else {
                statusBarColorLAMBDA
            }
        }


    override var statusBarMode: String? = null
        get() {
            var statusBarModeLAMBDA = field
            val StatusBarModeKey = this::statusBarMode
            return if (keyValueMap.containsKey(StatusBarModeKey.name)) {
                keyValueMap[StatusBarModeKey.name] as String?
            }
            else if (statusBarModeLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StatusBarModeKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StatusBarModeKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    keyValueMap[StatusBarModeKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StatusBarModeKey.name] as String?

                }

            }
            else {
                statusBarModeLAMBDA
            }
        }


    override var stringImage_disabled: String? = null
        get() {
            var stringImage_disabledLAMBDA = field
            val StringImageDisabledKey = this::stringImage_disabled
            return if (keyValueMap.containsKey(StringImageDisabledKey.name)) {
                keyValueMap[StringImageDisabledKey.name] as String?
            }
            else if (stringImage_disabledLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StringImageDisabledKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StringImageDisabledKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    keyValueMap[StringImageDisabledKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StringImageDisabledKey.name] as String?

                }

            }
            else {
                stringImage_disabledLAMBDA
            }
        }


    override var stringImage_inactive: String? = null
        get() {
            var stringImage_inactiveLAMBDA = field
            val StringImageInactiveKey = this::stringImage_inactive
            return if (keyValueMap.containsKey(StringImageInactiveKey.name)) {
                keyValueMap[StringImageInactiveKey.name] as String?
            }
            else if (stringImage_inactiveLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StringImageInactiveKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StringImageInactiveKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    keyValueMap[StringImageInactiveKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StringImageInactiveKey.name] as String?

                }

            }
            else {
                stringImage_inactiveLAMBDA
            }
        }


    /**
     * The key is "stringURL", distinct from the "stringUrl" entry read by the property below.
     */
    override var stringURL: String? = null
        get() {
            var stringURLLAMBDA = field
            val StringURLKey = this::stringURL
            return if (keyValueMap.containsKey(StringURLKey.name)) {
                keyValueMap[StringURLKey.name] as String?
            }
            else if (stringURLLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StringURLKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StringURLKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    keyValueMap[StringURLKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StringURLKey.name] as String?

                }

            }
            else {
                stringURLLAMBDA
            }
        }


    /**
     * stringUrl and stringURL are separate keys because property names are case-sensitive. Neither
     * one falls back to the other's map entry, field or parent value.
     */
    override var stringUrl: String? = null
        get() {
            var stringUrlLAMBDA = field
            val StringUrlKey = this::stringUrl
            return if (keyValueMap.containsKey(StringUrlKey.name)) {
                keyValueMap[StringUrlKey.name] as String?
            }
            else if (stringUrlLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StringUrlKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StringUrlKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    keyValueMap[StringUrlKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StringUrlKey.name] as String?

                }

            }
            else {
                stringUrlLAMBDA
            }
        }


    override var styleGradient: GradientStyle? = null
        get() {
            var styleGradientLAMBDA = field
            val StyleGradientKey = this::styleGradient
            return if (keyValueMap.containsKey(StyleGradientKey.name)) {
                keyValueMap[StyleGradientKey.name] as GradientStyle?
            }
            else if (styleGradientLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StyleGradientKey.name)
                if (parentStyleMap != null) {
                    // The parent's GradientStyle instance itself is put into this map. Reads from
                    // both styles then return the same object.
                    keyValueMap[StyleGradientKey.name] = parentStyleMap
                    parentStyleMap as GradientStyle?
                }
                else {
                    // GradientStyle matches neither branch, so an unset gradient stores and
                    // returns null.
                    keyValueMap[StyleGradientKey.name] = when (GradientStyle::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StyleGradientKey.name] as GradientStyle?

                }

            }
            else {
                styleGradientLAMBDA
            }
        }


    override var styleGradient_pressed: GradientStyle? = null
        get() {
            var styleGradient_pressedLAMBDA = field
            val StyleGradientPressedKey = this::styleGradient_pressed
            return if (keyValueMap.containsKey(StyleGradientPressedKey.name)) {
                keyValueMap[StyleGradientPressedKey.name] as GradientStyle?
            }
            else if (styleGradient_pressedLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StyleGradientPressedKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StyleGradientPressedKey.name] = parentStyleMap
                    parentStyleMap as GradientStyle?
                }
                else {
                    keyValueMap[StyleGradientPressedKey.name] = when (GradientStyle::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StyleGradientPressedKey.name] as GradientStyle?

                }

            }
            else {
                styleGradient_pressedLAMBDA
            }
        }


    override var styleGradient_selected: GradientStyle? = null
        get() {
            var styleGradient_selectedLAMBDA = field
            val StyleGradientSelectedKey = this::styleGradient_selected
            return if (keyValueMap.containsKey(StyleGradientSelectedKey.name)) {
                keyValueMap[StyleGradientSelectedKey.name] as GradientStyle?
            }
            else if (styleGradient_selectedLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(StyleGradientSelectedKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[StyleGradientSelectedKey.name] = parentStyleMap
                    parentStyleMap as GradientStyle?
                }
                else {
                    keyValueMap[StyleGradientSelectedKey.name] = when (GradientStyle::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[StyleGradientSelectedKey.name] as GradientStyle?

                }

            }
            else {
                styleGradient_selectedLAMBDA
            }
        }


    /**
     * Each switch colour property below is resolved on its own key. An entry for one colour never
     * supplies another.
     */
    override var switchBackgroundColor: String? = null
        get() {
            var switchBackgroundColorLAMBDA = field
            val SwitchBackgroundColorKey = this::switchBackgroundColor
            return if (keyValueMap.containsKey(SwitchBackgroundColorKey.name)) {
                keyValueMap[SwitchBackgroundColorKey.name] as String?
            }
            else if (switchBackgroundColorLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(SwitchBackgroundColorKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[SwitchBackgroundColorKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    keyValueMap[SwitchBackgroundColorKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[SwitchBackgroundColorKey.name] as String?

                }

            }
            else {
                switchBackgroundColorLAMBDA
            }
        }


    override var switchColor: String? = null
        get() {
            var switchColorLAMBDA = field
            val SwitchColorKey = this::switchColor
            return if (keyValueMap.containsKey(SwitchColorKey.name)) {
                keyValueMap[SwitchColorKey.name] as String?
            }
            else if (switchColorLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(SwitchColorKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[SwitchColorKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    keyValueMap[SwitchColorKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[SwitchColorKey.name] as String?

                }

            }
            else {
                switchColorLAMBDA
            }
        }


    override var switchColorTint: String? = null
        get() {
            var switchColorTintLAMBDA = field
            val SwitchColorTintKey = this::switchColorTint
            return if (keyValueMap.containsKey(SwitchColorTintKey.name)) {
                keyValueMap[SwitchColorTintKey.name] as String?
            }
            else if (switchColorTintLAMBDA == null) {
                val parentStyleMap = parentStyle?.keyValueMap?.get(SwitchColorTintKey.name)
                if (parentStyleMap != null) {
                    keyValueMap[SwitchColorTintKey.name] = parentStyleMap
                    parentStyleMap as String?
                }
                else {
                    keyValueMap[SwitchColorTintKey.name] = when (String::class) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[SwitchColorTintKey.name] as String?

                }

            }
            else {
                switchColorTintLAMBDA
            }
        }


}
