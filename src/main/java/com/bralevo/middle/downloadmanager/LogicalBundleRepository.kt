package com.bralevo.middle.downloadmanager

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

/**
 * A logical bundle is a set of files downloaded together, described by a JSON array of file URLs
 * at the bundle's URL. Descriptions are fetched once per bundle URL.
 */
class LogicalBundleRepository(private val context: Context, private val okHttpClient: OkHttpClient) {

    private val bundles = ConcurrentHashMap<String, List<String>>()

    /** The file URLs of the bundle at [bundleUrl]; blocking, call off the main thread. */
    fun getBundleFiles(bundleUrl: String): List<String> = bundles.getOrPut(bundleUrl) {
        okHttpClient.newCall(Request.Builder().url(bundleUrl).build()).execute().use { response ->
            if (!response.isSuccessful) throw HttpException(response.code, bundleUrl)
            val array = JSONArray(response.body?.string().orEmpty())
            List(array.length()) { array.getString(it) }
        }
    }

    fun clear() = bundles.clear()
}
