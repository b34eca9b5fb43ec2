/*
 * Lists the other apps from the repository's "more from" config. Each one becomes a download to a
 * fixed file named after its application id, which the shared DownloadManager then runs.
 */
package com.bralevo.middle.moreapps

import android.content.Context
import com.bralevo.middle.data.Repository
import com.bralevo.middle.downloadmanager.DownloadItem
import com.bralevo.middle.downloadmanager.DownloadItemProvider
import com.bralevo.middle.downloadmanager.DownloadManager
import com.bralevo.middle.model.AppInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The apps come from the "more from" config; each app's APK is downloaded to
 * filesDir/more_apps/<application id>.apk.
 */
class MoreAppsModelImpl(private val repository: Repository) : MoreAppsModel {

    /**
     * A missing config gives an empty list; the entry matching this app's own package is dropped.
     */
    override fun getMoreAppsList(context: Context): List<AppInfo> =
        repository.configs.moreFromConfig?.appsInfo.orEmpty().filter { it.applicationId != context.packageName }

    override suspend fun getMoreApps(context: Context): List<AppInfo> = withContext(Dispatchers.IO) {
        getMoreAppsList(context)
    }

    override suspend fun downloadItemForApp(context: Context, appInfo: AppInfo): DownloadItem {
        // For application id a.b the file is filesDir/more_apps/a.b.apk; a null id makes the file
        // name "null.apk".
        val file = File(context.filesDir, "$FOLDER/${appInfo.applicationId}$APK")
        // A missing Play link is passed on as an empty URL.
        return DownloadItemProvider.forSimpleUrl(appInfo.googlePlayLink.orEmpty(), file)
    }

    override fun downloadApp(appInfo: AppInfo, downloadItem: DownloadItem) {
        DownloadManager.get().download(downloadItem)
    }

    companion object {
        private const val FOLDER = "more_apps"
        private const val APK = ".apk"
    }
}
