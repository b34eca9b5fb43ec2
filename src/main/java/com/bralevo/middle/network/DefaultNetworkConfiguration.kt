/*
 * The values fall into three kinds. Those taken from the licensee environment config are getters
 * that read the repository on each access, so they follow a config that loads later. Device values
 * that need a system call are lazy and computed once. The rest are fixed when the object is built.
 */
package com.bralevo.middle.network

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.webkit.WebSettings
import com.bralevo.middle.data.Repository
import com.bralevo.middle.language.CasinoLanguageManager
import com.bralevo.middle.model.config.TokenInfo
import java.util.Locale

/**
 * The client description sent to the login service, read from the licensee environment config
 * when asked (the config arrives after this is built) and from the device.
 */
class DefaultNetworkConfiguration(
    private val repository: Repository,
    private val languageManager: CasinoLanguageManager?,
    private val context: Context
) : NetworkConfiguration {
    private val environment get() = repository.configs.licenseeEnvironmentConfig

    override val passAddress: String get() = environment.pasAddress
    override val deviceId: String by lazy {
        // Empty when the system gives no Android ID.
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }
    override val mode: String = "1"
    override val casinoName: String get() = environment.casinoName
    override val clientType: String = "casino"
    override val clientVersion: String by lazy {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }
    /**
     * Read on each access, so a change of the default locale is picked up.
     */
    override val language: String get() = Locale.getDefault().language
    override val clientPlatform: String get() = environment.clientPlatform
    override val responseType: String = "json"
    override val deviceType: String = "mobile"
    override val deliveryPlatform: String = "native"
    override val deviceBrowser: String = "webview"
    override val osName: String = "Android"
    override val osVersion: String = Build.VERSION.RELEASE.orEmpty()
    /**
     * If the WebView default user agent throws, falls back to the JVM's http.agent property, or to
     * empty when that is unset.
     */
    override val webViewUserAgent: String by lazy {
        try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: RuntimeException) {
            System.getProperty("http.agent").orEmpty()
        }
    }

    override fun getTokenInfo(tokenType: String): TokenInfo? = environment.getTokenInfo(tokenType)
}
