/*
 * Builds the game-list sections for the main screen. One factory makes a fixed-column GamesSection
 * and the other a HorizontalGamesSection. The fixed section's column count comes from the licensee
 * game-list config, chosen by tablet or phone and by orientation. Its span size divides the total
 * span count from resources by a fixed column resource. Both factories call setData only when a
 * list is given.
 */
package com.bralevo.unified.main

import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.content.res.Resources
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSection
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData

class GameSectionHandler(private val context: Context) {

    private val resources: Resources = context.resources

    fun createGamesSectionWithData(
            style: Style,
            gamesList: List<LobbyGameInfo>? = null,
            middle: IMiddleLayer,
            callback: IGameItemView.ICallback,
            filterId: String = ""
    ): GamesSection {

        // The tile type from the licensee game-list config goes to the constructor, and the
        // section's gameItemType property is then set to NEW_2020 separately.
        val gameItemType = IGameItemView.Type.toGameItemViewType(middle.repository.configs.licenseeSettings.gameListConfig)
        val gamesSection = GamesSection(context, middle, callback, style, "", gameItemType)

        gamesSection.gameItemType = IGameItemView.ViewType.NEW_2020
        // listColumnCount is a getter, so it reads the orientation current at this call.
        gamesSection.setColumnsCount(listColumnCount.toFloat())
        gamesSection.spanSize = gamesSectionSpanSize
        gamesSection.filterId = filterId

        // With a null list, the section keeps whatever data it starts with.
        if (gamesList != null) {
            gamesSection.setData(gamesList)
        }

        return gamesSection
    }

    fun createHorizontalGamesSectionWithData(
        headerStyle: Style,
        gameItemStyle: Style,
        data: List<HorizontalGamesSectionData>? = null,
        middle: IMiddleLayer,
        callback: IGameItemView.ICallback,
        onViewAllClicked: ((HorizontalGamesSectionData) -> Unit)
    ): HorizontalGamesSection {

        val horizontalGamesSection =
            HorizontalGamesSection(context, middle, callback, headerStyle, gameItemStyle, onViewAllClicked)

        if (data != null) {
            horizontalGamesSection.setData(data)
        }

        return horizontalGamesSection
    }

    val gamesSectionSpanSize: Int get() {
        // Integer division: for example, a total span of 12 over 4 columns gives 3, and 12 over 5
        // gives 2. 3x4 devices use their own column resource.
        val spanCount = getSpanCount() / (
                if (AndroidUtils.is3x4Device(context))
                    resources.getInteger(R.integer.opened_category_fixed_columns_type_columns_3x4)
                else
                    resources.getInteger(R.integer.opened_category_fixed_columns_type_columns))
        return spanCount
    }

    val listColumnCount: Int get() {
        // Throws if the application context is not a LobbyApplication.
        val application = context.applicationContext as LobbyApplication
        val gameListConfig = application.middleLayer.repository.configs.licenseeSettings.gameListConfig

        val isTablet: Boolean = AndroidUtils.isTablet(context)
        val currentOrientation = context.resources.configuration.orientation
        val isPortrait = currentOrientation == ORIENTATION_PORTRAIT

        // Any orientation other than portrait, including an undefined one, takes the landscape
        // count.
        return when {
            isTablet && isPortrait -> gameListConfig.portraitTabletColumnCount
            isTablet && !isPortrait -> gameListConfig.landscapeTabletColumnCount
            !isTablet && isPortrait -> gameListConfig.portraitPhoneColumnCount
            else -> gameListConfig.landscapePhoneColumnCount
        }
    }

    private fun getSpanCount(): Int {
        return resources.getInteger(R.integer.main_screen_total_span_count)
    }
}
