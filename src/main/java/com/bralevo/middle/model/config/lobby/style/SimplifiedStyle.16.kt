package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.LobbyAction
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonClass

// Style values are kept in keyValueMap under their property names. The text flag
// getters fall back to the parent style, then to a type default, and cache the result.
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {

    // ***** Style parameters/attributes *****
    override var isTextUnderline: Boolean? = null
        get() {
            // Lookup order: an entry in keyValueMap, then a non-null value assigned through this
            // property, then the parent style's map, then the type default. The default setter
            // writes only the backing field, so any map entry, including a cached default, shadows
            // a later assignment through the property.
            var value: Boolean? = field
            val fieldName = Style::isTextUnderline.name
            when {
                // An entry stored as null still passes containsKey, so the getter returns null
                // with no fallback. A non-Boolean entry under this name makes the cast throw
                // ClassCastException.
                keyValueMap.containsKey(fieldName) -> value = keyValueMap[fieldName] as Boolean?
                value == null -> {
                    // Only the parent's keyValueMap is read, not its getter. A value the parent
                    // would itself inherit or default reaches this style only once it is present
                    // in the parent's map.
                    val parentValue = parentStyle?.keyValueMap?.get(fieldName)
                    if (parentValue != null) {
                        // Copying the parent value into this map sends later reads through the
                        // containsKey branch above. A change made in the parent after the first
                        // read is therefore not seen here.
                        keyValueMap[fieldName] = parentValue
                        // Throws ClassCastException if the parent holds a non-Boolean under this
                        // name.
                        value = parentValue as Boolean
                    } else {
                        // The subject is the constant Boolean::class, so the Boolean branch always
                        // matches and false is stored. With no own, assigned or parent value, the
                        // getter returns false, not null, and caches it.
                        keyValueMap[fieldName] = when (Boolean::class) {
                            Int::class.java.kotlin -> 0
                            Boolean::class.java.kotlin -> false
                            else -> null
                        }
                        // Reading back from the map keeps the returned value equal to the cached
                        // entry.
                        value = keyValueMap[fieldName] as Boolean?
                    }
                }
            }

            // Example: with no own entry and a parent map holding true, the first call stores and
            // returns true. With no parent style, the first call stores and returns false. Both
            // results persist for every later call.
            return value
        }
    override var isTextFieldSecured: Boolean? = null
        get() {
            // Same lookup, caching and false default as isTextUnderline, keyed by the
            // isTextFieldSecured name.
            var value: Boolean? = field
            val fieldName = Style::isTextFieldSecured.name
            when {
                keyValueMap.containsKey(fieldName) -> value = keyValueMap[fieldName] as Boolean?
                value == null -> {
                    val parentValue = parentStyle?.keyValueMap?.get(fieldName)
                    if (parentValue != null) {
                        keyValueMap[fieldName] = parentValue
                        value = parentValue as Boolean
                    } else {
                        keyValueMap[fieldName] = when (Boolean::class) {
                            Int::class.java.kotlin -> 0
                            Boolean::class.java.kotlin -> false
                            else -> null
                        }
                        value = keyValueMap[fieldName] as Boolean?
                    }
                }
            }

            return value
        }
    override var isTextBold: Boolean? = null
        get() {
            // Same lookup, caching and false default as isTextUnderline, keyed by the isTextBold
            // name.
            var value: Boolean? = field
            val fieldName = Style::isTextBold.name
            when {
                keyValueMap.containsKey(fieldName) -> value = keyValueMap[fieldName] as Boolean?
                value == null -> {
                    val parentValue = parentStyle?.keyValueMap?.get(fieldName)
                    if (parentValue != null) {
                        keyValueMap[fieldName] = parentValue
                        value = parentValue as Boolean
                    } else {
                        keyValueMap[fieldName] = when (Boolean::class) {
                            Int::class.java.kotlin -> 0
                            Boolean::class.java.kotlin -> false
                            else -> null
                        }
                        value = keyValueMap[fieldName] as Boolean?
                    }
                }
            }

            return value
        }

    /**
     * From here on, each setter writes the value into keyValueMap under the Style property name.
     * This is the same key form the text flag getters read.
     */
    override var action: LobbyAction? = null
        set(value) {
            if (value != null) {
                // The key comes from the Kotlin property reference, so renaming the property in
                // Style changes the key that is stored and read.
                keyValueMap[Style::action.name] = value
            } else {
                // Null removes the key rather than storing null. An unset property leaves no
                // entry, which keeps a containsKey check from treating it as set.
                keyValueMap.remove(Style::action.name)
            }
        }
    override var adjustCategoryTitleSize: Boolean? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::adjustCategoryTitleSize.name] = value
            } else {
                keyValueMap.remove(Style::adjustCategoryTitleSize.name)
            }
        }
    /**
     * This flag is non-null, so it has no removal branch.
     */
    override var applyInstallerBackgroundColor: Boolean = false
        set(value) {
            // Every assignment, including false, leaves an entry in keyValueMap. Once assigned,
            // the key is present for good.
            keyValueMap[Style::applyInstallerBackgroundColor.name] = value
        }
    override var applyInstallerTextColor: Boolean = false
        set(value) {
            keyValueMap[Style::applyInstallerTextColor.name] = value
        }
    /**
     * The colour and alpha values are kept as strings exactly as assigned. No parsing or range
     * check happens here.
     */
    override var backgroundActivatedColor: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundActivatedColor.name] = value
            } else {
                keyValueMap.remove(Style::backgroundActivatedColor.name)
            }
        }
    override var backgroundActivatedColorAlpha: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundActivatedColorAlpha.name] = value
            } else {
                keyValueMap.remove(Style::backgroundActivatedColorAlpha.name)
            }
        }
    override var backgroundColor: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundColor.name] = value
            } else {
                keyValueMap.remove(Style::backgroundColor.name)
            }
        }
    override var backgroundColorAlpha: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundColorAlpha.name] = value
            } else {
                keyValueMap.remove(Style::backgroundColorAlpha.name)
            }
        }
    override var backgroundImageLandscape: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundImageLandscape.name] = value
            } else {
                keyValueMap.remove(Style::backgroundImageLandscape.name)
            }
        }
    override var backgroundImagePortrait: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundImagePortrait.name] = value
            } else {
                keyValueMap.remove(Style::backgroundImagePortrait.name)
            }
        }
    override var backgroundSelectedTab: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::backgroundSelectedTab.name] = value
            } else {
                keyValueMap.remove(Style::backgroundSelectedTab.name)
            }
        }
    /**
     * The key keeps the underscore form, since keys are taken from the property name as written.
     */
    override var background_description_color: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::background_description_color.name] = value
            } else {
                keyValueMap.remove(Style::background_description_color.name)
            }
        }
    override var balanceType: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::balanceType.name] = value
            } else {
                keyValueMap.remove(Style::balanceType.name)
            }
        }
    /**
     * Structured values follow the same rule as scalars: present when non-null, absent when null.
     */
    override var balance_contentContent: OrderedJSONObject<Style>? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::balance_contentContent.name] = value
            } else {
                keyValueMap.remove(Style::balance_contentContent.name)
            }
        }
    override var borderColor: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::borderColor.name] = value
            } else {
                keyValueMap.remove(Style::borderColor.name)
            }
        }
    override var borderHighlightColor: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::borderHighlightColor.name] = value
            } else {
                keyValueMap.remove(Style::borderHighlightColor.name)
            }
        }
    /**
     * Int values are stored as Int. No range check is made, so zero and negative values are kept
     * as given.
     */
    override var borderSize: Int? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::borderSize.name] = value
            } else {
                keyValueMap.remove(Style::borderSize.name)
            }
        }
    /**
     * A list is stored under the same rule. An empty list is non-null, so it is stored rather than
     * removed.
     */
    override var buttonBorderColors: List<String>? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonBorderColors.name] = value
            } else {
                keyValueMap.remove(Style::buttonBorderColors.name)
            }
        }
    override var buttonBorderPressedColor: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonBorderPressedColor.name] = value
            } else {
                keyValueMap.remove(Style::buttonBorderPressedColor.name)
            }
        }
    override var buttonColorDisabled: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonColorDisabled.name] = value
            } else {
                keyValueMap.remove(Style::buttonColorDisabled.name)
            }
        }
    override var buttonColors: OrderedJSONObject<String>? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonColors.name] = value
            } else {
                keyValueMap.remove(Style::buttonColors.name)
            }
        }
    override var buttonFontColorDisabled: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonFontColorDisabled.name] = value
            } else {
                keyValueMap.remove(Style::buttonFontColorDisabled.name)
            }
        }
    override var buttonFontColorHighlighted: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonFontColorHighlighted.name] = value
            } else {
                keyValueMap.remove(Style::buttonFontColorHighlighted.name)
            }
        }
    override var buttonImage: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImage.name] = value
            } else {
                keyValueMap.remove(Style::buttonImage.name)
            }
        }
    override var buttonImageActivated: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImageActivated.name] = value
            } else {
                keyValueMap.remove(Style::buttonImageActivated.name)
            }
        }
    override var buttonImageDefault: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImageDefault.name] = value
            } else {
                keyValueMap.remove(Style::buttonImageDefault.name)
            }
        }
    override var buttonImageEnabled: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImageEnabled.name] = value
            } else {
                keyValueMap.remove(Style::buttonImageEnabled.name)
            }
        }
    override var buttonImagePressed: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImagePressed.name] = value
            } else {
                keyValueMap.remove(Style::buttonImagePressed.name)
            }
        }
    override var buttonImageSelected: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonImageSelected.name] = value
            } else {
                keyValueMap.remove(Style::buttonImageSelected.name)
            }
        }
    override var buttonLeftIcon: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonLeftIcon.name] = value
            } else {
                keyValueMap.remove(Style::buttonLeftIcon.name)
            }
        }
    override var buttonLeftIconSelected: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonLeftIconSelected.name] = value
            } else {
                keyValueMap.remove(Style::buttonLeftIconSelected.name)
            }
        }
    override var buttonRightIcon: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonRightIcon.name] = value
            } else {
                keyValueMap.remove(Style::buttonRightIcon.name)
            }
        }
    override var buttonSelectedColor: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonSelectedColor.name] = value
            } else {
                keyValueMap.remove(Style::buttonSelectedColor.name)
            }
        }
    override var buttonsType: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::buttonsType.name] = value
            } else {
                keyValueMap.remove(Style::buttonsType.name)
            }
        }
    override var categoryBackgroundImages: List<String>? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::categoryBackgroundImages.name] = value
            } else {
                keyValueMap.remove(Style::categoryBackgroundImages.name)
            }
        }
    override var categoryButtonType: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::categoryButtonType.name] = value
            } else {
                keyValueMap.remove(Style::categoryButtonType.name)
            }
        }
    override var categoryStyle: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::categoryStyle.name] = value
            } else {
                keyValueMap.remove(Style::categoryStyle.name)
            }
        }
    /**
     * Only null removes this flag. An assigned false stays in the map as an explicit value.
     */
    override var clipPadding: Boolean? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::clipPadding.name] = value
            } else {
                keyValueMap.remove(Style::clipPadding.name)
            }
        }
    override var color1: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::color1.name] = value
            } else {
                keyValueMap.remove(Style::color1.name)
            }
        }
    override var color2: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::color2.name] = value
            } else {
                keyValueMap.remove(Style::color2.name)
            }
        }
    override var color3: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::color3.name] = value
            } else {
                keyValueMap.remove(Style::color3.name)
            }
        }
    override var color4: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::color4.name] = value
            } else {
                keyValueMap.remove(Style::color4.name)
            }
        }
    override var colorBackground_highlighted: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::colorBackground_highlighted.name] = value
            } else {
                keyValueMap.remove(Style::colorBackground_highlighted.name)
            }
        }
    override var colorBackground_pressed: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::colorBackground_pressed.name] = value
            } else {
                keyValueMap.remove(Style::colorBackground_pressed.name)
            }
        }
    override var colorProgressCompleted: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::colorProgressCompleted.name] = value
            } else {
                keyValueMap.remove(Style::colorProgressCompleted.name)
            }
        }
    override var colorThumb_unselected_android: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::colorThumb_unselected_android.name] = value
            } else {
                keyValueMap.remove(Style::colorThumb_unselected_android.name)
            }
        }
    override var columnSpacing: Int? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::columnSpacing.name] = value
            } else {
                keyValueMap.remove(Style::columnSpacing.name)
            }
        }
    override var contentDescription: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::contentDescription.name] = value
            } else {
                keyValueMap.remove(Style::contentDescription.name)
            }
        }
    override var cornerRadius: Int? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::cornerRadius.name] = value
            } else {
                keyValueMap.remove(Style::cornerRadius.name)
            }
        }
    /**
     * Only null removes this flag. False is stored under the isDefault property name.
     */
    override var isDefault: Boolean? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::isDefault.name] = value
            } else {
                keyValueMap.remove(Style::isDefault.name)
            }
        }
    override var defaultText: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::defaultText.name] = value
            } else {
                keyValueMap.remove(Style::defaultText.name)
            }
        }
    override var dividerBackgroundColor: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::dividerBackgroundColor.name] = value
            } else {
                keyValueMap.remove(Style::dividerBackgroundColor.name)
            }
        }
    override var dividerColor: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::dividerColor.name] = value
            } else {
                keyValueMap.remove(Style::dividerColor.name)
            }
        }
    /**
     * A nested Style is stored as a plain map value, not linked as parentStyle. Its values
     * therefore take no part in the parent fallback used by the text flag getters.
     */
    override var doneButtonStyle: Style? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::doneButtonStyle.name] = value
            } else {
                keyValueMap.remove(Style::doneButtonStyle.name)
            }
        }
    override var dotsMenuDividerColor: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::dotsMenuDividerColor.name] = value
            } else {
                keyValueMap.remove(Style::dotsMenuDividerColor.name)
            }
        }
    override var dropDownItemType: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::dropDownItemType.name] = value
            } else {
                keyValueMap.remove(Style::dropDownItemType.name)
            }
        }
    override var dropDownType: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::dropDownType.name] = value
            } else {
                keyValueMap.remove(Style::dropDownType.name)
            }
        }
    /**
     * Stored as given, with no unit conversion or range check. Zero counts as a set value and is
     * kept.
     */
    override var duration: Int? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::duration.name] = value
            } else {
                keyValueMap.remove(Style::duration.name)
            }
        }
    override var elementId: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::elementId.name] = value
            } else {
                keyValueMap.remove(Style::elementId.name)
            }
        }
    override var elevation: Int? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::elevation.name] = value
            } else {
                keyValueMap.remove(Style::elevation.name)
            }
        }
    override var emptyListExplanationType: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::emptyListExplanationType.name] = value
            } else {
                keyValueMap.remove(Style::emptyListExplanationType.name)
            }
        }
    override var errorColor: String? = null
        set(value) {
            if (value != null) {
                keyValueMap[Style::errorColor.name] = value
            } else {
                keyValueMap.remove(Style::errorColor.name)
            }
        }
}
