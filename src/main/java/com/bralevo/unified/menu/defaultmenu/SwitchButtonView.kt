/*
 * Shows a menu item as a SwitchCompat labelled with the translated item name. User toggles are
 * reported through notifySwitch, while setSelected changes the shown state silently, so a state
 * set from outside never comes back as a user change.
 */
package com.bralevo.unified.menu.defaultmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.MenuItemValueProvider
import com.bralevo.unified.menu.MenuItemView

/** A menu entry that is a switch (sounds, server time); turning it reports the new state. */
class SwitchButtonView(
    context: Context,
    parent: ViewGroup,
    menuItemStyle: MenuItemWrapperStyle,
    menuStyle: MenuStyle,
    valueProvider: MenuItemValueProvider?
) : MenuItemView(context, parent, menuItemStyle, menuStyle, valueProvider) {

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View = SwitchCompat(inflater.context)

    override fun onViewCreated(itemView: View) {
        val switch = itemView as SwitchCompat
        switch.text = I18N.get(menuItemStyle.name)
        switch.setOnCheckedChangeListener { _, isChecked -> notifySwitch(isChecked) }
    }

    /** Shows the switch on or off without reporting a change. */
    override fun setSelected(isSelected: Boolean) {
        val switch = itemView as SwitchCompat
        // Returning when the state already matches leaves the listener untouched.
        if (switch.isChecked == isSelected) return
        // Detached while isChecked changes, because setting it fires the listener and would call
        // notifySwitch; the same reporting listener is put back right after.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = isSelected
        switch.setOnCheckedChangeListener { _, isChecked -> notifySwitch(isChecked) }
    }
}
