package com.bralevo.middle.configmanager

import com.bralevo.middle.cookie.Cookies
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Lets the files loader's OkHttp client send and keep the app's cookies.
 */
class CreateClientCookieJar(private val cookies: Cookies) : CookieJar {
    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        mutableListOf<Cookie>().also { cookies.appendUrlCookiesToList(url, it) }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { this.cookies.addCookie(url.toString(), it.toString()) }
    }
}
