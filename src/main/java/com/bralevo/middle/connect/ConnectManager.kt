package com.bralevo.middle.connect

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow

/**
 * Watches the device's network and tells the visible screen when it is lost or back.
 */
interface ConnectManager {
    /** Pairs of the previous and the new connected state. */
    val isConnected: Flow<Pair<Boolean, Boolean>>

    fun onPause()
    fun onResume(fragmentActivity: FragmentActivity)
}
