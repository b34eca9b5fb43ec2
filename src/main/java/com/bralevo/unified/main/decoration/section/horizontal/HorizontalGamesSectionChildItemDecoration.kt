/*
 * Spaces the children of a horizontal games row. Every child gets horizontalPadding on its right,
 * and only the first child also gets it on its left, so neighbours are one padding apart.
 */
package com.bralevo.unified.main.decoration.section.horizontal

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.main.decoration.BaseItemDecoration

class HorizontalGamesSectionChildItemDecoration(
    private val horizontalPadding: Int
) : BaseItemDecoration(0) {

    override fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        // For example, with padding 10 the first item gets left 10 and right 10, and later items
        // get left 0 and right 10.
        outRect.set(if (position == 0) horizontalPadding else 0, 0, horizontalPadding, 0)
    }
}
