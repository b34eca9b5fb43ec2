package com.bralevo.regulation.usecase.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.bralevo.core.model.ui.config.ShapeConfig
import com.bralevo.core.model.ui.config.ViewGroupConfig
import com.bralevo.middle.model.config.lobby.style.Style

/**
 * Kotlin form of ViewGroupConfigUseCase.java (one copy is built): Java can't build ViewGroupConfig and
 * ShapeConfig, whose sizes are Dp values.
 */
class ViewGroupConfigUseCase {

    /**
     * A null style returns a config with every field at its default.
     */
    fun get(style: Style?): ViewGroupConfig {
        if (style == null) return ViewGroupConfig()
        // Color.parseColor throws IllegalArgumentException for an unparsable string; a null colour
        // uses the view group default brush.
        val brush = style.backgroundColor?.let { SolidColor(Color(android.graphics.Color.parseColor(it))) }
            ?: ViewGroupConfig.brushBgViewGroupDefault
        return ViewGroupConfig(background = brush, shape = getShapeConfig(style))
    }

    /**
     * Every null corner setting or radius falls back to a default.
     */
    fun getShapeConfig(style: Style): ShapeConfig {
        val cornerRadius = style.cornerRadius?.dp ?: ShapeConfig.cornerRadiusDefault
        // Corners without an explicit setting are rounded.
        return ShapeConfig(
            style.isRoundLeftTop ?: true,
            style.isRoundRightTop ?: true,
            style.isRoundRightBottom ?: true,
            style.isRoundLeftBottom ?: true,
            cornerRadius
        )
    }
}
