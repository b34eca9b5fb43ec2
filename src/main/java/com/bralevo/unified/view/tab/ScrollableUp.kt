package com.bralevo.unified.view.tab

/** A screen whose content scrolls back to its top, e.g. when its header is tapped. */
interface ScrollableUp {
    fun scrollUp()
}
