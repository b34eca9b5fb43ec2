/*
 * Draws a regulation panel as a full-width box with a centered, wrapping row of regulation items.
 * Each item receives the same three click callbacks, so clicks go straight back to the caller. An
 * invisible state makes the panel emit nothing at all. The two previews build sample item lists
 * and pass them to a shared helper, which adds a black-background state, no-op callbacks and a
 * fixed 48dp height.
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
import com.bralevo.core.model.ui.config.ViewGroupConfig
import com.bralevo.core.model.ui.config.regulation.ClickableRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.core.ui.common.background
import com.bralevo.core.ui.common.regulation.panel.item.RegulationPanelListItem
import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreview

/**
 * Stateless panel that reads everything from uiState. Item clicks are passed up through
 * onRegulationItemClick, onGameHistoryClick and onGameSearchClick, and this function handles none
 * of them itself.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun UnifiedGameRegulationPanel(
    uiState: RegulationPanelUIState,
    onRegulationItemClick: (action: String) -> Unit,
    onGameHistoryClick: (gameRoundId: String) -> Unit,
    onGameSearchClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Returning before Box is emitted means the panel takes no layout space, and the caller's
    // modifier is never applied.
    if (uiState.isInvisible) return
    // The outer box takes the caller's modifier, backgroundConfig and the full width. Its TopStart
    // alignment is overridden for the row, which aligns itself to Center.
    Box(
        modifier = modifier
            .background(uiState.backgroundConfig)
            .fillMaxWidth() ,
        contentAlignment = Alignment.TopStart,
    ) {
        // FlowRow moves items to a new line when the width runs out. Items sit 6dp apart and are
        // centered horizontally, and rows sit 2dp apart. The vertical padding comes after
        // rowContainerConfig's background in the chain, so that background also covers the padded
        // area.
        FlowRow(
            modifier = Modifier
                .align(Alignment.Center)
                .background(uiState.rowContainerConfig)
                .padding(vertical  = 2.dp)
            ,
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically)
        ) {
            // Items appear in list order. An empty contentConfig still draws the box and row
            // backgrounds, but with no items in them.
            uiState.contentConfig.forEach {
                // Every item gets the same size value and 2dp vertical padding. That padding adds
                // to the 2dp spacing between rows.
                RegulationPanelListItem(
                    config = it,
                    size = 6.dp,
                    onRegulationItemClick = onRegulationItemClick,
                    onGameHistoryClick = onGameHistoryClick,
                    onGameSearchClick = onGameSearchClick,
                    modifier = Modifier.padding(vertical = 2.dp)
                )
            }
        }
    }
}

/**
 * Only a time item, matching the smaller set of items used in the logged-out case.
 */
@Preview(name = "Logged out unified game regulation panel")
@Composable
fun LoggedOutUnifiedGameRegulationPanelPreview() {
    UnifiedGameRegulationPanelPreview(
        contentConfig = listOf(
            RegulationItemPreview.timeRegulationItemConfig(),
        )
    )
}

/**
 * Mixes clickable REGULATIONS and GAME_HISTORY entries with net position, time and session timer
 * items, so the row wraps.
 */
@Preview(name = "Logged in unified game regulation panel")
@Composable
fun LoggedInUnifiedGameRegulationPanelPreview() {
    UnifiedGameRegulationPanelPreview(
        contentConfig = listOf(
            ClickableRegulationItemConfig(
                config = RegulationItemPreview.regulationItemConfig(
                    showDescription = true,
                    description = "Gaming is addictive",
                    itemType = RegulationItemType.REGULATIONS,
                )
            ),
            RegulationItemPreview.getGameNetPositionRegulationItemConfig(),
            RegulationItemPreview.timeRegulationItemConfig(),
            RegulationItemPreview.sessionTimerRegulationItemConfig(
                itemType = RegulationItemType.GAME_SESSION_TIMER,
            ),
            ClickableRegulationItemConfig(
                config = RegulationItemPreview.regulationItemConfig(
                    showDescription = true,
                    description = "Responsible gaming",
                    itemType = RegulationItemType.REGULATIONS,
                )
            ),
            ClickableRegulationItemConfig(
                config = RegulationItemPreview.regulationItemConfig(
                    showDescription = true,
                    description = "Game history",
                    itemType = RegulationItemType.GAME_HISTORY,
                )
            ),
        )
    )
}

/**
 * Any RegulationPanelUIState fields not passed here, including isInvisible, keep their default
 * values.
 */
@Composable
fun UnifiedGameRegulationPanelPreview(contentConfig: List<IRegulationItemConfig>) {
    UnifiedGameRegulationPanel(
        uiState = RegulationPanelUIState(
            backgroundConfig = ViewGroupConfig(background = SolidColor(Color.Black)),
            rowContainerConfig = ViewGroupConfig(background = SolidColor(Color.Black)),
            contentConfig = contentConfig,
        ),
        onRegulationItemClick = { /* no-op */ },
        onGameHistoryClick = { /* no-op */ },
        onGameSearchClick = { /* no-op */ },
        modifier = Modifier.height(48.dp)
    )
}
