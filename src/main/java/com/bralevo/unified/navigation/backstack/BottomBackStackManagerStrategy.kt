package com.bralevo.unified.navigation.backstack

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.IMiddleLayer
import com.bralevo.unified.commons.utils.SupportFragmentManagerHelper

/**
 * One back stack per tab of the bottom bar. A tab's first screen is added under the tab's id; on
 * leaving the tab its back stack is saved under that name, and on coming back restored, so each
 * tab keeps the screens opened in it.
 */
open class BottomBackStackManagerStrategy(
    middleLayer: IMiddleLayer,
    private val supportFragmentManager: FragmentManager,
    supportFragmentManagerHelper: SupportFragmentManagerHelper
) : IBackStackManagerStrategy {

    override val minimalBackStackEntryCount: Int = 1

    /** The names of the tabs' back stacks that are saved, not shown. */
    val savedBackStackList: MutableList<String> = mutableListOf()

    /** The tab shown: the name of the first entry of the back stack. */
    fun findCurrentBottomTabFragmentTag(): String? =
        runCatching { supportFragmentManager.getBackStackEntryAt(0).name }.getOrNull()

    /**
     * Saves the shown tab's back stack, so the next tab starts on its own; pages that no tab holds
     * (a menu opened under no tab's id) are removed. This runs at once: the tab shown is read next,
     * and an item of the same tab then restores its back stack.
     */
    fun removeUnwantedFragments() {
        findCurrentBottomTabFragmentTag()?.let { saveBackStack(it) }
            ?: supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.executePendingTransactions()
    }

    /** Shows the saved back stack of newTag instead of currentTag's; false when newTag has none. */
    fun switchNavigationBackStack(currentTag: String?, newTag: String?): Boolean {
        if (newTag == null) return false
        val saved = findSavedBackStack(newTag)
        if (saved !in savedBackStackList) return false
        return switchBackStack(currentTag.orEmpty(), saved)
    }

    open fun switchBackStack(backStackToHide: String, backStackToShow: String): Boolean {
        if (backStackToHide.isNotEmpty() && backStackToHide != backStackToShow) {
            saveBackStack(backStackToHide)
        }
        savedBackStackList.remove(backStackToShow)
        supportFragmentManager.restoreBackStack(backStackToShow)
        return true
    }

    open fun doesNotContainBackStackPendingTransaction(backStackName: String?): Boolean =
        backStackName !in savedBackStackList

    open fun findSavedBackStack(currentTab: String?): String =
        savedBackStackList.firstOrNull { it == currentTab } ?: currentTab ?: ""

    override fun clearBackStack(outState: Bundle?) {
        savedBackStackList.forEach { supportFragmentManager.clearBackStack(it) }
        savedBackStackList.clear()
        outState?.let { saveState(it) }
    }

    override fun saveState(bundle: Bundle) {
        bundle.putStringArrayList(KEY_SAVED_BACK_STACKS, ArrayList(savedBackStackList))
    }

    override fun restoreState(bundle: Bundle) {
        savedBackStackList.clear()
        bundle.getStringArrayList(KEY_SAVED_BACK_STACKS)?.let { savedBackStackList.addAll(it) }
    }

    private fun saveBackStack(name: String) {
        supportFragmentManager.saveBackStack(name)
        if (name !in savedBackStackList) savedBackStackList.add(name)
    }

    companion object {
        const val KEY_SAVED_BACK_STACKS = "saved_back_stacks"
    }
}
