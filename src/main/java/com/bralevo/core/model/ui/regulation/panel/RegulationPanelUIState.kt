/*
 * Holds what a regulation panel needs to draw: visibility, background and row container layout,
 * and the item configs, whose defaults give a visible empty panel.
 */
package com.bralevo.core.model.ui.regulation.panel

import androidx.compose.runtime.Immutable

import com.bralevo.core.model.ui.config.ViewGroupConfig
import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig

@Immutable
data class RegulationPanelUIState(
    val isVisible: Boolean = true,
    val backgroundConfig: ViewGroupConfig = ViewGroupConfig(),
    val rowContainerConfig: ViewGroupConfig = ViewGroupConfig(),
    val contentConfig: List<IRegulationItemConfig> = emptyList()
) {
    /**
     * This is a body property, so it is left out of equals and copy, but copy runs the constructor
     * and recomputes it.
     */
    val isInvisible = !isVisible
}
