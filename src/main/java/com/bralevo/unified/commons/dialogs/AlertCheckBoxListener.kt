package com.bralevo.unified.commons.dialogs

/** Told when the check box of an alert dialog changes. */
interface AlertCheckBoxListener {
    fun onAlertCheckBoxStateChanged(requestId: Int, checked: Boolean)
}
