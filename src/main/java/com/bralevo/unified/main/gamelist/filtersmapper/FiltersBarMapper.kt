/*
 * Turns each configured filter section into a rule-to-state map and keys it by section name in
 * config order. Sections that come out empty are skipped, and a missing filter config gives an
 * empty FilterRules.
 */
package com.bralevo.unified.main.gamelist.filtersmapper

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.unified.main.gamelist.FilterRules

class FiltersBarMapper(middleLayer: IMiddleLayer) : BaseFiltersMapper(middleLayer) {

    override fun getFilterRules() = LinkedHashMap<String, Map<ContentRule, Boolean>>()
        .also { sections ->
            middleLayer.repository.configs.filters.filterRules?.orderedContent?.forEach { section ->
                getFilterSection(section, middleLayer).takeIf { it.isNotEmpty() }
                    ?.let { sections.put(section.name, it) }
            }
        }
        .let { FilterRules(it) }
}
