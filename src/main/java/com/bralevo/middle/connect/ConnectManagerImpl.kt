/*
 * Tracks device connectivity through a ConnectivityManager callback and publishes it as a flow of
 * (previous, current) pairs. It shows or hides a connection snackbar on the activity passed to
 * onResume. Available networks are kept by their string form, so loss is only reported when the
 * last one goes away. If the connection comes back while the middle layer's network also reports
 * disconnected, a reconnect is forced on a new IO scope. onResume and onPause must bracket the
 * activity's foreground time so the snackbar always targets a live activity.
 */
package com.bralevo.middle.connect

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.dialogs.ConnectManagerSnackbar
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.getNewIoScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ConnectManagerImpl(
    context: Context,
    val middleLayer: MiddleLayer
) : ConnectManager {

    /**
     * Last known state. Each callback emits its pair before updating this, so the first element is
     * always the prior state.
     */
    private var currentValue = AndroidUtils.hasConnection(context)
    /**
     * Starts with both elements equal, for example (false, false) when starting offline.
     */
    private val _isConnected = MutableStateFlow(currentValue to currentValue)
    override val isConnected: Flow<Pair<Boolean, Boolean>>
        get() = _isConnected
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Several networks can be up at once, for example Wi-Fi and cellular, so each is tracked
     * separately.
     */
    private val availableNetworks = HashSet<String>()
    private var fragmentActivity: FragmentActivity? = null

    init {
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            object : ConnectivityManager.NetworkCallback() {

                override fun onAvailable(network: Network) {
                    availableNetworks.add(network.toString())
                    // StateFlow skips equal values, so a second network arriving while already
                    // connected emits nothing new.
                    _isConnected.value = currentValue to true
                    showConnectionSnackbar(currentValue, true)
                    // The reconnect is forced only on the change from offline to online, and only
                    // when the middle layer's network is also down.
                    if (!currentValue && !middleLayer.network.isConnectedFlow.value) {
                        getNewIoScope().launch {
                            // failures are swallowed, cancellations are only logged
                            try {
                                middleLayer.network.forceReconnect()
                            } catch (e: Throwable) {
                                if (e is CancellationException) {
                                    Logger.d("Cancellation of ${Thread.currentThread().stackTrace[2]}", e)
                                }
                            }
                        }
                    }
                    currentValue = true
                }

                override fun onLost(network: Network) {
                    availableNetworks.remove(network.toString())
                    // Losing one of two networks changes nothing; only the last removal emits
                    // (previous, false).
                    if (availableNetworks.isEmpty()) {
                        _isConnected.value = currentValue to false
                        showConnectionSnackbar(currentValue, false)
                        currentValue = false
                    }
                }
            }
        )
    }

    @Suppress("BooleanMethodIsAlwaysInverted")
    private fun showConnectionSnackbar(isConnected: Boolean, isCurrentValueConnected: Boolean) {
        // Staying connected shows nothing. Going offline shows an indefinite snackbar, and going
        // from offline to online shows one lasting 1,000 ms.
        if (isConnected && isCurrentValueConnected) return
        fragmentActivity?.let {
            if (isCurrentValueConnected) showConnectionSnackbar(fragmentActivity = it, duration = 1_000)
            else showConnectionSnackbar(fragmentActivity = it, duration = Snackbar.LENGTH_INDEFINITE)
        }
    }

    private fun showConnectionSnackbar(fragmentActivity: FragmentActivity, duration: Int) {
        val isSnackbarHost = fragmentActivity is ConnectManagerSnackbar
        // Shown only when the middle layer is initialized, the licensee enables connection
        // notifications, and the activity implements ConnectManagerSnackbar.
        if (middleLayer.isInitialized && middleLayer.repository.configs.licenseeSettings.notificationConnectionEnabled &&
            isSnackbarHost) {
            (middleLayer.lobby.commonDialogs as CommonDialogsImpl).showConnectionSnackbar(fragmentActivity, duration)
        }
    }

    private fun hideConnectionSnackbar() {
        (middleLayer.lobby.commonDialogs as CommonDialogsImpl).hideConnectionSnackbar()
    }

    override fun onPause() {
        // With the activity cleared, network callbacks cannot show snackbars while the activity is
        // paused.
        this.fragmentActivity = null
        hideConnectionSnackbar()
    }

    override fun onResume(fragmentActivity: FragmentActivity) {
        this.fragmentActivity = fragmentActivity
        // Shows the offline snackbar again on return, since onPause hid it.
        if (!currentValue) showConnectionSnackbar(fragmentActivity, Snackbar.LENGTH_INDEFINITE)
    }
}
