package com.bralevo.unified.dialogs

/** Told about a link clicked in a dialog's text. */
interface UrlClickListener {
    fun onUrlClicked(url: String)
}
