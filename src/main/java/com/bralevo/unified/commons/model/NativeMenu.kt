/*
 * Holds optional menu settings read from JSON and chooses an element list from a status string and
 * the login state.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NativeMenu(
    @Json(name = "enabled") val enabled: Boolean = false,
    @Json(name = "position") val menuPosition: String? = null,
    @Json(name = "extra_top_offset_real") val extraTopOffsetReal: String? = null,
    @Json(name = "elements_logged_in") val elementsLoggedIn: List<String>? = null,
    @Json(name = "elements_logged_out") val elementsLoggedOut: List<String>? = null,
) {

    /**
     * Both conditions must hold to get the logged-in list; loggedIn true with a status lacking
     * "section_logged_in" still returns elementsLoggedOut, which may be null.
     */
    fun getElementsFor(status: String, loggedIn: Boolean): List<String>? {
        return if (status.contains("section_logged_in") && loggedIn) {
            elementsLoggedIn
        } else {
            elementsLoggedOut
        }
    }
}
