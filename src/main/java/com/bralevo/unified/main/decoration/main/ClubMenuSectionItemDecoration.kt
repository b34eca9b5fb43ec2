/*
 * Gives the club menu section columnSpace on each side and twice rowSpace above and below.
 */
package com.bralevo.unified.main.decoration.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.main.club.ClubMenuSection

class ClubMenuSectionItemDecoration(recyclerView: RecyclerView) : MainScreenItemDecoration(recyclerView) {

    override fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ClubMenuSection.ViewHolder) {
            // Matches on the holder type; views held by other holders are left as they are.
            outRect.set(columnSpace, rowSpace * 2, columnSpace, rowSpace * 2)
        }
    }

}
