/*
 * Gives banner views column-space sides and a doubled row-space bottom. A banner at position 0
 * gets a larger top gap.
 */
package com.bralevo.unified.main.decoration.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.view.bannerview.BannerView

class WelcomeBannerViewItemDecoration(recyclerView: RecyclerView) :
    MainScreenItemDecoration(recyclerView) {

    override fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (view is BannerView) {
            // With rowSpace 8, the top is 32 at position 0 and 16 elsewhere, and the bottom is
            // always 16.
            val topOffset = if (position != 0) rowSpace * 2 else rowSpace * 4
            outRect.set(columnSpace, topOffset, columnSpace, rowSpace * 2)
        }
    }
}
