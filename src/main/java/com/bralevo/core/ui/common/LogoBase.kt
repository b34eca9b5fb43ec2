/*
 * Shows images described by an ImageConfig through Coil's AsyncImage, and imageRequest picks the
 * source from the current screen orientation. IconBase and LogoBase both clip to the config's
 * shape, pad inside it, keep the configured alignment and scale with ContentScale.Inside. They
 * differ only in that IconBase passes the config's content description, while LogoBase passes
 * null. prefetchImage runs a request through Coil's shared image loader outside composition.
 */
package com.bralevo.core.ui.common

import android.content.Context
import android.content.res.Configuration

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview

import coil.Coil
import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.bralevo.core.model.ui.config.ImageConfig

@Composable
fun IconBase(
    config: ImageConfig = ImageConfig(),
    modifier: Modifier = Modifier
) {
    val request = imageRequest(config)

    AsyncImage(
        model = request,
        contentDescription = config.viewConfig.contentDescription,
        modifier = modifier
            .clip(config.viewConfig.shape.makeShape())
            .padding(config.viewConfig.paddingValues),
        alignment = config.alignment,
        contentScale = ContentScale.Inside,
    )
}

@Composable
fun LogoBase(
    modifier: Modifier = Modifier,
    config: ImageConfig = ImageConfig()
) {
    val request = imageRequest(config)
    AsyncImage(
        model = request,
        contentDescription = null,
        modifier = modifier.clip(config.viewConfig.shape.makeShape())
            .padding(config.viewConfig.paddingValues),
        alignment = config.alignment,
        contentScale = ContentScale.Inside,
    )
}

@Preview
@Composable
fun LogoBasePreview() {
    LogoBase()
}

@Composable
fun imageRequest(imageConfig: ImageConfig): ImageRequest {
    val isLandscape =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // In landscape with urlLandscape null, resIdLandscape is loaded; in portrait, url wins over
    // resId whenever it is set.
    val url = if (isLandscape) {
        imageConfig.urlLandscape ?: imageConfig.resIdLandscape
    } else {
        imageConfig.url ?: imageConfig.resId
    }

    return ImageRequest.Builder(LocalContext.current)
        .data(url)
        .build()
}

/**
 * Suspends until Coil's loader finishes executing the request, and the result is discarded.
 */
suspend fun prefetchImage(context: Context, data: String) {
    val request = ImageRequest.Builder(context)
        .data(data)
        .build()

    Coil.imageLoader(context).execute(request)
}
