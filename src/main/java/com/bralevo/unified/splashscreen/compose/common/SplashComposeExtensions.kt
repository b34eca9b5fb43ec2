/*
 * Compose helpers that turn Android dimension and drawable resources into text sizes, fixed width
 * and height modifiers and a pixel-sized bitmap held as Compose state. Each one reads resources or
 * the context during composition, so it must be called from a composable.
 */
package com.bralevo.unified.splashscreen.compose.common

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/**
 * Reuses the numeric part of a dimension as sp. A dimen of 16dp gives 16.sp, and the font scale
 * then applies on top when the text is drawn.
 */
@Composable
@ReadOnlyComposable
fun spResource(@DimenRes id: Int): TextUnit {
    return dimensionResource(id = id).value.sp
}

/**
 * Resolves the dimen to Dp and sets a fixed height. The width overload below works the same way.
 */
@Composable
fun Modifier.height(@DimenRes id: Int): Modifier = height(dimensionResource(id))

@Composable
fun Modifier.width(@DimenRes id: Int): Modifier = width(dimensionResource(id))

/**
 * Scales the drawable to exactly width by height pixels, and derivedStateOf defers that work until
 * the returned State's value is first read.
 */
@Suppress("LongParameterList")
@Composable
fun loadBitmap(
    @DrawableRes resId: Int,
    @Px width: Int,
    @Px height: Int,
): State<ImageBitmap> {
    val context = LocalContext.current
    // No keys are passed, so the bitmap built on first read is kept across recompositions even if
    // resId, width or height later change.
    return remember {
        derivedStateOf {
            // Falls back to a blank 1x1 bitmap when the drawable can't be resolved
            ContextCompat.getDrawable(context, resId)
                ?.toBitmap(width, height)
                ?.asImageBitmap()
                ?: ImageBitmap(1, 1)
        }
    }
}
