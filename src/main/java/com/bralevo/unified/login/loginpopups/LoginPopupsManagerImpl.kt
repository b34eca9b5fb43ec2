/*
 * Queues the popups that follow a login and shows them one at a time, in the order set by
 * ILoginPopup's own compareTo. Popups enter the queue through their showPopupEvent flows or
 * through processLogin. processPendingPopups shows the head without removing it, and sets
 * isMessageShowing. Only dismissAction, a button press or a biometrics setup event polls that head
 * and shows the next popup. When the queue is empty and nothing is showing, isLoginPopupsShown
 * becomes true. Logout and loss of connection hide every dialog, and logout also empties the
 * queue.
 */
package com.bralevo.unified.login.loginpopups

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.data.Repository
import com.bralevo.middle.features.geolocation.GeolocationHelper
import com.bralevo.middle.features.phoneverification.PhoneVerificationHelper
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.ums.message.data.GetPlayerInfoData
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.login.BaseLoginFragment
import com.bralevo.unified.login.biometrics.BiometricsHelper
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.getNewUiScope
import com.bralevo.unified.utils.coroutines.onNext
import java.util.PriorityQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class LoginPopupsManagerImpl(
    val context: Context,
    private val reconnectionManager: ReconnectionManager,
    umsService: UmsService,
    commonDialogs: CommonDialogs,
    repository: Repository,
    private val middle: MiddleLayer,
    private val loginEventFlow: Flow<LoginEvent>,
    playerInfoFlow: Flow<GetPlayerInfoData>,
    private val isLoginPopupsShown: MutableStateFlow<Boolean>,
    game: AfterLoginAction.LaunchGame?,
    var fragmentManager: FragmentManager,
    savedInstanceState: Bundle?,
    phoneVerificationHelper: PhoneVerificationHelper,
    geoLocationHelper: GeolocationHelper,
    var fromExternalScreen: Boolean = false,
) : LoginPopupsManager {

    companion object {
        const val IS_MESSAGE_SHOWING = "IS_MESSAGE_SHOWING"
        const val TAG = "LOGIN_POPUP"
    }

    /**
     * Handed to KrisePopup and exposed by launchGameListener. A MutableSharedFlow with no replay
     * drops any value that is emitted while nobody collects it.
     */
    private val launchGameSubject = MutableSharedFlow<Pair<String, String>>()
    /**
     * Handed to AgeVerificationPopup. Each value it emits overwrites showLoginAfterLogout in
     * subscribeToEvents.
     */
    private val showLoginAfterLogoutSubject = MutableSharedFlow<Boolean>()

    /**
     * The initial capacity of 7 is only a starting size, and the queue grows past it. The head
     * stays in the queue while its dialog is on screen, so every dismiss path must poll exactly
     * once.
     */
    private var dialogsPriorityQueue: PriorityQueue<Pair<ILoginPopup, DialogData>> =
        PriorityQueue(7) { p1: Pair<ILoginPopup, DialogData>, p2: Pair<ILoginPopup, DialogData> -> p1.first.compareTo(p2.first) }

    /**
     * Restored from the value written by onSaveInstanceState. It falls back to false when there is
     * no saved bundle.
     */
    private var isMessageShowing = savedInstanceState?.getBoolean(IS_MESSAGE_SHOWING) ?: false
    private val loginPopups: MutableList<ILoginPopup> = mutableListOf()
    /**
     * Read and incremented once per popup in init, so the popups get 1 through 14 in the order
     * they are added and the field ends at 15.
     */
    var priority = 1
    private var lastLoginState: LoginState = LoginState.LoggedOut
    private val uiScope: CoroutineScope = getNewUiScope()

    /**
     * Set by processLogin and cleared only when the queue drains or on logout or disconnect. While
     * it is true, further processLogin calls are ignored.
     */
    var isLoginProcessing: Boolean = false

    override var showLoginAfterLogout: Boolean = repository.configs.licenseeSettings.isIDVFlowEnabled

    private val biometricsLoginPopup: BiometricsLoginPopup

    /**
     * Hides every popup, not only the one showing, and leaves the queue as it is. A reconnect can
     * then show the same head again.
     */
    private fun clearMessages() {
        isLoginProcessing = false
        isMessageShowing = false
        loginPopups.forEach { dialog ->
            dialog.hideDialog(fragmentManager)
        }
    }

    /**
     * processLogin does nothing while this is true, which needs both fromExternalScreen and
     * middle.baseLoginStarted.
     */
    fun anotherManagerProcessingLogin() = fromExternalScreen && middle.baseLoginStarted

    init {
        isLoginPopupsShown.onNext(false)
        with(loginPopups) {
            // Popups built with a dismissAction callback advance the queue themselves. The others
            // rely on onLoginPopupButtonPressed.
            add(ScopeDialogPopup(priority++, repository.configs.licenseeSettings, middle.landingPageHelper) { dismissAction() })
            add(PhoneVerificationPopup(priority++, repository, phoneVerificationHelper) { dismissAction() })
            add(GeoLocationPopup(priority++, repository, geoLocationHelper) { dismissAction() })
            add(SlovakianAfterLoginPopup(priority++, commonDialogs, repository))
            add(AfterLoginPopup(priority++, commonDialogs, repository))
            add(LastLoginPopup(priority++, commonDialogs, umsService, repository, context))
            add(PasAfterLoginPopup(priority++, commonDialogs, umsService))
            add(ValidationBy2FATokenPopup(priority++, commonDialogs, umsService, fragmentManager))
            add(ValidationByCaptchaPopup(priority++, commonDialogs, umsService, fragmentManager))
            // Kept in its own field as well as in the list, so the biometrics helper can be set or
            // cleared later.
            biometricsLoginPopup = BiometricsLoginPopup(priority++, commonDialogs, repository)
            add(biometricsLoginPopup)
            add(AgeVerificationPopup(priority++, commonDialogs, playerInfoFlow, repository, showLoginAfterLogoutSubject) { dismissAction() })
            add(MarketingPreferencePopup(priority++, commonDialogs, repository, middle.umsService) { dismissAction() })
            add(AfterLoginWebPopup(priority++, commonDialogs, middle.repository, middle.getUrls, context) { dismissAction() })
            add(KrisePopup(priority++, commonDialogs, repository, launchGameSubject) { dismissAction() })
        }

        subscribeToEvents()
    }

    /**
     * Unsubscribes the popups, then calls cancelChildren on uiScope, where every collector in this
     * class is launched.
     */
    fun clear() {
        Logger.d(TAG, "clear")
        loginPopups.forEach { it.unSubscribe() }
        uiScope.cancelChildren()
    }

    /**
     * Polls the head, which is the popup that was on screen, because processPendingPopups only
     * peeks. The flag is cleared first; while it is still true, processPendingPopups shows
     * nothing.
     */
    fun dismissAction() {
        isMessageShowing = false
        dialogsPriorityQueue.poll()
        processPendingPopups()
    }

    fun subscribeToEvents() {
        loginPopups.forEach { dialog ->
            dialog.subscribe()
            // A popup whose showPopupEvent is null is only subscribed. Queued events are not shown
            // at once. They wait for the next processPendingPopups call from a login, a dismiss or
            // a reconnect.
            dialog.showPopupEvent?.flowOn(Dispatchers.IO)?.onEach({
                try {
                    Logger.d(TAG, "showBiometricsPopup $it")
                    dialogsPriorityQueue.offer(it)
                } catch (e: Throwable) {
                    Logger.e(TAG, "showBiometricsPopup", e)
                }
            })?.onCompletion {
            }?.catch {
                Logger.e(TAG, "showBiometricsPopup", it)
            }?.launchIn(uiScope)
        }

        loginEventFlow.flowOn(Dispatchers.IO).onEach({
            try {
                if (it.loginState == LoginState.LoggedOut) {
                    // Hides the dialogs and empties the queue. lastLoginState becomes
                    // LoggedOut here, so a later reconnect does not resume the queue.
                    clearMessages()
                    dialogsPriorityQueue.clear()
                }
                // Stored after the logout cleanup, so the connection handler below sees the latest
                // state.
                lastLoginState = it.loginState
            } catch (e: Throwable) {
                Logger.e(TAG, "loginEventFlow observe", e)
            }
        }).onCompletion {
        }.catch {
            Logger.e(TAG, "loginEventFlow observe", it)
        }.launchIn(uiScope)

        reconnectionManager.observeConnection()
            .flowOn(Dispatchers.IO)
            .onEach({
                try {
                    val isConnected = it.first
                    if (!isConnected) {
                        clearMessages()
                    } else {
                        if (lastLoginState == LoginState.LoggedIn) {
                            // clearMessages has reset isMessageShowing, so the popup hidden on
                            // disconnect, still at the head, is shown again. A queue [A, B] with A
                            // showing ends up showing A again after the reconnect.
                            processPendingPopups()
                        }
                    }

                } catch (e: Throwable) {
                    Logger.e(TAG, "observeConnection", e)
                }
            }).onCompletion {
            }.catch {
                Logger.e(TAG, "observeConnection", it)
            }
            .launchIn(uiScope)

        showLoginAfterLogoutSubject
            .onEach({
                try {
                    showLoginAfterLogout = it
                } catch (e: Throwable) {
                    Logger.e(TAG, "showLoginAfterLogoutSubject", e)
                }
            }).onCompletion {
            }.catch {
                Logger.e(TAG, "showLoginAfterLogoutSubject", it)
            }.launchIn(uiScope)
    }

    override fun injectBiometricsHelper(biometricsHelper: BiometricsHelper) {
        biometricsLoginPopup.biometricsHelper = biometricsHelper
        // Each emission is handled like dismissAction, on the assumption that the biometrics popup
        // is the one at the head.
        biometricsHelper.biometricsSetupSubject.flowOn(Dispatchers.IO).onEach({
            try {
                isMessageShowing = false
                dialogsPriorityQueue.poll()
                processPendingPopups()
            } catch (e: Throwable) {
                Logger.e(TAG, "biometricsSetupSubject subscribe", e)
            }
        }).onCompletion {
        }.catch {
            Logger.e(TAG, "biometricsSetupSubject subscribe", it)
        }.launchIn(uiScope)
    }

    override fun resetBiometricsHelper() {
        biometricsLoginPopup.biometricsHelper = null
        // A biometrics popup still waiting would show nothing without its helper and hold the queue.
        val shown = dialogsPriorityQueue.peek()?.takeIf { isMessageShowing }
        // A head that is on screen is kept. The next dismiss poll then removes that entry and not
        // the popup behind it.
        dialogsPriorityQueue.removeAll { it.first === biometricsLoginPopup && it !== shown }
    }

    override fun onLoginPopupButtonPressed(dialogId: Int, buttonId: Int, bundle: Bundle?) {
        // When no popup has this id, nothing is forwarded, but the queue still advances below.
        val popup = loginPopups.firstOrNull { it.dialogId == dialogId }
        popup?.onButtonClick(buttonId, bundle)

        // For these three ids, the shown popup stays at the head and isMessageShowing stays true.
        // Another path, such as a popup calling dismissAction, must advance the queue.
        if (dialogId !in listOf(BaseLoginFragment.ALERT_ID_TERMS_AND_CONDITIONS, BaseLoginFragment.ALERT_ID_FIT_TO_PLAY, AlertDialogConstants.ALERT_ID_KRISE_PENDING_POPUP)) {
            isMessageShowing = false
            dialogsPriorityQueue.poll()
            processPendingPopups()
        }
    }


    override fun processLogin(loginEvent: LoginEvent) {
        Logger.d(TAG, "processLogin $loginEvent anotherManagerProcessingLogin=${anotherManagerProcessingLogin()} $isLoginProcessing $isMessageShowing" )
        // Only one login pass runs at a time. A login arriving while a popup is showing queues
        // nothing.
        if (!anotherManagerProcessingLogin() && !isLoginProcessing && !isMessageShowing) {
            isLoginProcessing = true
            // Each popup decides from the event whether it applies. A null result queues nothing,
            // and if every popup returns null, processPendingPopups ends the pass at once.
            loginPopups.forEach { dialog ->
                dialog.obtainPopupFromLoginEvent(loginEvent)?.let {
                    dialogsPriorityQueue.offer(it)
                }
            }
            processPendingPopups()
        }
    }

    /**
     * Runs the check on the UI thread and covers three cases. If something is queued and nothing
     * is showing, the head is shown. If the queue is empty and nothing is showing, the pass ends.
     * If a popup is showing, nothing happens. With [A, B], A is shown; a dismiss removes A and
     * shows B; a second dismiss empties the queue, sets isLoginPopupsShown to true and clears
     * isLoginProcessing.
     */
    fun processPendingPopups() {
        Logger.d(TAG, "processPendingPopups size: ${dialogsPriorityQueue.size} , $isMessageShowing")
        AndroidUtils.runOnUiThread {
            if (dialogsPriorityQueue.isNotEmpty() && !isMessageShowing) {
                val (dialog, data) = dialogsPriorityQueue.peek()
                Logger.d(TAG, "processPendingPopups show $dialog")
                dialog.showDialog(fragmentManager, data)
                isMessageShowing = true
            } else if (!isMessageShowing) {
                isLoginPopupsShown.onNext(true)
                isLoginProcessing = false
            }
        }
    }

    /**
     * Lets a recreated instance know a popup was on screen, through the restore in the field
     * initializer.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(IS_MESSAGE_SHOWING, isMessageShowing)
    }

    override fun launchGameListener(): Flow<Pair<String, String>> {
        return launchGameSubject
    }
}
