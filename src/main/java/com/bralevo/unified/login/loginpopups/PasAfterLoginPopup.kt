/*
 * Turns login messages from the UMS service into popup requests. subscribe collects
 * umsService.pasLoginMessagesFlow in scope, skips messages without text, and emits this popup
 * paired with DialogData.PasLoginMessage on showPopupEvent. showDialog shows only that data type
 * through CommonDialogs, hideDialog closes it by tag, and unSubscribe ends the collection.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.newIoScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class PasAfterLoginPopup(
    override val priority: Int,
    private val commonDialogs: CommonDialogs,
    private val umsService: UmsService
) : ILoginPopup {
    override fun subscribe() {
        umsService.pasLoginMessagesFlow
            .map { message ->
                val messageText = message.message
                // Messages without text are not shown
                if (messageText.isNullOrEmpty()) return@map

                // With the default MutableSharedFlow settings this suspends until current
                // collectors take the value; with no collector, the message is dropped.
                showPopupEvent.emit(Pair(this, DialogData.PasLoginMessage(messageText)))
            }
            .flowOn(Dispatchers.IO)
            .onEach {

            }
            .onCompletion {

            }
            .catch { e ->
                Logger.e("PasAfterLoginPopup", "PAS login message flow failed", e)
            }
            .launchIn(scope)
    }

    override fun unSubscribe() {
        // Ends the collection that subscribe launched in this scope.
        scope.cancelChildren()
    }

    override fun onButtonClick(buttonId: Int, dataInfo: Bundle?) {

    }

    override fun hideDialog(fragmentManager: FragmentManager) {
        commonDialogs.hideDialog(fragmentManager, "pasMessageDialog")
    }

    override fun showDialog(fragmentManager: FragmentManager, data: DialogData) {
        // Other DialogData kinds are ignored.
        if (data is DialogData.PasLoginMessage) {
            commonDialogs.showPasMessageDialog(fragmentManager, data.message)
        }
    }

    override val showPopupEvent: MutableSharedFlow<Pair<ILoginPopup, DialogData>> =
        MutableSharedFlow()

    override var scope: CoroutineScope = newIoScope

    override val dialogId = 63
}
