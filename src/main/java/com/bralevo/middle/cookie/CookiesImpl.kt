/*
 * Wraps the platform WebView cookie store: it writes raw cookie strings, reads single values back
 * by name, merges stored cookies into OkHttp cookie lists, and keeps a per-urlId name/value map
 * that is applied on request. Clearing runs in a fixed order. First it reads the configured
 * "storing" cookies (with {casino} and {username} filled in) and the biometrics cookies from every
 * saved login URL. Then it wipes session cookies, or all cookies when the config asks for that.
 * Last, it writes the saved values back. Every write is flushed straight away.
 */
package com.bralevo.middle.cookie

import android.content.Context
import android.text.TextUtils
import android.util.AndroidRuntimeException
import android.util.Pair
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

import androidx.collection.ArrayMap

import com.bralevo.middle.data.Repository
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.utils.Utils

import okhttp3.Cookie
import okhttp3.HttpUrl

import kotlin.system.exitProcess

class CookiesImpl(context: Context?, val repository: Repository, val settings: Settings) : Cookies {

    lateinit var cookieManager: CookieManager
    var cookieSyncManager: CookieSyncManager? = null
    /**
     * Maps a urlId to a (cookie name, value) pair; putCookieForUrlId fills it, addCookieForUrlId
     * reads it and removeCookieForUrlId drops it.
     */
    var urlIdCookieMap: MutableMap<String, Pair<String, String>> = ArrayMap()

    /**
     * Two cookies match when both are null, or when domain, path, name, value and expiry all
     * agree; appendUrlCookiesToList uses this to skip duplicates.
     */
    val cookiePredicate: (Cookie?, Cookie?) -> Boolean = { cookie1, cookie2 ->
        cookie1 == null && cookie2 == null || cookie1 != null && cookie2 != null &&
                Utils.equals(cookie1.domain, cookie2.domain) &&
                Utils.equals(cookie1.path, cookie2.path) &&
                Utils.equals(cookie1.name, cookie2.name) &&
                Utils.equals(cookie1.value, cookie2.value) &&
                cookie1.expiresAt == cookie2.expiresAt
    }

    /**
     * If the platform cannot supply a CookieManager, the process exits with status 0, so no
     * instance is left with cookieManager unset.
     */
    init {
        try {
            cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
        } catch (e: AndroidRuntimeException) {
            exitProcess(0)
        }
    }

    override fun addCookie(url: String?, cookie: String?) {
        cookieManager.setCookie(url, cookie)
        cookieManager.flush()
    }

    override fun clear() {
        clear(false)
    }

    override fun clear(excludeBiometrics: Boolean) {
        handleStoringCookies(getStoringCookiesValues(), excludeBiometrics)
    }

    override fun addCookie(url: String?, name: String, value: String) {
        // For example, name "a" and value "b" give the string "a=b; ".
        addCookie(url, "$name=$value; ")
    }

    /**
     * An unknown urlId does nothing; a null currentGameUrl is passed to the builder as an empty
     * string.
     */
    override fun addCookieForUrlId(urlId: String?, currentGameUrl: String?) {
        if (urlIdCookieMap.containsKey(urlId)) {
            val pair = urlIdCookieMap[urlId]
            addCookie(currentGameUrl, AndroidUtils.buildCookieString(currentGameUrl.orEmpty(), pair!!.first, pair.second))
        }
    }

    fun addCookieItem(item: CookieItem) {
        addCookie(item.url, "${item.name}=${item.value}; ")
    }

    /**
     * A stored header such as "a=1; b=2" is split on ';' and each piece is parsed against url;
     * pieces that fail to parse, or that already match a listed cookie, are skipped.
     */
    override fun appendUrlCookiesToList(url: HttpUrl, cookieList: MutableList<Cookie>) {
        val cookies = cookieManager.getCookie(url.toString())
        if (!TextUtils.isEmpty(cookies)) {
            val split = cookies.split(";")
            split.forEach {
                val cookie = Cookie.parse(url, it)
                if (cookie != null && !Utils.containedInIterable(cookieList, cookie, cookiePredicate)) {
                    cookieList.add(cookie)
                }
            }
        }
    }

    fun getBiometricsCookies(): List<String>? {
        return repository.configs.licenseeEnvironmentConfig?.biometricsCookies
    }

    /**
     * Checks every pair of saved login URL and configured cookie name, and keeps only the pairs
     * that have a current value. Returns null when either list is missing or empty, and an empty
     * list when nothing is found.
     */
    fun getBiometricsCookiesValues(): List<CookieItem>? {
        val biometricsCookies = getBiometricsCookies()
        val biometricsLoginURLs = getBiometricsLoginURLs()
        if (biometricsCookies.isNullOrEmpty() || biometricsLoginURLs.isNullOrEmpty()) return null
        val cookieList = mutableListOf<CookieItem>()
        for (loginURL in biometricsLoginURLs) {
            for (cookie in biometricsCookies) {
                val cookieValue = getCookieValue(loginURL, cookie)
                if (cookieValue != null) {
                    cookieList.add(CookieItem(loginURL, cookie, cookieValue))
                }
            }
        }
        return cookieList
    }

