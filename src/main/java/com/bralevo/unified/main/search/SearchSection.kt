/*
 * Supplies a single row with a search text field and icon inflated from search_section_layout. All
 * setup happens once in the holder's init. Clicks on the field report its current text to the
 * OnSearchListener, and the hint comes from I18N. The background, field and icon take their looks
 * from the section's style under KEY_FIELD and KEY_ICON. setInnerPadding adjusts the row's
 * horizontal padding.
 */
package com.bralevo.unified.main.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.main.OnSearchListener
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection
import com.bralevo.unified.utils.extentions.applyBackground
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.applyTextFieldStyle

@StabilityInferred(parameters = 0)
class SearchSection(
    context: Context,
    private val searchListener: OnSearchListener,
    private val style: Style
) : SingleRowSection<BaseViewHolder>(context) {

    /**
     * These are the keys looked up in the section's Style for the text field and the search icon.
     */
    companion object {
        internal const val KEY_FIELD = "field"
        internal const val KEY_ICON = "search_icon"
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.search_section_layout, parent, false),
            searchListener
        )
    }

    inner class ViewHolder(
        view: View,
        listener: OnSearchListener?
    ) : BaseViewHolder(view) {

        private val field: EditText = view.findViewById(R.id.field)
        private val searchIcon: ImageView = view.findViewById(R.id.search_icon)

        init {
            // Fires on click, not on text change, with whatever text is in the field at that
            // moment. A null listener makes the click do nothing.
            field.setOnClickListener { listener?.onSearch(field.text.toString()) }
            // Deferred through post, so it runs on a later pass of the UI thread's queue rather
            // than during init.
            field.post { field.isCursorVisible = false }
            field.hint = I18N.get("LOBBY_SEARCH_SCREEN_SEARCH_BAR_PLACEHOLDER")
            view.applyBackground(style)
            // The same sub-style is passed as both arguments, and a missing KEY_FIELD entry leaves
            // the field unstyled. The icon's lookup result, by contrast, is passed on even when it
            // is null.
            style.getStyleByKey(KEY_FIELD)?.let { field.applyTextFieldStyle(it, it) }
            searchIcon.applyStyle(style.getStyleByKey(KEY_ICON))
        }

        fun setInnerPadding(padding: Int) {
            // Sets start and end to the same value and keeps top and bottom, e.g. 12 on a row
            // padded 0/6/0/6 gives 12/6/12/6.
            itemView.setPaddingRelative(padding, itemView.paddingTop, padding, itemView.paddingBottom)
        }
    }
}
