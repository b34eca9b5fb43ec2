/*
 * Builds and drives one submenu screen. On resume it picks a menu source from the wrapping style's
 * action type, runs the items through MenuFilters and the middle layer's content filter on the IO
 * dispatcher, turns them into SubmenuItem rows and hands them to the view from uiScope. Switch
 * rows read their on/off state from settings, game-management settings or the biometrics login. A
 * click on a known switch flips that state through onItemChanged, which writes it back and may
 * send analytics or show a biometrics dialog. Other clicks go to the navigator, and every click
 * ends with a "menu_item" analytics event.
 */
package com.bralevo.unified.submenu

import com.bralevo.game.GameManagementImpl
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.menu.MenuItemOs
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuParent
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.middle.model.menu.isMenuItemMoreFromButton
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.header.HeaderPresenter
import com.bralevo.unified.menu.MenuFilters
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.flowJust
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class SubmenuPresenter(
    view: SubmenuContract.View,
    navigator: SubmenuContract.Navigator,
    val middleLayer: MiddleLayer,
    val menuStyle: MenuItemWrapperStyle,
    val parent: MenuParent,
    val uiScope: CoroutineScope
) : HeaderPresenter<SubmenuContract.View, SubmenuContract.Navigator>(view, navigator),
    SubmenuContract.Presenter {
    /**
     * Held once at construction. The switch getters and most setters below read and write through
     * this one settings object.
     */
    private val settings = middleLayer.settings
    private val menuFilters = MenuFilters(middleLayer)

    /**
     * Only the preferred home page row gets a subtext, and every other row gets null. The text
     * comes from the stored translation key, or else the dependent style's default text, and is
     * resolved through I18N.
     */
    private fun getSubtextTitle(style: MenuItemWrapperStyle): String? {
        return if (style.elementId == PREFERRED_HOME_PAGE_ELEMENT_ID) {
            val title = settings.preferredWelcomePageTabTranslationKey
                ?: style.dependent?.defaultText
            I18N.get(title)
        } else null
    }

    override fun headerClicked() {
        view.scrollContentUp()
    }

    /**
     * All three checks must hold for a badge. For example, an OpenInbox row with id INBOX_BUTTON
     * and 3 unread messages gets a badge, but with 0 it does not. The count is read once, when the
     * row is built.
     */
    private fun isBadgeEnabled(style: MenuItemWrapperStyle): Boolean {
        return style.actionType == ActionType.OpenInbox &&
                style.elementId == INBOX_BUTTON &&
                middleLayer.inboxMessagesManager.inboxMessagesStateFlow.value > 0
    }

    /**
     * Only Switch rows can report true. A null elementId becomes "", so it falls into the else
     * branch and gives false.
     */
    private fun isMenuItemEnabled(item: MenuItemWrapperStyle): Boolean {
        if (item.actionType == ActionType.Switch) {
            return when (item.elementId ?: "") {
                BIOMETRICS_ID_BUTTON, TOUCH_ID_BUTTON -> settings.areBiometricsEnabled
                GAMES_SCROLL_BUTTON -> settings.isGamesScrollEnabled
                WIFI_ONLY_UPDATE -> settings.isWifiUpdateOnly
                // Wi-Fi-only game downloads are read from the game management's own settings, not
                // from the shared settings.
                LOAD_BY_WIFI_BUTTON -> (middleLayer.gameLayer.gameManagement as GameManagementImpl).settings.isWifiUpdateOnly
                SERVER_TIME_BUTTON -> settings.isServerTimeEnabled
                GAME_SOUNDS_BUTTON -> settings.isSoundEnabled
                TRACK_ACTIVITY_CONSENT -> settings.allowTrackingActivity
                else -> false
            }
        }
        return false
    }

    /**
     * Used for child-style lists. The login state is a snapshot taken when the row is built.
     */
    private fun mapMenuItemToSubmenuItem(menuItemStyle: MenuItemWrapperStyle): SubmenuItem =
        SubmenuItem(
            menuItemStyle,
            isMenuItemEnabled(menuItemStyle),
            middleLayer.userService.userState.isLoggedIn,
            subtextTitle = getSubtextTitle(menuItemStyle)
        )

    override fun onItemChanged(item: SubmenuItem, state: Boolean) {
        val menuStyle = item.menuItemStyle
        // The row's flag is set before anything is stored, so the row shows the new state even for
        // ids with no branch below.
        item.isEnabled = state
        when (menuStyle.elementId) {
            GAMES_SCROLL_BUTTON -> {
                settings.isGamesScrollEnabled = state
            }
            WIFI_ONLY_UPDATE -> {
                // Two event names, chosen by the new state, so analytics can tell turning on from
                // turning off.
                middleLayer.analytics.sendEvent(
                    Events.just(
                        when {
                            state -> "update_over_WiFi_on"
                            else -> "update_over_WiFi_off"
                        }
                    )
                )
                middleLayer.settings.isWifiUpdateOnly = state
            }
            LOAD_BY_WIFI_BUTTON -> {
                (middleLayer.gameLayer.gameManagement as GameManagementImpl).setWifiOnly(state)
            }
            SERVER_TIME_BUTTON -> {
                settings.isServerTimeEnabled = state
            }
            GAME_SOUNDS_BUTTON -> {
                settings.isSoundEnabled = state
            }
            TRACK_ACTIVITY_CONSENT -> {
                // Consent is stored and also turns analytics collection on or off in the same
                // step.
                settings.allowTrackingActivity = state
                middleLayer.analytics.setEnabled(state)
                // The player-tag request is sent only for logged-in users.
                if (middleLayer.userService.userState.isLoggedIn) {
                    middleLayer.playerTagsHelper.sendTrackUserActivityRequestAllow()
                }
            }
            BIOMETRICS_ID_BUTTON, TOUCH_ID_BUTTON -> {
                // Must be read before setBiometricsEnabled runs, because the dialog should appear
                // only on a real off-to-on change.
                val biometricsWasEnabled = middleLayer.biometricsLogin.areBiometricsEnabled()
                // Stored login cookies are cleared on every toggle, in either direction.
                middleLayer.biometricsLogin.removeLoginCookies()
                if (state && !biometricsWasEnabled) {
                    middleLayer.biometricsLogin.resetBiometricsSetUp(false)
                    view.showBiometricsEnabledDialog()
                }
                middleLayer.biometricsLogin.setBiometricsEnabled(state)
            }
        }
    }

    override fun onItemClick(item: SubmenuItem) {
        val menuStyle = item.menuItemStyle
        // A row counts as a switch if either its own action type or its nested action's type is
        // Switch.
        if (menuStyle.actionType == ActionType.Switch || menuStyle.action?.actionType == ActionType.Switch) {
            // Matching here uses menuStyle.id, not elementId. LOAD_BY_WIFI_BUTTON is not in the
            // list, so a click on it changes nothing here.
            when (menuStyle.id ?: "") {
                BIOMETRICS_ID_BUTTON, GAMES_SCROLL_BUTTON, WIFI_ONLY_UPDATE,
                SERVER_TIME_BUTTON, GAME_SOUNDS_BUTTON, TRACK_ACTIVITY_CONSENT,
                TOUCH_ID_BUTTON -> {
                    // Flips the current state, then asks the view to redraw every row.
                    onItemChanged(item, !item.isEnabled)
                    view.updateItems()
                }
            }
        } else {
            // Throws if no navigator is attached.
            navigator!!.handleMenuAction(menuStyle)
        }
        // Sent after both branches, with the row's localized name filling the placeholder.
        middleLayer.analytics.sendEvent(
            Events.just("menu_item").withPlaceholder("{menu_item_click}", I18N.get(menuStyle.name))
        )
    }

    override fun onResume() {
        menuStyle.name?.let {
            view.showTitle(I18N.get(it))
        }
        // My Account and More screens use fixed menu configs. Any other action type lists the
        // children of this style under the given parent.
        when (menuStyle.actionType) {
            ActionType.OpenMenuMyAccount -> {
                showMenuItems(middleLayer.repository.menuConfig.myAccountMenuStyle)
            }
            ActionType.OpenMore -> {
                showMenuItems(middleLayer.repository.menuConfig.lobbyMenuStyle)
            }
            else -> {
                showChildStyleListItems()
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun showChildStyleListItems() {
        // If the config has no child list, nothing is launched and the view keeps what it already
        // shows.
        middleLayer.repository.menuConfig.getChildStyleList(menuStyle, parent)?.let {
            menuFilters.filterMenuItems(it)
                .flatMapConcat(middleLayer.contentFilter::filter)
                .flatMapConcat { list ->
                    flowJust(
                        list.map { menuItemWrapperStyle ->
                            mapMenuItemToSubmenuItem(menuItemWrapperStyle)
                        })
                }.flowOn(Dispatchers.IO)
                .onEach {
                    // A failure inside the view is only logged, so the collection keeps going and
                    // later emissions are still shown.
                    try {
                        view.showItems(it)
                    } catch (e: Throwable) {
                        Logger.e(e)
                    }
                }
                .onCompletion { }
                .catch { Logger.e(it) }
                .launchIn(uiScope)
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun showMenuItems(menuStyle: MenuStyle?) {
        // A missing config shows nothing.
        if (menuStyle == null) return

        // The content is copied so header rows can be added without changing the config.
        val menuItems = menuStyle.menuContent.orderedContent.toMutableList()
        menuStyle.loginInfo?.let { menuItems.add(0, it) }
        // Both inserts go to index 0. With content [a, b] and both infos set, the result is
        // [loggedOut, login, a, b].
        menuStyle.loggedOutInfo?.let { menuItems.add(0, it) }

        val menuFlow =
            menuFilters.filterMenuItems(menuItems)
                .flatMapConcat { middleLayer.contentFilter.filter(it) }
                .flatMapConcat {
                    flow {
                        // Keeps a row unless it is marked for iOS, or it is a "more from" button
                        // while the more-apps list is empty. The more-apps lookup runs once per
                        // such row, on IO.
                        emit(it.mapNotNull { menuItemWrapperStyle ->
                            // Condition 1: The menu item is NOT for iOS.
                            // Condition 2: The menu item IS NOT "show more from button"
                            // OR "show more from button" is true AND more apps list is NOT empty.
                            if (menuItemWrapperStyle.os != MenuItemOs.ios
                                && (!menuItemWrapperStyle.isMenuItemMoreFromButton()
                                        || middleLayer.moreAppsModel.getMoreAppsList(view.viewContext)
                                    .isNotEmpty())
                            ) {
                                menuItemWrapperStyle
                            } else {
                                null
                            }
                        })
                    }
                }
        menuFlow
            .filterNotNull()
            .flatMapConcat {
                // Rows here get a badge state but no subtext.
                flowJust(
                    it.map { menuItemWrapperStyle ->
                        SubmenuItem(
                            menuItemWrapperStyle,
                            isMenuItemEnabled(menuItemWrapperStyle),
                            middleLayer.userService.userState.isLoggedIn,
                            badgeEnabled = isBadgeEnabled(menuItemWrapperStyle)
                        )
                    })
            }
            .flowOn(Dispatchers.IO)
            .onEach {
                try {
                    view.showItems(it)
                } catch (e: Throwable) {
                    Logger.e(e)
                }
            }
            .onCompletion { }
            .catch { Logger.e(it) }
            .launchIn(uiScope)
    }

    /**
     * Ids that the switch and badge logic compare against a row's elementId or id.
     */
    companion object {
        const val BIOMETRICS_ID_BUTTON = "fingerprint_id_button"
        const val GAMES_SCROLL_BUTTON = "games_scroll_button"
        const val WIFI_ONLY_UPDATE = "wifi_only_button"
        const val SERVER_TIME_BUTTON = "server_time_button"
        const val GAME_SOUNDS_BUTTON = "game_sounds_button"
        const val PREFERRED_HOME_PAGE_ELEMENT_ID = "preferred_home_page"

        const val TRACK_ACTIVITY_CONSENT = "track_activity_consent_button"
        //menu item tag
        const val INBOX_BUTTON = "inbox_button"

        const val TOUCH_ID_BUTTON = "touch_id_button"

        const val GAME_MANAGEMENT = "game_management_button"
        const val GAME_MANAGEMENT_AUTO = "game_management_auto_button"
        const val GAME_MANAGEMENT_MANUAL = "game_management_manual_button"
        // menu item for Wifi only games DL.
        const val LOAD_BY_WIFI_BUTTON = "use_wifi_only"
    }
}
