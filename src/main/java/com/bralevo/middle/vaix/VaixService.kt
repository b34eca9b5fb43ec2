/*
 * Retrofit interface for the game service: a suspending GET that returns the parsed game list and
 * a POST that sends a raw body. Both take their URL per call instead of a fixed path.
 */
package com.bralevo.middle.vaix

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface VaixService {

  @POST
  fun trackEvents(
    @Url url: String,
    @HeaderMap headers: Map<String, String> = emptyMap(),
    @Body body: RequestBody
  ): Call<ResponseBody>

  @GET
  suspend fun getRequest(
    @Url url: String,
    @HeaderMap headers: Map<String, String> = emptyMap(),
    @QueryMap params: Map<String, String> = emptyMap()
  ): DynamicGameListResponse
}
