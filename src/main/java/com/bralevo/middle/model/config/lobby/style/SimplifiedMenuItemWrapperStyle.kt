/*
 * Holds one menu item wrapper's style values in layers. Most properties resolve through this
 * style's keyValueMap, then the backing field, then the parent style's keyValueMap, and write what
 * they found back into keyValueMap. Keys come from this::x.name, so they are Kotlin property names
 * such as "isRoundLeftTop", not JSON names such as "round_left_top"; any map shared between styles
 * must use those keys. Reading a property can add an entry to keyValueMap, so anything that walks
 * the map sees entries created by reads. The four non-null flags at the end skip both the parent
 * and the cache and fall back to fixed defaults.
 */
package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.menu.MenuItemOs
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Nullable values are resolved from keyValueMap first, then from the parsed value, then from the
 * parent style's map (falling back to 0 / false for Int / Boolean, null otherwise); the resolved
 * value is cached in keyValueMap. Setters only write to keyValueMap.
 */
@JsonClass(generateAdapter = true)
class SimplifiedMenuItemWrapperStyle(style: MenuItemWrapperStyle? = null) : MenuItemWrapperStyle(style) {

    /**
     * Stored under the key "simplifiedAction" and read from JSON "action", while the action
     * property further down uses the key "action" and JSON "action_", so the two never share a map
     * entry. Unlike the other resolved properties here, it is not an override.
     */
    @Json(name = "action")
    var simplifiedAction: SimplifiedLobbyAction? = null
        get() {
            // The setter below never assigns field, so in the shown code the field keeps its null
            // initializer, and every explicit set goes through keyValueMap instead.
            var value = field
            val name = this::simplifiedAction.name
            // Uses containsKey rather than a null check, so an entry holding null still wins. A
            // null cached by an earlier get therefore stops the parent from being asked again.
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as SimplifiedLobbyAction?
            } else if (value == null) {
                // Reads the parent's raw map, not its getter. Only entries the parent already
                // holds count; a value held in the parent's field, or further up its own chain, is
                // seen only after the parent has stored it in its map (for example, by running its
                // own getter first).
                val parentValue = parentStyle?.keyValueMap?.get(name)
                // Caches even a null result, so containsKey is true from now on and later gets
                // return null immediately, even if the parent gains a value. Setting this property
                // to null removes the entry and lets resolution run again.
                keyValueMap[name] = parentValue
                value = parentValue as SimplifiedLobbyAction?
            }
            return value
        }
        set(value) {
            val name = this::simplifiedAction.name
            // A null assignment deletes the entry instead of storing null, so the next get falls
            // back to field and then the parent, as if the property had never been set.
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Same lookup, but a missing parent entry resolves to false instead of null. After the first
     * get this property is null only if someone else put an explicit null entry into keyValueMap.
     */
    @Json(name = "round_left_top")
    override var isRoundLeftTop: Boolean? = null
        get() {
            var value = field
            val name = this::isRoundLeftTop.name
            if (keyValueMap.containsKey(name)) {
                // The map is untyped, so this cast throws ClassCastException if anything other
                // than a Boolean was stored under "isRoundLeftTop".
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                // The elvis also catches a parent entry that is present but null. Example: parent
                // map lacks the key, so false is cached and returned; parent map holds true, so
                // true is cached and returned.
                val resolved = parentStyle?.keyValueMap?.get(name) ?: false
                keyValueMap[name] = resolved
                // The parent's entry must also be a Boolean; a value of another type under this
                // name makes the cast throw here.
                value = resolved as Boolean
            }
            return value
        }
        set(value) {
            val name = this::isRoundLeftTop.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Uses its own key, so each corner resolves and caches independently. A parent that has stored
     * only "isRoundLeftTop" leaves this corner at false.
     */
    @Json(name = "round_right_top")
    override var isRoundRightTop: Boolean? = null
        get() {
            var value = field
            val name = this::isRoundRightTop.name
            if (keyValueMap.containsKey(name)) {
                // Same cast rule as the other corner flags: only a Boolean or null may sit under
                // this key.
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val resolved = parentStyle?.keyValueMap?.get(name) ?: false
                keyValueMap[name] = resolved
                value = resolved as Boolean
            }
            return value
        }
        set(value) {
            val name = this::isRoundRightTop.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Reading all four corner flags writes four entries into keyValueMap, even when no layer
     * configured any of them.
     */
    @Json(name = "round_left_bottom")
    override var isRoundLeftBottom: Boolean? = null
        get() {
            var value = field
            val name = this::isRoundLeftBottom.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val resolved = parentStyle?.keyValueMap?.get(name) ?: false
                keyValueMap[name] = resolved
                value = resolved as Boolean
            }
            return value
        }
        set(value) {
            val name = this::isRoundLeftBottom.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Last corner flag, same resolution. A parent's true under "isRoundRightBottom" is picked up
     * only if this style has no entry of its own yet.
     */
    @Json(name = "round_right_bottom")
    override var isRoundRightBottom: Boolean? = null
        get() {
            var value = field
            val name = this::isRoundRightBottom.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val resolved = parentStyle?.keyValueMap?.get(name) ?: false
                keyValueMap[name] = resolved
                value = resolved as Boolean
            }
            return value
        }
        set(value) {
            val name = this::isRoundRightBottom.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Nullable with no default. If no layer has it, the get returns null and caches a null entry,
     * which then blocks later parent values until the property is set.
     */
    @Json(name = "forbidden_id")
    override var forbiddenId: String? = null
        get() {
            var value = field
            val name = this::forbiddenId.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as String?
            }
            return value
        }
        set(value) {
            val name = this::forbiddenId.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Stored under "submenuChildList" although the JSON field is "child_list".
     */
    @Json(name = "child_list")
    override var submenuChildList: List<String>? = null
        get() {
            var value = field
            val name = this::submenuChildList.name
            if (keyValueMap.containsKey(name)) {
                // The cast checks only that the entry is a List, because element types are erased
                // at runtime. A list of non-String items passes here and fails only when an
                // element is used as a String.
                value = keyValueMap[name] as List<String>?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as List<String>?
            }
            return value
        }
        set(value) {
            val name = this::submenuChildList.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * If a get runs before the parent's colour is in the parent's map, null is cached here, and a
     * later parent colour is not seen until this property is set again.
     */
    @Json(name = "background_color")
    override var backgroundColor: String? = null
        get() {
            var value = field
            val name = this::backgroundColor.name
            if (keyValueMap.containsKey(name)) {
                // Nothing here checks the colour string's format; the value is returned exactly as
                // stored.
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as String?
            }
            return value
        }
        set(value) {
            val name = this::backgroundColor.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Int property whose fallback is 0 instead of null.
     */
    @Json(name = "corner_radius")
    override var cornerRadius: Int? = null
        get() {
            var value = field
            val name = this::cornerRadius.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Int?
            } else if (value == null) {
                // Example: parent map holds 12, so 12 is cached and returned; parent map lacks the
                // key or holds null, so 0 is cached. Either way, a radius later put into the
                // parent is ignored here.
                val resolved = parentStyle?.keyValueMap?.get(name) ?: 0
                keyValueMap[name] = resolved
                // Requires an Int entry. A Long or Double stored under "cornerRadius" by the
                // parent makes this cast throw.
                value = resolved as Int
            }
            return value
        }
        set(value) {
            val name = this::cornerRadius.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Login and logout groups use separate keys, so a parent supplying only one of them leaves the
     * other null here.
     */
    @Json(name = "login_group")
    override var loginGroup: String? = null
        get() {
            var value = field
            val name = this::loginGroup.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as String?
            }
            return value
        }
        set(value) {
            val name = this::loginGroup.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Resolved independently of loginGroup; no check links the two values.
     */
    @Json(name = "logout_group")
    override var logoutGroup: String? = null
        get() {
            var value = field
            val name = this::logoutGroup.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as String?
            }
            return value
        }
        set(value) {
            val name = this::logoutGroup.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * The cast below requires the stored entry to be a MenuItemOs instance; any other type under
     * "os" throws.
     */
    @Json(name = "os")
    override var os: MenuItemOs? = null
        get() {
            var value = field
            val name = this::os.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as MenuItemOs?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as MenuItemOs?
            }
            return value
        }
        set(value) {
            val name = this::os.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * A nested Style object is taken whole from the first layer that has it. Its own fields are
     * not merged with the parent's Style.
     */
    @Json(name = "view")
    override var view: Style? = null
        get() {
            var value = field
            val name = this::view.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as Style?
            }
            return value
        }
        set(value) {
            val name = this::view.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * JSON name is "imageview_", but the map key is "imageView".
     */
    @Json(name = "imageview_")
    override var imageView: Style? = null
        get() {
            var value = field
            val name = this::imageView.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as Style?
            }
            return value
        }
        set(value) {
            val name = this::imageView.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Plain String, while description below resolves to a Style object rather than a String.
     */
    @Json(name = "text")
    override var text: String? = null
        get() {
            var value = field
            val name = this::text.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as String?
            }
            return value
        }
        set(value) {
            val name = this::text.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * A whole Style is inherited as one object. A parent with a description Style replaces it
     * entirely rather than filling gaps in this style's description.
     */
    @Json(name = "description")
    override var description: Style? = null
        get() {
            var value = field
            val name = this::description.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as Style?
            }
            return value
        }
        set(value) {
            val name = this::description.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Same whole-object rule as view and description; the font Style found first is returned as
     * is.
     */
    @Json(name = "font")
    override var font: Style? = null
        get() {
            var value = field
            val name = this::font.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as Style?
            }
            return value
        }
        set(value) {
            val name = this::font.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * String value, separate from the description Style; the two keys never affect each other.
     */
    @Json(name = "content_description")
    override var contentDescription: String? = null
        get() {
            var value = field
            val name = this::contentDescription.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as String?
            }
            return value
        }
        set(value) {
            val name = this::contentDescription.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Resolved like the other Style properties; a null cached here hides a badge Style that the
     * parent stores later.
     */
    @Json(name = "inbox_badge")
    override var inboxBadge: Style? = null
        get() {
            var value = field
            val name = this::inboxBadge.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as Style?
            }
            return value
        }
        set(value) {
            val name = this::inboxBadge.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * JSON name is "button_", key is "button"; returns whichever Style object the first layer
     * holds.
     */
    @Json(name = "button_")
    override var button: Style? = null
        get() {
            var value = field
            val name = this::button.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as Style?
            }
            return value
        }
        set(value) {
            val name = this::button.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Holds a whole MenuStyle under the key "innerTabBarMenuStyle" (JSON "tab_bar"). It is
     * returned as found, with no merge against the parent's tab bar style.
     */
    @Json(name = "tab_bar")
    override var innerTabBarMenuStyle: MenuStyle? = null
        get() {
            var value = field
            val name = this::innerTabBarMenuStyle.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as MenuStyle?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as MenuStyle?
            }
            return value
        }
        set(value) {
            val name = this::innerTabBarMenuStyle.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    @Json(name = "separator")
    override var separator: Style? = null
        get() {
            var value = field
            val name = this::separator.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Style?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as Style?
            }
            return value
        }
        set(value) {
            val name = this::separator.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Defaults to false when no layer sets it, like the corner flags. The underscored property
     * name is used unchanged as the map key.
     */
    @Json(name = "require_login")
    override var booleanRequire_login: Boolean? = null
        get() {
            var value = field
            val name = this::booleanRequire_login.name
            if (keyValueMap.containsKey(name)) {
                // The entry must be a Boolean or null, or the cast throws.
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val resolved = parentStyle?.keyValueMap?.get(name) ?: false
                keyValueMap[name] = resolved
                value = resolved as Boolean
            }
            return value
        }
        set(value) {
            val name = this::booleanRequire_login.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Key "action", JSON "action_". The separate simplifiedAction property owns the JSON "action"
     * field under the key "simplifiedAction".
     */
    @Json(name = "action_")
    override var action: LobbyAction? = null
        get() {
            var value = field
            val name = this::action.name
            if (keyValueMap.containsKey(name)) {
                // Expects a LobbyAction instance under "action"; a SimplifiedLobbyAction stored
                // here would pass only if that type is a LobbyAction.
                value = keyValueMap[name] as LobbyAction?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as LobbyAction?
            }
            return value
        }
        set(value) {
            val name = this::action.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Image reference for the normal button state.
     */
    @Json(name = "image")
    override var buttonImage: String? = null
        get() {
            var value = field
            val name = this::buttonImage.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as String?
            }
            return value
        }
        set(value) {
            val name = this::buttonImage.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Resolved independently of buttonImage. A missing pressed image is null, not the normal
     * image.
     */
    @Json(name = "image_pressed")
    override var buttonImagePressed: String? = null
        get() {
            var value = field
            val name = this::buttonImagePressed.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as String?
            }
            return value
        }
        set(value) {
            val name = this::buttonImagePressed.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * The cast requires the entry to be an Alignment instance.
     */
    @Json(name = "text_alignment")
    override var textAlignment: Alignment? = null
        get() {
            var value = field
            val name = this::textAlignment.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Alignment?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as Alignment?
            }
            return value
        }
        set(value) {
            val name = this::textAlignment.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Text colour string, resolved and cached in the same way as backgroundColor.
     */
    @Json(name = "text_color")
    override var textColor: String? = null
        get() {
            var value = field
            val name = this::textColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as String?
            }
            return value
        }
        set(value) {
            val name = this::textColor.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    @Transient
    override var id: String? = null
        get() {
            var value = field
            val name = this::id.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                keyValueMap[name] = parentValue
                value = parentValue as String?
            }
            return value
        }
        set(value) {
            val name = this::id.name
            if (value != null) {
                keyValueMap[name] = value
            } else {
                keyValueMap.remove(name)
            }
        }

    /**
     * Non-null flag with a different scheme: no parent lookup and no caching. A map entry wins;
     * otherwise the field is returned, which this setter never assigns, so its initializer false
     * applies.
     */
    @Json(name = "require_connection")
    override var isRequireConnection: Boolean = false
        get() {
            // Typed Boolean? so a null map entry can be read; that null then falls to the fixed
            // default below.
            var value: Boolean? = field
            val name = this::isRequireConnection.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            }
            return value ?: false
        }
        set(value) {
            // Always stores and never removes, since the type cannot be null. Once set, the entry
            // overrides the field; for example, after setting false the getter returns false
            // whatever the field holds.
            keyValueMap[this::isRequireConnection.name] = value
        }

    /**
     * Parent styles never affect this flag. A parent with true leaves this at false unless this
     * style's own map has the key.
     */
    @Json(name = "extra_bottom_space")
    override var extraBottomSpace: Boolean = false
        get() {
            var value: Boolean? = field
            val name = this::extraBottomSpace.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            }
            return value ?: false
        }
        set(value) {
            keyValueMap[this::extraBottomSpace.name] = value
        }

    /**
     * Same scheme: only this style's own map entry or its field decides the result, and reading
     * never writes an entry.
     */
    @Json(name = "main_screen_default")
    override var mainScreenDefault: Boolean = false
        get() {
            var value: Boolean? = field
            val name = this::mainScreenDefault.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            }
            return value ?: false
        }
        set(value) {
            keyValueMap[this::mainScreenDefault.name] = value
        }

    /**
     * The only flag here that defaults to true. With no map entry the field's true is returned,
     * and a null map entry also yields true through the elvis below.
     */
    @Json(name = "hide_menu_on_click")
    override var isHideMenuOnClick: Boolean = true
        get() {
            var value: Boolean? = field
            val name = this::isHideMenuOnClick.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            }
            return value ?: true
        }
        set(value) {
            // After any assignment, the stored entry decides the result; for example, setting
            // false makes every later get return false.
            keyValueMap[this::isHideMenuOnClick.name] = value
        }

}
