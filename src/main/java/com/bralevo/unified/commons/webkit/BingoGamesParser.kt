package com.bralevo.unified.commons.webkit

import android.net.Uri

/** Builds the URLs of the bingo lobby's game resources. */
object BingoGamesParser {

    const val VERSION_PARAM = "version"
    const val FULL_GAME_MODE_PARAM = "fullGameMode"

    /** The URL with the game version added as a query parameter; a blank version adds nothing. */
    fun addGameVersion(url: String, version: String): String =
        if (version.isBlank()) url
        else Uri.parse(url).buildUpon().appendQueryParameter(VERSION_PARAM, version).build().toString()

    /** The URL of the game in full-game mode (the game fills the screen, not the lobby's tile). */
    fun convertUrlForBingoGames(url: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter(FULL_GAME_MODE_PARAM, "true").build().toString()
}
