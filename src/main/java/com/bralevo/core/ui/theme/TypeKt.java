/*
 * Holds the app's shared Material 3 text styles, built once when the class loads. Only the
 * body-text slot gets a custom style, and every caller reads that one instance through the getter.
 */
package com.bralevo.core.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import org.jetbrains.annotations.NotNull;

public final class TypeKt {
    @NotNull
    public static final Typography Typography;

    static {
        FontFamily.Companion.getClass();
        // The default platform font family is captured here so that the body style below can use
        // it.
        FontFamily fontFamily = FontFamily.Default;
        FontWeight.Companion.getClass();
        // The tenth constructor slot, bodyLarge, gets a normal-weight style: 16sp font size, 0.5sp
        // letter spacing and 24sp line height. Each other slot is passed as null.
        Typography = new Typography(null, null, null, null, null, null, null, null, null, new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getNormal(), null, null, fontFamily, null, TextUnitKt.getSp(0.5d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null), null, null, null, null, null, 32255, null);
    }

    /**
     * Returns the instance built in the static block, so each call sees the same object.
     */
    @NotNull
    public static final Typography getTypography() {
        return Typography;
    }
}
