/*
 * Supplies the shared animation duration and reads, per view, the scroll-mode pager padding and
 * the card corner radius that the animators move between.
 */
package com.bralevo.unified.multiple.display.strategy.multiple.animation

import android.view.View
import com.bralevo.unified.html.R

object AnimationProperties {

    const val ANIMATION_DURATION = 200L

    fun getScrollModePagerPadding(pager: View): PagerPadding {
        val resources = pager.resources
        // Each dimension is truncated toward zero by toInt, so a value of 12.7 pixels becomes 12.
        return PagerPadding(
            left = resources.getDimension(R.dimen.scroll_mode_game_pager_offset_left).toInt(),
            top = resources.getDimension(R.dimen.scroll_mode_game_pager_offset_top).toInt(),
            right = resources.getDimension(R.dimen.scroll_mode_game_pager_offset_right).toInt(),
            bottom = resources.getDimension(R.dimen.scroll_mode_game_pager_offset_bottom).toInt()
        )
    }

    fun getGameCardViewCornerRadius(view: View, isEnabled: Boolean): Float {
        // Callers pass the negated flag to get the opposite state's radius.
        return when (isEnabled) {
            true -> view.resources.getDimension(R.dimen.scroll_mode_game_corner_radius)
            false -> view.resources.getDimension(R.dimen.phone_0dp)
        }
    }
}
