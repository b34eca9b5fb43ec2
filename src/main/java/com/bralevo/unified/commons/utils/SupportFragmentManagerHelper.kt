package com.bralevo.unified.commons.utils

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Keeps track of the fragments attached under the fragment manager it is registered on
 * (registerFragmentLifecycleCallbacks with recursive = true), child fragments included.
 */
class SupportFragmentManagerHelper : FragmentManager.FragmentLifecycleCallbacks() {

    private val attached = LinkedHashSet<Fragment>()

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        attached.add(f)
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        attached.remove(f)
    }

    /** The attached fragments that are [type] or a subtype, in the order they were attached. */
    fun <T : Fragment> getAllFragmentsByType(type: Class<T>): List<T> =
        attached.filter { type.isInstance(it) }.map { type.cast(it)!! }
}
