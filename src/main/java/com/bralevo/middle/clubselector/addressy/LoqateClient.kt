/*
 * Finds clubs near a point through Loqate HTTP calls made with a lazily built Retrofit API. For a
 * logged-out user the device Location becomes the origin directly. For a logged-in user, the
 * subscriber number is first sent to the global geo endpoint, and the first item and its first
 * result supply the origin. Both paths end in getNearestClubs, which maps the destinations to
 * ClubDomain. Settings come from the SdkInfo provider, which is read once on first use and cached
 * for the client's lifetime.
 */
package com.bralevo.middle.clubselector.addressy

import android.location.Location
import com.haroldadmin.cnradapter.NetworkResponse
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import com.bralevo.middle.clubselector.ClubDomain
import com.bralevo.middle.model.sdk.SdkInfo
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class LoqateClient(
    okHttpClient: OkHttpClient,
    sdkInfoProvider: () -> SdkInfo,
) {

    /**
     * lazy(sdkInfoProvider) calls the provider only on first access, so later changes to SdkInfo
     * are not seen by this client.
     */
    private val sdkInfo by lazy(sdkInfoProvider)
    /**
     * A null token throws IllegalArgumentException when the first request body is built; this
     * escapes the suspend functions instead of becoming Result.failure.
     */
    private val apiKey by lazy {
        requireNotNull(sdkInfo.token) { "Loqate key must be provided" }
    }
    private val locationListId by lazy {
        requireNotNull(sdkInfo.apiKey1) { "Loqate location list id must be provided" }
    }
    private val nearestClubsPageSize by lazy { sdkInfo.pageSize }
    private val nearestClubsMaxDistance by lazy { sdkInfo.maxDistance }

    /**
     * Built on the first call, so a missing baseUrl also throws at that point rather than at
     * construction.
     */
    private val locateApi: LoqateApi by lazy {
        createLoqateApi(
            converter = MoshiConverterFactory.create(),
            baseUrl = requireNotNull(sdkInfo.baseUrl) { "Loqate api base url must be provided" },
            okHttpClient = okHttpClient,
        )
    }

    /**
     * A NetworkResponse.Error is returned as a failed Result holding its error, or a generic
     * IllegalStateException when no error is attached.
     */
    suspend fun getNearestClubsForLoggedInUser(subscriberNumber: String): Result<List<ClubDomain>> =
        when (val globalGeoResponse = locateApi.getGlobalGeo(createGlobalGeoRequest(subscriberNumber))) {
            is NetworkResponse.Success -> {
                when {
                    // An empty item list, or a first item with no results, is a failure, so the
                    // first() calls in mapToNearestClubsRequestBody never see an empty list.
                    globalGeoResponse.body.items.isEmpty() ||
                        globalGeoResponse.body.items.first().results.isEmpty() -> {
                        Result.failure(exception = IllegalStateException("No actual data"))
                    }
                    else -> {
                        // The nearest-clubs result is passed back as is, so failures from that
                        // second request surface here as well.
                        getNearestClubs(mapToNearestClubsRequestBody(globalGeoResponse.body))
                    }
                }
            }
            is NetworkResponse.Error -> {
                Result.failure(exception = globalGeoResponse.error ?: IllegalStateException("Unknown error occurred"))
            }
        }

    suspend fun getNearestClubsForLoggedOutUser(location: Location): Result<List<ClubDomain>> {
        return getNearestClubs(createRequest(location))
    }

    /**
     * newBuilder derives a separate client, so the added interceptor applies only to this API and
     * the passed OkHttpClient is left unchanged. NetworkResponseAdapterFactory makes calls return
     * the NetworkResponse Success or Error cases that the when expressions branch on.
     */
    private fun createLoqateApi(converter: Converter.Factory, baseUrl: String, okHttpClient: OkHttpClient): LoqateApi {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .callFactory(
                okHttpClient.newBuilder()
                    .also { client ->
                        val loggingInterceptor = HttpLoggingInterceptor().apply {
                            level = HttpLoggingInterceptor.Level.NONE
                        }
                        client.addInterceptor(loggingInterceptor)
                    }
                    .build(),
            )
            .addConverterFactory(converter)
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .build()
            .create(LoqateApi::class.java)
    }

    private suspend fun getNearestClubs(requestBody: NearestClubsRequestBody): Result<List<ClubDomain>> =
        when (val response = locateApi.getNearestClubs(requestBody)) {
            is NetworkResponse.Success -> {
                when {
                    // A null or empty destination list counts as failure, and the body's cause,
                    // when present, becomes the message. This check is what lets
                    // mapToClubDomainList use !! without a null.
                    response.body.destinationLocations.isNullOrEmpty() -> {
                        Result.failure(exception = IllegalStateException(response.body.cause ?: "No actual data"))
                    }
                    else -> {
                        val nearestClubsDomainList = mapToClubDomainList(response.body)
                        Result.success(nearestClubsDomainList)
                    }
                }
            }
            is NetworkResponse.Error -> {
                Result.failure(exception = response.error ?: IllegalStateException("Unknown error occurred"))
            }
        }

    /**
     * Coordinates go out as Double.toString strings, e.g. 51.5 becomes "51.5". The origin id is
     * the fixed NEAREST_CLUBS_LOCATION_ID rather than anything taken from the device.
     */
    private fun createRequest(location: Location): NearestClubsRequestBody {
        return NearestClubsRequestBody(
            token = apiKey,
            locationListId = locationListId,
            pageSize = nearestClubsPageSize,
            originLocation = NearestClubsRequestBody.OriginLocation(
                id = NEAREST_CLUBS_LOCATION_ID,
                latitude = location.latitude.toString(),
                longitude = location.longitude.toString(),
            ),
            maxDistance = nearestClubsMaxDistance,
        )
    }

    /**
     * The number is sent as a one-element text list, with origin set to GLOBAL_GEO_COUNTRY_CODE.
     */
    private fun createGlobalGeoRequest(lastFourDigitsOfClublightNumber: String): GlobalGeoRequestBody {
        return GlobalGeoRequestBody(
            token = apiKey,
            text = listOf(lastFourDigitsOfClublightNumber),
            origin = GLOBAL_GEO_COUNTRY_CODE,
        )
    }

    /**
     * Keeps the response order and copies only the id, name and address of each destination.
     */
    private fun mapToClubDomainList(response: NearestClubsResponse): List<ClubDomain> {
        return response.destinationLocations!!.map { destinationLocationHolder ->
            destinationLocationHolder.destinationLocation.run {
                ClubDomain(
                    id = id,
                    name = name,
                    address = address,
                )
            }
        }
    }

    /**
     * Uses the first item's input as the origin id and passes its first result's latitude and
     * longitude strings through unchanged; every other item and result is ignored.
     */
    private fun mapToNearestClubsRequestBody(response: GlobalGeoResponse): NearestClubsRequestBody {
        val firstItem = response.items.first()
        return NearestClubsRequestBody(
            token = apiKey,
            locationListId = locationListId,
            pageSize = nearestClubsPageSize,
            originLocation = NearestClubsRequestBody.OriginLocation(
                id = firstItem.input,
                latitude = firstItem.results.first().latitude,
                longitude = firstItem.results.first().longitude,
            ),
            maxDistance = nearestClubsMaxDistance,
        )
    }

    companion object {
        const val NEAREST_CLUBS_LOCATION_ID = "001"
        const val GLOBAL_GEO_COUNTRY_CODE = "GB"
    }
}
