/*
 * Returns the filter sections for the current mode. SORT_FILTERS wraps the sort-filter content in
 * a single FilterSection. Any other mode copies filterRules' ordered content into a list. If the
 * config for the chosen mode is missing, the result is null.
 */
package com.bralevo.unified.main.gamelist

import com.bralevo.middle.model.config.FiltersConfig
import com.bralevo.middle.model.config.filters.FilterMode
import com.bralevo.middle.model.config.filters.FilterSection

class FiltersConfigHandler(
    filtersConfig: FiltersConfig,
    val filterMode: FilterMode,
) : BaseConfigHandler(filtersConfig) {
    fun getFilterSections(): List<FilterSection>? {
        return if (filterMode == FilterMode.SORT_FILTERS) {
            filtersConfig.sortFiltersContent?.let {
                listOf(FilterSection(it))
            }
        } else {
            filtersConfig.filterRules?.let {
                it.orderedContent
                    .toList()
            }
        }
    }
}
