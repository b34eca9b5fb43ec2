/*
 * Turns conversion results into registration URL parameters and stored affiliation state. On a
 * first, non-organic launch with an affiliate, the affiliate and a creferer string built from the
 * licensee's dynamic mapping are saved to the "af_affiliate" preferences.
 * prefillAffiliationTracking reads them back at construction and right after saving, adds
 * registration parameters and sets the installer config. When a creferer exists, it watches user
 * state and wipes the preferences after a login followed by a logout. Every conversion map also
 * goes to AppsFlyerConversationData, and non-organic data is routed by is_fb.
 */
package com.bralevo.middle.analytics.appsflyer

import android.app.Application
import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.InstallerConfig
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.analytics.SimpleTracker
import com.bralevo.unified.commons.model.AffiliationInfo
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class DefaultConversionListener(
    val application: Application,
    simpleTracker: SimpleTracker,
    middleLayer: MiddleLayer,
) : BaseConversionListener(
    simpleTracker = simpleTracker,
    middleLayer = middleLayer,
) {

    /**
     * Set on the first logged-in state and never set back to false, so a later logged-out state
     * triggers reset.
     */
    var wasLoggedIn = false
    /**
     * Holds the single login watcher; it is cancelled before each replacement so repeated prefill
     * calls do not stack collectors.
     */
    var loginCheckJob: Job? = null

    init {
        // Reapplies affiliation saved on an earlier launch, since the conversion callback saves it
        // only on the first launch.
        prefillAffiliationTracking(
            affiliationInfo = middleLayer.repository.configs.licenseeSettings.affiliation,
        )
    }

    override fun onConversionDataSuccess(map: MutableMap<String, Any>) {
        super.onConversionDataSuccess(map)
        val afStatus = map["af_status"]
        // Only a Boolean true counts; a string "true" here gives false.
        val isFirstLaunch = map["is_first_launch"] as? Boolean == true
        val isNonOrganic = "Non-organic".equals(afStatus.toString(), ignoreCase = true)
        val affiliate = map["affiliate"] as? String
        // Read through toString, so both Boolean true and the string "true" in any case give true.
        val isFb = if (map.containsKey("is_fb") && map["is_fb"] != null)
            map["is_fb"].toString().toBoolean() else false

        if (isFirstLaunch && isNonOrganic && affiliate != null) {
            application.getSharedPreferences("af_affiliate", Context.MODE_PRIVATE).edit().apply {
                putString("affiliate", affiliate)
                putString("creferer", getCrefererString(map = map, info = middleLayer.repository.configs.licenseeSettings.affiliation))
                apply()
            }
            // SharedPreferences.apply updates memory at once, so the values just saved are applied
            // in this session too.
            prefillAffiliationTracking(
                affiliationInfo = middleLayer.repository.configs.licenseeSettings.affiliation,
            )
        }
        if (isFirstLaunch) {
            val client = InstallReferrerClient
                .newBuilder(application.baseContext)
                .build()
            // The connection is closed as soon as setup finishes, whatever the response code.
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    client.endConnection()
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }
        if (map.containsKey("af_sub1")) {
            // A null af_sub1 value is stored as an empty string.
            urlIdParameterStore.addUrlIdParameters(urlId = UrlType.REGISTRATION.id, parameters = mapOf("af_sub1" to (map["af_sub1"]?.toString() ?: "")))
        }
        if (isNonOrganic) {
            if (isFb) {
                AppsFlyerConversationData.setFacebookConversationData(map)
            } else {
                AppsFlyerConversationData.setConversationData(map)
            }
        }
        // Every conversion map is added here, organic or not, after the routing above.
        AppsFlyerConversationData.addConversationData(map)
    }

    /**
     * Each mapping value names a field of the conversion map; mapping {src: media_source} with
     * media_source = "fb" gives "src:fb", and several pairs are joined by ";". Returns null when
     * no mapped field is present, so no creferer is saved.
     */
    fun getCrefererString(map: Map<String, Any>, info: AffiliationInfo): String? {
        val crefList: MutableList<String> = mutableListOf()
        for (entry in info.dynamicMapping.entries) {
            val key = entry.key
            val value = entry.value
            if (map.containsKey(value)) {
                crefList.add("$key:${map[value]}")
            }
        }
        return if (crefList.isNotEmpty()) crefList.joinToString(";") else null
    }

    fun prefillAffiliationTracking(
        affiliationInfo: AffiliationInfo,
    ) {
        val preferences = application.getSharedPreferences("af_affiliate", Context.MODE_PRIVATE)
        val affiliate = preferences.getString("affiliate", null)
        if (affiliate != null) {
            urlIdParameterStore.addUrlIdParameters(
                urlId = UrlType.REGISTRATION.id,
                parameters = mapOf("affiliate" to affiliate),
            )
        }

        val creferer = preferences.getString("creferer", null)
        if (creferer != null) {
            // The installer config is replaced only when a creferer was stored.
            middleLayer.repository.installerConfig = InstallerConfig(InstallerConfig.Data(creferer))
            urlIdParameterStore.addUrlIdParameters(
                urlId = UrlType.REGISTRATION.id,
                parameters = mapOf("creferer" to creferer),
            )
            // Adds the whole dynamic mapping as parameters, not the matched conversion values.
            urlIdParameterStore.addUrlIdParameters(
                urlId = UrlType.REGISTRATION.id,
                parameters = affiliationInfo.dynamicMapping,
            )
            // Clear the stored affiliation once the user logs out after having been logged in
            loginCheckJob.cancelSafely()
            loginCheckJob = middleLayer.userService.userStateFlow
                .flowOn(Dispatchers.IO)
                .onEach { state ->
                    try {
                        if (state.isLoggedIn && !wasLoggedIn) {
                            wasLoggedIn = true
                        }
                        // Fires only after a logged-in state has been seen, so a user who starts
                        // logged out keeps the stored affiliation.
                        if (!state.isLoggedIn && wasLoggedIn) {
                            reset()
                            // Cancels the job running this collector from inside it, so reset runs
                            // at most once per watcher.
                            loginCheckJob.cancelSafely()
                        }
                    } catch (e: Throwable) {
                        Logger.error(t = e)
                    }
                }
                .onCompletion { }
                .catch { e ->
                    Logger.error(t = e)
                }
                .launchIn(ioScopeNonCancelable)
        }
    }

    /**
     * Clears every key in the "af_affiliate" file, both affiliate and creferer.
     */
    fun reset() {
        Logger.debug { "Reseting creferer" }
        application.getSharedPreferences("af_affiliate", Context.MODE_PRIVATE).edit().clear().apply()
    }
}
