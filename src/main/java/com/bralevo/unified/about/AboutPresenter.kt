/*
 * Builds the about screen's lines and hands them to the view once it is created. The lines come
 * from the settings and the licensee config.
 */
package com.bralevo.unified.about

import android.os.Build
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.header.HeaderPresenter

class AboutPresenter(
    view: AboutContract.View,
    navigator: AboutContract.Navigator?,
    private val middleLayer: MiddleLayer
) : HeaderPresenter<AboutContract.View, AboutContract.Navigator>(view, navigator), AboutContract.Presenter {

    override fun onViewCreated() {
        // The qualified super call picks HeaderPresenter's implementation of onViewCreated.
        super<HeaderPresenter>.onViewCreated()
        view.showAboutInfo(aboutLines())
    }

    /** "Version 1.2 (12)" and the app id; with the licensee's extra info, the device as well. */
    fun aboutLines(): List<String> {
        val lines = mutableListOf<String>()
        // If aboutInfo is null, the version lines are skipped, and the list may end up empty.
        middleLayer.settings.aboutInfo?.let {
            lines += "Version ${it.versionName} (${it.versionCode})"
            lines += it.applicationId
        }
        if (middleLayer.repository.configs.licenseeSettings.aboutInfoExtraInfoEnabled) {
            lines += AndroidUtils.getDeviceManufacturerAndModel()
            // For example, a device on release 14 with SDK 34 gives "Android 14 (API 34)".
            lines += "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        }
        return lines
    }
}
