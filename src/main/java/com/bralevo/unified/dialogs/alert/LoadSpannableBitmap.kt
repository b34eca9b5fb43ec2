/*
 * Fetches the bitmap for an inline text image source through GlideImageProvider, or returns null.
 */
package com.bralevo.unified.dialogs.alert

import android.graphics.Bitmap

import com.bralevo.unified.utils.GlideImageProvider

internal suspend fun Alert.ImageLoaderForSpannable.loadSpannableBitmap(realSource: String): Bitmap? =
    GlideImageProvider().getBitmap(context, realSource)
