/*
 * Builds a single-row section holding a plain TextView whose text is one category's title, looked
 * up by id in the saved filter rules. The view is created in code and styled once when created,
 * while the text is read again on every bind.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.main.gamelist.ContentManaging
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection
import com.bralevo.unified.utils.extentions.applyStyle

/**
 * The title row above a category's games: the category's translated name from the filter rules.
 */
class CategoryTitleSection(
    context: Context,
    private val middle: IMiddleLayer,
    private val style: Style?,
    private val categoryId: String,
) : SingleRowSection<BaseViewHolder>(context) {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        object : BaseViewHolder(TextView(parent.context).apply {
            // Spans the full width of the list; the height follows the text.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            applyStyle(style)
        }) {
            // The filter rules are read anew on each bind, so a rebound row shows the title from
            // the currently saved filters.
            override fun bind() {
                (itemView as TextView).text = ContentManaging.getFilters(middle).getTitleGameCategoryText(categoryId)
            }
        }
}
