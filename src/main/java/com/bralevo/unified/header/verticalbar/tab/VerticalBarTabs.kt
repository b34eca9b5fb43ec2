package com.bralevo.unified.header.verticalbar.tab

import android.view.Gravity
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.header.verticalbar.bar.BaseVerticalBar
import com.bralevo.unified.utils.extentions.parseColor

/**
 * A tab whose custom view is a TextView with the item's translated name in the bar's text colour;
 * the text bars recolour it on selection.
 */
fun BaseVerticalBar.newTextTab(menuItem: MenuItemWrapperStyle): TabLayout.Tab =
    newTab().setCustomView(TextView(context).apply {
        text = I18N[menuItem.name]
        gravity = Gravity.CENTER
        setTextColor(parseColor(tabStyle.textColor))
    })

/** A plain tab with the item's translated name; the tab bar sets its text colours. */
fun newVerticalTab(tabLayout: TabLayout, menuItem: MenuItemWrapperStyle): TabLayout.Tab =
    tabLayout.newTab().setText(I18N[menuItem.name])
