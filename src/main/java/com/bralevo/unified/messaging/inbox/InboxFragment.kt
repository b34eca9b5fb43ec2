/*
 * Inbox screen fragment that works like the chat one but carries an optional message id.
 * newInstance stores the id in the arguments only when one is given. createPresenter reads the id
 * back and passes it to InboxPresenter with the view, lifecycle scope, hosting activity and middle
 * layer. showError shows its alert under stricter conditions.
 */
package com.bralevo.unified.messaging.inbox

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.ext.put
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.messaging.ExternalMessagingFragment
import com.bralevo.unified.messaging.MessagingContract

class InboxFragment :
    ExternalMessagingFragment() {

    override val style: Style
        get() = middle.lobbyRepository.commonStyles.getConfigStyle("screen_inbox:inbox")!!

    override fun createPresenter(bundle: Bundle?): MessagingContract.Presenter {
        val navigator = getFragmentActivity() as MessagingContract.Navigator
        val hasErrorAlert = childFragmentManager.findFragmentByTag("MessagingErrorAlert") != null
        return InboxPresenter(this, lifecycleScope, navigator, middle, hasErrorAlert, arguments?.getString(MESSAGE_ID), viewModel)
    }

    override fun showError() {
        // Only a logged-in user sees the alert, and only while the fragment is attached and
        // visible; otherwise the error is dropped without a dialog.
        if (isAdded && !isHidden && !isDetached && middle.userService.userState.isLoggedIn) {
            Alert.builder()
                .requestId(21000)
                .message(I18N["LOBBY_INBOX_ERROR"])
                .positiveButton(I18N["LOBBY_POPUP_OK"])
                .show(childFragmentManager, "MessagingErrorAlert")
        }
    }

    companion object {

        const val MESSAGE_ID = "messageId"

        fun newInstance(messageId: String? = null, popBackStack: Boolean = false): Fragment =
            InboxFragment().apply {
                arguments = Bundle().apply {
                    // A null id leaves the key absent, so getString in createPresenter returns
                    // null.
                    messageId?.let { put(MESSAGE_ID, it) }
                    put("popBackStack", popBackStack)
                }
            }
    }
}
