package com.bralevo.unified.commons.dialogs

/** Told when a link in an alert dialog's text is tapped. */
interface AlertUrlListener {
    fun onAlertUrlClicked(requestId: Int, url: String)
}
