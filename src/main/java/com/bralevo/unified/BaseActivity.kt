/*
 * Serves as the shared base for the app's screen-hosting activities. It swaps fragments in one
 * container that the subclass picks, sends menu actions, URLs, game launches and alert button
 * clicks to the matching screens, and draws the regulation panel with Compose. Most navigation
 * goes through addFragment and replaceFragment: add stacks a fragment on top, replace clears the
 * whole back stack first, and both also drop any popup fragment that is showing. onCreate must run
 * before setContentView and before any navigation, because it fills the lateinit repository,
 * settings and service fields that these read. The resumed flag, set in onPause and onResume,
 * holds back some fragment transactions and connection alerts while the activity is in the
 * background.
 */
package com.bralevo.unified

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bralevo.core.ui.common.pxToDp
import com.bralevo.core.ui.common.regulation.panel.lobby.SwedenLobbyRegulationPanel
import com.bralevo.core.ui.common.regulation.panel.lobby.UnifiedLobbyRegulationPanel
import com.bralevo.game.download.GameState
import com.bralevo.game.download.connectivity.GameDownloadConnectivityDelegate
import com.bralevo.middle.data.Repository
import com.bralevo.middle.features.chat.ChatType
import com.bralevo.middle.features.nuvei.Nuvei
import com.bralevo.middle.model.config.OpenMode
import com.bralevo.middle.model.config.filters.FilterMode
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles
import com.bralevo.middle.model.config.lobby.SearchMode
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuParent
import com.bralevo.middle.model.menu.MenuMode
import com.bralevo.middle.model.menu.from
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.middle.userservice.UserService
import com.bralevo.permissions.PermissionManagementActivity
import com.bralevo.permissions.PermissionsHelper
import com.bralevo.regulation.lobby.LobbyRegulationViewModel
import com.bralevo.regulation.lobby.LobbyRegulationViewModelFactory
import com.bralevo.singleapp.SingleAppSelectorActivity
import com.bralevo.unified.about.AboutFragment
import com.bralevo.unified.accessibility.AccessibilityFocuser
import com.bralevo.unified.bingo.BingoLobbyFragment
import com.bralevo.unified.bingo.nextgen.BingoActivity
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.common.LockBackButtonInterface
import com.bralevo.unified.common.MenuActionHandler
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.ContextProvider
import com.bralevo.unified.commons.NavigableFragment
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.commons.ServerMessagesListener
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.accessibility.FragmentAccessibilityDelegate
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.analytics.ScreenAnalyticsFragment
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.dialogs.AlertUrlListener
import com.bralevo.unified.commons.dialogs.ConnectManagerSnackbar
import com.bralevo.unified.commons.dialogs.PopupContainerProvider
import com.bralevo.unified.commons.ext.addOnBackPressedCallback
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.fsb2.FreeSpinBonusDataParcelable
import com.bralevo.unified.commons.game.GameLauncher
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.utils.SupportFragmentManagerHelper
import com.bralevo.unified.commons.webkit.ExternalPageNavigator
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.dialogs.ageverification.AgeVerificationClosable
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport
import com.bralevo.unified.dialogs.fsb2.FreeSpinViewModelFactory
import com.bralevo.unified.dialogs.fsb2.FreeSpinsViewModel
import com.bralevo.unified.dialogs.marketpreference.MarketingPreferenceCloseable
import com.bralevo.unified.dialogs.toaster.ToasterDialog
import com.bralevo.unified.externalpage.ExternalPageContainer
import com.bralevo.unified.externalpage.ExternalPageContract
import com.bralevo.unified.externalpage.ExternalPageFragment
import com.bralevo.unified.gamemanagement.auto.GameManagementAutoFragment
import com.bralevo.unified.gamemanagement.manual.GameManagementManualFragment
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.header.MessagingNavigator
import com.bralevo.unified.inappsearch.SearchFragment
import com.bralevo.unified.inappsearch.SearchWithGamesPreviewFragment
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.autologin.AutoLoginFragment
import com.bralevo.unified.login.BaseLoginFragment
import com.bralevo.unified.login.forgotpassword.ForgotPasswordFragment
import com.bralevo.unified.main.AbstractCasinoScreenContract
import com.bralevo.unified.main.casino.CasinoScreenFragment
import com.bralevo.unified.main.welcome.WelcomeScreenTabsWrapperFragment
import com.bralevo.unified.membershipcard.MembershipCardActivity
import com.bralevo.unified.messaging.chat.ChatActivity
import com.bralevo.unified.messaging.inbox.InboxActivity
import com.bralevo.unified.moreapp.MoreAppsFragment
import com.bralevo.unified.mygames.MyGamesFragment
import com.bralevo.unified.notifications.ServerNotificationBlocker
import com.bralevo.unified.promotions.tabs.PromotionTabsFragment
import com.bralevo.unified.realitycheck.delegate.RealityCheckDelegate
import com.bralevo.unified.reconnection.ReconnectionDelegate
import com.bralevo.unified.settings.SettingsContract
import com.bralevo.unified.splashscreen.SplashScreenActivity
import com.bralevo.unified.sportswrapper.BaseSportsWrapperFragment
import com.bralevo.unified.sportswrapper.kambi.KambiSportsWrapperFragment
import com.bralevo.unified.submenu.submenuContainerFragment.SubmenuContainerFragment
import com.bralevo.unified.ui.AppLauncher
import com.bralevo.unified.update.UpdateActivity
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.extentions.filteredFragments
import com.bralevo.unified.utils.extentions.isMainScreenInBackStack
import com.bralevo.unified.utils.extentions.isSportsWrapperFragmentInBackStack
import com.bralevo.unified.utils.extentions.performAccessibilityFocus
import com.bralevo.unified.waitingmessages.WaitingMessagesDelegate
import com.bralevo.unified.windowsession.delegate.WindowSessionDelegate
import com.bralevo.utils.AppUtils
import com.bralevo.utils.toMap
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Abstract base for the activities. Each subclass names the fragment container through
 * getFragmentContainerId, and every add, replace and lookup here goes into that one container.
 */
