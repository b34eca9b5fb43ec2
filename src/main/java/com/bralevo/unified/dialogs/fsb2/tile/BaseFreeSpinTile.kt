/*
 * Sizes a tile so that a set number of tiles fills the parent's measured width. Subclasses supply
 * that count, a style and a view binding. On every measure pass, the layout params of the binding
 * root are rebuilt before the FrameLayout measures itself. Click listeners attach to the binding
 * root rather than to this view.
 */
package com.bralevo.unified.dialogs.fsb2.tile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R

abstract class BaseFreeSpinTile(context: Context) : FrameLayout(context) {

    abstract var tileItems: Int

    abstract val tileStyle: Style?

    abstract val binding: ViewBinding

    val tilePadding by lazy {
        resources.getDimensionPixelSize(R.dimen.dialog_fsb2_dialog_tile_padding)
    }

    val middle: IMiddleLayer by lazy {
        (context.applicationContext as LobbyApplication).middleLayer
    }

    open fun initLayoutParams() {
        // The parent must be a View. Each tile's width is the parent width divided by tileItems,
        // minus a margin on both sides. For example, a parent of 1000px, 4 items and 10px padding
        // gives a width of 230px, which becomes 250px once both margins are added.
        binding.root.layoutParams = FrameLayout.LayoutParams(
            ((parent as View).measuredWidth / tileItems) - (tilePadding * 2),
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = tilePadding
            marginEnd = tilePadding
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This runs before super so that the FrameLayout measures with the width just computed.
        initLayoutParams()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        binding.root.setOnClickListener(onClickListener)
    }
}
