/*
 * Pairs a RegulationItemConfig with a Flow of strings and forwards every IRegulationItemConfig
 * property to the wrapped config. Only display settings come from the base config; the string
 * shown for this item arrives through the flow.
 */
package com.bralevo.core.model.ui.config.regulation

import androidx.compose.runtime.Immutable
import com.bralevo.core.model.ui.config.ImageConfig
import com.bralevo.core.model.ui.config.TextLabelConfig
import com.bralevo.core.model.ui.config.ViewGroupConfig
import kotlinx.coroutines.flow.Flow

@Immutable
data class GameNetPositionRegulationItemConfig(
    val config: RegulationItemConfig,
    val netPositionFlow: Flow<String>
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
