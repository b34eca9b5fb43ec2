/*
 * Abstract base for item spacings whose horizontal gap comes from the recycler padding for a
 * style, split by span count, and whose vertical gap is half the style's top margin. Each value is
 * lazy, so the layout manager and style are read on first access and never again.
 * defaultItemOutRect combines them for subclasses.
 */
package com.bralevo.unified.main.decoration.deprecated

import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.MarginsStyle
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.utils.extentions.getPaddingInPx
import com.bralevo.unified.utils.extentions.getRecyclerPadding

@Deprecated("Uses old columnSpace calculation that depends on spanCount")
abstract class DeprecatedItemDecoration(style: MarginsStyle?, recyclerView: RecyclerView, private val rowSpaceBottom: Int? = null) : RecyclerView.ItemDecoration() {

    protected val horizontalPadding: Int by lazy {
        recyclerView.context.getRecyclerPadding(style as Style?)
    }

    /**
     * Reads spanCount only on first access, so the layout manager must be set by then; later
     * changes are ignored. Example: padding 24 with 3 spans is capped at 2, giving 12; 1 span
     * gives 24; a non-grid manager counts as 2.
     */
    protected val columnSpace: Int by lazy {
        val spanCount = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 2
        horizontalPadding / spanCount.coerceAtMost(2)
    }

    protected val rowSpace: Int by lazy {
        // marginTop is halved by integer division before getPaddingInPx, so 5 becomes 2; a null
        // style or marginTop throws on first access.
        recyclerView.context.getPaddingInPx(style?.marginTop?.div(2)
            ?: throw IllegalArgumentException("Margin top property should not be null in $style"))
    }

    protected val defaultItemOutRect: Rect by lazy {
        // The bottom uses rowSpaceBottom when given, otherwise the same rowSpace as the top.
        Rect(columnSpace, rowSpace, columnSpace, rowSpaceBottom ?: rowSpace)
    }

}
