/*
 * A single instance is created by init and returned by get. Items live in a companion map keyed by
 * id, which DownloadItemProvider reads through find. download registers an item, marks it InQueue
 * and launches a coroutine that waits for one of MAX_PARALLEL permits. run then fetches each URL
 * and file pair in turn, and fetch checks the item's state on every buffer, so stop ends a
 * transfer by changing that state. Listeners hear every state change through setState, progress on
 * each percent step, and failures.
 */
package com.bralevo.middle.downloadmanager

import android.content.Context
import com.bralevo.unified.utils.Logger
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import okhttp3.Request

/**
 * Downloads items with the shared HTTP client, [MAX_PARALLEL] at a time, writing each file to a
 * ".part" file first and renaming it when complete. Listeners hear every item's progress, state
 * changes and failures; failed items are kept until [removeFailedDownloads].
 */
class DownloadManager private constructor(private val context: Context) : DownloadService {

    private val listeners = CopyOnWriteArrayList<DownloadService.DownloadServiceListener>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val permits = Semaphore(MAX_PARALLEL)

    /**
     * The state is read live, and failed items stay in the map until removeFailedDownloads.
     */
    val failedDownloads: List<DownloadItem>
        get() = items.values.filter { it.state == DownloadItem.State.Failed }

    fun removeFailedDownloads() {
        failedDownloads.forEach { items.remove(it.id) }
    }

    /** Stops the item's transfer: a paused item is kept to be downloaded again, a stopped one is forgotten. */
    fun stop(id: String, pause: Boolean) {
        // Changing the state is what halts run: fetch sees a state other than Downloading on its
        // next read and throws StoppedException. A paused item stays registered, so download can
        // queue it again, and it then restarts from byte zero.
        val item = items[id] ?: return
        setState(item, if (pause) DownloadItem.State.Paused else DownloadItem.State.Non)
        if (!pause) items.remove(id)
    }

    override fun addListener(listener: DownloadService.DownloadServiceListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: DownloadService.DownloadServiceListener) {
        listeners.remove(listener)
    }

    override fun download(downloadItem: DownloadItem) {
        // When an item with this id is already registered, that copy is used and the passed one is
        // ignored.
        val item = items.putIfAbsent(downloadItem.id, downloadItem) ?: downloadItem
        // A queued or running item is left alone, so repeated calls don't start a second transfer.
        if (item.state == DownloadItem.State.InQueue || item.state == DownloadItem.State.Downloading) return
        setState(item, DownloadItem.State.InQueue)
        scope.launch {
            permits.withPermit { run(item) }
        }
    }

    private fun run(item: DownloadItem) {
        // An item stopped or paused while it waited for a permit is skipped here.
        if (item.state != DownloadItem.State.InQueue) return
        setState(item, DownloadItem.State.Downloading)
        try {
            // The counters are reset so a retried or resumed item does not add to earlier values.
            item.downloadedBytes = 0L
            item.size = 0L
            // zip pairs URLs and files by position and drops any surplus. All files of an item
            // share one permit and download one after another.
            item.urls.zip(item.files).forEach { (url, file) -> fetch(item, url, file) }
            setState(item, DownloadItem.State.Downloaded)
        } catch (e: StoppedException) {
            Logger.d("Download stopped: ${item.id}")
        } catch (e: Exception) {
            Logger.e(e)
            setState(item, DownloadItem.State.Failed)
            listeners.forEach { it.onFailed(item, e) }
        }
    }

    private fun fetch(item: DownloadItem, url: String, file: File) {
        val client = DownloadItemProvider.okHttpClient
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw HttpException(response.code, url)
            val body = requireNotNull(response.body)
            // The size grows as each file starts. With two files, the first of 1000 bytes shows
            // 100% when done, then the second's 3000 bytes bring it to 1000/4000, or 25%. An
            // unknown length adds nothing.
            if (body.contentLength() > 0) item.size += body.contentLength()
            file.parentFile?.mkdirs()
            val part = File(file.path + PART_SUFFIX)
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    var lastProgress = -1
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        // The state is checked after a read and before writing, so a stop takes
                        // effect only when more data arrives.
                        if (item.state != DownloadItem.State.Downloading) throw StoppedException()
                        output.write(buffer, 0, read)
                        item.downloadedBytes += read
                        // Listeners hear progress only when the whole percentage changes, not on
                        // every 16 KiB buffer.
                        if (item.progressPercentage != lastProgress) {
                            lastProgress = item.progressPercentage
                            listeners.forEach { it.onProgress(item) }
                        }
                    }
                }
            }
            if (file.exists()) file.delete()
            // A failed rename throws, so the item ends Failed rather than Downloaded.
            if (!part.renameTo(file)) throw java.io.IOException("Cannot move ${part.name} to ${file.name}")
        }
    }

    /**
     * The state is set before listeners run so they read the new value. They run on the caller's
     * thread or the download thread.
     */
    private fun setState(item: DownloadItem, state: DownloadItem.State) {
        item.state = state
        listeners.forEach { it.stateChanged(item) }
    }

    private class StoppedException : Exception()

    companion object {
        const val MAX_PARALLEL = 2
        private const val PART_SUFFIX = ".part"
        private const val BUFFER_SIZE = 16 * 1024

        /**
         * Kept at companion level so find works for DownloadItemProvider even before an instance
         * exists.
         */
        private val items = ConcurrentHashMap<String, DownloadItem>()

        @Volatile
        private var instance: DownloadManager? = null

        fun init(context: Context) {
            // Only the first call creates the instance, and it keeps the application context.
            if (instance == null) instance = DownloadManager(context.applicationContext)
        }

        /**
         * requireNotNull throws IllegalArgumentException with this message when init was never
         * called.
         */
        fun get(): DownloadManager = requireNotNull(instance) { "DownloadManager.init was not called" }

        /** The item with [id] that was handed to the manager, if any. */
        fun find(id: String): DownloadItem? = items[id]
    }
}
