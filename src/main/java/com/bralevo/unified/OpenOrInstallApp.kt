/*
 * Picks one action for an app after fetching its download item on the caller's context. It opens
 * the app if installed, installs a finished download from its first file, opens a Google Play
 * link, or else starts a download. The more-apps screen is shown afterwards, but any throw skips
 * it silently.
 */
package com.bralevo.unified

import com.bralevo.middle.downloadmanager.DownloadItem
import com.bralevo.middle.model.AppInfo
import com.bralevo.unified.commons.AndroidUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

suspend fun MainActivity.openOrInstallApp(appInfo: AppInfo, coroutineContext: CoroutineContext) {
    try {
        val downloadItem = withContext(coroutineContext) {
            fetchDownloadItem(appInfo)
        }
        when {
            // The order matters: an installed app is opened even when a finished download exists.
            appInfo.isInstalled -> openExternalApp(appInfo.applicationId)
            downloadItem.state == DownloadItem.State.Downloaded ->
                AndroidUtils.installApplication(
                    downloadItem.files[0],
                    this@openOrInstallApp
                )
            appInfo.googlePlayLink != null && AndroidUtils.isGooglePlayLink(appInfo.googlePlayLink) ->
                AndroidUtils.openInGooglePlay(this@openOrInstallApp, appInfo.googlePlayLink)
            else -> middleLayer.moreAppsModel.downloadApp(appInfo, downloadItem)
        }
        showMoreAppsScreen()
    } catch (e: Throwable) {
        // Any failure, cancellation included, is dropped.
    }
}
