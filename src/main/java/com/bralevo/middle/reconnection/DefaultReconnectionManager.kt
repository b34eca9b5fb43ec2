/*
 * Restores the connection after a lost connection, an IP change or a server request. ipChanged,
 * forceReconnect and reconnectEventTriggered lead to reconnect, which cancels any running job and
 * launches reconnectExecute on the IO scope with re-login flags. In the background, ipChanged and
 * forceReconnect only set flagIpChanged or flagForceReconnect, and the foreground collector runs
 * onResumeCollect when the app returns. Results go out on two shared flows and failures to the
 * listeners.
 */
package com.bralevo.middle.reconnection

import android.content.Context
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.Lobby
import com.bralevo.middle.data.Repository
import com.bralevo.middle.network.Network
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Brings the gateway connection and the login back after the connection was lost, the IP
 * address changed or the server forced it. While the app is in the background the request is
 * only flagged and runs when the app comes back.
 */
class DefaultReconnectionManager(
    val context: Context,
    private val lobby: Lobby,
    val network: Network,
    val userService: UserService,
    private val repository: Repository,
    private val middleLayer: IMiddleLayer
) : BaseReconnectionManager() {

    /**
     * Read by isTryReLogin and needReconnectRelogin; stopProcessingReconnectReLogin clears it with
     * the other two processing flags.
     */
    var tryReLoginProcessing = false
    var tryIPChangeReLoginProcessing = false
    var forceLogoutProcessing = false
    /**
     * Set only while the app is in the background; clearFlags resets both flags.
     */
    var flagIpChanged = false
        private set
    var flagForceReconnect = false
        private set

    /** Pairs of (reconnected, with re-login). */
    val connectionSharedFlow = MutableSharedFlow<Pair<Boolean, Boolean>>()
    val reLoginDoneSharedFlow = MutableSharedFlow<Boolean>()
    /**
     * Starts true so that calls made before any background switch act at once.
     */
    private val foreground = MutableStateFlow(true)
    /**
     * A CopyOnWriteArraySet ignores duplicate listeners and lets one be removed while forEach is
     * iterating.
     */
    private val listeners = CopyOnWriteArraySet<ReconnectionManager.ReconnectionListener>()
    private val loaderShown = MutableStateFlow(false)
    private var reconnectJob: Job? = null

    init {
        network.reconnectionManager = this
        // drop(1) skips the value the StateFlow hands to each new collector and filter keeps only
        // true. onResumeCollect therefore runs once per background-to-foreground switch and not at
        // start-up. Equal values are conflated, so repeated onAppForegrounded calls don't run it
        // again.
        foreground.drop(1).filter { it }
            .onEach { onResumeCollect(it, this, Logger) }
            .catch { logOnResumeFlowError(this, it, Logger) }
            .launchIn(uiScopeNonCancelable)
    }

    override fun isTryReLogin() = tryReLoginProcessing

    override fun isIPChangeReLoginProcessing() = tryIPChangeReLoginProcessing

    override fun needReconnectRelogin() = tryReLoginProcessing || tryIPChangeReLoginProcessing

    override fun onAppBackgrounded() {
        foreground.value = false
    }

    override fun onAppForegrounded() {
        foreground.value = true
    }

    fun clearFlags() {
        flagIpChanged = false
        flagForceReconnect = false
    }

    override fun ipChanged() {
        // In the foreground the reconnect starts at once with an IP-change re-login, cancelling
        // any reconnect already under way.
        if (foreground.value) reconnect(tryIPChangeReLogin = true) else flagIpChanged = true
    }

    /** A reconnect already under way brings the connection back itself: a second one would cancel it midway. */
    override fun forceReconnect() {
        if (!foreground.value) flagForceReconnect = true else if (reconnectJob?.isActive != true) reconnect(tryReLogin = true)
    }

    /** The connector connected again on its own: log in again on the new connection. */
    override fun reconnectEventTriggered() {
        if (reconnectJob?.isActive != true) reconnect()
    }

    fun reconnect(tryReLogin: Boolean = false, tryIPChangeReLogin: Boolean = false, forceLogout: Boolean = false) {
        // Cancelling first keeps at most one reconnect job, and the flags of the latest call win.
        reconnectJob?.cancel()
        reconnectJob = ioScopeNonCancelable.launch {
            reconnectExecute(this@DefaultReconnectionManager, coroutineContext, tryReLogin, tryIPChangeReLogin, forceLogout)
        }
    }

    suspend fun rawReconnect(tryReLogin: Boolean, tryIPChangeReLogin: Boolean, forceLogout: Boolean) =
        rawReconnectBody(this, forceLogout, tryReLogin, tryIPChangeReLogin)

    fun onReconnectionError(throwable: Throwable) {
        Logger.e("Reconnection", "Reconnection failed", throwable)
        // Only logs and notifies listeners; the processing flags and the loader are not touched
        // here.
        listeners.forEach { it.onFailedToReconnect() }
    }

    override fun stopProcessLogin() {
        stopProcessingReconnectReLogin()
    }

    override fun stopProcessingReconnectReLogin() {
        // Cancels the job before clearing the flags, so a running reconnect is stopped along with
        // its state.
        reconnectJob?.cancel()
        tryReLoginProcessing = false
        tryIPChangeReLoginProcessing = false
        forceLogoutProcessing = false
        hideDialogs()
    }

    override fun showLoaderDialog(cancelable: Boolean) {
        // Only records the state in loaderShown.
        loaderShown.value = true
    }

    override fun hideLoaderDialog() {
        loaderShown.value = false
    }

    fun hideDialogs() {
        hideLoaderDialog()
        listeners.forEach { it.onReconnectionDialogClose() }
    }

    override fun observeConnection(): Flow<Pair<Boolean, Boolean>> = connectionSharedFlow

    override fun observeReLoginDone(): Flow<Boolean> = reLoginDoneSharedFlow

    /**
     * Keeps the reconnected half of each pair. Shared flows built with MutableSharedFlow() replay
     * nothing, so a collector sees only reconnects that finish after it subscribes.
     */
    override fun observeReconnectDone(): Flow<Boolean> = connectionSharedFlow.map { it.first }

    override fun addListener(listener: ReconnectionManager.ReconnectionListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ReconnectionManager.ReconnectionListener) {
        listeners.remove(listener)
    }
}
