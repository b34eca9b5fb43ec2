/*
 * Hosts a strip of welcome tabs and shows one child WelcomeScreenFragment at a time in the
 * container, tagged with its tab id. The presenter supplies the tab ids through addTabs and
 * answers each tab selection by calling selectTab and showTab back on this view. Builder stores a
 * deep-link tab and sub-page in the arguments, and createPresenter passes them on only when there
 * is no saved state, so a restored screen does not replay the link. On every resume after the
 * first, the shown welcome page scrolls to the top and the app bar expands.
 */
package com.bralevo.unified.main.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.header.verticalbar.BaseVerticalBarContainer
import com.bralevo.unified.utils.extentions.applyStyle

class WelcomeScreenTabsWrapperFragment :
        HeaderFragment<WelcomeScreenTabsWrapperContract.Presenter, HeaderContract.Navigator>(),
        WelcomeScreenTabsWrapperContract.View {

    companion object {
        const val DEEP_LINK_TAB_ID_KEY = "DEEP_LINK_TAB_ID_KEY"
        const val DEEP_LINK_SUB_PAGE_KEY = "DEEP_LINK_SUB_PAGE_KEY"
    }

    private lateinit var tabsLayout: TabLayout
    private lateinit var appBarLayout: AppBarLayout

    /**
     * Tab ids in tab order; tab positions index into this list, so selectTab and the onResume
     * lookup find nothing until addTabs has run.
     */
    private var tabsList: List<String> = emptyList()

    /**
     * Lets onResume skip its scroll reset on the resume that follows a fresh creation.
     */
    private var firstResume = true

    override fun createPresenter(savedInstanceState: Bundle?): WelcomeScreenTabsWrapperContract.Presenter {
        // The deep-link values are null after a restore, so the presenter falls back to the last
        // tab or the default tab.
        return WelcomeScreenTabsWrapperPresenter(
                this,
                requireActivity() as HeaderContract.Navigator,
                middle,
                if (savedInstanceState == null) arguments?.getString(DEEP_LINK_TAB_ID_KEY) else null,
                if (savedInstanceState == null) arguments?.getString(DEEP_LINK_SUB_PAGE_KEY) else null
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome_tabs_wrapper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After a restore from saved state this is false, so the first resume after the restore
        // already resets the scroll.
        firstResume = savedInstanceState == null
        tabsLayout = findViewById<TabLayout>(R.id.tab_layout)!!
        appBarLayout = findViewById<AppBarLayout>(R.id.main_appbar)!!

        // If the config has no tabs_view style, the tab strip keeps its layout styling.
        tabsViewStyle?.let { tabsLayout.applyStyle(it, it.getStyleByKey("tab_view"), emptyList()) }

        // Programmatic select() calls from selectTab also reach this listener, and so does the
        // first tab added in addTabs, which TabLayout selects at position 0.
        tabsLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                presenter?.onTabSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        super.onViewCreated(view, savedInstanceState)

        headerView.addMode(HeaderViewType.MENU)
        setupVerticalsNavigationView()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            return
        }

        // Maps tab ids to existing child fragments and takes the first one found; if no tab
        // fragment exists yet, nothing happens.
        tabsList.asSequence()
                .map { childFragmentManager.findFragmentByTag(it) as WelcomeScreenFragment? }
                .filterNotNull()
                .firstOrNull()
                ?.also {
                    it.scrollToTop()
                    appBarLayout.setExpanded(true, true)
                }
    }

    override fun addTabs(tabIds: List<String>) {
        this.tabsList = tabIds

        // Clears earlier tabs so that repeated calls do not duplicate the strip.
        tabsLayout.removeAllTabs()
        // One tab or none hides the strip, e.g. ["a"] gives GONE and ["a","b"] gives VISIBLE.
        tabsLayout.visibility = if (tabIds.size <= 1) View.GONE else View.VISIBLE

        tabsList.forEach {
            tabsLayout.addTab(createCustomTab(it, tabsViewStyle?.getStyleByKey("tab_view")))
        }
    }

    override fun selectTab(tabId: String) {
        val position = tabsList.indexOf(tabId)
        // An unknown id gives -1 and is ignored, and an already selected position is skipped, so
        // onTabSelected does not fire again.
        if (position != -1 && tabsLayout.selectedTabPosition != position) {
            tabsLayout.getTabAt(position)?.select()
        }
    }

    override fun showTab(tabId: String, subPage: String?) {
        // Child fragments are found by the tag that replace() gives them, which is the tab id.
        val fragment = childFragmentManager.findFragmentByTag(tabId) as WelcomeScreenFragment?
        if (fragment == null) {
            // replace drops the previously shown tab's fragment, and commitNow makes the new one
            // findable by tag at once.
            childFragmentManager.beginTransaction()
                    .replace(R.id.container, WelcomeScreenFragment.newInstance(tabId, subPage), tabId)
                    .commitNow()
        } else if (subPage != null) {
            // An existing page only switches its sub page; a null subPage leaves it as it is.
            fragment.showSubPage(subPage)
        }
    }

    private fun createCustomTab(tabId: String, style: Style?): TabLayout.Tab {
        return tabsLayout.newTab().apply {
            // Without a presenter the tab gets an empty label.
            text = presenter?.getTabNameById(tabId) ?: ""
            setCustomView(R.layout.welcome_screen_tab_view)
            ((customView) as WelcomeScreenTabView).applyStyle(style)
        }
    }

    private fun setupVerticalsNavigationView() {
        val container = findViewById<BaseVerticalBarContainer>(R.id.vertical_bar_container)
        // Rebuilding is posted to run later; removeAllViews first stops addViews from stacking
        // duplicate views.
        container?.post {
            container.removeAllViews()
            container.addViews()
        }
    }

    /**
     * Read from the config on each access, so it may be null.
     */
    private val tabsViewStyle: Style?
        get() = middle.repository.configs
                .simplifiedConfig.welcomeConfig?.get("tabs_view")

    override val fragmentScope: FragmentScope get() = FragmentScope.CASINO

    override val action: ActionType get() = ActionType.OpenWelcome
    override val configType: String get() = "screen_home:home"
    override val screenName: String get() = "welcome"

    override fun applyScreenBackground(rootView: View) {
        super.applyScreenBackground(rootView)
        appBarLayout.setHeaderBackground()
    }

    internal class Builder : HeaderFragment.Builder<WelcomeScreenTabsWrapperFragment>() {

        var tabId: String? = null

        var subPage: String? = null

        fun withTab(tabId: String?) {
            this.tabId = tabId
        }

        fun withSubPage(subPage: String?) {
            this.subPage = subPage
        }

        /**
         * super.build creates the arguments; if they are null, the deep-link values are dropped
         * and createPresenter sees none.
         */
        override fun build(): WelcomeScreenTabsWrapperFragment {
            val fragment = super.build()
            fragment.arguments?.putString(DEEP_LINK_TAB_ID_KEY, tabId)
            fragment.arguments?.putString(DEEP_LINK_SUB_PAGE_KEY, subPage)

            return fragment
        }

        override fun createFragment(): WelcomeScreenTabsWrapperFragment {
            return WelcomeScreenTabsWrapperFragment()
        }
    }
}
