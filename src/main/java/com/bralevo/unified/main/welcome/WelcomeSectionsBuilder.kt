/*
 * Turns welcome page section configs into calls on the welcome screen view, one view method per
 * section type string. The override that takes a generic Section sends welcome sections to the
 * welcome overload and all other sections to BaseSectionsBuilder. Promotion sections build a
 * club-specific promotion id and header label from the current club in settings. The other types
 * read their payload from WelcomeConfig by key, and any type not handled here falls through to the
 * base builder.
 */
package com.bralevo.unified.main.welcome

import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.game.GameLayer
import com.bralevo.middle.clubselector.ClubDomain
import com.bralevo.middle.lobby.LobbyRepository
import com.bralevo.middle.model.config.filters.FilterMode
import com.bralevo.middle.model.config.lobby.Section
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyle
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.config.lobby.welcome.WelcomeConfig
import com.bralevo.middle.model.config.lobby.welcome.WelcomePageSection
import com.bralevo.middle.model.config.lobby.welcome.replacedClubPlaceholder
import com.bralevo.middle.model.config.lobby.welcome.WelcomePromotionsConfig
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.main.BaseSectionsBuilder
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData

@StabilityInferred(parameters = 0)
class WelcomeSectionsBuilder(
    val lobbyRepository: LobbyRepository,
    val gameLayer: GameLayer,
    filterMode: FilterMode,
    private val welcomeConfig: WelcomeConfig,
    private val welcomePromotionsConfig: WelcomePromotionsConfig,
    val settings: Settings,
) : BaseSectionsBuilder<WelcomeScreenContract.View>(lobbyRepository, gameLayer, filterMode) {

    /**
     * Returns true when the view was called and also when a section is skipped because its style,
     * promotion id or config entry is absent. It returns false only for a generic buttons section
     * without a genericButtonId, and unknown types return the base builder's result.
     */
    fun addSection(section: WelcomePageSection, view: WelcomeScreenContract.View): Boolean {
        when (section.type) {
            "promotions" -> {
                // A section whose styleId has no style in the repository is dropped, yet the
                // method still reports true.
                var style = lobbyRepository.styles[section.styleId] ?: return true

                // The club placeholder is filled with the current club's ClubDomain name; when no
                // club is set or the club string does not parse, null is passed instead.
                section.promotionId
                    ?.replacedClubPlaceholder(settings.getCurrentClub()?.let { ClubDomain.fromString(it) }?.name)
                    ?.let { promotionId ->
                        val styleId = section.styleId!!
                        var label: Style? = null
                        if (section.name != null) {
                            label = welcomeConfig["section_header_label"]?.let { header ->
                                Style(header).also {
                                    // Without a club, the placeholder in the name key is replaced
                                    // with "default" before translation. With a club, the key is
                                    // translated first and the placeholder in the translated text
                                    // is replaced afterwards.
                                    it.text = if (settings.getCurrentClub() == null) {
                                        I18N.get(section.name?.replacedClubPlaceholder("default"))
                                    } else {
                                        I18N.get(section.name)
                                            .replacedClubPlaceholder(ClubDomain.fromString(settings.getCurrentClub()!!)?.name)
                                    }
                                }
                            }
                            // The label is null when welcomeConfig has no section_header_label,
                            // and whatever it is replaces the style's "label:title" field.
                            style = style.overrideField("label:title", label)
                        }
                        // The lookup ignores case, so the view gets the configured spelling:
                        // "Sports_Promo" matching a configured "sports_promo" yields
                        // "sports_promo". With no match, the raw id is used with its placeholder
                        // filled by "default".
                        var id = welcomePromotionsConfig.promotionSectionsList.find {
                            it.id.lowercase() == promotionId.lowercase()
                        }?.id ?: section.promotionId!!.replacedClubPlaceholder("default")
                        view.addPromotionsSection(
                            styleId,
                            style,
                            id
                        )
                    }
            }
            "promotions_recycler" -> {
                // Follows the same style and promotion id resolution as "promotions", but the view
                // receives no styleId.
                var style = lobbyRepository.styles[section.styleId] ?: return true
                section.promotionId
                    ?.replacedClubPlaceholder(settings.getCurrentClub()?.let { ClubDomain.fromString(it) }?.name)
                    ?.let { promotionId ->

                        if (section.name != null) {
                            style = style.overrideField(
                                "label:title",
                                welcomeConfig["section_header_label"]?.let { header ->
                                    Style(header).also {
                                        it.text = if (settings.getCurrentClub() == null) {
                                            // The key is uppercased before the I18N lookup, so
                                            // translations must exist under upper-case keys.
                                            I18N.get(section.name?.replacedClubPlaceholder("default")?.uppercase())
                                        } else {
                                            I18N.get(section.name?.uppercase())
                                                .replacedClubPlaceholder(ClubDomain.fromString(settings.getCurrentClub()!!)?.name)
                                        }
                                    }
                                }
                            )
                        }

                        var id = welcomePromotionsConfig.promotionSectionsList.find {
                            it.id.lowercase() == promotionId.lowercase()
                        }?.id ?: section.promotionId!!.replacedClubPlaceholder("default")
                        view.addPromotionsRecyclerSection(
                            id,
                            style,
                        )
                    }

            }

            "games" -> {    // game list
                // The header style copies section_header_label and takes the translated section
                // name as its text.
                val style =
                    Style(welcomeConfig["section_header_label"] as Style?).also { it.text = I18N.get(section.name) }
                val pullFromRecycler =
                    lobbyRepository.styles[section.styleId]!!
                view.addHorizontalGamesSection(
                    style,
                    pullFromRecycler,
                    listOf(
                        HorizontalGamesSectionData(
                            section.name ?: "",
                            section.games?.mapNotNull {
                                // Games the repository cannot resolve are dropped, and a section
                                // with no games list is still added with an empty list.
                                lobbyRepository.getLobbyGame(it, true)
                            } ?: emptyList()
                        )
                    )
                )
            }

            "search" -> {
                // With no "search" entry in welcomeConfig, nothing is added and true is still
                // returned.
                welcomeConfig["search"]?.let {
                    view.addSearchSection(
                        section,
                        it
                    )
                }
            }

            "inline_menu" -> {
                // The menu payload is looked up by the section's menuKey and passed along with
                // that key.
                welcomeConfig.menus[section.menuKey]?.let {
                    view.addClubMenu(
                        section,
                        section.menuKey,
                        it
                    )
                }
            }

            "club_selector_section" -> {
                welcomeConfig["club_selector_section"]?.let {
                    view.addClubSelector(
                        section,
                        it
                    )
                }
            }

            "generic_buttons_menu" -> {
                // This is the only case that returns false without touching the view.
                val genericButtonId = section.genericButtonId
                    ?: return false
                // The buttons config is keyed by menuKey, while genericButtonId is only forwarded
                // to the view.
                welcomeConfig.genericButtons[section.menuKey]?.let {
                    view.addGenericButtonSection(
                        section,
                        genericButtonId,
                        it
                    )
                }
            }

            else -> return super.addSection(section, view)
        }

        return true
    }

    /**
     * A welcome section goes through the welcome overload, which hands the types it does not know
     * to the base builder.
     */
    override fun addSection(section: Section, view: WelcomeScreenContract.View): Boolean {
        // The smart cast selects the WelcomePageSection overload; without this check the call
        // would resolve to this override and recurse.
        if (section is WelcomePageSection) {
            return addSection(section, view)
        }

        return super.addSection(section, view)
    }
}
