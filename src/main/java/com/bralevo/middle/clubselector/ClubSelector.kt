package com.bralevo.middle.clubselector

import kotlinx.coroutines.flow.Flow

/**
 * The player's club (venue): the nearest clubs by location or zip code, and the one chosen.
 */
interface ClubSelector : CurrentClubNameProvider {
    fun initialize()

    fun dispose()

    fun selectClub(club: ClubDomain)

    fun observeClubSelectorState(): Flow<ClubSelectorState>

    fun observeEvents(): Flow<Unit>

    fun onTurnOnLocation()

    fun onGpsLocationRequest(force: Boolean)

    fun onLocationResolved()

    suspend fun getClubs(): List<ClubDomain>
}
