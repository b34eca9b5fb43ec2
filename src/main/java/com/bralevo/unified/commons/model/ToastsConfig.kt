/*
 * Config model with one flag, which defaults to false when the JSON key is absent.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ToastsConfig(

    @Json(name = "toast_on_download_complete")
    val isToastOnDownloadedCompleteEnabled: Boolean = false
)
