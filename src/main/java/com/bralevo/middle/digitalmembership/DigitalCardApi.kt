/*
 * Retrofit declaration of the card request: a POST to cards with an Authorization header, extra
 * headers, and username and key query parameters, returning a success or error body.
 */
package com.bralevo.middle.digitalmembership

import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The card service: issues the digital card of a member.
 */
interface DigitalCardApi {
    @POST("cards")
    suspend fun createDigitalCard(
        @Header("Authorization") authorization: String,
        @HeaderMap headers: Map<String, String>,
        @Query("username") username: String,
        @Query("key") key: String
    ): NetworkResponse<DigitalCardResponse, Any>
}
