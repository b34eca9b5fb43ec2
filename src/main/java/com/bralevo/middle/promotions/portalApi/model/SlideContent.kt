/*
 * Holds one slide's content and action settings; Moshi generates its JSON adapter from the
 * annotation.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SlideContent(
        val isActive: Boolean,
        val slideContentType: String,
        val slideContentImageURL: String,
        val slideContentBackupImageURL: String,
        val slideContentWCId: String,
        val slideAction: String,
        val slideActionGameCode: String,
        val slideActionURL: String) {

    /**
     * Name the two slideAction values: "url" and "gameLaunch".
     */
    companion object {
        const val ACTION_OPEN_URL = "url"
        const val ACTION_OPEN_GAME = "gameLaunch"
    }
}
