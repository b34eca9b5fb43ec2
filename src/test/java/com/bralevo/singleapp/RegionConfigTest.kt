/*
 * Parses a Region and an UpdateWrapper from JSON with a plain Moshi instance. It then checks
 * Region.isLocationCorrect against Address objects built from a country code and one address line.
 */
package com.bralevo.singleapp

import android.location.Address
import com.squareup.moshi.Moshi
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RegionConfigTest {

    private val moshi = Moshi.Builder().build()

    @Test
    fun regionAndUpdateAreReadFromTheSingleAppConfig() {
        // The JSON gives states while the assertion reads state, and load_php_url is absent, so an
        // empty loadPhpUrl is expected.
        val region = moshi.adapter(Region::class.java).fromJson(
            """{"key":"nj","name":"New Jersey","app_type":"sports","env_type":"prod",
              |"location_filter":{"white_list":{"country":["us"],"states":["NJ"]}}}""".trimMargin()
        )!!
        assertEquals(AppType.sports, region.appType)
        assertEquals(listOf("NJ"), region.locationFilter.whiteList.state)
        assertEquals("", region.loadPhpUrl)

        // The version and url sit under an android object but are read straight off the wrapper;
        // force update is absent, so it reads false.
        val update = moshi.adapter(UpdateWrapper::class.java)
            .fromJson("""{"android":{"version":"2.1.0","url":"market://app"}}""")!!
        assertEquals("2.1.0", update.version)
        assertEquals("market://app", update.url)
        assertFalse(update.forceUpdate)
    }

    @Test
    fun locationMatchesARegionByCountryAndState() {
        val region = Region(
            key = "nj",
            locationFilter = LocationFilter(
                blackList = Locations(country = listOf("ca")),
                whiteList = Locations(country = listOf("us"), state = listOf("NJ")),
            ),
        )
        // Accepted: country US is on the white list and the line holds state NJ.
        assertTrue(region.isLocationCorrect(address("US", "1 Main St, Trenton, NJ 08608, USA")))
        // Rejected: the country matches, but state PA is not on the white list.
        assertFalse(region.isLocationCorrect(address("US", "1 Market St, Philadelphia, PA 19107, USA")))
        // Rejected: country CA is on the black list, even though the line holds NJ.
        assertFalse(region.isLocationCorrect(address("CA", "1 Queen St, Toronto, NJ 08608, Canada")))
    }

    private fun address(countryCode: String, line: String) = Address(Locale.US).apply {
        this.countryCode = countryCode
        setAddressLine(0, line)
    }
}
