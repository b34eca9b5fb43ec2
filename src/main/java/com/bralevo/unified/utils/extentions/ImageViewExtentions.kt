/*
 * Extension functions that style ImageViews from lobby config. They pick and apply a background
 * color, choose the image for the current orientation, and load a bitmap on the IO dispatcher
 * before setting it from the UI scope. The caller's completion callback is invoked whether or not
 * loading succeeds.
 */
package com.bralevo.unified.utils.extentions

import android.view.View
import android.widget.ImageView
import com.bralevo.middle.model.config.lobby.style.ImageStyle
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

fun ImageView.applyGameIconBackgroundColor(gameStyle: Style?, originalBackgroundColor: String?, secondBackgroundColor: String?) {
    // The chosen color is written into this new Style rather than into gameStyle.
    val style = gameStyle?.let {
        Style(it)
    }
    // secondBackgroundColor is used only when both other sources are null; reaching the else
    // branch with originalBackgroundColor null implies style is non-null.
    val backgroundColor = if (originalBackgroundColor == null && style == null) {
        secondBackgroundColor
    } else {
        originalBackgroundColor ?: style!!.backgroundColor
    }

    style?.run {
        this.backgroundColor = backgroundColor
        applyBackground(this)
    } ?: setViewBackground(backgroundColor)
}

fun ImageView.applyStyle (imageStyle: ImageStyle?) {
    if (imageStyle == null || imageStyle.isHidden) {
        visibility = View.GONE
        return
    }

    imageStyle.let {
        // The landscape URL wins only in landscape when set; with no usable URL the image is left
        // unchanged.
        if (AndroidUtils.isLandscape(context) && it.imageUrlLand != null)
            setBgImage(it.imageUrlLand, it.imageUrlLandPressed, it.imageUrlLandActivated, false)
        else if (it.imageUrl != null)
            setBgImage(it.imageUrl, it.imageUrlPressed, it.imageUrlActivated, false)

        it.backgroundColor?.let{ color ->
            val radius =
                    (imageStyle as Style).cornerRadius?.let { radius ->
                        AndroidUtils.dpToPx(context, radius)
                    } ?: 0f
            setViewBackground(color, radius)
        }
    }
}

fun ImageView.setLoadedImage(path: String, adjustViewForImageSize: Boolean = false, loadImageCompletable: () -> Unit = {}) {
    uiScopeNonCancelable.launch(EmptyCoroutineContext) {
        try {
            // A null handler instance or null bitmap leaves the view untouched.
            val bitmap = withContext(SupervisorJob() + Dispatchers.IO) { ImageHandlerContainer.instance?.getBitmap(context, path) }
            bitmap?.let {
                setImageBitmap(bitmap)

                if (adjustViewForImageSize) {
                    layoutParams.let { params ->
                        params.width = (params.height.toFloat() / bitmap.height * bitmap.width).toInt()
                    }
                }
            }
        } catch (e: Throwable) {
            // Load failures are ignored; completion is still signalled below
        }
        // Launched after the try/catch, so it runs after success, a null bitmap or a thrown error.
        uiScopeNonCancelable.launch { loadImageCompletable.invoke() }
    }
}
