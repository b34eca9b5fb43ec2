/*
 * Declares a lobby category that Moshi reads through a generated adapter and that can be passed as
 * a Parcelable, with its display name resolved from nameId.
 */
package com.bralevo.middle.model

import android.os.Parcelable
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.localization.I18N
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
class Category(
    @Json(name = "id")
    var id: String,
    @Json(name = "name")
    var nameId: String,
    @IgnoredOnParcel
    @Json(name = "imageview:icon")
    var iconStyle: Style? = null
) : Parcelable {
    /**
     * Computed from I18N on each access rather than stored.
     */
    val name : String
        get() = I18N[nameId]
}
