/*
 * Orders lobby games in two ways: by name ignoring case, or by last-played time with the newest
 * first. Each ordering is a singleton comparator with an ID string, and both throw when given a
 * null game.
 */
package com.bralevo.unified.main.gamelist.sort

import com.bralevo.unified.commons.model.LobbyGameInfo

class Sorting {

    object Alphabetical : Comparator<LobbyGameInfo> {
        const val ID = "az"

        override fun compare(first: LobbyGameInfo?, second: LobbyGameInfo?): Int {
            // Lowercasing both names first puts "apple" before "Banana".
            return first!!.name.lowercase().compareTo(second!!.name.lowercase())
        }
    }

    object Recently : Comparator<LobbyGameInfo> {
        const val ID = "recently"

        override fun compare(first: LobbyGameInfo?, second: LobbyGameInfo?): Int {
            var time1 = first!!.lastPlayedDate
            var time2 = second!!.lastPlayedDate

            // Games never played sort after all played ones
            if (time1 == 0L) {
                time1 = Long.MIN_VALUE
            }

            if (time2 == 0L) {
                time2 = Long.MIN_VALUE
            }

            // The result is reversed, so the newer game comes first: 200 against 100 returns -1.
            return when {
                time1 < time2 -> {
                    1
                }
                time1 > time2 -> {
                    -1
                }
                else -> {
                    0
                }
            }
        }
    }
}
