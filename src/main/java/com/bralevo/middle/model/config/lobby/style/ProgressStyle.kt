/*
 * Declares read-only progress values. The current, total and font bar colours are each an
 * OrderedJSONObject<String> rather than a single String, and showProgressValue is a String, not a
 * Boolean.
 */
package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject

/**
 * Progress bar colours and text.
 */
interface ProgressStyle {
    val progressActiveColor: String?
    val progressColor: String?
    val progressColorMax: String?
    val progressColorMin: String?
    val progressPattern: String?
    val progressbarCurrentBarTintColor: OrderedJSONObject<String>?
    val progressbarFontColor: OrderedJSONObject<String>?
    val progressbarFontType: String?
    val progressbarTotalBarTintColor: OrderedJSONObject<String>?
    val showProgressValue: String?
}
