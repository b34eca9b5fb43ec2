package com.bralevo.unified.view

import android.content.Context
import android.view.ViewGroup
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView

/**
 * A game tile that stands in for a game still to come (a dynamic section not loaded yet): the
 * regular tile layout, shown half transparent, with the given callback (none for no taps).
 */
object PlaceholderGameItemView {
    private const val PLACEHOLDER_ALPHA = 0.5f

    fun newInstance(
        ctx: Context,
        parent: ViewGroup,
        type: IGameItemView.Type,
        style: Style,
        middleLayer: IMiddleLayer,
        columns: Float,
        sectionId: String,
        callback: IGameItemView.ICallback?
    ): BaseGameItemView = GameItemView.newInstance(ctx, parent, type, style, middleLayer, columns, sectionId).apply {
        setCallback(callback)
        alpha = PLACEHOLDER_ALPHA
    }
}
