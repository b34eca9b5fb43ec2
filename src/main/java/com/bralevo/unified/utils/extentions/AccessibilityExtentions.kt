package com.bralevo.unified.utils.extentions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Screen readers announce the view as a button.
 */
fun View.setAccessibilityDelegateClassName(className: String = Button::class.java.name) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = className
        }
    })
}

/**
 * The view is read as one button with the given description; without a description it keeps its
 * own.
 */
fun View.applyAccessibility(description: String?) {
    description?.let { contentDescription = it }
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    setAccessibilityDelegateClassName()
}

/**
 * Screen readers no longer offer a click on the view (for views that only show a state).
 */
fun removeAccessibilityActionClick(view: View) {
    ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            info.isClickable = false
        }
    })
}

/**
 * False when the context's activity is finishing or destroyed: Glide refuses to load into it.
 */
fun Context.isValidContextForGlide(): Boolean {
    var context: Context = this
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext ?: break
    }
    return !(context is Activity && (context.isDestroyed || context.isFinishing))
}
