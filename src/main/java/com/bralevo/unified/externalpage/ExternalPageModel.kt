/*
 * Builds the URL that an external web page screen opens, drawing on the middle layer's URL lookup,
 * cookies, analytics and suite helpers. getUrl takes the URL from a raw id, a direct URL or the
 * urlId, and resolves it. It then adds cookies and an analytics event for the urlId and appends
 * the extra parameters. retrieveUrl serves both id-based paths. The model also holds the last
 * login command it was given.
 */
package com.bralevo.unified.externalpage

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.features.krise.SuiteHelper
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.login.weblogin.BaseWebLoginModel
import com.bralevo.unified.utils.Utils
import com.bralevo.utils.toMap

class ExternalPageModel(
    context: Context,
    gameInfo: GameInfo?,
    middleLayer: MiddleLayer,
    override val urlId: String?,
    val rawUrl: String?,
    val url: String?,
    urlParameters: Bundle?,
    extraParameters: Bundle?,
) : BaseWebLoginModel(context, middleLayer.getUrls, gameInfo, ActionType.None, null, true, emptyMap()),
    ExternalPageContract.Model {

    val urlTemplate = middleLayer.urlTemplate
    val cookies = middleLayer.cookies
    val repository = middleLayer.repository
    val analytics = middleLayer.analytics

    /**
     * Passed to every URL lookup as query parameters.
     */
    val queryParams = urlParameters.toMap()

    /**
     * Appended only after the URL is fully resolved.
     */
    val params = extraParameters.toMap()

    override var backUrl: String? = null

    fun addParameters(baseUrl: String, parameters: Map<String, String>): String {
        return Uri.parse(baseUrl).buildUpon()
            .apply { for ((k, v) in parameters) appendQueryParameter(k, v) }
            .build()
            .toString()
    }

    override suspend fun getUrl(preffered: Boolean): String {
        val result: String
        // A non-http raw url is treated as a url id to be resolved
        if (preffered && !rawUrl.isNullOrBlank() && !rawUrl.startsWith("http")) {
            result = retrieveUrl(rawUrl)
        } else {
            // Only a non-null, non-asset url needs the connection check; the urlId branch skips
            // it.
            if (needInternet(url) && !AndroidUtils.hasConnection(context))
                throwNoConnectionException(url)
            result = if (url == null) {
                if (urlId.isNullOrEmpty()) throw GetUrls.GetUrlsException(GetUrls.Error.URL_NOT_AVAILABLE, urlId)
                retrieveUrl(urlId)
            } else {
                // When both maps hold a key, the suite value wins because Map plus keeps the
                // right-hand entry.
                val urlWithSuiteParams = Utils.clientTypeParamMap(repository.configs.licenseeSettings.clientType) + SuiteHelper.suiteParams()
                val pageUrl = getUrls.getUrl(url, queryParams, urlWithSuiteParams)
                SuiteHelper.toMapPage()
                SuiteHelper.replacePlaceholders(pageUrl)
            }
        }
        // Runs for every branch, even when urlId is null.
        cookies.addCookieForUrlId(urlId, result)
        if (urlId != null) analytics.sendUrlEvent(urlId, result)
        return addParameters(result, params)
    }

    fun needInternet(url: String?): Boolean = url != null && !URLUtil.isAssetUrl(url)

    override fun openInExternalBrowser() = getUrls.isDepositUrl(urlId) && repository.configs.licenseeSettings.isExternalCashier

    fun replaceUrlParametersWithAnalyticsData(url: String, analyticsData: String): String {
        return analytics.replaceUrlParameters(url, analyticsData)
    }

    suspend fun retrieveUrl(urlId: String): String {
        val clientTypeParams: Map<String, String> = Utils.clientTypeParamMap(repository.configs.licenseeSettings.clientType)
        val url = getUrls.getUrl(urlId, queryParams, clientTypeParams)
        val urlWithAnalytics = analytics.replaceUrlParameters(urlId, url)
        // Only the "krise" id gets its placeholders replaced.
        return if (urlId == "krise") SuiteHelper.replacePlaceholders(urlWithAnalytics) else urlWithAnalytics
    }

    /**
     * Kept only in memory; null until the first store, and each store overwrites the last.
     */
    private var lastLoginCommand: Htcmd? = null

    override fun lastLoginCommand(): Htcmd? = lastLoginCommand

    override fun storeLastLoginCommand(command: Htcmd) {
        this.lastLoginCommand = command
    }
}
