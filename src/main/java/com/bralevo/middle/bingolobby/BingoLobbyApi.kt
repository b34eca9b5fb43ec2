package com.bralevo.middle.bingolobby

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The bingo lobby server: XML lobby requests under "sec" (logged in) or "unsec", and the JSON
 * login and region init. A null cookie sends no Cookie header.
 */
interface BingoLobbyApi {
    @POST("{security}/lobby")
    suspend fun getBingoGamesInfo(
        @Header("Cookie") cookie: String?,
        @Path("security") security: String,
        @Body body: RequestBody
    ): BingoLobbyGamesResponse

    @POST("{security}/lobby")
    suspend fun getBingoGameDetailInfo(
        @Header("Cookie") cookie: String?,
        @Path("security") security: String,
        @Body body: RequestBody
    ): BingoDetailsResponse

    @POST("{security}/lobby")
    suspend fun setPlatform(
        @Header("Cookie") cookie: String?,
        @Body body: RequestBody,
        @Path("security") security: String
    ): Response<SetPlatformResponse>

    @POST("login")
    suspend fun login(@Header("Cookie") cookie: String?, @Body body: RequestBody): Response<BingoLoginResponse>

    @POST("init")
    suspend fun init(@Header("Cookie") cookie: String?, @Body body: RequestBody): Response<ResponseBody>
}