public abstract class BaseActivity : PermissionManagementActivity(),
  ReconnectionManager.ReconnectionListener,
  AlertButtonListener,
  AlertUrlListener,
  GameLauncher,
  ServerMessagesListener,
  ExternalPageNavigator,
  LockBackButtonInterface,
  ExternalPageContract.Navigator,
  HeaderContract.CloseableScreen,
  ContextProvider,
  MessagingNavigator,
  PopupContainerProvider,
  ExternalPageContainer,
  BaseLoginContract.MenuActionHandler,
  SettingsContract.MenuActionHandler,
  AbstractCasinoScreenContract.MenuActionHandler,
  MenuActionHandler,
  ConnectManagerSnackbar,
  AppLauncher,
  AccessibilityFocuser {

  /**
   * Id of the view that holds the stacked screens. currentFragment reads it, and so do all add and
   * replace helpers and replaceAllFragments.
   */
  @IdRes
  abstract fun getFragmentContainerId(): Int

  /**
   * Registered in onCreate as recursive fragment lifecycle callbacks, so it also sees child
   * fragments. removeAllAlertDialogFragments queries it to find open alert dialogs anywhere in the
   * hierarchy.
   */
  val fragmentManagerHelper: SupportFragmentManagerHelper by lazy { SupportFragmentManagerHelper() }
  /**
   * Registered next to the helper as recursive fragment lifecycle callbacks. It only takes effect
   * once onCreate has run.
   */
  private val fragmentAccessibilityDelegate: FragmentAccessibilityDelegate by lazy { FragmentAccessibilityDelegate() }
  /**
   * Lazily built and added as a lifecycle observer in onCreate. onAlertButtonClicked also passes
   * every alert click to it.
   */
  private val reconnectionDelegate: ReconnectionDelegate by lazy {
    ReconnectionDelegate(middleLayer.reconnectionManager, this)
  }
  /**
   * The second argument is the negation of the config flag isInLobbyEnabled, so true means the
   * in-lobby reality check is turned off.
   */
  private val realityCheckDelegate: RealityCheckDelegate by lazy {
    RealityCheckDelegate(
      middleLayer.realityCheckLobby,
      !middleLayer.repository.configs.licenseeSettings.realityCheck.isInLobbyEnabled
    )
  }
  /**
   * Unlike the three delegates added as observers in onCreate, this one is built on first use,
   * which is the first alert button click. It holds the activity's supportFragmentManager.
   */
  private val waitingMessagesDelegate: WaitingMessagesDelegate by lazy {
    WaitingMessagesDelegate(
      middleLayer.waitingMessagesManager,
      middleLayer.bonusManager,
      supportFragmentManager
    )
  }
  /**
   * Like the waiting-messages delegate, it is only reached from onAlertButtonClicked, so the first
   * alert click creates it.
   */
  private val windowSessionDelegate: WindowSessionDelegate by lazy {
    WindowSessionDelegate(middleLayer.windowSessionManager)
  }
  /**
   * Receives the activity itself. It is added as a lifecycle observer in onCreate and also gets
   * every alert button click.
   */
  private val gameDownloadConnectivityDelegate: GameDownloadConnectivityDelegate by lazy {
    GameDownloadConnectivityDelegate(this, middleLayer)
  }
  /**
   * Scoped to the activity through viewModels. freeSpinsObserver handles its results, so
   * showFreeSpinsDialog only starts the request.
   */
  private val freeSpinsViewModel: FreeSpinsViewModel by viewModels { FreeSpinViewModelFactory(middleLayer.fsb2Repository) }
  /**
   * These four lateinit fields are set in onCreate right after super.onCreate. Reading them any
   * earlier, for example from a setContentView call placed before onCreate, throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var repository: Repository
  private lateinit var settings: Settings
  private lateinit var userService: UserService
  private lateinit var umsService: UmsService
  /**
   * Written only by lockBackButton. This class never reads it; it exposes the lock for code
   * elsewhere to check.
   */
  public var isBackButtonLocked: Boolean = false
  /**
   * Copy of the parameters from the last runGameWithParams call. onSaveInstanceState stores it and
   * onCreate restores it, so it survives the activity being recreated.
   */
  public var lastLaunchGameParams: LaunchGameParams? = null
  /**
   * Back stack size at which onCloseScreen finishes the activity. Subclasses override it when they
   * keep base entries that must never be popped.
   */
  public open val minimalBackStackEntryCount: Int = 0
  /**
   * Starts as true so that transactions work before the first onResume. onPause sets it false,
   * onResume sets it true again.
   */
  public var resumed: Boolean = true

  /**
   * Lobby style map taken from the repository in onCreate. It may be null, and
   * setupRegulationPanel then passes a null panel style.
   */
  private var commonStyles: LobbyCommonStyles? = null

  /**
   * The fragment currently shown in the main container, or null when the container is empty. The
   * dialog-closing helpers search its child fragment manager.
   */
  val currentFragment: Fragment?
    get() = supportFragmentManager.findFragmentById(getFragmentContainerId())

  override fun onCreate(savedInstanceState: Bundle?) {
    // The order matters: callbacks and observers are registered before the repository fields are
    // filled, but the lazy delegates read middleLayer only when they are first used.
    super.onCreate(savedInstanceState)
    // Passing true registers the callbacks for nested child fragments as well, not just for
    // fragments in the activity's own manager.
    supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentManagerHelper, true)
    supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentAccessibilityDelegate, true)
    lifecycle.addObserver(reconnectionDelegate)
    lifecycle.addObserver(realityCheckDelegate)
    lifecycle.addObserver(gameDownloadConnectivityDelegate)
    repository = middleLayer.repository
    commonStyles = repository.commonStyles
    settings = middleLayer.settings
    userService = middleLayer.userService
    umsService = middleLayer.umsService
    // When the licensee config hides the system bar, the window gets FLAG_FULLSCREEN before any
    // content is set.
    val systemBarVisibility = repository.configs.licenseeSettings.statusBar.isSystemBarHidden
    if (systemBarVisibility) {
      window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
    if (savedInstanceState != null) {
      // On API 33 (TIRAMISU) and later, the typed getParcelable overload is used. Older versions
      // fall back to the untyped call, which is deprecated on newer APIs.
      lastLaunchGameParams = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        savedInstanceState.getParcelable(LAST_LAUNCH_GAME_PARAMS_KEY, LaunchGameParams::class.java)
      } else {
        savedInstanceState.getParcelable(LAST_LAUNCH_GAME_PARAMS_KEY)
      }
    }
    // Runs after every back stack change, pushes and pops alike. The keyboard is hidden first,
    // then the topmost fragment of each interface type is told it is now visible.
    supportFragmentManager.addOnBackStackChangedListener {
      AndroidUtils.hideKeyboard(currentFocus)
      (supportFragmentManager.filteredFragments.lastOrNull {
        it is ScreenAnalyticsFragment
      } as? ScreenAnalyticsFragment)?.onScreenOpened()

      (supportFragmentManager.filteredFragments.lastOrNull {
        it is NavigableFragment
      } as? NavigableFragment)?.onScreenOnTop()
    }
    // The observer is tied to this activity's lifecycle, so results arrive only while it is at
    // least started.
    freeSpinsViewModel.freeSpinsLiveData.observe(this, freeSpinsObserver)
  }

  override fun provideFragmentManager(): FragmentManager = supportFragmentManager

  /**
   * Enter slides in and exit fades out. On pop, the lower screen fades back in and the top one
   * slides out. Callers still have to add the operations and commit.
   */
  protected fun getAnimatedTransaction(): FragmentTransaction =
    supportFragmentManager.beginTransaction().apply {
      setCustomAnimations(
        R.anim.slide_in, R.anim.alpha_from_one_to_zero,
        R.anim.alpha_from_zero_to_one, R.anim.slide_out
      )
    }

  /**
   * Only the layout-resource overload sets up the regulation panel. The panel view has to exist in
   * the inflated layout before setupRegulationPanel can find it.
   */
  override fun setContentView(layoutResID: Int) {
    super.setContentView(layoutResID)
    setupRegulationPanel()
  }

  /**
   * If the layout has no ComposeView with id regulation_panel_compose, findViewById returns null
   * and no panel is set. Subclasses may override this to change the panel.
   */
  protected open fun setupRegulationPanel() {
    val navigationStyle =
      repository.configs.headerDefaultConfigs["navigation_bar:navigation"]
    findViewById<ComposeView>(R.id.regulation_panel_compose)?.setContent {
      // The view model is scoped to the composition's owner. Its factory gets the navigation bar
      // header style and the session panel style, which is null when commonStyles is null.
      val viewModel = viewModel<LobbyRegulationViewModel>(
        factory = LobbyRegulationViewModelFactory(
          middleLayer,
          navigationStyle,
          commonStyles?.requireConfigStyle("session_panel:lobby_session_panel"),
          application
        )
      )
      val regulationPanelUiState by viewModel.regulationPanelUiState.collectAsState()
      val keyboardController = LocalSoftwareKeyboardController.current
      // A null style id is ignored. A real id first hides the soft keyboard and then passes this
      // activity to the view model as the context for the click.
      val onRegulationItemClick: (String?) -> Unit = { styleId: String? ->
        styleId?.let {
          keyboardController?.hide()
          viewModel.onRegulationItemClick(styleId, this)
        }
      }
      // The panel is exactly as tall as the status bar: the pixel height is read from resources
      // and converted to dp.
      val modifier = Modifier.height(
        pxToDp(AndroidUtils.getStatusBarHeight(LocalContext.current.resources))
      )
      // A regulation type of exactly "SE" picks the Sweden panel. Any other value, including null,
      // falls back to the unified panel. Both get the same state, click handler and height.
      if (repository.regulationConfig.type == "SE") {
        SwedenLobbyRegulationPanel(
          regulationPanelUiState,
          onRegulationItemClick,
          modifier
        )
      } else {
        UnifiedLobbyRegulationPanel(
          regulationPanelUiState,
          onRegulationItemClick,
          modifier
        )
      }
    }
  }

  /**
   * Called from the back-pressed callback registered in onStart. Subclasses override it to change
   * what the system back gesture does.
   */
  public open fun handleBackPress() {
    closeCurrentScreen()
  }

  /**
   * popBackStack only queues the pop, so backStackEntryCount still shows the count from before it.
   * With minimalBackStackEntryCount 0 and an empty stack, the count reads 0 and the activity
   * finishes. With one entry, it still reads 1, so the pop runs and the activity stays.
   */
  override fun onCloseScreen() {
    with(supportFragmentManager) {
      popBackStack()
      if (backStackEntryCount == minimalBackStackEntryCount) {
        finish()
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // The payment SDK sees the result first. When it reports the result as handled, neither super
    // nor the login fragment receives it.
    if (Nuvei.instance.handleActivityResult(requestCode, resultCode, data)) {
      return
    }
    super.onActivityResult(requestCode, resultCode, data)
    // The result is passed on by hand to a fragment tagged "loginFragment", if one exists.
    supportFragmentManager.findFragmentByTag("loginFragment")?.onActivityResult(
      requestCode, resultCode, data
    )
    // Request code 513 coming back clears the blocker flag, so bonus messages and reality checks
    // can be shown again.
    when (requestCode) {
      513 -> {
        ServerNotificationBlocker.bonusMessagesAndRealityCheckBlocked = false
      }
    }
  }

  public override fun onSaveInstanceState(outState: Bundle) {
    // The value is written before super.onSaveInstanceState. A null value is stored as null and
    // comes back as null in onCreate.
    outState.putParcelable(LAST_LAUNCH_GAME_PARAMS_KEY, lastLaunchGameParams)
    super.onSaveInstanceState(outState)
  }

  /**
   * The copy is kept before any checks, so it is saved even if age verification or permissions
   * stop the launch.
   */
  override fun runGameWithParams(gameParams: LaunchGameParams) {
    lastLaunchGameParams = gameParams.copy()
    // Only launches that are not in real mode go through the temporary age check. The params are
    // stored on the verifier, and onConfirmAgeAlertClick later launches them when the dialog is
    // confirmed.
    if (gameParams.isRealMode.not() && middleLayer.temporaryAgeVerification.needToVerify()) {
      middleLayer.temporaryAgeVerification.gameParams = gameParams
      val commonDialogs = middleLayer.lobby.commonDialogs as CommonDialogsImpl
      commonDialogs.showConfirmAgeDialog(this)
    } else {
      // The game starts only if the permission callback reports true. A denial just does nothing.
      PermissionsHelper.checkPermissionBeforeGameLaunch(
        this, middleLayer.permissionManager
      ) {
        if (it) middleLayer.runGame(this, gameParams)
      }
    }
  }

  /**
   * If the game is not in the lobby repository, a live game gets a mock info built with the live
   * integration type; any other game resolves to null, which sends the user to the main screen.
   */
  override fun runGameForReal(gameId: String, analyticsParams: Map<String, String>, isLive: Boolean) {
    val gameInfo = middleLayer.lobbyRepository.getLobbyGame(gameId)
      ?: if (isLive) {
        LobbyGameInfo.liveMockGameInfo(
          gameId, middleLayer.lobby.getIntegrationType(GameInfo.GameTechnology.LIVE)
        )
      } else {
        null
      }
    // Every later step runs only when the concrete activity implements ICommonNavigator. Otherwise
    // the call has no effect.
    val commonNavigator = (this as? ICommonNavigator)
    if (gameInfo != null) {
      commonNavigator?.apply {
        // An installed game, or one allowed for one-click launch, starts at once. Anything else
        // opens the game details screen.
        if (middleLayer.gameLayer.getGameState(gameInfo) == GameState.Installed ||
          middleLayer.gamesRepository.isOneClickGameLaunchEnabled(gameInfo)
        ) {
          runGame(LaunchGameParams(gameId, gameInfo, true, analyticsParams = analyticsParams))
        } else {
          // This path requires analyticsParams to hold a "{game_source}" entry, because the value
          // is forced to be non-null.
          showGameDetailsForce(gameInfo, entrySource = analyticsParams["{game_source}"]!!)
        }
      }
    } else {
      commonNavigator?.goToMainScreen()
    }
  }

  /**
   * Reached through onAlertButtonClicked for the confirm-age alert. Button id 107 launches the
   * stored game params after the permission check and marks the user verified; any other button
   * does nothing, and the params stay stored.
   */
  public fun onConfirmAgeAlertClick(selectedIdentifier: Int) {
    if (selectedIdentifier == 107) {
      middleLayer.temporaryAgeVerification.gameParams?.let { gameParams ->
        PermissionsHelper.checkPermissionBeforeGameLaunch(
          this,
          middleLayer.permissionManager
        ) {
          if (it) middleLayer.runGame(this, gameParams)
        }
      }
      middleLayer.temporaryAgeVerification.setVerified()
    }
  }

  override fun launchApp(shouldCheckMaintenance: Boolean) {
    startSplashScreen(shouldCheckMaintenance)
  }

  /**
   * Puts the maintenance flag in the "checkMaintenance" extra, then finishes this activity so that
   * the splash screen replaces it instead of sitting above it.
   */
  private fun startSplashScreen(checkMaintenance: Boolean) {
    val intent = Intent(this, SplashScreenActivity::class.java)
    intent.putExtra("checkMaintenance", checkMaintenance)
    startActivity(intent)
    finish()
  }

  override fun onStart() {
    // The back callback is added before super.onStart, and again on every start. Each one sends a
    // back press to handleBackPress.
    addOnBackPressedCallback { handleBackPress() }
    super.onStart()
  }

  override fun onPause() {
    super.onPause()
    resumed = false
  }

  override fun onResume() {
    super.onResume()
    resumed = true
  }

  /**
   * super runs first. Then every click goes to all five delegates, whatever its request id. After
   * that, the when below handles the ids this class owns; ids it does not list fall through
   * without effect.
   */
  public override fun onAlertButtonClicked(requestId: Int, buttonId: Int, extra: Bundle?) {
    super.onAlertButtonClicked(requestId, buttonId, extra)

    with(reconnectionDelegate) { onAlertButtonClicked(requestId, buttonId, extra) }
    with(realityCheckDelegate) { onAlertButtonClicked(requestId, buttonId, extra) }
    with(waitingMessagesDelegate) { onAlertButtonClicked(requestId, buttonId, extra) }
    with(windowSessionDelegate) { onAlertButtonClicked(requestId, buttonId, extra) }
    with(gameDownloadConnectivityDelegate) { onAlertButtonClicked(requestId, buttonId, extra) }

    when (requestId) {
      AlertDialogConstants.ALERT_ID_CONFIRM_AGE -> {
        onConfirmAgeAlertClick(buttonId)
      }
      AlertDialogConstants.ALERT_ID_AGE_VERIFICATION -> {
        // The negative button ends the process at once. Any other button shows the GDPR dialog and
        // records age verification.
        if (buttonId == AlertDialogConstants.BUTTON_NEGATIVE_ID) {
          // exitProcess never returns, so the GDPR dialog and the flag below are only reached for
          // non-negative buttons.
          exitProcess(0)
        }
        (middleLayer.lobby.commonDialogs as CommonDialogsImpl).showGDPR(this)
        settings.isAgeVerified = true
      }
      AlertDialogConstants.ALERT_ID_GDPR ->
        settings.isGdprVerified = true
      AlertDialogConstants.ALERT_ID_USER_POLICY ->
        settings.isUserPolicyDialogShown = true
      // For request 70, button id 107 opens this app's page in the system settings.
      70 -> {
        if (buttonId == 107) {
          AndroidUtils.openApplicationSystemSettings(this)
        }
      }
      // Request 103 is the dialog built by showLogoutConfirmationDialog. Button id 0 starts logout
      // in the lifecycle scope; runCatching throws away any exception, so a failed logout leaves
      // the UI as it is.
      103 -> {
        if (buttonId == 0) {
          lifecycleScope.launch {
            runCatching { userService.logout() }
          }
        }
      }
      AlertDialogConstants.ALERT_ID_RATE_MY_APP -> {
        // The rate-my-app request is passed to its controller with the original ids and extras.
        middleLayer.rateMyAppController.onAlertButtonClicked(requestId, buttonId, extra)
      }
    }
  }

  /**
   * The reconnection callbacks do nothing here. Subclasses override them to react.
   */
  override fun onReconnectionDialogClose() {}
  override fun onReconnected(isFirstConnection: Boolean) {}
  override fun onFailedToReconnect() {}
  /**
   * Any URL tapped inside an alert opens through the lobby, with the deposit button kept
   * (noDepositButton is false).
   */
  public override fun onAlertUrlClicked(requestId: Int, url: String) {
    middleLayer.lobby.openUrl(
      this, ExternalPageParams(
        url,
        "",
        noDepositButton = false
      )
    )
  }

  /**
   * Only stores the flag. No logic in this class reads isBackButtonLocked.
   */
  override fun lockBackButton(lock: Boolean) {
    isBackButtonLocked = lock
  }

  override fun closeLoginScreen(close: Boolean) {}

  /**
   * Adds the auto-login screen with "autoLoginFragment" as its back stack name, so it is also its
   * tag.
   */
  override fun showAutoLogin(userName: String?, password: String?, serverUrl: String?, clientId: String?, deepLinkBundle: Bundle?) =
    addFragment(AutoLoginFragment.newInstance(userName, password, serverUrl, clientId, deepLinkBundle), "autoLoginFragment")

  /**
   * Replaces the whole screen stack: the back stack is cleared (unless popBackStack is false) and
   * the fragment becomes the new root. Any popup fragment is removed in the same transaction.
   */
  protected fun replaceFragment(
    fragment: Fragment,
    allowWhenPaused: Boolean = false,
    popBackStack: Boolean = true,
    needAuthorize: Boolean = false,
    animated: Boolean = true
  ) {
    replaceFragmentInContainer(
      getFragmentContainerId(),
      fragment,
      findFragmentToRemove(),
      popBackStack,
      needAuthorize,
      allowWhenPaused,
      animated
    )
  }

  private fun replaceFragmentInContainer(
    containerId: Int,
    fragment: Fragment,
    fragmentToRemove: Fragment?,
    popBackStack: Boolean,
    needAuthorize: Boolean,
    allowWhenPaused: Boolean,
    animated: Boolean,
  ) {
    // The connection check comes first, so a missing network may show an alert even when the
    // paused check below would have stopped the call anyway.
    if (needAuthorize && !checkConnection()) {
      return
    }
    // While paused, the replacement is skipped without a word unless the caller sets
    // allowWhenPaused, as openCasino and openWelcomePage do.
    if (!resumed && !allowWhenPaused) {
      return
    }

    val fragmentManager = supportFragmentManager
    var fragmentToRemoveCorrected = fragmentToRemove
    if (popBackStack) {
      // With a null name and INCLUSIVE, every back stack entry is popped. The popup fragment is
      // then checked again and removed only if it is still added.
      fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
      fragmentToRemoveCorrected = fragmentToRemove?.takeIf { it.isAdded }
    }
    val transaction = (if (animated) getAnimatedTransaction() else supportFragmentManager.beginTransaction()).apply {
      setReorderingAllowed(true)
      replace(containerId, fragment, null)
      fragmentToRemoveCorrected?.let(::remove)
    }
    // commitNow runs the transaction at once and allows state loss, so it works after
    // onSaveInstanceState. Transactions committed with commitNow cannot go on the back stack, so
    // the new fragment becomes the root.
    transaction.commitNowAllowingStateLoss()
  }

  /**
   * Rebuilds the container from scratch: the back stack is cleared, the current main and popup
   * fragments are removed, and the given fragments are stacked in order. With fragments A, B, C,
   * the user sees C, and back goes to B and then to A.
   */
  protected fun replaceAllFragments(vararg fragments: Fragment) {
    supportFragmentManager.apply {
      // clear the back stack in the container view
      popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

      // The main fragment is removed with commitNow, so the container is empty before the
      // replacements below are queued.
      findFragmentById(getFragmentContainerId())?.let {
        beginTransaction().apply {
          setReorderingAllowed(true)
          remove(it)
          commitNow()
        }
      }

      // popupFragmentContainerId is also used by findFragmentToRemove. Its removal is committed
      // asynchronously.
      findFragmentById(popupFragmentContainerId)?.let {
        beginTransaction().apply {
          setReorderingAllowed(true)
          remove(it)
          commit()
        }
      }

      // add the fragments in bottom-to-top order to the back stack
      fragments.forEachIndexed { i, fragment ->
        beginTransaction().apply {
          setReorderingAllowed(true)
          replace(getFragmentContainerId(), fragment).apply {
            // Only fragments after the first create back stack entries. The first one becomes the
            // root, which back cannot pop.
            if (i > 0) {
              replace(getFragmentContainerId(), fragment).addToBackStack(null)
            }
            commit()
          }
        }
      }
    }
  }

  /**
   * Simple add: there is no resumed check and no tag, and it uses a null back stack name. Any
   * popup fragment is removed in its own earlier transaction.
   */
  fun addFragment(fragment: Fragment, needAuthorize: Boolean = false, animated: Boolean = true) {
    addFragmentToContainer(getFragmentContainerId(), fragment, findFragmentToRemove(), needAuthorize, animated)
  }

  private fun addFragmentToContainer(
    containerId: Int,
    fragment: Fragment,
    fragmentToRemove: Fragment?,
    needAuthorize: Boolean,
    animated: Boolean
  ) {
    // needAuthorize only matters when it is true. A failed connection check then drops the add;
    // the alert is shown by checkConnection.
    if (!needAuthorize || checkConnection()) {
      fragmentToRemove?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
      (if (animated) getAnimatedTransaction() else supportFragmentManager.beginTransaction())
        .setReorderingAllowed(true)
        .add(containerId, fragment)
        .addToBackStack(null)
        .commit()
    }
  }

  /**
   * Tagged add used by most menu navigation. The fragment tag defaults to the back stack name, and
   * removeExisting clears an earlier copy with the same tag before the new one goes on top.
   */
  open fun addFragment(
    fragment: Fragment,
    backStackName: String?,
    removeExisting: Boolean = false,
    needAuthorize: Boolean = false,
    fragmentTag: String? = null,
    animated: Boolean = true
  ) {
    addFragmentToContainer(
      getFragmentContainerId(),
      fragment,
      findFragmentToRemove(),
      backStackName,
      removeExisting,
      needAuthorize,
      fragmentTag,
      animated
    )
  }

  private fun addFragmentToContainer(
    containerId: Int,
    fragment: Fragment,
    fragmentToRemove: Fragment?,
    backStackName: String?,
    removeExisting: Boolean,
    needAuthorize: Boolean,
    fragmentTag: String?,
    animated: Boolean
  ) {
    // Unlike the simple add, this path is skipped whenever the activity is paused; there is no
    // option to force it.
    if (!resumed) {
      return
    }
    if (needAuthorize) {
      // Login screens show the cannot-connect message, and every other screen shows the
      // no-internet message, when the connection is missing.
      val messageOnError = if (fragment is BaseLoginFragment<*, *>) {
        I18N["LOBBY_RECONNECTION_CANNOT_CONNECT"]
      } else {
        I18N["LOBBY_NO_INTERNET_MESSAGE"]
      }
      if (!checkConnection(messageOnError)) {
        return
      }
    }
    // Example: addFragment(f, "promo") with no fragmentTag gives the fragment the tag "promo" and
    // names its back stack entry "promo".
    val tag = fragmentTag ?: backStackName
    var fragmentToRemoveCorrected = fragmentToRemove
    if (removeExisting) {
      // remove the fragments above the one with the same tag, including it
      if (supportFragmentManager.filteredFragments.reversed().any { it.tag == tag }) {
        for (existing in supportFragmentManager.filteredFragments.reversed()) {
          supportFragmentManager.beginTransaction().remove(existing).commit()
          if (existing.tag == tag) {
            break
          }
        }
      }
      // The popup fragment is kept for removal only if it is still added after the removals above.
      fragmentToRemoveCorrected = fragmentToRemove?.takeIf { it.isAdded }
    }
    val transaction = if (animated) getAnimatedTransaction() else supportFragmentManager.beginTransaction()
    transaction.setReorderingAllowed(true)
    transaction.add(containerId, fragment, tag)
    fragmentToRemoveCorrected?.let { transaction.remove(it) }
    transaction.addToBackStack(backStackName)
    transaction.commit()
  }

  public override fun navigateToForceUpdateScreen() {}

  /**
   * Starts the update screen with "is_force" set to true. This activity is not finished.
   */
  fun startForceUpdateScreen() {
    val intent = Intent(this, UpdateActivity::class.java)
    intent.putExtra("is_force", true)
    startActivity(intent)
  }

  /**
   * The popup container's fragment, if it is added and is not a ToasterDialog. Toasts therefore
   * survive navigation, while other popups are removed with each add or replace.
   */
  private fun findFragmentToRemove() =
    supportFragmentManager.findFragmentById(popupFragmentContainerId)?.takeIf {
      it.isAdded && it !is ToasterDialog
    }

  /**
   * Three branches: params flagged hideIMSEngagementMessages go to the lobby opener; recognised
   * deposit URLs open the deposit flow; everything else is resolved by openUrlWithMode, which
   * calls back to add an external page.
   */
  public override fun openUrl(pageParams: ExternalPageParams) {
    // The flag is a nullable Boolean, so null counts as false and takes one of the other branches.
    if (pageParams.hideIMSEngagementMessages == true) {
      middleLayer.lobby.openUrl(this, pageParams.copy(hideIMSEngagementMessages = true))
    } else if (middleLayer.getUrls.isDepositUrl(pageParams.url)) {
      showDeposit()
    } else {
      // The callback receives the final URL, scope and page name. The fragment is added with
      // needAuthorize true, so a missing network blocks it and shows an alert.
      Utils.openUrlWithMode(
        context = this,
        urls = middleLayer.getUrls,
        rawUrl = pageParams.url,
        clientType = repository.configs.licenseeSettings.clientType,
        params = pageParams.urlParams.toMap()
      ) { url: String, scope: FragmentScope?, pageName: String ->
        addFragment(
          ExternalPageFragment.forParams(
            pageParams.copy(
              url = url,
              scope = scope,
              pageName = pageName
            )
          ), true
        )
      }
    }
  }

  override fun openUrlInBrowser(url: String) {
    try {
      when {
        // The prefix check also matches "https". These URLs go through openUrlWithMode in Browser
        // mode; any other scheme opens a browser selector intent with the URL as data.
        url.startsWith("http") -> {
          Utils.openUrlWithMode(
            context = this,
            rawUrl = url,
            clientType = repository.configs.licenseeSettings.clientType,
            mode = OpenMode.Browser
          )
        }
        // On API 33 and later, the selector uses CATEGORY_BROWSABLE. Older versions use
        // CATEGORY_APP_BROWSER.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
          startActivity(
            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_BROWSABLE)
              .apply { data = Uri.parse(url) }
          )
        }
        else -> {
          startActivity(
            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
              .apply { data = Uri.parse(url) }
          )
        }
      }
    } catch (e: Exception) {
    }
  }

  /**
   * Shows a one-button alert with request id 104. onAlertButtonClicked has no branch for 104, so
   * only the delegates see the click.
   */
  public override fun showSuccessfulRegistrationMessage() {
    Alert.builder().requestId(104)
      .message(I18N["LOBBY_REGISTRATION_SUCCESSFUL_MESSAGE"]).positiveButton(
        I18N["LOBBY_POPUP_YES"]
      ).show(
        supportFragmentManager,
        "SuccessfulRegistrationDialog"
      )
  }

  override fun showAboutScreen() {
    addFragment(AboutFragment.newInstance())
  }

  /**
   * The connection check runs first. A missing network stops the flow before the analytics event
   * is sent.
   */
  override fun showRegistration(gameInfo: GameInfo?, replaceAllFragments: Boolean) {
    if (!checkConnection()) return
    middleLayer.analytics.sendEvent(Events.just("registration_opened"))
    Utils.openRegistrationWithMode(this, middleLayer) { url, scope, pageName ->
      supportFragmentManager.popBackStackImmediate("registrationFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
      val fragment = ExternalPageFragment.builderWithBack().apply {
        title = I18N["LOBBY_REGISTRATION_SCREEN_TITLE"]
        withUrl(url)
        withPageName(pageName)
        // A null scope from the resolver becomes OUT_OF_SCOPE. The forgot-password page uses
        // NOT_SPECIFIED instead.
        withScope(scope ?: FragmentScope.OUT_OF_SCOPE)
        this.gameInfo = gameInfo
        hideHeaderButtons()
      }.build()
      // replaceAllFragments makes registration the only screen. Otherwise it is stacked with
      // "registrationFragment" as its name, which is the name popped above.
      if (replaceAllFragments) {
        replaceAllFragments(fragment)
      } else {
        addFragment(fragment, "registrationFragment", false, true)
      }
    }
  }

  override fun showStandardLogin(action: AfterLoginAction?, keepExistingBackStack: Boolean) {}

  public override fun startMainScreen() {}

  /**
   * The deep-link item id doubles as back stack name and tag. The animation plays only when the
   * screen is opened from the menu.
   */
  override fun showGameManagementScreen(
    goBackOnError: Boolean,
    deepLinkItemId: String?,
    openedFromMenu: Boolean
  ) {
    addFragment(
      GameManagementManualFragment.newInstance(goBackOnError),
      deepLinkItemId,
      animated = openedFromMenu
    )
  }

  fun showGameManagementAutoScreen() {
    addFragment(GameManagementAutoFragment.newInstance())
  }

  override fun showChangePasswordScreen(profileChangeInfo: GameInfo?) {}

  /**
   * Logged-out users get the login screen with an after-login action that reopens the bingo lobby.
   */
  override fun openBingoLobbyNextGen() {
    if (middleLayer.userService.userState.isLoggedIn) {
      startActivity(BingoActivity.createLobbyIntent(this))
    } else {
      showStandardLogin(AfterLoginAction.BingoLobbyAction)
    }
  }

  /**
   * With web forgot-password enabled, the resolved page is added without any connection check. The
   * native screen instead needs a connection (needAuthorize).
   */
  public override fun showForgotPasswordScreen(info: GameInfo?, callSourceName: String?) {
    if (middleLayer.repository.configs.licenseeSettings.isWebForgotPasswordEnabled) {
      Utils.openUrlWithMode(this, middleLayer.getUrls, UrlType.FORGOT.id, middleLayer.repository.configs.licenseeSettings.clientType
      ) { formattedUrl, scope, pageName ->
        val fragment = ExternalPageFragment.builder().apply {
          title = I18N["LOBBY_FORGOT_PASSWORD_SCREEN_TITLE"]
          withUrl(formattedUrl)
          withPageName(pageName)
          hideHeaderButtons = true
          withScope(scope ?: FragmentScope.NOT_SPECIFIED)
          noSearch = true
        }.build()
        this.addFragment(fragment)
      }

    } else {
      addFragment(ForgotPasswordFragment.newInstance(info, callSourceName), needAuthorize = true)
    }
  }

  /**
   * Nothing opens without a connection. Chat types not listed below are ignored.
   */
  override fun openChat() {
    if (checkConnection().not()) return
    when (middleLayer.repository.configs.licenseeSettings.chat.type) {
      ChatType.BRALEVO -> ChatActivity.start(this)
      ChatType.EXTERNAL -> {
        openUrl(
          ExternalPageParams(
            UrlType.EXTERNAL_CHAT.id,
            I18N["LOBBY_CHAT_WINDOW_HEADER_TITLE"],
            true,
            true
          )
        )
      }
      ChatType.LIVE_AGENT -> {
        lifecycleScope.launch {
          // The live-agent chat gets an IO context with its own SupervisorJob, so a failing child
          // does not cancel the lifecycle scope's other work.
          openLiveAgentChat(Dispatchers.IO + SupervisorJob())
        }
      }
      else -> Unit
    }
  }

  /**
   * The page URL is loaded in the background on IO, inside a coroutine tied to the activity's
   * lifecycle.
   */
  override fun openImsPage(urlType: UrlType, title: String?) {
    lifecycleScope.launch {
      openImsPageUrl(Dispatchers.IO + SupervisorJob(), urlType, title)
    }
  }

  override fun openInbox(buttonName: String?) {
    if (checkConnection().not()) return
    InboxActivity.start(this, buttonName)
  }

  public override fun reloadSportsPage(initialUrlKey: String) {
    super<ExternalPageContract.Navigator>.reloadSportsPage(initialUrlKey)
  }

  /**
   * From the menu the wrapper is stacked on top. Otherwise it replaces the whole stack. Both paths
   * need a connection.
   */
  public override fun openKambiSportsWrapper(openedFromMenu: Boolean, fragmentTag: String?, animated: Boolean) {
    val kambiSportsWrapperFragment = KambiSportsWrapperFragment.create()
    if (openedFromMenu) {
      addFragment(kambiSportsWrapperFragment, fragmentTag, needAuthorize = true, animated = animated)
    } else {
      replaceFragment(kambiSportsWrapperFragment, needAuthorize = true, animated = animated)
    }
  }

  override fun openMembershipCardScreen() {
    if (middleLayer.userService.userState.isLoggedIn) {
      val options = ActivityOptionsCompat.makeCustomAnimation(
        this, R.anim.fade_in, R.anim.fade_out
      )
      startActivity(
        Intent(this, MembershipCardActivity::class.java),
        options.toBundle()
      )
    } else {
      showStandardLogin(AfterLoginAction.MembershipCardItemAction)
    }
  }

  /**
   * Open alert dialogs are dismissed before the casino shows. The replace path runs even while
   * paused (allowWhenPaused).
   */
  override fun openCasino(openedFromMenu: Boolean, fragmentTag: String?, animated: Boolean) {
    removeAllAlertDialogFragments()
    if (openedFromMenu) {
      addFragment(createCasinoScreenFragment(), fragmentTag, animated = animated)
    } else {
      replaceFragment(fragment = createCasinoScreenFragment(), allowWhenPaused = true, animated = animated)
    }
  }

  protected fun createCasinoScreenFragment(): Fragment {
    // The casino screen has no search unless the games filter mode is exactly FILTERS.
    val noSearch = middleLayer.gamesRepository.filterMode != FilterMode.FILTERS
    val builder = CasinoScreenFragment.Builder()
    if (noSearch) {
      builder.noSearch = true
    }
    // the drawer opens from the header's menu button
    if (from(middleLayer.repository.menuConfig.menuMode) == MenuMode.DRAWER) builder.withMenu()
    return builder.build()
  }

  override fun openWelcomePage(
    openedFromMenu: Boolean,
    fragmentTag: String?,
    animated: Boolean,
    menuKey: String?,
    menuItemId: String?
  ) {
    // Same pattern as openCasino: alerts are dismissed, then the page is stacked when opened from
    // the menu, or else replaces everything, even while paused.
    removeAllAlertDialogFragments()
    if (openedFromMenu) {
      addFragment(createWelcomePage(menuKey, menuItemId), fragmentTag, animated = animated)
    } else {
      replaceFragment(
        fragment = createWelcomePage(menuKey, menuItemId),
        allowWhenPaused = true,
        animated = animated
      )
    }

  }

  /**
   * fromLobby chooses between stacking and replacing. The replace path does not set
   * allowWhenPaused, so it is skipped while paused.
   */
  public override fun showBingoLobby(fromLobby: Boolean, fragmentTag: String?, animated: Boolean) {
    val fragment = BingoLobbyFragment.newInstance()
    if (fromLobby) {
      addFragment(fragment, fragmentTag, animated = animated)
    } else {
      replaceFragment(
        fragment = fragment,
        animated = animated
      )
    }
  }

  override fun openPromotion(menuItemStyle: MenuItemWrapperStyle, openedFromMenu: Boolean, fragmentTag: String?, animated: Boolean
  ) {
    val action = menuItemStyle.menuItemWrapperAction
    val promoFragment = PromotionTabsFragment.newInstance(action)
    if (openedFromMenu) {
      // Only a promotion whose action carries a URL needs a connection. Without a URL, the screen
      // opens offline.
      addFragment(promoFragment, fragmentTag, needAuthorize = action?.url != null, animated = animated)
    } else {
      replaceFragment(
        fragment = promoFragment,
        needAuthorize = action?.url != null,
        animated = animated
      )
    }
  }

  override fun openMyGames(
    openedFromMenu: Boolean,
    openFromHeader: Boolean,
    fragmentTag: String?,
    animated: Boolean
  ) {
    val fragment = MyGamesFragment.newInstance(openFromHeader)
    if (openedFromMenu) {
      addFragment(
        fragment,
        fragmentTag,
        animated = animated
      )
    } else {
      replaceFragment(
        fragment = fragment,
        animated = animated
      )
    }
  }

  /**
   * No-op here. handleMenuAction's ProcessDeepLink case calls it, so subclasses must override it
   * for deep links to do anything.
   */
  open fun handleDeepLinkFromString(link: String) {}

  override fun showExternalPage(title: String, url: String) {
    // Shows a URL page with the given title. The two true flags are passed to forUrl as they
    // stand.
    addFragment(ExternalPageFragment.forUrl(title, url, true, true))
  }

  override fun showExternalPage(
    menuItemStyle: MenuItemWrapperStyle,
    screenTitle: String?,
    allowBack: Boolean
  ) {
    // Deposit pages are not allowed here, so a deposit URL goes to the deposit flow. Other pages
    // are stacked with removeExisting, using screenTitle as the tag, so opening the same titled
    // page again replaces the old copy.
    addExternalPageFragment(menuItemStyle, false) { url, isDepositUrl, title ->
      Utils.openUrlWithMode(this, middleLayer.getUrls, url, middleLayer.repository.configs.licenseeSettings.clientType
      ) { formattedUrl: String, scope: FragmentScope?, pageName: String ->
        addFragment(
          ExternalPageFragment.forUrl(
            title, formattedUrl,
            isDepositUrl,
            isWithBack = allowBack,
            fragmentScope = scope,
            pageName = pageName,
          ), screenTitle,
          removeExisting = true,
          needAuthorize = true
        )
      }
    }
  }

  /**
   * Checks login and deposit rules before the callback runs. The callback gets the raw URL,
   * whether it is a deposit URL, and the translated title.
   */
  fun addExternalPageFragment(
    menuItemStyle: MenuItemWrapperStyle,
    allowDepositPage: Boolean,
    showFragmentCallback: (String, Boolean, String) -> Unit
  ) {
    if (middleLayer.userService.isLoginRequiredFor(menuItemStyle)) {
      // A menu item without an id returns here without showing a login, so the tap does nothing.
      val menuItemId = menuItemStyle.id ?: return
      val menuItemAction: AfterLoginAction = AfterLoginAction.MenuItemAction(menuItemId)
      val inlineMenuKey = menuItemStyle.inlineMenuKey
      val inlineMenuItemAction = if (inlineMenuKey != null) {
        AfterLoginAction.InlineMenuItemAction(menuItemStyle.id ?: return, inlineMenuKey)
      } else {
        null
      }
      // An item inside an inline menu uses the inline after-login action; otherwise the plain menu
      // item action is used.
      showStandardLogin(inlineMenuItemAction ?: menuItemAction)
      return
    }
    // An item with no action URL stops here. A missing name gives an empty title.
    val url = menuItemStyle.menuItemWrapperAction?.url ?: return
    val title = menuItemStyle.name?.let { I18N[it] } ?: ""
    val isDepositUrl = middleLayer.getUrls.isDepositUrl(url)
    if (!allowDepositPage && isDepositUrl) {
      showDeposit()
    } else {
      showFragmentCallback(url, isDepositUrl, title)
    }
  }

  /**
   * Request id 103 links this dialog to the logout branch in onAlertButtonClicked.
   */
  private fun showLogoutConfirmationDialog() {
    Alert.builder().requestId(103).message(I18N["LOBBY_LOGOUT_MESSAGE"]).negativeButton(
      I18N["LOBBY_POPUP_NO"]
    ).positiveButton(
      I18N["LOBBY_MENU_LOGOUT"]
    ).show(supportFragmentManager, "LogoutConfirmationDialog")
  }

  /**
   * Play Store builds open the more-apps page through the IMS URL flow. Other builds show the
   * native screen.
   */
  internal fun showMoreAppsScreen() {
    if (AppUtils.isGooglePlayBuild(this)) {
      openImsPage(UrlType.MORE_APPS_PLAY, "")
    } else {
      addFragment(MoreAppsFragment.newInstance())
    }
  }

  private fun showVirtualCardDialog() {
    // The card data loads on IO; the dialog (ShowVirtualCardDialog.kt) shows on this scope.
    lifecycleScope.launch {
      // The call resolves to the suspend overload that takes a coroutine context, not to this
      // no-argument method.
      showVirtualCardDialog(Dispatchers.IO + SupervisorJob())
    }
  }

  /**
   * One-button alert with the message text and request id 105. There is no branch for that id in
   * onAlertButtonClicked.
   */
  fun showErrorDialog(message: String) {
    Alert.builder().requestId(105).message(message).positiveButton(
      I18N["LOBBY_POPUP_YES"]
    ).show(
      supportFragmentManager,
      "DialogError"
    )
  }

  /**
   * These five gates allow snackbars, messages, free-spin dialogs and waiting messages. Subclasses
   * override them to block these on their own screens.
   */
  override fun canShowConnectionSnackbar() = true

  override fun canShowMessage() = true

  override fun allowShowFSB2Dialog() = true

  override fun shouldSkipMessage() = false

  override fun canShowWaitingMessages() = true

  public override fun showPopupMessages(): Unit = Unit

  /**
   * Shows the loading dialog and asks for the bonus list. freeSpinsObserver later shows the result
   * and hides the loader.
   */
  fun showFreeSpinsDialog() {
    middleLayer.lobby.showLoadDialog(supportFragmentManager, I18N["LOBBY_POPUP_OBTAINING_BONUSES"])
    freeSpinsViewModel.getAvailableBonuses()
  }

  /**
   * The discovery dialog is shown first, then the loading dialog is hidden, so the user always
   * sees one of the two.
   */
  private fun onFreeSpinsResult(spinBonuses: List<FreeSpinBonusDataParcelable>) {
    (middleLayer.lobby.commonDialogs as CommonDialogsImpl).showFSB2DiscoveryDialog(supportFragmentManager, spinBonuses)
    middleLayer.lobby.hideLoadDialog(supportFragmentManager)
  }

  override fun fireMenuAction(menuItemStyle: MenuItemWrapperStyle) {
    super<ExternalPageContract.Navigator>.fireMenuAction(menuItemStyle)
  }

  /**
   * Sends each action type to its screen. Null actions and unlisted types do nothing. Calls made
   * here with false use replace, clearing the stack; My Games is the exception and is stacked.
   */
  override public fun handleMenuAction(menuItemStyle: MenuItemWrapperStyle, analyticsTag: String?) {
    val action = menuItemStyle.menuItemWrapperAction
    when (action?.actionType) {
      ActionType.OpenBingoLobby -> showBingoLobby()
      // Logged-out users log in first; the OpenDeposit after-login action then opens the deposit.
      ActionType.OpenCashier -> {
        if (middleLayer.userService.userState.isLoggedIn) {
          showDeposit()
        } else {
          showStandardLogin(AfterLoginAction.OpenDeposit)
        }
      }
      ActionType.OpenMenuMyAccount -> {
        showMenuMyAccount(menuItemStyle.id)
      }
      ActionType.Home -> openCasino(false)
      ActionType.OpenExternalAppsScreen, ActionType.OpenMoreApps -> {
        // Play Store builds open the item's own page. Other builds show the native more-apps
        // screen.
        if (AppUtils.isGooglePlayBuild(this)) {
          showExternalPage(menuItemStyle, analyticsTag)
        } else {
          showMoreAppsScreen()
        }
      }
      ActionType.OpenOnlineXclub -> {
        // allowBack is false here, so this page opens without a back button.
        showExternalPage(menuItemStyle, analyticsTag, false)
      }
      ActionType.OpenPromotions -> openPromotion(menuItemStyle)
      ActionType.OpenSportsWrapper -> openKambiSportsWrapper()
      ActionType.VirtualCard -> showVirtualCardDialog()
      ActionType.OpenWelcome -> openWelcomePage(false)
      ActionType.OpenUrl -> showExternalPage(menuItemStyle, analyticsTag)
      ActionType.OpenMyGames -> openMyGames(true, true)
      ActionType.Logout -> showLogoutConfirmationDialog()
      ActionType.OpenMore -> {
        baseShowMoreMenuFragment(menuItemStyle)
      }
      ActionType.OpenFreeSpins -> showFreeSpinsDialog()
      ActionType.ProcessDeepLink ->{
        // Only actions that carry a URL are passed on. handleDeepLinkFromString is a no-op unless
        // a subclass overrides it.
        action?.url?.let { url -> handleDeepLinkFromString(url) }
      }
      ActionType.OpenBingoLobbyNextGen -> openBingoLobbyNextGen()
      ActionType.OpenChangeLocation ->
        startActivity(SingleAppSelectorActivity.createIntentOnRegionChange(this))
      ActionType.OpenMembershipCardPage -> openMembershipCardScreen()
      else -> Unit
    }
  }

  override fun showExternalPageNavigationStrategy(source: MenuItemWrapperStyle?) = Unit

  /**
   * Web-view scheme links are handed to openUrlWithMode without a mode or URL set.
   */
  override fun handleWebViewScheme(url: String) {
    Utils.openUrlWithMode(
      context = this,
      rawUrl = url,
      clientType = repository.configs.licenseeSettings.clientType
    )
  }

  public override fun showMyAccountFromHeader() {
    // If the configured "menu_app_element:my_account" item has an OpenUrl action, its web page
    // opens. Otherwise the native My Account submenu is shown.
    val actionByMode =
      middleLayer.repository.menuConfig.getMenuItemStyleById("menu_app_element:my_account")
    if (actionByMode != null && actionByMode.menuItemWrapperAction?.actionType == ActionType.OpenUrl) {
      showExternalPage(actionByMode, actionByMode.id)
    } else {
      // The inbox setting decides openedFromMenu, which hides the bottom bar of the submenu.
      showMenuMyAccount(openedFromMenu = middleLayer.repository.configs.licenseeSettings.inboxEnabled)
    }
  }

  open fun showMenuMyAccountFromNavigation(
    inboxRelatedActionName: String?,
    reopenMyGames: Boolean
  ) {
  }

  /**
   * Opens the account submenu with no header and no search. Its tag and title default to the
   * translated My Account title, and because removeExisting is set, an earlier copy is replaced.
   */
  protected fun showMenuMyAccount(
    deepLinkItemId: String? = null,
    openedFromMenu: Boolean = false,
    fragmentTag: String? = null,
    animated: Boolean = true,
    showBackButton: Boolean = true
  ) {
    baseShowMenuFragment(
      parent = MenuParent.ACCOUNT,
      deepLinkItemId = deepLinkItemId ?: "menu_app_element:my_account",
      showBack = showBackButton,
      showHeader = false,
      hideSearch = true,
      hideBottom = openedFromMenu,
      backStackName = fragmentTag ?: I18N["LOBBY_MY_ACCOUNT_SCREEN_TITLE"],
      title = I18N["LOBBY_MY_ACCOUNT_SCREEN_TITLE"],
      animated = animated
    )
  }

  /**
   * Every submenu goes through the tagged add with removeExisting true and no connection check.
   * The arguments are bundled by SubmenuContainerFragment.createArguments.
   */
  protected fun baseShowMenuFragment(
    parent: MenuParent,
    deepLinkItemId: String?,
    showBack: Boolean = false,
    showHeader: Boolean = true,
    hideSearch: Boolean = false,
    hideBottom: Boolean = false,
    backStackName: String? = null,
    title: String? = null,
    animated: Boolean = true
  ) {
    addFragment(
      fragment = SubmenuContainerFragment.newInstance(
        SubmenuContainerFragment.createArguments(
          parent,
          deepLinkItemId,
          showBack,
          showHeader,
          hideSearch,
          hideBottom,
          title
        )
      ),
      backStackName = backStackName,
      removeExisting = true,
      needAuthorize = false,
      animated = animated
    )
  }

  /**
   * The More menu uses the tapped item's id as its deep-link item and a fixed "more" title.
   */
  protected fun baseShowMoreMenuFragment(
    menuItemStyle: MenuItemWrapperStyle,
    backStackName: String? = null,
    animated: Boolean = true
  ) {
    baseShowMenuFragment(
      parent = MenuParent.MORE,
      deepLinkItemId = menuItemStyle.id,
      backStackName = backStackName,
      title = "more",
      animated = animated
    )
  }

  /**
   * Closes the age verification dialog if it exists.
   */
  protected fun closeAgeVerificationDialogIfExists() {
    // Only runs when the IDV flow is enabled. It searches only the current fragment's children for
    // the tag, and only a dialog that implements AgeVerificationClosable is closed.
    if (middleLayer.repository.configs.licenseeSettings.isIDVFlowEnabled){
      currentFragment
        ?.childFragmentManager
        ?.findFragmentByTag("ageVerificationDialogTag")
        ?.let { if (it is AgeVerificationClosable) it.close() }
    }
  }

  /**
   * Closes the marketing preference dialog if it exists.
   */
  protected fun closeMarketPreferenceDialogIfExists(): Boolean {
    // Searches the current fragment's children first, then the activity's own manager. Returns
    // true only when a matching dialog is found and closed; no dialog, a dialog of another type,
    // or the feature being off all return false.
    if (middleLayer.repository.configs.licenseeSettings.marketingPreference.enabled) {
      (currentFragment
        ?.childFragmentManager
        ?.findFragmentByTag("MARKETING_PREFERENCE_DIALOG_TAG")
        ?: supportFragmentManager.findFragmentByTag("MARKETING_PREFERENCE_DIALOG_TAG"))
        ?.let { return if (it is MarketingPreferenceCloseable) it.close().let { true } else false }
    }

    return false
  }

  override fun processDeepLink(notification: Boolean) {}

  /**
   * Returns false when there is no connection, but shows the alert only while the activity is
   * resumed. Callers always get the result either way.
   */
  fun checkConnection(messageOnError: String = I18N["LOBBY_NO_INTERNET_MESSAGE"]): Boolean {
    if (!AndroidUtils.hasConnection(this)) {
      if (resumed) {
        Alert.builder().requestId(AlertDialogConstants.ALERT_ID_NO_INET).positiveButton(
          I18N["LOBBY_POPUP_CLOSE"]
        ).message(messageOnError).show(supportFragmentManager, null)
      }
      return false
    }
    return true
  }

  protected fun showDeposit(depositUrlType: UrlType, screenTitle: String) {
    // External cashier builds load the deposit URL on IO. Otherwise the deposit page is resolved
    // and stacked without its own deposit button or search.
    if (repository.configs.licenseeSettings.isExternalCashier && checkConnection()) {
      lifecycleScope.launch {
        showDepositUrl(Dispatchers.IO + SupervisorJob(), Logger, depositUrlType, depositUrlType)
      }
    } else {
      Utils.openUrlWithMode(
        context = this,
        urls = middleLayer.getUrls,
        rawUrl = depositUrlType.id,
        clientType = middleLayer.repository.configs.licenseeSettings.clientType
      ) { formattedUrl, scope, pageName ->
        addFragment(
          ExternalPageFragment.builderWithBack().apply {
            title = screenTitle
            withUrl(formattedUrl)
            withPageName(pageName)
            noDepositButton()
            noSearch = true
          }.build()
        )
      }
    }
    // The deposit click is logged on every call, whichever branch ran, with the name placeholder
    // set to "Unidentified".
    middleLayer.analytics.sendEvent(Events.just("app_deposit_click").withPlaceholder("{name}", "Unidentified"))
  }

  /**
   * Both ContextProvider defaults are chosen explicitly because the class inherits more than one
   * implementation.
   */
  public override fun getFragmentActivity(): FragmentActivity? {
    return super<ContextProvider>.getFragmentActivity()
  }

  public override fun getContext(): Context = super<ContextProvider>.getContext()

  override fun showSearch() = Unit

  /**
   * The Boolean from popToMainScreen is dropped, so a stack with no main screen stays as it is.
   */
  public override fun popToMain() {
    popToMainScreen()
  }

  protected fun createWelcomePage(tabId: String?, subPage: String?): Fragment {
    val builder = WelcomeScreenTabsWrapperFragment.Builder()
    builder.tabId = tabId
    builder.subPage = subPage
    return builder.build()
  }

  /**
   * Returns null if the welcome config, the menu key or the item id is missing.
   */
  fun getWelcomeInlineMenuItemStyle(menuItemId: String, menuKey: String): MenuItemWrapperStyle? =
    middleLayer.repository.configs.simplifiedConfig.welcomeConfig
      ?.menus
      ?.get(menuKey)
      ?.getMenuItemStyleById(menuItemId)

  /**
   * Dismisses every alert dialog fragment found through the helper, skipping those already being
   * removed and those marked surviveLogout. State loss is allowed, so this also works after state
   * has been saved.
   */
  fun removeAllAlertDialogFragments() {
    fragmentManagerHelper.getAllFragmentsByType(AlertDialogFragmentSupport::class.java).forEach {
      if (!it.isRemoving && !it.getAlert().surviveLogout) {
        it.dismissAllowingStateLoss()
      }
    }
  }

  private fun popToMainScreen(): Boolean {
    // Pending transactions run first, so the back stack checks below see the current stack.
    supportFragmentManager.executePendingTransactions()
    if (supportFragmentManager.isMainScreenInBackStack()
      || supportFragmentManager.isSportsWrapperFragmentInBackStack()
    ) {
      // Pops once for each fragment above the nearest casino or sports wrapper, counting from the
      // top. Pops are queued, and the method returns true once the loop ends.
      for (fragment in supportFragmentManager.filteredFragments.reversed()) {
        if (fragment is CasinoScreenFragment || fragment is BaseSportsWrapperFragment) {
          break
        }
        supportFragmentManager.popBackStack()
      }
      return true
    }
    return false
  }

  /**
   * Only Data states act on the result. For those, the discovery dialog is shown and reset is then
   * called on the view model; other states are ignored.
   */
  private val freeSpinsObserver = Observer<FreeSpinsViewModel.FreeSpinsState> { value ->
    if (value is FreeSpinsViewModel.Data) onFreeSpinsResult(value.spins)
      .also { freeSpinsViewModel.reset() }
  }

  /**
   * The preview search variant is chosen when the games search mode is WITH_GAMES_PREVIEW. The
   * phrase is passed to the new instance.
   */
  protected fun createSearchFragment(phrase: String?): SearchFragment = when {
    isGamePreviewSearch() -> SearchWithGamesPreviewFragment.newInstance(phrase)
    else -> SearchFragment.newInstance(phrase)
  }

  protected fun createSearchFragment(): SearchFragment = when {
    isGamePreviewSearch() -> SearchWithGamesPreviewFragment.newInstance()
    else -> SearchFragment.newInstance()
  }

  protected fun isGamePreviewSearch() =
    middleLayer.gamesRepository.searchMode == SearchMode.WITH_GAMES_PREVIEW

  companion object {
    /**
     * Bundle key used by onSaveInstanceState and onCreate to store lastLaunchGameParams.
     */
    const val LAST_LAUNCH_GAME_PARAMS_KEY = "last_launch_game_params_key"
  }

  override fun openPdfUrlInNativeViewer(url: String) {
    // An exception while opening the PDF viewer is caught and dropped, so nothing opens.
    try {
      AndroidUtils.openPdfUrlInNativeViewer(this, url)
    } catch (e: Exception) {
    }
  }

  override fun setFocusOnTopElement() {
    // Moves accessibility focus to the regulation panel. Nothing happens if the layout has no
    // panel view.
    findViewById<ComposeView>(R.id.regulation_panel_compose)?.performAccessibilityFocus()
  }

  override fun goToWelcomeScreen(menuKey: String?, menuItemId: String?) {
    // Always replaces the whole stack with the welcome page and opens the given tab and sub-page.
    openWelcomePage(openedFromMenu = false, menuKey = menuKey, menuItemId = menuItemId)
  }

  override fun goToBingoScreen() {}
}
