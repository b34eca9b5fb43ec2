/*
 * Picks promotion display values for the current device. The aspect ratio uses the width and
 * height for the current orientation. The visible-item count uses the phone or tablet settings for
 * that orientation and falls back to 1.
 */
package com.bralevo.middle.model.config.promotions

import android.content.Context
import com.bralevo.unified.commons.AndroidUtils

fun VisibleItems.get(context: Context): Float? =
    if (AndroidUtils.isLandscape(context)) landscape else portrait

fun PromotionsContent.getAspectRatio(context: Context): Float {
    val width: Float
    val height: Float
    if (AndroidUtils.isLandscape(context)) {
        width = aspectWidthLandscape.toFloat()
        height = aspectHeightLandscape.toFloat()
    } else {
        width = aspectWidthPortrait.toFloat()
        height = aspectHeightPortrait.toFloat()
    }
    // Float division, so 16 by 9 gives about 1.78; a height left at 0 gives Infinity, or NaN if
    // the width is also 0.
    return width / height
}

fun PromotionsContent.getVisibleItems(context: Context): Float =
    if (AndroidUtils.isTablet(context)) {
        // Falls back to 1 when the tablet block is absent or has no value for the current
        // orientation.
        tablet?.get(context) ?: 1f
    } else {
        phone?.get(context) ?: 1f
    }
