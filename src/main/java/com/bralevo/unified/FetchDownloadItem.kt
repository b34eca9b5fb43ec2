/*
 * Asks the middle layer's more-apps model for an app's download item and passes the activity
 * along.
 */
package com.bralevo.unified

import com.bralevo.middle.downloadmanager.DownloadItem
import com.bralevo.middle.model.AppInfo

suspend fun MainActivity.fetchDownloadItem(appInfo: AppInfo): DownloadItem {
    return middleLayer.moreAppsModel.downloadItemForApp(this, appInfo)
}
