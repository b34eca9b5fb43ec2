/*
 * Caps a scroll view's height at a fraction of the screen height, on top of any limit its parent
 * sets.
 */
package com.bralevo.unified.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** A scroll view no taller than a share of the screen's height. */
class AdjustableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    private var maxHeightPercent = 1f

    fun setMaxHeightPercent(percent: Float) {
        maxHeightPercent = percent
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxHeight = (resources.displayMetrics.heightPixels * maxHeightPercent).toInt()
        // With a 2000 px screen and 0.5, the cap is 1000; a parent allowing 800 lowers it to 800,
        // and an unspecified parent keeps 1000.
        val limit = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight
            else minOf(maxHeight, MeasureSpec.getSize(heightMeasureSpec))
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST))
    }
}
