/*
 * Places the activity's bingoFab horizontally centred over an item view and a margin above the
 * bottom of a FrameLayout, then makes it visible. Positions come from the screen coordinates of
 * the item and the parent, so the result is relative to the parent.
 */
package com.bralevo.unified

import android.view.View
import android.widget.FrameLayout
import com.bralevo.unified.commons.AndroidUtils

internal class FabPositionLayoutListener (
    private val itemView: View,
    private val parent: FrameLayout,
    private val activity: MainActivity
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first means each registration positions the fab only once, even if later
        // layout passes occur.
        v.removeOnLayoutChangeListener(this)

        val itemLoc = IntArray(2)
        itemView.getLocationOnScreen( itemLoc )
        val parentLocation = IntArray(2)
        parent.getLocationOnScreen( parentLocation )
        val bottomMargin =
            AndroidUtils.getResourceDimensionById( activity, R.dimen.phone_18dp_w )
        // Example: item at screen x 300, parent at 0, item width 120, fab measured width 56 gives
        // 300 - 0 + 60 - 28 = 332.
        val x = itemLoc[ 0 ] - parentLocation[ 0 ] + itemView.width / 2 - activity.bingoFab.measuredWidth / 2
        // The fab's measured size must already be known, or x and y are off by the missing size.
        val y = parent.height - activity.bingoFab.measuredHeight - bottomMargin

        activity.bingoFab.x = x.toFloat()
        activity.bingoFab.y = y.toFloat()
        activity.bingoFab.visibility = View.VISIBLE
    }
}
