/*
 * Wraps a RegulationItemConfig with login state, a session start time and a DateFormat, and
 * forwards every IRegulationItemConfig property to the wrapped config. Code that shows the session
 * timer reads the extra fields, while layout and text styling come from the base config.
 */
package com.bralevo.core.model.ui.config.regulation

import androidx.compose.runtime.Immutable
import com.bralevo.core.model.ui.config.ImageConfig
import com.bralevo.core.model.ui.config.TextLabelConfig
import com.bralevo.core.model.ui.config.ViewGroupConfig
import java.text.DateFormat

@Immutable
data class SessionTimerRegulationItemConfig(
    val config: RegulationItemConfig,
    val isLoggedIn: Boolean = false,
    val sessionStartTime: Long = 0L,
    val dateFormat: DateFormat = DateFormat.getDateInstance(),
): IRegulationItemConfig {
    override val isVisible: Boolean
        get() = config.isVisible

    override val containerConfig: ViewGroupConfig
        get() = config.containerConfig

    override val imageConfig: ImageConfig
        get() = config.imageConfig

    override val keyTextConfig: TextLabelConfig
        get() = config.keyTextConfig
    override val textConfig: TextLabelConfig
        get() = config.textConfig

    override val itemType: RegulationItemType
        get() = config.itemType
}
