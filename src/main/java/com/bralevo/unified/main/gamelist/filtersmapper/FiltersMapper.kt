package com.bralevo.unified.main.gamelist.filtersmapper

import com.bralevo.unified.main.gamelist.FilterRules

/** Builds the lobby's filter rules, with each rule's saved on/off state. */
interface FiltersMapper {
    fun getFilterRules(): FilterRules
}
