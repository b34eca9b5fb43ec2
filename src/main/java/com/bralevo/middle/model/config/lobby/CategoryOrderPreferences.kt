/*
 * Holds category order lists per kind of user and picks the one that fits the current user.
 */
package com.bralevo.middle.model.config.lobby

import com.bralevo.middle.IMiddleLayer
import com.bralevo.unified.commons.model.PlayerStatistics
import com.bralevo.unified.commons.model.UserGameplayPreference
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CategoryOrderPreferences(
    @Json(name = "array:casino")
    var casino: List<String>? = null,
    @Json(name = "array:sports")
    var sports: List<String>? = null,
    @Json(name = "array:logged_in")
    var loggedIn: List<String>? = null,
    @Json(name = "array:logged_in_non_wagered")
    var loggedInNonWagered: List<String>? = null,
    @Json(name = "array:logged_out")
    var loggedOut: List<String>? = null,
) {
    /**
     * Checks run in order. A logged-out user gets loggedOut. A logged-in user whose wager state is
     * NOT_WAGERED gets loggedInNonWagered, whatever their preference. Otherwise CASINO picks
     * casino, SPORTS picks sports, and any other preference picks loggedIn. A null list is
     * returned as is, with no fallback to another list.
     */
    fun getSortOrder(middleLayer: IMiddleLayer): List<String>? = when {
        !middleLayer.userService.userState.isLoggedIn -> loggedOut

        middleLayer.repository.userInfo.playerStatisticsData.wagerState == PlayerStatistics.WagerState.NOT_WAGERED -> loggedInNonWagered

        else -> when (middleLayer.repository.userInfo.userGameplayPreference) {
            UserGameplayPreference.CASINO -> casino
            UserGameplayPreference.SPORTS -> sports
            else -> loggedIn
        }
    }
}
