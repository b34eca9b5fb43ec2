package com.bralevo.unified.footer

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bralevo.unified.footer.delegate.FooterDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The lobby footer: a vertical bar whose content (texts, logos, server and session time) a
 * FooterDelegate built from the configured footer style adds once it is attached.
 */
class FooterBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var uiScope: CoroutineScope? = null
    private var footerDelegate: FooterDelegate? = null
    private var visibleOnCurrentScreen = true

    init {
        orientation = VERTICAL
    }

    /** A screen that shows no footer keeps the bar, empty and gone. */
    fun setVisibleOnCurrentScreen(visible: Boolean) {
        visibleOnCurrentScreen = visible
        visibility = if (visible) VISIBLE else GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!visibleOnCurrentScreen) return
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        uiScope = scope
        val delegate = footerDelegate ?: FooterDelegate.create(this, null, scope)
        footerDelegate = delegate
        if (delegate == null || !delegate.isVisible()) {
            visibility = GONE
            return
        }
        if (!delegate.isContentAdded()) {
            delegate.initializeView()
            delegate.setContentAdded(true)
        }
    }

    override fun onDetachedFromWindow() {
        footerDelegate?.recycleView()
        footerDelegate = null
        removeAllViews()
        uiScope?.cancel()
        uiScope = null
        super.onDetachedFromWindow()
    }
}
