package com.bralevo.middle.digitalmembership

import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The auth service of the card service: a client-credentials token.
 */
interface DigitalCardAuthApi {
    @FormUrlEncoded
    @POST("token")
    suspend fun getToken(
        @HeaderMap headers: Map<String, String>,
        @FieldMap params: Map<String, String>
    ): NetworkResponse<DigitalCardTokenResponse, Any>
}
