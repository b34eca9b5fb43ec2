package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Segmentation(val segmentationType: String,
                        val segmentationItemSettings: List<SegmentationItemSetting>) {
    companion object {
        /**
         * Known segmentationType values; the field is a plain String, so other values still parse.
         */
        const val TYPE_TEMPLATE = "URLTemplate"
        const val TYPE_TAG = "playerTag"
        const val TYPE_COUNTRY = "country"
        const val TYPE_LANGUAGE = "language"
        const val TYPE_OS = "os"
    }
}
