package com.bralevo.unified.main.gamelist.filters

import com.bralevo.middle.model.config.lobby.ContentRule

/**
 * The game filters dialog: sections of filters (a list or tiles) that the player turns on and
 * off, with the number of games the choice leaves on its apply button.
 */
interface FilterDialogContract {
    interface View {
        /** The checked state of every filter, by section. */
        fun setFilterState(stateMap: Map<String, Map<ContentRule, Boolean>>)
        fun setFilterState(sectionName: String, key: ContentRule, checked: Boolean)
        fun setFilterState(section: String, stateMap: Map<ContentRule, Boolean>)
        fun allowExit(allow: Boolean)
        fun disableExit(disable: Boolean)
        fun disableReset(disable: Boolean)
        fun showGamesCount(count: Int)
        fun hideGamesCount()
        fun dismissAllowingStateLoss()
    }

    interface Presenter {
        fun onViewCreated()
        fun onResume()
        fun onPause()
        fun onConfigurationChanged()
        /** Turns the filter over; returns whether it is now checked. */
        fun onFilterStateChanged(sectionName: String, filter: ContentRule): Boolean
        fun onApply()
        fun reset()
        fun onDismiss(applied: Boolean)
        /** "list" or "tile": how a section shows its filters. */
        fun getSectionType(name: String): String
        fun getFilterName(sectionName: String, name: String): String
    }
}
