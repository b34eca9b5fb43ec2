/*
 * Wraps a ClubSelectorView in a single-row section. The style, middle layer and listener given to
 * the section are passed straight to ClubSelectorView.newInstance when a holder is created, so the
 * view handles its own binding and click events.
 */
package com.bralevo.unified.main.club

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection
import com.bralevo.unified.view.clubselector.ClubSelectorListener
import com.bralevo.unified.view.clubselector.ClubSelectorView

class ClubSelectorSection(
    context: Context,
    private val style: Style,
    private val middleLayer: IMiddleLayer,
    private val clubSelectorListener: ClubSelectorListener
) : SingleRowSection<ClubSelectorSection.ViewHolder>(context) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(
        ClubSelectorView.newInstance(
            parent,
            style,
            middleLayer,
            clubSelectorListener,
        )
    )

    /**
     * The holder adds nothing to BaseViewHolder. All behaviour lives in the ClubSelectorView it
     * holds.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView)
}
