/*
 * Loads an image for a text span through asyncIO, fits it to the text view's line height and
 * places it in the given URLDrawable. Any failure is logged instead of thrown.
 */
package com.bralevo.unified.dialogs.alert

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.asyncIO

import kotlinx.coroutines.CancellationException

internal suspend fun Alert.ImageLoaderForSpannable.loadSpannableDrawable(
    realSource: String,
    urlDrawable: Alert.URLDrawable,
    logger: Logger
) {
    try {
        asyncIO<Bitmap?> {
            loadSpannableBitmap(realSource)
        }.await()?.apply {
            var height = height
            var width = width
            val maxHeight = view.lineHeight
            // This only shrinks the image and keeps its aspect ratio: a 200x100 bitmap with
            // lineHeight 50 gives width 50/100*200 = 100 and height 50.
            if (height > maxHeight) {
                width = (maxHeight.toFloat() / height * width).toInt()
                height = maxHeight
            }

            val drawable = BitmapDrawable(
                context.resources,
                Bitmap.createScaledBitmap(this, width, height, true)
            )
            urlDrawable.drawable = drawable

            // Setting the same text again makes the view lay out its spans anew, so the loaded
            // drawable shows.
            view.text = view.text
        }
    } catch (e: Throwable) {
        // Cancellations are wrapped so the log names the cancelled caller
        val error = if (e is CancellationException) {
            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
        } else {
            e
        }
        logger.e(error)
    }
}
