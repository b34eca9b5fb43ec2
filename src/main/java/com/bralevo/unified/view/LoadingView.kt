package com.bralevo.unified.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.utils.extentions.applyBasicStyle

/**
 * A full-size loading screen: its styled background with a spinner (progressView) in the middle.
 * It takes the touches, so the content under it cannot be used while it shows.
 */
open class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val progressView: ProgressView = ProgressView(context).apply { isIndeterminate = true }

    init {
        isClickable = true
        addView(progressView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * The background style of the loading screen; without one the lobby's common loading-bar style
     * still colours the spinner.
     */
    fun applyBasicStyle(style: Style?, middleLayer: IMiddleLayer) {
        (this as android.view.View).applyBasicStyle(style)
        if (style == null) {
            middleLayer.lobbyRepository.styles[Style.PROGRESS_GAME_ITEM_DOWNLOAD]?.let(progressView::applyStyle)
        }
    }
}
