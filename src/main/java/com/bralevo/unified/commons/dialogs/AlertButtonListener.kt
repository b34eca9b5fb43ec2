package com.bralevo.unified.commons.dialogs

import android.os.Bundle

/** Told which button of an alert dialog was pressed; requestId tells the alerts apart. */
interface AlertButtonListener {
    fun onAlertButtonClicked(requestId: Int, buttonId: Int, extra: Bundle?)
}
