package com.bralevo.unified.commons

import kotlinx.coroutines.flow.Flow

/**
 * Restores the gateway connection after it drops and logs the player in again when needed.
 */
interface ReconnectionManager {

    /** Each finished reconnect as (connected, logged in again). */
    fun observeConnection(): Flow<Pair<Boolean, Boolean>>

    fun forceReconnect()

    /** The device's IP address changed, so the session must be renewed. */
    fun ipChanged()

    fun needReconnectRelogin(): Boolean

    fun reconnectEventTriggered()

    fun stopProcessLogin()

    /** True while a reconnect with re-login runs. */
    fun isTryReLogin(): Boolean

    /** True while a re-login after an IP change runs. */
    fun isIPChangeReLoginProcessing(): Boolean

    fun addListener(listener: ReconnectionListener)

    fun removeListener(listener: ReconnectionListener)

    /** A screen that reacts to reconnects. */
    interface ReconnectionListener {
        fun onReconnected(isFirstConnection: Boolean)

        fun onReconnectionDialogClose()

        fun onFailedToReconnect()
    }
}
