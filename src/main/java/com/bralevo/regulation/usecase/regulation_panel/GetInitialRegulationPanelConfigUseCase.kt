/*
 * Builds the regulation panel's UI state. Each child style of the panel style is mapped by its
 * type to an item config. The results are wrapped with the screen and row container configs in a
 * single-value flow. Container, icon and label configs come from helpers created at construction,
 * while the item list is rebuilt on each invoke from content resolved once. The companion's chain
 * then passes that flow through further regulation use cases in the given order, each receiving
 * the previous one's output.
 */
package com.bralevo.regulation.usecase.regulation_panel

import android.content.Context
import android.os.SystemClock
import com.bralevo.core.model.ui.config.regulation.ClickableRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.GameNetPositionRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.config.regulation.RegulationItemType.*
import com.bralevo.core.model.ui.config.regulation.SessionTimerRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.TimeRegulationItemConfig
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.regulation.usecase.common.ImageConfigUseCase
import com.bralevo.regulation.usecase.common.TextLabelConfigUseCase
import com.bralevo.regulation.usecase.common.ViewGroupConfigUseCase
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.regulation.panel.RegulationPanelConfig
import com.bralevo.unified.utils.getAppLangLocale
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * style sets only the outer screen container, while regulationPanelStyle supplies both the row
 * container and the item styles.
 */
class GetInitialRegulationPanelConfigUseCase(
    private val panelConfig: RegulationPanelConfig,
    style: Style?,
    private val regulationPanelStyle: Style?,
    private val context: Context,
) {

    private val viewGroupConfigUseCase: ViewGroupConfigUseCase = ViewGroupConfigUseCase()
    private val imageConfigUseCase: ImageConfigUseCase = ImageConfigUseCase(context)
    private val textLabelConfigUseCase: TextLabelConfigUseCase = TextLabelConfigUseCase(context)

    /**
     * Built on first invoke: the style's items in its order, an item it lacks taken from its parent
     * style (if any). Copying the values into a set drops equal styles but keeps the merged order.
     */
    private val regulationPanelContent by lazy {
        regulationPanelStyle?.let {
            val uniqueStyleMap = (it.parentStyle?.orderedContent ?: OrderedJSONObject()).mergeWith(it.orderedContent)
            uniqueStyleMap.values.toMutableSet()
        } ?: emptySet()
    }

    private val screenContainerConfig = viewGroupConfigUseCase.get(style)

    private val rowContainerConfig = viewGroupConfigUseCase.get(regulationPanelStyle)

    /**
     * Maps one item style to its config, or returns null when the style's type matches no
     * RegulationItemType styleName; invoke drops such items, so an unknown type does not appear in
     * the panel.
     */
    private fun getRegulationItemConfig(
        style: Style,
    ): IRegulationItemConfig? {
        // parse simple component to base config
        val containerConfig = viewGroupConfigUseCase.get(style)
        val iconConfig =
            imageConfigUseCase.get(style.getStyleByKey(STYLE_ICON))
        val startKeyConfig =
            textLabelConfigUseCase.get(style.getStyleByKey(STYLE_KEY))
        val labelConfig = textLabelConfigUseCase.get(style.labelStyle)

        // config by type
        val itemType: RegulationItemType =
            RegulationItemType.entries.firstOrNull { it.styleName == style.type }
                ?: return null
        // All types share this base, with false as its first argument; the branches below wrap or
        // copy it, and GAME_SEARCH keeps it unchanged.
        val baseConfig = RegulationItemConfig(
            false,
            containerConfig,
            iconConfig,
            startKeyConfig,
            labelConfig,
            itemType
        )
        var config: IRegulationItemConfig = baseConfig
        when (itemType) {
            LOGIN_SESSION_TIMER -> {
                val format = panelConfig.timer.format
                config = SessionTimerRegulationItemConfig(
                    config = baseConfig,
                    dateFormat = SimpleDateFormat(format, getAppLangLocale(context))
                )
            }

            DATE -> {
                val format = panelConfig.date.format
                // The date is formatted once, when the item is built, and stored as fixed label
                // text, while TIME and the timers keep the formatter itself.
                val dateString = SimpleDateFormat(format, getAppLangLocale(context)).format(Date())
                config = baseConfig.copy(
                    textConfig = labelConfig.copyWithText(dateString)
                )
            }

            TIME -> {
                val format = panelConfig.time.format
                config = TimeRegulationItemConfig(
                    config = baseConfig,
                    dateFormat = SimpleDateFormat(format, getAppLangLocale(context))
                )
            }

            REGULATIONS -> {
                config = ClickableRegulationItemConfig(
                    config = baseConfig,
                    openUrl = when (style.action?.actionType) {
                        ActionType.OpenUrl -> style.action?.url ?: UrlType.DK_REGULATION_DGA.id
                        else -> null
                    }
                )
            }

            GAME_SEARCH -> {

            }

            GAME_NET_POSITION -> {
                // Starts with a flow that emits nothing, so this branch supplies no net position
                // value itself.
                config = GameNetPositionRegulationItemConfig(baseConfig, netPositionFlow = emptyFlow())
            }

            GAME_HISTORY -> {
                // Unlike REGULATIONS, the link is set whatever the action type, defaulting to the
                // game history URL id.
                config = ClickableRegulationItemConfig(
                    config = baseConfig,
                    openUrl = style.action?.url ?: UrlType.GAMEHISTORY.id
                )
            }

            GAME_SESSION_TIMER -> {
                // The start is read from the monotonic clock when the config is built, which
                // happens on each invoke, so a second invoke restarts this timer.
                val startTime = SystemClock.elapsedRealtime()
                val format = panelConfig.timer.format
                config = SessionTimerRegulationItemConfig(
                    config = baseConfig,
                    sessionStartTime = startTime,
                    dateFormat = SimpleDateFormat(format, getAppLangLocale(context))
                )
            }
        }

        return config
    }

    operator fun invoke(): Flow<RegulationPanelUIState> {
        // Items keep the order of regulationPanelContent; a style mapped to null adds nothing.
        val regulationItemsConfigs = mutableListOf<IRegulationItemConfig>()
        regulationPanelContent.forEach { style ->
            getRegulationItemConfig(style)?.let { regulationItemsConfigs.add(it) }
        }

        // flowOf emits this single state and completes.
        return flowOf(
            RegulationPanelUIState(
                backgroundConfig = screenContainerConfig,
                rowContainerConfig = rowContainerConfig,
                contentConfig = regulationItemsConfigs
            )
        )
    }

    companion object {
        const val STYLE_ICON = "imageview:icon"
        const val STYLE_KEY = "label:key"

        /**
         * Folds the use cases left to right: each gets the flow returned by the one before, so
         * their order decides which changes apply first; with none given, the initial flow is
         * returned as is. Example: chain(init, a, b) yields b(a(init())).
         */
        fun chain(
            getInitialConfigUseCase: GetInitialRegulationPanelConfigUseCase,
            vararg regulationConfigUseCases: RegulationConfigUseCase,
        ): Flow<RegulationPanelUIState> {
            var initialConfig = getInitialConfigUseCase()
            for (useCase in regulationConfigUseCases) {
                initialConfig = useCase(initialConfig)
            }
            return initialConfig
        }
    }
}
