/*
 * Shows a single error text row that collapses when there is no message. setData stores a new
 * message and refreshes the section, and bindViewHolder hands it to the holder, which sizes the
 * row, tags it and sets the text. The text view is styled once, when the holder is created, rather
 * than on every bind.
 */
package com.bralevo.unified.inappsearch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection
import com.bralevo.unified.utils.extentions.applyTextFieldStyle

open class ErrorSection(
    context: Context,
    private var title: String?,
    private val style: Style?,
) : SingleRowSection<ErrorSection.ViewHolder>(context) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.error_text, parent, false))
    }

    override fun bindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(title)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The root of the error_text layout must itself be a TextView, or this cast throws.
         */
        internal val title: TextView = itemView as TextView

        init {
            title.applyTextFieldStyle(style, style)
        }

        fun bind(status: String?) {
            // Only null hides the row, so an empty string still leaves it at full height.
            val isShowBanner = status != null
            // Collapse the row when there is no error to show
            itemView.updateLayoutParams {
                height = if (isShowBanner) DEFAULT_ERROR_HEIGHT else NO_ERROR_HEIGHT
            }
            // ERROR_TAG is public, so outside code can recognise a visible error row by its tag; a
            // collapsed row carries no tag.
            itemView.tag = if (isShowBanner) ERROR_TAG else null
            title.text = status
        }
    }

    fun setData(status: String?) {
        title = status
        notifyDataSetChanged()
    }

    companion object {
        private const val NO_ERROR_HEIGHT = 0
        /**
         * -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so a shown error takes the height of its
         * text.
         */
        private const val DEFAULT_ERROR_HEIGHT = -2
        const val ERROR_TAG = "ERROR_TAG"
    }
}
