package com.bralevo.middle.features.ratemyapp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.data.Repository
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.dialogs.CommonDialogs

/**
 * Handles the answer to the rate-my-app alert (request id 57). The rating travels in the alert's
 * extras under [EXTRA_RATING]; a rating at or above the licensee threshold sends the user to the
 * store page of the app, a lower one only reports the rating.
 */
class RateMyAppController(
    private val commonDialogs: CommonDialogs,
    private val context: Context,
    private val repository: Repository,
    private val analytics: Analytics
) {

    fun onAlertButtonClicked(requestId: Int, buttonId: Int, extra: Bundle?) {
        if (requestId != REQUEST_ID || buttonId != BUTTON_SUBMIT) return
        val rating = extra?.getInt(EXTRA_RATING, 0) ?: 0
        val goesToStore = rating >= repository.configs.licenseeSettings.rateApp.positiveReviewThreshold
        analytics.sendEvent(
            Events.just(EVENT_RATING)
                .withPlaceholder("{rating}", rating.toString())
                .withPlaceholder("{store_navigation}", goesToStore.toString())
        )
        if (goesToStore) openStorePage()
    }

    private fun openStorePage() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + context.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    companion object {
        const val REQUEST_ID = 57
        const val BUTTON_SUBMIT = 0
        const val EXTRA_RATING = "rating"
        const val EVENT_RATING = "rate_my_app_rating"
        private const val MARKET_URL = "market://details?id="
        private const val STORE_WEB_URL = "https://play.google.com/store/apps/details?id="
    }
}
