/*
 * Adds an optional clear-all button to the header row: after the base binding sets the title, the
 * button in the same layout is made visible, styled and wired to tell the delete listener to
 * remove all recent entries.
 */
package com.bralevo.unified.inappsearch

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.utils.extentions.applyButtonStyle

class ClearAllHeaderSection(
    context: Context,
    title: String,
    style: Style?,
    private val clearAllStyle: Style?,
    private val deleteRecentlyListener: SearchContract.DeleteRecentlyListener?,
) : HeaderSection(context, title, style) {
    override fun bindViewHolder(viewHolder: HeaderSection.ViewHolder, position: Int) {
        // The base call runs first so the title text is set before the button is configured.
        super.bindViewHolder(viewHolder, position)
        // The "clear all" button is only shown when a style for it is configured
        clearAllStyle?.let {
            val clearAll = viewHolder.itemView.findViewById<TextView>(R.id.clear).apply {
                visibility = View.VISIBLE
                applyButtonStyle(it)
            }
            // With a null listener the button is still shown, but a click does nothing.
            clearAll.setOnClickListener {
                deleteRecentlyListener?.onDeleteAllRecently()
            }
        }
    }
}
