/*
 * Turns a nullable lobby Style into a ButtonConfig. The view part and the text label part are both
 * built from the same style by the view and text-label use cases, and all four colour slots come
 * from the style's background colour. A null style yields a default ButtonConfig.
 */
package com.bralevo.regulation.usecase.common

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.bralevo.core.model.ui.config.ButtonConfig
import com.bralevo.core.model.ui.config.ColorsConfig
import com.bralevo.middle.model.config.lobby.style.Style

class ButtonConfigUseCase(context: Context) {

    private val viewConfigUseCase = ViewConfigUseCase()

    private val textLabelConfig = TextLabelConfigUseCase(context)

    fun get(buttonStyle: Style?): ButtonConfig {
        if (buttonStyle == null) return ButtonConfig()

        // The first two colour slots take the parsed background colour as is, and the last two
        // take the same colour at 12% alpha. A missing background colour leaves all four
        // Unspecified, while an unparsable string makes parseColor throw.
        return ButtonConfig(
                viewConfig = viewConfigUseCase.get(buttonStyle),
                textLabelConfig = textLabelConfig.get(buttonStyle),
                colorsConfig = ColorsConfig(
                        buttonStyle.backgroundColor?.let { Color(android.graphics.Color.parseColor(it)) } ?: Color.Unspecified,
                        buttonStyle.backgroundColor?.let { Color(android.graphics.Color.parseColor(it)) } ?: Color.Unspecified,
                        buttonStyle.backgroundColor?.let { Color(android.graphics.Color.parseColor(it)).copy(alpha = 0.12f) } ?: Color.Unspecified,
                        buttonStyle.backgroundColor?.let { Color(android.graphics.Color.parseColor(it)).copy(alpha = 0.12f) } ?: Color.Unspecified,
                )
        )
    }
}
