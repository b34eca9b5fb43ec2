package com.bralevo.unified.main.sorting

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralevo.unified.databinding.FullSortFiltersSectionCategoriesIsShownBinding
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection

/**
 * The lobby's sort and filter bar as one full-width row of the main list. Sections added "after
 * the sort filter section" go below it.
 */
class ExtendedSortFiltersSection(context: Context) :
    SingleRowSection<ExtendedSortFiltersSection.ExtendedSortFiltersSectionViewHolder>(context) {

    override fun createViewHolder(parent: ViewGroup) = ExtendedSortFiltersSectionViewHolder(
        FullSortFiltersSectionCategoriesIsShownBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    class ExtendedSortFiltersSectionViewHolder(
        private val binding: FullSortFiltersSectionCategoriesIsShownBinding
    ) : BaseViewHolder(binding.root) {

        /** Space, in pixels, between the bar's edges and its content on both sides. */
        fun setInnerPadding(padding: Int) {
            binding.contentLayout.setPadding(padding, binding.contentLayout.paddingTop, padding, binding.contentLayout.paddingBottom)
        }
    }
}
