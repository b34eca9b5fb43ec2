/*
 * Holds a bingo lobby's games and tabs, and works out the selected tab and the games shown under
 * it. Setting the games drops any with zero time left and attaches an icon key to each. setData
 * and removeExpiredGames then keep only the tabs that still have at least one game. Each tab's
 * defaultSelectedTab flag marks the selection, and the tabs setter keeps or resets it.
 */
package com.bralevo.unified.bingo

import com.bralevo.middle.bingolobby.BingoGameDomain
import com.bralevo.middle.bingolobby.BingoTabModel

class BingoData(
    val bingoGameTypeIcons: Map<String, List<String>>,
) {
    var listOfGames: List<BingoGameDomain> = mutableListOf()
        set(value) {
            field = value.filter { x -> x.timeLeft != 0L }.toMutableList()
            // The icon is the key whose type list contains the game type, or an empty string if
            // none does.
            field.forEach { x -> x.gameTypeIcon = findRelatedIcon(x.type) }
        }

    var tabs: List<BingoTabModel> = listOf()
        set(newTabs) {
            val oldSelectedTab = selectedTab
            val isNoDefaultTab = newTabs.firstOrNull { it.defaultSelectedTab == true } == null

            // The old selection is kept unless the previous list was empty, or the old tab is gone
            // while the new tabs flag a default.
            val isNewSelectedTabOnly = !(
                field.isEmpty() || // game just opened
                        (!newTabs.contains(oldSelectedTab) && !isNoDefaultTab) // selected tab with some data changed
                    )

            field = newTabs

            if (isNewSelectedTabOnly && oldSelectedTab != null) { // patch old selected tab
                selectTab(oldSelectedTab.id)
            } else if (isNoDefaultTab && newTabs.isNotEmpty()) { // select first tab
                selectTab(newTabs[0].id)
            }
        }

    val selectedTab: BingoTabModel?
        get() = tabs.firstOrNull { tab -> tab.defaultSelectedTab == true }

    val filteredGames: List<BingoGameDomain>
        get() {
            val selectedTabId = selectedTab?.id
            // With no tab selected, every game passes; soonest-ending games come first.
            return listOfGames.filter { game -> selectedTabId?.let { game.tabs.contains(it) } ?: true }.sortedBy { it.timeLeft }
        }

    fun removeExpiredGames(vararg ids: String) {
        // The ids are matched against game names.
        listOfGames = listOfGames.filter { it.name !in ids }.toMutableList()
        filterTabs(tabs)
    }


    fun getGame(id: String) = listOfGames.firstOrNull { it.name == id }

    // We need to change filter tabs as well since we can have situations when there are no more games related to tab
    fun setData(newTabs: List<BingoTabModel>, newListOfGames: List<BingoGameDomain>) {
        // The games must be set first because filterTabs reads listOfGames.
        listOfGames = newListOfGames
        filterTabs(newTabs)
    }

    fun filterTabs(tabs: List<BingoTabModel>) {
        this.tabs = tabs.filter { tab ->
            listOfGames.any {
                it.tabs.contains(tab.id)
            }
        }

    }

    fun findRelatedIcon(bingoGameType: String?): String =
        bingoGameTypeIcons.entries.find { it.value.contains(bingoGameType) }?.key ?: ""

    fun selectTab(tabId: Int) {
        // Any other tab is cleared, so an unknown id leaves no tab selected.
        tabs.forEach { tab -> tab.defaultSelectedTab = tabId == tab.id }
    }

    /**
     * An unknown id returns 0.
     */
    fun getDelayTimeInMilliseconds(gameId: String): Long {
        return listOfGames.firstOrNull { it.name == gameId }
            ?.timeLeft
            ?: 0L
    }
}
