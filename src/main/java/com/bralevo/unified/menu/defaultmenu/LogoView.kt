/*
 * Shows the menu's logo as an ImageView that gets no click listener. The image comes from a fixed
 * drawable and the background from the item's image style.
 */
package com.bralevo.unified.menu.defaultmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.R
import com.bralevo.unified.menu.MenuItemView
import com.bralevo.unified.utils.extentions.applyBackground

/** The menu's logo; it does nothing when tapped. */
class LogoView(context: Context, parent: ViewGroup, menuItemStyle: MenuItemWrapperStyle, menuStyle: MenuStyle) :
    MenuItemView(context, parent, menuItemStyle, menuStyle) {

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View = ImageView(inflater.context)

    /**
     * The drawable is fixed; only the background depends on the menu item.
     */
    override fun onViewCreated(itemView: View) {
        (itemView as ImageView).setImageResource(R.drawable.placeholder)
        itemView.applyBackground(menuItemStyle.imageView)
    }

    /**
     * Selection is ignored, since the logo has no selected look.
     */
    override fun setSelected(isSelected: Boolean) {}
}
