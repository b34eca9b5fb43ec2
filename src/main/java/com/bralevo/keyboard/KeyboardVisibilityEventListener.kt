package com.bralevo.keyboard

/**
 * Told when the soft keyboard shows or hides.
 */
interface KeyboardVisibilityEventListener {
    fun onVisibilityChanged(keyboardVisible: Boolean)
}
