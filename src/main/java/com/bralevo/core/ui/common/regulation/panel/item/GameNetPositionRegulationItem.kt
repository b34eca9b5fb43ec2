/*
 * Shows a regulation panel item whose label tracks a flow of net-position text, and adds a static
 * preview of it. The composable collects the config's netPositionFlow into Compose state and hands
 * the latest string to RegulationItem as its label, passing the given size on as the spacing. The
 * preview calls RegulationItem directly with a fixed label, so it never collects the flow.
 */
package com.bralevo.core.ui.common.regulation.panel.item

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bralevo.core.model.ui.config.regulation.GameNetPositionRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreview
import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreviewBox

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
internal fun GameNetPositionRegulationItem(
    config: GameNetPositionRegulationItemConfig,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    // Until the flow emits, the label is an empty string; each later emission updates the state
    // and recomposes the item with the new text.
    val netPosition by config.netPositionFlow.collectAsState(initial = "")
    RegulationItem(
        config = config,
        labelText = netPosition,
        spacing = size,
        modifier = modifier,
    )
}

@Preview
@Composable
fun GameNetPositionRegulationItemPreview() {
    RegulationItemPreviewBox {
        // Because this calls RegulationItem directly and not GameNetPositionRegulationItem, the
        // preview shows the literal labelText and ignores the MutableStateFlow's empty value.
        RegulationItem(
            config = GameNetPositionRegulationItemConfig(
                config = RegulationItemPreview.regulationItemConfig(
                    itemType = RegulationItemType.GAME_NET_POSITION,
                    showTitle = true,
                    title = "Net position",
                ),
                netPositionFlow = MutableStateFlow(""),
            ),
            labelText = "Non dinamic state netPosition",
            spacing = 1.dp,
        )
    }
}
