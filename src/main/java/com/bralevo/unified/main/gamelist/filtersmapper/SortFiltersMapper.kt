/*
 * Builds filter rules from the sort-filters config as one categories section stored under a fixed
 * key. An empty ordered object stands in when that config is absent, so the result holds at most
 * one section, and none if the pruned map is empty.
 */
package com.bralevo.unified.main.gamelist.filtersmapper

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.filters.FilterSection
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.middle.recentlyplayed.RecentlyPlayedImpl
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.main.gamelist.FilterRules

class SortFiltersMapper(middleLayer: IMiddleLayer) : BaseFiltersMapper(middleLayer) {

    override fun getFilterRules(): FilterRules {
        return LinkedHashMap<String,Map<ContentRule,Boolean>>()
            .also { sections ->
                val sortFiltersJson = middleLayer.repository.configs.filters.sortFiltersContent ?: OrderedJSONObject<ContentRule>()
                (getFilterSection(FilterSection.createCategoriesFilterSection(sortFiltersJson), middleLayer)
                    as LinkedHashMap<ContentRule, Boolean>)
                    .apply {
                        // The base class keeps "recently_played" even when the handler can't show
                        // it, so it is removed here when nothing has been played. The cast to
                        // LinkedHashMap holds because Kotlin's associateWith and filter both
                        // return one, and they keep config order.
                        if((middleLayer.gameLayer.recentlyPlayed as RecentlyPlayedImpl).recentlyPlayedList.isEmpty()){
                            keys.find { it.id == "recently_played" }?.let { remove(it) }
                        }
                    }
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        sections.put("LOBBY_FILTER_TOP_TITTLE", it)
                    }
            }
            .let { FilterRules(it)}
    }
}
