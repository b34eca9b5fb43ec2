/*
 * Holds the on/off state of lobby filters, keyed by section title and then by ContentRule, and
 * turns that state into saved settings, an analytics event, title text and a MainGamesFiltration.
 * Calling apply saves the flattened switch state, asks GameListInteractor to re-emit on the IO
 * dispatcher inside the UI scope, then sends the analytics event. The overload that takes a
 * category tag first calls update, which leaves at most one top-section switch on. The rules map
 * is shared and changed in place by update.
 */
package com.bralevo.unified.main.gamelist

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.filters.FilterData
import com.bralevo.middle.model.config.filters.FilterSection
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.middle.recentlyplayed.RecentlyPlayed
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterRules(
    val rules:
        LinkedHashMap<String, Map<ContentRule, Boolean>> = LinkedHashMap()
) {
    fun apply(middleLayer: IMiddleLayer, uiScope: CoroutineScope) {
        // store state of all switches
        middleLayer.settings.mainScreenFiltersState.state = createDataForOptionState()

        val context = Dispatchers.IO + SupervisorJob()
        uiScope.launch {
            try {
                // reEmit runs on the IO dispatcher, so the launched UI coroutine only suspends
                // while it works.
                withContext(context) {
                    GameListInteractor.reEmit()
                }
            } catch (e: Throwable) {
                // failures other than cancellation are swallowed here; cancellation is rethrown
                if (e is CancellationException) {
                    // Cancellation is wrapped with the class name of a caller frame and rethrown,
                    // so the coroutine still ends as cancelled.
                    throw CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
                }
            }
        }

        // This runs right after launch returns, without waiting for reEmit to finish.
        analyticsSendEvent(middleLayer)
    }

    fun apply(categoryTag: String, middleLayer: IMiddleLayer, uiScope: CoroutineScope) {
        update(categoryTag)
        apply(middleLayer, uiScope)
    }

    fun analyticsSendEvent(layer: IMiddleLayer) {
        val selectedIds = StringBuilder()
        rules.values.forEach { map ->
            map.filter { it.value }.forEach { entry ->
                selectedIds.append(entry.key.id)
                selectedIds.append(", ")
            }
        }
        // Drops the trailing ", ": "a, b, " (length 6) becomes substring(0, 4) = "a, b"; an empty
        // builder gives "".
        val filtersString = selectedIds.substring(0, if (selectedIds.length > 2) selectedIds.length - 2 else 0)

        // This is null when there is no top section; otherwise it holds the localized texts of the
        // checked rules.
        val topList = filterTopSectionContentMap()?.filter { entry -> entry.value }
            ?.keys
            ?.map { I18N.get(it.text) }
            ?.joinToString(", ")

        val bottomList = filterBottomSectionContentMap()?.filter { entry -> entry.value }
            ?.keys
            ?.map { I18N.get(it.text) }
            ?.joinToString(", ")

        layer.analytics.sendEvent(
            Events.just("filters_applied").apply {
                withPlaceholder("{filter}", filtersString)
                withPlaceholder("{category}", topList)
                withPlaceholder("{name}", bottomList)
            }
        )
    }

    /**
     * Goes through the sections in insertion order. A section with no checked rule sends null and
     * the loop moves on; the first checked rule found sends its text and ends the method. An empty
     * map sends nothing.
     */
    fun applyTitleText(selectedFilterCallback: (String?) -> Unit) {
        rules.values.forEach { map ->
            val filterSelection = map.keys.find { map[it] == true }
            if (filterSelection != null) {
                selectedFilterCallback(filterSelection.text)
                return
            } else {
                selectedFilterCallback(null)
            }
        }
    }

    /**
     * Each key joins the rule id and the section title, e.g. "slots" under
     * "LOBBY_FILTER_TOP_TITTLE" becomes "slotsLOBBY_FILTER_TOP_TITTLE", so the same id in two
     * sections stays distinct.
     */
    fun createDataForOptionState(): Map<String, Boolean> =
        HashMap<String, Boolean>().also { data ->
            rules.onEach { entry ->
                entry.value.onEach { innerEntry ->
                    data[innerEntry.key.id + entry.key] = innerEntry.value
                }
            }
        }

    fun createMainGamesFiltration(
        sections: List<FilterSection>,
        filtersContent: List<FilterData>,
        recentlyPlayedList: RecentlyPlayed,
        filtersStatus: Map<String, Map<ContentRule, Boolean>> = rules,
    ): MainGamesFiltration {
        val filtersCheckedStates = filtersStatus.values.flatMap { it.entries }
        // The "all" rule is left out, so choosing it on its own filters nothing.
        val filtersChecked: List<ContentRule> = filtersCheckedStates.filter { it.value }
            .map { it.key }
            .filter { it.id != "all" }

        val checkedFilters = filtersChecked.toSet()

        // Checked rules found in "list" sections go to byCategories, and checked rules in any
        // other section type go to byFilters.
        val byCategories = sections.filter { it.type == "list" }
            .flatMap { it.content.orderedContent }
            .filter { checkedFilters.contains(it) }
            .toSet()

        val byFilters = sections.filter { it.type != "list" }
            .flatMap { it.content.orderedContent }
            .filter { checkedFilters.contains(it) }
            .toSet()

        return MainGamesFiltration(
            byCategories,
            byFilters,
            filtersContent,
            recentlyPlayedList
        )
    }

    fun filterBottomSectionContentMap() = rules["LOBBY_FILTER_BOTTOM_TITTLE"]

    fun filterTopSectionContentMap() = rules["LOBBY_FILTER_TOP_TITTLE"]

    fun getContentRule(categoryTag: String): Map.Entry<ContentRule, Boolean>? =
        filterTopSectionContentMap()?.entries?.find { it.key.id == categoryTag }

    fun getTitleGameCategoryText(filterId: String) =
        filterTopSectionContentMap()?.entries?.find { it.key.id == filterId }?.key?.text?.let { I18N.get(it) }
            ?: ""

    fun isAnyFilterSelected() = rules.values.any { innerMap ->
        innerMap.entries.any { entry ->
            entry.value && entry.key.id != "all"
        }
    }

    /**
     * Each section's map is compared by equality; sections that appear only in the argument are
     * not checked.
     */
    fun isStateChanged(filtersMapToCheck: Map<String, Map<ContentRule, Boolean>>): Boolean =
        rules.entries.any { filtersMapToCheck[it.key] != it.value }

    /**
     * The entry is looked up before the switches are cleared. Because the map is cleared first,
     * toggling sets the match to true: for tag "slots", all switches become false and then slots =
     * !false = true. An unknown tag leaves every switch off.
     */
    fun update(categoryTag: String) {
        val entry = getContentRule(categoryTag)

        (filterTopSectionContentMap() as MutableMap<ContentRule, Boolean>?)?.let { map ->
            map.keys.onEach { map[it] = false }
            entry?.let { map[it.key] = !(map[it.key]!!) }
        }
    }
}
