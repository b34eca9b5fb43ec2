/*
 * Adjusts importantForAccessibility on fragment views as fragments attach and detach. When a
 * fragment attaches, the last AccessibilityFragment in the manager's list takes its own hidden
 * value and the attaching one is set to AUTO. On detach, the remaining last one is set back to
 * AUTO.
 */
package com.bralevo.unified.commons.accessibility

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentAccessibilityDelegate : FragmentManager.FragmentLifecycleCallbacks() {

    companion object {
        const val GLIDE_FRAGMENT_TAG = "com.bumptech.glide.manager"
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        // Fragments with this tag are skipped entirely, so they neither hide the previous fragment
        // nor get shown.
        if (f.tag == GLIDE_FRAGMENT_TAG) {
            return
        }
        //hide previous top fragment views
        fm.fragments
            .filterIsInstance<AccessibilityFragment>()
            .lastOrNull()?.let {
                (it as Fragment).view?.importantForAccessibility = it.invisibleViewAccessibility
            }

        //show current top fragment views
        if (f is AccessibilityFragment) {
            f.view?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
    }

    /**
     * Only the last AccessibilityFragment still listed in fm.fragments is restored; the detached
     * fragment's own view is left as it is.
     */
    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        //show previous top fragment views
        (fm.fragments
            .filterIsInstance<AccessibilityFragment>()
            .lastOrNull() as Fragment?)?.view?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }
}
