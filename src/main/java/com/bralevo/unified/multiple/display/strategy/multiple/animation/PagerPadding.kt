package com.bralevo.unified.multiple.display.strategy.multiple.animation

/**
 * The pager's padding in whole pixels; the operators let an animation interpolate it side by side.
 */
data class PagerPadding(val left: Int, val top: Int, val right: Int, val bottom: Int) {

    operator fun plus(other: PagerPadding) =
        PagerPadding(left + other.left, top + other.top, right + other.right, bottom + other.bottom)

    operator fun minus(other: PagerPadding) =
        PagerPadding(left - other.left, top - other.top, right - other.right, bottom - other.bottom)

    operator fun times(factor: Float) =
        PagerPadding((left * factor).toInt(), (top * factor).toInt(), (right * factor).toInt(), (bottom * factor).toInt())

    companion object {
        val ZERO_PADDING = PagerPadding(0, 0, 0, 0)
    }
}
