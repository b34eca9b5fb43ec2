/*
 * Installs the first file of a download item through AndroidUtils; any throwable, including one
 * from an empty files list, is logged and swallowed.
 */
package com.bralevo.unified

import com.bralevo.middle.downloadmanager.DownloadItem
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.utils.Logger

internal fun MainActivity.installDownloadedItem(item : DownloadItem) {
    try {
        AndroidUtils.installApplication(item.files[0], this)
    } catch (e: Throwable) {
        Logger.warn { e }
    }
}
