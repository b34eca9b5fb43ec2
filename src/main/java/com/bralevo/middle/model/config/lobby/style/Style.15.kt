package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass

// Each setter stores its value in keyValueMap under the property name, or removes it when the value is null.
@JsonClass(generateAdapter = true)
open class Style: StyleMap(), FilteredItem,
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
     * The whole ordered map is kept as one value under a single key. Its Style entries are not
     * merged into this style's own keys.
     */
    fun setFooter_contentContent(map: OrderedJSONObject<Style>?) {
        if (map != null){
            keyValueMap["footer_contentContent"] = map
        } else {
            keyValueMap.remove("footer_contentContent")
        }
    }

    /**
     * The parameter is non-null, so the key is always written and this setter can never clear it.
     * False is kept as an explicit false.
     */
    fun setGameIconWithBackground(flag: Boolean) { keyValueMap["gameIconWithBackground"] = flag }
    /**
     * Non-null like setGameIconWithBackground. After any call the key is present, and false stays
     * in the map.
     */
    fun setGameIconWithName(flag: Boolean) { keyValueMap["gameIconWithName"] = flag }
    fun setGameInfoScreenExpandable(flag: Boolean?) {
        // The stored key carries an "is" prefix that the method name lacks. Readers must look up
        // "isGameInfoScreenExpandable", not "gameInfoScreenExpandable".
        if (flag != null){
            keyValueMap["isGameInfoScreenExpandable"] = flag
        } else {
            keyValueMap.remove("isGameInfoScreenExpandable")
        }
    }
    fun setGameManagementStyle(value: String?) {
        if (value != null){
            keyValueMap["gameManagementStyle"] = value
        } else {
            keyValueMap.remove("gameManagementStyle")
        }
    }
    fun setGameScrollDisabled(flag: Boolean?) {
        // The key has the same "is" prefix, "isGameScrollDisabled", which differs from the method
        // name.
        if (flag != null){
            keyValueMap["isGameScrollDisabled"] = flag
        } else {
            keyValueMap.remove("isGameScrollDisabled")
        }
    }
    fun setGameTileStyle(value: String?) {
        if (value != null){
            keyValueMap["gameTileStyle"] = value
        } else {
            keyValueMap.remove("gameTileStyle")
        }
    }
    override fun setGenericSize(size: Int?) {
        // Sizes in this class are stored as Int values. Any reader must cast to Int to match what
        // is written here.
        if (size != null){
            keyValueMap["genericSize"] = size
        } else {
            keyValueMap.remove("genericSize")
        }
    }

    /**
     * The list is stored as one value. A null list removes the key, while an empty list is kept as
     * present and empty.
     */
    fun setGradient(items: List<GradientItemStyle>?) {
        if (items != null){
            keyValueMap["gradient"] = items
        } else {
            keyValueMap.remove("gradient")
        }
    }

    override fun setGradientStyle(style: GradientStyle?) {
        // Writes through setStyleGradient instead of a key of its own, so whatever that setter
        // stores, or removes on null, applies here too. Changing it changes this one as well.
        setStyleGradient(style)
    }
    override fun setGradientStyleDisabled(style: GradientStyle?) {
        // Unlike the normal and pressed variants, which delegate, the disabled gradient is written
        // here under its own key.
        if (style != null){
            keyValueMap["gradientStyleDisabled"] = style
        } else {
            keyValueMap.remove("gradientStyleDisabled")
        }
    }
    override fun setGradientStylePressed(style: GradientStyle?) {
        // Goes through setStyleGradient_pressed like the normal variant above, so the pressed
        // gradient is stored wherever that setter puts it.
        setStyleGradient_pressed(style)
    }

    /**
     * Stored as a single map value. The GradientStyle entries inside it do not become separate
     * keys of this style.
     */
    fun setGradient_colors_contentGradient_button_styles(map: OrderedJSONObject<GradientStyle>?) {
        if (map != null){
            keyValueMap["gradient_colors_contentGradient_button_styles"] = map
        } else {
            keyValueMap.remove("gradient_colors_contentGradient_button_styles")
        }
    }

    fun setGradient_complexBackground_gradient(style: GradientStyle?) {
        if (style != null){
            keyValueMap["gradient_complexBackground_gradient"] = style
        } else {
            keyValueMap.remove("gradient_complexBackground_gradient")
        }
    }
    fun setGradient_complexGradient(style: GradientStyle?) {
        if (style != null){
            keyValueMap["gradient_complexGradient"] = style
        } else {
            keyValueMap.remove("gradient_complexGradient")
        }
    }
    fun setGradient_complexGradient_pressed(style: GradientStyle?) {
        if (style != null){
            keyValueMap["gradient_complexGradient_pressed"] = style
        } else {
            keyValueMap.remove("gradient_complexGradient_pressed")
        }
    }
    fun setGradient_complexGradient_selected(style: GradientStyle?) {
        if (style != null){
            keyValueMap["gradient_complexGradient_selected"] = style
        } else {
            keyValueMap.remove("gradient_complexGradient_selected")
        }
    }
    fun setGridGameTileStyle(value: String?) {
        if (value != null){
            keyValueMap["gridGameTileStyle"] = value
        } else {
            keyValueMap.remove("gridGameTileStyle")
        }
    }
    fun setGridStyle(value: String?) {
        if (value != null){
            keyValueMap["gridStyle"] = value
        } else {
            keyValueMap.remove("gridStyle")
        }
    }

    fun setHasImageBorders(flag: Boolean?) {
        if (flag != null){
            keyValueMap["hasImageBorders"] = flag
        } else {
            keyValueMap.remove("hasImageBorders")
        }
    }

    fun setHeight(size: Int?) {
        if (size != null){
            keyValueMap["height"] = size
        } else {
            keyValueMap.remove("height")
        }
    }

    fun setHeightWithoutTitle(flag: Boolean?) {
        // The key is "isHeightWithoutTitle", with the "is" prefix the method name leaves out.
        if (flag != null){
            keyValueMap["isHeightWithoutTitle"] = flag
        } else {
            keyValueMap.remove("isHeightWithoutTitle")
        }
    }

    /**
     * A non-null Boolean, so isHidden is always present after a call. Passing false stores false
     * rather than removing the entry.
     */
    override fun setHidden(flag: Boolean) { keyValueMap["isHidden"] = flag }

    fun setHideGameTitle(flag: Boolean?) {
        // The key is "isHideGameTitle", with the "is" prefix that the method name does not show.
        if (flag != null){
            keyValueMap["isHideGameTitle"] = flag
        } else {
            keyValueMap.remove("isHideGameTitle")
        }
    }
    override fun setHint(value: String?){
        if (value != null){
            keyValueMap["hint"] = value
        } else {
            keyValueMap.remove("hint")
        }
    }
    override fun setHorizontalPercent(percent: Float?) {
        // Stored as a Float. A reader that casts this entry to Int or Double gets a cast failure
        // rather than a converted value.
        if (percent != null){
            keyValueMap["horizontalPercent"] = percent
        } else {
            keyValueMap.remove("horizontalPercent")
        }
    }
    /**
     * A non-null String, so this setter can only overwrite horizontalPosition and never remove it.
     */
    override fun setHorizontalPosition(value: String) { keyValueMap["horizontalPosition"] = value }
    fun setIconActive(value: String?) {
        if (value != null){
            keyValueMap["iconActive"] = value
        } else {
            keyValueMap.remove("iconActive")
        }
    }

    /**
     * A null list removes the entry. An empty list still stores the key with no separators in it.
     */
    fun setIconSeparators(items: List<String>?) {
        if (items != null){
            keyValueMap["iconSeparators"] = items
        } else {
            keyValueMap.remove("iconSeparators")
        }
    }
    /**
     * Delegates to setStringURL, so the image URL is stored and cleared by that setter's rules,
     * not under an "imageUrl" key here.
     */
    override fun setImageUrl(value: String?){ setStringURL(value) }
    override fun setImageUrlActivated(value: String?) {
        if (value != null){
            keyValueMap["imageUrlActivated"] = value
        } else {
            keyValueMap.remove("imageUrlActivated")
        }
    }
    override fun setImageUrlLand(value: String?) {
        if (value != null){
            keyValueMap["imageUrlLand"] = value
        } else {
            keyValueMap.remove("imageUrlLand")
        }
    }
    override fun setImageUrlLandActivated(value: String?) {
        if (value != null){
            keyValueMap["imageUrlLandActivated"] = value
        } else {
            keyValueMap.remove("imageUrlLandActivated")
        }
    }
    override fun setImageUrlLandPressed(value: String?) {
        if (value != null){
            keyValueMap["imageUrlLandPressed"] = value
        } else {
            keyValueMap.remove("imageUrlLandPressed")
        }
    }
    override fun setImageUrlPressed(value: String?) {
        if (value != null){
            keyValueMap["imageUrlPressed"] = value
        } else {
            keyValueMap.remove("imageUrlPressed")
        }
    }
    /**
     * Holds a nested Style as the value. Its own keys stay inside that object and are not copied
     * into this map.
     */
    fun setImageViewStyle(style: Style?) {
        if (style != null){
            keyValueMap["imageViewStyle"] = style
        } else {
            keyValueMap.remove("imageViewStyle")
        }
    }

    /**
     * The alpha is kept as a String, not a number, so a reader has to parse it before use.
     */
    fun setItemInactiveAlpha(value: String?) {
        if (value != null){
            keyValueMap["itemInactiveAlpha"] = value
        } else {
            keyValueMap.remove("itemInactiveAlpha")
        }
    }
    fun setKey(value: String?) {
        if (value != null){
            keyValueMap["key"] = value
        } else {
            keyValueMap.remove("key")
        }
    }
    override fun setLabelColorActivated(value: String?) {
        if (value != null){
            keyValueMap["labelColorActivated"] = value
        } else {
            keyValueMap.remove("labelColorActivated")
        }
    }
    override fun setLabelColorPressed(value: String?) {
        if (value != null){
            keyValueMap["labelColorPressed"] = value
        } else {
            keyValueMap.remove("labelColorPressed")
        }
    }
    override fun setLabelColorSelected(value: String?) {
        if (value != null){
            keyValueMap["labelColorSelected"] = value
        } else {
            keyValueMap.remove("labelColorSelected")
        }
    }
    override fun setLabelLinkColor(value: String?) {
        if (value != null){
            keyValueMap["labelLinkColor"] = value
        } else {
            keyValueMap.remove("labelLinkColor")
        }
    }
    fun setLabelStyle(style: Style?) {
        if (style != null){
            keyValueMap["labelStyle"] = style
        } else {
            keyValueMap.remove("labelStyle")
        }
    }
    fun setLabelTextStyle(style: Style?) {
        if (style != null){
            keyValueMap["labelTextStyle"] = style
        } else {
            keyValueMap.remove("labelTextStyle")
        }
    }

    fun setLeftBottomBackgroundImage(value: String?) {
        if (value != null){
            keyValueMap["leftBottomBackgroundImage"] = value
        } else {
            keyValueMap.remove("leftBottomBackgroundImage")
        }
    }

    fun setListGameTileStyle(value: String?) {
        if (value != null){
            keyValueMap["listGameTileStyle"] = value
        } else {
            keyValueMap.remove("listGameTileStyle")
        }
    }
    fun setListItemBottomOffset(size: Int?) {
        if (size != null){
            keyValueMap["listItemBottomOffset"] = size
        } else {
            keyValueMap.remove("listItemBottomOffset")
        }
    }
    fun setListItemTopOffset(size: Int?) {
        if (size != null){
            keyValueMap["listItemTopOffset"] = size
        } else {
            keyValueMap.remove("listItemTopOffset")
        }
    }

    /**
     * The key string is used exactly as written here. A reader must use the same spelling, or it
     * will find nothing.
     */
    fun setLobbylayoutgradienGradient_button_styles(map: OrderedJSONObject<GradientStyle>?) {
        if (map != null){
            keyValueMap["lobbylayoutgradienGradient_button_styles"] = map
        } else {
            keyValueMap.remove("lobbylayoutgradienGradient_button_styles")
        }
    }

    fun setLoggedInEnabled(flag: Boolean?) {
        if (flag != null){
            keyValueMap["loggedInEnabled"] = flag
        } else {
            keyValueMap.remove("loggedInEnabled")
        }
    }
    fun setLoggedOutEnabled(flag: Boolean?) {
        if (flag != null){
            keyValueMap["loggedOutEnabled"] = flag
        } else {
            keyValueMap.remove("loggedOutEnabled")
        }
    }

    override fun setMarginBottom(size: Int?) {
        if (size != null){
            keyValueMap["marginBottom"] = size
        } else {
            keyValueMap.remove("marginBottom")
        }
    }
    override fun setMarginLeft(size: Int?) {
        if (size != null){
            keyValueMap["marginLeft"] = size
        } else {
            keyValueMap.remove("marginLeft")
        }
    }
    override fun setMarginRight(size: Int?) {
        if (size != null){
            keyValueMap["marginRight"] = size
        } else {
            keyValueMap.remove("marginRight")
        }
    }
    override fun setMarginTop(size: Int?) {
        if (size != null){
            keyValueMap["marginTop"] = size
        } else {
            keyValueMap.remove("marginTop")
        }
    }

    fun setMenuPosition(value: String?) {
        if (value != null){
            keyValueMap["menuPosition"] = value
        } else {
            keyValueMap.remove("menuPosition")
        }
    }
    /**
     * The map is non-null, so menuStyle can be replaced here but never cleared.
     */
    fun setMenuStyle(value: OrderedJSONObject<MenuItemWrapperStyle>) { keyValueMap["menuStyle"] = value }
    fun setNavigationStyleList(map: OrderedJSONObject<NavigationStyle>?){
        if (map != null){
            keyValueMap["navigationStyleList"] = map
        } else {
            keyValueMap.remove("navigationStyleList")
        }
    }
    fun setNewLine(flag: Boolean?) {
        // The key is "isNewLine", not "newLine". Readers must use the prefixed form.
        if (flag != null){
            keyValueMap["isNewLine"] = flag
        } else {
            keyValueMap.remove("isNewLine")
        }
    }
    fun setNextArrowUrl(value: String?) {
        if (value != null){
            keyValueMap["nextArrowUrl"] = value
        } else {
            keyValueMap.remove("nextArrowUrl")
        }
    }
    override fun setNoElevation(flag: Boolean?) {
        // The key is "isNoElevation", which is prefixed unlike the method name.
        if (flag != null){
            keyValueMap["isNoElevation"] = flag
        } else {
            keyValueMap.remove("isNoElevation")
        }
    }
    override fun setPaddingBottom(size: Int?) {
        if (size != null){
            keyValueMap["paddingBottom"] = size
        } else {
            keyValueMap.remove("paddingBottom")
        }
    }
    override fun setPaddingEnd(size: Int?) {
        if (size != null){
            keyValueMap["paddingEnd"] = size
        } else {
            keyValueMap.remove("paddingEnd")
        }
    }
    override fun setPaddingStart(size: Int?) {
        if (size != null){
            keyValueMap["paddingStart"] = size
        } else {
            keyValueMap.remove("paddingStart")
        }
    }
    override fun setPaddingTop(size: Int?) {
        if (size != null){
            keyValueMap["paddingTop"] = size
        } else {
            keyValueMap.remove("paddingTop")
        }
    }

    override fun setPageControlCircleColor(value: String?) {
        if (value != null){
            keyValueMap["pageControlCircleColor"] = value
        } else {
            keyValueMap.remove("pageControlCircleColor")
        }
    }

    fun setPageControlPositionType(value: String?) {
        if (value != null){
            keyValueMap["pageControlPositionType"] = value
        } else {
            keyValueMap.remove("pageControlPositionType")
        }
    }

    override fun setPageControlSelectedColor(value: String?) {
        if (value != null){
            keyValueMap["pageControlSelectedColor"] = value
        } else {
            keyValueMap.remove("pageControlSelectedColor")
        }
    }

    /**
     * The parent is kept as a Style value under "parentStyle". Nothing here merges its keys into
     * this style.
     */
    fun setParentStyle(style: Style?) {
        if (style != null){
            keyValueMap["parentStyle"] = style
        } else {
            keyValueMap.remove("parentStyle")
        }
    }

    override fun setPhoneHeight(size: Int?) {
        if (size != null){
            keyValueMap["phoneHeight"] = size
        } else {
            keyValueMap.remove("phoneHeight")
        }
    }
    fun setPlaceholderBackgroundColor(value: String?) {
        if (value != null){
            keyValueMap["placeholderBackgroundColor"] = value
        } else {
            keyValueMap.remove("placeholderBackgroundColor")
        }
    }
    fun setPlaceholderTextPrimaryColor(value: String?) {
        if (value != null){
            keyValueMap["placeholderTextPrimaryColor"] = value
        } else {
            keyValueMap.remove("placeholderTextPrimaryColor")
        }
    }
    fun setPlaceholderTextSecondaryColor(value: String?) {
        if (value != null){
            keyValueMap["placeholderTextSecondaryColor"] = value
        } else {
            keyValueMap.remove("placeholderTextSecondaryColor")
        }
    }
    override fun setProgressActiveColor(value: String?) {
        if (value != null){
            keyValueMap["progressActiveColor"] = value
        } else {
            keyValueMap.remove("progressActiveColor")
        }
    }

    /**
     * The key is stored with this exact spelling, and lookups must match it character for
     * character.
     */
    fun setProgressAnimationUmageUrl(value: String?) {
        if (value != null){
            keyValueMap["progressAnimationUmageUrl"] = value
        } else {
            keyValueMap.remove("progressAnimationUmageUrl")
        }
    }
    override fun setProgressColor(value: String?) {
        if (value != null){
            keyValueMap["progressColor"] = value
        } else {
            keyValueMap.remove("progressColor")
        }
    }
    override fun setProgressColorMax(value: String?) {
        if (value != null){
            keyValueMap["progressColorMax"] = value
        } else {
            keyValueMap.remove("progressColorMax")
        }
    }
    override fun setProgressColorMin(value: String?) {
        if (value != null){
            keyValueMap["progressColorMin"] = value
        } else {
            keyValueMap.remove("progressColorMin")
        }
    }
    fun setProgressInactiveColor(value: String?) {
        if (value != null){
            keyValueMap["progressInactiveColor"] = value
        } else {
            keyValueMap.remove("progressInactiveColor")
        }
    }
    fun setProgressInnerCircleColor(value: String?) {
        if (value != null){
            keyValueMap["progressInnerCircleColor"] = value
        } else {
            keyValueMap.remove("progressInnerCircleColor")
        }
    }
    fun setProgressOuterCircleColor(value: String?) {
        if (value != null){
            keyValueMap["progressOuterCircleColor"] = value
        } else {
            keyValueMap.remove("progressOuterCircleColor")
        }
    }
}
