/*
 * Opens links in a custom tab, the external browser or an in-app web view, and holds the URL, date
 * and status-bar helpers that this needs. openUrlWithMode is the main path: a link ID is resolved
 * to a real URL through GetUrls on the IO dispatcher and the method calls itself again with that
 * URL, while a real URL has its openIn parameter removed and its clienttype rewritten before it is
 * sent to the chosen opener. The MiddleLayer and statistics are reached through the Activity
 * behind a Context and its LobbyApplication, so they are null when there is no such Activity.
 * Opening a custom tab from an Activity also sets a shared flag on ServerNotificationBlocker.
 */
package com.bralevo.unified.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.data.Repository
import com.bralevo.middle.downloadmanager.DownloadItem
import com.bralevo.middle.downloadmanager.DownloadItemProvider
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.config.OpenMode
import com.bralevo.unified.BaseActivity
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.analytics.SimpleStatistics
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.model.ClientType
import com.bralevo.unified.commons.webkit.HtcmdMitIdAuthHandler
import com.bralevo.unified.notifications.ServerNotificationBlocker
import com.bralevo.unified.utils.coroutines.getUiScopeNonCancelable
import com.bralevo.utils.getCurrent
import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object Utils {
    const val FILE_PREFIX = "file://"
    const val HTTP_PREFIX = "http://"
    const val HTTPS_PREFIX = "https://"

    const val SLOT_CATEGORY_INDICATOR = "slot"
    const val STATUS_BAR_ICONS_DARK = "dark"
    private const val STATUS_BAR_ICONS_DARK_FLAG = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    /**
     * Keyed by the exact Build.MODEL string and read only by fixDensityDpi; a model that is not
     * listed keeps its own density.
     */
    @JvmField
    val fixedDensityDpiMap: Map<String, Int> = hashMapOf(
        "Nexus 5X" to 480,
        "Nexus 6P" to 640,
        "Lenovo A850+" to 290,
        "Pixel" to 500,
        "Pixel XL" to 664,
        "Pixel C" to 300,
        "MI NOTE LTE" to 480,
        "SM-N910H" to 664
    )

    /**
     * When the URL carries a non-blank redirect URI and onlyOneIntentCanHandleScheme returns
     * false, the handler gets the default error JS and no tab is opened. A null or blank redirect
     * URI falls straight through to the plain overload.
     */
    fun loadUrlInCustomTab(context: Context, url: String, mitIdErrorHandler: (errorJS: String) -> Unit) {
        val uri = HtcmdMitIdAuthHandler.getRedirectUri(url)
        if (uri != null && uri.isNotBlank() && !HtcmdMitIdAuthHandler.onlyOneIntentCanHandleScheme(
                uri,
                context
            )
        ) {
            mitIdErrorHandler.invoke(HtcmdMitIdAuthHandler.makeDefaultErrorJS())
            return
        }
        loadUrlInCustomTab(context, url)
    }

    /**
     * pageName is only the analytics screen name and defaults to the URL. Any exception from
     * launching is logged and swallowed, so callers cannot tell whether a tab opened.
     */
    fun loadUrlInCustomTab(context: Context, url: String, pageName: String = url) {
        val customTabsIntentBuilder = CustomTabsIntent.Builder()
        customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.splash_screen_background_color))
        val intent = customTabsIntentBuilder.build()
        // Recorded before the launch attempt, so the screen is logged even when the launch then
        // throws.
        getStatistics(context)?.onScreenOpened("web_page_custom_tab", pageName)
        try {
            if (context is Activity) {
                intent.intent.data = Uri.parse(url)
                // Started for a result with request code 513, so the result returns to this
                // Activity; a non-Activity context cannot take a result and uses launchUrl
                // instead.
                context.startActivityForResult(intent.intent, 513)
                // Block bonus messages and reality checks from showing
                ServerNotificationBlocker.apply {
                    // Set only after startActivityForResult returns without throwing; this method
                    // never clears it.
                    bonusMessagesAndRealityCheckBlocked = true
                }
            } else {
                intent.launchUrl(context, Uri.parse(url))
            }
        } catch (e: Exception) {
            Logger.e(e.message)
            e.printStackTrace()
        }
    }

    /**
     * Fixes density dpi of screen for resolution issues
     */
    fun fixDensityDpi(context: Context) {
        if (fixedDensityDpiMap.containsKey(Build.MODEL)) {
            val resources = context.resources
            val configuration = resources.configuration
            // Non-null here, because containsKey was checked above and the map holds non-null Int
            // values.
            configuration.densityDpi = fixedDensityDpiMap[Build.MODEL]!!
            // Changes the Resources of the given context in place, so only code that reads this
            // context's resources sees the new density.
            resources.updateConfiguration(configuration,
                    resources.displayMetrics)
        }
    }

    /**
     * Returns client type from the licensee settings
     */
    fun getClientType(context: Context): ClientType? = (AndroidUtils.getContextActivity(context)?.application as LobbyApplication?)?.middleLayer?.repository?.configs?.licenseeSettings?.clientType


    /**
     * Cuts "openIn = " param in the given URL
     *
     * @param url needs to be updated
     * @return updated url
     */
    fun cutOpenConfiguration(url: String): String {
        try {
            val uri = Uri.parse(url)

            if (uri.queryParameterNames.contains("openIn")) {
                val params = uri.queryParameterNames
                val newUri = uri.buildUpon().clearQuery()
                for (param in params) {
                    if (param != "openIn") {
                        newUri.appendQueryParameter(param, uri.getQueryParameter(param))
                    }
                }
                return newUri.build().toString()
            }
        } catch (e: Exception) {
            Logger.e(e)
            return url
        }

        return url
    }

    fun getStatistics(context: Context): SimpleStatistics? = context.middleLayer?.statistics

    /**
     * Null when the context has no Activity or the Activity's application has no middle layer.
     */
    val Context.middleLayer: MiddleLayer?
        get() = (AndroidUtils.getContextActivity(this)?.application as LobbyApplication?)?.middleLayer

    fun getDownloadItemForPromotions(context: Context, promotionItem: PromotionItem): DownloadItem {
        // Both !! throw when the promotion has no action URL or the URL has no path.
        val lastPathSegment = Uri.parse(promotionItem.actionData?.url!!).lastPathSegment!!
        // The file name is the last path segment, e.g. ".../img/banner.png" is stored as
        // filesDir/promotions/banner.png.
        val outputFile = File(context.filesDir, "/promotions/" + lastPathSegment)
        return DownloadItemProvider.forSimpleUrl(promotionItem.actionData?.url!!, outputFile)
    }

    /**
     * Parses responseDate with the configured response format and time zone, shifts it, and
     * formats it with the header format in the device's default time zone. A null or blank date, a
     * parse result of null and any exception all give "".
     */
    fun getLastLoginDateInServerTimezone(context: Context, responseDate: String?, repository: Repository, localTimeOffset: Long): String {
        if (responseDate.isNullOrBlank()) {
            return ""
        }
        return try {
            val locale = context.getAppLangLocale()
            val formatterDefault = repository.configs.licenseeSettings.lastLogin.headerTimeFormat
            val source = repository.configs.licenseeSettings.lastLogin.responseTimeFormat
            val timezone = repository.configs.licenseeSettings.lastLogin.responseTimeZone
            val sourceFormatter = SimpleDateFormat(source, locale).also {
                it.timeZone = TimeZone.getTimeZone(timezone)
            }
            val lastLoginDate = sourceFormatter.parse(responseDate) ?: return ""
            // localTimeOffset is in milliseconds and is subtracted, e.g. 3600000 moves the shown
            // time back by one hour.
            lastLoginDate.setTime(lastLoginDate.time - localTimeOffset)
            return SimpleDateFormat(formatterDefault, locale).format(lastLoginDate)
        } catch (e: Exception) {
            ""
        }

    }

    /**
     * Turns a relative url into an absolute one using the scheme and host of the base url
     */
    fun handleRelativeUrl(url: String?, baseUrl: String?): String? {
        var relativeUrl = url
        if (!url.isNullOrEmpty() && !baseUrl.isNullOrEmpty() && !url.startsWith(HTTP_PREFIX) && !url.startsWith(HTTPS_PREFIX)) {
            while (relativeUrl != null && relativeUrl.startsWith("/")) {
                relativeUrl = relativeUrl.substring(1)
            }
            val baseUri = Uri.parse(baseUrl)
            relativeUrl = Uri.Builder().scheme(baseUri.scheme).authority(baseUri.host).appendEncodedPath(relativeUrl).build().toString()
        }
        return relativeUrl
    }

    fun isUrlId(urlId: String?) = urlId?.run {
        //there is no way to check that string is fileId,
        //thus just assume, that if there is no http:// or https:// or file:// this is fileId
        !startsWith(HTTP_PREFIX)
        && !startsWith(HTTPS_PREFIX)
        && !startsWith(FILE_PREFIX)
    } ?: false

    /**
     * Acts only when a clienttype parameter is present. It moves that parameter to the end with
     * the current value, e.g. "?clienttype=a&x=1" becomes "?x=1&clienttype=<current>", and drops
     * it when getCurrent returns null. A URL without clienttype is returned unchanged.
     */
    fun replaceClientTypeParam(url: String, clientType: ClientType): String {
        val uri = Uri.parse(url).run {
            getQueryParameter("clienttype")?.let {
                val ct = buildUpon().clearQuery()
                queryParameterNames.filterNot { it == "clienttype" }.forEach {
                    ct.appendQueryParameter(it, getQueryParameter(it))
                }
                getCurrent(clientType)?.run { ct.appendQueryParameter("clienttype", this) }
                ct.build().toString()
            }
        }
        return uri ?: url
    }
    /**
     * The clienttypeURL entry is passed to GetUrls.getUrl when openUrlWithMode resolves a link ID.
     */
    fun clientTypeParamMap(clientType: ClientType): Map<String, String> {
        return getCurrent(clientType)?.run {
            mapOf("clienttypeURL" to this)
        } ?: emptyMap()
    }
    @SuppressLint("CheckResult")
    fun openRegistrationWithMode(context: Context, middleLayer: MiddleLayer, openNative: (url: String, scope: FragmentScope?, screenName: String) -> Any) {
        // Runs on the non-cancelable UI scope, so it is not tied to the caller's lifecycle. The
        // URL is fetched off the main thread, then opened with a null mode, so the mode is parsed
        // from the fetched URL.
        getUiScopeNonCancelable().launch {
            try {
                val url = withContext(Dispatchers.IO + Job()) {
                    middleLayer.getUrls.getUrl(UrlType.REGISTRATION.id, mutableMapOf())
                }
                openUrlWithMode(context, middleLayer.getUrls, url, middleLayer.repository.configs.licenseeSettings.clientType,
                        screenNameForUrl = middleLayer.getUrls.getUrlMapping(UrlType.REGISTRATION.id, false), openNative = openNative)
            } catch (e: Throwable) {
                // Cancellation and other failures are only logged; the caller gets no error.
                if (e is CancellationException) {
                    Logger.e("Cancellation of ${Thread.currentThread().stackTrace[2].methodName}", e)
                } else {
                    Logger.e(e)
                }
            }
        }

    }

    /**
     * Opens an url from configuration (links section) or a real url in the given open mode,
     * or in the mode parsed from rawUrl when no mode is given
     *
     * If you open link form UrlType id - pass middleLayer.getUrls as parameter
     *
     * @param context actual context from Activity or Fragment
     * @param urls GetUrls instance is used when we pass urlId instead of real url and clientType
     * @param rawUrl url id from links config section or just real url
     * @param clientType actual value is used when rawUrl is ID
     * @param mode user should explicitly provide it or we will parse it in rawUrl
     * @param scope will be used when we use built-in webView
     * @param screenNameForUrl used for analytics
     * @param params route parameters used when rawUrl is ID
     */
    fun openUrlWithMode(
            context: Context,
            urls: GetUrls? = null,
            rawUrl: String,
            clientType: ClientType,
            mode: OpenMode? = null,
            scope: FragmentScope? = null,
            screenNameForUrl: String = rawUrl,
            params: Map<String, String> = mapOf(),
            openNative: (url: String, scope: FragmentScope?, screenName: String) -> Any = { url, scope, screenName ->
                AndroidUtils.openUrlInWebView(context, url, false, scope = scope, statistics = getStatistics(context))
            }

            ) {
        // With no connection in a BaseActivity the call does nothing; other contexts skip this
        // check.
        if (context is BaseActivity && !context.checkConnection()) {
            return
        }
        if (urls != null && isUrlId(rawUrl)) {
            // Used only in the log line below; the coroutine resolves its own URL.
            val url = urls.getUrlMapping(rawUrl)
            Logger.v("openUrlWithMode $url calling getUrl with routeParams:$params")
            getUiScopeNonCancelable().launch {
                try {
                    val url = withContext(Dispatchers.IO + Job()) {
                        urls.getUrl(rawUrl, params, clientTypeParamMap(clientType))
                    }
                    // The nested call takes its scope and screen name from GetUrls for this ID,
                    // replacing the scope and screenNameForUrl passed by the caller.
                    openUrlWithMode(context, urls, url, clientType, mode, urls.getScopeForUrl(rawUrl), urls.getUrlMapping(rawUrl), params, openNative)
                } catch (e: Throwable) {
                    if (e is CancellationException) {
                        Logger.e("Cancellation of ${Thread.currentThread().stackTrace[2].methodName}", e)
                    } else {
                        Logger.e(e)
                    }
                }
            }

        } else {
            // openIn is removed before clienttype is rewritten, but the mode below is still read
            // from rawUrl, so an openIn value in the original URL can still select the mode.
            var url = replaceClientTypeParam(cutOpenConfiguration(rawUrl), clientType)
            val actualMode = mode ?: com.bralevo.utils.Utils.obtainUrlOpenMode(rawUrl)
            when (actualMode) {
                OpenMode.Browser -> AndroidUtils.openUrlInExternalBrowser(context, url, screenNameForUrl, getStatistics(context))
                OpenMode.CustomTab -> loadUrlInCustomTab(context, url = url, pageName = screenNameForUrl)
                OpenMode.WebView -> {
                    //Add all required params like tenantId, lang etc to url
                    url = context.middleLayer?.repository?.configs?.urlsConfig?.addRequiredParams(url)?: url
                    openNative(url, scope, screenNameForUrl)
                }
            }
        }
    }

    /**
     * Set status bar to specified alpha and color and set icons to match background.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarColor(activity: Activity, iconsDarkOrLight: String?, color: Int) = with(activity) {
        // The icon mode is set before the color in both overloads.
        setStatusBarMode(iconsDarkOrLight)
        setStatusBarColor(color)
    }

    /**
     * Set status bar to specified alpha and color and set icons to match background.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarColor(activity: Activity, iconsDarkOrLight: String?, color: String?) = with(activity) {
        setStatusBarMode(iconsDarkOrLight)
        // A null color leaves the current bar color unchanged. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        color?.let { setStatusBarColor(Color.parseColor(it)) }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun Activity.setStatusBarMode(iconsDarkOrLight: String?) = with(window) {
        val flags: Int = decorView.systemUiVisibility
        // Compared with "dark" ignoring case. Any other value, null included, clears only the
        // light-status-bar bit and keeps the other visibility flags.
        decorView.systemUiVisibility = if (iconsDarkOrLight.equals(STATUS_BAR_ICONS_DARK, true))
            flags or STATUS_BAR_ICONS_DARK_FLAG
        else flags and STATUS_BAR_ICONS_DARK_FLAG.inv()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun Activity.setStatusBarColor(color: Int) {
        with(window) {
            // The window must draw the system bar backgrounds, and translucent status must be off,
            // for statusBarColor to take effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarColor = color
        }
    }

    fun RecyclerView.addItemDecorations(list: List<RecyclerView.ItemDecoration>) {
        // Decorations are passed on one at a time, in list order.
        list.forEach { addItemDecorationIfNotPresent(it) }
    }

}
