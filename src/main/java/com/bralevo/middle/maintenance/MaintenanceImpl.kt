package com.bralevo.middle.maintenance

import android.content.Context
import android.net.Uri
import com.bralevo.middle.data.Repository
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.language.CasinoLanguageManager

/**
 * With the licensee's maintenance page feature on, the lobby is in maintenance while the url
 * service publishes a "maintenance" page; that page is shown in the lobby language.
 */
class MaintenanceImpl(
    private val getUrls: GetUrls,
    private val repository: Repository,
    private val languageManager: CasinoLanguageManager,
    private val context: Context
) : Maintenance {

    override suspend fun checkMaintenance() {
        if (!repository.configs.licenseeSettings.isMaintenancePageEnabled) return
        val url = try {
            getUrls.getUrl(MAINTENANCE_URL_ID, emptyMap())
        } catch (e: GetUrls.GetUrlsException) {
            return
        }
        if (url.isBlank()) return
        throw Maintenance.MaintenanceException(withLanguage(url))
    }

    private fun withLanguage(url: String): String =
        Uri.parse(url).buildUpon()
            .appendQueryParameter(LANGUAGE_PARAM, languageManager.getLocalizedLanguage(context).isoCode)
            .build().toString()

    companion object {
        const val MAINTENANCE_URL_ID = "maintenance"
        const val LANGUAGE_PARAM = "lang"
    }
}
