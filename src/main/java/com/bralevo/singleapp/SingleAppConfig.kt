package com.bralevo.singleapp

import android.location.Address
import com.bralevo.middle.model.config.lobby.style.Style
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.stream.Collectors

/**
 * The single app's remote config: its regions, update, language and the styles of its own dialogs.
 */
@JsonClass(generateAdapter = true)
class SingleAppConfig(
    @Json(name = "regions") val regions: List<Region> = emptyList(),
    @Json(name = "default_language") val defaultLanguage: String = "en",
    @Json(name = "update") val update: UpdateWrapper = UpdateWrapper(),
    @Json(name = "region_selection_on_launch_disabled") val isRegionSelectionOnLaunchDisabled: Boolean = false,
    @Json(name = "translations") val translations: Translations = Translations(),
    @Json(name = "alert_dialog") val alertDialog: Style = Style(),
    @Json(name = "wrong_location_dialog") val wrongLocationDialog: Style = Style(),
) {
    /** The assets structure of the bundled build, set once the config is read. */
    @Transient
    var assetsStructure: String = ""
}

fun Region.isLocationCorrect(address: Address): Boolean {
    val region = this
    var isCodeValid = true
    var isNameValid = true

    if (region.locationFilter.blackList.country.stream().map {
                it!!.uppercase()
            }.collect(Collectors.toList()).contains(address.countryCode.uppercase())) {
        isCodeValid = false
    } else {
        // An empty whitelist admits every country that is not blacklisted.
        if (!region.locationFilter.whiteList.country.isEmpty()) {

            isCodeValid = region.locationFilter.whiteList.country.stream().map {
                it!!.uppercase()
            }.collect(Collectors.toList()).contains(address.countryCode.uppercase())
        }
    }

    // The state is taken from the second-to-last comma-separated part of the address line
    val location = address.getAddressLine(0).split(",")
    // From "Main St, Springfield, IL 62704, USA" this keeps " IL 62704", whose leading space
    // yields an empty first token. With only one part, that part is kept.
    val stream = location.stream().skip((location.lastIndex - 1).coerceAtLeast(0).toLong())
    val findFirst = stream.findFirst().get()
    val locationarr = findFirst.split(" ")

    for (name in locationarr) {
        if (name.isNotEmpty()) {
            if (region.locationFilter.blackList.state.stream().map {
                        it!!.uppercase()
                    }.collect(Collectors.toList()).contains(name.uppercase())) {
                isNameValid = false
            } else {
                if (!region.locationFilter.whiteList.state.isEmpty()) {

                    isNameValid = region.locationFilter.whiteList.state.stream().map {
                        it.uppercase()
                    }.collect(Collectors.toList()).contains(name.uppercase())

                }
            }
            // Only the first non-empty token, "IL" above, is checked; later tokens such as the
            // postcode never are.
            return isCodeValid && isNameValid
        }
    }

    // Reached only when every token is empty.
    throw NoSuchElementException("Collection contains no element matching the predicate.")
}
