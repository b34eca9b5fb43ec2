/*
 * Immutable container style whose background defaults to a transparent solid brush.
 */
package com.bralevo.core.model.ui.config

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp

/**
 * Background, shape and size limits of a container (a panel, a row, a dialog).
 */
@Immutable
data class ViewGroupConfig(
    val minWidth: Dp = Dp.Unspecified,
    val minHeight: Dp = Dp.Unspecified,
    val maxWidth: Dp = Dp.Unspecified,
    val maxHeight: Dp = Dp.Unspecified,
    val background: Brush = brushBgViewGroupDefault,
    val shape: ShapeConfig = ShapeConfig(),
) {
    /**
     * Same brush as background, under the brushBg name that ViewConfig also uses, so callers can
     * read either config the same way.
     */
    val brushBg: Brush
        get() = background

    companion object {
        /**
         * Exposed as a static field to Java callers.
         */
        @JvmField
        val brushBgViewGroupDefault: SolidColor = SolidColor(Color.Transparent)
    }
}
