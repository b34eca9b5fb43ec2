/*
 * Draws one free spin configuration as a centred text tile whose label shows the configuration's
 * remaining spin count and bet value, and which dims when it is not selected. The label is built
 * first, wrapped as the binding's root and then added to the tile in init.
 */
package com.bralevo.unified.dialogs.fsb2.tile

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.fsb2.FreeSpinConfigurationParcelable
import com.bralevo.unified.commons.localization.I18N

/**
 * A selectable free spin configuration: how many spins, at what bet.
 */
class FreeSpinTile(
    context: Context,
    val configuration: FreeSpinConfigurationParcelable,
) : BaseFreeSpinTile(context) {

    override var tileItems: Int = 0
        get() = resources.getInteger(R.integer.fsb2_game_tile_items)

    override val tileStyle: Style? = null

    private val label = TextView(context).apply {
        gravity = Gravity.CENTER
        // With no bet value, an empty string fills the second format argument, so the text still
        // formats rather than showing null.
        text = I18N.getFormatted("LOBBY_FSB2_SPIN_TILE_TEXT", configuration.remainingCount, configuration.betValue ?: "")
    }

    /**
     * The binding's root is the label itself, so anything reading binding.root gets the text view,
     * not the tile.
     */
    override val binding = ViewBinding { label }

    init {
        addView(label)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        label.alpha = if (selected) 1f else 0.5f
    }

    companion object {
        fun create(context: Context, configuration: FreeSpinConfigurationParcelable) = FreeSpinTile(context, configuration)
    }
}
