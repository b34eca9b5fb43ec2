/*
 * Chooses which welcome tab is shown and keeps that choice in settings. onViewCreated hands the
 * configured tab order to the view. The first onResume picks the deep-linked tab if there is one,
 * otherwise the last opened tab, otherwise the tab flagged as default in the config. Each tab
 * selection shows that tab, stores it as the last tab and sends an analytics event. Until the
 * first onResume has run, getTabId ignores the clicked position.
 */
package com.bralevo.unified.main.welcome

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.welcome.WelcomePageContent
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.header.HeaderPresenter

internal class WelcomeScreenTabsWrapperPresenter(
        view: WelcomeScreenTabsWrapperContract.View,
        navigator: HeaderContract.Navigator,
        val middleLayer: MiddleLayer,
        private val deepLinkTabId: String? = null,
        private val deepLinkSubpage: String? = null
) : HeaderPresenter<WelcomeScreenTabsWrapperContract.View, HeaderContract.Navigator>(view, navigator), WelcomeScreenTabsWrapperContract.Presenter {
    /**
     * Set on the first onResume and never reset, so the initial tab is chosen once per presenter.
     */
    private var tabWasProvided = false
    private var deepLinkHandled = false

    override fun onResume() {
        if (!tabWasProvided) {
            val lastTabProperty = middleLayer.settings.welcomePageLastTab
            when {
                // The deep-linked tab is written to settings, so it becomes the last tab. showTab
                // is called directly because onTabSelected always passes a null sub page.
                deepLinkTabId != null && !deepLinkHandled -> {
                    middleLayer.settings.welcomePageLastTab = deepLinkTabId
                    view.selectTab(deepLinkTabId)
                    view.showTab(deepLinkTabId, deepLinkSubpage)
                    deepLinkHandled = true
                }

                // Only selects the tab; any page change comes from the view's listener calling
                // onTabSelected.
                lastTabProperty.isNotEmpty() -> {
                    view.selectTab(lastTabProperty)
                }

                else -> {
                    // If no entry is flagged default, no initial selection is made.
                    defaultTabId?.let { view.selectTab(it) }
                }
            }

            tabWasProvided = true
        }
    }

    override fun getTabNameById(tabId: String): String {
        return I18N.get(getWelcomeConfigContent()?.get(tabId)?.name ?: "")
    }

    override fun onTabSelected(position: Int) {
        val tabId = getTabId(position)
        view.showTab(tabId, null)
        middleLayer.settings.welcomePageLastTab = tabId

        val analyticEvent = Events.just("tab_bar_clicked").apply {
            withPlaceholder("{tab_name}", getTabNameById(tabId))
            withPlaceholder("{welcome_tab}", tabId)
        }

        middleLayer.analytics.sendEvent(analyticEvent)
    }

    override fun onViewCreated() {
        getWelcomeConfigContent()?.order?.let {
            view.addTabs(it)
        }
    }

    // Until the initial tab has been restored, a selection resolves to the preferred or last opened tab.
    private fun getTabId(position: Int): String {
        // An empty setting falls back to the default tab, which may itself be null.
        val lastTabProperty = middleLayer.settings.welcomePageLastTab.ifEmpty { defaultTabId }
        val preferredTabId = findPreferredTabId()

        // Example: before the first onResume, with last tab "b" and no valid preferred tab, the
        // auto-selection of position 0 resolves to "b". Afterwards position 0 maps to order[0],
        // and requireNotNull throws if the config or its order is missing.
        return if (tabWasProvided) {
            requireNotNull(this.getWelcomeConfigContent()?.order?.get(position))
        } else {
            preferredTabId ?: lastTabProperty ?: requireNotNull(this.getWelcomeConfigContent()?.order?.get(position))
        }
    }

    private fun findPreferredTabId(): String? {
        val preferredTabName = middleLayer.settings.preferredWelcomePageTab
        val content = getWelcomeConfigContent()

        // A preferred tab counts only if the current config has an entry with that key.
        if (content != null && content.containsKey(preferredTabName)) {
            return preferredTabName
        }
        return null
    }

    private val defaultTabId: String?
        get() = getWelcomeConfigContent()?.entries?.find { it.value.default }?.key

    private fun getWelcomeConfigContent(): OrderedJSONObject<WelcomePageContent>? {
        // Read from the repository on every call, so config changes take effect without caching.
        return middleLayer.repository.configs.simplifiedConfig.welcomeConfig?.content
    }
}
