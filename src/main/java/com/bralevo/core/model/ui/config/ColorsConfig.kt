/*
 * Holds a button's enabled and disabled colors and converts them into Material 3 ButtonColors.
 */
package com.bralevo.core.model.ui.config

import androidx.compose.material3.ButtonColors
import androidx.compose.ui.graphics.Color

/**
 * Every color defaults to Color.Unspecified, so an empty ColorsConfig() yields ButtonColors whose
 * four colors are all Unspecified.
 */
data class ColorsConfig(
    val containerColor: Color = Color.Unspecified,
    val contentColor: Color = Color.Unspecified,
    val disabledContainerColor: Color = Color.Unspecified,
    val disabledContentColor: Color = Color.Unspecified
) {
    fun toButtonColorsMaterial3(): ButtonColors {
        return ButtonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor
        )
    }
}
