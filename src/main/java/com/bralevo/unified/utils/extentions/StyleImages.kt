package com.bralevo.unified.utils.extentions

import android.content.Context
import android.graphics.Bitmap

/**
 * How the style appliers load the images a style names (a name on the lobby assets CDN or a full
 * URL): set by [ImageHandlerContainer.create] when the application starts; until then no image
 * loads.
 */
object StyleImages {
    var loader: ((Context, String) -> Bitmap?)? = null

    fun getBitmap(context: Context, path: String): Bitmap? = loader?.invoke(context, path)
}
