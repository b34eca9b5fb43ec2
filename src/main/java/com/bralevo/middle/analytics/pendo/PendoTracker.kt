/*
 * Connects Pendo to the unified analytics layer. init sets Pendo up with the brand's Android key,
 * then follows the player-info flow and starts a Pendo session for each non-null player info it
 * emits. Events go to Pendo.track with their raw params, and logout ends the session. Screen tags
 * and tag values are ignored, and placeholders pass through unchanged.
 */
package com.bralevo.middle.analytics.pendo

import android.app.Application
import com.bralevo.middle.analytics.AbstractTracker
import com.bralevo.middle.analytics.ScreenTag
import com.bralevo.middle.analytics.TrackerEvent
import com.bralevo.middle.analytics.TrackerTag
import com.bralevo.middle.model.sdk.EventParam
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.ums.message.data.GetPlayerInfoData
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import sdk.pendo.io.Pendo

internal class PendoTracker(
    sdkInfo: SdkInfo,
    private val userService: UserService,
    val settings: Settings,
) : AbstractTracker(sdkInfo) {

    override fun init(application: Application) {
        Pendo.setup(application, sdkInfo.keyAndroid, null, null)

        // flowOn moves upstream emission to IO, and collection runs in ioScopeNonCancelable for
        // that scope's lifetime. runCatching drops a failed session start for that item only, so
        // later emissions still start sessions. catch only stops upstream errors from escaping.
        userService.playerInfoFlow.flowOn(Dispatchers.IO)
            .onEach {
                runCatching {
                    // A null emission starts no session and leaves any current one alone.
                    it?.let(::startUserSession)
                }.onFailure { _ ->
                    // Session start failures are ignored
                }
            }
            .onCompletion {
            }
            .catch {
                // Flow failures are ignored
            }
            .launchIn(ioScopeNonCancelable)
    }

    override fun sendTrackerEvent(event: TrackerEvent) {
        Pendo.track(event.name, event.params)
    }

    private fun startUserSession(playerInfo: GetPlayerInfoData) {
        // The Pendo visitor is the player's userId and the account is the brand name, so every
        // player of one brand lands in the same Pendo account.
        val visitorAccountId = playerInfo.userId
        val accountName = sdkInfo.brandName
        val visitorUserDataMap = HashMap<String, Any?>().apply {
            // Personal fields are sent if tracking is allowed, or if the consent dialog has not
            // been shown yet. If allowTrackingActivity is false and the dialog was shown, the map
            // stays empty and only the id and brand name are sent.
            if (settings.allowTrackingActivity || !settings.allowTrackingActivityConsentDialogShown) {
                put(KEY_EMAIL, playerInfo.email)
                put(KEY_FIRST_NAME, playerInfo.firstName)
                put(KEY_LAST_NAME, playerInfo.lastName)
                put(KEY_VIP_LEVEL, playerInfo.vipLevel)
                put(KEY_SIGN_UP_DATE, playerInfo.signupDate)
                put(KEY_INTERNAL_ACCOUNT, playerInfo.isInternalPlayer)
                put(KEY_CLIENT_TYPE, playerInfo.clientType)
            }
        }
        // Visitor metadata is always empty.
        val visitorUserMetadataMap = mapOf<String, Any>()

        Pendo.startSession(
            visitorAccountId,
            accountName,
            visitorUserDataMap,
            visitorUserMetadataMap
        )
    }

    override fun onLogout() {
        Pendo.endSession()
    }

    override fun tagTrackerScreen(screen: ScreenTag) {
        // Not supported in Pendo
    }

    /**
     * Pendo has no placeholders of its own, so the param is returned as given.
     */
    override fun replaceTrackerSpecificPlaceholders(event: EventParam): EventParam {
        return event
    }

    override fun sendTrackerTag(tag: TrackerTag) {
        // Not supported in Pendo
    }

    companion object {
        /**
         * Visitor data keys that the Pendo session receives.
         */
        private const val KEY_CLIENT_TYPE = "Client_type"
        private const val KEY_EMAIL = "Email"
        private const val KEY_FIRST_NAME = "First_name"
        private const val KEY_INTERNAL_ACCOUNT = "Internal_account"
        private const val KEY_LAST_NAME = "Last_name"
        private const val KEY_SIGN_UP_DATE = "Sign_up_date"
        private const val KEY_VIP_LEVEL = "VIP_level"
    }
}
