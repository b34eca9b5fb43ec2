/*
 * Events are turned into JSON and appended to a shared queue; when the queue reaches the bulk
 * count it is flushed. Tags are only queued and go out with the next flush. A flush takes
 * everything queued in one step and posts it off the calling thread. On failure it puts the batch
 * back at the head of the queue. stop only triggers a flush.
 */
package com.bralevo.middle.analytics

import android.app.Application
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * A tracker that posts its events as a JSON array to the SDK's server URL (plus its events path),
 * in batches of "events_bulk_count" (each at once when 0). Events that could not be posted stay
 * queued for the next batch.
 */
abstract class HttpBatchTracker(info: SdkInfo?, private val okHttpClient: OkHttpClient) : BaseTracker(info) {

    /**
     * Copy-on-write keeps iteration and adds consistent while the upload coroutine re-inserts
     * failed batches.
     */
    protected val queue = CopyOnWriteArrayList<JSONObject>()

    protected open val headers: Map<String, String> = emptyMap()

    /**
     * serverUrl is preferred over baseUrl. With neither, a flush returns early and the queue keeps
     * growing.
     */
    private val endpoint: String?
        get() = (sdkInfo.serverUrl ?: sdkInfo.baseUrl)?.let { it + sdkInfo.eventsPath.orEmpty() }

    override fun init(application: Application) {}

    override fun sendTrackerEvent(event: TrackerEvent) {
        queue.add(toJson(event))
        // A missing or zero count is raised to 1, so each event is posted at once. With a count of
        // 5, the fifth queued item triggers a flush, and queued tags count toward that size too.
        if (queue.size >= (sdkInfo.eventsBulkCount ?: 0).coerceAtLeast(1)) sendPendingEvents()
    }

    override fun sendTrackerTag(tag: TrackerTag) {
        queue.add(JSONObject().put("tag", tag.name).put("type", tag.type.name).put("value", tag.value))
    }

    /** The event as the server gets it; trackers add their own fields. */
    protected open fun toJson(event: TrackerEvent): JSONObject =
        paramsJSON(event).put(EVENT_NAME_KEY, event.name).put(TIMESTAMP_KEY, System.currentTimeMillis())

    override fun sendPendingEvents() {
        val url = endpoint ?: return
        // Copying and removing happen under one lock, so two flushes never post the same items.
        // Items added meanwhile are not in the removed set and stay queued.
        val batch = synchronized(queue) {
            queue.toList().also { queue.removeAll(it.toSet()) }
        }
        if (batch.isEmpty()) return
        // launch returns at once, so sendPendingEvents finishes before the request does.
        ioScopeNonCancelable.launch {
            try {
                val body = JSONArray(batch).toString().toRequestBody(JSON)
                val request = Request.Builder().url(url).post(body).apply { headers.forEach { (k, v) -> header(k, v) } }.build()
                okHttpClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                }
            } catch (e: Exception) {
                Logger.e(e)
                // The failed batch is put back at index 0, so it goes out ahead of events queued
                // since.
                queue.addAll(0, batch)
            }
        }
    }

    override fun stop() {
        // Because the post is asynchronous, stop returns before the upload completes.
        sendPendingEvents()
    }

    companion object {
        const val EVENT_NAME_KEY = "event"
        const val TIMESTAMP_KEY = "timestamp"
        private val JSON = "application/json; charset=utf-8".toMediaType()

    }
}
