/*
 * Wraps one Fragment as a no-argument function that hands back that instance.
 */
package com.bralevo.unified.externalpage

import androidx.fragment.app.Fragment

/**
 * Provides external page fragment.
 */
private class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    /**
     * Returns the stored field, not a new Fragment.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
