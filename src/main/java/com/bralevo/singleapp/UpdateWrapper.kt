/*
 * Reads update settings from a nested android object and exposes them as an Update by delegating
 * each property to that object.
 */
package com.bralevo.singleapp

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateWrapper(@Json(name = "android") val android: Update = Update()) : Update() {
    override val forceUpdate: Boolean
        get() = android.forceUpdate

    override val url: String
        get() = android.url

    override val version: String
        get() = android.version
}
