package com.bralevo.unified.view.draggableview

/**
 * Where the draggable view starts on its axis, as the style names it: an edge, the centre, or a
 * percent of the free space.
 */
enum class PositionView(val value: String) {
    TOP("top"),
    CENTER("center"),
    BOTTOM("bottom"),
    START("start"),
    END("end"),
    PERCENT("percent"),
}
