package com.bralevo.unified.tabs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.utils.extentions.applyBackground
import com.bralevo.unified.view.tab.ScrollableUp
import com.bralevo.unified.view.tab.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * A screen of tabs over a pager: each configured tab gets a page, titled by its page's title.
 */
interface TabsFragment {
    /** The tab to show first, by the end of its name; set by a deep link. */
    var defaultSelectedTabName: String?
    var currentSelectedTab: Int?
    val tabLayout: TabLayout
    val viewPager: ViewPager2

    /** The names of the tabs, in order. */
    fun getTabsList(): Collection<String>

    /** The pages of the tabs by title; a tab without one is left out. */
    suspend fun createFragments(tabs: Collection<String>): Map<String, Fragment?>

    fun onScreenOpened()
    fun clearDeepLink()
    fun selectTab(selectTabName: String)

    /**
     * Fills the pager and the tabs. The tab shown is the one saved in savedState, else the
     * deep link's, else the first.
     */
    suspend fun setupViewPager(
        fragment: HeaderFragment<*, *>,
        style: Style,
        savedState: Bundle?,
        changeBackgroundColor: Boolean,
    ) {
        val pages = createFragments(getTabsList()).mapNotNull { (title, page) -> page?.let { title to it } }
        viewPager.adapter = ViewPagerAdapter(fragment, pages.map { it.second })
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = pages[position].first }.attach()
        if (changeBackgroundColor) {
            tabLayout.applyBackground(style)
        }
        val saved = savedState?.getInt(KEY_SELECTED_TAB, -1) ?: -1
        val deepLinkTab = defaultSelectedTabName
        when {
            saved >= 0 -> viewPager.setCurrentItem(saved, false)
            deepLinkTab != null -> {
                selectTab(deepLinkTab)
                clearDeepLink()
            }
        }
        currentSelectedTab = viewPager.currentItem
        onScreenOpened()
    }

    fun saveSelectedTab(outState: Bundle) {
        outState.putInt(KEY_SELECTED_TAB, viewPager.currentItem)
    }

    /** Scrolls the shown tab's page back to its top. */
    fun scrollContentUp(fragment: Fragment) {
        val page = (viewPager.adapter as? ViewPagerAdapter)?.fragments?.getOrNull(viewPager.currentItem)
        (page as? ScrollableUp)?.scrollUp()
    }

    companion object {
        const val KEY_SELECTED_TAB = "selected_tab"
    }
}
