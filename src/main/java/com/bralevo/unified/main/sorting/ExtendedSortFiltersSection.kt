package com.bralevo.unified.main.sorting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.databinding.FullSortFiltersSectionCategoriesIsShownBinding
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection

/**
 * The lobby's sort and filter bar as one full-width row of the main list. Sections added "after
 * the sort filter section" go below it. Its filter button, styled by [style]'s filter list button,
 * calls [onFilterClicked] with itself as the anchor of the filter dialog.
 */
class ExtendedSortFiltersSection(
    context: Context,
    private val style: Style?,
    private val onFilterClicked: (View) -> Unit
) : SingleRowSection<ExtendedSortFiltersSection.ExtendedSortFiltersSectionViewHolder>(context) {

    override fun createViewHolder(parent: ViewGroup) = ExtendedSortFiltersSectionViewHolder(
        FullSortFiltersSectionCategoriesIsShownBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            buttonFilter.applyButtonStyle(style?.getStyleByKey(FILTER_BUTTON_STYLE))
            buttonFilter.setOnClickListener(onFilterClicked)
        }
    )

    companion object {
        const val FILTER_BUTTON_STYLE = "button:filter_list_button"
    }

    class ExtendedSortFiltersSectionViewHolder(
        private val binding: FullSortFiltersSectionCategoriesIsShownBinding
    ) : BaseViewHolder(binding.root) {

        /** Space, in pixels, between the bar's edges and its content on both sides. */
        fun setInnerPadding(padding: Int) {
            binding.contentLayout.setPadding(padding, binding.contentLayout.paddingTop, padding, binding.contentLayout.paddingBottom)
        }
    }
}
