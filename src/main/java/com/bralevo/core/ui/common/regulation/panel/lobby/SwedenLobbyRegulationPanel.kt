/*
 * Draws a lobby regulation panel from a RegulationPanelUIState, or draws nothing when that state
 * is invisible. A full-width box paints the panel background and centres a wrapping row. The row
 * has its own background and holds one RegulationPanelListItem per entry in contentConfig, with
 * every item sharing the same click callback. The preview builds sample state and renders the
 * panel at a fixed height.
 */
package com.bralevo.core.ui.common.regulation.panel.lobby

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralevo.core.model.ui.config.ViewGroupConfig
import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.core.ui.common.background
import com.bralevo.core.ui.common.regulation.panel.item.RegulationPanelListItem
import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreview

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SwedenLobbyRegulationPanel(
    uiState: RegulationPanelUIState,
    onRegulationItemClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The early return emits nothing, so the caller's modifier (a height, for example) is not
    // applied and the panel takes up no space.
    if (uiState.isInvisible) return

    // This value serves as both the item size and the horizontal padding in dp, so adjacent item
    // contents sit 2 + 1 + 2 = 5dp apart.
    val minHorizontalPadding = 2
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .background(uiState.backgroundConfig)
            .fillMaxWidth()
    ) {
        // The row's Center alignment overrides the box's TopStart. Items wrap to a new line when
        // the width runs out, and rowContainerConfig paints only the row's own bounds.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(1.dp, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(1.dp, Alignment.CenterVertically),
            modifier = Modifier
                .align(Alignment.Center)
                .background(uiState.rowContainerConfig)
        ) {
            // Items appear in list order, and an empty list leaves an empty row over the panel
            // background.
            uiState.contentConfig.forEach { item ->
                RegulationPanelListItem(
                    config = item,
                    size = minHorizontalPadding.dp,
                    onRegulationItemClick = onRegulationItemClick,
                    modifier = Modifier
                        .padding(
                            horizontal = minHorizontalPadding.dp,
                        ),
                )
            }
        }
    }
}

@Preview(name = "Logged in sweden lobby regulation panel")
@Composable
fun LoggedInSwedenLobbyRegulationPanelPreview() {
    val backgroundConfig = ViewGroupConfig(background = SolidColor(Color(0xFF172046)))
    val backgroundRowConfig = ViewGroupConfig(background = SolidColor(Color.Black))

    val uiConfig: List<IRegulationItemConfig> = listOf(
        RegulationItemPreview.timeRegulationItemConfig(itemTextSize = 9.sp),
        RegulationItemPreview.swedenRegulationItemConfig(text = "Självtest"),
        RegulationItemPreview.swedenRegulationItemConfig(text = "Spelgränser"),
        RegulationItemPreview.swedenRegulationItemConfig(text = "Spelpaus"),
    )
    val state = RegulationPanelUIState(
        backgroundConfig = backgroundConfig,
        rowContainerConfig = backgroundRowConfig,
        contentConfig = uiConfig
    )

    // The click callback is a no-op, and the 56dp height is applied to the outer box.
    SwedenLobbyRegulationPanel(
        state,
        {},
        modifier = Modifier.height(56.dp)
    )
}
