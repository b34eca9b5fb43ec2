/*
 * Defines the view and presenter contracts for the welcome screen, each built on the shared casino
 * screen contracts. The presenter takes clicks from the club menu, the membership card and generic
 * button sections. The view exposes the content key used to look up the page, along with a method
 * for adding each kind of section.
 */
package com.bralevo.unified.main.welcome

import com.bralevo.middle.model.config.lobby.Section
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuStyle
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.main.AbstractCasinoScreenContract
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData

interface WelcomeScreenContract {
    interface View : AbstractCasinoScreenContract.View {
        val contentName: String

        fun showSubPage(page: String)
        /**
         * The data list defaults to null, so a caller can add a section with only its header and
         * item styles.
         */
        fun addHorizontalGamesSection(
            headerStyle: Style,
            itemStyle: Style,
            data: List<HorizontalGamesSectionData>? = null
        )

        fun addClubSelector(section: Section, style: Style)
        fun addClubMenu(section: Section, clubName: String?, style: SimplifiedMenuStyle)
        fun addGenericButtonSection(section: Section, name: String, style: SimplifiedMenuStyle)
    }

    interface Presenter : AbstractCasinoScreenContract.Presenter {
        fun refreshUi()

        // Club menu
        fun onMenuItem(menuItem: MenuItemWrapperStyle)

        // Digital Membership card
        fun onDigitalMembershipButtonClicked()

        // Generic menu
        fun onGenericButtonClicked(menuItem: MenuItemWrapperStyle)
    }
}
