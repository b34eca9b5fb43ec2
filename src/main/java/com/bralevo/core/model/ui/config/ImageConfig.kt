/*
 * Immutable Compose image settings: a drawable resource or URL for each orientation, plus
 * alignment and shared view settings, with a helper that toggles visibility.
 */
package com.bralevo.core.model.ui.config

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment

@Immutable
data class ImageConfig(
    val viewConfig: ViewConfig = ViewConfig(),
    val alignment: Alignment = Alignment.Center,
    @DrawableRes val resId: Int = 0,
    @DrawableRes val resIdLandscape: Int = 0,
    val url: String? = null,
    val urlLandscape: String? = null,
) {
    /**
     * Returns a copy that changes only the visibility inside the nested view settings.
     */
    fun copyWithVisibility(isVisible: Boolean): ImageConfig = copy(
        viewConfig = viewConfig.copy(isVisible = isVisible)
    )
}
