/*
 * Replaces each PLACEHOLDER_CLUB, ignoring case, with the club name, or PLACEHOLDER_CLUB_DEFAULT
 * when the name is null.
 */
@file:JvmName("WelcomePageSectionKt")

package com.bralevo.middle.model.config.lobby.welcome

fun String.replacedClubPlaceholder(clubName: String?): String {
    return replace(
        WelcomePageSection.PLACEHOLDER_CLUB,
        clubName ?: WelcomePageSection.PLACEHOLDER_CLUB_DEFAULT,
        true
    )
}
