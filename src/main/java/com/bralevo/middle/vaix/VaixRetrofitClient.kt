/*
 * Builds the Retrofit service for the game list API from a caller-supplied OkHttp client and
 * server URL, using Gson to parse response bodies.
 */
package com.bralevo.middle.vaix

import com.bralevo.unified.utils.Logger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object VaixRetrofitClient {

  fun createRetrofitClient(httpClient: OkHttpClient, serverUrl: String?): VaixService? {
    // A null or blank URL yields no service, so callers must handle null.
    if (serverUrl.isNullOrBlank()) {
      Logger.e(TAG_LOGGER, "Host is null or empty")
      return null
    }
    val retrofit = Retrofit.Builder()
      .baseUrl(serverUrl)
      .client(createHttpClient(httpClient))
      .addConverterFactory(GsonConverterFactory.create())
      .build()
    return retrofit.create(VaixService::class.java)
  }

  fun createHttpClient(client: OkHttpClient): OkHttpClient {
    val logging = HttpLoggingInterceptor()
    logging.level = HttpLoggingInterceptor.Level.NONE
    // newBuilder copies the caller's client settings and adds the interceptor only to the new
    // client.
    return client.newBuilder()
      .addInterceptor(logging)
      .build()
  }

  const val TAG_LOGGER = "VaixRetrofitClient"
}
