/*
 * Watches connectivity changes and handles the answers from the game download error alert. While
 * the activity is resumed, a broadcast receiver listens for connectivity actions; when it calls
 * back, the failed downloads are matched to repository games and the error dialog is shown again
 * with an OnlyWifiException. Alert answers either restart each listed game's download or update,
 * or clear the failed downloads. The receiver is registered in onResume and unregistered in
 * onPause, so the two calls must stay paired.
 */
package com.bralevo.game.download.connectivity

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bralevo.game.GameWrapperFactory
import com.bralevo.game.download.GameState
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.downloadmanager.DownloadManager
import com.bralevo.unified.AlertActivityDelegate
import com.bralevo.unified.commons.game.download.exception.OnlyWifiException
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.dialogs.CommonDialogsImpl

class GameDownloadConnectivityDelegate(
        private val activity: FragmentActivity,
        private val middleLayer: MiddleLayer
) : AlertActivityDelegate {

    private val connectivityIntentFilter = IntentFilter().apply {
        addAction(ConnectivityManager.CONNECTIVITY_ACTION)
    }

    /**
     * The receiver gets the settings and this lambda, and decides itself when to run it.
     */
    private val connectivityBroadcastReceiver = GameDownloadConnectivityBroadcastReceiver(
            middleLayer.settings,
            {
                // Failed download ids are turned into a set and matched against all repository
                // games, so failed ids with no repository game drop out. Any dialog under the
                // error tag is then removed synchronously by dismissNow before the new one is
                // shown.
                val failedDownloads = DownloadManager.get().failedDownloads
                val failedDownloadIds = failedDownloads.map { it.id }.toSet()
                val games = middleLayer.gamesRepository.getGames().filter { failedDownloadIds.contains(it.id) }

                (activity.supportFragmentManager.findFragmentByTag("FM_GAME_DOWNLOAD_ERROR_DIALOG") as? DialogFragment)?.dismissNow()
                (middleLayer.lobby.commonDialogs as CommonDialogsImpl).showGameDownloadErrorDialog(activity, OnlyWifiException(games))
            }
    )


    override fun onAlertButtonClicked(requestId: Int, buttonId: Int, data: Bundle?) {
        // Only request id 113 is handled; every other alert is ignored here.
        if (requestId != 113) {
            return
        }

        when (buttonId) {
            1001 -> {
                // A null bundle or a missing "gameInfo" array leaves nothing to iterate, so
                // nothing happens.
                data?.getParcelableArray("gameInfo", GameInfo::class.java)?.toList()?.forEach {
                    val downloadInfo = GameWrapperFactory.getGameWrapper(it!!).createDownloadInfo(activity, it)
                    // Paused or Non states start a download and update states start an update; any
                    // other state is skipped.
                    if (downloadInfo.state == GameState.Paused || downloadInfo.state == GameState.Non) {
                        middleLayer.gameLayer.downloadGame(it, true)
                    } else if (downloadInfo.state == GameState.CheckingUpdate || downloadInfo.state == GameState.WaitingForUpdate) {
                        middleLayer.gameLayer.updateGame(it, true)
                    }
                }
            }
            1002 -> {
                // The other button discards the failed downloads instead of retrying them.
                DownloadManager.get().removeFailedDownloads()
            }
        }
    }


    override fun onPause(activity: FragmentActivity) {
        activity.unregisterReceiver(connectivityBroadcastReceiver)
    }

    override fun onResume(activity: FragmentActivity) {
        activity.registerReceiver(connectivityBroadcastReceiver, connectivityIntentFilter)
    }
}
