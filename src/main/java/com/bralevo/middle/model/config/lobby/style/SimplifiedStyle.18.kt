package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonClass

// Setters that override Style's properties. Each setter stores its value in the
// inherited keyValueMap under the name of the matching property; the nullable ones
// remove the entry when the value is null.
@JsonClass(generateAdapter = true)
class SimplifiedStyle() : Style() {

    /**
     * Each key is this::<property>.name, which is the Kotlin property name as written. Renaming a
     * property therefore changes its key, and entries already stored under the old name are no
     * longer read or removed. An absent key reads back as null from every nullable getter.
     */
    override var progressPlayImageUrl : String? get() = keyValueMap[this::progressPlayImageUrl.name] as String?
        set(value) {if (value != null) keyValueMap[this::progressPlayImageUrl.name] = value else keyValueMap.remove(
            this::progressPlayImageUrl.name)}

    override var rightTopBackgroundImage : String? get() = keyValueMap[this::rightTopBackgroundImage.name] as String?
        set(value) {if (value != null) keyValueMap[this::rightTopBackgroundImage.name] = value else keyValueMap.remove(
            this::rightTopBackgroundImage.name)}

    /**
     * A value of any type other than Boolean stored under this key throws ClassCastException when
     * read. A stored null and an absent key both read as null, since the setter removes the key
     * for null.
     */
    override var isRippleDisabled : Boolean? get() = keyValueMap[this::isRippleDisabled.name] as Boolean?
        set(value) {if (value != null) keyValueMap[this::isRippleDisabled.name] = value else keyValueMap.remove(
            this::isRippleDisabled.name)}

    override var roleDescription : String? get() = keyValueMap[this::roleDescription.name] as String?
        set(value) {if (value != null) keyValueMap[this::roleDescription.name] = value else keyValueMap.remove(
            this::roleDescription.name)}

    /**
     * The four corner flags and isRoundedCorners below are independent keys. Nothing in this class
     * derives one from another or keeps them consistent.
     */
    override var isRoundLeftBottom : Boolean? get() = keyValueMap[this::isRoundLeftBottom.name] as Boolean?
        set(value) {if (value != null) keyValueMap[this::isRoundLeftBottom.name] = value else keyValueMap.remove(
            this::isRoundLeftBottom.name)}

    override var isRoundLeftTop : Boolean? get() = keyValueMap[this::isRoundLeftTop.name] as Boolean?
        set(value) {if (value != null) keyValueMap[this::isRoundLeftTop.name] = value else keyValueMap.remove(
            this::isRoundLeftTop.name)}

    override var isRoundRightBottom : Boolean? get() = keyValueMap[this::isRoundRightBottom.name] as Boolean?
        set(value) {if (value != null) keyValueMap[this::isRoundRightBottom.name] = value else keyValueMap.remove(
            this::isRoundRightBottom.name)}

    override var isRoundRightTop : Boolean? get() = keyValueMap[this::isRoundRightTop.name] as Boolean?
        set(value) {if (value != null) keyValueMap[this::isRoundRightTop.name] = value else keyValueMap.remove(
            this::isRoundRightTop.name)}

    override var isRoundedCorners : Boolean? get() = keyValueMap[this::isRoundedCorners.name] as Boolean?
        set(value) {if (value != null) keyValueMap[this::isRoundedCorners.name] = value else keyValueMap.remove(
            this::isRoundedCorners.name)}

    /**
     * The cast expects a boxed Int. A number of another type stored under this key, such as a Long
     * or Double, throws ClassCastException on read instead of being converted.
     */
    override var rowSpacing : Int? get() = keyValueMap[this::rowSpacing.name] as Int?
        set(value) {if (value != null) keyValueMap[this::rowSpacing.name] = value else keyValueMap.remove(
            this::rowSpacing.name)}

    /**
     * Only the OrderedJSONObject class is checked by this cast. The Style type argument is erased
     * at runtime, so an entry of another type inside it passes here and fails only where it is
     * later read as a Style.
     */
    override var screen_tabs_contentElements : OrderedJSONObject<Style>? get() = keyValueMap[this::screen_tabs_contentElements.name] as OrderedJSONObject<Style>?
        set(value) {if (value != null) keyValueMap[this::screen_tabs_contentElements.name] = value else keyValueMap.remove(
            this::screen_tabs_contentElements.name)}

