/*
 * Declares read-only seek bar values. seekValuesMap maps Int keys to Strings, trackViewColor is an
 * OrderedJSONObject<String>, and every other value is a single nullable String.
 */
package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject

/**
 * Seek bar colours, thumb and track of a style.
 */
interface SeekBarStyle {
    val seekBarThumbColor: String?
    val seekBarThumbDisabledColor: String?
    val seekValuesMap: Map<Int, String>?
    val thumbColorDisabled: String?
    val thumbImageDisabled: String?
    val thumbViewClassName: String?
    val trackFillThumbSpace: String?
    val trackViewClassName: String?
    val trackViewColor: OrderedJSONObject<String>?
    val trackViewHeight: String?
    val valueRightOffset: String?
}
