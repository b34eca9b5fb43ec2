/*
 * Shows a menu item as a styled TextView whose selected state holds the two-state value. A tap
 * flips the state and reports it through notifySwitch, while setSelected sets it from outside
 * without reporting.
 */
package com.bralevo.unified.menu.defaultmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.MenuItemValueProvider
import com.bralevo.unified.menu.MenuItemView
import com.bralevo.unified.utils.extentions.applyButtonStyle

/** A button with two states (left or right hand): each tap flips it and reports the new state. */
class TwoStateButtonView(
    context: Context,
    parent: ViewGroup,
    menuItemStyle: MenuItemWrapperStyle,
    menuStyle: MenuStyle,
    valueProvider: MenuItemValueProvider?
) : MenuItemView(context, parent, menuItemStyle, menuStyle, valueProvider) {

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View = TextView(inflater.context)

    override fun onViewCreated(itemView: View) {
        (itemView as TextView).text = I18N.get(menuItemStyle.name)
        itemView.applyButtonStyle(menuItemStyle.button)
        itemView.setOnClickListener {
            // The state flips before it is reported, so notifySwitch gets the new value: a button
            // that was unselected reports true.
            itemView.isSelected = !itemView.isSelected
            notifySwitch(itemView.isSelected)
        }
    }

    /**
     * No listener fires here, because the state lives only in isSelected, so updates from outside
     * never report back.
     */
    override fun setSelected(isSelected: Boolean) {
        itemView.isSelected = isSelected
    }
}
