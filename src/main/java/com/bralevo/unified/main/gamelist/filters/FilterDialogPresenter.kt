/*
 * Runs a filter dialog: per-section on/off flags for content rules live in a companion-level map
 * that every presenter instance shares, get pushed to the view, and trigger a background recount
 * of matching games. A new presenter loads that map from ContentManaging only when it is empty,
 * and it starts paused, so toggles are ignored until onResume. onViewCreated normalises each
 * section and shows the state, onFilterStateChanged keeps each section's "all" option in step with
 * the other options, and reset clears everything. onApply hands a FilterRules snapshot to the
 * middle layer, and onDismiss empties the shared map so the next dialog reloads it.
 */
package com.bralevo.unified.main.gamelist.filters

import android.annotation.SuppressLint
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.gamelist.ContentManaging
import com.bralevo.unified.main.gamelist.FilterRules
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterDialogPresenter(
    private val middleLayer: MiddleLayer,
    private val view: FilterDialogContract.View,
    private val uiScope: CoroutineScope,
    private val initiativeScreenName: String
) : FilterDialogContract.Presenter {

    companion object {
        /**
         * Keyed by section name, then by rule to its selected flag. Later methods cast the inner
         * maps to MutableMap and change them in place.
         */
        private var filtersMap: Map<String, Map<ContentRule, Boolean>> = HashMap()

        private var isFiltersInitialized = false
        fun setFiltersMap(map: Map<String, Map<ContentRule, Boolean>>) {
            // Only a non-empty map counts as initialised, so the empty map set by onDismiss makes
            // the next presenter reload from ContentManaging.
            isFiltersInitialized = map.isNotEmpty()
            filtersMap = map
        }
    }

    /**
     * Set to true at the end of init, so onFilterStateChanged returns false until onResume clears
     * it.
     */
    var paused = false

    /**
     * Holds only the recount launched by onFilterStateChanged, so a newer toggle can cancel an
     * older one. The recounts from onViewCreated and reset are not tracked here.
     */
    private var countJob: Job? = null

    init {
        if (!isFiltersInitialized) {
            // Copies the rules into a mutable outer map, but only when no earlier instance left a
            // non-empty one.
            setFiltersMap(ContentManaging.getFilters(middleLayer).rules.toMutableMap())
        }
        paused = true
    }

    fun createFilterRules(): FilterRules {
        // This is a shallow copy, so FilterRules gets its own outer map while the inner
        // per-section maps are still shared with filtersMap.
        return FilterRules(LinkedHashMap(filtersMap))
    }

    override fun getFilterName(sectionName: String, name: String): String {
        // Walks the configured sections to find option id `name` within `sectionName`. It returns
        // the first match's text, or an empty string when the config has no filter rules or
        // nothing matches.
        middleLayer.repository.configs.filters.filterRules?.orderedContent?.forEach { section ->
            if (section.name == sectionName) {
                section.content.orderedContent.forEach {
                    if (it.id == name) {
                        return it.text
                    }
                }
            }
        }
        return ""
    }

    fun getFilteredGames(): List<LobbyGameInfo> {
        return ContentManaging.getFilteredGames(middleLayer, createFilterRules())
    }

    override fun getSectionType(name: String): String {
        // Uses the first section whose name matches, and falls back to "list" when there are no
        // filter rules or no such section.
        return middleLayer.repository.configs.filters.filterRules?.orderedContent?.find {
            it.name == name
        }?.type ?: "list"
    }

    /**
     * True as soon as any option in any section is selected. It drives whether the reset button is
     * enabled.
     */
    private fun isAnyFilterOptionSelected(): Boolean {
        if (filtersMap.isEmpty()) {
            return false
        }
        filtersMap.forEach { (_, value) ->
            value.forEach { (_, isSelected) ->
                if (isSelected) {
                    return true
                }
            }
        }
        return false
    }

    fun isStateChanged(): Boolean {
        // Compares the current map against freshly fetched filters, which supply the reference
        // state.
        return ContentManaging.getFilters(middleLayer).isStateChanged(filtersMap)
    }

    @SuppressLint("CheckResult")
    override fun onApply() {
        // Applies a snapshot of the current selections. The result of apply is not used.
        createFilterRules().apply(middleLayer, uiScope)
    }

    override fun onConfigurationChanged() {
        view.setFilterState(filtersMap)
    }

    override fun onDismiss(applied: Boolean) {
        // Emptying the shared map forces a reload on the next construction. The screen-opened
        // statistic is sent only when the dialog closes without applying.
        setFiltersMap(HashMap())
        if (!applied) {
            middleLayer.statistics.onScreenOpened(initiativeScreenName)
        }
    }

    /**
     * Flips one option, keeps the section's "all" option consistent, then starts a recount. It
     * returns the option's new state, or false when paused or when the section is unknown.
     */
    override fun onFilterStateChanged(sectionName: String, filter: ContentRule): Boolean {
        if (paused) {
            return false
        }

        view.allowExit(false)
        // View exit has already been disallowed above, even when this returns early for an unknown
        // section.
        val filterMap = filtersMap[sectionName] as? MutableMap<ContentRule, Boolean> ?: return false
        // Turns true into false and false into true. A missing entry compares as not false, so it
        // becomes false.
        filterMap[filter] = filterMap[filter] == false
        // Toggling "all" copies its new state to every other option in the section. The view calls
        // are skipped when those options already all match.
        if (filter.id == "all") {
            if (filterMap[filter] == true) {
                if (!(filterMap.filterKeys { it.id != "all" }.all { it.value })) {
                    filterMap.filterKeys { it.id != "all" }.forEach { entry ->
                        filterMap[entry.key] = true
                        view.setFilterState(sectionName, entry.key, true)
                    }
                }
            } else {
                if (!(filterMap.filterKeys { it.id != "all" }.all { !it.value })) {
                    filterMap.filterKeys { it.id != "all" }.forEach { entry ->
                        filterMap[entry.key] = false
                        view.setFilterState(sectionName, entry.key, false)
                    }
                }
            }
        } else {
            // Check if all other filters are a given state..
            var filtersAreEqual = true
            // The first non-"all" value sets the reference, and any mismatch makes the section
            // mixed. For example, [true, true] sets "all" to true, while [true, false] sets it to
            // false. If "all" is the section's only option, state stays null and "all" becomes
            // false.
            var state: Boolean? = null
            filterMap.filterKeys { it.id != "all" }.forEach { entry ->
                if (state == null) state = entry.value

                state?.let {
                    filtersAreEqual = filtersAreEqual && entry.value == it
                }
            }
            if (filtersAreEqual) {
                // If they're states are true or false - update the all option state.
                filterMap.filterKeys { it.id == "all" }.forEach { entry ->
                    filterMap[entry.key] = state == true
                    view.setFilterState(sectionName, entry.key, state == true)
                }
            } else {
                // If they contain mixed state - set all option to false.
                filterMap.filterKeys { it.id == "all" }.forEach { entry ->
                    filterMap[entry.key] = false
                    view.setFilterState(sectionName, entry.key, false)
                }
            }
        }

        // Cancelling the previous recount means that with rapid toggles only the latest one
        // updates the view.
        countJob?.cancel()
        countJob = uiScope.launch {
            try {
                // Because of the fresh Job(), the IO block is parented to that job rather than to
                // countJob. Cancelling countJob therefore does not stop the filtering already
                // running, but the caller still ends with a CancellationException that the catch
                // below handles.
                val filteredGames = withContext(Dispatchers.IO + Job()) {
                    getFilteredGames()
                }

                // Results count as empty when no game matches or the state equals the reference.
                // For example, 12 matching games with an unchanged state still hide the count and
                // disable exit.
                val isEmptyResults = !(filteredGames.isNotEmpty() && isStateChanged())
                view.disableExit(isEmptyResults)
                view.disableReset(!isAnyFilterOptionSelected())
                view.allowExit(!isEmptyResults)
                if (isEmptyResults) {
                    view.hideGamesCount()
                } else {
                    view.showGamesCount(filteredGames.size)
                }
            } catch (throwable: Throwable) {
                // The wrapping exception is only created, not rethrown.
                if (throwable is CancellationException) {
                    CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, throwable)
                }
                // Every throwable, including a cancellation, is logged and then swallowed.
                Logger.error(throwable)
            }
        }
        return filterMap[filter] == true
    }

    override fun onPause() {
        paused = true
    }

    override fun onResume() {
        paused = false
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated() {
        // If all options of a section share one state, every option including "all" gets that state.
        filtersMap.forEach { (_, data) ->
            (data as MutableMap<ContentRule, Boolean>).apply {
                var state: Boolean? = null
                var filtersAreEqual = true
                filterKeys { it.id != "all" }.forEach { entry ->
                    if (state == null) state = entry.value

                    state?.let {
                        filtersAreEqual = filtersAreEqual && entry.value == it
                    }
                }
                // A state that is not null excludes sections that only contain "all". For example,
                // if all other options are false, "all" is forced to false even when it was true.
                if (filtersAreEqual && state != null) {
                    forEach { (key, _) ->
                        set(key, state ?: false)
                    }
                }
            }
        }

        view.setFilterState(filtersMap)

        // Exit stays disabled while the selections equal the reference state.
        view.disableExit(!isStateChanged())

        // This job is not stored in countJob, so a toggle made soon after creation does not cancel
        // it.
        uiScope.launch {
            try {
                val filteredGames = withContext(Dispatchers.IO + Job()) {
                    getFilteredGames()
                }

                view.disableReset(!isAnyFilterOptionSelected())
                // Unlike the toggle path, a changed state with zero matching games still shows a
                // count of 0 here.
                if (isStateChanged()) {
                    view.showGamesCount(filteredGames.size)
                } else {
                    view.hideGamesCount()
                }
            } catch (throwable: Throwable) {
                // The wrapping exception is only created, not rethrown.
                if (throwable is CancellationException) {
                    CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, throwable)
                }
                Logger.error(throwable)
            }
        }
    }

    override fun reset() {
        // Sets every option, "all" included, to false in place, directly on the shared map.
        filtersMap.forEach { (_, data) ->
            (data as MutableMap<ContentRule, Boolean>).apply {
                for (key in keys) {
                    set(key, false)
                }
            }
        }
        view.setFilterState(filtersMap)
        // Reset is disabled right away because nothing is selected now.
        view.disableReset(true)
        uiScope.launch {
            try {
                val filteredGames = withContext(Dispatchers.IO + Job()) { getFilteredGames() }
                // Uses the same empty-result rule as onFilterStateChanged, so an unchanged state
                // or zero matches hides the count and blocks exit.
                val isEmptyResults = !(filteredGames.isNotEmpty() && isStateChanged())
                view.disableExit(isEmptyResults)
                view.allowExit(!isEmptyResults)
                if (isEmptyResults) {
                    view.hideGamesCount()
                } else {
                    view.showGamesCount(filteredGames.size)
                }
            } catch (throwable: Throwable) {
                // The wrapping exception is only created, not rethrown.
                if (throwable is CancellationException) {
                    CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, throwable)
                }
                Logger.error(throwable)
            }
        }
    }
}
