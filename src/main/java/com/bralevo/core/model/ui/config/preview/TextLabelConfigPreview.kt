/*
 * Builds a TextLabelConfig for previews from one font, a size and a color, always marking the view
 * as visible.
 */
package com.bralevo.core.model.ui.config.preview

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import com.bralevo.core.model.ui.config.TextConfig
import com.bralevo.core.model.ui.config.TextLabelConfig
import com.bralevo.core.model.ui.config.ViewConfig

fun textLabelConfigPreview(
    text: String? = null,
    font: Font,
    fontSize: TextUnit,
    textColor: Color
): TextLabelConfig {

    val viewConfig = ViewConfig(
        isVisible = true,
    )

    val textViewConfig = TextConfig(
        text = text ?: "",
        fontFamily = FontFamily(font),
        size = fontSize,
        color = textColor
    )

    return TextLabelConfig(
        viewConfig = viewConfig,
        textConfig = textViewConfig)
}
