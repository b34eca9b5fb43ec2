/*
 * Registers back-press callbacks on the androidx back dispatcher for fragments, dialogs and
 * activities, and returns each callback so the caller can toggle isEnabled or remove it later. The
 * block variants register an empty handler, which swallows the back press while it is enabled.
 * Activity access goes through a cast to ComponentActivity.
 */
package com.bralevo.unified.commons.ext

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment

fun Fragment.addOnBackPressedCallback(enabled: Boolean = true, onBackPressedCallback: () -> Unit): OnBackPressedCallback {
    val callback = object : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            onBackPressedCallback()
        }
    }
    // The callback is added without a LifecycleOwner, so it stays registered on the activity until
    // removed, even after this fragment is gone. requireActivity throws if the fragment is
    // detached.
    requireActivity().onBackPressedDispatcher.addCallback(callback)
    return callback
}

fun ComponentDialog.blockBackPress(enabled: Boolean = true): OnBackPressedCallback {
    return this.addOnBackPressedCallback(enabled) { }
}

fun ComponentDialog.addOnBackPressedCallback(enabled: Boolean = true, onBackPressedCallback: () -> Unit): OnBackPressedCallback {
    val callback = object : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            onBackPressedCallback()
        }
    }
    onBackPressedDispatcher.addCallback(callback)
    return callback
}

fun Activity.blockBackPress(enabled: Boolean = true): OnBackPressedCallback {
    return this.addOnBackPressedCallback(enabled) { }
}

fun Activity.addOnBackPressedCallback(enabled: Boolean = true, onBackPressedCallback: () -> Unit): OnBackPressedCallback {
    val callback = object : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            onBackPressedCallback()
        }
    }
    onBackPressedDispatcher.addCallback(callback)
    return callback
}

/**
 * Throws ClassCastException for any Activity that is not a ComponentActivity, and the Activity
 * helpers here depend on it.
 */
val Activity.onBackPressedDispatcher: OnBackPressedDispatcher
    get() = (this as ComponentActivity).onBackPressedDispatcher

/**
 * Dispatches a back press in code. The dispatcher runs the most recently added enabled callback,
 * or the activity's default handling if none is enabled.
 */
fun Activity.onDispatcherBackPressed() {
    onBackPressedDispatcher.onBackPressed()
}
