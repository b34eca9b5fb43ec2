/*
 * Maps a style string to the PositionView whose value matches it.
 */
package com.bralevo.unified.view.draggableview

fun String?.from(): PositionView = PositionView.entries.firstOrNull { it.value == this } ?: PositionView.CENTER
