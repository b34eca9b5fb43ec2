/*
 * Acts as the process-wide Android application: it builds the Dagger graph, injects the shared
 * middle layer and then forwards activity and process lifecycle events to that layer's managers.
 * Order in onCreate matters, because injection must finish before anything touches middleLayer,
 * and the registered callbacks and the lifecycle observer all read it. Per-activity start, resume,
 * pause and stop calls reach the helpers only for FragmentActivity instances. The process observer
 * flips appBackgrounded and drives reconnection, local notifications and analytics. A crash
 * handler is chained in front of the previous default one, so an analytics event is attempted
 * before normal crash handling continues.
 */
package com.bralevo.unified

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bralevo.app.ApplicationProvider
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.deeplink.DeepLinkHelper
import com.bralevo.middle.deeplink.isExternalDeepLinkSource
import com.bralevo.middle.notifications.LocalNotificationsAppInterface
import com.bralevo.middle.push.PushProvider
import com.bralevo.singleapp.AppType
import com.bralevo.singleapp.SingleAppUtils
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.di.AppComponent
import com.bralevo.unified.di.AppModule
import com.bralevo.unified.di.DaggerAppComponent
import com.bralevo.unified.splashscreen.SplashScreenActivity
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.extentions.ImageHandlerContainer
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import javax.inject.Inject

