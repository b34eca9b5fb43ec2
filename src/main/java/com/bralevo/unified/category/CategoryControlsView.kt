/*
 * Builds a horizontal bar in code holding one search button. Clicks go to whatever listener
 * setListener last gave, and none is ignored.
 */
package com.bralevo.unified.category

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.utils.extentions.applyBackground

/**
 * The bar over a category's grid: its search button.
 */
class CategoryControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun searchButtonClicked()
    }

    private var listener: Listener? = null

    private val searchButton = ImageButton(context).apply {
        contentDescription = "search"
        setImageResource(androidx.appcompat.R.drawable.abc_ic_search_api_material)
        // The listener is read at click time, so it can be set or cleared at any point.
        setOnClickListener { listener?.searchButtonClicked() }
    }

    init {
        orientation = HORIZONTAL
        addView(searchButton)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setSearchVisibility(visible: Boolean) {
        // GONE frees the button's space instead of leaving a blank.
        searchButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun applyStyle(style: Style?) {
        // The background comes from the style's entry under BACKGROUND_STYLE.
        applyBackground(style?.getStyleByKey(BACKGROUND_STYLE))
    }

    companion object {
        const val BACKGROUND_STYLE = "view:category_controls"
    }
}
