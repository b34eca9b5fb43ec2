/*
 * Builds an ordered map from each sort id to a selected flag, taking the order from the sorting
 * rules in the filters config and the flags from the saved option state where present.
 */
package com.bralevo.unified.main.gamelist

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.FiltersConfig
import com.bralevo.middle.settings.OptionState

class SortsConfigHandler(filtersConfig: FiltersConfig,val optionState: OptionState): BaseConfigHandler(filtersConfig) {
    val sorting: Map<String, Boolean>
        get() {
            val state = optionState.state

            val result = LinkedHashMap<String, Boolean>()

            var selectedAssigned = false
            filtersConfig.sortingRules?.let { rules ->
                for (item in rules.orderedContent ){
                    // An id with no saved state counts as selected only while no earlier entry is
                    // selected; e.g. empty state and rules a,b give a=true, b=false.
                    val isSelected = state[item.id] ?: !selectedAssigned
                    result[item.id] = isSelected
                    if (result[item.id]!!)
                        selectedAssigned = true
                }
            }
            return result
        }

    object Factory {
        fun create(middleLayer: MiddleLayer,sortState: OptionState): SortsConfigHandler {
            return SortsConfigHandler(
                middleLayer.repository.configs.filters,sortState)
        }
    }
}
