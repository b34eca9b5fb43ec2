/*
 * Loads images through Glide for the rest of the app: blocking bitmap fetches that download into
 * Glide's cache as a file and decode it, cache clearing, preloading, releasing a view, and showing
 * a URI in an ImageView. Display requests go through ImageLoaderBuilder. Its setters only record
 * options, and nothing loads until build() turns them into one Glide request and starts it into
 * the view. setImageURI is the default path: the builder with only a view and a URI.
 */
package com.bralevo.unified.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bralevo.unified.utils.RoundedCornersTransformation.CornerType
import com.bralevo.unified.utils.coroutines.complete
import com.bralevo.unified.utils.coroutines.getIoScopeNonCancelable
import com.bralevo.unified.utils.coroutines.getUiScopeNonCancelable

import java.io.File
import java.io.FileInputStream

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GlideImageProvider : ImageProviderAbstractClass<ImageView> {

    companion object {
        const val TAG = "GlideImageProvider"
    }

    interface RecyclableView {
        fun recycle()
    }

    /**
     * Blocks the calling thread until Glide has fetched the URL into its disk cache as a File,
     * then decodes that file with BitmapFactory. Because submit().get() is a blocking future, this
     * belongs on a background thread. Any failure, including a download error or an interrupted
     * wait, is swallowed and yields null.
     */
    override fun getBitmap(context: Context, url: String): Bitmap? {
        var bitmap: Bitmap? = null

        val requestOptions = Glide.with(context)
            .asFile()
            .apply {
                // URLs ending in .9.png get no-transformation options on this request only, so
                // nine-patch border markers are not altered by scaling.
                if (url.endsWith(".9.png")) {
                    apply(RequestOptions.noTransformation())
                }
            }

        try {
            bitmap = FileInputStream(
                requestOptions
                    .load(url)
                    .submit()
                    .get()
            ).use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            // The image could not be loaded, null is returned
        }

        return bitmap
    }

    override fun getBitmap(context: Context, url: Uri): Bitmap? {
        return getBitmap(context, url.toString())
    }

    /**
     * Uses the same blocking file-then-decode path as the String overload, but with no catch, so
     * load and I/O exceptions reach the caller.
     */
    override fun getBitmap(context: Context, file: File): Bitmap {
        return FileInputStream(
            Glide.with(context)
                .asFile()
                .load(file)
                .submit()
                .get()
        ).use { BitmapFactory.decodeStream(it) }
    }

    /**
     * Glide requires clearDiskCache off the main thread and clearMemory on it, which is why an IO
     * scope launch is followed by a UI scope launch. The finally block means the memory cache is
     * cleared whether or not the disk clear succeeded.
     */
    override fun clearCache(context: Context) {
        getIoScopeNonCancelable().launch {
            try {
                Glide.get(context).clearDiskCache()
            } catch (e: Throwable) {
                // Errors while clearing the disk cache are ignored
                if (e is CancellationException) {
                    CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
                }
            } finally {
                getUiScopeNonCancelable().launch {
                    try {
                        Glide.get(context).clearMemory()
                    } catch (e: Throwable) {
                        // Errors while clearing the memory cache are ignored
                        if (e is CancellationException) {
                            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each URL is handed to preload(), which only starts an asynchronous load into Glide's caches.
     * The continuation is completed once every preload has been started, so the caller resumes
     * without waiting for any download to finish.
     */
    override suspend fun prefetchImages(context: Context, urls: Array<String>) {
        withContext(Dispatchers.Unconfined) {
            suspendCoroutine<Unit> { continuation ->
                urls.forEach { url ->
                    Glide.with(context).load(url).preload()
                }

                continuation.complete()
            }
        }
    }

    /**
     * Cancels any pending request for the view and releases the resource Glide bound to it.
     */
    override fun recycleImage(view: ImageView) {
        Glide.with(view).clear(view)
    }

    /**
     * This is the default display path: center-cropped, no corner radius, and no placeholder,
     * error drawable or listener.
     */
    override fun setImageURI(view: ImageView, uri: Uri) {
        ImageLoaderBuilder
            .forView(view)
            .path(uri)
            .build()
    }

    /**
     * Collects display options through chained setters that each return the builder. Create it
     * with forView, because build() dereferences view with !!.
     */
    class ImageLoaderBuilder {
        private var view: ImageView? = null
        var uri: Uri? = null
        @DrawableRes
        private var placeholder: Int = -1
        private var placeholderDrawable: Drawable? = null
        var listener: RequestListener<Drawable>? = null
        private var errorDrawable: Drawable? = null
        var radius: Int = 0
        private var cornerType: CornerType? = null
        private var priority: Priority? = null
        var fitCenter: Boolean = false
        private var doNotTransform: Boolean = false

        companion object {
            fun forView(view: ImageView) = ImageLoaderBuilder().apply {
                this.view = view
            }
        }

        fun path(path: String) = path(Uri.parse(path))

        fun path(uri: Uri) = apply {
            this.uri = uri
        }

        fun placeholder(@DrawableRes placeholder: Int) = apply {
            this.placeholder = placeholder
        }

        fun placeholderDrawable(drawable: Drawable) = apply {
            this.placeholderDrawable = drawable
        }

        @SuppressLint("CheckResult")
        fun build() {
            val options = RequestOptions()

            // A set placeholderDrawable wins. The resource id is applied only when no drawable was
            // given, replacing the null placeholder set here.
            options.placeholder(placeholderDrawable)
            if (placeholderDrawable == null && placeholder != -1) options.placeholder(placeholder)
            errorDrawable?.let { options.error(it) }

            // Applies base scaling first, then optional corner rounding. With radius 8 and no
            // cornerType, this gives CenterCrop then RoundedCorners(8) on all corners. With a
            // cornerType, it gives RoundedCornersTransformation(8, 0, type), which rounds only the
            // chosen corners with zero margin.
            val baseTransform: BitmapTransformation = if (fitCenter) FitCenter() else CenterCrop()
            // The same chain is kept in a list so it can also be applied to animated WebP below.
            val transformList = mutableListOf<Transformation<Bitmap>>(baseTransform)
            if (radius > 0) {
                val cornersTransformation = cornerType
                    ?.let { RoundedCornersTransformation(radius, 0, it) }
                    ?: RoundedCorners(radius)
                options.transform(baseTransform, cornersTransformation)
                transformList.add(cornersTransformation)
            } else {
                options.transform(baseTransform)
            }

            priority?.let { options.priority(it) }

            // Called after transform(), dontTransform drops the bitmap transformations just set on
            // options.
            if (doNotTransform) options.dontTransform()

            val requestOptions = GlideApp.with(view!!)
            RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
            // optionalTransform only takes effect when the decoded resource is a WebpDrawable. It
            // wraps the bitmap chain so animated WebP gets the same crop and corners as still
            // images.
            val requestBuilder = requestOptions
                .load(uri)
                .apply(options)
                .optionalTransform(
                    WebpDrawable::class.java,
                    WebpDrawableTransformation(MultiTransformation<Bitmap>(transformList))
                )

            listener?.apply {
                requestBuilder.listener(this)
            }

            // into() starts the load, so the listener must already be attached above.
            requestBuilder.into(view!!)
        }

        fun listener(listener: RequestListener<Drawable>) = apply {
            this.listener = listener
        }

        fun errorDrawable(drawable: Drawable) = apply {
            this.errorDrawable = drawable
        }

        fun radius(radius: Int) = apply {
            this.radius = radius
        }

        fun cornerType(cornerType: CornerType?) = apply {
            this.cornerType = cornerType
        }

        fun priority(priority: Priority) = apply {
            this.priority = priority
        }

        fun fitCenter() = apply {
            this.fitCenter = true
        }

        fun doNotTransform(doNotTransform: Boolean) = apply {
            this.doNotTransform = doNotTransform
        }
    }
}
