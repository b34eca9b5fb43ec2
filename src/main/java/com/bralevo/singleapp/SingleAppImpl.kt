/*
 * Implements region switching and location checking for an app that can run either the sports SDK
 * or the lobby flow, depending on each region's app type. navigateToRegion is the branch point:
 * sports regions rebuild and launch the SDK, and other regions invalidate the middle layer and
 * restart through the splash screen. validateLocation geocodes the device location off the main
 * thread and opens a warning dialog when it does not fit the stored region. Two pieces of state
 * are shared across calls: isLocationValidated gates validation, and deepLinkHandler exists only
 * while the SDK is configured.
 */
package com.bralevo.singleapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.digital_native.sportsdk.MainWebViewActivity
import com.digital_native.sportsdk.SDK
import com.digital_native.sportsdk.analytics.AnalyticsProvider
import com.digital_native.sportsdk.analytics.DefaultAnalyticsProvider
import com.digital_native.sportsdk.push_notifications.BasePushProvider
import com.digital_native.sportsdk.repository.FirebaseRemoteRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.splashscreen.SplashScreenActivity
import com.bralevo.unified.utils.coroutines.newUiScope
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SingleAppImpl : SingleAppInterface {
    /**
     * Set when the sports SDK is built and cleared on navigation to a non-sports region, so
     * interceptDeepLink forwards links only in the sports case.
     */
    private var deepLinkHandler: AnalyticsProvider? = null
    /**
     * Set before the coroutine starts, so a check that fails or is still running is not repeated
     * until resetLocationValidate or a sports navigation clears it.
     */
    private var isLocationValidated = false

    override fun validateLocation(activity: Activity) {
        if (!isLocationValidated) {
            isLocationValidated = true
            // Shows a warning when the device location does not match the selected region
            newUiScope.launch {
                val app = activity.application as LobbyApplication
                // Any exception from getLocation becomes a null location, which getAddress turns
                // into a null address and therefore the default warning text.
                val location = try {
                    app.middleLayer.getLocation(activity)
                } catch (error: Exception) {
                    null
                }
                // Geocoder lookups block, so this runs on the IO dispatcher and the rest of the
                // coroutine resumes in the UI scope.
                val address = withContext(Dispatchers.IO) { getAddress(app.applicationContext, location) }
                val regions = app.middleLayer.repository.getRegions().orEmpty()
                val appRegion = regions.firstOrNull { it.key == app.middleLayer.settings.appRegion }
                // Correct only if geocoding succeeded, the stored region key matches a known
                // region, and that region accepts the address.
                val isAddressCorrect = address != null &&
                        appRegion != null && appRegion.isLocationCorrect(address)
                // With zero or one region there is nothing else to choose, so no warning is shown
                // even for a mismatched location.
                if(regions.size > 1 && !isAddressCorrect) {
                    val wrongLocationText = I18N.get("SINGLE_APP_WRONG_LOCATION")
                    val initialText = if (address == null) I18N.get("SINGLE_APP_WRONG_LOCATION_DEFAULT")
                    else {
                        val incorrectRegion =
                            regions.firstOrNull { it.isLocationCorrect(address) }
                        // Text is built only when some region accepts the address; otherwise text
                        // stays null and the default message is used. The state placeholder is
                        // tried first: for a template with both "[state]" and "[country]" and an
                        // admin area present, only "[state]" is replaced. Without an admin area,
                        // "[country]" is tried next.
                        val text = incorrectRegion?.let {
                            when {
                                wrongLocationText.contains("[state]") && address.adminArea != null -> wrongLocationText.replace("[state]", address.adminArea)
                                wrongLocationText.contains("[country]") -> wrongLocationText.replace("[country]", address.countryName)
                                else -> wrongLocationText
                            }
                        }
                        text ?: I18N.get("SINGLE_APP_WRONG_LOCATION_DEFAULT")
                    }
                    activity.startActivity(
                        WrongLocationDialogActivity.createIntent(initialText, activity)
                    )
                }
            }
        }
    }

    override fun navigateToRegion(
        region: Region,
        activity: FragmentActivity,
        clearPreviousOnChange: Boolean,
        clearCache: Boolean
    ) {
        val lobbyApplication = activity.application as LobbyApplication
        if (region.appType == AppType.sports) {
            isLocationValidated = false
            // The clearCache flag is applied to the SDK config cache before the new SDK instance
            // is built below.
            SDK.clearCacheConfigs(clearCache)
            val versionInfo = AndroidUtils.getVersionInfo(activity.applicationContext)
            SDK.Builder()
                .withSDKParams(
                    SDK.SdkParams(
                        regionEnvType = region.envType,
                        configIdentifier = region.sportsConfigIdentifier,
                        jurisdictionKey = region.jurisdiction,
                        versionName = versionInfo.versionName,
                        versionCode = versionInfo.versionCode.toString(),
                        bundleId = activity.applicationContext.packageName,
                        isDebuggable = AndroidUtils.isDebugEnabled(activity.applicationInfo)
                    )
                )
                .withRegionChangeListener { callingActivity ->
                    callingActivity.startActivity(
                        SingleAppSelectorActivity.createIntentOnRegionChange(
                            lobbyApplication.applicationContext
                        )
                    )
                }
                .withCustomRepository(object : FirebaseRemoteRepository(region.envType) {
                    // Always reports the region's own configured version and ignores the remote
                    // config passed in.
                    override fun getFirebaseConfigVersion(remoteConfig: FirebaseRemoteConfig): String {
                        return region.sportsConfigVersion
                    }
                })
                .withAnalyticsProvider(DefaultAnalyticsProvider().also {
                    // Keeps the provider so interceptDeepLink can hand incoming URIs to it.
                    deepLinkHandler = it
                })
                .withPushProvider(object : BasePushProvider(
                    R.color.color_notification,
                    R.color.color_notification
                ) {
                    override val customerNotificationSmallIcon: Int = R.drawable.notification_icon
                    override val customerNotificationLargeIcon: Int = R.mipmap.ic_launcher
                    override val optInIcon: Int = R.drawable.opt_in_image
                }).build()
            SDK.createIntent(activity).apply {
                // Either flag starts the SDK in a fresh task that clears the back stack, so
                // clearCache alone also clears the task on this path.
                if (clearPreviousOnChange || clearCache) {
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                activity.startActivity(this)
            }
        } else {
            // Clearing the handler makes interceptDeepLink return false while a non-sports region
            // is active.
            deepLinkHandler = null
            // The splash screen is started only after invalidateOnExit has returned inside this
            // coroutine.
            newUiScope.launch {
                lobbyApplication.middleLayer.invalidateOnExit()
                SplashScreenActivity.createIntent(
                    activity,
                    region.loadPhpUrl,
                    envType = region.envType,
                    isRegionChanged = true
                ).apply {
                    // Unlike the sports branch, only clearPreviousOnChange clears the task here;
                    // clearCache has no effect on this path.
                    if (clearPreviousOnChange) {
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    activity.startActivity(this)
                }
            }
        }
    }

    /**
     * Allows the next validateLocation call to run its check again.
     */
    override fun resetLocationValidate() {
        isLocationValidated = false
    }

    override fun isSdkInterface(activity: Activity): Boolean {
        return activity is SDK.MainActivityInterface
    }

    /**
     * Returns the SDK web view activity whatever the middle layer state.
     */
    override fun getActivityClass(middleLayer: MiddleLayer): Class<*> {
        return MainWebViewActivity::class.java
    }

    /**
     * Null when the region list is null or empty, or when no region has the stored key.
     */
    override fun getAppRegion(middleLayer: MiddleLayer): Region? {
        val appRegion = middleLayer.settings.appRegion
        return middleLayer.repository.getRegions().orEmpty()
            .firstOrNull { it.key == appRegion }
    }

    /**
     * Returns the stored region when its key exists. Otherwise, if selection on launch is
     * disabled, it picks a region by address and persists its key. Example: regions A and B,
     * stored key C, and an address B accepts gives B; an address no region accepts gives A. The
     * result is null if the list is null, no address resolves, or selection on launch is enabled.
     */
    override fun getDefinedRegion(
        location: Location?,
        middleLayer: MiddleLayer,
        context: Context
    ): Region? {
        val regions = middleLayer.repository.getRegions() ?: return null
        val region = regions.firstOrNull { it.key == middleLayer.settings.appRegion }
        // singleAppConfig is dereferenced with !! and must be non-null, but it is read only when
        // the stored key matched no region.
        return if (region == null &&
            middleLayer.repository.singleAppConfig!!.isRegionSelectionOnLaunchDisabled &&
            regions.isNotEmpty()
        ) {
            // Geocodes on the calling thread, unlike validateLocation.
            val address = getAddress(context, location)
            address?.let { myAddress ->
                (regions.firstOrNull { it.isLocationCorrect(myAddress) } ?: regions.first()).also {
                    middleLayer.settings.appRegion = it.key
                }
            }
        } else region
    }

    /**
     * Asks for at most one result and returns it. It returns null for a null location, an empty
     * result, or an IOException; other exceptions reach the caller.
     */
    override fun getAddress(context: Context, location: Location?): Address? {
        location ?: return null
        val geoCoder = Geocoder(context, Locale.getDefault())
        return try {
            geoCoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: IOException) {
            null
        }
    }

    override fun interceptDeepLink(command: Uri): Boolean {
        deepLinkHandler?.onDeepLinkResult(command)
        // True only while a sports analytics provider is held, meaning the URI was handed to it.
        return deepLinkHandler != null
    }
}
