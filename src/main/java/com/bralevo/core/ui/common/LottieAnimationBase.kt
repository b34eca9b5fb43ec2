/*
 * Shows a Lottie animation from either a JSON string or, when that string is empty, a raw
 * resource, optionally tinting every layer with one color. The same source is loaded as a
 * composition for playback and parsed again as JSON to read its width and height. The animation's
 * progress drives a callback on completion, and its size is fixed by an orientation-dependent
 * aspect ratio.
 */
package com.bralevo.core.ui.common

import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.bralevo.core.ui.R
import com.bralevo.unified.commons.AndroidUtils
import org.json.JSONObject

/**
 * Key of the top-level width field read from the animation JSON.
 */
const val LOTTIE_WIDTH = "w"

/**
 * Key of the top-level height field read from the animation JSON.
 */
const val LOTTIE_HEIGHT = "h"

@Composable
fun LottieAnimationBase(
    modifier: Modifier = Modifier,
    animation: String,
    @RawRes rawRes: Int = R.raw.lottie_loader,
    @ColorRes colorRes: Int = R.color.splash_screen_lottie_loader_color_override,
    iterations: Int = Int.MAX_VALUE,
    scale: ContentScale = ContentScale.None,
    animationEnded: () -> Unit = {}
) {
    // A transparent override color means no tint; any other color filters all layers, since the
    // key path "**" matches everything.
    val dynamicProperties = if (colorResource(colorRes) == Color.Transparent) {
        rememberLottieDynamicProperties()
    } else {
        rememberLottieDynamicProperties(
            rememberLottieDynamicProperty(
                property = LottieProperty.COLOR_FILTER,
                value = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    colorResource(colorRes).hashCode(),
                    BlendModeCompat.SRC_ATOP
                ),
                keyPath = arrayOf(
                    "**"
                )
            )
        )
    }

    // An empty animation string falls back to the raw resource, which is the same choice made when
    // the JSON is parsed below.
    val composition = rememberLottieComposition(
        if (animation.isNotEmpty())
            LottieCompositionSpec.JsonString(animation)
        else
            LottieCompositionSpec.RawRes(rawRes)
    )
    val progress by animateLottieCompositionAsState(
        composition = composition.value,
        iterations = iterations
    )
    // Progress is the key, so the effect reruns on each change; the callback fires only when
    // progress equals exactly 1.0f.
    LaunchedEffect(key1 = progress) {
        if (progress == 1.0f) {
            animationEnded()
        }
    }
    val isLandscape = AndroidUtils.isLandscape(LocalContext.current)

    val jsonObject = JSONObject(
        if (animation.isNotEmpty())
            animation
        else AndroidUtils.getStringFromRawId(
            LocalContext.current,
            rawRes
        )
    )
    // Both fields must be present and integer-valued, or parsing throws.
    val width = jsonObject.getString(LOTTIE_WIDTH).toInt().toFloat()
    val height = jsonObject.getString(LOTTIE_HEIGHT).toInt().toFloat()
    // Ratio follows the orientation: width/height in landscape, height/width in portrait
    val aspect = if (isLandscape) {
        width / height
    } else {
        height / width
    }
    // With w=200 and h=100, landscape gives a ratio of 2.0 and portrait gives 0.5; height
    // constraints are matched first only in landscape.
    com.airbnb.lottie.compose.LottieAnimation(
        composition = composition.value,
        progress = progress,
        modifier = modifier
            .aspectRatio(aspect, isLandscape),
        dynamicProperties = dynamicProperties,
        contentScale = scale,
    )
}
