package com.bralevo.middle.qualtrics

/**
 * Surveys offered to the player after a login.
 */
interface Survey {
    fun init()

    /** The URL of the survey the player is due for, or null when none. */
    suspend fun getQualtricsSurveyUrl(): String?
}
