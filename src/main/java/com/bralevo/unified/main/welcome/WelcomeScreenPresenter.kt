/*
 * Drives the welcome screen by picking the page's sections from the welcome config under the
 * view's content name. It builds those sections with a WelcomeSectionsBuilder and turns clicks
 * into analytics events and navigator calls. Both lazy properties force-unwrap welcomeConfig, so
 * reading either one while no welcome config is set throws. The navigator is nullable, so each
 * navigation call is skipped when it is absent, while the analytics events in the same handlers
 * are still sent.
 */
package com.bralevo.unified.main.welcome

import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.Section
import com.bralevo.middle.model.config.lobby.welcome.WelcomePageContent
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.main.AbstractCasinoPresenter
import com.bralevo.unified.main.AbstractCasinoScreenContract
import kotlinx.coroutines.CoroutineScope

@StabilityInferred(parameters = 0)
class WelcomeScreenPresenter(
    gamesView: WelcomeScreenContract.View,
    navigator: AbstractCasinoScreenContract.Navigator?,
    middleLayer: MiddleLayer,
    uiScope: CoroutineScope,
    tabId: String,
) : AbstractCasinoPresenter<WelcomeScreenContract.View, AbstractCasinoScreenContract.Navigator>(
    gamesView, navigator, middleLayer,
    getWelcomePageTabAnalyticsSource(tabId), uiScope
), WelcomeScreenContract.Presenter {

    /**
     * Evaluated once on first access, so the builder keeps the repositories, filter mode, configs
     * and settings it was given then.
     */
    override val sectionsBuilder by lazy {
        val lobbyRepository = middleLayer.lobbyRepository
        val gameLayer = middleLayer.gameLayer
        val filterMode = middleLayer.gamesRepository.filterMode
        val welcomeConfig = middleLayer.repository.configs.simplifiedConfig.welcomeConfig!!
        val welcomePromotionsConfig = middleLayer.repository.configs.welcomePromotionsConfig
        val settings = middleLayer.settings
        WelcomeSectionsBuilder(
            lobbyRepository,
            gameLayer,
            filterMode,
            welcomeConfig,
            welcomePromotionsConfig,
            settings
        )
    }

    /**
     * The content entry for contentName is cast to WelcomePageContent, so a missing key or another
     * content type throws. The filtered sections are computed once and cached.
     */
    override val sections: List<Section> by lazy {
        middleLayer.contentFilter.filterItems(
            (middleLayer.repository.configs.simplifiedConfig.welcomeConfig!!
                .content[view.contentName] as WelcomePageContent).sections
        )
    }

    override fun onCreate() {
        middleLayer.analytics.sendEvent(Events.just("welcome_page_opened"))
    }

    override fun onDigitalMembershipButtonClicked() {
        middleLayer.analytics.sendEvent(Events.just("digital_membership_card_button_clicked"))
        navigator?.openMembershipCardScreen()
    }

    override fun onGenericButtonClicked(menuItem: MenuItemWrapperStyle) {
        val action = menuItem.action
        // Only items whose action opens the membership card page send this event, but every
        // generic item is still passed to the navigator.
        if (action?.actionType == ActionType.OpenMembershipCardPage) {
            middleLayer.analytics.sendEvent(Events.just("digital_membership_card_button_clicked"))
        }
        navigator?.handleMenuItemClick(menuItem)
    }

    override fun onMenuItem(menuItem: MenuItemWrapperStyle) {
        val clubName = middleLayer.clubSelector.currentClubName
        // With no current club, the dialog is shown instead and no event is sent.
        if (clubName == null) {
            navigator?.openCannotFindClubDialog()
        } else {
            middleLayer.analytics.sendEvent(
                Events.just("you_local_club_cta_button").withPlaceholder("{current_club}", clubName)
            )
            navigator?.handleMenuItemClick(menuItem)
        }
    }

    override fun refreshUi() {
        createUi()
    }


    companion object {
        const val WELCOME_PAGE_TAB_TEMPLATE_FORMAT = "welcome_page_%s_tab"

        /**
         * For example, tab id "home" gives the analytics source "welcome_page_home_tab".
         */
        fun getWelcomePageTabAnalyticsSource(id: String) =
            WELCOME_PAGE_TAB_TEMPLATE_FORMAT.format(id)
    }
}
