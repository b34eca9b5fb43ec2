package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter. Every property is mutable and has a default, so a key
 * missing from the JSON keeps the value written here.
 */
@JsonClass(generateAdapter = true)
class SimplifiedStyle() :
    Style() {

    /**
     * The adapter writes the parsed values after construction. If both a property and another one
     * that derives from it appear in the JSON, the one written last decides the result.
     */
    @Json(name = "key")
    var key: String? = null

    /**
     * This property is non-null. A missing key keeps the empty string, but an explicit JSON null
     * makes the generated adapter throw instead of falling back to the default.
     */
    @Json(name = "horizontal_position")
    var horizontalPosition: String = ""

    var verticalPosition: String = ""

    @Json(name = "game_icon_with_bg")
    var gameIconWithBackground: Boolean = true

    @Json(name = "game_icon_with_name")
    var gameIconWithName: Boolean = true

    /**
     * These nullable Booleans default to true only when the key is absent. An explicit JSON null
     * overrides the default and leaves null.
     */
    @Json(name = "clip_padding")
    var clipPadding: Boolean? = true

    @Json(name = "footer_enabled")
    var footerEnabled: Boolean? = true

    @Json(name = "logged_out_enabled")
    var loggedOutEnabled: Boolean? = true

    @Json(name = "logged_in_enabled")
    var loggedInEnabled: Boolean? = true

    @Json(name = "horizontal_percent")
    var horizontalPercent: Float? = null

    @Json(name = "vertical_percent")
    var verticalPercent: Float? = null

    var isNewLine: Boolean? = false

    @Json(name = "statusbar_color")
    var statusBarColor: String? = null

    var statusBarMode: String? = "dark"

    @Json(name = "sticky")
    var isSticky: Boolean? = true

    @Style.EmptyExplanationType
    @Json(name = "empty_list_explanation_type")
    var emptyListExplanationType: String? = null

    /**
     * The JSON key contains the colon literally and must match exactly. Moshi does not split it
     * into nested objects. The same holds for every other key written with a colon.
     */
    @Json(name = "action:action_")
    var action: LobbyAction? = null

    @Json(name = "filter:filter_")
    var filter: Filter? = null

    @Json(name = "content_description")
    var contentDescription: String? = null

    @Json(name = "link")
    var labelLinkColor: String? = null

    var isRoundedCorners: Boolean? = false

    @Json(name = "generic")
    var genericSize: Int? = null

    var shadowRadius: Int? = null

    var shadowOffsetX: Int? = null

    var shadowOffsetY: Int? = null

    @Json(name = "icon_active")
    var iconActive: String? = null

    @Json(name = "element_id")
    var elementId: String? = null

    @Json(name = "footer_content:content")
    var footer_contentContent: OrderedJSONObject<Style>? = null

    /**
     * This nested Style is parsed with the adapter for the declared type Style, not necessarily as
     * a SimplifiedStyle.
     */
    @Json(name = "value")
    var labelStyle: Style? = null

    var isHideGameTitle: Boolean? = null

    var isGameScrollDisabled: Boolean? = null

    var isGameInfoScreenExpandable: Boolean? = null

    /**
     * This property is non-null, so an explicit null in the JSON makes parsing fail rather than
     * yielding false.
     */
    var isHidden: Boolean = false

    var isRippleDisabled: Boolean? = null

    @Json(name = "gradient_disabled")
    var gradientStyleDisabled: GradientStyle? = null

    @Json(name = "left_alignment_enabled")
    var footerLeftAlignmentEnabled: Boolean? = null

    var textSize: Int? = null

    var isTextBold: Boolean? = null

    var isTextAllCaps: Boolean? = null

    var isTextUnderline: Boolean? = null

    var isNoElevation: Boolean? = null

    var isHeightWithoutTitle: Boolean? = null

    @Json(name = "next_arrow_url")
    var nextArrowUrl: String? = null

    var type: String? = null

    var text: String? = null

    @Json(name = "padding_top")
    var paddingTop: Int? = null

    @Json(name = "padding_bottom")
    var paddingBottom: Int? = null

    @Json(name = "padding_start")
    var paddingStart: Int? = null

    @Json(name = "padding_end")
    var paddingEnd: Int? = null

    @Json(name = "margin_top")
    var marginTop: Int? = null

    @Json(name = "margin_bottom")
    var marginBottom: Int? = null

    @Json(name = "margin_left")
    var marginLeft: Int? = null

    @Json(name = "margin_right")
    var marginRight: Int? = null

    @Json(name = "left_icon")
    var buttonLeftIcon: String? = null

    @Json(name = "left_icon_selected")
    var buttonLeftIconSelected: String? = null

    @Json(name = "right_icon")
    var buttonRightIcon: String? = null

    @Json(name = "colors:button_color")
    var buttonColors: OrderedJSONObject<String>? = null

    /**
     * Setting this overwrites all four per-corner flags. Any non-null radius turns them all to
     * true, and null turns them all to false rather than null.
     */
    @Json(name = "corner_radius")
    var cornerRadius: Int? = null
        set(value) {
            // Because of this, per-corner flags written after cornerRadius survive, while those
            // written before it are replaced.
            isRoundRightBottom = value != null
            isRoundLeftBottom = value != null
            isRoundRightTop = value != null
            isRoundLeftTop = value != null
            field = value
        }

    /**
     * Whoever assigns this after cornerRadius can turn a single corner off. Assigning cornerRadius
     * again resets all four.
     */
    var isRoundRightBottom: Boolean? = null

    var isRoundLeftBottom: Boolean? = null

    var isRoundRightTop: Boolean? = null

    var isRoundLeftTop: Boolean? = null

    @Json(name = "background_color")
    var backgroundColor: String? = null

    @Json(name = "background_image_portrait")
    var backgroundImagePortrait: String? = null

    @Json(name = "background_image_landscape")
    var backgroundImageLandscape: String? = null

    @Json(name = "background_activated")
    var backgroundActivatedColor: String? = null

    @Json(name = "background_highlighted")
    var colorBackground_highlighted: String? = null

    @Json(name = "background_pressed")
    var colorBackground_pressed: String? = null

    @Json(name = "background_selected")
    var buttonSelectedColor: String? = null

    @Json(name = "background_disabled")
    var buttonColorDisabled: String? = null

    @Json(name = "text_color_activated")
    var labelColorActivated: String? = null

    @Json(name = "text_color_pressed")
    var labelColorPressed: String? = null

    @Json(name = "text_color_selected")
    var labelColorSelected: String? = null

    @Json(name = "text_highlighted")
    var buttonFontColorHighlighted: String? = null

    @Json(name = "gradient_colors_content:gradient_button_styles")
    var gradient_colors_contentGradient_button_styles: OrderedJSONObject<GradientStyle>? = null

    var styleGradient: GradientStyle? = null

    var styleGradient_pressed: GradientStyle? = null

    var styleGradient_selected: GradientStyle? = null

    @Json(name = "image")
    var buttonImage: String? = null

    @Json(name = "image_default")
    var buttonImageDefault: String? = null

    @Json(name = "image_selected")
    var buttonImageSelected: String? = null

    @Json(name = "image_active")
    var buttonImageEnabled: String? = null

    @Json(name = "image_activated")
    var buttonImageActivated: String? = null

    @Json(name = "image_pressed")
    var buttonImagePressed: String? = null

    var viewImage: String? = null

    @Json(name = "text_disabled")
    var buttonFontColorDisabled: String? = null

    @Json(name = "placeholder_background")
    var placeholderBackgroundColor: String? = null

    @Json(name = "placeholder_text_primary")
    var placeholderTextPrimaryColor: String? = null

    @Json(name = "placeholder_text_secondary")
    var placeholderTextSecondaryColor: String? = null

    @Json(name = "default_text")
    var defaultText: String? = null

    var isTextFieldSecured: Boolean? = null

    var textFieldHintColor: String? = null

    var textBackground: String? = null

    @Json(name = "error")
    var errorColor: String? = null

    var textColor: String? = null

    var textFieldImageLeft: String? = null

    var textFieldInputType: String? = null

    @Json(name = "show_password_toggle")
    var urlShowPasswordToggle: String? = null

    @Json(name = "hide_password_toggle")
    var urlHidePasswordToggle: String? = null

    var urlOpenMode: String? = null

    @Json(name = "image_disabled")
    var stringImage_disabled: String? = null

    /**
     * This key uses a hyphen, unlike the underscore keys around it. A JSON key spelled
     * "image_inactive" is not read here.
     */
    @Json(name = "image-inactive")
    var stringImage_inactive: String? = null

    /**
     * JSON keys are case-sensitive, so "URL" and "url" are separate keys. They fill stringURL and
     * stringUrl independently.
     */
    @Json(name = "URL")
    var stringURL: String? = null

    @Json(name = "URL_activated")
    var imageUrlActivated: String? = null

    @Json(name = "url")
    var stringUrl: String? = null

    @Json(name = "URL_pressed")
    var imageUrlPressed: String? = null

    @Json(name = "fontname")
    var fontName: String? = null

    @Json(name = "font")
    var font: Style? = null

    @Json(name = "URL_land")
    var imageUrlLand: String? = null

    @Json(name = "URL_land_activated")
    var imageUrlLandActivated: String? = null

    @Json(name = "URL_land_pressed")
    var imageUrlLandPressed: String? = null

    @Json(name = "button:done_button")
    var doneButtonStyle: Style? = null

    @Json(name = "buttons_type")
    var buttonsType: String? = null

    @Json(name = "position_type")
    var pageControlPositionType: String? = null

    @Json(name = "switch")
    var switchStyle: Style? = null

    @Json(name = "selected_circle")
    var pageControlSelectedColor: String? = null

    @Json(name = "circle")
    var pageControlCircleColor: String? = null

    @Json(name = "gradient_button_styles")
    var lobbylayoutgradienGradient_button_styles: OrderedJSONObject<GradientStyle>? = null

    @Json(name = "background_gradient")
    var gradient_complexBackground_gradient: GradientStyle? = null

    @Json(name = "background_activated_alpha")
    var backgroundActivatedColorAlpha: String? = null

    @Json(name = "background_alpha")
    var backgroundColorAlpha: String? = null

    @Json(name = "item_inactive_alpha")
    var itemInactiveAlpha: String? = null

    @Json(name = "lobbylayout:icon_separator")
    var iconSeparators: List<String>? = null

    @Json(name = "3_dots_menu_divider")
    var dotsMenuDividerColor: String? = null

    var progressActiveColor: String? = null

    var progressInactiveColor: String? = null

    @Json(name = "progress_completed")
    var colorProgressCompleted: String? = null

    var screen_tabs_contentElements: OrderedJSONObject<Style>? = null

    var session_panel_contentElements: OrderedJSONObject<Style>? = null

    var progressColor: String? = null

    @Json(name = "switch_color")
    var switchColor: String? = null

    @Json(name = "switch_background_color")
    var switchBackgroundColor: String? = null

    @Json(name = "thumb_unselected_android")
    var colorThumb_unselected_android: String? = null

    @Json(name = "switch_color_tint")
    var switchColorTint: String? = null

    /**
     * This property is non-null with a fresh instance per object. An absent key keeps that
     * instance, and an explicit JSON null makes parsing fail.
     */
    @Json(name = "menu_app_content:top_bar_content")
    var menuStyle: OrderedJSONObject<MenuItemWrapperStyle> = OrderedJSONObject<MenuItemWrapperStyle>(0)

    @Json(name = "menu_position")
    var menuPosition: String? = null

    @Json(name = "in_club_menu")
    var inClubMenu: SimplifiedMenuStyle? = null

    @Json(name = "background_selected_tab")
    var backgroundSelectedTab: String? = null

    @Json(name = "navigation_bar_content:navbar")
    var navigationStyleList: OrderedJSONObject<NavigationStyle>? = null

    var webviewContentHtmlStyle: String? = null

    @Json(name = "list_item_top_offset")
    var listItemTopOffset: Int? = null

    @Json(name = "list_item_bottom_offset")
    var listItemBottomOffset: Int? = null

    @Json(name = "game_tile_style")
    var gameTileStyle: String? = null

    @Json(name = "grid_game_tile_style")
    var gridGameTileStyle: String? = null

    @Json(name = "list_game_tile_style")
    var listGameTileStyle: String? = null

    @Json(name = "divider")
    var dividerColor: String? = null

    var topBarLeftImage: String? = null

    var topBarRightImage: String? = null

    @Json(name = "phone_height")
    var phoneHeight: Int? = null

    var tabHeight: Int? = null

    var tabBarBackgroundColor: String? = null

    @Json(name = "background_divider")
    var dividerBackgroundColor: String? = null

    var selectedTabBarElementColor: String? = null

    var unSelectedTabBarElementColor: String? = null

    var selectedTabIndicatorColor: String? = null

    var unselectedTabIndicatorColor: String? = null

    var tabBarFont: Style? = null

    @Json(name = "background_description")
    var background_description_color: String? = null

    var roleDescription: String? = null

    @Json(name = "left_bottom_background_image")
    var leftBottomBackgroundImage: String? = null

    var rightTopBackgroundImage: String? = null

    @Json(name = "elevation")
    var elevation: Int? = null

    var tintColor: String? = null

    var verticalBarFont: Style? = null

    var progressColorMin: String? = null

    var progressColorMax: String? = null

    @Json(name = "user_info_format")
    var userInfoFormat: String? = null

    @Json(name = "time_format")
    var timeFormat: String? = null

    @Json(name = "category_style")
    var categoryStyle: String? = null

    /**
     * This property is non-null and unannotated. The key is "topBarScrollingEnable", and a JSON
     * null fails parsing.
     */
    var topBarScrollingEnable: Boolean = false

    var searchFieldBackgroundColor: String? = null

    /**
     * Categories
     */
    @Json(name = "category_background_image")
    var categoryBackgroundImages: MutableList<String>? = null

    @Json(name = "category_button_type")
    var categoryButtonType: String? = null

    @Json(name = "adjust_category_title_size")
    var adjustCategoryTitleSize: Boolean? = null

    var scrollTime: String? = null

    var seekBarProgressColor: String? = null

    var seekBarThumbColor: String? = null

    var seekBarThumbDisabledColor: String? = null

    /**
     * JSON object keys are strings, so each key must parse as an Int, for example "10" becomes 10.
     * A non-numeric key fails the whole parse.
     */
    var seekValuesMap: Map<Int, String>? = null

    /**
     * Search screen
     */
    var searchScreenType: String? = null
    var searchResultCounterColor: String? = null

    /**
     * Game
     */
    @Json(name = "column_spacing")
    var columnSpacing: Int? = null

    @Json(name = "row_spacing")
    var rowSpacing: Int? = null

    @Json(name = "game_management_style")
    var gameManagementStyle: String? = null

    @Json(name = "image_borders")
    var hasImageBorders: Boolean? = null

    @Json(name = "colors_title_text")
    var textColors: List<String>? = null

    @Json(name = "bold_style_title_text")
    var textBoldsType: List<String>? = null

    @Json(name = "border_colors")
    var buttonBorderColors: List<String>? = null

    @Json(name = "drop_down_type")
    var dropDownType: String? = null

    @Json(name = "drop_down_item_type")
    var dropDownItemType: String? = null

    /**
     * This property is non-null, so the key may be omitted but never set to null.
     */
    @Json(name = "apply_installer_text_color")
    var applyInstallerTextColor: Boolean = false

    @Json(name = "apply_installer_background_color")
    var applyInstallerBackgroundColor: Boolean = false

    @Json(name = "grid_style")
    var gridStyle: String? = null

    /**
     * The value is read as a Float, so a JSON number such as 0.5 is accepted here. A quoted string
     * is not.
     */
    @Json(name = "shadow:boxShadow")
    var shadowOpacity: Float? = null

    @Json(name = "shadow:color")
    var shadowColor: String? = null

    @Json(name = "height")
    var height: Int? = null

    /**
     * The four memory bar colors map one to one by suffix: memory_bar_1 fills color1, and so on up
     * to color4.
     */
    @Json(name = "memory_bar_1")
    var color1: String? = null
    @Json(name = "memory_bar_2")
    var color2: String? = null
    @Json(name = "memory_bar_3")
    var color3: String? = null
    @Json(name = "memory_bar_4")
    var color4: String? = null

    @Json(name = "border")
    var borderColor: String? = null
    @Json(name = "border_highlight")
    var borderHighlightColor: String? = null
    @Json(name = "border_pressed")
    var buttonBorderPressedColor: String? = null
    @Json(name = "border_size")
    var borderSize: Int? = null

    @Json(name = "text_alignment")
    var textAlignment: Alignment? = null

    @Json(name = "display_duration")
    var duration: Int? = null

    @Json (name = "header_balance_content:content")
    var balance_contentContent: OrderedJSONObject<Style>? = null

    @Json(name = "balance_type")
    var balanceType: String? = null

    var progressInnerCircleColor: String? = null

    var progressOuterCircleColor: String? = null

    var progressAnimationUmageUrl: String? = null

    var isDefault: Boolean? = null

    var progressPlayImageUrl: String? = null
}
