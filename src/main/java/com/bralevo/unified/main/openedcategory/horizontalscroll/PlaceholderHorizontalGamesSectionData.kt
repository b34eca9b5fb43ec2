/*
 * Makes a placeholder section for a GameSection, keyed by its section ID and holding
 * PLACEHOLDER_ITEMS_COUNT entries built from a default GameInfo.
 */
package com.bralevo.unified.main.openedcategory.horizontalscroll

import android.os.Parcelable

import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.GameSection
import com.bralevo.unified.commons.model.LobbyGameInfo

import kotlinx.parcelize.Parcelize

@Parcelize
data class PlaceholderHorizontalGamesSectionData(
        override val id: String,
        override val games: List<LobbyGameInfo>
) : BaseHorizontalGamesSectionData(id, games), Parcelable {

    companion object {
        private const val PLACEHOLDER_ITEMS_COUNT = 3

        fun from(gameSection: GameSection): PlaceholderHorizontalGamesSectionData {
            val placeholderGameInfo = LobbyGameInfo.Builder(GameInfo()).gameInfo.apply {
                iconUrl = ""
            }
            // The same object is added each time, so all three list entries share it, and changing
            // one changes them all.
            val response = mutableListOf<LobbyGameInfo>().apply {
                for (count in 0 until PLACEHOLDER_ITEMS_COUNT) {
                    add(placeholderGameInfo)
                }
            }
            return PlaceholderHorizontalGamesSectionData(gameSection.sectionId, response)
        }
    }

}
