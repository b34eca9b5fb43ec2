package com.bralevo.middle.downloadmanager

import java.io.File
import okhttp3.OkHttpClient

/**
 * Builds download items. The HTTP client and the logical bundles are set by MiddleLayer once.
 */
object DownloadItemProvider {
    lateinit var okHttpClient: OkHttpClient
    lateinit var logicalBundleRepository: LogicalBundleRepository

    /**
     * One URL into one file. An item of the same URL already known to the download manager is
     * returned as it is, so its state and progress show.
     */
    fun forSimpleUrl(url: String, file: File): DownloadItem =
        DownloadManager.find(url) ?: DownloadItem(url, listOf(url), listOf(file))
}
