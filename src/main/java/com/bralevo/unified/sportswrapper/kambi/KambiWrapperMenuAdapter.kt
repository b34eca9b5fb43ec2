/*
 * Shows a RecyclerView list of styled menu rows and reports taps on them. The owner assigns
 * `items` and `itemsWidth`, and each assignment rebinds every row. Each row is inflated from the
 * sports wrapper menu layout. `bind` applies the row's style, sets its divider and forces its
 * width. A tap passes that row's style object to `onItemClickListener`.
 */
package com.bralevo.unified.sportswrapper.kambi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyTextStyle
import com.bralevo.unified.utils.extentions.applyViewMargins
import com.bralevo.unified.utils.extentions.setButtonBackground

class KambiWrapperMenuAdapter(
    val onItemClickListener: (MenuItemWrapperStyle) -> Unit
) : RecyclerView.Adapter<KambiWrapperMenuAdapter.MenuViewHolder>() {

    /**
     * Assigning a new list calls notifyDataSetChanged with no diffing, so every visible row is
     * rebound even if only one entry changed.
     */
    var items = listOf<MenuItemWrapperStyle>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Width given to every row's layout params at bind time. It defaults to WRAP_CONTENT, and
     * changing it rebinds all rows so rows already on screen take the new width.
     */
    var itemsWidth = WRAP_CONTENT
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: MenuItemWrapperStyle, last: Boolean) {
            applyMenuItemStyle(itemView, item)
            // This runs after applyMenuItemStyle has styled the divider, so this visibility
            // setting is the one that stays. Only the final row hides its divider, leaving
            // separators between rows.
            itemView.findViewById<View>(R.id.divider).isVisible = last.not()
            itemView.updateLayoutParams<ViewGroup.LayoutParams> { width = itemsWidth }
        }

        fun applyMenuItemStyle(view: View, style: MenuItemWrapperStyle) {
            // True for a null, empty or whitespace-only image value, so a blank value counts as
            // having no icon.
            val noImage = style.buttonImage.isNullOrBlank()

            view.setButtonBackground(style, false)

            view.findViewById<AppCompatImageView>(R.id.icon)?.apply {
                if (noImage) {
                    isVisible = false
                } else {
                    applyButtonStyle(
                        style = style
                    )
                }
            }

            // The guideline is visible only when an icon is shown, keeping the text layout in step
            // with the icon.
            view.findViewById<View>(R.id.guideline)?.isVisible = noImage.not()

            view.findViewById<TextView>(R.id.text)?.apply {
                // Only a null text hides the label. An empty string still goes through styling and
                // I18N lookup.
                if (style.text == null) {
                    isVisible = false
                } else {
                    applyTextStyle(style)
                    applyViewMargins(style = style)
                    text = I18N.get(style.text)
                }
            }

            view.findViewById<View>(R.id.divider).apply {
                applyBasicStyle(style.separator)
            }

            // The listener is set again on each bind, so a recycled row reports the style it is
            // currently showing.
            view.setOnClickListener { onItemClickListener(style) }
        }
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // For a three-item list only position 2 gets last=true. In a one-item list that single row
        // counts as last and shows no divider.
        holder.bind((items[position]), position == items.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.menu_item_sports_wrapper, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
