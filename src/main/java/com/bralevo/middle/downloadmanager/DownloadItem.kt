package com.bralevo.middle.downloadmanager

import java.io.File

/**
 * One download: the [url]s fetched into [files], one file per URL. Items are equal when their
 * [id] is, so a listener recognises the item it started whichever copy it holds.
 */
class DownloadItem(
    val id: String,
    val urls: List<String>,
    val files: List<File>
) {
    enum class State { Non, InQueue, Downloading, Paused, Downloaded, Failed }

    @Volatile
    var state: State = if (files.isNotEmpty() && files.all { it.exists() }) State.Downloaded else State.Non

    /** Total bytes, 0 until the server told the sizes. */
    @Volatile
    var size: Long = 0L

    @Volatile
    var downloadedBytes: Long = 0L

    val progressPercentage: Int
        get() = when {
            state == State.Downloaded -> 100
            size <= 0L -> 0
            else -> (downloadedBytes * 100 / size).toInt().coerceIn(0, 100)
        }

    override fun equals(other: Any?): Boolean = other is DownloadItem && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "DownloadItem($id, $state, $downloadedBytes/$size)"
}
