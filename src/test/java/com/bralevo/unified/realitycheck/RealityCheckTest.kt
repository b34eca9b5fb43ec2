/*
 * Covers the reality check on two levels. The first is how a dialog payload becomes a message and
 * its dialog configuration. The second is how RealityCheckDelegate follows an activity's lifecycle
 * and passes button clicks back. The recording check below takes the place of the real one and
 * only stores what the delegate does to it, so the assertions read its fields. Its flow stays
 * false, so no message is ever reported as on screen.
 */
package com.bralevo.unified.realitycheck

import androidx.fragment.app.FragmentActivity
import com.bralevo.system.common.types.galaxy.ActionShowDialogInfo
import com.bralevo.system.common.types.api.security.authentication.requests.StringKeyValuePair
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.realitycheck.delegate.RealityCheckDelegate
import com.bralevo.unified.realitycheck.message.RealityCheckMessage
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A reality check from the window session is shown and its answer goes back to the check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RealityCheckTest {

    /**
     * Records the activity it was activated with, which any deactivate call clears to null, and
     * each button name it receives, in order.
     */
    private class RecordingRealityCheck : IRealityCheck {
        val onScreen = MutableStateFlow(false)
        var active: FragmentActivity? = null
        val answers = mutableListOf<String>()
        override fun isAnyMessageOnScreenFlow() = onScreen
        override fun activate(activity: FragmentActivity) { active = activity }
        /**
         * The checkbox flag is ignored, so any deactivate call clears the activity.
         */
        override fun deactivate(isCheckBoxInactive: Boolean) { active = null }
        override fun realityCheckDialogButtonClicked(clickedButtonName: String, buttonText: String) { answers += clickedButtonName }
    }

    @Test
    fun realityCheckNotificationGivesItsMessageActionsAndDeferral() {
        // The payload the debug window sends as "UK reality check".
        val info = ActionShowDialogInfo().apply {
            dialogType = "rg:rc-timer-expired"
            dialogId = "dialogId111"
            parameters = arrayListOf(
                StringKeyValuePair("1", "You have played 15 minutes."),
                StringKeyValuePair("19", "stopgaming,reset"),
                StringKeyValuePair("20", "endOfRound"),
            )
        }
        // The same info object is parsed twice in this test. The first pass uses all three
        // parameters.
        val message = RealityCheckMessage.from(info)
        val config = message.toDialogConfiguration()
        assertEquals("You have played 15 minutes.", config.message)
        // With "stopgaming,reset" under key 19, both a continue and a stop button are expected.
        // With "endOfRound" under key 20, the message is not immediate.
        assertTrue(config.hasContinueButton() && config.hasStopButton())
        assertFalse(message.isImmediate)

        // apply changes the same info object: its parameters are replaced, so key 1's text is no
        // longer present.
        val stopOnly = RealityCheckMessage.from(info.apply {
            parameters = arrayListOf(StringKeyValuePair("19", "stopgaming"), StringKeyValuePair("20", "immediately"))
        })
        // With only "stopgaming", no continue button is expected. With "immediately", isImmediate
        // is true.
        assertFalse(stopOnly.toDialogConfiguration().hasContinueButton())
        assertTrue(stopOnly.isImmediate)
    }

    @Test
    fun screenRunsTheCheckWhileResumedAndPassesTheAnswerBack() {
        val check = RecordingRealityCheck()
        // setup() takes the activity through create, start and resume.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // An observer added to a lifecycle that has already resumed receives the missed events at
        // once, so activate has run by the next line.
        controller.get().lifecycle.addObserver(RealityCheckDelegate(check, isRealityCheckDisabled = false))
        assertEquals(controller.get(), check.active)

        // A second delegate with no lifecycle attached takes the clicks directly.
        val delegate = RealityCheckDelegate(check, isRealityCheckDisabled = false)
        // Positive maps to "reset" and negative to "stopgaming". A click from the waiting-message
        // alert adds nothing, so exactly two answers are expected.
        delegate.onAlertButtonClicked(AlertDialogConstants.ALERT_ID_REALITY_CHECK, AlertDialogConstants.BUTTON_POSITIVE_ID, null)
        delegate.onAlertButtonClicked(AlertDialogConstants.ALERT_ID_REALITY_CHECK, AlertDialogConstants.BUTTON_NEGATIVE_ID, null)
        delegate.onAlertButtonClicked(AlertDialogConstants.ALERT_ID_WAITING_MESSAGE, AlertDialogConstants.BUTTON_POSITIVE_ID, null)
        assertEquals(listOf("reset", "stopgaming"), check.answers)

        // Pausing the activity is expected to deactivate the check, which clears active.
        controller.pause()
        assertEquals(null, check.active)

        // With isRealityCheckDisabled set, the check is never activated, even though the activity
        // resumes.
        val disabled = RecordingRealityCheck()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .lifecycle.addObserver(RealityCheckDelegate(disabled, isRealityCheckDisabled = true))
        assertEquals(null, disabled.active)
    }
}
