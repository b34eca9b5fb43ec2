/*
 * Builds a list section of lobby game tiles for an alert dialog. At construction the game codes
 * are resolved through the games repository, and the games that are found become the section's
 * data. Each bound row shows a configured placeholder image on a coloured rounded background and
 * loads the game icon over it. A click dismisses the dialog before passing the game to the item
 * listener, and the optional style decides which icon variant is requested.
 */
package com.bralevo.unified.dialogs.alert.list.section

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.dialogs.alert.OnAlertDismissClickListener
import com.bralevo.unified.dialogs.alert.list.OnItemClickListener
import com.bralevo.unified.recycler.ArraySection
import com.bralevo.unified.recycler.ViewHolderWithData
import com.bralevo.unified.utils.GlideImageProvider
import com.bralevo.unified.utils.extentions.parseColor
import java.lang.ref.WeakReference

internal class GameItemSection(
    context: Context,
    private val middleLayer: MiddleLayer,
    private val onAlertDismissClickListener: OnAlertDismissClickListener?,
    private val onItemClickListener: OnItemClickListener<LobbyGameInfo>?,
    private val style: Style?,
    gameCodes: List<String>
) : ArraySection<LobbyGameInfo, GameItemSection.ViewHolder>(context) {
    /**
     * Held weakly so the section does not keep the context alive; once the context is collected,
     * clicks no longer reach the item listener.
     */
    private val contextWeakReference = WeakReference(context)

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = View.inflate(parent.context, R.layout.dialog_game_item, null)
        return ViewHolder(view)
    }

    /**
     * Runs once at construction, after the weak reference above is set, because initializers run
     * in declaration order.
     */
    init {
        setData(parseLobbyGameList(middleLayer, gameCodes))
    }

    // Keeps only the game codes the games repository knows about.
    fun parseLobbyGameList(middleLayer: MiddleLayer, gameCodes: List<String>): List<LobbyGameInfo> {
        val lobbyGames = mutableListOf<LobbyGameInfo>()
        // Codes with no lobby game are dropped silently and input order is kept, so codes [a, b,
        // c] with b unknown give games for [a, c]; a repeated code is looked up and added again.
        gameCodes.forEach { gameCode ->
            val game = middleLayer.gamesRepository.getLobbyGame(gameCode)
            game?.let { gameInfo ->
                lobbyGames.add(gameInfo)
            }
        }
        return lobbyGames
    }

    inner class ViewHolder(private val viewItem: View) : ViewHolderWithData<LobbyGameInfo>(viewItem) {
        private val gameImageView: ImageView = viewItem.findViewById(R.id.iv_game)
        private val placeholderImageView: ImageView = viewItem.findViewById(R.id.iv_placeholder)

        override fun bindItem(data: LobbyGameInfo, itemPosition: Int) {
            // A null style makes both flags true, so the icon with background and name is
            // requested.
            val showBackground = style?.let { it.gameIconWithBackground } ?: true
            val showTitle = style?.let { it.gameIconWithName } ?: true
            val imagePath = data.getImageIcon(
                size = "10x10",
                withBg = showBackground,
                withGameNames = showTitle,
                loggedIn = middleLayer.userService.userState.isLoggedIn
            )

            val resources: Resources = this.viewItem.resources
            // The placeholder resource is looked up again on every bind, using the name given in
            // the layout config.
            val drawable: Drawable = resources.getDrawable(
                AndroidUtils.drawableByName(
                    context = viewItem.context,
                    resName = middleLayer.repository.configs.layoutInfo.placeholderImage
                ),
                null
            )

            placeholderImageView.setImageDrawable(drawable)

            GlideImageProvider.ImageLoaderBuilder.forView(gameImageView)
                .apply {
                    path(imagePath)
                    radius = itemView.resources.getDimension(R.dimen.dialog_image_corner_radius).toInt()
                }
                .build()

            // The dialog is dismissed before the item callback runs, and the callback gets the
            // section's context rather than the view's; it is skipped when that context is gone.
            viewItem.setOnClickListener {
                onAlertDismissClickListener?.dismissDialog()
                onItemClickListener?.let { itemClickListener ->
                    contextWeakReference.get()?.let { context ->
                        itemClickListener.onItemClick(context, data)
                    }
                }
            }

            val drawableObj = GradientDrawable().apply {
                setColor(parseColor(middleLayer.repository.configs.layoutInfo.placeholderBgColor))
                cornerRadius = itemView.resources.getDimension(R.dimen.dialog_image_corner_radius)
            }
            placeholderImageView.background = drawableObj
        }
    }
}
