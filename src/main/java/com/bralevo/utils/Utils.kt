package com.bralevo.utils

import android.net.Uri
import android.util.Base64
import com.bralevo.middle.model.config.OpenMode
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Utils {

    private const val OPEN_IN = "openIn"
    private const val ACCESS_TIMEOUT_MS = 5_000

    /** The mode the URL's "openIn" parameter asks for; the lobby's web view when it asks none. */
    fun obtainUrlOpenMode(url: String): OpenMode {
        val value = runCatching { Uri.parse(url).getQueryParameter(OPEN_IN) }.getOrNull()
        return OpenMode.entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: OpenMode.WebView
    }

    fun <T> containedInIterable(iterable: Iterable<T>, item: T, predicate: (T, T) -> Boolean): Boolean =
        iterable.any { predicate(it, item) }

    fun equals(first: String?, second: String?): Boolean = first == second

    /** The MD5 digest of the UTF-8 text as 32 lower-case hex digits. */
    fun convertStringToMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    /** The UTF-8 text the base64 string holds, or null when it is not base64. */
    fun decodeBase64String(data: String): String? =
        runCatching { String(Base64.decode(data, Base64.DEFAULT), Charsets.UTF_8) }.getOrNull()

    /** True when a HEAD request to the URL gets a success or redirect answer. */
    suspend fun isUrlAccessible(url: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connectTimeout = ACCESS_TIMEOUT_MS
            connection.readTimeout = ACCESS_TIMEOUT_MS
            try {
                connection.responseCode in 200..399
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            false
        }
    }
}
