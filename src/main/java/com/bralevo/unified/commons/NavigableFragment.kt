package com.bralevo.unified.commons

/** A screen told when it is on top of the back stack again. */
interface NavigableFragment {
    fun onScreenOnTop()
}
