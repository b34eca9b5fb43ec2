/*
 * Wraps a RegulationItemConfig with an optional URL and forwards every IRegulationItemConfig
 * property to the wrapped config. The item therefore renders like its base config, while type
 * checks such as checkClickableItemType can tell it apart.
 */
package com.bralevo.core.model.ui.config.regulation

import androidx.compose.runtime.Immutable
import com.bralevo.core.model.ui.config.ImageConfig
import com.bralevo.core.model.ui.config.TextLabelConfig
import com.bralevo.core.model.ui.config.ViewGroupConfig

@Immutable
data class ClickableRegulationItemConfig(
    val config: RegulationItemConfig,
    val openUrl: String? = null,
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
