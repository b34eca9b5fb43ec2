/*
 * Describes one regulation panel item: its kind, plus the container, two text labels and image it
 * is drawn with.
 */
package com.bralevo.core.model.ui.config.regulation

import com.bralevo.core.model.ui.config.ImageConfig
import com.bralevo.core.model.ui.config.TextLabelConfig
import com.bralevo.core.model.ui.config.ViewGroupConfig

interface IRegulationItemConfig {

    /**
     * Matches the "type" the item's style names, through RegulationItemType.styleName.
     */
    val itemType: RegulationItemType

    val containerConfig: ViewGroupConfig

    val textConfig: TextLabelConfig

    val keyTextConfig: TextLabelConfig

    val imageConfig: ImageConfig

    val isVisible: Boolean
}
