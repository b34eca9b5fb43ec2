/*
 * Buffers incoming toaster dialog messages and decides when each may be shown, holding them back
 * while a game round, autoplay or another dialog is active. Messages from messagesFlow go into
 * pendingMessage, and processPendingMessages then runs processMessages on an IO coroutine. That
 * coroutine drains the queue, puts any message that must wait back into the queue, and sends the
 * rest to CommonDialogs on the main thread. visibleMessages holds the serialized form of every
 * message already handed to the dialog, which stops a message from being shown twice. Logging out
 * clears both collections, while onResume, the end of a game round and changes in dialog or busy
 * state each trigger another pass.
 */
package com.bralevo.middle.features.toastermessage

import android.util.Log
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.bralevo.game.GameLayer
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.features.IMSMessagesManagerImpl
import com.bralevo.middle.features.toastermessage.json.DialogInfo
import com.bralevo.middle.features.toastermessage.json.DialogInfo.Companion.asString
import com.bralevo.middle.features.utils.MessageUtils
import com.bralevo.middle.network.Network
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.commons.ServerMessagesListener
import com.bralevo.unified.commons.busy.BusyManager
import com.bralevo.unified.commons.busy.BusyManager.BusyEvent
import com.bralevo.unified.commons.dialogs.AutoplayChangeHandler
import com.bralevo.unified.commons.dialogs.AutoplayStateInterface
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.dialogs.MessageLifecycleListener
import com.bralevo.unified.commons.dialogs.MessageStateInterface
import com.bralevo.unified.commons.dialogs.Suspendable
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch

