/*
 * Turns an optional lobby Style into a ViewGroupConfig for Compose UI. get picks a solid
 * background brush from the style's color string, or a default when there is none, and
 * getShapeConfig works out corner rounding and radius. A null style returns early with a config
 * built from fixed arguments, so getShapeConfig is only reached with a non-null style.
 */
package com.bralevo.regulation.usecase.common;

import android.graphics.Color;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.SolidColor;

import com.bralevo.core.model.ui.config.ShapeConfig;
import com.bralevo.core.model.ui.config.ViewGroupConfig;
import com.bralevo.middle.model.config.lobby.style.Style;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class ViewGroupConfigUseCase {
    public static final int $stable = 0;

    public ViewGroupConfigUseCase() {
    }

    @NotNull
    public final ViewGroupConfig get(@Nullable Style style) {
        // With no style, null is passed in place of both the brush and the shape config.
        if (style == null) {
            return new ViewGroupConfig(0, 0, 0, 0, 0, 0, null, null, null, 511, null);
        }
        String backgroundColor = style.getBackgroundColor();
        // Color.parseColor accepts strings such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException for text it can't parse. The resulting ARGB int then becomes a
        // Compose color. A null color string falls back to the shared brushBgViewGroupDefault.
        SolidColor brush = backgroundColor != null
                ? new SolidColor(ColorKt.Color(Color.parseColor(backgroundColor)))
                : ViewGroupConfig.brushBgViewGroupDefault;
        return new ViewGroupConfig(0, 0, 0, 0, 0, 0,
                brush, getShapeConfig(style), null, 319, null);
    }

    /**
     * Expects a non-null style; get ensures this by returning early on null.
     */
    public final ShapeConfig getShapeConfig(Style style) {
        // When anyCornerIsRounded is false, the per-corner flags are never read. The companion
        // factory RoundedCornersShapeConfig_0680j_4 gets only the radius, or cornerRadiusDefault
        // if none is set.
        if (!style.anyCornerIsRounded()){
            ShapeConfig.Companion shapeConfig = ShapeConfig.Companion;
            Integer cornerRadius = style.getCornerRadius();
            return shapeConfig.RoundedCornersShapeConfig_0680j_4(cornerRadius != null ? cornerRadius.intValue() : ShapeConfig.cornerRadiusDefault);
        }

        // Corners without an explicit setting are rounded.
        Boolean roundLeftTop = style.isRoundLeftTop();
        boolean isRoundLeftTop = roundLeftTop != null ? roundLeftTop.booleanValue() : true;
        Boolean roundRightTop = style.isRoundRightTop();
        boolean isRoundRightTop = roundRightTop != null ? roundRightTop.booleanValue() : true;
        Boolean roundRightBottom = style.isRoundRightBottom();
        boolean isRoundRightBottom = roundRightBottom != null ? roundRightBottom.booleanValue() : true;
        Boolean roundLeftBottom = style.isRoundLeftBottom();
        boolean isRoundLeftBottom = roundLeftBottom != null ? roundLeftBottom.booleanValue() : true;
        // Example: with anyCornerIsRounded true, left-top false, the other three unset and radius
        // 8, this returns ShapeConfig(false, true, true, true, 8).
        Integer cornerRadius2 = style.getCornerRadius();
        return new ShapeConfig(isRoundLeftTop, isRoundRightTop, isRoundRightBottom, isRoundLeftBottom, cornerRadius2 != null ? cornerRadius2.intValue() : ShapeConfig.cornerRadiusDefault);
    }

    // The argument is ignored.
    public ViewGroupConfigUseCase(int i) {
    }
}
