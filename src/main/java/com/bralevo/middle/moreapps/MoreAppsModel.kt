package com.bralevo.middle.moreapps

import android.content.Context
import com.bralevo.middle.downloadmanager.DownloadItem
import com.bralevo.middle.model.AppInfo

/**
 * The licensee's other apps ("more from"), and their APK downloads.
 */
interface MoreAppsModel {
    /** The configured apps other than this one. */
    fun getMoreAppsList(context: Context): List<AppInfo>

    suspend fun getMoreApps(context: Context): List<AppInfo>

    /** The download of the app's APK (its Play link when that is a direct file). */
    suspend fun downloadItemForApp(context: Context, appInfo: AppInfo): DownloadItem

    fun downloadApp(appInfo: AppInfo, downloadItem: DownloadItem)
}
