/*
 * Chat screen fragment that gives the shared messaging base a style, a presenter and an error
 * dialog. createPresenter wires a ChatPresenter to this view, the fragment's lifecycle scope and
 * the hosting activity as navigator. showError shows an alert under a tag that createPresenter
 * checks for.
 */
package com.bralevo.unified.messaging.chat

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.ext.put
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.messaging.ExternalMessagingFragment
import com.bralevo.unified.messaging.MessagingContract

class ChatFragment :
    ExternalMessagingFragment() {

    /**
     * The !! throws if the lobby config has no style for this key.
     */
    override val style: Style
        get() = middle.lobbyRepository.commonStyles.getConfigStyle("screen_chat:chat")!!

    override fun createPresenter(bundle: Bundle?): MessagingContract.Presenter {
        val navigator = getFragmentActivity() as MessagingContract.Navigator
        // True when an earlier error alert was restored, for example after recreation; this tag
        // must match the one used in showError.
        val hasErrorAlert = childFragmentManager.findFragmentByTag("MessagingErrorAlert") != null
        return ChatPresenter(this, lifecycleScope, navigator, middle, hasErrorAlert, viewModel)
    }

    override fun showError() {
        if (!isAdded)
            return
        Alert.builder()
            .requestId(21000)
            .message(I18N["LOBBY_CHAT_ERROR"])
            .positiveButton(I18N["LOBBY_POPUP_OK"])
            .show(childFragmentManager, "MessagingErrorAlert")
    }

    companion object {
        fun newInstance(popBackStack: Boolean = false): Fragment =
            ChatFragment().apply {
                arguments = Bundle().apply {
                    put("popBackStack", popBackStack)
                }
            }
    }
}
