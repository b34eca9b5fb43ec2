/*
 * Shows a single styled text button for one entry of a menu style. createViewHolder builds a
 * full-width TextView with padding taken from dimension resources. The ViewHolder looks up
 * elementId in style.menuContent and styles the view with the margin, basic, text and button
 * extension helpers. It then sets the localized label and wires taps to onItemClick with that
 * entry.
 */
package com.bralevo.unified.main.club

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuStyle
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyTextStyle
import com.bralevo.unified.utils.extentions.applyViewMargins

class GenericButtonSection(
    context: Context,
    private val elementId: String,
    private val style: SimplifiedMenuStyle,
    private val onItemClick: (MenuItemWrapperStyle) -> Unit,
) : SingleRowSection<GenericButtonSection.ViewHolder>(context) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val genericButtonView = TextView(parent.context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Horizontal and vertical padding come from separate width-based and height-based
            // dimension resources and are applied symmetrically on each axis.
            val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.phone_16dp_w)
            val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.phone_8dp_h)

            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }

        return ViewHolder(genericButtonView, style, elementId, onItemClick)
    }

    inner class ViewHolder(
        itemView: TextView,
        style: SimplifiedMenuStyle,
        elementId: String,
        private val onItemClick: (MenuItemWrapperStyle) -> Unit,
    ) : BaseViewHolder(itemView) {

        init {
            // A missing key gives null, and then the whole block below is skipped. The TextView
            // stays unstyled, has no text and has no click listener.
            val elementStyle = style.menuContent[elementId]

            elementStyle?.also { elementStyle ->
                itemView.apply {
                    applyViewMargins(elementStyle)

                    applyBasicStyle(elementStyle)

                    applyTextStyle(elementStyle)

                    applyButtonStyle(elementStyle)

                    // The style's text is a key for I18N.get, not text to display as-is. When it
                    // is null, the view keeps its empty text.
                    elementStyle.text?.apply {
                        text = I18N.get(this)
                    }

                    // The click passes the same style entry that styled the view, so the receiver
                    // can tell which menu element was tapped.
                    setOnClickListener { onItemClick.invoke(elementStyle) }
                }
            }
        }
    }
}
