package com.bralevo.unified.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.utils.extentions.applyStyle as applyTextStyle

/**
 * The regulation button a screen's layout may hold (id lobbyRegulationButton); it opens the regulation popup.
 */
class LobbyRegulationButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun applyStyle(style: Style?) = applyTextStyle(style)
}
