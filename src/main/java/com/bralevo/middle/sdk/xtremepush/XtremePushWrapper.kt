/*
 * Configures the XtremePush PushConnector at startup and passes rotations on to it. init builds
 * the connector from the key and sender id. Debug logs and delivery receipts are turned on only in
 * debug mode, and an optional server URL is applied before create registers the connector with the
 * application.
 */
package com.bralevo.middle.sdk.xtremepush

import android.app.Application

import androidx.fragment.app.FragmentActivity

import ie.imobile.extremepush.PushConnector

class XtremePushWrapper {
  companion object {
    fun init(
      application: Application,
      appKey: String,
      senderId: String,
      serverUrl: String?,
      isDebugMode: Boolean = false
    ) {
      val builder: PushConnector.Builder = PushConnector.Builder(appKey, senderId)
      if (isDebugMode) {
        builder.turnOnDebugLogs(true).setDeliveryReceiptsEnabled(true)
      }
      builder.setEnableStartSession(true)
      if (serverUrl != null) {
        builder.setServerUrl(serverUrl)
      }
      builder.create(application)
      // The splash screen is excluded by its simple class name. If that class is absent, the stack
      // trace is printed and init still completes.
      try {
        PushConnector.addToExclusionList(
          Class.forName("com.bralevo.unified.splashscreen.SplashScreenActivity").simpleName
        )
      } catch (e: ClassNotFoundException) {
        e.printStackTrace()
      }
    }

    fun onConfigurationChanged(activity: FragmentActivity) {
      PushConnector.mPushConnector.onRotation(activity)
    }
  }

}
