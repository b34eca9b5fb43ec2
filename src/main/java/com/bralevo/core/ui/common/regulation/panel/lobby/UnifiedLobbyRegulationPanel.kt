/*
 * Shows a full-width regulation panel whose items sit in a centred, wrapping row, along with
 * preview setups for it. The previews build a RegulationPanelUIState with fixed backgrounds and a
 * chosen item list, then hand it to UnifiedLobbyRegulationPanel. That panel draws nothing when the
 * state is invisible. Otherwise it draws the outer background box, then the row container, then
 * one RegulationPanelListItem per config in list order, passing the click callback to each item
 * unchanged.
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

import com.bralevo.core.model.ui.config.ShapeConfig
import com.bralevo.core.model.ui.config.ViewGroupConfig
import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.core.ui.common.background
import com.bralevo.core.ui.common.regulation.panel.item.RegulationPanelListItem
import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreview

/**
 * Logged-in setup with three items in this order: a date item with image and description, a time
 * item, and a login session timer.
 */
@Preview(name = "Logged in unified lobby regulation panel")
@Composable
fun LoggedInUnifiedLobbyRegulationPanelPreview() {
    UnifiedLobbyRegulationPanelPreview(
        contentConfig = listOf(
            RegulationItemPreview.regulationItemConfig(
                showImage = true,
                showDescription = true,
                description = "01/06",
                itemType = RegulationItemType.DATE
            ),
            RegulationItemPreview.timeRegulationItemConfig(),
            RegulationItemPreview.sessionTimerRegulationItemConfig(
                itemType = RegulationItemType.LOGIN_SESSION_TIMER
            )
        )
    )
}

/**
 * Logged-out setup with only the time item, so the row holds a single entry.
 */
@Preview(name = "Logged out unified lobby regulation panel")
@Composable
fun LoggedOutUnifiedLobbyRegulationPanelPreview() {
    UnifiedLobbyRegulationPanelPreview(
        contentConfig = listOf(
            RegulationItemPreview.timeRegulationItemConfig()
        )
    )
}

/**
 * Only the item list varies between previews; both background configs are fixed here.
 */
@Composable
fun UnifiedLobbyRegulationPanelPreview(
    contentConfig: List<IRegulationItemConfig>
) {
    val previewUIState = RegulationPanelUIState(
        backgroundConfig = ViewGroupConfig(background = SolidColor(value = Color(4279705670))),
        rowContainerConfig = ViewGroupConfig(
            background = SolidColor(value = Color(2986344448)),
            shape = ShapeConfig.RoundedCornersShapeConfig(9.dp)
        ),
        contentConfig = contentConfig
    )

    // The height is fixed at 56dp and clicks are ignored, so the previews are static.
    UnifiedLobbyRegulationPanel(
        uiState = previewUIState,
        onRegulationItemClick = { _ -> },
        modifier = Modifier.height(56.dp)
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun UnifiedLobbyRegulationPanel(
    uiState: RegulationPanelUIState,
    onRegulationItemClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Returning before Box emits no layout at all, so the caller's modifier, including any fixed
    // height, takes no space.
    if (uiState.isInvisible) {
        return
    }

    Box(
        modifier = modifier
            .background(uiState.backgroundConfig)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The same 6dp serves as the gap between items in both directions and as the size given to
        // every item.
        val spacing = 6.dp
        // FlowRow moves items to a new line when the width runs out; align(Center) overrides the
        // Box's TopStart for this child.
        FlowRow(
            modifier = Modifier
                .align(Alignment.Center)
                .background(uiState.rowContainerConfig)
                .padding(horizontal = 6.dp)
                .padding(vertical = 1.dp),
            horizontalArrangement = Arrangement.spacedBy(spacing, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(spacing, Alignment.CenterVertically),
        ) {
            // With an empty list only the padded container is drawn.
            uiState.contentConfig.forEach { contentConfig ->
                RegulationPanelListItem(
                    config = contentConfig,
                    size = spacing,
                    onRegulationItemClick = onRegulationItemClick
                )
            }
        }
    }
}
