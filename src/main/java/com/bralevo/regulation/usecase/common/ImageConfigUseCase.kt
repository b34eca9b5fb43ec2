/*
 * Builds an ImageConfig from a nullable Style, pairing the shared view settings with portrait and
 * landscape image URLs that are resolved against the context.
 */
package com.bralevo.regulation.usecase.common

import android.content.Context
import com.bralevo.core.model.ui.config.ImageConfig
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.utils.extentions.ImageHandlerContainer

class ImageConfigUseCase(private val context: Context) {

    private val viewConfig = ViewConfigUseCase()

    fun get(imageStyle: Style?): ImageConfig {
        if (imageStyle == null) return ImageConfig()

        return ImageConfig(
                viewConfig = viewConfig.get(imageStyle),
                url = imageStyle.imageUrl?.let {
                    // Each URL goes through the shared ImageHandlerContainer instance. If that
                    // instance is null or the style has no URL, the field stays null instead of
                    // holding the raw style value.
                    ImageHandlerContainer.instance?.resolveImageUrl(
                            context,
                            it
                    )
                },
                urlLandscape = imageStyle.imageUrlLand?.let {
                    ImageHandlerContainer.instance?.resolveImageUrl(
                            context,
                            it
                    )
                }
        )
    }
}
