package com.bralevo.middle.cookie

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * The cookies the app shares between its web views and its HTTP clients (CookiesImpl keeps them in
 * the WebView cookie store).
 */
interface Cookies {
    fun addCookie(url: String?, cookie: String?)

    fun addCookie(url: String?, name: String, value: String)

    fun addCookieForUrlId(urlId: String?, currentGameUrl: String?)

    fun appendUrlCookiesToList(url: HttpUrl, cookieList: MutableList<Cookie>)

    fun getCookieValue(url: String?, cookieName: String): String?

    fun putCookieForUrlId(urlId: String, cookieKey: String, cookieValue: String)

    fun removeCookieForUrlId(urlId: String?)

    fun removeBiometricsLoginCookies()

    fun clear()

    fun clear(excludeBiometrics: Boolean)

    fun sync()
}
