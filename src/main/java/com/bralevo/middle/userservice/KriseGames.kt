/*
 * A BrokenGamesInfo variant that carries one game string and compares by value.
 */
package com.bralevo.middle.userservice

data class KriseGames(
    val game: String
) : BrokenGamesInfo()
