package com.bralevo.core.model.ui.config

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Common view properties of a styled element. An unspecified size leaves the view wrapping its
 * content; a view is hidden unless the config makes it visible.
 */
@Immutable
data class ViewConfig(
    val isVisible: Boolean = false,
    val height: Dp = Dp.Unspecified,
    val brushBg: Brush = brushBgViewDefault,
    val shape: ShapeConfig = ShapeConfig(),
    val border: BorderStroke? = null,
    val contentDescription: String = "",
    val width: Dp = Dp.Unspecified,
    val minWidth: Dp = Dp.Unspecified,
    val minHeight: Dp = Dp.Unspecified,
    val maxWidth: Dp = Dp.Unspecified,
    val maxHeight: Dp = Dp.Unspecified,
    val paddingValues: PaddingValues = PaddingValues(0.dp),
    val role: Role? = null,
) {
    companion object {
        /** Border width, in dp, when the style gives none. */
        const val borderHeightView: Float = 0f
        val borderColorViewDefault: Color = Color.Transparent
        val brushBgViewDefault: Brush = SolidColor(Color.Transparent)
    }
}
