/*
 * Builds a catch handler for download-item flows that logs each error and emits no replacement
 * item.
 */
package com.bralevo.unified

import com.bralevo.middle.downloadmanager.DownloadItem
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.flow.FlowCollector

private suspend inline fun downloadErrorLogger(logger: Logger): suspend FlowCollector<DownloadItem>.(Throwable) -> Unit =
    {
        logger.error(it)
    }
