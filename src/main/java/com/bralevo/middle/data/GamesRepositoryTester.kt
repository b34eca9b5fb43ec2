package com.bralevo.middle.data

import kotlinx.coroutines.flow.Flow

/** Checks the loaded game content and filters configs for mistakes (debug tool). */
interface GamesRepositoryTester {
    /** Runs the chosen checks; each result line is emitted as it is done. */
    fun startTests(testCases: List<TestCase>): Flow<String>

    /** The results of the last collected run, for saving to a file. */
    fun getTextToSave(): String
}

/** The checks of [GamesRepositoryTester]; [value] heads the result line. */
enum class TestCase(val value: String) {
    GAMES_TABLE("Games table"),
    DUPLICATES_IN_FULL_GAMES("Duplicates in full games list"),
    DUPLICATES_IN_BRAND_GAMES("Duplicates in brand games list"),
    DUPLICATES_IN_FILTERS_GAMES("Duplicates in filters games"),
    UNEXPECTED_GAMES_BRAND_LIST("Unexpected games in brand list"),
    UNEXPECTED_GAMES_IN_FILTERS("Unexpected games in filters"),
    MISSED_GAMES_IN_FILTERS("Missed games in filters"),
    VALIDATE_GAME_NAMES("Validate game names"),
    UNEXPECTED_GAME_TYPES("Unexpected game types"),
}
