/*
 * Fetches waiting messages from the UMS service for login, logout and real-mode game launch, adds
 * an optional Qualtrics survey link, and shows them one at a time as dialogs or toasts on the
 * attached activity. A flow subscription started at construction watches login state and popup
 * visibility; each change resets pending work and refills messageQueue. Logout messages are
 * fetched ahead of time into logoutQueue and moved over once the logout is seen. processQueue is
 * the one gate that shows the queue head. onAlertDialogClosed removes that head and calls
 * processQueue again, so messages are shown strictly in queue order.
 */
package com.bralevo.middle.waitingmessages

import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.Lobby
import com.bralevo.middle.data.Repository
import com.bralevo.middle.network.Network
import com.bralevo.middle.qualtrics.Survey
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.commons.ServerMessagesListener
import com.bralevo.unified.commons.dialogs.FSB2Dialogs
import com.bralevo.unified.commons.fsb2.AdvancedBonusDialogInfoParcelable
import com.bralevo.unified.commons.model.message.FSB2WaitingMessage
import com.bralevo.unified.commons.model.message.Message
import com.bralevo.unified.commons.model.message.QualtricsWaitingMessage
import com.bralevo.unified.commons.model.message.ToasterWaitingMessage
import com.bralevo.unified.commons.model.message.WaitingMessage
import com.bralevo.unified.commons.model.message.WaitingMessageType
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import com.bralevo.unified.waitingmessages.WaitingMessagesManager
import com.bralevo.unified.waitingmessages.WaitingMessagesManager.WaitingMessagesState
import java.util.LinkedList
import java.util.Queue
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * Nothing is shown until updateActivity attaches an activity and state leaves Disabled; until then
 * fetched messages only accumulate in messageQueue.
 */
