/*
 * Gives a BannerView columnSpace on each side and twice rowSpace above and below.
 */
package com.bralevo.unified.main.decoration.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.view.bannerview.BannerView

class BannerViewItemDecoration(recyclerView: RecyclerView) : MainScreenItemDecoration(recyclerView) {

    override fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (view is BannerView) {
            // Matches on the view's type, not the holder's; with the base 8, the vertical offset
            // is 16.
            outRect.set(columnSpace, rowSpace * 2, columnSpace, rowSpace * 2)
        }
    }

}
