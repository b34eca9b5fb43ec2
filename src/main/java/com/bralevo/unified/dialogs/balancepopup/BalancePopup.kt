/*
 * Opens the balance popup dialog. The private constructor only stores the fragment manager, anchor
 * view and deposit listener. Each call to show creates a new dialog, hands it the listener and
 * anchor, and shows it.
 */
package com.bralevo.unified.dialogs.balancepopup

import android.view.View
import androidx.fragment.app.FragmentManager

class BalancePopup private constructor(
    private val fragmentManager: FragmentManager,
    private var anchor: View,
    private val depositClickListener: View.OnClickListener
) {

    fun show() {
        BalancePopupDialog.newInstance()
            .apply {
                setDepositClickListener(onDepositClickListener = depositClickListener)
                this.anchor = this@BalancePopup.anchor
            }
            .showDialog(fragmentManager)
    }

    companion object {
        fun newInstance(fragmentManager: FragmentManager, anchor: View, depositClickListener: View.OnClickListener) =
            BalancePopup(fragmentManager, anchor, depositClickListener)
    }
}
