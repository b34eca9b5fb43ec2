/*
 * Holds the style settings of one menu item and resolves each of them through a layered lookup.
 * Every mapped property is read first from keyValueMap, which this class shares with Style and
 * keys by Kotlin property name rather than JSON name. Nullable properties then fall back to their
 * backing field and then to the parent style's map, and the parent's value is cached locally.
 * Non-null Boolean properties fall back only to their initializer and never consult the parent.
 * Derived getters take text and action from primaryChild before the item's own, and screenStyle
 * turns the resulting action type into a screen key.
 */
package com.bralevo.middle.model.menu

import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.menu.ActionType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class MenuItemWrapperStyle(other : MenuItemWrapperStyle? = null): Style(other) {
    /**
     * Prefers the primary child's action type over the item's own; e.g. a button whose action is
     * OpenMore yields OpenMore even if the item's own action says something else.
     */
    val actionType : ActionType?
        get() {
            return primaryChild?.action?.actionType ?: action?.actionType
        }

    @Json(name="boolean:require_login")
    open var booleanRequire_login: Boolean? = null
        get() {
            // The lookup key is the Kotlin property name, so the map and the parent's map must use
            // the same naming for inheritance to line up.
            val name = this::booleanRequire_login.name
            if (keyValueMap.containsKey(name)) {
                // The cast throws if the map holds a non-Boolean under this key, and returns null
                // if an explicit null is stored.
                return keyValueMap[name] as Boolean?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name) ?: false
            // Caching means the next read returns from the map branch above, and later changes in
            // the parent are not seen until the setter clears the key.
            keyValueMap[name] = inherited
            return inherited as Boolean?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::booleanRequire_login.name] = value
            } else {
                // Removing the key, rather than storing null, lets the next read fall through to
                // the parent again.
                keyValueMap.remove(this::booleanRequire_login.name)
            }
        }
    /**
     * Null and false both read as not requiring login.
     */
    val isRequireLogin: Boolean
        get() = booleanRequire_login == true
    @Json(name="boolean:hide_menu_on_click")
    open var isHideMenuOnClick: Boolean = true
        get() {
            val name = this::isHideMenuOnClick.name
            // Uses != false, so a missing entry with the default initializer and a stored null
            // both read as true; only an explicit false hides nothing.
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field) != false
        }
        set(value) {
            // The setter always writes to the map, so once set, the initializer no longer decides
            // the value.
            keyValueMap[this::isHideMenuOnClick.name] = value
        }
    @Json(name="boolean:require_connection")
    open var isRequireConnection: Boolean = false
        get() {
            val name = this::isRequireConnection.name
            // Uses == true, so a stored null reads as false, the opposite of isHideMenuOnClick.
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field) == true
        }
        set(value) {
            keyValueMap[this::isRequireConnection.name] = value
        }
    @Json(name="string:login_group")
    open var loginGroup: String? = null
        get() {
            val name = this::loginGroup.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as String?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            // If the parent has no value, null is cached; containsKey then stays true, and later
            // reads return null without asking the parent again.
            keyValueMap[name] = inherited
            return inherited as String?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::loginGroup.name] = value
            } else {
                keyValueMap.remove(this::loginGroup.name)
            }
        }

    @Json(name="button_action:button_")
    open var button: Style? = null
        get() {
            // Same layered lookup as the properties above, with the map entry expected to hold a
            // Style.
            val name = this::button.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as Style?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as Style?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::button.name] = value
            } else {
                keyValueMap.remove(this::button.name)
            }
        }
    @Json(name="imageview:imageview_")
    open var imageView: Style? = null
        get() {
            val name = this::imageView.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as Style?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as Style?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::imageView.name] = value
            } else {
                keyValueMap.remove(this::imageView.name)
            }
        }
    @Json(name="label:dependent")
    var dependent: Style? = null
        get() {
            val name = this::dependent.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as Style?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as Style?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::dependent.name] = value
            } else {
                keyValueMap.remove(this::dependent.name)
            }
        }
    /**
     * Overrides Style's separator so that it resolves through the same map, field and parent chain
     * as the other nested styles here.
     */
    @Json(name="separator:separator_")
    override var separator: Style? = null
        get() {
            val name = this::separator.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as Style?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as Style?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::separator.name] = value
            } else {
                keyValueMap.remove(this::separator.name)
            }
        }
    @Json(name="view:view")
    open var view: Style? = null
        get() {
            val name = this::view.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as Style?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as Style?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::view.name] = value
            } else {
                keyValueMap.remove(this::view.name)
            }
        }

    /**
     * Picks the first non-null of button, imageView and view, in that order; each read may cache a
     * parent value as a side effect.
     */
    val primaryChild: Style?
        get() =
            button ?: imageView ?: view

    /**
     * A primary child's text wins even when the item has its own text; null is returned only when
     * both are null.
     */
    val name: String?
        get() = primaryChild?.text ?: text

    /**
     * Same precedence as name: the child's action when a child exists and has one, else the item's
     * action.
     */
    val menuItemWrapperAction: LobbyAction?
        get() = primaryChild?.action ?: action

    @Json(name="view:inbox_badge")
    open var inboxBadge: Style? = null
        get() {
            val name = this::inboxBadge.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as Style?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as Style?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::inboxBadge.name] = value
            } else {
                keyValueMap.remove(this::inboxBadge.name)
            }
        }
    @Json(name="string:forbidden_id")
    open var forbiddenId: String? = null
        get() {
            val name = this::forbiddenId.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as String?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as String?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::forbiddenId.name] = value
            } else {
                keyValueMap.remove(this::forbiddenId.name)
            }
        }
    @Json(name="label:description")
    open var description: Style? = null
        get() {
            val name = this::description.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as Style?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as Style?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::description.name] = value
            } else {
                keyValueMap.remove(this::description.name)
            }
        }
    @Json(name="array:child_list")
    open var submenuChildList: List<String>? = null
        get() {
            val name = this::submenuChildList.name
            if (keyValueMap.containsKey(name)) {
                // The cast checks only that the value is a List; its elements are not checked as
                // Strings until they are used.
                return keyValueMap[name] as List<String>?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as List<String>?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::submenuChildList.name] = value
            } else {
                keyValueMap.remove(this::submenuChildList.name)
            }
        }
    /**
     * The property is marked transient so it is left out of JSON, but it is still read from and
     * inherited through keyValueMap under the key "id".
     */
    @Transient
    open var id: String? = null
        get() {
            val name = this::id.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as String?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as String?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::id.name] = value
            } else {
                keyValueMap.remove(this::id.name)
            }
        }
    /**
     * Unlike its neighbours, this is a plain property: it is not stored in keyValueMap and is
     * never inherited from the parent.
     */
    @Transient var inlineMenuKey: String? = null
    @Json(name="string:logout_group")
    open var logoutGroup: String? = null
        get() {
            val name = this::logoutGroup.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as String?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as String?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::logoutGroup.name] = value
            } else {
                keyValueMap.remove(this::logoutGroup.name)
            }
        }
    /**
     * The map entry must already be a MenuItemOs instance; the cast fails if a raw string is
     * stored under this key.
     */
    @Json(name="string:os")
    open var os: MenuItemOs? = null
        get() {
            val name = this::os.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as MenuItemOs?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as MenuItemOs?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::os.name] = value
            } else {
                keyValueMap.remove(this::os.name)
            }
        }
    @Json(name = "tabbar:tab_bar")
    open var innerTabBarMenuStyle: MenuStyle? = null
        get() {
            // The value is a MenuStyle rather than a Style, so the map entry cast must match that
            // type.
            val name = this::innerTabBarMenuStyle.name
            if (keyValueMap.containsKey(name)) {
                return keyValueMap[name] as MenuStyle?
            }
            if (field != null) {
                return field
            }
            // Inherit from the parent style and cache the result locally
            val inherited = parentStyle?.keyValueMap?.get(name)
            keyValueMap[name] = inherited
            return inherited as MenuStyle?
        }
        set(value) {
            if (value != null) {
                keyValueMap[this::innerTabBarMenuStyle.name] = value
            } else {
                keyValueMap.remove(this::innerTabBarMenuStyle.name)
            }
        }
    @Json(name= "boolean:disabled")
    var disabled: Boolean = false
        get() {
            val name = this::disabled.name
            // A missing entry falls back to the initializer false, and a stored null also reads as
            // false.
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field) == true
        }
        set(value) {
            keyValueMap[this::disabled.name] = value
        }
    @Json(name= "boolean:extra_bottom_space")
    open var extraBottomSpace: Boolean = false
        get() {
            val name = this::extraBottomSpace.name
            // Same rule as disabled: only an explicit true stored in the map turns this on.
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field) == true
        }
        set(value) {
            keyValueMap[this::extraBottomSpace.name] = value
        }
    @Json(name= "boolean:main_screen_default")
    open var mainScreenDefault: Boolean = false
        get() {
            val name = this::mainScreenDefault.name
            // Same rule as disabled: only an explicit true stored in the map turns this on.
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else field) == true
        }
        set(value) {
            keyValueMap[this::mainScreenDefault.name] = value
        }
    /**
     * Keeps the same instance that was passed to Style's constructor, so it can be read here
     * without going through keyValueMap.
     */
    @Transient val other: MenuItemWrapperStyle? = other



    /**
     * Resolves actionType once per read; e.g. OpenMenuMyAccount gives "screen_more:my_account",
     * OpenMore gives "screen_more:more", and any other type or null gives "screen_more:submenu".
     */
    val screenStyle : String
        get() = when(actionType) {
            ActionType.OpenMenuMyAccount -> "screen_more:my_account"
            ActionType.OpenMore -> "screen_more:more"
            else -> "screen_more:submenu"
        }

    /**
     * Replaces only the item's own action, not the primary child's, so actionType still reports
     * the child's type when a child action exists.
     */
    fun setAction(menuAction: ActionType){
        // When action is null nothing is created and it stays null; otherwise a copy is stored
        // with its action name set to the enum constant's name.
        action = action?.copy(action = menuAction.name)
    }
}
