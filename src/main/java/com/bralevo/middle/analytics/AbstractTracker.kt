/*
 * sendEvent turns one app event into at most one tracker event followed by its tags. Parameters
 * come from the config, are rewritten by the tracker and then filled from the event's
 * placeholders. Subclasses only deliver the results through the abstract send and tag methods.
 * Player data builds up in trackerData through merges.
 */
package com.bralevo.middle.analytics

import android.app.Application
import com.bralevo.middle.model.sdk.EventParam
import com.bralevo.middle.model.sdk.ParamMap
import com.bralevo.middle.model.sdk.ParamValue
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.utils.Logger
import org.json.JSONObject

/**
 * One analytics SDK of the licensee SDK config. The config maps the app's events to the tracker's
 * ("events"), gives their parameters ("common_params", "params") and tags ("tags") with
 * {placeholders} that the event fills, and names screens ("screen_tags"). An event the config does
 * not map is not sent to the tracker.
 */
abstract class AbstractTracker(info: SdkInfo?) {

    /**
     * Construction throws IllegalArgumentException when no config is given, so every later read of
     * sdkInfo needs no null check.
     */
    val sdkInfo: SdkInfo = requireNotNull(info) { "Tracker without SDK config" }

    /**
     * This changes only through updateWithTrackerData, so values are added or replaced but never
     * cleared.
     */
    protected var trackerData: TrackerData = TrackerData.EMPTY
        private set

    abstract fun init(application: Application)

    abstract fun sendTrackerEvent(event: TrackerEvent)

    abstract fun sendTrackerTag(tag: TrackerTag)

    abstract fun tagTrackerScreen(screen: ScreenTag)

    abstract fun onLogout()

    /** Lets a tracker rewrite parameters before their placeholders are filled. */
    abstract fun replaceTrackerSpecificPlaceholders(event: EventParam): EventParam

    open fun stop() {}

    open fun saveEvents() {}

    open fun sendPendingEvents() {}

    open fun getSpecificDataToInjectToWebView(urlId: String): String = ""

    open fun replaceUrlParameters(urlId: String, url: String): String = url

    open fun updateWithTrackerData(data: TrackerData) {
        // Unset fields keep their old value. For example, data holding customerId "42" updated
        // with only lastLogin "x" ends up with both "42" and "x".
        trackerData = data.mergeInto(trackerData)
    }

    fun sendEvent(event: AnalyticsEvent) {
        // With no events map every action is sent under its own name. With a map, an action
        // missing from it gives null and the whole event, tags included, is dropped.
        val name = trackerEventName(event.action) ?: return
        // Per-action params are added after the common ones, so when both have key "a" the
        // per-action value of "a" is used.
        val params = (sdkInfo.commonParams.orEmpty() + sdkInfo.params?.get(event.action).orEmpty())
            .mapValues { (_, param) -> resolve(replaceTrackerSpecificPlaceholders(param), event.placeholders) }
        sendTrackerEvent(TrackerEvent(name, params))
        // Tags follow the event. A tag without a type is skipped, and a missing name or value
        // becomes empty.
        sdkInfo.tags?.get(event.action)?.forEach { tag ->
            val type = tag.type ?: return@forEach
            sendTrackerTag(TrackerTag(tag.name.orEmpty(), type, fill(tag.value.orEmpty(), event.placeholders)))
        }
    }

    fun tagScreen(screen: AnalyticsEvent) {
        // Screens without a screen_tags entry are not tagged. The event's placeholders travel
        // unfilled as the screen's params.
        val name = sdkInfo.screenTags?.get(screen.action) ?: return
        tagTrackerScreen(ScreenTag(name, screen.placeholders))
    }

    private fun trackerEventName(action: String): String? {
        val events = sdkInfo.eventsMap ?: return action
        return events[action]
    }

    /**
     * The tracker rewrite runs again at every nesting level, and any param kind other than these
     * two resolves to null.
     */
    private fun resolve(param: EventParam, placeholders: Map<String, String>): Any? = when (param) {
        is ParamValue -> fill(param.value, placeholders)
        is ParamMap -> param.params.mapValues { (_, nested) -> resolve(replaceTrackerSpecificPlaceholders(nested), placeholders) }
        else -> null
    }

    /**
     * Keys are replaced literally in map order, each step working on the previous result. For
     * example, "{a}-{b}" with a→1 and b→2 gives "1-2".
     */
    protected fun fill(template: String, placeholders: Map<String, String>): String =
        placeholders.entries.fold(template) { text, (key, value) -> text.replace(key, value) }

    protected fun paramsJSON(event: TrackerEvent): JSONObject = JSONObject(event.params)

    protected fun logEvent(trackerName: String?, action: String, data: String) {
        Logger.d("$trackerName $action: $data")
    }
}
