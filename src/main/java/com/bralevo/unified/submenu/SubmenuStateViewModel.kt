/*
 * Keeps the submenu's scroll position in a SavedStateHandle so it can be restored when the screen
 * is recreated.
 */
package com.bralevo.unified.submenu

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class SubmenuStateViewModel(
    private val state: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val SCROLL_STATE = "SCROLL_STATE"
    }

    /**
     * Yields null until a value has been stored under SCROLL_STATE.
     */
    var scrollState: Parcelable?
        get() = state[SCROLL_STATE]
        set(value) {
            state[SCROLL_STATE] = value
        }
}
