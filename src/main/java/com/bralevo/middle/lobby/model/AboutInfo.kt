package com.bralevo.middle.lobby.model

/**
 * What the about screen and the version checks tell of the installed app.
 */
data class AboutInfo(
    val versionName: String,
    val versionCode: Long,
    val applicationId: String
)
