/*
 * Builds an alert whose buttons depend on buttonType and shows it in the fragment. It then maps
 * the clicked button id to a RetryActionView callback.
 */
package com.bralevo.unified.webview

import androidx.fragment.app.Fragment

import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert

open class RetryDialog( val fragment: Fragment,  open val view: RetryActionView?) {

    fun showRetryPopup(message : String = I18N.get("LOBBY_EXTERNAL_PAGE_CANT_OPEN_PAGE"),
                       buttonType : Int = 1
    ){
        Alert.builder().apply {
            requestId(ALERT_ID_RETRY)
            message(message)
            // Any buttonType other than 4, 1 or 2 adds no buttons, so the alert shows only the
            // message.
            when (buttonType) {
                // OK only
                4 -> {
                    positiveButtonId(1)
                    positiveButton(I18N.get("LOBBY_BUTTON_OK"))
                }
                // Close and Retry
                1 -> {
                    negativeButtonId(1)
                    negativeButton(I18N.get("LOBBY_POPUP_CLOSE"))
                    positiveButtonId(2)
                    positiveButton(I18N.get("LOBBY_POPUP_RETRY"))
                }
                // Close and OK
                2 -> {
                    negativeButtonId(1)
                    negativeButton(I18N.get("LOBBY_POPUP_CLOSE"))
                    positiveButtonId(3)
                    positiveButton(I18N.get("LOBBY_BUTTON_OK"))
                }
            }
        }.takeIf { fragment.isAdded }?.show(fragment.childFragmentManager, RETRY_DIALOG)
    }

    open fun onAlertButtonClicked(buttonId: Int) {
        when (buttonId){
            // Id 2 is Retry and id 0 is also treated as retry. Id 3, the OK button of the Close
            // and OK popup, has no branch here.
            0, 2 -> view?.onRetryClicked()
            1 -> view?.onCloseClicked()
        }
    }

    companion object {
        const val RETRY_DIALOG = "retryDialog"
        const val ALERT_ID_RETRY = 1001
    }
}
