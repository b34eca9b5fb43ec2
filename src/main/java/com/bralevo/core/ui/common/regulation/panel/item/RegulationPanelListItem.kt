/*
 * Picks which regulation item composable to draw for one config. Configs of the three dedicated
 * subtypes each go to their own composable and return early. Any other config is matched by item
 * type: REGULATIONS and GAME_HISTORY route a click to the config's openUrl, DATE is drawn with no
 * click handler, and GAME_SEARCH calls onGameSearchClick. The when has no else branch, so a config
 * matching none of these cases draws nothing.
 */
package com.bralevo.core.ui.common.regulation.panel.item

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.bralevo.core.model.ui.config.regulation.ClickableRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.GameNetPositionRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.config.regulation.SessionTimerRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.TimeRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.checkClickableItemType

@Composable
internal fun RegulationPanelListItem(
    config: IRegulationItemConfig,
    size: Dp,
    onRegulationItemClick: (String) -> Unit,
    onGameHistoryClick: (String) -> Unit = {},
    onGameSearchClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // These subtype checks run before the when below, so configs of these types never reach the
    // generic itemType branches.
    if (config is GameNetPositionRegulationItemConfig) {
        GameNetPositionRegulationItem(
            config = config,
            size = size,
            modifier = modifier,
        )
        // Without this return, the when below would also be evaluated for the same config.
        return
    }

    if (config is TimeRegulationItemConfig) {
        TimeRegulationItem(
            config = config,
            size = size,
            modifier = modifier,
        )
        return
    }

    if (config is SessionTimerRegulationItemConfig) {
        SessionTimerRegulationItem(
            config = config,
            size = size,
            modifier = modifier,
        )
        return
    }

    when {
        // The cast inside onClick assumes any config matched here is a
        // ClickableRegulationItemConfig. A null openUrl makes the click do nothing, because of
        // ?.let.
        checkClickableItemType(config, RegulationItemType.REGULATIONS) -> RegulationItem(
            config = config,
            spacing = size,
            onClick = { (config as ClickableRegulationItemConfig).openUrl?.let(onRegulationItemClick) },
            modifier = modifier,
        )

        // Same shape as the REGULATIONS branch, but the URL goes to onGameHistoryClick, which
        // defaults to a no-op.
        checkClickableItemType(config, RegulationItemType.GAME_HISTORY) -> RegulationItem(
            config = config,
            spacing = size,
            onClick = { (config as ClickableRegulationItemConfig).openUrl?.let(onGameHistoryClick) },
            modifier = modifier,
        )

        // No onClick is passed here, so RegulationItem's own default click behaviour applies.
        config.itemType == RegulationItemType.DATE ->
            RegulationItem(
                config = config,
                spacing = size,
                modifier = modifier,
            )

        // onGameSearchClick takes no argument, so no URL is read from the config and no cast is
        // needed.
        config.itemType == RegulationItemType.GAME_SEARCH ->
            RegulationItem(
                config = config,
                spacing = size,
                onClick = onGameSearchClick,
                modifier = modifier,
            )
    }
}
