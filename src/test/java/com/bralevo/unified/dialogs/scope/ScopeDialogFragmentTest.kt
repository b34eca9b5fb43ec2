/*
 * Shows ScopeDialogFragment from a coroutine on the main dispatcher and checks that show suspends
 * until the player picks a scope. It also checks that FragmentScopeHelper records the scope for
 * the transition page both before and after the choice. The Robolectric main looper is idled by
 * hand so fragment transactions and the resumed coroutine run at known points.
 */
package com.bralevo.unified.dialogs.scope

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.features.fragmentscope.FragmentScopeHelper
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** After login the player picks casino or sports; the choice decides the landing page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScopeDialogFragmentTest {

    @Test
    fun pickingSportsRegistersItAndEndsTheWait() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var finished = false
        // UNDISPATCHED runs the body at once on the current thread, so show is called before the
        // looper idles; finished turns true only once show returns.
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            ScopeDialogFragment.show(activity.supportFragmentManager, FragmentScope.CASINO)
            finished = true
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Showing with CASINO already records it as the last scope, before any button is pressed.
        assertEquals(FragmentScope.CASINO, FragmentScopeHelper.getLastScopeForTransitionPage())

        val fragment = activity.supportFragmentManager
            .findFragmentByTag(AlertDialogConstants.FRAGMENT_SCOPE_TAG) as DialogFragment
        val dialog = fragment.requireDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(finished)

        // The negative button selects sports: after the click the recorded scope is SPORTS and the
        // suspended show call returns.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FragmentScope.SPORTS, FragmentScopeHelper.getLastScopeForTransitionPage())
        assertTrue(finished)
    }
}
