/*
 * Composes a full-screen loading splash: an optional logo, then a progress indicator with optional
 * first-launch text, and an optional watermark at the bottom. The logo and the indicator are each
 * drawn as Lottie JSON or as a base64 image, depending on their content type. The indicator waits
 * for the logo through the shared showLoader state. That state starts true only when there is no
 * logo; otherwise the logo branch sets it once its animation ends or, for a still logo, on first
 * composition. decodeImage turns base64 text into a bitmap and yields null on any failure.
 */
package com.bralevo.unified.splashscreen.compose.loading

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.bralevo.core.ui.common.LottieAnimationBase
import com.bralevo.middle.configmanager.FilesLoader.ContentType
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.splashscreen.compose.common.LogoBox
import com.bralevo.unified.splashscreen.compose.common.spResource

@Composable
fun LoadingScreen(
    showLogo: Boolean,
    showInitializationText: Boolean,
    showWatermark: Boolean,
    logoAnimation: String,
    logoAnimationType: ContentType?,
    progressIndicatorAnimation: String,
    progressIndicatorAnimationType: ContentType?,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    Box(modifier = modifier.fillMaxSize()) {
        // Remembered without a key, so only the first composition's showLogo sets the start value.
        // Nothing here ever sets it back to false.
        val showLoader = remember { mutableStateOf(!showLogo) }

        if (showLogo) {
            LogoBox {
                // Gives the logo at least the progress-indicator height, even when the image or
                // animation is smaller.
                val modifierLogoContent = Modifier.defaultMinSize(minHeight = dimensionResource(R.dimen.loading_screen_loading_view_progress_size))

                when (logoAnimationType) {
                    // The logo plays once, and the indicator appears only after its animationEnded
                    // callback fires.
                    ContentType.JSON -> LottieAnimationBase(
                        modifier = modifierLogoContent.fillMaxWidth(),
                        animation = logoAnimation,
                        rawRes = R.raw.lottie_logo_splash,
                        iterations = 1,
                        scale = ContentScale.Inside,
                        animationEnded = { showLoader.value = true },
                    )
                    ContentType.BASE64 -> {
                        // A LaunchedEffect keyed on Unit sets the state once, when this branch
                        // enters composition. Writing the state directly in the composable body
                        // would repeat that write on every recomposition.
                        LaunchedEffect(Unit) { showLoader.value = true }
                        // Decoded once and never again, so a later change to logoAnimation is not
                        // picked up. A failed decode leaves imagePainter null.
                        val imagePainter = remember { decodeImage(logoAnimation)?.let(::BitmapPainter) }
                        // Content that isn't an image shows the bundled logo, as with no content
                        Image(
                            painter = imagePainter ?: painterResource(R.drawable.logo_splash),
                            contentDescription = null,
                            modifier = modifierLogoContent,
                        )
                    }
                    else -> { // any other type, or none
                        // Any other content type, null included, shows the bundled logo and
                        // releases the indicator at once.
                        LaunchedEffect(Unit) { showLoader.value = true }
                        Image(
                            painter = painterResource(R.drawable.logo_splash),
                            contentDescription = null,
                            modifier = modifierLogoContent,
                        )
                    }
                }
            }
        }

        // Reading the value here makes this Box recompose when the logo branch flips the flag.
        if (showLoader.value) {
            when (progressIndicatorAnimationType) {
                ContentType.BASE64 -> {
                    // When decoding fails, no indicator is drawn at all. This differs from the
                    // logo, which falls back to the bundled drawable.
                    val imageBitmap = remember { decodeImage(progressIndicatorAnimation) }
                    if (imageBitmap != null) {
                        Image(
                            bitmap = imageBitmap,
                            contentDescription = null,
                            contentScale = ContentScale.Fit,
                            modifier = Modifier.align(Alignment.Center),
                        )
                    }
                }
                else -> { // ContentType.JSON and unrecognized
                    // Covers JSON, a null type, and any other value. It passes both the given
                    // content and a bundled raw animation.
                    LottieAnimationBase(
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.loading_view_progress_size))
                            .align(Alignment.Center),
                        animation = progressIndicatorAnimation,
                        rawRes = R.raw.lottie_loader,
                        scale = ContentScale.Fit,
                    )
                }
            }

            if (showInitializationText) {
                // The box fills the lower half, so its top edge sits at the screen's vertical
                // center.
                Box(
                    modifier = Modifier
                        .fillMaxHeight(0.5f)
                        .align(Alignment.BottomCenter),
                ) {
                    // The two paddings push the text below the centered indicator. For example,
                    // with an 80dp indicator the text starts 40 + 16 = 56dp below center.
                    Text(
                        text = AndroidUtils.getStringLocalized(context, R.string.splash_screen_first_launch_initialization),
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.loading_view_progress_size) / 2)
                            .padding(top = 16.dp),
                        color = colorResource(R.color.loading_view_text_color),
                        fontSize = spResource(R.dimen.loading_view_text_size),
                        fontFamily = FontFamily.SansSerif,
                    )
                }
            }
        }

        if (showWatermark) {
            // Drawn last in the Box, so it is layered above the logo and loader when they overlap.
            Image(
                painter = painterResource(R.drawable.watermark),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = dimensionResource(R.dimen.licensee_watermark_padding)),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/** The image of the base64 content, or null when it isn't base64 or not an image. */
private fun decodeImage(base64: String): ImageBitmap? = runCatching {
    // Base64.decode throws on malformed input, and runCatching turns that into null.
    val bytes = Base64.decode(base64, Base64.DEFAULT)
    // decodeByteArray returns null for bytes that are not a decodable image, which the safe call
    // carries through as null.
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
}.getOrNull()
