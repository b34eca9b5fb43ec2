package com.bralevo.unified.utils.extentions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.util.DisplayMetrics
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.utils.GlideImageProvider
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Resolves the image names of the config styles to URLs on the lobby assets CDN and loads them.
 * A name is looked up under android/drawable-<density>/ (android/drawable-nodpi/ for the NoDpi
 * variant), the way the CDN also serves android/raw/; a name without an extension gets ".png", and
 * a full URL is used as it is. Created once by the application.
 */
class ImageHandlerContainer private constructor(private val middleLayer: IMiddleLayer) {

    /**
     * Placeholder background used when neither the game style nor the layout config gives one.
     */
    val defColor: String = "#FFE0E0E0"

    fun resolveImageUrl(context: Context, url: String): String =
        resolve(url, densityFolder(context.resources.displayMetrics.densityDpi))

    fun resolveImageUrlNoDpi(url: String?): String? = url?.let { resolve(it, "drawable-nodpi") }

    fun getBitmap(context: Context, path: String): Bitmap? =
        GlideImageProvider().getBitmap(context, resolveImageUrl(context, path))

    /**
     * The password toggle icon: the button image, and its selected image while the password shows.
     */
    fun applyPasswordLayoutStyle(layout: TextInputLayout, style: Style) {
        val image = style.buttonImage ?: return
        val context = layout.context
        uiScopeNonCancelable.launch {
            val (normal, shown) = withContext(Dispatchers.IO) {
                runCatching { getBitmap(context, image) }.getOrNull() to
                    style.buttonImageSelected?.let { runCatching { getBitmap(context, it) }.getOrNull() }
            }
            normal ?: return@launch
            layout.endIconDrawable = StateListDrawable().apply {
                shown?.let { addState(checkedState, BitmapDrawable(context.resources, it)) }
                addState(normalState, BitmapDrawable(context.resources, normal))
            }
        }
    }

    private fun resolve(url: String, folder: String): String {
        if (url.contains("://")) return url
        val name = if (url.contains('.')) url else "$url.png"
        val cdn = middleLayer.repository.configs.licenseeEnvironmentConfig.lobbyAssetsCdnPath.trimEnd('/')
        return "$cdn/android/$folder/$name"
    }

    private fun densityFolder(dpi: Int): String = when {
        dpi <= DisplayMetrics.DENSITY_MEDIUM -> "drawable-mdpi"
        dpi <= DisplayMetrics.DENSITY_HIGH -> "drawable-hdpi"
        dpi <= DisplayMetrics.DENSITY_XHIGH -> "drawable-xhdpi"
        dpi <= DisplayMetrics.DENSITY_XXHIGH -> "drawable-xxhdpi"
        else -> "drawable-xxxhdpi"
    }

    companion object {
        var instance: ImageHandlerContainer? = null
            private set

        fun create(middleLayer: IMiddleLayer) {
            instance = ImageHandlerContainer(middleLayer).also { StyleImages.loader = it::getBitmap }
        }
    }
}
