/*
 * Shows server-pushed popup dialogs one at a time and queues the rest until the screen is free.
 * Messages from messagesFlow go through processMessage, which drops, queues or shows each one;
 * showMessagesOnScreen raises isAnyMessageOnScreenFlow and fills messagesOnScreen once the dialog
 * view exists. When a dialog closes, onClose calls processPendingMessages, which takes the next
 * eligible queued message. A logout clears the queue and closes shown dialogs, and an activity
 * change puts shown dialogs back in the queue. Incoming messages are only collected after
 * subscribeOnMessage has been called.
 */
package com.bralevo.middle.features.popupmessages

import androidx.fragment.app.FragmentActivity
import com.bralevo.game.GameLayer
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.features.IMSMessagesManagerImpl
import com.bralevo.middle.features.toastermessage.json.DialogInfo
import com.bralevo.middle.features.utils.MessageUtils
import com.bralevo.middle.network.Network
import com.bralevo.middle.userservice.UserService
import com.bralevo.ums.gateway.authentication.messages.UMSGW_NotifyActionClosedNotification
import com.bralevo.unified.commons.ServerMessagesListener
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.dialogs.Suspendable
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class PopUpMessagesManagerImpl(
    val network: Network,
    commonDialogs: CommonDialogs,
    userService: UserService,
    gamesRepository: GamesRepository,
    val gameLayer: GameLayer,
    suspendable: Suspendable,
    repository: Repository,
    val messagesFlow: Flow<DialogInfo>,
) : IMSMessagesManagerImpl(
    network,
    commonDialogs,
    suspendable,
    gamesRepository,
    repository,
    gameLayer
) {
    /**
     * Messages waiting to be shown, in arrival order; a concurrent queue because it is changed
     * from both IO and main-thread coroutines.
     */
    private val pendingMessage: Queue<DialogInfo> = ConcurrentLinkedQueue()
    /**
     * Set to true as soon as a show starts, before the view exists, and reset only in onClose or
     * onActivityChange; showMessagesOnScreen uses it as its gate.
     */
    val isAnyMessageOnScreenFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Dialogs whose view has been created, keyed by dialogId. Entries are added in onViewCreated,
     * so the map can be empty while isAnyMessageOnScreenFlow is already true.
     */
    private val messagesOnScreen = ConcurrentHashMap<String, DialogInfo>()
    /**
     * Dialog ids that onResume tries to close, each kept until closePopupMessage reports success.
     */
    private val messagesToRemoveFromScreen = mutableListOf<String>()

    init {
        userService.userStateFlow.distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .onEach {
                try {
                    // distinctUntilChanged means this runs once per state change, not on every
                    // repeated emission of a logged-out state.
                    if (!it.isLoggedIn) clearMessages()
                } catch (e: Throwable) {
                    // a failing item must not stop the collection
                }
            }
            .onCompletion { }
            .catch { }
            .launchIn(uiScopeNonCancelable)
    }

    override fun clearMessages() {
        pendingMessage.clear()
        // The keys are copied first because closeDialog removes entries from the map during the
        // loop.
        messagesOnScreen.keys.toList().forEach { closeDialog(it) }
    }

    /**
     * The map entry is removed even when there is no activity to close the view on. With requeue,
     * the message goes to the tail of the queue, but only if it was actually on screen.
     */
    private fun closeDialog(dialogId: String, requeue: Boolean = false) {
        activity?.let {
            commonDialogs.closePopupMessage(it, dialogId)
        }
        val removedDialog = messagesOnScreen.remove(dialogId)
        if (requeue && removedDialog != null) pendingMessage.add(removedDialog)
    }

    private fun closePopupDialog(notification: UMSGW_NotifyActionClosedNotification) {
        closeDialog(notification.data.actionId)
    }

    /**
     * Nothing is removed from the queue here. Outside MultipleGamesActivity this returns the head;
     * inside it, the first message that is not "advanced-dialog-nongame". It returns null when the
     * queue is empty or every message is of that kind.
     */
    private fun getAvailableMessage(): DialogInfo? {
        if (activity !is MultipleGamesActivity) {
            return pendingMessage.peek()
        } else {
            pendingMessage.forEach { msg ->
                if (!MessageUtils.isMessage(msg, "advanced-dialog-nongame")) {
                    return msg
                }
            }
        }
        return null
    }

    /**
     * False whenever the activity does not implement ServerMessagesListener.
     */
    private val shouldSkipMessage: Boolean
        get() = (this.activity as? ServerMessagesListener)?.shouldSkipMessage() == true

    private fun hideMessages() {
        messagesOnScreen.keys.toList().forEach { closeDialog(it, true) }
    }

    override fun onResume(activity: FragmentActivity) {
        super.onResume(activity)
        // The list is iterated as a copy so that ids can be removed from it during the loop.
        messagesToRemoveFromScreen.toList().forEach {
            if (commonDialogs.closePopupMessage(activity, it)) messagesToRemoveFromScreen.remove(it)
        }
        processPendingMessages(false)
    }

    override fun processPendingMessagesAfterGameRound() {
        // nothing to do after a game round
    }

    private suspend fun processMessage(dialogInfo: DialogInfo) {
        withContext(Dispatchers.IO) {
            val gameCodes =
                dialogInfo.dialogData?.buttons?.mapNotNull { it.action?.gameCode }.orEmpty()

            // For example, codes [a, b] with only a open map to [true, false], so firstOrNull
            // gives false. With all open it gives null, which falls back to
            // gameCodes.isNotEmpty(), so true. With no codes it is null and then false.
            val firstNotOpenedGame = gameCodes.map { isGameCurrentlyOpened(it) }.firstOrNull { !it }

            // true only when the message links games and all of them are already open
            val allGamesCurrentlyOpened = firstNotOpenedGame ?: gameCodes.isNotEmpty()

            if (allGamesCurrentlyOpened && activity is MultipleGamesActivity) {
                // the message is skipped
                pendingMessage.remove(dialogInfo)
            } else {
                if (MessageUtils.isMessage(
                        dialogInfo,
                        "advanced-dialog-nongame"
                    ) && gamesLobby.getMultipleGamesManager().isGameLaunched()
                ) {
                    // Non-game dialogs are held back while a game is launched, and the contains
                    // check keeps a second copy out of the queue.
                    if (!pendingMessage.contains(dialogInfo)) pendingMessage.add(dialogInfo)
                } else if (canShowDialog() && messagesOnScreen.isEmpty()) {
                    showMessagesOnScreen(dialogInfo)
                } else {
                    // When the activity asks to skip messages, the message is dropped instead of
                    // queued.
                    if (!shouldSkipMessage) pendingMessage.add(dialogInfo)
                }
            }
        }
    }

    override fun processPendingMessages(skipGameEndValidation: Boolean) {

        if (!featureEnabled) return

        ioScopeNonCancelable.launch {
            try {
                // Only one message is handled per call. The next one is started from onClose,
                // which calls this method again.
                if (pendingMessage.isNotEmpty() && canShowDialog() && messagesOnScreen.isEmpty()) {
                    getAvailableMessage()?.also { message ->
                        processMessage(message)
                    }
                }
            } catch (e: Throwable) {
                // failures, cancellation included, end the attempt silently
            }
        }
    }

    /**
     * Matches by dialogId and removes every entry with that id, so duplicates go too; a null id
     * matches messages whose dialogId is null.
     */
    private fun removeMessageFromPending(messageId: String?) {
        val iterator = pendingMessage.iterator()
        while (iterator.hasNext()) {
            val msg = iterator.next()
            if (msg.dialogId == messageId) iterator.remove()
        }
    }

    private suspend fun showMessagesOnScreen(dialogInfo: DialogInfo) {
        withContext(Dispatchers.Main) {
            // Checked again here, on the main thread: while another message's dialog is still being
            // created, this one waits in the queue.
            if (isAnyMessageOnScreenFlow.value) {
                if (!shouldSkipMessage && !pendingMessage.contains(dialogInfo)) pendingMessage.add(dialogInfo)
                return@withContext
            }
            // Raised before the dialog is created, so a concurrent call reaching the check above
            // queues its message instead of showing a second dialog.
            isAnyMessageOnScreenFlow.onNext(true)

            activity?.let { activity ->
                commonDialogs.showPopupMessage(
                    activity,
                    DialogInfo.asString(dialogInfo),
                    dialogInfo.dialogId!!,
                    object : CommonDialogs.EngagementDialogListener {

                        override fun onViewCreated() {
                            val dialogId = dialogInfo.dialogId!!
                            // The message leaves the queue only now, once its view exists; until
                            // then it may still be in pendingMessage.
                            messagesOnScreen[dialogId] = dialogInfo
                            removeMessageFromPending(dialogId)
                            sendMessageHasShown(dialogId, dialogInfo.sessionId)
                        }

                        override fun onClose(dialogId: String) {
                            // Close callbacks for other dialog ids are ignored.
                            if (dialogId == dialogInfo.dialogId) {
                                messagesOnScreen.remove(dialogId)
                                isAnyMessageOnScreenFlow.onNext(false)
                                processPendingMessages(false)
                            }
                        }

                        // Every shown dialog is put back in the queue, so it can be shown again
                        // when onResume calls processPendingMessages.
                        override fun onActivityChange(dialogId: String) {
                            isAnyMessageOnScreenFlow.onNext(false)
                            hideMessages()
                        }
                    })
            }


        }
    }

    override fun subscribeOnMessage() {
        messagesFlow.onEach {
            try {
                // Messages for which skipMessage returns true are dropped without being queued.
                if (!skipMessage(it)) processMessage(it)
            } catch (e: Throwable) {
                // a failing item must not stop the collection
            }
        }
            .flowOn(Dispatchers.IO)
            .onEach { }
            .onCompletion { }
            .catch { }
            .launchIn(uiScopeNonCancelable)

        network.networkManager.registerEventHandler(UMSGW_NotifyActionClosedNotification::class.java)
            .flowOn(Dispatchers.IO)
            .onEach { notification ->
                try {
                    // A server close notification closes the dialog with that actionId and also
                    // drops any queued messages with the same id, so the message cannot appear
                    // later.
                    closePopupDialog(notification)
                    removeMessageFromPending(notification.data.actionId)
                } catch (e: Throwable) {
                    // a failing item must not stop the collection
                }
            }
            .onCompletion { }
            .catch { }
            .launchIn(uiScopeNonCancelable)
    }
}
