/*
 * Shows the entries of a menu style as one row of equal-width club menu items and reports taps
 * through a callback. createViewHolder builds an empty horizontal LinearLayoutCompat that spans
 * the parent's width. The ViewHolder fills it with one ClubMenuItem per entry in
 * style.menuContent. A tap stamps the section's menuKey onto the tapped entry and then passes that
 * entry to onMenuItemClick.
 */
package com.bralevo.unified.main.club

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuStyle
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection
import com.bralevo.unified.utils.onClickListener
import com.bralevo.unified.view.clubmenuitem.ClubMenuItem

class ClubMenuSection(
    context: Context,
    private val menuKey: String?,
    private val style: SimplifiedMenuStyle,
    private val onMenuItemClick: (MenuItemWrapperStyle) -> Unit
) : SingleRowSection<ClubMenuSection.ViewHolder>(context) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val simplifiedMenuView = LinearLayoutCompat(parent.context, null).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        return ViewHolder(simplifiedMenuView, style, menuKey)
    }

    inner class ViewHolder(itemView: View, style: SimplifiedMenuStyle, menuKey: String?) :
        BaseViewHolder(itemView) {

        init {
            val viewGroup = itemView as ViewGroup
            val layoutParams = LinearLayoutCompat.LayoutParams(
                CTA_BUTTON_WIDTH,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                weight = CTA_BUTTON_WEIGHT
            }

            // Items are added in the iteration order of menuContent. The map keys are ignored, and
            // an empty map leaves the row empty.
            for ((_, value) in style.menuContent) {
                val clubMenuItem = ClubMenuItem(context).apply {
                    id = View.generateViewId()
                }.also {
                    it.applyStyle(value)
                    it.onClickListener {
                        // This writes to the style entry object itself, not to a copy, so the
                        // callback receives the entry already tagged with this section's menuKey.
                        // The key may be null.
                        value.inlineMenuKey = menuKey
                        onMenuItemClick(value)
                    }
                }

                viewGroup.addView(clubMenuItem, layoutParams)
            }
        }
    }

    companion object {
        /**
         * A width of 0 with a weight of 1 makes every item take an equal share of the row. For
         * example, three items in a 900 px row get 300 px each.
         */
        const val CTA_BUTTON_WIDTH = 0
        const val CTA_BUTTON_WEIGHT = 1f
    }
}
