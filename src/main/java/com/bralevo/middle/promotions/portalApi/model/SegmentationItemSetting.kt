/*
 * Holds one condition of a segmentation: a condition type, a name used for tag lookups, and an
 * optional value that isValid compares against.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SegmentationItemSetting(val conditionType: String,
                                   val conditionName: String,
                                   val conditionValue: String?) {
    /**
     * Same strings that isValid matches as literals.
     */
    companion object {
        const val IS = "is"
        const val IS_NOT = "isNot"
        const val EXIST = "exist"
        const val NOT_EXIST = "notExist"
        const val VALID_OS = "android"
    }
}
