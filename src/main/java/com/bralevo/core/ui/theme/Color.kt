/*
 * Defines six colors and builds a dark and a light Material 3 color scheme from them, each setting
 * only primary, secondary and tertiary and leaving other roles at library defaults.
 */
package com.bralevo.core.ui.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFF44336)
val PurpleGrey80 = Color(0xFF009688)
val Pink80 = Color(0xFFFFEB3B)

val Purple40 = Color(0xFF777581)
val PurpleGrey40 = Color(0xFF00BCD4)
val Pink40 = Color(0xFFFF9800)

/**
 * The 80-suffixed colors feed the dark scheme, and the 40-suffixed ones feed the light scheme.
 */
val DarkColorScheme = darkColorScheme(
    primary = Purple80,
    secondary = PurpleGrey80,
    tertiary = Pink80
)

val LightColorScheme = lightColorScheme(
    primary = Purple40,
    secondary = PurpleGrey40,
    tertiary = Pink40
)
