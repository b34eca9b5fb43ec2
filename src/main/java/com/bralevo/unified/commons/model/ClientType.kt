package com.bralevo.unified.commons.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * The "clienttype" values the licensee's pages expect from a phone and from a tablet.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class ClientType(
    @Json(name = "phone")
    val phone: String? = null,
    @Json(name = "tablet")
    val tablet: String? = null,
) : Parcelable
