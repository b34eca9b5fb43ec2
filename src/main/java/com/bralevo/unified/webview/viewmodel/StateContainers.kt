package com.bralevo.unified.webview.viewmodel

import com.bralevo.unified.sportswrapper.SportsReady
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Keeps the login state a page last saw, so a page reacts only to a change. */
interface LastLoginStateContainer {
    var lastLoginState: Boolean?
}

/** Tells a page when it must reload (e.g. after a reconnection). */
interface ReloadStateContainer {
    val reloadFlagStateFlow: Flow<Boolean>
    fun updateReloadFlag(flag: Boolean)
}

/** Launch state of the sports page: first launch, first url and the portal/sportsbook ready flags. */
interface LaunchStateContainer {
    var firstLaunchedUrl: String?
    val sportsReadyFlow: StateFlow<SportsReady>
    val isFirstLaunch: MutableStateFlow<Boolean>
    fun needReloadPageImmediately(willReload: Boolean)
    suspend fun onPortalReady()
    suspend fun onSportsbookReady()
    fun resetSportsReadyFlow()
    fun resetIsFirstLaunchIfNeeded()
}
