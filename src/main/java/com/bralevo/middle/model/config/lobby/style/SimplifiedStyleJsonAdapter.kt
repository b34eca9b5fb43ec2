/*
 * Translates between JSON objects and SimplifiedStyle using Moshi's streaming JsonReader and
 * JsonWriter. A table of 278 accepted names turns each key into a branch number. Each branch reads
 * its value with one of the per-type adapters, which the constructor gets once from the Moshi
 * instance, so building this adapter fails at once if Moshi cannot supply one of those types.
 * fromJson keeps every value in a local variable, most of them paired with a flag recording that
 * the key was seen. Only after the closing brace does it build the object and copy the flagged
 * values in. Nine properties are read through adapters that refuse null, and they fall back to the
 * object's own default instead of using a flag. toJson writes each property under the same key
 * fromJson accepts.
 */
package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Written in the form of the generated adapters. The object is built with its no-argument
 * constructor, then each property whose key was read is set through its setter. A key that
 * appears more than once is read each time, so its last value wins.
 */
class SimplifiedStyleJsonAdapter(moshi: Moshi) : JsonAdapter<SimplifiedStyle>() {
    /**
     * Each name's position in this list is its branch number in fromJson: selectName returns the
     * index of the matching name, or -1 for any other name. Inserting, removing or reordering a
     * name shifts every later index. Unless the when is renumbered to match, values then go to the
     * wrong property without any error, so a new name is easiest to add at the end with a new
     * branch. Matching is exact and case-sensitive, which is why "URL" (index 107) and "url"
     * (index 221) reach different properties. A name containing a colon, such as "action:action_",
     * is an ordinary key here; nothing splits it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "borderColorSelected",
        "borderWidth",
        "contentAspectRatio",
        "contentBackgroundColor",
        "contentScale",
        "switchImageOff",
        "switchImageOn",
        "p_width",
        "p_height",
        "itemSpacing",
        "leftImage",
        "rightImage",
        "titleAlignVertical",
        "labelFontColorSelected",
        "chipButtonEnabled",
        "chipImageActivated",
        "chipImageDefault",
        "chipImageDisabled",
        "chipImageEnabled",
        "chipImageSelected",
        "width",
        "tabFontColorActive",
        "tabFontColorDisabled",
        "tabFontColorHighlighted",
        "tabImageActivated",
        "tabImageDefault",
        "tabImageDisabled",
        "tabImageEnabled",
        "tabImageSelected",
        "tabItemSpacing",
        "progressPattern",
        "progressbarCurrentBarTintColor",
        "progressbarFontColor",
        "progressbarFontType",
        "progressbarTotalBarTintColor",
        "showProgressValue",
        "valueRightOffset",
        "allowFullscreenVertical",
        "rootContainerHeight",
        "screenDimensionLock",
        "thumbColorDisabled",
        "thumbImageDisabled",
        "thumbViewClassName",
        "trackFillThumbSpace",
        "trackViewClassName",
        "trackViewColor",
        "trackViewHeight",
        "stateImage_active",
        "stateImage_default",
        "stateImage_disabled",
        "stateImage_inactive",
        "margin_bottom",
        "margin_left",
        "margin_right",
        "margin_top",
        "padding_bottom",
        "padding_left",
        "padding_right",
        "padding_top",
        "backgroundImage",
        "key",
        "type",
        "roleDescription",
        "isDefault",
        "lobbylayout:icon_separator",
        "isNoElevation",
        "menu_position",
        "sticky",
        "menu_app_content:top_bar_content",
        "empty_list_explanation_type",
        "balance_contentContent",
        "text",
        "content_description",
        "hint",
        "tileLabels",
        "gradient_disabled",
        "isRoundedCorners",
        "gradient",
        "statusBarMode",
        "urlOpenMode",
        "hide_password_toggle",
        "show_password_toggle",
        "textSize",
        "bold_style_title_text",
        "isTextBold",
        "isTextAllCaps",
        "default_text",
        "time_format",
        "user_info_format",
        "labelTextStyle",
        "value",
        "link",
        "text_color_pressed",
        "text_color_selected",
        "text_color_activated",
        "colors_title_text",
        "textColor",
        "textBackground",
        "phone_height",
        "tabHeight",
        "padding_start",
        "padding_end",
        "text_alignment",
        "height",
        "generic",
        "separator",
        "imageViewStyle",
        "URL",
        "icon_active",
        "viewImage",
        "isRoundLeftTop",
        "isRoundRightTop",
        "isRoundLeftBottom",
        "isRoundRightBottom",
        "navigation_bar_content:navbar",
        "action:action_",
        "left_icon",
        "right_icon",
        "game_tile_style",
        "list_game_tile_style",
        "list_item_top_offset",
        "list_item_bottom_offset",
        "grid_game_tile_style",
        "grid_style",
        "image_borders",
        "balance_type",
        "game_management_style",
        "searchScreenType",
        "textFieldInputType",
        "isTextFieldSecured",
        "element_id",
        "filter:filter_",
        "isRippleDisabled",
        "isHidden",
        "isGameScrollDisabled",
        "isHideGameTitle",
        "isHeightWithoutTitle",
        "adjust_category_title_size",
        "topBarScrollingEnable",
        "topBarLeftImage",
        "topBarRightImage",
        "isGameInfoScreenExpandable",
        "left_alignment_enabled",
        "footer_content:content",
        "footer_enabled",
        "background_activated",
        "background_activated_alpha",
        "background_color",
        "background_alpha",
        "background_image_landscape",
        "background_image_portrait",
        "background_selected_tab",
        "background_description",
        "screen_tabs_contentElements",
        "session_panel_contentElements",
        "border",
        "border_size",
        "border_highlight",
        "border_pressed",
        "buttons_type",
        "logged_in_enabled",
        "logged_out_enabled",
        "isNewLine",
        "corner_radius",
        "elevation",
        "background_disabled",
        "text_disabled",
        "text_highlighted",
        "image",
        "image_activated",
        "image_default",
        "image_active",
        "image_pressed",
        "image_selected",
        "button:done_button",
        "border_colors",
        "gradient_complexGradient",
        "gradient_complexGradient_selected",
        "gradient_complexGradient_pressed",
        "styleGradient",
        "styleGradient_selected",
        "styleGradient_pressed",
        "background_highlighted",
        "background_pressed",
        "colors:button_color",
        "apply_installer_text_color",
        "apply_installer_background_color",
        "category_style",
        "category_button_type",
        "category_background_image",
        "left_icon_selected",
        "background_selected",
        "game_icon_with_bg",
        "game_icon_with_name",
        "drop_down_type",
        "drop_down_item_type",
        "horizontal_percent",
        "vertical_percent",
        "horizontal_position",
        "verticalPosition",
        "tintColor",
        "font",
        "fontname",
        "gradient_colors_content:gradient_button_styles",
        "isTextUnderline",
        "gradient_button_styles",
        "background_gradient",
        "row_spacing",
        "column_spacing",
        "statusbar_color",
        "selectedTabBarElementColor",
        "unSelectedTabBarElementColor",
        "tabBarBackgroundColor",
        "selectedTabIndicatorColor",
        "unselectedTabIndicatorColor",
        "tabBarFont",
        "verticalBarFont",
        "switch_background_color",
        "switch_color",
        "switch_color_tint",
        "switch",
        "url",
        "progressOuterCircleColor",
        "progressInnerCircleColor",
        "progressActiveColor",
        "progressInactiveColor",
        "progress_completed",
        "image-inactive",
        "URL_activated",
        "URL_pressed",
        "URL_land",
        "URL_land_activated",
        "URL_land_pressed",
        "circle",
        "selected_circle",
        "position_type",
        "image_disabled",
        "display_duration",
        "scrollTime",
        "seekBarProgressColor",
        "seekBarThumbColor",
        "seekBarThumbDisabledColor",
        "left_bottom_background_image",
        "rightTopBackgroundImage",
        "memory_bar_1",
        "memory_bar_2",
        "memory_bar_3",
        "memory_bar_4",
        "thumb_unselected_android",
        "seekValuesMap",
        "progressColor",
        "progressColorMax",
        "progressColorMin",
        "next_arrow_url",
        "divider",
        "background_divider",
        "textFieldHintColor",
        "error",
        "searchFieldBackgroundColor",
        "searchResultCounterColor",
        "textFieldImageLeft",
        "placeholder_background",
        "placeholder_text_primary",
        "placeholder_text_secondary",
        "3_dots_menu_divider",
        "item_inactive_alpha",
        "progressAnimationUmageUrl",
        "progressPlayImageUrl",
        "webviewContentHtmlStyle",
        "shadowRadius",
        "shadowOffsetX",
        "shadowOffsetY",
        "shadow:boxShadow",
        "shadow:color",
        "radioButtonsContent",
        "clip_padding",
        "backgroundPressedColor",
        "in_club_menu")

    /**
     * One instance serves every String? property in both directions. When reading, a JSON null
     * yields null, while an object, array or boolean where a string is expected makes the read
     * throw. The third argument is a property name that Moshi uses only to describe the field if
     * no adapter can be found for the type. The adapter is shared, so that name refers to just one
     * of the many properties using it, and the same holds for the other shared adapters below.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "borderColorSelected")

    /**
     * Types.newParameterizedType builds the full generic type OrderedJSONObject<String>, so Moshi
     * looks up an adapter for that exact parameterization rather than for the raw class. Whatever
     * adapter the Moshi instance has registered for it decides the JSON shape accepted. Five
     * properties use it: three progressbar colour keys, trackViewColor and colors:button_color.
     * Each of them takes a nested object rather than a single colour string.
     */
    private val nullableOrderedJSONObjectOfStringAdapter: JsonAdapter<OrderedJSONObject<String>?> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, String::class.java), emptySet(), "progressbarCurrentBarTintColor")

    /**
     * javaObjectType asks for the boxed java.lang.Boolean, whose Moshi adapter passes a JSON null
     * through as null. This is the opposite of booleanAdapter below, which is for the primitive
     * type. Only the literals true and false are accepted, so a quoted "true" makes the read
     * throw. Most Boolean? properties, including isDefault, sticky and the four isRound keys,
     * share this adapter.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDefault")

    /**
     * Reads a JSON array of strings into a List, or returns null for a JSON null. A lone string
     * where an array is expected makes the read throw. Five keys share it:
     * lobbylayout:icon_separator, bold_style_title_text, colors_title_text, border_colors and
     * category_background_image. Two of the resulting lists are cast to MutableList when they are
     * copied into the result.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "iconSeparators")

    /**
     * The only adapter here for OrderedJSONObject<MenuItemWrapperStyle>, used for the
     * menu_app_content:top_bar_content key. Its declared type is not nullable. This matches the
     * copy step, which never sets menuStyle to null, and fromJson turns a null coming from this
     * adapter into an exception instead of storing it.
     */
    private val orderedJSONObjectOfMenuItemWrapperStyleAdapter: JsonAdapter<OrderedJSONObject<MenuItemWrapperStyle>> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, MenuItemWrapperStyle::class.java), emptySet(), "menuStyle")

    /**
     * Reads nested objects whose values are Style, keyed as OrderedJSONObject defines. Six keys
     * share it: balance_contentContent, tileLabels, footer_content:content,
     * screen_tabs_contentElements, session_panel_contentElements and radioButtonsContent. Each
     * nested Style is parsed by whatever adapter Moshi holds for Style, not by this class, so
     * rules for a Style's own keys live there.
     */
    private val nullableOrderedJSONObjectOfStyleAdapter: JsonAdapter<OrderedJSONObject<Style>?> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, Style::class.java), emptySet(), "balance_contentContent")

    /**
     * Reads a single GradientStyle object, or null. Eight keys use it: gradient_disabled,
     * background_gradient, and the gradient_complexGradient and styleGradient families, each in
     * plain, _selected and _pressed forms. Each of these keys expects one object, not an array.
     */
    private val nullableGradientStyleAdapter: JsonAdapter<GradientStyle?> =
        moshi.adapter(GradientStyle::class.java, emptySet(), "gradientStyleDisabled")

    /**
     * Reads a JSON array of GradientItemStyle entries. Only the plain gradient key uses it, so
     * gradient and gradient_disabled expect different shapes: an array for the first, a single
     * object for the second. Sending one where the other is expected makes the read throw.
     */
    private val nullableListOfGradientItemStyleAdapter: JsonAdapter<List<GradientItemStyle>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GradientItemStyle::class.java), emptySet(), "gradient")

    /**
     * A boxed Int, so a JSON null gives null. Moshi's integer reading throws on a fraction such as
     * 1.5 or on a number outside the Int range, rather than rounding or wrapping. The margin keys
     * do not use this adapter: they arrive as strings and are converted with toIntOrNull, which
     * returns null instead of throwing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "textSize")

    /**
     * Reads a single nested Style object, or null. The keys labelTextStyle, value, separator,
     * imageViewStyle, button:done_button, font, tabBarFont, verticalBarFont and switch all go
     * through it. Each of those keys therefore expects an object, and a plain string under any of
     * them makes the read throw.
     */
    private val nullableStyleAdapter: JsonAdapter<Style?> =
        moshi.adapter(Style::class.java, emptySet(), "labelTextStyle")

    /**
     * Used only for text_alignment. How an Alignment value is spelled in JSON is up to the adapter
     * Moshi provides for that type.
     */
    private val nullableAlignmentAdapter: JsonAdapter<Alignment?> =
        moshi.adapter(Alignment::class.java, emptySet(), "textAlignment")

    /**
     * Used only for navigation_bar_content:navbar. The nested NavigationStyle values are parsed by
     * Moshi's adapter for that type.
     */
    private val nullableOrderedJSONObjectOfNavigationStyleAdapter: JsonAdapter<OrderedJSONObject<NavigationStyle>?> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, NavigationStyle::class.java), emptySet(), "navigationStyleList")

    /**
     * Used only for action:action_. The whole value, however deeply nested, is handed to Moshi's
     * LobbyAction adapter.
     */
    private val nullableLobbyActionAdapter: JsonAdapter<LobbyAction?> =
        moshi.adapter(LobbyAction::class.java, emptySet(), "action")

    /**
     * Used only for filter:filter_. The nested value is parsed by Moshi's adapter for Filter.
     */
    private val nullableFilterAdapter: JsonAdapter<Filter?> =
        moshi.adapter(Filter::class.java, emptySet(), "filter")

    /**
     * In Kotlin's API javaPrimitiveType is nullable, because some classes have no primitive form;
     * hence the !!, since Boolean always has one. Moshi's adapter for primitive boolean has no
     * null handling, so a JSON null read through it throws inside the adapter before the ?: check
     * in fromJson is reached. Six non-null Boolean properties use it: isHidden,
     * topBarScrollingEnable, the two apply_installer keys and the two game_icon keys.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isHidden")

    /**
     * A boxed Float for horizontal_percent, vertical_percent and shadow:boxShadow. Moshi reads the
     * number as a double and narrows it to float. A value too large for a float becomes infinite,
     * and the read then throws unless the reader is lenient. A value like 0.1 is kept only to
     * float precision.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "horizontalPercent")

    /**
     * A plain String adapter for the two position keys whose properties are non-null. Moshi's
     * lookup for String gives a null-safe adapter, so a JSON null comes back as null here. The ?:
     * throw in fromJson then turns that null into an exception.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "horizontalPosition")

    /**
     * An ordered object of GradientStyle values, shared by
     * gradient_colors_content:gradient_button_styles and the bare gradient_button_styles key. The
     * two keys fill two separate properties and never overwrite each other.
     */
    private val nullableOrderedJSONObjectOfGradientStyleAdapter: JsonAdapter<OrderedJSONObject<GradientStyle>?> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, GradientStyle::class.java), emptySet(), "gradient_colors_contentGradient_button_styles")

    /**
     * JSON object names are always strings, so this Int-keyed map relies on Moshi's map adapter
     * promoting each name to a value that the Int key adapter parses. A name "3" becomes the key
     * 3, and a name such as "a" makes the whole read throw. Moshi's map adapter also throws when
     * two names give the same key, so {"3":"a","03":"b"} fails. This differs from the top-level
     * object, where a repeated key simply overwrites. On writing, the keys become strings again.
     */
    private val nullableMapOfIntAndStringAdapter: JsonAdapter<Map<Int, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType, String::class.java), emptySet(), "seekValuesMap")

    /**
     * Used only for in_club_menu. The nested object goes to Moshi's adapter for
     * SimplifiedMenuStyle.
     */
    private val nullableSimplifiedMenuStyleAdapter: JsonAdapter<SimplifiedMenuStyle?> =
        moshi.adapter(SimplifiedMenuStyle::class.java, emptySet(), "inClubMenu")

    /**
     * Reads exactly one JSON object and returns a new SimplifiedStyle. Keys may come in any order.
     * Each key in the options table is read into a local and unknown keys are skipped. The object
     * is created only after the closing brace, so an exception thrown partway leaves no
     * half-filled result. Example: {"text":"Hi","margin_top":"8","foo":1} gives text "Hi",
     * margin_top "8" and marginTop 8, skips foo, and leaves every other property at its
     * constructor default. A JSON null for any of the nine non-null keys throws JsonDataException.
     */
    override fun fromJson(reader: JsonReader): SimplifiedStyle {
        // Each property gets a value and an _isSet flag, because null alone cannot tell a missing
        // key from one sent as JSON null. Example: for {"borderColorSelected":null} the value
        // stays null but the flag becomes true, so the copy step overwrites the default with null.
        // For {} the flag stays false and the constructor's default is kept. Nearly every property
        // below follows this pairing.
        var borderColorSelected: String? = null
        var borderColorSelected_isSet = false
        var borderWidth: String? = null
        var borderWidth_isSet = false
        var contentAspectRatio: String? = null
        var contentAspectRatio_isSet = false
        var contentBackgroundColor: String? = null
        var contentBackgroundColor_isSet = false
        var contentScale: String? = null
        var contentScale_isSet = false
        var switchImageOff: String? = null
        var switchImageOff_isSet = false
        var switchImageOn: String? = null
        var switchImageOn_isSet = false
        var p_width: String? = null
        var p_width_isSet = false
        var p_height: String? = null
        var p_height_isSet = false
        var itemSpacing: String? = null
        var itemSpacing_isSet = false
        var leftImage: String? = null
        var leftImage_isSet = false
        var rightImage: String? = null
        var rightImage_isSet = false
        var titleAlignVertical: String? = null
        var titleAlignVertical_isSet = false
        var labelFontColorSelected: String? = null
        var labelFontColorSelected_isSet = false
        var chipButtonEnabled: String? = null
        var chipButtonEnabled_isSet = false
        var chipImageActivated: String? = null
        var chipImageActivated_isSet = false
        var chipImageDefault: String? = null
        var chipImageDefault_isSet = false
        var chipImageDisabled: String? = null
        var chipImageDisabled_isSet = false
        var chipImageEnabled: String? = null
        var chipImageEnabled_isSet = false
        var chipImageSelected: String? = null
        var chipImageSelected_isSet = false
        var width: String? = null
        var width_isSet = false
        var tabFontColorActive: String? = null
        var tabFontColorActive_isSet = false
        var tabFontColorDisabled: String? = null
        var tabFontColorDisabled_isSet = false
        var tabFontColorHighlighted: String? = null
        var tabFontColorHighlighted_isSet = false
        var tabImageActivated: String? = null
        var tabImageActivated_isSet = false
        var tabImageDefault: String? = null
        var tabImageDefault_isSet = false
        var tabImageDisabled: String? = null
        var tabImageDisabled_isSet = false
        var tabImageEnabled: String? = null
        var tabImageEnabled_isSet = false
        var tabImageSelected: String? = null
        var tabImageSelected_isSet = false
        var tabItemSpacing: String? = null
        var tabItemSpacing_isSet = false
        var progressPattern: String? = null
        var progressPattern_isSet = false
        // These OrderedJSONObject<String> locals hold whole nested objects for the progressbar and
        // track colours, not single colour strings. Their null-versus-absent handling matches the
        // string locals.
        var progressbarCurrentBarTintColor: OrderedJSONObject<String>? = null
        var progressbarCurrentBarTintColor_isSet = false
        var progressbarFontColor: OrderedJSONObject<String>? = null
        var progressbarFontColor_isSet = false
        var progressbarFontType: String? = null
        var progressbarFontType_isSet = false
        var progressbarTotalBarTintColor: OrderedJSONObject<String>? = null
        var progressbarTotalBarTintColor_isSet = false
        var showProgressValue: String? = null
        var showProgressValue_isSet = false
        var valueRightOffset: String? = null
        var valueRightOffset_isSet = false
        var allowFullscreenVertical: String? = null
        var allowFullscreenVertical_isSet = false
        var rootContainerHeight: String? = null
        var rootContainerHeight_isSet = false
        var screenDimensionLock: String? = null
        var screenDimensionLock_isSet = false
        var thumbColorDisabled: String? = null
        var thumbColorDisabled_isSet = false
        var thumbImageDisabled: String? = null
        var thumbImageDisabled_isSet = false
        var thumbViewClassName: String? = null
        var thumbViewClassName_isSet = false
        var trackFillThumbSpace: String? = null
        var trackFillThumbSpace_isSet = false
        var trackViewClassName: String? = null
        var trackViewClassName_isSet = false
        var trackViewColor: OrderedJSONObject<String>? = null
        var trackViewColor_isSet = false
        var trackViewHeight: String? = null
        var trackViewHeight_isSet = false
        var stateImage_active: String? = null
        var stateImage_active_isSet = false
        var stateImage_default: String? = null
        var stateImage_default_isSet = false
        var stateImage_disabled: String? = null
        var stateImage_disabled_isSet = false
        var stateImage_inactive: String? = null
        var stateImage_inactive_isSet = false
        var margin_bottom: String? = null
        var margin_bottom_isSet = false
        var margin_left: String? = null
        var margin_left_isSet = false
        var margin_right: String? = null
        var margin_right_isSet = false
        var margin_top: String? = null
        var margin_top_isSet = false
        var padding_bottom: String? = null
        var padding_bottom_isSet = false
        var padding_left: String? = null
        var padding_left_isSet = false
        var padding_right: String? = null
        var padding_right_isSet = false
        var padding_top: String? = null
        var padding_top_isSet = false
        var backgroundImage: String? = null
        var backgroundImage_isSet = false
        // key and type are plain strings here. Nothing in this adapter reads their content or
        // chooses a different parse path based on their value.
        var key: String? = null
        var key_isSet = false
        var type: String? = null
        var type_isSet = false
        var roleDescription: String? = null
        var roleDescription_isSet = false
        // After the loop, Boolean? locals have four possible states: true, false, null with a
        // raised flag meaning the key held JSON null, and null with a lowered flag meaning the key
        // was absent. Only the last leaves the result's default in place.
        var isDefault: Boolean? = null
        var isDefault_isSet = false
        var iconSeparators: List<String>? = null
        var iconSeparators_isSet = false
        var isNoElevation: Boolean? = null
        var isNoElevation_isSet = false
        var menuPosition: String? = null
        var menuPosition_isSet = false
        var isSticky: Boolean? = null
        var isSticky_isSet = false
        // menuStyle has no flag. Its branch never stores null, so null here after the loop can
        // only mean the key was absent, and the copy step then keeps the default.
        var menuStyle: OrderedJSONObject<MenuItemWrapperStyle>? = null
        var emptyListExplanationType: String? = null
        var emptyListExplanationType_isSet = false
        var balance_contentContent: OrderedJSONObject<Style>? = null
        var balance_contentContent_isSet = false
        var text: String? = null
        var text_isSet = false
        var contentDescription: String? = null
        var contentDescription_isSet = false
        var hint: String? = null
        var hint_isSet = false
        var tileLabels: OrderedJSONObject<Style>? = null
        var tileLabels_isSet = false
        var gradientStyleDisabled: GradientStyle? = null
        var gradientStyleDisabled_isSet = false
        var isRoundedCorners: Boolean? = null
        var isRoundedCorners_isSet = false
        var gradient: List<GradientItemStyle>? = null
        var gradient_isSet = false
        var statusBarMode: String? = null
        var statusBarMode_isSet = false
        var urlOpenMode: String? = null
        var urlOpenMode_isSet = false
        var urlHidePasswordToggle: String? = null
        var urlHidePasswordToggle_isSet = false
        var urlShowPasswordToggle: String? = null
        var urlShowPasswordToggle_isSet = false
        var textSize: Int? = null
        var textSize_isSet = false
        var textBoldsType: List<String>? = null
        var textBoldsType_isSet = false
        var isTextBold: Boolean? = null
        var isTextBold_isSet = false
        var isTextAllCaps: Boolean? = null
        var isTextAllCaps_isSet = false
        var defaultText: String? = null
        var defaultText_isSet = false
        var timeFormat: String? = null
        var timeFormat_isSet = false
        var userInfoFormat: String? = null
        var userInfoFormat_isSet = false
        var labelTextStyle: Style? = null
        var labelTextStyle_isSet = false
        var labelStyle: Style? = null
        var labelStyle_isSet = false
        var labelLinkColor: String? = null
        var labelLinkColor_isSet = false
        var labelColorPressed: String? = null
        var labelColorPressed_isSet = false
        var labelColorSelected: String? = null
        var labelColorSelected_isSet = false
        var labelColorActivated: String? = null
        var labelColorActivated_isSet = false
        var textColors: List<String>? = null
        var textColors_isSet = false
        var textColor: String? = null
        var textColor_isSet = false
        var textBackground: String? = null
        var textBackground_isSet = false
        var phoneHeight: Int? = null
        var phoneHeight_isSet = false
        var tabHeight: Int? = null
        var tabHeight_isSet = false
        // The four margin Ints, together with paddingTop and paddingBottom below, have no key of
        // their own in the options table. They are filled only as a side effect of reading the
        // matching margin_ or padding_ string. There is no Int local for padding_left or
        // padding_right.
        var marginTop: Int? = null
        var marginTop_isSet = false
        var marginBottom: Int? = null
        var marginBottom_isSet = false
        var marginLeft: Int? = null
        var marginLeft_isSet = false
        var marginRight: Int? = null
        var marginRight_isSet = false
        var paddingTop: Int? = null
        var paddingTop_isSet = false
        var paddingBottom: Int? = null
        var paddingBottom_isSet = false
        // paddingStart and paddingEnd, by contrast, are read directly as JSON numbers from
        // padding_start and padding_end. They are not derived from strings.
        var paddingStart: Int? = null
        var paddingStart_isSet = false
        var paddingEnd: Int? = null
        var paddingEnd_isSet = false
        var textAlignment: Alignment? = null
        var textAlignment_isSet = false
        var height: Int? = null
        var height_isSet = false
        var genericSize: Int? = null
        var genericSize_isSet = false
        var separator: Style? = null
        var separator_isSet = false
        var imageViewStyle: Style? = null
        var imageViewStyle_isSet = false
        var stringURL: String? = null
        var stringURL_isSet = false
        var iconActive: String? = null
        var iconActive_isSet = false
        var viewImage: String? = null
        var viewImage_isSet = false
        var isRoundLeftTop: Boolean? = null
        var isRoundLeftTop_isSet = false
        var isRoundRightTop: Boolean? = null
        var isRoundRightTop_isSet = false
        var isRoundLeftBottom: Boolean? = null
        var isRoundLeftBottom_isSet = false
        var isRoundRightBottom: Boolean? = null
        var isRoundRightBottom_isSet = false
        var navigationStyleList: OrderedJSONObject<NavigationStyle>? = null
        var navigationStyleList_isSet = false
        var action: LobbyAction? = null
        var action_isSet = false
        var buttonLeftIcon: String? = null
        var buttonLeftIcon_isSet = false
        var buttonRightIcon: String? = null
        var buttonRightIcon_isSet = false
        var gameTileStyle: String? = null
        var gameTileStyle_isSet = false
        var listGameTileStyle: String? = null
        var listGameTileStyle_isSet = false
        var listItemTopOffset: Int? = null
        var listItemTopOffset_isSet = false
        var listItemBottomOffset: Int? = null
        var listItemBottomOffset_isSet = false
        var gridGameTileStyle: String? = null
        var gridGameTileStyle_isSet = false
        var gridStyle: String? = null
        var gridStyle_isSet = false
        var hasImageBorders: Boolean? = null
        var hasImageBorders_isSet = false
        var balanceType: String? = null
        var balanceType_isSet = false
        var gameManagementStyle: String? = null
        var gameManagementStyle_isSet = false
        var searchScreenType: String? = null
        var searchScreenType_isSet = false
        var textFieldInputType: String? = null
        var textFieldInputType_isSet = false
        var isTextFieldSecured: Boolean? = null
        var isTextFieldSecured_isSet = false
        var elementId: String? = null
        var elementId_isSet = false
        var filter: Filter? = null
        var filter_isSet = false
        var isRippleDisabled: Boolean? = null
        var isRippleDisabled_isSet = false
        // isHidden has no flag. A key that is present either yields a Boolean or throws, so null
        // here means only that the key was absent.
        var isHidden: Boolean? = null
        var isGameScrollDisabled: Boolean? = null
        var isGameScrollDisabled_isSet = false
        var isHideGameTitle: Boolean? = null
        var isHideGameTitle_isSet = false
        var isHeightWithoutTitle: Boolean? = null
        var isHeightWithoutTitle_isSet = false
        var adjustCategoryTitleSize: Boolean? = null
        var adjustCategoryTitleSize_isSet = false
        // topBarScrollingEnable follows the same rule as isHidden: an absent key leaves null, and
        // a present key gives a value or an exception.
        var topBarScrollingEnable: Boolean? = null
        var topBarLeftImage: String? = null
        var topBarLeftImage_isSet = false
        var topBarRightImage: String? = null
        var topBarRightImage_isSet = false
        var isGameInfoScreenExpandable: Boolean? = null
        var isGameInfoScreenExpandable_isSet = false
        var footerLeftAlignmentEnabled: Boolean? = null
        var footerLeftAlignmentEnabled_isSet = false
        var footer_contentContent: OrderedJSONObject<Style>? = null
        var footer_contentContent_isSet = false
        var footerEnabled: Boolean? = null
        var footerEnabled_isSet = false
        var backgroundActivatedColor: String? = null
        var backgroundActivatedColor_isSet = false
        var backgroundActivatedColorAlpha: String? = null
        var backgroundActivatedColorAlpha_isSet = false
        var backgroundColor: String? = null
        var backgroundColor_isSet = false
        var backgroundColorAlpha: String? = null
        var backgroundColorAlpha_isSet = false
        var backgroundImageLandscape: String? = null
        var backgroundImageLandscape_isSet = false
        var backgroundImagePortrait: String? = null
        var backgroundImagePortrait_isSet = false
        var backgroundSelectedTab: String? = null
        var backgroundSelectedTab_isSet = false
        var background_description_color: String? = null
        var background_description_color_isSet = false
        var screen_tabs_contentElements: OrderedJSONObject<Style>? = null
        var screen_tabs_contentElements_isSet = false
        var session_panel_contentElements: OrderedJSONObject<Style>? = null
        var session_panel_contentElements_isSet = false
        var borderColor: String? = null
        var borderColor_isSet = false
        var borderSize: Int? = null
        var borderSize_isSet = false
        var borderHighlightColor: String? = null
        var borderHighlightColor_isSet = false
        var buttonBorderPressedColor: String? = null
        var buttonBorderPressedColor_isSet = false
        var buttonsType: String? = null
        var buttonsType_isSet = false
        var loggedInEnabled: Boolean? = null
        var loggedInEnabled_isSet = false
        var loggedOutEnabled: Boolean? = null
        var loggedOutEnabled_isSet = false
        var isNewLine: Boolean? = null
        var isNewLine_isSet = false
        var cornerRadius: Int? = null
        var cornerRadius_isSet = false
        var elevation: Int? = null
        var elevation_isSet = false
        var buttonColorDisabled: String? = null
        var buttonColorDisabled_isSet = false
        var buttonFontColorDisabled: String? = null
        var buttonFontColorDisabled_isSet = false
        var buttonFontColorHighlighted: String? = null
        var buttonFontColorHighlighted_isSet = false
        var buttonImage: String? = null
        var buttonImage_isSet = false
        var buttonImageActivated: String? = null
        var buttonImageActivated_isSet = false
        var buttonImageDefault: String? = null
        var buttonImageDefault_isSet = false
        var buttonImageEnabled: String? = null
        var buttonImageEnabled_isSet = false
        var buttonImagePressed: String? = null
        var buttonImagePressed_isSet = false
        var buttonImageSelected: String? = null
        var buttonImageSelected_isSet = false
        var doneButtonStyle: Style? = null
        var doneButtonStyle_isSet = false
        var buttonBorderColors: List<String>? = null
        var buttonBorderColors_isSet = false
        var gradient_complexGradient: GradientStyle? = null
        var gradient_complexGradient_isSet = false
        var gradient_complexGradient_selected: GradientStyle? = null
        var gradient_complexGradient_selected_isSet = false
        var gradient_complexGradient_pressed: GradientStyle? = null
        var gradient_complexGradient_pressed_isSet = false
        var styleGradient: GradientStyle? = null
        var styleGradient_isSet = false
        var styleGradient_selected: GradientStyle? = null
        var styleGradient_selected_isSet = false
        var styleGradient_pressed: GradientStyle? = null
        var styleGradient_pressed_isSet = false
        var colorBackground_highlighted: String? = null
        var colorBackground_highlighted_isSet = false
        var colorBackground_pressed: String? = null
        var colorBackground_pressed_isSet = false
        var buttonColors: OrderedJSONObject<String>? = null
        var buttonColors_isSet = false
        // The two apply_installer values and the two game_icon values below are also non-null on
        // the result. They carry no flags either and rely on null meaning absent.
        var applyInstallerTextColor: Boolean? = null
        var applyInstallerBackgroundColor: Boolean? = null
        var categoryStyle: String? = null
        var categoryStyle_isSet = false
        var categoryButtonType: String? = null
        var categoryButtonType_isSet = false
        var categoryBackgroundImages: List<String>? = null
        var categoryBackgroundImages_isSet = false
        var buttonLeftIconSelected: String? = null
        var buttonLeftIconSelected_isSet = false
        var buttonSelectedColor: String? = null
        var buttonSelectedColor_isSet = false
        var gameIconWithBackground: Boolean? = null
        var gameIconWithName: Boolean? = null
        var dropDownType: String? = null
        var dropDownType_isSet = false
        var dropDownItemType: String? = null
        var dropDownItemType_isSet = false
        var horizontalPercent: Float? = null
        var horizontalPercent_isSet = false
        var verticalPercent: Float? = null
        var verticalPercent_isSet = false
        // horizontalPosition and verticalPosition are declared nullable only so that null can mean
        // the key was not read. The branches that fill them never store null.
        var horizontalPosition: String? = null
        var verticalPosition: String? = null
        var tintColor: String? = null
        var tintColor_isSet = false
        var font: Style? = null
        var font_isSet = false
        var fontName: String? = null
        var fontName_isSet = false
        var gradient_colors_contentGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
        var gradient_colors_contentGradient_button_styles_isSet = false
        var isTextUnderline: Boolean? = null
        var isTextUnderline_isSet = false
        var lobbylayoutgradienGradient_button_styles: OrderedJSONObject<GradientStyle>? = null
        var lobbylayoutgradienGradient_button_styles_isSet = false
        var gradient_complexBackground_gradient: GradientStyle? = null
        var gradient_complexBackground_gradient_isSet = false
        var rowSpacing: Int? = null
        var rowSpacing_isSet = false
        var columnSpacing: Int? = null
        var columnSpacing_isSet = false
        var statusBarColor: String? = null
        var statusBarColor_isSet = false
        var selectedTabBarElementColor: String? = null
        var selectedTabBarElementColor_isSet = false
        var unSelectedTabBarElementColor: String? = null
        var unSelectedTabBarElementColor_isSet = false
        var tabBarBackgroundColor: String? = null
        var tabBarBackgroundColor_isSet = false
        var selectedTabIndicatorColor: String? = null
        var selectedTabIndicatorColor_isSet = false
        var unselectedTabIndicatorColor: String? = null
        var unselectedTabIndicatorColor_isSet = false
        var tabBarFont: Style? = null
        var tabBarFont_isSet = false
        var verticalBarFont: Style? = null
        var verticalBarFont_isSet = false
        var switchBackgroundColor: String? = null
        var switchBackgroundColor_isSet = false
        var switchColor: String? = null
        var switchColor_isSet = false
        var switchColorTint: String? = null
        var switchColorTint_isSet = false
        var switchStyle: Style? = null
        var switchStyle_isSet = false
        var stringUrl: String? = null
        var stringUrl_isSet = false
        var progressOuterCircleColor: String? = null
        var progressOuterCircleColor_isSet = false
        var progressInnerCircleColor: String? = null
        var progressInnerCircleColor_isSet = false
        var progressActiveColor: String? = null
        var progressActiveColor_isSet = false
        var progressInactiveColor: String? = null
        var progressInactiveColor_isSet = false
        var colorProgressCompleted: String? = null
        var colorProgressCompleted_isSet = false
        var stringImage_inactive: String? = null
        var stringImage_inactive_isSet = false
        var imageUrlActivated: String? = null
        var imageUrlActivated_isSet = false
        var imageUrlPressed: String? = null
        var imageUrlPressed_isSet = false
        var imageUrlLand: String? = null
        var imageUrlLand_isSet = false
        var imageUrlLandActivated: String? = null
        var imageUrlLandActivated_isSet = false
        var imageUrlLandPressed: String? = null
        var imageUrlLandPressed_isSet = false
        var pageControlCircleColor: String? = null
        var pageControlCircleColor_isSet = false
        var pageControlSelectedColor: String? = null
        var pageControlSelectedColor_isSet = false
        var pageControlPositionType: String? = null
        var pageControlPositionType_isSet = false
        var stringImage_disabled: String? = null
        var stringImage_disabled_isSet = false
        var duration: Int? = null
        var duration_isSet = false
        var scrollTime: String? = null
        var scrollTime_isSet = false
        var seekBarProgressColor: String? = null
        var seekBarProgressColor_isSet = false
        var seekBarThumbColor: String? = null
        var seekBarThumbColor_isSet = false
        var seekBarThumbDisabledColor: String? = null
        var seekBarThumbDisabledColor_isSet = false
        var leftBottomBackgroundImage: String? = null
        var leftBottomBackgroundImage_isSet = false
        var rightTopBackgroundImage: String? = null
        var rightTopBackgroundImage_isSet = false
        var color1: String? = null
        var color1_isSet = false
        var color2: String? = null
        var color2_isSet = false
        var color3: String? = null
        var color3_isSet = false
        var color4: String? = null
        var color4_isSet = false
        var colorThumb_unselected_android: String? = null
        var colorThumb_unselected_android_isSet = false
        var seekValuesMap: Map<Int, String>? = null
        var seekValuesMap_isSet = false
        var progressColor: String? = null
        var progressColor_isSet = false
        var progressColorMax: String? = null
        var progressColorMax_isSet = false
        var progressColorMin: String? = null
        var progressColorMin_isSet = false
        var nextArrowUrl: String? = null
        var nextArrowUrl_isSet = false
        var dividerColor: String? = null
        var dividerColor_isSet = false
        var dividerBackgroundColor: String? = null
        var dividerBackgroundColor_isSet = false
        var textFieldHintColor: String? = null
        var textFieldHintColor_isSet = false
        var errorColor: String? = null
        var errorColor_isSet = false
        var searchFieldBackgroundColor: String? = null
        var searchFieldBackgroundColor_isSet = false
        var searchResultCounterColor: String? = null
        var searchResultCounterColor_isSet = false
        var textFieldImageLeft: String? = null
        var textFieldImageLeft_isSet = false
        var placeholderBackgroundColor: String? = null
        var placeholderBackgroundColor_isSet = false
        var placeholderTextPrimaryColor: String? = null
        var placeholderTextPrimaryColor_isSet = false
        var placeholderTextSecondaryColor: String? = null
        var placeholderTextSecondaryColor_isSet = false
        var dotsMenuDividerColor: String? = null
        var dotsMenuDividerColor_isSet = false
        var itemInactiveAlpha: String? = null
        var itemInactiveAlpha_isSet = false
        var progressAnimationUmageUrl: String? = null
        var progressAnimationUmageUrl_isSet = false
        var progressPlayImageUrl: String? = null
        var progressPlayImageUrl_isSet = false
        var webviewContentHtmlStyle: String? = null
        var webviewContentHtmlStyle_isSet = false
        var shadowRadius: Int? = null
        var shadowRadius_isSet = false
        var shadowOffsetX: Int? = null
        var shadowOffsetX_isSet = false
        var shadowOffsetY: Int? = null
        var shadowOffsetY_isSet = false
        // shadowOpacity is filled from the key shadow:boxShadow as a number, and shadowColor from
        // shadow:color. No other branch in this adapter reads those keys.
        var shadowOpacity: Float? = null
        var shadowOpacity_isSet = false
        var shadowColor: String? = null
        var shadowColor_isSet = false
        var radioButtonsContent: OrderedJSONObject<Style>? = null
        var radioButtonsContent_isSet = false
        var clipPadding: Boolean? = null
        var clipPadding_isSet = false
        var backgroundPressedColor: String? = null
        var backgroundPressedColor_isSet = false
        var inClubMenu: SimplifiedMenuStyle? = null
        var inClubMenu_isSet = false
        // The next token must be an object start. An array, string, number or JSON null here makes
        // beginObject throw, so such input never reaches the loop.
        reader.beginObject()
        // Runs once per name in the object, in input order, and stops at the closing brace. An
        // empty object {} therefore goes straight to building a SimplifiedStyle with all defaults.
        while (reader.hasNext()) {
            // selectName compares the next name against the prepared options. On a match it
            // consumes the name and returns its index. On no match it returns -1 and leaves the
            // name unread, for the -1 branch to skip.
            when (reader.selectName(options)) {
                // This is the typical branch shape. The value is read with the adapter for its
                // declared type, and the flag is raised afterwards, even when the value read was
                // null. Because the flag comes after the read, a read that throws leaves it down,
                // although the exception ends fromJson anyway.
                0 -> {
                    borderColorSelected = nullableStringAdapter.fromJson(reader)
                    borderColorSelected_isSet = true
                }
                1 -> {
                    borderWidth = nullableStringAdapter.fromJson(reader)
                    borderWidth_isSet = true
                }
                2 -> {
                    contentAspectRatio = nullableStringAdapter.fromJson(reader)
                    contentAspectRatio_isSet = true
                }
                3 -> {
                    contentBackgroundColor = nullableStringAdapter.fromJson(reader)
                    contentBackgroundColor_isSet = true
                }
                4 -> {
                    contentScale = nullableStringAdapter.fromJson(reader)
                    contentScale_isSet = true
                }
                5 -> {
                    switchImageOff = nullableStringAdapter.fromJson(reader)
                    switchImageOff_isSet = true
                }
                6 -> {
                    switchImageOn = nullableStringAdapter.fromJson(reader)
                    switchImageOn_isSet = true
                }
                7 -> {
                    // p_width and p_height are kept as strings. Nothing here converts them to
                    // numbers, unlike the margin keys.
                    p_width = nullableStringAdapter.fromJson(reader)
                    p_width_isSet = true
                }
                8 -> {
                    p_height = nullableStringAdapter.fromJson(reader)
                    p_height_isSet = true
                }
                9 -> {
                    itemSpacing = nullableStringAdapter.fromJson(reader)
                    itemSpacing_isSet = true
                }
                10 -> {
                    leftImage = nullableStringAdapter.fromJson(reader)
                    leftImage_isSet = true
                }
                11 -> {
                    rightImage = nullableStringAdapter.fromJson(reader)
                    rightImage_isSet = true
                }
                12 -> {
                    titleAlignVertical = nullableStringAdapter.fromJson(reader)
                    titleAlignVertical_isSet = true
                }
                13 -> {
                    labelFontColorSelected = nullableStringAdapter.fromJson(reader)
                    labelFontColorSelected_isSet = true
                }
                14 -> {
                    chipButtonEnabled = nullableStringAdapter.fromJson(reader)
                    chipButtonEnabled_isSet = true
                }
                15 -> {
                    chipImageActivated = nullableStringAdapter.fromJson(reader)
                    chipImageActivated_isSet = true
                }
                16 -> {
                    chipImageDefault = nullableStringAdapter.fromJson(reader)
                    chipImageDefault_isSet = true
                }
                17 -> {
                    chipImageDisabled = nullableStringAdapter.fromJson(reader)
                    chipImageDisabled_isSet = true
                }
                18 -> {
                    chipImageEnabled = nullableStringAdapter.fromJson(reader)
                    chipImageEnabled_isSet = true
                }
                19 -> {
                    chipImageSelected = nullableStringAdapter.fromJson(reader)
                    chipImageSelected_isSet = true
                }
                20 -> {
                    // width is read as a String, while height (index 103) is read as an Int. A
                    // numeric width such as 120 is still accepted, because Moshi's string reading
                    // takes a number token and returns its text, but height rejects a quoted word.
                    width = nullableStringAdapter.fromJson(reader)
                    width_isSet = true
                }
                21 -> {
                    tabFontColorActive = nullableStringAdapter.fromJson(reader)
                    tabFontColorActive_isSet = true
                }
                22 -> {
                    tabFontColorDisabled = nullableStringAdapter.fromJson(reader)
                    tabFontColorDisabled_isSet = true
                }
                23 -> {
                    tabFontColorHighlighted = nullableStringAdapter.fromJson(reader)
                    tabFontColorHighlighted_isSet = true
                }
                24 -> {
                    tabImageActivated = nullableStringAdapter.fromJson(reader)
                    tabImageActivated_isSet = true
                }
                25 -> {
                    tabImageDefault = nullableStringAdapter.fromJson(reader)
                    tabImageDefault_isSet = true
                }
                26 -> {
                    tabImageDisabled = nullableStringAdapter.fromJson(reader)
                    tabImageDisabled_isSet = true
                }
                27 -> {
                    tabImageEnabled = nullableStringAdapter.fromJson(reader)
                    tabImageEnabled_isSet = true
                }
                28 -> {
                    tabImageSelected = nullableStringAdapter.fromJson(reader)
                    tabImageSelected_isSet = true
                }
                29 -> {
                    tabItemSpacing = nullableStringAdapter.fromJson(reader)
                    tabItemSpacing_isSet = true
                }
                30 -> {
                    // progressPattern is stored exactly as read. This adapter does not check its
                    // format.
                    progressPattern = nullableStringAdapter.fromJson(reader)
                    progressPattern_isSet = true
                }
                31 -> {
                    // Unlike the neighbouring string keys, this and the other progressbar colour
                    // keys take an object, read through the OrderedJSONObject<String> adapter.
                    progressbarCurrentBarTintColor = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    progressbarCurrentBarTintColor_isSet = true
                }
                32 -> {
                    progressbarFontColor = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    progressbarFontColor_isSet = true
                }
                33 -> {
                    progressbarFontType = nullableStringAdapter.fromJson(reader)
                    progressbarFontType_isSet = true
                }
                34 -> {
                    progressbarTotalBarTintColor = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    progressbarTotalBarTintColor_isSet = true
                }
                35 -> {
                    // showProgressValue is read as a String. An unquoted true or false therefore
                    // makes the read throw, because Moshi's string reading does not take boolean
                    // tokens.
                    showProgressValue = nullableStringAdapter.fromJson(reader)
                    showProgressValue_isSet = true
                }
                36 -> {
                    valueRightOffset = nullableStringAdapter.fromJson(reader)
                    valueRightOffset_isSet = true
                }
                37 -> {
                    // allowFullscreenVertical is a String as well, so the same rule applies: a
                    // bare boolean literal throws, and only a string or a number is accepted.
                    allowFullscreenVertical = nullableStringAdapter.fromJson(reader)
                    allowFullscreenVertical_isSet = true
                }
                38 -> {
                    rootContainerHeight = nullableStringAdapter.fromJson(reader)
                    rootContainerHeight_isSet = true
                }
                39 -> {
                    screenDimensionLock = nullableStringAdapter.fromJson(reader)
                    screenDimensionLock_isSet = true
                }
                40 -> {
                    thumbColorDisabled = nullableStringAdapter.fromJson(reader)
                    thumbColorDisabled_isSet = true
                }
                41 -> {
                    thumbImageDisabled = nullableStringAdapter.fromJson(reader)
                    thumbImageDisabled_isSet = true
                }
                42 -> {
                    thumbViewClassName = nullableStringAdapter.fromJson(reader)
                    thumbViewClassName_isSet = true
                }
                43 -> {
                    trackFillThumbSpace = nullableStringAdapter.fromJson(reader)
                    trackFillThumbSpace_isSet = true
                }
                44 -> {
                    trackViewClassName = nullableStringAdapter.fromJson(reader)
                    trackViewClassName_isSet = true
                }
                45 -> {
                    // trackViewColor takes a nested object, unlike the trackViewClassName string
                    // just before it.
                    trackViewColor = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    trackViewColor_isSet = true
                }
                46 -> {
                    // trackViewHeight is kept as a string, whereas tabHeight and height are read
                    // as Int.
                    trackViewHeight = nullableStringAdapter.fromJson(reader)
                    trackViewHeight_isSet = true
                }
                47 -> {
                    // The four stateImage_ keys each fill a separate string. None of them falls
                    // back to another when absent.
                    stateImage_active = nullableStringAdapter.fromJson(reader)
                    stateImage_active_isSet = true
                }
                48 -> {
                    stateImage_default = nullableStringAdapter.fromJson(reader)
                    stateImage_default_isSet = true
                }
                49 -> {
                    stateImage_disabled = nullableStringAdapter.fromJson(reader)
                    stateImage_disabled_isSet = true
                }
                50 -> {
                    stateImage_inactive = nullableStringAdapter.fromJson(reader)
                    stateImage_inactive_isSet = true
                }
                // One key fills two properties. The raw string is kept as read, and marginBottom
                // gets its integer form through toIntOrNull. Traced values: "8" gives 8, "-4"
                // gives -4, "8dp" and "1.5" give null, "2147483648" exceeds Int and gives null,
                // and a JSON null skips the conversion through ?. and gives null. Both flags are
                // raised in every case, so any of these nulls overwrites the Int default.
                51 -> {
                    margin_bottom = nullableStringAdapter.fromJson(reader)
                    margin_bottom_isSet = true
                    marginBottom = margin_bottom?.toIntOrNull()
                    marginBottom_isSet = true
                }
                // margin_left feeds both the string and marginLeft, as margin_bottom does. A value
                // with a leading space such as " 12" does not parse, because toIntOrNull does not
                // trim, and gives null.
                52 -> {
                    margin_left = nullableStringAdapter.fromJson(reader)
                    margin_left_isSet = true
                    marginLeft = margin_left?.toIntOrNull()
                    marginLeft_isSet = true
                }
                // margin_right fills marginRight the same way. "+3" parses to 3, because
                // toIntOrNull accepts a leading plus sign.
                53 -> {
                    margin_right = nullableStringAdapter.fromJson(reader)
                    margin_right_isSet = true
                    marginRight = margin_right?.toIntOrNull()
                    marginRight_isSet = true
                }
                // margin_top fills marginTop the same way. "007" parses to 7, because leading
                // zeros are allowed.
                54 -> {
                    margin_top = nullableStringAdapter.fromJson(reader)
                    margin_top_isSet = true
                    marginTop = margin_top?.toIntOrNull()
                    marginTop_isSet = true
                }
                // padding_bottom is one of only two padding keys with an Int twin. "0" gives
                // paddingBottom 0, which differs from the null that an unparsable string such as
                // "auto" produces.
                55 -> {
                    padding_bottom = nullableStringAdapter.fromJson(reader)
                    padding_bottom_isSet = true
                    paddingBottom = padding_bottom?.toIntOrNull()
                    paddingBottom_isSet = true
                }
                // padding_left is kept only as a string. This branch sets no Int property, so code
                // reading the Int padding properties gets nothing from this key.
                56 -> {
                    padding_left = nullableStringAdapter.fromJson(reader)
                    padding_left_isSet = true
                }
                // padding_right, like padding_left, is stored only as the string read.
                57 -> {
                    padding_right = nullableStringAdapter.fromJson(reader)
                    padding_right_isSet = true
                }
                // padding_top fills both padding_top and paddingTop, with the same toIntOrNull
                // rules traced for margin_bottom.
                58 -> {
                    padding_top = nullableStringAdapter.fromJson(reader)
                    padding_top_isSet = true
                    paddingTop = padding_top?.toIntOrNull()
                    paddingTop_isSet = true
                }
                59 -> {
                    backgroundImage = nullableStringAdapter.fromJson(reader)
                    backgroundImage_isSet = true
                }
                60 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    key_isSet = true
                }
                61 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    type_isSet = true
                }
                62 -> {
                    roleDescription = nullableStringAdapter.fromJson(reader)
                    roleDescription_isSet = true
                }
                63 -> {
                    isDefault = nullableBooleanAdapter.fromJson(reader)
                    isDefault_isSet = true
                }
                // The key lobbylayout:icon_separator fills iconSeparators. The value must be a
                // JSON array of strings, and a single string instead of an array makes the read
                // throw.
                64 -> {
                    iconSeparators = nullableListOfStringAdapter.fromJson(reader)
                    iconSeparators_isSet = true
                }
                65 -> {
                    isNoElevation = nullableBooleanAdapter.fromJson(reader)
                    isNoElevation_isSet = true
                }
                66 -> {
                    // menu_position fills menuPosition. The sticky key two branches below fills
                    // isSticky.
                    menuPosition = nullableStringAdapter.fromJson(reader)
                    menuPosition_isSet = true
                }
                67 -> {
                    isSticky = nullableBooleanAdapter.fromJson(reader)
                    isSticky_isSet = true
                }
                // The only required object here. A JSON null makes Util.unexpectedNull build a
                // JsonDataException naming the property menuStyle, the key, and the reader's
                // current path, and that exception is thrown. Since a stored value is never null,
                // no flag is needed.
                68 -> {
                    menuStyle = orderedJSONObjectOfMenuItemWrapperStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("menuStyle", "menu_app_content:top_bar_content", reader)
                }
                69 -> {
                    // empty_list_explanation_type fills emptyListExplanationType as a plain
                    // string.
                    emptyListExplanationType = nullableStringAdapter.fromJson(reader)
                    emptyListExplanationType_isSet = true
                }
                70 -> {
                    // balance_contentContent takes an ordered object of Style values. Each entry
                    // is parsed by Moshi's Style adapter.
                    balance_contentContent = nullableOrderedJSONObjectOfStyleAdapter.fromJson(reader)
                    balance_contentContent_isSet = true
                }
                71 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    text_isSet = true
                }
                72 -> {
                    // From here on, many snake-case keys fill camel-case properties, as
                    // content_description fills contentDescription. toJson writes the same
                    // snake-case key back.
                    contentDescription = nullableStringAdapter.fromJson(reader)
                    contentDescription_isSet = true
                }
                73 -> {
                    hint = nullableStringAdapter.fromJson(reader)
                    hint_isSet = true
                }
                74 -> {
                    // tileLabels takes an ordered object of Style values, the same shape as
                    // balance_contentContent.
                    tileLabels = nullableOrderedJSONObjectOfStyleAdapter.fromJson(reader)
                    tileLabels_isSet = true
                }
                75 -> {
                    // gradient_disabled holds one GradientStyle object, while the gradient key two
                    // branches below holds an array. The two are not interchangeable.
                    gradientStyleDisabled = nullableGradientStyleAdapter.fromJson(reader)
                    gradientStyleDisabled_isSet = true
                }
                76 -> {
                    isRoundedCorners = nullableBooleanAdapter.fromJson(reader)
                    isRoundedCorners_isSet = true
                }
                77 -> {
                    // gradient must be an array. Each element is read as a GradientItemStyle.
                    gradient = nullableListOfGradientItemStyleAdapter.fromJson(reader)
                    gradient_isSet = true
                }
                78 -> {
                    statusBarMode = nullableStringAdapter.fromJson(reader)
                    statusBarMode_isSet = true
                }
                79 -> {
                    urlOpenMode = nullableStringAdapter.fromJson(reader)
                    urlOpenMode_isSet = true
                }
                80 -> {
                    // hide_password_toggle and show_password_toggle fill the strings
                    // urlHidePasswordToggle and urlShowPasswordToggle.
                    urlHidePasswordToggle = nullableStringAdapter.fromJson(reader)
                    urlHidePasswordToggle_isSet = true
                }
                81 -> {
                    urlShowPasswordToggle = nullableStringAdapter.fromJson(reader)
                    urlShowPasswordToggle_isSet = true
                }
                82 -> {
                    // textSize must be a whole number: 14 is accepted, and 14.5 throws.
                    textSize = nullableIntAdapter.fromJson(reader)
                    textSize_isSet = true
                }
                83 -> {
                    // bold_style_title_text fills textBoldsType with a list of strings, not a
                    // Boolean, unlike isTextBold next to it.
                    textBoldsType = nullableListOfStringAdapter.fromJson(reader)
                    textBoldsType_isSet = true
                }
                84 -> {
                    isTextBold = nullableBooleanAdapter.fromJson(reader)
                    isTextBold_isSet = true
                }
                85 -> {
                    isTextAllCaps = nullableBooleanAdapter.fromJson(reader)
                    isTextAllCaps_isSet = true
                }
                86 -> {
                    // default_text, time_format and user_info_format are stored as strings without
                    // any parsing or format check.
                    defaultText = nullableStringAdapter.fromJson(reader)
                    defaultText_isSet = true
                }
                87 -> {
                    timeFormat = nullableStringAdapter.fromJson(reader)
                    timeFormat_isSet = true
                }
                88 -> {
                    userInfoFormat = nullableStringAdapter.fromJson(reader)
                    userInfoFormat_isSet = true
                }
                89 -> {
                    labelTextStyle = nullableStyleAdapter.fromJson(reader)
                    labelTextStyle_isSet = true
                }
                90 -> {
                    // The key value fills labelStyle with a whole Style object. So {"value":"x"}
                    // throws, while an object under value is handed to Moshi's Style adapter.
                    labelStyle = nullableStyleAdapter.fromJson(reader)
                    labelStyle_isSet = true
                }
                91 -> {
                    // link fills labelLinkColor. The text_color_pressed, text_color_selected and
                    // text_color_activated keys after it fill the matching labelColor properties.
                    labelLinkColor = nullableStringAdapter.fromJson(reader)
                    labelLinkColor_isSet = true
                }
                92 -> {
                    labelColorPressed = nullableStringAdapter.fromJson(reader)
                    labelColorPressed_isSet = true
                }
                93 -> {
                    labelColorSelected = nullableStringAdapter.fromJson(reader)
                    labelColorSelected_isSet = true
                }
                94 -> {
                    labelColorActivated = nullableStringAdapter.fromJson(reader)
                    labelColorActivated_isSet = true
                }
                95 -> {
                    // colors_title_text is a list of strings. It is kept separate from the single
                    // textColor string read by the next branch.
                    textColors = nullableListOfStringAdapter.fromJson(reader)
                    textColors_isSet = true
                }
                96 -> {
                    textColor = nullableStringAdapter.fromJson(reader)
                    textColor_isSet = true
                }
                97 -> {
                    textBackground = nullableStringAdapter.fromJson(reader)
                    textBackground_isSet = true
                }
                98 -> {
                    // phone_height and tabHeight are whole numbers read through the Int adapter,
                    // so a fraction throws.
                    phoneHeight = nullableIntAdapter.fromJson(reader)
                    phoneHeight_isSet = true
                }
                99 -> {
                    tabHeight = nullableIntAdapter.fromJson(reader)
                    tabHeight_isSet = true
                }
                100 -> {
                    // padding_start and padding_end are read as Int, while padding_left and
                    // padding_right are read as strings. The two pairs accept different JSON
                    // types.
                    paddingStart = nullableIntAdapter.fromJson(reader)
                    paddingStart_isSet = true
                }
                101 -> {
                    paddingEnd = nullableIntAdapter.fromJson(reader)
                    paddingEnd_isSet = true
                }
                102 -> {
                    // text_alignment is the only key read as Alignment.
                    textAlignment = nullableAlignmentAdapter.fromJson(reader)
                    textAlignment_isSet = true
                }
                103 -> {
                    // height is an Int here, although width is a String.
                    height = nullableIntAdapter.fromJson(reader)
                    height_isSet = true
                }
                104 -> {
                    // The key generic fills genericSize as an Int.
                    genericSize = nullableIntAdapter.fromJson(reader)
                    genericSize_isSet = true
                }
                105 -> {
                    separator = nullableStyleAdapter.fromJson(reader)
                    separator_isSet = true
                }
                106 -> {
                    imageViewStyle = nullableStyleAdapter.fromJson(reader)
                    imageViewStyle_isSet = true
                }
                107 -> {
                    // URL in upper case fills stringURL. The lower-case url key, handled at index
                    // 221, fills the separate stringUrl.
                    stringURL = nullableStringAdapter.fromJson(reader)
                    stringURL_isSet = true
                }
                108 -> {
                    iconActive = nullableStringAdapter.fromJson(reader)
                    iconActive_isSet = true
                }
                109 -> {
                    viewImage = nullableStringAdapter.fromJson(reader)
                    viewImage_isSet = true
                }
                110 -> {
                    // The four isRound keys are independent Boolean? values. None is derived from
                    // isRoundedCorners.
                    isRoundLeftTop = nullableBooleanAdapter.fromJson(reader)
                    isRoundLeftTop_isSet = true
                }
                111 -> {
                    isRoundRightTop = nullableBooleanAdapter.fromJson(reader)
                    isRoundRightTop_isSet = true
                }
                112 -> {
                    isRoundLeftBottom = nullableBooleanAdapter.fromJson(reader)
                    isRoundLeftBottom_isSet = true
                }
                113 -> {
                    isRoundRightBottom = nullableBooleanAdapter.fromJson(reader)
                    isRoundRightBottom_isSet = true
                }
                114 -> {
                    // navigationStyleList is typed OrderedJSONObject<NavigationStyle>, so the
                    // value under navigation_bar_content:navbar must be an object, not an array.
                    navigationStyleList = nullableOrderedJSONObjectOfNavigationStyleAdapter.fromJson(reader)
                    navigationStyleList_isSet = true
                }
                115 -> {
                    // action:action_ fills action through Moshi's LobbyAction adapter.
                    action = nullableLobbyActionAdapter.fromJson(reader)
                    action_isSet = true
                }
                116 -> {
                    buttonLeftIcon = nullableStringAdapter.fromJson(reader)
                    buttonLeftIcon_isSet = true
                }
                117 -> {
                    buttonRightIcon = nullableStringAdapter.fromJson(reader)
                    buttonRightIcon_isSet = true
                }
                118 -> {
                    // game_tile_style, list_game_tile_style and grid_game_tile_style fill three
                    // separate strings. None of them is derived from another.
                    gameTileStyle = nullableStringAdapter.fromJson(reader)
                    gameTileStyle_isSet = true
                }
                119 -> {
                    listGameTileStyle = nullableStringAdapter.fromJson(reader)
                    listGameTileStyle_isSet = true
                }
                120 -> {
                    // list_item_top_offset and list_item_bottom_offset are read as whole numbers,
                    // unlike the string margins.
                    listItemTopOffset = nullableIntAdapter.fromJson(reader)
                    listItemTopOffset_isSet = true
                }
                121 -> {
                    listItemBottomOffset = nullableIntAdapter.fromJson(reader)
                    listItemBottomOffset_isSet = true
                }
                122 -> {
                    gridGameTileStyle = nullableStringAdapter.fromJson(reader)
                    gridGameTileStyle_isSet = true
                }
                123 -> {
                    gridStyle = nullableStringAdapter.fromJson(reader)
                    gridStyle_isSet = true
                }
                124 -> {
                    // image_borders fills hasImageBorders.
                    hasImageBorders = nullableBooleanAdapter.fromJson(reader)
                    hasImageBorders_isSet = true
                }
                125 -> {
                    balanceType = nullableStringAdapter.fromJson(reader)
                    balanceType_isSet = true
                }
                126 -> {
                    gameManagementStyle = nullableStringAdapter.fromJson(reader)
                    gameManagementStyle_isSet = true
                }
                127 -> {
                    searchScreenType = nullableStringAdapter.fromJson(reader)
                    searchScreenType_isSet = true
                }
                128 -> {
                    textFieldInputType = nullableStringAdapter.fromJson(reader)
                    textFieldInputType_isSet = true
                }
                129 -> {
                    // isTextFieldSecured is a nullable Boolean that is read and stored as sent.
                    // textFieldInputType is read as a separate string.
                    isTextFieldSecured = nullableBooleanAdapter.fromJson(reader)
                    isTextFieldSecured_isSet = true
                }
                130 -> {
                    // element_id fills elementId as a string.
                    elementId = nullableStringAdapter.fromJson(reader)
                    elementId_isSet = true
                }
                131 -> {
                    // filter:filter_ fills filter through Moshi's Filter adapter.
                    filter = nullableFilterAdapter.fromJson(reader)
                    filter_isSet = true
                }
                132 -> {
                    isRippleDisabled = nullableBooleanAdapter.fromJson(reader)
                    isRippleDisabled_isSet = true
                }
                133 -> {
                    // A JSON null never reaches the ?: throw here, because the primitive boolean
                    // adapter throws first. Either way, a present isHidden key must be true or
                    // false.
                    isHidden = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHidden", "isHidden", reader)
                }
                134 -> {
                    isGameScrollDisabled = nullableBooleanAdapter.fromJson(reader)
                    isGameScrollDisabled_isSet = true
                }
                135 -> {
                    isHideGameTitle = nullableBooleanAdapter.fromJson(reader)
                    isHideGameTitle_isSet = true
                }
                136 -> {
                    isHeightWithoutTitle = nullableBooleanAdapter.fromJson(reader)
                    isHeightWithoutTitle_isSet = true
                }
                137 -> {
                    adjustCategoryTitleSize = nullableBooleanAdapter.fromJson(reader)
                    adjustCategoryTitleSize_isSet = true
                }
                138 -> {
                    // This is the same non-null read as isHidden. Here the key and the property
                    // share the name topBarScrollingEnable.
                    topBarScrollingEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topBarScrollingEnable", "topBarScrollingEnable", reader)
                }
                139 -> {
                    topBarLeftImage = nullableStringAdapter.fromJson(reader)
                    topBarLeftImage_isSet = true
                }
                140 -> {
                    topBarRightImage = nullableStringAdapter.fromJson(reader)
                    topBarRightImage_isSet = true
                }
                141 -> {
                    isGameInfoScreenExpandable = nullableBooleanAdapter.fromJson(reader)
                    isGameInfoScreenExpandable_isSet = true
                }
                142 -> {
                    // left_alignment_enabled fills footerLeftAlignmentEnabled.
                    footerLeftAlignmentEnabled = nullableBooleanAdapter.fromJson(reader)
                    footerLeftAlignmentEnabled_isSet = true
                }
                143 -> {
                    // footer_content:content fills footer_contentContent with an ordered object of
                    // Style values.
                    footer_contentContent = nullableOrderedJSONObjectOfStyleAdapter.fromJson(reader)
                    footer_contentContent_isSet = true
                }
                144 -> {
                    // footer_enabled fills footerEnabled. Nothing here links it to the footer
                    // content read just before.
                    footerEnabled = nullableBooleanAdapter.fromJson(reader)
                    footerEnabled_isSet = true
                }
                145 -> {
                    // background_activated and background_activated_alpha are both strings. The
                    // alpha is not parsed into a number.
                    backgroundActivatedColor = nullableStringAdapter.fromJson(reader)
                    backgroundActivatedColor_isSet = true
                }
                146 -> {
                    backgroundActivatedColorAlpha = nullableStringAdapter.fromJson(reader)
                    backgroundActivatedColorAlpha_isSet = true
                }
                147 -> {
                    backgroundColor = nullableStringAdapter.fromJson(reader)
                    backgroundColor_isSet = true
                }
                148 -> {
                    backgroundColorAlpha = nullableStringAdapter.fromJson(reader)
                    backgroundColorAlpha_isSet = true
                }
                149 -> {
                    backgroundImageLandscape = nullableStringAdapter.fromJson(reader)
                    backgroundImageLandscape_isSet = true
                }
                150 -> {
                    backgroundImagePortrait = nullableStringAdapter.fromJson(reader)
                    backgroundImagePortrait_isSet = true
                }
                151 -> {
                    backgroundSelectedTab = nullableStringAdapter.fromJson(reader)
                    backgroundSelectedTab_isSet = true
                }
                152 -> {
                    // background_description fills background_description_color.
                    background_description_color = nullableStringAdapter.fromJson(reader)
                    background_description_color_isSet = true
                }
                153 -> {
                    // screen_tabs_contentElements and session_panel_contentElements each take an
                    // ordered object of Style values.
                    screen_tabs_contentElements = nullableOrderedJSONObjectOfStyleAdapter.fromJson(reader)
                    screen_tabs_contentElements_isSet = true
                }
                154 -> {
                    session_panel_contentElements = nullableOrderedJSONObjectOfStyleAdapter.fromJson(reader)
                    session_panel_contentElements_isSet = true
                }
                155 -> {
                    // border fills the string borderColor, while border_size in the next branch is
                    // an Int.
                    borderColor = nullableStringAdapter.fromJson(reader)
                    borderColor_isSet = true
                }
                156 -> {
                    borderSize = nullableIntAdapter.fromJson(reader)
                    borderSize_isSet = true
                }
                157 -> {
                    borderHighlightColor = nullableStringAdapter.fromJson(reader)
                    borderHighlightColor_isSet = true
                }
                158 -> {
                    // border_pressed fills buttonBorderPressedColor.
                    buttonBorderPressedColor = nullableStringAdapter.fromJson(reader)
                    buttonBorderPressedColor_isSet = true
                }
                159 -> {
                    buttonsType = nullableStringAdapter.fromJson(reader)
                    buttonsType_isSet = true
                }
                160 -> {
                    // logged_in_enabled and logged_out_enabled are separate Boolean? values.
                    // Either, both or neither may be present.
                    loggedInEnabled = nullableBooleanAdapter.fromJson(reader)
                    loggedInEnabled_isSet = true
                }
                161 -> {
                    loggedOutEnabled = nullableBooleanAdapter.fromJson(reader)
                    loggedOutEnabled_isSet = true
                }
                162 -> {
                    isNewLine = nullableBooleanAdapter.fromJson(reader)
                    isNewLine_isSet = true
                }
                163 -> {
                    // corner_radius and elevation are whole numbers. isNoElevation is a separate
                    // Boolean read elsewhere.
                    cornerRadius = nullableIntAdapter.fromJson(reader)
                    cornerRadius_isSet = true
                }
                164 -> {
                    elevation = nullableIntAdapter.fromJson(reader)
                    elevation_isSet = true
                }
                165 -> {
                    // background_disabled, text_disabled and text_highlighted fill
                    // buttonColorDisabled, buttonFontColorDisabled and buttonFontColorHighlighted.
                    buttonColorDisabled = nullableStringAdapter.fromJson(reader)
                    buttonColorDisabled_isSet = true
                }
                166 -> {
                    buttonFontColorDisabled = nullableStringAdapter.fromJson(reader)
                    buttonFontColorDisabled_isSet = true
                }
                167 -> {
                    buttonFontColorHighlighted = nullableStringAdapter.fromJson(reader)
                    buttonFontColorHighlighted_isSet = true
                }
                168 -> {
                    // The six image keys fill the button image properties. Note that image_active
                    // fills buttonImageEnabled, while icon_active and stateImage_active fill other
                    // properties.
                    buttonImage = nullableStringAdapter.fromJson(reader)
                    buttonImage_isSet = true
                }
                169 -> {
                    buttonImageActivated = nullableStringAdapter.fromJson(reader)
                    buttonImageActivated_isSet = true
                }
                170 -> {
                    buttonImageDefault = nullableStringAdapter.fromJson(reader)
                    buttonImageDefault_isSet = true
                }
                171 -> {
                    buttonImageEnabled = nullableStringAdapter.fromJson(reader)
                    buttonImageEnabled_isSet = true
                }
                172 -> {
                    buttonImagePressed = nullableStringAdapter.fromJson(reader)
                    buttonImagePressed_isSet = true
                }
                173 -> {
                    buttonImageSelected = nullableStringAdapter.fromJson(reader)
                    buttonImageSelected_isSet = true
                }
                174 -> {
                    // button:done_button fills doneButtonStyle with a whole Style object.
                    doneButtonStyle = nullableStyleAdapter.fromJson(reader)
                    doneButtonStyle_isSet = true
                }
                175 -> {
                    buttonBorderColors = nullableListOfStringAdapter.fromJson(reader)
                    buttonBorderColors_isSet = true
                }
                176 -> {
                    // The complexGradient keys and the styleGradient keys below each hold one
                    // GradientStyle object per state.
                    gradient_complexGradient = nullableGradientStyleAdapter.fromJson(reader)
                    gradient_complexGradient_isSet = true
                }
                177 -> {
                    gradient_complexGradient_selected = nullableGradientStyleAdapter.fromJson(reader)
                    gradient_complexGradient_selected_isSet = true
                }
                178 -> {
                    gradient_complexGradient_pressed = nullableGradientStyleAdapter.fromJson(reader)
                    gradient_complexGradient_pressed_isSet = true
                }
                179 -> {
                    styleGradient = nullableGradientStyleAdapter.fromJson(reader)
                    styleGradient_isSet = true
                }
                180 -> {
                    styleGradient_selected = nullableGradientStyleAdapter.fromJson(reader)
                    styleGradient_selected_isSet = true
                }
                181 -> {
                    styleGradient_pressed = nullableGradientStyleAdapter.fromJson(reader)
                    styleGradient_pressed_isSet = true
                }
                182 -> {
                    // background_highlighted and background_pressed fill the colorBackground_
                    // properties. The separate key backgroundPressedColor at index 276 fills a
                    // different property.
                    colorBackground_highlighted = nullableStringAdapter.fromJson(reader)
                    colorBackground_highlighted_isSet = true
                }
                183 -> {
                    colorBackground_pressed = nullableStringAdapter.fromJson(reader)
                    colorBackground_pressed_isSet = true
                }
                184 -> {
                    // colors:button_color fills buttonColors with an ordered object of strings.
                    buttonColors = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    buttonColors_isSet = true
                }
                185 -> {
                    // apply_installer_text_color must be a literal true or false. A JSON null or a
                    // string makes the read throw, so it never overwrites the default.
                    applyInstallerTextColor = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applyInstallerTextColor", "apply_installer_text_color", reader)
                }
                186 -> {
                    applyInstallerBackgroundColor = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applyInstallerBackgroundColor", "apply_installer_background_color", reader)
                }
                187 -> {
                    categoryStyle = nullableStringAdapter.fromJson(reader)
                    categoryStyle_isSet = true
                }
                188 -> {
                    categoryButtonType = nullableStringAdapter.fromJson(reader)
                    categoryButtonType_isSet = true
                }
                189 -> {
                    // category_background_image fills categoryBackgroundImages with a list of
                    // strings.
                    categoryBackgroundImages = nullableListOfStringAdapter.fromJson(reader)
                    categoryBackgroundImages_isSet = true
                }
                190 -> {
                    buttonLeftIconSelected = nullableStringAdapter.fromJson(reader)
                    buttonLeftIconSelected_isSet = true
                }
                191 -> {
                    buttonSelectedColor = nullableStringAdapter.fromJson(reader)
                    buttonSelectedColor_isSet = true
                }
                192 -> {
                    // game_icon_with_bg fills gameIconWithBackground. As with the other primitive
                    // Boolean keys, null is refused.
                    gameIconWithBackground = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameIconWithBackground", "game_icon_with_bg", reader)
                }
                193 -> {
                    gameIconWithName = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameIconWithName", "game_icon_with_name", reader)
                }
                194 -> {
                    dropDownType = nullableStringAdapter.fromJson(reader)
                    dropDownType_isSet = true
                }
                195 -> {
                    dropDownItemType = nullableStringAdapter.fromJson(reader)
                    dropDownItemType_isSet = true
                }
                196 -> {
                    // horizontal_percent and vertical_percent are read as floats. No range is
                    // enforced here, so 150 or -3 are stored as given.
                    horizontalPercent = nullableFloatAdapter.fromJson(reader)
                    horizontalPercent_isSet = true
                }
                197 -> {
                    verticalPercent = nullableFloatAdapter.fromJson(reader)
                    verticalPercent_isSet = true
                }
                198 -> {
                    // horizontal_position must be a string. A JSON null passes through the
                    // null-safe String adapter and is then refused by unexpectedNull, which throws
                    // a JsonDataException naming horizontalPosition and horizontal_position.
                    horizontalPosition = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("horizontalPosition", "horizontal_position", reader)
                }
                199 -> {
                    // Here the key is verticalPosition in camel case, unlike horizontal_position,
                    // though both are read the same way.
                    verticalPosition = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verticalPosition", "verticalPosition", reader)
                }
                200 -> {
                    tintColor = nullableStringAdapter.fromJson(reader)
                    tintColor_isSet = true
                }
                201 -> {
                    font = nullableStyleAdapter.fromJson(reader)
                    font_isSet = true
                }
                202 -> {
                    // fontname fills the string fontName, while font (index 201) fills a Style
                    // object.
                    fontName = nullableStringAdapter.fromJson(reader)
                    fontName_isSet = true
                }
                203 -> {
                    // This composite key and the bare gradient_button_styles key at index 205 fill
                    // two different properties.
                    gradient_colors_contentGradient_button_styles = nullableOrderedJSONObjectOfGradientStyleAdapter.fromJson(reader)
                    gradient_colors_contentGradient_button_styles_isSet = true
                }
                204 -> {
                    isTextUnderline = nullableBooleanAdapter.fromJson(reader)
                    isTextUnderline_isSet = true
                }
                205 -> {
                    // gradient_button_styles fills lobbylayoutgradienGradient_button_styles.
                    lobbylayoutgradienGradient_button_styles = nullableOrderedJSONObjectOfGradientStyleAdapter.fromJson(reader)
                    lobbylayoutgradienGradient_button_styles_isSet = true
                }
                206 -> {
                    // background_gradient fills gradient_complexBackground_gradient with one
                    // GradientStyle object.
                    gradient_complexBackground_gradient = nullableGradientStyleAdapter.fromJson(reader)
                    gradient_complexBackground_gradient_isSet = true
                }
                207 -> {
                    // row_spacing and column_spacing are whole numbers, while itemSpacing and
                    // tabItemSpacing are strings.
                    rowSpacing = nullableIntAdapter.fromJson(reader)
                    rowSpacing_isSet = true
                }
                208 -> {
                    columnSpacing = nullableIntAdapter.fromJson(reader)
                    columnSpacing_isSet = true
                }
                209 -> {
                    // statusbar_color fills statusBarColor. It is separate from the statusBarMode
                    // string.
                    statusBarColor = nullableStringAdapter.fromJson(reader)
                    statusBarColor_isSet = true
                }
                210 -> {
                    selectedTabBarElementColor = nullableStringAdapter.fromJson(reader)
                    selectedTabBarElementColor_isSet = true
                }
                211 -> {
                    unSelectedTabBarElementColor = nullableStringAdapter.fromJson(reader)
                    unSelectedTabBarElementColor_isSet = true
                }
                212 -> {
                    tabBarBackgroundColor = nullableStringAdapter.fromJson(reader)
                    tabBarBackgroundColor_isSet = true
                }
                213 -> {
                    selectedTabIndicatorColor = nullableStringAdapter.fromJson(reader)
                    selectedTabIndicatorColor_isSet = true
                }
                214 -> {
                    unselectedTabIndicatorColor = nullableStringAdapter.fromJson(reader)
                    unselectedTabIndicatorColor_isSet = true
                }
                215 -> {
                    // tabBarFont and verticalBarFont take Style objects, not font names.
                    tabBarFont = nullableStyleAdapter.fromJson(reader)
                    tabBarFont_isSet = true
                }
                216 -> {
                    verticalBarFont = nullableStyleAdapter.fromJson(reader)
                    verticalBarFont_isSet = true
                }
                217 -> {
                    switchBackgroundColor = nullableStringAdapter.fromJson(reader)
                    switchBackgroundColor_isSet = true
                }
                218 -> {
                    switchColor = nullableStringAdapter.fromJson(reader)
                    switchColor_isSet = true
                }
                219 -> {
                    switchColorTint = nullableStringAdapter.fromJson(reader)
                    switchColorTint_isSet = true
                }
                220 -> {
                    // switch fills switchStyle with a Style object. The switch_ colour keys just
                    // before it are strings.
                    switchStyle = nullableStyleAdapter.fromJson(reader)
                    switchStyle_isSet = true
                }
                221 -> {
                    // url in lower case fills stringUrl. It does not overwrite stringURL, which
                    // comes from URL.
                    stringUrl = nullableStringAdapter.fromJson(reader)
                    stringUrl_isSet = true
                }
                222 -> {
                    progressOuterCircleColor = nullableStringAdapter.fromJson(reader)
                    progressOuterCircleColor_isSet = true
                }
                223 -> {
                    progressInnerCircleColor = nullableStringAdapter.fromJson(reader)
                    progressInnerCircleColor_isSet = true
                }
                224 -> {
                    progressActiveColor = nullableStringAdapter.fromJson(reader)
                    progressActiveColor_isSet = true
                }
                225 -> {
                    progressInactiveColor = nullableStringAdapter.fromJson(reader)
                    progressInactiveColor_isSet = true
                }
                226 -> {
                    // progress_completed fills colorProgressCompleted.
                    colorProgressCompleted = nullableStringAdapter.fromJson(reader)
                    colorProgressCompleted_isSet = true
                }
                227 -> {
                    // The hyphenated key image-inactive fills stringImage_inactive. image_disabled
                    // at index 236 fills stringImage_disabled.
                    stringImage_inactive = nullableStringAdapter.fromJson(reader)
                    stringImage_inactive_isSet = true
                }
                228 -> {
                    imageUrlActivated = nullableStringAdapter.fromJson(reader)
                    imageUrlActivated_isSet = true
                }
                229 -> {
                    imageUrlPressed = nullableStringAdapter.fromJson(reader)
                    imageUrlPressed_isSet = true
                }
                230 -> {
                    imageUrlLand = nullableStringAdapter.fromJson(reader)
                    imageUrlLand_isSet = true
                }
                231 -> {
                    imageUrlLandActivated = nullableStringAdapter.fromJson(reader)
                    imageUrlLandActivated_isSet = true
                }
                232 -> {
                    imageUrlLandPressed = nullableStringAdapter.fromJson(reader)
                    imageUrlLandPressed_isSet = true
                }
                233 -> {
                    // circle, selected_circle and position_type fill the three pageControl
                    // properties.
                    pageControlCircleColor = nullableStringAdapter.fromJson(reader)
                    pageControlCircleColor_isSet = true
                }
                234 -> {
                    pageControlSelectedColor = nullableStringAdapter.fromJson(reader)
                    pageControlSelectedColor_isSet = true
                }
                235 -> {
                    pageControlPositionType = nullableStringAdapter.fromJson(reader)
                    pageControlPositionType_isSet = true
                }
                236 -> {
                    stringImage_disabled = nullableStringAdapter.fromJson(reader)
                    stringImage_disabled_isSet = true
                }
                237 -> {
                    // display_duration fills duration as an Int, whereas scrollTime in the next
                    // branch is a string.
                    duration = nullableIntAdapter.fromJson(reader)
                    duration_isSet = true
                }
                238 -> {
                    scrollTime = nullableStringAdapter.fromJson(reader)
                    scrollTime_isSet = true
                }
                239 -> {
                    // seekBarProgressColor, seekBarThumbColor and seekBarThumbDisabledColor are
                    // separate strings. None of them falls back to another.
                    seekBarProgressColor = nullableStringAdapter.fromJson(reader)
                    seekBarProgressColor_isSet = true
                }
                240 -> {
                    seekBarThumbColor = nullableStringAdapter.fromJson(reader)
                    seekBarThumbColor_isSet = true
                }
                241 -> {
                    seekBarThumbDisabledColor = nullableStringAdapter.fromJson(reader)
                    seekBarThumbDisabledColor_isSet = true
                }
                242 -> {
                    leftBottomBackgroundImage = nullableStringAdapter.fromJson(reader)
                    leftBottomBackgroundImage_isSet = true
                }
                243 -> {
                    rightTopBackgroundImage = nullableStringAdapter.fromJson(reader)
                    rightTopBackgroundImage_isSet = true
                }
                244 -> {
                    // memory_bar_1 to memory_bar_4 fill color1 to color4, in order.
                    color1 = nullableStringAdapter.fromJson(reader)
                    color1_isSet = true
                }
                245 -> {
                    color2 = nullableStringAdapter.fromJson(reader)
                    color2_isSet = true
                }
                246 -> {
                    color3 = nullableStringAdapter.fromJson(reader)
                    color3_isSet = true
                }
                247 -> {
                    color4 = nullableStringAdapter.fromJson(reader)
                    color4_isSet = true
                }
                248 -> {
                    colorThumb_unselected_android = nullableStringAdapter.fromJson(reader)
                    colorThumb_unselected_android_isSet = true
                }
                249 -> {
                    // seekValuesMap must be an object whose names parse as whole numbers, for
                    // example {"0":"low","100":"high"}.
                    seekValuesMap = nullableMapOfIntAndStringAdapter.fromJson(reader)
                    seekValuesMap_isSet = true
                }
                250 -> {
                    progressColor = nullableStringAdapter.fromJson(reader)
                    progressColor_isSet = true
                }
                251 -> {
                    progressColorMax = nullableStringAdapter.fromJson(reader)
                    progressColorMax_isSet = true
                }
                252 -> {
                    progressColorMin = nullableStringAdapter.fromJson(reader)
                    progressColorMin_isSet = true
                }
                253 -> {
                    nextArrowUrl = nullableStringAdapter.fromJson(reader)
                    nextArrowUrl_isSet = true
                }
                254 -> {
                    // divider and background_divider fill dividerColor and dividerBackgroundColor.
                    dividerColor = nullableStringAdapter.fromJson(reader)
                    dividerColor_isSet = true
                }
                255 -> {
                    dividerBackgroundColor = nullableStringAdapter.fromJson(reader)
                    dividerBackgroundColor_isSet = true
                }
                256 -> {
                    textFieldHintColor = nullableStringAdapter.fromJson(reader)
                    textFieldHintColor_isSet = true
                }
                257 -> {
                    // error fills errorColor.
                    errorColor = nullableStringAdapter.fromJson(reader)
                    errorColor_isSet = true
                }
                258 -> {
                    searchFieldBackgroundColor = nullableStringAdapter.fromJson(reader)
                    searchFieldBackgroundColor_isSet = true
                }
                259 -> {
                    searchResultCounterColor = nullableStringAdapter.fromJson(reader)
                    searchResultCounterColor_isSet = true
                }
                260 -> {
                    textFieldImageLeft = nullableStringAdapter.fromJson(reader)
                    textFieldImageLeft_isSet = true
                }
                261 -> {
                    placeholderBackgroundColor = nullableStringAdapter.fromJson(reader)
                    placeholderBackgroundColor_isSet = true
                }
                262 -> {
                    placeholderTextPrimaryColor = nullableStringAdapter.fromJson(reader)
                    placeholderTextPrimaryColor_isSet = true
                }
                263 -> {
                    placeholderTextSecondaryColor = nullableStringAdapter.fromJson(reader)
                    placeholderTextSecondaryColor_isSet = true
                }
                264 -> {
                    // 3_dots_menu_divider fills dotsMenuDividerColor.
                    dotsMenuDividerColor = nullableStringAdapter.fromJson(reader)
                    dotsMenuDividerColor_isSet = true
                }
                265 -> {
                    // item_inactive_alpha is kept as a string, not parsed into a number.
                    itemInactiveAlpha = nullableStringAdapter.fromJson(reader)
                    itemInactiveAlpha_isSet = true
                }
                266 -> {
                    progressAnimationUmageUrl = nullableStringAdapter.fromJson(reader)
                    progressAnimationUmageUrl_isSet = true
                }
                267 -> {
                    progressPlayImageUrl = nullableStringAdapter.fromJson(reader)
                    progressPlayImageUrl_isSet = true
                }
                268 -> {
                    // webviewContentHtmlStyle is stored as one opaque string.
                    webviewContentHtmlStyle = nullableStringAdapter.fromJson(reader)
                    webviewContentHtmlStyle_isSet = true
                }
                269 -> {
                    // shadowRadius, shadowOffsetX and shadowOffsetY are whole numbers, so 1.5
                    // throws. Negative offsets are accepted.
                    shadowRadius = nullableIntAdapter.fromJson(reader)
                    shadowRadius_isSet = true
                }
                270 -> {
                    shadowOffsetX = nullableIntAdapter.fromJson(reader)
                    shadowOffsetX_isSet = true
                }
                271 -> {
                    shadowOffsetY = nullableIntAdapter.fromJson(reader)
                    shadowOffsetY_isSet = true
                }
                272 -> {
                    // shadow:boxShadow fills shadowOpacity as a float.
                    shadowOpacity = nullableFloatAdapter.fromJson(reader)
                    shadowOpacity_isSet = true
                }
                273 -> {
                    // shadow:color fills shadowColor.
                    shadowColor = nullableStringAdapter.fromJson(reader)
                    shadowColor_isSet = true
                }
                274 -> {
                    // radioButtonsContent takes an ordered object of Style values.
                    radioButtonsContent = nullableOrderedJSONObjectOfStyleAdapter.fromJson(reader)
                    radioButtonsContent_isSet = true
                }
                275 -> {
                    // clip_padding fills clipPadding.
                    clipPadding = nullableBooleanAdapter.fromJson(reader)
                    clipPadding_isSet = true
                }
                276 -> {
                    // backgroundPressedColor is separate from colorBackground_pressed, which the
                    // background_pressed key fills.
                    backgroundPressedColor = nullableStringAdapter.fromJson(reader)
                    backgroundPressedColor_isSet = true
                }
                277 -> {
                    // in_club_menu fills inClubMenu through Moshi's SimplifiedMenuStyle adapter.
                    inClubMenu = nullableSimplifiedMenuStyleAdapter.fromJson(reader)
                    inClubMenu_isSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, which is why skipName comes
                    // first. skipValue then drops the whole value, including nested objects and
                    // arrays, so an unknown key never puts the reader out of step. If the reader
                    // has failOnUnknown turned on, this skipping throws instead of ignoring the
                    // key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. Because hasNext returned false, only the end of the object
        // can come next.
        reader.endObject()
        // The object is created only now, through the no-argument constructor. Every property not
        // copied below keeps whatever that constructor gives it.
        val result = SimplifiedStyle()
        // In the copy step, guarded assignments run in a fixed order that does not depend on input
        // key order. Each one sets a property only when its key was read, even when the value read
        // was null.
        if (borderColorSelected_isSet) result.borderColorSelected = borderColorSelected
        if (borderWidth_isSet) result.borderWidth = borderWidth
        if (contentAspectRatio_isSet) result.contentAspectRatio = contentAspectRatio
        if (contentBackgroundColor_isSet) result.contentBackgroundColor = contentBackgroundColor
        if (contentScale_isSet) result.contentScale = contentScale
        if (switchImageOff_isSet) result.switchImageOff = switchImageOff
        if (switchImageOn_isSet) result.switchImageOn = switchImageOn
        if (p_width_isSet) result.p_width = p_width
        if (p_height_isSet) result.p_height = p_height
        if (itemSpacing_isSet) result.itemSpacing = itemSpacing
        if (leftImage_isSet) result.leftImage = leftImage
        if (rightImage_isSet) result.rightImage = rightImage
        if (titleAlignVertical_isSet) result.titleAlignVertical = titleAlignVertical
        if (labelFontColorSelected_isSet) result.labelFontColorSelected = labelFontColorSelected
        if (chipButtonEnabled_isSet) result.chipButtonEnabled = chipButtonEnabled
        if (chipImageActivated_isSet) result.chipImageActivated = chipImageActivated
        if (chipImageDefault_isSet) result.chipImageDefault = chipImageDefault
        if (chipImageDisabled_isSet) result.chipImageDisabled = chipImageDisabled
        if (chipImageEnabled_isSet) result.chipImageEnabled = chipImageEnabled
        if (chipImageSelected_isSet) result.chipImageSelected = chipImageSelected
        if (width_isSet) result.width = width
        if (tabFontColorActive_isSet) result.tabFontColorActive = tabFontColorActive
        if (tabFontColorDisabled_isSet) result.tabFontColorDisabled = tabFontColorDisabled
        if (tabFontColorHighlighted_isSet) result.tabFontColorHighlighted = tabFontColorHighlighted
        if (tabImageActivated_isSet) result.tabImageActivated = tabImageActivated
        if (tabImageDefault_isSet) result.tabImageDefault = tabImageDefault
        if (tabImageDisabled_isSet) result.tabImageDisabled = tabImageDisabled
        if (tabImageEnabled_isSet) result.tabImageEnabled = tabImageEnabled
        if (tabImageSelected_isSet) result.tabImageSelected = tabImageSelected
        if (tabItemSpacing_isSet) result.tabItemSpacing = tabItemSpacing
        if (progressPattern_isSet) result.progressPattern = progressPattern
        if (progressbarCurrentBarTintColor_isSet) result.progressbarCurrentBarTintColor = progressbarCurrentBarTintColor
        if (progressbarFontColor_isSet) result.progressbarFontColor = progressbarFontColor
        if (progressbarFontType_isSet) result.progressbarFontType = progressbarFontType
        if (progressbarTotalBarTintColor_isSet) result.progressbarTotalBarTintColor = progressbarTotalBarTintColor
        if (showProgressValue_isSet) result.showProgressValue = showProgressValue
        if (valueRightOffset_isSet) result.valueRightOffset = valueRightOffset
        if (allowFullscreenVertical_isSet) result.allowFullscreenVertical = allowFullscreenVertical
        if (rootContainerHeight_isSet) result.rootContainerHeight = rootContainerHeight
        if (screenDimensionLock_isSet) result.screenDimensionLock = screenDimensionLock
        if (thumbColorDisabled_isSet) result.thumbColorDisabled = thumbColorDisabled
        if (thumbImageDisabled_isSet) result.thumbImageDisabled = thumbImageDisabled
        if (thumbViewClassName_isSet) result.thumbViewClassName = thumbViewClassName
        if (trackFillThumbSpace_isSet) result.trackFillThumbSpace = trackFillThumbSpace
        if (trackViewClassName_isSet) result.trackViewClassName = trackViewClassName
        if (trackViewColor_isSet) result.trackViewColor = trackViewColor
        if (trackViewHeight_isSet) result.trackViewHeight = trackViewHeight
        if (stateImage_active_isSet) result.stateImage_active = stateImage_active
        if (stateImage_default_isSet) result.stateImage_default = stateImage_default
        if (stateImage_disabled_isSet) result.stateImage_disabled = stateImage_disabled
        if (stateImage_inactive_isSet) result.stateImage_inactive = stateImage_inactive
        // The string margin_bottom is copied here and its Int twin marginBottom later. Both end up
        // as the branch derived them, whatever order the setters run in.
        if (margin_bottom_isSet) result.margin_bottom = margin_bottom
        if (margin_left_isSet) result.margin_left = margin_left
        if (margin_right_isSet) result.margin_right = margin_right
        if (margin_top_isSet) result.margin_top = margin_top
        if (padding_bottom_isSet) result.padding_bottom = padding_bottom
        if (padding_left_isSet) result.padding_left = padding_left
        if (padding_right_isSet) result.padding_right = padding_right
        if (padding_top_isSet) result.padding_top = padding_top
        if (backgroundImage_isSet) result.backgroundImage = backgroundImage
        if (key_isSet) result.key = key
        if (type_isSet) result.type = type
        if (roleDescription_isSet) result.roleDescription = roleDescription
        // A JSON null under isDefault reaches this setter as null, replacing any default the
        // constructor gave.
        if (isDefault_isSet) result.isDefault = isDefault
        // Kotlin's List and MutableList share one JVM type, so this cast checks nothing beyond the
        // value being a java.util.List. Whether the list can really be changed depends on the list
        // the adapter built.
        if (iconSeparators_isSet) result.iconSeparators = iconSeparators as MutableList<String>?
        if (isNoElevation_isSet) result.isNoElevation = isNoElevation
        if (menuPosition_isSet) result.menuPosition = menuPosition
        if (isSticky_isSet) result.isSticky = isSticky
        // When the key was absent, the setter is called with its own current value, so the default
        // stays. Otherwise the value read is set.
        result.menuStyle = menuStyle ?: result.menuStyle
        if (emptyListExplanationType_isSet) result.emptyListExplanationType = emptyListExplanationType
        if (balance_contentContent_isSet) result.balance_contentContent = balance_contentContent
        if (text_isSet) result.text = text
        if (contentDescription_isSet) result.contentDescription = contentDescription
        if (hint_isSet) result.hint = hint
        if (tileLabels_isSet) result.tileLabels = tileLabels
        if (gradientStyleDisabled_isSet) result.gradientStyleDisabled = gradientStyleDisabled
        if (isRoundedCorners_isSet) result.isRoundedCorners = isRoundedCorners
        if (gradient_isSet) result.gradient = gradient
        if (statusBarMode_isSet) result.statusBarMode = statusBarMode
        if (urlOpenMode_isSet) result.urlOpenMode = urlOpenMode
        if (urlHidePasswordToggle_isSet) result.urlHidePasswordToggle = urlHidePasswordToggle
        if (urlShowPasswordToggle_isSet) result.urlShowPasswordToggle = urlShowPasswordToggle
        if (textSize_isSet) result.textSize = textSize
        if (textBoldsType_isSet) result.textBoldsType = textBoldsType
        if (isTextBold_isSet) result.isTextBold = isTextBold
        if (isTextAllCaps_isSet) result.isTextAllCaps = isTextAllCaps
        if (defaultText_isSet) result.defaultText = defaultText
        if (timeFormat_isSet) result.timeFormat = timeFormat
        if (userInfoFormat_isSet) result.userInfoFormat = userInfoFormat
        if (labelTextStyle_isSet) result.labelTextStyle = labelTextStyle
        if (labelStyle_isSet) result.labelStyle = labelStyle
        if (labelLinkColor_isSet) result.labelLinkColor = labelLinkColor
        if (labelColorPressed_isSet) result.labelColorPressed = labelColorPressed
        if (labelColorSelected_isSet) result.labelColorSelected = labelColorSelected
        if (labelColorActivated_isSet) result.labelColorActivated = labelColorActivated
        // Like iconSeparators, textColors passes through a MutableList cast that only checks the
        // JVM list type.
        if (textColors_isSet) result.textColors = textColors as MutableList<String>?
        if (textColor_isSet) result.textColor = textColor
        if (textBackground_isSet) result.textBackground = textBackground
        if (phoneHeight_isSet) result.phoneHeight = phoneHeight
        if (tabHeight_isSet) result.tabHeight = tabHeight
        // The six Int twins derived from the margin_ and padding_ strings are copied here. They
        // never come from JSON directly.
        if (marginTop_isSet) result.marginTop = marginTop
        if (marginBottom_isSet) result.marginBottom = marginBottom
        if (marginLeft_isSet) result.marginLeft = marginLeft
        if (marginRight_isSet) result.marginRight = marginRight
        if (paddingTop_isSet) result.paddingTop = paddingTop
        if (paddingBottom_isSet) result.paddingBottom = paddingBottom
        if (paddingStart_isSet) result.paddingStart = paddingStart
        if (paddingEnd_isSet) result.paddingEnd = paddingEnd
        if (textAlignment_isSet) result.textAlignment = textAlignment
        if (height_isSet) result.height = height
        if (genericSize_isSet) result.genericSize = genericSize
        if (separator_isSet) result.separator = separator
        if (imageViewStyle_isSet) result.imageViewStyle = imageViewStyle
        if (stringURL_isSet) result.stringURL = stringURL
        if (iconActive_isSet) result.iconActive = iconActive
        if (viewImage_isSet) result.viewImage = viewImage
        if (isRoundLeftTop_isSet) result.isRoundLeftTop = isRoundLeftTop
        if (isRoundRightTop_isSet) result.isRoundRightTop = isRoundRightTop
        if (isRoundLeftBottom_isSet) result.isRoundLeftBottom = isRoundLeftBottom
        if (isRoundRightBottom_isSet) result.isRoundRightBottom = isRoundRightBottom
        if (navigationStyleList_isSet) result.navigationStyleList = navigationStyleList
        // action is copied only when its key was read. A JSON null under action:action_ sets it to
        // null.
        if (action_isSet) result.action = action
        if (buttonLeftIcon_isSet) result.buttonLeftIcon = buttonLeftIcon
        if (buttonRightIcon_isSet) result.buttonRightIcon = buttonRightIcon
        if (gameTileStyle_isSet) result.gameTileStyle = gameTileStyle
        if (listGameTileStyle_isSet) result.listGameTileStyle = listGameTileStyle
        if (listItemTopOffset_isSet) result.listItemTopOffset = listItemTopOffset
        if (listItemBottomOffset_isSet) result.listItemBottomOffset = listItemBottomOffset
        if (gridGameTileStyle_isSet) result.gridGameTileStyle = gridGameTileStyle
        if (gridStyle_isSet) result.gridStyle = gridStyle
        if (hasImageBorders_isSet) result.hasImageBorders = hasImageBorders
        if (balanceType_isSet) result.balanceType = balanceType
        if (gameManagementStyle_isSet) result.gameManagementStyle = gameManagementStyle
        if (searchScreenType_isSet) result.searchScreenType = searchScreenType
        if (textFieldInputType_isSet) result.textFieldInputType = textFieldInputType
        if (isTextFieldSecured_isSet) result.isTextFieldSecured = isTextFieldSecured
        if (elementId_isSet) result.elementId = elementId
        // filter is copied under the same rule as action.
        if (filter_isSet) result.filter = filter
        if (isRippleDisabled_isSet) result.isRippleDisabled = isRippleDisabled
        // isHidden falls back to the current value when the key was absent. A present key already
        // produced a non-null Boolean.
        result.isHidden = isHidden ?: result.isHidden
        if (isGameScrollDisabled_isSet) result.isGameScrollDisabled = isGameScrollDisabled
        if (isHideGameTitle_isSet) result.isHideGameTitle = isHideGameTitle
        if (isHeightWithoutTitle_isSet) result.isHeightWithoutTitle = isHeightWithoutTitle
        if (adjustCategoryTitleSize_isSet) result.adjustCategoryTitleSize = adjustCategoryTitleSize
        // topBarScrollingEnable uses the same fallback as isHidden.
        result.topBarScrollingEnable = topBarScrollingEnable ?: result.topBarScrollingEnable
        if (topBarLeftImage_isSet) result.topBarLeftImage = topBarLeftImage
        if (topBarRightImage_isSet) result.topBarRightImage = topBarRightImage
        if (isGameInfoScreenExpandable_isSet) result.isGameInfoScreenExpandable = isGameInfoScreenExpandable
        if (footerLeftAlignmentEnabled_isSet) result.footerLeftAlignmentEnabled = footerLeftAlignmentEnabled
        if (footer_contentContent_isSet) result.footer_contentContent = footer_contentContent
        if (footerEnabled_isSet) result.footerEnabled = footerEnabled
        if (backgroundActivatedColor_isSet) result.backgroundActivatedColor = backgroundActivatedColor
        if (backgroundActivatedColorAlpha_isSet) result.backgroundActivatedColorAlpha = backgroundActivatedColorAlpha
        if (backgroundColor_isSet) result.backgroundColor = backgroundColor
        if (backgroundColorAlpha_isSet) result.backgroundColorAlpha = backgroundColorAlpha
        if (backgroundImageLandscape_isSet) result.backgroundImageLandscape = backgroundImageLandscape
        if (backgroundImagePortrait_isSet) result.backgroundImagePortrait = backgroundImagePortrait
        if (backgroundSelectedTab_isSet) result.backgroundSelectedTab = backgroundSelectedTab
        if (background_description_color_isSet) result.background_description_color = background_description_color
        if (screen_tabs_contentElements_isSet) result.screen_tabs_contentElements = screen_tabs_contentElements
        if (session_panel_contentElements_isSet) result.session_panel_contentElements = session_panel_contentElements
        if (borderColor_isSet) result.borderColor = borderColor
        if (borderSize_isSet) result.borderSize = borderSize
        if (borderHighlightColor_isSet) result.borderHighlightColor = borderHighlightColor
        if (buttonBorderPressedColor_isSet) result.buttonBorderPressedColor = buttonBorderPressedColor
        if (buttonsType_isSet) result.buttonsType = buttonsType
        if (loggedInEnabled_isSet) result.loggedInEnabled = loggedInEnabled
        if (loggedOutEnabled_isSet) result.loggedOutEnabled = loggedOutEnabled
        if (isNewLine_isSet) result.isNewLine = isNewLine
        if (cornerRadius_isSet) result.cornerRadius = cornerRadius
        if (elevation_isSet) result.elevation = elevation
        if (buttonColorDisabled_isSet) result.buttonColorDisabled = buttonColorDisabled
        if (buttonFontColorDisabled_isSet) result.buttonFontColorDisabled = buttonFontColorDisabled
        if (buttonFontColorHighlighted_isSet) result.buttonFontColorHighlighted = buttonFontColorHighlighted
        if (buttonImage_isSet) result.buttonImage = buttonImage
        if (buttonImageActivated_isSet) result.buttonImageActivated = buttonImageActivated
        if (buttonImageDefault_isSet) result.buttonImageDefault = buttonImageDefault
        if (buttonImageEnabled_isSet) result.buttonImageEnabled = buttonImageEnabled
        if (buttonImagePressed_isSet) result.buttonImagePressed = buttonImagePressed
        if (buttonImageSelected_isSet) result.buttonImageSelected = buttonImageSelected
        if (doneButtonStyle_isSet) result.doneButtonStyle = doneButtonStyle
        // buttonBorderColors and categoryBackgroundImages are lists too, but they are assigned
        // without a cast.
        if (buttonBorderColors_isSet) result.buttonBorderColors = buttonBorderColors
        if (gradient_complexGradient_isSet) result.gradient_complexGradient = gradient_complexGradient
        if (gradient_complexGradient_selected_isSet) result.gradient_complexGradient_selected = gradient_complexGradient_selected
        if (gradient_complexGradient_pressed_isSet) result.gradient_complexGradient_pressed = gradient_complexGradient_pressed
        if (styleGradient_isSet) result.styleGradient = styleGradient
        if (styleGradient_selected_isSet) result.styleGradient_selected = styleGradient_selected
        if (styleGradient_pressed_isSet) result.styleGradient_pressed = styleGradient_pressed
        if (colorBackground_highlighted_isSet) result.colorBackground_highlighted = colorBackground_highlighted
        if (colorBackground_pressed_isSet) result.colorBackground_pressed = colorBackground_pressed
        if (buttonColors_isSet) result.buttonColors = buttonColors
        // The two apply_installer values keep the constructor's values unless a Boolean was read.
        result.applyInstallerTextColor = applyInstallerTextColor ?: result.applyInstallerTextColor
        result.applyInstallerBackgroundColor = applyInstallerBackgroundColor ?: result.applyInstallerBackgroundColor
        if (categoryStyle_isSet) result.categoryStyle = categoryStyle
        if (categoryButtonType_isSet) result.categoryButtonType = categoryButtonType
        if (categoryBackgroundImages_isSet) result.categoryBackgroundImages = categoryBackgroundImages
        if (buttonLeftIconSelected_isSet) result.buttonLeftIconSelected = buttonLeftIconSelected
        if (buttonSelectedColor_isSet) result.buttonSelectedColor = buttonSelectedColor
        // The two game_icon values use the same elvis fallback.
        result.gameIconWithBackground = gameIconWithBackground ?: result.gameIconWithBackground
        result.gameIconWithName = gameIconWithName ?: result.gameIconWithName
        if (dropDownType_isSet) result.dropDownType = dropDownType
        if (dropDownItemType_isSet) result.dropDownItemType = dropDownItemType
        if (horizontalPercent_isSet) result.horizontalPercent = horizontalPercent
        if (verticalPercent_isSet) result.verticalPercent = verticalPercent
        // The position strings keep the constructor's values when absent. A read value is never
        // null.
        result.horizontalPosition = horizontalPosition ?: result.horizontalPosition
        result.verticalPosition = verticalPosition ?: result.verticalPosition
        if (tintColor_isSet) result.tintColor = tintColor
        if (font_isSet) result.font = font
        if (fontName_isSet) result.fontName = fontName
        if (gradient_colors_contentGradient_button_styles_isSet) result.gradient_colors_contentGradient_button_styles = gradient_colors_contentGradient_button_styles
        if (isTextUnderline_isSet) result.isTextUnderline = isTextUnderline
        if (lobbylayoutgradienGradient_button_styles_isSet) result.lobbylayoutgradienGradient_button_styles = lobbylayoutgradienGradient_button_styles
        if (gradient_complexBackground_gradient_isSet) result.gradient_complexBackground_gradient = gradient_complexBackground_gradient
        if (rowSpacing_isSet) result.rowSpacing = rowSpacing
        if (columnSpacing_isSet) result.columnSpacing = columnSpacing
        if (statusBarColor_isSet) result.statusBarColor = statusBarColor
        if (selectedTabBarElementColor_isSet) result.selectedTabBarElementColor = selectedTabBarElementColor
        if (unSelectedTabBarElementColor_isSet) result.unSelectedTabBarElementColor = unSelectedTabBarElementColor
        if (tabBarBackgroundColor_isSet) result.tabBarBackgroundColor = tabBarBackgroundColor
        if (selectedTabIndicatorColor_isSet) result.selectedTabIndicatorColor = selectedTabIndicatorColor
        if (unselectedTabIndicatorColor_isSet) result.unselectedTabIndicatorColor = unselectedTabIndicatorColor
        if (tabBarFont_isSet) result.tabBarFont = tabBarFont
        if (verticalBarFont_isSet) result.verticalBarFont = verticalBarFont
        if (switchBackgroundColor_isSet) result.switchBackgroundColor = switchBackgroundColor
        if (switchColor_isSet) result.switchColor = switchColor
        if (switchColorTint_isSet) result.switchColorTint = switchColorTint
        if (switchStyle_isSet) result.switchStyle = switchStyle
        if (stringUrl_isSet) result.stringUrl = stringUrl
        if (progressOuterCircleColor_isSet) result.progressOuterCircleColor = progressOuterCircleColor
        if (progressInnerCircleColor_isSet) result.progressInnerCircleColor = progressInnerCircleColor
        if (progressActiveColor_isSet) result.progressActiveColor = progressActiveColor
        if (progressInactiveColor_isSet) result.progressInactiveColor = progressInactiveColor
        if (colorProgressCompleted_isSet) result.colorProgressCompleted = colorProgressCompleted
        if (stringImage_inactive_isSet) result.stringImage_inactive = stringImage_inactive
        if (imageUrlActivated_isSet) result.imageUrlActivated = imageUrlActivated
        if (imageUrlPressed_isSet) result.imageUrlPressed = imageUrlPressed
        if (imageUrlLand_isSet) result.imageUrlLand = imageUrlLand
        if (imageUrlLandActivated_isSet) result.imageUrlLandActivated = imageUrlLandActivated
        if (imageUrlLandPressed_isSet) result.imageUrlLandPressed = imageUrlLandPressed
        if (pageControlCircleColor_isSet) result.pageControlCircleColor = pageControlCircleColor
        if (pageControlSelectedColor_isSet) result.pageControlSelectedColor = pageControlSelectedColor
        if (pageControlPositionType_isSet) result.pageControlPositionType = pageControlPositionType
        if (stringImage_disabled_isSet) result.stringImage_disabled = stringImage_disabled
        if (duration_isSet) result.duration = duration
        if (scrollTime_isSet) result.scrollTime = scrollTime
        if (seekBarProgressColor_isSet) result.seekBarProgressColor = seekBarProgressColor
        if (seekBarThumbColor_isSet) result.seekBarThumbColor = seekBarThumbColor
        if (seekBarThumbDisabledColor_isSet) result.seekBarThumbDisabledColor = seekBarThumbDisabledColor
        if (leftBottomBackgroundImage_isSet) result.leftBottomBackgroundImage = leftBottomBackgroundImage
        if (rightTopBackgroundImage_isSet) result.rightTopBackgroundImage = rightTopBackgroundImage
        if (color1_isSet) result.color1 = color1
        if (color2_isSet) result.color2 = color2
        if (color3_isSet) result.color3 = color3
        if (color4_isSet) result.color4 = color4
        if (colorThumb_unselected_android_isSet) result.colorThumb_unselected_android = colorThumb_unselected_android
        // seekValuesMap is assigned as the map adapter returned it, or as null if the key held
        // JSON null.
        if (seekValuesMap_isSet) result.seekValuesMap = seekValuesMap
        if (progressColor_isSet) result.progressColor = progressColor
        if (progressColorMax_isSet) result.progressColorMax = progressColorMax
        if (progressColorMin_isSet) result.progressColorMin = progressColorMin
        if (nextArrowUrl_isSet) result.nextArrowUrl = nextArrowUrl
        if (dividerColor_isSet) result.dividerColor = dividerColor
        if (dividerBackgroundColor_isSet) result.dividerBackgroundColor = dividerBackgroundColor
        if (textFieldHintColor_isSet) result.textFieldHintColor = textFieldHintColor
        if (errorColor_isSet) result.errorColor = errorColor
        if (searchFieldBackgroundColor_isSet) result.searchFieldBackgroundColor = searchFieldBackgroundColor
        if (searchResultCounterColor_isSet) result.searchResultCounterColor = searchResultCounterColor
        if (textFieldImageLeft_isSet) result.textFieldImageLeft = textFieldImageLeft
        if (placeholderBackgroundColor_isSet) result.placeholderBackgroundColor = placeholderBackgroundColor
        if (placeholderTextPrimaryColor_isSet) result.placeholderTextPrimaryColor = placeholderTextPrimaryColor
        if (placeholderTextSecondaryColor_isSet) result.placeholderTextSecondaryColor = placeholderTextSecondaryColor
        if (dotsMenuDividerColor_isSet) result.dotsMenuDividerColor = dotsMenuDividerColor
        if (itemInactiveAlpha_isSet) result.itemInactiveAlpha = itemInactiveAlpha
        if (progressAnimationUmageUrl_isSet) result.progressAnimationUmageUrl = progressAnimationUmageUrl
        if (progressPlayImageUrl_isSet) result.progressPlayImageUrl = progressPlayImageUrl
        if (webviewContentHtmlStyle_isSet) result.webviewContentHtmlStyle = webviewContentHtmlStyle
        if (shadowRadius_isSet) result.shadowRadius = shadowRadius
        if (shadowOffsetX_isSet) result.shadowOffsetX = shadowOffsetX
        if (shadowOffsetY_isSet) result.shadowOffsetY = shadowOffsetY
        if (shadowOpacity_isSet) result.shadowOpacity = shadowOpacity
        if (shadowColor_isSet) result.shadowColor = shadowColor
        if (radioButtonsContent_isSet) result.radioButtonsContent = radioButtonsContent
        if (clipPadding_isSet) result.clipPadding = clipPadding
        if (backgroundPressedColor_isSet) result.backgroundPressedColor = backgroundPressedColor
        // This is the last copy. The result is then returned with everything that was read
        // applied.
        if (inClubMenu_isSet) result.inClubMenu = inClubMenu
        return result
    }

    /**
     * Writes value_ as one JSON object, putting every property under the key fromJson reads for
     * it, in a fixed order. The Int twins of the margin and padding strings are not written, and
     * reading the output back rebuilds them from the strings. Example: with margin_top "x" and
     * marginTop 8, the output carries only "x", and reading it back gives marginTop null.
     */
    override fun toJson(writer: JsonWriter, value_: SimplifiedStyle?) {
        // This adapter handles only non-null values. A null is refused with the message shown
        // instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether null properties appear in the output depends on the writer. Moshi's JsonWriter
        // drops a name whose value is null unless serializeNulls is on, so by default only
        // non-null properties are written.
        writer.beginObject()
        // Each pair names the key and then passes the value to the same shared adapter that
        // fromJson uses for that property. This keeps the written shape in step with what can be
        // read.
        writer.name("borderColorSelected")
        nullableStringAdapter.toJson(writer, value_.borderColorSelected)
        writer.name("borderWidth")
        nullableStringAdapter.toJson(writer, value_.borderWidth)
        writer.name("contentAspectRatio")
        nullableStringAdapter.toJson(writer, value_.contentAspectRatio)
        writer.name("contentBackgroundColor")
        nullableStringAdapter.toJson(writer, value_.contentBackgroundColor)
        writer.name("contentScale")
        nullableStringAdapter.toJson(writer, value_.contentScale)
        writer.name("switchImageOff")
        nullableStringAdapter.toJson(writer, value_.switchImageOff)
        writer.name("switchImageOn")
        nullableStringAdapter.toJson(writer, value_.switchImageOn)
        writer.name("p_width")
        nullableStringAdapter.toJson(writer, value_.p_width)
        writer.name("p_height")
        nullableStringAdapter.toJson(writer, value_.p_height)
        writer.name("itemSpacing")
        nullableStringAdapter.toJson(writer, value_.itemSpacing)
        writer.name("leftImage")
        nullableStringAdapter.toJson(writer, value_.leftImage)
        writer.name("rightImage")
        nullableStringAdapter.toJson(writer, value_.rightImage)
        writer.name("titleAlignVertical")
        nullableStringAdapter.toJson(writer, value_.titleAlignVertical)
        writer.name("labelFontColorSelected")
        nullableStringAdapter.toJson(writer, value_.labelFontColorSelected)
        writer.name("chipButtonEnabled")
        nullableStringAdapter.toJson(writer, value_.chipButtonEnabled)
        writer.name("chipImageActivated")
        nullableStringAdapter.toJson(writer, value_.chipImageActivated)
        writer.name("chipImageDefault")
        nullableStringAdapter.toJson(writer, value_.chipImageDefault)
        writer.name("chipImageDisabled")
        nullableStringAdapter.toJson(writer, value_.chipImageDisabled)
        writer.name("chipImageEnabled")
        nullableStringAdapter.toJson(writer, value_.chipImageEnabled)
        writer.name("chipImageSelected")
        nullableStringAdapter.toJson(writer, value_.chipImageSelected)
        writer.name("width")
        nullableStringAdapter.toJson(writer, value_.width)
        writer.name("tabFontColorActive")
        nullableStringAdapter.toJson(writer, value_.tabFontColorActive)
        writer.name("tabFontColorDisabled")
        nullableStringAdapter.toJson(writer, value_.tabFontColorDisabled)
        writer.name("tabFontColorHighlighted")
        nullableStringAdapter.toJson(writer, value_.tabFontColorHighlighted)
        writer.name("tabImageActivated")
        nullableStringAdapter.toJson(writer, value_.tabImageActivated)
        writer.name("tabImageDefault")
        nullableStringAdapter.toJson(writer, value_.tabImageDefault)
        writer.name("tabImageDisabled")
        nullableStringAdapter.toJson(writer, value_.tabImageDisabled)
        writer.name("tabImageEnabled")
        nullableStringAdapter.toJson(writer, value_.tabImageEnabled)
        writer.name("tabImageSelected")
        nullableStringAdapter.toJson(writer, value_.tabImageSelected)
        writer.name("tabItemSpacing")
        nullableStringAdapter.toJson(writer, value_.tabItemSpacing)
        writer.name("progressPattern")
        nullableStringAdapter.toJson(writer, value_.progressPattern)
        // OrderedJSONObject values are written as nested objects by their adapter, not as strings.
        writer.name("progressbarCurrentBarTintColor")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.progressbarCurrentBarTintColor)
        writer.name("progressbarFontColor")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.progressbarFontColor)
        writer.name("progressbarFontType")
        nullableStringAdapter.toJson(writer, value_.progressbarFontType)
        writer.name("progressbarTotalBarTintColor")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.progressbarTotalBarTintColor)
        writer.name("showProgressValue")
        nullableStringAdapter.toJson(writer, value_.showProgressValue)
        writer.name("valueRightOffset")
        nullableStringAdapter.toJson(writer, value_.valueRightOffset)
        writer.name("allowFullscreenVertical")
        nullableStringAdapter.toJson(writer, value_.allowFullscreenVertical)
        writer.name("rootContainerHeight")
        nullableStringAdapter.toJson(writer, value_.rootContainerHeight)
        writer.name("screenDimensionLock")
        nullableStringAdapter.toJson(writer, value_.screenDimensionLock)
        writer.name("thumbColorDisabled")
        nullableStringAdapter.toJson(writer, value_.thumbColorDisabled)
        writer.name("thumbImageDisabled")
        nullableStringAdapter.toJson(writer, value_.thumbImageDisabled)
        writer.name("thumbViewClassName")
        nullableStringAdapter.toJson(writer, value_.thumbViewClassName)
        writer.name("trackFillThumbSpace")
        nullableStringAdapter.toJson(writer, value_.trackFillThumbSpace)
        writer.name("trackViewClassName")
        nullableStringAdapter.toJson(writer, value_.trackViewClassName)
        writer.name("trackViewColor")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.trackViewColor)
        writer.name("trackViewHeight")
        nullableStringAdapter.toJson(writer, value_.trackViewHeight)
        writer.name("stateImage_active")
        nullableStringAdapter.toJson(writer, value_.stateImage_active)
        writer.name("stateImage_default")
        nullableStringAdapter.toJson(writer, value_.stateImage_default)
        writer.name("stateImage_disabled")
        nullableStringAdapter.toJson(writer, value_.stateImage_disabled)
        writer.name("stateImage_inactive")
        nullableStringAdapter.toJson(writer, value_.stateImage_inactive)
        // Only the margin strings are written. marginBottom and the other Int twins are not
        // emitted under any key.
        writer.name("margin_bottom")
        nullableStringAdapter.toJson(writer, value_.margin_bottom)
        writer.name("margin_left")
        nullableStringAdapter.toJson(writer, value_.margin_left)
        writer.name("margin_right")
        nullableStringAdapter.toJson(writer, value_.margin_right)
        writer.name("margin_top")
        nullableStringAdapter.toJson(writer, value_.margin_top)
        writer.name("padding_bottom")
        nullableStringAdapter.toJson(writer, value_.padding_bottom)
        writer.name("padding_left")
        nullableStringAdapter.toJson(writer, value_.padding_left)
        writer.name("padding_right")
        nullableStringAdapter.toJson(writer, value_.padding_right)
        writer.name("padding_top")
        nullableStringAdapter.toJson(writer, value_.padding_top)
        writer.name("backgroundImage")
        nullableStringAdapter.toJson(writer, value_.backgroundImage)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("roleDescription")
        nullableStringAdapter.toJson(writer, value_.roleDescription)
        writer.name("isDefault")
        nullableBooleanAdapter.toJson(writer, value_.isDefault)
        // iconSeparators goes back out under lobbylayout:icon_separator, the key it was read from.
        writer.name("lobbylayout:icon_separator")
        nullableListOfStringAdapter.toJson(writer, value_.iconSeparators)
        writer.name("isNoElevation")
        nullableBooleanAdapter.toJson(writer, value_.isNoElevation)
        writer.name("menu_position")
        nullableStringAdapter.toJson(writer, value_.menuPosition)
        writer.name("sticky")
        nullableBooleanAdapter.toJson(writer, value_.isSticky)
        writer.name("menu_app_content:top_bar_content")
        // menuStyle is written with the non-nullable adapter, matching the read side, which
        // refuses null.
        orderedJSONObjectOfMenuItemWrapperStyleAdapter.toJson(writer, value_.menuStyle)
        writer.name("empty_list_explanation_type")
        nullableStringAdapter.toJson(writer, value_.emptyListExplanationType)
        writer.name("balance_contentContent")
        nullableOrderedJSONObjectOfStyleAdapter.toJson(writer, value_.balance_contentContent)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("content_description")
        nullableStringAdapter.toJson(writer, value_.contentDescription)
        writer.name("hint")
        nullableStringAdapter.toJson(writer, value_.hint)
        writer.name("tileLabels")
        nullableOrderedJSONObjectOfStyleAdapter.toJson(writer, value_.tileLabels)
        writer.name("gradient_disabled")
        nullableGradientStyleAdapter.toJson(writer, value_.gradientStyleDisabled)
        writer.name("isRoundedCorners")
        nullableBooleanAdapter.toJson(writer, value_.isRoundedCorners)
        writer.name("gradient")
        nullableListOfGradientItemStyleAdapter.toJson(writer, value_.gradient)
        writer.name("statusBarMode")
        nullableStringAdapter.toJson(writer, value_.statusBarMode)
        writer.name("urlOpenMode")
        nullableStringAdapter.toJson(writer, value_.urlOpenMode)
        writer.name("hide_password_toggle")
        nullableStringAdapter.toJson(writer, value_.urlHidePasswordToggle)
        writer.name("show_password_toggle")
        nullableStringAdapter.toJson(writer, value_.urlShowPasswordToggle)
        writer.name("textSize")
        // textSize is written as a JSON number, or dropped when null and the writer does not
        // serialize nulls.
        nullableIntAdapter.toJson(writer, value_.textSize)
        writer.name("bold_style_title_text")
        nullableListOfStringAdapter.toJson(writer, value_.textBoldsType)
        writer.name("isTextBold")
        nullableBooleanAdapter.toJson(writer, value_.isTextBold)
        writer.name("isTextAllCaps")
        nullableBooleanAdapter.toJson(writer, value_.isTextAllCaps)
        writer.name("default_text")
        nullableStringAdapter.toJson(writer, value_.defaultText)
        writer.name("time_format")
        nullableStringAdapter.toJson(writer, value_.timeFormat)
        writer.name("user_info_format")
        nullableStringAdapter.toJson(writer, value_.userInfoFormat)
        writer.name("labelTextStyle")
        nullableStyleAdapter.toJson(writer, value_.labelTextStyle)
        writer.name("value")
        // labelStyle is written as a Style object under the key value.
        nullableStyleAdapter.toJson(writer, value_.labelStyle)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.labelLinkColor)
        writer.name("text_color_pressed")
        nullableStringAdapter.toJson(writer, value_.labelColorPressed)
        writer.name("text_color_selected")
        nullableStringAdapter.toJson(writer, value_.labelColorSelected)
        writer.name("text_color_activated")
        nullableStringAdapter.toJson(writer, value_.labelColorActivated)
        writer.name("colors_title_text")
        nullableListOfStringAdapter.toJson(writer, value_.textColors)
        writer.name("textColor")
        nullableStringAdapter.toJson(writer, value_.textColor)
        writer.name("textBackground")
        nullableStringAdapter.toJson(writer, value_.textBackground)
        writer.name("phone_height")
        nullableIntAdapter.toJson(writer, value_.phoneHeight)
        writer.name("tabHeight")
        nullableIntAdapter.toJson(writer, value_.tabHeight)
        writer.name("padding_start")
        nullableIntAdapter.toJson(writer, value_.paddingStart)
        writer.name("padding_end")
        nullableIntAdapter.toJson(writer, value_.paddingEnd)
        writer.name("text_alignment")
        // textAlignment is written in whatever form Moshi's Alignment adapter produces.
        nullableAlignmentAdapter.toJson(writer, value_.textAlignment)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("generic")
        nullableIntAdapter.toJson(writer, value_.genericSize)
        writer.name("separator")
        nullableStyleAdapter.toJson(writer, value_.separator)
        writer.name("imageViewStyle")
        nullableStyleAdapter.toJson(writer, value_.imageViewStyle)
        // stringURL is written under URL in upper case and stringUrl under url in lower case, so
        // the two stay distinct after a round trip.
        writer.name("URL")
        nullableStringAdapter.toJson(writer, value_.stringURL)
        writer.name("icon_active")
        nullableStringAdapter.toJson(writer, value_.iconActive)
        writer.name("viewImage")
        nullableStringAdapter.toJson(writer, value_.viewImage)
        writer.name("isRoundLeftTop")
        nullableBooleanAdapter.toJson(writer, value_.isRoundLeftTop)
        writer.name("isRoundRightTop")
        nullableBooleanAdapter.toJson(writer, value_.isRoundRightTop)
        writer.name("isRoundLeftBottom")
        nullableBooleanAdapter.toJson(writer, value_.isRoundLeftBottom)
        writer.name("isRoundRightBottom")
        nullableBooleanAdapter.toJson(writer, value_.isRoundRightBottom)
        writer.name("navigation_bar_content:navbar")
        nullableOrderedJSONObjectOfNavigationStyleAdapter.toJson(writer, value_.navigationStyleList)
        writer.name("action:action_")
        // action is written through the LobbyAction adapter under action:action_.
        nullableLobbyActionAdapter.toJson(writer, value_.action)
        writer.name("left_icon")
        nullableStringAdapter.toJson(writer, value_.buttonLeftIcon)
        writer.name("right_icon")
        nullableStringAdapter.toJson(writer, value_.buttonRightIcon)
        writer.name("game_tile_style")
        nullableStringAdapter.toJson(writer, value_.gameTileStyle)
        writer.name("list_game_tile_style")
        nullableStringAdapter.toJson(writer, value_.listGameTileStyle)
        writer.name("list_item_top_offset")
        nullableIntAdapter.toJson(writer, value_.listItemTopOffset)
        writer.name("list_item_bottom_offset")
        nullableIntAdapter.toJson(writer, value_.listItemBottomOffset)
        writer.name("grid_game_tile_style")
        nullableStringAdapter.toJson(writer, value_.gridGameTileStyle)
        writer.name("grid_style")
        nullableStringAdapter.toJson(writer, value_.gridStyle)
        writer.name("image_borders")
        nullableBooleanAdapter.toJson(writer, value_.hasImageBorders)
        writer.name("balance_type")
        nullableStringAdapter.toJson(writer, value_.balanceType)
        writer.name("game_management_style")
        nullableStringAdapter.toJson(writer, value_.gameManagementStyle)
        writer.name("searchScreenType")
        nullableStringAdapter.toJson(writer, value_.searchScreenType)
        writer.name("textFieldInputType")
        nullableStringAdapter.toJson(writer, value_.textFieldInputType)
        writer.name("isTextFieldSecured")
        nullableBooleanAdapter.toJson(writer, value_.isTextFieldSecured)
        writer.name("element_id")
        nullableStringAdapter.toJson(writer, value_.elementId)
        writer.name("filter:filter_")
        // filter is written through the Filter adapter under filter:filter_.
        nullableFilterAdapter.toJson(writer, value_.filter)
        writer.name("isRippleDisabled")
        nullableBooleanAdapter.toJson(writer, value_.isRippleDisabled)
        writer.name("isHidden")
        // Through the primitive adapter, isHidden is always written as true or false, never
        // dropped as null.
        booleanAdapter.toJson(writer, value_.isHidden)
        writer.name("isGameScrollDisabled")
        nullableBooleanAdapter.toJson(writer, value_.isGameScrollDisabled)
        writer.name("isHideGameTitle")
        nullableBooleanAdapter.toJson(writer, value_.isHideGameTitle)
        writer.name("isHeightWithoutTitle")
        nullableBooleanAdapter.toJson(writer, value_.isHeightWithoutTitle)
        writer.name("adjust_category_title_size")
        nullableBooleanAdapter.toJson(writer, value_.adjustCategoryTitleSize)
        writer.name("topBarScrollingEnable")
        // topBarScrollingEnable is likewise always written as a boolean.
        booleanAdapter.toJson(writer, value_.topBarScrollingEnable)
        writer.name("topBarLeftImage")
        nullableStringAdapter.toJson(writer, value_.topBarLeftImage)
        writer.name("topBarRightImage")
        nullableStringAdapter.toJson(writer, value_.topBarRightImage)
        writer.name("isGameInfoScreenExpandable")
        nullableBooleanAdapter.toJson(writer, value_.isGameInfoScreenExpandable)
        writer.name("left_alignment_enabled")
        nullableBooleanAdapter.toJson(writer, value_.footerLeftAlignmentEnabled)
        writer.name("footer_content:content")
        nullableOrderedJSONObjectOfStyleAdapter.toJson(writer, value_.footer_contentContent)
        writer.name("footer_enabled")
        nullableBooleanAdapter.toJson(writer, value_.footerEnabled)
        writer.name("background_activated")
        nullableStringAdapter.toJson(writer, value_.backgroundActivatedColor)
        writer.name("background_activated_alpha")
        nullableStringAdapter.toJson(writer, value_.backgroundActivatedColorAlpha)
        writer.name("background_color")
        nullableStringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("background_alpha")
        nullableStringAdapter.toJson(writer, value_.backgroundColorAlpha)
        writer.name("background_image_landscape")
        nullableStringAdapter.toJson(writer, value_.backgroundImageLandscape)
        writer.name("background_image_portrait")
        nullableStringAdapter.toJson(writer, value_.backgroundImagePortrait)
        writer.name("background_selected_tab")
        nullableStringAdapter.toJson(writer, value_.backgroundSelectedTab)
        writer.name("background_description")
        nullableStringAdapter.toJson(writer, value_.background_description_color)
        writer.name("screen_tabs_contentElements")
        nullableOrderedJSONObjectOfStyleAdapter.toJson(writer, value_.screen_tabs_contentElements)
        writer.name("session_panel_contentElements")
        nullableOrderedJSONObjectOfStyleAdapter.toJson(writer, value_.session_panel_contentElements)
        writer.name("border")
        nullableStringAdapter.toJson(writer, value_.borderColor)
        writer.name("border_size")
        nullableIntAdapter.toJson(writer, value_.borderSize)
        writer.name("border_highlight")
        nullableStringAdapter.toJson(writer, value_.borderHighlightColor)
        writer.name("border_pressed")
        nullableStringAdapter.toJson(writer, value_.buttonBorderPressedColor)
        writer.name("buttons_type")
        nullableStringAdapter.toJson(writer, value_.buttonsType)
        writer.name("logged_in_enabled")
        nullableBooleanAdapter.toJson(writer, value_.loggedInEnabled)
        writer.name("logged_out_enabled")
        nullableBooleanAdapter.toJson(writer, value_.loggedOutEnabled)
        writer.name("isNewLine")
        nullableBooleanAdapter.toJson(writer, value_.isNewLine)
        writer.name("corner_radius")
        nullableIntAdapter.toJson(writer, value_.cornerRadius)
        writer.name("elevation")
        nullableIntAdapter.toJson(writer, value_.elevation)
        writer.name("background_disabled")
        nullableStringAdapter.toJson(writer, value_.buttonColorDisabled)
        writer.name("text_disabled")
        nullableStringAdapter.toJson(writer, value_.buttonFontColorDisabled)
        writer.name("text_highlighted")
        nullableStringAdapter.toJson(writer, value_.buttonFontColorHighlighted)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.buttonImage)
        writer.name("image_activated")
        nullableStringAdapter.toJson(writer, value_.buttonImageActivated)
        writer.name("image_default")
        nullableStringAdapter.toJson(writer, value_.buttonImageDefault)
        writer.name("image_active")
        nullableStringAdapter.toJson(writer, value_.buttonImageEnabled)
        writer.name("image_pressed")
        nullableStringAdapter.toJson(writer, value_.buttonImagePressed)
        writer.name("image_selected")
        nullableStringAdapter.toJson(writer, value_.buttonImageSelected)
        writer.name("button:done_button")
        // doneButtonStyle goes back out under button:done_button.
        nullableStyleAdapter.toJson(writer, value_.doneButtonStyle)
        writer.name("border_colors")
        nullableListOfStringAdapter.toJson(writer, value_.buttonBorderColors)
        writer.name("gradient_complexGradient")
        nullableGradientStyleAdapter.toJson(writer, value_.gradient_complexGradient)
        writer.name("gradient_complexGradient_selected")
        nullableGradientStyleAdapter.toJson(writer, value_.gradient_complexGradient_selected)
        writer.name("gradient_complexGradient_pressed")
        nullableGradientStyleAdapter.toJson(writer, value_.gradient_complexGradient_pressed)
        writer.name("styleGradient")
        nullableGradientStyleAdapter.toJson(writer, value_.styleGradient)
        writer.name("styleGradient_selected")
        nullableGradientStyleAdapter.toJson(writer, value_.styleGradient_selected)
        writer.name("styleGradient_pressed")
        nullableGradientStyleAdapter.toJson(writer, value_.styleGradient_pressed)
        writer.name("background_highlighted")
        nullableStringAdapter.toJson(writer, value_.colorBackground_highlighted)
        writer.name("background_pressed")
        nullableStringAdapter.toJson(writer, value_.colorBackground_pressed)
        writer.name("colors:button_color")
        // buttonColors is written under colors:button_color as a nested object.
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.buttonColors)
        writer.name("apply_installer_text_color")
        // The apply_installer and game_icon values are always written, as they are primitive
        // booleans.
        booleanAdapter.toJson(writer, value_.applyInstallerTextColor)
        writer.name("apply_installer_background_color")
        booleanAdapter.toJson(writer, value_.applyInstallerBackgroundColor)
        writer.name("category_style")
        nullableStringAdapter.toJson(writer, value_.categoryStyle)
        writer.name("category_button_type")
        nullableStringAdapter.toJson(writer, value_.categoryButtonType)
        writer.name("category_background_image")
        nullableListOfStringAdapter.toJson(writer, value_.categoryBackgroundImages)
        writer.name("left_icon_selected")
        nullableStringAdapter.toJson(writer, value_.buttonLeftIconSelected)
        writer.name("background_selected")
        nullableStringAdapter.toJson(writer, value_.buttonSelectedColor)
        writer.name("game_icon_with_bg")
        // gameIconWithBackground goes out under game_icon_with_bg.
        booleanAdapter.toJson(writer, value_.gameIconWithBackground)
        writer.name("game_icon_with_name")
        booleanAdapter.toJson(writer, value_.gameIconWithName)
        writer.name("drop_down_type")
        nullableStringAdapter.toJson(writer, value_.dropDownType)
        writer.name("drop_down_item_type")
        nullableStringAdapter.toJson(writer, value_.dropDownItemType)
        writer.name("horizontal_percent")
        // horizontalPercent is written as a JSON number. Nothing here rounds it.
        nullableFloatAdapter.toJson(writer, value_.horizontalPercent)
        writer.name("vertical_percent")
        nullableFloatAdapter.toJson(writer, value_.verticalPercent)
        writer.name("horizontal_position")
        // The two position strings are written with the non-null adapter, so they always appear in
        // the output.
        stringAdapter.toJson(writer, value_.horizontalPosition)
        writer.name("verticalPosition")
        stringAdapter.toJson(writer, value_.verticalPosition)
        writer.name("tintColor")
        nullableStringAdapter.toJson(writer, value_.tintColor)
        writer.name("font")
        nullableStyleAdapter.toJson(writer, value_.font)
        writer.name("fontname")
        nullableStringAdapter.toJson(writer, value_.fontName)
        writer.name("gradient_colors_content:gradient_button_styles")
        // The two GradientStyle maps are written under their two separate keys.
        nullableOrderedJSONObjectOfGradientStyleAdapter.toJson(writer, value_.gradient_colors_contentGradient_button_styles)
        writer.name("isTextUnderline")
        nullableBooleanAdapter.toJson(writer, value_.isTextUnderline)
        writer.name("gradient_button_styles")
        nullableOrderedJSONObjectOfGradientStyleAdapter.toJson(writer, value_.lobbylayoutgradienGradient_button_styles)
        writer.name("background_gradient")
        nullableGradientStyleAdapter.toJson(writer, value_.gradient_complexBackground_gradient)
        writer.name("row_spacing")
        nullableIntAdapter.toJson(writer, value_.rowSpacing)
        writer.name("column_spacing")
        nullableIntAdapter.toJson(writer, value_.columnSpacing)
        writer.name("statusbar_color")
        nullableStringAdapter.toJson(writer, value_.statusBarColor)
        writer.name("selectedTabBarElementColor")
        nullableStringAdapter.toJson(writer, value_.selectedTabBarElementColor)
        writer.name("unSelectedTabBarElementColor")
        nullableStringAdapter.toJson(writer, value_.unSelectedTabBarElementColor)
        writer.name("tabBarBackgroundColor")
        nullableStringAdapter.toJson(writer, value_.tabBarBackgroundColor)
        writer.name("selectedTabIndicatorColor")
        nullableStringAdapter.toJson(writer, value_.selectedTabIndicatorColor)
        writer.name("unselectedTabIndicatorColor")
        nullableStringAdapter.toJson(writer, value_.unselectedTabIndicatorColor)
        writer.name("tabBarFont")
        nullableStyleAdapter.toJson(writer, value_.tabBarFont)
        writer.name("verticalBarFont")
        nullableStyleAdapter.toJson(writer, value_.verticalBarFont)
        writer.name("switch_background_color")
        nullableStringAdapter.toJson(writer, value_.switchBackgroundColor)
        writer.name("switch_color")
        nullableStringAdapter.toJson(writer, value_.switchColor)
        writer.name("switch_color_tint")
        nullableStringAdapter.toJson(writer, value_.switchColorTint)
        writer.name("switch")
        nullableStyleAdapter.toJson(writer, value_.switchStyle)
        // stringUrl is written under lower-case url.
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.stringUrl)
        writer.name("progressOuterCircleColor")
        nullableStringAdapter.toJson(writer, value_.progressOuterCircleColor)
        writer.name("progressInnerCircleColor")
        nullableStringAdapter.toJson(writer, value_.progressInnerCircleColor)
        writer.name("progressActiveColor")
        nullableStringAdapter.toJson(writer, value_.progressActiveColor)
        writer.name("progressInactiveColor")
        nullableStringAdapter.toJson(writer, value_.progressInactiveColor)
        writer.name("progress_completed")
        nullableStringAdapter.toJson(writer, value_.colorProgressCompleted)
        writer.name("image-inactive")
        nullableStringAdapter.toJson(writer, value_.stringImage_inactive)
        writer.name("URL_activated")
        nullableStringAdapter.toJson(writer, value_.imageUrlActivated)
        writer.name("URL_pressed")
        nullableStringAdapter.toJson(writer, value_.imageUrlPressed)
        writer.name("URL_land")
        nullableStringAdapter.toJson(writer, value_.imageUrlLand)
        writer.name("URL_land_activated")
        nullableStringAdapter.toJson(writer, value_.imageUrlLandActivated)
        writer.name("URL_land_pressed")
        nullableStringAdapter.toJson(writer, value_.imageUrlLandPressed)
        writer.name("circle")
        nullableStringAdapter.toJson(writer, value_.pageControlCircleColor)
        writer.name("selected_circle")
        nullableStringAdapter.toJson(writer, value_.pageControlSelectedColor)
        writer.name("position_type")
        nullableStringAdapter.toJson(writer, value_.pageControlPositionType)
        writer.name("image_disabled")
        nullableStringAdapter.toJson(writer, value_.stringImage_disabled)
        writer.name("display_duration")
        // duration goes back out under display_duration.
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.name("scrollTime")
        nullableStringAdapter.toJson(writer, value_.scrollTime)
        writer.name("seekBarProgressColor")
        nullableStringAdapter.toJson(writer, value_.seekBarProgressColor)
        writer.name("seekBarThumbColor")
        nullableStringAdapter.toJson(writer, value_.seekBarThumbColor)
        writer.name("seekBarThumbDisabledColor")
        nullableStringAdapter.toJson(writer, value_.seekBarThumbDisabledColor)
        writer.name("left_bottom_background_image")
        nullableStringAdapter.toJson(writer, value_.leftBottomBackgroundImage)
        writer.name("rightTopBackgroundImage")
        nullableStringAdapter.toJson(writer, value_.rightTopBackgroundImage)
        writer.name("memory_bar_1")
        // color1 to color4 are written under memory_bar_1 to memory_bar_4.
        nullableStringAdapter.toJson(writer, value_.color1)
        writer.name("memory_bar_2")
        nullableStringAdapter.toJson(writer, value_.color2)
        writer.name("memory_bar_3")
        nullableStringAdapter.toJson(writer, value_.color3)
        writer.name("memory_bar_4")
        nullableStringAdapter.toJson(writer, value_.color4)
        writer.name("thumb_unselected_android")
        nullableStringAdapter.toJson(writer, value_.colorThumb_unselected_android)
        writer.name("seekValuesMap")
        // The map adapter writes each Int key as a JSON name string, so the key 3 appears as "3".
        nullableMapOfIntAndStringAdapter.toJson(writer, value_.seekValuesMap)
        writer.name("progressColor")
        nullableStringAdapter.toJson(writer, value_.progressColor)
        writer.name("progressColorMax")
        nullableStringAdapter.toJson(writer, value_.progressColorMax)
        writer.name("progressColorMin")
        nullableStringAdapter.toJson(writer, value_.progressColorMin)
        writer.name("next_arrow_url")
        nullableStringAdapter.toJson(writer, value_.nextArrowUrl)
        writer.name("divider")
        nullableStringAdapter.toJson(writer, value_.dividerColor)
        writer.name("background_divider")
        nullableStringAdapter.toJson(writer, value_.dividerBackgroundColor)
        writer.name("textFieldHintColor")
        nullableStringAdapter.toJson(writer, value_.textFieldHintColor)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.errorColor)
        writer.name("searchFieldBackgroundColor")
        nullableStringAdapter.toJson(writer, value_.searchFieldBackgroundColor)
        writer.name("searchResultCounterColor")
        nullableStringAdapter.toJson(writer, value_.searchResultCounterColor)
        writer.name("textFieldImageLeft")
        nullableStringAdapter.toJson(writer, value_.textFieldImageLeft)
        writer.name("placeholder_background")
        nullableStringAdapter.toJson(writer, value_.placeholderBackgroundColor)
        writer.name("placeholder_text_primary")
        nullableStringAdapter.toJson(writer, value_.placeholderTextPrimaryColor)
        writer.name("placeholder_text_secondary")
        nullableStringAdapter.toJson(writer, value_.placeholderTextSecondaryColor)
        writer.name("3_dots_menu_divider")
        nullableStringAdapter.toJson(writer, value_.dotsMenuDividerColor)
        writer.name("item_inactive_alpha")
        nullableStringAdapter.toJson(writer, value_.itemInactiveAlpha)
        writer.name("progressAnimationUmageUrl")
        nullableStringAdapter.toJson(writer, value_.progressAnimationUmageUrl)
        writer.name("progressPlayImageUrl")
        nullableStringAdapter.toJson(writer, value_.progressPlayImageUrl)
        writer.name("webviewContentHtmlStyle")
        nullableStringAdapter.toJson(writer, value_.webviewContentHtmlStyle)
        writer.name("shadowRadius")
        nullableIntAdapter.toJson(writer, value_.shadowRadius)
        writer.name("shadowOffsetX")
        nullableIntAdapter.toJson(writer, value_.shadowOffsetX)
        writer.name("shadowOffsetY")
        nullableIntAdapter.toJson(writer, value_.shadowOffsetY)
        writer.name("shadow:boxShadow")
        // shadowOpacity is written under shadow:boxShadow, the key it is read from.
        nullableFloatAdapter.toJson(writer, value_.shadowOpacity)
        writer.name("shadow:color")
        nullableStringAdapter.toJson(writer, value_.shadowColor)
        writer.name("radioButtonsContent")
        nullableOrderedJSONObjectOfStyleAdapter.toJson(writer, value_.radioButtonsContent)
        writer.name("clip_padding")
        // clipPadding goes out under clip_padding.
        nullableBooleanAdapter.toJson(writer, value_.clipPadding)
        writer.name("backgroundPressedColor")
        nullableStringAdapter.toJson(writer, value_.backgroundPressedColor)
        writer.name("in_club_menu")
        // inClubMenu is written through the SimplifiedMenuStyle adapter.
        nullableSimplifiedMenuStyleAdapter.toJson(writer, value_.inClubMenu)
        // Closes the object opened at the start of toJson. Every name written since then belongs
        // to this one object.
        writer.endObject()
    }

    /**
     * This is the label Moshi shows when it prints this adapter, for example in debug output or in
     * error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(SimplifiedStyle)"
}
