/*
 * Shows the scope dialog through the debug window's child fragment manager, using the CASINO
 * fragment scope.
 */
package com.bralevo.unified.debug

import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.dialogs.scope.ScopeDialogFragment

suspend fun showScopeDialog(debugWindow: DebugWindow) {
    ScopeDialogFragment.show(debugWindow.childFragmentManager, FragmentScope.CASINO)
}
