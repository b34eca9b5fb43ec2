/*
 * Moves a ViewPager2 between zero padding and the scroll-mode padding, either immediately or by
 * animating a progress value from 0 to 1. Only one animator is kept, and each new request cancels
 * the previous one. Callers may pass a callback that runs after each animated padding update.
 */
package com.bralevo.unified.multiple.display.strategy.multiple.animation

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2
import com.bralevo.unified.multiple.display.strategy.multiple.animation.AnimationProperties.ANIMATION_DURATION
import com.bralevo.unified.multiple.display.strategy.multiple.animation.AnimationProperties.getScrollModePagerPadding

class PagerAnimator(private val pager: ViewPager2) {

    private var animator: ValueAnimator? = null

    fun applyPagerOffset(isEnabled: Boolean, isAnimated: Boolean, onAnimationUpdate: () -> Unit = {}) {
        animator?.cancel()
        // The padding is read from resources again on every call.
        val padding = getScrollModePagerPadding(pager)

        when (isEnabled) {
            true -> {
                when (isAnimated) {
                    true -> animatePagerPadding(PagerPadding.ZERO_PADDING, padding, onAnimationUpdate)
                    false -> setPagerPadding(padding)
                }
            }
            false -> {
                when (isAnimated) {
                    true -> animatePagerPadding(padding, PagerPadding.ZERO_PADDING, onAnimationUpdate)
                    false -> setPagerPadding(PagerPadding.ZERO_PADDING)
                }
            }
        }
    }

    private fun animatePagerPadding(startPadding: PagerPadding, endPadding: PagerPadding, onAnimationUpdate: () -> Unit) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val progress = it.animatedValue as Float
                // Computes the current padding as start plus the difference times progress, using
                // PagerPadding's operators. Progress runs from 0 to 1 under the
                // accelerate-decelerate curve, so the padding moves from startPadding toward
                // endPadding.
                setPagerPadding((endPadding - startPadding) * progress + startPadding)
                // The callback runs after the new padding is applied.
                onAnimationUpdate()
            }
        }.also {
            it.start()
        }
    }

    private fun setPagerPadding(padding: PagerPadding) {
        pager.setPadding(padding.left, padding.top, padding.right, padding.bottom)
    }
}
