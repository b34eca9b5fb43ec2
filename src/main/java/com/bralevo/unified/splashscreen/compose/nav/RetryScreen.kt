/*
 * Sealed hierarchy of splash destinations that each carry an optional retry message, shown through
 * getMessage with a localized connection-failure fallback. Subtypes fill the message from a
 * localized resource via an optional Context, from a Throwable's message, or from I18N keys looked
 * up at construction. Context and Throwable are @Transient, so serialization leaves them out.
 */
package com.bralevo.unified.splashscreen.compose.nav

import android.content.Context
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.localization.I18N
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class RetryScreen(
    val message: String?,
) : SplashDestination() {

    // Falls back to the generic connection error when no message is set.
    fun getMessage(
        context: Context,
    ): String {
        // Blank text, such as an empty throwable message, also takes the fallback.
        return if (message.isNullOrBlank()) {
            AndroidUtils.getStringLocalized(context, R.string.com_pt_download_failed_cannot_connect_to_server)
        } else {
            message
        }
    }

    /**
     * Without a context the message stays null, so getMessage still shows the connection error.
     */
    @Serializable
    class NoInternetScreen(
        @Transient val context: Context? = null,
    ) : RetryScreen(
        message = context?.let { localizedContext ->
            AndroidUtils.getStringLocalized(localizedContext, R.string.Your_device_is_not_connected_to_the_Internet)
        },
    )

    @Serializable
    data class CannotConnectToServerScreen(
        @Transient val context: Context? = null,
    ) : RetryScreen(
        message = context?.let { localizedContext ->
            AndroidUtils.getStringLocalized(localizedContext, R.string.com_pt_download_failed_cannot_connect_to_server)
        },
    )

    /**
     * A throwable with no message leaves message null and falls back the same way.
     */
    @Serializable
    data class ErrorScreen(
        @Transient val throwable: Throwable? = null,
    ) : RetryScreen(
        message = throwable?.message,
    )

    @Serializable
    class CannotDetectLocationScreen : RetryScreen(
        message = I18N.get("LOBBY_ERROR_TEXT_LOCATION_TIMEOUT_APP_NAME_PLACEHOLDER"),
    )

    /**
     * The I18N lookup runs once, when the object is first initialized, and its text stays fixed
     * afterwards.
     */
    @Serializable
    data object RootedDeviceScreen : RetryScreen(
        message = I18N.get("LOBBY_ROOTED_DEVICE"),
    )

    @Serializable
    data object UnknownCountryScreen : RetryScreen(
        message = I18N.get("LOBBY_LOCATION_UNKNOWN_COUNTRY_LABEL_APP_NAME_PLACEHOLDER"),
    )
}
