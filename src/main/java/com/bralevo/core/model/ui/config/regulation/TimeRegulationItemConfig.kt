/*
 * Pairs a RegulationItemConfig with a time offset, a time zone name and a date format, and passes
 * its container, image, type, text and visibility settings through to the wrapped config to
 * satisfy IRegulationItemConfig.
 */
package com.bralevo.core.model.ui.config.regulation

import androidx.compose.runtime.Immutable

import java.text.DateFormat

@Immutable
data class TimeRegulationItemConfig(
    val config: RegulationItemConfig,
    val timeOffset: Long = 0,
    val timeZone: String = "",
    val dateFormat: DateFormat = DateFormat.getDateInstance()
) : IRegulationItemConfig {
    /**
     * These getters have no backing field, so each access reads the current value from config.
     */
    override val containerConfig get() = config.containerConfig
    override val imageConfig get() = config.imageConfig
    override val itemType get() = config.itemType
    override val keyTextConfig get() = config.keyTextConfig
    override val textConfig get() = config.textConfig
    override val isVisible get() = config.isVisible
}
