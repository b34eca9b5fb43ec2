/*
 * Provides the shared tab screen: a view pager with a tab layout under the header. It clears the
 * stored promotion deep link, reports screen openings to statistics with the selected page's
 * screen name, and selects tabs by name suffix. The setup, state-saving and scrolling steps
 * delegate to the TabsFragment interface defaults, and the qualified super calls choose those over
 * the inherited ones.
 */
package com.bralevo.unified.tabs

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.accessibility.FullAccessibilityFragment
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.ui.BaseFragment
import com.bralevo.unified.view.tab.ViewPagerAdapter

abstract class AbstractTabsFragment<P : HeaderContract.Presenter, N : HeaderContract.Navigator> :
    HeaderFragment<P, N>(), TabsFragment, FullAccessibilityFragment {

    companion object {
        const val KEY_PROMOTION_ACTION = "key_promotion_action"
    }

    override var defaultSelectedTabName: String? = null
    override var currentSelectedTab: Int? = null

    override fun getInvisibleViewAccessibility() = 0

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs after super.onDestroyView(), so the pager drops its adapter and the page
        // fragments it holds once the view is gone.
        viewPager.adapter = null
    }

    override fun clearDeepLink() {
        arguments?.apply {
            // Android 13 (API 33) and later use the typed getParcelable, and older versions fall
            // back to the deprecated untyped call.
            val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(KEY_PROMOTION_ACTION, LobbyAction::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable(KEY_PROMOTION_ACTION)
            }
            // Only the action name is blanked, so the rest of the action is kept; if no action was
            // stored, null is written back.
            val clearedAction = action?.copy(action = "")
            putParcelable(KEY_PROMOTION_ACTION, clearedAction)
        }
    }

    /**
     * Nothing is reported when the adapter is not a ViewPagerAdapter. With more than one page, the
     * current page's screen name is sent together with this fragment's screen name.
     */
    override fun onScreenOpened() {
        currentSelectedTab = viewPager.currentItem
        (viewPager.adapter as? ViewPagerAdapter)?.let {
            if (it.fragments.size > 1) {
                val fragmentScreenName = (it.fragments[viewPager.currentItem] as BaseFragment<*, *>).screenName
                middle.statistics.onScreenOpened(screenName.orEmpty(), fragmentScreenName)
            } else { //no inner tabs, use parent fragment screen name
                middle.statistics.onScreenOpened(screenName.orEmpty())
            }
        }
    }

    override suspend fun setupViewPager(
        fragment: HeaderFragment<*, *>,
        style: Style,
        mArguments: Bundle?,
        changeBackgroundColor: Boolean,
    ) {
        // The qualified super is used because both supertypes provide setupViewPager.
        super<TabsFragment>.setupViewPager(fragment, style, mArguments, changeBackgroundColor)
    }

    override fun saveSelectedTab(outState: Bundle) {
        super<TabsFragment>.saveSelectedTab(outState)
    }

    /**
     * The first tab whose name ends with selectTabName is selected. For example, with tabs
     * ["lobby_slots", "lobby_live"], "live" gives index 1. If no name matches, the index is -1,
     * getTabAt returns null and no tab changes.
     */
    override fun selectTab(selectTabName: String) {
        tabLayout.getTabAt(
            getTabsList().indexOfFirst { tab -> tab.endsWith(selectTabName) }
        )?.select()
    }

    override fun scrollContentUp(fragment: Fragment) {
        super<TabsFragment>.scrollContentUp(fragment)
    }
}
