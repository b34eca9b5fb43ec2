/*
 * Supplies a single row with a search button inflated from new_search_section, and clicks on the
 * row run the onClick lambda given to the section. On bind, the button takes the style stored
 * under searchbar:games_search_bar after moveImageFromBG. If that key is absent, the button keeps
 * its current look.
 */
package com.bralevo.unified.main.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.config.lobby.style.moveImageFromBG
import com.bralevo.unified.R
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection
import com.bralevo.unified.view.CustomButtonWithImageView

@StabilityInferred(parameters = 0)
class NewSearchSection(
    context: Context,
    val style: Style,
    private val onClick: () -> Unit
) : SingleRowSection<BaseViewHolder>(context) {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        NewSearchSectionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.new_search_section, parent, false),
            onClick
        )

    open inner class NewSearchSectionViewHolder(
        view: View,
        val onClick: () -> Unit
    ) :
        BaseViewHolder(view) {
        private val searchButton: CustomButtonWithImageView = view.findViewById(R.id.button_search)

        override fun bind() {
            // The lookup runs on every bind, so a style present in one bind and missing later
            // leaves the earlier styling in place.
            style.getStyleByKey("searchbar:games_search_bar")?.let {
                searchButton.applyButtonStyle(it.moveImageFromBG())
            }
            // The listener goes on itemView rather than on searchButton. Setting it on each bind
            // replaces the earlier listener instead of adding another.
            itemView.setOnClickListener {
                onClick.invoke()
            }
        }

    }
}
