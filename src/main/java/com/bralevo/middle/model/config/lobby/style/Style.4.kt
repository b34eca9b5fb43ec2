package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Style(buttonColors : OrderedJSONObject<String>? = null
                 , buttonFontColorDisabled: String? = null
                 , buttonFontColorHighlighted: String? = null
                 , buttonImage: String? = null
                 , buttonImageActivated: String? = null
                 , buttonImageDefault: String? = null
                 , buttonImageEnabled: String? = null
                 , buttonImagePressed: String? = null
                 , buttonImageSelected: String? = null
                 , buttonLeftIcon: String? = null
                 , buttonLeftIconSelected: String? = null
                 , buttonRightIcon: String? = null
                 , buttonSelectedColor: String? = null
                 , buttonsType: String? = null
                 ,
                    override var borderColorSelected: String? = null,
                    override var borderWidth: String? = null,
                    override var contentAspectRatio: String? = null,
                    override var contentBackgroundColor: String? = null,
                    override var contentScale: String? = null,
                    override var switchImageOff: String? = null,
                    override var switchImageOn: String? = null,
                    override var p_width: String? = null,
                    override var p_height: String? = null,
                    override var itemSpacing: String? = null,
                    override var leftImage: String? = null,
                    override var rightImage: String? = null,
                    override var titleAlignVertical: String? = null,
                    override var labelFontColorSelected: String? = null,
                    override var chipButtonEnabled: String? = null,
                    override var chipImageActivated: String? = null,
                    override var chipImageDefault: String? = null,
                    override var chipImageDisabled: String? = null,
                    override var chipImageEnabled: String? = null,
                    override var chipImageSelected: String? = null,
                    override var width: String? = null,
                    override var height: String? = null,
                    override var tabFontColorActive: String? = null,
                    override var tabFontColorDisabled: String? = null,
                    override var tabFontColorHighlighted: String? = null,
                    override var tabImageActivated: String? = null,
                    override var tabImageDefault: String? = null,
                    override var tabImageDisabled: String? = null,
                    override var tabImageEnabled: String? = null,
                    override var tabImageSelected: String? = null,
                    override var tabItemSpacing: String? = null,
                    override var progressPattern: String? = null,
                    override var progressbarCurrentBarTintColor: OrderedJSONObject<String>? = null,
                    override var progressbarFontColor: OrderedJSONObject<String>? = null,
                    override var progressbarFontType: String? = null,
                    override var progressbarTotalBarTintColor: OrderedJSONObject<String>? = null,
                    override var showProgressValue: String? = null,
                    override var valueRightOffset: String? = null,
                    stylingOptionsParentIni: String? = null,
                    override var allowFullscreenVertical: String? = null,
                    override var rootContainerHeight: String? = null,
                    override var screenDimensionLock: String? = null,
                    override var thumbColorDisabled: String? = null,
                    override var thumbImageDisabled: String? = null,
                    override var thumbViewClassName: String? = null,
                    override var trackFillThumbSpace: String? = null,
                    override var trackViewClassName: String? = null,
                    override var trackViewColor: OrderedJSONObject<String>? = null,
                    override var trackViewHeight: String? = null,
                    override var stateImage_active: String? = null,
                    override var stateImage_default: String? = null,
                    override var stateImage_disabled: String? = null,
                    override var stateImage_inactive: String? = null,
                    override var margin_bottom: String? = null,
                    override var margin_left: String? = null,
                    override var margin_right: String? = null,
                    override var margin_top: String? = null,
                    override var padding_bottom: String? = null,
                    override var padding_left: String? = null,
                    override var padding_right: String? = null,
                    override var padding_top: String? = null,
                    override var backgroundImage: String? = null
) : StyleMap(stylingOptionsParentIni), FilteredItem, SeekBarStyle, MarginsStyle, PaddingStyle, PageBackgroundStyle, ImageStyle, SwitchStyle, ProgressStyle, TabsStyle, ChipStyle, SizeStyle, PositionStyle {

    // Each getter uses the property's own name as its map key. Renaming a property changes the key
    // it is looked up under and the key its fallback is cached under.
    var buttonColors: OrderedJSONObject<String>? = buttonColors
        get() = styleValue(field, this::buttonColors.name)

    override var buttonFontColorDisabled: String? = buttonFontColorDisabled
        get() = styleValue(field, this::buttonFontColorDisabled.name)

    override var buttonFontColorHighlighted: String? = buttonFontColorHighlighted
        get() = styleValue(field, this::buttonFontColorHighlighted.name)

    override var buttonImage: String? = buttonImage
        get() = styleValue(field, this::buttonImage.name)

    override var buttonImageActivated: String? = buttonImageActivated
        get() = styleValue(field, this::buttonImageActivated.name)

    var buttonImageDefault: String? = buttonImageDefault
        get() = styleValue(field, this::buttonImageDefault.name)

    var buttonImageEnabled: String? = buttonImageEnabled
        get() = styleValue(field, this::buttonImageEnabled.name)

    override var buttonImagePressed: String? = buttonImagePressed
        get() = styleValue(field, this::buttonImagePressed.name)

    override var buttonImageSelected: String? = buttonImageSelected
        get() = styleValue(field, this::buttonImageSelected.name)

    override var buttonLeftIcon: String? = buttonLeftIcon
        get() = styleValue(field, this::buttonLeftIcon.name)

    override var buttonLeftIconSelected: String? = buttonLeftIconSelected
        get() = styleValue(field, this::buttonLeftIconSelected.name)

    override var buttonRightIcon: String? = buttonRightIcon
        get() = styleValue(field, this::buttonRightIcon.name)

    override var buttonSelectedColor: String? = buttonSelectedColor
        get() = styleValue(field, this::buttonSelectedColor.name)

    var buttonsType: String? = buttonsType
        get() = styleValue(field, this::buttonsType.name)

    // This has no backing field and does not go through styleValue. It takes the disabled image
    // and falls back to the inactive one when that is null.
    override val buttonImageDisabled: String?
        get() = stringImage_disabled ?: stringImage_inactive

    val iconsVisibleWithImage: Boolean
        get() {
            val buttonImage = "lobby_content_tile_buttons_image"
            val buttonRightIcon = "lobby_content_tile_buttons_right_icon_image"
            val buttonLeftIcon = "lobby_content_tile_buttons_left_icon_image"

            // && binds tighter than ||. The result is true when both side icons are hidden, or
            // when the button image view is hidden, whatever the icons are.
            return viewIsHidden(buttonRightIcon) && viewIsHidden(buttonLeftIcon) || viewIsHidden(buttonImage)
        }

    // A value stored in the map wins; otherwise the own value, then the parent style's value,
    // then a type default (0, false or null) that is cached in the map.
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> styleValue(value: T?, name: String): T? {
        // containsKey is checked rather than a non-null get, so a null stored here (such as a
        // cached default) still counts as set. Once a key is in the map, the backing field is
        // never read again for it, and a later setter call has no effect on what the getter
        // returns.
        if (keyValueMap.containsKey(name)) {
            return keyValueMap[name] as T?
        }
        if (value != null) {
            return value
        }
        // Only the parent's map entry is consulted, not the parent's own getter or backing field.
        val parentValue = parentStyle?.keyValueMap?.get(name)
        if (parentValue != null) {
            // The parent's value is copied into this map. Later changes to the parent's entry are
            // not seen here once this copy exists.
            keyValueMap[name] = parentValue
            return parentValue as T?
        }
        // All properties in this class are String or OrderedJSONObject, so they fall to the null
        // branch. The 0 and false defaults apply only when T is Int or Boolean.
        val defaultValue: Any? = when (T::class) {
            Int::class -> 0
            Boolean::class -> false
            else -> null
        }
        // Even a null default is stored, so later reads stop at the map check. A value that is set
        // on this style or added to the parent afterwards stays hidden for that name.
        keyValueMap[name] = defaultValue
        return defaultValue as T?
    }

}
