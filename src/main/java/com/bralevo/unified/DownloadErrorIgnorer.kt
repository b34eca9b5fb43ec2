/*
 * Builds a catch handler for download-item flows that silently swallows every error.
 */
package com.bralevo.unified

import com.bralevo.middle.downloadmanager.DownloadItem
import kotlinx.coroutines.flow.FlowCollector

private suspend inline fun downloadErrorIgnorer(): suspend FlowCollector<DownloadItem>.(Throwable) -> Unit =
    {
    }
