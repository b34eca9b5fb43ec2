package com.bralevo.middle.clubselector.addressy

import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Loqate location services the club selector uses: geocoding a text (a membership number's
 * area) and the nearest locations of the licensee's club list.
 */
interface LoqateApi {
    @POST("LocationServices/Geocoding/Global/v1.10/json6.ws")
    suspend fun getGlobalGeo(@Body body: GlobalGeoRequestBody): NetworkResponse<GlobalGeoResponse, Any>

    @POST("LocationServices/DistanceFinder/Nearby/v1.10/json6.ws")
    suspend fun getNearestClubs(@Body body: NearestClubsRequestBody): NetworkResponse<NearestClubsResponse, Any>
}
