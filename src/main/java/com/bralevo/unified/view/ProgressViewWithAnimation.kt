package com.bralevo.unified.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet

/**
 * A horizontal progress bar that moves smoothly up to each higher value instead of jumping; a
 * lower value is shown at once.
 */
class ProgressViewWithAnimation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressView(context, attrs, defStyleAttr) {

    private var animator: ValueAnimator? = null

    override fun setProgress(progress: Int) {
        animator?.cancel()
        val from = getProgress()
        if (progress <= from) {
            super.setProgress(progress)
            return
        }
        animator = ValueAnimator.ofInt(from, progress).setDuration(ANIMATION_MILLIS).apply {
            addUpdateListener { showProgress(it.animatedValue as Int) }
            start()
        }
    }

    private fun showProgress(value: Int) = super.setProgress(value)

    companion object {
        const val ANIMATION_MILLIS = 300L
    }
}
