/*
 * Builds the promotions screen in code: a header, a tab strip, and a pager filling the remaining
 * height. The pager is filled from the page configuration after the view exists. Only the
 * promotions tab gets a fragment. The lobby action passed through the builder's arguments picks
 * the tab that starts selected.
 */
package com.bralevo.unified.promotions.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bralevo.middle.model.LobbyAction
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewImpl
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.tabs.AbstractTabsFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

/**
 * The promotions screen: its configured tabs, of which the promotions tab lists the promotions.
 * A menu action with a sub page opens that tab.
 */
class PromotionTabsFragment : AbstractTabsFragment<PromotionTabsContract.Presenter, PromotionTabsContract.Navigator>(),
    PromotionTabsContract.View {

    override val screenName: String
        get() = "promotions"

    override val configType: String
        get() = STYLE_CONFIG_TYPE

    override lateinit var tabLayout: TabLayout
    override lateinit var viewPager: ViewPager2

    override fun createPresenter(savedInstanceState: Bundle?): PromotionTabsContract.Presenter =
        PromotionTabsPresenter(this, navigator)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        tabLayout = TabLayout(context).apply { id = R.id.game_fragment_container_tab_layout }
        viewPager = ViewPager2(context).apply { id = R.id.game_fragment_container_view_pager }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(HeaderViewImpl(context).apply { id = R.id.header_view })
            addView(tabLayout)
            // Height 0 with weight 1 gives the pager all the height left below the header and
            // tabs.
            addView(viewPager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerView.setTitleWithMode(I18N.get("LOBBY_MENU_PROMOTIONS"))
        headerView.removeMode(HeaderViewType.SEARCH)
        // setupViewPager suspends, so it runs in the fragment's lifecycle scope and is cancelled
        // if the fragment is destroyed first.
        lifecycleScope.launch {
            setupViewPager(this@PromotionTabsFragment, pageConfig, savedInstanceState, changeBackgroundColor = true)
        }
    }

    /** The configured tabs; without any, the promotions tab alone. */
    override fun getTabsList(): Collection<String> =
        pageConfig.orderedContent.order?.takeIf { it.isNotEmpty() } ?: listOf(TAB_ELEMENT_PROMOTIONS)

    /**
     * Sets the starting tab from the action's sub page ID before the pages are built. Each
     * promotions entry maps a new list fragment under the localized title, so other configured
     * tabs get no fragment here. Duplicate promotions entries collapse into one map entry.
     */
    override suspend fun createFragments(tabs: Collection<String>): Map<String, Fragment?> {
        defaultSelectedTabName = promotionAction()?.subPageId
        return tabs.filter { it == TAB_ELEMENT_PROMOTIONS }
            .associate { I18N.get("LOBBY_MENU_PROMOTIONS") to PromotionsListFragment() }
    }

    /**
     * Reads the action that Builder.setupArgs stored. It is null when there are no arguments or no
     * action was given.
     */
    private fun promotionAction(): LobbyAction? =
        @Suppress("DEPRECATION") arguments?.getParcelable(KEY_PROMOTION_ACTION)

    override fun scrollUp() = scrollContentUp(this)

    class Builder : HeaderFragment.Builder<PromotionTabsFragment>() {
        var action: LobbyAction? = null

        override fun createFragment() = PromotionTabsFragment()

        override fun setupArgs(args: Bundle) {
            super.setupArgs(args)
            // Stored under the key that promotionAction reads back; a null action is stored as
            // null.
            args.putParcelable(KEY_PROMOTION_ACTION, action)
        }
    }

    companion object {
        const val STYLE_CONFIG_TYPE = "screen_tabs:promotions_and_external"
        const val TAB_ELEMENT_PROMOTIONS = "tab_element:promotions"

        /**
         * Shows the menu, hides search and carries the action so its sub page opens first.
         */
        fun newInstance(action: LobbyAction?): PromotionTabsFragment = Builder().apply {
            this.action = action
            withMenu()
            noSearch = true
        }.build()
    }
}
