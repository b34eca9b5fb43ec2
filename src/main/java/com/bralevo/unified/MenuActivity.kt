package com.bralevo.unified

/**
 * An activity with a side menu that a screen may lock while it is shown (BaseLoginFragment with
 * BLOCK_MENU): disableMenu on resume, validateMenuState to restore it on pause.
 */
interface MenuActivity {
    fun disableMenu()
    fun validateMenuState()
}
