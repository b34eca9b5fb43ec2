/*
 * Queues bottom toast messages (downloaded-game and inbox notices) and mirrors them onto every
 * registered activity helper that has room for them, recording when each message first appeared so
 * a one-second ticker can expire it. Activities implementing ViewLayerInterface register their
 * helper in onStart and leave in onStop; onPause fades the container after a delay and onResume
 * restores it and replays a deferred action. New items enter queue, and processPendingMessages
 * feeds the head into showMessage until one is refused. hideMessage removes a message from all
 * helpers and currentMessages, then retries the queue and stops the ticker once nothing is
 * tracked.
 */
package com.bralevo.middle.bottomtoast

import android.app.Application
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.bralevo.game.GameLayer
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.bottomtoast.inbox.InboxMessagesManager
import com.bralevo.middle.bottomtoast.inbox.Message
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.MessageCallback
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.flowInterval
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.newUiScope
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * Callers are expected to call onConfigsLoaded before relying on download toasts or login-driven
 * cleanup, since both subscriptions are only created there.
 */
class BottomToastManager(val middleLayer: MiddleLayer, val context: Application) :
    MessageCallback {

    /**
     * Holds one helper per started ViewLayerInterface activity; each shown message is offered to
     * all of them.
     */
    var helpers: MutableList<BottomToastHelperInterface> = mutableListOf()
    var view: ViewLayerInterface? = null
    /**
     * Waiting messages in FIFO order; checkVisibleMessages may push an evicted message back at the
     * head.
     */
    val queue = LinkedList<BottomToastMessage<*>>()
    /**
     * Maps each displayed message to the wall-clock millis when it was first shown; expiry in
     * checkVisibleMessages is measured from this value, shared by all helpers.
     */
    val currentMessages: MutableMap<BottomToastMessage<*>, Long> = HashMap()
    var timer: Job? = null
    var hideJob: Job? = null
    /**
     * An action click the current view could not handle, replayed once on the next onResume.
     */
    var pendingAction: BottomToastMessage<*>? = null
    var isLoggedIn: Boolean = false
    /**
     * Set by onConfigurationChanged and consumed by clear, so the queue survives when the last
     * activity stops because of a configuration change.
     */
    private var configurationChanged = false

    val isAnyMessageOnScreenFlow = MutableStateFlow(false)

    /**
     * Re-evaluated on every access, so after rotation the cap switches between 1 (landscape) and 2
     * (portrait).
     */
    val visibleMessagesLimit: Int
        get() = if (AndroidUtils.isLandscape(context)) BottomToastManager.MAX_MESSAGES_ON_SCREEN_LANDSCAPE_INBOX_MESSAGE else BottomToastManager.MAX_MESSAGES_ON_SCREEN_PORTRAIT_INBOX_MESSAGE

    /**
     * Style duration is in seconds and converted to millis, e.g. 3 becomes 3000; a missing style
     * or duration gives 5 * 1000 = 5000. Computed once on first use.
     */
    val recentlyDownloadMessageDuration: Int by lazy {
        (middleLayer.repository.configs.lobbyCommon["toast:recently_downloaded_toast"] as Style?)?.duration?.times(
            1000
        ) ?: (DEFAULT_MESSAGE_VISIBLE_INTERVAL * 1000)
    }

    val inboxMessageDuration: Int by lazy {
        (middleLayer.repository.configs.lobbyCommon["toast:inbox_toast"] as Style?)?.duration?.times(
            1000
        ) ?: (DEFAULT_MESSAGE_VISIBLE_INTERVAL * 1000)
    }

    interface ViewLayerInterface {
        var bottomToastHelper: BottomToastHelperInterface

        fun handleBottomMessageAction(item: BottomToastMessage<*>): Boolean
    }

    interface BottomToastHelperInterface {
        fun showMessage(
            item: BottomToastMessage<*>,
            onCloseClick: View.OnClickListener,
            onHideClick: View.OnClickListener,
            onActionClick: View.OnClickListener
        )

        fun hideMessage(item: BottomToastMessage<*>, withAnimation: Boolean = true)
        fun clearAll()

        val bottomToastContainer: LinearLayout
        val currentMessages: List<BottomToastMessage<*>>
    }

    fun onConfigsLoaded() {
        // Downloaded-game toasts are only produced when the licensee setting enables them.
        if (middleLayer.repository.configs.licenseeSettings.toasts.isToastOnDownloadedCompleteEnabled) {
            middleLayer.gameLayer.getGameDownloadedFlow().flowOn(Dispatchers.IO).onEach {
                try {
                    // Catching inside onEach keeps one failing item from ending the collection.
                    onGameDownloaded(it)
                } catch (e: Throwable) {
                    // failures of a single item are ignored
                }
            }.onCompletion {
            }.catch {
            }.launchIn(uiScopeNonCancelable)
        }
        middleLayer.userService.userStateFlow.map { state -> state.isLoggedIn }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO).onEach {
                try {
                    // Inbox messages are dropped on logout before the flag flips, so no
                    // user-specific toast stays visible.
                    if (!it) clearUserSensitiveMessages()
                    isLoggedIn = it
                } catch (e: Throwable) {
                    // failures of a single item are ignored
                }
            }.onCompletion {
            }.catch {
            }.launchIn(uiScopeNonCancelable)
    }

    fun subscribeToInboxMessagesManager(inboxMessagesManager: InboxMessagesManager) {
        // Assigning replaces any callback set earlier on the same manager.
        inboxMessagesManager.callback = {
            onInboxReceived(it)
        }
    }

    fun onConfigurationChanged() {
        configurationChanged = true
    }

    fun onPause(activity: FragmentActivity) {
        if (activity is ViewLayerInterface) {
            val helper = activity.bottomToastHelper
            // The fade waits HIDE_DELAY (700 ms) so a quick onResume can cancel it through
            // hideJob.
            hideJob = newUiScope.launch {
                // The container fades only if the helper is still registered when the delay ends.
                delay(HIDE_DELAY)
                if (helpers.contains(helper)) helper.bottomToastContainer.animate().alpha(0f)
                    .start()
            }
            // Only the pausing activity releases the view slot; another activity's claim is left
            // intact.
            if (view == activity) view = null
        }
    }

    fun onResume(activity: FragmentActivity) {
        if (activity is ViewLayerInterface) {
            // An activity that already owns the view slot keeps it.
            if (view == null) view = activity
            // A deferred action is handled once by the resumed activity and then discarded.
            pendingAction?.let {
                activity.handleBottomMessageAction(it)
                pendingAction = null
            }
            // Cancelling the pending fade and forcing alpha to 1 undoes onPause.
            hideJob?.cancelSafely()
            hideJob = null
            activity.bottomToastHelper.bottomToastContainer.alpha = 1f
        } else {
            view = null
        }
    }

    fun onGameDownloaded(gameInfo: LobbyGameInfo) {
        val gameIconStyle =
            (middleLayer.lobbyRepository.getCommonStyles()
                .requireConfigStyle("toast:recently_downloaded_toast"))

        val toastItem = BottomToastMessage.DownloadedGame(
            gameLaunchGameParams = LaunchGameParams(gameId = gameInfo.id,
                gameInfo = gameInfo,
                analyticsParams = GameLayer.Helper.analyticsParams(
                    "Recently Downloaded Toast",
                    "recently_downloaded_toast"
                )
            ),
            title = I18N.get("LOBBY_RECENTLY_DOWNLOADED_TOAST_MESSAGE")
                .replace("{0}", gameInfo.name),
            message = I18N.get("LOBBY_RECENTLY_DOWNLOADED_TOAST_CLICK_TO_PLAY"),
            imageUri = gameInfo.getImageIcon(
                "10x10",
                gameIconStyle.gameIconWithBackground,
                gameIconStyle.gameIconWithName,
                middleLayer.userService.userState.isLoggedIn
            )
        )
        // With no started activity the toast is discarded rather than queued.
        if (!helpers.isNullOrEmpty()) {
            queue.add(toastItem)
            processPendingMessages()
        }
    }

    fun onInboxReceived(inboxMessage: Message) {
        // Inbox messages arriving while logged out are dropped, but the queue is still flushed.
        if (isLoggedIn) {
            queue.add(
                BottomToastMessage.InboxMessage(
                    inboxMessage.id,
                    inboxMessage.title,
                    inboxMessage.message
                )
            )
        }
        processPendingMessages()
    }

    fun onStart(activity: FragmentActivity) {
        if (activity is ViewLayerInterface) {
            // Expired entries are pruned first, then every tracked message is offered to the new
            // helper, then login-sensitive items are purged and the queue retried.
            helpers.add(activity.bottomToastHelper)
            checkVisibleMessages()
            currentMessages.forEach {
                showMessage(it.key)
            }
            if (!isLoggedIn) clearUserSensitiveMessages()
            processPendingMessages()
            // The ticker is restarted here because clear cancels it when the last activity stops.
            if (currentMessages.isNotEmpty() && timer == null) {
                timer = flowInterval(1, TimeUnit.SECONDS)
                    .flowOn(Dispatchers.IO)
                    .onEach {
                        try {
                            checkVisibleMessages()
                        } catch (e: Throwable) {
                            // failures of a single tick are ignored
                        }
                    }
                    .onCompletion {
                    }
                    .catch {
                    }
                    .launchIn(newUiScope)
            }
        } else
            clear(false)
    }

    fun onStop(activity: FragmentActivity) {
        if (activity is ViewLayerInterface) {
            // The last helper clears its views and the manager resets; with several helpers only
            // this activity's helper is removed.
            if (helpers.size == 1) {
                helpers.forEach { it.clearAll() }
                hideJob = null
                clear(configurationChanged)
            } else if (!helpers.isNullOrEmpty()) {
                helpers.remove(activity.bottomToastHelper)
            }
        }
    }

    /**
     * Cancels the ticker and forgets helpers and view; queue and currentMessages are kept only
     * when configurationChanged is true, letting messages reappear after the activity is
     * recreated. The flag is reset either way.
     */
    fun clear(configurationChanged: Boolean) {
        timer?.cancelSafely()
        timer = null
        helpers.clear()
        view = null
        if (!configurationChanged) clearQueue()
        this.configurationChanged = false
    }

    /**
     * Runs on the UI scope; stops at the first refused head item so queue order is preserved.
     */
    fun processPendingMessages() {
        newUiScope.launch {
            while (true) {
                val item = queue.peek() ?: break
                if (showMessage(item)) {
                    queue.remove()
                } else {
                    break
                }
            }
        }
    }

    /**
     * A helper accepts the message only if it would not be a second downloaded-game toast, the
     * helper is below visibleMessagesLimit and it does not already show it. For example, in
     * portrait a helper holding two inbox messages refuses a third. Returns true when at least one
     * helper showed it.
     */
    fun showMessage(message: BottomToastMessage<*>): Boolean {
        var step = 0
        helpers.forEach {
            if (!(it.currentMessages.any { it is BottomToastMessage.DownloadedGame } && message is BottomToastMessage.DownloadedGame) &&
                it.currentMessages.size < visibleMessagesLimit &&
                !it.currentMessages.contains(message)
            ) {
                // Counts accepting helpers; zero means the caller must keep the message queued.
                step++
                it.showMessage(message, onCloseClick = {
                    val messageFromView = (it.tag as? BottomToastMessage<*>)
                    if (messageFromView != null) {
                        // Close hides with animation, the hide click without, and both go through
                        // hideMessage so tracking stays consistent.
                        hideMessage(messageFromView)
                    }
                }, onHideClick = {
                    val messageFromView = (it.tag as? BottomToastMessage<*>)
                    if (messageFromView != null) {
                        hideMessage(messageFromView, withAnimation = false)
                    }
                }, onActionClick = {
                    val messageFromView = (it.tag as? BottomToastMessage<*>)
                    if (messageFromView != null) {
                        hideMessage(messageFromView)
                        hideMessage(messageFromView)
                        // When the view reports it cannot handle the action, it is stored for the
                        // next onResume; with no view the action is not kept.
                        view?.let { view ->
                            if (!view.handleBottomMessageAction(messageFromView)) {
                                pendingAction = messageFromView
                            }
                        }
                    }
                })
            }
        }
        if (step > 0) {
            if (timer == null) {
                timer = flowInterval(1, TimeUnit.SECONDS).flowOn(Dispatchers.IO)
                    .onEach {
                        try {
                            checkVisibleMessages()
                        } catch (e: Throwable) {
                            // failures of a single tick are ignored
                        }
                    }
                    .onCompletion {
                    }
                    .catch {
                    }
                    .launchIn(newUiScope)
            }
            // Keeps the first timestamp when a second helper shows the same message, so expiry
            // counts from first display.
            if (currentMessages[message] == null) {
                currentMessages[message] = System.currentTimeMillis()
            }
            // tryEmit on a MutableStateFlow cannot fail, so the flag is always updated.
            isAnyMessageOnScreenFlow.tryEmit(true)
            return true
        } else return false
    }

    fun hideMessage(message: BottomToastMessage<*>, withAnimation: Boolean = true) {
        helpers.forEach { it.hideMessage(message, withAnimation) }
        currentMessages.remove(message)
        // Only the first helper's contents decide whether the "nothing on screen" state is
        // emitted.
        if (helpers.firstOrNull()?.currentMessages?.isNullOrEmpty() == true) {
            isAnyMessageOnScreenFlow.tryEmit(false)
        }
        // Hiding frees a slot, so waiting messages get another chance before the ticker check.
        processPendingMessages()
        if (currentMessages.isNullOrEmpty()) {
            timer?.cancelSafely()
            timer = null
        }
    }

    /**
     * Inbox messages use the inbox style duration; every other type uses the downloaded-game
     * duration.
     */
    fun getDuration(message: BottomToastMessage<*>): Int =
        if (message is BottomToastMessage.InboxMessage) inboxMessageDuration else recentlyDownloadMessageDuration

    /**
     * For each helper: hides views no longer tracked, expires tracked entries whose age reaches
     * their duration (an inbox toast with 5000 ms shown at t goes at t+5000), then evicts one
     * entry if limits are exceeded.
     */
    fun checkVisibleMessages() {
        helpers.forEach { helper ->
            helper.currentMessages.filter { !currentMessages.contains(it) }.forEach {
                hideMessage(it)
            }
            currentMessages.filter {
                System.currentTimeMillis() - it.value >= getDuration(it.key)
            }.keys.toList().forEach {
                if (helper.currentMessages.contains(it)) {
                    hideMessage(it)
                }
                currentMessages.remove(it)
            }
            // Returns early while the helper holds at most one downloaded-game toast and no more
            // than the visible limit.
            if (helper.currentMessages.filter { it is BottomToastMessage.DownloadedGame }.size <= MAX_MESSAGES_ON_SCREEN_DOWNLOADED_GAME &&
                helper.currentMessages.size <= visibleMessagesLimit
            ) return@forEach

            // Picks the tracked entry with the smallest elapsed time, that is the most recently
            // shown message.
            var totalDuration: Long = Long.MAX_VALUE
            var oldest: BottomToastMessage<*>? = null
            currentMessages.forEach {
                if (System.currentTimeMillis() - it.value < totalDuration) {
                    totalDuration = System.currentTimeMillis() - it.value
                    oldest = it.key
                }
            }
            oldest?.let {
                hideMessage(it)
                // The evicted message goes to the head of the queue so it is shown again first
                // once room frees up.
                queue.add(0, it)
            }
        }
    }

    fun clearQueue() {
        queue.clear()
        currentMessages.clear()
    }

    /**
     * Only the queue and tracking map are pruned; views still showing these messages become
     * untracked and the next checkVisibleMessages tick hides them.
     */
    fun clearInboxMessagesFromQueue() {
        queue.filterIsInstance<BottomToastMessage.InboxMessage>().forEach { queue.remove(it) }
        currentMessages.keys.filterIsInstance<BottomToastMessage.InboxMessage>()
            .forEach { currentMessages.remove(it) }
    }

    /**
     * Hides on-screen inbox messages without animation; hideMessage also removes them from
     * currentMessages.
     */
    fun clearUserSensitiveMessages() {
        queue.filterIsInstance<BottomToastMessage.InboxMessage>().forEach { queue.remove(it) }
        helpers.forEach { helper ->
            helper.currentMessages.filterIsInstance<BottomToastMessage.InboxMessage>()
                .forEach { hideMessage(it, false) }
        }
    }

    companion object {
        const val MAX_MESSAGES_ON_SCREEN_PORTRAIT_INBOX_MESSAGE = 2
        const val MAX_MESSAGES_ON_SCREEN_LANDSCAPE_INBOX_MESSAGE = 1
        const val MAX_MESSAGES_ON_SCREEN_DOWNLOADED_GAME = 1
        const val DEFAULT_MESSAGE_VISIBLE_INTERVAL = 5
        /**
         * Delay in milliseconds before onPause fades the container.
         */
        const val HIDE_DELAY = 700L
    }
}