class WaitingMessagesManagerImpl(
    network: Network,
    private val umsService: UmsService,
    private val userService: UserService,
    lobby: Lobby,
    private val repository: Repository,
    reconnectionFlow: Flow<Boolean>,
    private val surveyImpl: Survey
) : WaitingMessagesManager {

    companion object {
        const val LOG_TAG = "WaitingMessagesManager"
        const val FM_TAG = "WaitingMessageFragment"
        const val DIALOG_CONFIRMATION_BONUS = "bonusConfirmation"
        const val DIALOG_PENDING_DEPOSIT_LIMITS = "rg:pending-deposit-limits"
        const val DOCTYPE_HTML = "DOCTYPE HTML PUBLIC"
        const val HTML_TAG = "<html>"

        /**
         * Wraps each configured type name in a WaitingMessageType; an empty configuration gives an
         * empty array, for which requestWaitingMessages does nothing.
         */
        private fun getLogInMessages(repository: Repository): Array<WaitingMessageType> {
            return repository.configs.licenseeSettings.subscriptions.waitingMessages.loggedInTypes
                .map(::WaitingMessageType)
                .toTypedArray()
        }

        private fun getLogOutMessages(repository: Repository): Array<WaitingMessageType> {
            return repository.configs.licenseeSettings.subscriptions.waitingMessages.loggedOutTypes
                .map(::WaitingMessageType)
                .toTypedArray()
        }

        private fun getRealModeLaunchMessages(repository: Repository): Array<WaitingMessageType> {
            return repository.configs.licenseeSettings.subscriptions.waitingMessages.gameLaunch
                .map(::WaitingMessageType)
                .toTypedArray()
        }
    }

    /**
     * The setter calls processQueue only for a real change to a non-Disabled value, so switching
     * to Disabled stops further shows without hiding a dialog already on screen.
     */
    override var state: WaitingMessagesManager.WaitingMessagesState = WaitingMessagesState.Disabled
        set(value) {
            val oldValue = field
            field = value
            if (WaitingMessagesState.Disabled != value && oldValue != value) {
                processQueue()
            }
        }

    /**
     * A shown WaitingMessage or Qualtrics message is only peeked, so it stays at the head while on
     * screen until onAlertDialogClosed polls it.
     */
    private val messageQueue: Queue<Message> = LinkedList()
    /**
     * Filled by onBeforeLogout and drained into messageQueue by onAfterLogOut once the logout has
     * been observed.
     */
    private val logoutQueue: Queue<Message> = LinkedList()
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * posted work runs on that thread.
     */
    private val handler = Handler()
    private var qualtricsJob: Job? = null
    private var umsJob: Job? = null
    private var activity: FragmentActivity? = null
    private val commonDialogs = lobby.commonDialogs
    /**
     * The JvmName keeps this getter's JVM name apart from the isAnyMessageOnScreenFlow() override
     * below; the flag is true while a waiting-message dialog is up, and processQueue shows nothing
     * while it is set.
     */
    @get:JvmName("anyMessageOnScreenFlow")
    val isAnyMessageOnScreenFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun isAnyMessageOnScreenFlow() = isAnyMessageOnScreenFlow
    private var job: Job? = null

    init {
        subscribe()
    }

    private fun subscribe() {
        job.cancelSafely()
        // Example: on login with popups not yet shown, (true, false) is filtered out; when popups
        // become shown, (true, true) emits true once, and the last distinctUntilChanged stops
        // later popup toggles from fetching again.
        job = userService.userStateFlow.map { it.isLoggedIn }
            .distinctUntilChanged()
            .combine(userService.isLoginPopupsShown.distinctUntilChanged()) { loggedIn, popupsShown -> loggedIn to popupsShown }
            // A login is handled only once its popups have been shown; a logout right away
            .filter { (loggedIn, popupsShown) ->
                popupsShown || !loggedIn
            }
            .map { (loggedIn, _) -> loggedIn }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .map { loggedIn ->
                try {
                    // Exceptions are caught here so one failed state change does not end the
                    // collection.
                    handleUserStateChange(loggedIn)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .onEach {
            }
            .onCompletion {
            }
            .catch {
            }
            .launchIn(uiScopeNonCancelable)
    }

    private fun handleUserStateChange(loggedIn: Boolean) {
        // Resetting first cancels requests and clears messages left from the previous login state.
        resetMessages()
        if (loggedIn) {
            // Login messages are queued first and the survey is appended after them; the survey is
            // requested only after the UMS request succeeds, because no onError is passed here.
            requestWaitingMessages(getLogInMessages(repository),
                onSuccess = { messages ->
                    messageQueue.addAll(messages)
                    requestQualtricsMessages(
                        process = { qualtricsMessage ->
                            qualtricsMessage?.let { messageQueue.add(it) }
                            processQueue()
                        },
                        onError = {
                            processQueue()
                        })
                })
        } else {
            onAfterLogOut()
        }
    }

    private fun hideWaitingMessage() {
        // Clearing the flag lets processQueue show a message again.
        activity?.let { commonDialogs.hideDialog(it.supportFragmentManager, FM_TAG) }
        isAnyMessageOnScreenFlow.onNext(false)
    }

    private fun onAfterLogOut() {
        // addAll copies the elements into messageQueue, so clearing logoutQueue afterwards does
        // not drop them; if nothing can be shown now they remain queued for a later processQueue.
        messageQueue.addAll(logoutQueue)
        processQueue()
        logoutQueue.clear()
    }

    /**
     * The flag is cleared at once, while removing the head and showing the next message run later
     * as a posted task on the handler.
     */
    override fun onAlertDialogClosed(isQualtricsSurveyDialog: Boolean) {
        isAnyMessageOnScreenFlow.onNext(false)
        handler.post {
            val message = messageQueue.peek()
            // An FSB2 message stays queued while it still has dialogs to show
            if (message !is FSB2WaitingMessage || message.dialogInfoList.isEmpty()) {
                messageQueue.poll()
            }
            // Closing a Qualtrics survey removes it but does not move on to the next message.
            if (!isQualtricsSurveyDialog) {
                processQueue()
            }
        }
    }

    override fun onBeforeLaunchGame(activity: FragmentActivity?) {
        activity?.let {
            if (commonDialogs.isDialogShown(it, FM_TAG)) {
                // The hidden message is not polled here, so it stays at the head of messageQueue.
                commonDialogs.hideDialog(it, FM_TAG)
                isAnyMessageOnScreenFlow.onNext(false)
            }
        }
    }

    override suspend fun onBeforeLogout() {
        // Suspends until the logout messages arrive or the request fails; the 2000 ms timeout and
        // cancellation by resetMessages both end in onError, which also resumes.
        suspendCoroutine<Unit> { cont ->
            resetMessages()
            val types = getLogOutMessages(repository)
            if (types.isEmpty()) {
                // With no types the coroutine resumes here, and requestWaitingMessages then
                // returns without calling either callback, so resume runs only once.
                cont.resume(Unit)
            }
            requestWaitingMessages(
                types,
                onError = { cont.resume(Unit) },
                onSuccess = {
                    logoutQueue.addAll(it)
                    cont.resume(Unit)
                })
        }
    }

    override fun onRealModeLaunch() {
        // Unlike a login, this appends to the existing queue without resetting it.
        requestWaitingMessages(getRealModeLaunchMessages(repository),
            onSuccess = { messages ->
                messageQueue.addAll(messages)
                processQueue()
            })
    }

    private fun processQueue(queue: Queue<Message> = messageQueue) {
        // Shows nothing when disabled, when a message is already on screen, when no activity is
        // attached or it is finishing (isFinishing != false covers null), when the queue is empty,
        // when an FM_TAG dialog exists, or when the activity is not a ServerMessagesListener that
        // allows waiting messages.
        if (WaitingMessagesState.Disabled == state ||
                isAnyMessageOnScreenFlow.value ||
                activity?.isFinishing != false ||
                queue.isEmpty() ||
                activity?.let { commonDialogs.isDialogShown(it, FM_TAG) } == true ||
                (activity as? ServerMessagesListener)?.canShowWaitingMessages() != true) {
            return
        }
        val message = queue.peek()
        // In LiveGameMode only WaitingMessages whose dialogType is "login" are shown; every other
        // head is dropped for good and the next one is tried, e.g. [toaster, login] drops the
        // toaster and shows the login message.
        if (WaitingMessagesState.LiveGameMode == state) {
            if (message is WaitingMessage && message.dialogType == "login") {
                isAnyMessageOnScreenFlow.onNext(true)
                processWaitingMessage(message)
            } else {
                queue.poll()
                processQueue()
            }
        } else if (message is QualtricsWaitingMessage) {
            isAnyMessageOnScreenFlow.onNext(true)
            commonDialogs.showQualtricsDialog(activity!!.supportFragmentManager, message.url, FM_TAG)
        } else if (message is WaitingMessage) {
            isAnyMessageOnScreenFlow.onNext(true)
            processWaitingMessage(message)
        } else if (message is ToasterWaitingMessage) {
            // Toasters do not set the on-screen flag and are polled at once, so the next message
            // is processed in the same call.
            if (message.toasterWaitingMessages.isNotEmpty()) {
                showToasterMessage(message)
                queue.poll()
                processQueue()
            }
        } else if (message is FSB2WaitingMessage) {
            // Each show consumes one dialog info with removeAt(0), and nothing is shown while any
            // FSB2 dialog tag is present in the fragment manager.
            if (FSB2Dialogs.FSB2DialogTags.none { activity!!.supportFragmentManager.findFragmentByTag(it) != null }) {
                try {
                    val dialogInfo =
                        AdvancedBonusDialogInfoParcelable.toParcelable(message.dialogInfoList.removeAt(0))
                    commonDialogs.showFSB2ConfirmationDialog(
                        activity!!.supportFragmentManager,
                        dialogInfo
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun processWaitingMessage(message: WaitingMessage) {
        // The two known dialog types get accept-style dialogs; any other type gets the generic
        // message dialog.
        when (message.dialogType) {
            DIALOG_CONFIRMATION_BONUS -> showBonusAcceptableDialog(message)
            DIALOG_PENDING_DEPOSIT_LIMITS -> showPendingLimitsAcceptableDialog(message)
            else -> showMessageDialog(message)
        }
    }

    private fun requestQualtricsMessages(
        process: (Message?) -> Unit,
        onError: (Throwable) -> Unit = {},
    ) {
        qualtricsJob =
            uiScopeNonCancelable.launch {
                try {
                    // The extra Job() runs the lookup under a job that is not a child of
                    // qualtricsJob.
                    withContext(Dispatchers.IO + Job()) {
                        withTimeout(2000) {
                            // A null or blank URL leads to process(null), so processQueue still
                            // runs with no survey added.
                            surveyImpl.getQualtricsSurveyUrl() ?: ""
                        }
                    }.let {
                        if (it.isBlank()) {
                            process(null)
                        } else {
                            process(QualtricsWaitingMessage(it))
                        }
                    }
                } catch (t: Throwable) {
                    val error = if (t is CancellationException) {
                        CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, t)
                    } else {
                        t
                    }
                    onError(error)
                }
            }
    }

    private fun requestWaitingMessages(
        types: Array<WaitingMessageType>,
        onError: (Throwable) -> Unit = {},
        onSuccess: (List<Message>) -> Unit
    ) {
        // With an empty types array neither callback is called.
        if (types.isNotEmpty()) {
            // Only the most recent request is kept in umsJob, so resetMessages can cancel only
            // that one.
            umsJob =
                uiScopeNonCancelable.launch {
                    try {
                        withContext(Dispatchers.IO + Job()) {
                            withTimeout(2000) {
                                umsService.getWaitingMessages(types)
                            }
                        }.also {
                            // An exception thrown by onSuccess itself is caught below and passed
                            // to onError.
                            onSuccess(it)
                        }
                    } catch (t: Throwable) {
                        val error = if (t is CancellationException) {
                            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, t)
                        } else {
                            t
                        }
                        onError(error)
                    }
                }
        }
    }

    private fun resetMessages() {
        qualtricsJob.cancelSafely()
        umsJob.cancelSafely()
        // Only messageQueue is cleared; logoutQueue keeps its messages for onAfterLogOut.
        messageQueue.clear()
        hideWaitingMessage()
    }

    private fun showBonusAcceptableDialog(message: WaitingMessage) {
        // The Bundle passes the dialog id and the message itself to the dialog as extras.
        Bundle().apply {
            putString("dialogId", message.dialogId)
            putParcelable("waitingMessage", message)
            activity?.let {
                commonDialogs.showBonusMessageAcceptableDialog(it, FM_TAG, message.message, this)
            }
        }
    }

    private fun showMessageDialog(message: WaitingMessage) {
        Bundle().apply {
            putParcelable("waitingMessage", message)
            // Example: "<html><body>Hi</body></html>" is treated as HTML and plain text is not;
            // the check is case sensitive, so "<HTML>" alone does not match.
            val html = message.message.contains(DOCTYPE_HTML) || message.message.contains(HTML_TAG)
            activity?.let {
                val builder = commonDialogs.builder() as CommonDialogsImpl.BuilderImpl
                builder.message = message.message
                builder.requestId = 5
                builder.isHtml = html
                builder.extras = this
                builder.tag = FM_TAG
                builder.show(it)
            }
        }
    }

    private fun showPendingLimitsAcceptableDialog(message: WaitingMessage) {
        Bundle().apply {
            putString("dialogId", message.dialogId)
            putParcelable("waitingMessage", message)
            activity?.let {
                commonDialogs.showLimitsMessageAcceptableDialog(it, FM_TAG, message.message, this)
            }
        }
    }

    private fun showToasterMessage(message: ToasterWaitingMessage) {
        activity?.let {
            commonDialogs.showToasterMessageDialog(it, message.toasterWaitingMessages)
        }
    }

    override fun updateActivity(activity: FragmentActivity?) {
        // Passing null detaches the activity; processQueue then returns at the isFinishing check
        // until an activity is attached again.
        this.activity = activity
        activity?.let { processQueue() }
    }
}
