package com.bralevo.unified.utils

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Stand-in for Glide's generated API class (Glide's annotation processor, which this build does
 * not run, makes it from an app module): the request manager tied to a view's lifecycle.
 */
object GlideApp {
    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)
}
