package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.Filter
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Style values parsed from JSON by a Moshi-generated adapter. Besides its own properties, it keeps
 * extra values in the keyValueMap inherited from StyleMap, which is also where the parent style is
 * stored.
 */
@Suppress("Unused")
@JsonClass(generateAdapter = true)
class Style(
    @Transient val otherStyle: Style? = null
) : StyleMap(), FilteredItem, SeekBarStyle, MarginsStyle, PaddingStyle,
    PageBackgroundStyle, ImageStyle, SwitchStyle, ProgressStyle, TabsStyle, ChipStyle, SizeStyle,
    PositionStyle {

    init {
        // Start from a copy of the other style's values
        if (otherStyle != null) {
            // The map is copied so that later writes to this style do not change otherStyle's map.
            // The values inside are shared, not copied. This also brings over otherStyle's
            // "parentStyle" entry.
            keyValueMap = otherStyle.keyValueMap.toMutableMap()
        }
    }


    var key: String? = null
    var type: String? = null
        set(value) {
            field = value
        }

    var roleDescription: String? = null
        set(value) {
            field = value
        }

    var isDefault: Boolean? = null
    var iconSeparators: List<String>? = null
    var isNoElevation: Boolean? = null
    var menuPosition: String? = null
    /**
     * Stays true when the key is absent from the JSON. An explicit JSON null replaces it with
     * null.
     */
    var isSticky: Boolean? = true
    /**
     * Non-null with an empty default, so an absent key leaves an empty object. A JSON null is
     * rejected by the generated adapter.
     */
    var menuStyle: OrderedJSONObject<MenuItemWrapperStyle> = OrderedJSONObject()

    /**
     * Retained at runtime so the marker can be read by reflection. It carries no Moshi qualifier,
     * so it does not change how the value is parsed.
     */
    @EmptyExplanationType
    @Json(name = "lobbycommon:empty_list_explanation_type")
    var emptyListExplanationType: String? = null

    @Json(name = "header_balance_content:content")
    var balance_contentContent: OrderedJSONObject<Style>? = null
    var text: String? = null

    @Json(name = "string:content_description")
    var contentDescription: String? = null
    var hint: String? = null
    var tileLabels: OrderedJSONObject<Style>? = null
    var gradientStyleDisabled: GradientStyle? = null
    /**
     * Defaults to false, not null, when the key is absent.
     */
    var isRoundedCorners: Boolean? = false

    var gradient: List<GradientItemStyle>? = null
    /**
     * Stays "dark" unless the JSON supplies another value or an explicit null.
     */
    var statusBarMode: String? = "dark"
    var urlOpenMode: String? = null
    var urlHidePasswordToggle: String? = null
    var urlShowPasswordToggle: String? = null
    var textSize: Int? = null
    var textBoldsType: List<String>? = null
    var isTextBold: Boolean? = null
    var isTextAllCaps: Boolean? = null

    @Json(name = "string:default_text")
    var defaultText: String? = null
    var timeFormat: String? = null
    var userInfoFormat: String? = null
    var labelTextStyle: Style? = null
    var labelStyle: Style? = null
    var labelLinkColor: String? = null
    var labelColorPressed: String? = null
    var labelColorSelected: String? = null
    var labelColorActivated: String? = null
    var textColors: List<String>? = null
    var textColor: String? = null
    var textBackground: String? = null
    var phoneHeight: Int? = null
    var tabHeight: Int? = null
    var marginTop: Int? = null
    var marginBottom: Int? = null
    var marginLeft: Int? = null
    var marginRight: Int? = null
    var paddingTop: Int? = null
    var paddingBottom: Int? = null
    var paddingStart: Int? = null
    var paddingEnd: Int? = null
    var textAlignment: Alignment? = null
    var height: Int? = null

    @Json(name = "size:generic")
    var genericSize: Int? = null

    var separator: Style? = null
    var imageViewStyle: Style? = null

    @Json(name = "string:url")
    var stringURL: String? = null

    @Json(name = "string:image_active")
    var iconActive: String? = null
    var viewImage: String? = null
    var isRoundLeftTop: Boolean? = null
    var isRoundRightTop: Boolean? = null
    var isRoundLeftBottom: Boolean? = null
    var isRoundRightBottom: Boolean? = null
    var navigationStyleList: OrderedJSONObject<NavigationStyle>? = null

    @Json(name = "action:action_")
    var action: LobbyAction? = null

    @Json(name = "string:left_icon")
    var buttonLeftIcon: String? = null

    @Json(name = "string:right_icon")
    var buttonRightIcon: String? = null

    @Json(name = "string:game_tile_style")
    var gameTileStyle: String? = null
    var listGameTileStyle: String? = null
    var listItemTopOffset: Int? = null
    var listItemBottomOffset: Int? = null
    var gridGameTileStyle: String? = null
    var gridStyle: String? = null
    var hasImageBorders: Boolean? = null

    @Json(name = "string:balance_type")
    var balanceType: String? = null

    @Json(name = "string:game_management_style")
    var gameManagementStyle: String? = null
    var searchScreenType: String? = null

    var textFieldInputType: String? = null
    var isTextFieldSecured: Boolean? = null

    @Json(name = "string:element_id")
    var elementId: String? = null

    @Json(name = "filter:filter_")
    var filter: Filter? = null

    var isRippleDisabled: Boolean? = null
    /**
     * Non-null Boolean, so a missing key leaves it false and a JSON null fails the parse.
     */
    var isHidden = false

    /**
     * Exposed as a plain field to Java callers, with no getter or setter.
     */
    @JvmField
    var isGameScrollDisabled: Boolean? = null
    var isHideGameTitle: Boolean? = null
    var isHeightWithoutTitle: Boolean? = null

    @Json(name = "boolean:adjust_category_title_size")
    var adjustCategoryTitleSize: Boolean? = null
    @JvmField
    var topBarScrollingEnable = false
    var topBarLeftImage: String? = null
    var topBarRightImage: String? = null
    var isGameInfoScreenExpandable: Boolean? = null

    @Json(name = "boolean:left_alignment_enabled")
    var footerLeftAlignmentEnabled: Boolean? = null

    @Json(name = "footer_content:content")
    var footer_contentContent: OrderedJSONObject<Style>? = null

    @Json(name = "boolean:footer_enabled")
    var footerEnabled: Boolean? = true
    
    @Json(name = "color:background_activated")
    var backgroundActivatedColor: String? = null

    @Json(name = "color:background_activated_alpha")
    var backgroundActivatedColorAlpha: String? = null

    @Json(name = "color:background")
    var backgroundColor: String? = null

    @Json(name = "color:background_alpha")
    var backgroundColorAlpha: String? = null

    @Json(name = "string:background_image_landscape")
    var backgroundImageLandscape: String? = null

    @Json(name = "string:background_image_portrait")
    var backgroundImagePortrait: String? = null

    @Json(name = "color:background_selected_tab")
    var backgroundSelectedTab: String? = null

    @Json(name = "color:background_description")
    var background_description_color: String? = null

    var screen_tabs_contentElements: OrderedJSONObject<Style>? = null

    var session_panel_contentElements: OrderedJSONObject<Style>? = null

    @Json(name = "color:border")
    var borderColor: String? = null

    @Json(name = "size:border")
    var borderSize: Int? = null

    @Json(name = "color:border_highlight")
    var borderHighlightColor: String? = null

    @Json(name = "color:border_pressed")
    var buttonBorderPressedColor: String? = null

    @Json(name = "string:buttons_type")
    var buttonsType: String? = null

    @Json(name = "boolean:loggedin_enabled")
    var loggedInEnabled: Boolean? = true

    @Json(name = "boolean:loggedout_enabled")
    var loggedOutEnabled: Boolean? = true

    @Json(name = "boolean:new_line")
    var isNewLine: Boolean? = false

    @Json(name = "size:corner_radius")
    var cornerRadius: Int? = null

    @Json(name = "size:elevation")
    var elevation: Int? = null

    @Json(name = "color:background_disabled")
    var buttonColorDisabled: String? = null

    @Json(name = "color:text_disabled")
    var buttonFontColorDisabled: String? = null


    @Json(name = "color:text_highlighted")
    var buttonFontColorHighlighted: String? = null

    @Json(name = "string:image")
    var buttonImage: String? = null

    @Json(name = "string:image_activated")
    var buttonImageActivated: String? = null

    @Json(name = "string:image_default")
    var buttonImageDefault: String? = null

    @Json(name = "string:image_active")
    var buttonImageEnabled: String? = null

    @Json(name = "string:image_pressed")
    var buttonImagePressed: String? = null

    @Json(name = "string:image_selected")
    var buttonImageSelected: String? = null

    @Json(name = "button:done_button")
    var doneButtonStyle: Style? = null

    @Json(name = "style:border")
    var buttonBorderColors: List<String>? = null

    var gradient_complexGradient: GradientStyle? = null

    var gradient_complexGradient_selected: GradientStyle? = null

    var gradient_complexGradient_pressed: GradientStyle? = null

    var styleGradient: GradientStyle? = null

    var styleGradient_selected: GradientStyle? = null

    var styleGradient_pressed: GradientStyle? = null

    @Json(name = "color:background_highlighted")
    var colorBackground_highlighted: String? = null

    @Json(name = "color:background_pressed")
    var colorBackground_pressed: String? = null

    @Json(name = "colors:button_color")
    var buttonColors: OrderedJSONObject<String>? = null


    @Json(name = "boolean:apply_installer_text_color")
    var applyInstallerTextColor: Boolean = false

    @Json(name = "boolean:apply_installer_background_color")
    var applyInstallerBackgroundColor: Boolean = false


    @Json(name = "string:category_style")
    var categoryStyle: String? = null

    @Json(name = "string:category_button_type")
    var categoryButtonType: String? = null

    @Json(name = "string:category_background_image")
    var categoryBackgroundImages: List<String>? = null

    @Json(name = "string:left_icon_selected")
    var buttonLeftIconSelected: String? = null

    @Json(name = "color:background_selected")
    var buttonSelectedColor: String? = null


    @Json(name = "boolean:game_icon_with_bg")
    var gameIconWithBackground = true

    @Json(name = "boolean:game_icon_with_name")
    var gameIconWithName = true


    @Json(name = "string:drop_down_type")
    var dropDownType: String? = null

    @Json(name = "string:drop_down_item_type")
    var dropDownItemType: String? = null


    var horizontalPercent: Float? = null
        set(value) {
            field = value
        }
    var verticalPercent: Float? = null
        set(value) {
            field = value
        }

    /**
     * Position strings start empty rather than null. Callers therefore test for "" instead of
     * null.
     */
    var horizontalPosition = ""
        set(value) {
            field = value
        }
    var verticalPosition = ""
        set(value) {
            field = value
        }

    var tintColor: String? = null

    @Json(name = "font:text")
    var font: Style? = null

    @Json(name = "string:fontname")
    var fontName: String? = null
        set(value) {
            field = value
        }

    var gradient_colors_contentGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
        set(value) {
            field = value
        }

    var isTextUnderline: Boolean? = null
        set(value) {
            field = value
        }


    @Json(name = "lobbylayoutgradien:gradient_button_styles")
    var lobbylayoutgradienGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
        set(value) {
            field = value
        }


    var gradient_complexBackground_gradient: GradientStyle? = null
        set(value) {
            field = value
        }


    @Json(name = "size:row_spacing")
    var rowSpacing: Int? = null
        set(value) {
            field = value
        }


    @Json(name = "size:column_spacing")
    var columnSpacing: Int? = null
        set(value) {
            field = value
        }


    var statusBarColor: String? = null
        set(value) {
            field = value
        }


    var selectedTabBarElementColor: String? = null
        set(value) {
            field = value
        }


    var unSelectedTabBarElementColor: String? = null
        set(value) {
            field = value
        }


    var tabBarBackgroundColor: String? = null
        set(value) {
            field = value
        }


    var selectedTabIndicatorColor: String? = null
        set(value) {
            field = value
        }


    var unselectedTabIndicatorColor: String? = null
        set(value) {
            field = value
        }


    var tabBarFont: Style? = null
        set(value) {
            field = value
        }


    var verticalBarFont: Style? = null


    var switchBackgroundColor: String? = null
        set(value) {
            field = value
        }


    var switchColor: String? = null
        set(value) {
            field = value
        }


    var switchColorTint: String? = null
        set(value) {
            field = value
        }


    var switchStyle: Style? = null
        set(value) {
            field = value
        }


    var stringUrl: String? = null
        set(value) {
            field = value
        }


    var progressOuterCircleColor: String? = null
        set(value) {
            field = value
        }


    var progressInnerCircleColor: String? = null
        set(value) {
            field = value
        }


    var progressActiveColor: String? = null
        set(value) {
            field = value
        }


    var progressInactiveColor: String? = null
        set(value) {
            field = value
        }


    @Json(name = "color:progress_completed")
    var colorProgressCompleted: String? = null
        set(value) {
            field = value
        }

    var stringImage_inactive: String? = null
        set(value) {
            field = value
        }

    var imageUrlActivated: String? = null
        set(value) {
            field = value
        }

    var imageUrlPressed: String? = null

    var imageUrlLand: String? = null

    var imageUrlLandActivated: String? = null

    var imageUrlLandPressed: String? = null


    var pageControlCircleColor: String? = null
        set(value) {
            field = value
        }

    var pageControlSelectedColor: String? = null
        set(value) {
            field = value
        }

    var pageControlPositionType: String? = null
        set(value) {
            field = value
        }

    var stringImage_disabled: String? = null
        set(value) {
            field = value
        }

    @Json(name = "size:display_duration")
    var duration: Int? = null
        set(value) {
            field = value
        }

    var scrollTime: String? = null
        set(value) {
            field = value
        }

    var seekBarProgressColor: String? = null
        set(value) {
            field = value
        }

    var seekBarThumbColor: String? = null
        set(value) {
            field = value
        }

    var seekBarThumbDisabledColor: String? = null
        set(value) {
            field = value
        }

    var leftBottomBackgroundImage: String? = null
        set(value) {
            field = value
        }

    var rightTopBackgroundImage: String? = null
        set(value) {
            field = value
        }

    @Json(name = "color:memory_bar_1")
    var color1: String? = null
        set(value) {
            field = value
        }

    @Json(name = "color:memory_bar_2")
    var color2: String? = null
        set(value) {
            field = value
        }

    @Json(name = "color:memory_bar_3")
    var color3: String? = null
        set(value) {
            field = value
        }

    @Json(name = "color:memory_bar_4")
    var color4: String? = null
        set(value) {
            field = value
        }

    @Json(name = "color:thumb_unselected_android")
    var colorThumb_unselected_android: String? = null


    /**
     * JSON object names are strings, so each key must parse as an Int when this map is read.
     */
    var seekValuesMap: Map<Int, String>? = null
        set(value) {
            field = value
        }

    var progressColor: String? = null
        set(value) {
            field = value
        }

    var progressColorMax: String? = null
        set(value) {
            field = value
        }

    var progressColorMin: String? = null
        set(value) {
            field = value
        }
    var nextArrowUrl: String? = null
        set(value) {
            field = value
        }

    @Json(name = "color:divider")
    var dividerColor: String? = null
        set(value) {
            field = value
        }

    @Json(name = "color:background_divider")
    var dividerBackgroundColor: String? = null
        set(value) {
            field = value
        }

    var textFieldHintColor: String? = null
        set(value) {
            field = value
        }

    @Json(name = "color:error")
    var errorColor: String? = null
        set(value) {
            field = value
        }

    var searchFieldBackgroundColor: String? = null
        set(value) {
            field = value
        }

    var searchResultCounterColor: String? = null
        set(value) {
            field = value
        }

    var textFieldImageLeft: String? = null
        set(value) {
            field = value
        }

    var placeholderBackgroundColor: String? = null
        set(value) {
            field = value
        }

    var placeholderTextPrimaryColor: String? = null
        set(value) {
            field = value
        }

    var placeholderTextSecondaryColor: String? = null
        set(value) {
            field = value
        }

    @Json(name = "color:3_dots_menu_divider")
    var dotsMenuDividerColor: String? = null
        set(value) {
            field = value
        }

    var itemInactiveAlpha: String? = null
        set(value) {
            field = value
        }

    var progressAnimationUmageUrl: String? = null
        set(value) {
            field = value
        }


    var progressPlayImageUrl: String? = null
        set(value) {
            field = value
        }

    var webviewContentHtmlStyle: String? = null
        set(value) {
            field = value
        }


    var shadowRadius: Int? = null
        set(value) {
            field = value
        }


    var shadowOffsetX: Int? = null
        set(value) {
            field = value
        }


    var shadowOffsetY: Int? = null
        set(value) {
            field = value
        }

    var shadowOpacity: Float? = null
        set(value) {
            field = value
        }

    var shadowColor: String? = null
        set(value) {
            field = value
        }

    var radioButtonsContent: OrderedJSONObject<Style>? = null
        set(value) {
            field = value
        }

    @Json(name = "boolean:clip_padding")
    var clipPadding: Boolean? = true
        set(value) {
            field = value
        }

    // Selected gradient, falling back to the complex selected gradient
    val gradientStyleSelected: GradientStyle? = styleGradient_selected ?: gradient_complexGradient_selected

    /**
     * The parent is kept in keyValueMap under "parentStyle", not in a property. It returns null
     * when the entry is missing or holds something other than a Style.
     */
    override fun getParentStyle(): Style? {
        val value = keyValueMap["parentStyle"]
        if (value is Style) {
            return value
        }
        return null
    }

    /**
     * Passing null stores a null entry instead of removing the key. The getter returns null in
     * both cases.
     */
    override fun setParentStyle(value: Style?) {
        keyValueMap["parentStyle"] = value
    }

    companion object {
        const val EMPTY_EXPLANATION_IMAGE_TOP_TYPE = "explanation_image_top"
        const val PROGRESS_GAME_ITEM_DOWNLOAD: String = "loading_bar:progress_game_item_download"
        const val STYLE_PLAY_NOW_BUTTON: String = "button:game_button"
        const val STYLE_PLAY_FOR_FUN_BUTTON: String = "button:game_demo_button"
        const val TYPE_IMAGE = "image"
        const val TYPE_USER_STATE = "user_state"
        const val TYPE_SERVER_TIME = "server_time"
        const val TYPE_SESSION_TIME = "session_time"
        const val TYPE_VIEW = "view"
        const val TYPE_BUTTON_ACTION = "button_action"
        const val TYPE_BUTTON = "button"
        const val TYPE_SEPARATOR = "separator"
        const val TYPE_LABEL = "label"
        const val TYPE_TEXTFIELD = "text_field"
        const val TYPE_CHANGE_LOCATION = "change_location"
        const val TYPE_LAST_LOGIN = "last_login"
    }

    /**
     * Runtime retention keeps the marker visible to reflection on emptyListExplanationType.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class EmptyExplanationType
}
