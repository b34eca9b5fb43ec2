/*
 * Holds the options for one game launch as a Parcelable data class. Its fields are mutable, and
 * chaining setters return the same instance so callers can build params step by step.
 */
package com.bralevo.unified.commons.game

import android.os.Bundle
import android.os.Parcelable
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.android.parcel.Parcelize

/**
 * The parameters used to launch a game
 */
@Parcelize
data class LaunchGameParams(
        var gameId: String,
        var gameInfo: LobbyGameInfo? = null,
        var isRealMode: Boolean = true,
        var options: Bundle? = null,
        var skipKriseCheck: Boolean = false,
        var analyticsParams: Map<String, String> = emptyMap(),
        var isGameSwitch: Boolean = false,
        var htmlGameLaunch: Boolean = false
) : Parcelable {

    /**
     * Builds params with only the id set and every other field at its default.
     */
    constructor(gameCode: String) : this(gameId = gameCode)

    companion object {

        const val INVALID_INDEX = -1
        // Companion state is shared by all instances and is not written to the Parcel; the index
        // starts at INVALID_INDEX.
        var gameInfoList: List<LobbyGameInfo> = emptyList()
        var gameIndex = INVALID_INDEX

    }

    fun gameId() = gameId

    fun gameId(gameId : String) = apply { this.gameId = gameId }

    /**
     * A null map keeps the current analytics params instead of clearing them.
     */
    fun analyticParams(analytics : Map<String, String>?) = apply {
        if (analytics != null) this.analyticsParams = analytics
    }

    fun gameInfo(gameInfo : LobbyGameInfo?) = apply { this.gameInfo = gameInfo }

    fun gameSwitch(gameSwitch : Boolean) = apply { this.isGameSwitch = gameSwitch }

    fun options(opts : Bundle?) = apply { this.options = opts }

    fun realMode(realMode : Boolean) = apply { this.isRealMode = realMode }

    fun skipKRiseCheck(skip : Boolean) = apply { this.skipKriseCheck = skip }

}
