/*
 * Runs a chosen set of consistency checks over the game content and filter configuration, and
 * reports each result as a line of text. startTests selects TestItems in a fixed order and returns
 * a cold Flow. Each item runs only when the flow is collected, and its text is both emitted and
 * appended to resultsToSave. getTextToSave reads that shared list, so call it after collection has
 * finished. Most check functions return a suffix beginning ": PASS" or ": FAIL", which TestItem
 * appends to the test case's value.
 */
package com.bralevo.middle.data

import com.bralevo.middle.jackpot.JackpotManager
import com.bralevo.middle.model.config.FiltersConfig
import com.bralevo.middle.model.config.GameContentConfig
import com.bralevo.middle.model.config.filters.FilterData
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.LinkedList

class GamesRepositoryTesterImpl(
    private val gameContentConfig: GameContentConfig,
    private val filtersConfig: FiltersConfig,
    private val jackpotList: List<JackpotManager.JackpotInfo>?
) : GamesRepositoryTester {


    /**
     * Holds the results of the current run; startTests clears it, and it fills only while the
     * returned flow is being collected.
     */
    private val resultsToSave = mutableListOf<String>()

    override fun startTests(testCases: List<TestCase>): Flow<String> {

        resultsToSave.clear()

        // Results come out in this list's order, not in the order of testCases, and a case
        // repeated in testCases still runs only once.
        val testsList = listOf(
            TestItem(TestCase.GAMES_TABLE) { gamesTable() },
            TestItem(TestCase.DUPLICATES_IN_FULL_GAMES) { noGamesDuplications() },
            TestItem(TestCase.DUPLICATES_IN_BRAND_GAMES) { noBrandGamesDuplications() },
            TestItem(TestCase.DUPLICATES_IN_FILTERS_GAMES) { noFiltersDuplications() },
            TestItem(TestCase.UNEXPECTED_GAMES_BRAND_LIST) { getNoUnexpectedGamesInBrandListSuffix() },
            TestItem(TestCase.UNEXPECTED_GAMES_IN_FILTERS) { getNoUnexpectedGamesInFiltersSuffix() },
            TestItem(TestCase.MISSED_GAMES_IN_FILTERS) { getAllBrandGamesAreInFiltersSuffix() },
            TestItem(TestCase.VALIDATE_GAME_NAMES) { getValidateAllGameNamesSuffix() },
            TestItem(TestCase.UNEXPECTED_GAME_TYPES) { getUnexpectedGameTypesSuffix() }
        ).filter {
            testCases.contains(it.testCase)
        }

        // The flow is cold: collecting it twice runs every check again and appends a second copy
        // of each result, because the clearing happens in startTests, not inside the flow.
        return flow {
            testsList.forEach {
                val value = it()
                resultsToSave.add(value)
                emit(value)
            }
        }
    }

    /**
     * Separates the saved results with blank lines; for results [A, B] it returns "A\n\nB\n\n",
     * trailing separator included.
     */
    override fun getTextToSave(): String {
        return buildString {
            resultsToSave.forEach {
                append(it)
                append("\n\n")
            }
        }
    }

    /**
     * Pairs a test case with its check; invoking it yields the case's value followed by the
     * check's suffix.
     */
    class TestItem(val testCase: TestCase, val testFunction: () -> String) {
        operator fun invoke(): String {
            val suffix = testFunction()
            return testCase.value + suffix
        }
    }

    /**
     * Prefers sortFiltersContent; only when that is null does it flatten the content ids of every
     * filter rule. When both are null it returns null, which callers treat as "no filters in use".
     */
    private fun getFiltersIds(): List<String>? {
        val sortFiltersContent = filtersConfig.sortFiltersContent

        if (sortFiltersContent != null) {
            return sortFiltersContent.values.map { it.id }
        }
        val filterRules = filtersConfig.filterRules
        if (filterRules != null) {
            return filterRules.values.map { it.content }
                .flatMap { it.map { content -> content.value.id } }
        }
        return null
    }

    /**
     * Builds a tab-separated table with a header and one row per brand game name that getGame
     * resolves; names that don't resolve are left out.
     */
    private fun gamesTable(): String {
        val list = LinkedList<String>()
        list.add("Title\tId\tTechnology\tType\tJackpotIds\tHas jackpot")

        gameContentConfig.gamesNames.mapNotNull { gameContentConfig.getGame(it) }
            .forEach { gameInfo ->
                var hasJackpot = false
                // A game counts as having a jackpot when some known jackpot id starts with one of
                // the game's jackpot ids, and that matched id is not blank. For example, known id
                // "mega_1" and game ids ["mega"] give true.
                jackpotList?.map { it.jackpotId }?.forEach { jackpotId ->
                    gameInfo.jackpotIds
                        ?.firstOrNull { jackpotId.startsWith(it) }
                        ?.let { if (it.isNotBlank()) hasJackpot = true }
                    if (hasJackpot) return@forEach
                }
                list.add("${gameInfo.title}\t${gameInfo.id}\t${gameInfo.gameTechnology}\t${gameInfo.gameType}\t${gameInfo.jackpotIds}\t${hasJackpot}")
            }
        list.forEach { Logger::class.java }
        // The leading ":\n" puts the table on the lines after the test case's value.
        return ":\n${list.joinToString("\n")}"
    }

    /**
     * For each brand game that is found in games, it checks every used filter. A game must appear
     * in at least one related filter (see relatedToFilter). Only the first unrelated filter that
     * holds the game is reported. For example, a "card" game in "table" passes, while the same
     * game in a "slots" filter is reported.
     */
    private fun getUnexpectedGameTypesSuffix(): String {
        val gameContent = gameContentConfig.gamesNames.mapNotNull {
            gameContentConfig.games.find { content ->
                content.id == it
            }
        }

        val filterData = getUsedFilterData()

        val result = mutableListOf<String>()
        gameContent.forEach { content ->
            val unexpectedList = mutableListOf<String>()
            // Stays false unless a related filter actually lists the game; a related filter that
            // doesn't list it doesn't count.
            var hasRelatedFilter = false
            for (filter in filterData) {
                if (relatedToFilter(content, filter.filterId)) {
                    hasRelatedFilter = hasRelatedFilter || filter.gameIds.contains(content.id)
                } else {
                    if (filter.gameIds.contains(content.id) && unexpectedList.isEmpty()) {
                        unexpectedList.add("Game  \"${content.id}\" with \"${content.gameType}\" type is incorrectly in \"${filter.filterId}\" filter")
                        // Only the first unrelated filter holding the game is reported, so at most one
                        // misplacement line is reported per game.
                        continue
                    }
                }
            }
            if (hasRelatedFilter.not()) {
                // The leading newline starts each "not in related filter" entry on its own line
                // inside the printed list.
                result.add("\nGame \"${content.id}\" with \"${content.gameType}\" isn't in related filter")
            }
            result.addAll(unexpectedList)
        }

        return if (result.isNotEmpty()) {
            ": FAIL ($result)"
        } else {
            ": PASS (all brand games are in valid filters)"
        }
    }

    // A game also belongs to the jackpot filter when it has jackpots, and to the table filter when it is a card or roulette game
    private fun relatedToFilter(content: GameInfo, filter: String) =
        content.gameType == filter ||
                (filter == "jackpot" &&
                        content.jackpotIds?.isNotEmpty() == true) ||
                (filter == "table" &&
                        (content.gameType == "card" ||
                                content.gameType == "roulette"))

    private fun noGamesDuplications(): String {
        val games = getGameIds()
        return getNoDuplicationsTestSuffix(games)
    }

    private fun noBrandGamesDuplications(): String {
        val games = gameContentConfig.gamesNames
        return getNoDuplicationsTestSuffix(games)
    }

    /**
     * Each filter that has duplicates adds text such as "\"slots\" - [a],\n". Filters without
     * duplicates add nothing, because passTxt is empty, so an empty suffix means PASS.
     */
    private fun noFiltersDuplications(): String {
        var suffix = ""
        getUsedFilterData().forEach { filter ->
            val filterSuffix = getNoDuplicationsTestSuffix(
                items = filter.gameIds,
                failTxt = "\"${filter.filterId}\" - ",
                passTxt = "",
                ending = ",\n"
            )
            suffix += filterSuffix
        }
        // dropLast(2) strips the final ",\n", which gives ": FAIL (duplicates :\"slots\" - [a])".
        return if (suffix.isNotEmpty()) ": FAIL (duplicates :${suffix.dropLast(2)})"
        else ": PASS (no duplicates)"
    }

    private fun getNoDuplicationsTestSuffix(
        items: List<String>,
        failTxt: String = ": FAIL (duplicates: ",
        passTxt: String = ": PASS (no duplicates)",
        ending: String = ")",
    ): String {
        // Counts occurrences and keeps the ids seen more than once. For ["a","b","a"] the counts
        // are {a=2, b=1}, which leaves the set [a]. Each duplicate is listed once, however often
        // it repeats.
        val duplicates = items.groupingBy { it }
            .eachCount()
            .filter { it.value > 1 }
            .keys
        return if (duplicates.isNotEmpty()) {
            "$failTxt$duplicates$ending"
        } else {
            passTxt
        }
    }

    private fun getFilterGameIds(): List<String> {
        // Merges the game ids of all used filters, with repeats removed.
        return getUsedFilterData().map { it.gameIds }.flatten().distinct()
    }

    private fun getUsedFilterData(): List<FilterData> {
        // Keeps only filter data whose filterId is listed in the filters config; with no ids,
        // every filter-based check sees an empty list.
        val usedFilterIds = getFiltersIds() ?: emptyList()
        return gameContentConfig.filterData.filter { usedFilterIds.contains(it.filterId) }
    }

    private fun getGameIds(): List<String> {
        return gameContentConfig.games.map { it.id }
    }

    private fun getNoUnexpectedGamesInBrandListSuffix(): String {
        val gameIds = getGameIds()
        // Reports brand game names that have no entry in games.
        return getNoUnexpectedItems(gameContentConfig.gamesNames, gameIds, "\"full_game_list\"")
    }

    private fun getNoUnexpectedGamesInFiltersSuffix(): String {
        val gameIds = getFilterGameIds()
        // Reports ids that sit in a filter but not in the brand game list.
        return getNoUnexpectedItems(gameIds, gameContentConfig.gamesNames, "\"brand_game_list\"")
    }

    private fun getAllBrandGamesAreInFiltersSuffix(): String {
        val gameIds = getFilterGameIds()
        // Reports brand games that appear in none of the used filters.
        return getNoUnexpectedItems(gameContentConfig.gamesNames, gameIds, "\"game_filters\"")
    }

    /**
     * Lists each entry of source that finalList lacks, in source order; a missing id repeated in
     * source is listed each time. The config label names the list where the ids were expected.
     */
    private fun getNoUnexpectedItems(source: List<String>, finalList: List<String>, config: String): String {
        val missedGames = mutableListOf<String>()
        source.forEach { id ->
            if (finalList.contains(id).not()) {
                missedGames.add(id)
            }
        }
        return if (missedGames.isNotEmpty()) {
            ": FAIL (games are missed in $config : $missedGames)"
        } else {
            ": PASS (all games available)"
        }
    }

    /**
     * A title is invalid when it is empty or starts with whitespace. Ids are collected in a set,
     * so each bad game is named once.
     */
    private fun getValidateAllGameNamesSuffix(): String {
        val invalidNames = mutableSetOf<String>()
        val allGames = gameContentConfig.games
        allGames.forEach { gameInfo ->
            if (gameInfo.title.isNotEmpty()) {
                if (gameInfo.title[0].isWhitespace()) {
                    invalidNames.add(gameInfo.id)
                }
            } else {
                invalidNames.add(gameInfo.id)
            }
        }
        return if (invalidNames.isNotEmpty()) {
            ": FAIL (game names are not valid : $invalidNames)"
        } else {
            ": PASS (all names valid)"
        }
    }
}
