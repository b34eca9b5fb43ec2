/*
 * Base for menu item views. Its constructor inflates the view through the subclass's createView,
 * sets the content description from the item name, and then calls onViewCreated. Clicks and switch
 * changes go to an optional listener.
 */
package com.bralevo.unified.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.commons.menu.MenuItemValueProvider

abstract class MenuItemView @JvmOverloads constructor(
    context: Context,
    parent: ViewGroup,
    val menuItemStyle: MenuItemWrapperStyle,
    val menuStyle: MenuStyle,
    var valueProvider: MenuItemValueProvider? = null
) {

    /**
     * createView and onViewCreated run during base construction, before the subclass's own
     * properties are initialised.
     */
    val itemView: View = createView(LayoutInflater.from(context), parent)

    init {
        itemView.contentDescription = menuItemStyle.name
        onViewCreated(itemView)
    }

    /**
     * This initialiser runs after init, so a listener set inside onViewCreated is reset to null.
     */
    private var menuItemListener: MenuItemListener? = null

    fun setMenuItemListener(menuItemListener: MenuItemListener) {
        this.menuItemListener = menuItemListener
    }

    abstract fun setSelected(isSelected: Boolean)

    abstract fun createView(inflater: LayoutInflater, parent: ViewGroup): View
    abstract fun onViewCreated(itemView: View)

    /**
     * If no listener is set, this does nothing.
     */
    fun notifyClick() {
        menuItemListener?.onClick(menuItemStyle)
    }

    fun notifySwitch(isChecked: Boolean) {
        menuItemListener?.onSwitch(menuItemStyle, isChecked)
    }
}
