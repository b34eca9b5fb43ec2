/*
 * Extends the footer coordinator so that an error view, tagged ERROR_TAG, is stretched down to
 * meet the footer at the bottom of the list. The setup check and applyChanges also fire when the
 * footer height differs from the last one seen. In that case setupVerticalMeasurements resizes the
 * error view instead of shifting the footer.
 */
package com.bralevo.unified.footer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FooterWithErrorCoordinatorLayout : FooterCoordinatorLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Last footer height recorded while an error view was present; stays 0 until then.
     */
    private var footerHeight = 0
    var useOffset = true

    override fun applyChanges(recyclerView: RecyclerView): Boolean {
        return super.applyChanges(recyclerView) || footerChanged(recyclerView)
    }

    private fun footerChanged(recyclerView: RecyclerView): Boolean {
        val footerView = getFooterView(recyclerView)
        // Counts as changed only while an error view exists; a missing footer also counts.
        return (footerView == null || footerView.measuredHeight != footerHeight) && getErrorView(recyclerView) != null
    }

    private fun getErrorView(recyclerView: RecyclerView): View? =
        generateSequence(0) {
            it + 1
        }
        .take(recyclerView.childCount)
        .map { recyclerView.getChildAt(it) }
        .filter { it?.tag == ERROR_TAG }
        .firstOrNull()

    override fun needToSetupVerticalMeasurements(recyclerView: RecyclerView): Boolean {
        return super.needToSetupVerticalMeasurements(recyclerView) || footerChanged(recyclerView)
    }

    override fun setupVerticalMeasurements(recyclerView: RecyclerView, topOffset: Float) {
        val footer = getFooterView(recyclerView)
        if(footer == null) {
            return
        }
        val error = getErrorView(recyclerView)
        if (error == null) {
            super.setupVerticalMeasurements(recyclerView, if (useOffset) topOffset else 0f)
            return
        } else {
            // Example: list bottom 1800 and footer 300 give 1500; an error view of measured height
            // 400 ending at 1200 is resized to 700.
            val positionY = getViewBottomPositionY(recyclerView) - footer.measuredHeight
            if(positionY > getViewBottomPositionY(error) || footerChanged(recyclerView)) {
                error.layoutParams.height =
                    error.measuredHeight + positionY - getViewBottomPositionY(error)
                // Reassigning the params makes the view request a new layout with the changed
                // height.
                error.layoutParams = error.layoutParams
            }
        }

        // Reached only when an error view is present, since the path without one returns earlier.
        footerHeight = footer.measuredHeight
    }

    companion object {
        const val ERROR_TAG = "ERROR_TAG"
    }
}
