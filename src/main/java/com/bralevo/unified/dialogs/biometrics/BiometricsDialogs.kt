/*
 * Each show method looks its tag up in the given FragmentManager. It creates and shows a new
 * dialog only when nothing is attached under that tag, so repeated calls don't stack copies. The
 * common and web login dialogs share one tag, so whichever is shown first blocks the other.
 * dismissDialog closes either of them.
 */
package com.bralevo.unified.dialogs.biometrics

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.dialogs.biometrics.login.common.CommonBiometricsLoginDialog
import com.bralevo.unified.dialogs.biometrics.login.web.WebBiometricsLoginDialog
import com.bralevo.unified.dialogs.biometrics.setup.BiometricsEnabledDialog
import com.bralevo.unified.dialogs.biometrics.setup.SetupBiometricsDialog

/** Shows the biometrics dialogs, one at a time under their tags. */
object BiometricsDialogs {
    private const val SETUP_TAG = "SetupBiometricsDialog"
    private const val ENABLED_TAG = "BiometricsEnabledDialog"
    private const val LOGIN_TAG = "BiometricsLoginDialog"

    fun showSetupDialog(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(SETUP_TAG) == null) {
            SetupBiometricsDialog.newInstance().show(fragmentManager, SETUP_TAG)
        }
    }

    fun showBiometricsEnabledDialog(isSuccessful: Boolean, fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(ENABLED_TAG) == null) {
            BiometricsEnabledDialog.newInstance(isSuccessful).show(fragmentManager, ENABLED_TAG)
        }
    }

    fun showCommonLoginDialog(
        afterLoginAction: AfterLoginAction?,
        closeLoginAfterCancel: Boolean,
        fragmentManager: FragmentManager
    ) {
        // A login dialog already attached under this tag, common or web, turns this call into a
        // no-op.
        if (fragmentManager.findFragmentByTag(LOGIN_TAG) == null) {
            CommonBiometricsLoginDialog.newInstance(afterLoginAction, closeLoginAfterCancel)
                .show(fragmentManager, LOGIN_TAG)
        }
    }

    fun showWebLoginDialog(fragmentManager: FragmentManager, afterLoginAction: AfterLoginAction?) {
        if (fragmentManager.findFragmentByTag(LOGIN_TAG) == null) {
            WebBiometricsLoginDialog.newInstance(afterLoginAction).show(fragmentManager, LOGIN_TAG)
        }
    }

    /**
     * Only the login tag is looked up; the setup and enabled dialogs are left open. Allowing state
     * loss lets the dismissal go through after the state has been saved.
     */
    fun dismissDialog(fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(LOGIN_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}
