/*
 * Supplies a single-row footer section. createViewHolder inflates the footer layout, sets the
 * footer's visibility from the isAllowedOnScreen callback, applies the bottom padding, and wraps
 * the layout in ViewHolder. spanSize reports a span count read from an integer resource.
 */
package com.bralevo.unified.main.footer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralevo.unified.R
import com.bralevo.unified.footer.FooterBarLayout
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection

class FooterSection(
    context: Context,
    private val sectionBottomPadding: Int = 0,
    val isAllowedOnScreen: () -> Boolean = { true }
) : SingleRowSection<FooterSection.ViewHolder>(context) {

    // This is read once at construction, so every spanSize call returns the same value.
    private val footerSpanSize = context.resources.getInteger(R.integer.view_footer_single_row)

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return (LayoutInflater.from(parent.context).inflate(R.layout.footer_section, parent, false)
                as FooterBarLayout).also { footerLayout ->
            footerLayout.findViewById<FooterBarLayout>(R.id.footer).setVisibleOnCurrentScreen(isAllowedOnScreen())
            // The left, top and right padding of the inflated layout is replaced with zero; only
            // the bottom takes sectionBottomPadding.
            footerLayout.setPadding(0, 0, 0, sectionBottomPadding)
        }.let(::ViewHolder)
    }

    override fun spanSize() = footerSpanSize

    inner class ViewHolder(footerBarLayout: FooterBarLayout) : BaseViewHolder(footerBarLayout)
}
