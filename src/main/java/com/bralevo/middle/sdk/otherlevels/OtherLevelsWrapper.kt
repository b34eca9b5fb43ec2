/*
 * Wraps the OtherLevels push and tracking SDK in a singleton. init must run first: without a
 * non-blank app key the SDK stays uninitialised. Every other method forwards to
 * OtherLevels.getInstance() only when the SDK reports that it is initialised, so calls made before
 * a successful init have no effect. In that state getTrackingId returns null.
 */
package com.bralevo.middle.sdk.otherlevels

import android.app.Application
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager

import com.google.firebase.messaging.RemoteMessage
import com.otherlevels.android.sdk.GeoBroadcastReceiver
import com.otherlevels.android.sdk.Options
import com.otherlevels.android.sdk.OtherLevels
import com.otherlevels.android.sdk.tracking.tag.TagType
import com.bralevo.middle.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.utils.Logger

@Suppress("unused")
object OtherLevelsWrapper {

  fun init(application: Application) {
    // Repeated init calls are ignored once the SDK is up.
    if (OtherLevels.isInitialised().not()) {
      // The value of the resource named otherLevelKeyFromCI takes priority, with
      // R.string.other_level_key as the fallback.
      val appKey: String? = AndroidUtils.getResourceValueByName(
        application.baseContext,
        "otherLevelKeyFromCI",
        String::class.java,
        application.baseContext.resources.getString(R.string.other_level_key)
      )

      if (appKey.isNullOrBlank()) return
      val options = Options()
      options.appKey = appKey
      // Notifications open the app's launcher activity. If the package has no launch intent,
      // notificationActivity is left unset.
      application.packageManager.getLaunchIntentForPackage(application.packageName)
        ?.component?.className?.let {
          // asSubclass throws ClassCastException if the launcher class is not an Activity.
          options.notificationActivity = Class.forName(it).asSubclass(Activity::class.java)
        }
      OtherLevels.init(application, options)

      // The geo receiver is enabled only after the SDK is initialised. DONT_KILL_APP keeps the
      // process alive while its state changes.
      val broadcastReceiver = ComponentName(application, GeoBroadcastReceiver::class.java)
      application.packageManager.setComponentEnabledSetting(
        broadcastReceiver,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        PackageManager.DONT_KILL_APP
      )
    }
  }

  fun setTagValue(name: String, value: String, findTagType: TagType) {
    if (OtherLevels.isInitialised()) {
      OtherLevels.getInstance().setTag(name, value, findTagType)
    } else {
      Logger
    }
  }

  fun registerIntent(intent: Intent) {
    if (OtherLevels.isInitialised()) {
      OtherLevels.getInstance().trackNotificationOpen(intent)
    } else {
      Logger
    }
  }

  fun displayFirebaseNotification(remoteMessage: RemoteMessage) {
    if (OtherLevels.isInitialised()) {
      OtherLevels.getInstance().displayFirebaseNotification(remoteMessage)
    } else {
      Logger
    }
  }

  fun registerAppEvent(
    name: String,
    event: String
  ) {
    if (OtherLevels.isInitialised()) {
      OtherLevels.getInstance().registerEvent(name, event)
    } else {
      Logger
    }
  }

  fun getTrackingId(): String? {
    if (OtherLevels.isInitialised()) {
      return OtherLevels.getInstance().trackingId
    } else {
      Logger
    }
    return null
  }

  /**
   * userName becomes the SDK tracking id, and null is passed through unchanged.
   */
  fun update(userName: String?) {
    if (OtherLevels.isInitialised()) {
      OtherLevels.getInstance().setTrackingID(userName)
    } else {
      Logger
    }
  }

  fun registerDeviceWithToken(newToken: String) {
    if (OtherLevels.isInitialised()) {
      // The registration result is ignored by the empty callback.
      OtherLevels.getInstance().registerDeviceWithToken(newToken) {}
    } else {
      Logger
    }
  }
}
