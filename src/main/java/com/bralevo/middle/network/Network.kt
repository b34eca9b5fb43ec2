/*
 * Describes the app's gateway connection: two network managers, a reconnection manager that can be
 * swapped or cleared, the client settings and flows of its state. Connecting has two overloads,
 * one of them with an explicit timeout in seconds.
 */
package com.bralevo.middle.network

import android.content.Context
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.network.NCNetworkManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The gateway (OGW) connection of the app: its network manager, its settings and its state.
 */
interface Network {
    val networkManager: NCNetworkManager
    val offlineNetworkManager: NCNetworkManager
    var reconnectionManager: ReconnectionManager?
    val networkConfiguration: NetworkConfiguration
    /**
     * Holds the current state, so a new collector gets it at once.
     */
    val isConnectedFlow: StateFlow<Boolean>
    val connectEventFlow: Flow<Unit>
    val reconnectFlow: Flow<Unit>

    suspend fun checkNetworkConnection()
    suspend fun connect(context: Context, port: String, address: String, secured: Boolean)
    suspend fun connect(context: Context, port: String, address: String, secured: Boolean, timeoutSeconds: Int)
    fun dispose()
    suspend fun forceReconnect()

    class NoInternetException(message: String?) : Exception(message)
}
