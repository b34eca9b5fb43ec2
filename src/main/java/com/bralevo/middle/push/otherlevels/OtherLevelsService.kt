/*
 * Connects push handling to OtherLevelsWrapper, keeping the push identity in step with the app's
 * login state. activate loads a tracking id persisted in private shared preferences, or fetches
 * and stores one on first run, and sends it to the wrapper. onLogOut restores that id,
 * updateUserIdentity switches to the logged-in user, and onNewIntent forwards intents with extras
 * and may open a URL via the lobby.
 */
package com.bralevo.middle.push.otherlevels

import android.app.Application
import android.content.Context
import android.content.Intent
import com.bralevo.middle.Lobby
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.middle.push.PushHandler
import com.bralevo.middle.push.PushSender
import com.bralevo.middle.push.PushService
import com.bralevo.middle.sdk.otherlevels.OtherLevelsWrapper
import com.bralevo.unified.commons.model.UserState

class OtherLevelsService(
    application: Application,
    sdkInfo: SdkInfo,
    val lobby: Lobby,
    pushSender: PushSender
) : PushService(application.applicationContext, sdkInfo, pushSender) {

    val application: Application = application
    private var defaultTrackingId: String? = null

    companion object {
        /**
         * The file name comes from the class's simple name, so renaming the class starts a new,
         * empty preferences file.
         */
        private val PREFERENCES_NAME: String = OtherLevelsService::class.java.simpleName
        private const val DEFAULT_TRACKING_ID: String = "defaultTrackingId"
    }

    override fun activate() {
        application.applicationContext?.getSharedPreferences(
            PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )?.apply {
            defaultTrackingId = getString(DEFAULT_TRACKING_ID, null)

            //no stored id yet: take the SDK tracking id and persist it
            if (defaultTrackingId == null) {
                defaultTrackingId = OtherLevelsWrapper.getTrackingId()
                edit().putString(DEFAULT_TRACKING_ID, defaultTrackingId).apply()
            }

            //update push identity
            defaultTrackingId?.let {
                OtherLevelsWrapper.update(it)
            }
        }
    }

    override fun destroy() {
    }

    override fun getPushHandler(): PushHandler {
        return OtherLevelsPushHandler(context, pushSender)
    }

    override fun onLogOut() {
        // Has an effect only after activate has set the id; until then logging out leaves the
        // wrapper's identity unchanged.
        defaultTrackingId?.let {
            OtherLevelsWrapper.update(it)
        }
    }

    override fun onNewIntent(intent: Intent, context: Context) {
        intent.extras?.let { extras ->
            OtherLevelsWrapper.registerIntent(intent)
            val urlKey = getDataKey("url")
            // The URL is looked up and opened only when getDataKey returns a key and the extras
            // hold a string under it.
            if (urlKey != null) {
                extras.getString(urlKey)?.let { url ->
                    lobby.openSampleUrl(context, "", url)
                }
            }
        }
    }

    fun updateIdentity(identity: String?) {
        OtherLevelsWrapper.update(identity)
    }

    override fun updateUserIdentity(userState: UserState) {
        // userId is passed as is, so a null user id becomes a null identity.
        updateIdentity(userState.userId)
    }
}
