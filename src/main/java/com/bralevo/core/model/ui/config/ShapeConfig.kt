/*
 * Records which corners of a Compose shape are rounded and by what radius, and builds the matching
 * Shape from those flags.
 */
package com.bralevo.core.model.ui.config

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ShapeConfig(
    val isRoundTopStart: Boolean = false,
    val isRoundTopEnd: Boolean = false,
    val isRoundBottomEnd: Boolean = false,
    val isRoundBottomStart: Boolean = false,
    val cornerRadius: Dp = cornerRadiusDefault
) {
    fun makeShape(): Shape {
        // When no corner is flagged, the result is RectangleShape and the radius is ignored.
        if (!isRoundTopStart && !isRoundTopEnd && !isRoundBottomEnd && !isRoundBottomStart) {
            return RectangleShape
        }
        // Corners that are not flagged get 0.dp; for example, only the top corners flagged with
        // 8.dp gives a shape rounded at the top and square at the bottom.
        val topStart = if (isRoundTopStart) cornerRadius else 0.dp
        val topEnd = if (isRoundTopEnd) cornerRadius else 0.dp
        val bottomEnd = if (isRoundBottomEnd) cornerRadius else 0.dp
        val bottomStart = if (isRoundBottomStart) cornerRadius else 0.dp
        return RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart)
    }

    companion object {
        /**
         * With this zero default, flagged corners stay square until a radius is given.
         */
        val cornerRadiusDefault: Dp = 0.dp

        fun RoundedCornersShapeConfig(cornersRadius: Dp): ShapeConfig {
            return ShapeConfig(
                isRoundTopStart = true,
                isRoundTopEnd = true,
                isRoundBottomEnd = true,
                isRoundBottomStart = true,
                cornerRadius = cornersRadius
            )
        }
    }
}
