package com.bralevo.unified.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File

/**
 * Loads, caches and recycles the lobby's images for views of type [V].
 */
interface ImageProviderAbstractClass<V> {
    fun getBitmap(context: Context, url: String): Bitmap?
    fun getBitmap(context: Context, url: Uri): Bitmap?
    fun getBitmap(context: Context, file: File): Bitmap
    fun clearCache(context: Context)
    suspend fun prefetchImages(context: Context, urls: Array<String>)
    fun recycleImage(view: V)
    fun setImageURI(view: V, uri: Uri)
}
