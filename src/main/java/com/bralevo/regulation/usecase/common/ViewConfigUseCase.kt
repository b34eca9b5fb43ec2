/*
 * Maps a nullable Style onto a ViewConfig holding visibility, height, background brush, corner
 * shape, border and content description, and the other config use cases call it for their shared
 * view part. getBrushBg chooses between a solid background colour and a gradient, and falls back
 * to ViewConfig's default brush when neither applies.
 */
package com.bralevo.regulation.usecase.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bralevo.core.model.ui.config.ShapeConfig
import com.bralevo.core.model.ui.config.ViewConfig
import com.bralevo.core.model.ui.config.toDp
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.localization.I18N

class ViewConfigUseCase {

    fun get(style: Style?): ViewConfig {
        if (style == null) return ViewConfig()

        // The corner radius is used directly as dp, while the height goes through toDp. The border
        // width falls back to ViewConfig.borderHeightView when the style has no size.
        return ViewConfig(
                isVisible = style.isVisible,
                // A missing height or a height of zero leaves the height unspecified
                height = style.height?.takeIf { it != 0 }?.let { toDp(it) } ?: Dp.Unspecified,
                brushBg = getBrushBg(style),
                shape = ShapeConfig(
                        isRoundTopStart = style.isRoundLeftTop ?: false,
                        isRoundTopEnd = style.isRoundRightTop ?: false,
                        isRoundBottomEnd = style.isRoundRightBottom ?: false,
                        isRoundBottomStart = style.isRoundLeftBottom ?: false,
                        cornerRadius = style.cornerRadius?.toFloat()?.dp ?: ShapeConfig.cornerRadiusDefault
                ),
                border = BorderStroke(
                        (style.borderSize?.toFloat() ?: ViewConfig.borderHeightView).dp,
                        style.borderColor?.let { Color(android.graphics.Color.parseColor(it)) } ?: ViewConfig.borderColorViewDefault
                ),
                contentDescription = if (style.contentDescription == null) {
                    ""
                } else {
                    // The content description is an I18N key, and a null key gives an empty
                    // string.
                    style.contentDescription?.let { I18N.get(it) } ?: ""
                }
        )
    }

    fun getBrushBg(bgStyle: Style): Brush {
        // With no gradient style the solid background colour is used, and if that is also missing
        // the default brush is returned.
        if (bgStyle.gradientStyle == null) {
            return bgStyle.backgroundColor?.let {
                SolidColor(Color(android.graphics.Color.parseColor(it)))
            } ?: ViewConfig.brushBgViewDefault
        } else {
            requireNotNull(bgStyle.gradientStyle).run {
                // The colours keep the order of orderedContent, and a missing list becomes an
                // empty list that is still handed to the brush.
                val colors: MutableList<Color> =
                        colorsColors_?.orderedContent?.map { Color(android.graphics.Color.parseColor(it)) }?.toMutableList() ?: mutableListOf()
                // Orientation matching ignores case, and unknown names give the default brush.
                // Reversed directions reuse the forward brush with the colour list reversed, so
                // RIGHT_LEFT with red then blue draws blue at the left and red at the right.
                return when (gradientOrientation.uppercase()) {
                    "LEFT_RIGHT" -> {
                        Brush.horizontalGradient(colors)
                    }
                    "RIGHT_LEFT" -> {
                        colors.reverse()
                        Brush.horizontalGradient(colors)
                    }
                    "TOP_BOTTOM" -> {
                        Brush.verticalGradient(colors)
                    }
                    "BOTTOM_TOP" -> {
                        colors.reverse()
                        Brush.verticalGradient(colors)
                    }
                    "TL_BR" -> {
                        // With no offsets, linearGradient runs from the top-left corner to the
                        // bottom-right corner of the drawn area.
                        Brush.linearGradient(colors)
                    }
                    "TR_BL" -> {
                        // An infinite x at the start and an infinite y at the end make the
                        // gradient run from the top-right corner to the bottom-left corner. Mirror
                        // tiling reflects the colours past those ends.
                        Brush.linearGradient(
                                colors,
                                start = Offset(Float.POSITIVE_INFINITY, 0f),
                                end = Offset(0f, Float.POSITIVE_INFINITY),
                                tileMode = TileMode.Mirror
                        )
                    }
                    "BR_TL" -> {
                        // Reversing the colours of the default top-left to bottom-right gradient
                        // puts the first configured colour at the bottom-right.
                        colors.reverse()
                        Brush.linearGradient(colors)
                    }
                    else -> ViewConfig.brushBgViewDefault
                }
            }
        }
    }
}
