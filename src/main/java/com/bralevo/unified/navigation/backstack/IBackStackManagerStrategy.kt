package com.bralevo.unified.navigation.backstack

import android.os.Bundle

/**
 * How the lobby keeps the screens opened from its navigation: one back stack, or one per tab.
 */
interface IBackStackManagerStrategy {
    /** Entries the back stack keeps when it is cleared: the pages the navigation opened. */
    val minimalBackStackEntryCount: Int

    fun clearBackStack(outState: Bundle?)

    /** A strategy with one back stack has nothing of its own to keep. */
    fun saveState(bundle: Bundle) {}

    fun restoreState(bundle: Bundle) {}
}
