package com.bralevo.unified.utils

import android.graphics.Rect

/** A list item that works out its own offsets from the column and row spacing. */
interface RectangleContainer {
    fun getOutRect(left: Int, top: Int, index: Int): Rect
}
