/*
 * Game tile view inflated from a layout whose root must be this class: newInstance inflates it,
 * sets type and middleLayer, then applies the style, and onFinishInflate hides the title.
 */
package com.bralevo.unified.main.openedcategory.layout5

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.view.GameItemView

class GameItemViewSimple : GameItemView {
    companion object {
        fun newInstance(context: Context?, parent: ViewGroup?, type: IGameItemView.Type?, style: Style?, middleLayer: IMiddleLayer?): GameItemViewSimple {
            val view = LayoutInflater.from(context).inflate(R.layout.view_game_item_categroy_section_horizontal_scroll, parent, false) as GameItemViewSimple
            // A null type or middleLayer throws NullPointerException here, before applyStyle runs.
            view.type = type!!
            view.middleLayer = middleLayer!!
            view.applyStyle(style)
            return view
        }
    }

    /**
     * Both constructors throw on a null context or attrs, so the view cannot be built in code
     * without attributes.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs!!)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs!!, defStyle)

    override fun onFinishInflate() {
        super.onFinishInflate()
        title!!.visibility = View.GONE
    }
}
