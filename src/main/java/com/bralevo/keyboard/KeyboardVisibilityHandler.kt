/*
 * Attaches a global layout listener to an activity's root view. On each layout pass it recomputes
 * keyboard visibility and calls the listener only when the result differs from the last one. The
 * root and listener are kept so unregister can detach them, and registering again unregisters
 * first.
 */
package com.bralevo.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches an activity's content for the soft keyboard: the keyboard counts as shown while it
 * covers more than [KEYBOARD_MIN_HEIGHT_RATIO] of the root view. The listener hears each change,
 * until [unregister].
 */
class KeyboardVisibilityHandler {

    private var rootView: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun registerEventListener(activity: Activity, listener: KeyboardVisibilityEventListener) {
        unregister()
        val root = activity.findViewById<View>(android.R.id.content)?.rootView ?: return
        // The starting state is a baseline only, so the listener is not told of it.
        var wasVisible = isKeyboardVisible(root)
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = isKeyboardVisible(root)
            if (visible != wasVisible) {
                wasVisible = visible
                listener.onVisibilityChanged(visible)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        rootView = root
        this.layoutListener = layoutListener
    }

    fun unregister() {
        layoutListener?.let { rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        rootView = null
    }

    private fun isKeyboardVisible(root: View): Boolean {
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val height = root.height
        // Example: height 2000 and visible bottom 1200 leave 800, above 300, so the keyboard
        // counts as shown; a zero height before layout counts as hidden.
        return height > 0 && (height - visible.bottom) > height * KEYBOARD_MIN_HEIGHT_RATIO
    }

    companion object {
        const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15f
    }
}
