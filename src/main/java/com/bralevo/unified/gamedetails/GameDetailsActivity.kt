/*
 * Hosts the screen that shows one game's details. onCreate reads the LobbyGameInfo and source
 * string packed by createStartingIntent, then, on a fresh start only, sends an analytics event and
 * shows GameDetailsFragment. Fragments reach the activity through the navigator callbacks; many of
 * them just finish with a transition or do nothing. No game is launched here: runGame,
 * runGameForDemo and one alert button pass LaunchGameParams back to the caller as a RESULT_OK
 * result through finishWithNewGame. From onStart on, login events are collected, and any non-null
 * event whose state is not LoggedIn finishes the activity.
 */
package com.bralevo.unified.gamedetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.bralevo.game.GameWrapperFactory
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.BaseActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.dialogs.biometrics.login.common.CommonBiometricsLoginContract
import com.bralevo.unified.inappsearch.SearchContract
import com.bralevo.unified.login.LoginActivity
import com.bralevo.unified.login.autologin.AutoLoginFragment
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.multiple.MultipleGamesPlatform
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*

class GameDetailsActivity : BaseActivity(), GameDetailsContract.Navigator, CommonBiometricsLoginContract.Navigator,
                            SearchContract.Navigator, AlertButtonListener {

    companion object {
        const val EXTRA_GAME_INFO = "game_info"
        const val GAME_SOURCE = "GAME_SOURCE"

        /**
         * Stores the game info and source under the keys that onCreate reads back; if gameInfo is
         * null, onCreate finishes the activity straight away.
         */
        fun createStartingIntent(context: Context?, gameInfo: LobbyGameInfo?, gameSource: String): Intent {
            val intent = Intent(context, GameDetailsActivity::class.java)
            intent.putExtra(EXTRA_GAME_INFO, gameInfo)
            intent.putExtra(GAME_SOURCE, gameSource)
            return intent
        }
    }

    lateinit var lobby: GamesLobbyInterface
    lateinit var lobbyGameInfo: LobbyGameInfo
    // Set in onCreate from the GAME_SOURCE extra; the !! there throws if an intent omits it.
    lateinit var getGameSource: String
    // Holds the login event collector started in onStart, so that a later onStart can cancel it
    // before launching a new one and only one collector runs at a time.
    private var loginEventJob: Job? = null

    @IdRes
    override fun getFragmentContainerId(): Int = R.id.content_layout

    @IdRes
    override fun getPopupFragmentContainerId(): Int = R.id.popup_content_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lobby = MultipleGamesPlatform.getLobby()

        setContentView(R.layout.activity_game_details)

        // A missing game info closes the screen and returns before any analytics or fragment work,
        // which leaves getGameSource unset.
        lobbyGameInfo = intent.getParcelableExtra<LobbyGameInfo>(EXTRA_GAME_INFO) ?: run {
            finish()
            return
        }
        getGameSource = intent.getStringExtra(GAME_SOURCE)!!

        // On recreation the fragment manager restores the existing fragment, so repeating the
        // event or the replace here would duplicate both.
        if (savedInstanceState == null) {
            middleLayer.analytics.sendEvent(Events.just("game_info_opened").apply {
                withPlaceholder("{gameType}", lobbyGameInfo.gameType)
                withPlaceholder("{gameName}", lobbyGameInfo.name)
                // The name goes under two placeholder keys here, while showGameDetailsForce fills
                // only "{gameName}".
                withPlaceholder("{game_name}", lobbyGameInfo.name)
            })

            replaceFragment(GameDetailsFragment.newInstance(lobbyGameInfo, getGameSource))
        }
    }

    override fun showSearch() {
        addFragment(createSearchFragment())
    }

    override fun showSearch(searchQuery: String?) {
        addFragment(createSearchFragment(searchQuery))
    }

    override fun closeCurrentScreen() {
        ActivityCompat.finishAfterTransition(this)
    }

    override fun enqueueClosingCurrentScreen() {
        ActivityCompat.finishAfterTransition(this)
    }

    // isCaptureOn is not used; login runs in a separate LoginActivity that carries the after-login
    // action.
    override fun showStandardLogin(afterLoginAction: AfterLoginAction?, isCaptureOn: Boolean) {
        startActivity(LoginActivity.getIntent(this, action = afterLoginAction))
    }

    override fun showGameDownloadScreen(gameInfo: LobbyGameInfo, gameSource: String, backUrl: Bundle?, isCaptureOn: Boolean) {
        // The explicit super picks GameDetailsContract.Navigator's default, which in turn
        // delegates to ICommonNavigator's implementation.
        super<GameDetailsContract.Navigator>.showGameDownloadScreen(gameInfo, gameSource, backUrl, isCaptureOn)
    }

    override fun goToMainScreen() {
        ActivityCompat.finishAfterTransition(this)
    }

    override fun goToBingoScreen() {
        ActivityCompat.finishAfterTransition(this)
    }

    override fun handlePromotionClick(promotionItem: PromotionItem) {
        // Ignored.
    }

    override fun showMenu() {
        // Ignored.
    }

    override fun onStart() {
        super.onStart()
        // Without this cancel, every return to the started state would add another collector and
        // finish could be triggered more than once per event.
        loginEventJob?.cancel()
        loginEventJob = middleLayer.userService
            .loginEventFlow
            .flowOn(Dispatchers.IO)
            .onEach { loginEvent ->
                loginEvent ?: return@onEach
                try {
                    // Any state other than LoggedIn, for example after a logout, closes the
                    // screen.
                    when (loginEvent.loginState) {
                        LoginState.LoggedIn -> {}
                        else -> finish()
                    }
                } catch (e: Throwable) {
                    Logger.e(e)
                }
            }
            .onCompletion {
                // Do nothing.
            }
            .catch { Logger.e(it) }
            .launchIn(lifecycleScope)
    }

    override fun showForgotPasswordScreen(info: GameInfo?, data: String?) {
        // Ignored.
    }

    override fun runGame(gameParams: LaunchGameParams) {
        // The game comes from the params first and otherwise from the repository by id; if neither
        // yields one, the call does nothing.
        var gameInfo: LobbyGameInfo? = gameParams.gameInfo
        if (gameInfo == null) {
            gameInfo = middleLayer.gamesRepository.getLobbyGame(gameParams.gameId)
        }

        if (gameInfo == null) {
            return
        }

        var gameVersion: String? = null
        // The configured version is looked up by the game's technology, then by game id; a missing
        // entry at either step leaves gameVersion null.
        val gameWrapperSettings =
            middleLayer.repository.configs.gameContent.gameTechnologiesSettings[gameInfo.gameTechnology]
        if (gameWrapperSettings != null) {
            val setting = gameWrapperSettings.setting
            if (setting != null) gameVersion = setting.getGameVersion(gameInfo.id)
        }

        // With no configured version, the params go back to the caller without any version check.
        if (gameVersion == null) {
            finishWithNewGame(gameParams)
            return
        }

        val gameWrapper = GameWrapperFactory.getGameWrapper(gameInfo)
        val gameInstallData = gameWrapper.createDownloadInfo(this, gameInfo)
        // A configured version that differs from the installed one, e.g. "2" against "1", starts
        // updateGame and keeps this screen open; only matching versions finish with the game.
        if (gameVersion != gameInstallData.gameVersion) {
            middleLayer.gameLayer.updateGame(gameInfo, false)
        } else {
            finishWithNewGame(gameParams)
        }
    }

    // bundle is ignored; the game is returned for a non-real launch, and analytics params are
    // copied only when given.
    override fun runGameForDemo(gameInfo: GameInfo, bundle: Bundle?, params: Map<String, String>?) {
        val gameParams = LaunchGameParams(gameInfo.id)
        if (params != null) {
            gameParams.analyticsParams = params
        }
        gameParams.isRealMode = false
        finishWithNewGame(gameParams)
    }

    override fun openExternalApp(packageName: String) {
        // Open nothing
    }

    override fun showAutoLogin(provider: String?, providerName: String?,
                               backUrl: String?, targetUrl: String?, bundle: Bundle?) {
        replaceFragment(AutoLoginFragment.newInstance(provider, providerName, backUrl, targetUrl, bundle))
    }

    override fun onReconnectionDialogClose() {
        ActivityCompat.finishAfterTransition(this)
    }

    // Sends the params, which may be null, to the activity that started this one for a result,
    // under the "gameParamsResult" key, then closes with the exit transition.
    fun finishWithNewGame(gameLaunchParams: LaunchGameParams?) {
        val result = Intent()
        result.putExtra("gameParamsResult", gameLaunchParams)
        setResult(RESULT_OK, result)

        ActivityCompat.finishAfterTransition(this)
    }

    override fun navigateToForceUpdateScreen() {
        startForceUpdateScreen()
    }

    override fun showDeposit() {
        showDeposit(UrlType.DEPOSIT, I18N.get("LOBBY_DEPOSIT_SCREEN_TITLE"))
    }

    override fun showSuccessfulRegistrationMessage() {
        // do nothing
    }

    // Unlike the replace in onCreate, this stacks a new details fragment over the current one.
    override fun showGameDetailsForce(gameInfo: LobbyGameInfo, itemView: IGameItemView?, gameSource: String) {
        middleLayer.analytics.sendEvent(Events.just("game_info_opened").apply {
            withPlaceholder("{gameType}", gameInfo.gameType)
            withPlaceholder("{gameName}", gameInfo.name)
        })

        addFragment(GameDetailsFragment.newInstance(gameInfo, gameSource))
    }

    override fun onAlertButtonClicked(requestCode: Int, buttonId: Int, bundle: Bundle?) {
        super.onAlertButtonClicked(requestCode, buttonId, bundle)

        // Only the alert with request code 29 and button 107 is handled; its bundle must hold
        // LaunchGameParams under "gameParamsResult", or the !! throws.
        if (requestCode == 29 && buttonId == 107) {
            val gameParams: LaunchGameParams? = bundle?.getParcelable("gameParamsResult")

            finishWithNewGame(gameParams!!)
        }
    }

    // Members that both BaseActivity and the navigators' defaults provide; the activity's own
    // behaviour is kept.
    override fun launchApp(isAutoLaunch: Boolean) = super<BaseActivity>.launchApp(isAutoLaunch)
    override fun closeLoginScreen(isSuccessLogin: Boolean) = super<BaseActivity>.closeLoginScreen(isSuccessLogin)
    override fun startMainScreen() = super<BaseActivity>.startMainScreen()
    override fun showChangePasswordScreen(gameInfo: GameInfo?) = super<BaseActivity>.showChangePasswordScreen(gameInfo)
    override fun reloadSportsPage(url: String) = super<BaseActivity>.reloadSportsPage(url)
    override fun showPopupMessages() = super<BaseActivity>.showPopupMessages()
    override fun fireMenuAction(menuItemStyle: MenuItemWrapperStyle) = super<BaseActivity>.fireMenuAction(menuItemStyle)
    override fun fireMenuAction(menuItemId: String) = super<BaseActivity>.fireMenuAction(menuItemId)
    override fun showExternalPageNavigationStrategy(menuItemWrapperStyle: MenuItemWrapperStyle?) =
        super<BaseActivity>.showExternalPageNavigationStrategy(menuItemWrapperStyle)
    override fun showMenuMyAccountFromNavigation(origin: String?, closeOnBack: Boolean) =
        super<BaseActivity>.showMenuMyAccountFromNavigation(origin, closeOnBack)
    override fun processDeepLink(isSuccessLogin: Boolean) = super<BaseActivity>.processDeepLink(isSuccessLogin)

    override fun onBiometricsError() {
        // A biometrics failure falls back to the standard login, which here starts LoginActivity
        // with no after-login action.
        showStandardLogin(AfterLoginAction.None)
    }
}
