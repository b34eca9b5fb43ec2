package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.LobbyAction
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.Filter
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

/**
 * Nearly every property here lives in keyValueMap under its own Kotlin property name, taken from a
 * property reference. Renaming a property therefore renames its config key. Assigning null removes
 * the key rather than storing null.
 */
@JsonClass(generateAdapter = true)
open class Style : StyleMap(), FilteredItem, SeekBarStyle, MarginsStyle, PaddingStyle, PageBackgroundStyle, ImageStyle, SwitchStyle, ProgressStyle, TabsStyle, ChipStyle, SizeStyle, PositionStyle {

    /**
     * Kept in a plain backing field, not in keyValueMap, so map-based lookups by name do not see
     * it.
     */
    open var isHidden: Boolean = false
        get

    // Resolution order: own map entry, the parsed field, the parent style, then a type default.
    // Values taken from the parent or the default are cached in the map.
    override var isTextFieldSecured: Boolean? = null
        get() {
            // The default setter writes only the backing field, never the map. An assigned value
            // is returned only while no map entry exists under this name. Once a parent value or
            // the default has been cached, that entry wins over any later assignment.
            val name = this::isTextFieldSecured.name
            // containsKey is used rather than a null check. An entry that holds null still counts
            // as set, and the lookup ends there with null instead of falling through.
            if (keyValueMap.containsKey(name))
                return keyValueMap[name] as Boolean?
            return field ?: run {
                // This reads the parent's map directly, not the parent's getter. A value held only
                // in the parent's backing field, or further up the parent chain, is found only if
                // the parent has already cached it in its map.
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    // The parent value is copied into this map. Later changes to the parent's map
                    // are not seen by this style after the first read.
                    keyValueMap[name] = parentValue
                    // This throws ClassCastException if the parent stored a non-Boolean under this
                    // name.
                    parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    // For this property the type is Boolean, so the result is false. It is stored
                    // so that the next read stops at the containsKey check.
                    val default = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }.also { keyValueMap[name] = it }
                    default as Boolean?
                }
            }
        }

    // Resolution order: own map entry, the parsed field, the parent style, then a type default.
    // Values taken from the parent or the default are cached in the map.
    override var isTextUnderline: Boolean? = null
        get() {
            // Same lookup as isTextFieldSecured, with the same caching and precedence rules.
            val name = this::isTextUnderline.name
            if (keyValueMap.containsKey(name))
                return keyValueMap[name] as Boolean?
            return field ?: run {
                // Only the parent's map is consulted, one level up, exactly as for
                // isTextFieldSecured.
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    // Cached here, so this style keeps the parent value even if the parent changes
                    // afterwards.
                    keyValueMap[name] = parentValue
                    parentValue as Boolean
                } else {
                    val type: KClass<*> = Boolean::class
                    // The type is Boolean here, so the cached default is false.
                    val default = when (type) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }.also { keyValueMap[name] = it }
                    default as Boolean?
                }
            }
        }

    /**
     * Derived only from isHidden and has no setter. To change it, set isHidden.
     */
    val isVisible
        get() = !isHidden

    fun overrideField(key: String, value: Any?): Style {
        // A null value returns this same instance, not a new one. Callers cannot count on
        // receiving a separate object.
        if (value == null) return this

           // For a non-null value a new Style is built from this one, and the entry is put on that
           // new instance. This style gets no putConfigValue call.
           return Style(this).also {
              it.putConfigValue(key, value)
           }
    }

    open var action: LobbyAction?
        get() = keyValueMap[this::action.name] as LobbyAction?
        set(value) {
            // The reference is used only for its name, which keeps the map key in step with the
            // property name.
            val callable = this::action
            // Removing the key on null means an unset value and a cleared value look the same to
            // every map lookup.
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var adjustCategoryTitleSize: Boolean?
        get() = keyValueMap[this::adjustCategoryTitleSize.name] as Boolean?
        set(value) {
            val callable = this::adjustCategoryTitleSize
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    /**
     * Non-null view. A missing key reads as false.
     */
    open var applyInstallerBackgroundColor: Boolean
        get() = keyValueMap[this::applyInstallerBackgroundColor.name] as Boolean? ?: false
        set(value) {
            val callable = this::applyInstallerBackgroundColor
            // Every assignment stores a value, false included, so after any write the key is
            // always present in the map.
            keyValueMap[callable.name] = value
        }

    open var applyInstallerTextColor: Boolean
        get() = keyValueMap[this::applyInstallerTextColor.name] as Boolean? ?: false
        set(value) {
            val callable = this::applyInstallerTextColor
            keyValueMap[callable.name] = value
        }

    override var backgroundActivatedColor: String?
        get() = keyValueMap[this::backgroundActivatedColor.name] as String?
        set(value) {
            val callable = this::backgroundActivatedColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var backgroundActivatedColorAlpha: String?
        get() = keyValueMap[this::backgroundActivatedColorAlpha.name] as String?
        set(value) {
            val callable = this::backgroundActivatedColorAlpha
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var backgroundColor: String?
        get() = keyValueMap[this::backgroundColor.name] as String?
        set(value) {
            val callable = this::backgroundColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var backgroundColorAlpha: String?
        get() = keyValueMap[this::backgroundColorAlpha.name] as String?
        set(value) {
            val callable = this::backgroundColorAlpha
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var backgroundImageLandscape: String?
        get() = keyValueMap[this::backgroundImageLandscape.name] as String?
        set(value) {
            val callable = this::backgroundImageLandscape
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var backgroundImagePortrait: String?
        get() = keyValueMap[this::backgroundImagePortrait.name] as String?
        set(value) {
            val callable = this::backgroundImagePortrait
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // Alias of colorBackground_pressed.
    open var backgroundPressedColor: String?
        get() = colorBackground_pressed
        set(value) {
            // Writes go to the colorBackground_pressed key. No entry is ever made under the name
            // backgroundPressedColor.
            colorBackground_pressed = value
        }

    open var backgroundSelectedTab: String?
        get() = keyValueMap[this::backgroundSelectedTab.name] as String?
        set(value) {
            val callable = this::backgroundSelectedTab
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var background_description_color: String?
        get() = keyValueMap[this::background_description_color.name] as String?
        set(value) {
            val callable = this::background_description_color
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var balanceType: String?
        get() = keyValueMap[this::balanceType.name] as String?
        set(value) {
            val callable = this::balanceType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var balance_contentContent: OrderedJSONObject<Style>?
        get() = keyValueMap[this::balance_contentContent.name] as OrderedJSONObject<Style>?
        set(value) {
            val callable = this::balance_contentContent
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var borderColor: String?
        get() = keyValueMap[this::borderColor.name] as String?
        set(value) {
            val callable = this::borderColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var borderHighlightColor: String?
        get() = keyValueMap[this::borderHighlightColor.name] as String?
        set(value) {
            val callable = this::borderHighlightColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var borderSize: Int?
        get() = keyValueMap[this::borderSize.name] as Int?
        set(value) {
            val callable = this::borderSize
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var buttonBorderColors: List<String>?
        get() = keyValueMap[this::buttonBorderColors.name] as List<String>?
        set(value) {
            val callable = this::buttonBorderColors
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var buttonBorderPressedColor: String?
        get() = keyValueMap[this::buttonBorderPressedColor.name] as String?
        set(value) {
            val callable = this::buttonBorderPressedColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var buttonColorDisabled: String?
        get() = keyValueMap[this::buttonColorDisabled.name] as String?
        set(value) {
            val callable = this::buttonColorDisabled
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var buttonColors: OrderedJSONObject<String>?
        get() = keyValueMap[this::buttonColors.name] as OrderedJSONObject<String>?
        set(value) {
            val callable = this::buttonColors
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var buttonFontColorDisabled: String?
        get() = keyValueMap[this::buttonFontColorDisabled.name] as String?
        set(value) {
            val callable = this::buttonFontColorDisabled
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var buttonFontColorHighlighted: String?
        get() = keyValueMap[this::buttonFontColorHighlighted.name] as String?
        set(value) {
            val callable = this::buttonFontColorHighlighted
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var buttonImage: String?
        get() = keyValueMap[this::buttonImage.name] as String?
        set(value) {
            val callable = this::buttonImage
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var buttonImageActivated: String?
        get() = keyValueMap[this::buttonImageActivated.name] as String?
        set(value) {
            val callable = this::buttonImageActivated
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var buttonImageDefault: String?
        get() = keyValueMap[this::buttonImageDefault.name] as String?
        set(value) {
            val callable = this::buttonImageDefault
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    // Alias of stringImage_disabled.
    open var buttonImageDisabled: String?
        get() = stringImage_disabled
        set(value) {
            stringImage_disabled = value
        }

    open var buttonImageEnabled: String?
        get() = keyValueMap[this::buttonImageEnabled.name] as String?
        set(value) {
            val callable = this::buttonImageEnabled
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var buttonImagePressed: String?
        get() = keyValueMap[this::buttonImagePressed.name] as String?
        set(value) {
            val callable = this::buttonImagePressed
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var buttonImageSelected: String?
        get() = keyValueMap[this::buttonImageSelected.name] as String?
        set(value) {
            val callable = this::buttonImageSelected
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var buttonLeftIcon: String?
        get() = keyValueMap[this::buttonLeftIcon.name] as String?
        set(value) {
            val callable = this::buttonLeftIcon
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var buttonLeftIconSelected: String?
        get() = keyValueMap[this::buttonLeftIconSelected.name] as String?
        set(value) {
            val callable = this::buttonLeftIconSelected
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var buttonRightIcon: String?
        get() = keyValueMap[this::buttonRightIcon.name] as String?
        set(value) {
            val callable = this::buttonRightIcon
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var buttonSelectedColor: String?
        get() = keyValueMap[this::buttonSelectedColor.name] as String?
        set(value) {
            val callable = this::buttonSelectedColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var buttonsType: String?
        get() = keyValueMap[this::buttonsType.name] as String?
        set(value) {
            val callable = this::buttonsType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var categoryBackgroundImages: List<String>?
        get() = keyValueMap[this::categoryBackgroundImages.name] as List<String>?
        set(value) {
            val callable = this::categoryBackgroundImages
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var categoryButtonType: String?
        get() = keyValueMap[this::categoryButtonType.name] as String?
        set(value) {
            val callable = this::categoryButtonType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var categoryStyle: String?
        get() = keyValueMap[this::categoryStyle.name] as String?
        set(value) {
            val callable = this::categoryStyle
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var clipPadding: Boolean?
        get() = keyValueMap[this::clipPadding.name] as Boolean?
        set(value) {
            val callable = this::clipPadding
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var color1: String?
        get() = keyValueMap[this::color1.name] as String?
        set(value) {
            val callable = this::color1
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var color2: String?
        get() = keyValueMap[this::color2.name] as String?
        set(value) {
            val callable = this::color2
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var color3: String?
        get() = keyValueMap[this::color3.name] as String?
        set(value) {
            val callable = this::color3
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var color4: String?
        get() = keyValueMap[this::color4.name] as String?
        set(value) {
            val callable = this::color4
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var colorBackground_highlighted: String?
        get() = keyValueMap[this::colorBackground_highlighted.name] as String?
        set(value) {
            val callable = this::colorBackground_highlighted
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var colorBackground_pressed: String?
        get() = keyValueMap[this::colorBackground_pressed.name] as String?
        set(value) {
            val callable = this::colorBackground_pressed
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var colorProgressCompleted: String?
        get() = keyValueMap[this::colorProgressCompleted.name] as String?
        set(value) {
            val callable = this::colorProgressCompleted
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var colorThumb_unselected_android: String?
        get() = keyValueMap[this::colorThumb_unselected_android.name] as String?
        set(value) {
            val callable = this::colorThumb_unselected_android
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var columnSpacing: Int?
        get() = keyValueMap[this::columnSpacing.name] as Int?
        set(value) {
            val callable = this::columnSpacing
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var contentDescription: String?
        get() = keyValueMap[this::contentDescription.name] as String?
        set(value) {
            val callable = this::contentDescription
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var cornerRadius: Int?
        get() = keyValueMap[this::cornerRadius.name] as Int?
        set(value) {
            val callable = this::cornerRadius
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var isDefault: Boolean?
        get() = keyValueMap[this::isDefault.name] as Boolean?
        set(value) {
            val callable = this::isDefault
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var defaultText: String?
        get() = keyValueMap[this::defaultText.name] as String?
        set(value) {
            val callable = this::defaultText
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var dividerBackgroundColor: String?
        get() = keyValueMap[this::dividerBackgroundColor.name] as String?
        set(value) {
            val callable = this::dividerBackgroundColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var dividerColor: String?
        get() = keyValueMap[this::dividerColor.name] as String?
        set(value) {
            val callable = this::dividerColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var doneButtonStyle: Style?
        get() = keyValueMap[this::doneButtonStyle.name] as Style?
        set(value) {
            val callable = this::doneButtonStyle
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var dotsMenuDividerColor: String?
        get() = keyValueMap[this::dotsMenuDividerColor.name] as String?
        set(value) {
            val callable = this::dotsMenuDividerColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var dropDownItemType: String?
        get() = keyValueMap[this::dropDownItemType.name] as String?
        set(value) {
            val callable = this::dropDownItemType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var dropDownType: String?
        get() = keyValueMap[this::dropDownType.name] as String?
        set(value) {
            val callable = this::dropDownType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var duration: Int?
        get() = keyValueMap[this::duration.name] as Int?
        set(value) {
            val callable = this::duration
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var elementId: String?
        get() = keyValueMap[this::elementId.name] as String?
        set(value) {
            val callable = this::elementId
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var elevation: Int?
        get() = keyValueMap[this::elevation.name] as Int?
        set(value) {
            val callable = this::elevation
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var emptyListExplanationType: String?
        get() = keyValueMap[this::emptyListExplanationType.name] as String?
        set(value) {
            val callable = this::emptyListExplanationType
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var errorColor: String?
        get() = keyValueMap[this::errorColor.name] as String?
        set(value) {
            val callable = this::errorColor
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var filter: Filter?
        get() = keyValueMap[this::filter.name] as Filter?
        set(value) {
            val callable = this::filter
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var font: Style?
        get() = keyValueMap[this::font.name] as Style?
        set(value) {
            val callable = this::font
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    override var fontName: String?
        get() = keyValueMap[this::fontName.name] as String?
        set(value) {
            val callable = this::fontName
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var footerEnabled: Boolean?
        get() = keyValueMap[this::footerEnabled.name] as Boolean?
        set(value) {
            val callable = this::footerEnabled
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }

    open var footerLeftAlignmentEnabled: Boolean?
        get() = keyValueMap[this::footerLeftAlignmentEnabled.name] as Boolean?
        set(value) {
            val callable = this::footerLeftAlignmentEnabled
            if (value != null) keyValueMap[callable.name] = value else keyValueMap.remove(callable.name)
        }
}
