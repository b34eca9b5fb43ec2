/*
 * Builds a message with Yes and No buttons in code. Either button pops this screen off the parent
 * fragment manager's back stack, then calls the matching method on the target fragment if it
 * implements TargetNavigator.
 */
package com.bralevo.unified.login.accountcheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bralevo.unified.commons.localization.I18N

/**
 * Asks a user signing in with a social account whether they already have an account here. The
 * screen closes and hands the answer to its target fragment.
 */
class AccountCheckFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = I18N["LOBBY_ACCOUNT_CHECK_MESSAGE"] })
            addView(Button(context).apply {
                text = I18N["LOBBY_POPUP_YES"]
                setOnClickListener { answer { it.accountCheckYesClicked() } }
            })
            addView(Button(context).apply {
                text = I18N["LOBBY_POPUP_NO"]
                setOnClickListener { answer { it.accountCheckNoClicked() } }
            })
        }
    }

    @Suppress("DEPRECATION")
    private fun answer(action: (AccountCheckContract.TargetNavigator) -> Unit) {
        // The target is read before the pop. If it is not a TargetNavigator, the screen still
        // closes and no answer is given.
        val target = targetFragment as? AccountCheckContract.TargetNavigator
        parentFragmentManager.popBackStack()
        // The answer is delivered only after the pop has been requested, so the target handles it
        // with this screen already on its way out.
        target?.let(action)
    }

    companion object {
        fun newInstance() = AccountCheckFragment()
    }
}
