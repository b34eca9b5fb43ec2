/*
 * A game tile that, after the base measure, keeps its own width as wrap_content and, for
 * TILE_10x10 tiles, makes the icon container square. In update, recentlySearchMode picks between
 * showing the favorite icon with its padding view and showing a remove button that reports the
 * tile's game to the callback. newInstance picks the layout from the licensee's label setting,
 * inflates it and sets the mode flag before GameItemView2020.initView is called.
 */
package com.bralevo.unified.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.utils.extentions.applyButtonStyle

class FavoriteGameItemView : GameItemView2020 {
    private var recentlySearchMode: Boolean = false

    override var supportAnimation: Boolean = false
    override var titleTopPadding: Int = R.dimen.phone_0dp
    override var titleBottomPadding: Int = R.dimen.phone_0dp
    override val titleLines: Int = 1

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These layoutParams changes do not alter the sizes measured by the super call just above;
        // they only count in later measure passes.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        if (type == IGameItemView.Type.TILE_10x10) {
            iconContainer?.let {
                val w: Int = it.measuredWidth
                val h: Int = it.measuredHeight
                // Square the icon from whichever side is known: with w=120 and h=100, height
                // becomes 120; with w=0 and h=100, width becomes 100.
                if (w != h) {
                    if (w != 0) {
                        it.layoutParams.height = w
                    } else {
                        // width not measured: make the icon square from its height
                        it.layoutParams.width = h
                    }
                }
            }
        }
    }

    override fun update(model: LobbyGameInfo, sessionId: String?, position: Int?) {
        super.update(model, sessionId, position)

        val removeButton = findViewById<Button>(R.id.view_game_remove)
        // The favorite icon and padding view are the opposite of the remove button, so only one of
        // the two modes shows at a time.
        iconFavContainer?.visibility = if (!recentlySearchMode) View.VISIBLE else View.GONE
        removeButton?.visibility = if (recentlySearchMode) View.VISIBLE else View.GONE
        findViewById<View>(R.id.padding_view).visibility =
            if (!recentlySearchMode) View.VISIBLE else View.GONE

        if (recentlySearchMode) {
            removeButton?.applyButtonStyle(style?.getStyleByKey("button:clear_recently_searched"))

            // The listener reads gameInfo when the click happens, so a tile that gets a new model
            // reports its current game.
            removeButton.setOnClickListener {
                callback?.onDeleteRecentlyClick(gameInfo)
            }
        }
    }

    companion object {
        fun newInstance(
            ctx: Context,
            parent: ViewGroup,
            type: IGameItemView.Type,
            style: Style?,
            middleLayer: IMiddleLayer,
            scale: Float,
            sectionId: String,
            recentlySearchMode: Boolean
        ): BaseGameItemView {
            // Both layouts must have FavoriteGameItemView as their root, or the cast below fails.
            val layoutResId = if (middleLayer.repository.configs.licenseeSettings.supportGamesLabels) {
                R.layout.view_game_item_default_favorite_with_label
            } else {
                R.layout.view_game_item_default_favorite
            }

            val result = LayoutInflater
                .from(ctx)
                .inflate(layoutResId, parent, false) as FavoriteGameItemView

            result.recentlySearchMode = recentlySearchMode
            GameItemView2020.initView(result, type, style, middleLayer, scale, sectionId, null)

            return result
        }
    }
}
