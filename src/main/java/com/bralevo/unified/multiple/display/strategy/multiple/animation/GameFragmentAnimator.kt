/*
 * Switches a card's corner radius between two dimension values, either at once or through a short
 * overshooting animation that starts from the opposite state.
 */
package com.bralevo.unified.multiple.display.strategy.multiple.animation

import android.animation.ValueAnimator
import android.view.animation.OvershootInterpolator
import androidx.cardview.widget.CardView
import com.bralevo.unified.multiple.display.strategy.multiple.animation.AnimationProperties.ANIMATION_DURATION
import com.bralevo.unified.multiple.display.strategy.multiple.animation.AnimationProperties.getGameCardViewCornerRadius

class GameFragmentAnimator(private val cardView: CardView?) {

    private var animator: ValueAnimator? = null

    fun applyGameCornerRadius(isEnabled: Boolean, isAnimated: Boolean) {
        // A null card makes every call do nothing.
        cardView ?: return

        // Cancelling first stops a running animation from overwriting the radius set below.
        animator?.cancel()

        if (!isAnimated) {
            cardView.radius = getGameCardViewCornerRadius(cardView, isEnabled)
            return
        }

        // The animation always starts from the opposite state's radius, so a card that was
        // mid-animation jumps to that value on the first frame.
        val startRadius = getGameCardViewCornerRadius(cardView, !isEnabled)
        val endRadius = getGameCardViewCornerRadius(cardView, isEnabled)

        animator = ValueAnimator.ofFloat(startRadius, endRadius).apply {
            duration = ANIMATION_DURATION
            interpolator = OvershootInterpolator()
            addUpdateListener {
                cardView.radius = it.animatedValue as Float
            }
        }.also {
            it.start()
        }
    }
}
