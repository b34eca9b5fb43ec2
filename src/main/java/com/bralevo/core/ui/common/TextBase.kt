/*
 * Renders config-driven text in Jetpack Compose. BaseText draws a bare Text from a TextConfig,
 * while TextBase wraps the same styling in a centered Box whose visibility, semantics, background,
 * size and padding come from the label's view config. Both copy the ambient LocalTextStyle and
 * override color, size, font, decoration and alignment.
 */
package com.bralevo.core.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.bralevo.core.model.ui.config.TextConfig
import com.bralevo.core.model.ui.config.TextLabelConfig

@Composable
fun BaseText(
    config: TextConfig = TextConfig()
) {
    // A null allCaps counts as false, and line height equals font size, so wrapped lines get no
    // extra spacing.
    val text = if (config.allCaps == true) config.text.uppercase() else config.text
    Text(
        text = text,
        style = LocalTextStyle.current.copy(
            color = config.color,
            fontSize = config.size,
            fontFamily = config.fontFamily,
            textDecoration = config.makeTextDecoration(),
            textAlign = config.makeTextAlignment(),
            lineHeight = config.size
        )
    )
}


@Composable
fun TextBase(
    modifier: Modifier = Modifier,
    config: TextLabelConfig = TextLabelConfig(),
    text: String? = null,
) {
    // Any value other than true, null included, composes nothing, so the label takes no layout
    // space.
    if (config.viewConfig.isVisible == true) {
        // Padding is applied last, so it insets the text inside the sized, backgrounded box.
        Box(
            modifier = modifier
                .semantics(config.viewConfig)
                .background(config.viewConfig)
                .width(config.viewConfig)
                .height(config.viewConfig)
                .sizeIn(config.viewConfig).padding(config.viewConfig.paddingValues),
            contentAlignment = Alignment.Center
        ) {
            // An explicit text argument replaces the configured text and is never uppercased, even
            // when allCaps is set.
            val configText = text ?: if (config.textConfig.allCaps) {
                config.textConfig.text.uppercase()
            } else {
                config.textConfig.text
            }
            Text(
                text = configText,
                style = LocalTextStyle.current.copy(
                    color = config.textConfig.color,
                    fontSize = config.textConfig.size,
                    fontFamily = config.textConfig.fontFamily,
                    textDecoration = config.textConfig.makeTextDecoration(),
                    textAlign = config.textConfig.makeTextAlignment(),
                    lineHeight = config.textConfig.size
                )
            )
        }
    }
}

@Preview
@Composable
fun TextBasePreview() {
    TextBase()
}
