/*
 * Runs a Retrofit service with Moshi and NetworkResponseAdapterFactory against a local
 * MockWebServer. A suspend call is expected to return a NetworkResponse instead of throwing: a 2xx
 * body becomes a Success, a non-2xx reply becomes a ServerError with its body parsed as the error
 * type, and a dropped connection becomes a NetworkError.
 */
package com.haroldadmin.cnradapter

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

class NetworkResponseAdapterFactoryTest {

    private interface CardApi {
        @GET("card")
        suspend fun getCard(): NetworkResponse<Map<String, String>, Map<String, String>>
    }

    private val server = MockWebServer().apply { start() }

    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(MoshiConverterFactory.create())
        .addCallAdapterFactory(NetworkResponseAdapterFactory())
        .build()
        .create(CardApi::class.java)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun successCarriesTheBody() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"url":"https://card"}"""))
        // An Error branch fails the test, with the error as the cause.
        val url = when (val response = api.getCard()) {
            is NetworkResponse.Success -> response.body["url"]
            is NetworkResponse.Error -> throw AssertionError(response.error)
        }
        assertEquals("https://card", url)
    }

    @Test
    fun serverAndNetworkFailuresAreErrors() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"message":"expired"}"""))
        // A 401 reply gives a ServerError whose body is parsed and whose error is an HttpException
        // carrying the code.
        val serverError = api.getCard() as NetworkResponse.ServerError
        assertEquals("expired", serverError.body?.get("message"))
        assertEquals(401, (serverError.error as HttpException).code())

        // The connection is dropped before any reply, so there is no HTTP status to report.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertTrue(api.getCard() is NetworkResponse.NetworkError)
    }
}
