/*
 * Requests a digital membership card for a member and renders QR codes for display. requestCard
 * first gets a bearer token from an auth service whose base URL, headers and params come from the
 * SDK parameters. It then calls the card service, and on success records the member id in a JSON
 * map kept in Settings, which isDigitalCardRequested reads back. Both Retrofit clients and the SDK
 * info are built lazily on first use, so a missing base URL, api or key only throws at that point.
 */
package com.bralevo.middle.digitalmembership

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.haroldadmin.cnradapter.NetworkResponse
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import com.bralevo.middle.model.sdk.SDKParametersAPI
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.utils.Logger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.create

class DigitalMembershipCardImpl(
        okHttpClient: OkHttpClient,
        private val settings: Settings,
        private val ioDispatcher: CoroutineDispatcher,
        private val appContext: Context,
        digitalCardSdkInfoProvider: () -> SdkInfo
) : DigitalMembershipCardContract {

    companion object {
        const val AUTH_API_PARAMS_KEY = "params"
        const val AUTH_API_PARAMS_BASE_URL_KEY = "base_url"
        const val AUTH_API_HEADERS_KEY = "headers"
        const val DMC_API_HEADERS_KEY = "dmc_headers"
        const val DMC_API_TEST_USERNAME_KEY = "test_username"
    }

    /**
     * The provider is invoked once, on first access, and its result is reused by every lazy member
     * below.
     */
    private val sdkInfo by lazy(digitalCardSdkInfoProvider)

    /**
     * Throws IllegalArgumentException on first access if the SDK info carries no api parameters.
     */
    private val authSdkApi: SDKParametersAPI by lazy { requireNotNull(sdkInfo.api) }

    private val gson = Gson()

    /**
     * The 30-second connect and read timeouts apply only to this derived client, because
     * newBuilder builds a separate client from the shared one.
     */
    private val digitalCardApi by lazy {
        Retrofit.Builder()
            .baseUrl(requireNotNull(sdkInfo.baseUrl))
            .callFactory(okHttpClient.newBuilder().apply {
                connectTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
            }.build())
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .build()
            .create<DigitalCardApi>()
    }

    /**
     * This client keeps the shared client's timeouts, and its base URL comes from the "base_url"
     * entry of the common parameters, which must be present.
     */
    private val digitalCardAuthApi by lazy {
        Retrofit.Builder()
            .baseUrl(requireNotNull(authSdkApi.common?.get(AUTH_API_PARAMS_BASE_URL_KEY)))
            .callFactory(okHttpClient.newBuilder().apply {
                addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
            }.build())
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .build()
            .create<DigitalCardAuthApi>()
    }

    override suspend fun isGoogleWalletApiAvailable(): Boolean {
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(appContext) != ConnectionResult.SUCCESS) {
            return false
        }
        return false
    }

    override suspend fun requestCard(memberId: String): DigitalCardModel? {
        return withContext(ioDispatcher) {
            val token = getAuthToken()
            // In realtime debug mode the card is created for the configured test username, but the
            // issued flag below is still stored under memberId.
            val username = if (sdkInfo.realtimeDebugEnabled) authSdkApi.common?.get(DMC_API_TEST_USERNAME_KEY) ?: "" else memberId
            val headers = authSdkApi.parameters?.get(DMC_API_HEADERS_KEY)
                ?: emptyMap()

            // An error response logs and yields null, but an auth failure in getAuthToken throws,
            // so that exception leaves requestCard instead of becoming null.
            return@withContext when (val response =
                digitalCardApi.createDigitalCard("Bearer $token", headers, username, requireNotNull(sdkInfo.key))) {
                is NetworkResponse.Success -> {
                    // Read-modify-write of the stored JSON, for example stored {"a":true} with
                    // memberId "b" becomes {"a":true,"b":true}.
                    val issuedByMemberId = stringToMap(settings.userDigitalMembershipCardIssued).toMutableMap()
                    issuedByMemberId[memberId] = true

                    settings.userDigitalMembershipCardIssued = gson.toJson(issuedByMemberId)

                    DigitalCardModel(response.body.url)
                }
                is NetworkResponse.Error -> {
                    Logger.e(response.error)

                    null
                }
            }
        }
    }

    override fun isDigitalCardRequested(username: String) : Boolean {
        // Unknown usernames and unreadable stored JSON both give false.
        return stringToMap(settings.userDigitalMembershipCardIssued)[username] ?: false
    }

    /**
     * Any error response is logged and turned into IllegalStateException, so a caller never
     * continues without a token.
     */
    private suspend fun getAuthToken() = when(val response = digitalCardAuthApi.getToken(authSdkApi.parameters?.get(AUTH_API_HEADERS_KEY) ?: emptyMap(), authSdkApi.parameters?.get(AUTH_API_PARAMS_KEY) ?: emptyMap())) {
        is NetworkResponse.Success -> response.body.accessToken
        is NetworkResponse.Error -> {
            Logger.e(response.error)

            throw IllegalStateException("Auth api not working")
        }
    }

    /**
     * Null, empty or unparsable input all give an empty map, so callers treat each of these as
     * nothing issued.
     */
    private fun stringToMap(userDigitalMembershipCardIssued: String?): Map<String, Boolean> {
        if (userDigitalMembershipCardIssued.isNullOrEmpty()) {
            return emptyMap()
        }

        // The anonymous TypeToken subclass keeps the generic Map<String, Boolean> type available
        // to Gson at runtime.
        val type = object : TypeToken<Map<String, Boolean>>() {}.type

        return try {
            gson.fromJson(userDigitalMembershipCardIssued, type)
        } catch (exception: Exception) {
            Logger.e(exception)

            emptyMap()
        }
    }

    override suspend fun generateQrCodeBitmap(content: String, size: Int): Bitmap? {
        return withContext(ioDispatcher) {
            try {
                // A margin of 1 keeps a one-module quiet zone around the code.
                val hints = mapOf(
                        EncodeHintType.MARGIN to 1,
                        // H = 30%, M = 15%
                        EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M
                )
                // The matrix is requested at size by size to match the bitmap, so each bit maps to
                // one pixel, for example size 300 means 90,000 setPixel calls.
                val bits = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)

                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also { bitmap ->
                    for (x in 0 until size) {
                        for (y in 0 until size) {
                            bitmap.setPixel(x, y, if (bits[x, y]) Color.BLACK else Color.WHITE)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure, such as content too long for level M or a non-positive size, is
                // logged and returned as null.
                Logger.e(e)

                null
            }
        }
    }
}
