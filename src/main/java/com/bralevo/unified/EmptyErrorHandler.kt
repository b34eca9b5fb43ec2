package com.bralevo.unified

import kotlinx.coroutines.flow.FlowCollector

// Errors from the flow are swallowed.
internal suspend fun FlowCollector<Throwable>.ignoreFailedDownloads(throwable: Throwable) {}
