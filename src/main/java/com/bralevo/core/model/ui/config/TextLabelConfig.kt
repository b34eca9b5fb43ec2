package com.bralevo.core.model.ui.config

import androidx.compose.runtime.Immutable

/**
 * A label: its container ([viewConfig]) and its text ([textConfig]).
 */
@Immutable
data class TextLabelConfig(
    val viewConfig: ViewConfig = ViewConfig(),
    val textConfig: TextConfig = TextConfig(),
) {
    /** Same styling, other text. */
    fun copyWithText(text: String): TextLabelConfig = copy(textConfig = textConfig.copy(text = text))

    /** Only the container's isVisible changes. */
    fun copyWithVisibility(isVisible: Boolean): TextLabelConfig =
        copy(viewConfig = viewConfig.copy(isVisible = isVisible))
}