class ToasterMessageManagerImpl(
    network: Network,
    commonDialogs: CommonDialogs,
    userService: UserService,
    gamesRepository: GamesRepository,
    gameLayer: GameLayer,
    suspendable: Suspendable,
    repository: Repository,
    val messagesFlow: Flow<DialogInfo>,
) : IMSMessagesManagerImpl(network, commonDialogs, suspendable, gamesRepository, repository, gameLayer),
    MessageStateInterface, MessageLifecycleListener, AutoplayStateInterface, AutoplayChangeHandler {

    /**
     * Position of the postponed toaster within the visible list; onMessageRemoved keeps this index
     * in step as entries are removed.
     */
    var postponedToaster: PostponedToaster? = null
    /**
     * Concurrent queue, because it is written both by flow collectors and by the IO coroutine in
     * processMessages.
     */
    private val pendingMessage: Queue<DialogInfo> = ConcurrentLinkedQueue()
    /**
     * Holds the asString form of each message shown. The compound check-and-add operations on this
     * list are wrapped in synchronized(visibleMessages), because the synchronized wrapper alone
     * only makes single calls atomic.
     */
    private val visibleMessages: MutableList<String> = Collections.synchronizedList(ArrayList())

    val isShown = MutableStateFlow(false)

    val isBusyOrAutoplayState: MutableStateFlow<BusyEvent> = MutableStateFlow(BusyManager.DEFAULT_STATE)

    override val stopAutoplay = MutableStateFlow(false)
    val isAnyMessageOnScreenFlow = MutableStateFlow(false)

    init {
        userService.userStateFlow
            .flowOn(Dispatchers.IO)
            .onEach { userState ->
                try {
                    // On logout, queued and visible messages are dropped so that none of them
                    // carry over to the next user.
                    if (!userState.isLoggedIn) {
                        this.pendingMessage.clear()
                        this.visibleMessages.clear()
                    }
                } catch (throwable: Throwable) {
                    // Element 2 of the current stack trace is logged as the location, a pattern
                    // repeated throughout this class.
                    Logger.e("${Thread.currentThread().getStackTrace()[2]} Error occurred $throwable")
                }
            }
            .onCompletion { }
            .catch {
                Logger.e("${Thread.currentThread().getStackTrace()[2]} Error occurred $it")
            }
            .launchIn(ioScopeNonCancelable)
    }

    override fun changeBusyStatus(busy: BusyEvent) {
        Logger.d("${Thread.currentThread().getStackTrace()[2]} , isAutoPlay = ${busy.isAutoplay}")
        // This state feeds the zip in subscribeOnMessage and supplies the busyEvent read by
        // processPendingMessages.
        isBusyOrAutoplayState.onNext(busy)
    }


    override fun clearMessages() {
        activity?.let { commonDialogs.closeToasterMessageDialog(it) }
    }

    /**
     * Takes the messages that can be processed now out of the shared queue. In a
     * MultipleGamesActivity, "advanced-dialog-nongame" messages stay queued, so a queue of
     * [A(nongame), B] returns [B] and keeps A. Removing items inside forEach works here because
     * ConcurrentLinkedQueue iterators allow concurrent modification.
     */
    private fun getAvailableMessages(): Queue<DialogInfo> {
        val pendingMessage: Queue<DialogInfo> = LinkedList()
        if (activity !is MultipleGamesActivity) {
            pendingMessage.addAll(this.pendingMessage)
            this.pendingMessage.clear()
        } else {
            this.pendingMessage.forEach { message ->
                if (!MessageUtils.isMessage(message, "advanced-dialog-nongame")) {
                    pendingMessage.add(message)
                    this.pendingMessage.remove(message)
                }
            }
        }
        return pendingMessage
    }

    fun getPostponedToasterMessage(): PostponedToaster? {
        return postponedToaster
    }

    override fun onMessagePaused() {
        isShown.onNext(false)
    }

    fun onMessagePostponed(toaster: PostponedToaster) {
        postponedToaster = toaster
    }

    /**
     * Keeps postponedToaster aligned with visibleMessages. With a postponed index of 3, removing 1
     * shifts it to 2, removing 3 clears it, and removing 5 leaves it as it is.
     */
    fun onMessageRemoved(index: Int) {
        if (visibleMessages.size > index) {
            visibleMessages.removeAt(index)
        }
        postponedToaster?.let {
            when {
                it.index == index -> postponedToaster = null
                it.index > index -> postponedToaster = it.copy(index = it.index - 1)
                else -> {}
            }
        }
    }

    override fun onMessageResumed() {
        isShown.onNext(true)
    }

    /**
     * hasVisibleMessages is true only when the resumed activity is a ServerMessagesListener that
     * cannot show messages at the moment. The check reads this.activity, which super.onResume has
     * just updated.
     */
    override fun onResume(activity: FragmentActivity) {
        super.onResume(activity)
        val hasVisibleMessages =
            if (this.activity !is MultipleGamesActivity) {
                (activity as? ServerMessagesListener)?.canShowMessage()?.not() ?: false
            } else {
                false
            }
        processPendingMessages(hasVisibleMessages)
    }

    /**
     * Returns the launched Job, and the work runs off the main thread.
     */
    fun processMessages(
        skipVisibleMessages: Boolean,
        busyEvent: BusyEvent,
        afterGameRound: Boolean,
    ) = ioScopeNonCancelable.launch(Dispatchers.IO) {
        try {
            val messages: Queue<DialogInfo> = LinkedList()
            val messagesToShow: MutableList<String> = ArrayList()
            messages.addAll(getAvailableMessages())


            // Unless told to skip them, the messages already visible are sent again together with
            // the new ones, so the dialog receives the full list.
            if (!skipVisibleMessages) {
                synchronized(visibleMessages) { messagesToShow.addAll(withoutNonGameMessagesIfGameLaunched(visibleMessages)) }
            }

            while (messages.isNotEmpty()) {
                var message = messages.poll()
                val dialogAsString = message?.asString().orEmpty()
                val gameCode = message?.dialogData?.dialogAsButtonAction?.gameCode
                // A message whose target game is already open is dropped, and it is not put back
                // into the queue.
                if (isGameCurrentlyOpened(gameCode) && activity is MultipleGamesActivity) {
                    continue
                }
                // A non-game message that arrives while a game is launched goes back into the
                // queue for a later pass.
                if (MessageUtils.isMessage(message, "advanced-dialog-nongame") && gamesLobby.getMultipleGamesManager().isGameLaunched) {
                    pendingMessage.add(message)
                    continue
                }
                // While a game round or autoplay is running only messages flagged as immediate are shown
                val canNotDisplayMessage = (busyEvent.isGameRound || busyEvent.isAutoplay) &&
                        message?.dialogData?.showImmediately != true &&
                        message?.dialogData?.isDisplayBehaviorImmediate() != true &&
                        (!afterGameRound || message?.dialogData?.showImmediatelyAfterGameRound != true)
                // For example, during a game round a message with showImmediately false and
                // non-immediate behaviour waits. When afterGameRound is true,
                // showImmediatelyAfterGameRound set to true lets it through. A message with null
                // dialogData also waits while any dialog is shown.
                if (canNotDisplayMessage || (DialogsBehaviorUtil.isDialogShown() && message?.dialogData == null)) {
                    // Matches on messageId so that the same deferred message is not queued twice.
                    if (pendingMessage.isNotEmpty()) {
                        var isAlreadyPending = false
                        pendingMessage.forEach {
                            if (message?.messageId.equals(it.messageId)) {
                                isAlreadyPending = true
                            }
                        }
                        if (isAlreadyPending) continue
                    }
                    pendingMessage.add(message)
                } else {
                    // The check and the add happen under one lock, so concurrent passes cannot
                    // both claim the same message.
                    if (synchronized(visibleMessages) { !visibleMessages.contains(dialogAsString) && visibleMessages.add(dialogAsString) }) {
                        messagesToShow.add(dialogAsString)
                        pendingMessage.remove(message)
                    }
                }
            }

            if (messagesToShow.isNotEmpty()) {
                // The dialog is only touched on the main dispatcher.
                withContext(Dispatchers.Main) {
                    activity?.let { commonDialogs.showToasterMessageDialog(it, messagesToShow) }
                }
            }
        } catch (throwable: Throwable) {
            (throwable as? CancellationException)?.let {
                // A cancellation is logged at debug level here and then also reaches the error log
                // below.
                Log.d(
                    "${Thread.currentThread().getStackTrace()[2]}",
                    "Cancellation of ${Thread.currentThread().getStackTrace()[2]}",
                    it,
                )
            }
            Logger.e("${Thread.currentThread().getStackTrace()[2]} Error occurred $throwable")
        }

    }

    override fun processPendingMessages(hasVisibleMessages: Boolean) {
        // While the feature is disabled or the screen is not resumed, messages stay in
        // pendingMessage until a later call.
        if (!featureEnabled || !isResumed) {
            return
        }
        Logger.d("${Thread.currentThread().getStackTrace()[2]} hasVisibleMessages = $hasVisibleMessages")
        processMessages(hasVisibleMessages, isBusyOrAutoplayState.value, false)
    }

    override fun processPendingMessagesAfterGameRound() {
        // Visible messages are skipped, and messages flagged showImmediatelyAfterGameRound are
        // allowed through.
        processMessages(true, isBusyOrAutoplayState.value, true)
    }

    fun resetPostponed() {
        postponedToaster = null
    }


    override fun subscribeOnMessage() {
        messagesFlow
            .onEach { dialogInfo ->
                Logger.d("${Thread.currentThread().getStackTrace()[2]} dialog info = ${dialogInfo}")
                // A message that skipMessage does not reject is queued first and then processed
                // through the no-argument processPendingMessages overload.
                if (!skipMessage(dialogInfo)) {
                    pendingMessage.add(dialogInfo)
                    processPendingMessages()
                }
            }
            .flowOn(Dispatchers.IO)
            .onCompletion { }
            .catch {
                Logger.e("${Thread.currentThread().getStackTrace()[2]} Error occurred $it")
            }
            .launchIn(uiScopeNonCancelable)


        // zip pairs each emission of one flow with the matching emission of the other. The filter
        // lets only pairs through where no dialog is shown and neither a game round nor autoplay
        // is running, and each such pair triggers a new pass.
        DialogsBehaviorUtil.isDialogShownMutableFlow
            .zip(isBusyOrAutoplayState) { hasVisibleMessages, event ->
                (!hasVisibleMessages) && (!event.isGameRound) && (!event.isAutoplay)
            }
            .filter { it }
            .flowOn(Dispatchers.IO)
            .onEach {
                try {
                    processPendingMessages()
                } catch (throwable: Throwable) {
                    Logger.e("${Thread.currentThread().getStackTrace()[2]} Error occurred $throwable")
                }
            }
            .onCompletion { }
            .catch {
                Logger.e("${Thread.currentThread().getStackTrace()[2]} Error occurred $it")
            }
            .launchIn(uiScopeNonCancelable)
    }

    /**
     * While a game is launched, each serialized message is parsed back with Gson, and only
     * "advanced-dialog" or all-types messages are kept. Otherwise the same list is returned
     * unchanged.
     */
    private fun withoutNonGameMessagesIfGameLaunched(visibleMessages: List<String>): List<String> {
        if(gamesLobby.getMultipleGamesManager().isGameLaunched){
            val messages: MutableList<String> = ArrayList()
            visibleMessages.forEach { message ->
                    val toaster = Gson().fromJson(message, DialogInfo::class.java)
                    if (MessageUtils.isMessage(toaster, "advanced-dialog") ||
                        MessageUtils.isAllTypesMessage(toaster)) {
                        messages.add(message)
                    }
            }
            return messages
        }
        return visibleMessages
    }
}
