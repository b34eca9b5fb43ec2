/*
 * Immutable snapshot of the club selector screen: display texts, action button state, plus
 * optional nearby clubs, current club and URL.
 */
package com.bralevo.middle.clubselector

public data class ClubSelectorState(
    val titleText: String,
    val subtitleText: String,
    val actionButtonText: String,
    val actionButtonState: ActionButtonState,
    val nearestClubs: List<ClubDomain>? = null,
    val currentClub: ClubDomain? = null,
    val viewTheClubUrl: String? = null,
)
