/*
 * Initializes analytics with a resolved tracking-consent flag and then reports startup events, all
 * inside one block timed by layer.timeLap. Analytics is initialized first, so every event sent
 * later in the block goes to an initialized analytics instance.
 */
package com.bralevo.middle

import android.content.Intent
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.model.TrackUserActivityType
import com.bralevo.unified.commons.utils.Duration

class AnalyticsAndUpdateInit(private val layer: MiddleLayer, private val intent: Intent) {

    suspend fun run() {
        // Start system services & Managers
        layer.timeLap("init analytics, updateManager") {
            // True when the licensee setting is ENABLED; any other value falls back to the user's
            // allowTrackingActivity choice.
            val shouldTrackUserActivity = layer.repository.configs.licenseeSettings.trackUserActivity
                .let { it == TrackUserActivityType.ENABLED || layer.settings.allowTrackingActivity }

            layer.analytics.init(intent, shouldTrackUserActivity)

            // Analytics only for Initialization
            if (layer.isFirstEntrance) {
                // The flag is cleared before the events are sent, so a later run() on the same
                // layer skips these launch events.
                layer.isFirstEntrance = false
                layer.analytics.sendEvent(Events.just("entrance"))
                layer.analytics.trySendEvent(Events.just("on_app_launch"))
                layer.statistics.onScreenOpened("app_launch")
                layer.analytics.tagScreen(Events.screen("app_launch"))
            }
            layer.analytics.sendEvent(
                Events.just("configuration_download_time").apply {
                    withPlaceholder(
                        "{configurationDonwloadTime}",
                        Duration.duration("configuration_download_time").toString()
                    )
                }
            )

            // The update event is sent only when the update manager reports that the app was
            // updated.
            if (layer.updateManager.checkAppWasUpdated()) {
                layer.analytics.sendEvent(Events.just("application_updated"))
            }
        }
    }
}
