/*
 * Renders one config-driven regulation row made of an optional 12dp icon, an optional key text and
 * an optional label text, plus previews of the combinations. Visibility is decided in stages: the
 * config's own invisible flag, then each part's view flag and text content, then whether the icon
 * has loaded. For a resource id the icon is marked loaded at once. For a url it is marked loaded
 * only when the Coil request listener reports success. If no part qualifies, the composable emits
 * nothing, so it takes no space and has no click target.
 */
package com.bralevo.core.ui.common.regulation.panel.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Dimension
import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.config.regulation.isInvisible
import com.bralevo.core.ui.common.TextBase
import com.bralevo.core.ui.common.background
import com.bralevo.core.ui.common.clickableNoRipple
import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreview
import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreviewBox
import com.bralevo.core.ui.common.toPx

@Composable
fun RegulationItem(
    config: IRegulationItemConfig,
    labelText: String? = null,
    spacing: Dp,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Returns before any state is remembered or any request is built, so a hidden item starts no
    // image load.
    if (config.isInvisible()) {
        return
    }

    val imageConfig = config.imageConfig
    // Starts false, so the icon slot stays empty on first composition. For a resource id it flips
    // to true in the effect below; for a url only the listener sets it.
    var loadSuccess by remember { mutableStateOf(false) }

    // The image is requested at an explicit pixel height matching its displayed size
    val size = 12.dp
    // A nonzero resId wins over the url. Width is Undefined while height is pinned, so the loader
    // scales to the requested height and the width follows.
    val request = ImageRequest.Builder(LocalContext.current)
        .data(if (config.imageConfig.resId != 0) config.imageConfig.resId else config.imageConfig.url)
        .size(Dimension.Undefined, Dimension.Pixels(toPx(size)))
        .listener(object : ImageRequest.Listener {
            override fun onCancel(request: ImageRequest) {
            }

            // For url images the listener is the only writer of loadSuccess. A failed load leaves
            // or resets it to false, which keeps the icon hidden.
            override fun onError(request: ImageRequest, result: ErrorResult) {
                loadSuccess = false
            }

            override fun onStart(request: ImageRequest) {
            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                loadSuccess = true
            }
        })
        .build()

    // Keyed on Unit, so it runs once while the item stays in composition; a later config change
    // does not enqueue a new request. The resource path skips the loader because painterResource
    // draws the id directly.
    LaunchedEffect(Unit) {
        if (config.imageConfig.resId != 0) {
            loadSuccess = true
        } else {
            ImageLoader(request.context).enqueue(request)
        }
    }

    // Both conditions must hold: a visible image config whose url has not yet succeeded still
    // shows no icon.
    val showImage = imageConfig.viewConfig.isVisible && loadSuccess
    val showKey =
        config.keyTextConfig.viewConfig.isVisible &&
                config.keyTextConfig.textConfig.text.isNotBlank()
    // A non-null labelText counts even when empty. For example, blank config text with labelText
    // "" still gives showText true.
    val showText =
        config.textConfig.viewConfig.isVisible &&
                (config.textConfig.textConfig.text.isNotBlank() || labelText != null)

    // For an item whose only part is a url icon, this is false until onSuccess fires, and the item
    // then appears on recomposition.
    val visible = showImage || showKey || showText
    if (!visible) {
        return
    }

    // The fixed 16dp height with a 12dp icon centred vertically leaves (16 - 12) / 2 = 2dp above
    // and below the icon.
    val boxModifier = Modifier
        .background(config.containerConfig)
        .then(modifier)
        .height(16.dp)
        .wrapContentWidth()
        .clickableNoRipple { onClick() }

    Row(
        modifier = boxModifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showImage) {
            if (config.imageConfig.resId != 0) {
                Image(
                    painter = painterResource(id = config.imageConfig.resId),
                    contentDescription = imageConfig.viewConfig.contentDescription,
                    modifier = Modifier.size(size),
                    contentScale = ContentScale.FillHeight
                )
            } else {
                // The same request, listener included, is the model here, so this composable's own
                // load also reports into loadSuccess.
                AsyncImage(
                    model = request,
                    contentDescription = imageConfig.viewConfig.contentDescription,
                    modifier = Modifier.size(size),
                    contentScale = ContentScale.FillHeight
                )
            }
        }

        if (showKey || showText) {
            // The texts are capped together at 200dp wide. Top alignment together with
            // fillMaxHeight on each text makes both span the full 16dp.
            Row(
                modifier = Modifier
                    .height(16.dp)
                    .sizeIn(maxWidth = 200.dp),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.Top
            ) {
                if (showKey) {
                    TextBase(
                        modifier = Modifier.fillMaxHeight(),
                        config = config.keyTextConfig,
                    )
                }

                if (showText) {
                    TextBase(
                        modifier = Modifier.fillMaxHeight(),
                        config = config.textConfig,
                        text = labelText,
                    )
                }
            }
        }
    }
}

@Composable
fun RegulationItemPreview(showImage: Boolean, showKeyText: Boolean, showLabelText: Boolean) {
    RegulationItemPreviewBox {
        RegulationItem(
            config = RegulationItemPreview.regulationItemConfig(
                showImage = showImage,
                showTitle = showKeyText,
                title = "key_text:",
                showDescription = showLabelText,
                description = "label_value_text",
                itemType = RegulationItemType.DATE
            ),
            spacing = 6.dp
        )
    }
}

@Preview(name = "Show Image Regulation Item")
@Composable
fun ShowImageRegulationItemPreview() {
    RegulationItemPreview(showImage = true, showKeyText = false, showLabelText = false)
}

@Preview(name = "Show Key, Label Regulation Item")
@Composable
fun ShowKeyAndLabelRegulationItemPreview() {
    RegulationItemPreview(showImage = false, showKeyText = true, showLabelText = true)
}

@Preview(name = "Show Label Regulation Item")
@Composable
fun ShowLabelRegulationItemPreview() {
    RegulationItemPreview(showImage = false, showKeyText = false, showLabelText = true)
}

/**
 * Exercises the path where every flag is off, so the visibility checks decide whether anything is
 * drawn.
 */
@Preview(name = "Empty Regulation Item")
@Composable
fun EmptyRegulationItemPreview() {
    RegulationItemPreview(showImage = false, showKeyText = false, showLabelText = false)
}

@Preview(name = "Show Image, Label Regulation Item")
@Composable
fun ShowImageAndLabelRegulationItemPreview() {
    RegulationItemPreview(showImage = true, showKeyText = false, showLabelText = true)
}

@Preview(name = "Show Image, Key, Label Regulation Item")
@Composable
fun ShowImageAndKeyAndLabelRegulationItemPreview() {
    RegulationItemPreview(showImage = true, showKeyText = true, showLabelText = true)
}