open class LobbyApplication : DaggerApplication(), LifecycleEventObserver, LocalNotificationsAppInterface,
    ApplicationProvider, PushProvider {

    /**
     * Assigned only in initDagger; reading it earlier, for example through applicationInjector,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var appComponent: AppComponent

    @Inject
    lateinit var middleLayer: MiddleLayer

    /**
     * Starts true, so the app counts as backgrounded until the process lifecycle delivers its
     * first ON_START.
     */
    private var appBackgrounded: Boolean = true

    /**
     * Holds the default handler that was installed before onCreate replaced it; when it is null,
     * the crash chain ends after the analytics step.
     */
    private var releaseDefaultUeh: Thread.UncaughtExceptionHandler? = null
    /**
     * Logs the crash, tries to send a "crash" event and runs the notification manager's background
     * logic, then delegates to the saved handler so the platform's normal crash path still runs.
     */
    private val releaseAnalyticsUeh = Thread.UncaughtExceptionHandler { thread, throwable ->
        Logger.e("Release crash : $throwable")
        middleLayer.analytics.trySendEvent(Events.just("crash"))
        middleLayer.localNotificationsManager.onAppBackgrounded()
        releaseDefaultUeh?.uncaughtException(thread, throwable)
    }

    override fun pushService() = middleLayer.push

    /**
     * DaggerApplication asks for this from its own onCreate, which is why initDagger has to run
     * before super.onCreate.
     */
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> = appComponent

    override fun attachBaseContext(baseContext: Context?) {
        super.attachBaseContext(baseContext)
        // Called after super.attachBaseContext, because MultiDex needs the base context to be
        // attached.
        MultiDex.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The density correction from onCreate is applied again before the middle layer and the
        // bottom toast manager are told about the new configuration.
        Utils.fixDensityDpi(this)
        middleLayer.onConfigurationChanged(newConfig)
        middleLayer.bottomToastManager.onConfigurationChanged()
    }

    override fun onCreate() {
        // Resolves to the imported utils Logger, because an explicit import shadows the Logger
        // object declared in this same package.
        Logger.init("UnifiedNativeClient", false)

        // Must come first: it assigns appComponent, which super.onCreate requests, and it injects
        // middleLayer, which every later step uses.
        initDagger()
        super.onCreate()

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // The previous handler is saved before the replacement is installed, so
        // releaseAnalyticsUeh can still hand the crash on to it.
        releaseDefaultUeh = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(releaseAnalyticsUeh)

        Utils.fixDensityDpi(this)
        FirebaseApp.initializeApp(this)
        prepareDeepLinking()
        ImageHandlerContainer.create(middleLayer)

        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Looks up a resource named preventScreenCaptureFromCI as a String and passes the
                // isPreventScreenCaptureEnabled boolean, as text, as the fallback. toBoolean is
                // true only for "true" in any letter case. For example, a fallback of "true" with
                // no override sets FLAG_SECURE.
                var preventScreenCapturingFromCI = AndroidUtils.getResourceValueByName(
                    activity,
                    "preventScreenCaptureFromCI",
                    String::class.java,
                    activity.resources.getBoolean(R.bool.isPreventScreenCaptureEnabled).toString()
                ).toBoolean()
                if (preventScreenCapturingFromCI)
                    // Applied in onActivityCreated, so each activity is marked secure before it is
                    // first shown.
                    activity.window.setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                    )
            }

            override fun onActivityStarted(activity: Activity) {
                // Activities that are not FragmentActivity skip every manager in the start,
                // resume, pause and stop callbacks.
                if (activity is FragmentActivity) {
                    middleLayer.bottomToastManager.onStart(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (activity is FragmentActivity) {
                    middleLayer.toasterMessagesManager.onResume(activity)
                    middleLayer.popupMessagesManager.onResume(activity)
                    middleLayer.geoLocationHelper.onResume(activity)
                    middleLayer.phoneVerificationHelper.onResume(activity)
                    middleLayer.playerTagsHelper.onResume(activity)
                    // Paired with updateActivity(null) in onActivityPaused, so the manager only
                    // references the currently resumed activity.
                    middleLayer.waitingMessagesManager.updateActivity(activity)
                    middleLayer.loyaltyImpl.onResume()
                    middleLayer.bottomToastManager.onResume(activity)
                    middleLayer.windowSessionManager.onResume(activity)
                    middleLayer.connectManager.onResume(activity)
                    middleLayer.permissionManager.onResume()
                }
                // This check is not limited to FragmentActivity. It runs for MainActivity or
                // SDK-interface activities, and only once a single-app config exists.
                if ((activity is MainActivity || SingleAppUtils.instance.isSdkInterface(activity)) && middleLayer.repository.singleAppConfig != null){
                    SingleAppUtils.instance.validateLocation(activity)
                }
            }

            // Mirrors onActivityResumed manager by manager, releasing the activity each helper was
            // given.
            override fun onActivityPaused(activity: Activity) {
                if (activity is FragmentActivity) {
                    middleLayer.toasterMessagesManager.onPause()
                    middleLayer.popupMessagesManager.onPause()
                    middleLayer.geoLocationHelper.onPause()
                    middleLayer.phoneVerificationHelper.onPause()
                    middleLayer.playerTagsHelper.onPause()
                    middleLayer.waitingMessagesManager.updateActivity(null)
                    middleLayer.loyaltyImpl.onPause()
                    middleLayer.bottomToastManager.onPause(activity)
                    middleLayer.windowSessionManager.onPause(activity)
                    middleLayer.connectManager.onPause()
                    middleLayer.permissionManager.onPause()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity is FragmentActivity) {
                    middleLayer.bottomToastManager.onStop(activity)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}

        })
        // Process ON_START and ON_STOP arrive when the first activity starts and after the last
        // one stops, unlike the per-activity callbacks above.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Only start and stop are acted on; all other process events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                onAppForegrounded()
            }
            Lifecycle.Event.ON_STOP -> {
                onAppBackgrounded()
            }
            else -> {}
        }
    }

    private fun prepareDeepLinking() {
        // When the resource flag is off, setStubDeepLinkNavigator is called instead of installing
        // a DeepLinkHelper.
        if (resources.getBoolean(R.bool.isDeepLinkingEnabled))
            middleLayer.deepLinkNavigator = object : DeepLinkHelper(this@LobbyApplication, middleLayer) {
                // With ignoreFlow the target is always the splash screen. A sports app type uses
                // the class from SingleAppUtils. Any other type, or a null region, goes to
                // MainActivity only when the casino config is initialized. For example, a null
                // region before the config loads leads to SplashScreenActivity.
                override fun getActivityEndpoint(ignoreFlow: Boolean): Class<*> {
                    return if (ignoreFlow) SplashScreenActivity::class.java else
                        when (SingleAppUtils.instance.getAppRegion(middleLayer)?.appType) {
                            AppType.sports -> {
                                SingleAppUtils.instance.getActivityClass(middleLayer)
                            }

                            else -> {
                                if (middleLayer.repository.isCasinoConfigInitialized) MainActivity::class.java else SplashScreenActivity::class.java
                            }
                        }
                }

                override fun setActionFromTrustedSource(deepLinkData: Uri) {
                    // SingleAppUtils gets the link first; the default handling runs only when
                    // interceptDeepLink returns false.
                    if (!SingleAppUtils.instance.interceptDeepLink(deepLinkData)) super.setActionFromTrustedSource(
                        deepLinkData
                    )
                }
            }
        else middleLayer.setStubDeepLinkNavigator()
    }

    /**
     * True as soon as either the casino config or the single-app config is present.
     */
    override fun configsDownloaded(): Boolean {
        return middleLayer.repository.isCasinoConfigInitialized || middleLayer.repository.singleAppConfig != null
    }

    override fun onDeviceReboot() {
        middleLayer.localNotificationsManager.onDeviceReboot()
    }

    /**
     * The flag is set before any manager is notified. The event's source placeholder gets the last
     * tagged screen's action, or an empty string when no screen has been tagged.
     */
    private fun onAppBackgrounded() {
        appBackgrounded = true
        middleLayer.reconnectionManager.onAppBackgrounded()
        middleLayer.localNotificationsManager.onAppBackgrounded()
        middleLayer.analytics.sendEvent(Events.just("app_enter_background").withPlaceholder("{source}", middleLayer.analytics.lastTaggedScreen?.action ?: ""))
        middleLayer.analytics.saveEvents()
    }

    private fun onAppForegrounded() {
        appBackgrounded = false
        middleLayer.reconnectionManager.onAppForegrounded()
        middleLayer.localNotificationsManager.onAppForegrounded()
        middleLayer.analytics.sendPendingEvents()
        // Biometric validation is skipped while the middle layer is not yet initialized, as on a
        // cold start whose first ON_START comes before initialization.
        if (middleLayer.isInitialized)
            middleLayer.biometricsLogin.validateBiometrics()
    }

    /**
     * Unlike configsDownloaded, this checks middleLayer.isInitialized instead of the casino config
     * flag.
     */
    override fun isMiddleInitialized(): Boolean {
        return middleLayer.isInitialized || middleLayer.repository.singleAppConfig != null
    }

    override fun isAppBackgrounded() = appBackgrounded

    /**
     * Builds the component from this application and an AppModule, then injects this instance,
     * which fills middleLayer.
     */
    protected fun initDagger() {
        appComponent = DaggerAppComponent.builder()
            .application(this)
            .appModule(AppModule(this))
            .build()
        appComponent.inject(this)
    }

    /**
     * A restart always goes through SplashScreenActivity. The action, data and extras are copied
     * only when the current intent has the DEEP_LINK_OPEN action, and the external-source flag is
     * written after the extras, so it overrides any extra with the same key.
     */
    override fun restartApp(activity: Activity) {
        val intent = Intent(this, SplashScreenActivity::class.java)

        val sourceIntent = activity.intent
        if (sourceIntent.action == "com.bralevo.unified.DEEP_LINK_OPEN") {
            intent.setAction(sourceIntent.action)
            intent.data = sourceIntent.data
            sourceIntent.extras?.let {
                intent.putExtras(it)
            }
            intent.putExtra("isExternalDeepLinkSource", sourceIntent.isExternalDeepLinkSource())
        }
        activity.startActivity(intent)
    }

}
