/*
 * Holds optional tile configurations, one per screen mode. The phone, tab7 and tab10 modes each
 * come in landscape and portrait, each with a no-title variant, and phones alone add a grid
 * variant. Each field is public and nullable, and a mode that nobody assigns stays null.
 */
package com.bralevo.unified.category.model;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class TilesJsonConfig {
    public static final int $stable = 8;

    @JvmField
    @Nullable
    public ScreenModeConfig phoneLand;

    @JvmField
    @Nullable
    public ScreenModeConfig phoneLandNoTitle;

    @JvmField
    @Nullable
    public ScreenModeConfig phoneLandGrid;

    @JvmField
    @Nullable
    public ScreenModeConfig phonePort;

    @JvmField
    @Nullable
    public ScreenModeConfig phonePortNoTitle;

    @JvmField
    @Nullable
    public ScreenModeConfig phonePortGrid;

    @JvmField
    @Nullable
    public ScreenModeConfig tab10Land;

    @JvmField
    @Nullable
    public ScreenModeConfig tab10LandNoTitle;

    @JvmField
    @Nullable
    public ScreenModeConfig tab10Port;

    @JvmField
    @Nullable
    public ScreenModeConfig tab10PortNoTitle;


    @JvmField
    @Nullable
    public ScreenModeConfig tab7Land;

    @JvmField
    @Nullable
    public ScreenModeConfig tab7LandNoTitle;

    @JvmField
    @Nullable
    public ScreenModeConfig tab7Port;

    @JvmField
    @Nullable
    public ScreenModeConfig tab7PortNoTitle;

    /**
     * The empty constructor leaves every mode null until a caller sets it.
     */
    public TilesJsonConfig() {
    }
}
