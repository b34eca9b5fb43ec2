package com.bralevo.unified.webview

import androidx.fragment.app.Fragment

/**
 * The view is narrowed so that id 3 can reach onOkClicked; other ids keep the base mapping.
 */
class RetryDialogExternalPage(context: Fragment, override val view: RetryActionExternalView?) : RetryDialog(context,view){

    // button id 3 is the OK button of the Close and OK popup
    override fun onAlertButtonClicked(buttonId: Int) {
        if (buttonId == 3) view?.onOkClicked()
        else super.onAlertButtonClicked(buttonId)
    }

    interface RetryActionExternalView : RetryActionView {
        fun onOkClicked(): Unit
    }
}
