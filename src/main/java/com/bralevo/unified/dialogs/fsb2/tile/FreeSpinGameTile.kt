/*
 * Shows one game as a styled icon with its name. Tapping it either opens that game through the
 * hosting screen or, if that game is already running, only reports back. The constructor styles
 * the child views from sub-styles of the given style. launchGame first passes the dismiss callback
 * whether a different game will open, then navigates. setDismissCallback replaces the default
 * callback, which does nothing.
 */
package com.bralevo.unified.dialogs.fsb2.tile

import android.content.Context
import android.view.LayoutInflater
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.databinding.ViewFreeSpinGameTileBinding
import com.bralevo.unified.html.game.HtmlGameContext
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.bralevo.unified.utils.GlideImageProvider
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.setViewTransparentWithBorder

class FreeSpinGameTile(
    context: Context,
    private val lobbyGameInfo: LobbyGameInfo,
    style: Style?,
    right: Boolean
) : BaseFreeSpinTile(context) {
    companion object {
        const val TILE_STYLE = "fsb2_game_tile:fsb2_game_tile_"
        const val LABEL_GAME_NAME_STYLE = "label:game_name"
        const val IMAGE_VIEW_GAME_ICON_STYLE = "imageview:game_icon"

        fun create(
            context: Context,
            lobbyGameInfo: LobbyGameInfo,
            style: Style?,
            right: Boolean = true
        ) = FreeSpinGameTile(context, lobbyGameInfo, style, right)
    }

    /**
     * The getter ignores the backing field, so the value is always read from resources and an
     * assignment has no effect.
     */
    override var tileItems: Int = 0
        get() = resources.getInteger(R.integer.fsb2_game_tile_items)

    override val tileStyle by lazy { style?.getStyleByKey(TILE_STYLE) }

    /**
     * withBg is true unless gameIconWithBackground is explicitly false, so null counts as true.
     * withGameNames is true only when gameIconWithName is explicitly true.
     */
    private val gameIconUri by lazy {
        lobbyGameInfo.getImageIcon(
            size = "10x10",
            withBg = !(tileStyle?.gameIconWithBackground == false),
            withGameNames = tileStyle?.gameIconWithName == true,
            loggedIn = middle.userService.userState.isLoggedIn
        )
    }

    override val binding = ViewFreeSpinGameTileBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This has no initializer, so it must be assigned in init, which happens at its end.
     */
    private var dismissCallback: ((Boolean) -> Unit)

    init {
        // A tile on the right gets extra top padding; otherwise it gets extra bottom padding. For
        // example, a tilePadding of 8px gives 16px.
        if (right) {
            setPadding(paddingLeft, tilePadding * 2, paddingRight, paddingBottom)
        } else {
            setPadding(paddingLeft, paddingTop, paddingRight, tilePadding * 2)
        }

        with(binding) {
            rootView.setOnClickListener {
                launchGame()
            }

            val borderView = gameIconBorder
            tileStyle?.getStyleByKey(IMAGE_VIEW_GAME_ICON_STYLE)?.apply {
                borderView.setViewTransparentWithBorder(this)
            }

            gameIcon.apply {
                applyStyle(tileStyle?.getStyleByKey(IMAGE_VIEW_GAME_ICON_STYLE))
                // The style's cornerRadius is converted from dp to pixels and applied to all four
                // corners.
                shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                    .setAllCornerSizes(
                        AndroidUtils.dpToPixels(
                            binding.rootView.context,
                            tileStyle?.getStyleByKey(IMAGE_VIEW_GAME_ICON_STYLE)?.cornerRadius
                        ).toFloat()
                    )
                    .build()
                // This first read of gameIconUri resolves the lazy URI, which in turn resolves
                // tileStyle and the login state.
                GlideImageProvider.ImageLoaderBuilder
                    .forView(this)
                    .apply { path(gameIconUri) }
                    .build()
            }

            gameName.apply {
                applyStyle(tileStyle?.getStyleByKey(LABEL_GAME_NAME_STYLE))
                text = lobbyGameInfo.name
            }
        }

        // The default no-op lets launchGame call the callback unconditionally.
        dismissCallback = {
            // do nothing by default
        }
    }

    fun launchGame() {
        // This is true only when the context is a MultipleGamesActivity whose current
        // HtmlGameContext has this game's id as its gameCode. Any null along that chain makes it
        // false.
        val isTheSameGame =
            ((context as? MultipleGamesActivity)?.getGameContextProvider()?.gameContext as HtmlGameContext?)?.gameCode == lobbyGameInfo.id

        dismissCallback(!isTheSameGame)

        if (!isTheSameGame) {
            val source = "bonus_msg"
            // ICommonNavigator is checked first, so a context implementing both interfaces goes to
            // the download screen.
            when (context) {
                is ICommonNavigator -> (context as ICommonNavigator).showGameDownloadScreen(
                    lobbyGameInfo,
                    source
                )

                is MultipleGamesActivity -> (context as MultipleGamesActivity).openGameInfo(
                    lobbyGameInfo.id,
                    source
                )
            }
        }
    }

    /**
     * The callback receives true when a different game is about to be opened.
     */
    fun setDismissCallback(dismissCallback: (Boolean) -> Unit) {
        this.dismissCallback = dismissCallback
    }

    /**
     * Listeners from callers go to the icon border, so the root's launch listener stays in place.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        binding.gameIconBorder.setOnClickListener(onClickListener)
    }
}
