/*
 * Item layouter that, while enabled, hides each laid-out item view and records it in
 * invisibleViewList; when disabled it leaves views untouched.
 */
package com.bralevo.unified.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList

class InvisibleItemLayouter : ItemLayouter<RecyclerView.LayoutManager>(null) {

    var enabled = false
    val invisibleViewList: MutableList<View> = LinkedList()
    override fun layoutItem(section: Section<*>, itemView: View) {
        if(enabled) {
            itemView.visibility = View.INVISIBLE
            invisibleViewList.add(itemView)
        }
    }

}
