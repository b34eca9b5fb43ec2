/*
 * Renders a single header row with a fixed title. The holder finds the title view in the inflated
 * header layout and applies the style once, when it is created. Each bind only writes the
 * section's title into that view, and subclasses override bindViewHolder to add controls to the
 * same row.
 */
package com.bralevo.unified.inappsearch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection
import com.bralevo.unified.utils.extentions.applyStyle

open class HeaderSection(
    context: Context,
    private val title: String,
    private val style: Style?,
) : SingleRowSection<HeaderSection.ViewHolder>(context) {

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Throws if the layout has no view with R.id.title or if that view is not a TextView.
         */
        internal var title: TextView = itemView.findViewById<View>(R.id.title) as TextView

        init {
            title.applyStyle(style)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.view_header_section, parent, false))
    }

    override fun bindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.apply {
            // The qualified this selects the section's title string, because the holder's own
            // title field would otherwise shadow it.
            title.text = this@HeaderSection.title
        }
    }
}
