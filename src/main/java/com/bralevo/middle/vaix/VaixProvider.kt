/*
 * Fetches a list of game ids for a transaction id from a remote service. Headers come from the SDK
 * token and brand name, and query parameters come from configured per-transaction and common
 * values. sendRequest creates the service client on first use, stores the caller's user id in the
 * shared placeholder map, and then resolves the endpoint from the mapping table. Failures other
 * than cancellation are logged and yield an empty list.
 */
package com.bralevo.middle.vaix

import android.content.Context
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.unified.utils.Logger
import okhttp3.OkHttpClient
import kotlin.coroutines.cancellation.CancellationException

class VaixProvider(val context: Context, private val sdkInfo: SdkInfo) : DynamicContentProvider {

    override fun getSdkInfo(): SdkInfo = sdkInfo

    var vaixRetrofitClient: VaixService? = null

    val defaultPlaceholders: MutableMap<String, String> by lazy {
        hashMapOf(
            "{user_id}" to VAIX_USER_ID_DEFAULT_VALUE
        )
    }

    fun getRequestHeaders(): Map<String, String> {
        val result = mutableMapOf<String, String>()
        sdkInfo.brandName?.let {
            result[VAIX_CLIENT_HEADER_KEY] = it
        }
        result[AUTHORIZATION_HEADER_KEY] = VAIX_TOKEN_HEADER + sdkInfo.token
        return result
    }

    fun getRequestParams(transactionId: String): Map<String, String> {
        val perGameParams = sdkInfo.api?.parameters?.get(transactionId) ?: emptyMap()
        val commonParams = sdkInfo.api?.common?.mapValues {
            replacePlaceholders(it.value, defaultPlaceholders)
        } ?: emptyMap()
        // Common params are added last, so on a duplicate key the common value replaces the
        // per-transaction one.
        return perGameParams + commonParams
    }

    // A value is replaced only when it equals a placeholder key as a whole.
    fun replacePlaceholders(value: String, placeholders: Map<String, String>): String {
        return placeholders[value] ?: value
    }

    override suspend fun sendRequest(httpClient: OkHttpClient, transactionId: String, userId: String): List<String> {
        if (vaixRetrofitClient == null) {
            vaixRetrofitClient = VaixRetrofitClient.createRetrofitClient(httpClient, sdkInfo.serverUrl)
        }

        // This must run before getRequestParams reads the map; a blank id falls back to "0".
        defaultPlaceholders["{user_id}"] = userId.ifBlank { VAIX_USER_ID_DEFAULT_VALUE }

        // An unmapped transaction id returns an empty list without any network call.
        val endpoint = sdkInfo.api?.mapping?.get(transactionId)?.url ?: return emptyList()
        val response = try {
            // If the client could not be created because of a blank server URL, this call is
            // skipped, the response is null, and the method returns an empty list.
            vaixRetrofitClient?.getRequest(
                sdkInfo.serverUrl + endpoint,
                headers = getRequestHeaders(),
                params = getRequestParams(transactionId),
            )
        } catch (e: Throwable) {
            // Rethrowing keeps coroutine cancellation propagating instead of treating it as an
            // error.
            if (e is CancellationException) throw e
            Logger.e(VaixRetrofitClient.TAG_LOGGER, e.toString())
            return emptyList()
        }
        Logger.d(VaixRetrofitClient.TAG_LOGGER, response.toString())
        return response?.data?.map { it.game_id } ?: emptyList()
    }

    companion object {
        const val VAIX_USER_ID_DEFAULT_VALUE = "0"
        const val VAIX_CLIENT_HEADER_KEY = "x-vaix-client-id"
        const val AUTHORIZATION_HEADER_KEY = "Authorization"
        const val VAIX_TOKEN_HEADER = "Bearer "
    }
}
