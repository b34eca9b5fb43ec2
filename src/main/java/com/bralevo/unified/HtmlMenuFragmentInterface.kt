package com.bralevo.unified

import androidx.fragment.app.Fragment

/**
 * The in-game menu of an HTML game, as the lobby places its buttons: the menu's fragment.
 */
interface HtmlMenuFragmentInterface {
    val fragment: Fragment
}
