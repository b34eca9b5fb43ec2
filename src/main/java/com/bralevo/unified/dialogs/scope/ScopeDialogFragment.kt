package com.bralevo.unified.dialogs.scope

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.features.fragmentscope.FragmentScopeHelper
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.localization.I18N
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the player where to land: casino or sports. The choice is registered as the scope of the
 * page shown after the transition (the login); [show] returns once the dialog has closed.
 */
class ScopeDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(I18N.get("LOBBY_SCOPE_DIALOG_MESSAGE"))
            .setPositiveButton(I18N.get("LOBBY_SCOPE_DIALOG_CASINO")) { _, _ ->
                FragmentScopeHelper.registerScope(FragmentScope.CASINO)
            }
            .setNegativeButton(I18N.get("LOBBY_SCOPE_DIALOG_SPORTS")) { _, _ ->
                FragmentScopeHelper.registerScope(FragmentScope.SPORTS)
            }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        closed?.complete(Unit)
    }

    companion object {
        private var closed: CompletableDeferred<Unit>? = null

        /**
         * Shows the dialog with [scope] registered until the player picks another, and suspends
         * until it closes.
         */
        suspend fun show(fragmentManager: FragmentManager, scope: FragmentScope) {
            val done = CompletableDeferred<Unit>()
            withContext(Dispatchers.Main) {
                FragmentScopeHelper.registerScope(scope)
                closed?.complete(Unit)
                closed = done
                ScopeDialogFragment().show(fragmentManager, AlertDialogConstants.FRAGMENT_SCOPE_TAG)
            }
            done.await()
        }
    }
}
