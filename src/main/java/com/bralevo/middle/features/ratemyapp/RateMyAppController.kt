/*
 * The click path runs in a fixed order: filter by request id, map the button to a rating, send
 * both player tags and one analytics event, then open the store for Yes.
 */
package com.bralevo.middle.features.ratemyapp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.data.Repository
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.dialogs.CommonDialogs

/**
 * Handles the answer to the rate-my-app alert (request id 57). Yes (the alert's positive button)
 * rates the app (1) and sends the user to the store page of the app, No (0) only reports the
 * rating; both answers go to the player's tags.
 */
class RateMyAppController(
    private val commonDialogs: CommonDialogs,
    private val context: Context,
    private val repository: Repository,
    private val analytics: Analytics
) {
    /**
     * A getter, so the helper is looked up again on every click; the cast requires the application
     * context to be a LobbyApplication.
     */
    private val playerTagsHelper get() = (context.applicationContext as LobbyApplication).middleLayer.playerTagsHelper

    fun onAlertButtonClicked(requestId: Int, buttonId: Int, extra: Bundle?) {
        // Other alerts share this callback, so only this controller's request id is handled.
        if (requestId != REQUEST_ID) return
        // Any button other than the positive one, such as the negative button, counts as No:
        // rating 0 and no store visit.
        val goesToStore = buttonId == BUTTON_SUBMIT
        val rating = if (goesToStore) 1 else 0
        playerTagsHelper.sendAppRatingTags(rating)
        playerTagsHelper.sendAppRatingNavigationTags(goesToStore)
        // For Yes the event gets {rating}=1 and {store_navigation}=true; for No, 0 and false.
        analytics.sendEvent(
            Events.just(EVENT_RATING)
                .withPlaceholder("{rating}", rating.toString())
                .withPlaceholder("{store_navigation}", goesToStore.toString())
        )
        if (goesToStore) openStorePage()
    }

    private fun openStorePage() {
        // The market scheme opens the store app; FLAG_ACTIVITY_NEW_TASK is needed because the
        // context may not be an activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no store app to handle the market link, the web store page opens instead.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + context.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    companion object {
        /**
         * Must match the id the rate-my-app alert was shown with, or clicks are ignored.
         */
        const val REQUEST_ID = 57
        const val BUTTON_SUBMIT = AlertDialogConstants.BUTTON_POSITIVE_ID
        const val EVENT_RATING = "rate_my_app_rating"
        private const val MARKET_URL = "market://details?id="
        private const val STORE_WEB_URL = "https://play.google.com/store/apps/details?id="
    }
}
