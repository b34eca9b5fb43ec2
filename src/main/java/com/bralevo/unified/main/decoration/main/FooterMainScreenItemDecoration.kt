/*
 * Gives a FooterBarLayout twice columnSpace on each side and rowSpace above and below.
 */
package com.bralevo.unified.main.decoration.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.footer.FooterBarLayout

class FooterMainScreenItemDecoration(recyclerView: RecyclerView) : MainScreenItemDecoration(recyclerView) {

    override fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (view is FooterBarLayout) {
            // Matched by view type; with the base 8 values this is 16 on each side and 8
            // vertically.
            outRect.set(columnSpace * 2, rowSpace, columnSpace * 2, rowSpace)
        }
    }

}
