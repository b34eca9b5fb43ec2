/*
 * Keeps the checked category of the sort-filters section in a StateFlow that starts at the "init"
 * tag; resetTag sets it back to that tag.
 */
package com.bralevo.middle.model.config.lobby.sortFiltersSection

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SortFiltersSectionStateImpl : SortFiltersSectionState {

    private val categoryChecked = MutableStateFlow(INIT_TAG)

    override fun getCategoryCheckedStateFlow(): StateFlow<String> = categoryChecked

    override fun updateCategoryCheckedStateFlow(category: String) {
        categoryChecked.value = category
    }

    override fun resetTag() {
        categoryChecked.value = INIT_TAG
    }

    /**
     * Both "" and "init" count as no selection; any other string, such as "slots", does not.
     */
    override fun noCategorySelected(): Boolean = categoryChecked.value.isEmpty() || isInit(categoryChecked.value)

    companion object {
        private const val INIT_TAG = "init"

        fun isInit(category: String?): Boolean = category == INIT_TAG
    }
}