    override var scrollTime : String? get() = keyValueMap[this::scrollTime.name] as String?
        set(value) {if (value != null) keyValueMap[this::scrollTime.name] = value else keyValueMap.remove(
            this::scrollTime.name)}

    override var searchFieldBackgroundColor : String? get() = keyValueMap[this::searchFieldBackgroundColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::searchFieldBackgroundColor.name] = value else keyValueMap.remove(
            this::searchFieldBackgroundColor.name)}

    override var searchResultCounterColor : String? get() = keyValueMap[this::searchResultCounterColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::searchResultCounterColor.name] = value else keyValueMap.remove(
            this::searchResultCounterColor.name)}

    override var searchScreenType : String? get() = keyValueMap[this::searchScreenType.name] as String?
        set(value) {if (value != null) keyValueMap[this::searchScreenType.name] = value else keyValueMap.remove(
            this::searchScreenType.name)}

    override var seekBarProgressColor : String? get() = keyValueMap[this::seekBarProgressColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::seekBarProgressColor.name] = value else keyValueMap.remove(
            this::seekBarProgressColor.name)}

    override var seekBarThumbColor : String? get() = keyValueMap[this::seekBarThumbColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::seekBarThumbColor.name] = value else keyValueMap.remove(
            this::seekBarThumbColor.name)}

    override var seekBarThumbDisabledColor : String? get() = keyValueMap[this::seekBarThumbDisabledColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::seekBarThumbDisabledColor.name] = value else keyValueMap.remove(
            this::seekBarThumbDisabledColor.name)}

    /**
     * The cast checks only that the value is a Map. The Int keys and String values are erased and
     * go unverified, so a map with other key or value types is returned as is. It fails only when
     * an element is used.
     */
    override var seekValuesMap : Map<Int, String>? get() = keyValueMap[this::seekValuesMap.name] as Map<Int, String>?
        set(value) {if (value != null) keyValueMap[this::seekValuesMap.name] = value else keyValueMap.remove(
            this::seekValuesMap.name)}

    override var selectedTabBarElementColor : String? get() = keyValueMap[this::selectedTabBarElementColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::selectedTabBarElementColor.name] = value else keyValueMap.remove(
            this::selectedTabBarElementColor.name)}

    override var selectedTabIndicatorColor : String? get() = keyValueMap[this::selectedTabIndicatorColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::selectedTabIndicatorColor.name] = value else keyValueMap.remove(
            this::selectedTabIndicatorColor.name)}

    override var session_panel_contentElements : OrderedJSONObject<Style>? get() = keyValueMap[this::session_panel_contentElements.name] as OrderedJSONObject<Style>?
        set(value) {if (value != null) keyValueMap[this::session_panel_contentElements.name] = value else keyValueMap.remove(
            this::session_panel_contentElements.name)}

    override var shadowColor : String? get() = keyValueMap[this::shadowColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::shadowColor.name] = value else keyValueMap.remove(
            this::shadowColor.name)}

    override var shadowOffsetX : Int? get() = keyValueMap[this::shadowOffsetX.name] as Int?
        set(value) {if (value != null) keyValueMap[this::shadowOffsetX.name] = value else keyValueMap.remove(
            this::shadowOffsetX.name)}

    override var shadowOffsetY : Int? get() = keyValueMap[this::shadowOffsetY.name] as Int?
        set(value) {if (value != null) keyValueMap[this::shadowOffsetY.name] = value else keyValueMap.remove(
            this::shadowOffsetY.name)}

    /**
     * This is read as Float, not Double. A Double or Int stored under this key fails the cast on
     * read rather than being widened or narrowed.
     */
    override var shadowOpacity : Float? get() = keyValueMap[this::shadowOpacity.name] as Float?
        set(value) {if (value != null) keyValueMap[this::shadowOpacity.name] = value else keyValueMap.remove(
            this::shadowOpacity.name)}

    override var shadowRadius : Int? get() = keyValueMap[this::shadowRadius.name] as Int?
        set(value) {if (value != null) keyValueMap[this::shadowRadius.name] = value else keyValueMap.remove(
            this::shadowRadius.name)}

    override var statusBarColor : String? get() = keyValueMap[this::statusBarColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::statusBarColor.name] = value else keyValueMap.remove(
            this::statusBarColor.name)}

    override var statusBarMode : String? get() = keyValueMap[this::statusBarMode.name] as String?
        set(value) {if (value != null) keyValueMap[this::statusBarMode.name] = value else keyValueMap.remove(
            this::statusBarMode.name)}

    override var isSticky : Boolean? get() = keyValueMap[this::isSticky.name] as Boolean?
        set(value) {if (value != null) keyValueMap[this::isSticky.name] = value else keyValueMap.remove(
            this::isSticky.name)}

    override var stringImage_disabled : String? get() = keyValueMap[this::stringImage_disabled.name] as String?
        set(value) {if (value != null) keyValueMap[this::stringImage_disabled.name] = value else keyValueMap.remove(
            this::stringImage_disabled.name)}

    override var stringImage_inactive : String? get() = keyValueMap[this::stringImage_inactive.name] as String?
        set(value) {if (value != null) keyValueMap[this::stringImage_inactive.name] = value else keyValueMap.remove(
            this::stringImage_inactive.name)}

    /**
     * stringURL and stringUrl differ only in letter case, so they use two separate keys. Setting
     * or clearing one leaves the other unchanged, and a reader of one never sees a value stored
     * under the other.
     */
    override var stringURL : String? get() = keyValueMap[this::stringURL.name] as String?
        set(value) {if (value != null) keyValueMap[this::stringURL.name] = value else keyValueMap.remove(
            this::stringURL.name)}

    override var stringUrl : String? get() = keyValueMap[this::stringUrl.name] as String?
        set(value) {if (value != null) keyValueMap[this::stringUrl.name] = value else keyValueMap.remove(
            this::stringUrl.name)}

    override var styleGradient : GradientStyle? get() = keyValueMap[this::styleGradient.name] as GradientStyle?
        set(value) {if (value != null) keyValueMap[this::styleGradient.name] = value else keyValueMap.remove(
            this::styleGradient.name)}

    override var styleGradient_pressed : GradientStyle? get() = keyValueMap[this::styleGradient_pressed.name] as GradientStyle?
        set(value) {if (value != null) keyValueMap[this::styleGradient_pressed.name] = value else keyValueMap.remove(
            this::styleGradient_pressed.name)}

    override var styleGradient_selected : GradientStyle? get() = keyValueMap[this::styleGradient_selected.name] as GradientStyle?
        set(value) {if (value != null) keyValueMap[this::styleGradient_selected.name] = value else keyValueMap.remove(
            this::styleGradient_selected.name)}

    override var switchBackgroundColor : String? get() = keyValueMap[this::switchBackgroundColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::switchBackgroundColor.name] = value else keyValueMap.remove(
            this::switchBackgroundColor.name)}

    override var switchColor : String? get() = keyValueMap[this::switchColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::switchColor.name] = value else keyValueMap.remove(
            this::switchColor.name)}

    override var switchColorTint : String? get() = keyValueMap[this::switchColorTint.name] as String?
        set(value) {if (value != null) keyValueMap[this::switchColorTint.name] = value else keyValueMap.remove(
            this::switchColorTint.name)}

    override var switchStyle : Style? get() = keyValueMap[this::switchStyle.name] as Style?
        set(value) {if (value != null) keyValueMap[this::switchStyle.name] = value else keyValueMap.remove(
            this::switchStyle.name)}

    override var tabBarBackgroundColor : String? get() = keyValueMap[this::tabBarBackgroundColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::tabBarBackgroundColor.name] = value else keyValueMap.remove(
            this::tabBarBackgroundColor.name)}

    override var tabBarFont : Style? get() = keyValueMap[this::tabBarFont.name] as Style?
        set(value) {if (value != null) keyValueMap[this::tabBarFont.name] = value else keyValueMap.remove(
            this::tabBarFont.name)}

    override var tabHeight : Int? get() = keyValueMap[this::tabHeight.name] as Int?
        set(value) {if (value != null) keyValueMap[this::tabHeight.name] = value else keyValueMap.remove(
            this::tabHeight.name)}

    override var text : String? get() = keyValueMap[this::text.name] as String?
        set(value) {if (value != null) keyValueMap[this::text.name] = value else keyValueMap.remove(
            this::text.name)}

    override var textAlignment : Alignment? get() = keyValueMap[this::textAlignment.name] as Alignment?
        set(value) {if (value != null) keyValueMap[this::textAlignment.name] = value else keyValueMap.remove(
            this::textAlignment.name)}

    override var isTextAllCaps : Boolean? get() = keyValueMap[this::isTextAllCaps.name] as Boolean?
        set(value) {if (value != null) keyValueMap[this::isTextAllCaps.name] = value else keyValueMap.remove(
            this::isTextAllCaps.name)}

    override var textBackground : String? get() = keyValueMap[this::textBackground.name] as String?
        set(value) {if (value != null) keyValueMap[this::textBackground.name] = value else keyValueMap.remove(
            this::textBackground.name)}

    override var isTextBold : Boolean? get() = keyValueMap[this::isTextBold.name] as Boolean?
        set(value) {if (value != null) keyValueMap[this::isTextBold.name] = value else keyValueMap.remove(
            this::isTextBold.name)}

    /**
     * Only List is checked at runtime, not String. A list holding other element types is returned
     * unchanged and throws only when an element is read as a String.
     */
    override var textBoldsType : List<String>? get() = keyValueMap[this::textBoldsType.name] as List<String>?
        set(value) {if (value != null) keyValueMap[this::textBoldsType.name] = value else keyValueMap.remove(
            this::textBoldsType.name)}

    override var textColor : String? get() = keyValueMap[this::textColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::textColor.name] = value else keyValueMap.remove(
            this::textColor.name)}

    override var textColors : List<String>? get() = keyValueMap[this::textColors.name] as List<String>?
        set(value) {if (value != null) keyValueMap[this::textColors.name] = value else keyValueMap.remove(
            this::textColors.name)}

    override var textFieldHintColor : String? get() = keyValueMap[this::textFieldHintColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::textFieldHintColor.name] = value else keyValueMap.remove(
            this::textFieldHintColor.name)}

    override var textFieldImageLeft : String? get() = keyValueMap[this::textFieldImageLeft.name] as String?
        set(value) {if (value != null) keyValueMap[this::textFieldImageLeft.name] = value else keyValueMap.remove(
            this::textFieldImageLeft.name)}

    override var textFieldInputType : String? get() = keyValueMap[this::textFieldInputType.name] as String?
        set(value) {if (value != null) keyValueMap[this::textFieldInputType.name] = value else keyValueMap.remove(
            this::textFieldInputType.name)}

    override var isTextFieldSecured : Boolean? get() = keyValueMap[this::isTextFieldSecured.name] as Boolean?
        set(value) {if (value != null) keyValueMap[this::isTextFieldSecured.name] = value else keyValueMap.remove(
            this::isTextFieldSecured.name)}

    override var textSize : Int? get() = keyValueMap[this::textSize.name] as Int?
        set(value) {if (value != null) keyValueMap[this::textSize.name] = value else keyValueMap.remove(
            this::textSize.name)}

    override var isTextUnderline : Boolean? get() = keyValueMap[this::isTextUnderline.name] as Boolean?
        set(value) {if (value != null) keyValueMap[this::isTextUnderline.name] = value else keyValueMap.remove(
            this::isTextUnderline.name)}

    override var timeFormat : String? get() = keyValueMap[this::timeFormat.name] as String?
        set(value) {if (value != null) keyValueMap[this::timeFormat.name] = value else keyValueMap.remove(
            this::timeFormat.name)}

    override var tintColor : String? get() = keyValueMap[this::tintColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::tintColor.name] = value else keyValueMap.remove(
            this::tintColor.name)}

    override var topBarLeftImage : String? get() = keyValueMap[this::topBarLeftImage.name] as String?
        set(value) {if (value != null) keyValueMap[this::topBarLeftImage.name] = value else keyValueMap.remove(
            this::topBarLeftImage.name)}

    override var topBarRightImage : String? get() = keyValueMap[this::topBarRightImage.name] as String?
        set(value) {if (value != null) keyValueMap[this::topBarRightImage.name] = value else keyValueMap.remove(
            this::topBarRightImage.name)}

    /**
     * Unlike most properties here, this one is non-null. The setter always stores because there is
     * no null to remove. The getter casts with "as Boolean", so reading before any value has been
     * stored throws, because null cannot be cast to a non-null type. It does not return null or
     * false.
     */
    override var topBarScrollingEnable : Boolean get() = keyValueMap[this::topBarScrollingEnable.name] as Boolean
        set(value) = run {keyValueMap[this::topBarScrollingEnable.name] = value}

    override var type : String? get() = keyValueMap[this::type.name] as String?
        set(value) {if (value != null) keyValueMap[this::type.name] = value else keyValueMap.remove(
            this::type.name)}

    /**
     * The key here is unSelectedTabBarElementColor with a capital S, while
     * unselectedTabIndicatorColor below uses a lowercase s. Map lookups are case-sensitive, so
     * each name must be matched exactly.
     */
    override var unSelectedTabBarElementColor : String? get() = keyValueMap[this::unSelectedTabBarElementColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::unSelectedTabBarElementColor.name] = value else keyValueMap.remove(
            this::unSelectedTabBarElementColor.name)}

    override var unselectedTabIndicatorColor : String? get() = keyValueMap[this::unselectedTabIndicatorColor.name] as String?
        set(value) {if (value != null) keyValueMap[this::unselectedTabIndicatorColor.name] = value else keyValueMap.remove(
            this::unselectedTabIndicatorColor.name)}

    override var urlHidePasswordToggle : String? get() = keyValueMap[this::urlHidePasswordToggle.name] as String?
        set(value) {if (value != null) keyValueMap[this::urlHidePasswordToggle.name] = value else keyValueMap.remove(
            this::urlHidePasswordToggle.name)}

    override var urlOpenMode : String? get() = keyValueMap[this::urlOpenMode.name] as String?
        set(value) {if (value != null) keyValueMap[this::urlOpenMode.name] = value else keyValueMap.remove(
            this::urlOpenMode.name)}

    override var urlShowPasswordToggle : String? get() = keyValueMap[this::urlShowPasswordToggle.name] as String?
        set(value) {if (value != null) keyValueMap[this::urlShowPasswordToggle.name] = value else keyValueMap.remove(
            this::urlShowPasswordToggle.name)}

    override var userInfoFormat : String? get() = keyValueMap[this::userInfoFormat.name] as String?
        set(value) {if (value != null) keyValueMap[this::userInfoFormat.name] = value else keyValueMap.remove(
            this::userInfoFormat.name)}

    override var verticalBarFont : Style? get() = keyValueMap[this::verticalBarFont.name] as Style?
        set(value) {if (value != null) keyValueMap[this::verticalBarFont.name] = value else keyValueMap.remove(
            this::verticalBarFont.name)}

    override var verticalPercent : Float? get() = keyValueMap[this::verticalPercent.name] as Float?
        set(value) {if (value != null) keyValueMap[this::verticalPercent.name] = value else keyValueMap.remove(
            this::verticalPercent.name)}

    /**
     * This is non-null like topBarScrollingEnable, so it must be set before it is read. Otherwise
     * the "as String" cast of the absent entry throws. Every assignment writes the key, and
     * nothing here ever removes it.
     */
    override var verticalPosition : String get() = keyValueMap[this::verticalPosition.name] as String
        set(value) = run {keyValueMap[this::verticalPosition.name] = value}

    override var viewImage : String? get() = keyValueMap[this::viewImage.name] as String?
        set(value) {if (value != null) keyValueMap[this::viewImage.name] = value else keyValueMap.remove(
            this::viewImage.name)}

    override var webviewContentHtmlStyle : String? get() = keyValueMap[this::webviewContentHtmlStyle.name] as String?
        set(value) {if (value != null) keyValueMap[this::webviewContentHtmlStyle.name] = value else keyValueMap.remove(
            this::webviewContentHtmlStyle.name)}
}
