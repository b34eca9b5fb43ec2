// Stand-in for the sports SDK (com.digital_native.sportsdk, not served by any registry here).
package com.digital_native.sportsdk.push_notifications

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** The look of the sports SDK's notifications: colours and icons as resource ids of the app. */
abstract class BasePushProvider(
    @ColorRes val notificationColor: Int,
    @ColorRes val notificationAccentColor: Int,
) {
    @get:DrawableRes abstract val customerNotificationSmallIcon: Int
    @get:DrawableRes abstract val customerNotificationLargeIcon: Int
    @get:DrawableRes abstract val optInIcon: Int
}
