/*
 * Draws a full-width regulation bar for a game screen, or nothing at all when the state marks it
 * invisible. The outer box applies the state's background config and centers a wrapping row. That
 * row applies its own config and holds one list item per entry in the state's content list. The
 * three click callbacks are passed unchanged to every item. A preview builds the bar from sample
 * Swedish items with fixed colors.
 */
package com.bralevo.core.ui.common.regulation.panel.game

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
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.core.ui.common.background
import com.bralevo.core.ui.common.regulation.panel.item.RegulationPanelListItem
import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreview

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SwedenGameRegulationPanel(
    uiState: RegulationPanelUIState,
    onRegulationItemClick: (String) -> Unit,
    onGameHistoryClick: (String) -> Unit,
    onGameSearchClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The early return emits no layout at all, so the caller's modifier, height included, takes no
    // space while the bar is hidden.
    if (uiState.isInvisible) return
    Box(
        modifier = modifier
            .background(uiState.backgroundConfig)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // FlowRow wraps items onto further lines when they no longer fit the width. Its own
        // align(Center) overrides the box's TopStart alignment.
        FlowRow(
            modifier = Modifier
                .align(Alignment.Center)
                .background(uiState.rowContainerConfig),
            horizontalArrangement = Arrangement.spacedBy(
                1.dp,
                Alignment.CenterHorizontally
            ),
            verticalArrangement = Arrangement.Center,
        ) {
            // Items appear in list order. The 2 dp horizontal padding on each side plus the 1 dp
            // row spacing leaves 5 dp between neighbouring items. An empty list still draws the
            // background box and the empty row.
            uiState.contentConfig.forEach { config ->
                RegulationPanelListItem(
                    config = config,
                    size = 2.dp,
                    onRegulationItemClick = onRegulationItemClick,
                    onGameHistoryClick = onGameHistoryClick,
                    onGameSearchClick = onGameSearchClick,
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .padding(horizontal = 2.dp)
                )
            }
        }
    }
}

@Preview(name = "Logged in sweden game regulation panel")
@Composable
fun LoggedInSwedenGameRegulationPanelPreview() {
    // The preview passes a 56 dp height, so wrapped second lines of items can be tested against a
    // fixed bar height.
    SwedenGameRegulationPanel(
        uiState = RegulationPanelUIState(
            backgroundConfig = ViewGroupConfig(background = SolidColor(Color(0xFF172046))),
            rowContainerConfig = ViewGroupConfig(background = SolidColor(Color.Black)),
            contentConfig = listOf(
                RegulationItemPreview.timeRegulationItemConfig(9.sp),
                RegulationItemPreview.swedenRegulationItemConfig("Självtest"),
                RegulationItemPreview.swedenRegulationItemConfig("Spelgränser"),
                RegulationItemPreview.swedenRegulationItemConfig("Spelpaus"),
            )
        ),
        onRegulationItemClick = {},
        onGameHistoryClick = {},
        onGameSearchClick = {},
        modifier = Modifier.height(56.dp)
    )
}
