/*
 * Holds one DeviceConfiguration per device class and picks the one matching the running device.
 */
package com.bralevo.middle.promotions.portalApi.model

import android.content.Context
import com.bralevo.unified.commons.AndroidUtils
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerFeedConfiguration(
        val desktop: DeviceConfiguration,
        val tablet: DeviceConfiguration,
        val mobile: DeviceConfiguration
)

fun BannerFeedConfiguration.getConfigurationForDevice(context: Context): DeviceConfiguration {
    /**
     * Every device that is not a tablet gets the mobile entry, so this selector never returns
     * desktop.
     */
    return if (AndroidUtils.isTablet(context)) {
        tablet
    } else {
        mobile
    }
}
