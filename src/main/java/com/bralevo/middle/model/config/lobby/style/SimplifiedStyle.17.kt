package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.JsonClass

// Each setter stores its value in keyValueMap under the property name, or
// removes that key when a nullable value is null.
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {
    /**
     * Map keys come from the property reference name, so renaming a property here renames its key
     * in keyValueMap; code that reads the map by string would then no longer find it.
     */
    override var filter: Filter? = null
        set(value) {
            // The elvis branch runs only when value is null: the let block ends in an assignment,
            // which yields Unit and never null, so a non-null value is stored and nothing is
            // removed.
            value?.let { keyValueMap[::filter.name] = value }
                ?: keyValueMap.remove(::filter.name)
        }
    override var font: Style? = null
        set(value) {
            value?.let { keyValueMap[::font.name] = value }
                ?: keyValueMap.remove(::font.name)
        }
    override var fontName: String? = null
        set(value) {
            value?.let { keyValueMap[::fontName.name] = value }
                ?: keyValueMap.remove(::fontName.name)
        }
    /**
     * Only null clears the key. False is stored like true, so a present entry with false is
     * distinct from an absent key.
     */
    override var footerEnabled: Boolean? = null
        set(value) {
            value?.let { keyValueMap[::footerEnabled.name] = value }
                ?: keyValueMap.remove(::footerEnabled.name)
        }
    override var footerLeftAlignmentEnabled: Boolean? = null
        set(value) {
            value?.let { keyValueMap[::footerLeftAlignmentEnabled.name] = value }
                ?: keyValueMap.remove(::footerLeftAlignmentEnabled.name)
        }
    /**
     * The key is the property name exactly as written, underscores included, so this entry is
     * keyed "footer_contentContent".
     */
    override var footer_contentContent: OrderedJSONObject<Style>? = null
        set(value) {
            value?.let { keyValueMap[::footer_contentContent.name] = value }
                ?: keyValueMap.remove(::footer_contentContent.name)
        }
    /**
     * This property has no backing field and lives only in keyValueMap. Reading it before any
     * assignment, or after the entry was filled with a non-Boolean, throws on the cast instead of
     * returning a default.
     */
    override var gameIconWithBackground: Boolean
        get() = keyValueMap[::gameIconWithBackground.name] as Boolean
        set(value) {
            keyValueMap[::gameIconWithBackground.name] = value
        }
    /**
     * Same rule as gameIconWithBackground: it must be assigned before it is read, or the cast
     * throws.
     */
    override var gameIconWithName: Boolean
        get() = keyValueMap[::gameIconWithName.name] as Boolean
        set(value) {
            keyValueMap[::gameIconWithName.name] = value
        }
    override var isGameInfoScreenExpandable: Boolean? = null
        set(value) {
            value?.let { keyValueMap[::isGameInfoScreenExpandable.name] = value }
                ?: keyValueMap.remove(::isGameInfoScreenExpandable.name)
        }
    override var gameManagementStyle: String? = null
        set(value) {
            value?.let { keyValueMap[::gameManagementStyle.name] = value }
                ?: keyValueMap.remove(::gameManagementStyle.name)
        }
    override var isGameScrollDisabled: Boolean? = null
        set(value) {
            value?.let { keyValueMap[::isGameScrollDisabled.name] = value }
                ?: keyValueMap.remove(::isGameScrollDisabled.name)
        }
    override var gameTileStyle: String? = null
        set(value) {
            value?.let { keyValueMap[::gameTileStyle.name] = value }
                ?: keyValueMap.remove(::gameTileStyle.name)
        }
    /**
     * Zero is a real value and is stored; only null removes the key.
     */
    override var genericSize: Int? = null
        set(value) {
            value?.let { keyValueMap[::genericSize.name] = value }
                ?: keyValueMap.remove(::genericSize.name)
        }
    override var gradientStyleDisabled: GradientStyle? = null
        set(value) {
            value?.let { keyValueMap[::gradientStyleDisabled.name] = value }
                ?: keyValueMap.remove(::gradientStyleDisabled.name)
        }
    /**
     * The key is the full property name, "gradient_colors_contentGradient_button_styles", so it
     * must stay unchanged for anything that looks it up by string.
     */
    override var gradient_colors_contentGradient_button_styles: OrderedJSONObject<GradientStyle>? =
        null
        set(value) {
            value?.let { keyValueMap[::gradient_colors_contentGradient_button_styles.name] = value }
                ?: keyValueMap.remove(::gradient_colors_contentGradient_button_styles.name)
        }
    override var gradient_complexBackground_gradient: GradientStyle? = null
        set(value) {
            value?.let { keyValueMap[::gradient_complexBackground_gradient.name] = value }
                ?: keyValueMap.remove(::gradient_complexBackground_gradient.name)
        }
    override var gridGameTileStyle: String? = null
        set(value) {
            value?.let { keyValueMap[::gridGameTileStyle.name] = value }
                ?: keyValueMap.remove(::gridGameTileStyle.name)
        }
    override var gridStyle: String? = null
        set(value) {
            value?.let { keyValueMap[::gridStyle.name] = value }
                ?: keyValueMap.remove(::gridStyle.name)
        }
    override var hasImageBorders: Boolean? = null
        set(value) {
            value?.let { keyValueMap[::hasImageBorders.name] = value }
                ?: keyValueMap.remove(::hasImageBorders.name)
        }
    override var height: Int? = null
        set(value) {
            value?.let { keyValueMap[::height.name] = value }
                ?: keyValueMap.remove(::height.name)
        }
    override var isHeightWithoutTitle: Boolean? = null
        set(value) {
            value?.let { keyValueMap[::isHeightWithoutTitle.name] = value }
                ?: keyValueMap.remove(::isHeightWithoutTitle.name)
        }
    /**
     * isHidden is non-null with no default. A style whose map never received this key throws on
     * the first read.
     */
    override var isHidden: Boolean
        get() = keyValueMap[::isHidden.name] as Boolean
        set(value) {
            keyValueMap[::isHidden.name] = value
        }
    override var isHideGameTitle: Boolean? = null
        set(value) {
            value?.let { keyValueMap[::isHideGameTitle.name] = value }
                ?: keyValueMap.remove(::isHideGameTitle.name)
        }
    /**
     * Stored as a boxed Float. A reader casting the map entry to Double or Int would fail even
     * though the number looks the same.
     */
    override var horizontalPercent: Float? = null
        set(value) {
            value?.let { keyValueMap[::horizontalPercent.name] = value }
                ?: keyValueMap.remove(::horizontalPercent.name)
        }
    /**
     * The getter casts the raw entry to String. A missing key or a value of another type throws
     * here, because no fallback position exists.
     */
    override var horizontalPosition: String
        get() = keyValueMap[::horizontalPosition.name] as String
        set(value) {
            keyValueMap[::horizontalPosition.name] = value
        }
    override var iconActive: String? = null
        set(value) {
            value?.let { keyValueMap[::iconActive.name] = value }
                ?: keyValueMap.remove(::iconActive.name)
        }
    override var iconSeparators: List<String>? = null
        set(value) {
            value?.let { keyValueMap[::iconSeparators.name] = value }
                ?: keyValueMap.remove(::iconSeparators.name)
        }
    override var imageUrlActivated: String? = null
        set(value) {
            value?.let { keyValueMap[::imageUrlActivated.name] = value }
                ?: keyValueMap.remove(::imageUrlActivated.name)
        }
    override var imageUrlLand: String? = null
        set(value) {
            value?.let { keyValueMap[::imageUrlLand.name] = value }
                ?: keyValueMap.remove(::imageUrlLand.name)
        }
    override var imageUrlLandActivated: String? = null
        set(value) {
            value?.let { keyValueMap[::imageUrlLandActivated.name] = value }
                ?: keyValueMap.remove(::imageUrlLandActivated.name)
        }
    override var imageUrlLandPressed: String? = null
        set(value) {
            value?.let { keyValueMap[::imageUrlLandPressed.name] = value }
                ?: keyValueMap.remove(::imageUrlLandPressed.name)
        }
    override var imageUrlPressed: String? = null
        set(value) {
            value?.let { keyValueMap[::imageUrlPressed.name] = value }
                ?: keyValueMap.remove(::imageUrlPressed.name)
        }
    /**
     * Unlike the members around it, this is not an override, so it exists only on SimplifiedStyle.
     * It is still kept under its own name in the same keyValueMap.
     */
    var inClubMenu: SimplifiedMenuStyle? = null
        set(value) {
            value?.let { keyValueMap[::inClubMenu.name] = value }
                ?: keyValueMap.remove(::inClubMenu.name)
        }
    override var itemInactiveAlpha: String? = null
        set(value) {
            value?.let { keyValueMap[::itemInactiveAlpha.name] = value }
                ?: keyValueMap.remove(::itemInactiveAlpha.name)
        }
    override var key: String? = null
        set(value) {
            value?.let { keyValueMap[::key.name] = value }
                ?: keyValueMap.remove(::key.name)
        }
    override var labelColorActivated: String? = null
        set(value) {
            value?.let { keyValueMap[::labelColorActivated.name] = value }
                ?: keyValueMap.remove(::labelColorActivated.name)
        }
    override var labelColorPressed: String? = null
        set(value) {
            value?.let { keyValueMap[::labelColorPressed.name] = value }
                ?: keyValueMap.remove(::labelColorPressed.name)
        }
    override var labelColorSelected: String? = null
        set(value) {
            value?.let { keyValueMap[::labelColorSelected.name] = value }
                ?: keyValueMap.remove(::labelColorSelected.name)
        }
    override var labelLinkColor: String? = null
        set(value) {
            value?.let { keyValueMap[::labelLinkColor.name] = value }
                ?: keyValueMap.remove(::labelLinkColor.name)
        }
    override var labelStyle: Style? = null
        set(value) {
            value?.let { keyValueMap[::labelStyle.name] = value }
                ?: keyValueMap.remove(::labelStyle.name)
        }
    override var leftBottomBackgroundImage: String? = null
        set(value) {
            value?.let { keyValueMap[::leftBottomBackgroundImage.name] = value }
                ?: keyValueMap.remove(::leftBottomBackgroundImage.name)
        }
    override var listGameTileStyle: String? = null
        set(value) {
            value?.let { keyValueMap[::listGameTileStyle.name] = value }
                ?: keyValueMap.remove(::listGameTileStyle.name)
        }
    override var listItemBottomOffset: Int? = null
        set(value) {
            value?.let { keyValueMap[::listItemBottomOffset.name] = value }
                ?: keyValueMap.remove(::listItemBottomOffset.name)
        }
    override var listItemTopOffset: Int? = null
        set(value) {
            value?.let { keyValueMap[::listItemTopOffset.name] = value }
                ?: keyValueMap.remove(::listItemTopOffset.name)
        }
    /**
     * The key keeps the spelling of the property name, "lobbylayoutgradienGradient_button_styles";
     * a lookup using any other spelling misses it.
     */
    override var lobbylayoutgradienGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
        set(value) {
            value?.let { keyValueMap[::lobbylayoutgradienGradient_button_styles.name] = value }
                ?: keyValueMap.remove(::lobbylayoutgradienGradient_button_styles.name)
        }
    override var loggedInEnabled: Boolean? = null
        set(value) {
            value?.let { keyValueMap[::loggedInEnabled.name] = value }
                ?: keyValueMap.remove(::loggedInEnabled.name)
        }
    override var loggedOutEnabled: Boolean? = null
        set(value) {
            value?.let { keyValueMap[::loggedOutEnabled.name] = value }
                ?: keyValueMap.remove(::loggedOutEnabled.name)
        }
    override var marginBottom: Int? = null
        set(value) {
            value?.let { keyValueMap[::marginBottom.name] = value }
                ?: keyValueMap.remove(::marginBottom.name)
        }
    override var marginLeft: Int? = null
        set(value) {
            value?.let { keyValueMap[::marginLeft.name] = value }
                ?: keyValueMap.remove(::marginLeft.name)
        }
    override var marginRight: Int? = null
        set(value) {
            value?.let { keyValueMap[::marginRight.name] = value }
                ?: keyValueMap.remove(::marginRight.name)
        }
    /**
     * Example: marginTop = 8 puts keyValueMap["marginTop"] = 8. A later marginTop = null removes
     * "marginTop", and assigning null again when the key is already gone changes nothing.
     */
    override var marginTop: Int? = null
        set(value) {
            value?.let { keyValueMap[::marginTop.name] = value }
                ?: keyValueMap.remove(::marginTop.name)
        }
    override var menuPosition: String? = null
        set(value) {
            value?.let { keyValueMap[::menuPosition.name] = value }
                ?: keyValueMap.remove(::menuPosition.name)
        }
    /**
     * Generic type arguments are erased at runtime, so this cast checks only for
     * OrderedJSONObject. An entry holding other element types passes here and fails later, when an
     * element is used as MenuItemWrapperStyle.
     */
    override var menuStyle: OrderedJSONObject<MenuItemWrapperStyle>
        get() = keyValueMap[::menuStyle.name] as OrderedJSONObject<MenuItemWrapperStyle>
        set(value) {
            // Assigning replaces any earlier entry under "menuStyle". Because the property is
            // non-null, this setter never removes the key.
            keyValueMap[::menuStyle.name] = value
        }
    override var navigationStyleList: OrderedJSONObject<NavigationStyle>? = null
        set(value) {
            value?.let { keyValueMap[::navigationStyleList.name] = value }
                ?: keyValueMap.remove(::navigationStyleList.name)
        }
    override var isNewLine: Boolean? = null
        set(value) {
            value?.let { keyValueMap[::isNewLine.name] = value }
                ?: keyValueMap.remove(::isNewLine.name)
        }
    override var nextArrowUrl: String? = null
        set(value) {
            value?.let { keyValueMap[::nextArrowUrl.name] = value }
                ?: keyValueMap.remove(::nextArrowUrl.name)
        }
    override var isNoElevation: Boolean? = null
        set(value) {
            value?.let { keyValueMap[::isNoElevation.name] = value }
                ?: keyValueMap.remove(::isNoElevation.name)
        }
    override var paddingBottom: Int? = null
        set(value) {
            value?.let { keyValueMap[::paddingBottom.name] = value }
                ?: keyValueMap.remove(::paddingBottom.name)
        }
    override var paddingEnd: Int? = null
        set(value) {
            value?.let { keyValueMap[::paddingEnd.name] = value }
                ?: keyValueMap.remove(::paddingEnd.name)
        }
    override var paddingStart: Int? = null
        set(value) {
            value?.let { keyValueMap[::paddingStart.name] = value }
                ?: keyValueMap.remove(::paddingStart.name)
        }
    override var paddingTop: Int? = null
        set(value) {
            value?.let { keyValueMap[::paddingTop.name] = value }
                ?: keyValueMap.remove(::paddingTop.name)
        }
    override var pageControlCircleColor: String? = null
        set(value) {
            value?.let { keyValueMap[::pageControlCircleColor.name] = value }
                ?: keyValueMap.remove(::pageControlCircleColor.name)
        }
    override var pageControlPositionType: String? = null
        set(value) {
            value?.let { keyValueMap[::pageControlPositionType.name] = value }
                ?: keyValueMap.remove(::pageControlPositionType.name)
        }
    override var pageControlSelectedColor: String? = null
        set(value) {
            value?.let { keyValueMap[::pageControlSelectedColor.name] = value }
                ?: keyValueMap.remove(::pageControlSelectedColor.name)
        }
    override var phoneHeight: Int? = null
        set(value) {
            value?.let { keyValueMap[::phoneHeight.name] = value }
                ?: keyValueMap.remove(::phoneHeight.name)
        }
    override var placeholderBackgroundColor: String? = null
        set(value) {
            value?.let { keyValueMap[::placeholderBackgroundColor.name] = value }
                ?: keyValueMap.remove(::placeholderBackgroundColor.name)
        }
    override var placeholderTextPrimaryColor: String? = null
        set(value) {
            value?.let { keyValueMap[::placeholderTextPrimaryColor.name] = value }
                ?: keyValueMap.remove(::placeholderTextPrimaryColor.name)
        }
    override var placeholderTextSecondaryColor: String? = null
        set(value) {
            value?.let { keyValueMap[::placeholderTextSecondaryColor.name] = value }
                ?: keyValueMap.remove(::placeholderTextSecondaryColor.name)
        }
    override var progressActiveColor: String? = null
        set(value) {
            value?.let { keyValueMap[::progressActiveColor.name] = value }
                ?: keyValueMap.remove(::progressActiveColor.name)
        }
    /**
     * The key is "progressAnimationUmageUrl", spelled as the property is. A lookup under a
     * differently spelled key will not find it.
     */
    override var progressAnimationUmageUrl: String? = null
        set(value) {
            value?.let { keyValueMap[::progressAnimationUmageUrl.name] = value }
                ?: keyValueMap.remove(::progressAnimationUmageUrl.name)
        }
    override var progressColor: String? = null
        set(value) {
            value?.let { keyValueMap[::progressColor.name] = value }
                ?: keyValueMap.remove(::progressColor.name)
        }
    override var progressColorMax: String? = null
        set(value) {
            value?.let { keyValueMap[::progressColorMax.name] = value }
                ?: keyValueMap.remove(::progressColorMax.name)
        }
    override var progressColorMin: String? = null
        set(value) {
            value?.let { keyValueMap[::progressColorMin.name] = value }
                ?: keyValueMap.remove(::progressColorMin.name)
        }
    override var progressInactiveColor: String? = null
        set(value) {
            value?.let { keyValueMap[::progressInactiveColor.name] = value }
                ?: keyValueMap.remove(::progressInactiveColor.name)
        }
    override var progressInnerCircleColor: String? = null
        set(value) {
            value?.let { keyValueMap[::progressInnerCircleColor.name] = value }
                ?: keyValueMap.remove(::progressInnerCircleColor.name)
        }
    override var progressOuterCircleColor: String? = null
        set(value) {
            value?.let { keyValueMap[::progressOuterCircleColor.name] = value }
                ?: keyValueMap.remove(::progressOuterCircleColor.name)
        }
}
