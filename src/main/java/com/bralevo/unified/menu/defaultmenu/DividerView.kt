/*
 * Draws a full-width horizontal line between groups of menu entries, with its height taken from a
 * dimension resource and its look from the item's image style.
 */
package com.bralevo.unified.menu.defaultmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.R
import com.bralevo.unified.menu.MenuItemView
import com.bralevo.unified.utils.extentions.applyBackground

/** A line between groups of menu entries. */
class DividerView(context: Context, parent: ViewGroup, menuItemStyle: MenuItemWrapperStyle, menuStyle: MenuStyle) :
    MenuItemView(context, parent, menuItemStyle, menuStyle) {

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View = View(inflater.context).apply {
        // The height is the separator dimension in pixels, so the line keeps the same thickness
        // across screen densities.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            inflater.context.resources.getDimensionPixelSize(R.dimen.view_line_separator_height)
        )
    }

    override fun onViewCreated(itemView: View) {
        itemView.applyBackground(menuItemStyle.imageView)
    }

    /**
     * A divider has no selected state, so selection is ignored.
     */
    override fun setSelected(isSelected: Boolean) {}
}
