/*
 * Binds a presenter and a navigator to the Android fragment lifecycle. onAttach resolves the
 * navigator from the parent fragment or the host context, and onCreate builds the presenter
 * through createPresenter and attaches that navigator to it. The later lifecycle callbacks forward
 * to the presenter and also handle the status bar, screen analytics, the scope dialog, back
 * presses and saved-state listeners. A first-shown flag is kept in the fragment arguments, so it
 * survives across attach cycles. onAttach must run before anything reads the lateinit navigator.
 */
package com.bralevo.unified.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.features.fragmentname.ScreenNameHelper
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles
import com.bralevo.middle.model.config.lobby.style.NavigationStyle
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.windowsession.WindowSessionManager
import com.bralevo.unified.R
import com.bralevo.unified.accessibility.AccessibilityFocuser
import com.bralevo.unified.accessibility.Focusable
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.ContextProvider
import com.bralevo.unified.commons.InstanceStateListener
import com.bralevo.unified.commons.accessibility.AccessibilityFragment
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.ext.addOnBackPressedCallback
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.dialogs.ageverification.AgeVerificationParamHelper
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.navigation.BackPressedNavigator
import com.bralevo.unified.navigation.VerticalsLoadingViewNavigator
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.extentions.parseColor
import com.bralevo.unified.view.LobbyRegulationButton
import com.bralevo.unified.waitingmessages.WaitingMessagesManager

import dagger.android.support.DaggerFragment

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

