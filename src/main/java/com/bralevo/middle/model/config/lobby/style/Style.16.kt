package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.reflect.KCallable

// Each property value is stored in the key-value map under the property's name;
// setting a nullable property to null removes its entry.
@JsonClass(
    generateAdapter = true
)
/**
 * None of the properties below has a backing field; each getter and setter goes straight to
 * keyValueMap inherited from StyleMap. Anything else that fills or edits that map is therefore
 * visible through these properties, and the reverse.
 */
open class Style : StyleMap(),
    FilteredItem, SeekBarStyle, MarginsStyle, PaddingStyle, PageBackgroundStyle, ImageStyle, SwitchStyle,
    ProgressStyle, TabsStyle, ChipStyle, SizeStyle, PositionStyle {

    /**
     * The map key is this property's own name, taken from the property reference. Renaming the
     * property changes the key, and entries already stored under the old name stop being found.
     */
    open var progressPlayImageUrl: String?
        get() = keyValueMap[this::progressPlayImageUrl.name] as? String
        set(value) {
            // The reference is used only to read its name. The setter and getter both take the
            // name from the same property, so they always agree on the key.
            val callable: KCallable<*> = this::progressPlayImageUrl
            // Removing instead of storing null keeps a rule every nullable property here follows.
            // A key is present in the map only while its property holds a non-null value, and the
            // map never holds null for these keys.
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * The cast checks only the OrderedJSONObject class; the Style type argument is erased. An
     * element of another type passes here and fails only where it is later used as a Style.
     */
    open var radioButtonsContent: OrderedJSONObject<Style>?
        get() = keyValueMap[this::radioButtonsContent.name] as? OrderedJSONObject<Style>
        set(value) {
            val callable: KCallable<*> = this::radioButtonsContent
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var rightTopBackgroundImage: String?
        get() = keyValueMap[this::rightTopBackgroundImage.name] as? String
        set(value) {
            val callable: KCallable<*> = this::rightTopBackgroundImage
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * Boolean? has three states: null (no entry), true and false. Absent is not the same as false,
     * so each caller must pick its own default.
     */
    open var isRippleDisabled: Boolean?
        get() = keyValueMap[this::isRippleDisabled.name] as? Boolean
        set(value) {
            val callable: KCallable<*> = this::isRippleDisabled
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * Members marked override fulfil the interfaces listed on the class. They read and write the
     * same map, so code holding this object through an interface type sees the same entries.
     */
    override var roleDescription: String?
        get() = keyValueMap[this::roleDescription.name] as? String
        set(value) {
            val callable: KCallable<*> = this::roleDescription
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var isRoundLeftBottom: Boolean?
        get() = keyValueMap[this::isRoundLeftBottom.name] as? Boolean
        set(value) {
            val callable: KCallable<*> = this::isRoundLeftBottom
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var isRoundLeftTop: Boolean?
        get() = keyValueMap[this::isRoundLeftTop.name] as? Boolean
        set(value) {
            val callable: KCallable<*> = this::isRoundLeftTop
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var isRoundRightBottom: Boolean?
        get() = keyValueMap[this::isRoundRightBottom.name] as? Boolean
        set(value) {
            val callable: KCallable<*> = this::isRoundRightBottom
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var isRoundRightTop: Boolean?
        get() = keyValueMap[this::isRoundRightTop.name] as? Boolean
        set(value) {
            val callable: KCallable<*> = this::isRoundRightTop
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var isRoundedCorners: Boolean?
        get() = keyValueMap[this::isRoundedCorners.name] as? Boolean
        set(value) {
            val callable: KCallable<*> = this::isRoundedCorners
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * as? Int accepts only a boxed Int. An entry holding 12L or 12.0 reads as null, not 12, so a
     * number stored with another numeric type looks unset.
     */
    override var rowSpacing: Int?
        get() = keyValueMap[this::rowSpacing.name] as? Int
        set(value) {
            val callable: KCallable<*> = this::rowSpacing
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var screen_tabs_contentElements: OrderedJSONObject<Style>?
        get() = keyValueMap[this::screen_tabs_contentElements.name] as? OrderedJSONObject<Style>
        set(value) {
            val callable: KCallable<*> = this::screen_tabs_contentElements
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * scrollTime is kept as a String. Nothing here parses it, so a non-numeric value is stored and
     * returned unchanged.
     */
    open var scrollTime: String?
        get() = keyValueMap[this::scrollTime.name] as? String
        set(value) {
            val callable: KCallable<*> = this::scrollTime
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * Colour strings are stored without any format check on write. Any non-null string, including
     * an empty one, is accepted and returned as given.
     */
    open var searchFieldBackgroundColor: String?
        get() = keyValueMap[this::searchFieldBackgroundColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::searchFieldBackgroundColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var searchResultCounterColor: String?
        get() = keyValueMap[this::searchResultCounterColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::searchResultCounterColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var searchScreenType: String?
        get() = keyValueMap[this::searchScreenType.name] as? String
        set(value) {
            val callable: KCallable<*> = this::searchScreenType
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var seekBarProgressColor: String?
        get() = keyValueMap[this::seekBarProgressColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::seekBarProgressColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var seekBarThumbColor: String?
        get() = keyValueMap[this::seekBarThumbColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::seekBarThumbColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var seekBarThumbDisabledColor: String?
        get() = keyValueMap[this::seekBarThumbDisabledColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::seekBarThumbDisabledColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * The cast checks only that the entry is a Map; key and value types are erased. A map keyed by
     * the String "0" passes the cast, and seekValuesMap[0] then finds nothing, because Int 0 never
     * equals "0".
     */
    override var seekValuesMap: Map<Int, String>?
        get() = keyValueMap[this::seekValuesMap.name] as? Map<Int, String>
        set(value) {
            val callable: KCallable<*> = this::seekValuesMap
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var selectedTabBarElementColor: String?
        get() = keyValueMap[this::selectedTabBarElementColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::selectedTabBarElementColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var selectedTabIndicatorColor: String?
        get() = keyValueMap[this::selectedTabIndicatorColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::selectedTabIndicatorColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * A nested Style is stored as a single entry of this one. Its own properties live in its own
     * map, not in this object's keys.
     */
    open var separator: Style?
        get() = keyValueMap[this::separator.name] as? Style
        set(value) {
            val callable: KCallable<*> = this::separator
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var session_panel_contentElements: OrderedJSONObject<Style>?
        get() = keyValueMap[this::session_panel_contentElements.name] as? OrderedJSONObject<Style>
        set(value) {
            val callable: KCallable<*> = this::session_panel_contentElements
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var shadowColor: String?
        get() = keyValueMap[this::shadowColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::shadowColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var shadowOffsetX: Int?
        get() = keyValueMap[this::shadowOffsetX.name] as? Int
        set(value) {
            val callable: KCallable<*> = this::shadowOffsetX
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var shadowOffsetY: Int?
        get() = keyValueMap[this::shadowOffsetY.name] as? Int
        set(value) {
            val callable: KCallable<*> = this::shadowOffsetY
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * as? Float returns a value only for a Float entry. The same 0.5 stored as a Double reads as
     * null.
     */
    open var shadowOpacity: Float?
        get() = keyValueMap[this::shadowOpacity.name] as? Float
        set(value) {
            val callable: KCallable<*> = this::shadowOpacity
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var shadowRadius: Int?
        get() = keyValueMap[this::shadowRadius.name] as? Int
        set(value) {
            val callable: KCallable<*> = this::shadowRadius
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var statusBarColor: String?
        get() = keyValueMap[this::statusBarColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::statusBarColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var statusBarMode: String?
        get() = keyValueMap[this::statusBarMode.name] as? String
        set(value) {
            val callable: KCallable<*> = this::statusBarMode
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var isSticky: Boolean?
        get() = keyValueMap[this::isSticky.name] as? Boolean
        set(value) {
            val callable: KCallable<*> = this::isSticky
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var stringImage_disabled: String?
        get() = keyValueMap[this::stringImage_disabled.name] as? String
        set(value) {
            val callable: KCallable<*> = this::stringImage_disabled
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var stringImage_inactive: String?
        get() = keyValueMap[this::stringImage_inactive.name] as? String
        set(value) {
            val callable: KCallable<*> = this::stringImage_inactive
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * Keys are case-sensitive, so stringURL and stringUrl below are two separate entries. Setting
     * one leaves the other unchanged, and each is read only through its own property.
     */
    open var stringURL: String?
        get() = keyValueMap[this::stringURL.name] as? String
        set(value) {
            val callable: KCallable<*> = this::stringURL
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * Distinct key from stringURL above. A value stored under one spelling is not visible through
     * the other.
     */
    open var stringUrl: String?
        get() = keyValueMap[this::stringUrl.name] as? String
        set(value) {
            val callable: KCallable<*> = this::stringUrl
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * The plain, pressed and selected gradients are three independent keys. Setting one never
     * fills in the others, and each absent one reads as null.
     */
    open var styleGradient: GradientStyle?
        get() = keyValueMap[this::styleGradient.name] as? GradientStyle
        set(value) {
            val callable: KCallable<*> = this::styleGradient
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var styleGradient_pressed: GradientStyle?
        get() = keyValueMap[this::styleGradient_pressed.name] as? GradientStyle
        set(value) {
            val callable: KCallable<*> = this::styleGradient_pressed
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var styleGradient_selected: GradientStyle?
        get() = keyValueMap[this::styleGradient_selected.name] as? GradientStyle
        set(value) {
            val callable: KCallable<*> = this::styleGradient_selected
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var switchBackgroundColor: String?
        get() = keyValueMap[this::switchBackgroundColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::switchBackgroundColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var switchColor: String?
        get() = keyValueMap[this::switchColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::switchColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var switchColorTint: String?
        get() = keyValueMap[this::switchColorTint.name] as? String
        set(value) {
            val callable: KCallable<*> = this::switchColorTint
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var switchStyle: Style?
        get() = keyValueMap[this::switchStyle.name] as? Style
        set(value) {
            val callable: KCallable<*> = this::switchStyle
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var tabBarBackgroundColor: String?
        get() = keyValueMap[this::tabBarBackgroundColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::tabBarBackgroundColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var tabBarFont: Style?
        get() = keyValueMap[this::tabBarFont.name] as? Style
        set(value) {
            val callable: KCallable<*> = this::tabBarFont
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var tabHeight: Int?
        get() = keyValueMap[this::tabHeight.name] as? Int
        set(value) {
            val callable: KCallable<*> = this::tabHeight
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    override var text: String?
        get() = keyValueMap[this::text.name] as? String
        set(value) {
            val callable: KCallable<*> = this::text
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var textAlignment: Alignment?
        get() = keyValueMap[this::textAlignment.name] as? Alignment
        set(value) {
            val callable: KCallable<*> = this::textAlignment
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var isTextAllCaps: Boolean?
        get() = keyValueMap[this::isTextAllCaps.name] as? Boolean
        set(value) {
            val callable: KCallable<*> = this::isTextAllCaps
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var textBackground: String?
        get() = keyValueMap[this::textBackground.name] as? String
        set(value) {
            val callable: KCallable<*> = this::textBackground
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var isTextBold: Boolean?
        get() = keyValueMap[this::isTextBold.name] as? Boolean
        set(value) {
            val callable: KCallable<*> = this::isTextBold
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * Only the List class is checked. A non-String element passes the cast and throws a
     * ClassCastException only where it is used as a String.
     */
    open var textBoldsType: List<String>?
        get() = keyValueMap[this::textBoldsType.name] as? List<String>
        set(value) {
            val callable: KCallable<*> = this::textBoldsType
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var textColor: String?
        get() = keyValueMap[this::textColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::textColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * As with textBoldsType, element types are not checked on read, and an empty list is stored
     * and returned as is rather than treated as unset.
     */
    open var textColors: List<String>?
        get() = keyValueMap[this::textColors.name] as? List<String>
        set(value) {
            val callable: KCallable<*> = this::textColors
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var textFieldHintColor: String?
        get() = keyValueMap[this::textFieldHintColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::textFieldHintColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var textFieldImageLeft: String?
        get() = keyValueMap[this::textFieldImageLeft.name] as? String
        set(value) {
            val callable: KCallable<*> = this::textFieldImageLeft
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var textFieldInputType: String?
        get() = keyValueMap[this::textFieldInputType.name] as? String
        set(value) {
            val callable: KCallable<*> = this::textFieldInputType
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var isTextFieldSecured: Boolean?
        get() = keyValueMap[this::isTextFieldSecured.name] as? Boolean
        set(value) {
            val callable: KCallable<*> = this::isTextFieldSecured
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var textSize: Int?
        get() = keyValueMap[this::textSize.name] as? Int
        set(value) {
            val callable: KCallable<*> = this::textSize
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var isTextUnderline: Boolean?
        get() = keyValueMap[this::isTextUnderline.name] as? Boolean
        set(value) {
            val callable: KCallable<*> = this::isTextUnderline
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * Unlike most properties here, tileLabels is not open, so a subclass cannot override how it is
     * read or written.
     */
    var tileLabels: OrderedJSONObject<Style>?
        get() = keyValueMap[this::tileLabels.name] as? OrderedJSONObject<Style>
        set(value) {
            val callable: KCallable<*> = this::tileLabels
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var timeFormat: String?
        get() = keyValueMap[this::timeFormat.name] as? String
        set(value) {
            val callable: KCallable<*> = this::timeFormat
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var tintColor: String?
        get() = keyValueMap[this::tintColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::tintColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var topBarLeftImage: String?
        get() = keyValueMap[this::topBarLeftImage.name] as? String
        set(value) {
            val callable: KCallable<*> = this::topBarLeftImage
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var topBarRightImage: String?
        get() = keyValueMap[this::topBarRightImage.name] as? String
        set(value) {
            val callable: KCallable<*> = this::topBarRightImage
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    /**
     * This property is non-null and its getter uses a hard cast. Reading it before any value has
     * been stored throws, because the absent entry comes back as null. An entry of another type
     * also throws.
     */
    open var topBarScrollingEnable: Boolean
        get() = keyValueMap[this::topBarScrollingEnable.name] as Boolean
        set(value) {
            val callable: KCallable<*> = this::topBarScrollingEnable
            keyValueMap[callable.name] = value
        }
    open var type: String?
        get() = keyValueMap[this::type.name] as? String
        set(value) {
            val callable: KCallable<*> = this::type
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var unSelectedTabBarElementColor: String?
        get() = keyValueMap[this::unSelectedTabBarElementColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::unSelectedTabBarElementColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var unselectedTabIndicatorColor: String?
        get() = keyValueMap[this::unselectedTabIndicatorColor.name] as? String
        set(value) {
            val callable: KCallable<*> = this::unselectedTabIndicatorColor
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var urlHidePasswordToggle: String?
        get() = keyValueMap[this::urlHidePasswordToggle.name] as? String
        set(value) {
            val callable: KCallable<*> = this::urlHidePasswordToggle
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var urlOpenMode: String?
        get() = keyValueMap[this::urlOpenMode.name] as? String
        set(value) {
            val callable: KCallable<*> = this::urlOpenMode
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var urlShowPasswordToggle: String?
        get() = keyValueMap[this::urlShowPasswordToggle.name] as? String
        set(value) {
            val callable: KCallable<*> = this::urlShowPasswordToggle
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var userInfoFormat: String?
        get() = keyValueMap[this::userInfoFormat.name] as? String
        set(value) {
            val callable: KCallable<*> = this::userInfoFormat
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var verticalBarFont: Style?
        get() = keyValueMap[this::verticalBarFont.name] as? Style
        set(value) {
            val callable: KCallable<*> = this::verticalBarFont
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    override var verticalPercent: Float?
        get() = keyValueMap[this::verticalPercent.name] as? Float
        set(value) {
            val callable: KCallable<*> = this::verticalPercent
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    /**
     * Same rule as topBarScrollingEnable: this non-null override must be assigned before its first
     * read. Otherwise the hard cast on the missing entry throws instead of returning a default.
     */
    override var verticalPosition: String
        get() = keyValueMap[this::verticalPosition.name] as String
        set(value) {
            val callable: KCallable<*> = this::verticalPosition
            keyValueMap[callable.name] = value
        }
    open var viewImage: String?
        get() = keyValueMap[this::viewImage.name] as? String
        set(value) {
            val callable: KCallable<*> = this::viewImage
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }
    open var webviewContentHtmlStyle: String?
        get() = keyValueMap[this::webviewContentHtmlStyle.name] as? String
        set(value) {
            val callable: KCallable<*> = this::webviewContentHtmlStyle
            if (value != null) {
                keyValueMap[callable.name] = value
            } else {
                keyValueMap.remove(callable.name)
            }
        }

    companion object

    /**
     * RUNTIME retention keeps this annotation in the compiled class, so it can be found through
     * reflection while the program runs. With a shorter retention, such a lookup would not see it.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class EmptyExplanationType
}
