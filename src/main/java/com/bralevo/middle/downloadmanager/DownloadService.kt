package com.bralevo.middle.downloadmanager

/**
 * Runs downloads in the background and reports them to its listeners.
 */
interface DownloadService {

    interface DownloadServiceListener {
        fun onProgress(downloadItem: DownloadItem)

        fun onFailed(downloadItem: DownloadItem, e: Exception?)

        fun stateChanged(downloadItem: DownloadItem)
    }

    fun download(downloadItem: DownloadItem)

    fun addListener(listener: DownloadServiceListener)

    fun removeListener(listener: DownloadServiceListener)
}
