package com.bralevo.gameplatform.overlay.view.game

import android.webkit.WebView

/**
 * The in-game help search bar: shown over the game, it reports what the player types and steps
 * through to [HelpSearchEventListener], and shows the web view's match counter.
 */
interface IHelpSearchField : WebView.FindListener {
    /** False while the bar must stay (e.g. the keyboard is up for it). */
    val canHide: Boolean

    fun show()

    fun hide()

    /** [index] is the current match (0-based), [total] the number of matches. */
    fun updateMatchesCounter(index: Int, total: Int)

    fun setHelpSearchEventListener(listener: HelpSearchEventListener?)
}

/**
 * What the player does in the help search bar.
 */
interface HelpSearchEventListener {
    fun onSearchTextChanged(text: String)

    fun onNextMatch()

    fun onPreviousMatch()

    fun onSearchClosed()
}
