/*
 * Spacing for a RecyclerView grid: the first row has no top gap, and each later row gets
 * rowSpacing dp above it. The column spacing is split in half between neighbouring cells, with
 * none at the outer edges. Both spacings default to 0 when unset, and the parent must use a
 * GridLayoutManager.
 */
package com.bralevo.unified.view.draggableview

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.SizeStyle
import com.bralevo.unified.commons.ext.dpToPixels
import com.bralevo.unified.main.decoration.BaseItemDecoration

class SimplifiedCasinoItemDecoration(
    private val style: SizeStyle
) : BaseItemDecoration(0) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any other layout manager makes this cast throw.
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        val itemPosition = parent.getChildAdapterPosition(view)
        // With 3 spans, positions 0 to 2 get no top gap and position 3 onward get rowSpacing.
        val itemSpaceTopRaw = rowSpaceTop(itemPosition, spanCount, view.context)

        val columnSpace = columnSpace(view.context)

        when {
            spanCount == 1 -> {
                outRect.set(0, itemSpaceTopRaw, 0, 0)
            }
            // With a column space of 24 px, the first column gets 12 px on its right, middle
            // columns get 12 px on each side and the last gets 12 px on its left, so every gap is
            // 24 px.
            itemPosition % spanCount == 0 -> {
                outRect.set(0, itemSpaceTopRaw, columnSpace / 2, 0)
            }
            itemPosition % spanCount == spanCount - 1 -> {
                outRect.set(columnSpace / 2, itemSpaceTopRaw, 0, 0)
            }
            else -> {
                outRect.set(columnSpace / 2, itemSpaceTopRaw, columnSpace / 2, 0)
            }
        }
    }

    private fun rowSpaceTop(itemPos: Int, spanCount: Int, context: Context): Int {
        return if (itemPos - spanCount >= 0) context.dpToPixels(style.rowSpacing ?: 0) else 0
    }

    private fun columnSpace(context: Context): Int {
        return context.dpToPixels(style.columnSpacing ?: 0)
    }
}