abstract class BaseFragment<P : IPresenter, N : INavigator> : DaggerFragment(), ContextProvider,
    AccessibilityFragment {

    /**
     * Set by onAttach from the arguments and cleared in onPause. For example, the first attach
     * with no arguments gives true, and after a pause the arguments hold false, so the next attach
     * gives false.
     */
    var isFirstShown = false
        private set
    /**
     * Back presses pop this fragment only when this is true and the parent back stack has more
     * than one entry.
     */
    var popBackStack = false

    /**
     * True only when onCreate received no saved state, so screen analytics are tagged on resume
     * only for fresh fragments and not for restored ones.
     */
    private var isInstanceStateNotSaved = false
    /**
     * Kept from onStart until onStop so that the callback can be removed while the fragment is
     * stopped.
     */
    private var backCallback: OnBackPressedCallback? = null

    @LobbyCommonStyles.ConfigType
    open val configType: String = ""
    open val fragmentScope: FragmentScope = FragmentScope.NOT_SPECIFIED

    /**
     * Lazy, so middle must be injected and configType final before the first read.
     */
    val pageConfig: Style by lazy {
        middle.lobbyRepository.commonStyles.requireConfigStyle(configType)
    }

    /**
     * Assigned in onAttach. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var navigator: N
    /**
     * Null until onCreate finishes. Every lifecycle forward uses a safe call, so forwards before
     * then do nothing.
     */
    var presenter: P? = null
    @Inject lateinit var middle: MiddleLayer
    private var windowSessionManager: WindowSessionManager? = null
    var waitingMessagesManager: WaitingMessagesManager? = null

    private val instanceStateListeners = arrayListOf<InstanceStateListener>()
    @get:AnalyticsEvent.AnalyticsScreenType
    open val screenName: String? = null

    /**
     * Goes true on each resume and back to false only after the scope dialog check completes
     * without throwing.
     */
    val scopeStateFlow = MutableStateFlow(false)

    protected abstract fun createPresenter(savedInstanceState: Bundle?): P

    fun addInstanceStateListener(instanceStateListener: InstanceStateListener) {
        instanceStateListeners.add(instanceStateListener)
    }

    /**
     * Returns false whenever there is no connection. The alert is shown only while the fragment is
     * at least RESUMED, so a check made earlier in the lifecycle fails silently.
     */
    fun checkConnection(messageOnError: String = I18N.get("LOBBY_NO_INTERNET_MESSAGE")): Boolean =
        if (AndroidUtils.hasConnection(requireContext())) {
            true
        } else {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                Alert.builder().apply {
                    requestId(AlertDialogConstants.ALERT_ID_NO_INET)
                    message(messageOnError)
                    show(childFragmentManager, null)
                }
            }
            false
        }

    fun <T : View> findViewById(viewId: Int): T? {
        return view?.findViewById(viewId)
    }

    override fun getInvisibleViewAccessibility(): Int {
        return View.INVISIBLE
    }

    override fun getVisibleViewAccessibility(): Int {
        return View.VISIBLE
    }

    /**
     * Uses requireConfigStyle, while statusBarMode below uses getConfigStyle and may be null.
     */
    private val statusBarColor
        get() = middle.repository.commonStyles.requireConfigStyle("shared:shared_").statusBarColor

    private val statusBarMode: String?
        get() = middle.repository.commonStyles.getConfigStyle("shared:shared_")?.statusBarMode


    /**
     * Both missing arguments and a missing key leave the flag true.
     */
    fun initFirstShown() {
        isFirstShown = true
        arguments?.let { isFirstShown = it.getBoolean(KEY_IS_FIRST_SHOWN, true) }
    }

    override fun getContext(): Context {
        return requireActivity()
    }

    /**
     * Acts only when this fragment implements Focusable. The listener removes itself on the first
     * layout pass, so focus moves once per call. The activity check covers a layout pass that
     * fires after detach.
     */
    fun initTalkBack() {
        if (this is Focusable) {
            view?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    this@BaseFragment.view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    if (activity != null) {
                        val accessibilityFocuser: AccessibilityFocuser? = requireActivity() as? AccessibilityFocuser
                        accessibilityFocuser?.setFocusOnTopElement()
                    }
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter?.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initFirstShown()
        // A parent fragment that implements INavigator takes precedence over the host context. If
        // neither implements INavigator, the context cast throws ClassCastException. The cast to N
        // is unchecked.
        navigator = (parentFragment as? INavigator ?: context as INavigator) as N
    }

    fun onContentUp() {
        presenter?.onContentUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigator is attached before the presenter's onCreate runs, and the property is set
        // only afterwards, so presenter is still null during that call.
        val presenter = createPresenter(savedInstanceState)
        presenter.attachNavigator(navigator)
        presenter.onCreate()
        this.presenter = presenter
        windowSessionManager = middle.windowSessionManager
        waitingMessagesManager = middle.waitingMessagesManager
        isInstanceStateNotSaved = savedInstanceState == null

    }

    override fun onDestroy() {
        presenter?.onDestroy()
        if (navigator is VerticalsLoadingViewNavigator) {
            (navigator as VerticalsLoadingViewNavigator).hideLoadingView()
        }
        super.onDestroy()
    }

    override fun onPause() {
        presenter?.onPause()
        super.onPause()
        // Runs after super.onPause and writes false into the arguments, so a later attach sees the
        // fragment as already shown.
        setNotFirstShown()
        ScreenNameHelper.unregisterScreenName(screenName)
    }

    override fun onResume() {
        super.onResume()
        scopeStateFlow.onNext(true)
        // The navigator is attached again on every resume, in addition to the attach in onCreate.
        presenter?.attachNavigator(navigator)
        // The dialog check runs on the IO dispatcher inside lifecycleScope, so it does not block
        // the remaining resume steps below.
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    (middle.lobby.commonDialogs as CommonDialogsImpl).showScopeDialogIfRequired(requireActivity(), fragmentScope)
                }
                scopeStateFlow.onNext(false)
            } catch (e: Throwable) {
                // failures of the scope dialog are ignored
            }
        }
        presenter?.onResume()
        Utils.setStatusBarColor(requireActivity(), statusBarMode, statusBarColor)
        if (isInstanceStateNotSaved) {
            tagScreen()
        }

        ScreenNameHelper.registerScreenName(screenName)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Listeners write into outState before super saves the fragment's own state.
        instanceStateListeners.forEach {
            it.onSaveInstanceState(outState)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        // After registration, back presses are swallowed entirely. Otherwise the fragment either
        // pops itself or delegates to the navigator, and when the navigator is not a
        // BackPressedNavigator nothing happens.
        backCallback = addOnBackPressedCallback {
            if (AgeVerificationParamHelper.isAfterRegistration) {
                return@addOnBackPressedCallback
            }
            if (shouldPopFragment()) {
                popFragment()
            } else {
                (navigator as? BackPressedNavigator)?.handleBackPress()
            }
        }
        presenter?.onStart()
        super.onStart()
    }

    override fun onStop() {
        backCallback?.remove()
        presenter?.onStop()
        super.onStop()
    }

    /**
     * Skipped when screenName is null or empty.
     */
    open fun tagScreen() {
        if (!screenName.isNullOrEmpty()) {
            middle.analytics.tagScreen(Events.screen(screenName!!))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.onViewCreated()

        // The button is optional in a layout. When it is absent, the whole block is skipped.
        view.findViewById<LobbyRegulationButton>(R.id.lobbyRegulationButton)?.apply {
            applyStyle(middle.lobbyRepository.commonStyles.getConfigStyle("lobby_regulation_button:lobby_regulation_button_"))
            setOnClickListener {
                (middle.lobby.commonDialogs as CommonDialogsImpl).showSlovakianRegulationPopup(childFragmentManager, true, true, true)
            }
            // Visibility follows the login state only when the panel is enabled. Collection is
            // bound to the view lifecycle scope, and any error while setting visibility is ignored.
            if (middle.repository.regulationConfig.regulationButton.isPanelEnabled) {
                // flowOn moves only the upstream user-state work to IO. onEach runs on the view
                // lifecycle scope's dispatcher, which is where visibility is set.
                middle.userService.userStateFlow.flowOn(Dispatchers.IO).onEach {
                    runCatching {
                        visibility = if (it.isLoggedIn) View.VISIBLE else View.GONE
                    }
                }.onCompletion {
                }.catch {}.launchIn(viewLifecycleOwner.lifecycleScope)
            }
        }

        initTalkBack()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Listeners are called only when there is saved state, and they are called before super
        // restores the view state.
        if (savedInstanceState != null) {
            for (instanceStateListener in instanceStateListeners) {
                instanceStateListener.onRestoreInstanceState(savedInstanceState)
            }
        }
        super.onViewStateRestored(savedInstanceState)
    }

    fun popFragment() {
        parentFragmentManager.popBackStack()
    }

    fun <T : View> requireViewById(viewId: Int): T {
        // When there is no view or no view with that id, the cast of null to T fails here instead
        // of returning null.
        return view?.findViewById<T>(viewId) as T
    }

    fun View.setHeaderBackground() {
        // Reads the navigation bar header config. When that entry is missing, null is passed to
        // parseColor.
        val navigationStyle = middle.repository.configs.headerDefaultConfigs["navigation_bar:navigation"]
        setBackgroundColor(parseColor(navigationStyle?.backgroundColor))
    }

    /**
     * Creates the arguments bundle if there is none, so the false flag persists for initFirstShown
     * to read.
     */
    fun setNotFirstShown() {
        isFirstShown = false
        (arguments ?: Bundle().also {
            arguments = it
        }).also { it.putBoolean(KEY_IS_FIRST_SHOWN, isFirstShown) }
    }

    fun shouldPopFragment(): Boolean {
        // For example, with popBackStack true and only one back stack entry this returns false,
        // and the back press goes to the navigator instead.
        return popBackStack && parentFragmentManager.backStackEntryCount > 1
    }

    companion object {
        const val KEY_IS_FIRST_SHOWN = "is_first_shown"
    }
}
