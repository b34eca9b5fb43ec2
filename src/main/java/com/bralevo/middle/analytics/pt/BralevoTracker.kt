/*
 * init appends events that saveEvents stored on an earlier run and clears the stored copy. Each
 * event gets the player id and brand added on top of the base JSON. saveEvents stores a snapshot
 * of the whole queue, tags included. Posting follows the batching of the base class.
 */
package com.bralevo.middle.analytics.pt

import android.app.Application
import android.content.SharedPreferences
import com.bralevo.middle.analytics.HttpBatchTracker
import com.bralevo.middle.analytics.TrackerEvent
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.middle.userservice.UserService
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject

/**
 * The platform's own analytics: events carry the player id and brand, and events not yet posted
 * are kept in the analytics preferences across runs.
 */
class BralevoTracker(
    sdkInfo: SdkInfo,
    okHttpClient: OkHttpClient,
    private val prefs: SharedPreferences,
    private val userService: UserService
) : HttpBatchTracker(sdkInfo, okHttpClient) {

    override fun init(application: Application) {
        prefs.getString(PENDING_KEY, null)?.let { stored ->
            val array = JSONArray(stored)
            // Restored items go after anything already queued.
            for (i in 0 until array.length()) queue.add(array.getJSONObject(i))
        }
        // Removed even when nothing was stored, so a saved snapshot is restored at most once.
        prefs.edit().remove(PENDING_KEY).apply()
    }

    /**
     * A missing user id or brand is sent as JSON null rather than leaving the key out.
     */
    override fun toJson(event: TrackerEvent): JSONObject = super.toJson(event)
        .put("playerId", userService.userState.userId ?: JSONObject.NULL)
        .put("brand", sdkInfo.brandName ?: JSONObject.NULL)

    override fun saveEvents() {
        // Overwrites the previous snapshot and leaves the queue as is, so these items can still be
        // posted in this run.
        prefs.edit().putString(PENDING_KEY, JSONArray(queue.toList()).toString()).apply()
    }

    companion object {
        private const val PENDING_KEY = "bralevo_tracker_pending"
    }
}