    fun getBiometricsLoginURLs(): Set<String>? {
        return settings.getCustomStringSet("loginUrlSet")
    }

    /**
     * Scans the pairs from last to first, so a later entry with the same name wins. The name must
     * match exactly and the piece must contain '='. For example, " token=ab=c" yields "ab=c", and
     * "token=" yields "".
     */
    override fun getCookieValue(url: String?, cookieName: String): String? {
        val cookies = cookieManager.getCookie(url)
        if (!TextUtils.isEmpty(cookies)) {
            val split = cookies.split(";")
            for (cookie in split.reversed()) {
                val cookieItem = cookie.trim { it <= ' ' }.split("=")
                if (cookieItem.size > 1 && cookieItem[0] == cookieName) {
                    return cookie.trim { it <= ' ' }
                            .replace("$cookieName=", "")
                }
            }
        }
        return null
    }

    /**
     * Returns null without a licensee config; each configured name has its placeholders filled,
     * and names that come back null are dropped.
     */
    fun getStoringCookies(): List<String>? {
        val licenseeEnvironmentConfig = repository.configs.licenseeEnvironmentConfig ?: return null
        val cookies = mutableListOf<String>()
        for (storingCookie in licenseeEnvironmentConfig.storingCookies.orEmpty()) {
            val replacedCookie = replacePlaceholdersCookie(storingCookie)
            replacedCookie?.let {
                cookies.add(it)
            }
        }
        return cookies
    }

    fun getStoringCookiesValues(): List<CookieItem>? {
        val storingCookies = getStoringCookies()
        val biometricsLoginURLs = getBiometricsLoginURLs()
        if (storingCookies.isNullOrEmpty() || biometricsLoginURLs.isNullOrEmpty()) return null
        val cookieList = mutableListOf<CookieItem>()
        for (loginURL in biometricsLoginURLs) {
            // A single empty login URL makes the whole result null, which discards any values
            // already collected.
            if (TextUtils.isEmpty(loginURL)) return null
            for (cookie in storingCookies) {
                val cookieValue = getCookieValue(loginURL, cookie)
                if (cookieValue != null) {
                    cookieList.add(CookieItem(loginURL, cookie, cookieValue))
                }
            }
        }
        return cookieList
    }

    /**
     * Biometrics values are read before anything is removed, because the removal erases them. The
     * licensee config must be non-null here. When excludeBiometrics is true, the list is not
     * written back.
     */
    fun handleStoringCookies(list: List<CookieItem>?, excludeBiometrics: Boolean) {
        val biometricsCookies = getBiometricsCookiesValues()
        if (repository.configs.licenseeEnvironmentConfig!!.removeNonSessionCookies == true) {
            cookieManager.removeAllCookies(null)
        }
        cookieManager.removeSessionCookies(null)
        cookieManager.flush()
        list?.takeUnless { excludeBiometrics }.let {
            for (item in it.orEmpty()) {
                addCookieItem(item)
            }
        }
        // Biometrics cookies are restored only when biometrics are enabled and credentials exist,
        // and only those with non-empty values.
        if (biometricsCookies != null && settings.areBiometricsEnabled && settings.hasCredentialsForBiometrics) {
            for (cookie in biometricsCookies) {
                if (!TextUtils.isEmpty(cookie.value)) {
                    addCookieItem(cookie)
                }
            }
        }
    }

    fun printBiometricsCookies() {
        println("Biometrics Cookies")
        for (cookie in getBiometricsCookiesValues().orEmpty()) {
            println("Biometrics Cookies: ${cookie.name} ${cookie.url}")
        }
    }

    override fun putCookieForUrlId(urlId: String, cookieKey: String, cookieValue: String) {
        urlIdCookieMap[urlId] = Pair.create(cookieKey, cookieValue)
    }

    /**
     * Each biometrics cookie is overwritten with an empty value at its login URL rather than
     * deleted.
     */
    override fun removeBiometricsLoginCookies() {
        val biometricsCookiesValues = getBiometricsCookiesValues()
        biometricsCookiesValues?.let {
            for (cookie in it) {
                val domain = cookie.url.substring(cookie.url.indexOf('.'))
                val domainFirstPart = domain.substringBefore('/')
                addCookie(cookie.url, "${cookie.name}=; ")
            }
        }
    }

    override fun removeCookieForUrlId(urlId: String?) {
        urlIdCookieMap.remove(urlId)
    }

    /**
     * For example, "{casino}_{username}" with casinoName "x" and cookieUserName "u" becomes "x_u".
     * The match is case-sensitive, and the licensee config must be non-null.
     */
    fun replacePlaceholdersCookie(cookie: String?): String? {
        cookie ?: return null
        return cookie.replace("{casino}", repository.configs.licenseeEnvironmentConfig!!.casinoName, false)
                .replace("{username}", settings.cookieUserName, false)
    }

    override fun sync() {
        cookieManager.flush()
    }

    class CookieItem(val url: String, val name: String?, val value: String?)
}
