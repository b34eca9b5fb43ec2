package com.bralevo.game.download.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.commons.AndroidUtils

/**
 * Watches connectivity changes while game downloads are restricted to Wi-Fi: when the device is
 * left on a connection that is not Wi-Fi, onWifiLost is called so the activity can tell the user
 * which downloads stopped.
 */
class GameDownloadConnectivityBroadcastReceiver(
    private val settings: Settings,
    private val onWifiLost: () -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // The sticky broadcast delivered on registration reports the old state, not a change.
        if (isInitialStickyBroadcast) {
            return
        }
        if (settings.isWifiUpdateOnly && AndroidUtils.hasConnection(context) &&
            !AndroidUtils.hasWiFiConnection(context)
        ) {
            onWifiLost()
        }
    }
}
