/*
 * Abstract TabLayout base for the vertical bar variants. It reads the ordered items, the parent
 * style and the flip flag from the menu config at construction. Subclasses add one tab per item in
 * order and then call `init()`. That call selects the tab whose item id matches a fragment tag,
 * and installs a listener that sends analytics and forwards each selection to the activity when it
 * is a TabSelectionNavigator. `lastSelectedTabPosition` is kept by `onTabUnselected` and can be
 * restored by the container.
 */
package com.bralevo.unified.header.verticalbar.bar

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.postDelayed
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.navigation.TabSelectionNavigator

abstract class BaseVerticalBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TabLayout(context, attrs) {

    companion object {
        const val FIRST_ITEM_INDEX = 0
        const val INVALID_ITEM_INDEX = -1
        const val TAB_SELECTION_DEBOUNCE = 500L
    }

    val middleLayer: MiddleLayer = (context.applicationContext as LobbyApplication).middleLayer

    /**
     * Throws NullPointerException at construction when the vertical style or its parent style is
     * null.
     */
    val tabLayoutStyle: List<MenuItemWrapperStyle> = middleLayer.repository.menuConfig.verticalTabBarMenuStyle!!.menuContent.orderedContent
    val tabStyle: Style = middleLayer.repository.menuConfig.verticalTabBarMenuStyle!!.parentStyle!!
    private val flipAnimationEnabled = middleLayer.repository.menuConfig.verticalTabBarMenuStyle!!.flipAnimationEnabled

    /**
     * TabLayout reports the unselected tab before the newly selected one, so inside
     * `onTabSelected` this still holds the previous position.
     */
    var lastSelectedTabPosition = INVALID_ITEM_INDEX


    /**
     * Requires a FragmentActivity context; returns the first item whose id equals the tag of any
     * attached fragment, or -1 when none matches.
     */
    private fun getCurrentTabPosition(): Int = tabLayoutStyle.withIndex().find { (_, style) ->
        (context as FragmentActivity).supportFragmentManager.fragments.any { it.tag == style.id }
    }?.index ?: INVALID_ITEM_INDEX

    private fun setTabsEnabled(enabled: Boolean) {
        tabLayoutStyle.indices.forEach { idx ->
            getTabAt(idx)?.view?.isEnabled = enabled
        }
    }

    /**
     * Disables every tab view and re-enables them 500 ms later through this view's handler.
     */
    fun debounceTabSelection() {
        setTabsEnabled(false)
        postDelayed(TAB_SELECTION_DEBOUNCE) {
            setTabsEnabled(true)
        }
    }

    open fun init() {
        setInlineLabel(true)
        // Runs before the listener is added, so the initial selection sends no analytics and no
        // navigation; with -1, `getTabAt` returns null and nothing is selected.
        getTabAt(getCurrentTabPosition())?.select()
        addOnTabSelectedListener(object : OnTabSelectedListener {

            override fun onTabReselected(tab: Tab?) {
                (context as? TabSelectionNavigator)?.onTabReselected()
            }

            override fun onTabSelected(tab: Tab?) {
                if (tab == null) return
                val targetNavigator = context as? TabSelectionNavigator
                // Indexes items by tab position, which relies on tabs being added in the same
                // order as `tabLayoutStyle`.
                val targetMenuItemStyle = tabLayoutStyle[tab.position]

                middleLayer.analytics.sendEvent(
                    Events.just("vertical_clicked").apply {
                        withPlaceholder("{menuItemName}", I18N[targetMenuItemStyle.name])
                    }
                )

                // On refusal, the listener is detached so that going back to the previous tab
                // fires no callbacks. The position is then read back: it is the previous tab, or
                // the refused one if there was no previous tab.
                if (targetNavigator != null && !targetNavigator.canBeTabSelected(targetMenuItemStyle)) {
                    removeOnTabSelectedListener(this)
                    getTabAt(lastSelectedTabPosition)?.select()
                    lastSelectedTabPosition = selectedTabPosition
                    addOnTabSelectedListener(this)
                } else {
                    targetNavigator?.let {
                        // For example, with previous position 1, tab 3 goes right and tab 0 goes
                        // left; an equal position counts as left.
                        if (tab.position > lastSelectedTabPosition) it.onRightTabSelected(targetMenuItemStyle, flipAnimationEnabled)
                        else it.onLeftTabSelected(targetMenuItemStyle, flipAnimationEnabled)
                    }
                }
            }

            override fun onTabUnselected(tab: Tab?) {
                lastSelectedTabPosition = tab?.position ?: INVALID_ITEM_INDEX
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        debounceTabSelection()
    }
}
